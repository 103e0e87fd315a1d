/*
 * Gives do-nothing defaults for both implemented interfaces, so a subclass overrides only the
 * hooks it needs; both getters return null, and update and provide leave the document unchanged.
 */
package com.valmera.iunit.rdi.core.commons.xml;

import com.valmera.ae.core.utils.IXMLContentProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Extended version of the {@link IXMLContentProvider} ASE interface.
 */
public abstract class AbstractXMLContentProvider implements IXMLContentProvider, IXMLContentUpdater {

	@Override
	public String getRootName() {
		return null;
	}

	@Override
	public String getEncoding() {
		return null;
	}

	@Override
	public void update(Document document, Element rootNode) {}

	/**
	 * This method comes from IXMLContentProvider, since IXMLContentUpdater declares only update.
	 */
	@Override
	public void provide(Document document, Element rootNode) {}

}
