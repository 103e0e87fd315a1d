package com.valmera.core.model.db.sql.tables;

public class TemporaryTable extends BaseTable {

	/**
	 *  Vaut true si la table est effacéee quand elle est commitée, sinon flase
	 */
	protected boolean deleteOnCommit = false;
	
	/**
	 * Vaut true si la table temps est locale, sinon false
	 */
	protected boolean local = false;

	/**
	 * Both flags default to false and are only stored here. Nothing in this class acts on them.
	 */
	public boolean isDeleteOnCommit() {
		return deleteOnCommit;
	}

	public void setDeleteOnCommit(boolean deleteOnCommit) {
		this.deleteOnCommit = deleteOnCommit;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}
}
