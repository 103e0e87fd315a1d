package com.valmera.core.maccmdcomparison.model;

/**
 * Gestion de la comparaison de Macrocommands.
 *
 */
public class MaccmdComparison extends AbstractMaccmdComparisonItem {

	protected String description;
	protected String objectRefLibrary;
	protected String objectRefName;
	protected String objectCompLibrary;
	protected String objectCompName;
	protected String listLibrary;
	protected String listName;

	/**
	 * Every comparison switch starts enabled.
	 */
	protected boolean areHeadersCompared		= true;
	protected boolean areHeadersTextsCompared	= true;
	protected boolean areParametersCompared		= true;
	protected boolean areParametersTextsCompared= true;
	protected boolean areSequencesCompared		= true;
	protected boolean areSequencesTextsCompared	= true;
	protected boolean areEmbeddedTextsCompared	= true;

	/**
	 * With every count at zero, compared equals identical, so a fresh comparison reports
	 * NO_DIFFERENCE.
	 */
	protected int numberOfMacrosCompared		= 0;
	protected int numberOfNewMacros				= 0;
	protected int numberOfDeletedMacros			= 0;
	protected int numberOfIdenticalMacros		= 0;
	protected int numberOfMacrosWithDifferences	= 0;

	/**
	 * Starts at DIFFERENCE_FOUND. getMaccmdComparisonStatus may lower it to DIFFERENCE_IGNORED or
	 * NO_DIFFERENCE, and this class never sets it back.
	 */
	protected int internal_status				= IMaccmdComparisonConsts.DIFFERENCE_FOUND;

	private MaccmdComparisonHeaders maccmdComparisonHeaders;
	/**
	 * Never reset after the first load, so later loads need doRefresh.
	 */
	private boolean isPopulated = false;
	/**
	 * Set by setObjectRefLibrary and never cleared in this class.
	 */
	private boolean tagREFSpecialValue = false;

	/**
	 * Constructeur de la comparaison de Macro.
	 */
	public MaccmdComparison() {
		// Headers are created once and linked back to this comparison. They are filled only on the
		// first getMaccmdComparisonHeaders call.
		this.maccmdComparisonHeaders = new MaccmdComparisonHeaders();
		this.maccmdComparisonHeaders.setParentMaccmdComparison(this);
	}

	/**
	 * Retourne une collection contenant les comparaisons en-t?te de la comparaison actuelle.
	 * @param doRefresh Si vrai, rafra?chit les variables internes de la collection.
	 * @return Collection de comparaisons en-t?te de Macrocommands.
	 */
	public MaccmdComparisonHeaders getMaccmdComparisonHeaders(boolean doRefresh) {
		// Si la collection n'est pas initialis?e ou doit ?tre rafraichie
		if (!this.isPopulated || doRefresh) {
			// Cleared first, so a refresh starts from an empty collection. The populate result is
			// not checked, and the flag is set either way.
			this.maccmdComparisonHeaders.clear();
			this.maccmdComparisonHeaders.populate();
			this.isPopulated = true;
		}
		return this.maccmdComparisonHeaders;
	}

	/**
	 * Retourne le drapeau indiquant que la Macro de r?f?rence ? une valeur sp?ciale ?gale ? *REF.
	 * @return Vrai si la Macro de r?f?rence ? une valeur sp?ciale ?gale ? *REF, sinon faux.
	 */
	public boolean getTagREFSpecialValue(){
		// Stays true once *REF was set, even if a later call sets another library.
		return this.tagREFSpecialValue;
	}

	/**
	 * Retourne la description de la comparaison de Macro.
	 * @return Description de la comparaison de Macro.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Initialise la description de la comparaison de Macro.
	 * @param description Description de la comparaison de Macro.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Retourne la biblioth?que de la Macro de r?f?rence.
	 * @return Biblioth?que de la Macro de r?f?rence.
	 */
	public String getObjectRefLibrary() {
		return this.objectRefLibrary;
	}

