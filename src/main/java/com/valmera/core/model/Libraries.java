package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;

/**
 * Collection de librairies AS400<br>
 * Une librairie peut être de localisation système, utilisateur ou '*ALLLIBL'
 */
public class Libraries extends ArcadConnectedCollection {
	private String serverName = "";
	private String userName = "";
	private int localization = 0;

	/**
	 * Constructeur par défaut
	 */
	public Libraries() {
		super();
	}

	/**
	 * Constructeur de la collection de librairies
	 * @param serverName nom du serveur
	 * @param userName nom de l'utilisateur
	 * @param localization localisation des librairies stockées
	 */
	public Libraries(String serverName, String userName, int localization) {
		this();
		this.serverName=serverName;
		this.userName=userName;
		this.localization=localization;
	}

	public void add(Library l) {
		super.addItem(l);
	}

	/**
	 * Recherche la librairie portant le nom en paramètre d'entrée
	 * @param libName nom de la librairie à rechercher
	 * @return true si la librairie existe dans la liste, sinon false
	 */
	public boolean exists(String libName) {
		for(int i = 0; i < count(); i++){
			if(((Library)items(i)).getName().equals(libName))
				return true;
		}
		return false;
	}

	/**
	 * Both positions are 1-based. Assign leaves the order number untouched, so names and owners
	 * move while numbers stay with their slots.
	 */
	public void swap(int currentIndex, int newIndex) {
		Library firstLib = (Library)items(currentIndex-1);
		Library lastLib = (Library)items(newIndex-1);
		// A copy of the first library is kept before it is overwritten, else the second would get
		// its own values back.
		Library tempLib = new Library(firstLib);
		firstLib.Assign(lastLib);
		lastLib.Assign(tempLib);
	}

	/**
	 * Récupération des informations collectées par la lecture des clés
	 * @return toujours true
	 */
	public boolean populate(){
		return true;
	}
	
	public int getLocalization() {
		return localization;
	}

	public String getServerName() {
		return serverName;
	}

	public String getUserName() {
		return userName;
	}

	public void setLocalization(int localization) {
		this.localization = localization;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
