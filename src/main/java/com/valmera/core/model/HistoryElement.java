package com.valmera.core.model;

import com.valmera.core.tools.ArcadColor;
import com.valmera.core.tools.ArcadFont;

/**
 * Represents a line of the history for the deployment of a CT.<br>
 * A component may have zero or many.
 */
public class HistoryElement extends CoreEntity {

	/**
	 * The name of the object linked to this history line
	 */
	private String name;

	/**
	 * The library from which the object was retrieved
	 */
	private String originLibrary;

	/**
	 * The library where the object was finally deployed
	 */
	private String destinationLibrary;

	/**
	 * Kind of symbol program
	 */
	private String compilationType;

	/**
	 * The type of the object linked to this history line
	 */
	private String type;

	/**
	 * The attribute of the object linked to this history line
	 */
	private String attribut;

	/**
	 * The source file of the object linked to this history line
	 */
	private String sourceFile;

	/**
	 * The date (on AS/400 format) where the component was changed
	 */
	private String changeDate;

	/**
	 * The order number related to this history line
	 */
	private int orderNumber;

	/**
	 * The status of the history line
	 */
	private String status;

	/**
	 * A textual description
	 */
	private String text;

	/**
	 * Specifies if a member is to be included in a selection group
	 */
	private String selectionField;

	/**
	 * Functional location
	 */
	private String functional;

	/**
	 * Specifies the application code of the system from which the object is retrieved
	 */
	private String originApplicationCode;

	/**
	 * Specifies the environment identifier of the system from which the object is retrieved
	 */
	private String originEnvironmentId;

	/**
	 * Specifies the version number of the system from which the object is retrieved
	 */
	private String originVersionNumber;

	/**
	 * Specifies the application code of the destination system
	 */
	private String destinationApplicationCode;

	/**
	 * Specifies the environment identifier of the destination system
	 */
	private String destinationEnvironmentId;

	/**
	 * Specifies the version number of the destination system
	 */
	private String destinationVersionNumber;

	/**
	 * Specifies the kind of action
	 */
	private String action;

	/**
	 * Specifies the date when the action was executed
	 */
	private String executionDate;

	/**
	 * Specifies the time when the action was executed
	 */
	private String executionTime;

	/**
	 * Specifies if the record was initalized by a system or by a user
	 */
	private String system;

	/**
	 * Specifies the AS/400 command that was initializing the record
	 */
	private String command;

	private String job;

	private String userProfile;

	/**
	 * The job number
	 */
	private String jobNumber;

	/**
	 * Specifies if the action was executed or not
	 */
	private String executed;

	/**
	 * Specifies the name of the list that is linked to this history line
	 */
	private String listName;

	/**
	 * Specifies the library of the list that is linked to this history line
	 */
	private String listLibrary;

	/**
	 * Specifies the last border where the object was associated
	 */
	private String validationBorderId;

	/**
	 * Specifies if some objects were created, deleted or renamed during this action
	 */
	private String replacementName;

	/**
	 * Specifies the name of the rollback directory on the origin server
	 */
	private String rollbackOnOrigin;

	/**
	 * Specifies the date when the rollback was executed
	 */
	private String rollBackDate;

	/**
	 * Specifies the new name for an IFS object (if the object was renamed)
	 */
	private String ifsObjectXNameLower;

	/**
	 * Specifies the new name for an IFS object (if the object was renamed)
	 */
	private String ifsObjectXNameUpper;

	/**
	 * Specifies the new name for an IFS object (if the object was renamed)
	 */
	private String ifsObjectXName;

	/**
	 * Specifies the new name for an IFS directory (if the directory was renamed)
	 */
	private String ifsDirectoryXNameLower;

	/**
	 * Specifies the new name for an IFS directory (if the directory was renamed)
	 */
	private String ifsDirectoryXNameUpper;

	/**
	 * Specifies the new name for an IFS directory (if the directory was renamed)
	 */
	private String ifsDirectoryXName;

	/**
	 * Specifies the destination directory for an IFS object (when the path of an object has changed)
	 */
	private String ifsDestinationDirectoryXNameLower;

