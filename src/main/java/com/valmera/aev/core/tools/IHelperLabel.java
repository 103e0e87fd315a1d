package com.valmera.aev.core.tools;

/**
 * resString turns its first argument plus the params into a label string.
 */
public interface IHelperLabel {

	/** Permet de retourner un libellé correspondant à une chaîne de caractère placée en paramètre.
	 * */
	
	public String resString(String langue, Object ...params);

}
