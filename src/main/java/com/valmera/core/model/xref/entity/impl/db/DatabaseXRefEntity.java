package com.valmera.core.model.xref.entity.impl.db;

import com.valmera.core.model.Component;
import com.valmera.core.model.db.DatabaseTable;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;

/**
 * Encapsulation of a {@link DatabaseTable} object for Cross-Reference visual presentation.
 * Extends {@link XRefComponent}.
 * 
 * @see XRefComponent
 */
public class DatabaseXRefEntity extends XRefComponent {

	/**
	 * Linked {@link DatabaseTable} object.
	 */
	private DatabaseTable databaseTable;

	/**
	 * Has invisible links flag in its relations set.
	 */
	private boolean hasInvisibleLinks = false;

	/**
	 * Pertinence pre-analysis result.
	 */
	private boolean pertinent = true;

	/**
	 * Relevance pre-analysis result.
	 */
	private int relevance = 0;

	/**
	 * Encapsulate an existing {@link DatabaseTable} through its component.
	 * @param entity
	 *            Database table to create the {@link DatabaseXRefEntity} for.
	 */
	public DatabaseXRefEntity(DatabaseTable entity) {
		// The wrapped entity is the table's component, so getEntity and getLinkedComponent return
		// it. The table itself is kept separately, and entity must not be null.
		super(entity.getComponent());
		databaseTable = entity;
	}

	/**
	 * Encapsulate an existing {@link Component}.
	 * 
	 * @param entity
	 *            Linked component on source code side.
	 */
	public DatabaseXRefEntity(Component entity) {
		// Leaves databaseTable null. assign reads the table, so setDatabaseTable must be called
		// before copying.
		super(entity);
	}

	@Override
	public AbstractXRefEntity assign() {
		// The copy gets a new table holding only a duplicated component. Invisible links,
		// pertinence, relevance and analyzed status go back to their defaults (false, true, 0,
		// false).
		DatabaseTable newTable = new DatabaseTable();
		newTable.setComponent((Component) this.getDatabaseTable().getComponent().duplicate());
		return new DatabaseXRefEntity(newTable);
	}

	@Override
	public Component getLinkedComponent() {
		// Same cast as in XRefComponent. It holds only while setEntity has not swapped in
		// something other than a Component.
		return (Component) getEntity();
	}

	/**
	 * Gets linked {@link DatabaseTable}.
	 * 
	 * @return Linked {@link DatabaseTable}
	 */
	public DatabaseTable getDatabaseTable() {
		return databaseTable;
	}

	/**
	 * Indicates whether this entity has a relation with a table that is not visible in the diagram.
	 * 
	 * @return <code>true</code> if there are at least one invisible relation.
	 */
	public boolean isHasInvisibleLinks() {
		return hasInvisibleLinks;
	}

	/**
	 * Defines that this entity has a relation with a table that is not visible in the diagram.
	 * 
	 * @param hasInvisibleLinks
	 *            state of this entity
	 */
	public void setHasInvisibleLinks(boolean hasInvisibleLinks) {
		this.hasInvisibleLinks = hasInvisibleLinks;
	}

	/**
	 * Defines linked {@link DatabaseTable}.
	 * 
	 * @param databaseTable
	 *            Linked {@link DatabaseTable} source
	 */
	public void setDatabaseTable(DatabaseTable databaseTable) {
		this.databaseTable = databaseTable;
	}

	/**
	 * Returns pertinent status.
	 * 
	 * @return pertinent state
	 */
	public boolean isPertinent() {
		return pertinent;
	}

	/**
	 * Defines pertinent status.
	 * 
	 * @param pertinent
	 *            pertinent state
	 */
	public void setPertinent(boolean pertinent) {
		this.pertinent = pertinent;
	}

	/**
	 * Returns relevance indicator.
	 * 
	 * @return relevance
	 */
	public int getRelevance() {
		return relevance;
	}

	/**
	 * Defines relevance indicator.
	 * 
	 * @param relevance
	 */
	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}
}
