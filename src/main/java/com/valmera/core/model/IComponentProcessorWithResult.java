package com.valmera.core.model;

public interface IComponentProcessorWithResult extends IComponentProcessor{
	
	/**
	 * Retourne vrai lorsque la classe implemente un resultat booleen
	 */
	public boolean hasResult();
	
	/**
	 * Receives the boolean result for classes whose hasResult returns true.
	 */
	public void setResult(boolean b);
	
	/**
	 * Retourne vrai si la classe ne doit être utilisée que pour obtenir un résultat
	 */
	public boolean hasResultOnly();
}
