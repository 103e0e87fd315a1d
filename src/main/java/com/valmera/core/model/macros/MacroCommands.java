package com.valmera.core.model.macros;

import com.valmera.core.connection.ArcadConnection;

/**
 * Collection of {@link MacroCommand}
 * <p>
 * Ce collection peut contenir plus ou moins de commande en fonction du type de commandes souhaitées.
 */
public class MacroCommands extends MacroObjectsCollection<MacroCommand> {

	/**
	 * Valeur du type pour les commandes ARCAD globales.
	 */
	public final static String MACTYPE_GLOBAL = "*GBL";
	
	/**
	 * Valeur du type pour les commandes ARCAD spécifique à une application.
	 */
	public final static String MACTYPE_APPLICATION = "*APP";
	
	/**
	 * Valeur du type pour les commandes ARCAD spécifique à un environnement donné.
	 */
	public final static String MACTYPE_ENVIRONMENT = "*ENV";
	
	/**
	 * Valeur du type pour les commandes ARCAD spécifique à un multi-environnement donné.
	 */
	public final static String MACTYPE_MULTIENVIRONMENT = "*MEV";
	
	/**
	 * Valeur du type pour les commandes ARCAD utilisées pour les versions d'application.
	 */
	public final static String MACTYPE_VERSION = "*VER";
	
	/**
	 * Type de commandes souhaitées.
	 * <p> Types répertoriés : {@code MACTYPE_GLOBAL, MACTYPE_APPLICATION, MACTYPE_ENVIRONMENT, MACTYPE_MULTIENVIRONMENT, MACTYPE_VERSION}
	 * @see #MACTYPE_GLOBAL
	 * @see #MACTYPE_APPLICATION
	 * @see #MACTYPE_ENVIRONMENT
	 * @see #MACTYPE_MULTIENVIRONMENT
	 * @see #MACTYPE_VERSION
	 */
	protected String type;
	/**
	 * Nom de la bibliothèque contenant la commande. 
	 */
	protected String library;
	/**
	 * Bibliothèque contenant les fichiers d'ARCAD.
	 */
	protected String filesLibrary;
	
	/**
	 * Liste les commandes de la bibliothèque et lit les commandes de la bibliothèque de références si nécessaire.
	 */
	protected boolean listReference;

	/**
	 * Constructeur d'une collection {@code MacroCommands} de toutes les commandes de la bibliothèque courante.
	 */
	public MacroCommands() {
		// Defaults to the *LIBL library, then through the chain to type *ALL without reference
		// listing.
		this("*LIBL");
	}

	/**
	 * Constructeur d'une collection {@code MacroCommands} de toutes les commandes de la bibliothèque donnée.
	 * @param library
	 * 		nom de la bibliothèque contenant les commandes. {@link #MacroCommands(String, String)} 
	 */
	public MacroCommands(String library) {
		this(library, "*ALL", false);
	}
	
	/**
	 * Constructeur d'une collection {@code MacroCommands} de type de commandes donnée pour la bibliothèque donnée.
	 * @param library
	 * 		nom de la bibliothèque contenant les commandes. {@link #MacroCommands(String, String)} 
	 * @param type
	 * 		type de commandes souhaitées {@link #type}
	 */
	public MacroCommands(String library, String type) {
		this(library,type, false);
	}
	
	/**
	 * Constructeur d'une collection {@code MacroCommands} de type de commandes donnée pour la bibliothèque donnée.
	 * @param library
	 * 		nom de la bibliothèque contenant les commandes. {@link #MacroCommands(String, String)} 
	 * @param type
	 * 		type de commandes souhaitées {@link #type}
	 * @param libraryForReference
	 */
	public MacroCommands(String library, String type, boolean libraryForReference) {
		// The library is stored trimmed and uppercase, but the language library test below uses
		// the argument as passed.
		this.library = library.trim().toUpperCase();
		// Language libraries take their files from the product library, as MacroCommand.setLibrary
		// does.
		if (ArcadConnection.getConnectionInstance().getLanguageLibraries().contains(library))
			filesLibrary = ArcadConnection.getProductLibrary();
		else
			filesLibrary = this.library;
		listReference = libraryForReference;
		// The type is kept as given, e.g. *ALL or one of the MACTYPE values, without case changes.
		this.type = type;
	}
	

	/**
	 * Récupère le nom de la bibliothèque contenant les commandes.
	 * @return
	 * 		le nom de la bibliothèque contenant les commandes.
	 */
	public String getLibrary() {
		return library;
	}
	
	/**
	 * Retourne le nom de la bibliothèque contenant les fichiers d'ARCAD.
	 * @return
	 */
	public String getFilesLibrary() {
		return filesLibrary;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean load() {
		// Clears first so a reload never mixes old and new entries; the connector is given this
		// collection to fill and reports success.
		clear();
		return getConnector().listMacroCommands(this);	
	}

	/**
	 * Les commandes peuvent être de référence ou non.
	 * <p>
	 * Cette collection peut lister les commandes réelles de la bibliothèque ou autres si la bibliothèque contient des références.
	 * Dans ce cas, vrai est retourné.
	 * @return
	 * 		vrai si les références sont lues.
	 */
	public boolean doListReference() {
		return listReference;
	}
	

}
