package com.valmera.core.api.result;

import com.valmera.core.api.values.APIBoolean1;
import com.valmera.core.api.values.APIBooleanStar;
import com.valmera.core.api.values.APIBooleanX;
import com.valmera.core.api.values.APIBooleanY;
import com.valmera.core.api.values.APITimeStamp;
import com.valmera.core.connection.UnicodeConverter;

import java.util.HashMap;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Une instance de cet objet représente une table dans laquelle la clé représente le champ qualifié
 * et la valeur le contenu de ce champ. La valeur peut être de type String ou APIValue selon 
 * le niveau du fichier. Il faudra donc utiliser la méthode getValue. 
 */
public class APIResult extends HashMap<String, Object> {

	private static final long serialVersionUID = 369166421215698807L;

	/**
	 * Ajouter une propriété à la table des propriétés de cet objet à partir d'un object instantié
	 *  
	 * @param name Nom de la propriété
	 * @param o Objet de valeur.
	 */
	public void addProperty(String name, Object o){
		// Properties live in a map separate from the field entries, so they never appear in get,
		// getValue or any iteration over the result, and a property may share a name with a field.
		properties.put(name, o);
	}

	/**
	 * Tester si une propriété a été ajoutée avec un nom particulier
	 * @param name Nom de la propriété à tester.
	 * @return Booléen
	 */
	public boolean hasProperty(String name){
		return properties.containsKey(name);
	}

	/**
	 * Supprimer une propriété d'un objet.
	 * @param name Nom de la propriété
	 */
	public void removeProperty(String name){
		properties.remove(name);
	}

	/**
	 * Extraire une propriété d'un objet. Si la propriété n'est pas bien
	 * typée alors l'utilisation de l'objet rendu va générer une exception du style :
	 * Exception in thread "main" java.lang.ClassCastException: java.lang.Object
	 * cannot be cast to java.lang.String
	 * 
	 * @param name nom de la propriété
	 * @param c classe de la propriété pour typer l'objet rendu
	 * @return Objet de valeur stockée
	 */
	@SuppressWarnings("unchecked")
	public <T> T getProperty(String name, Class<T> c){
		// The class argument is not checked. A value of another type passes here and fails with
		// ClassCastException only where the caller uses it. An absent name gives null.
		return (T) properties.get(name);
	}

	/**
	 * Table des propriétés de cet objet.
	 */
	protected HashMap<String, Object> properties = new HashMap<String, Object>();
	
	/**
	 * Enregistrer la valeur d'un champ passé en paramètre 
	 * dans APIResult.get(qualifiedField)
	 * 
	 * @param qualifiedField Chaine de caractère - "file name"."Label du champ"
	 * @param fileLevel Entier - Niveau du fichier
	 * @param field Chaine de caractère - Nom du champ
	 * @param ret Chaine de caractère - Valeur passé en paramètre 
	 * 
	 * @return Retourne une chaine de caractères représentant la nouvel valeur du champ figurant dans qualifiedField  
	 */
	public String putResult(String qualifiedField, int fileLevel, String field, String ret) {
		// Level 1 values are stored as plain converted strings, and every other level as an
		// APIValue that records the level. getLevel in APIResultSet tells the levels apart by this
		// type.
		Object o = null;
		if(fileLevel != 1){
			o = new APIValue(fileLevel, field, ret);
		}else{
			o = UnicodeConverter.convertFromCCSID37IfName(field, ret, false);
		}
			
		put(qualifiedField, o); 	
		
		return o.toString();
	}

	/**
	 * Retourner la valeur d'un champ.
	 * @param fieldName Nom du champ   
	 * @return Chaine de caractères
	 */
	public String getValue(String fieldName) {
		// This works for both stored kinds because APIValue.toString returns its value. It gives
		// null for an absent field or a stored null.
		Object o = get(fieldName);
		if (o != null)
			return o.toString();
		return null;
	}
	
	/**
	 * Retourner la valeur d'un champ en enlevant les espaces vides au début et à la fin de la chaine.
	 * @param fieldName Nom du champs.
	 * @param valueIfNull valeur si la valeur en zone est null. 
	 * @return Une chaine de caractères supprimés des espaces vides au début et à la fin. 
	 */
	public String getString(String fieldName, String valueIfNull) {
		// Only a present value is trimmed; valueIfNull is returned as given.
		String str = getValue(fieldName);
		if (str != null)
			return str.trim();
		return valueIfNull;
	}
	
	/**
	 * Retourner la valeur d'un champ en enlevant les espaces vides au début et à la fin de la chaine.
	 * @param fieldName Nom du champs.
	 * @return Une chaine de caractères supprimés des espaces vides au début et à la fin.
	 */
	public String getString(String fieldName) {
		return getString(fieldName, null);
	}
		
	/**
	 * Retourner une valeur de champ en forçant le type.
	 * @param fieldName Nom du champ.
	 * @return Object de type APIBoolean1
	 */
	public APIBoolean1 getBoolean1(String fieldName) {
		// Null when the field is absent, as in the other typed getters below.
		String str = getValue(fieldName);
		return (str != null ? new APIBoolean1(getValue(fieldName)) : null);
	}
	
	/**
	 * Retourner une valeur de champ en forçant le type de champ.
	 * @param fieldName Nom du champ.
	 * @return Object de type APIBooleanY
	 */
	public APIBooleanY getBooleanY(String fieldName) {
		String str = getValue(fieldName);
		return (str != null ? new APIBooleanY(getValue(fieldName)) : null);
	}
	
	/**
	 * Retourner une valeur de champ en forçant le type de champ.
	 * @param fieldName Nom du champ.
	 * @return Object de type APIBooleanX
	 */
	public APIBooleanX getBooleanX(String fieldName) {
		String str = getValue(fieldName);
		return (str != null ? new APIBooleanX(getValue(fieldName)) : null);
	}
	
	/**
	 * Retourner une valeur de champ en forçant le type de champ.
	 * @param fieldName Nom de champ.
	 * @return Object de type APIBooleanStar
	 */
	public APIBooleanStar getBooleanStar(String fieldName) {
		String str = getValue(fieldName);
		return (str != null ? new APIBooleanStar(getValue(fieldName)) : null);
	}
	
	/**
	 * Retourner une valeur de champ en forçant le type de champ.
	 * @param fieldName Nom du champ.
	 * @return Un entier. Null si la chaine en zone est null.  
	 */
	public Integer getInteger(String fieldName) {
		// Only an absent field gives null. Text that does not parse gives 0, since
		// NumberUtils.toInt does not throw and the value is not trimmed here. That includes empty
		// text and blank-padded text such as " 12".
		String str = getValue(fieldName);
		return (str != null ? Integer.valueOf(NumberUtils.toInt(str)) : null);
	}
	
	/**
	 * Retourner une valeur de champ en forçant le type de champ.
	 * @param fieldName Nom du champ.
	 * @return Object de type APITimeStamp
	 */
	public APITimeStamp getTimeStamp(String fieldName) {
		String str = getValue(fieldName);
		return (str != null ? new APITimeStamp(str) : null);
	}
	
	/**
	 * Both maps are copied entry by entry, but the stored values, including APIValue instances,
	 * are shared. The copy outlives the clear that APIResultSet runs before each decode.
	 */
	public APIResult duplicate() {
		APIResult ret = new APIResult();
		ret.putAll(this);
		ret.properties.putAll(properties);
		return ret;
	}
	
}
