package com.valmera.core.model.xmlengines;

/**
 * An IFS directory associated with a configuration.
 */
public class IfsDirectoryAssociation {

    private String directory = "";
    private int configurationIdentifier;

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public int getConfigurationIdentifier() {
        return configurationIdentifier;
    }

    public void setConfigurationIdentifier(int configurationIdentifier) {
        this.configurationIdentifier = configurationIdentifier;
    }
}
