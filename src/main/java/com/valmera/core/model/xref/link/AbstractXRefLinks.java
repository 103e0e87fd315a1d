/*
 * Base collection type for cross-reference links, only calling the CoreCollection constructor.
 */
package com.valmera.core.model.xref.link;

import com.valmera.core.collections.CoreCollection;

public class AbstractXRefLinks extends CoreCollection {

	public AbstractXRefLinks() {
		super();
	}

}
