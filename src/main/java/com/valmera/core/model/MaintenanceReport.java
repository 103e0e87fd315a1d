package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

import java.sql.SQLException;

/**
 * Every persistence call below casts the inherited connector to HDConnector, so a connector of any
 * other type throws ClassCastException.
 */
public class MaintenanceReport extends Document {

	private double estimatedTime = 0d;
	private double actualTime = 0d;
	private String maintenanceTypeCode = "";
	private String maintenanceTypeText = "";
	private String actionTypeCode = "";
	private String actionTypeText = "";
	private String projectLeader = "";
	private String testLeader = "";
	private String estimatedCost = "";
	private String actualCost = "";
	private String earliestStartDate = "";
	private String earliestEndDate = "";
	private String latestStartDate = "";
	private String latestEndDate = "";
	private String actualStartDate = "";
	private String actualEndDate = "";
	private String severity = "";
	private String urgence = "";
	private String cause = "";
	private String action = "";
	private boolean linkToVersion = false;
	private String externalId = "";
	
	/**
	 * Default Constructor.
	 */
	public MaintenanceReport() {
		super(0);
	}

	/**
	 * Alternative Constructor used to find the MaintenanceReport.
	 * 
	 * @param year
	 *            the year of the MaintenanceReport.
	 * @param number
	 *            the number of the MaintenanceReport.
	 */
	public MaintenanceReport(String year, String number) {
		// The default constructor runs first, so the field defaults are in place before year and
		// number identify the report.
		this();
		setMillesime(year);
		setChrono(number);
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @return the actionTypeCode
	 */
	public String getActionTypeCode() {
		return actionTypeCode;
	}

	/**
	 * @return the actionTypeText
	 */
	public String getActionTypeText() {
		return actionTypeText;
	}

	/**
	 * @return the actualCost
	 */
	public String getActualCost() {
		return actualCost;
	}

	/**
	 * @return the actualEndDate
	 */
	public String getActualEndDate() {
		return actualEndDate;
	}

	/**
	 * @return the actualStartDate
	 */
	public String getActualStartDate() {
		return actualStartDate;
	}

	/**
	 * @return the actualTime
	 */
	public double getActualTime() {
		return actualTime;
	}

	/**
	 * @return the cause
	 */
	public String getCause() {
		return cause;
	}

	/**
	 * @return the earliestEndDate
	 */
	public String getEarliestEndDate() {
		return earliestEndDate;
	}

	/**
	 * @return the earliestStartDate
	 */
	public String getEarliestStartDate() {
		return earliestStartDate;
	}

	/**
	 * @return the estimatedCost
	 */
	public String getEstimatedCost() {
		return estimatedCost;
	}

	/**
	 * @return the estimatedTime
	 */
	public double getEstimatedTime() {
		return estimatedTime;
	}

	/**
	 * @return the latestEndDate
	 */
	public String getLatestEndDate() {
		return latestEndDate;
	}

	/**
	 * @return the latestStartDate
	 */
	public String getLatestStartDate() {
		return latestStartDate;
	}

	/**
	 * @return the linkToVersion
	 */
	public boolean isLinkToVersion() {
		return linkToVersion;
	}

	/**
	 * @return the maintenanceTypeCode
	 */
	public String getMaintenanceTypeCode() {
		return maintenanceTypeCode;
	}

	/**
	 * @return the maintenanceTypeText
	 */
	public String getMaintenanceTypeText() {
		return maintenanceTypeText;
	}

	/**
	 * @return the projectLeader
	 */
	public String getProjectLeader() {
		return projectLeader;
	}

	/**
	 * @return the severity
	 */
	public String getSeverity() {
		return severity;
	}

	/**
	 * @return the testLeader
	 */
	public String getTestLeader() {
		return testLeader;
	}

	/**
	 * @return the urgence
	 */
	public String getUrgence() {
		return urgence;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @param actionTypeCode
	 *            the actionTypeCode to set
	 */
	public void setActionTypeCode(String actionTypeCode) {
		this.actionTypeCode = actionTypeCode;
		// Setting the code always overwrites the text with the HDActionTypeList lookup, so any
		// text set earlier is lost. To keep a custom text, set it after the code.
		this.setActionTypeText(HDActionTypeList.getDefault().codeToText(
				this.actionTypeCode));
	}

	/**
	 * @param actionTypeText
	 *            the actionTypeText to set
	 */
	public void setActionTypeText(String actionTypeText) {
		this.actionTypeText = actionTypeText;
	}

	/**
	 * @param actualCost
	 *            the actualCost to set
	 */
	public void setActualCost(String actualCost) {
		this.actualCost = actualCost;
	}

	/**
	 * @param actualEndDate
	 *            the actualEndDate to set
	 */
	public void setActualEndDate(String actualEndDate) {
		// The argument must not be null because equalsIgnoreCase is called on it. "00021130" is
		// stored as "00000000", and all six date setters apply the same replacement.
		if (actualEndDate.equalsIgnoreCase("00021130"))
			actualEndDate = "00000000";
		this.actualEndDate = actualEndDate;
	}

	/**
	 * @param actualStartDate
	 *            the actualStartDate to set
	 */
	public void setActualStartDate(String actualStartDate) {
		// Same replacement as setActualEndDate; null is not accepted.
		if (actualStartDate.equalsIgnoreCase("00021130"))
			actualStartDate = "00000000";
		this.actualStartDate = actualStartDate;
	}

	/**
	 * @param actualTime
	 *            the actualTime to set
	 */
	public void setActualTime(double actualTime) {
		this.actualTime = actualTime;
	}

	/**
	 * @param cause
	 *            the cause to set
	 */
	public void setCause(String cause) {
		this.cause = cause;
	}

	/**
	 * @param earliestEndDate
	 *            the earliestEndDate to set
	 */
	public void setEarliestEndDate(String earliestEndDate) {
		// Same replacement as setActualEndDate; null is not accepted.
		if (earliestEndDate.equalsIgnoreCase("00021130"))
			earliestEndDate = "00000000";
		this.earliestEndDate = earliestEndDate;
	}

	/**
	 * @param earliestStartDate
	 *            the earliestStartDate to set
	 */
	public void setEarliestStartDate(String earliestStartDate) {
		// Same replacement as setActualEndDate; null is not accepted.
		if (earliestStartDate.equalsIgnoreCase("00021130"))
			earliestStartDate = "00000000";
		this.earliestStartDate = earliestStartDate;
	}

	/**
	 * @param estimatedCost
	 *            the estimatedCost to set
	 */
	public void setEstimatedCost(String estimatedCost) {
		this.estimatedCost = estimatedCost;
	}

	/**
	 * @param estimatedTime
	 *            the estimatedTime to set
	 */
	public void setEstimatedTime(double estimatedTime) {
		this.estimatedTime = estimatedTime;
	}

	/**
	 * @param latestEndDate
	 *            the latestEndDate to set
	 */
	public void setLatestEndDate(String latestEndDate) {
		// Same replacement as setActualEndDate; null is not accepted.
		if (latestEndDate.equalsIgnoreCase("00021130"))
			latestEndDate = "00000000";
		this.latestEndDate = latestEndDate;
	}

	/**
	 * @param latestStartDate
	 *            the latestStartDate to set
	 */
	public void setLatestStartDate(String latestStartDate) {
		// Same replacement as setActualEndDate; null is not accepted.
		if (latestStartDate.equalsIgnoreCase("00021130"))
			latestStartDate = "00000000";
		this.latestStartDate = latestStartDate;
	}

	/**
	 * @param linkToVersion
	 *            the linkToVersion to set
	 */
	public void setLinkToVersion(boolean linkToVersion) {
		this.linkToVersion = linkToVersion;
	}

	/**
	 * @param maintenanceTypeCode
	 *            the maintenanceTypeCode to set
	 */
	public void setMaintenanceTypeCode(String maintenanceTypeCode) {
		this.maintenanceTypeCode = maintenanceTypeCode;
		// As with the action type, setting the code overwrites the text with the
		// HDMaintenanceTypeList lookup.
		this.setMaintenanceTypeText(HDMaintenanceTypeList.getDefault()
				.codeToText(this.maintenanceTypeCode));
	}

	/**
	 * @param maintenanceTypeText
	 *            the maintenanceTypeText to set
	 */
	public void setMaintenanceTypeText(String maintenanceTypeText) {
		this.maintenanceTypeText = maintenanceTypeText;
	}

	/**
	 * @param projectLeader
	 *            the projectLeader to set
	 */
	public void setProjectLeader(String projectLeader) {
		this.projectLeader = projectLeader;
	}

	/**
	 * @param severity
	 *            the severity to set
	 */
	public void setSeverity(String severity) {
		this.severity = severity;
	}

	/**
	 * @param testLeader
	 *            the testLeader to set
	 */
	public void setTestLeader(String testLeader) {
		this.testLeader = testLeader;
	}

	/**
	 * @param urgence
	 *            the urgence to set
	 */
	public void setUrgence(String urgence) {
		this.urgence = urgence;
	}

	/**
	 * Adds a new MaintenanceReport on triggerData.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean add() {
		return ((HDConnector) super.getConnector()).maintenanceReport_add(this);
	}

	/**
	 * Adds a new MaintenanceReport by Command on Triggerdata.
	 * 
	 * @return boolean
	 */
	public boolean addByCommand() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_addByCommand(this);
	}

	/**
	 * Updates the MaintenanceReport with new information.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean update() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_update(this);
	}

	/**
	 * Removes the MaintenanceReport.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean remove() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_remove(this);
	}

	/**
	 * Changes the status of the Maintenance.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean changeStatus() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_changeStatus(this);
	}

	/**
	 * Links the MaintenanceReport with the next version.
	 * 
	 * @return boolean
	 */
	public boolean linkToVersion() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_linkToVersion(this);
	}

