package com.valmera.core.model.xref.query;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponents;

/**
 * Abstract class defining a query between two component taking into account a given orientation. <br>
 * Orientation can be : 
 * <li> <i> AbstractXRefLink.UNDEFINED </i> to retrieve all components, regardless of the orientation of the link.
 * <li> <i> AbstractXRefLink.FROM </i> to find only components linked by an end-point
 * <li> <i> AbstractXRefLink.TO </i> to find only components linked by a start-point
 * 
 */

public abstract class AbstractXRefComponentToComponentOrientedQuery extends AbstractXRefComponentToComponentQuery {
	
	/**
	 * Field initializers run only after the superclass constructor returns. So code called from
	 * that constructor, such as addApplicationLinkParameter, sees 0 here rather than 2. Every
	 * constructor then overwrites the value.
	 */
	protected int orientation = 2;
	

	/**
	 * Constructor
	 * @param sourceEntities a list of source entities (at least one of them)
	 * @param queryLevel the level of the query (including scope data)
	 * @param orientation the orientation of the query
	 */
	public AbstractXRefComponentToComponentOrientedQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel, int orientation) {
		super(sourceEntities, queryLevel);
		// Stored as given, with no range check.
		this.orientation = orientation;
	}

}
