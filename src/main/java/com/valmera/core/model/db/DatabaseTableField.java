/*
 * Represents a column that takes its name, description and label from an attached Field when
 * present, and otherwise from the inherited column. setLabel does nothing while a field is
 * attached, so labels then come only from that field.
 */
package com.valmera.core.model.db;

import com.valmera.core.model.Field;
import com.valmera.core.model.IVisualModelEntity;
import com.valmera.core.model.db.sql.Column;

public class DatabaseTableField extends Column implements IVisualModelEntity {
	
	
	 /**
	  * Null after the default constructor, in which case every accessor falls back to the
	  * inherited column value.
	  */
	 private Field arcadField;	
	 
	 public DatabaseTableField() {	
			super();
	}
	 
	 
	 
	 /**
	  * @param arcadField field to be associated with this DatabaseTableField
	  */
	public DatabaseTableField(Field arcadField) {	
		super();	
		this.arcadField = arcadField;		
	}

	
	

	/**
	 * @return the Field associated to this DatabaseTableField
	 */
	public Field getArcadField() {
		return arcadField;
	}

	/**
	 * @param arcadField field to be associated with this DatabaseTableField
	 */
	public void setArcadField(Field arcadField) {
		this.arcadField = arcadField;
	}


	
	
	public void setName(String name) {
		if (arcadField != null) {
			// The name is written to the field, not to this column, so getName reads it back from
			// the same field.
			arcadField.setName(name);
		}else{
			super.setName(name);
		}
	}

	
	public String getName() {
		if (arcadField != null) {
			return arcadField.getName();
		}
		return super.getName();
	}
	
	
	
	public void setDescription(String description) {
		if (arcadField != null) {
			arcadField.setDescription(description);
		}else{
			super.setDescription(description);
		}
	}

	
	public String getDescription() {
		if (arcadField != null) {
			return arcadField.getDescription();
		}
		return super.getDescription();
	}

	
	public void setLabel(String label) {		
		if (arcadField == null) {
			super.setLabel(label);
		}
	}

	
	public String getLabel() {
		if (arcadField !=null) {
			return arcadField.getLabel();
		}
		return super.getLabel();
	}	
	
	
	
}
