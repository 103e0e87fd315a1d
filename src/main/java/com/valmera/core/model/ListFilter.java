package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.FilterConnector;

import java.util.ArrayList;

public class ListFilter extends CoreEntity {

	protected String filterName;
	protected String description;
	protected String selectionQuery;
	protected String selectionVersion;
	protected ArrayList<String> displayedFields;
	protected ArrayList<String> fieldsCutomNames;
	protected ArrayList<String> orderFields;
	protected ArrayList<String> orderSorts;
	protected boolean ignoreCase;
	protected boolean loaded;

	/**
	 * Constructor.
	 * 
	 * @param fName
	 *            The filter name
	 * @param descrip
	 *            The filter description
	 * @param immediateLoad
	 *            True to load the filter content immediately
	 */
	public ListFilter(String fName, String descrip, boolean immediateLoad) {
		// fName must not be null. Only the name is trimmed; the description is kept as given.
		filterName = fName.trim();
		description = descrip;
		orderFields = new ArrayList<String>();
		orderSorts  = new ArrayList<String>();
		displayedFields  = new ArrayList<String>();
		fieldsCutomNames = new ArrayList<String>();
		if (immediateLoad) {
			loadFilter();
		}
	}

	public void loadFilter() {
		if (! this.loaded) {
			// loaded turns true only when the connector reports success. A failed load is
			// therefore retried on the next call, while a successful one is never repeated.
			this.loaded = FilterConnector.getInstance().loadFilterContent(this);
		}
	}
	
	/**
	 * @return The string containing the filter name and the filter description.
	 */
	@Override
	public String getLabel() {
		if (StringTools.isEmpty(description)) {
			return filterName;
		} else {
			// e.g. "Sources" and "SRCFLT" give "Sources (SRCFLT)". An empty or null description
			// shows the name alone.
			return description + " (" + filterName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * @return The filter's name.
	 */
	public String getFilterName() {
		return filterName;
	}

	/**
	 * @return The description about the filter.
	 */
	public String getDescription() {
		return description;
	}

	
	
	/**
	 * 
	 * @param selectionQueryXML, the XML arcad Command containing the selection of the filter
	 */
	public void setXMLSelectionQuery(String selectionQueryXML) {
		ArcadXMLCommand arcadXMLCommand = new ArcadXMLCommand(selectionQueryXML);
		this.selectionQuery = arcadXMLCommand.getCommandValue();
		this.selectionVersion = arcadXMLCommand.getArcadVersion();
		
	}
	
	/**
	 * Returns the XML selectionQuery that has to be sent to the server
	 * 
	 * @return, the selection query
	 */
	public String getSelectionQuery() {
		return selectionQuery;
	}

	/**
	 * 
	 * This method associates to the filter its alphabetical order field, and the order (ASC or DESC) of the field
	 * 
	 * @param aField, the name of the field to order
	 * @param anOrder , the order of the field
	 */
	public void addOrder(String aField, String anOrder) {
		// orderFields and orderSorts are parallel lists: entry i of one belongs with entry i of
		// the other, so they must only grow together.
		orderFields.add(aField);
		orderSorts.add(anOrder);
	}
	
	/**
	 * 
	 * This method adds to the filter a field that have to be displayed in the table of the view list
	 * 
	 * @param aField, the name of the field to display
	 * @param aCustomName, custom name of the field to display
	 */
	public void addDisplayedField(String aField, String aCustomName) {
		displayedFields.add(aField);
		// aCustomName must not be null, and it is kept at the same index as its field in
		// displayedFields. Names over 15 characters get a space after the 15th, e.g.
		// "ApplicationCodeName" becomes "ApplicationCode Name". The first 15 characters are
		// trimmed at both ends before the space is added.
		if (aCustomName.length() > 15){
			// Insert a blank after the first 15 characters
			aCustomName = aCustomName.substring(0 ,15).trim()+" "+aCustomName.substring(15); //$NON-NLS-1$
		}
		fieldsCutomNames.add(aCustomName);
	}
	
	/**
	 * @return the list of fields that have to be displayed for the filter
	 */
	public ArrayList<String> getDisplayedFields(){
		return displayedFields;
	} 
	
	/**
	 * @return the list of the fields customNames
	 */
	public ArrayList<String> getFieldsCutomNames(){
		return fieldsCutomNames;
	}
	
	/**
	 * Returns the "Order By" clause built from the order fields of the filter,
	 * to be added to the query.
	 * 
	 * @return The order by string.
	 */
	public String getOrderByString() {
		// With no order fields this returns "Order By " alone, so test hasOrdering first. Orders
		// ("NAME","ASC") then ("DATE","DESC") give "Order By NAME ASC, DATE DESC".
		String trt = "Order By "; //$NON-NLS-1$
		String sep = ""; //$NON-NLS-1$
		for (int i = 0; i < orderFields.size(); i++) {
			trt = trt + sep + orderFields.get(i) + " " + orderSorts.get(i); //$NON-NLS-1$
			sep = ", "; //$NON-NLS-1$
		}
		return trt;
	}
	public boolean hasOrdering() {
		return !orderFields.isEmpty() ;
	}

	public boolean hasSelectionQuery() {
		return ! StringTools.isEmpty(selectionQuery);
	}

	/**
	 * If true the value are not case Sensitive.
	 * 
	 * @param ignoreCase the default value of the Ignore Case flag.
	 */
	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	/**
	 * If true the value are not case Sensitive.
	 * 
	 * @return The default value of the Ignore Case flag.
	 */
	public boolean isIgnoreCase() {
		return ignoreCase;
	}
}
