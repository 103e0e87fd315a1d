package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Type de source géré par CoMorE.
 * Deux types de source sont égaux s'ils ont le même type de composant
 * et le même numéro d'ordre.
 */
public class SourceType extends CoreEntity {

	/**
	 * Fields are package-private, so other classes of this package can write them directly. The
	 * constructor gives every String field a non-null value, so equalsItem can call trim() on
	 * componentType unless null was stored later.
	 */
	String componentType;
	int numOrdSourceType;
	String objectType;
	String compilType;
	int numOrdCompil;
	String sourceLevel;
	String objectTypeL4G;
	boolean isSourceFileManaged;
	boolean isSeuEditable;
	boolean isPercentLocInSourceInserted;
	boolean isPgmObjectForIleSource;
	boolean isAvailableForGenerationSteps;
	boolean isHeaderCartridgeGenerated;
	String beginCommentsCars;
	int posBeginComment;
	String endCommentCars;
	String sourceTypeEditor;
	String sourceTypeXref;
	String objWithSource;
	String objWithoutSource;
	String crossRefCategory;
	int crossRefSequence;
	String os400Obj;
	String sqlObj;
	String dtcObj;
	String ifsObj;
	String autoRefObj;
	String sqlManagement;
	String creationLibTyp;
	String displayCommand;
	String editionCommand;
	String printCommand;
	String attrDisplayCommand;
	String codification;
	String associatedCaracters;

	/**
	 * Constructeur.
	 */
	public SourceType() {
		// componentType and numOrdSourceType together form the identity used by equalsItem, so
		// both must be set before instances are compared.
		componentType = "";
		numOrdSourceType = 0;
		objectType = "";
		compilType = "";
		numOrdCompil = 0;
		sourceLevel = "*L3G";
		objectTypeL4G = "";
		isSourceFileManaged = true;
		isSeuEditable = true;
		isPercentLocInSourceInserted = true;
		isPgmObjectForIleSource = false;
		isAvailableForGenerationSteps = false;
		isHeaderCartridgeGenerated = false;
		beginCommentsCars = "";
		posBeginComment = 0;
		endCommentCars = "";
		sourceTypeEditor = "*DFT";
		sourceTypeXref = "*DFT";
		// These fields hold "Y" or "N" strings, not booleans, and must be read and set as strings.
		objWithSource = "N";
		objWithoutSource = "Y";
		crossRefCategory = "P";
		crossRefSequence = 999;
		os400Obj = "Y";
		sqlObj = "N";
		dtcObj = "N";
		ifsObj = "N";
		autoRefObj = "N";
		sqlManagement = "N";
		creationLibTyp = "";
		displayCommand = "";
		editionCommand = "";
		printCommand = "";
		attrDisplayCommand = "";
		codification = "";
		associatedCaracters = "";
	}

