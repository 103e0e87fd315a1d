package com.valmera.core.model.timeSheet;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * This class represents a collection of actions type.
 * 
 * @see com.valmera.core.model.timeSheet.TimeSheetActionType
 */
public class TimeSheetActionTypes extends CoreCollection {

	/**
	 * Result of the load done in the constructor. Items are loaded only there.
	 */
	private boolean selectOk;

	/**
	 * Create a new object
	 */
	public TimeSheetActionTypes() {
		// Loading happens on construction, so each new instance queries the connector again.
		selectOk = ArcadConnectorContainer.getTimeSheetConnector().selectTimeSheetTypesIntervention(this);
	}
	
	/**
	 * Add a new {@link TimeSheetActionType} to this collection
	 * 
	 * @param typeIntervention {@link TimeSheetActionType} to be added
	 */
	@Override
	public void addItem(IArcadCollectionItem typeIntervention) {
		super.addItem(typeIntervention);
	}
	
	/**
	 * Return the collection of action types as a string array
	 * 
	 * @return The collection as a string array
	 */
	public String[] toStringArray() {
		// An empty collection yields an empty array, never null. Entries follow collection order,
		// so index i matches what getTypeInterventionNumberById returns.
		String[] typesIntervention = new String[0];
		Object[] timeSheetTypesIntervention;
		if (count() != 0) {
			timeSheetTypesIntervention = new Object[count()];
			timeSheetTypesIntervention = getList().toArray();
			typesIntervention = new String[timeSheetTypesIntervention.length];
			for (int i=0 ; i < timeSheetTypesIntervention.length ; i++) {
				// Every item is cast to TimeSheetActionType; an item of another type throws
				// ClassCastException.
				TimeSheetActionType timeSheetTypeIntervention = (TimeSheetActionType) timeSheetTypesIntervention[i];
				typesIntervention[i] = timeSheetTypeIntervention.getActionType();
			}
			return typesIntervention;
		}
		else return typesIntervention;
	}
	
	/**
	 * Return the position of action type for a given id
	 * 
	 * @param typeInterventionId The id of the action type
	 * @return The position of action type
	 */
	public int getTypeInterventionNumberById(String typeInterventionId) {
		// Returns -1 when no id matches. The loop never breaks, so with duplicate ids the last
		// match wins.
		int number = -1;
		Object[] timeSheetTypesIntervention;
		timeSheetTypesIntervention = new Object[count()];
		timeSheetTypesIntervention = getList().toArray();
		for (int i=0 ; i < timeSheetTypesIntervention.length ; i++) {
			TimeSheetActionType timeSheetTypeIntervention = (TimeSheetActionType) timeSheetTypesIntervention[i];
			// An item with a null id throws NullPointerException; a null argument simply never
			// matches.
			if (timeSheetTypeIntervention.getId().equals(typeInterventionId)) number = i;
		}
		return number;
	}
	
	/**
	 * Return the action type id for a given action type name
	 * 
	 * @param typeIntervention The name of the action type
	 * @return The id of the action type
	 */
	public String getActionTypeIdByName(String typeIntervention) {
		// Empty string when no name matches. With duplicate names, the id of the last match is
		// returned.
		String id = TimeSheet.STRING_EMPTY;
		Object[] timeSheetTypesIntervention;
		timeSheetTypesIntervention = new Object[count()];
		timeSheetTypesIntervention = getList().toArray();
		for (int i=0 ; i < timeSheetTypesIntervention.length ; i++) {
			TimeSheetActionType timeSheetTypeIntervention = (TimeSheetActionType) timeSheetTypesIntervention[i];
			if (timeSheetTypeIntervention.getActionType().equals(typeIntervention)) id = timeSheetTypeIntervention.getId();
		}
		return id;
	}
	
	/**
	 * Return the action type for a given id
	 * 
	 * @param typeInterventionId The id of the action type
	 * @return The name of the action type
	 */
	public String getActionTypeById(String typeInterventionId){
		// Empty string when no id matches. With duplicate ids, the name of the last match is
		// returned.
		String typeIntervention = TimeSheet.STRING_EMPTY;
		Object[] timeSheetTypesIntervention;
		timeSheetTypesIntervention = new Object[count()];
		timeSheetTypesIntervention = getList().toArray();
		for (int i=0 ; i < timeSheetTypesIntervention.length ; i++) {
			TimeSheetActionType timeSheetTypeIntervention = (TimeSheetActionType) timeSheetTypesIntervention[i];
			if (timeSheetTypeIntervention.getId().equals(typeInterventionId))	 typeIntervention = timeSheetTypeIntervention.getActionType();
		}
		return typeIntervention;
	}
	
	/**
	 * Return true if the select executed in the constructor was ok.
	 * @return Return true if the select was ok.
	 */
	public boolean isSelectOk() {
		return selectOk;
	}
	
}
