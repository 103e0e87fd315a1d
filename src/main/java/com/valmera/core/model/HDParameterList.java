package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * This class contains a list of parameters from the HD parameter file. The subclasses define the filters (for example,
 * only keep the severity codes), and they may add extra functions for filtering or searching the collection. By
 * default, we assume that the parameter subtype is being used, but there may be lists where this is not the case
 * (reason, originator, etc.).
 */
public abstract class HDParameterList extends ArcadConnectedCollection {

	/**
	 * Creates an instance and populates the collection.
	 */
	public HDParameterList() {
		// populate() runs inside this constructor, before any subclass field initializers, so a
		// subclass's populate must not depend on its own instance fields. Its boolean result is
		// discarded here.
		super();
		populate();
	}

	/**
	 * Populates the collection. Must be defined in subclasses because we have to provide the parameter types.
	 * 
	 * @return true if the operation went fine.
	 */
	public abstract boolean populate();

	/**
	 * Allows to add an HDParameter to the collection. Supposes that the HDParameter is a child's object and that it has
	 * not already a connector defined.
	 * 
	 * @param s
	 */
	public void add(HDParameter s) {
		super.addItem(s);
		// The item's connector is always replaced by the list's connector. getConnector() fills
		// that in with the HD default when none was set.
		s.setConnector(getConnector());
	}

	/**
	 * Insert the parameter at a given location. Assumes that the HDParameter is a child's object and that it has not
	 * already a connector defined
	 * 
	 * @param index
	 * @param s
	 */

	public void insert(int index, HDParameter s) {
		super.insert(index, s);
		s.setConnector(getConnector());
	}

	/**
	 * If no HDConnector has been defined, use the one by default.
	 */
	@Override
	public ArcadConnector getConnector() {
		// The shared HD connector is looked up only while none is set, so a connector set earlier
		// is kept.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		}
		return super.getConnector();
	}

	/**
	 * Searches the collection and returns the apropriate text for the given code.
	 * 
	 * @param code
	 * @return the text corresponding to the given code -- or an empty string if the code is not found
	 */
	public String codeToText(String code) {
		for (int i = 0; i < count(); i++) {
			// Matching is case-sensitive and the first hit wins. An item whose code is null throws
			// here.
			if (((HDParameter) items(i)).getCode().equals(code))
				return (((HDParameter) items(i)).getText());

		}
		return "";
	}

	/**
	 * Searhces the collection and returns the apropriate code for the given id.
	 * 
	 * @param id
	 * @return the HD_VAL corresponding to the given HD_ID -- or an empty string if the id is not found
	 */
	public String idToCode(int id) {
		for (int i = 0; i < count(); i++) {
			// Ids are compared by value and the first match wins. An unknown id gives "" rather
			// than null.
			if (((HDParameter) items(i)).getId() == id)
				return (((HDParameter) items(i)).getCode());

		}
		return "";
	}

	/**
	 * Searches the collection and returns the apropriate text for a given couple type/code.
	 * 
	 * @param subType
	 * @param code
	 * @return the text corresponding to the given WHOLE code (type/code) -- or an empty string if the code couple is
	 *         not found
	 */
	public String codeToText(String subType, String code) {
		for (int i = 0; i < count(); i++) {
			if (((HDParameter) items(i)).getCode().equals(code)
					&& ((HDParameter) items(i)).getSubType().equals(subType))
				return (((HDParameter) items(i)).getText());
		}
		return "";
	}

	/**
	 * Returns a subcollection containing only the items with a subtype (HD_VAL) listed in the subTypes array
	 * 
	 * @param subTypes
	 * @return the filtered subcollection
	 */
	public CoreCollection filteredSubTypeItems(String[] subTypes) {
		CoreCollection result = new CoreCollection();

		HDParameter tempParam;
		boolean subTypeFound;
		for (int i = 0; i < count(); i++) {
			tempParam = (HDParameter) items(i);
			String subType = tempParam.getSubType();
			subTypeFound = false;
			// Subtypes are compared ignoring case. An empty array gives an empty result, and a
			// null array throws.
			for (int j = 0; j < subTypes.length; j++) {
				if (subType.equalsIgnoreCase(subTypes[j])) {
					subTypeFound = true;
					break;
				}
			}
			if (subTypeFound)
				result.addItem(items(i));
		}
		return result;
	}
}
