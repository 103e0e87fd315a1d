/*
 * Holds comparison entities for one comparison type and fills itself through the comparison
 * connector from one of three sources: the default query, a library and file, or a database link
 * id. Each populate method passes this collection and the stored type.
 */
package com.valmera.core.comparison.model;

/**
 * Collection of comparison entities.
 *
 */
public class ComparisonEntities extends AbstractComparisonCollection {

	/**
	 * Package-private with no initial value; stays null until setParentHeader is called.
	 */
	ComparisonHeader parentHeader;
	
	public ComparisonEntities(int comparisonType){
		super(comparisonType);
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.comparison.model.AbstractComparisonCollection#populate()
	 */
	@Override
	public boolean populate() {
		return getComparisonConnector().getEntities(this, this.comparisonType);
	}
	
	public boolean populateFromFile(String library, String file){
		return getComparisonConnector().getEntitiesFromFile(this, library, file, this.comparisonType);
	}
	
	public boolean populateFromDataBaseLinkId(int dataBaseLinkId){
		return getComparisonConnector().getEntitiesFromDataBaseLinkId(this, dataBaseLinkId, this.comparisonType);
	}

	public ComparisonHeader getParentHeader() {
		return parentHeader;
	}

	public void setParentHeader(ComparisonHeader parentHeader) {
		this.parentHeader = parentHeader;
	}

}
