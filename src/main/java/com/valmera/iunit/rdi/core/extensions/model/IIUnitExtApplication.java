/*
 * Contract for an application entry that exposes only a mutable name.
 */
package com.valmera.iunit.rdi.core.extensions.model;

public interface IIUnitExtApplication {

	String getName();

	void setName(String name);

}
