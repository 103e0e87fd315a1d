/*
 * Keeps the list of conversion engines in an XML file named conversionEnginesFile.xml inside the
 * directory given to the constructor. The constructor builds that file path and loads the file at
 * once. Loading happens only while conversionEngines is still null, so later calls return the
 * collection already in memory. Saving rebuilds the whole document from that collection and
 * overwrites the file, so new engines must first be added through the inherited
 * saveNewConversionEngine, as AbstractConversionEngine does. Errors in both directions go to
 * MessageManager instead of being thrown.
 */
package com.valmera.core.tools.xmlengine.conversionengines;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.FileTools;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.model.xmlengines.ConversionEngine;
import com.valmera.core.model.xmlengines.collections.ConversionEngines;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for managing the conversion engines.<br>
 * Conversion engines are written in Java.<br>
 * The conversion engines are stored in the specified directory in an XML
 * file.
 */
public class ConversionEngineXmlManager extends ConversionEngineManager {

	private final File enginesFile;
	private final String pathEngines;

	/**
	 * Constructor of the conversion engine manager.<br>
	 * The conversion engines are got back from the specified directory.
	 * 
	 * @param path
	 */
	public ConversionEngineXmlManager(final String path) {
		// The trailing separator lets the file name be appended directly, so a path of "conf"
		// gives "conf/conversionEnginesFile.xml" on Unix.
		this.pathEngines = path + File.separatorChar;
		enginesFile = new File(this.pathEngines + "conversionEnginesFile.xml");
		loadConversionEngines();
	}

	/**
	 * Loading the conversion engines from a file
	 */
	@Override
	public ConversionEngines loadConversionEngines() {
		if (conversionEngines == null) {
			conversionEngines = new ConversionEngines();
			// If the file is missing or cannot be parsed, the exception is reported and the
			// collection keeps whatever entries were read before the failure, possibly none.
			try {
				final Document document = XMLTools.loadXMLFromFile(enginesFile);

				// getElementsByTagName searches all descendants, so engine elements are found at
				// any depth, not only under the engines element.
				final NodeList engines = document.getElementsByTagName("engine");
				for (int i = 0; i < engines.getLength(); i++) {
					final Element engine = (Element) engines.item(i);
					final ConversionEngine conv = new ConversionEngine();
					for (final Node element : XMLTools.getChildNodes(engine)) {
						switch (element.getNodeName()) {
						case "id":
							// A non-numeric id throws NumberFormatException, which ends the whole
							// load at this engine; engines added before it stay in the collection.
							conv.setIdentifier(Integer.parseInt(element
									.getTextContent()));
							break;
						case "name":
							conv.setName(element.getTextContent());
							// no break
						case "comment":
							conv.setComment(element.getTextContent());
							// no break
						case "className":
							conv.setClassName(element.getTextContent());
							break;
						default:
						}
					}
					// Each engine element adds one entry even when some child tags are absent,
					// leaving those fields unset.
					conversionEngines.add(conv);
				}
			} catch (final Exception e) {
				MessageManager.addException(e);
			}
		}
		return conversionEngines;
	}

	/**
	 * Saving the conversion engines
	 */
	@Override
	public void saveConversionEngines() {
		Document document;
		ConversionEngine engine;

		if (!enginesFile.exists())
			try {
				// A failure to create the file is ignored here, and the write below is still
				// attempted.
				FileTools.createNewFile(enginesFile);
			} catch (final IOException e1) {
				// not managed
			}

		try {
			document = XMLTools.createNewXMLDocument();

			// Creation of the root element
			Element root, nodeEngine;
			Element nodeIdentifier, nodeName, nodeComment, nodeClassName;

			root = document.createElement("root");
			document.appendChild(root);

			nodeEngine = document.createElement("engines");
			root.appendChild(nodeEngine);

			while (conversionEngines.hasNext()) {
				engine = (ConversionEngine) conversionEngines.next();

				final Element node = document.createElement("engine");

				nodeIdentifier = document.createElement("id");
				nodeIdentifier.setTextContent(String.valueOf(engine
						.getIdentifier()));

				nodeName = document.createElement("name");
				nodeName.setTextContent(engine.getName());

				nodeComment = document.createElement("comment");
				nodeComment.setTextContent(engine.getComment());

				nodeClassName = document.createElement("className");
				nodeClassName.setTextContent(engine.getClassName());

				// These tag names must match the cases in loadConversionEngines, or the saved file
				// will not load back.
				node.appendChild(nodeIdentifier);
				node.appendChild(nodeName);
				node.appendChild(nodeComment);
				node.appendChild(nodeClassName);

				nodeEngine.appendChild(node);
			}
			XMLTools.writeXMLDocumentToFile(document, enginesFile, StandardCharsets.UTF_8.name());
		} catch (final Exception e) {
			MessageManager.addException(e);
		}
	}
}
