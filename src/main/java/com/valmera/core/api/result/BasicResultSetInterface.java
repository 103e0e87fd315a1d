package com.valmera.core.api.result;

import java.sql.Date;
import java.sql.SQLException;

/**
 * Common reader for JDBC result sets and program READ results. Field names may be qualified as
 * file.field, and each implementation resolves them its own way.
 */
public interface BasicResultSetInterface {

	/**
	 * Fermer le parcours du résultat
	 */
	void close() throws SQLException;

	/**
	 * Passer au résultat suivant.
	 * 
	 * @return Vrai s'il existe un résultat suivant
	 */
	boolean next() throws SQLException;
	
	/**
	 * Retourner la valeur d'un champ.
	 * 
	 * @param fieldName
	 *            Nom du champ.
	 * @return Chaine de caractères. Null si la chaine en zone est null.
	 */
	String getString(String fieldName) throws SQLException;
	
	/**
	 * Retourner la valeur d'un champ.
	 * 
	 * @param fieldName
	 *            Nom du champ.
	 * @return Valeur booléenne du champ.
	 */
	boolean getBoolean(String fieldName) throws SQLException;

	/**
	 * Retourner la valeur d'un champ.
	 * 
	 * @param fieldName
	 *            Nom du champ.
	 * @return Un entier.
	 */
	int getInt(String fieldName) throws SQLException;
	
	/**
	 * Retourner la valeur d'un champ.
	 * 
	 * @param fieldName
	 *            Nom du champ.
	 * @return Un java.sql.Date.
	 */
	Date getDate(String fieldName) throws SQLException;
	
}
