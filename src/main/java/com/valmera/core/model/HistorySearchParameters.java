/*
 * Holds one set of history search criteria as strings, most defaulting to the wildcard "*" or
 * "*ALL", together with optional date and time input patterns. Setting a pattern also builds the
 * SimpleDateFormat that the getFormatted methods use to parse the raw start and end text and
 * re-render it through DateFormats. reset needs the date pattern to be set first, because it
 * stamps startDate with today's date through df. assignTo pushes every copied criterion into
 * another instance through its setters, which also rebuilds that instance's formatters.
 */
package com.valmera.core.model;

import com.valmera.aev.core.tools.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistorySearchParameters {
	
	/**
	 * Raw user text for the period bounds; it is only interpreted when a getFormatted method
	 * parses it with the pattern held in dateInputFormat or timeInputFormat.
	 */
	protected String startDate = "";
	protected String startTime = "";
	protected String endDate = "";
	protected String endTime = "";
	/**
	 * getActualAction translates this value for the query: "*YES" and "*NO" become single letters,
	 * anything else falls back to "*ALL".
	 */
	protected String action = "*ALL";
	protected String name = "*";
	protected String type = "*";
	protected String sourceApplication = "*";
	protected String sourceEnv = "*";
	protected String sourceVersion = "*";
	protected String targetApplication = "*";
	protected String targetEnv = "*";
	protected String targetVersion = "*";
	protected String sourceLibrary = "*";
	protected String targetLibrary = "*";
	protected String executed = "*";
	protected String system = "*";
	protected String command = "*";
	protected String jobName = "*";
	protected String user = "*";
	protected String jobNumber = "-1";
	protected String  listName = "*";
	protected String listLibrary = "*ALL";
	protected String validationId = "*";
	protected String ifsName = "*";
	protected String ifsSourcePath = "*";
	protected String ifsTargetPath = "*";
	/**
	 * Neither reset nor assignTo touches this flag, so it keeps its value across a reset and is
	 * not carried to the target of assignTo.
	 */
	protected boolean ifsCaseSensitive = false;
	
	/**
	 * Empty until a setter supplies a pattern; the matching formatter below is built at the same
	 * moment.
	 */
	protected String dateInputFormat = "";
	protected String timeInputFormat = "";
	protected String aliasName = "*";
	/**
	 * Both formatters stay null until setDateInputFormat or setTimeInputFormat runs, and every
	 * getFormatted method returns an empty string while its formatter is null.
	 */
	protected SimpleDateFormat df;
	protected SimpleDateFormat dt;
	
	/**
	 * Restores the criteria defaults, but startDate becomes today's date rendered with df, so
	 * calling this before setDateInputFormat throws NullPointerException. The input patterns,
	 * their formatters and ifsCaseSensitive are left unchanged.
	 */
	public void reset(){
		startDate = df.format(new Date());
		startTime = "";
		endDate = "";
		endTime = "";
		action = "*ALL";
		name = "*";
		type = "*";
		sourceApplication = "*";
		sourceEnv = "*";
		sourceVersion = "*";
		targetApplication = "*";
		targetEnv = "*";
		targetVersion = "*";
		sourceLibrary = "*";
		targetLibrary = "*";
		executed = "*ALL";
		system = "*";
		command = "*";
		jobName = "*";
		user = "*";
		jobNumber = "-1";
		listName = "*";
		listLibrary = "*ALL";
		validationId = "*";
		ifsName = "*";
		ifsSourcePath = "*";
		ifsTargetPath = "*";
		aliasName = "*";
	}
	
	/**
	 * Copies through the setters rather than the fields, so setDateInputFormat and
	 * setTimeInputFormat build fresh formatters on the target. A null pattern here would make the
	 * SimpleDateFormat constructor throw.
	 */
	public void assignTo(HistorySearchParameters hsp){
		hsp.setStartDate(startDate);
		hsp.setStartTime(startTime);
		hsp.setEndDate(endDate);
		hsp.setEndTime(endTime);
		hsp.setAction(action);
		hsp.setName(name);
		hsp.setType(type);
		hsp.setSourceApplication(sourceApplication);
		hsp.setSourceEnv(sourceEnv);
		hsp.setSourceVersion(sourceVersion);
		hsp.setTargetApplication(targetApplication);
		hsp.setTargetEnv(targetEnv);
		hsp.setTargetVersion(targetVersion);
		hsp.setAliasName(aliasName);
		hsp.setTargetEnv(targetEnv);
		hsp.setSourceLibrary(sourceLibrary);
		hsp.setTargetLibrary(targetLibrary);
		hsp.setExecuted(executed);
		hsp.setSystem(system);
		hsp.setCommand(command);
		hsp.setJobName(jobName);
		hsp.setUser(user);
		hsp.setJobNumber(jobNumber);
		hsp.setListName(listName);
		hsp.setListLibrary(listLibrary);
		hsp.setValidationId(validationId);
		hsp.setDateInputFormat(dateInputFormat);
		hsp.setTimeInputFormat(timeInputFormat);
		hsp.setIfsName(ifsName);
		hsp.setIfsSourcePath(ifsSourcePath);
		hsp.setIfsTargetPath(ifsTargetPath);
	}
	
	public String getAction() {
		return action;
	}
	
	/**
	 * Exact, case-sensitive comparison: "*YES" gives "Y", "*NO" gives "N", and "*ALL", "*yes" or
	 * any other text gives "*ALL". A null action throws NullPointerException.
	 */
	public String getActualAction(){
		if(action.equals("*YES")){
			return "Y";
		} else {
			if(action.equals("*NO")){
				return "N";
			} else {
				return "*ALL";
			}
		}
	}

	
	public void setAction(String action) {
		this.action = action;
	}
	
	public String getTargetApplication() {
		return targetApplication;
	}
	
	public void setTargetApplication(String targetApplication) {
		this.targetApplication = targetApplication;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public String getExecuted() {
		return executed;
	}
	
	public void setExecuted(String executed) {
		this.executed = executed;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public String getListLibrary() {
		return listLibrary;
	}

	public void setListLibrary(String listLibrary) {
		this.listLibrary = listLibrary;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceEnv() {
		return sourceEnv;
	}

	public void setSourceEnv(String sourceEnv) {
		this.sourceEnv = sourceEnv;
	}

	public String getSourceLibrary() {
		return sourceLibrary;
	}

	public void setSourceLibrary(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getTargetEnv() {
		return targetEnv;
	}
	
	public void setTargetEnv(String targetEnv) {
		this.targetEnv = targetEnv;
	}
	
	public String getTargetLibrary() {
		return targetLibrary;
	}

	public void setTargetLibrary(String targetLibrary) {
		this.targetLibrary = targetLibrary;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getValidationId() {
		return validationId;
	}

	public void setValidationId(String validationId) {
		this.validationId = validationId;
	}
	
	public String getSourceVersion() {
		return sourceVersion;
	}
	
	public void setSourceVersion(String version) {
		this.sourceVersion = version;
	}
	
	/**
	 * @return the dateInputFormat
	 */
	public String getDateInputFormat() {
		return dateInputFormat;
	}

	/**
	 * @param inputFormat the dateInputFormat to set
	 */
	public void setDateInputFormat(String inputFormat) {
		// The field is assigned before the formatter is built, so an invalid pattern leaves
		// dateInputFormat updated while the SimpleDateFormat constructor throws
		// IllegalArgumentException and df keeps its previous value.
		this.dateInputFormat = inputFormat;
		this.df = new SimpleDateFormat(inputFormat);
	}

	/**
	 * @return the timeInputFormat
	 */
	public String getTimeInputFormat() {
		return timeInputFormat;
	}

	/**
	 * @param timeInputFormat the timeInputFormat to set
	 */
	public void setTimeInputFormat(String timeInputFormat) {
		// Same order as the date setter: the pattern is stored first, then dt is rebuilt from it.
		this.timeInputFormat = timeInputFormat;
		this.dt = new SimpleDateFormat(timeInputFormat);
	}

	/**
	 * Parses startDate with the date input pattern and re-renders it with
	 * DateFormats.nativeFormat; an unset pattern or text that does not parse, such as an empty
	 * startDate, yields "".
	 */
	public String getFormattedStartDate(){
		String result = "";
		if(df != null){
			try {
				Date d = df.parse(startDate);
				result = DateFormats.nativeFormat(d);
			} catch (ParseException e) {
				result = "";
			}
		}
		return result;
	}
	
	/**
	 * Same as the start date but reads endDate, so the two bounds are always interpreted with the
	 * same pattern.
	 */
	public String getFormattedEndDate(){
		String result = "";
		if(df != null){
			try {
				Date d = df.parse(endDate);
				result = DateFormats.nativeFormat(d);
			} catch (ParseException e) {
				result = "";
			}
		}
		return result;
	}
	
	/**
	 * Uses the time formatter dt and renders the result with DateFormats.hmsFormat; an unparsable
	 * or empty startTime gives "".
	 */
	public String getFormattedStartTime(){
		String result = "";
		if(dt != null){
			try {
				Date d = dt.parse(startTime);
				result = DateFormats.hmsFormat(d);
			} catch (ParseException e) {
				result = "";
			}
		}
		return result;
	}

	public String getFormattedEndTime(){
		String result = "";
		if(dt != null){
			try {
				Date d = dt.parse(endTime);
				result = DateFormats.hmsFormat(d);
			} catch (ParseException e) {
				result = "";
			}
		}
		return result;
	}
	
	public String getSourceApplication() {
		return sourceApplication;
	}

	public void setSourceApplication(String sourceApplication) {
		this.sourceApplication = sourceApplication;
	}
	
	public String getTargetVersion() {
		return targetVersion;
	}
	
	public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}

	public String getIfsName() {
		return ifsName;
	}
	
	public void setIfsName(String ifsName) {
		this.ifsName = ifsName;
	}
	
	public String getIfsSourcePath() {
		return ifsSourcePath;
	}

	public void setIfsSourcePath(String ifsSourcePath) {
		this.ifsSourcePath = ifsSourcePath;
	}
	
	public String getIfsTargetPath() {
		return ifsTargetPath;
	}
	
	public void setIfsTargetPath(String ifsTargetPath) {
		this.ifsTargetPath = ifsTargetPath;
	}
	
	public boolean isIfsCaseSensitive() {
		return ifsCaseSensitive;
	}
	
	public void setIfsCaseSensitive(boolean ifsCaseSensitive) {
		this.ifsCaseSensitive = ifsCaseSensitive;
	}
	
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getAliasName() {
		return aliasName;
	}
}
