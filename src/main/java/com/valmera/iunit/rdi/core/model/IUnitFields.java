package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Liste de champs
 */
public class IUnitFields extends AbstractIUnitItems {

	/**
	 * Fields have no owning repository, so the parent is always null here.
	 */
	public IUnitFields() {
		super(null);
	}

	/**
	 * Ajoute un champ à la liste
	 */
	public void add(IUnitField field) {
		add((IArcadCollectionItem) field);
	}

	/**
	 * Throws ClassCastException if a non-field item was added through the base collection.
	 */
	public IUnitField get(int index) {
		return (IUnitField) items(index);
	}
}
