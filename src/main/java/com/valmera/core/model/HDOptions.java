package com.valmera.core.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;

public class HDOptions extends CoreEntity {

	/**
	 * These initializers run before the constructor body calls read(), so any values read replace
	 * these defaults instead of being overwritten by them.
	 */
	private boolean linkRequired = false;
	private String waitingIRStatus = "";
	private String progressIRStatus = "";
	private String waitingCRStatus = "";
	private String progressCRStatus = "";
	private String waitingMRStatus = "";
	private String progressMRStatus = "";
	private String waitingStatus = "";
	private String progressStatus = "";
	private String localSite = "";
	/**
	 * The prefixes default to "IR", "CR" and "MR"; those values stay in effect until read() or a
	 * setter replaces them.
	 */
	private String IRPrefix = "IR";
	private String CRPrefix = "CR";
	private String MRPrefix = "MR"; 
	private boolean externalId = false;

	/**
	 * This is built during class initialization, so the first access to HDOptions already performs
	 * a read through the HD connector.
	 */
	private final static HDOptions instance = new HDOptions();

	/**
	 * The constructor is private, so getDefault is the only way to reach the options.
	 */
	private HDOptions() {
		super();
		// read() runs once, inside the constructor; later changes to the stored options appear
		// only through another read or through the setters.
		read();
	}

	/**
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// This always returns an empty label.
		return ""; //$NON-NLS-1$
	}

	/**
	 * 
	 * @return the Default instance of HDOptions.
	 */
	public static HDOptions getDefault() {
		return instance;
	}

	/*
	 * (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getConnector()
	 */
	@Override
	public ArcadConnector getConnector() {
		// The HD connector is resolved on first use; with the eager singleton, that happens as
		// early as the read in the constructor.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getHDConnector());
		}
		return super.getConnector();
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#doRead()
	 */
	@Override
	protected boolean doRead() {
		// This assumes the connector is an HDConnector; anything else throws a ClassCastException.
		return ((HDConnector) this.getConnector()).options_read(this);
	}

	/**
	 * Return the link required flag.
	 * 
	 * @return the linked required Flag.
	 */
	public boolean isLinkRequired() {
		return linkRequired;
	}

	/**
	 * Return the local site.
	 * 
	 * @return the local site.
	 */
	public String getLocalSite() {
		return localSite;
	}

	/**
	 * Return the progress IR status.
	 * 
	 * @return the progress IR status.
	 */
	public String getProgressIRStatus() {
		return progressIRStatus;
	}

	/**
	 * Return the IR waiting status.
	 * 
	 * @return the waiting IR status.
	 */
	public String getWaitingIRStatus() {
		return waitingIRStatus;
	}

	/**
	 * Set the link required flag.
	 * 
	 * @param value the new flag value.
	 */
	public void setLinkRequired(boolean value) {
		linkRequired = value;
	}

	/**
	 * Set the local site.
	 * 
	 * @param value the local site to set.
	 */
	public void setLocalSite(String value) {
		localSite = value;
	}

	/**
	 * Set the progress IR status.
	 * 
	 * @param value the progress IR status to set.
	 */
	public void setProgressIRStatus(String value) {
		progressIRStatus = value;
	}

	/**
	 * Set the waiting IR status.
	 * 
	 * @param value the waiting IR status to set.
	 */
	public void setWaitingIRStatus(String value) {
		waitingIRStatus = value;
	}

	/**
	 * Return the waiting CR status.
	 *
	 * @return the waitingCRStatus
	 */
	public String getWaitingCRStatus() {
		return waitingCRStatus;
	}

	/**
	 * Set the waiting CR status.
	 *
	 * @param waitingCRStatus the waitingCRStatus to set
	 */
	public void setWaitingCRStatus(String waitingCRStatus) {
		this.waitingCRStatus = waitingCRStatus;
	}

	/**
	 * Return the progress CR status.
	 *
	 * @return the progressCRStatus
	 */
	public String getProgressCRStatus() {
		return progressCRStatus;
	}

	/**
	 * Set the progress CR status.
	 *
	 * @param progressCRStatus the progressCRStatus to set
	 */
	public void setProgressCRStatus(String progressCRStatus) {
		this.progressCRStatus = progressCRStatus;
	}

	/**
	 * Return the waiting MR status.
	 *
	 * @return the waitingMRStatus
	 */
	public String getWaitingMRStatus() {
		return waitingMRStatus;
	}

	/**
	 * Set the waiting MR status.
	 *
	 * @param waitingMRStatus the waitingMRStatus to set
	 */
	public void setWaitingMRStatus(String waitingMRStatus) {
		this.waitingMRStatus = waitingMRStatus;
	}

	/**
	 * Return the progress MR status.
	 *
	 * @return the progressMRStatus
	 */
	public String getProgressMRStatus() {
		return progressMRStatus;
	}

	/**
	 * Set the progress MR status.
	 *
	 * @param progressMRStatus the progressMRStatus to set
	 */
	public void setProgressMRStatus(String progressMRStatus) {
		this.progressMRStatus = progressMRStatus;
	}

	public String getWaitingStatus() {
		return waitingStatus;
	}

	public String getProgressStatus() {
		return progressStatus;
	}

	public void setProgressStatus(String progressStatus) {
		this.progressStatus = progressStatus;
	}

	public void setWaitingStatus(String waitingStatus) {
		this.waitingStatus = waitingStatus;
	}

	/**
	 * Return the IR prefix
	 *
	 * @return the IRPrefix
	 */
	public String getIRPrefix() {
		return IRPrefix;
	}

	/**
	 * Set the IR prefix
	 *
	 * @param prefix IRPrefix to set 
	 */
	public void setIRPrefix(String prefix) {
		IRPrefix = prefix;
	}

	/**
	 * Return the CR prefix
	 *
	 * @return the CRPrefix
	 */
	public String getCRPrefix() {
		return CRPrefix;
	}

	/**
	 * Set the CR prefix
	 *
	 * @param prefix CRPrefix to set 
	 */
	public void setCRPrefix(String prefix) {
		CRPrefix = prefix;
	}

	/**
	 * Return the MR prefix
	 *
	 * @return the MRPrefix
	 */
	public String getMRPrefix() {
		return MRPrefix;
	}

	/**
	 * Set the MR prefix
	 *
	 * @param prefix MRPrefix to set 
	 */
	public void setMRPrefix(String prefix) {
		MRPrefix = prefix;
	}

	/**
	 * Return the boolean value of the parameter useExternalId
	 * @return the value of useExternalId
	 */
	public boolean useExternalId() {
		return externalId;
	}

	/**
	 * Set the value of the parameter useExternalId
	 * @param useExternalId the value of useExternalId
	 */
	public void setUseExternalId(boolean useExternalId) {
		this.externalId = useExternalId;
	}
}
