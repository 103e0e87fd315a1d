package com.valmera.iunit.rdi.core.commons.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Updates the content of an XML document.
 */
public interface IXMLContentUpdater {
	
	/**
	 * Updates the given document below the given root node.
	 * @param document The XML document to update.
	 * @param rootNode The root node of the content.
	 */
    public void update(Document document, Element rootNode);
	
}
