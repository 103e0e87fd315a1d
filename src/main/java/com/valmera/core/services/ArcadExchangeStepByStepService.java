package com.valmera.core.services;

import com.valmera.core.Labels;
import com.valmera.core.services.abstractions.AbstractArcadExchangeMessageService;

import org.json.simple.JSONObject;

/**
 * Representation of a step of execution received from ARCAD Exchange.
 * 
 */
public class ArcadExchangeStepByStepService extends AbstractArcadExchangeMessageService {

	public ArcadExchangeStepByStepService(final String pID, final String pType, final JSONObject jsonData) {
		super(pID, pType, jsonData);
	}

	/**
	 * Replaces the base parsing: the description tells the step from the substitution data.
	 */
	@Override
	protected void computeJSONData(final JSONObject jsonData) {
		description = Labels.resString("ArcadExchangeStepByStepService.description", substitutionData); //$NON-NLS-1$
	}
	
	@Override
	public String getIconID() {
		return "ICO_STEP";
	}
}
