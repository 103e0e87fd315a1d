/*
 * Breakpoint factory that turns a line breakpoint into an entry breakpoint when the change item's
 * property map flags it.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.internal.core.breakpoints.BreakpointFactory;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;

import java.util.Map;

public class BreakpointFactoryiSeries extends BreakpointFactory {
	
	    /**
	     * Create a line breakpoint, or an entry breakpoint if the entry property is set.
	     */
	    @Override
	    public LocationBreakpoint createLineBreakpoint(DebuggeeProcess debuggeeProcess, ECPBreakpoint chgItem, Map<Integer, Object> map) {

	        // Key 35705618 is the property FunctionECCItemiSeries sets to TRUE on its breakpoint
	        // requests. A missing key or a FALSE value falls through to an ordinary line
	        // breakpoint, and the containsKey test keeps an absent value from being unboxed.
	        if (map.containsKey(35705618) && (Boolean)map.get(35705618)) {
	            return super.createEntryBreakpoint(debuggeeProcess,chgItem,map);
	        }

	        return super.createLineBreakpoint(debuggeeProcess,chgItem,map);
	    }
}
