package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

/**
 * Collection d'objets métier "Rapport d'incident" et de leur interface de lecture, d'ajout, etc.
 */
public class IncidentReports extends Documents {

	/**
	 * Ajout d'un objet métier Rapport d'incident à la collection en paramètres d'entrée
	 * @param ir Rapport d'incident
	 */
	public void add(IncidentReport ir){
		// The item takes the collection's current connector, so items added before a connector is
		// set keep whatever connector they had.
		super.addItem(ir);
		ir.setConnector(getConnector());
	}

	/**
	 * Insertion d'un objet Rapport d'incident à la position en paramètres d'entrée
	 * @param pos position d'insertion
	 * @param ir Rapport d'incident à insérer
	 */
	public void insert(int pos, IncidentReport ir){
		// The connector is copied to the inserted item just as in add.
		super.insert(pos, ir);
		ir.setConnector(getConnector());
	}

	/**
	 * Récupération des Rapports d'incident associés à une application
	 * @param applicationCode code de l'application
	 * @return <b>true</b> en cas de succès de la récupération, sinon <b>false</b>
	 * @see com.valmera.core.model.Documents#populateFromApplication(String, int)
	 */
	@Override
	public boolean populateFromApplication(String applicationCode, int linkMR){
		// The connector must be an HDConnector here, or the cast throws ClassCastException.
		return ( (HDConnector) getConnector()).getIncidentReportsFromApplication(this, applicationCode, linkMR);
	}

	/**
	 * Récupération des Rapports d'incident associés à la fiche maintenance
	 * @see com.valmera.core.model.Documents#internalPopulateFromMaintenanceReport()
	 */
	@Override
	boolean internalPopulateFromMaintenanceReport() {
		return ((HDConnector) getConnector()).getIncidentReportsFromMaintenanceReport(this);
	}

	/**
	 * Méthode qui réalise le lien avec la collection Documents, et qui effectue la récupération des Rapports
	 * d'incident associés à la commande SQL transmise en paramètres d'entrée
	 * @param command commande SQL
	 * @return <b>true</b> en cas de succès de la récupération, sinon <b>false</b>
	 */
	@Override
	public boolean populateFromCommand(String command) {
		return populateFromCommand(command, false);
	}

	/**
	 * Loads incident reports from a command, with or without version data; needs an HDConnector as
	 * connector.
	 */
	public boolean populateFromCommand(String command, boolean withVersion) {
		return ((HDConnector)getConnector()).getIncidentReports(this, command, withVersion);
	}

	/**
	 * Méthode qui réalise le lien avec la collection Documents, et qui effectue la récupération des Rapports
	 * d'incident associés à la version de document transmise en paramètres d'entrée
	 * @return <b>true</b> en cas de succès de la récupération, sinon <b>false</b>
	 * @see com.valmera.core.model.Documents#internalPopulateFromVersion()
	 */
	@Override
	boolean internalPopulateFromVersion() {
		return ((HDConnector)getConnector()).getIncidentReportsFromVersion(this);
	}

	/**
	 * Méthode qui réalise le lien avec la collection Documents, et qui effectue la récupération des Rapports
	 * d'incident associés au composant passé en paramètres d'entrée
	 * @return <b>true</b> en cas de succès de la récupération, sinon <b>false</b>
	 */
	@Override
	boolean internalPopulateFromComponent() {
		return ((HDConnector)getConnector()).getIncidentReportsFromComponent(this);
	}
}
