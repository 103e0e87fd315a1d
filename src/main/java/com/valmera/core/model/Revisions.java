/*
 * Adds nothing to CoreCollection beyond its own type and a no-argument constructor.
 */
package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

public class Revisions extends CoreCollection {

	public Revisions() {
		super();
    }

}