	/**
	 * Retourne l'attribut componentType.
	 * @return l'attribut componentType.
	 */
	public String getComponentType() {
		return componentType;
	}
	/**
	 * Affecte l'attribut componentType.
	 * @param cmpType à affecter.
	 */
	public void setComponentType(String cmpType) {
		// Changes the identity used by equalsItem. A null value makes equalsItem throw
		// NullPointerException.
		componentType = cmpType;
	}
	/**
	 * Retourne l'attribut numOrdSourceType.
	 * @return l'attribut numOrdSourceType.
	 */
	public int getNumOrdSourceType() {
		return numOrdSourceType;
	}
	/**
	 * Affecte l'attribut numOrdSourceType.
	 * @param the_numord_source_type à affecter.
	 */
	public void setNumOrdSourceType(int the_numord_source_type) {
		// Also part of the identity used by equalsItem.
		numOrdSourceType = the_numord_source_type;
	}
	/**
	 * Retourne l'attribut objectType.
	 * @return l'attribut objectType.
	 */
	public String getObjectType() {
		return objectType;
	}
	/**
	 * Affecte l'attribut objectType.
	 * @param obj_type à affecter.
	 */
	public void setObjectType(String obj_type) {
		objectType = obj_type;
	}
	/**
	 * Retourne l'attribut compilType.
	 * @return l'attribut compilType.
	 */
	public String getCompilType() {
		return compilType;
	}
	/**
	 * Affecte l'attribut compilType.
	 * @param the_compil_type à affecter.
	 */
	public void setCompilType(String the_compil_type) {
		compilType = the_compil_type;
	}
	/**
	 * Retourne l'attribut numOrdCompil.
	 * @return l'attribut numOrdCompil.
	 */
	public int getNumOrdCompil() {
		return numOrdCompil;
	}
	/**
	 * Affecte l'attribut numOrdCompil.
	 * @param the_numord_compil à affecter.
	 */
	public void setNumOrdCompil(int the_numord_compil) {
		numOrdCompil = the_numord_compil;
	}
	/**
	 * Retourne l'attribut sourceLevel.
	 * @return l'attribut sourceLevel.
	 */
	public String getSourceLevel() {
		return sourceLevel;
	}
	/**
	 * Affecte l'attribut sourceLevel.
	 * @param the_source_level à affecter.
	 */
	public void setSourceLevel(String the_source_level) {
		sourceLevel = the_source_level;
	}
	/**
	 * Retourne l'attribut objectTypeL4G.
	 * @return l'attribut objectTypeL4G.
	 */
	public String getObjectTypeL4G() {
		return objectTypeL4G;
	}
	/**
	 * Affecte l'attribut objectTypeL4G.
	 * @param the_objty_l4g à affecter.
	 */
	public void setObjectTypeL4G(String the_objty_l4g) {
		objectTypeL4G = the_objty_l4g;
	}
	/**
	 * Retourne l'attribut isSourceFileManaged.
	 * @return l'attribut isSourceFileManaged.
	 */
	public boolean isSourceFileManaged() {
		return isSourceFileManaged;
	}
	/**
	 * Affecte l'attribut isSourceFileManaged.
	 * @param the_is_source_managed à affecter.
	 */
	public void setSourceFileManaged(boolean the_is_source_managed) {
		isSourceFileManaged = the_is_source_managed;
	}
	/**
	 * Retourne l'attribut isSeuEditable.
	 * @return l'attribut isSeuEditable.
	 */
	public boolean isSeuEditable() {
		return isSeuEditable;
	}
	/**
	 * Affecte l'attribut isSeuEditable.
	 * @param the_is_seu_editable à affecter.
	 */
	public void setSeuEditable(boolean the_is_seu_editable) {
		isSeuEditable = the_is_seu_editable;
	}
	/**
	 * Retourne l'attribut isPercentLocInSourceInserted.
	 * @return l'attribut isPercentLocInSourceInserted.
	 */
	public boolean isPercentLocInSourceInserted() {
		return isPercentLocInSourceInserted;
	}
	/**
	 * Affecte l'attribut isPercentLocInSourceInserted.
	 * @param the_is_percent_loc_ins à affecter.
	 */
	public void setPercentLocInSourceInserted(boolean the_is_percent_loc_ins) {
		isPercentLocInSourceInserted = the_is_percent_loc_ins;
	}
	/**
	 * Retourne l'attribut isPgmObjectForIleSource.
	 * @return l'attribut isPgmObjectForIleSource.
	 */
	public boolean isPgmObjectForIleSource() {
		return isPgmObjectForIleSource;
	}
	/**
	 * Affecte l'attribut isPgmObjectForIleSource.
	 * @param the_is_pgm_pbj à affecter.
	 */
	public void setPgmObjectForIleSource(boolean the_is_pgm_pbj) {
		isPgmObjectForIleSource = the_is_pgm_pbj;
	}
	/**
	 * Retourne l'attribut isAvailableForGenerationSteps.
	 * @return l'attribut isAvailableForGenerationSteps.
	 */
	public boolean isAvailableForGenerationSteps() {
		return isAvailableForGenerationSteps;
	}
	/**
	 * Affecte l'attribut isAvailableForGenerationSteps.
	 * @param the_is_available_for_gen à affecter.
	 */
	public void setAvailableForGenerationSteps(boolean the_is_available_for_gen) {
		isAvailableForGenerationSteps = the_is_available_for_gen;
	}
	/**
	 * Retourne l'attribut isHeaderCartridgeGenerated.
	 * @return l'attribut isHeaderCartridgeGenerated.
	 */
	public boolean isHeaderCartridgeGenerated() {
		return isHeaderCartridgeGenerated;
	}
	/**
	 * Affecte l'attribut isHeaderCartridgeGenerated.
	 * @param is_cartridge_gen à affecter.
	 */
	public void setHeaderCartridgeGenerated(boolean is_cartridge_gen) {
		isHeaderCartridgeGenerated = is_cartridge_gen;
	}
	/**
	 * Retourne l'attribut beginCommentsCars.
	 * @return l'attribut beginCommentsCars.
	 */
	public String getBeginCommentsCars() {
		return beginCommentsCars;
	}
	/**
	 * Affecte l'attribut beginCommentsCars.
	 * @param the_beg_comments_car à affecter.
	 */
	public void setBeginCommentsCars(String the_beg_comments_car) {
		beginCommentsCars = the_beg_comments_car;
	}
	/**
	 * Retourne l'attribut posBeginComment.
	 * @return l'attribut posBeginComment.
	 */
	public int getPosBeginComment() {
		return posBeginComment;
	}
	/**
	 * Affecte l'attribut posBeginComment.
	 * @param the_pos_beg_com à affecter.
	 */
	public void setPosBeginComment(int the_pos_beg_com) {
		posBeginComment = the_pos_beg_com;
	}
	/**
	 * Retourne l'attribut endCommentCars.
	 * @return l'attribut endCommentCars.
	 */
	public String getEndCommentCars() {
		return endCommentCars;
	}
	/**
	 * Affecte l'attribut endCommentCars.
	 * @param the_end_com_car à affecter.
	 */
	public void setEndCommentCars(String the_end_com_car) {
		endCommentCars = the_end_com_car;
	}
	/**
	 * Retourne l'attribut sourceTypeEditor.
	 * @return l'attribut sourceTypeEditor.
	 */
	public String getSourceTypeEditor() {
		return sourceTypeEditor;
	}
	/**
	 * Affecte l'attribut sourceTypeEditor.
	 * @param sty_editor à affecter.
	 */
	public void setSourceTypeEditor(String sty_editor) {
		sourceTypeEditor = sty_editor;
	}
	/**
	 * Retourne l'attribut sourceTypeXref.
	 * @return l'attribut sourceTypeXref.
	 */
	public String getSourceTypeXref() {
		return sourceTypeXref;
	}
	/**
	 * Affecte l'attribut sourceTypeXref.
	 * @param the_sty_xref à affecter.
	 */
	public void setSourceTypeXref(String the_sty_xref) {
		sourceTypeXref = the_sty_xref;
	}

