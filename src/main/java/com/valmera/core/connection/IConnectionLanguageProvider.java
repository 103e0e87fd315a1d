package com.valmera.core.connection;

/**
 * ConnectionLanguage stores this provider but reads its own language field.
 */
public interface IConnectionLanguageProvider {

	/**
	 * La langue utilisée dans la session en cours.
	 * @return le code de la langue
	 */
	String getLanguage();
}
