package com.valmera.core.model;

/*
 * Interface pour definir les proprietes d'une bibliothèque du niveau online
 */
public interface IOnLineLibrary
{
	/**
	 * Values returned by getLocalization. Each one is paired with the matching *_LABEL constant
	 * below.
	 */
	public static final int USRLIB = 0;
	public static final int SYSLIB = 1;
	public static final int CURLIB = 2;
	public static final String USRLIB_LABEL = "USRLIB";
	public static final String SYSLIB_LABEL = "SYSLIB";
	public static final String CURLIB_LABEL = "CURLIB";

	/**
	 * Returns USRLIB, SYSLIB or CURLIB.
	 */
	public int getLocalization();

	/**
	 * get the library Name
	 * @return Name
	 */
	public String getName();

	/**
	 * get the library ID
	 * @return ID
	 */
	public String getId();

	/**
	 * get the library Number
	 * @return Number
	 */
	public int getNumber();

	/**
	 * set the library localization
	 * @param l
	 */
	public void setLocalization(int l);

	/**
	 * Set the name
	 * @param n
	 */
	public void setName(String n);

	/**
	 * set the id
	 * @param id
	 */
	public void setId(String id);

	/**
	 * set the number
	 * @param n
	 */
	public void setNumber(int n);

	/**
	 * is the library on error
	 * @return boolean
	 */
	public boolean isOnError();

	/**
	 * set the error flag
	 * @param e
	 */
	public void setOnError(boolean e);

}
