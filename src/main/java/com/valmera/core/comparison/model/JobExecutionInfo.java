/*
 * Carries the details of one job execution: command, creation and execution dates, several
 * statuses, the job and the sending job, list and temporary library, program, site and user. The
 * strings start empty, the dates start null and the id starts at -1 until the setters fill them.
 * getConnector takes the comparison connector from the shared container on its first call and
 * reuses it after that. The job info getters build number/user/name strings. They return empty as
 * soon as any one part is empty.
 */
package com.valmera.core.comparison.model;

import com.valmera.core.comparison.connectors.ComparisonConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.CoreEntity;

import java.util.Date;

public class JobExecutionInfo extends CoreEntity
{
  private String command = "";
  /**
   * Protected and without a setter, so outside subclasses only the constructor sets it. The no-arg
   * constructor leaves it at 0, which is COMPARISON_TYPE_DTC.
   */
  protected int comparisonType = 0;
  private Date creationDate = null;
  private String description = "";
  /**
   * Changed only through setEntityLoaded; nothing here sets it on its own.
   */
  private boolean entityLoaded = false;
  private Date executionEndDate = null;
  private Date executionStartDate = null;
  private String executionStatus = "";
  /**
   * -1 until setId is called.
   */
  private int id = -1;
  private String jobName = "";
  private String jobNumber = "";
  private String jobSndName = "";
  private String jobSndNumber = "";
  private String jobSndUser = "";
  private String jobStatus = "";
  private String jobSubStatus = "";
  private String jobUser = "";
  private String listLibray = "";
  private String listName = "";
  private String program = "";
  private String site = "";
  private String status = "";
  private String tempLib = "";
  private String user = "";

  public JobExecutionInfo() {}
  public JobExecutionInfo(int type)
  {
    this.comparisonType = type;
  }
  
  public String getCommand()
  {
    return command;
  }
  public int getComparisonType()
  {
    return comparisonType;
  }
  public ComparisonConnector getConnector()
  {
    // Fills the connector only when none is set, so a connector set earlier by the caller is kept.
    // The cast below throws ClassCastException if that connector is not a ComparisonConnector.
    if (super.getConnector() == null)
    {
      super.setConnector(ArcadConnectorContainer.getComparisonConnector());
    }
      
    return (ComparisonConnector)super.getConnector();
  }
  public Date getCreationDate()
  {
    return creationDate;
  }
  public String getDescription()
  {
    return description;
  }
  public Date getExecutionEndDate()
  {
    return executionEndDate;
  }
  public Date getExecutionStartDate()
  {
    return executionStartDate;
  }
  public String getExecutionStatus()
  {
    return executionStatus;
  }
  public int getId()
  {
    return id;
  }
  public String getJobInfo()
  {
    // Empty if any one part is empty. Number "123", user "" and name "JOB" give "", whereas
    // ComparisonRecord's journal job info would give "123//JOB".
    if ((jobNumber.equals("")) || (jobUser.equals("")) || (jobName.equals("")))
    {
      return "";
    }
    
    return jobNumber + "/" + jobUser + "/" + jobName;
  }
  public String getJobName()
  {
    return jobName;
  }
  public String getJobNumber()
  {
    return jobNumber;
  }
  public String getJobSndInfo()
  {
    // Same any-part-empty rule, for the sending job's number, user and name.
    if ((jobSndNumber.equals("")) || (jobSndUser.equals("")) || (jobSndName.equals("")))
    {
      return "";
    }
    
    return jobSndNumber + "/" + jobSndUser + "/" + jobSndName;
  }
  public String getJobSndName()
  {
    return jobSndName;
  }
  public String getJobSndNumber()
  {
    return jobSndNumber;
  }
  public String getJobSndUser()
  {
    return jobSndUser;
  }
  public String getJobStatus()
  {
    return jobStatus;
  }
  public String getJobSubStatus()
  {
    return jobSubStatus;
  }
  public String getJobUser()
  {
    return jobUser;
  }
  public String getLabel()
  {
    return null;
  }
  public String getListLibray()
  {
    return listLibray;
  }
  public String getListName()
  {
    return listName;
  }
  public String getProgram()
  {
    return program;
  }
  public String getSite()
  {
    return site;
  }
  public String getStatus()
  {
    return status;
  }
  public String getTempLib()
  {
    return tempLib;
  }
  public String getUser()
  {
    return user;
  }
  public boolean isEntityLoaded()
  {
    return entityLoaded;
  }
  public void setCommand(String command)
  {
    this.command = command;
  }
  public void setCreationDate(Date creationDate)
  {
    this.creationDate = creationDate;
  }
  public void setDescription(String description)
  {
    this.description = description;
  }
  public void setEntityLoaded(boolean entityLoaded)
  {
    this.entityLoaded = entityLoaded;
  }
  public void setExecutionEndDate(Date executionEndDate)
  {
    this.executionEndDate = executionEndDate;
  }
  public void setExecutionStartDate(Date executionStartDate)
  {
    this.executionStartDate = executionStartDate;
  }
  public void setExecutionStatus(String executionStatus)
  {
    this.executionStatus = executionStatus;
  }
  public void setId(int id)
  {
    this.id = id;
  }
  public void setJobName(String jobName)
  {
    this.jobName = jobName;
  }
  public void setJobNumber(String jobNumber)
  {
    this.jobNumber = jobNumber;
  }
  public void setJobSndName(String jobSndName)
  {
    this.jobSndName = jobSndName;
  }
  public void setJobSndNumber(String jobSndNumber)
  {
    this.jobSndNumber = jobSndNumber;
  }
  public void setJobSndUser(String jobSndUser)
  {
    this.jobSndUser = jobSndUser;
  }
  public void setJobStatus(String jobStatus)
  {
    this.jobStatus = jobStatus;
  }
  public void setJobSubStatus(String jobSubStatus)
  {
    this.jobSubStatus = jobSubStatus;
  }
  public void setJobUser(String jobUser)
  {
    this.jobUser = jobUser;
  }
  public void setListLibray(String listLibray)
  {
    this.listLibray = listLibray;
  }
  public void setListName(String listName)
  {
    this.listName = listName;
  }
  public void setProgram(String program)
  {
    this.program = program;
  }
  public void setSite(String site)
  {
    this.site = site;
  }
  public void setStatus(String status)
  {
    this.status = status;
  }
  public void setTempLib(String tempLib)
  {
    this.tempLib = tempLib;
  }
  public void setUser(String user)
  {
    this.user = user;
  }
}
