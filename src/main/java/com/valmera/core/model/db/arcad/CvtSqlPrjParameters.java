package com.valmera.core.model.db.arcad;

/**
 * Ensemble de parametres passes a la commande de conversion
 * d'un projet du module de conversion SQL
 */
public class CvtSqlPrjParameters {
	
	// Attributs specifiques au projet
	String projectCode = ""; //$NON-NLS-1$
	String action = ""; //$NON-NLS-1$
	/**
	 * Defaults such as "*DDSSQL", "*GEN" and "*ALL" are stored as literal keyword text. This class
	 * does not check them, and the setters accept any string, including null.
	 */
	String conversionType = "*DDSSQL"; //$NON-NLS-1$
	String shortText = ""; //$NON-NLS-1$
	String longText = ""; //$NON-NLS-1$
	String workingLibrary = "*GEN"; //$NON-NLS-1$
	String currentList = "LSTCVTFILE"; //$NON-NLS-1$
	String clearOptions = "*ALL"; //$NON-NLS-1$
	String applicationId = ""; //$NON-NLS-1$
	String environmentId = ""; //$NON-NLS-1$
	String version = ""; //$NON-NLS-1$
	
	String targetSrcFile = "QSQLSRC"; //$NON-NLS-1$
	/**
	 * Only 0 has a keyword here ("*DFT"). This class has no "*CVTPRJ" value, so -1 is treated like
	 * any other number.
	 */
	int margins = 0;
	/**
	 * These yes/no options are booleans here, all true by default. The matching options in
	 * CvtDdsSqlParameters are keyword strings such as "*YES", so values cannot be copied between
	 * the two classes without translating them.
	 */
	boolean warningMessageInSource = true;
	boolean retrieveDdsComments = true;
	boolean workWithSharedFormats = true;
	boolean generateReferenceFile = true;
	/**
	 * These three stay keyword strings rather than booleans. They default to "*YES", "*NO" and
	 * "*JOB", the same as ccsidOpt, rnmFld and decMpt in CvtDdsSqlParameters.
	 */
	String keepCcsidAttribute = "*YES";
	String renameField = "*NO";
	String decimalPoint = "*JOB";
	boolean removeQualifiedNames = true;
	boolean fileLabel = true;
	boolean shareFmtPfIfLfSameFlds = true;
	boolean useExistRefConstraints = true;
	boolean verifyConstraints = true;
	
	/**
	 * 
	 * @return code du projet
	 */
	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	/**
	 * 
	 * @return type de conversion
	 */
	public String getConversionType() {
		return conversionType;
	}

	public void setConversionType(String conversionType) {
		this.conversionType = conversionType;
	}

	/**
	 * 
	 * @return libelle court
	 */
	public String getShortText() {
		return shortText;
	}

	public void setShortText(String shortText) {
		this.shortText = shortText;
	}

	/**
	 * 
	 * @return libelle long
	 */
	public String getLongText() {
		return longText;
	}

	public void setLongText(String longText) {
		this.longText = longText;
	}

	/**
	 * 
	 * @return bibliotheque de travail
	 */
	public String getWorkingLibrary() {
		return workingLibrary;
	}

	public void setWorkingLibrary(String workingLibrary) {
		this.workingLibrary = workingLibrary;
	}

