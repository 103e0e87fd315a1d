package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ActorConnector;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * A collection of Developper items, optionally tied to a version through the constructor or
 * setVersion.
 */
public class Developpers extends ArcadConnectedCollection  {

	private Version version;

	/**
	 * Constructeur par d&#233faut de la classe<BR>
	 * CU 	: Aucun.
	 */
	public Developpers(){
		super();
	}

	/**
	 * Cr&#233e une collection de d&#233veloppeurs vide pour cette version.
	 * Renseigne la version.
	 *
	 * @param aVersion la version pour laquelle cette collection de d&#233veloppeurs est remplie
	 */
	public Developpers(Version aVersion){
		this();
		setVersion(aVersion);
	}

	/**
	 * Traitement	: Ajoute un d&#233veloppeur dans cette collection.
	 * 			Le connecteur de cette collection est transmis &#224 l'objet d&#233veloppeur.<BR>
	 * CU	: Aucun.
	 * @param aDeveloper : un d&#233veloppeur &#224 ajouter dans la collection
	 */
	public void add(Developper aDeveloper) {
		// After adding, the item's connector is replaced by this collection's. Later calls on the
		// item therefore go through the actor connector, whatever it held before.
		super.addItem(aDeveloper);
		aDeveloper.setConnector(getConnector());
	}

	/**
	 * Traitement	: Ins&#232re un d&#233veloppeur dans cette collection &#224 un index donn&#233.<BR>
	 * CU	: Aucun.
	 * @param aDeveloper : un d&#233veloppeur &#224 ajouter dans la collection
	 */
	public void insert(int index, Developper aDeveloper) {
		super.insert(index, aDeveloper);
		aDeveloper.setConnector(getConnector());
	}

	/**
	 * Traitement ; renvoie le connecteur associ&#233 &#224 la collection<BR>
	 * CU  : Aucun.
	 *
	 * @return ArcadConnector : un connecteur
	 *
	 */
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getActorConnector());
		return super.getConnector();
	}

	/**
	 * Traitement ; Remontre la collection de tous les d&#233veloppeurs connus dans le syst&#232me.<BR>
	 * CU  : Aucun.
	 *
	 * @return boolean : true = succes
	 *
	 */
	public boolean populate() {
		// Loads every known developer, regardless of version.
		return ((ActorConnector)getConnector()).getAllDeveloppers(this);
	}

	/**
	 * Traitement ; Remontre la collection des d&#233veloppeurs assign&#233s &#224 cette version.<BR>
	 * CU  : Aucun.
	 *
	 * @return boolean : true = succes
	 *
	 */
	public boolean populateFromVersion() {
		// Without a version nothing is loaded and false is returned.
		if (getVersion() == null)
			return false;
		return ((ActorConnector)getConnector()).getDeveloppersFromVersion(this);
	}

	/**
	 * Renvoie le premier d&#233veloppeur sp&#233cifi&#233 comme chef de projet.
	 * Renvoie <I>null</I> si aucun d&#233veloppeur n'est sp&#233cifi&#233 comme chef de projet.
	 *
	 * @return Developper
	 */
	public Developper getProjectLeader() {
		// The first match in collection order wins. The result is null for an empty collection or
		// when no developer matches.
		for (int i = 0; i < count(); i++) {
			Developper d = (Developper)items(i);
			if (d.isProjectManager())
				return d;
		}
		return null;
	}

	/**
	 * Renvoie la version dont on travaille les d&#233veloppeurs
	 * @return Version - la version
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * Place la version dont on travaille les d&#233veloppeurs
	 * @param version - la version
	 */
	public void setVersion(Version version) {
		this.version = version;
	}
}
