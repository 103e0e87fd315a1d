/*
 * Models one Deliver site: its identity, its network settings (SNA or TCP/IP), system details,
 * contacts, send options and install options, all kept as strings that start empty. The network
 * type decides several derived values: isTCPIPNetwork checks it against the TCP/IP list,
 * getSystemName picks the TCP or SNA host field from it, and getTcpPort falls back to a per-type
 * default port. Persistence (insert, exists, read, update, delete) passes the site itself to the
 * Deliver connector, which is fetched lazily from the shared container on first use. duplicate and
 * assignTo copy every field through the getters, so derived values are copied as resolved.
 */
package com.valmera.core.deliver.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.deliver.connectors.DeliverConnector;
import com.valmera.core.model.CoreEntity;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Représente un site.
 * 
 */
public class Site extends CoreEntity {

	/**
	 * Every string field starts as "" rather than null, so the getters and the equals calls in
	 * getTcpPort and getDefaultTCPPort work on a new instance; a setter given null makes those
	 * calls throw NullPointerException.
	 */
	private String identifier="";
	private String description="";
	private String networkType = "";
	private String snaRemoteSite = "";
	private String snaRemoteUser = "";
	private String snaAddress = "";
	private String snaLocalSite = "";
	private String snaMode = "";
	private String snaRemoteNetworkId = "";
	private String tcpSystem = "";
	private String tcpPort = "";
	private String login = "";
	private String password = "";
	private String systemSerialNumber = "";
	private String systemModel = "";
	private String systemVersion = "";
	private String systemLangage = "";
	private String systemArcadVersion = "";
	private String contactLocalManager = "";
	private String contactTel1 = "";
	private String contactTel2 = "";
	private String sendSource = "";
	private String sendMainMode = "";
	private String sendMainDensity = "";
	private String sendSecondaryMode = "";
	private String sendSecondaryDensity = "";
	private String installTime = "";
	private String installLibrary = "";
	private String mailRecipient = "";
	private String mailAddress = "";

	// Identifiant des différents types de réseau SNA ou TCPIP utilisables par Deliver
	public static final String NETWORK_TYPE_SNADS="*SNADS";
	/**
	 * These type codes are compared with equals, which is exact and case-sensitive, so "*ftp"
	 * matches none of them and is treated as a non-TCP/IP network.
	 */
	public static final String NETWORK_TYPE_FTP="*FTP";
	public static final String NETWORK_TYPE_SFTP="*SFTP";
	public static final String NETWORK_TYPE_ARCAD="*ARCAD";
	
	// Listes des valeurs de types de réseaux utilisables par Deliver
	private static final List<String> NETWORK_TCPIP=Arrays.asList(new String[]{NETWORK_TYPE_FTP,NETWORK_TYPE_SFTP,NETWORK_TYPE_ARCAD});
	protected static final List<String> NETWORK_NATIVES=Arrays.asList(new String[]{NETWORK_TYPE_SNADS});
	private static final List<String> NETWORK_TYPES=Arrays.asList(new String[]{NETWORK_TYPE_SNADS,NETWORK_TYPE_FTP,NETWORK_TYPE_SFTP,NETWORK_TYPE_ARCAD});

	// Nom de l'instance Arcad par défaut : *DFT
	private String systemArcadInstance="*DFT";

	public String getSystemArcadInstance() {
		return systemArcadInstance;
	}

	public void setSystemArcadInstance(String systemArcadInstance) {
		this.systemArcadInstance = systemArcadInstance;
	}

	/**
	 * Crée une instance vide.
	 */
	public Site() {
	}
	
	/**
	 * Instance par défaut.
	 * @param identifier
	 */
	public Site(String identifier) {
		this();
		
		this.identifier=identifier;
	}
	
	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getIconID(){
		return "ICO_SITE";
	}
	
