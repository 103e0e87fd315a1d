/*
 * Wraps a character set entry that is either given directly or fetched from a provider on first
 * use and then cached.
 */
package com.valmera.core.connection;

import com.valmera.core.connection.providers.SingleCCSIDProvider;

public class ConnectionCcsid {
	
	private Ccsid ccsid;

	private IConnectionCcsidProvider provider;

	public ConnectionCcsid(Ccsid c) {
		super();
		ccsid = c;
	}

	public ConnectionCcsid(String ccsidName) {
		this(new SingleCCSIDProvider(ccsidName));
	}

	public ConnectionCcsid(IConnectionCcsidProvider provider) {
		super();
		this.provider = provider;
	}
	
	public IConnectionCcsidProvider getProvider() {
		return provider;
	}

	public void setProvider(IConnectionCcsidProvider provider) {
		this.provider = provider;
	}

	public Ccsid getCcsid() {
		// Asks the provider only while no entry is cached, so clearing it with setCcsid(null)
		// makes the next call ask again.
		if (this.ccsid == null) {
			this.ccsid = provider.getCcsid();
		}
		return ccsid;
	}
	
	public void setCcsid(Ccsid c) {
		ccsid = c;
	}

}
