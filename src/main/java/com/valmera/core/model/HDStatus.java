package com.valmera.core.model;

/**
 * This class represents a status (HD_STA in the HD parameter file)
 */
public class HDStatus extends HDParameter {

	/**
	 * Allows to determine if the status is considered to be "closed" or not. These statuses are stored in the database
	 * as "O" for open, "C" for closed... but when they are loaded as HDStatus objects the value of the boolean closed
	 * is automatically converted. So this value is set to "O" by default... either it stays "O" or it is automatically
	 * set to "C"
	 */
	private String closed = "O";

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public boolean isClosed() {
		// Only "C", in either case, counts as closed. Any other value, including the default "O",
		// is open, and a null value throws.
		return (closed.equalsIgnoreCase("c"));
	}

}
