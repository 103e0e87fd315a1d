/*
 * Collection of object types backed by an object type connector that is created on first use. The
 * connector fills the collection, with all types, by search parameters, for source types or with
 * the L4G types, and it runs insert, update, delete and check for single source types. The two
 * name-array methods turn the loaded items into arrays of trimmed type names.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ObjectTypeConnector;

import java.util.List;

public class ObjectTypes extends ArcadConnectedCollection {

    @Override
    public ArcadConnector getConnector() {
        // The connector is fetched once and kept; every cast to ObjectTypeConnector depends on it.
        if (super.getConnector() == null) {
            super.setConnector(ArcadConnectorContainer.getObjectTypeConnector());
        }
        return super.getConnector();
    }

    public boolean populate() {
        return ((ObjectTypeConnector) getConnector()).getObjectTypes(this);
    }

    public boolean populateFromSerachParameters(ObjectTypeSearchParameters parameters) {
        return ((ObjectTypeConnector) getConnector()).getObjectTypes(this, parameters);
    }

    public boolean populateForSourceType() {
        return ((ObjectTypeConnector) getConnector()).getObjectTypesForSourceType(this);
    }

    public boolean getL4GObjectTypes() {
        return ((ObjectTypeConnector) getConnector()).getL4GObjectTypesForSourceType(this);
    }

    public boolean insert(SourceType sourceT) {
        return ((ObjectTypeConnector) getConnector()).insert(sourceT);
    }

    public boolean update(SourceType sourceT) {
        return ((ObjectTypeConnector) getConnector()).update(sourceT);
    }

    public boolean delete(SourceType sourceT) {
        return ((ObjectTypeConnector) getConnector()).delete(sourceT);
    }

    public boolean check(SourceType sourceT, String format) {
        return ((ObjectTypeConnector) getConnector()).check(sourceT, format);
    }

    public String[] getObectTypesNameArray() {
        // The array is sized to the whole list, but only ObjectType items are written, so three
        // items of which one is something else give two names followed by one null slot.
        List lst = getList();
        String[] list = new String[lst.size()];
        int i = 0;
        for (Object object : lst) {
            if ((object instanceof ObjectType)) {
                list[i++] = ((ObjectType) object).getType().trim();
            }
        }
        return list;
    }

    public String[] getL4GObectTypesNameArray() {
        // Same layout as the name array above, but each entry is the item's trimmed L4G type.
        List lst = getList();
        String[] list = new String[lst.size()];
        int i = 0;

        for (Object object : lst) {
            if ((object instanceof ObjectType)) {
                list[i++] = ((ObjectType) object).getL4GType().trim();
            }
        }
        return list;
    }

}
