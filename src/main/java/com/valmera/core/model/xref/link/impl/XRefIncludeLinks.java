/*
 * Collection type for include links, only calling the base constructor.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefIncludeLinks extends AbstractXRefLinks {

	public XRefIncludeLinks() {
		super();
	}

}
