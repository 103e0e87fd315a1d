/*
 * Exposes IBMiConnection.getConnections() as an IObjectArrayProvider, so a viewer can list the
 * defined IBM i connections.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.core.contents.IObjectArrayProvider;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

public class IBMiConnections implements IObjectArrayProvider{

	@Override
	public Object[] getObjectArray() {
		return IBMiConnection.getConnections();
	}

}
