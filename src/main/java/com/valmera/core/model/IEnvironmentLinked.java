/*
 * Contract for objects that can report the Environment they belong to.
 */
package com.valmera.core.model;

public interface IEnvironmentLinked {
	
	Environment getLinkedEnvironment();
	
}
