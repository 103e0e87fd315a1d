package com.valmera.aev.core.model;

import java.io.IOException;

/**
 * Cette interface est destiné à être mise en place par une classe dérivant directement de "org.eclipse.core.runtime.Plugin"
 *
 */
public interface IArcadPlugin {
	
	/** Celle-ci doit retourner le chemin physique d'accès aux ressources du plugin.
	 * 
	 *@return Le chemin complet des ressources du plugin
	 *@throws IOException si le chemin est inaccessible.
	 */
	public String getPluginPath() throws IOException;
	
	/**
	 * @return la version du plugin.
	 */
	public String getVersion();
	
}
