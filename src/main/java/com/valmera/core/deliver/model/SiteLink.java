/*
 * Models one Deliver record tying an application environment to a site: level 1 marks a link, and
 * any other level marks a distribution (a movement). The same object serves both cases, and delete
 * chooses the connector call from the level, while reading always uses the movement read. The
 * module list is created lazily; readModules refills it from the connector, and saveModules
 * replaces the stored modules with the current list. getLinkedVersion rebuilds a Version from the
 * application, envid and previousVersion strings each time it is called.
 */
package com.valmera.core.deliver.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.deliver.connectors.DeliverConnector;
import com.valmera.core.model.Application;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.Environment;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.FunctionalItems;
import com.valmera.core.model.IVersionLinked;
import com.valmera.core.model.Version;

public class SiteLink extends CoreEntity implements IVersionLinked {

	private String application = "";
	private String envid = "";
	private String siteId = "";
	private String previousVersion = "";
	private String description = "";
	private String sendType = "";
	private String sendDate = "";
	private String sendTime = "";
	/**
	 * Unlike the other send details this value is numeric, and it starts at 0.
	 */
	private double sendActualTime=0;
	private String sendUser = "";
	private String sendMode = "";
	private String sendDensity = "";
	private String sendJobName = "";
	private String sendJobUser = "";
	private String sendJobNumber = "";
	private String receiveJobName = "";
	private String receiveJobUser = "";
	private String receiveJobNumber = "";
	private String sendReceiveId = "";
	private String lastInstallationDate = "";
	private String lastInstallationTime = "";
	private String status = "";
	
	/**
	 * Starts as "*SEND" and replaceIfExists starts false; this class only stores and returns them.
	 */
	private String dateToUpdate="*SEND";
	private boolean replaceIfExists=false;
	
	/**
	 * Left null until getModules first runs, so code inside this class reaches the list through
	 * getModules rather than through the field.
	 */
	private FunctionalItems modules = null;
	
	/**
	 * Starts true; this class only stores and returns it.
	 */
	private boolean byApplication=true;
	
	public static final String TYPE_APP = "*APP";
	public static final String TYPE_CUM = "*CUM";
	public static final String TYPE_PTF = "*PTF";
	
    @Override
    public ArcadConnector getConnector() {
            // The connector is fetched lazily from the container on first use; one assigned
            // earlier, for example by SiteLinks.add, is kept instead.
            if (super.getConnector() == null)
                    super.setConnector(ArcadConnectorContainer
                                    .getDeliverConnector());
            return super.getConnector();
    }
	
    @Override
	public String getLabel() {
		return null;
	}
    
    public FunctionalItems getModules() {
            if (modules == null)
                    modules = new FunctionalItems();
            return modules;
    }
    
	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnvid() {
		return envid;
	}

	public void setEnvid(String envid) {
		this.envid = envid;
	}

	public String getLastInstallationDate() {
		return lastInstallationDate;
	}

	public void setLastInstallationDate(String lastInstallationDate) {
		this.lastInstallationDate = lastInstallationDate;
	}

	public String getLastInstallationTime() {
		return lastInstallationTime;
	}

	public void setLastInstallationTime(String lastInstallationTime) {
		this.lastInstallationTime = lastInstallationTime;
	}

	public String getPreviousVersion() {
		return previousVersion;
	}

	public void setPreviousVersion(String previousVersion) {
		this.previousVersion = previousVersion;
	}

	public String getReceiveJobName() {
		return receiveJobName;
	}

	public void setReceiveJobName(String receiveJobName) {
		this.receiveJobName = receiveJobName;
	}

	public String getReceiveJobNumber() {
		return receiveJobNumber;
	}

	public void setReceiveJobNumber(String receiveJobNumber) {
		this.receiveJobNumber = receiveJobNumber;
	}

	public String getReceiveJobUser() {
		return receiveJobUser;
	}

