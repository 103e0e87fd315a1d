package com.valmera.core.connection.providers;

import com.valmera.core.connection.Ccsid;
import com.valmera.core.connection.IConnectionCcsidProvider;
import com.valmera.core.connectors.SystemConnector;

/**
 * CCSID provider that always returns the same CCSID, loaded on first use.
 * 
 * @see IConnectionCcsidProvider
 */
public class SingleCCSIDProvider implements IConnectionCcsidProvider {
	
	protected String ccsidCode;
	protected Ccsid ccsid;
	
	public SingleCCSIDProvider(String ccsidCode){
		this.ccsidCode = ccsidCode;
	}

	@Override
	public Ccsid getCcsid() {
		// The load is attempted once. If it finds nothing, a Ccsid holding only the code is
		// cached, so getCcsid never returns null.
		if(ccsid == null){
			ccsid = SystemConnector.loadCCSIDInformation(ccsidCode);
			if(ccsid == null){
				ccsid = new Ccsid(ccsidCode, "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return ccsid;
	}

}
