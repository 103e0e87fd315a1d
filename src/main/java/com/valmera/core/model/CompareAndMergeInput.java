/*
 * Pairs a component with the version it is merged from and the version it is merged into, for
 * compare-and-merge views. Components for each side are built and read lazily, once each.
 * setMerged(true) marks the entry as done in the target version's LSTMRG list on the host and
 * notifies listeners.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connection.ArcadConnection;

public class CompareAndMergeInput extends CoreEntity {
	
	protected Component baseComponent;
	
	protected Component fromComponent;
	protected Component toComponent;
	
	protected Version fromVersion;
	protected Version toVersion;
	
	/**
	 * Mirrors the list entry status "X" that CompareAndMergeInputs reads and setMerged writes.
	 */
	protected boolean isMerged;

	public CompareAndMergeInput(Component component, Version fromVersion, Version toVersion, boolean isMerged) {
		this.baseComponent = component;
		this.fromVersion = fromVersion;
		this.toVersion = toVersion;
		this.isMerged = isMerged;
	}

	@Override
	public String getLabel() {
		return "";
	}
	
	public String getMemberName()
	{
		return this.baseComponent.getName();
	}
	
	public String getComponentType(){
		return baseComponent.getSourceType();
	}
	
	public Version getFromVersion(){
		return fromVersion;
	}
	
	public Version getToVersion(){
		return toVersion;
	}
	
	public String getDescription()
	{
		return this.baseComponent.getDescription();
	}

	public String getComponentIconID()
	{
		return this.baseComponent.getIconID();
	}

	/**
	 * Setting false only updates the field; no host command runs.
	 */
	public void setMerged(boolean isMerged)
	{
		this.isMerged = isMerged;

		if (this.isMerged)
		{
			
			fromVersion.read();
			
			String updateStatus;
			// IFS entries use the full path, with single quotes doubled so it stays valid inside
			// the quoted IFSOBJ value. Other entries are named by the from-version library and
			// member.
			if(baseComponent.isIFSFile())
				updateStatus = String.format("ACHGLSTE OBJ(*IFS) IFSOBJ('%1$s') TYPE('%2$s') FROMLIST(%3$s/LSTMRG) STATUS(X)",
									baseComponent.getFullName().trim().replace("'", "''"),
									this.baseComponent.getSourceType(),
									this.toVersion.getVersionLibrary().trim());
			else
				updateStatus = String.format("ACHGLSTE OBJ(%1$s/%2$s) TYPE(%3$s) FROMLIST(%4$s/LSTMRG) STATUS(X)",
									this.fromVersion.getVersionLibrary().trim(),
									this.baseComponent.getName().trim(), 
									this.baseComponent.getSourceType().trim(),
									this.toVersion.getVersionLibrary().trim());
			
			// Listeners are told only when the host command reports success; the flag is already
			// set either way.
			if (ArcadConnection.getDefault().executeCommand(updateStatus, false, false))
			{
				fireEntityChanged();
			}
		}
	}

	public boolean isMerged()
	{
		return isMerged;
	}
	
	public Component getBaseComponent(){
		return baseComponent;
	}
	
	/**
	 * Built against the target version with the base member name and type and read once, then
	 * cached.
	 */
	public Component getToComponent(){
		if(toComponent == null)
		{
			toComponent = new Component(getToVersion(),getMemberName(),getComponentType(),"*");
			toComponent.read(false);
		}
		return toComponent;
	}
	
	/**
	 * Follows a rename or source type change recorded on the target component, so the from side is
	 * read under the new name and type. This also fills the toComponent cache.
	 */
	public Component getFromComponent(){
		if(fromComponent == null)
		{
			toComponent = getToComponent();
			String member = getMemberName();
			String type = getComponentType();
			if (toComponent.isRenamed() || toComponent.isSourceTypeChanged()) {
				member = toComponent.getNewObjectName();
				type = toComponent.getNewObjectType();
			}
			fromComponent = new Component(getFromVersion(),member,type,"*");
			fromComponent.read(false);
		}
		return fromComponent;
	}

	/**
	 * The copy shares the same component and version objects but not the lazily built components.
	 */
	@Override
	public IArcadCollectionItem duplicate(){
		return new CompareAndMergeInput(baseComponent, fromVersion, toVersion, isMerged);
	}
}
