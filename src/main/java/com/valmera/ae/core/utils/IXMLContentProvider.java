package com.valmera.ae.core.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provides the content of an XML document: the name of its root element, the encoding used to
 * write it, and the children added below the root.
 */
public interface IXMLContentProvider {

	/**
	 * @return the name of the root element of the document.
	 */
	public String getRootName();

	/**
	 * @return the encoding used to write the document, or null for the default one.
	 */
	public String getEncoding();

	/**
	 * Fills the given root node of the document.
	 * @param document The XML document being built.
	 * @param rootNode The root node of the content.
	 */
	public void provide(Document document, Element rootNode);

}