	/**
	 * Specifies the destination directory for an IFS object (when the path of an object has changed)
	 */
	private String ifsDestinationDirectoryXNameUpper;

	/**
	 * Specifies the destination directory for an IFS object (when the path of an object has changed)
	 */
	private String ifsDestinationDirectoryXName;

	/**
	 * Specifies the record number associated to the history line
	 */
	private int recordNumber;

	public HistoryElement() {
		// Every string starts empty and both numbers start at zero, so getters return non-null
		// values unless a setter was given null. getForegroundArcadColor and getArcadFont rely on
		// executed never being null.
		name = "";
		originLibrary = "";
		destinationLibrary = "";
		compilationType = "";
		type = "";
		attribut = "";
		sourceFile = "";
		changeDate = "";
		orderNumber = 0;
		status = "";
		text = "";
		selectionField = "";
		functional = "";
		originApplicationCode = "";
		originEnvironmentId = "";
		originVersionNumber = "";
		destinationApplicationCode = "";
		destinationEnvironmentId = "";
		destinationVersionNumber = "";
		action = "";
		executionDate = "";
		executionTime = "";
		system = "";
		command = "";
		job = "";
		userProfile = "";
		jobNumber = "";
		executed = "";
		listName = "";
		listLibrary = "";
		validationBorderId = "";
		replacementName = "";
		rollbackOnOrigin = "";
		rollBackDate = "";
		recordNumber = 0;
		ifsObjectXNameLower = "";
		ifsObjectXNameUpper = "";
		ifsObjectXName = "";
		ifsDirectoryXNameLower = "";
		ifsDirectoryXNameUpper = "";
		ifsDirectoryXName = "";
		ifsDestinationDirectoryXNameLower = "";
		ifsDestinationDirectoryXNameUpper = "";
		ifsDestinationDirectoryXName = "";
	}

	@Override
	public String getLabel() {
		// The label shown for a history line is the object name alone.
		return name;
	}

	public String getAction() {
		return action;
	}

	public String getAttribut() {
		return attribut;
	}

	public String getChangeDate() {
		return changeDate;
	}

	public String getCommand() {
		return command;
	}

	public String getCompilationType() {
		return compilationType;
	}

	public String getDestinationApplicationCode() {
		return destinationApplicationCode;
	}

	public String getDestinationEnvironmentId() {
		return destinationEnvironmentId;
	}

	public String getDestinationLibrary() {
		return destinationLibrary;
	}

	public String getDestinationVersionNumber() {
		return destinationVersionNumber;
	}

	public String getExecuted() {
		return executed;
	}

	public String getExecutionDate() {
		return executionDate;
	}

	public String getExecutionTime() {
		return executionTime;
	}

	public String getFunctional() {
		return functional;
	}

	public String getIfsDestinationDirectoryXName() {
		return ifsDestinationDirectoryXName;
	}

	public String getIfsDestinationDirectoryXNameLower() {
		return ifsDestinationDirectoryXNameLower;
	}

	public String getIfsDestinationDirectoryXNameUpper() {
		return ifsDestinationDirectoryXNameUpper;
	}

	public String getIfsDirectoryXName() {
		return ifsDirectoryXName;
	}

	public String getIfsDirectoryXNameLower() {
		return ifsDirectoryXNameLower;
	}

	public String getIfsDirectoryXNameUpper() {
		return ifsDirectoryXNameUpper;
	}

	public String getIfsObjectXName() {
		return ifsObjectXName;
	}

	public String getIfsObjectXNameLower() {
		return ifsObjectXNameLower;
	}

	public String getIfsObjectXNameUpper() {
		return ifsObjectXNameUpper;
	}

