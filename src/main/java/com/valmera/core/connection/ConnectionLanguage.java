package com.valmera.core.connection;

/**
 * Objet qui abstrait la langue de manière à pouvoir
 * fonctionner avec une langue statique ou une langue issue d'un fournisseur.
 */
public class ConnectionLanguage {

	// La gestion des langues se fait sur le code 3 lettres
	protected final static String[] POSSIBLE_LANGUAGES = new String[]{ "ENG", "FRA"};

	private IConnectionLanguageProvider provider;

	private String language;

	public ConnectionLanguage() {
		// Defaults to the first possible language, ENG.
		this.language = getPossibleLanguages()[0];
	}

	public ConnectionLanguage(String language) {
		super();
		this.language = language;
	}
	
	public IConnectionLanguageProvider getProvider() {
		return provider;
	}
	public void setProvider(IConnectionLanguageProvider provider) {
		this.provider = provider;
	}

	/**
	 * Returns only the stored code; this class never consults the provider.
	 */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public static String[] getPossibleLanguages() {
		// Returns the shared array itself, so modifying it changes the default for all callers.
		return POSSIBLE_LANGUAGES;
	}
	
}
