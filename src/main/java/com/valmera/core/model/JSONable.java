package com.valmera.core.model;

/**
 * Permet de transformer un objet JAVA en format JSON.
 * Cette inerface peut également permettre de créer un objet JAVA à partir du format JSON.
 */
public interface JSONable {
	/**
	 * Création de l'objet en fonction de la chaine de caractère ou de la chaine JSON
	 * Cette méthode défini l'objet en fonction de la chaine de caractère
	 * Celle-ci contient toutes les données correspondant à l'objet.
	 * @param chaine : Chaine de caractère ou chaine JSON
	 */
	public void fromJSON(String chaine);
	
	/**
	 * Création d'une chaîne de caractère au format JSON.
	 * Cette méthode récupère les données de l'objet et les transforme en une chaine JSON.
	 * @param onlyID : Spécifie si vous ne désirez que les IDs de l'objet dans le format JSON.
	 * @return Chaine au format JSON contenant les données de l'objet. Si onlyID a été spécifié à vrai seuls les 
	 * IDs seront retournés.
	 */
	public String toJSON(boolean onlyID);
}