	public String getJob() {
		return job;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public String getListLibrary() {
		return listLibrary;
	}

	public String getListName() {
		return listName;
	}

	public String getName() {
		return name;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public String getOriginApplicationCode() {
		return originApplicationCode;
	}

	public String getOriginEnvironmentId() {
		return originEnvironmentId;
	}

	public String getOriginLibrary() {
		return originLibrary;
	}

	public String getOriginVersionNumber() {
		return originVersionNumber;
	}

	public String getReplacementName() {
		return replacementName;
	}

	public String getRollBackDate() {
		return rollBackDate;
	}

	public String getRollbackOnOrigin() {
		return rollbackOnOrigin;
	}

	public String getSelectionField() {
		return selectionField;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public String getStatus() {
		return status;
	}

	public String getSystem() {
		return system;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public String getUserProfile() {
		return userProfile;
	}

	public String getValidationBorderId() {
		return validationBorderId;
	}

	public int getRecordNumber() {
		return recordNumber;
	}

	public void setAction(String value) {
		this.action = value;
	}

	public void setAttribut(String value) {
		this.attribut = value;
	}

	public void setChangeDate(String value) {
		this.changeDate = value;
	}

	public void setCommand(String value) {
		this.command = value;
	}

	public void setCompilationType(String value) {
		this.compilationType = value;
	}

	public void setDestinationApplicationCode(String value) {
		this.destinationApplicationCode = value;
	}

	public void setDestinationEnvironmentId(String value) {
		this.destinationEnvironmentId = value;
	}

	public void setDestinationLibrary(String value) {
		this.destinationLibrary = value;
	}

	public void setDestinationVersionNumber(String value) {
		this.destinationVersionNumber = value;
	}

	public void setExecuted(String value) {
		this.executed = value;
	}

	public void setExecutionDate(String value) {
		this.executionDate = value;
	}

	public void setExecutionTime(String value) {
		this.executionTime = value;
	}

	public void setFunctional(String value) {
		this.functional = value;
	}

	public void setIfsDestinationDirectoryXName(String value) {
		this.ifsDestinationDirectoryXName = value;
	}

	public void setIfsDestinationDirectoryXNameLower(String value) {
		this.ifsDestinationDirectoryXNameLower = value;
	}

	public void setIfsDestinationDirectoryXNameUpper(String value) {
		this.ifsDestinationDirectoryXNameUpper = value;
	}

	public void setIfsDirectoryXName(String value) {
		this.ifsDirectoryXName = value;
	}

	public void setIfsDirectoryXNameLower(String value) {
		this.ifsDirectoryXNameLower = value;
	}

	public void setIfsDirectoryXNameUpper(String value) {
		this.ifsDirectoryXNameUpper = value;
	}

	public void setIfsObjectXName(String value) {
		this.ifsObjectXName = value;
	}

	public void setIfsObjectXNameLower(String value) {
		this.ifsObjectXNameLower = value;
	}

	public void setIfsObjectXNameUpper(String value) {
		this.ifsObjectXNameUpper = value;
	}

	public void setJob(String value) {
		this.job = value;
	}

	public void setJobNumber(String value) {
		this.jobNumber = value;
	}

	public void setListLibrary(String value) {
		this.listLibrary = value;
	}

	public void setListName(String value) {
		this.listName = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOriginApplicationCode(String value) {
		this.originApplicationCode = value;
	}

	public void setOriginEnvironmentId(String value) {
		this.originEnvironmentId = value;
	}

	public void setOriginLibrary(String value) {
		this.originLibrary = value;
	}

	public void setOriginVersionNumber(String value) {
		this.originVersionNumber = value;
	}

	public void setReplacementName(String value) {
		this.replacementName = value;
	}

	public void setRollBackDate(String value) {
		this.rollBackDate = value;
	}

	public void setRollbackOnOrigin(String value) {
		this.rollbackOnOrigin = value;
	}

	public void setSelectionField(String value) {
		this.selectionField = value;
	}

	public void setSourceFile(String value) {
		this.sourceFile = value;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public void setSystem(String value) {
		this.system = value;
	}

	public void setText(String value) {
		this.text = value;
	}

	public void setType(String value) {
		this.type = value;
	}

	public void setUserProfile(String value) {
		this.userProfile = value;
	}

	public void setValidationBorderId(String value) {
		this.validationBorderId = value;
	}

	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}

	/**
	 * Returns the ID of the icon that can be used to represent to object linked to this history line
	 */
	@Override
	public String getIconID() {

		// This throwaway Component exists only to reuse its icon choice. A history line therefore
		// shows the same icon as a component with that name, attribute and type. The version
		// passed is a fresh, empty one.
		Component dummyComponent = new Component(new com.valmera.core.model.Version(), name, attribut, type);
		return (dummyComponent.getIconID());

	}

	/**
	 * Builds remote server details for this line from two of its fields. The result is never null.
	 * Parts that cannot be parsed stay as empty strings.
	 */
	public RemoteServerInfo getRemoveServerInformation() {
		// The structure is user:password@server:port;backupDirectory
		// The first part is the userid and the password
		// The second part is the server, its port and the backup directory
		String server = "";
		String port = "";
		String user = "";
		String password = "";
		String backupDirectory = "";
		// The transaction id is copied as is from the validation border field, not taken from the
		// parsed text.
		String transactionid = getValidationBorderId();
		// The packed connection text is read from the upper-case IFS directory field. Example:
		// "u:p@host:21;bak" gives user "u", password "p", server "host", port "21" and
		// backupDirectory "bak".
		String action = getIfsDirectoryXNameUpper();

		if ((action != null) && (!action.equals(""))) {
			// The text is split at the first "@", so the user part can never contain "@". Without
			// an "@", every part stays empty.
			int pos = action.indexOf("@");
			if (pos > -1) {
				// We've got the user part and the rest
				String userInfo = action.substring(0, pos);
				String serverAndBackupInfo = action.substring(pos + 1);
				// The user ends at the first ":", so the password may contain ":" but the user may
				// not. Without that ":", nothing after the "@" is read, even when it is well
				// formed.
				int pos2 = userInfo.indexOf(":");
				if (pos2 > -1) {
					user = userInfo.substring(0, pos2);
					password = userInfo.substring(pos2 + 1);
					// Without a ";", server, port and backup directory stay empty, even though
					// user and password are already set.
					pos2 = serverAndBackupInfo.indexOf(";");
					if (pos2 > -1) {
						String serverInfo = serverAndBackupInfo.substring(0, pos2);
						backupDirectory = serverAndBackupInfo.substring(pos2 + 1);
						// The server part is split at its first ":". With no port given, the
						// server name also stays empty.
						pos2 = serverInfo.indexOf(":");
						if (pos2 > -1) {
							server = serverInfo.substring(0, pos2);
							port = serverInfo.substring(pos2 + 1);
						}
					}
				}

			}

		}

		// We create a RemoteServerInfo record... and fill it with the extracted info...
		RemoteServerInfo rsi = new RemoteServerInfo();
		rsi.setServer(server);
		rsi.setPort(port);
		rsi.setUser(user);
		rsi.setPassword(password);
		rsi.setBackupDirectory(backupDirectory);
		rsi.setTransactionid(transactionid);

		return (rsi);
	}

	/**
	 * Only "R" and "N" change the colour, compared ignoring case. A new colour object is created
	 * on every call.
	 */
	@Override
	public ArcadColor getForegroundArcadColor() {

		// Overloading the default method on getForegroundColor()
		// Depending on the "executed" field:
		// - R (re-do planned) => gray
		// - N (not-executed) => red
		// - else => normal color

		if (executed.equalsIgnoreCase("R")) {
			// Planned re-do
			return (new ArcadColor(128, 128, 128)); // Gray
		}
		else if (executed.equalsIgnoreCase("N")) {
			// Not executed
			return (new ArcadColor(255, 0, 0)); // Red
		}
		else {
			// The component is normal...
			return (super.getForegroundArcadColor());
		}
	}

	/**
	 * This uses the same case-insensitive "R" test as the foreground colour, so a planned re-do
	 * line differs in both colour and font.
	 */
	@Override
	public ArcadFont getArcadFont() {

		// Overloading getArcadFont()
		// If the object is planned for re-deployment, then we display it with a specific font
		if (executed.equalsIgnoreCase("R")) {
			// Planned re-do
			return (new ArcadFont(true, false));
		}
		// In all the other cases, return the default font
		else {
			return (super.getArcadFont());
		}

	}

}
