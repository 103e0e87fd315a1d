/*
 * Checked exception that carries only an error message, passed to Exception.
 */
package com.valmera.core.api.exceptions;

public class APIProgramException extends Exception {
	
	private static final long serialVersionUID = 4150847772932595031L;

	public APIProgramException(String errorMessage) {
		super(errorMessage);
	}
}
