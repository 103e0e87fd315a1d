/*
 * Typed procedure list for one object. It passes the repository to the base collection and keeps
 * the owning object itself.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Procedures of one object.
 */
public class IUnitProcedures extends AbstractIUnitItems {

	private IUnitObject parentObject;

	public IUnitProcedures(Repository parentRepository, IUnitObject parentObject) {
		super(parentRepository);
		// Kept so that code holding only the list can get back to the object whose procedures it
		// holds.
		this.parentObject = parentObject;
	}

	public IUnitObject getParentObject() {
		return parentObject;
	}

	public void add(IUnitProcedure procedure) {
		add((IArcadCollectionItem) procedure);
	}
}
