/*
 * Collection of options for a library, file and member, each starting as an empty string. Populate
 * asks the misc connector to load PDM options into it, and each option added or inserted is handed
 * the collection's connector.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MiscConnector;

public class Options extends ArcadConnectedCollection {

    private String libraryName = "";
    private String fileName = "";
    private String memberName = "";

    public Options() {
        super();
    }

    /**
     * Calls this() first so the base collection is set up before the three names are stored.
     */
    public Options(String libName, String fName, String member) {
        this();
        libraryName = libName;
        fileName = fName;
        memberName = member;
    }

    @Override
    public ArcadConnector getConnector() {
        // The misc connector is fetched on first use and kept, so the collection and all its
        // options share the same one.
        if (super.getConnector() == null) {
            super.setConnector(ArcadConnectorContainer.getMiscConnector());
        }
        return super.getConnector();
    }

    public void add(Option i) {
        super.addItem(i);
        i.setConnector(getConnector());
    }

    /**
     * The option is placed at pos by the base collection before it receives the connector.
     */
    public void insert(int pos, Option i) {
        super.insert(pos, i);
        i.setConnector(getConnector());
    }

    public boolean populate() {
        return ((MiscConnector) getConnector()).loadPDMOptions(this);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

}
