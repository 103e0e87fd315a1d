package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;

/**
 * Collection des objets métier "Paramètre de clé" et leur interface de lecture, d'ajout, etc.
 */
public class KeyParameters extends ArcadConnectedCollection {

    private Component sourceComponent;
    private Component targetComponent;

	/**
	 * Either component may be null; populate relies on the connector to use them.
	 */
	public KeyParameters(Component sourceComponent, Component targetComponent) {
		this.sourceComponent = sourceComponent;
		this.targetComponent = targetComponent;
	}

	public KeyParameters() {
	}
    

	/**
	 * Récupération de la référence de l'objet connecteur traitant les informations de la collection
	 * @return Référence du connecteur ComponentConnector
	 */
	@Override
	public ArcadConnector getConnector() {
		if(super.getConnector() == null){
			super.setConnector(ArcadConnectorContainer.getComponentConnector());
		}
		return super.getConnector();
	}

	/**
	 * Récupération de la référence du composant source de la dépendance
	 * @return composant source de la dépendance
	 */
	public Component getSourceComponent() {
		return this.sourceComponent;
	}

	/**
	 * Définition du composant source de la dépendance
	 * @param sourceComponent composant source de la dépendance
	 */
	public void setSourceComponent(Component sourceComponent) {
		this.sourceComponent = sourceComponent;
	}
	
	/**
	 * Récupération de la référence du composant cible de la dépendance
	 * @return composant cible de la dépendance
	 */
	public Component getTargetComponent() {
		return this.targetComponent;
	}
	
	/**
	 * Définition du composant cible de la dépendance
	 * @param targetComponent composant cible de la dépendance
	 */
	public void setTargetComponent(Component targetComponent) {
		this.targetComponent = targetComponent;
	}

	/**
	 * Récupération des informations collectées pour le paramètre de clé
	 * @return false si le paramètre de clé n'a pas pu être récupéré
	 */
	public boolean populate(){
        return ((ComponentConnector)this.getConnector()).getKeyParameters(this);	
	}
}
