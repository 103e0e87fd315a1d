package com.valmera.core.model.xref;

/**
 * The IXRefConstants class declares the field lists used by the cross-reference queries.
 * 
 * It also contains the constants and parameter lists used by the cross-reference preferences and parameters.
 */
public class IXRefConstants {

	// Global constants
	private final static String[] MXR_FIELDLIST = { "MXR_CMSGID", "MXR_JMSGF", "MXR_JMSGL", "MXR_NSPEC" };
	/**
	 * The last four names repeat MXR_FIELDLIST in the same order, after six extra columns. A
	 * message column added to one list usually belongs in the other as well.
	 */
	private final static String[] MXR2_FIELDLIST = { "MXR_CAPP", "MXR_CVER", "MXR_JSRCF", "MXR_JLIB", "MXR_JOBJ", "MXR_CTYPE", "MXR_CMSGID", "MXR_JMSGF", "MXR_JMSGL", "MXR_NSPEC" };
	/**
	 * The two halves do not use the same column order: JOBJ, JSRCF, JLIB, CTYPE against JSRCF2,
	 * JLIB2, JOBJ2, CTYPE2. A column of one side cannot be paired with the other side by its
	 * offset.
	 */
	private final static String[] SXR_FIELDLIST = { "SXR_JOBJ", "SXR_JSRCF", "SXR_JLIB", "SXR_CTYPE", "SXR_JSRCF2", "SXR_JLIB2", "SXR_JOBJ2", "SXR_CTYPE2", "SXR_CREFTY" };
	private final static String[] XRF_FIELDLIST = { "XRF_JOBJ", "XRF_JLIB", "XRF_JOBJ2", "XRF_JLIB2", "XRF_NUSAGE" };
	private final static String[] FLR_FIELDLIST = { "FLR_JFLD", "FLR_CFLDTY", "FLR_NLEN", "FLR_NDEC", "FLR_NQUAL", "FLR_NPROC", "FLR_CLIG", "FLR_CISDEF", "FLR_CUSED", "FLR_CAPP", "FLR_JOBJ", "FLR_CTYPE", "FLR_CTXT", "FLR_CALWNU", "FLR_CVARLN", "FLR_NCCSID" };
	private final static String[] ARDFLAF1_FIELDLIST = { "FLA_JFLD", "FLA_CLITTY", "FLA_CVALUE" };
	private final static String[] FLF_FIELDLIST = { "FLF_JRFFMT", "FLF_CINPUT", "FLF_COUTPU", "FLF_JRFFLD", "FLF_JFIL", "FLF_CAPP" };
	private final static String[] ARCRETF1_FIELDLIST = { "RET_CMSLV1" };
	private final static String[] SRC_FIELDLIST = { "REP_CAPP", "REP_CTXT", "REP_CXTYPE", "REP_JLIB", "REP_CTYPE", "REP_JXLIB", "REP_JSRCF", "REP_CATR", "REP_CSTYP1", "REP_CSTYP2", "REP_JOBJ" };
	/**
	 * Six of SRC_FIELDLIST's eleven names, in the same relative order.
	 */
	private final static String[] SRC_FIELDLIST3 = { "REP_CTXT", "REP_CXTYPE", "REP_JLIB", "REP_CTYPE", "REP_JXLIB", "REP_JOBJ" };
	/**
	 * Three of SRC_FIELDLIST3's names, in the same relative order. There is no getter, so only
	 * code in this package or in a subclass can read it.
	 */
	protected final static String[] SRC_FIELDLIST2 = { "REP_CXTYPE", "REP_CTYPE", "REP_JOBJ" };
	private final static String[] FLC_FIELDLIST = { "FLC_JFLD1", "FLC_JFLD2", "FLC_JFMT" };
	/**
	 * Protected with no getter, like SRC_FIELDLIST2. FPR_CFMTID does not appear in
	 * ARDFPRF1_FIELDLIST.
	 */
	protected final static String[] FPR_FIELDLIST = { "FPR_CFMTID" };

