/*
 * Declares askConfirmation, whose boolean answer each implementer decides and returns.
 */
package com.valmera.core.connectors;

public interface IConfirmationProcess {
	public boolean askConfirmation();
}
