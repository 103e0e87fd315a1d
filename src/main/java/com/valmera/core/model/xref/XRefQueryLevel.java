package com.valmera.core.model.xref;

import com.valmera.core.model.Application;
import com.valmera.core.model.Version;

/**
 * This Class saves the level associated with the document AbstractXRefEntities. It gives access to the
 * queried level and to the last production version of the linked application.
 */
public class XRefQueryLevel extends Version {
	Version lastProductionVersion = null;

	/**
	 * <br>This constructor keep the actual value queried ordered in the AbstractXRefEntities.</br>
	 */
	public XRefQueryLevel() {
		super();
		retrieveLastProduction();
	}

	/**
	 * <br>This constructor keep the input value as the actual version queried ordered in the AbstractXRefEntities.</br>
	 */
	public XRefQueryLevel(final Version version) {
		super(version);
		retrieveLastProduction();
	}

	/**
	 * Unlike the other constructors, this one does no lookup. A null here is filled in lazily by
	 * getLastProductionVersion.
	 */
	public XRefQueryLevel(final Version version, final Version lastProductionVersion) {
		super(version);
		this.lastProductionVersion = lastProductionVersion;
	}

	/**
	 * Currently does nothing.
	 */
	public void retrieveActualValue() {
	}

	/**
	 * Retrieve and read the last production version of the linked application, if any.
	 */
	public void retrieveLastProduction() {
		Application app = getLinkedApplication();
		if (app != null) {
			lastProductionVersion = app.getLastProductionVersion();
			// The version is read straight away so that callers receive it already loaded.
			lastProductionVersion.read();
		}
	}

	/**
	 * Get the last production version, retrieving it from the LinkedApplication if not yet known.
	 */
	public Version getLastProductionVersion() {
		// With no linked application the field stays null, so every call repeats the lookup.
		if (lastProductionVersion == null) {
			retrieveLastProduction();
		}
		return lastProductionVersion;
	}

	/**
	 * Set the last production version to a new value.
	 */
	public void setLastProductionVersion(final Version lastProductionVersion) {
		this.lastProductionVersion = lastProductionVersion;
	}

}
