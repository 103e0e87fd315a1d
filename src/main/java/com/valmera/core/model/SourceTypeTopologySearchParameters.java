package com.valmera.core.model;

/**
 * Classe d'objets permettant la mémorisation de paramètres de recherche.
 * 
 * <p>
 * Les paramètres de recherche sont les suivants :
 *
 * <ul>
 * <li> typeSrcPattern: pattern du type de source  (par défaut: "*")
 * <li> codeAppPattern: pattern du code de l'application d'appartenance (par défaut: "*")
 * <li> srcFilePattern: pattern du nom du fichier source (par défaut: "*")
 * <li> versionPattern: pattern de la version (par défaut: "*")
 * </ul>
 * 
 */
public class SourceTypeTopologySearchParameters {

	/**
	 * All four patterns default to "*". Each setter changes only its own field and checks nothing,
	 * so null or an empty string is stored as given.
	 */
	private String typeSrcPattern;
	private String codeAppPattern;
	private String srcFilePattern;
	private String versionPattern;
	
	/**
	 * Constructeur.
	 * <b>Les valeurs doivent être affectées aux attributs au travers des accesseurs et mutateurs associés!</b>
	 */
	public SourceTypeTopologySearchParameters() {
		// Every field gets a value here, so a new instance can be used without calling any setter.
		typeSrcPattern = "*";
		codeAppPattern = "*";
		srcFilePattern = "*";
		versionPattern = "*";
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
	 * Retourne le pattern utilisé pour la recherche du code de l'application.
	 * Le pattern par défaut est *
	 * 
	 * @return pattern de recherche du code application
	 */
	public String getCodeAppPattern() {
		return codeAppPattern;
	}
	/**
	 * Affecte le pattern utilisé pour la recherche du code de l'application.
	 * 
	 * @param codeAppPattern pattern de recherche du code de l'application
	 */
	public void setCodeAppPattern(String codeAppPattern) {
		this.codeAppPattern = codeAppPattern;
	}
	
	/**
	 * Retourne le pattern utilisé pour la recherche du nom du fichier source.
	 * Le pattern par défaut est *
	 * 
	 * @return pattern de recherche du nom du fichier source
	 */
	public String getSrcFilePattern() {
		return srcFilePattern;
	}
	/**
	 * Affecte le pattern utilisé pour la recherche du nom du fichier source.
	 * 
	 * @param srcFilePattern pattern de recherche du nom du fichier source
	 */
	public void setSrcFilePattern(String srcFilePattern) {
		this.srcFilePattern = srcFilePattern;
	}
	
	/**
	 * Retourne le pattern utilisé pour la recherche de la version.
	 * Le pattern par défaut est *
	 * 
	 * @return pattern de recherche de version
	 */
	public String getVersionPattern() {
		return versionPattern;
	}
	/**
	 * Affecte le pattern utilisé pour la recherche de la version.
	 * 
	 * @param versionPattern pattern de la version
	 */
	public void setVersionPattern(String versionPattern) {
		this.versionPattern = versionPattern;
	}
	
}
