package com.valmera.core.connection;

/**
 * Holds the AS400 connection.
 *
 */
public interface IConnectionHolder {

	/**
	 * Sets the 'ArcadConnection' object.
	 */
	void setArcadConnection(ArcadConnection anArcadConnection);

	/**
	 * Returns the 'ArcadConnection' object.
	 *
	 * @return <b>ArcadConnection</b>
	 */
	ArcadConnection getArcadConnection();

}
