/*
 * Builds one compare-and-merge input for each entry of the LSTMRG object list in a version's
 * library. The constructor taking a version populates at once. The no-argument constructor needs
 * setVersion and then populate.
 */
package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

public class CompareAndMergeInputs extends CoreCollection {

	protected Version version;
	static protected String LIST_MERGE = "LSTMRG";

	public CompareAndMergeInputs()
	{
		super();
	}

	public CompareAndMergeInputs(Version version)
	{
		super();

		setVersion(version);
		populate();
	}

	public void setVersion(Version version)
	{
		this.version = version;
	}

	/**
	 * Clears first, so a missing merge list leaves the collection empty; with no version set it
	 * does nothing.
	 */
	public void populate()
	{
		if (version != null)
		{
			clear();

			ObjectList mergeList = new ObjectList(version.getVersionLibrary(), LIST_MERGE);

			if (mergeList.exists())
			{
				mergeList.populate();
				loadInputsFromList(mergeList);
			}
		}
	}

	protected void loadInputsFromList(ObjectList mergeList)
	{
		// A copy of the version with version number "*NONE" and interrogation level set to the
		// real version number is used to read each component.
		Version referenceVersion = new Version(version);
		referenceVersion.setVersionNumber("*NONE");
		referenceVersion.setInterrogationLevel(version.getVersionNumber());

		for (Object entry : mergeList.getList())
		{
			// Every list item is cast to ListEntry, so any other item type throws
			// ClassCastException.
			ListEntry listEntry = (ListEntry) entry;
			String memberName = listEntry.getName();
			String componentType = listEntry.getType();

			// The from version comes from the entry's own version number, within the same
			// application and environment; the target is always this collection's version.
			Version fromVersion = new Version(version.getLinkedApplication().getCode(), version.getLinkedEnvironment().getId(), listEntry.getVersionNumber());
			
			Component component = new Component(referenceVersion,memberName,componentType,"*");
			component.read(false);
			// IFS components take their full path from the list entry.
			if (component.isIFSFile()) {
				component.setFullName(listEntry.getIfsFullName());
			}
			
			addItem(new CompareAndMergeInput(component, fromVersion, version, listEntry.getStatus().equalsIgnoreCase("X")));
		}
	}
}