	/**
	 * Initialise la biblioth?que de la Macro de r?f?rence.
	 * @param objectRefLibrary Biblioth?que de la Macro de r?f?rence.
	 */
	public void setObjectRefLibrary(String objectRefLibrary) {
		// The match is trimmed and case-insensitive, so " *ref " sets the flag, but the untrimmed
		// value is stored. A null library throws NullPointerException.
		if (objectRefLibrary.trim().equalsIgnoreCase(IMaccmdComparisonConsts.ACMPMACCMD_SPCVAL_REF)) {
			this.tagREFSpecialValue = true;
		}
		this.objectRefLibrary = objectRefLibrary;
	}

	/**
	 * Retourne le nom de la Macro de r?f?rence.
	 * @return Nom de la Macro de r?f?rence.
	 */
	public String getObjectRefName() {
		return this.objectRefName;
	}

	/**
	 * Initialise le nom de la Macro de r?f?rence.
	 * @param objectRefName Nom de la Macro de r?f?rence.
	 */
	public void setObjectRefName(String objectRefName) {
		this.objectRefName = objectRefName;
	}

	/**
	 * Retourne la biblioth?que de la Macro de comparaison.
	 * @return biblioth?que de la Macro de comparaison.
	 */
	public String getObjectCompLibrary() {
		return this.objectCompLibrary;
	}

	/**
	 * Initialise la biblioth?que de la Macro de comparaison.
	 * @param ojectCompLibrary Biblioth?que de la Macro de comparaison.
	 */
	public void setObjectCompLibrary(String ojectCompLibrary) {
		this.objectCompLibrary = ojectCompLibrary;
	}

	/**
	 * Retourne le nom de la Macro de comparaison.
	 * @return Nom de la Macro de comparaison.
	 */
	public String getObjectCompName() {
		return this.objectCompName;
	}

	/**
	 * Initialise le nom de la Macro de comparaison.
	 * @param objectCompName Nom de la Macro de comparaison.
	 */
	public void setObjectCompName(String objectCompName) {
		this.objectCompName = objectCompName;
	}

	/**
	 * Retourne la biblioth?que de la liste de Macro.
	 * @return Biblioth?que de la liste de Macro.
	 */
	public String getListLibrary() {
		return this.listLibrary;
	}

	/**
	 * Initialise la biblioth?que de la liste de Macro.
	 * @param listLibrary Biblioth?que de la liste de Macro.
	 */
	public void setListLibrary(String listLibrary) {
		this.listLibrary = listLibrary;
	}

	/**
	 * Retourne le nom de la liste de Macro.
	 * @return Nom de la liste de Macro.
	 */
	public String getListName() {
		return this.listName;
	}

	/**
	 * Initialise le nom de la liste de Macro.
	 * @param listName Nom de la liste de Macro.
	 */
	public void setListName(String listName) {
		this.listName = listName;
	}

	/**
	 * Retourne vrai si les en-t?tes des Macros ont ?t? compar?es, sinon faux.
	 * @return Vrai si les en-t?tes des Macros ont ?t? compar?es, sinon faux.
	 */
	public boolean isAreHeadersCompared() {
		return this.areHeadersCompared;
	}

	/**
	 * Initialise l'indicateur de comparaison en-t?tes des Macros.
	 * @param areHeadersCompared Vrai si les en-t?tes des Macros ont ?t? compar?es, sinon faux.
	 */
	public void setAreHeadersCompared(boolean areHeadersCompared) {
		this.areHeadersCompared = areHeadersCompared;
	}

	/**
	 * Retourne vrai si les textes des en-t?tes des Macros ont ?t? compar?s, sinon faux.
	 * @return Vrai si les textes des en-t?tes des Macros ont ?t? compar?s, sinon faux.
	 */
	public boolean isAreHeadersTextsCompared() {
		return this.areHeadersTextsCompared;
	}

	/**
	 * Initialise l'indicateur de comparaison des textesdes en-t?tres des macros.
	 * @param areHeadersTextsCompared Vrai si les textes des en-t?tes des Macros ont ?t? compar?s, sinon faux.
	 */
	public void setAreHeadersTextsCompared(boolean areHeadersTextsCompared) {
		this.areHeadersTextsCompared = areHeadersTextsCompared;
	}

	/**
	 * Retourne vrai si les param?tres des Macros ont ?t? compar?s, sinon faux.
	 * @return Vrai si les param?tres des Macros ont ?t? compar?s, sinon faux.
	 */
	public boolean isAreParametersCompared() {
		return this.areParametersCompared;
	}

