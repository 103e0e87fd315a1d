package com.valmera.core.connection.providers;

import com.valmera.core.connection.IConnectionInstanceProvider;
import com.valmera.core.connection.Instance;
import com.valmera.core.connectors.SystemConnector;

/**
 * Instance Provider with a single instance associated to the connexion.
 * The instance is loaded on first use.
 */
public class SingleInstanceProvider implements IConnectionInstanceProvider {

	protected Instance singleInstance;
	protected String initialInstanceCode;

	public SingleInstanceProvider(String instanceCode){
		initialInstanceCode = instanceCode;
	}

	@Override
	public Instance getInstance() {
		// A null result is not cached, so the load is retried on every call until it returns an
		// instance.
		if(singleInstance == null){
			singleInstance = SystemConnector.loadInstanceInformations(initialInstanceCode);
		}
		return singleInstance;
	}

}
