/*
 * Holds a mode as a nullable Integer, with constants for the with-SCM and without-SCM values.
 */
package com.valmera.core;

public class ArcadMode {
	public static final Integer ARCAD_WITH_SCM = 1;
	public static final Integer ARCAD_WITHOUT_SCM = 2;	
	private Integer mode = null;
	
	public void setMode(Integer mode){
		this.mode = mode;
	}
	public Integer getMode(){
		return mode;
	}
	public int getModeAsInt(){
		// Throws NullPointerException if setMode has never been called or was given null.
		return mode.intValue();
	}
}
