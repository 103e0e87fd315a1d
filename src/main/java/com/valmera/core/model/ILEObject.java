/*
 * Base class for rows owned by a master component, such as ILEAttribut and ILELink. save chooses
 * between delete, insert and update from the deleted flag, the check result and the record number.
 * Items are flagged by markAsDeleted, hidden through isVisible, and removed from storage on the
 * next save.
 */
package com.valmera.core.model;

public abstract class ILEObject extends CoreEntity {
	public static final String ACTION_ADD = "A";
	public static final String ACTION_UPD = "M";
	public static final String ACTION_DEL = "S";
	public static final String ACTION_NONE = "";
	public static final String ACTION_BLANK = " ";
	
	private Component masterComponent = null;
	/**
	 * -1 marks a row that has not been stored. save inserts while the value is -1 and updates
	 * otherwise.
	 */
	private int recordNumber = -1;
	private int orderNumber = 0;
	private int lineNumber = 0;
	/**
	 * New rows start with the add action code.
	 */
	private String actionCode = ACTION_ADD;
	private boolean valid = true;
	private String errorMessage = "";

	protected boolean deleted = false;
	
	public ILEObject() {
		super();
	}

	public ILEObject(Component masterComponent) {
		this();
		this.masterComponent = masterComponent;
	}

public String getLabel() {
		return null;
	}

	public String getActionCode() {
		return actionCode;
	}

	public Component getMasterComponent() {
		return masterComponent;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public int getRecordNumber() {
		return recordNumber;
	}

	public void setActionCode(String string) {
		actionCode = string;
	}

	public void setMasterComponent(Component component) {
		masterComponent = component;
	}

	public void setOrderNumber(int i) {
		orderNumber = i;
	}

	public void setRecordNumber(int i) {
		recordNumber = i;
	}

	public abstract boolean check();
	
	public abstract boolean insert();

	public abstract boolean update();

	public abstract boolean delete();

	/**
	 * The deleted flag wins and skips check. When check fails, nothing is written and false is
	 * returned. For example, a row that is not deleted, passes check and has recordNumber -1 goes
	 * to insert.
	 */
	public boolean save() {
		boolean result = false;
		if (deleted) {
			result = delete();
		} else if (check()) {
			if (getRecordNumber() == -1) {
				result = insert();
			} else {
				result = update();
			}
		}
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isValid() {
		return valid;
	}

	public void setErrorMessage(String string) {
		errorMessage = string;
	}

	public void setValid(boolean b) {
		valid = b;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int i) {
		lineNumber = i;
	}
	
	public boolean equals(Object arg0) {
		if (arg0 instanceof ILEObject) {
			ILEObject l = (ILEObject) arg0;
			if (l.getLineNumber() == getLineNumber()) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Only a flag is set. The row is deleted from storage when save next runs, and until then
	 * isVisible reports false.
	 */
	public void markAsDeleted() {
		this.deleted = true;
	}
	
	public boolean isVisible() {
		return !deleted;
	}
}
