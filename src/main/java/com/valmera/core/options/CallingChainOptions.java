package com.valmera.core.options;

import com.valmera.core.api.model.APIParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Options for calling-chain requests. The defaults are 5 levels down, 5 levels up and at most 100
 * up nodes.
 */
public class CallingChainOptions {
	
	protected int downLevel = 5;
	protected int upLevel = 5;
	protected int upLimit = 100;
	
	protected Map<String,String> linkParamsMap = new HashMap<String,String>();
	
	/**
	 * There is one shared instance, so a change made through getDefault is seen by every caller.
	 */
	private static CallingChainOptions instance = new CallingChainOptions();
	
	public static CallingChainOptions getDefault()
	{
		return instance;
	}
	
	/**
	 * @return The down model arbory level to dig during the request
	 */
	public int getDownLevel() {
		return downLevel;
	}

	/// @param level The down model arbory level to dig during the request
	public void setDownLevel(int level) {
		this.downLevel = level;
	}

	/**
	 * @return The up model arbory level to dig during the request
	 */
	public int getUpLevel() {
		return upLevel;
	}
	
	/// @param level The up model arbory level to go up during the request
	public void setUpLevel(int level) {
		this.upLevel = level;
	}
	
	/**
	 * @return The maximum up tree nodes before limit
	 */
	public int getUpLimit() {
		return upLimit;
	}
	
	/// @param limit The maximum up tree nodes before limit
	public void setUpLimit(int limit) {
		this.upLimit = limit;
	}

	/**
	 * @return The in/out parmeter map
	 */
	public Map<String,String> getLinkParametersMap() {
		// This returns the live map, not a copy, so edits change the stored parameters.
		return linkParamsMap;
	}

	/**set one parameter to the in/out parmeter map
	 * @param key The key of the out parameter fielded in the link list
	 * @param value The value to set for the in parameter when calling ARCAD
	 */
	public void setLinkParameter(String key, String value) {
		linkParamsMap.put(key, value);
	}
	
	/**add stored parameters to the given APIParameter vector
	 * @param params
	 * @return The given array including the new parameters
	 */
	public APIParameter[] appendParameters(APIParameter[] params) {
		// With no stored parameters the given array itself is returned unchanged.
		if (!linkParamsMap.isEmpty()) {
			ArrayList<APIParameter> aparams = new ArrayList<APIParameter>(Arrays.asList(params));
			Iterator<Entry<String, String>> i = linkParamsMap.entrySet().iterator();
			while (i.hasNext()) {
				Entry<String, String> e = i.next();
				try {
					// A parameter whose construction throws is skipped silently and the rest are
					// still added. HashMap order decides the order in which they are appended.
					aparams.add(new APIParameter(e.getKey(), e.getValue()));					
				} catch (Exception e1) {}
			}
			// For example, 2 given parameters and 3 stored ones give a new array of 5.
			params = aparams.toArray(new APIParameter[0]);
		}
		return params;
	}
	
}
