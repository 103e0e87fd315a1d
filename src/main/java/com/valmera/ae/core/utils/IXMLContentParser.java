package com.valmera.ae.core.utils;

import org.w3c.dom.Element;

/**
 * Reads the content of a loaded XML document, starting from its root element.
 */
public interface IXMLContentParser {

	/**
	 * Parses the content below the given root element.
	 * @param root The root element of the document.
	 * @return true if the content was read.
	 */
	public boolean parse(Element root);

}
