/*
 * Holds the plain data of one library: number, code, name, id, description, localization and an
 * error flag. It serves as both an operational and an online library. The copy constructor, assign
 * and duplicate all move the same five fields. Id and the error flag are never copied between
 * instances.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Generic Entity Library that apply to Operations or OnLine library concepts.
 * 
 */
public class ArcadEntityLibrary extends CoreEntity implements IOperationalLibrary, IOnLineLibrary {

    private int number = 0;

    private String code = "";
    
    private String name = "";
    
    /**
     * Stays empty unless setId is called. No constructor and no assign copy it.
     */
    private String id = "";
    
    private String description = "";

    private int localization = 0;

    /**
     * Set only through setOnError. Copies do not carry it.
     */
    private boolean isOnError = false;

    public ArcadEntityLibrary() {
    }

    /**
     * Code and description stay empty with this constructor.
     */
    public ArcadEntityLibrary(int number, String name, int localization) {
    	this.localization = localization;
    	this.number = number;
    	this.name = name;
    }

    /**
     * Number and localization stay 0 with this constructor.
     */
    public ArcadEntityLibrary(String code, String name, String description) {
    	this.code = code;
    	this.description = description;
    	this.name = name;
    }
    
    /**
     * Copies code, description, localization, number and name. Id and the error flag keep their
     * defaults, "" and false.
     */
    public ArcadEntityLibrary(ArcadEntityLibrary theApplicationLibrary) {
    	this.code = theApplicationLibrary.code;
    	this.description = theApplicationLibrary.description;
    	this.localization = theApplicationLibrary.localization;
    	this.number = theApplicationLibrary.number;
    	this.name = theApplicationLibrary.name;
    }
    
    /**
     * Overwrites the same five fields as the copy constructor. This object's own id and error flag
     * are left unchanged.
     */
    public void assign(ArcadEntityLibrary theApplicationLibrary) {
    	this.code = theApplicationLibrary.code;
    	this.description = theApplicationLibrary.description;
    	this.localization = theApplicationLibrary.localization;
    	this.number = theApplicationLibrary.number;
    	this.name = theApplicationLibrary.name;
    }

    @Override
    public String getLabel() {
    	return this.name;
    }

    @Override
    public int getLocalization() {
    	return this.localization;
    }
    
    @Override
    public String getName() {
    	return this.name;
    }
    
    @Override
    public int getNumber() {
    	return this.number;
    }
    
    @Override
    public void setLocalization(int localization) {
    	this.localization = localization;
    }

    @Override
    public void setName(String name) {
    	this.name = name;
    }
    
    @Override
    public void setNumber(int number) {
    	this.number = number;
    }

	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean isOnError() {
		return this.isOnError;
	}

	@Override
	public void setOnError(boolean isOnError) {
		this.isOnError = isOnError;
	}

	@Override
	public IArcadCollectionItem duplicate() {
		// Built through assign, so the duplicate always has an empty id and a false error flag,
		// whatever the source held.
		ArcadEntityLibrary entityDuplicate = new ArcadEntityLibrary();
		entityDuplicate.assign(this);
		return entityDuplicate;
	}
}
