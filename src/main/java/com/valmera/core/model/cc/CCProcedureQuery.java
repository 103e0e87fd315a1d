/*
 * Calling-chain query whose result is an ILEProcedures collection built around a module. When the
 * starting item is a procedure, the query uses that procedure's module instead. The source
 * component is also kept in a field of its own, next to the item the base query stores.
 */
package com.valmera.core.model.cc;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.Component;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.ILEProcedures;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.options.CallingChainOptions;

public class CCProcedureQuery extends CCQuery {
	
	protected Component sourceComponent = null;
	
	public CCProcedureQuery(Component sourceComponent,
			XRefQueryLevel queryLevel, CallingChainOptions ccOptions, int chainType) {
		super(sourceComponent, queryLevel, ccOptions, chainType);
		this.sourceComponent = sourceComponent;
	}

	@Override
	public ICCPopulater createResult(IArcadCollectionItem item) {
		if(item instanceof ILEProcedure){
			// A procedure is swapped for its module, so the result is always seeded from a
			// Component.
			item = ((ILEProcedure)item).getModule();
		}
		return new ILEProcedures((Component)item);
	}
	
	@Override
	public CoreCollection getResult(){
		return (ILEProcedures)result;
	}

	public Component getSourceComponent() {
		return sourceComponent;
	}
}
