/*
 * Exposes the Tester that an implementing object is linked to.
 */
package com.valmera.core.model;

public interface ITesterLinked
{

	public Tester getLinkedTester();
}
