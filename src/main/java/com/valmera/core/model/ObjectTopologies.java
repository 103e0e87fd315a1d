/*
 * Collection of object topologies in which every operation goes through the topology connector.
 * The populate variants fill it with all topologies or with those for an object type, a source
 * type, a source type plus application, or search parameters. Insert, check, update and delete
 * pass a single topology to the connector and return its success flag.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.TopologyConnector;

import java.util.List;

public class ObjectTopologies extends ArcadConnectedCollection {

    @Override
    public ArcadConnector getConnector() {
        // The connector is fetched from ArcadConnectorContainer on first use and kept, so later
        // calls reuse it; the TopologyConnector casts below rely on this.
        if (super.getConnector() == null) {
            super.setConnector(ArcadConnectorContainer.getTopologyConnector());
        }
        return super.getConnector();
    }

    public boolean populate() {
        return ((TopologyConnector) getConnector()).getObjectTopologies(this);
    }

    public boolean populateFromObjectType(ObjectType objectType) {
        return ((TopologyConnector) getConnector()).getObjectTopologies(this, objectType);
    }

    public boolean populateFromSourceType(SourceType srcType) {
        return ((TopologyConnector) getConnector()).getObjectTopologies(this, srcType);
    }

    public boolean populateFromSourceTypeAndApplication(SourceType srcType, Application application) {
        return ((TopologyConnector) getConnector()).getObjectTopologies(this, srcType, application);
    }

    public boolean populateFromSearchParameters(SourceTypeTopologySearchParameters filter) {
        return ((TopologyConnector) getConnector()).getObjectTopologies(this, filter);
    }

    /**
     * These four methods leave the collection's items untouched and only forward the topology to
     * the connector.
     */
    public boolean insert(ObjectTopology sourceT) {
        return ((TopologyConnector) getConnector()).insert(sourceT);
    }

    public boolean check(ObjectTopology sourceT, String format) {
        return ((TopologyConnector) getConnector()).check(sourceT, format);
    }

    public boolean update(ObjectTopology sourceT) {
        return ((TopologyConnector) getConnector()).update(sourceT);
    }

    public boolean delete(ObjectTopology sourceT) {
        return ((TopologyConnector) getConnector()).delete(sourceT);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ObjectTopology> getList() {
        return (List<ObjectTopology>) super.getList();
    }
}
