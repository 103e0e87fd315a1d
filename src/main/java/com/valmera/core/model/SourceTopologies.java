package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.TopologyConnector;

/**
 * Provide Topology capabilities and services to the associated Connector<br>
 * 
 */
public class SourceTopologies extends ArcadConnectedCollection {

	@Override
	public ArcadConnector getConnector() {
		// Lazily defaults to the topology connector on first use. A connector already set is kept.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getTopologyConnector());
		}
		return super.getConnector();
	}

	/**
	 * populate the Topology collection from the Provider while populating all topologies<br>
	 * 
	 * @return true if the operation succeeded or false otherwise
	 */
	public boolean populate() {
		// Each call casts the connector to TopologyConnector. A connector of another type set
		// through setConnector throws ClassCastException.
		return (((TopologyConnector) getConnector()).getSourceTopologies(this));
	}

	/**
	 * populate the Topology collection from the Provider with only the topologies of the specified Source Type<br>
	 * 
	 * @param sourceType a Source Type to search for
	 * @return true if the operation succeeded or false otherwise
	 */
	public boolean populateFromSourceType(SourceType sourceType) {
		// Fills this collection with only the topologies of the given source type.
		return (((TopologyConnector) getConnector()).getSourceTopologies(this, sourceType));
	}

	/**
	 * populate the Topology collection from the Provider with only the topologies of the specified Source Type and Application Code<br>
	 * 
	 * @param sourceType a Source Type to search for
	 * @param application an Application to search for
	 * @return true if the operation succeeded or false otherwise
	 */
	public boolean populateFromSourceTypeAndApplication(SourceType sourceType, Application application) {
		// Fills this collection with only the topologies matching both the source type and the
		// application.
		return (((TopologyConnector) getConnector()).getSourceTopologies(this, sourceType, application));
	}

	/**
	 * populate the Topology collection from the Provider with only the topologies with the Serach parameters
	 * 
	 * @param params the Serach parameters
	 * @return true if the operation succeeded or false otherwise
	 */
	public boolean populateFromSerachParameters(SourceTypeTopologySearchParameters params) {
		return ((TopologyConnector) getConnector()).getSourceTopologies(this, params);
	}

	/**
	 * Insert the a Topology into the Provider<br>
	 * 
	 * @param topology a Source Type topology
	 * @return true if the operation succeeded or false otherwise
	 */
	public boolean insert(SourceTopology topology) {
		return ((TopologyConnector) getConnector()).insert(topology);
	}

	/**
	 * check if the Topology exists in the Provider<br>
	 * 
	 * @param topology a Source Type topology
	 * @param oldTypeTopology the value passed to the connector check
	 * @return the result of the connector check
	 */
	public boolean check(SourceTopology topology, String oldTypeTopology) {
		// The result comes straight from the connector.
		return ((TopologyConnector) getConnector()).check(topology,oldTypeTopology);
	}

	/**
	 * update a Topology from the Provider<br>
	 * 
	 * @param topology a Source Type topology
	 * @return true if the operation succeeded or false otherwise
	 */
	public boolean update(SourceTopology topology) {
		return ((TopologyConnector) getConnector()).update(topology);
	}

	/**
	 * Delete the Topology from the Provider<br>
	 * 
	 * @param topology a SourceTypeTopology
	 * @return true if the operation succeeded or false otherwise
	 */
	public boolean delete(SourceTopology topology) {
		return ((TopologyConnector) getConnector()).delete(topology);
	}

}
