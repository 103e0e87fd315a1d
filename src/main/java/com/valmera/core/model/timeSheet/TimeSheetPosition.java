/*
 * Holds a time sheet position as two strings filled through setters, both null until set; the
 * position name is used as the label.
 */
package com.valmera.core.model.timeSheet;

import com.valmera.core.model.CoreEntity;

/**
 * This class represents a position (the role of the person) which is used in the TimeSheet
 * 
 */
public class TimeSheetPosition extends CoreEntity {

	/**
	 * The id is the key compared by the lookups in TimeSheetPositions. position is the name,
	 * which also serves as the label.
	 */
	private String id;
	private String position;

	/**
	 * Create a new object
	 */
	public TimeSheetPosition() {
	}

	@Override
	public String getLabel() {
		return position;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
