package com.valmera.core.services;

import com.valmera.core.Labels;

import org.json.simple.JSONObject;

/**
 * Service representing the execution of a list of commands.<br>
 * <br>
 * It just has a difference of a standard ARCAD Exchange list service with the title also showing the real list of commands.
 * 
 */
public class ArcadExchangeExecuteListService extends ArcadExchangeListService {

	public ArcadExchangeExecuteListService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
	}

	@Override
	protected void computeJSONData(final JSONObject jsonData) {
		super.computeJSONData(jsonData);
		
		// Must run after super.computeJSONData, which fills realListLibrary, realListName and
		// title. The old title becomes the last argument of the new one.
		title = Labels.resString("ArcadExchangeExecuteListService.title", realListLibrary, realListName, title);
	}

	@Override
	public String getIconID() {
		return "ICO_LIST_ERROR";
	}
}
