package com.valmera.core.services;

import com.valmera.core.services.abstractions.AbstractArcadExchangeMessageService;

import org.json.simple.JSONObject;

/**
 * Representation of an ASK message service.<br>
 * <br>
 * When no possible answer is given, a free value answer (*VALUE) is allowed.
 * 
 */
public class ArcadExchangeASKService extends AbstractArcadExchangeMessageService {

	public ArcadExchangeASKService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
	}

	@Override
	protected void computeJSONData(final JSONObject jsonData) {
		super.computeJSONData(jsonData);
		
		// Transform empty list in list with *VALUE
		if (possibleAnswers.isEmpty()){
			possibleAnswers.add("*VALUE");
		}
	}
	
	@Override
	public String getIconID() {
		return "JOB_QUESTION";
	}
}
