package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.xmlengines.collections.SpecificPatterns;

import java.util.ArrayList;

/**
 * Classe représentant une règle d'accès à une source ou une cible.
 */
public class ReferencesAccessRule extends CoreEntity {

    // Identifiant de la règles.
    private int identifier;
    // Identifiant de la configuration.
    private int configurationIdentifier;
    // Nom de la règle.
    private String name = "";
    // Type de la règle.
    private int type = 0;
    // Motif du fichier exporté.
    private String pattern = "";
    // Commentaire sur la règle d'accès.
    private String comment = "";
    // Description de la règle d'accès.
    private String description = "";
    // Règle d'accès à la source.
    private ReferenceAccess source;
    // Règle d'accès à la cible.
    private ReferenceAccess target;
    // Chemin de la règle.
    private String IFSDirectory = "*ALL";
    // Enfants de la règle.
    private ArrayList children = new ArrayList();
    // Parent de la règle.
    private ReferencesAccessRule ruleParent = null;
    // Motifs spécifiques au fichier exporté à cette source.
    private SpecificPatterns patterns = new SpecificPatterns();
    
    // Types gérés par le bean.
    public static final int MONO_FILE = 0;
    /**
     * The only type values setType accepts.
     */
    public static final int MULTI_FILE = 1;
    
    public ReferencesAccessRule() {
        this.setLevel(MONO_FILE);
    }
    
    /**
     * Ajoute une source à l'arbre de hiérarchie des sources.
     */
    public void addChild(ReferencesAccessRule child) {
        // Only the child's identifier is stored, read at the moment of the call, so it must be set
        // before adding. Adding the same child twice stores its identifier twice. The child's
        // ruleParent is not changed.
        children.add(Integer.valueOf(child.getIdentifier()));
    }
    
    /**
     * Supprime une source de l'arbre de hiérarchie des sources.
     */
    public void removeChild(ReferencesAccessRule child) {
        // The Integer overload of remove matches by value and removes only the first occurrence.
        // Example: children [5, 3] with child identifier 3 becomes [5]. remove(int 3) would
        // instead remove the element at index 3.
        children.remove(Integer.valueOf(child.getIdentifier()));
    }
    
    /**
     * @return Returns the identifier.
     */
    public int getIdentifier() {
        return identifier;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.valmera.core.model.CoreEntity#getLabel()
     */
    @Override
    public String getLabel() {
        return name;
    }
    
    /**
     * @param identifier
     *            The identifier to set.
     */
    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
    
    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    
    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * @return Returns the pattern.
     */
    public String getPattern() {
        return pattern;
    }
    
    /**
     * @param pattern
     *            The pattern to set.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
    
    /**
     * @return Returns the source.
     */
    public ReferenceAccess getSource() {
        return source;
    }
    
    /**
     * @param source
     *            The source to set.
     */
    public void setSource(ReferenceAccess source) {
        this.source = source;
    }
    
    /**
     * @return Returns the target.
     */
    public ReferenceAccess getTarget() {
        return target;
    }
    
    /**
     * @param target
     *            The target to set.
     */
    public void setTarget(ReferenceAccess target) {
        this.target = target;
    }
    
    /**
     * @return Returns the type.
     */
    public int getType() {
        return type;
    }
    
    /**
     * @param type
     *            The type to set.
     */
    public void setType(int type) {
        // Any value other than MONO_FILE or MULTI_FILE is ignored without error, keeping the
        // previous type.
        if ((type == MONO_FILE) || (type == MULTI_FILE)) {
            this.type = type;
        }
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
     * @return Returns the configurationIdentifier.
     */
    public int getConfigurationIdentifier() {
        return configurationIdentifier;
    }

    /**
     * @param configurationIdentifier The configurationIdentifier to set.
     */
    public void setConfigurationIdentifier(int configurationIdentifier) {
        this.configurationIdentifier = configurationIdentifier;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the children.
     */
    public ArrayList getChildren() {
        // Returns the live list of child identifiers. Changes made through it change this rule.
        return children;
    }

    /**
     * @param children The children to set.
     */
    public void setChildren(ArrayList children) {
        // The given list is stored itself, not copied. addChild and removeChild then work on the
        // caller's list.
        this.children = children;
    }

    /**
     * @return Returns the parent.
     */
    public ReferencesAccessRule getRuleParent() {
        return ruleParent;
    }

    /**
     * @param parent The parent to set.
     */
    public void setRuleParent(ReferencesAccessRule parent) {
        // addChild and removeChild never update this link. It changes only through this setter.
        ruleParent = parent;
    }
    
    /**
     * @return Returns the patterns.
     */
    public SpecificPatterns getPatterns() {
        return patterns;
    }

    /**
     * @param patterns The patterns to set.
     */
    public void setPatterns(SpecificPatterns patterns) {
        // patterns starts as an empty SpecificPatterns and is null only if null is passed here.
        this.patterns = patterns;
    }
    
}
