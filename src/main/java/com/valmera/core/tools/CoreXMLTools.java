package com.valmera.core.tools;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.model.ServerAndUserElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * This class regroups all static methods to process information with specific XML management.<br>
 */
public class CoreXMLTools {
	/**
	 * Private constructor.<br>
	 * Not used because a class with only static methods.
	 */
	private CoreXMLTools() {
		// Do nothing;
	}

	/************************************************ Constants use to escape referencing tags names ***********************************/
	private static final String SERVER = "server";
	private static final String NAME = "name";
	private static final String USER = "user";
	private static final String LOGIN = "login";
	private static final String INSTANCE = "instance";

	/**
	 * Extracts element defined by server / user / nested element from the document contained in the file.<br>
	 * The tags of the XML file must have tag named "server" and attributes "name" and "instance" whose values are server and instance given as parameters. These tags must have inside tags named
	 * "user" with attribute "login" whose value is user given as parameters.<br>
	 * The structure of the document may be as follows :<br>
	 * 
	 * <pre>
	 * 
	 * &lt;root&gt;
	 *    &lt;server name="serverName1" instance="instance1"&gt;
	 *    	&lt;user login="userA"&gt;
	 * 			&lt;element1 /&gt;
	 * 			&lt;element2&gt;
	 * 				&lt;element3&gt;
	 * 				&lt;/element3&gt;
	 *    		&lt;/element2&gt;
	 *    	&lt;/user&gt;
	 *    &lt;/server&gt;
	 *    &lt;server name="serverName1" instance="instance2"&gt;
	 *     	&lt;user login="userA"&gt;
	 * 			&lt;element4 /&gt;
	 * 			&lt;element5&gt;
	 * 			&lt;/element5&gt;
	 *    	&lt;/user&gt;
	 *    &lt/server&gt;
	 * &lt/root&gt;
	 * 
	 * </pre>
	 * 
	 * 
	 * @param filename The name and complete path of the XML file.
	 * @param server Name of the server used to extracts elements.
	 * @param instance Name of the instance used to extracts elements.
	 * @param user Name of the user used to extracts elements.
	 * @return List of elements extracted from the file and contained into "user" tag which belong to the "server" tag whose attribute "name" contains the server given in argument. Empty if no elements are
	 *         found.
	 */
	public static List<ServerAndUserElement> retrieveServerUserNestedElements(String filename, String server, String instance, String user) {
		// Initialize global result
		List<ServerAndUserElement> elements = new ArrayList<ServerAndUserElement>();

		// Test file existence to initialize global result
		File file = new File(filename);
		// A missing, unreadable or empty file gives an empty list without any message.
		if (file.exists() && file.canRead() && file.length() > 0) {
			try {
				// Extract XML document from file
				Document librariesXML = XMLTools.loadXMLFromFile(file);
				if (librariesXML != null) {
					// Retrieve list of Server children (tags named "server").
					NodeList servers = librariesXML.getElementsByTagName(SERVER);

					// Loop on children to find correct server and user and
					// extract correct Nested Element
					for (int i = 0; i < servers.getLength(); i++) {
						// Get server
						Element serverElement = (Element) servers.item(i);
						// Get server name and check if correct
						String serverName = serverElement.getAttribute(NAME);
                        // Get instance name and check if correct
						String instanceName = serverElement.getAttribute(INSTANCE);
						// A server tag lacking a name or instance is always skipped. A null or
						// empty server or instance argument matches any value, and names are
						// compared ignoring case.
						if (!StringTools.isEmpty(serverName) && !StringTools.isEmpty(instanceName) && CoreStringTools.isNullOrEquals(serverName, server, true) && CoreStringTools.isNullOrEquals(instanceName, instance, true)) {
							// Retrieve list of User children (tags named "user")
							NodeList users = serverElement.getElementsByTagName(USER);
							// Loop on children to find correct user and extract element(s)
							for (int j = 0; j < users.getLength(); j++) {
								// Get user
								Element userElement = (Element) users.item(j);
								// Get user name and check if correct
								String userName = userElement.getAttribute(LOGIN);
								// The same rule applies to the login: a user tag with an empty
								// login is skipped, and a null or empty user argument matches
								// every user.
								if (!StringTools.isEmpty(userName) && CoreStringTools.isNullOrEquals(userName, user, true)) {
									// Retrieve the direct child nodes of the user tag
									NodeList element = userElement.getChildNodes();
									// Loop on nested elements to build the result
									for (int k = 0; k < element.getLength(); k++) {
										// Retrieved information to form the
										// final result
										if (element.item(k) instanceof Element) {
											elements.add(new ServerAndUserElement(serverName, instanceName, userName, (Element) element.item(k)));
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Errors are logged, not thrown. Elements gathered before the failure stay in the
				// returned list.
				MessageManager.printStackTrace(e);
				MessageManager.addException(e, 4).addDetail(2, "File : " + filename);
			}
		}

		return elements;
	}

	/**
	 * Writes a list of ServerAndUserElement into a XML file.<br>
	 * New elements are added into the XML document without removing original elements.<br>
	 * In the XML file, elements are inside tags with attributes instance, name and login.<br>
	 * The structure of the document may be as follows :<br>
	 * 
	 * <pre>
	 * 
	 * &lt;root&gt;
	 *    &lt;server name="serverName1" instance="instance1"&gt;
	 *    	&lt;user login="userA"&gt;
	 * 			&lt;element1 /&gt;
	 * 			&lt;element2&gt;
	 * 				&lt;element3&gt;
	 * 				&lt;/element3&gt;
	 *    		&lt;/element2&gt;
	 *    	&lt;/user&gt;
	 *    &lt;/server&gt;
	 *    &lt;server name="serverName1" instance="instance2"&gt;
	 *     	&lt;user login="userA"&gt;
	 * 			&lt;element4 /&gt;
	 * 			&lt;element5&gt;
	 * 			&lt;/element5&gt;
	 *    	&lt;/user&gt;
	 *    &lt/server&gt;
	 * &lt/root&gt;
	 * 
	 * </pre>
	 * 
	 * @param document The document to save.
	 * @param rootTag Name of the tag root of the XML document.
	 * @param librariesFile Path to the file where library must be save.
	 * @param serverAndUserLibraries The ServerAndUserElement objects to save in the file.
	 */
	public static void writeServerUserNestedElements(Document document, String rootTag, String librariesFile, List<ServerAndUserElement> serverAndUserLibraries) {
		// Default name of the root tag.
		if (StringTools.isEmpty(rootTag)) {
			rootTag = "root";
		}
		try {
			// Initialize the file.
			Element rootElement = document.createElement(rootTag);
			// The root becomes the document element, so the document must not already have one.
			// Otherwise the DOM call throws and the error is only logged.
			document.appendChild(rootElement);

			// Initialize variables needed in the loop
			Element serverElement = null;
			Element userElement = null;

			// Process libraries to fill file.
			for (ServerAndUserElement serverAndUserElement : serverAndUserLibraries) {
				// Save server information in file
				String serverName = serverAndUserElement.getServer();
                String instanceName = serverAndUserElement.getInstance();
				String userName = serverAndUserElement.getUser();

				// Check if a new server information must be saved or not.
				boolean createServerNode = false;
				// Nodes are grouped by comparing each entry with the previous one, so the list
				// must be ordered by server, instance, then user. A key that reappears later gets
				// a second server or user node.
				if (serverElement == null) {
					// First creation of a server information
					createServerNode = true;
				} else if (!serverElement.getAttribute(NAME).equalsIgnoreCase(serverName) || !serverElement.getAttribute(INSTANCE).equalsIgnoreCase(instanceName)) {
					// New information other than the previous = close the
					// previous node and add it to the file.
					serverElement.appendChild(userElement);
					rootElement.appendChild(serverElement);
					// And begin a new one
					createServerNode = true;
				}

				// Create server information node to add in the document
				if (createServerNode) {
					// Initialize information for a new server and its user (lib)
					serverElement = document.createElement(SERVER);
					serverElement.setAttribute(NAME, serverName);
					serverElement.setAttribute(INSTANCE, instanceName);
				}

				// Check if a new user information must be saved or not.
				boolean createUserNode = false;
				// A new server always starts a new user node, even for the same login.
				if (userElement == null || createServerNode) {
					// First creation of a user information, or a new server
					// whose previous user is already closed
					createUserNode = true;
				} else if (!userElement.getAttribute(LOGIN).equalsIgnoreCase(userName)) {
					// New information other than the previous = close the
					// previous node besides server element is ready to be save.
					serverElement.appendChild(userElement);
					createUserNode = true;
				}

				// Create user information node to add in the document
				if (createUserNode) {
					userElement = document.createElement(USER);
					userElement.setAttribute(LOGIN, userName);
				}

				// appendChild moves the nested element out of any current parent. The element must
				// belong to this document, or the DOM throws WRONG_DOCUMENT_ERR.
				userElement.appendChild(serverAndUserElement.getNestedElement());
			}

			// Save last user information and server information if not saved
			// during the loop.
			if (userElement != null) {
				// The last open user and server are attached only here, after the loop.
				serverElement.appendChild(userElement);
			}
			if (serverElement != null) {
				rootElement.appendChild(serverElement);
			}

			// Write file
			XMLTools.writeXMLDocumentToFile(document, new File(librariesFile), ArcadProperty.getEncoding());
		} catch (Exception e) {
			// Failures, including write errors, are logged and not thrown, so the file may be left
			// unwritten.
			MessageManager.addAndPrintException(e);
		}
	}

	/**
	 * Gets a boolean value of an attribute from a list of attributes.
	 * 
	 * @param attributes the attributes from which the value must be extracted.
	 * @param name the attribute name 
	 * @return <code>true</code> if the attribute value is a true boolean value (1, on, true, yes, y or *YES), <code>false</code> otherwise, or <i>null</i> if the conversion fails. 
	 */
	public static Boolean getBooleanAttribute(NamedNodeMap attributes, String name) {
		String stringValue = XMLTools.getStringAttribute(attributes, name);
		try {
			// stringToBoolean accepts null and returns false, so a missing value yields false
			// rather than null.
			return CoreStringTools.stringToBoolean(stringValue);
		} catch (Exception e) {
			return null;
		}
	}
}
