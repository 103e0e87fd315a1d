/*
 * Gives callers one view of an instance, whether it was passed in directly, named by a code, or
 * supplied by a provider. The instance is resolved through the provider on first access and kept,
 * and every getter forwards to it.
 */
package com.valmera.core.connection;

import com.valmera.core.connection.providers.SingleInstanceProvider;

import java.util.ArrayList;

/**
 * Objet qui abstrait l'instance de manière à pouvoir
 * fonctionner avec une instance statique ou une instance issue d'un fournisseur
 */
public class ConnectionInstance {
	
	protected Instance arcadInstance;

	protected IConnectionInstanceProvider provider;

	public ConnectionInstance(String instanceCode) {
		this(new SingleInstanceProvider(instanceCode));
	}

	public ConnectionInstance(Instance instance) {
		super();
		arcadInstance = instance;
	}

	public ConnectionInstance(IConnectionInstanceProvider provider) {
		super();
		this.provider = provider;
	}
	
	public Instance getArcadInstance() {
		// The provider is consulted once; later calls reuse the stored instance, so a different
		// instance from the provider afterwards is not seen.
		if (arcadInstance == null) {
			arcadInstance = provider.getInstance();
		}
		return arcadInstance;
	}
	
	public String getCode() {
		return getArcadInstance().getCode();
	}

	public String getProdLibrary() {
		return getArcadInstance().getProdLibrary();
	}

	public String getiASP() {
		return getArcadInstance().getiASP();
	}

	public String getDescription() {
		return getArcadInstance().getDescription();
	}

	public String getLanguageLibrary(ConnectionLanguage language) {
		return getArcadInstance().getLanguageLibrary(language.getLanguage());
	}

	/**
	 * Returns a new list of the library values, so changing the list does not touch the instance's
	 * map.
	 */
	public ArrayList<String> getLanguageLibraries() {
		return new ArrayList<String>(this.getArcadInstance().getAvailableLanguageLibraries().values());
	}

	public String getiASPDatabase() {
		return getArcadInstance().getiASPDatabase();
	}

}
