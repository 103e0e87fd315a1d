/*
 * Calling-chain query over programs: its result is a Components collection seeded with the source
 * component, and getResult returns it typed as Components.
 */
package com.valmera.core.model.cc;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.Component;
import com.valmera.core.model.Components;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.options.CallingChainOptions;

public class CCProgramQuery extends CCQuery {
	
	protected Component sourceComponent = null;
	
	public CCProgramQuery(Component sourceComponent,
			XRefQueryLevel queryLevel, CallingChainOptions ccOptions, int chainType) {
		super(sourceComponent, queryLevel, ccOptions, chainType);
		this.sourceComponent = sourceComponent;
	}

	@Override
	public ICCPopulater createResult(IArcadCollectionItem item) {
		return new Components((Component)item);
	}
	
	@Override
	public Components getResult(){
		return (Components)result;
	}

	public Component getSourceComponent() {
		return sourceComponent;
	}
}
