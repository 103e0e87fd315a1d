package com.valmera.core.model;

/**
 * <p>
 * Objet serialisable en XML
 * </p>
 * <p>
 * XMLoizable Object
 * </p>
 */
public interface XMLable {
	
	/**
	 * Reads state from a DOM document; toXML writes it back.
	 */
	public void fromXML(org.w3c.dom.Document xmlDoc);
	
	public org.w3c.dom.Document toXML(boolean withAllFields);
}
