package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.query.AbstractXRefMultipleQuery;

/**
 * This SuperQuery manages the construction of "multiple XRef traces" applied to a component.
 * This query will trigger the sub-query dedicated to component traces such as :
 * - XRefCalledOrCallingComponentQuery
 * - XRefUsedOrUsingComponentQuery
 * - XRefFileDependenceQuery
 *
 */
public class XRefComponentMultiQuery extends AbstractXRefMultipleQuery {

	XRefCalledOrCallingComponentQuery calledQuery;
	XRefUsedOrUsingComponentQuery usedQuery;
	XRefFileDependenceQuery fileDependenceQuery;

	/**
	 * constructor basic of this component query.
	 */
	public XRefComponentMultiQuery(XRefQueryLevel queryLevel) {
		super(queryLevel);
		// This runs inside the constructor, so an override of initialize() runs before the
		// subclass's own field initializers.
		initialize();
	}
	
	/**
	 * constructor basic of this component query.
	 */
	public XRefComponentMultiQuery(XRefComponent component, XRefQueryLevel queryLevel) {
		// The sub-queries already exist here, because the delegated constructor ran initialize().
		this(queryLevel);
		addComponent(component);
	}
	
	/**
	 * This initialize phase add the subQuery to this QueryGroup
	 */
	protected void initialize() {
		// Each sub-query gets its own new component list and orientation 2, meaning both
		// directions. Components reach the group only through addEntity.
		calledQuery = new XRefCalledOrCallingComponentQuery(new XRefComponents(true), queryLevel, 2);
		addQuery(calledQuery);
		usedQuery = new XRefUsedOrUsingComponentQuery(new XRefComponents(true), queryLevel, 2);
		addQuery(usedQuery);
		fileDependenceQuery = new XRefFileDependenceQuery(new XRefComponents(true), queryLevel, 2);
		addQuery(fileDependenceQuery);
	}

	public void addComponent(XRefComponent component) {
		addEntity(component);
	}
	
	public void removeComponent(XRefComponent component) {
		removeEntity(component);
	}

	public XRefCalledOrCallingComponentQuery getCalledQuery() {
		return calledQuery;
	}
	
	public XRefFileDependenceQuery getFileDependenceQuery() {
		return fileDependenceQuery;
	}
	
	public XRefUsedOrUsingComponentQuery getUsedQuery() {
		return usedQuery;
	}
	
}
