package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.maccmdcomparison.connector.MaccmdComparisonConnector;

/**
 * Ce type abstrait de collection de comparaison de Macrocommand, est utilis?
 * pour construire une collection de comparaison qui sera g?r?e par le
 * MaccmdComparisonConnector. Le type d'?l?ment de la collection est libre.
 */
public abstract class AbstractMaccmdComparisonCollection extends ArcadConnectedCollection {

	/**
	 * Constructeur de Collection
	 */
	public AbstractMaccmdComparisonCollection() {
	}

	/**
	 * Initialisation de la collection de comparaisons de Macro depuis la base
	 * de donn?es.
	 * 
	 * @return Vrai si les donn?es sont bien lues, sinon faux.
	 */
	public abstract boolean populate();

	/**
	 * R?cup?re et retourne le connecteur concret
	 * MaccmdComparisonConnector associ? ? la collection.
	 * 
	 * @return Le connecteur associ? ? cette collection.
	 */
	public MaccmdComparisonConnector getMaccmdComparisonConnector() {
		// The connector is fetched from ArcadConnectorContainer on first use and kept on the
		// collection. The cast below requires any connector set earlier to be a
		// MaccmdComparisonConnector.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getMaccmdComparisonConnector());
		}
		return (MaccmdComparisonConnector) super.getConnector();
	}
}
