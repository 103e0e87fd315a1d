/*
 * Holds one file pattern, an empty string by default, which also serves as the label; getPattern
 * and getLabel return the same value.
 */
package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;

/**
 * A file pattern specific to a references access rule.
 */
public class SpecificPattern extends CoreEntity {

    private String pattern = "";

    /**
     * @return Returns the pattern.
     */
    public String getPattern() {
        return pattern;
    }

    /* (non-Javadoc)
     * @see com.valmera.core.model.CoreEntity#getLabel()
     */
    @Override
    public String getLabel() {
        return pattern;
    }
}
