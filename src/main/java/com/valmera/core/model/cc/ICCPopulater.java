/*
 * Contract for a hierarchic, searchable collection that can fill itself with a calling chain in
 * either direction from a query level and options, and returns true on success.
 */
package com.valmera.core.model.cc;

import com.valmera.aev.core.collections.IArcadCollectionBasic;
import com.valmera.aev.core.collections.IArcadCollectionFinder;
import com.valmera.aev.core.collections.IArcadCollectionHierachic;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.options.CallingChainOptions;

public interface ICCPopulater extends IArcadCollectionHierachic, IArcadCollectionBasic, IArcadCollectionFinder {
	
	boolean populateCallingChainUp(XRefQueryLevel queryLevel, CallingChainOptions callingChainOpt, boolean up);
	boolean populateCallingChainDown(XRefQueryLevel queryLevel, CallingChainOptions callingChainOpt);
}
