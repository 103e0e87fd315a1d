/*
 * Eclipse-backed helper that ArcadCorePlugin's constructor installs into Utils. It answers file
 * locations from the plug-in and encoding from the workspace.
 */
package com.valmera.core;

import com.valmera.aev.core.tools.ArcadCoreUtilsHelper;

import org.eclipse.core.resources.ResourcesPlugin;

public class CoreUtilsHelper extends ArcadCoreUtilsHelper implements ICoreHelper {

	@Override
	public String getLibListFileName() {
		return ArcadCorePlugin.getLibListFileName();
	}
	
	@Override
	public String getBasedLocation() {
		return ArcadCorePlugin.getDefault().getStateLocation().toString();
	}

	@Override
	public String getCompliantFileName() {
		return ArcadCorePlugin.getCompliantFileName();
	}

	@Override
	public boolean isLib250() {
		// Always answers true.
		return true;
	}

	@Override
	public String getEncoding() {
		// Uses the workspace default encoding from ResourcesPlugin, not ArcadProperty's encoding.
		return ResourcesPlugin.getEncoding();
	}


}
