/*
 * Gives location and encoding settings to the whole process. Each static getter goes through the
 * single instance to its current helper, which setHelper can replace at any time and which
 * otherwise defaults on first use.
 */
package com.valmera.core;

/**
 * utils service: locations and encoding, given by the installed helper
 *
 */
public class Utils {
	/**
	 * Shared by every caller and created on the first getInstance call.
	 */
	private static Utils instance;

	protected ICoreHelper _helper = null;

	/**
	 * Created on first call. The helper defaults to DefaultCoreUtilsHelper until setHelper installs
	 * another.
	 */
	public static Utils getInstance(){
		if ( instance == null ) {
			instance = new Utils();
		}
		return instance;
	}

	public void setHelper(ICoreHelper helper){
		_helper = helper;
	}

	public ICoreHelper getHelper(){
		// A null helper, whether never set or set to null, is replaced by a new
		// DefaultCoreUtilsHelper, which is then kept.
		if ( _helper == null ) {
			_helper = new DefaultCoreUtilsHelper();
		}
		return _helper;
	}

	public static String getLibListFileName() {
		// Each static getter asks the helper current at call time, so a setHelper call takes
		// effect on the next call.
		return getInstance().getHelper().getLibListFileName();
	}

	public static String getBasedLocation() {
		return getInstance().getHelper().getBasedLocation();
	}

	public static String getCompliantFileName() {
		return getInstance().getHelper().getCompliantFileName();
	}

	public static String getEncoding() {
		return getInstance().getHelper().getEncoding();
	}

}
