/*
 * Holds one task of a maintenance report as plain fields and sends it to the HD connector for
 * insert, update, delete and read. Each of those calls goes through getConnector, which takes the
 * connector from ArcadConnectorContainer the first time none is set, so a new task needs no setup
 * before its first save or read. The task type is either set directly or resolved by code against
 * the shared HDTaskTypeList, which must already hold that code.
 */
package com.valmera.core.model.hd;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.MaintenanceReport;

/**
 * This class represents the Task defined in the HEAT Maintenance Report. Each Task can have several Timesheet (see the Timesheets class).
 * Tasks are contained in a Maintenance Report (see the MaintenanceReport class).
 * 
 *
 */

public class Task extends CoreEntity
{
	/**
	 * Starts at -1 and changes only through setId.
	 */
	private int			id = -1;
	private String		code="";
    private MaintenanceReport		parentMaintenanceReport = null;
	private String		startDate="";
	private String		endDate="";
	private String		text="";
	private String		description="";
	private double 		workload=0;
	private String		developer=null;
	private int 		percentComplete=0;
	private HDTaskType				type=null;
	private String		createdThe="";
	private String		createdBy=null;
	private String		modifiedThe="";
	private String		modifiedBy=null;  
	
	
	/**
	 * A connector set earlier through setConnector is kept and only a null one is replaced;
	 * insert, update, delete and doRead then cast the result to HDConnector.
	 */
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}
	
	
	public Task() {
		super();
	}



	/**
	 * Joins code and text, e.g. code "T12" and text "Fix" give "T12 (Fix)"; with the empty
	 * defaults the label is " ()".
	 */
	@Override
	public String getLabel() {
		return code + " (" + text + ")";
	}
   
	


	public int getId() {
		return id;
	}

	


	public void setId(int id) {
		this.id = id;
	}

	


	public String getCode() {
		return code;
	}

	


	public void setCode(String code) {
		this.code = code;
	}

	


	public MaintenanceReport getParentMaintenanceReport() {
		return parentMaintenanceReport;
	}

	


	public void setParentMaintenanceReport(
			MaintenanceReport parentMaintenanceReport) {
		this.parentMaintenanceReport = parentMaintenanceReport;
	}

	


	public String getStartDate() {
		return startDate;
	}

	


	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	


	public String getEndDate() {
		return endDate;
	}

	


	public void setEndDate(String endDate) {
		this.endDate = endDate;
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

	


	public double getWorkload() {
		return workload;
	}

	


	public void setWorkload(double workload) {
		this.workload = workload;
	}

	


	public String getDeveloper() {
		return developer;
	}

	


	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	


	public int getPercentComplete() {
		return percentComplete;
	}

	


	/**
	 * No range check here: any int, including negatives or values over 100, is stored as given.
	 */
	public void setPercentComplete(int percentComplete) {
		this.percentComplete = percentComplete;
	}

	


	public HDTaskType getType() {
		return type;
	}

	


	public void setType(HDTaskType type) {
		this.type = type;
	}

	/**
	 * Looks the code up in the shared task type list; when no item matches, including while that
	 * list is still empty, type becomes null and any earlier type is lost.
	 */
	public void setTypeCode(String type) {
		HDTaskType t;
		t=HDTaskTypeList.getDefault().getFromCode(type);
		
		this.type = t;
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



	/**
	 * Returns the connector's success flag unchanged; no field of this object is touched here.
	 */
	public boolean insert()
	{
		return ((HDConnector)getConnector()).task_add(this);
	}
	
	public boolean update()
	{
		return ((HDConnector)getConnector()).task_update(this);
	}
	
	public boolean delete()
	{
		return ((HDConnector)getConnector()).task_delete(this);
	}
	
	@Override
	protected boolean doRead() {
		return ((HDConnector)getConnector()).task_read(this);
	}
}
