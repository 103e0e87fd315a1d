package com.valmera.core.model;

import com.valmera.core.connectors.HDConnector;

/**
 * User document for an incident report. Every operation is delegated to the HDConnector, so the
 * inherited connector must be one, or the casts fail.
 */
public class IncidentReport extends UserDocument
{
	public IncidentReport()
	{
		super(1);
	}

	/**
	 * Constructeur
	 * @param millesime
	 * @param chrono
	 */
	public IncidentReport(String millesime, String chrono)
	{
		// Runs the base setup first, so millesime and chrono are set on an initialised document.
		this();
		this.setMillesime(millesime);
		this.setChrono(chrono);
	}

	/**
	 * Lecture du rapport d'incident
	 * @return boolean
	 */
	@Override
	protected boolean doRead()
	{
		// Reads the report identified by its millesime and chrono through the connector.
		return ((HDConnector) super.getConnector()).incidentReport_read(this);
	}

	/**
	 * Ajout d'un nouveau rapport d'incident
	 * @return boolean
	 */
	@Override
	public boolean add()
	{
		return ((HDConnector) super.getConnector()).incidentReport_add(this);
	}

	/**
	 * UPdate du rapport d'incident
	 * @return boolean
	 */
	@Override
	public boolean update()
	{
		return ((HDConnector) super.getConnector()).incidentReport_update(this);
	}

	/**
	 * effacer le rapport d'incident
	 * @return boolean
	 */
	@Override
	public boolean remove()
	{
		return ((HDConnector) super.getConnector()).incidentReport_remove(this);
	}

	/**
	 * Change le status du rapport
	 * @return boolean
	 */
	@Override
	public boolean changeStatus()
	{
		return ((HDConnector) super.getConnector()).incidentReport_changeStatus(this);
	}

	/**
	 * linkToMR
	 * @return boolean
	 */
	@Override
	public boolean linkToMR()
	{
		return ((HDConnector) super.getConnector()).incidentReport_LinkToMR(this);
	}

	/**
	 * return boolean
	 */
	@Override
	public boolean unLinkToMR()
	{
		return ((HDConnector) super.getConnector()).incidentReport_UnLinkToMR(this);
	}

	/**
	 * return boolean
	 */
	@Override
	public boolean linkToVersion()
	{
		return ((HDConnector) super.getConnector()).incidentReport_notificationVersion_add(this);
	}

	/**
	 * return boolean
	 */
	@Override
	public boolean unLinkToVersion()
	{
		return ((HDConnector) super.getConnector()).incidentReport_notificationVersion_delete(this);
	}

	/**
	 * Obtenir l'ID de l'icone
	 * @return String
	 */
	@Override
	public String getIconID()
	{
		// Fixed icon identifier shared by all incident reports.
		return "ICO_IR";
	}
}