	private final static String[] LCK_FIELDLIST = { "LCK_CVER" };
	/**
	 * FLT_CVER is also the second entry of FLT_FIELDLISTALL, so this list is a one-column subset
	 * of the complete file list.
	 */
	private final static String[] FLT_FIELDLIST = { "FLT_CVER" };
	private final static String[] VER_FIELDLIST = { "VER_CVER", "VER_CVERTY", "VER_CTXT" };
	/**
	 * The list name and its column prefix differ. Columns in this list start with AL2_, not ALS_.
	 */
	private final static String[] ALS_FIELDLIST = { "AL2_CALIAS" };
	private final static String[] USGDTL_FIELDLIST = { "D60_COXRAT" };
	private final static String[] FLT_FIELDLISTALL = { "FLT_CAPP", "FLT_CVER", "FLT_JOBJ", "FLT_CTYPE", "FLT_CTXT", "FLT_COBJXR", "FLT_CFLDXR", "FLT_CLITXR", "FLT_CSRCXR", "FLT_CMSGXR", "FLT_CEXTRN", "FLT_CUSFLD", "FLT_CDSDEF", "FLT_CLIG", "FLT_CFIL", "FLT_CFLDOP", "FLT_TPCSD", "FLT_TPCST", "FLT_CBLOCK", "FLT_CARCVR", "FLT_JLIB", "FLT_JXLIB", "FLT_JSYST", "FLT_JJNAM", "FLT_JJUSR", "FLT_JJNBR", "FLT_CSTS1", "FLT_CSTS2", "FLT_CMSGID", "FLT_CMAIN", "FLT_CILE" };

	/** IFS cross reference */ 
	private final static String[] IFS_FIELDLIST = { "IF2_CIOBJX" };
	/** ILE Cross reference object */
	private final static String[] ILE_FIELDLIST = { "ILE_NORD", "ILE_JBOBJ", "ILE_CBTYPE", "ILE_CBAPP", "ILE_JLIB", "ILE_CENTRY", "ILE_CTMAJ" };
	/** EntryImpConc cross reference object */
	private final static String[] ARM180F2_FIELDLIST = { "IL2_OBJEXI", "IL2_OBJTXT" };
	/** Mobile MSO  */
	private final static String[] MSO_FIELDLIST = { "MSO_CVER", "MSO_CENV" };
	/** Mobile MOB  */
	private final static String[] MOB_FIELDLIST = { "MOB_CVER", "MOB_CENV" };
	/** Cross reference usage detail object  */
	private final static String[] XRE_FIELDLIST = { "OXR_JOBJ", "OXR_JLIB", "OXR_JOBJ2", "OXR_NUSAGE", "OXR_JCMD", "OXR_CTYPE", "OXR_JOVRNA", "OXR_CTYPE2", "OXR_JLIB2", "OXR_CCALTY" };
	/** Field occurences object */
	private final static String[] ARDFPRF1_FIELDLIST = { "FPR_CISDEF", "FPR_CISEXP", "FPR_JNAMEI", "FPR_JNAMEL", "FPR_NPROC", "FPR_CPRCTY", "FPR_JOBJ", "FPR_CISUSE", "FPR_JXNAME" };
	/** DBMA/TABLE cross reference object */
	private final static String[] ARDPXRF1_FIELDLIST = { "PXR_JOBJ2" };
	/**
	 * Two of ARDFPRF1_FIELDLIST's nine names, in the same relative order.
	 */
	private final static String[] ARDFPRF1_FIELDLIST2 = { "FPR_JNAMEL", "FPR_JXNAME" };

	/** Constant used by the user preference to set no level of detail */ 
	public final static String NONE = "*NONE";
	/** Constant used by the user preference to set xref edition to used object only */ 
	public final static String USED = "*USED";
	/** Constant used by many parameter fields */ 
	public final static String ALL = "*ALL";
	/** Constant used by the user preference to set field usage information to implicitely detected one */ 
	public final static String IMPL = "*IMPL";
	/** Constant used by the user preference to set field usage information to modified one */
	public final static String UPD = "*UPD";
	/** Constant used by the user preference to set field usage information to sort referenced object by alpahbetical order */
	public final static String SORT_ALPHA = "*ALPHA";
	/** Constant used by the user preference to set field usage information to sort referenced object by line order*/
	public final static String SORT_LINE = "*LINE";
	/** Constant used by the user preference to set field usage information */
	public final static String USE = "*USE";
	/**
	 * List used as a parameter
	 * to define the different levels of detail used for the application link parameter on DCR.
	 */
	private final static String[] PARMLIST_LINKEDAPP = { NONE, USE, ALL };
	/**
	 * List used as a parameter
	 * to define the different levels of detail used for the field usage parameter on DCR.
	 */
	private final static String[] PARMLIST_FIELDUSAGE = { "*USED", "*UPD", "*IMPL", "*ALL" };
	/**
	 * List used as a parameter
	 * to define the different levels of detail used for the sort parameter on DCR.
	 */
	private final static String[] PARMLIST_SORT = { "*ALPHA", "*LINE" };
	/** Constant used as include type for DCR parameter*/
	public final static String SIMILAR = "*SIMILAR";
	/** Constant used as include type for DCR parameter*/
	public final static String INCLUDE = "*INCLUDE";
	/** Constant used as include type for DCR parameter*/
	public final static String L4GL3G = "*L4GL3G";
	/**
	 * List used as a parameter
	 * to define the different levels of detail used for the include type parameter on DCR.
	 * <ul>
	 * <li>SIMILAR: In pgm similar to source. For example, when the verb is COPY in Cobol.
	 * <li>INCLUDE: Use the keyword 'include' if stated.
	 * <li>L4GL3G: Use the keyword 'rules' or 'specify' ...
	 * <li>ALL: All types are returned.
	 * </ul>
	 */
	private final static String[] PARMLIST_INCLUDETYPE = { SIMILAR, INCLUDE, L4GL3G, ALL };

