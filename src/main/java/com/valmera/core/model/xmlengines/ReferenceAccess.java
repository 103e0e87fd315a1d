package com.valmera.core.model.xmlengines;

/**
 * Classe s'occupant de la gestion des références aux sources et aux cibles.
 */
public class ReferenceAccess {

    /**
     * engineIdentifier is boxed and starts at 0. setEngineIdentifier accepts null, and
     * auto-unboxing a null value throws NullPointerException.
     */
    private Integer engineIdentifier = 0;
    private int type = 0;
    private String xPath = "";
    private String keyXPath = "";
    private String keyTreatment = "";
    private String keyTreatmentKeyword = "";
    private String treatment = "";
    private String treatmentKeyword = "";
    
    /**
     * The names of XPath string functions. NOTHING means no treatment. setTreatment and
     * setKeyTreatment accept any string.
     */
    public static final String SUBSTRING_BEFORE = "substring-before";
    public static final String SUBSTRING_AFTER = "substring-after";
    public static final String NOTHING = "";
    
    // Traitements possibles.
    protected static final String[] TREATMENTS = { NOTHING, SUBSTRING_BEFORE, SUBSTRING_AFTER };
    
    public static final int SOURCE = 0;
    public static final int TARGET = 1;
    
    /**
     * @return Returns the type.
     */
    public int getType() {
        return type;
    }
    
    /**
     * @param type The type to set.
     */
    public void setType(int type) {
        // Any value other than SOURCE or TARGET is ignored without error, and the previous type is
        // kept (SOURCE by default).
        if ((type == SOURCE) || (type == TARGET)) {
            this.type = type;
        }
    }
    
    /**
     * @return Returns the engineIdentifier.
     */
    public Integer getEngineIdentifier() {
        return engineIdentifier;
    }
   
    /**
     * @param engineIdentifier The engineIdentifier to set.
     */
    public void setEngineIdentifier(Integer engineIdentifier) {
        this.engineIdentifier = engineIdentifier;
    }

    /**
     * @return Returns the xPath.
     */
    public String getXPath() {
        return xPath;
    }
    
    /**
     * @param path The xPath to set.
     */
    public void setXPath(String path) {
        xPath = path;
    }
    
    /**
     * @return Returns the keyXPath.
     */
    public String getKeyXPath() {
        return keyXPath;
    }

    /**
     * @param keyXPath The keyXPath to set.
     */
    public void setKeyXPath(String keyXPath) {
        this.keyXPath = keyXPath;
    }

    /**
     * @return Returns the keyTreatmentKeyword.
     */
    public String getKeyTreatmentKeyword() {
        return keyTreatmentKeyword;
    }

    /**
     * @param keyTreatmentKeyword The keyTreatmentKeyword to set.
     */
    public void setKeyTreatmentKeyword(String keyTreatmentKeyword) {
        this.keyTreatmentKeyword = keyTreatmentKeyword;
    }
    
    /**
     * @return Returns the keyTreatment.
     */
    public String getKeyTreatment() {
        return keyTreatment;
    }

    /**
     * @param keyTreatment The keyTreatment to set.
     */
    public void setKeyTreatment(String keyTreatment) {
        this.keyTreatment = keyTreatment;
    }
    
    /**
     * @return Returns the treatment.
     */
    public String getTreatment() {
        return treatment;
    }

    /**
     * @param treatment The treatment to set.
     */
    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }
    
    /**
     * @return Returns the treatmentKeyword.
     */
    public String getTreatmentKeyword() {
        return treatmentKeyword;
    }

    /**
     * @param treatmentKeyword The treatmentKeyword to set.
     */
    public void setTreatmentKeyword(String treatmentKeyword) {
        this.treatmentKeyword = treatmentKeyword;
    }
    
    /**
     * @return Returns the treatments.
     */
    public static String[] getTreatments() {
        return TREATMENTS;
    }
    
}
