/*
 * Fills a map owned by the caller. Each child element whose name starts with the prefix gives one
 * parameter index, and its key elements give the inner map from id to value. Other children are
 * skipped, and parse always returns true.
 */
package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the database record keys of a test case's parameters into the given map: parameter index
 * to (key id to key value). Layout:
 * 
 * <pre>
 * &lt;keys&gt;
 *   &lt;paramIndex_0&gt;&lt;key id="1"&gt;value&lt;/key&gt;...&lt;/paramIndex_0&gt;
 * &lt;/keys&gt;
 * </pre>
 */
public class TestCaseParameterKeyXMLContentParser implements IXMLContentParser {

	private static final String PARAM_INDEX_PREFIX = "paramIndex_"; //$NON-NLS-1$

	private Map<Integer, Map<Integer, String>> keyMap;

	public TestCaseParameterKeyXMLContentParser(Map<Integer, Map<Integer, String>> keyMap) {
		this.keyMap = keyMap;
	}

	@Override
	public boolean parse(Element root) {
		for (Node node : XMLTools.getChildNodes(root)) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().startsWith(PARAM_INDEX_PREFIX)) {
				// The index is the part of the name after the prefix: paramIndex_2 gives 2. A
				// non-numeric suffix throws NumberFormatException.
				int paramIndex = Integer.parseInt(node.getNodeName().substring(PARAM_INDEX_PREFIX.length()));
				Map<Integer, String> keys = new HashMap<Integer, String>();
				for (Element keyNode : XMLTools.getElements((Element) node, "key")) { //$NON-NLS-1$
					// A repeated id keeps the last value. The id is trimmed before
					// Integer.valueOf, while the key text is stored as it is.
					keys.put(Integer.valueOf(keyNode.getAttribute("id").trim()), keyNode.getTextContent()); //$NON-NLS-1$
				}
				// Replaces any earlier entry for the same index and leaves entries for other
				// indexes in the map.
				keyMap.put(paramIndex, keys);
			}
		}
		return true;
	}
}
