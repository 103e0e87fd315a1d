/*
 * Lists known files as enum constants, each with its own fixed, ordered set of field names, and
 * builds an APIFile from any of them. The file name comes from the constant name, so several
 * constants can describe different field sets of the same file. toAPIFile turns the chosen set
 * into fields with empty values under the usage the caller asks for.
 */
package com.valmera.core.api.model;

public enum APIFilesCatalog {
	AARKRETF1("RET_NCOD","RET_CMSGID","RET_WMSDTA","RET_JFLD","RET_JPRCNA","RET_CMSLV1","RET_CMSLV2"),
	AARTMMHF1_LIGHT("MMH_JMACRO", "MMH_CMACTY"),
	AARTMMHF1_FULL("MMH_JMACRO", "MMH_CMACTY", "MMH_ITXT", "MMH_NMXLOG", "MMH_CLGCMD", "MMH_CCFMST", "MMH_NMXSIM",
			"MMH_CCTSIM", "MMH_THDRT", "MMH_JHDRUS", "MMH_TSEQT", "MMH_JSEQUS", "MMH_TPRMT", "MMH_JPRMUS", "MMH_TMCCT",
			"MMH_JMCCUS", "MMH_TMCUT", "MMH_JMCUUS", "MMH_TMODT",	"MMH_CARCVR", "MMH_IHLPTX", "MMH_IDOCTX", "MMH_IMXMMI",	"MMH_IMXMMT"),
	AARTMMLF1("MML_IMML", "MML_NSEQ", "MML_CSTS", "MML_TSNDT", "MML_CMSGID", "MML_CMSTYP", "MML_CMSSEV", "MML_CMSG1", "MML_CMSG2"),
	AART107F1("T07_CMACTX"),
	AART108F1("T08_CLANG", "T08_CSEQTX", "T08_UCMD", "T08_CTXTLN", "T08_CTXTLS", "T08_CCMDLN", "T08_CCMDLS"),
	AART110F1("T10_JMACLI", "T10_NFOUND", "T10_CV8"),
	AART148F1("T48_NLGRCD", "T48_CJSTS", "T48_CJSTS2", "T48_CJFNC", "T48_NINRCD", "T48_NSQRCD", "T48_NVARCD", "T48_NTOTSZ"),
	AARTMMIF1("MMI_CLCK", "MMI_IMMI", "MMI_NLVL", "MMI_TSTRT", "MMI_TRAAT", "MMI_TENDT", "MMI_JJNAM", "MMI_JJUSR", "MMI_JJNBR",
			"MMI_JUSER", "MMI_CSTS", "MMI_NSEQ",	"MMI_CSQSTS", "MMI_CSUBR", "MMI_CSTEP"),
	AARTMMSF1("MMS_NSEQ", "MMS_NSQCHR", "MMS_CMODE", "MMS_CABACT", "MMS_NDPSQ1", "MMS_NDPSQ2", "MMS_NDPSQ3", "MMS_CHLD", "MMS_CBKP", "MMS_CBKPST", "MMS_CFORC", "MMS_CMODE",
			"MMS_CSTEP", "MMS_CSUBR", "MMS_CRSTEP", "MMS_CRSUBR", "MMS_UCMD", "MMS_URPL1", "MMS_JSBJNA", "MMS_URPL2", "MMS_USBMPA", "MMS_CMSG1", "MMS_CMSG2", "MMS_CMSG3",
			"MMS_CMSG4", "MMS_CMSG5", "MMS_CMSG6", "MMS_JJOBD", "MMS_JJOBDL", "MMS_IDOCTX", "MMS_TCMDT", "MMS_JCMDUS", "MMS_TATRT", "MMS_JATRUS", "MMS_THLDT", "MMS_JHLDUS",
			"MMS_TSQNT", "MMS_JSQNUS", "MMS_TSQCT", "MMS_JSQCUS", "MMS_TSQUT", "MMS_JSQUUS", "MMS_CSTS"),
	AARTMMVF1("MMV_JVAR", "MMV_CVARTY", "MMV_NLEN", "MMV_CVALUE", "MMV_CTXT", "MMV_NCRTSQ", "MMV_NCHGSQ"),
	AART124F1("T24_CFLG1", "T24_NSEQ", "T24_JVAR", "T24_CELTTY", "T24_CLVL", "T24_CVARTY", "T24_CMSGID", "T24_NLEN", "T24_NCRTSQ", "T24_NNBUTI", "T24_CLANG1",
			"T24_CTXT1", "T24_CLANG2", "T24_CTXT2", "T24_JVAR2"),
	AARTMMPF1("MMP_NPMSEQ", "MMP_NSQCHR", "MMP_CHLD", "MMP_CCTSIM", "MMP_JVAR", "MMP_JKWD", "MMP_CPMTYP", "MMP_NLEN", "MMP_CDFTVA", "MMP_CVALUE", "MMP_NMINVA",
			"MMP_NMAXVA", "MMP_IPRMTX", "MMP_IHLPTX", "MMP_IDOCTX", "MMP_TPMCT", "MMP_JPMCUS", "MMP_TPMUT", "MMP_JPMUUS"),
	AART121F1("T21_CLANG", "T21_CPRMTX"),
	;
	protected String fileName;
	protected String[] fields;

	/**
	 * Both AARTMMHF1_LIGHT and AARTMMHF1_FULL get the file name AARTMMHF1, with two and
	 * twenty-four fields. A name without an underscore, such as AART107F1, is kept whole.
	 */
	private APIFilesCatalog(String... fields) {
		this.fields=fields;
		// The physical file name is the constant name without its variant suffix
		this.fileName=this.name().split("_")[0];
	}
	
	/**
	 * Returns the enum's own array, so changes to it affect every later toAPIFile call.
	 */
	public String[] getFields() {
		return fields;
	}

	/**
	 * Builds a fresh APIField for each name in catalog order, each with an empty value, and the
	 * resulting file keeps the default type S. For AART121F1 with usage IN this gives file
	 * AART121F1 with fields T21_CLANG and T21_CPRMTX.
	 */
	public APIFile toAPIFile(APIFile.Usage usage) {
		APIField[] apiFields = new APIField[fields.length];
		for (int ii=0;ii<fields.length;ii++) {
			apiFields[ii]=new APIField(fields[ii]);
		}
		return new APIFile(fileName, usage, apiFields);
	}
	
	
}
