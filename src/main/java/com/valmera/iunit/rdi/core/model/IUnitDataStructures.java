package com.valmera.iunit.rdi.core.model;

import java.util.ArrayList;

/**
 * Liste de structures de données
 */
public class IUnitDataStructures extends ArrayList<IUnitDataStructure> {
	/**
	 * Typed list of data structures, serializable through ArrayList.
	 */
	private static final long serialVersionUID = 1L;

}