	public void setReceiveJobUser(String receiveJobUser) {
		this.receiveJobUser = receiveJobUser;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getSendDensity() {
		return sendDensity;
	}

	public void setSendDensity(String sendDensity) {
		this.sendDensity = sendDensity;
	}

	public String getSendJobName() {
		return sendJobName;
	}

	public void setSendJobName(String sendJobName) {
		this.sendJobName = sendJobName;
	}

	public String getSendJobNumber() {
		return sendJobNumber;
	}

	public void setSendJobNumber(String sendJobNumber) {
		this.sendJobNumber = sendJobNumber;
	}

	public String getSendJobUser() {
		return sendJobUser;
	}

	public void setSendJobUser(String sendJobUser) {
		this.sendJobUser = sendJobUser;
	}

	public String getSendMode() {
		return sendMode;
	}

	public void setSendMode(String sendMode) {
		this.sendMode = sendMode;
	}

	public String getSendReceiveId() {
		return sendReceiveId;
	}

	public void setSendReceiveId(String sendReceiveId) {
		this.sendReceiveId = sendReceiveId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getSendUser() {
		return sendUser;
	}

	public void setSendUser(String sendUser) {
		this.sendUser = sendUser;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Indique qu'il s'agit d'une liaison (vers un site).
	 * @return
	 */
	public boolean isLink(){
		// isLink and isDistribution are exact complements, so exactly one of them is true for any
		// level: 1 is a link, and 0, 2 or any other value is a distribution.
		if(getLevel()== 1)
			return true;
		else
			return false;
	}
	
	/**
	 * Indique qu'il s'agit d'une distribution.
	 * @return
	 */
	public boolean isDistribution(){
		if(getLevel() != 1)
			return true;
		else
			return false;
	}
	
	@Override
	public String getIconID(){
		return "ICO_SITELNK";
	}
	
	public boolean delete(){
		// Level 1 routes to deleteLink, and every other level routes to deleteMovement.
		if (isLink())
			return deleteLink();
		else
			return deleteMovement();
	}

	public boolean insertLink(){
		return ((DeliverConnector)getConnector()).insertLink(this);
	}
		
	public boolean deleteLink(){
		return ((DeliverConnector)getConnector()).deleteLink(this);
	}
	
	public boolean insertMovement(){
		return ((DeliverConnector)getConnector()).insertMovement(this);
	}
	
	public boolean deleteMovement(){
		return ((DeliverConnector)getConnector()).deleteMovement(this);
	}
		
	public boolean existsLink(){
		return ((DeliverConnector)getConnector()).existsLink(this);
	}
	
	@Override
	protected boolean doRead(){
		// Reading always goes through readMovement, whatever the level, unlike delete, which
		// branches on isLink.
		return ((DeliverConnector)getConnector()).readMovement(this);
	}

	public boolean updateText(){
		return ((DeliverConnector)getConnector()).updateText(this);
	}
	
	public boolean readModules(){
		// Clearing first stops modules already in memory from mixing with the ones the connector
		// loads; if the connector fails, the list stays empty.
		getModules().clear();
		return ((DeliverConnector)getConnector()).getModules(this);
	}
	
    /**
     * Sauvegarde les modules du lien.
     * Supprime les anciens et enregistre les nouveaux.
     * @return
     */  
    public boolean saveModules(){
            // The old modules are deleted before any insert. If that delete fails, nothing is
            // inserted and the method returns false.
            boolean res=((DeliverConnector)getConnector()).deleteLinkModule(this);
            if (res){
                    // Inserts run in list order and stop at the first failure. For example, with
                    // three modules where the second insert fails, the first stays saved, the
                    // third is not attempted, and the result is false. An empty list deletes the
                    // old modules and returns true.
                    for (int i=0;i<getModules().count();i++){
                            // Each item must be a FunctionalItem, or the cast throws
                            // ClassCastException; only its functional value is sent to the
                            // connector.
                            String module=((FunctionalItem)getModules().items(i)).getFunctionalValue();
                            boolean res2=((DeliverConnector)getConnector()).insertLinkModule(this,module);
                            if (!res2)
                                    return false;
                    }
                    return true;
            }
            return false;
    }

	public String getDateToUpdate() {
		return dateToUpdate;
	}

	public void setDateToUpdate(String dateToUpdate) {
		this.dateToUpdate = dateToUpdate;
	}

	public boolean isReplaceIfExists() {
		return replaceIfExists;
	}

	public void setReplaceIfExists(boolean replaceIfExists) {
		this.replaceIfExists = replaceIfExists;
	}

	public double getSendActualTime() {
		return sendActualTime;
	}

	public void setSendActualTime(double sendActualTime) {
		this.sendActualTime = sendActualTime;
	}

	/**
	 * Retourne la version liée au lien.
	 */
	@Override
	public Version getLinkedVersion() {
		// Without an application or a previous version there is nothing to build, so the method
		// returns null, and callers must handle that.
		if (application==null || application.equals("") || previousVersion == null || previousVersion.equals(""))
			return null;
		Application app=new Application(application);
		Environment env;
		// A null envid becomes "". For example, application "APP1", envid null and previousVersion
		// "01.00" give Version(Environment(Application("APP1"), ""), "01.00"). A new object chain
		// is built on each call.
		if (envid!=null)
			env=new Environment(app,envid);
		else
			env=new Environment(app,"");
		Version version=new Version(env,previousVersion);
		return version;
	}


	public boolean isByApplication() {
		return byApplication;
	}

	public void setByApplication(boolean byApplication) {
		this.byApplication = byApplication;
	}
	
	/**
	 * Retourne une copie limitée à la partie d'identification du lien.
	 */
	public SiteLink cloneIdentificationPart(){
		// Only application, envid, siteId, previousVersion and description are copied. Level,
		// connector, modules and send details are not, so the clone's isLink result depends on a
		// new entity's default level, and its connector is fetched lazily from the container.
		SiteLink clone = new SiteLink();
		clone.setApplication(application);
		clone.setEnvid(envid);
		clone.setSiteId(siteId);
		clone.setPreviousVersion(previousVersion);
		clone.setDescription(description);
		return clone;		
	}

}
