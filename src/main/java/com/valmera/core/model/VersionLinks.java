/*
 * Adds nothing to ArcadConnectedCollection beyond a no-argument constructor.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;

public class VersionLinks extends ArcadConnectedCollection {

	public VersionLinks() {
		super();
	}
}
