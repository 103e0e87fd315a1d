package com.valmera.core.api.values;

/**
 * Valeur booléenne codé dans l'API. Plusieurs codages sont possibles.
 */
public abstract class APIBoolean {
	
	protected boolean value;
	
	protected String apiValue;
	
	/**
	 * The abstract getters run during super construction, so subclasses must return constants and
	 * must not read their own fields.
	 */
	public APIBoolean(boolean value){
		set(value);
	}
	
	public APIBoolean(String apiValue){
		setApiValue(apiValue);
	}
	
	/**
	 * Donne une valeur
	 */
	public void set(boolean value){
		this.value = value;
		this.apiValue = (value) ? getTrueValue() : getFalseValue(); 
	}
	
	/**
	 * Retourne la représentation booléenne
	 */
	public boolean toBoolean(){
		return value;
	}
	
	/**
	 * Assigne une valeur au codage de l'API
	 */
	public void setApiValue(String apiValue){
		this.apiValue = apiValue;
		// Matching ignores case; null, the false value and any unknown text all read false. The
		// text is kept as given, so "y" stays "y" in getAPIValue.
		this.value = (apiValue != null) ? apiValue.equalsIgnoreCase(getTrueValue()) : false;
	}
	
	/**
	 * Retourne la représentation au codage de l'API
	 */
	public String getAPIValue(){
		return apiValue;
	}
	
	@Override
	public String toString(){
		return getAPIValue();
	}
	
	/**
	 * Retourne la valeur de l'API qui représente l'état vrai
	 */
	protected abstract String getTrueValue();
	
	/**
	 * Retourne la valeur de l'API qui représente l'état faux
	 */
	protected abstract String getFalseValue();
	
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof APIBoolean) {
			// Only the boolean state is compared, so APIBoolean1(true) equals APIBooleanY(true).
			if (toBoolean() == ((APIBoolean) object).toBoolean()) {
				return true;
			}
			return false;
		}
		return super.equals(object);
	}

}
