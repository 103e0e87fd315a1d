/*
 * Single shared collection of component type to class code pairs, filled once through the
 * MiscConnector when the class loads. The static IsProgram, IsFile and IsOther checks scan it for
 * the first entry whose type equals the given one and compare its class code with "P", "F" or "".
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MiscConnector;

/**
 * A collection of ComponentClasses.
 * use the default connector (a MiscConnector ) 
 *
 */
public class ComponentClasses extends ArcadConnectedCollection {

	/**
	 * Built eagerly, so the connector call in populate runs during class initialization.
	 */
	private static ComponentClasses instance = new ComponentClasses();

	private ComponentClasses(){
		this.populate();
	}

	public void add(ComponentClass c){
		super.addItem(c);
		// Items added later share this collection's connector.
		c.setConnector(getConnector());
	}

	public void insert(int index, ComponentClass c){
		super.insert(index, c);
		c.setConnector(getConnector());
	}

	/**
	 * if Connector has not been set return a default Connector.
	 */
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector( ArcadConnectorContainer.getMiscConnector());
		return super.getConnector();
	}

	public boolean populate(){
		return ((MiscConnector)getConnector()).getComponentClasses(this,true);
	}


	public static ComponentClasses getInstance() {
		return instance;
	}

	/**
	 * A type missing from the list counts as a program: the loop finds no match and returns true.
	 */
	public static boolean IsProgram(String componentType){
		for (int  i= 0; i < ComponentClasses.getInstance().count(); i++) {
			ComponentClass c = ((ComponentClass)getInstance().items(i));
			if (c.getComponentType().equals(componentType))
				return "P".equals(c.getComponentClass());
		}
		return true;
	}

	/**
	 * A type missing from the list is not a file.
	 */
	public static boolean IsFile(String componentType){
		for (int  i= 0; i < ComponentClasses.getInstance().count(); i++) {
			ComponentClass c = ((ComponentClass)getInstance().items(i));
			if (c.getComponentType().equals(componentType))
				return "F".equals(c.getComponentClass());
		}
		return false;
	}

	/**
	 * Only an entry with an empty class code makes a type count as other; a missing entry returns
	 * false.
	 */
	public static boolean IsOther(String componentType){
		for (int  i= 0; i < ComponentClasses.getInstance().count(); i++) {
			ComponentClass c = ((ComponentClass)getInstance().items(i));
			if (c.getComponentType().equals(componentType))
				return "".equals(c.getComponentClass());
		}
		return false;
	}
}
