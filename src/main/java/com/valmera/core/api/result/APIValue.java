package com.valmera.core.api.result;

import com.valmera.core.connection.UnicodeConverter;

/**
 * Valeur d'un champ associée au niveau de son fichier.
 * Il faudra utiliser la méthode getValue pour en obtenir le contenu. 
 */
public class APIValue {
	
	/**
	 * Niveau du fichier
	 */
	protected int level;
	
	/**
	 * Nom du champ
	 */
	protected String fieldName;

	/**
	 * Valeur du champ
	 */
	protected String value;
	
	/**
	 * Constructeur de la classe 
	 * 
	 * @param level Entier représentant le niveau du fichier
	 * @param fieldName Chaîne de caractères : Nom du champ
	 * @param ret Chaîne de caractères : Valeur du champ en CCSID 37
	 */
	public APIValue(int level, String fieldName, String ret){
		// The value is converted on entry, so getValue and toString return the converted text and
		// the raw input is not kept.
		this.level = level;
		this.fieldName = fieldName;
		value = UnicodeConverter.convertFromCCSID37IfName(fieldName, ret, false);
	}
	
	/**
	 * Récupérer le niveau du fichier
	 * 
	 * @return Entier correspondant au niveau du fichier
	 */
	public int getLevel(){
		return level;
	}
	
	/**
	 * Récupérer la valeur
	 * 
	 * @return Chaîne de caractères : Valeur du champ
	 */
	public String getValue(){
		return value;
	}
	
	/**
	 * Récupérer l'étiquette
	 * 
	 * @return Chaîne de caractères : Nom du champ concaténé avec le niveau et la valeur du champ
	 */
	public String getLabel(){
		// For field NAME at level 2 with value abc this gives "NAME[2]: abc".
		return String.format("%1$s[%2$s]: %3$s", fieldName, level, value);
	}
	
	/**
	 * Retourner la valeur du champ
	 * 
	 * @return Chaîne de caractères : Valeur du champ
	 */
	@Override
	public String toString() {
		// APIResult.getValue and its typed getters read stored values through this method.
		return value;
	}
	
}
