package com.valmera.core.model;

import com.valmera.aev.core.tools.XMLTools;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Class to be used for XML command manipulation. Here is a typical XML content
 * :<br>
 * 
 * &lt;tsl_cmd arcver="6148"&gt;&lt;cmd len="798" val="..."/&gt;&lt;/tsl_cmd&gt;
 * <br>
 * 
 */
public class ArcadXMLCommand {

	protected String arcadVersion;
	protected String commandLength;
	protected String commandValue;

	/**
	 * Contructors : parse the XML data to get information required by the
	 * Session and extract it.
	 * 
	 * @param theArcadXMLCommandToParse
	 *            : String to parse (must not contain <!-- ... --> statements)
	 */
	public ArcadXMLCommand(String theArcadXMLCommandToParse) {
		// Parse the given ArcadXML
		Document xmlDoc;

		// If loading fails and null is returned, all three fields stay null.
		xmlDoc = XMLTools.loadXMLFromString(theArcadXMLCommandToParse);

		// Parse healthy data
		if (xmlDoc != null) {

			// Get full list of nodes for tsl_cmd node
			Node tsl_cmdNode = xmlDoc.getFirstChild();

			/*
			 * Get version that generated this command from the tsl_cmd node
			 * attribute. <tsl_cmd arcver="6148">
			 */
			this.arcadVersion = tsl_cmdNode.getAttributes().getNamedItem("arcver").getNodeValue();

			// Get full list of nodes for cmd node
			Node cmdNode = tsl_cmdNode.getFirstChild();

			// Get length
			this.commandLength = cmdNode.getAttributes().getNamedItem("len").getNodeValue();

			// Get value
			this.commandValue = cmdNode.getAttributes().getNamedItem("val").getNodeValue();
		}
	}

	/**
	 * Get the Arcad version that generated this command.
	 */
	public String getArcadVersion() {
		return arcadVersion;
	}

	/**
	 * Get the Command Length attribute.
	 */
	public String getCommandLength() {
		return commandLength;
	}

	/**
	 * Get the Command Value attribute.
	 */
	public String getCommandValue() {
		return commandValue;
	}
}
