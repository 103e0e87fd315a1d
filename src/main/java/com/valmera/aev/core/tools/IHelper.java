package com.valmera.aev.core.tools;

public interface IHelper {
	
	/** Un helper permet d'obtenir au cours de l'execution d'un plugin des
	 * informations particulère selon la configuration du plugin dans
	 * eclipse.
	 * 
	 * */


	//Donner le nom d'un fichier à exclure lors de l'enregistrement des codes actifs.
	//Ce fichier ne doit pas être archivé.
	/**
	 * @return Le chemin vers le nom du fichier où sont enregistrés les fichiers à exclure
	 */
	public String getCompliantFileName();
	
	/**
	 * Base directory path for the helper; CoreUtilsHelper returns the plugin state location.
	 */
	public String getBasedLocation();

	public void beginAction();

	public void endAction();
	
}
