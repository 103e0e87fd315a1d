package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.Utils;
import com.valmera.core.tools.CoreXMLTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Implémente un objet métier liste de librairies. Une liste de librairies est représentée par
 * une liste de librairies utilisateur et une liste des librairies du système.
 */
public class LibraryList {
	protected String serverName;
	protected String instanceName = "";
	protected String userName;

	protected Libraries sysLibraries;
	protected Libraries usrLibraries;
	protected Libraries allLibs;
	
	/**
	 * Orders libraries by ascending order number; equal numbers compare as 0, and Collections.sort
	 * keeps their read order.
	 */
	protected class LibraryComparator implements Comparator<Object> {

		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(Object o1, Object o2) {
			if(((Library)o1).getNumber() < ((Library)o2).getNumber())
				return -1;
			else if(((Library)o1).getNumber() > ((Library)o2).getNumber())
				return +1;
			else
				return 0;
		}
	}
	protected LibraryComparator lc = new LibraryComparator();

	/**
	 * Instanciation d'une liste de librairies par rapport à une liste de librairies stockée dans
	 * le fichier de liste de librairies
	 * @param serverName nom du serveur
	 * @param instanceName nom de l'instance applicative du serveur
	 * @param userName nom de l'utilisateur définissant la liste de librairies
	 */
	public LibraryList(String serverName, String instanceName, String userName){
		this();
		this.userName = userName;
		this.serverName = serverName;
		this.instanceName = instanceName;
	}

	public LibraryList() {
		sysLibraries = new Libraries();
		usrLibraries = new Libraries();
		allLibs = new Libraries();	
	}

	/**
	 * Ajout d'une librairie de type USER (Utilisateur) à la liste de librairies de l'objet
	 * @param number numéro d'ordre de la librairie
	 * @param name nom de la librairie à ajouter
	 */
	public void addUsrLib(int number, String name){
		Library lib = new Library(Library.USRLIB, number, name);
		lib.setUserName(this.userName);
		lib.setServerName(this.serverName);
		lib.setInstanceName(instanceName);
		usrLibraries.add(lib);
	}

	/**
	 * Ajout d'une librairie de type SYSTEM (Système) à la liste de librairies de l'objet
	 * @param number numéro d'ordre de la librairie
	 * @param name nom de la librairie à ajouter
	 */
	public void addSysLib(int number, String name){
		Library lib = new Library(Library.SYSLIB, number, name);
		lib.setUserName(this.userName);
		lib.setServerName(this.serverName);
		lib.setInstanceName(instanceName);
		sysLibraries.add(lib);
	}

	/**
	 * Suppression d'une librairie de la liste de librairies de l'objet
	 * @param lib librairie à supprimer
	 */
	public void removeUsrLib(Library lib){
		//Suppression des liens d'ordre de la librairie
		int j = usrLibraries.count()-1;
		for(int i=j; i>=0; i--){
			if(((Library)usrLibraries.items(i)).getNumber() == lib.getNumber()){
				usrLibraries.delete(i);
			}
		}
		//Réajustement des numéros d'oder des librairies dans la liste
		for(int i=0; i < usrLibraries.count(); i++){
			((Library)usrLibraries.items(i)).setNumber(i+1);
		}
	}

	/**
	 * Suppression d'une librairie de la liste de librairies de l'objet
	 * @param lib librairie à supprimer
	 */
	public void removeSysLib(Library lib){
		//Suppression des liens d'ordre de la librairie
		int j = sysLibraries.count()-1;
		for(int i=j; i>=0; i--){
			if(((Library)sysLibraries.items(i)).getNumber() == lib.getNumber()){
				sysLibraries.delete(i);
			}
		}
		//Réajustement des numéros d'oder des librairies dans la liste
		for(int i=0; i < sysLibraries.count(); i++){
			((Library)sysLibraries.items(i)).setNumber(i+1);
		}
	}
	
