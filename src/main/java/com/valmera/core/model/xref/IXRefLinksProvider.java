package com.valmera.core.model.xref;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

/**
 * This interface allows other plugIns to provide the querying mechanism to build a entity / links array.
 *
 * @see IXRefQueryProvider
 * @see IXRefQueryAndParameterProvider
 */
public interface IXRefLinksProvider {

	/**
	 * Return the AbstractXRefLinks object to fill with data by using the query.
	 * 
	 * @return the AbstractXRefLinks
	 */
    public abstract AbstractXRefLinks getXRefLinks();
	
	/**
	 * Return the version for this search.
	 * 
	 * @return the XRefQueryLevel
	 */
    public abstract XRefQueryLevel getXRefQueryLevel();
}
