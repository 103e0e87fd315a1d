/*
 * Contract for objects that can report the Application they belong to.
 */
package com.valmera.core.model;

public interface IApplicationLinked {
	
	Application getLinkedApplication();
	
}
