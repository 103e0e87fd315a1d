/*
 * Unchecked exception signalling that no implementation of a service class, optionally under a
 * given name, could be found, with the class and name embedded in the message.
 */
package com.valmera.aev.core.osgi;

public class ServiceNotFoundException extends RuntimeException {

	private static final long serialVersionUID = -7895535899805707572L;

	public ServiceNotFoundException(Class<?> serviceClass) {
		super("Implementation of service "+serviceClass+" could not be found.");
	}
	
	public ServiceNotFoundException(Class<?> serviceClass,String name) {
		super("Implementation of service "+serviceClass+" with name "+name+" could not be found.");
	}
	
}
