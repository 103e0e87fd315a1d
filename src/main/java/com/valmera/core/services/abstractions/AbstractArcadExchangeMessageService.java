/*
 * Gives message-only exchange services a base that needs no handler preparation and adds no fields
 * beyond the common JSON ones the parent constructor already parses.
 */
package com.valmera.core.services.abstractions;

import org.json.simple.JSONObject;

public abstract class AbstractArcadExchangeMessageService extends AbstractArcadExchangeService {

	public AbstractArcadExchangeMessageService(String key, String serviceName, JSONObject jsonData) {
		super(key, serviceName, jsonData);
	}

	@Override
	public void prepareHandler() {
		//Pas d'opération particulière.
	}

	@Override
	protected void computeJSONData(JSONObject jsonData) {
		//Aucune donnée à ajouter.
	}

}
