/*
 * Collection type for file links, only calling the base constructor.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefFileLinks extends AbstractXRefLinks {

	public XRefFileLinks() {
		super();
	}

}
