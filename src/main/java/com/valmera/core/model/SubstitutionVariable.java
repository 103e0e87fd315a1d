package com.valmera.core.model;

/**
 * Objet représentant une variable de substitution.
 * 
 * @see com.valmera.core.model.CoreEntity
 * @see com.valmera.core.model.SubstitutionVariables
 */
public class SubstitutionVariable extends CoreEntity {

	/**
	 * Constante représentant le contexte des composants.
	 */
	public static final int CONTEXT_COMPONENT = 0;
	
	/**
	 * Constante représentant le contexte des versions.
	 */	
	public static final int CONTEXT_VERSION = 1;
	
	/**
	 * Constante représentant le contexte des listes.
	 */	
	public static final int CONTEXT_LIST = 2;
	
	/**
	 * Constante représentant le contexte du menu CoMorE Miner de base.
	 */
	public static final int CONTEXT_MINER_BASIC = 3;
	
	/**
	 * Constante représentant le contexte du menu CoMorE Miner de Application.
	 */
	public static final int CONTEXT_APPLICATION = 4;
	
	private String code;
	private String tooltip;
	/**
	 * Lists the CONTEXT_* values in which the variable is usable. The array is stored and returned
	 * by reference, so changing it from outside changes this variable.
	 */
	private int[] context;
	
	/**
	 * Constructeur.
	 * 
	 * @param code code de la variable de substitution
	 * @param tooltip libellé de la variable de substitution
	 * @param context tableau des contextes dans lesquels la variable est utilisable
	 */
	public SubstitutionVariable(String code, String tooltip, int[] context) {
		this.code = code;
		this.tooltip = tooltip;
		this.context = context;
	}
	
	/**
	 * Retourne le libellé de la variable de substitution.
	 * Ce libellé est composé du code et du libellé de la variable, séparés par ':'.
	 */	
	@Override
	public String getLabel() {
		// Code and tooltip joined by ':', so code "X" and tooltip "Y" give "X:Y". A null code
		// throws NullPointerException; a null tooltip appears as "null".
		return new StringBuilder(code).append(':').append(tooltip).toString();
	}

	/**
	 * Retourne le code de la variable de substitution.
	 * 
	 * @return code de la variable de substitution
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Affecte le code à la variable de substitution.
	 * 
	 * @param code code de la variable de substitution
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Retourne le contexte de la variable de substitution.
	 * 
	 * @return contexte de la variable de substitution sous forme de tableau
	 */
	public int[] getContext() {
		return context;
	}

	/**
	 * Affecte le contexte à la variable de substitution.
	 * 
	 * @param context tableau des contextes dans lesquels la variable est utilisable
	 */
	public void setContext(int[] context) {
		this.context = context;
	}

	/**
	 * Retourne le libellé de la variable de substitution.
	 * 
	 * @return libellé de la variable de substitution
	 */
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * Affecte le libellé à la variable de substitution.
	 * 
	 * @param tooltip libellé de la variable de substitution
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
	
}
