/*
 * Collection of compilation types whose loading and edits all go through a
 * CompilationTypeConnector. The populate methods fill this collection, while check, insert, update
 * and delete pass a single CompilationType on and return the connector's boolean.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.CompilationTypeConnector;

import java.util.List;

/**
 * A collection of CompilationTypes.
 * A Connector must be passed as parameter or a connector must be set with the setConnector method.
 *
 */
public class CompilationTypes extends ArcadConnectedCollection{

	public CompilationTypes() {
		super();
	}
	
	/**
	 * return a valid Connector if Connector has not been set.
	 */
	@Override
	public ArcadConnector getConnector() {
		// On the first call the container's connector is stored, so later calls reuse it unless
		// setConnector replaces it.
		if (super.getConnector() == null)
			super.setConnector( ArcadConnectorContainer.getCompilationTypeConnector());
		return super.getConnector();
	}
	
	public boolean populate(){
		// The cast requires any connector set by hand to be a CompilationTypeConnector, or a
		// ClassCastException is thrown.
		return ((CompilationTypeConnector)getConnector()).getCompilationTypes(this);
	}

	public boolean populateFromSearchParameters(CompilationTypeSearchParameters params){
		return ((CompilationTypeConnector)getConnector()).getCompilationTypes(this, params);
	}

	public boolean check(CompilationType compilType, String ctlVal){
		return ((CompilationTypeConnector)getConnector()).check(compilType, ctlVal);
	}

	public boolean insert(CompilationType compilType){
		return ((CompilationTypeConnector)getConnector()).insert(compilType);
	}
	
	public boolean update(CompilationType compilType){
		return ((CompilationTypeConnector)getConnector()).update(compilType);
	}
	
	public boolean delete(CompilationType compilType){
		return ((CompilationTypeConnector)getConnector()).delete(compilType);
	}
	
	public String[] getCompilationTypesNameArray(){
		List items = getList();
		// Sized to the whole list, so slots past the last CompilationType stay null: 3 items with
		// one non-type leave the last slot null.
		String[] compTypes = new String[items.size()];
		int i = 0;
		for(Object object : items){
			if (object instanceof CompilationType){
				compTypes[i++] = ((CompilationType)object).getType();
			}
		}
		return compTypes;
	}
}
