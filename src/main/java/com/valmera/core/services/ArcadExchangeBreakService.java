/*
 * Message service shown with the stop icon. It overrides only getIconID, so parsing and answering
 * are inherited unchanged from AbstractArcadExchangeMessageService.
 */
package com.valmera.core.services;

import com.valmera.core.services.abstractions.AbstractArcadExchangeMessageService;

import org.json.simple.JSONObject;

public class ArcadExchangeBreakService extends AbstractArcadExchangeMessageService {

	public ArcadExchangeBreakService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
	}

	@Override
	public String getIconID() {
		return "ICO_STOP";
	}

}
