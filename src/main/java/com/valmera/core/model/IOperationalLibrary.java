package com.valmera.core.model;

/*
 * Interface pour connaitre les proprietes d'une bibliothèque operationnelle
 */

public interface IOperationalLibrary
{
	/**
	 * get the oper lib id.
	 * @return ID
	 */
	public String getId();

	/**
	 * Set the id.
	 * @param i
	 */
	public void setId(String i);

	/**
	 * get the name
	 * @return name
	 */
	public String getName();

	/**
	 * set the name.
	 * @param n
	 */
	public void setName(String n);

	/**
	 * get the code
	 * @return code
	 */
	public String getCode();

	/**
	 * set the code.
	 * @param c
	 */
	public void setCode(String c);

	/**
	 * get the descrition
	 * @return description
	 */
	public String getDescription();

	/**
	 * set the description.
	 * @param d
	 */
	public void setDescription(String d);

	/**
	 * is the library on error
	 * @return boolean
	 */
	public boolean isOnError();

	/**
	 * set the onerror.
	 * @param e
	 */
	public void setOnError(boolean e);
}
