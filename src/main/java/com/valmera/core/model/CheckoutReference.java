/*
 * Describes where a checkout points in one of four styles: source file, ILE, object or IFS. Each
 * factory sets the type and only the fields that style uses. The other fields keep their
 * empty-string defaults, so callers should read the fields that match getType.
 */
package com.valmera.core.model;

public class CheckoutReference {
	/**
	 * These four int codes are the only values the factories store; setType itself accepts any
	 * int.
	 */
	public static final int REFSTYLE_SRC = 0;
	public static final int REFSTYLE_ILE = 1;
	public static final int REFSTYLE_OBJ = 2;
	public static final int REFSTYLE_IFS = 3;
	
	private String library = "";
	private String sourceFile = "";
	private String ifsFileName = "";
	/**
	 * A new instance counts as a source reference until setType changes it.
	 */
	private int type = REFSTYLE_SRC;
	
	public static CheckoutReference createSourceReference(String library, String srcFile){
		CheckoutReference ckr = new CheckoutReference();
		ckr.setType(REFSTYLE_SRC);
		ckr.setLibrary(library);
		ckr.setSourceFile(srcFile);
		return ckr;
	}
	
	public static CheckoutReference createILEReference(String library){
		CheckoutReference ckr = new CheckoutReference();
		ckr.setType(REFSTYLE_ILE);
		ckr.setLibrary(library);
		return ckr;
	}
	
	public static CheckoutReference createObjectReference(String library){
		CheckoutReference ckr = new CheckoutReference();
		ckr.setType(REFSTYLE_OBJ);
		ckr.setLibrary(library);
		return ckr;
	}
	
	/**
	 * Only the IFS style uses ifsFileName; library and sourceFile stay empty here.
	 */
	public static CheckoutReference createIFSReference(String ifsFileName){
		CheckoutReference ckr = new CheckoutReference();
		ckr.setType(REFSTYLE_IFS);
		ckr.setIfsFileName(ifsFileName);
		return ckr;
	}

	public String getIfsFileName() {
		return ifsFileName;
	}

	public String getLibrary() {
		return library;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public int getType() {
		return type;
	}

	public void setIfsFileName(String ifsFileName) {
		this.ifsFileName = ifsFileName;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public void setType(int type) {
		this.type = type;
	}
}
