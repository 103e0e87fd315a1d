package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * Collection des objets métier "Job" et de leur interface de lecture, d'ajout, etc.
 */
public class Jobs extends ArcadConnectedCollection {

	/**
	 * Ajout d'un objet métier de type Job passé en paramètres d'entrée
	 * @param j objet métier de type Job à ajouter
	 */
	public void add(Job j){
		super.addItem(j);
		j.setConnector(getConnector());
	}

	/**
	 * Récupération de la référence de l'objet connecteur traitant les informations de la collection
	 * @return Référence du connecteur JobConnector
	 */
	@Override
	public ArcadConnector getConnector() {
		if(super.getConnector() == null){
			super.setConnector(ArcadConnectorContainer.getJobConnector());
		}
		return super.getConnector();
	}

	/**
	 * Récupération des informations collectées pour l'ensemble des Jobs de la collection
	 * @return toujours true
	 */
	public boolean populate(){
		return true;
	}

}
