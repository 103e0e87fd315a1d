/*
 * Loads and saves codifications of an application through the codification connector, which is
 * created lazily on first use. The populate methods fill this collection. Insert and update only
 * forward one codification to the connector and do not add it to this list.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.CodificationConnector;

import java.util.List;

public class Codifications extends ArcadConnectedCollection {

	@Override
	public ArcadConnector getConnector()
	{
		if(super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getCodificationConnector());
		
		return super.getConnector();
	}
	
	public boolean populateFromApplication(Application app) {
		return ((CodificationConnector)getConnector()).getCodifications(this,app);
	}

	/**
	 * Narrows the load to one source type and its ordinal.
	 */
	public boolean populateFromApplicationAndSourceType(Application app, String srcType, int ordSrcType) {
		return ((CodificationConnector)getConnector()).getCodifications(this, app, srcType, ordSrcType);
	}
	
	public boolean insertCodification(Application app, Codification codif) {
		return ((CodificationConnector)getConnector()).insertCodification(app, codif);
	}
	
	public boolean updateCodification(Application app, Codification codif) {
		return ((CodificationConnector)getConnector()).updateCodification(app, codif);
	}
	
	/**
	 * The array is sized to the whole list, but only Codification items fill slots. For example, a
	 * list of three items with one foreign object gives two names followed by a null.
	 */
	public String[] getCodificationsNameArray(){
		List l = getList();
		String[] rt = new String[l.size()];
		int i = 0;
		for(Object obj : l){
			if(obj instanceof Codification){
				Codification cn = (Codification)obj;
				rt[i++] = cn.getCodification();
			}
		}
		return rt;
	}
}