	/**
	 * Unlinks the MaintenanceReport of the next version.
	 * 
	 * @return boolean
	 */
	public boolean unlinkToVersion() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_unlinkToVersion(this);
	}

	/**
	 * Links the MaintenanceReport to a component in case of Versions version
	 * without Maintenance Report.
	 * 
	 * @return boolean
	 */
	public boolean linkToComponent() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_linkToComponent(this);
	}

	/**
	 * Links the MaintenanceReport to a component.
	 * 
	 * @param component
	 *            Component
	 * @return boolean
	 */
	public boolean linkToComponent(Component component) {
		// The component must have a version and a linked application, otherwise these calls throw.
		setVersion(component.getVersion().getVersionNumber());
		setApplication1(component.getLinkedApplication().getCode());
		// The branch just below replaces this name in both cases.
		setComponentName(component.getName());
		// For source type "_STMF" the internal name is linked instead of the name. This comparison
		// is case-sensitive.
		if (component.getSourceType().equals("_STMF"))
			setComponentName(component.getInternalName());
		else
			setComponentName(component.getName());
		setComponentType(component.getSourceType());
		return ((HDConnector) super.getConnector())
				.maintenanceReport_linkToComponent(this);
	}

	/**
	 * Unlinks the MaintenanceReport of the component.
	 * 
	 * @return boolean
	 */
	public boolean unlinkToComponent() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_unlinkToComponent(this);
	}

	/**
	 * Reads the attributes of the maintenance report and returns false if
	 * anything went wrong.
	 * 
	 * @return boolean
	 */
	@Override
	protected boolean doRead() {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_read(this);
	}

	/**
	 * Reads the attributes of the maintenance report and throws a SQL Exception
	 * if anything went wrong.
	 * 
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean readWithException() throws SQLException {
		return ((HDConnector) super.getConnector())
				.maintenanceReport_readWithException(this);
	}
	
	public boolean readWithoutVersion() throws SQLException {
		// The without-version read runs only when both application1 and version are non-empty. A
		// null counts as non-empty here because "".equals(null) is false. In every other case it
		// falls back to readWithException().
		if (!"".equals(this.getApplication1()) && !"".equals(this.getVersion())) {
			return ((HDConnector) super.getConnector())
					.maintenanceReport_readWithoutVersion(this);
		}
		return readWithException();
	}

	@Override
	public String getIconID() {
		return "ICO_MR";
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}
}
