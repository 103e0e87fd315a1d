package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.SourceTypeConnector;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Collection de types de source.
 */
public class SourceTypes extends ArcadConnectedCollection {

	@Override
	public ArcadConnector getConnector() {
		// The connector is fetched on first use and then kept. Every method below casts it to
		// SourceTypeConnector, so a connector of another type set beforehand fails with
		// ClassCastException.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getSourceTypeConnector());
		return super.getConnector();
	}

	// retourner ici la collection de tous les source types
	public boolean populate() {
		// Each populate method hands this collection to the connector to fill and returns the
		// connector's result unchanged.
		return ((SourceTypeConnector) getConnector()).getSourceTypes(this);
	}

	// retourner ici la collection de tous les types tfm
	public boolean populateTypes() {
		return ((SourceTypeConnector)getConnector()).getTypes(this);
	}

	// retourner ici la collection de tous les types tfm
	public boolean populateTypesAll() {
		return ((SourceTypeConnector)getConnector()).getTypesAll(this);
	}

	// retourner ici la collection de tous les types !DTC, !SQL, !OS tfm
	public boolean populateTypesAllWithoutDTC_OS_SQL() {
		return ((SourceTypeConnector)getConnector()).getTypesAllWithoutDTC_OS_SQL(this);
	}

	// retourner ici sur l'application la collection de source types potentiels dispos
	public boolean populateFromApplication(Application application) {
		return ((SourceTypeConnector) getConnector()).getSourceTypes(this, application);
	}

	// retourner ici sur le compilType la collection de source types potentiels dispos
	public boolean populateFromCompilationType(CompilationType compilType) {
		return ((SourceTypeConnector) getConnector()).getSourceTypes(this, compilType);
	}

	/**
	 * Populate la collection à partir des paramètres de recherche.
	 * 
	 * @param params Paramètres de recherche
	 * @return résultat du populate
	 */
	public boolean populateFromSerachParameters(SourceTypeSearchParameters params) {
		return ((SourceTypeConnector) getConnector()).getSourceTypes(this, params);
	}

	/**
	 * Populate une collection de types (tfm) à partir des paramètres de recherche.
	 * 
	 * @param params Paramètres de recherche
	 * @return résultat du populate
	 */
	public boolean populateTypesFromSerachParameters(TypeSearchParameters params) {
		return ((SourceTypeConnector)getConnector()).getTypes(this, params);
	}

	// insérer un nouveau source type
	public boolean insert(SourceType sourceType) {
		return ((SourceTypeConnector) getConnector()).insert(sourceType);
	}

	// mettre à jour le source type
	public boolean update(SourceType sourceType) {
		return ((SourceTypeConnector) getConnector()).update(sourceType);
	}

	// supprimer le source type
	public boolean delete(SourceType sourceType) {
		return ((SourceTypeConnector) getConnector()).delete(sourceType);
	}

	// vérifier le source type
	public boolean check(SourceType sourceType, String ctlVal) {
		return ((SourceTypeConnector) getConnector()).check(sourceType, ctlVal);
	}

	// lire le source type
	public boolean read(SourceType sourceType) {
		return ((SourceTypeConnector) getConnector()).read(sourceType);
	}
	
	/**
	 * Retourne les items de la collection sous forme d'un tableau de String.
	 * Les types de sources doivent préalablement être initialisés dans la collection!
	 * 
	 * @return un tableau de String
	 */
	public String[] getSourceTypesNameArray() {
		List items =  this.getList();
		// One slot per item, so an empty collection yields an empty array. Only SourceType items
		// fill slots, in list order, with trimmed names.
		String[] typeNames = new String[items.size()]; //nb: 0 si pas d'item
		int i = 0;
	    Iterator it = items.iterator();
	    Object item;
	    while (it.hasNext()) {
	    	item = it.next();
	    	if (item instanceof SourceType) {
	    		typeNames[i++] = ((SourceType)item).getComponentType().trim();
	    	}
	    }
		return typeNames;
	}
	
	/**
	 * Trie les types de sources par ordre croissant ou décroissant selon leur type de composant.
	 * 
	 * @param direction 0 pour l'ordre croissant, toute autre valeur pour l'ordre décroissant
	 */
	public void sortBySourceType(int direction) {
		// Collections.sort is stable, so types with the same component type keep their current
		// relative order.
		Collections.sort(this.getList(), new SourceTypeComparator(direction));
	}

	private class SourceTypeComparator implements Comparator {

		private int direction;
		
		public SourceTypeComparator(int direction) {
			super();
			this.direction = direction;
		}

		@Override
		public int compare(Object o1, Object o2) {
			
			if (o1 instanceof SourceType && o2 instanceof SourceType) {

				// compareTo runs on the raw strings. Unlike equalsItem, it is case-sensitive and
				// does not trim, so "ABC" sorts before "abc" and a trailing space changes the
				// order.
				String st1 = ((SourceType)o1).getComponentType();
				String st2 = ((SourceType)o2).getComponentType();
				
				// Direction 0 keeps the sign of compareTo; any other value inverts it.
				if (st1.compareTo(st2) > 0)
					return (direction==0)?1:-1;
				else if (st1.compareTo(st2) < 0)
					return (direction==0)?-1:1;
				else
					return 0;
			} else {
				// Any pair involving a non-SourceType compares as equal.
				return 0;
			}
		}
	}

}
