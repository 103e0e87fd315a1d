package com.valmera.core.model.xref;

import com.valmera.core.model.xref.entity.AbstractXRefEntities;

/**
 * This interface allows other plugIns to provide the querying mechanism to build a entity / links array.
 *
 * @see IXRefLinksProvider
 * @see IXRefQueryAndParameterProvider
 */
public interface IXRefQueryProvider {

	/**
	 * Return the AbstractXRefEntities which are the first element from which to search for pair dependencies.
	 * 
	 * @return the AbstractXRefEntities to search.
	 */
    public abstract AbstractXRefEntities getSourceEntities();
	
	/**
	 * Return the version for this search.
	 * Can be null.
	 * 
	 * @return the XRefQueryLevel
	 */
    public abstract XRefQueryLevel getXRefQueryLevel();
}
