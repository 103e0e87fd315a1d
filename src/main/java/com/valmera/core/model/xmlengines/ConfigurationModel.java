/*
 * Holds a named configuration and its collection of reference access rules. The copy constructor
 * builds a new configuration from an existing one: it copies the text fields, copies each rule
 * into fresh ReferencesAccessRule objects, and then stamps every copied rule with this
 * configuration's identifier.
 */
package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.xmlengines.collections.ReferencesAccessRules;

import java.util.ArrayList;

public class ConfigurationModel extends CoreEntity {

    /**
     * Not copied by the copy constructor, so a copy starts at 0 until setIdentifier is called.
     */
    protected int identifier;
    /**
     * The text fields default to empty strings rather than null.
     */
    protected String name = "";
    protected String description = "";
    protected String comment = "";
    protected ReferencesAccessRules referenceAccessRules;
    
    /**
     * Creates an empty rule collection, so getReferenceAccessRules returns non-null unless
     * setReferenceAccessRules is later given null.
     */
    public ConfigurationModel() {
        referenceAccessRules = new ReferencesAccessRules();
    }
    
    /**
     * Calls this() first so that referenceAccessRules exists before the copied rules are added to
     * it.
     */
    public ConfigurationModel(ConfigurationModel configurationModel) {
        this();
        name = configurationModel.getName();
        description = configurationModel.getDescription();
        comment = configurationModel.getComment();
        /*
         * Parcours des règles d'accès aux références du modèle d'origine.
         */
        ReferencesAccessRules referencesAccess = configurationModel.getReferenceAccessRules();
        while (referencesAccess.hasNext()) {
            // Walks the original collection through its own hasNext and next calls.
            ReferencesAccessRule rule = (ReferencesAccessRule) referencesAccess.next();
            // Copies field by field; configurationIdentifier is left out here and set by the loop
            // below.
            ReferencesAccessRule copy = new ReferencesAccessRule();
            copy.setIdentifier(rule.getIdentifier());
            copy.setName(rule.getName());
            copy.setType(rule.getType());
            copy.setComment(rule.getComment());
            copy.setDescription(rule.getDescription());
            copy.setIFSDirectory(rule.getIFSDirectory());
            copy.setPattern(rule.getPattern());
            copy.setSource(rule.getSource());
            copy.setTarget(rule.getTarget());
            // A new list holding the same child identifiers, so addChild or removeChild on the
            // copy leaves the original's list unchanged.
            copy.setChildren(new ArrayList(rule.getChildren()));
            // The parent, the patterns, and the source and target above are assigned by reference,
            // so the copy and the original share those objects.
            copy.setRuleParent(rule.getRuleParent());
            copy.setPatterns(rule.getPatterns());
            copy.setLevel(rule.getLevel());
            referenceAccessRules.add(copy);
        }
        // Assigns identifier to each copied rule; since identifier is not copied, this value is 0
        // here.
        while(referenceAccessRules.hasNext()) {
            ((ReferencesAccessRule)referenceAccessRules.next()).setConfigurationIdentifier(identifier);
        }
    }
    
    /* (non-Javadoc)
     * @see com.valmera.core.model.CoreEntity#getLabel()
     */
    @Override
    public String getLabel() {
        // The label shown for a configuration is its name.
        return name;
    }

    /**
     * @return Returns the identifier.
     */
    public int getIdentifier() {
        return identifier;
    }

    /**
     * @return Returns the comment.
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the referenceAccessRules.
     */
    public ReferencesAccessRules getReferenceAccessRules() {
        return referenceAccessRules;
    }

    /**
     * @param comment The comment to set.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param identifier The identifier to set.
     */
    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param referenceAccessRules The referenceAccessRules to set.
     */
    public void setReferenceAccessRules(ReferencesAccessRules referenceAccessRules) {
        // Replaces the whole collection; the rules in it are not stamped with this configuration's
        // identifier.
        this.referenceAccessRules = referenceAccessRules;
    }
}
