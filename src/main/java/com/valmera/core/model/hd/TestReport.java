/*
 * Holds one test report of a tester note as plain fields and stores, changes, removes or reads it
 * through the HD connector. getConnector takes that connector from ArcadConnectorContainer on
 * first use when none was set. Every persistence method casts it to HDConnector and returns the
 * connector's boolean as is. The parent tester note is only a reference; setting it does not add
 * this report to any TestReports list.
 */
package com.valmera.core.model.hd;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.CoreEntity;

/**
 * This class represents a Test Report of a Tester Note in HEAT. Test Reports are included in a TesterNote.
 * 
 *
 */


public class TestReport extends CoreEntity
{
	/**
	 * Starts at -1; only setId changes it.
	 */
	private int						id					= -1;
	private TesterNote							parentTestterNote			= null;
	private String					startDate			= "";
	private String					endDate				= "";
	private String					tester				= null;
	/**
	 * A double stored as given; nothing here checks its sign or unit.
	 */
	private double						timeSpent			= 0;
	/**
	 * Kept as an int with no range check, so any value set is stored unchanged.
	 */
	private int							validated			= 0;
	private String					text				= "";
	private String					description			= "";
	private String					createdThe			= "";
	private String					createdBy			= null;
	private String					modifiedThe			= "";
	private String					modifiedBy			= null;
	

	@Override
	public String getLabel() {
		return null;
	}


	/**
	 * Only a null connector is replaced; one set by a caller before the first call is kept.
	 */
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}
	
	
	public TestReport() {
		super();
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}

	
	


	public TesterNote getParentTestterNote() {
		return parentTestterNote;
	}


	public void setParentTesterNote(TesterNote parentTestterNote) {
		this.parentTestterNote = parentTestterNote;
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

	


	public String getTester() {
		return tester;
	}

	


	public void setTester(String tester) {
		this.tester = tester;
	}


	public int getValidated() {
		return validated;
	}


	public void setValidated(int validated) {
		this.validated = validated;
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
	 * Throws ClassCastException if a caller set a connector that is not an HDConnector.
	 */
	public boolean insert()
	{
		return ((HDConnector)getConnector()).testReport_add(this);
	}
	
	public boolean update()
	{
		return ((HDConnector)getConnector()).testReport_update(this);
	}
	
	public boolean delete()
	{
		return ((HDConnector)getConnector()).testReport_delete(this);
	}
	
	/**
	 * Passes this report to the connector's testReport_read and returns its flag.
	 */
	@Override
	protected boolean doRead() {
		return ((HDConnector)getConnector()).testReport_read(this);
	}


}
