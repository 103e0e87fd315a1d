/*
 * A connected collection of job execution entries for one comparison type. It is filled and
 * refreshed through the comparison connector, which it takes from the shared container on first
 * use. It also holds a comparison execution id, which loadComparisonExecutionId reads from a
 * decimal data area in the QTEMP library of the connected server.
 */
package com.valmera.core.comparison.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.comparison.connectors.ComparisonConnector;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.DecimalDataArea;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QSYSObjectPathName;

import java.io.IOException;
import java.math.BigDecimal;

public class JobExecutionInfos extends ArcadConnectedCollection
{
  protected int comparisonType = IComparisonConsts.COMPARISON_TYPE_DTC;
  /**
   * -1 until it is set or loaded, and -1 again after a load with no connection or a failed read.
   */
  private int comparisonExecutionId = -1;
  
  public ComparisonConnector getComparisonConnector()
  {
    if (super.getConnector() == null)
    {
      super.setConnector(ArcadConnectorContainer.getComparisonConnector());
    }
      
    return (ComparisonConnector)super.getConnector();
  }
  public boolean getJobExecutionInfo(String additionalWhereClause, String startDate, int comparisonId)
  {
    // Passes this collection and the stored type, with the extra where clause, start date and
    // comparison id, to the connector, which fills the collection and reports success.
    return getComparisonConnector().getJobExecutionInfo(this, this.comparisonType, additionalWhereClause, startDate, comparisonId);
  }
  public boolean refreshJobExecutionInfo(int[] info_ids)
  {
    // The connector refreshes the entries for the given ids in this collection.
    return getComparisonConnector().refreshJobExecutionInfo(this, info_ids);
  }
  public void setComparisonType(int type)
  {
    comparisonType = type;
  }
  public int getComparisonType()
  {
    return comparisonType;
  }
  public int getComparisonExecutionId()
  {
    return comparisonExecutionId;
  }
  public void setComparisonExecutionId(int comparisonExecutionId)
  {
    this.comparisonExecutionId = comparisonExecutionId;
  }
  public void loadComparisonExecutionId()
  {
    // With no server there is no job to read: the id stays -1, as after a failed read.
    if (!getComparisonConnector().IsConnected())
    {
      comparisonExecutionId = -1;
      return;
    }
    // QTEMP is private to each IBM i job, so the read finds the data area only if the job behind
    // this connection created it.
    QSYSObjectPathName pn = new QSYSObjectPathName("QTEMP", "ZZCMPDTC", "DTAARA");
    DecimalDataArea dt = new DecimalDataArea(ArcadConnection.getAS400(), pn.getPath());
    // Starting at -1 means every caught failure below leaves the id at -1.
    BigDecimal bd = new BigDecimal(-1);
    try
    {
      bd = dt.read();
    }
    catch (AS400SecurityException|ErrorCompletingRequestException|
			IllegalObjectTypeException|IOException|ObjectDoesNotExistException e) {
    	MessageManager.printStackTrace(e);
    }
    catch (InterruptedException e) {
    	MessageManager.printStackTrace(e);
		// Restores the interrupt flag, which the catch would otherwise clear, so callers can still
		// see the interruption.
		Thread.currentThread().interrupt();
	}
        
    // intValue drops any fraction, so a data area value of 12.7 gives 12.
    comparisonExecutionId = bd.intValue();
  }
}
