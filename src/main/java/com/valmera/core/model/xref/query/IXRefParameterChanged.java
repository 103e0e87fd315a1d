/*
 * Callback that receives a parameter list once that list has changed.
 */
package com.valmera.core.model.xref.query;

public interface IXRefParameterChanged {
	public void onParameterListChanged(XRefParameters params);
}
