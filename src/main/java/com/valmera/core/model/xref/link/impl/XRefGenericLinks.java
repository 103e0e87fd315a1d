/*
 * Generic link collection, only calling the base constructor; call links extend it.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefGenericLinks extends AbstractXRefLinks {

	public XRefGenericLinks() {
		super();
	}

}
