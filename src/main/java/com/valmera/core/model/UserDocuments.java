/*
 * Gathers user documents of several kinds into one list: each populate method builds a fresh
 * ChangeRequests, IncidentReports or MaintenanceReports collection, lets it run its own query,
 * then copies that collection's Document items in here. Three flags pick which kinds take part,
 * and they are read only when a populate method runs. Whenever several kinds are queried, the
 * order is CR, then IR, then MR.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class UserDocuments extends Documents {
	/**
	 * IR and CR are on by default and MR is off, so a plain populate loads only change requests
	 * and incident reports.
	 */
	private boolean populateIR = true;
	private boolean populateCR = true;
	private boolean populateMR = false;
	
	public UserDocuments() {
		super();
	}
	
	public void add(Document doc) {
		super.addItem(doc);
		doc.setConnector(getConnector()) ;
	}
	
	public void insert(int index, Document doc) {
		super.insert(index, doc);
		doc.setConnector(getConnector()) ;
	}
	
	/**
	 * Copies only items that are Document instances and skips anything else. Each item goes
	 * through add, so it receives this collection's connector. Nothing is cleared first or checked
	 * for duplicates, so a second populate call appends another full set.
	 */
	public void populateFromList(Documents doc) {
		for (int i = 0; i < doc.count(); i++) {
			IArcadCollectionItem item = doc.items(i);
			if (item instanceof Document) {
				this.add((Document)item);
			}
		}
	}
	
	/**
	 * Stops at the first kind whose query fails and returns false, while documents already copied
	 * from earlier kinds stay in this list. Returns true when every enabled kind loads, including
	 * when no flag is set.
	 */
	@Override
	public boolean populateFromApplication(String applicationCode, int linkMR) {
		if (populateCR) {
			ChangeRequests cr = new ChangeRequests();
			if (! cr.populateFromApplication(applicationCode, linkMR)) return false;
			populateFromList(cr);
		}
		if (populateIR) {
			IncidentReports ir = new IncidentReports();
			if (! ir.populateFromApplication(applicationCode, linkMR)) return false;
			populateFromList(ir);			
		}
		if (populateMR) {
			MaintenanceReports mr = new MaintenanceReports();
			if (! mr.populateFromApplication(applicationCode, linkMR)) return false;
			populateFromList(mr);			
		}
		return true;
	}

	/**
	 * Each enabled kind receives the same SQL condition. With the defaults a failure in IR returns
	 * false after the CR documents have already been added.
	 */
	@Override
	public boolean populateFromCommand(String sqlCommand){
		if(populateCR){
			ChangeRequests cr = new ChangeRequests();
			if(! cr.populateFromCommand(sqlCommand)) {
				return false;
			}
			populateFromList(cr);
		}
		if(populateIR){
			IncidentReports ir = new IncidentReports();
			if(! ir.populateFromCommand(sqlCommand)) {
				return false;
			}
			populateFromList(ir);
		}
		if(populateMR){
			MaintenanceReports mr = new MaintenanceReports();
			if(! mr.populateFromCommand(sqlCommand)){
				return false;
			}
			populateFromList(mr);
		}
		return true;
	}
	
	/**
	 * Permet de remplir une liste de user docs liés à un MR.
	 */
	@Override
	boolean internalPopulateFromMaintenanceReport() {
		// Each temporary collection gets this collection's linked MR before its query, because the
		// query runs on that collection rather than on this one.
		if (populateCR) {
			ChangeRequests cr = new ChangeRequests();
			cr.setLinkedMR(getLinkedMR());
			if (! cr.internalPopulateFromMaintenanceReport()) return false;
			populateFromList(cr);
		}
		if (populateIR) {
			IncidentReports ir = new IncidentReports();
			ir.setLinkedMR(getLinkedMR());
			if (! ir.internalPopulateFromMaintenanceReport()) return false;
			populateFromList(ir);			
		}
		if (populateMR) {
			MaintenanceReports mr = new MaintenanceReports();
			mr.setLinkedMR(getLinkedMR());
			if (! mr.internalPopulateFromMaintenanceReport()) return false;
			populateFromList(mr);			
		}
		return true;
	}

	@Override
	boolean internalPopulateFromVersion() {
		// Follows the same pattern, filtering each kind by this collection's version.
		if (populateCR) {
			ChangeRequests cr = new ChangeRequests();
			cr.setVersion(getVersion());
			if (! cr.internalPopulateFromVersion()) return false;
			populateFromList(cr);
		}
		if (populateIR) {
			IncidentReports ir = new IncidentReports();
			ir.setVersion(getVersion());
			if (! ir.internalPopulateFromVersion()) return false;
			populateFromList(ir);			
		}
		if (populateMR) {
			MaintenanceReports mr = new MaintenanceReports();
			mr.setVersion(getVersion());
			if (! mr.internalPopulateFromVersion()) return false;
			populateFromList(mr);	
		}
		return true;
	}
	
	@Override
	boolean internalPopulateFromComponent() {
		// Follows the same pattern, filtering each kind by this collection's component.
		if (populateCR) {
			ChangeRequests cr = new ChangeRequests();
			cr.setComponent(getComponent());
			if (! cr.internalPopulateFromComponent()) return false;
			populateFromList(cr);
		}
		if (populateIR) {
			IncidentReports ir = new IncidentReports();
			ir.setComponent(getComponent());
			if (! ir.internalPopulateFromComponent()) return false;
			populateFromList(ir);			
		}
		if (populateMR) {
			MaintenanceReports mr = new MaintenanceReports();
			mr.setComponent(getComponent());
			if (! mr.internalPopulateFromComponent()) return false;
			populateFromList(mr);	
		}
		return true;
	}
	/**
	 * @param b the populateCR to set
	 */
	public void setPopulateCR(boolean b) {
		this.populateCR = b;
	}

	/**
	 * @param b the populateIR to set
	 */
	public void setPopulateIR(boolean b) {
		this.populateIR = b;
	}
	
	/**
	 * @param b the populateMR to set
	 */
	public void setPopulateMR(boolean b) {
		this.populateMR = b;
	}
	
	/**
	 * @return the populateCR
	 */
	public boolean isPopulateCR() {
		return populateCR;
	}

	/**
	 * @return the populateIR
	 */
	public boolean isPopulateIR() {
		return populateIR;
	}

	/**
	 * @return the populateMR
	 */
	public boolean isPopulateMR() {
		return populateMR;
	}
	
	/**
	 * Permet de remplir une liste de MR en attente de traitement (seulement si populateMR est vrai).
	 */
	public boolean populateFromWaitingStatus(){
		// When populateMR is false, which is its default, nothing is loaded and true is returned.
		if(populateMR){
			MaintenanceReports mr = new MaintenanceReports();
			if(! mr.populateFromWaitingStatus()){
				return false;
			}
			populateFromList(mr);
		}
		return true;
	}
	
	public boolean populate() {
		// Delegates with a null condition, so each enabled kind applies its own
		// populateFromCommand handling of null.
		return populateFromCommand(null);
	}
	
	public boolean populateFromNotLinkedUserDocs() {
		// Ignores populateMR: only change requests and incident reports are loaded, each filtered
		// by a fixed condition that requires two of its columns to be zero.
		if(populateCR){
			ChangeRequests cr = new ChangeRequests();
			if (! cr.populateFromCommand("(DMMMIL = 0) AND (DMMCHR = 0)")) {
				return false;
			}
			populateFromList(cr);
		}
		if(populateIR){
			IncidentReports ir = new IncidentReports();
			if(! ir.populateFromCommand("(FAMMIL = 0) AND (FAMCHR = 0)")) {
				return false;
			}
			populateFromList(ir);
		}
		return true;
	}
	
}
