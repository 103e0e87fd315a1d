/*
 * Holds one query call parameter: a preference key, a display label, the name sent to the query,
 * and a value kept as text, optionally limited to a list of choices, a numeric maximum, or boolean
 * form. The int and boolean constructors turn their value into text and set the matching type
 * flag. getValue and getValueForAPI render that text according to the flags, and savePreference
 * writes it back under the preference id, typed by the same flags.
 */
package com.valmera.core.model.xref.query;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.xref.XRefPreferenceProvider;

//Cette classe permet de créer au runtime des paramètres pour l'exécution de requêtes
public class XRefParameter extends CoreEntity {

	private String preferenceId = ""; //Clé interne (id de la préférence) permettant de récupérer la valeur du paramètre en fonction de son type connu
	private String displayName = ""; //Clé externe permettant d'afficher le paramètre dans l'IHM
	private String name = ""; //Clé permettant de passer le paramètre à la requête dans le Proxy (exemple: ?action=query&ENTITY=M&OPTIONS=6FI&STRUC=4)
	private String value = ""; //Valeur du paramètre
	private String[] valueList; //Liste de valeurs possibles pour le paramétre
	private boolean isNumeric = false;
	private boolean isBoolean = false;
	/**
	 * Upper bound for numeric parameters; it stays 99 unless the int constructor or setMaxValue
	 * replaces it.
	 */
	private int maxValue = 99;

	public XRefParameter(String preferenceId, String displayName, String name, String value, String[] valueList){
		this.preferenceId = preferenceId;
		this.displayName = displayName;
		this.name = name;
		this.value = value;
		this.valueList = valueList;
	}

	public XRefParameter(String preferenceId, String displayName, String name, String value){
		this(preferenceId, displayName,name, value, new String[]{});
	}

	/**
	 * The int is stored as decimal text, e.g. 5 becomes "5", and the parameter is then marked
	 * numeric.
	 */
	public XRefParameter(String preferenceId, String displayName, String name, int value, int maxValue){
		this(preferenceId, displayName, name, String.valueOf(value), new String[]{});
		this.maxValue = maxValue;
		this.isNumeric = true;
	}

	public XRefParameter(String preferenceId, String displayName, String name, boolean value){
		this(preferenceId, displayName, name, String.valueOf(value), new String[]{});
		this.isBoolean = true;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}



	public String getValue() {
		if(value == null){
			return "";
		}
		else if(isBoolean){
			// Parsing through Boolean normalizes the text, so "TRUE" yields "true" and any text
			// other than "true" in any case yields "false".
			return String.valueOf(new Boolean(value).booleanValue());
		}
		return value;
	}

	public String getValueForAPI(){
		if(value == null){
			return "";
		}
		else if(isBoolean){
			boolean v =new Boolean(value);
			// Boolean values go to the API as digits, so "true" gives "1" and anything else gives
			// "0".
			return v?"1":"0";
		}
		return transcodeValue(value);
	}

	/**
	 * Applied only to non-boolean values sent to the API; here it returns the value unchanged, and
	 * subclasses may override it.
	 */
	protected String transcodeValue(String value){
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String[] getValueList() {
		return valueList;
	}

	public void setValueList(String[] valueList) {
		this.valueList = valueList;
	}

	//////////////////////
	//METHODES GETTERS///
	//////////////////////

	// Renvoie le displayName du paramètre
	@Override
	public String getLabel() {
		return displayName;
	}

	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if(item instanceof XRefParameter){
			XRefParameter p= (XRefParameter)item;
			// Matching uses the name alone, ignoring case, so parameters named "ULK" and "ulk"
			// count as the same one.
			return p.getName().equalsIgnoreCase(this.getName());
		}
		return false;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isNumeric() {
		return isNumeric;
	}

	public void setNumeric(boolean isNumeric) {
		this.isNumeric = isNumeric;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isBoolean() {
		return isBoolean;
	}

	public void setBoolean(boolean isBoolean) {
		this.isBoolean = isBoolean;
	}

	public void savePreference() {
		// An empty preference id means the value is not persisted.
		if((!preferenceId.equals(""))){
			if(isBoolean()){
				XRefPreferenceProvider.getInstance().setValue(preferenceId, new Boolean(value).booleanValue());
			}
			else if(isNumeric()){
				// The numeric text is parsed back to an int here, so text that is not an integer
				// throws NumberFormatException.
				XRefPreferenceProvider.getInstance().setValue(preferenceId, new Integer(value).intValue());
			}
			else{
				XRefPreferenceProvider.getInstance().setValue(preferenceId, value);
			}
		}
	}

	public String getPreferenceId() {
		return preferenceId;
	}
	public void setPreferenceId(String preferenceId) {
		this.preferenceId = preferenceId;
	}


}
