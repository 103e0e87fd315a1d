package com.valmera.core.model.timeSheet;

import com.valmera.core.model.CoreEntity;

/**
 * This class represents a TimeSheetActionType which is used in the TimeSheet as type of intervention
 * 
 */
public class TimeSheetActionType extends CoreEntity {

	/**
	 * The id is the key compared by the lookups in TimeSheetActionTypes. actionType is the name,
	 * which also serves as the label.
	 */
	private String id;
	private String actionType;

	/**
	 * Create a new object
	 */
	public TimeSheetActionType() {
	}
	
	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		return actionType;
	}

	/**
	 * Return the type of intervention
	 * 
	 * @return The type of intervention
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * Set the type of intervention
	 * 
	 * @param typeIntervention Type of intervention
	 */
	public void setActionType(String typeIntervention) {
		this.actionType = typeIntervention;
	}

	/**
	 * Return the id of the type intervention
	 * 
	 * @return The id of the type intervention
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set the id of the type intervention
	 * 
	 * @param id id of the type intervention
	 */
	public void setId(String id) {
		this.id = id;
	}

}
