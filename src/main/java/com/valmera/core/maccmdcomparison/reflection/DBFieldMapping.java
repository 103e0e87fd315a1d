package com.valmera.core.maccmdcomparison.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Cette annoation renseigne le nom de la colonne de la table sur laquelle doit
 * être mappé l'attribut.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface DBFieldMapping {
	/**
	 * Retourne le nom de la colonne de la table sur laquelle doit être mappé
	 * l'attribut. (Exemple : CERSOP pour Code filiale)
	 * 
	 * @return le nom de la colonne
	 */
	String columnName();
}
