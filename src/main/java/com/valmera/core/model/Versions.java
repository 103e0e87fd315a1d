/*
 * Holds a list of versions and fills it through a VersionConnector that is fetched once and
 * cached, picking the connector call from the environment's type or from a parent version, search
 * parameters or maintenance report. Four inner comparators sort that list in place: by version
 * number, by open date then time, by production date then time, or by status sequence. For each of
 * them, direction 0 gives ascending order and any other value descending. Versions added one at a
 * time receive this collection's connector. The linked-version loaders do nothing unless a parent
 * version was set first, through the constructor or setParentVersion.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.VersionConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
* Classe contenant une liste de versions d'un environnement.
*/
public class Versions extends ArcadConnectedCollection {

	private Environment environment;
	/**
	 * Stays null unless given; the three linked-version methods below return false or null while
	 * it is null.
	 */
	private Version parentVersion=null;

	/**
	 * Orders by the compareTo of getVersionNumber(); with direction 1, a version that compares
	 * greater returns -1 and so sorts first.
	 */
	private class VersionNumberComparator implements Comparator{
		private int direction;
		public VersionNumberComparator(int direction){
			this.direction=direction;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			// Any pair that is not two Versions is reported as equal.
			if(arg0 instanceof Version && arg1 instanceof Version){
				Version v1 = (Version)arg0;
				Version v2 = (Version)arg1;
				if(v1.getVersionNumber().compareTo(v2.getVersionNumber())>0){
					return (direction==0)?1:-1;
				}else if(v1.getVersionNumber().compareTo(v2.getVersionNumber())<0){
					return (direction==0)?-1:1;
				}else{
					return 0;
				}
			}
			return 0;	
		}
	}

	private class VersionOpenDateComparator implements Comparator{
		private int direction;
		public VersionOpenDateComparator(int direction){
			this.direction=direction;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			if(arg0 instanceof Version && arg1 instanceof Version){
				Version v1=(Version)arg0;
				Version v2=(Version)arg1;
				// Open date and time are parsed with Double.valueOf, so a value that is not
				// numeric throws NumberFormatException during the sort; equal dates fall through
				// to the time comparison.
				double ov1=Double.valueOf(v1.getOpenDate());
				double ov2=Double.valueOf(v2.getOpenDate());
				if(ov1>ov2){
					return (direction==0)?1:-1;
				}else if(ov1<ov2){
					return (direction==0)?-1:1;
				}else{
					double ot1=Double.valueOf(v1.getOpenTime());
					double ot2=Double.valueOf(v2.getOpenTime());
					if(ot1 > ot2){
						return (direction==0)?1:-1;
					}else if(ot1 <ot2){
						return (direction==0)?-1:1;
					}else{
						return 0;
					}
				}
			}
			return 0;
		}
		
	}
	
	private class VersionClosedDateComparator implements Comparator{
		private int direction;
		public VersionClosedDateComparator(int direction){
			this.direction=direction;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			if(arg0 instanceof Version && arg1 instanceof Version){
				// Production date is compared first, and production time only breaks a tie on
				// date.
				if(((Version)arg0).getProductionDateActual() > ((Version)arg1).getProductionDateActual()){
					return (direction==0)?1:-1;
				}else if(((Version)arg0).getProductionDateActual() < ((Version)arg1).getProductionDateActual()){
					return (direction==0)?-1:1;
				}else{
					if(((Version)arg0).getProductionTimeActual()>((Version)arg1).getProductionTimeActual()){
						return (direction==0)?1:-1;
					}else if(((Version)arg0).getProductionTimeActual()<((Version)arg1).getProductionTimeActual()){
						return (direction==0)?-1:1;
					}else{
						return 0;
					}
				}
			}
			return 0;
		}
		
	}
	
	private class VersionStatusSeqComparator implements Comparator{
		private int direction;
		public VersionStatusSeqComparator(int direction){
			this.direction=direction;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			if(arg0 instanceof Version && arg1 instanceof Version){
				Version v1 = (Version)arg0;
				Version v2 = (Version)arg1;
				// Compares getStatusSeq() numerically, e.g. 3 against 5 gives -1 for direction 0
				// and 1 for any other direction.
				if(v1.getStatusSeq()>v2.getStatusSeq()){
					return (direction==0)?1:-1;
				}else if(v1.getStatusSeq()<v2.getStatusSeq()){
					return (direction==0)?-1:1;
				}else{
					return 0;
				}
			}
			return 0;
		}
		
	}

	public Versions()
	{
		super();
	}
	
	/**
	 * 
	 * @param environment - Environnement
	 */
	public Versions(Environment environment)
	{
		this();
		setEnvironment(environment);
	}