	/**
	 * The connector is resolved on first call and then kept, so a connector set beforehand through
	 * setConnector takes precedence over the container's Deliver connector.
	 */
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getDeliverConnector());		
		return super.getConnector();
	}

	public boolean insert(){
		// The cast requires the connector to be a DeliverConnector; any other connector set on
		// this site makes each persistence method throw ClassCastException. The boolean result
		// comes straight from the connector.
		return ((DeliverConnector)getConnector()).insert(this);
	}
	
	public boolean exists(){
		return ((DeliverConnector)getConnector()).exists(this);
	}

	@Override
	protected boolean doRead(){
		return ((DeliverConnector)getConnector()).read(this);
	}
	
	public boolean update(){
		return ((DeliverConnector)getConnector()).update(this);
	}
	
	public boolean delete(){
		return ((DeliverConnector)getConnector()).delete(this);
	}
	
	
	@Override
	public IArcadCollectionItem duplicate() {
		// The clone starts from the empty constructor and receives every field through assignTo,
		// so it shares no mutable state with this site beyond the string references.
		Site clone = new Site();
		assignTo(clone);
		return clone;
	}
	
	/**
	 * Values are read through the getters, not the fields, so derived values are copied in
	 * resolved form. For example, a *FTP site with tcpPort "" hands "21" to the copy, which then
	 * stores "21" and no longer follows the default if its network type is later changed to *SFTP.
	 * getIconID is the overridden constant here.
	 */
	public void assignTo(Site s) {
		s.setLevel(getLevel());
		s.setIconID(getIconID());
		s.setTag(getTag());
		s.setIdentifier(getIdentifier());
		s.setDescription(getDescription());
		s.setNetworkType(getNetworkType());
		s.setSnaRemoteSite(getSnaRemoteSite());
		s.setSnaRemoteUser(getSnaRemoteUser());
		s.setSnaAddress(getSnaAddress());
		s.setSnaLocalSite(getSnaLocalSite());
		s.setSnaMode(getSnaMode());
		s.setSnaRemoteNetworkId(getSnaRemoteNetworkId());
		s.setTcpSystem(getTcpSystem());
		s.setLogin(getLogin());
		s.setPassword(getPassword());
		s.setSystemSerialNumber(getSystemSerialNumber());
		s.setSystemModel(getSystemModel());
		s.setSystemVersion(getSystemVersion());
		s.setSystemLangage(getSystemLangage());
		s.setSystemArcadVersion(getSystemArcadVersion());
		s.setContactLocalManager(getContactLocalManager());
		s.setContactTel1(getContactTel1());
		s.setContactTel2(getContactTel2());
		s.setSendSource(getSendSource());
		s.setSendMainMode(getSendMainMode());
		s.setSendMainDensity(getSendMainDensity());
		s.setSendSecondaryMode(getSendSecondaryMode());
		s.setSendSecondaryDensity(getSendSecondaryDensity());
		s.setInstallTime(getInstallTime());
		s.setInstallLibrary(getInstallLibrary());
		s.setMailRecipient(getMailRecipient());
		s.setMailAddress(getMailAddress());
		s.setSystemArcadInstance(getSystemArcadInstance());
		s.setTcpPort(getTcpPort());
	}

	/**
	 * Does nothing and reports success.
	 */
	public boolean doAfterInserting() {
		return true;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSystemModel() {
		return systemModel;
	}

	public void setSystemModel(String systemModel) {
		this.systemModel = systemModel;
	}

	public String getSystemSerialNumber() {
		return systemSerialNumber;
	}

	public void setSystemSerialNumber(String systemSerialNumber) {
		this.systemSerialNumber = systemSerialNumber;
	}

	public String getContactLocalManager() {
		return contactLocalManager;
	}

	public void setContactLocalManager(String contactLocalManager) {
		this.contactLocalManager = contactLocalManager;
	}

	public String getContactTel1() {
		return contactTel1;
	}

	public void setContactTel1(String contactTel1) {
		this.contactTel1 = contactTel1;
	}

	public String getContactTel2() {
		return contactTel2;
	}

	public void setContactTel2(String contactTel2) {
		this.contactTel2 = contactTel2;
	}

	public String getInstallLibrary() {
		return installLibrary;
	}

	public void setInstallLibrary(String installLibrary) {
		this.installLibrary = installLibrary;
	}

	public String getInstallTime() {
		return installTime;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}	

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getMailRecipient() {
		return mailRecipient;
	}

	public void setMailRecipient(String mailRecipient) {
		this.mailRecipient = mailRecipient;
	}

	public String getNetworkType() {
		return networkType;
	}
	
	/**
	 * Example: *SFTP is in the TCP/IP list and gives true; *SNADS or an empty network type gives
	 * false.
	 */
	public boolean isTCPIPNetwork(){
		return getNetworkTcpip().contains(getNetworkType());
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSendMainDensity() {
		return sendMainDensity;
	}

	public void setSendMainDensity(String sendMainDensity) {
		this.sendMainDensity = sendMainDensity;
	}

	public String getSendMainMode() {
		return sendMainMode;
	}

	public void setSendMainMode(String sendMainMode) {
		this.sendMainMode = sendMainMode;
	}

	public String getSendSecondaryDensity() {
		return sendSecondaryDensity;
	}

	public void setSendSecondaryDensity(String sendSecondaryDensity) {
		this.sendSecondaryDensity = sendSecondaryDensity;
	}

	public String getSendSecondaryMode() {
		return sendSecondaryMode;
	}

	public void setSendSecondaryMode(String sendSecondaryMode) {
		this.sendSecondaryMode = sendSecondaryMode;
	}

	public String getSendSource() {
		return sendSource;
	}

	public void setSendSource(String sendSource) {
		this.sendSource = sendSource;
	}

	public String getSnaAddress() {
		return snaAddress;
	}

	public void setSnaAddress(String snaAddress) {
		this.snaAddress = snaAddress;
	}

	public String getSnaLocalSite() {
		return snaLocalSite;
	}

	public void setSnaLocalSite(String snaLocalSite) {
		this.snaLocalSite = snaLocalSite;
	}

	public String getSnaMode() {
		return snaMode;
	}

	public void setSnaMode(String snaMode) {
		this.snaMode = snaMode;
	}

	public String getSnaRemoteNetworkId() {
		return snaRemoteNetworkId;
	}

	public void setSnaRemoteNetworkId(String snaRemoteNetworkId) {
		this.snaRemoteNetworkId = snaRemoteNetworkId;
	}

	public String getSnaRemoteSite() {
		return snaRemoteSite;
	}

	public void setSnaRemoteSite(String snaRemoteSite) {
		this.snaRemoteSite = snaRemoteSite;
	}

	public String getSnaRemoteUser() {
		return snaRemoteUser;
	}

	public void setSnaRemoteUser(String snaRemoteUser) {
		this.snaRemoteUser = snaRemoteUser;
	}

	public String getSystemArcadVersion() {
		return systemArcadVersion;
	}

	public void setSystemArcadVersion(String systemArcadVersion) {
		this.systemArcadVersion = systemArcadVersion;
	}

	public String getSystemLangage() {
		return systemLangage;
	}

	public void setSystemLangage(String systemLangage) {
		this.systemLangage = systemLangage;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getTcpSystem() {
		return tcpSystem;
	}

	public void setTcpSystem(String tcpSystem) {
		this.tcpSystem = tcpSystem;
	}
	
	/**
	 * An empty value and "0" both count as unset. Example: networkType *SFTP with tcpPort "0"
	 * returns "22"; with tcpPort "4000" it returns "4000" whatever the type.
	 */
	public String getTcpPort() {
		if (tcpPort.equals("0") || tcpPort.equals("")) //$NON-NLS-1$ //$NON-NLS-2$
			return getDefaultTCPPort();
		return tcpPort;
	}

	/**
	 * Defaults by network type: *FTP gives "21", *SFTP gives "22", *ARCAD gives "8230", and any
	 * other type, including *SNADS or "", gives "0".
	 */
	protected String getDefaultTCPPort() {
		if (networkType.equals(NETWORK_TYPE_FTP))
			return "21"; //$NON-NLS-1$
		if (networkType.equals(NETWORK_TYPE_SFTP))
			return "22"; //$NON-NLS-1$
		if (networkType.equals(NETWORK_TYPE_ARCAD))
			return "8230"; //$NON-NLS-1$
		return "0"; //$NON-NLS-1$
	}
	
	public void setTcpPort(String tcpPort) {
		this.tcpPort = tcpPort;
	}
	
	/**
	 * Any network type outside the TCP/IP list, including an empty or unknown one, falls through
	 * to the SNA remote site name.
	 */
	public String getSystemName(){
		if (isTCPIPNetwork() )
			return tcpSystem;
		else
			return snaRemoteSite;
				
	}
	
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		// Two sites match when their identifiers are equal ignoring case, so "paris" and "PARIS"
		// count as the same item; other field values are not compared, and any item that is not a
		// Site never matches.
		if (item instanceof Site) {
			return ((Site) item).getIdentifier().equalsIgnoreCase(
					getIdentifier());
		}
		return false;
	}

	/**
	 * Liste des identifiants de type de réseau de connexion TCP/IP
	 * @return
	 */
	public static List<String> getNetworkTcpip() {
		return NETWORK_TCPIP;
	}

	/**
	 * Liste des identifiants de tous les types de réseaux de connexion possibles pour un site
	 * @return
	 */
	public static List<String> getNetworkTypes() {
		return NETWORK_TYPES;
	}

}
