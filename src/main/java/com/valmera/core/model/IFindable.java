/*
 * Declares seven string getters that an implementing type must supply. It carries no behavior of
 * its own.
 */
package com.valmera.core.model;

public interface IFindable {

	public abstract String getName();

	public abstract String getType();

	public abstract String getAttribute();

	public abstract String getQualifier();

	public abstract String getDescription();

	public abstract String getApplication();

	public abstract String getNature();

}
