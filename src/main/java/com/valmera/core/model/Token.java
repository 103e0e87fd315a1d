/*
 * Models a lock on a file within an application and version: a row counts as held while its
 * release date is empty and as released once that date is set. Each field has a matching key flag
 * that marks it as part of the key handed to the TokenConnector, which reads, checks or updates
 * rows using this same object. The hold and release methods reuse the instance: they clear the
 * flags, set the key fields, query the connector, then fill in the fields for an insert or update.
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.TokenConnector;

import java.util.Date;

public class Token extends CoreEntity {
	// liste des actions possibles 

	public	static final int STA_NONE=0;
	public	static final int STA_ADD=1;
	public	static final int STA_UPDATE=2;
	public	static final int STA_DELETE=3;
	public	static final int STA_RENAME=4;
	public	static final int STA_CANCEL=5;
	public	static final int STA_UNLOCK=6;
	public	static final int STA_CANCELTOKEN=7;
	public	static final int STA_REPLACEREVISION=8;



	private	int id;
	/**
	 * Unlike the string fields below, fileName has no empty default and stays null until it is set
	 * or read, in which case getLabel appends "null".
	 */
	private	String fileName;
	private	String userName = "";
	private	String	serverName = "";
	private	String	stationName = "";
	private	String	application = "";
	private	String version = "";
	private	String holdDate = "";
	private	String releaseDate = "";
	/**
	 * Holds one of the STA_ codes; getActionText turns codes 1 to 8 into label keys and returns an
	 * empty string for STA_NONE or any other value.
	 */
	private	int actionType = STA_NONE;
	private	String comment = "";


	/**
	 * Each flag marks its field as part of the key used for connector reads, existence checks and
	 * updates; initializeKey sets all of them together except serverNameKey and the later
	 * availableKey.
	 */
	private	boolean idKey = false;
	private	boolean fileNameKey = false;
	private	boolean serverNameKey = false;
	private	boolean userNameKey = false;
	private	boolean stationNameKey = false;
	private	boolean applicationKey = false;
	private	boolean versionKey = false;
	private	boolean holdDateKey = false;
	private	boolean releaseDateKey = false;
	private	boolean actionTypeKey = false;


	public Token() {
		// The object starts with no key flag set.
		initializeKey(false);
	}

	public Token(int Id) {
		this();
		id = Id;
		// The result is a token keyed by its id alone, ready to be read by id.
		setIdKey(true);
	}

	
	@Override
	public String getLabel() {
		StringBuilder value =new StringBuilder("");
		// Example: application APP, version V1, user JDOE and file a.txt give
		// [APP][V1][JDOE]a.txt.
		value.append('[').append(getApplication()).append(']');
		value.append('[').append(getVersion()).append(']');
		value.append('[').append(getUserName()).append(']');
		value.append(getFileName());
		return value.toString();
	}

	
	@Override
	public String getIconID() {
		// An empty release date means the token is still held, and any other value counts as
		// released; isAvailable() applies the same test.
		if (getReleaseDate().equals(""))
			return "ICO_TOKEN_HELD";
		else
			return "ICO_TOKEN_AVAILABLE";
	}
	
	
	@Override
	public ArcadConnector getConnector() {
		// The token connector is fetched on first use and then kept, so insert, update, delete and
		// exists work without a connector being set first.
		if (super.getConnector()==null){
			super.setConnector(ArcadConnectorContainer.getTokenConnector());
		}
		return super.getConnector();
	 }

	

	public int getId() {
		return id;
	}

	public void setId(int Id) {
		id = Id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String FileName) {
		fileName = FileName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String UserName) {
		userName = UserName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String ServerName) {
		serverName = ServerName;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String StationName) {
		stationName = StationName;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String Application) {
		application = Application;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String Version) {
		version = Version;
	}

	public String getHoldDate() {
		return holdDate;
	}

	public void setHoldDate(String HoldDate) {
		holdDate = HoldDate;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String ReleaseDate) {
		releaseDate = ReleaseDate;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int ActionType) {
		actionType = ActionType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String Comment) {
		comment = Comment;
	}

	public boolean isActionTypeKey() {
		return actionTypeKey;
	}

	public boolean isApplicationKey() {
		return applicationKey;
	}

	public boolean isFileNameKey() {
		return fileNameKey;
	}

	public boolean isHoldDateKey() {
		return holdDateKey;
	}

	public boolean isIdKey() {
		return idKey;
	}

	public boolean isReleaseDateKey() {
		return releaseDateKey;
	}

	public boolean isStationNameKey() {
		return stationNameKey;
	}

	public boolean isUserNameKey() {
		return userNameKey;
	}

	public boolean isVersionKey() {
		return versionKey;
	}

	public void setActionTypeKey(boolean ActionTypeKey) {
		actionTypeKey = ActionTypeKey;
	}

	public void setApplicationKey(boolean ApplicationKey) {
		applicationKey = ApplicationKey;
	}

	public void setFileNameKey(boolean FileNameKey) {
		fileNameKey = FileNameKey;
	}

	public void setHoldDateKey(boolean HoldDateKey) {
		holdDateKey = HoldDateKey;
	}

	public void setIdKey(boolean IdKey) {
		idKey = IdKey;
	}

	public void setReleaseDateKey(boolean ReleaseDateKey) {
		releaseDateKey = ReleaseDateKey;
	}

	public void setStationNameKey(boolean StationNameKey) {
		stationNameKey = StationNameKey;
	}

	public void setUserNameKey(boolean UserNameKey) {
		userNameKey = UserNameKey;
	}

	public void setVersionKey(boolean VersionKey) {
		versionKey = VersionKey;
	}

	public boolean isServerNameKey() {
		return serverNameKey;
	}

	public void setServerNameKey(boolean ServerNameKey) {
		serverNameKey = ServerNameKey;
	}


	public void initializeKey(boolean state) {
		setIdKey(state);
		setFileNameKey(state);
		setUserNameKey(state);
		setStationNameKey(state);
		setApplicationKey(state);
		setVersionKey(state);
		setHoldDateKey(state);
		setReleaseDateKey(state);
		setActionTypeKey(state);
	}


	@Override
	protected boolean doRead() {
		return ((TokenConnector)getConnector()).read(this);
	}
	
	
	public boolean insert(){
		return ((TokenConnector)getConnector()).insert(this);
	}

	
	public boolean update(){
		return ((TokenConnector)getConnector()).update(this);
	}
	
	
	public int generateId(){
		return ((TokenConnector)getConnector()).generateId();
	}
	
	
	public boolean delete(){
		return ((TokenConnector)getConnector()).delete(this);
	}

	
	public boolean exists(){
		return ((TokenConnector)getConnector()).exists(this);
	}

	
	/**
	 * Sets application and version and flags both as keys, but leaves the other flags as they are,
	 * which is why every caller clears them first with initializeKey.
	 */
	public void prepareKeyForVersion(String serverName, String application, String version) {
		setApplication(application);
		setApplicationKey(true);
		setVersion(version);
		setVersionKey(true);
	}


	public boolean isAvailable(String serveurName, String application, String version, String filename) {
		// Looks for an unreleased row, meaning one with an empty release date, for the same
		// application, version and file; the file is available only when no such row exists.
		initializeKey(false);
		prepareKeyForVersion(serveurName, application, version);
		setFileName(filename);
		setFileNameKey(true);
		setReleaseDate("");
		setReleaseDateKey(true);
		return !exists();
	}

	/**
	 * Returns the holder's user name upper-cased and trimmed, or null when no unreleased row is
	 * found. The read also loads that row into this object, which is what release later updates.
	 */
	public synchronized String heldBy(String serveurName, String application, String version, String filename) {
		initializeKey(false);
		prepareKeyForVersion(serveurName.toUpperCase(), application, version);
		setFileName(filename);
		setFileNameKey(true);
		setReleaseDate("");
		setReleaseDateKey(true);
		if (read()){
			return getUserName().toUpperCase().trim();
		}
		return null;
	}


	/**
	 * This proceeds only when the file is free. It builds a new row with a fresh id from the
	 * connector, upper-cased server and user names and the current time as the hold date. The
	 * release date is left empty so the row counts as held. If the file is not free, a message is
	 * added through MessageManager and false is returned.
	 */
	public boolean hold(String serveurName, String application, String version, String filename, String userName, String comment) {
		if (isAvailable(serveurName, application, version, filename)){
			setId(generateId());
			setFileName(filename);
			setServerName(serveurName.toUpperCase());
			setApplication(application);
			setVersion(version);
			setUserName(userName.toUpperCase());
			setComment(comment);
			setHoldDate(DateFormats.nativeFormat(new Date()));
			setReleaseDate("");
			return insert();
		}
		MessageManager.addMessage("HOLD ["+filename+"]", 8, "Token not available");
		return false;
	}


	/**
	 * Inserts a row whose hold and release dates are the same timestamp, so it is recorded as
	 * released at once with the action STA_ADD. Unlike hold, no message is added when the file is
	 * already held.
	 */
	public boolean markAsAdded(String serveurName, String application, String version, String filename, String userName) {
		if (isAvailable(serveurName, application, version, filename)){
			setId(generateId());
			setFileName(filename);
			setServerName(serveurName.toUpperCase());
			setApplication(application);
			setVersion(version);
			setUserName(userName.toUpperCase());
			setComment(comment);
			String d=DateFormats.nativeFormat(new Date());
			setHoldDate(d);
			setReleaseDate(d);
			setActionType(STA_ADD);
			return insert();
		}
		return false;
	}

	public boolean release(String serveurName, String application, String version, String filename, String userName, String comment, int actionType) {
		// heldBy has to run first because its read fills this object with the held row, and
		// update() then rewrites that row with the release date, comment and action. Example: if
		// the row is held by JDOE, the caller jdoe matches after upper-casing. A caller with
		// another name falls through to the StringTools.isEmpty check on the holder.
		String heldBy = heldBy(serveurName, application, version, filename);
		if (heldBy != null && heldBy.equals(userName.toUpperCase())){
			setReleaseDate(DateFormats.nativeFormat(new Date()));
			setComment(comment);
			setActionType(actionType);
			return update();
		}
		return StringTools.isEmpty(heldBy);
	}

	
	/**
	 * Releases whichever row this object currently holds, whoever the holder is, so it relies on
	 * an earlier read such as heldBy or loadFromFile.
	 */
	public boolean unlock(){
		setReleaseDate(DateFormats.nativeFormat(new Date()));
		setComment("");
		setActionType(STA_UNLOCK);
		return update();
	}
	
	
	public boolean unLock(String serveurName, String application, String version, String filename, String userName) {
		// Because this goes through release, it works only for the holder named by userName, and
		// it writes an empty comment.
		return release(serveurName, application, version, filename, userName, "", STA_UNLOCK);
	}

	/**
	 * Works like heldBy but also uses the user name as a key, taken as given and not upper-cased,
	 * so it loads only an unreleased row held by that user.
	 */
	public boolean loadFromFile(String serverName, String application, String version, String filename, String userName) {
		initializeKey(false);
		prepareKeyForVersion(serverName, application, version);
		setFileName(filename);
		setFileNameKey(true);
		setUserName(userName);
		setUserNameKey(true);
		setReleaseDate("");
		setReleaseDateKey(true);
		return read();
	}

	/**
	 * Reads the state already loaded instead of querying the connector: the result is true once a
	 * release date is set.
	 */
	public boolean isAvailable() {
		if (getReleaseDate().equals(""))
			return false;
		else
			return true;
	}

	

	/**
	 * initializeKey does not reset this flag.
	 */
	private boolean availableKey = false;

	public boolean isAvailableKey() {
		return availableKey;
	}

	public void setAvailableKey(boolean predicate) {
		availableKey = predicate;
	} 

	public String getActionText() {
		switch(getActionType()) {
			case STA_ADD :
				return Labels.resString("model.token.STA_ADD");
			case STA_UPDATE :
				return Labels.resString("model.token.STA_UPDATE");
			case STA_DELETE :
				return Labels.resString("model.token.STA_DELETE");
			case STA_RENAME :
				return Labels.resString("model.token.STA_RENAME");
			case STA_CANCEL :
				return Labels.resString("model.token.STA_CANCEL");
			case  STA_UNLOCK :
				return Labels.resString("model.token.STA_UNLOCK");
			case STA_CANCELTOKEN : 
				return Labels.resString("model.token.STA_CANCELTOKEN");
			case STA_REPLACEREVISION : 
				return Labels.resString("model.token.STA_REPLACEREVISION");
		}
		return "";
	}
}