	/**
	 * 
	 * @return application id
	 */
	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * 
	 * @return environment id
	 */
	public String getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}

	/**
	 * 
	 * @return version
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 
	 * @return fichier source cible
	 */
	public String getTargetSrcFile() {
		return targetSrcFile;
	}

	public void setTargetSrcFile(String targetSrcFile) {
		this.targetSrcFile = targetSrcFile;
	}

	/**
	 * 
	 * @param marginString
	 * @return marges en int 
	 */
	public static int marginStringToMargin(String marginString) {
 
		// Unlike CvtDdsSqlParameters, "*CVTPRJ" is not recognised here. It reaches
		// Integer.parseInt and throws NumberFormatException, as do null and non-numeric text.
		// "*DFT" matches in any case, so "*dft" gives 0.
		if ("*DFT".equalsIgnoreCase(marginString)) { //$NON-NLS-1$
			return 0;
		} else {
			return Integer.parseInt(marginString);
		}
	}

	/**
	 * 
	 * @param margins
	 * @return marges en char
	 */
	public static String marginString (int margins){
		
		// Inverse of marginStringToMargin: 0 gives "*DFT", 80 gives "80", and -1 gives "-1" rather
		// than a keyword.
		switch (margins){
			
			case 0: return "*DFT"; //$NON-NLS-1$
			
			default: return Integer.toString(margins);
        }
	}

	/**
	 * 
	 * @return marges en int
	 */
	public int getMargins() {
		return margins;
	}

	public void setMargins(int margins) {
		this.margins = margins;
	}

	/**
	 * 
	 * @return marges en char
	 */
	public String getMarginString() {
		return marginString(margins);
	}
	
	public void setWarningMessageInSource(boolean warningMessageInSource) {
		this.warningMessageInSource = warningMessageInSource;
	}

	/**
	 * 
	 * @return message dans la source
	 */
	public boolean isWarningMessageInSource() {
		return warningMessageInSource;
	}

	/**
	 * 
	 * @return retrieve commentaire
	 */
	public boolean isRetrieveDdsComments() {
		return retrieveDdsComments;
	}

	public void setRetrieveDdsComments(boolean retrieveDdsComments) {
		this.retrieveDdsComments = retrieveDdsComments;
	}

	/**
	 * 
	 * @return format partages
	 */
	public boolean isWorkWithSharedFormats() {
		return workWithSharedFormats;
	}

	public void setWorkWithSharedFormats(boolean workWithSharedFormats) {
		this.workWithSharedFormats = workWithSharedFormats;
	}

	/**
	 * 
	 * @return fichier de reference
	 */
	public boolean isGenerateReferenceFile() {
		return generateReferenceFile;
	}

	public void setGenerateReferenceFile(boolean generateReferenceFile) {
		this.generateReferenceFile = generateReferenceFile;
	}

	/**
	 * 
	 * @return conserve attribut code
	 */
	public String getKeepCcsidAttribute() {
		return keepCcsidAttribute;
	}

	public void setKeepCcsidAttribute(String keepCcsidAttribute) {
		this.keepCcsidAttribute = keepCcsidAttribute;
	}

	/**
	 * 
	 * @return renommer les champs
	 */
	public String getRenameField() {
		return renameField;
	}

	public void setRenameField(String renameField) {
		this.renameField = renameField;
	}

	/**
	 * 
	 * @return virgule dans le source
	 */
	public String getDecimalPoint() {
		return decimalPoint;
	}

	public void setDecimalPoint(String decimalPoint) {
		this.decimalPoint = decimalPoint;
	}

	/**
	 * 
	 * @return retirer noms qualifier
	 */
	public boolean isRemoveQualifiedNames() {
		return removeQualifiedNames;
	}

	public void setRemoveQualifiedNames(boolean removeQualifiedNames) {
		this.removeQualifiedNames = removeQualifiedNames;
	}

	/**
	 * 
	 * @return fichier label
	 */
	public boolean isFileLabel() {
		return fileLabel;
	}
		
	/**
	 * 
	 * @return les contraintes de reference
	 */
	public boolean isUseExistRefConstraints() {
		return useExistRefConstraints;
	}
	
	public void setUseExistRefConstraints(boolean useExistRefConstraints) {
		this.useExistRefConstraints = useExistRefConstraints;
	}

	/**
	 * 
	 * @return les contraintes
	 */
	public boolean isVerifyConstraints() {
		return verifyConstraints;
	}

	public void setVerifyConstraints(boolean verifyConstraints) {
		this.verifyConstraints = verifyConstraints;
	}

	/**
	 * fileLabel is a boolean here, while CvtDdsSqlParameters keeps the same option as a string
	 * defaulting to "*NO".
	 */
	public void setFileLabel(boolean fileLabel) {
		this.fileLabel = fileLabel;
	}

	public String getLabel() {
		return null;
	}

	/**
	 * 
	 * @return format partagest PF IF LF
	 */
	public boolean isShareFmtPfIfLfSameFlds() {
		return shareFmtPfIfLfSameFlds;
	}

	public void setShareFmtPfIfLfSameFlds(boolean shareFmtPfIfLfSameFlds) {
		this.shareFmtPfIfLfSameFlds = shareFmtPfIfLfSameFlds;
	}

	/**
	 * 
	 * @return l'action
	 */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 
	 * @return liste courante
	 */
	public String getCurrentList() {
		return currentList;
	}

	public void setCurrentList(String currentList) {
		this.currentList = currentList;
	}

	/**
	 * 
	 * @return les options
	 */
	public String getClearOptions() {
		return clearOptions;
	}

	public void setClearOptions(String clearOptions) {
		this.clearOptions = clearOptions;
	}
	

}
