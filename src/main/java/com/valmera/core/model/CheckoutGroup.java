package com.valmera.core.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.CheckoutGroupConnector;

/**
 * A CheckoutGroup allow defining and prohibiting several "non-standard"
 * operation to a bunch of component together.
 * 
 */
public class CheckoutGroup extends CoreEntity {

	public static final int STANDARD = 0;
	public static final int ADVANCED = 1;

	private int id = 0;

	private int actionType = 0;

	/**
	 * Unlike the other fields, filePattern starts as null and not as an empty string.
	 */
	private String filePattern = null;

	/**
	 * The three key flags are independent of the values they go with and all start false.
	 */
	private boolean idKey = false;

	private boolean actionTypeKey = false;

	private boolean filePatternKey = false;

	/**
	 * Defaults constructor
	 */
	public CheckoutGroup() {
		super();
	}

	/**
	 * Constructor from an id.
	 * 
	 * @param groupId
	 */
	public CheckoutGroup(int groupId) {
		// this() runs the base setup before the id is set.
		this();
		this.id = groupId;
	}

	/**
	 * Constructor from a file pattern and an action type.
	 * 
	 * @param filePattern
	 * @param actionType
	 */
	public CheckoutGroup(String filePattern, int actionType) {
		this();
		this.filePattern = filePattern;
		this.actionType = actionType;
	}

	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) {
			// Falls back to the shared checkout group connector the first time, and keeps it for
			// later calls.
			super.setConnector(ArcadConnectorContainer.getCheckoutGroupConnector());
		}
		return super.getConnector();
	}

	@Override
	public String getLabel() {
		// This entity has no label; null is always returned.
		return null;
	}

	/**
	 * @return the actionType
	 */
	public int getActionType() {
		return this.actionType;
	}

	/**
	 * @return the filePattern
	 */
	public String getFilePattern() {
		return this.filePattern;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * @param actionType
	 *            the actionType to set
	 */
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	/**
	 * @param filePattern
	 *            the filePattern to set
	 */
	public void setFilePattern(String filePattern) {
		this.filePattern = filePattern;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	public boolean isActionTypeKey() {
		return this.actionTypeKey;
	}

	public boolean isFilePatternKey() {
		return this.filePatternKey;
	}

	public boolean isIdKey() {
		return this.idKey;
	}

	public void setActionTypeKey(boolean actionTypeKey) {
		this.actionTypeKey = actionTypeKey;
	}

	public void setFilePatternKey(boolean filePatternKey) {
		this.filePatternKey = filePatternKey;
	}

	public void setIdKey(boolean idKey) {
		this.idKey = idKey;
	}

	/**
	 * Populate this object with data.
	 */
	@Override
	protected boolean doRead() {
		return ((CheckoutGroupConnector) this.getConnector()).read(this);
	}

	/**
	 * Insert current Checkout Group.
	 */
	public boolean insert() {
		return ((CheckoutGroupConnector) this.getConnector()).insert(this);
	}

	/**
	 * Update current Checkout Group.
	 */
	public boolean update() {
		return ((CheckoutGroupConnector) this.getConnector()).update(this);
	}

	/**
	 * Generates a New Id for checkout groups.
	 */
	public int generateId() {
		// Only returns the new id. It is not stored in this group, so call setId before insert if
		// the group should use it.
		return ((CheckoutGroupConnector) this.getConnector()).CheckoutGroupGenerateId();
	}

	/**
	 * Delete current Checkout Group.
	 */
	public boolean delete() {
		return ((CheckoutGroupConnector) this.getConnector()).delete(this);
	}

	@Override
	public String getIconID() {
		return "ICO_CHKGRP";
	}
}
