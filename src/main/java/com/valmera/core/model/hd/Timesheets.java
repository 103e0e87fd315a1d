/*
 * Collects the timesheets of one task and hands itself to the HD connector's getTimesheets, with
 * the connector assigned lazily on first use. populate calls the connector only when a task is
 * attached and returns true without calling it otherwise. populate(task) sets the task first, so
 * null clears it.
 */
package com.valmera.core.model.hd;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;

/**
 * This class represents a list of 'Timesheet' attached to a Task object.
 * 
 *
 */

public class Timesheets extends ArcadConnectedCollection
{
	Task	task				= null;
	
	
	public Timesheets()
	{
		super();
	}
	
	public Timesheets(Task task)
	{
		super();
		this.task = task;
	}
	
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}
	
	public void add(Timesheet t)
	{
		super.addItem(t);
	}
	
	@Override
	public Timesheet items(int index)
	{
		return (Timesheet)super.items(index);
	}
	

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}


	public boolean populate()
	{
		if (task!=null)
		{
			return ((HDConnector)getConnector()).getTimesheets(this); 
		}
		else
			return true;
	}

	public boolean populate(Task task)
	{
		this.task=task;
		return populate();
	}

	/**
	 * Calls getTimesheets with the given command whatever the task field holds, so it runs even
	 * when no task is attached.
	 */
	public boolean populateFromSQLCommand(String sqlCommand)
	{
		return ((HDConnector)getConnector()).getTimesheets(this, sqlCommand); 
	}
		
}
