package com.valmera.core.factories;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.AbstractJob;
import com.valmera.core.services.abstractions.AbstractArcadExchangeService;
import com.valmera.core.singleton.ArcadExchangeDTAQSingleton;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Builds exchange services by reflection from JSON read off the data queue. It has only static
 * methods, and the constructor is protected.
 */
public class ArcadExchangeServiceFactory {

	/**
	 * Protected constructor
	 * 
	 */
	protected ArcadExchangeServiceFactory(){ }

	/**
	 * getArcadExchangeService - Construct an interfaceable service from DDAQ using a data qeue key. Firstly, data is read in data queue,
	 * then converted in JSONObject
	 * 
	 * @param key
	 * @param parentMacrojob
	 * @return
	 */
	public static AbstractArcadExchangeService getArcadExchangeService(String key, AbstractJob parentMacrojob){
		// Null means reading, parsing or instantiation failed. The parent job is set only on a
		// service that was actually built.
		AbstractArcadExchangeService service = getArcadExchangeService(key);
		if (service!=null){
			service.setParentMacroJob(parentMacrojob);
		}
		return service;
	}
	
	public static AbstractArcadExchangeService getArcadExchangeService(String key){
		AbstractArcadExchangeService arcadExchangeService = null;
		String data = ArcadExchangeDTAQSingleton.getInstance().readDataOUT(key);
		JSONParser parser;
		JSONObject jsonData;
		try {
			parser = new JSONParser();
			jsonData = (JSONObject) parser.parse(data); 
			String serviceName = (String)jsonData.get("service");

			// The "service" field names a class in com.valmera.core.services with a public
			// (String key, String serviceName, JSONObject data) constructor. For example, "X"
			// loads com.valmera.core.services.X.
			arcadExchangeService =  (AbstractArcadExchangeService)Class.forName("com.valmera.core.services." + serviceName)
										.getConstructor(new Class[]{String.class, String.class, JSONObject.class})
											.newInstance(new Object[] {key,serviceName, jsonData});
		}
		catch(Exception e)
		{
			// Any failure is logged with the key and the raw data, and the method returns null
			// instead of throwing.
			MessageManager.addMessage(
					String.format("Error while instantiating an Arcad Exchange Service from key %1$s whith JSON: %2$s",key, data), 
					16, 
					e.getMessage());
			MessageManager.addAndPrintException(e);
		}
		return arcadExchangeService;
	}
}
