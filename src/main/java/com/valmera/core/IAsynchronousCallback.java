/*
 * Callback told whether an asynchronous command execution succeeded.
 */
package com.valmera.core;

public interface IAsynchronousCallback {

	public void callBack(boolean executionSuccessfull);
	
}