	// File dependencies types and codes for the queries

	/** Father workfile (related by Logical) */
	public final static int FILELINK_PARENT = 0;
	/** Children workfiles (logical files, format reference, constraints, alias) */
	public final static int FILELINK_CHILD = 1;
	/** JDFCVL = '50', '51', '52', '54' (the kind of the 'usage' for workfile) */
	public final static String FILEUSAGE_LOGICAL = "50";
	/** JDFCVL = '50', '51', '52', '54' (the kind of the 'usage' for workfile) */
	public final static String FILEUSAGE_FORMAT = "51";
	/** JDFCVL = '50', '51', '52', '54' (the kind of the 'usage' for workfile) */
	public final static String FILEUSAGE_CONSTRAINT = "52";
	/** JDFCVL = '50', '51', '52', '54' (the kind of the 'usage' for workfile) */
	public final static String FILEUSAGE_ALIAS = "54";

	// Fields usage types and codes for the queries
	
	/** JDCVO1 

	 * Field transferred from the screen output */
	public final static String FIELDDEF_INTERNAL = "I";
	/** JDCVO1 

	 * Field transferred from program variable */
	public final static String FIELDDEF_EXTERNAL = "E";
	/** JDCVO1

	 *  Yes where detailed definition of a field equals Y in constraints or Reference, or the first alias*/
	public final static String FIELDUSAGE_YES = "O";
	/** JDCVO1

	 * No where detailed definition of a field equals N */
	public final static String FIELDUSAGE_NO = "N";
	/** JDCVO1

	 * where a field is used implicitly */
	public final static String FIELDUSAGE_IMPLICITE = "I";
	/** JDCVO1

	 * where a field is modified, or the second alias */
	public final static String FIELDUSAGE_MODIFIED = "M";

	// Usage details Tree Builder 

	/** Specify that the usage action is 'Added' to display the right icon for the row */
	public final static int ACTION_ADDED = 0;
	/** Specify that the usage action is 'Changed' to display the right icon for the row */
	public final static int ACTION_CHANGED = 1;
	/** Specify that the usage action is 'Deleted' to display the right icon for the row */
	public final static int ACTION_DELETED = 2;
	/** Specify that the usage direction is 'Used' to display the right icon for the row */
	public final static int DIRECTION_USED = 0;
	/** Specify that the usage direction is 'Using' to display the right icon for the row */
	public final static int DIRECTION_USING = 1;
	/** Specify that the usage direction is 'Both' to display the right icon for the row */
	public final static int DIRECTION_BOTH = 2;
	/** Specify that the usage action is 'Used' to display the right icon for the column */
	public final static int ORIENTATION_USE = 0;
	/** Specify that the usage action is 'Used by' to display the right icon for the column */
	public final static int ORIENTATION_USEDBY = 1;

	/**
	 * Return the Alias Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Alias (AlsFieldlist).
	 */
	public static String[] getAlsFieldlist() {
		// Each getter here returns the stored array itself, not a copy. A caller that writes into
		// the result changes the list for every later caller and every query built from it.
		return ALS_FIELDLIST;
	}

	/**
	 * Return the ARCRETF1 Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for ARCRETF1 (RetFieldlist).
	 */
	public static String[] getArcretf1Fieldlist() {
		return ARCRETF1_FIELDLIST;
	}

	/**
	 * Return the ARDFLAF1 Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for ARDFLAF1 (Flafieldlist).
	 */
	public static String[] getArdflaf1Fieldlist() {
		return ARDFLAF1_FIELDLIST;
	}

	/**
	 * Return the ARDFPRF1 Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for ARDFPRF1 (Fprfieldlist).
	 */
	public static String[] getArdfprf1Fieldlist() {
		return ARDFPRF1_FIELDLIST;
	}

	/**
	 * Returns the reduced two-column occurrence list, FPR_JNAMEL and FPR_JXNAME.
	 */
	public static String[] getArdfprf1Fieldlist2() {
		return ARDFPRF1_FIELDLIST2;
	}

	/**
	 * Return the ARDPXRF1 Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for ARDPXRF1 (Pxrfieldlist).
	 */
	public static String[] getArdpxrf1Fieldlist() {
		return ARDPXRF1_FIELDLIST;
	}

