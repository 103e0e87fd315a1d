package com.valmera.core.connection;

/**
 * The class holding the AS400 connection and add a few utilities.
 *
 */
public class ArcadConnectionHolder implements IConnectionHolder {

	/**
	 * Static, so every holder shares one connection; setting it through any instance replaces it
	 * for all.
	 */
	protected static ArcadConnection arcadConnection = new ArcadConnection();

	/**
	 * Returns the 'ArcadConnection' object.
	 *
	 * @return <b>ArcadConnection</b>
	 */
	public ArcadConnection getArcadConnection() {
		return arcadConnection;
	}

	public void setArcadConnection(ArcadConnection anArcadConnection) {
		arcadConnection = anArcadConnection;
	}
	
}
