package com.valmera.core.model.db.sql.constraints;

import com.valmera.core.model.db.sql.SQLObject;

/**
 * Cette classe regerpuede toutes les contraintes sql 
 *
 */
public class Constraint extends SQLObject{
	
	/**
	 * Vaut true si cette contrainte est deferrable, sinon false
	 */
	protected boolean deferrable = false;

	/**
	 * Vaut true si cette contrainte est suivi, sinon false
	 */
	protected boolean enforced = false;

	/**
	 * Vaut true si cette contrainte est defférée, sinon false
	 */
	protected boolean initiallyDeferred = false;

	/**
	 * All three flags start at false and change only through their setters. No combination of them
	 * is checked here.
	 */
	public boolean isDeferrable() {
		return deferrable;
	}

	public void setDeferrable(boolean deferrable) {
		this.deferrable = deferrable;
	}

	public boolean isEnforced() {
		return enforced;
	}

	public void setEnforced(boolean enforced) {
		this.enforced = enforced;
	}

	public boolean isInitiallyDeferred() {
		return initiallyDeferred;
	}

	public void setInitiallyDeferred(boolean initiallyDeferred) {
		this.initiallyDeferred = initiallyDeferred;
	}

}
