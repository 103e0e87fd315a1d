/*
 * Holds one tester note of a maintenance report as plain fields and persists it through the HD
 * connector with insert, update, delete and doRead. getConnector takes the connector from
 * ArcadConnectorContainer on first use when none was set, and each persistence method casts it to
 * HDConnector and returns its boolean result. The parent report is a plain reference that this
 * class never reads itself.
 */
package com.valmera.core.model.hd;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.MaintenanceReport;

/**
 * This class represents a TesterNote defined in the HEAT Maintenance Report. Each TesterNote can have several Test Report (see the TestReports class).
 * TesterNote are contained in a Maintenance Report (see the MaintenanceReport class).
 * 
 *
 */

public class TesterNote extends CoreEntity
{
	/**
	 * Starts at -1; only setId changes it.
	 */
	private int						id						= -1;
	private String					code					= "";
	private MaintenanceReport		parentMaintenanceReport	= null;
	private String					startDate				= "";
	private String					endDate					= "";
	private String					text					= "";
	private String					description				= "";
	/**
	 * An int with no range check; any value set is kept as given.
	 */
	private int 					validated				= 0;
	private String					createdThe				= "";
	private String					createdBy				= null;
	private String					modifiedThe				= "";
	private String					modifiedBy				= null;
	
	public TesterNote()
	{
		super();
	}
	
	
	
	/**
	 * A connector assigned before the first call is kept; only a null one is replaced with the HD
	 * connector.
	 */
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}
	
	/**
	 * Builds code plus text in brackets, e.g. code "TN3" and text "Retest" give "TN3 (Retest)";
	 * with the empty defaults it is " ()".
	 */
	@Override
	public String getLabel()
	{
		return code+" ("+text+")";
	}
	
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public MaintenanceReport getParentMaintenanceReport()
	{
		return parentMaintenanceReport;
	}

	public void setParentMaintenanceReport(MaintenanceReport parentMaintenanceReport)
	{
		this.parentMaintenanceReport = parentMaintenanceReport;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getCreatedThe()
	{
		return createdThe;
	}

	public void setCreatedThe(String createdThe)
	{
		this.createdThe = createdThe;
	}

	public String getCreatedBy()
	{
		return createdBy;
	}

	public void setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
	}

	public String getModifiedThe()
	{
		return modifiedThe;
	}

	public void setModifiedThe(String modifiedThe)
	{
		this.modifiedThe = modifiedThe;
	}

	public String getModifiedBy()
	{
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}




	public int getValidated() {
		return validated;
	}



	public void setValidated(int validated) {
		this.validated = validated;
	}



	/**
	 * A connector set by a caller that is not an HDConnector makes this cast throw
	 * ClassCastException, as in the other three persistence methods.
	 */
	public boolean insert()
	{	
		return ((HDConnector)getConnector()).testerNote_add(this);
	}
	
	public boolean update()
	{
		return ((HDConnector)getConnector()).testerNote_update(this);
	}
	
	public boolean delete()
	{
		return ((HDConnector)getConnector()).testerNote_delete(this);
	}
	
	/**
	 * Passes this note to the connector's testerNote_read and returns its flag.
	 */
	@Override
	protected boolean doRead() {
		return ((HDConnector)getConnector()).testerNote_read(this);
	}
}
