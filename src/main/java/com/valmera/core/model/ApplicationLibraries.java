package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.LibrariesConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Une classe reprenant deux collection différentes :
 *		la liste des librairies déclarées dans l'application (via les jobsD et la liblst)
 *		la liste des bibliothèques applicatives au mêmes niveau hiérarchique que la version courante (application, version, environnement)
 */

public class ApplicationLibraries extends ArcadConnectedCollection implements IOperationalLibraries{
	
	private Application application;
	private int libListUpdate = 0;
	private int jobDUpdate = 0;
	
	// modes de tri des librairies
	public static final String LIBLIST_ORDER_ASC = "ascending";
	public static final String LIBLIST_ORDER_DSC = "descending";
	public static final String LIBLIST_ORDER_DFT = "default";
	
	public ApplicationLibraries(){
	}
	
	public ApplicationLibraries(Application application){
		this.application = application;
	}

	/**
	 * The library gets this collection's connector, which is resolved here if not yet set.
	 */
	public void add(Library lib){
		super.addItem(lib);
		lib.setConnector(getConnector());
	}
	
	// Déterminer si une bibliothèque est déjà définie dans la collection
	public boolean exists(String libName){
		for (int i=0;i<count();i++){
			// The comparison is exact and case-sensitive.
			if (((Library)items(i)).getName().equals(libName)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Swaps the field values of the two entries through assign, not their positions, so both
	 * objects stay in place. Nothing happens unless firstIndex >= 0 and lastIndex < count().
	 */
	public void swap(int firstIndex, int lastIndex){
		if (firstIndex >= 0 && lastIndex < this.count()){
			ApplicationLibrary firstLib = (ApplicationLibrary)items(firstIndex);
			ApplicationLibrary lastLib = (ApplicationLibrary)items(lastIndex);
			// The first entry is copied before assign overwrites it, so its values can still be
			// given to the second entry.
			ApplicationLibrary s = new ApplicationLibrary(firstLib);
			
			firstLib.assign(lastLib);
			lastLib.assign(s);	
		}
	}
	
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) super.setConnector(ArcadConnectorContainer.getLibrariesConnector());
		return super.getConnector();
	}

	/**
	 * The flag selects the operational or the on-line list. The result is whatever the connector
	 * returns.
	 */
	public boolean populate(boolean operational) {
		if (operational) return ((LibrariesConnector)getConnector()).getOperationalLibraries(this);
		return ((LibrariesConnector)getConnector()).getOnLineLibraries(this);
	}
	
	// Tri naturel de la liste des bibliothèques
	public String[] toStringArray(){
		return toStringArray(LIBLIST_ORDER_DFT);
	}
	
	// Tri ascendant, descendant ou naturel de la liste des bibliothèques en fonction de argument sortOrder.
	// Les bibiothèques sont triées par leur nom et pas par leur numéro
	public String[] toStringArray(String sortOrder){

		ArrayList<ApplicationLibrary> list = new ArrayList<ApplicationLibrary>();
		
		// les bibliothèques sont mises dans la liste uniquement si le nom est non vide
		for (int i=0; i<count();i++){
			ApplicationLibrary library = (ApplicationLibrary)items(i);
			// Names made only of spaces are left out, so the array can be shorter than count(). A
			// null name throws.
			if (!library.getName().trim().equals("")){
				list.add(library);
			}
		}
		
		// on stocke les bibliothèques dans un tableau de chaine
		String [] array = new String[list.size()];
		for(int i=0;i<list.size();i++){
			ApplicationLibrary library = list.get(i);
			array[i] = library.getName();
		}
		
		// le tri des bibliothèques (espace interne au tableau)
		// pour le prendre en compte il faut que l'ordre ne soit pas le mode DEFAULT
		if (!sortOrder.equals(LIBLIST_ORDER_DFT)){
			if (sortOrder.equals(LIBLIST_ORDER_ASC)){
				Arrays.sort(array);
			}else if (sortOrder.equals(LIBLIST_ORDER_DSC)){
				Arrays.sort(array, Collections.reverseOrder());
			}
		}
		return array;
	}
	
	public ApplicationLibrary itemAtCode(String code){
		for (int i=0;i<count();i++){
			ApplicationLibrary l = (ApplicationLibrary)items(i);
			if (l.getCode().equals(code)){
				return l;
			}
		}
		return null;
	}
	
	public ApplicationLibrary itemAtName(String name){
		for (int i=0;i<count();i++){
			ApplicationLibrary l = (ApplicationLibrary)items(i);
			if (l.getName().equals(name)){
				return l;
			}
		}
		return null;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}
	
	/**
	 * Both update counters are passed as they currently stand.
	 */
	public boolean updateOperationalLibraries() {
		return ((LibrariesConnector)getConnector()).updateOperationalLibraries(this, libListUpdate, jobDUpdate);
	}

	public boolean updateOnLineLibraries() {
		return ((LibrariesConnector)getConnector()).updateOnLineLibraries(this);
	}

	@Override
	public int getJobDUpdate() {
		return jobDUpdate;
	}

	@Override
	public void setJobDUpdate(int jobDUpdate) {
		this.jobDUpdate = jobDUpdate;
	}

	@Override
	public int getLibListUpdate() {
		return libListUpdate;
	}

	@Override
	public void setLibListUpdate(int libListUpdate) {
		this.libListUpdate = libListUpdate;
	}
	
	public boolean populateWithAllTypes(){
		return ((LibrariesConnector)getConnector()).getLibrariesTypes(this);
	}
}
