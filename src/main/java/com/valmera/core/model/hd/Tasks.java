/*
 * Collects the tasks of one maintenance report and hands itself to the HD connector's getTasks,
 * with the connector set lazily as on Task. populate calls the connector only when a report is
 * attached and otherwise returns true with nothing requested. populate(report) replaces the report
 * first, so passing null clears it and returns true.
 */
package com.valmera.core.model.hd;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.MaintenanceReport;

/**
 * This class represents the list of 'Tasks' attached to a MaintenanceReport object.
 * 
 *
 */

public class Tasks extends ArcadConnectedCollection
{
	MaintenanceReport mreport=null;

	public MaintenanceReport getMreport() {
		return mreport;
	}

	public void setMreport(MaintenanceReport mreport) {
		this.mreport = mreport;
	}

	public Tasks()
	{
		super();
	}
	
	public Tasks(MaintenanceReport mreport)
	{
		super();
		this.mreport = mreport;
	}
	
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}
	
	public void add(Task t)
	{
		super.addItem(t);
	}
	
	/**
	 * Casts each stored item to Task, so an item of another type added through the parent class
	 * fails here with ClassCastException.
	 */
	@Override
	public Task items(int index)
	{
		return (Task)super.items(index);
	}
	
	public boolean populate()
	{
		if (mreport!=null)
		{
			return ((HDConnector)getConnector()).getTasks(this);
		}
		else
			return true;
	}

	public boolean populate(MaintenanceReport mreport)
	{
		this.mreport=mreport;
		return populate();
	}
	
	
	
	
}
