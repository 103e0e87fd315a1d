package com.valmera.core.deliver.connectors;

import com.valmera.core.model.Version;

/**
 * Centralisation des mets clefs spécifiques à Deliver utilisés comme commandes.
 * 
 *
 */
public class DeliverCommands {
	
	/**
	 * Construit les paramètres communs de commandes Deliver à partir des informations 
	 * de la version et du contexte d'un lien. 
	 * @param version
	 * @param site
	 * @param envid
	 * @return
	 */
	public static String getMacroSiteParameters(Version version,String site,String envid){
		// The version must have a linked application. SITE and ENV are added only when they are
		// non-null and non-empty.
		StringBuilder sb = new StringBuilder();		
		String appCode=version.getLinkedApplication().getCode();
		// A code starting with "*" is a special value and stays unquoted. Any other code is
		// quoted, so "ABC" gives " APP('ABC') ".
		if (appCode.startsWith("*"))
			sb.append(" APP("+appCode+") ");
		else
			sb.append(" APP('"+appCode+"') ");
		sb.append("VERSION('"+version.getVersionNumber()+"') ");
		if ((site!=null) && (site.length()>0))
			sb.append("SITE("+site+") ");
		if ((envid!=null) && (envid.length()>0))
			sb.append("ENV("+envid+')');
		return sb.toString();
	}
	
	/**
	 * Supprime de la commande le mot clef et sa valeur entre parenthèses,
	 * ainsi que le caractère qui le précède.
	 */
	public static String deleteParameter(String command,String keyword){
		keyword=keyword+"(";
		String result=command;
		int pos=command.indexOf(keyword);
		if (pos>-1){
			int l=keyword.length();
			int pos2=command.indexOf(")",pos+l);
			// Only the first match counts, found as a plain substring. If no ")" follows, the
			// command is returned unchanged. Example: "X APP(A) Y" gives "X" + " Y" = "X Y".
			if (pos2>-1)				
				result=command.substring(0,Math.max(pos-1,0))+command.substring(pos2+1);
		}
		return result;
	}
	
	/**
	 * Supprime les mets clefs relatifs au site trouvés dans la commande.
	 * @param command
	 * @return
	 */
	public static String cleanMacroSiteParamaters(String command){
		// Each call removes only the first occurrence of its keyword.
		command=deleteParameter(command, "APP"); //$NON-NLS-1$
		command=deleteParameter(command, "VERSION"); //$NON-NLS-1$
		command=deleteParameter(command, "SITE"); //$NON-NLS-1$
		command=deleteParameter(command, "ENV"); //$NON-NLS-1$
		return command;		
	}
	
}
