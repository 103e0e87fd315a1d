/*
 * Describes one conversion engine. The strings start empty and the identifier starts null. The
 * identifier is stored as an Integer but set from an int, so once it is set it can never go back
 * to null. The name serves as the label, and className is only the text of a class name; nothing
 * here loads that class.
 */
package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;

/**
 * A registered conversion engine: its identifier, name, comment and the Java class that
 * implements it.
 */
public class ConversionEngine extends CoreEntity {

    private Integer identifier;
    private String name = "";
    private String comment = "";
    private String className = "";

    /*
     * (non-Javadoc)
     * @see com.valmera.core.model.CoreEntity#getLabel()
     */
    @Override
    public String getLabel() {
        return name;
    }

    /**
     * @return Returns the identifier, null until one is set.
     */
    public Integer getIdentifier() {
        return identifier;
    }

    /**
     * @param identifier The identifier to set.
     */
    public void setIdentifier(int identifier) {
        // Integer.valueOf boxes the value and can return a shared cached instance for small
        // numbers, so compare identifiers with equals, not ==.
        this.identifier = Integer.valueOf(identifier);
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the comment.
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment The comment to set.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return Returns the name of the implementing class.
     */
    public String getClassName() {
        return className;
    }

    /**
     * @param className The name of the implementing class to set.
     */
    public void setClassName(String className) {
        this.className = className;
    }
}
