package com.valmera.core.model.xref;

import com.valmera.core.model.xref.query.XRefParameters;

/**
 * This interface allows other plugIns to provide the querying mechanism to build a entity / links array with also the
 * parameterized part for doing the same.
 *
 * @see IXRefLinksProvider
 * @see IXRefQueryProvider
 */
public interface IXRefQueryAndParameterProvider extends IXRefQueryProvider {

	/**
	 * Return the parameters associated with the entity located at position index.
	 * 
	 * @param index The index of the father entity to retrieve the parameters to search.
	 * @return the formatted parameters.
	 */
    public abstract XRefParameters parameterListAt(int index);
	
	/**
	 * The parameterized size of the object to explore.
	 * 
	 * @return the parameter size.
	 */
    public abstract int parameterListCount();
	
	/**
	 * Change the XRefQueryLevel information to a new value.
	 * 
	 * @param queryLevel the new query value.
	 */
    public abstract void setQueryLevel(XRefQueryLevel queryLevel);
}
