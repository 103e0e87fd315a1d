/*
 * Holds a relational database's vendor, version, schema and catalog lists, plus the
 * AbstractDBLoader that Table and BaseTable reach through their schema to load columns and
 * constraints on demand. Label and name are built the same way from vendor and version.
 */
package com.valmera.core.model.db.sql;

import com.valmera.core.model.db.loader.AbstractDBLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *  Classe représentant une base de donnée relationnelle
 *
 */
public class Database extends SQLObject{

	/**
	 * Vendeur
	 */
	protected static final String VENDOR_EDEFAULT = null;

	/**
	 * Vendeur
	 */
	protected String vendor = VENDOR_EDEFAULT;

	/**
	 * Version
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * Version
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * Liste des schema disponible pour cette base de donnée
	 */
	protected List schemas = null;

	/**
	 * Liste des catalogue disponible pour cette base de donnée
	 */
	protected List catalogs = null;
	
	/**
	 * Stays null until set; while it is null, Table and BaseTable skip every load call, so their
	 * lists hold only what was added by hand.
	 */
	private AbstractDBLoader loader = null;

	/**
	 * String concatenation prints an unset field as "null", so with neither vendor nor version set
	 * this returns "null null".
	 */
	public String getLabel(){
		return  vendor + " " + version;
	}
	
	public String getName(){
		return vendor + " " + version;
	}
	
	public List getCatalogs() {
		return catalogs;
	}

	public void setCatalogs(List catalogs) {
		this.catalogs = catalogs;
	}

	/**
	 * Creates an empty list on first call so callers can add schemas without a null check;
	 * getCatalogs has no such fallback and can return null.
	 */
	public List getSchemas() {
		if(schemas == null){
		this.schemas = new ArrayList();	
		}
		return schemas;
	}

	public void setSchemas(List schemas) {
		this.schemas = schemas;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public AbstractDBLoader getLoader() {
		return loader;
	}

	public void setLoader(AbstractDBLoader loader) {
		this.loader = loader;
	}

	

}
