/*
 * Collection of XRefLevelInfo records whose itemAt returns null, rather than failing, for an index
 * outside the collection.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;

public class XRefLevelInfos extends ArcadConnectedCollection {

	public XRefLevelInfos(Component component) {
		super();
	}

	public XRefLevelInfo itemAt(int index){
		XRefLevelInfo result = null;
		
		if(index > -1 && index < count()){
			result = (XRefLevelInfo)items(index);
		}
		
		return result;
	}
	
	
}
