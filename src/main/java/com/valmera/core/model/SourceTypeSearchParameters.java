package com.valmera.core.model;

/**
 * Classe d'objets permettant la mémorisation de paramètres de recherche de type de source.
 * 
 * <p>
 * Les paramètres de recherche sont les suivants :
 *
 * <ul>
 * <li> typeSrcPattern: pattern du type de source (par défaut: "*")
 * <li> withL4GTypes: true si les types ouvert L4G doivent être inclus.
 * </ul>
 * 
 */
public class SourceTypeSearchParameters {

	/**
	 * Defaults to "*", which the class comment gives as the default pattern. The setter stores any
	 * value unchanged, including null.
	 */
	private String typeSrcPattern;
	/**
	 * False by default, so open L4G types are left out unless a caller sets this to true.
	 */
	private boolean withL4GTypes;
	/**
	 * Constructeur.
	 * <b>Les valeurs doivent être affectées aux attributs au travers des accesseurs et mutateurs associés!</b>
	 */
	public SourceTypeSearchParameters() {
		typeSrcPattern = "*";
		withL4GTypes = false;
	}
	
	/**
	 * Retourne le pattern utilisé pour la recherche des types de source.
	 * Le pattern par défaut est *
	 * 
	 * @return pattern de recherche des types de source
	 */
	public String getTypeSrcPattern() {
		return typeSrcPattern;
	}
	/**
	 * Affecte le pattern utilisé pour la recherche des types de source.
	 * 
	 * @param typeSrcPattern pattern de recherche des types de source
	 */
	public void setTypeSrcPattern(String typeSrcPattern) {
		this.typeSrcPattern = typeSrcPattern;
	}
	
	/**
	 * Retourne true si les types ouvert L4G doivent être inclus à la recherche.
	 * La valeur par défaut est false.
	 * 
	 * @return true si les types ouvert L4G doivent être inclus à la recherche
	 */
	public boolean isWithL4GTypes() {
		return withL4GTypes;
	}
	/**
	 * Affecte true si les types ouvert L4G doivent être inclus à la recherche.
	 * 
	 * @param withL4GTypes true si les types ouvert L4G doivent être inclus à la recherche
	 */
	public void setWithL4GTypes(boolean withL4GTypes) {
		this.withL4GTypes = withL4GTypes;
	}
	
}
