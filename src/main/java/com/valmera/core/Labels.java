/*
 * Lazily created singleton that forwards static label lookups to a replaceable ICoreHelperLabel.
 * It creates a DefaultLabelsHelper the first time a helper is needed if none was set.
 */
package com.valmera.core;

/**
 * labels service 
 *
 */
public class Labels {
	private static Labels instance;
	
	protected ICoreHelperLabel _helper = null;
	
	public static Labels getInstance(){
		if ( instance == null ) {
			instance = new Labels();
		}
		return instance;
	}

	public void setHelper(ICoreHelperLabel helper){
		_helper = helper;
	}
	
	public ICoreHelperLabel getHelper(){
		if ( _helper == null ) {
			_helper = new DefaultLabelsHelper();
		}
		return _helper;
	}
	
	public static String resString(String res) {
		// The varargs call passes an empty parameter array to the helper.
		return getInstance().getHelper().resString(res);
	}

	public static String resString(String res, Object... parameters) {
		return getInstance().getHelper().resString(res, parameters);
	}


}
