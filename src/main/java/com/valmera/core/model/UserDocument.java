/*
 * Abstract base for documents that carry user details, notification time parts, job information
 * and a link to a maintenance report identified by a millesime and a chrono. Every string field
 * starts empty rather than null. isLinked and getMaintenanceReportLabel read the two report
 * fields, while subclasses implement linking to a report or a version through the four abstract
 * methods. Setting the service code also fills in the service name from the default HDServiceList.
 */
package com.valmera.core.model;

import com.valmera.core.tools.CoreStringTools;

public abstract class UserDocument extends Document{

	private	String	userName 			= "";		// Utilisateur savant (partie comment)
	private	String	loginName 			= "";		// Utilisateur cr?ateur de l'enregistrement
	private	String	userPhoneNumber 	= "";
	private	String	serviceCode 		= "";
	private	String	serviceName 		= "";
	
	private	String notifyDate 			= "";
	private	String notifyHour 			= "";
	private	String notifyMinute 		= "";
	private	String notifySecond 		= "";
	
	private	String	application2 = "";
	private	String	application3 = "";
	
	private	String login = "";
	private	String jobName = "";
	private	String jobNumber = "";
	private	String jobMessage = "";
	
	private	String maintenanceReportMillesime 		= "";
	private	String maintenanceReportChrono = "";
	
	private	String sendDate = "";
	private	String accountDate = "";
	private	String issueDate = "";
	private	String editedThe = "";
	
	private	String originVersion = "";
	
	public String getOriginVersion() {
		return originVersion;
	}

	public void setOriginVersion(String originVersion) {
		this.originVersion = originVersion;
	}

	// dit sit une fiche bugs est li? ou svbug au PR
	public boolean isLinked(){
		// Each part counts only when it is neither empty nor "0"; for example, millesime "0" with
		// chrono "17" still counts as linked.
		return 	(!maintenanceReportMillesime.equals("") 	&& !maintenanceReportMillesime.equals("0"))
			|| 	(!maintenanceReportChrono.equals("") 		&& !maintenanceReportChrono.equals("0"));
	}
	
	public String getAccountDate() {
		return accountDate;
	}
	
	public String getApplication2() {
		return application2;
	}
	
	public String getApplication3() {
		return application3;
	}
	
	
	public String getEditedThe() {
		return editedThe;
	}
	
	
	public String getIssueDate() {
		return issueDate;
	}
	
	
	public String getJobMessage() {
		return jobMessage;
	}
	
	
	public String getJobName() {
		return jobName;
	}
	
	
	public String getJobNumber() {
		return jobNumber;
	}
	
	
	public String getLogin() {
		return login;
	}
	
	
	public String getLoginName() {
		return loginName;
	}
	
	
	public String getMaintenanceReportChrono() {
		return maintenanceReportChrono;
	}
	
	
	public String getMaintenanceReportMillesime() {
		return maintenanceReportMillesime;
	}
	
	
	public String getNotifyDate() {
		return notifyDate;
	}
	
	
	public String getNotifyHour() {
		return notifyHour;
	}
	
	
	public String getNotifyMinute() {
		return notifyMinute;
	}
	
	
	public String getNotifySecond() {
		return notifySecond;
	}
	
	
	public String getSendDate() {
		return sendDate;
	}
	
	
	public String getServiceCode() {
		return serviceCode;
	}
	
	
	public String getServiceName() {
		return serviceName;
	}
	
	
	public String getUserName() {
		return userName;
	}
	
	
	public String getUserPhoneNumber() {
		return userPhoneNumber;
	}
	
	
	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}
	
	
	public void setApplication2(String application2) {
		this.application2 = application2;
	}
	
	
	public void setApplication3(String application3) {
		this.application3 = application3;
	}
	
	
	public void setEditedThe(String editedThe) {
		this.editedThe = editedThe;
	}
	
	
	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
	
	
	public void setJobMessage(String jobMessage) {
		this.jobMessage = jobMessage;
	}
	
	
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	
	
	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}
	
	
	public void setLogin(String login) {
		this.login = login;
	}
	
	
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	
	
	public void setMaintenanceReportChrono(String maintenanceReportChrono) {
		this.maintenanceReportChrono = maintenanceReportChrono;
	}
	
	
	public void setMaintenanceReportMillesime(String maintenanceReportMillesime) {
		this.maintenanceReportMillesime = maintenanceReportMillesime;
	}
	
	
	public void setNotifyDate(String notifyDate) {
		this.notifyDate = notifyDate;
	}
	
	
	public void setNotifyHour(String notifyHour) {
		this.notifyHour = notifyHour;
	}
	
	
	public void setNotifyMinute(String notifyMinute) {
		this.notifyMinute = notifyMinute;
	}
	
	
	public void setNotifySecond(String notifySecond) {
		this.notifySecond = notifySecond;
	}
	
	
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	
	
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
		// Changing the code always overwrites the name with the text HDServiceList maps the code
		// to, so a custom name must be set after the code.
		setServiceName(HDServiceList.getDefault().codeToText(serviceCode));
	}
	
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	public void setUserPhoneNumber(String userPhoneNumber) {
		this.userPhoneNumber = userPhoneNumber;
	}

	public UserDocument(int documentType) {
		super(documentType);
	}

	public String getMaintenanceReportLabel() {
		// The result is empty if either part is "0". Otherwise it is the millesime, a slash, and
		// the chrono passed to completion with '0', a width of 5 and true. For example, millesime
		// "24" with chrono "0" gives an empty label, even though isLinked reports true for it.
		if ((getMaintenanceReportMillesime().equals("0"))
	    || (getMaintenanceReportChrono().equals("0")))
			return "";
	
		return   getMaintenanceReportMillesime()+
			 	 "/"+
			 	 CoreStringTools.completion(getMaintenanceReportChrono(), '0', 5, true);
	}
	
	
	/**
	 * Each concrete document supplies its own link and unlink logic; no method in this class calls
	 * these four methods.
	 */
	public abstract boolean linkToMR();
	
	
	public abstract boolean unLinkToMR();
	
	
	public abstract boolean linkToVersion();
	
	
	public abstract boolean unLinkToVersion();

}
