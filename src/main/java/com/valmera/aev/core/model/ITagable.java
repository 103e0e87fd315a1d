package com.valmera.aev.core.model;

/**
 * Objet qui a une balise Tag qui pas forcement identifiant.
 * 
 */
public interface ITagable {

	/** retourne un entier qui correspond à la balise Tag de l'objet.
	 */
	public int getTag();
	
	/**
	 * Affecter un tag à un objet.
	 * @param tag Entier qui correspond au tag de la balise.
	 */
	public void setTag(int tag);
	
	/**
	 * Vérifie si l'égalité entre deux objets se fait par égalite entre les balises Tag.
	 * @return vrais si l'objet utilise son Tag pour l'egalité, sinon faux;
	 */
	public boolean isUseTagEquality();
	
	/**
	 * Détermine si l'égalité entre deux objets se fait par égalite entre les balises Tag.
	 * 
	 * @param useTagEquality vrais si l'objet utilise son Tag pour l'egalité, sinon faux;
	 */
	public void setUseTagEquality(boolean useTagEquality);
}