	/**
	 * Initialise l'indicateur de comparaisondes param?tres des macros.
	 * @param areParametersCompared Vrai si les param?tres des Macros ont ?t? compar?s, sinon faux.
	 */
	public void setAreParametersCompared(boolean areParametersCompared) {
		this.areParametersCompared = areParametersCompared;
	}

	/**
	 * Retourne vrai si les textes des param?tres des Macros ont ?t? compar?s, sinon faux.
	 * @return Vrai si les textes des param?tres des Macros ont ?t? compar?s, sinon faux.
	 */
	public boolean isAreParametersTextsCompared() {
		return this.areParametersTextsCompared;
	}

	/**
	 * Initialise l'indicateur de comparaison des textes des param?tres des Macros.
	 * @param areParametersTextsCompared Vrai si les textes des param?tres
	 * des Macros ont ?t? compar?s, sinon faux.
	 */
	public void setAreParametersTextsCompared(boolean areParametersTextsCompared) {
		this.areParametersTextsCompared = areParametersTextsCompared;
	}

	/**
	 * Retourne vrai si les s?quences des Macros ont ?t? compar?es, sinon faux.
	 * @return Vrai si les s?quences des Macros ont ?t? compar?es, sinon faux.
	 */
	public boolean isAreSequencesCompared() {
		return this.areSequencesCompared;
	}

	/**
	 * Initialise l'indicateur de comparaison des s?quences des Macros.
	 * @param areSequencesCompared Vrai si les s?quences des Macros ont ?t? compar?es, sinon faux.
	 */
	public void setAreSequencesCompared(boolean areSequencesCompared) {
		this.areSequencesCompared = areSequencesCompared;
	}

	/**
	 * Retourne vrai si les textes des s?quences des Macros ont ?t? compar?s, sinon faux.
	 * @return Vrai si les textes des s?quences des Macros ont ?t? compar?s, sinon faux.
	 */
	public boolean isAreSequencesTextsCompared() {
		return this.areSequencesTextsCompared;
	}

	/**
	 * Initialise l'indicateur de comparaison des textes des s?quences des Macros.
	 * @param areSequencesTextsCompared Vrai si les textes des s?quences des Macros ont ?t? compar?es, sinon faux.
	 */
	public void setAreSequencesTextsCompared(boolean areSequencesTextsCompared) {
		this.areSequencesTextsCompared = areSequencesTextsCompared;
	}

	/**
	 * Retourne vrai si les textes int?gr?s aux Macros ont ?t? compar?s, sinon faux.
	 * @return Vrai si les textes int?gr?s aux Macros ont ?t? compar?s, sinon faux.
	 */
	public boolean isAreEmbeddedTextsCompared() {
		return this.areEmbeddedTextsCompared;
	}

	/**
	 * Initialise l'indicateur de comparaison des textes int?gr?s aux Macros.
	 * @param areEmbeddedTextsCompared Vrai si les textes int?gr?s aux Macros ont ?t? compar?, sinon faux.
	 */
	public void setAreEmbeddedTextsCompared(boolean areEmbeddedTextsCompared) {
		this.areEmbeddedTextsCompared = areEmbeddedTextsCompared;
	}

	/**
	 * Retourne le nombre de Macros compar?es.
	 * @return Nombre de Macros compar?es.
	 */
	public int getNumberOfMacrosCompared() {
		return this.numberOfMacrosCompared;
	}

	/**
	 * Initialise le nombre de Macros compar?es.
	 * @param numberOfMacrosCompared Nombre de Macros compar?es.
	 */
	public void setNumberOfMacrosCompared(int numberOfMacrosCompared) {
		// These counts are only stored. getMaccmdComparisonStatus reads them, so set them before
		// asking for the status.
		this.numberOfMacrosCompared = numberOfMacrosCompared;
	}

	/**
	 * Retourne le nombre de Macros qui sont nouvelles.
	 * @return Nombre de Macros qui sont nouvelles.
	 */
	public int getNumberOfNewMacros() {
		return this.numberOfNewMacros;
	}

	/**
	 * Initialise le nombre de Macros qui sont nouvelles.
	 * @param numberOfNewMacros Nombre de Macros qui sont nouvelles.
	 */
	public void setNumberOfNewMacros(int numberOfNewMacros) {
		this.numberOfNewMacros = numberOfNewMacros;
	}

