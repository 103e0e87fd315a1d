/*
 * Builds, loads, writes and navigates DOM documents with the JDK's factories. Loading and writing
 * log failures through MessageManager and return null or nothing instead of throwing, except a
 * missing input file on load. Navigation looks only at direct children, and attribute reads turn
 * absence into null or 0.
 */
package com.valmera.aev.core.tools;

import com.valmera.aev.core.messages.MessageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers (JDK parser and transformer).
 */
public class XMLTools {

	private static DocumentBuilder newBuilder() throws ParserConfigurationException {
		// A new factory each call, with its default settings: not namespace-aware and not
		// validating.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	public static Document createNewXMLDocument() throws ParserConfigurationException {
		return newBuilder().newDocument();
	}

	/**
	 * @return the document, or null (logged) when the file cannot be parsed.
	 * @throws FileNotFoundException when the file does not exist.
	 */
	public static Document loadXMLFromFile(File file) throws FileNotFoundException {
		try (InputStream input = new FileInputStream(file)) {
			// The stream is closed by the try; a failure while closing is also logged and gives
			// null.
			return newBuilder().parse(input);
		} catch (FileNotFoundException e) {
			// Caught before IOException, its superclass, so a missing or unopenable file reaches
			// the caller instead of being logged as null.
			throw e;
		} catch (ParserConfigurationException | SAXException | IOException e) {
			MessageManager.addException(e);
			return null;
		}
	}

	/**
	 * @return the document, or null (logged) when the text cannot be parsed.
	 */
	public static Document loadXMLFromString(String xml) {
		try {
			// xml must not be null: StringReader fails on it with a NullPointerException, which is
			// not caught.
			return newBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			MessageManager.addException(e);
			return null;
		}
	}

	private static void transform(Document document, Result result, String encoding) throws TransformerException {
		// newTransformer() with no stylesheet copies the document unchanged, here with line breaks
		// added by INDENT.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		if (encoding != null) {
			// Left unset when null, so the transformer's default encoding applies.
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		}
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.transform(new DOMSource(document), result);
	}

	/**
	 * Writes the document to the file in the given encoding; failures are logged.
	 */
	public static void writeXMLDocumentToFile(Document document, File file, String encoding) {
		// openOutputStream creates missing parent directories and fails if file is a directory;
		// every failure is only logged, so callers cannot tell the write failed.
		try (OutputStream output = FileUtils.openOutputStream(file)) {
			transform(document, new StreamResult(output), encoding);
		} catch (IOException | TransformerException e) {
			MessageManager.addException(e);
		}
	}

	/**
	 * @return the document as text declared in the given encoding, or null (logged) on failure.
	 */
	public static String outputXMLDocumentToString(Document document, String encoding) {
		StringWriter writer = new StringWriter();
		try {
			// Through a Writer the result stays Java characters; encoding is the one named in the
			// XML declaration.
			transform(document, new StreamResult(writer), encoding);
			return writer.toString();
		} catch (TransformerException e) {
			MessageManager.addException(e);
			return null;
		}
	}

	public static Element getRoot(Document document) {
		return document.getDocumentElement();
	}

	/**
	 * @return the first child element with that name, or null.
	 */
	public static Element getElement(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Direct children only, matched by getNodeName, which includes any prefix: for
			// <a><b/><c/><b/></a>, the first b is returned.
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
				return (Element) node;
			}
		}
		return null;
	}

	/**
	 * @return the child elements with that name.
	 */
	public static List<Element> getElements(Element parent, String name) {
		List<Element> elements = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
				elements.add((Element) node);
			}
		}
		return elements;
	}

	/**
	 * @return all child nodes (elements, text, comments...).
	 */
	public static List<Node> getChildNodes(Element parent) {
		NodeList nodes = parent.getChildNodes();
		// Copied because a NodeList is live: the returned list does not change when the parent's
		// children are later edited.
		List<Node> list = new ArrayList<Node>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(nodes.item(i));
		}
		return list;
	}

	public static Element addElement(Element parent, String name) {
		// Created by the parent's own document, as DOM requires, and appended after any existing
		// children.
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		return element;
	}

	/**
	 * @return the attribute value, or null when absent.
	 */
	public static String getStringAttribute(NamedNodeMap attributes, String name) {
		// Accepts null, as getAttributes() returns for nodes other than elements.
		if (attributes == null) {
			return null;
		}
		Node node = attributes.getNamedItem(name);
		return node == null ? null : node.getNodeValue();
	}

	/**
	 * @return the attribute as an int, 0 when absent or not a number.
	 */
	public static int getIntegerAttribute(NamedNodeMap attributes, String name) {
		// Example: " 42 " gives 42, while "4x", an empty value or a missing attribute all give 0,
		// so 0 and absence cannot be told apart.
		return NumberUtils.toInt(StringUtils.trim(getStringAttribute(attributes, name)));
	}
}
