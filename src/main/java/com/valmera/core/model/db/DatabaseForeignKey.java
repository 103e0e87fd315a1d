/*
 * Represents a foreign key that, when built from a DatabaseLink, takes its name, label, id,
 * cardinality and level from that link, and otherwise falls back to the inherited foreign-key
 * values or to local fields. The link's number is captured once at construction and exposed
 * through getNumber. Equality compares names, or, when either name is null or empty, compares base
 * table name, referenced table name and number together.
 */
package com.valmera.core.model.db;

import com.valmera.core.model.IVisualModelConnection;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.sql.constraints.ForeignKey;

public class DatabaseForeignKey extends ForeignKey implements IVisualModelConnection {

	
	/**
	 * Null when the default constructor is used, so every link-backed getter checks it before
	 * delegating.
	 */
	private DatabaseLink link;
	
	/**
	 * Only read and written when there is no link; with a link the level lives on the link.
	 */
	private int level;
	
	private Version version;
	
	/**
	 * Stays null unless a non-null link was given to the constructor, so getNumber can return
	 * null.
	 */
	private Integer linkNumber = null;
	
	
	public String getName() {
		if (link!=null) {
    		return link.getName();
    	}
		return super.getName();
	}

   public String getLabel() {
		if (link!=null) {
    		return link.getLabel();
    	}
		return super.getLabel();
   }

	public String getId() {
		if (link!=null) {
			return String.valueOf(link.getId());
		}
		// Without a link the id is the name, which is then the inherited name.
		return getName();
	}

   public DatabaseForeignKey() {	
		super();
	}
   
	public DatabaseForeignKey(DatabaseLink link) {
		super();
		this.link = link;
		if (link !=null) {
			// The number is read once here, so getNumber reports the value the link had at
			// construction.
			linkNumber = new Integer(link.getNumber());
		}
	}
	
	
	/**
	 * Returns the number property of this link
	 */
	public Integer getNumber() {
		return linkNumber;
	}
	
	
	public String getCardinality() {
		if (link !=null) {
			return link.getStringCardinality();
		}
		// An empty string rather than null when there is no link.
		return "";
	}
	
	
	/**
	 * @return Returns the level.
	 */
	public int getLevel() {
		if (link!=null) {
			return link.getLevel();
		}
		return level;
	}
	/**
	 * @param level The level to set.
	 */
	public void setLevel(int level) {
		// With a link the level is written to the link and the local field is left unchanged, so
		// getLevel keeps reading from the same place.
		if (link!=null) {
    		link.setLevel(level);
    	}
    	else {
    		this.level = level;
    	}

	}
	/**
	 * @return Returns the version.
	 */
	public Version getVersion() {		
		return version;
	}
	/**
	 * @param version The version to set.
	 */
	public void setVersion(Version version) {
		this.version = version;
	}
	/**
	 * @return Returns the link.
	 */
	public DatabaseLink getLink() {
		return link;
	}
	
	/* (non Javadoc) redefine the equals method for the ForeignKey class
	 * @see com.valmera.core.model.db.sql.constraints.ForeignKey#equals(java.lang.Object)
	 */	
	public boolean equals(Object obj) {
		if (!(obj instanceof DatabaseForeignKey)) {
			return false;
		}

		DatabaseForeignKey fk = (DatabaseForeignKey) obj;
		
		// If either name is null or empty, names cannot be compared and the structural comparison
		// below decides.
		if ((fk.getName()==null)||(fk.getName().equals(""))||(getName()==null)||(getName().equals(""))) { // dans le cas où les noms ne sont pas correctement saisis
			// Every part must be present on both sides, otherwise the result is false; e.g. two
			// unnamed keys from ORDERS to CLIENTS with number 2 are equal, while numbers 1 and 2
			// make them differ.
			if ((fk.getBaseTable() != null)&&(fk.getReferencedTable()!=null)&&(fk.getNumber()!=null)&&(fk.getBaseTable().getName()!=null)&&(fk.getReferencedTable().getName()!=null)) {
				if ((getBaseTable() != null)&&(getReferencedTable()!=null)&&(getNumber()!=null)&&(getBaseTable().getName()!=null)&&(getReferencedTable().getName() != null)) {
					if ((getBaseTable().getName().equals(fk.getBaseTable().getName()))&&(getReferencedTable().getName().equals(fk.getReferencedTable().getName()))&&(getNumber().equals(fk.getNumber()))){
						return true;
					}
					return false;
				}
			} 
			return false;
		}
		
		// Both names are present here, so keys are equal exactly when their names match.
		return getName().equals(fk.getName());		
	}
	
}
