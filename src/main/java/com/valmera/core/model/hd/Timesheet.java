/*
 * Holds one timesheet entry of a task as plain fields and persists it through the HD connector
 * with insert, update, delete and doRead. The connector comes from ArcadConnectorContainer on
 * first use when none was set. Type and position can be set as objects or resolved by code against
 * the shared HDTimeSheetTypeList and HDTimeSheetPositionList, which must already hold those codes.
 * The parent is kept both as a Task reference and as a separate int id.
 */
package com.valmera.core.model.hd;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.CoreEntity;

/**
 * This class represents a TimeSheet defined in a HEAT Task. Each TimeSheet can be attached to a parent Task.
 * 
 *
 */

public class Timesheet extends CoreEntity
{
	/**
	 * Starts at -1; only setId changes it.
	 */
	private int						id					= -1;
	private Task					parentTask			= null;
	/**
	 * Starts at -1 and is set independently of parentTask: setParentTask does not change it and
	 * setParentId does not change parentTask, so the two can disagree.
	 */
	private int						parentId			= -1;
	private String					applicationCode	 	= "";
	private String					versionNumber		= "";
	private String					actionDate			= "";
	private String					developer			= null;
	/**
	 * A double stored as given; nothing here checks its sign.
	 */
	private double 					timeSpent			= 0;
	private String					text				= "";
	private String					description			= "";
	private HDTimeSheetType			type				= null;
	private HDTimeSheetPosition		position			= null;
	private String					createdThe			= "";
	private String					createdBy			= null;
	private String					modifiedThe			= "";
	private String					modifiedBy			= null;
	
	
	
	public Timesheet()
	{
		super();
	}
	
	

	@Override
	public String getLabel() {
		return null;
	}


	/**
	 * A connector set before the first call is kept and only a null one is replaced; every
	 * persistence method casts it to HDConnector.
	 */
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}
	
	
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}


	public Task getParentTask() {
		return parentTask;
	}



	public void setParentTask(Task parentTask) {
		this.parentTask = parentTask;
	}



	public int getParentId() {
		return parentId;
	}



	public void setParentId(int parentId) {
		this.parentId = parentId;
	}



	public String getApplicationCode() {
		return applicationCode;
	}



	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}



	public String getVersionNumber() {
		return versionNumber;
	}



	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}



	public String getActionDate() {
		return actionDate;
	}



	public void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}



	public String getDeveloper() {
		return developer;
	}



	public void setDeveloper(String developer) {
		this.developer = developer;
	}



	public double getTimeSpent() {
		return timeSpent;
	}



	public void setTimeSpent(double timeSpent) {
		this.timeSpent = timeSpent;
	}



	public String getText() {
		return text;
	}



	public void setText(String text) {
		this.text = text;
	}



	public String getDescription() {
		return description;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public HDTimeSheetType getType() {
		return type;
	}



	public void setType(HDTimeSheetType type) {
		this.type = type;
	}


	/**
	 * Searches the shared timesheet type list; when no item has that code, for instance while the
	 * list is empty, type becomes null and any earlier type is lost.
	 */
	public void setTypeCode(String type) {
		HDTimeSheetType t;
		t=HDTimeSheetTypeList.getDefault().getFromCode(type);
		this.type = t;
	}

	public HDTimeSheetPosition getPosition() {
		return position;
	}



	public void setPosition(HDTimeSheetPosition position) {
		this.position = position;
	}



	/**
	 * Works like setTypeCode but against the shared position list; an unknown code leaves position
	 * null.
	 */
	public void setPositionCode(String type) {
		HDTimeSheetPosition t;
		t=HDTimeSheetPositionList.getDefault().getFromCode(type);
		this.position = t;
	}

	


	public String getCreatedThe() {
		return createdThe;
	}



	public void setCreatedThe(String createdThe) {
		this.createdThe = createdThe;
	}



	public String getCreatedBy() {
		return createdBy;
	}



	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}



	public String getModifiedThe() {
		return modifiedThe;
	}



	public void setModifiedThe(String modifiedThe) {
		this.modifiedThe = modifiedThe;
	}



	public String getModifiedBy() {
		return modifiedBy;
	}



	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}



	public boolean insert()
	{
		return ((HDConnector)getConnector()).timesheet_add(this);
	}
	
	public boolean update()
	{
		return ((HDConnector)getConnector()).timesheet_update(this);
	}
	
	public boolean delete()
	{
		return ((HDConnector)getConnector()).timesheet_delete(this);
	}
	
	@Override
	protected boolean doRead() {
		return ((HDConnector)getConnector()).timesheet_read(this);
	}
}
