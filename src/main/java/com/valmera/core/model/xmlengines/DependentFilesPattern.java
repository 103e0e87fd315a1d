package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;

/**
 * A file pattern attached to an access rule through accessRulesIdentifier.
 */
public class DependentFilesPattern extends CoreEntity {

    private int identifier;
    private int accessRulesIdentifier;
    private String pattern = "";
    /**
     * Defaults to "*ALL", the same default as in ReferencesAccessRule.
     */
    private String IFSDirectory = "*ALL";

    /**
     * @return Returns the accessRulesIdentifier.
     */
    public int getAccessRulesIdentifier() {
        return accessRulesIdentifier;
    }

    /**
     * @param accessRulesIdentifier
     *            The accessRulesIdentifier to set.
     */
    public void setAccessRulesIdentifier(int accessRulesIdentifier) {
        this.accessRulesIdentifier = accessRulesIdentifier;
    }

    /**
     * @return Returns the identifier.
     */
    public int getIdentifier() {
        return identifier;
    }

    /**
     * @param identifier The identifier to set.
     */
    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * @return Returns the IFSDirectory.
     */
    public String getIFSDirectory() {
        return IFSDirectory;
    }

    /**
     * @param directory The IFSDirectory to set.
     */
    public void setIFSDirectory(String directory) {
        IFSDirectory = directory;
    }

    /**
     * @return Returns the pattern.
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * @param pattern The pattern to set.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /* (non-Javadoc)
     * @see com.valmera.core.model.CoreEntity#getLabel()
     */
    @Override
    public String getLabel() {
        // The label is the numeric identifier as text. Example: 42 gives "42".
        return String.valueOf(identifier);
    }
}
