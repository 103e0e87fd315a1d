/*
 * Holds the seven filters of a version search as plain strings. Each starts from a special default
 * value that reset restores, and assignTo copies all of them to another instance.
 */
package com.valmera.core.model;

public class VersionSearchParameters {
	/**
	 * The defaults are "*ALL", except site "*USRPRF" and versionType "*ACT". They are repeated in
	 * reset, so a changed default must be changed in both places.
	 */
	private String application = "*ALL"; //$NON-NLS-1$
	private String envid = "*ALL"; //$NON-NLS-1$
	private String number = "*ALL"; //$NON-NLS-1$
	private String site = "*USRPRF"; //$NON-NLS-1$
	private String versionType = "*ACT"; //$NON-NLS-1$
	private String versionStatus = "*ALL"; //$NON-NLS-1$
	private String envType = "*ALL"; //$NON-NLS-1$
	
	public void reset() {
		application = "*ALL"; //$NON-NLS-1$
		envid = "*ALL"; //$NON-NLS-1$
		number = "*ALL"; //$NON-NLS-1$
		site = "*USRPRF"; //$NON-NLS-1$
		versionType = "*ACT"; //$NON-NLS-1$
		versionStatus = "*ALL"; //$NON-NLS-1$
		envType = "*ALL"; //$NON-NLS-1$
	}
	
	/**
	 * Copies every filter through the target's setters, overwriting all seven. A new field must be
	 * added here and in reset too.
	 */
	public void assignTo(VersionSearchParameters target) {
		target.setApplication(application);
		target.setEnvid(envid);
		target.setNumber(number);
		target.setSite(site);
		target.setVersionType(versionType);
		target.setVersionStatus(versionStatus);
		target.setEnvType(envType);
	}
	
	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getEnvid() {
		return envid;
	}

	public void setEnvid(String envid) {
		this.envid = envid;
	}

	public String getEnvType() {
		return envType;
	}

	public void setEnvType(String envType) {
		this.envType = envType;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public String getVersionStatus() {
		return versionStatus;
	}

	public void setVersionStatus(String versionStatus) {
		this.versionStatus = versionStatus;
	}
	
}
