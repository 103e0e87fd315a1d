/*
 * Models one file pattern entry of a checkout group. Every read and write goes through the
 * checkout group connector, which is fetched lazily on first use. Each persistence method casts
 * the connector to CheckoutGroupConnector and passes this object, so the connector sees the
 * current id, pattern and parent.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.CheckoutGroupConnector;

public class CheckoutGroupDetail extends CoreEntity {
	
	private CheckoutGroup parentGroup	= null;
	private int id						= 0;
	private String filePattern			= null;
	
	public CheckoutGroupDetail(CheckoutGroup parent) {
		super();
		parentGroup = parent;
	}
	
	public String getLabel() {
		return null;
	}
	
	/**
	 * Installs the container's connector only when none is set, so a connector handed over by
	 * CheckoutGroupDetails.add is kept.
	 */
	public ArcadConnector getConnector()
	{
		if(super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getCheckoutGroupConnector());
		
		return super.getConnector();
	}

	public String getFilePattern() {
		return filePattern;
	}
	
	/**
	 * Throws a NullPointerException while parentGroup is null.
	 */
	public int getGroupId(){
		return parentGroup.getId();
	}

	public int getId() {
		return id;
	}

	public void setFilePattern(String filePattern) {
		this.filePattern = filePattern;
	}	

	public void setId(int id) {
		this.id = id;
	}

	public CheckoutGroup getParentGroup() {
		return parentGroup;
	}

	public void setParentGroup(CheckoutGroup parentGroup) {
		this.parentGroup = parentGroup;
	}
	
    protected boolean doRead()
    {
    	return ((CheckoutGroupConnector)getConnector()).read(this);
    }
    
	public boolean insert(){
		return ((CheckoutGroupConnector)getConnector()).insert(this);
	}
	
	public boolean update(){
		return ((CheckoutGroupConnector)getConnector()).update(this);
	}	
	
	/**
	 * Only returns the connector's new id; the caller must pass it to setId before insert.
	 */
	public int generateId(){
		return ((CheckoutGroupConnector)getConnector()).CheckoutGroupDetailGenerateId();
	}
	
	public boolean delete(){
		return ((CheckoutGroupConnector)getConnector()).delete(this);
	}
	
	/**
	 * Same delete as delete(), but returns false without calling the connector when no parent
	 * group is set.
	 */
	public boolean deleteFromGroup(){
		if(parentGroup != null){
			return ((CheckoutGroupConnector)getConnector()).delete(this);
		}
		else return false;
	}

	@Override
	public String getIconID() {
		return "ICO_CHKDTL";//$NON-NLS-1$
	}
}
