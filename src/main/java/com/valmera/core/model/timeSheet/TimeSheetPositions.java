package com.valmera.core.model.timeSheet;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * This class represents the positions contained in the data base
 * 
 * @see com.valmera.core.model.timeSheet.TimeSheetPosition
 */
public class TimeSheetPositions extends CoreCollection {

	/**
	 * Result of the load done in the constructor. Items are loaded only there.
	 */
	private boolean selectOk;
	
	/**
	 * Create a list of all positions contained in the data base
	 */
	public TimeSheetPositions() {
		// Loading happens on construction, so each new instance queries the connector again.
		selectOk = ArcadConnectorContainer.getTimeSheetConnector().selectTimeSheetPositions(this);
	}
	
	/**
	 * Add a new {@link TimeSheetPosition} to this collection
	 * 
	 * @param position {@link TimeSheetPosition} to be added
	 */
	@Override
	public void addItem(IArcadCollectionItem position) {
		super.addItem(position);
	}
	
	/**
	 * Return the collection of positions as a string array
	 * 
	 * @return The collection as a string array
	 */
	public String[] toStringArray() {
		// An empty collection yields an empty array, never null. Entries follow collection order,
		// so index i matches what getPositionNumberById returns.
		String[] positions = new String[0];
		Object[] timeSheetPositions;
		if (count() != 0) {
			timeSheetPositions = new Object[count()];
			timeSheetPositions = getList().toArray();
			positions = new String[timeSheetPositions.length];
			for (int i=0 ; i < timeSheetPositions.length ; i++) {
				// Every item is cast to TimeSheetPosition; an item of another type throws
				// ClassCastException.
				TimeSheetPosition timeSheetPosition = (TimeSheetPosition) timeSheetPositions[i];
				positions[i] = timeSheetPosition.getPosition();
			}
			return positions;
		}
		else return positions;
	}
	
	/**
	 * Return the position of a TimePosition by using his id
	 * 
	 * @param positionId The id of the position
	 * @return The position of a TimePosition
	 */
	public int getPositionNumberById(String positionId) {
		// Returns -1 when no id matches. The loop never breaks, so with duplicate ids the last
		// match wins. A null argument never matches.
		int number = -1;
		Object[] timeSheetPositions;
		timeSheetPositions = new Object[count()];
		timeSheetPositions = getList().toArray();
		for (int i=0 ; i < timeSheetPositions.length ; i++) {
			TimeSheetPosition timeSheetPosition = (TimeSheetPosition) timeSheetPositions[i];
			if (timeSheetPosition.getId().equals(positionId)) number = i;
		}
		return number;
	}
	
	/**
	 * Return the id of a position by using his name
	 * 
	 * @param position The name of the position
	 * @return The id of a position
	 */
	public String getPositionIdByName(String position) {
		// Empty string when no name matches. With duplicate names, the id of the last match is
		// returned.
		String id = TimeSheet.STRING_EMPTY;
		Object[] timeSheetPositions;
		timeSheetPositions = new Object[count()];
		timeSheetPositions = getList().toArray();
		for (int i=0 ; i < timeSheetPositions.length ; i++) {
			TimeSheetPosition timeSheetPosition = (TimeSheetPosition) timeSheetPositions[i];
			if (timeSheetPosition.getPosition().equals(position)) id = timeSheetPosition.getId();
		}
		return id;
	}
	
	/**
	 * Return the position name of a position by using his id
	 * 
	 * @param positionId The id of the position
	 * @return The position name of a position
	 */
	public String getPositionById(String positionId) {
		// Empty string when no id matches. With duplicate ids, the name of the last match is
		// returned.
		String position = TimeSheet.STRING_EMPTY;
		Object[] timeSheetPositions;
		timeSheetPositions = new Object[count()];
		timeSheetPositions = getList().toArray();
		for (int i=0 ; i < timeSheetPositions.length ; i++) {
			TimeSheetPosition timeSheetPosition = (TimeSheetPosition) timeSheetPositions[i];
			if (timeSheetPosition.getId().equals(positionId)) position = timeSheetPosition.getPosition();
		}
		return position;
	}

	/**
	 * Return true if the select executed in the constructor was ok.
	 * @return Return true if the select was ok.
	 */
	public boolean isSelectOk() {
		return selectOk;
	}
	
}
