package com.valmera.core.model.mv;

/**
 * MVRelay uses this to build identifiers from its container and its links.
 */
public interface IEntityIdentifier {
	
	/**
	 * @return the identifier of the entity
	 */
	public String getIdentifier();
	
}