	/**
	 * 
	 * @param environment
	 * @param parent
	 */
	public Versions(Environment environment, Version parent)
	{
		this();
		parentVersion = parent;
		setEnvironment(environment);
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.collections.ArcadConnectedCollection#getConnector()
	 */
	@Override
	public ArcadConnector getConnector() {
		// Created lazily on first call and kept in the superclass, so later calls return the same
		// connector.
		if (super.getConnector()==null) 
			super.setConnector(ArcadConnectorContainer.getVersionConnector());
		return super.getConnector();
	}
	
	/**
	 * Returns false without touching the list when there is no environment; an ALL_TYPE
	 * environment loads every version and ignores mode.
	 */
	public boolean populate(int mode) {
		boolean res = false;
		if (getEnvironment()!=null) {
			if (getEnvironment().getType().equals(Environment.DEV_TYPE))
				res = ((VersionConnector) getConnector()).getVersions(this, mode);
			else if(getEnvironment().getType().equals(Environment.ALL_TYPE))
				res = ((VersionConnector) getConnector()).getAllVersions(this);
			else
				res = ((VersionConnector) getConnector()).getVersionsFromEnvironment(this, mode);
		}
		return res;
	}
	/**
	 * Same dispatch as populate(int), except that a DEV_TYPE environment loads container versions
	 * instead.
	 */
	public boolean populateContainerVersion(int mode) {
		boolean res = false;
		if (getEnvironment()!=null) {
			if (getEnvironment().getType().equals(Environment.DEV_TYPE))
				res = ((VersionConnector) getConnector()).getVersionsContainerVersion(this, mode);
			else if(getEnvironment().getType().equals(Environment.ALL_TYPE))
				res = ((VersionConnector) getConnector()).getAllVersions(this);
			else
				res = ((VersionConnector) getConnector()).getVersionsFromEnvironment(this, mode);
		}
		return res;
	}

	/**
	 * Delegates with mode 2.
	 */
	public boolean populate() {
		return populate(2);
	}
	public boolean populate(VersionSearchParameters vsp) {
		return ((VersionConnector)getConnector()).getVersions(this, vsp);
	}
	
	/**
	 * poulateFromDevEnvironments
	 * Populate a version list from all the development environments for an application
	 * @param app the application
	 * @return true if successful
	 */
	public boolean poulateFromDevEnvironments(Application app) {
		int i,j;
		
		// Appends to the current content without clearing it, and returns true whatever the
		// environments hold.
		Environments devEnvironments = app.getDevEnvironments();
		for (i=0;i< devEnvironments.count();i++) {
			Environment env = devEnvironments.getEnvironment(i);
			Versions versions = env.getVersions();
			for (j=0;j < versions.count();j++) {
				Version version = versions.getVersion(j);
				// Going through add(Version) replaces each version's connector with this
				// collection's one.
				add(version);
			}
		}
		return true;
	}

	/**
	 * Charge la liste des versions constitutives du rapport de maintenance.
	 * @param mreport
	 * @return true si peuplement OK
	 */
	public boolean populateFromMaintenanceReport(MaintenanceReport mreport) {
		return ((VersionConnector) getConnector()).getVersionFromMaintenanceReport(this, mreport);
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	/**
	 * @return the versions names as a String array
	 */
	public String[] getVersionNumbersArray() {
		List versions = getList();
		// The array is sized to the whole list, but i only advances for Version items; with three
		// items of which one is not a Version, the last slot stays null.
		String[] versionNames = new String[versions.size()];
		int i = 0;
		for (Object ver : versions) {
			if (ver instanceof Version)
				versionNames[i++] = ((Version) ver).getVersionNumber().trim();
		}
		return versionNames;
	}

	public void sortByClosedDate(int i) {
		// Sorts the underlying list in place, so listeners and later getVersion(i) calls see the
		// new order.
		Collections.sort(getList(), new VersionClosedDateComparator(i));
	}

	public void sortByOpenDate(int i) {
		Collections.sort(getList(), new VersionOpenDateComparator(i));
	}

	public void sortByNumber(int i) {
		Collections.sort(getList(), new VersionNumberComparator(i));
	}
	public void sortByStatusSeq(int i) {
		Collections.sort(getList(), new VersionStatusSeqComparator(i));
	}
		

	/**
	 * 
	 * @param i
	 * @return versions
	 */
	public Version getVersion(int i) {
		// Throws ClassCastException if the item at i is not a Version.
		return (Version) getList().get(i);
	}
	
	public void add(Versions versions){
		// Walks backwards, so the other collection's items are appended in reverse order; addItem
		// is used directly, so their connectors are left as they were.
		for(int i=versions.count()-1;i>=0;i--){
			super.addItem(versions.items(i));
		}
	}
	
	public ArrayList<ICollectionListener> getCollectionListeners()
	{
		return collectionListeners;
	}
	
	/**
	 * 
	 * @return true si peuplement OK
	 */
	
	public boolean populateFromLinkedVersion(){
		// Requires a parent version; without one no connector call is made.
		if(parentVersion != null){
			VersionConnector vConnect = (VersionConnector) getConnector();
			return vConnect.getLinkedVersions(this);
		}
		else
			return false;
	}

	/**
	 * Charge la liste des versions liees a la version parente et a la version d'objectif.
	 * @param verto
	 * @return true si oK
	 */
	public boolean populateFromLinkedVersionToVersion(Version verto) {
		if(parentVersion != null){
			VersionConnector vConnect = (VersionConnector) getConnector();
			return vConnect.getLinkedVersionsToVersion(this,verto);
		}
		else
			return false;
	}

	public VersionLinks getVersionLinksFromLinkedApplications(
			Application application, VersionLinks versionLinks) {
		// Returns null rather than the passed VersionLinks when no parent version is set.
		if(parentVersion != null){
			VersionConnector vConnect = (VersionConnector) getConnector();
			return vConnect.getVersionLinksFromLinkedApplications(this,application,versionLinks);
		}
		else
			return null;
	}

	public Version getParentVersion() {
		return parentVersion;
	}

	public void setParentVersion(Version parentVersion) {
		this.parentVersion = parentVersion;
	}

	public void add(Version version) {
		super.addItem(version);
		// The connector is assigned after adding, and getConnector() creates it here if this
		// collection has none yet.
		version.setConnector(getConnector());
	}

}
