/*
 * Describes one column of a table component, adding a link-field flag, a short name and an index
 * sequence to the generic field. Its connector is always the shared table connector from the
 * container.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.Component;
import com.valmera.core.model.Field;

public class ArcadField extends Field {

	private boolean linkFieldExists = false;
	
	private String shortName;
	/**
	 * Stays -1 until setIndexSeq assigns a sequence.
	 */
	private int indexSeq = -1;
	
	public ArcadField(Component table, String name) {
		super(name, table);
	}

	@Override
	public ArcadConnector getConnector() {
		return ArcadConnectorContainer.getArcadTableConnector();
	}

	public boolean isLinkFieldExists() {
		return linkFieldExists;
	}

	public void setLinkFieldExists(boolean linkFieldExists) {
		this.linkFieldExists = linkFieldExists;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getIndexSeq() {
		return indexSeq;
	}

	public void setIndexSeq(int indexSeq) {
		this.indexSeq = indexSeq;
	}
}
