/*
 * Base for model items: an ArcadEntity that carries an integer identifier and the Repository it
 * belongs to, both set in the constructor and changeable later. getLabel returns null here, so a
 * subclass that needs a label must override it.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.model.ArcadEntity;

public class AbstractIUnitItem extends ArcadEntity {

	protected int identifier = 0;
	protected Repository parentRepository;

	public AbstractIUnitItem(Repository parentRepository,int identifier){
		super();
		this.identifier=identifier;
		this.parentRepository = parentRepository;
	}

	public int getIdentifier() {
		return identifier;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	@Override
	public String getLabel() {
		return null;
	}

	public Repository getParentRepository() {
		return parentRepository;
	}

	public void setParentRepository(Repository parentRepository) {
		this.parentRepository = parentRepository;
	}
}