	/**
	 * Mise à jour du nom d'une librairie de la liste de librairies de l'objet
	 * @param lib librairie
	 * @param newName nouveau nom de la librairie à mettre à jour
	 */
	public void updateUsrLib(Library lib, String newName){ 
		for(int i = usrLibraries.count()-1; i>= 0; i--){
			if(((Library)usrLibraries.items(i)).getNumber() == lib.getNumber()){
				((Library)usrLibraries.items(i)).setName(newName);
			}
		}
	}
	
	/**
	 * Mise à jour du nom d'une librairie de la liste de librairies de l'objet
	 * @param lib libriaire
	 * @param newName nouveau nom de la librairie à mettre à jour
	 */
	public void updateSysLib(Library lib, String newName){
		for(int i = sysLibraries.count()-1; i>= 0; i--){
			if(((Library)sysLibraries.items(i)).getNumber() == lib.getNumber()){
				((Library)sysLibraries.items(i)).setName(newName);
			}
		}
	}
	
	/**
	 * Remplissage de la liste de librairies objet avec les librairies stockées dans le fichier
	 */
	public void populate() {
		//Récupération des librairies de type SYSTEM (Systèmes)
		sysLibraries.clear();
		readLibraries(sysLibraries, Library.SYSLIB, serverName, instanceName, userName, Utils.getLibListFileName());
		// Sorting by order number gives the library list order whatever the file order.
		Collections.sort(sysLibraries.getList(), lc);
		//Récupération des librairies de type USER (Utilisateur)
		usrLibraries.clear();
		readLibraries(usrLibraries, Library.USRLIB, serverName, instanceName, userName, Utils.getLibListFileName());
		Collections.sort(usrLibraries.getList(), lc);
	}

	public void populateAll() {
		allLibs.clear();
		// Reads every library element in the file regardless of localisation.
		readLibraries(allLibs, Library.ALLLIB, null, null, null, Utils.getLibListFileName());
	}

	protected void readLibraries(Libraries libs, int libraryLocalisation, String serverName,	String instanceName, String userName, String filename) {
		List<ServerAndUserElement> elements = CoreXMLTools.retrieveServerUserNestedElements(filename, serverName, instanceName, userName);
		for (ServerAndUserElement element : elements) {
			Element libraryElement = element.getNestedElement();
			String libName = libraryElement.getAttribute("name");
			if (!StringTools.isEmpty(libName)) {
				// A missing or non-numeric "number" or "localisation" attribute throws
				// NumberFormatException and stops the read.
				int number = Integer.parseInt(libraryElement.getAttribute("number"));
				int localisation = Integer.parseInt(libraryElement.getAttribute("localisation"));
				// ALLLIB accepts every entry; otherwise only entries of the asked localisation are
				// kept.
				if (libraryLocalisation == Library.ALLLIB || localisation == libraryLocalisation) {
					Library library = new Library(localisation, number, libName);
					library.setServerName(element.getServer());
					library.setInstanceName(element.getInstance());
					library.setUserName(element.getUser());
					library.setLocalization(localisation);
					libs.add(library);
				}
			}
		}
	}

	/**
	 * Rereads the whole file on each call; results come in reverse file order and duplicates are
	 * dropped by exact, case-sensitive match.
	 */
	public String[] getDistinctServers(){
		populateAll();
		ArrayList<String> l = new ArrayList<String>();
		for(int i = allLibs.count() - 1; i >= 0; i--){
			Library lib = ((Library)allLibs.items(i));
			if(l.indexOf(lib.getServerName()) == -1)
					l.add(lib.getServerName());
		}
		String[] res = new String[l.size()];
		for(int i=0; i<l.size(); i++){
			res[i] = l.get(i);
		}
		return res;

	}

	public String[] getDistinctInstances(){
		populateAll();
		ArrayList<String> l = new ArrayList<String>();
		for(int i = allLibs.count() - 1; i >= 0; i--){
			Library lib = ((Library)allLibs.items(i));
			if(l.indexOf(lib.getInstanceName()) == -1)
					l.add(lib.getInstanceName());
		}
		String[] res = new String[l.size()];
		for(int i=0; i<l.size(); i++){
			res[i] = l.get(i);
		}
		return res;

	}

