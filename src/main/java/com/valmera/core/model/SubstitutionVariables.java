package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection d'objets de variables de substitution.
 * 
 * @see com.valmera.core.collections.CoreCollection
 * @see com.valmera.core.model.SubstitutionVariable
 */
public class SubstitutionVariables extends CoreCollection {

    /**
     * Retourne la variable de substitution située à la position demandée.
     * Si cette position ne correspond à aucun élément dans la collection alors retourne null. 
     * 
     * @param index position à rechercher
     * @return variable de substitution
     */	
	public SubstitutionVariable itemAt(int index)
	{
		// Out-of-range indexes, including negative ones, return null instead of throwing.
		if (index > -1 && index < count())
			return (SubstitutionVariable)items(index);
		return null;
	}
	
	/**
	 * Retourne une collection de variables de substitution extraites depuis le contexte en paramètre.
	 * 
	 * @param contextId contexte demandé
	 * @return collection de variables extraites depuis le contexte
	 */
	public SubstitutionVariables itemsFromContext(int contextId) {
		SubstitutionVariables result = new SubstitutionVariables();
		for (int i = 0; i < count(); i++) {			
			SubstitutionVariable v = itemAt(i);
			int[] context = v.getContext();			
			// break adds a variable at most once, even if its array repeats contextId. The result
			// shares the same variable objects, and a null context array throws
			// NullPointerException.
			for (int j = 0; j < context.length; j++) {
				if(context[j] == contextId) {
					result.addItem(v);
					break;
				}
			}			
		}
		return result;
	}
	
}
