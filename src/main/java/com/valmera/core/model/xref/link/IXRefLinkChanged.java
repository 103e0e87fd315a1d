/*
 * Callback that receives a changed link together with an integer change-type code.
 */
package com.valmera.core.model.xref.link;

public interface IXRefLinkChanged {
	void onLinkChanged(AbstractXRefLink aLink, int aChangeType);
}
