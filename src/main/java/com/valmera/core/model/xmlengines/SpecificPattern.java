package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;

/**
 * A file pattern specific to a references access rule.
 */
public class SpecificPattern extends CoreEntity {

    private int identifier;
    private String pattern = "";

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
        return pattern;
    }
}
