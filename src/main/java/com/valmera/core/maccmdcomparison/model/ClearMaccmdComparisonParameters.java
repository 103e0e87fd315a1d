package com.valmera.core.maccmdcomparison.model;

/** 
 * Contient l'objet corespondant au param?tres de suppression des donn?es de la table des comparaisons
 *
 */
public class ClearMaccmdComparisonParameters {

	/**
	 * Both bounds default to empty strings, so the getters return empty rather than null until
	 * set.
	 */
	private String cmpIdMin = "";
	private String cmpIdMax = "";

	public String getCmpIdMin() {
		return cmpIdMin;
	}
	public void setCmpIdMin(String cmpIdMin) {
		this.cmpIdMin = cmpIdMin;
	}
	public String getCmpIdMax() {
		return cmpIdMax;
	}
	public void setCmpIdMax(String cmpIdMax) {
		this.cmpIdMax = cmpIdMax;
	}

}