	/**
	 * Retourne le nombre de Macros qui ont ?t? d?truites.
	 * @return Nombre de Macros qui ont ?t? d?truites.
	 */
	public int getNumberOfDeletedMacros() {
		return this.numberOfDeletedMacros;
	}

	/**
	 * Initialise le nombre de Macros qui ont ?t? d?truites.
	 * @param numberOfDeletedMacros Nombre de Macros qui ont ?t? d?truites.
	 */
	public void setNumberOfDeletedMacros(int numberOfDeletedMacros) {
		this.numberOfDeletedMacros = numberOfDeletedMacros;
	}

	/**
	 * Retourne le nombre de Macros identiques.
	 * @return nombre de Macros identiques.
	 */
	public int getNumberOfIdenticalMacros() {
		return this.numberOfIdenticalMacros;
	}

	/**
	 * Initialise le nombre de Macros identiques.
	 * @param numberOfIdentitcalMacros nombre de Macros identiques.
	 */
	public void setNumberOfIdenticalMacros(int numberOfIdentitcalMacros) {
		this.numberOfIdenticalMacros = numberOfIdentitcalMacros;
	}

	/**
	 * Retourne le nombre de Macros ayant des diff?rences.
	 * @return nombre de Macros ayant des diff?rences.
	 */
	public int getNumberOfMacrosWithDifferences() {
		return this.numberOfMacrosWithDifferences;
	}

	/**
	 * Initialise le nombre de Macros ayant des diff?rences.
	 * @param numberOfMacrosWithDifferences nombre de Macros ayant des diff?rences.
	 */
	public void setNumberOfMacrosWithDifferences(int numberOfMacrosWithDifferences) {
		this.numberOfMacrosWithDifferences = numberOfMacrosWithDifferences;
	}

	/**
	 * On determine le status de la comparaison
	 * 0 : Les macros sont identiques
	 * 1 : Les macros sont identiques mais il y a soit de nouvelles Macros, des supprim?es ou avec diff?rences quelconques
	 * 2 : Par defaut, s'il reste des Macros ? comparer
	 * @return Statut de la comparaison
	 */
	public int getMaccmdComparisonStatus() {
		// Par d?faut, les macros sont ?l?ments diff?rents
		if (this.getNumberOfMacrosCompared() == this.getNumberOfIdenticalMacros()) {
			// Reached only when every compared macro is identical. For example, 5 compared, 5
			// identical and 1 new gives DIFFERENCE_IGNORED. 5 compared, 5 identical and no others
			// gives NO_DIFFERENCE. 5 compared with 4 identical skips this block and keeps the
			// previous status.
			if (this.getNumberOfNewMacros() > 0 || this.getNumberOfDeletedMacros() > 0 || this.getNumberOfMacrosWithDifferences() > 0) {
				// Les macros sont identiques mais il y a soit de nouvelles macros, des supprim?es ou avec diff?rences quelconques
				this.internal_status = IMaccmdComparisonConsts.DIFFERENCE_IGNORED;
			} else {
				// Les macros sont identiques
				this.internal_status = IMaccmdComparisonConsts.NO_DIFFERENCE;
			}
		}
		return this.internal_status;
	}

	/**
	 * Retourne le label utilis? par les contr?les.
	 * @return Label de l'objet.
	 */
	@Override
	public String getLabel() {
		// No label is provided; callers get null.
		return null;
	}

	/**
	 * Compare les comparaisons par leur identifiant.
	 * @return 0 si les objets sont ?gaux, sinon la diff?rence des identifiants de comparaison.
	 */
	@Override
	public int compareTo(Object obj) {
		// Null and non-MaccmdComparison arguments throw instead of giving an ordering.
		if (obj == null) {
			throw new NullPointerException();
		}

		if (obj instanceof MaccmdComparison) {
			// Equal objects give 0 without reading ids.
			if (!this.equals(obj)) {
				int idComp1 = this.getComparisonId();
				int idComp2 = ((MaccmdComparison)obj).getComparisonId();
				// Plain int subtraction. For example, ids 7 and 3 give 4, and a difference beyond
				// the int range wraps around.
				return idComp1-idComp2;
			}
			return 0;
		}
		throw new ClassCastException();
	}
}
