package com.valmera.core.comparison.model;

/**
 * Holds a comparison ID range as strings; both bounds default to empty rather than null.
 */
public class ClearDTCParameters {

	private String cmpIdMin = "";
	private String cmpIdMax = "";
	/**
	 * @return the cmpIdMin
	 */
	public String getCmpIdMin() {
		return cmpIdMin;
	}
	/**
	 * @param cmpIdMin : the cmpIdMin to set
	 */
	public void setCmpIdMin(String cmpIdMin) {
		this.cmpIdMin = cmpIdMin;
	}
	/**
	 * @return the cmpIdMax
	 */
	public String getCmpIdMax() {
		return cmpIdMax;
	}
	/**
	 * @param cmpIdMax : the cmpIdMax to set
	 */
	public void setCmpIdMax(String cmpIdMax) {
		this.cmpIdMax = cmpIdMax;
	}
	
	
}
