package com.valmera.core.model.hd;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;

/**
 * This class represents a list of TestReport attached to a TesterNote object.
 * 
 *
 */

public class TestReports extends ArcadConnectedCollection
{
	/**
	 * Parent note; while it is null, populate loads nothing.
	 */
	TesterNote	testerNote;
	
	
	public TestReports()
	{
		super();
	}
	
	public TestReports(TesterNote testerNote)
	{
		super();
		this.testerNote = testerNote;
	}
	
	/**
	 * Falls back to the shared HD connector when none is set, and keeps it.
	 */
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		return super.getConnector();
	}
	
	public void add(TestReport t)
	{
		super.addItem(t);
	}
	
	@Override
	public TestReport items(int index)
	{
		return (TestReport)super.items(index);
	}
	

	public TesterNote getTesterNote() {
		return testerNote;
	}

	public void setTesterNote(TesterNote testerNote) {
		this.testerNote = testerNote;
	}


	/**
	 * With no tester note this returns true without calling the connector, and the items stay
	 * unchanged.
	 */
	public boolean populate()
	{
		if (testerNote!=null)
		{
			return ((HDConnector)getConnector()).getTestReports(this); 
		}
		else
			return true;
	}

	/**
	 * Replaces the stored note first, so passing null turns the load into a no-op.
	 */
	public boolean populate(TesterNote testerNote)
	{
		this.testerNote=testerNote;
		return populate();
	}
	
}
