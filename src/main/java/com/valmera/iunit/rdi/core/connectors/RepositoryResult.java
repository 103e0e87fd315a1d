/*
 * Carries the outcome of one repository call back to its caller: a success flag set at
 * construction and changeable later, plus an error message and an operation label.
 */
package com.valmera.iunit.rdi.core.connectors;

/**
 * Outcome of a repository operation run on the host: success, the message the host sent back on
 * failure, and a label of the operation for display.
 */
public class RepositoryResult {

	private boolean succeeded;
	/**
	 * Starts as an empty string rather than null, so a caller can show the message of a successful
	 * result without a null check.
	 */
	private String errorMessage = ""; //$NON-NLS-1$
	private String operation = ""; //$NON-NLS-1$

	public RepositoryResult(boolean succeeded) {
		this.succeeded = succeeded;
	}

	public boolean succeeded() {
		return succeeded;
	}

	public void setSucceeded(boolean succeeded) {
		this.succeeded = succeeded;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
}
