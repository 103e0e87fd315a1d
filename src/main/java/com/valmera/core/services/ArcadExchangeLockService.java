package com.valmera.core.services;

import org.json.simple.JSONObject;

/**
 * Representation of a LOCK message.<br>
 * <br>
 * It behaves as an MSGW service, but has open answers.
 * 
 */
public class ArcadExchangeLockService extends ArcadExchangeMSGWService {

	public ArcadExchangeLockService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
		// Set after the super constructor returns, so it holds over any value given during
		// construction.
		hasOpenAnswers = true;
	}

	@Override
	public String getIconID() {
		return "JOB_MSGW";
	}
}
