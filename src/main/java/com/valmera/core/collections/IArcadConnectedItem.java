package com.valmera.core.collections;

import com.valmera.core.connectors.ArcadConnector;

/**
 * Items that carry their own connector; getConnector may give null when none has been assigned.
 */
public interface IArcadConnectedItem {

	/**
	 * Assigns a new connector to this item.
	 *
	 * @param connector
	 *            an {@link ArcadConnector} object
	 *
	 */
	public void setConnector(ArcadConnector connector);

	/**
	 * Returns this item's {@link ArcadConnector} if exists.
	 *
	 * @return the linked connector
	 * @see ArcadConnector
	 */
	public ArcadConnector getConnector();

}