	/**
	 * Return the Ile Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Ile Cross Reference work file.
	 */
	public static String[] getIleFieldlist() {
		return ILE_FIELDLIST;
	}

	/**
	 * Return the Workfile xreference Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Workfile xreference
	 */
	public static String[] getFlrFieldlist() {
		return FLR_FIELDLIST;
	}

	/**
	 * Return the File Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for File.
	 */
	public static String[] getFltFieldlist() {
		return FLT_FIELDLIST;
	}

	/**
	 * Return the IFS Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for ifs.
	 */
	public static String[] getIfsFieldlist() {
		return IFS_FIELDLIST;
	}

	/**
	 * Return the Message file Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for MessageFile.
	 */
	public static String[] getMxrFieldlist() {
		return MXR_FIELDLIST;
	}

	/**
	 * Return the Lck Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Lck.
	 */
	public static String[] getLckFieldlist() {
		return LCK_FIELDLIST;
	}

	/**
	 * Return the Parameter List For Field Usage as String Array.
	 * 
	 * @return The Parameter List for Field Usage.
	 */
	public static String[] getParmlistFieldusage() {
		// The list holds string literals equal to USED, UPD, IMPL and ALL rather than those
		// constants. A change to a constant's value is not picked up here, so the list and the
		// constants must be kept in step by hand.
		return PARMLIST_FIELDUSAGE;
	}

	/**
	 * Return the Parameter List For Include Type as String Array.
	 * 
	 * @return The Parameter List for Include Type.
	 */
	public static String[] getParmlistIncludetype() {
		// Built from the SIMILAR, INCLUDE, L4GL3G and ALL constants, so it follows any change to
		// their values.
		return PARMLIST_INCLUDETYPE;
	}

	/**
	 * Return the Parameter List For Linked Application as String Array.
	 * 
	 * @return The Parameter List for Linked Application.
	 */
	public static String[] getParmlistLinkedapp() {
		// Built from the NONE, USE and ALL constants, in that order.
		return PARMLIST_LINKEDAPP;
	}

	/**
	 * Return the Parameter List For Sort as String Array.
	 * 
	 * @return The Parameter List for Sort.
	 */
	public static String[] getParmlistSort() {
		// Like the field usage list, this holds literals equal to SORT_ALPHA and SORT_LINE rather
		// than the constants themselves.
		return PARMLIST_SORT;
	}

	/**
	 * Return the Src Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Src.
	 */
	public static String[] getSrcFieldlist() {
		return SRC_FIELDLIST;
	}

	/**
	 * Return the EntryImpConc Fieldlist as String Array
	 * 
	 * @return the fieldlist for the EntryImpConc XRef.
	 */
	public static String[] getArm180f2Fieldlist() {
		return ARM180F2_FIELDLIST;
	}

	/**
	 * Return the Workfile Coherence Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Workfile Coherence.
	 */
	public static String[] getFlcFieldlist() {
		return FLC_FIELDLIST;
	}

	/**
	 * Return the Flf Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Flf.
	 */
	public static String[] getFlfFieldlist() {
		return FLF_FIELDLIST;
	}

	/**
	 * Return the Complete File Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Complete File.
	 */
	public static String[] getFltFieldlistall() {
		return FLT_FIELDLISTALL;
	}

	/**
	 * Return the Mobile MOB Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Mobile MOB.
	 */
	public static String[] getMobFieldlist() {
		return MOB_FIELDLIST;
	}

	/**
	 * Return the Mobile MSO Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Mobile MSO.
	 */
	public static String[] getMsoFieldlist() {
		return MSO_FIELDLIST;
	}

	/**
	 * Return the complete Message File Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Mxr.
	 */
	public static String[] getMxr2Fieldlist() {
		return MXR2_FIELDLIST;
	}

	/**
	 * Return the reduced Src Fieldlist as String Array.
	 * 
	 * @return The reduced Fieldlist for Src.
	 */
	public static String[] getSrcFieldlist3() {
		return SRC_FIELDLIST3;
	}

	/**
	 * Return the Source Xref Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Source Xref.
	 */
	public static String[] getSxrFieldlist() {
		return SXR_FIELDLIST;
	}

	/**
	 * Return the Coxrat Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Coxrat.
	 */
	public static String[] getUsgdtlFieldlist() {
		return USGDTL_FIELDLIST;
	}

	/**
	 * Return the Version Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Version.
	 */
	public static String[] getVerFieldlist() {
		return VER_FIELDLIST;
	}

	/**
	 * Return the Xre Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Xre (Cross reference usage detail).
	 */
	public static String[] getXreFieldlist() {
		return XRE_FIELDLIST;
	}

	/**
	 * Return the Xrf Fieldlist as String Array.
	 * 
	 * @return The Fieldlist for Xrf.
	 */
	public static String[] getXrfFieldlist() {
		return XRF_FIELDLIST;
	}
}
