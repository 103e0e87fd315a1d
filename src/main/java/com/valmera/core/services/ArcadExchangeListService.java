package com.valmera.core.services;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.model.ObjectList;
import com.valmera.core.services.abstractions.AbstractArcadExchangeService;

import org.json.simple.JSONObject;

/**
 * Representation of a list of commands received from ARCAD Exchange.<br>
 * <br>
 * When no real list is given, the real list is the list itself.
 * 
 */
public class ArcadExchangeListService extends AbstractArcadExchangeService {

	protected ObjectList list;
	protected String listOptions;
	protected String listFilter;
	protected boolean isReadOnly;
	protected String realListName;
	protected String realListLibrary;

	public ArcadExchangeListService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
	}

	@Override
	protected void computeJSONData(final JSONObject jsonData) {
		final String listLibrary = getJSONString(jsonData, "listLibrary"); //$NON-NLS-1$
		final String listName = getJSONString(jsonData, "listName"); //$NON-NLS-1$
		realListLibrary = getJSONString(jsonData, "realListLibrary"); //$NON-NLS-1$
		realListName = getJSONString(jsonData, "realListName"); //$NON-NLS-1$
		listOptions = getJSONString(jsonData, "listOptions"); //$NON-NLS-1$
		listFilter = getJSONString(jsonData, "listFilter"); //$NON-NLS-1$
		// When no real list name is given, both real library and real name fall back to the list's
		// own, even if a real library was given.
		if (StringTools.isEmpty(realListName)) {
			realListLibrary = listLibrary;
			realListName = listName;
		}
		// Read before building the list, because the title also becomes the list description.
		title = getJSONString(jsonData, "listTitle"); //$NON-NLS-1$
		isReadOnly = getJSONBoolean(jsonData, "readOnly"); //$NON-NLS-1$
		// The list is always built from listLibrary and listName, never from the real list values.
		list = new ObjectList(listLibrary, listName);
		list.setDescription(title);

		// Rebuild description if none was given in the JSONData.
		if (StringTools.isEmpty(description)) {
			// Only rebuilt when no description came in; it names the real list, not the displayed
			// one.
			description = Labels.resString("ArcadExchangeListService.description", realListLibrary, realListName); //$NON-NLS-1$
		}
	}

	@Override
	public void prepareHandler() {
		handler.manageList(list, listOptions, listFilter, realListLibrary, realListName, isReadOnly);
	}

	public String getRealListLibrary() {
		return realListLibrary;
	}

	public String getRealListName() {
		return realListName;
	}
	
	@Override
	public String getIconID() {
		return "ICO_LIST";
	}
}
