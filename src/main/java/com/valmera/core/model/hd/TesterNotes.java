/*
 * Collects the tester notes of one maintenance report and hands itself to the HD connector's
 * getTesterNotes, with the connector assigned lazily on first use. populate calls the connector
 * only when a report is attached and otherwise returns true without calling it.
 * populateFromSQLCommand always calls the connector, whether or not a report is set.
 */
package com.valmera.core.model.hd;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.MaintenanceReport;

/**
 * This class represents the list of 'TesterNotes' attached to a MaintenanceReport object.
 * 
 *
 */

public class TesterNotes extends ArcadConnectedCollection
{
	MaintenanceReport	mreport;
	
	
	public TesterNotes()
	{
		super();
	}
	
	public TesterNotes(MaintenanceReport mreport)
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
	
	public void add(TesterNote t)
	{
		super.addItem(t);
	}
	
	/**
	 * Casts each stored item to TesterNote, so an item of another type fails with
	 * ClassCastException.
	 */
	@Override
	public TesterNote items(int index)
	{
		return (TesterNote)super.items(index);
	}
	

	public MaintenanceReport getMaintenanceReport() {
		return mreport;
	}

	public void setMaintenanceReport(MaintenanceReport mreport) {
		this.mreport = mreport;
	}
	
	

	public boolean populate()
	{
		if (mreport!=null)
		{
			return ((HDConnector)getConnector()).getTesterNotes(this); 
		}
		else
			return true;
	}

	/**
	 * Replaces the report before delegating, so a null argument clears it and returns true.
	 */
	public boolean populate(MaintenanceReport mreport)
	{
		this.mreport=mreport;
		return populate();
	}
	
	public boolean populateFromSQLCommand(String sqlCommand)
	{
		return ((HDConnector)getConnector()).getTesterNotes(this, sqlCommand); 
	}

}
