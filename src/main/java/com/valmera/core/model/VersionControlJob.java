/*
 * Wraps an IBM i job together with the version it belongs to, shown with a localized name, the
 * version's text as details and a fixed icon. Building the details needs a non-null version.
 */
package com.valmera.core.model;

import com.valmera.core.Labels;

public class VersionControlJob extends AbstractJob {
	protected Version version;

	public VersionControlJob(com.ibm.as400.access.Job j, Version v) {
		super(j, false);
		version = v;
	}
	
	public Version getVersion() {
		return version;
	}

	@Override
	public String getDisplayName() {
		return Labels.resString("version.control"); //$NON-NLS-1$
	}

	@Override
	public String getDisplayDetails() {
		return version.toString();
	}

	@Override
	public int getMaximumEndThreshold() {
		return 20;
	}

	@Override
	public String getIconID() {
		return "ICO_VERCHK"; //$NON-NLS-1$
	}

}