	public String[] getDistinctUsers(){
		populateAll();
		ArrayList<String> l = new ArrayList<String>();
		for(int i = allLibs.count() - 1; i >= 0; i--){
			Library lib = ((Library)allLibs.items(i));
			if(l.indexOf(lib.getUserName()) == -1)
					l.add(lib.getUserName());
		}
		String[] res = new String[l.size()];
		for(int i=0; i<l.size(); i++){
			res[i] = l.get(i);
		}
		return res;

	}

	/**
	 * Works on a local list; the allLibs field is not touched.
	 */
	public void clear(){
		Libraries allLibs = new Libraries();
		readLibraries(allLibs, Library.ALLLIB, null, null, null, Utils.getLibListFileName());

		Library lib = null;
		for(int i  =allLibs.count()-1; i >= 0; i--){
			lib = (Library)allLibs.items(i);
			//Suppression des librairies ayant le même host name, userName et instance
			if(lib.getServerName().equalsIgnoreCase(serverName) && lib.getUserName().equalsIgnoreCase(userName) && lib.getInstanceName().equalsIgnoreCase(instanceName)){
				allLibs.delete(i);
			}
		}
		writeAllLibraries(allLibs);
	}

	/**
	 * Replaces this server, user and instance's entries in the file with the current lists while
	 * keeping other users' entries.
	 */
	public void save() {
		Libraries allLibs = new Libraries();
		readLibraries(allLibs, Library.ALLLIB, null, null, null, Utils.getLibListFileName());

		Library lib = null;
		for(int i=allLibs.count()-1; i>=0;i--){
			lib = (Library)allLibs.items(i);
			//Suppression de toutes les librairies ayant le même host name, userName et instance
			if(lib.getServerName().equalsIgnoreCase(serverName) && lib.getUserName().equalsIgnoreCase(userName) && lib.getInstanceName().equalsIgnoreCase(instanceName)){
				allLibs.delete(i);
			}
		}
		// System libraries are written before user libraries, each in current list order.
		for(int i=0;i<sysLibraries.count();i++){
			allLibs.add(((Library)sysLibraries.items(i)));
		}
		for(int i=0;i<usrLibraries.count();i++){
			allLibs.add(((Library)usrLibraries.items(i)));
		}
		writeAllLibraries(allLibs);
	}

	protected void writeAllLibraries(Libraries libraries) {
		// Nothing is written when no library list file name is configured.
		if (!StringTools.isEmpty(Utils.getLibListFileName())) {
			try {
				org.w3c.dom.Document document = XMLTools.createNewXMLDocument();
				List<ServerAndUserElement> serverAndUserElements = new ArrayList<ServerAndUserElement>();
				for(int i = 0 ; i < libraries.count() ; i++) {
					Library library = (Library)libraries.items(i);
					String server = library.getServerName();
					String instance = library.getInstanceName();
					String user = library.getUserName();
					Element element = document.createElement("library");
					element.setAttribute("localisation", String.valueOf(library.getLocalization()));
					element.setAttribute("number", String.valueOf(library.getNumber()));
					element.setAttribute("name", library.getName());
					serverAndUserElements.add(new ServerAndUserElement(server, instance, user, element));
				}
				CoreXMLTools.writeServerUserNestedElements(document, "libraries", Utils.getLibListFileName(), serverAndUserElements);

			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
	}

	/**
	 * Récupération des librairies utilisateur
	 * @return librairies utilisateur
	 */
	public Libraries getUserLibraries(){
		return this.usrLibraries;
	}

	public Libraries getSystemLibraries() {
		return this.sysLibraries;
	}
	
	/**
	 * Récupération du nom du serveur
	 * @return nom de la machine
	 */
	public String getServerName() {
		return serverName;
	}
	
	/**
	 * Récupération du nom de l'utilisateur
	 * @return nom de l'utilisateur
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Définition du nom du serveur
	 * @param serverName nom du serveur
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	/**
	 * Définition du nom de l'utilisateur
	 * @param userName nom de l'utilisateur
	 */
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
