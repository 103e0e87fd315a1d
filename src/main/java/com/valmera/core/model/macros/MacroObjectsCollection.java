/*
 * Base for macro entity collections: each subclass fills itself in load, reaching the backend
 * through the macro connector held by ArcadConnectorContainer.
 */
package com.valmera.core.model.macros;

import com.valmera.core.collections.ArcadAPIEntityCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.macros.MacroConnector;
import com.valmera.core.model.ArcadAPIEntity;

public abstract class MacroObjectsCollection<T extends ArcadAPIEntity> extends ArcadAPIEntityCollection<T> {
	protected MacroConnector getConnector(){
		return ArcadConnectorContainer.getMacroConnector();
	}
	
	public abstract boolean load();
}
