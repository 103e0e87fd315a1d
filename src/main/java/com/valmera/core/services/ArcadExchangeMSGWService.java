/*
 * Message service that adds only its icon to the base message handling. ArcadExchangeLockService
 * extends it, overriding the icon and turning on open answers.
 */
package com.valmera.core.services;

import com.valmera.core.services.abstractions.AbstractArcadExchangeMessageService;

import org.json.simple.JSONObject;

/**
 * Representation of an MSGW message service.
 * 
 */
public class ArcadExchangeMSGWService extends AbstractArcadExchangeMessageService {

	public ArcadExchangeMSGWService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
	}
	
	@Override
	public String getIconID() {
		return "ICO_ERROR";
	}
}