	@Override
	public String getLabel() {
		return null;
	}

	public String getObjWithSource() {
		return objWithSource;
	}

	public void setObjWithSource(String objWithSource) {
		this.objWithSource = objWithSource;
	}

	public String getObjWithoutSource() {
		return objWithoutSource;
	}

	public void setObjWithoutSource(String objWithoutSource) {
		this.objWithoutSource = objWithoutSource;
	}

	public String getCrossRefCategory() {
		return crossRefCategory;
	}

	public void setCrossRefCategory(String crossRefCategory) {
		this.crossRefCategory = crossRefCategory;
	}

	public int getCrossRefSequence() {
		return crossRefSequence;
	}

	public void setCrossRefSequence(int crossRefSequence) {
		this.crossRefSequence = crossRefSequence;
	}

	public String getOs400Obj() {
		return os400Obj;
	}

	public void setOs400Obj(String os400Obj) {
		this.os400Obj = os400Obj;
	}

	public String getSqlObj() {
		return sqlObj;
	}

	public void setSqlObj(String sqlObj) {
		this.sqlObj = sqlObj;
	}

	public String getDtcObj() {
		return dtcObj;
	}

	public void setDtcObj(String dtcObj) {
		this.dtcObj = dtcObj;
	}

	public String getIfsObj() {
		return ifsObj;
	}

	public void setIfsObj(String ifsObj) {
		this.ifsObj = ifsObj;
	}

	public String getAutoRefObj() {
		return autoRefObj;
	}

	public void setAutoRefObj(String autoRefObj) {
		this.autoRefObj = autoRefObj;
	}

	public String getSqlManagement() {
		return sqlManagement;
	}

	public void setSqlManagement(String sqlManagement) {
		this.sqlManagement = sqlManagement;
	}

	public String getCreationLibTyp() {
		return creationLibTyp;
	}

	public void setCreationLibTyp(String creationLibTyp) {
		this.creationLibTyp = creationLibTyp;
	}
	public String getDisplayCommand() {
		return displayCommand;
	}
	public void setDisplayCommand(String displayCommand) {
		this.displayCommand = displayCommand;
	}
	public String getEditionCommand() {
		return editionCommand;
	}
	public void setEditionCommand(String editionCommand) {
		this.editionCommand = editionCommand;
	}
	public String getPrintCommand() {
		return printCommand;
	}
	public void setPrintCommand(String printCommand) {
		this.printCommand = printCommand;
	}
	public String getAttrDisplayCommand() {
		return attrDisplayCommand;
	}
	public void setAttrDisplayCommand(String attrDisplayCommand) {
		this.attrDisplayCommand = attrDisplayCommand;
	}
	public String getCodification() {
		return codification;
	}
	public void setCodification(String codification) {
		this.codification = codification;
	}
	public String getAssociatedCaracters() {
		return associatedCaracters;
	}
	public void setAssociatedCaracters(String associatedCaracters) {
		this.associatedCaracters = associatedCaracters;
	}
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		SourceType st=null;
		if ( item instanceof SourceType) {
			st = (SourceType) item;
		}
		if ( st!=null) {
			// Throws NullPointerException if either component type is null.
			if ( (st.getComponentType().trim().equalsIgnoreCase(this.getComponentType().trim())) && (st.getNumOrdSourceType()==this.getNumOrdSourceType())) {
				return true;
			}
			return false;
		} else {
			// Reached for null and for any item that is not a SourceType.
			return super.equals(item);
		}
	}
}
