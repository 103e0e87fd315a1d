package com.valmera.core.model;

/**
 * Implémente un objet métier librairie AS400. Une librairie peut être de localisation 
 * système, utilisateur ou '*ALLLIBL'.
 */
public class Library extends CoreEntity {
	/**
	 * Indicateur de librairie pour l'ensemble des librairies de la liste de librairies 
	 */
	public static final int ALLLIB = -1;
	
	/**
	 * Indicateur d'une librairie quelconque de la liste de librairies utilisateur
	 */
	public static final int USRLIB = 0;
	
	/**
	 * Identificateur d'une librairie quelconque de la liste de librairies système
	 */
	public static final int SYSLIB = 1;

	/** 
	 * Nom du serveur sur lequel se situe la librairie
	 */
	private String serverName = "";
	/**
	 * Utilisateur propriétaire de la librairie
	 */
	private String userName = "";
	/**
	 * One of ALLLIB, USRLIB or SYSLIB.
	 */
	private int localization = 0;
	private String instanceName = "" ;
	/**
	 * Numéro d'ordre de la librairie
	 */
	private int number = 0;
	/**
	 * Nom de la librairie
	 */
	private String name = "";

	public Library() {
		super();
	}

	/**
	 * Constructeur de librairie
	 * @param localization type de librarie
	 * @param number numéro d'ordre de la librairie
	 * @param name nom de la librairie
	 */
	public Library(int localization, int number, String name){
		super();
		this.localization = localization;
		this.number = number;
		setName(name);
	}

	/**
	 * Constructeur de librairie
	 * @param lib libraire
	 */
	public Library(Library lib){
		super();
		this.localization = lib.getLocalization();
		this.number = lib.getNumber();
		setName(lib.getName());
		this.serverName = lib.getServerName();
		this.userName = lib.getUserName(); 
		this.instanceName = lib.getInstanceName();
	}
	
	/**
	 * Assignation de la librairie en paramètre d'entrée à la librairie (hors numéro d'ordre)
	 * @param lib librairie à assigner
	 */
	public void Assign(Library lib){
		this.localization = lib.getLocalization();
		setName(lib.getName());
		this.serverName = lib.getServerName();
		this.userName = lib.getUserName(); 
		this.instanceName = lib.getInstanceName();
	}

	/**
	 * Récupération du label équivalent à la librairie
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		return name;
	}

	/**
	 * Récupération de la localisation d'appartenance de la librairie
	 * @return localisation de la librairie dans la liste de librairies (USR, SYS ou *ALLLIBL)
	 */
	public int getLocalization() {
		return localization;
	}

	/**
	 * Récupération du nom de la librairie
	 * @return nom de la librairie
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Récupération du numéro d'ordre de la librairie
	 * @return numéro d'ordre de la librairie au sein de la liste de librairies
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * Définition de la localisation de la librairie
	 * @param localization localisation de la librairies
	 */
	public void setLocalization(int localization) {
		this.localization = localization;
	}


	/**
	 * Définition du nom de la librairie
	 * @param name nom de la librairie
	 */
	public void setName(String name) {
		//nom tronqué à 10 caractères
		this.name = name.trim();
		// Names longer than 10 characters are cut after trimming, for example "  MYLIBRARY01 "
		// becomes "MYLIBRARY0"; a null name throws NullPointerException.
		if (this.name.length()>10)
			this.name = this.name.substring(0, 10);
	}

	/**
	 * Définition du numéro d'ordre de la librairie 
	 * @param number numéro d'ordre de la librairie
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	public String getServerName() {
		return serverName;
	}

	public String getUserName() {
		return userName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getInstanceName() {
		return this.instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
}
