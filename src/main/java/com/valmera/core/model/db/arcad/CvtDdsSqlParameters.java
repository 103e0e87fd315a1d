/*
 * Holds the options for a DDS-to-SQL conversion call as plain mutable fields, each read and
 * written through its own getter and setter. Most text fields start at a special value with a
 * leading asterisk or at a fixed name, and a few start empty. Setters store what they are given
 * with no checks, so empty or null values reach whoever reads them. The margin alone has two
 * forms: it is stored as an int, and the static pair marginString and marginStringToMargin convert
 * it to and from text.
 */
package com.valmera.core.model.db.arcad;

public class CvtDdsSqlParameters {

	/**
	 * The fields are package-private, so code in this package can set them directly and skip the
	 * setters. file, library, listName and listLibrary start empty rather than at an asterisk
	 * value.
	 */
	String file = "";
	String library = ""; //$NON-NLS-1$
	String listName = ""; //$NON-NLS-1$
	String listLibrary = ""; //$NON-NLS-1$
	String cvtSqlPrj = "*NONE"; //$NON-NLS-1$
	String srcFile = "QSQLSRC"; //$NON-NLS-1$
	String srcLibrary = "QTEMP"; //$NON-NLS-1$
	String srcMbr = "*OBJ"; //$NON-NLS-1$
	boolean replace = false;
	String rmvQual = "*YES";//$NON-NLS-1$
	String wngMsg = "*YES";//$NON-NLS-1$
	String rtvDdsCmt = "*YES";//$NON-NLS-1$
	String shrFmt = "*YES"; //$NON-NLS-1$  
	String ddsSrcFile = "*OBJ"; //$NON-NLS-1$  
	String ddsSrcLibrary = "*LIBL"; //$NON-NLS-1$  
	String refFile = "*YES"; //$NON-NLS-1$   
	String ccsidOpt = "*YES"; //$NON-NLS-1$   
	String rnmFld = "*NO"; //$NON-NLS-1$   
	String longName = "*NONE"; //$NON-NLS-1$    
	String fileLabel = "*NO"; //$NON-NLS-1$   
	String shareFmtPfIfLfSameFlds = "*YES"; //$NON-NLS-1$  
	String refCst = "*YES"; //$NON-NLS-1$  
	String chkCst = "*YES"; //$NON-NLS-1$  
	String pfKeyAct = "*NONE"; //$NON-NLS-1$  
	/**
	 * This stays empty while pfKeyAct keeps its default "*NONE".
	 */
	String pfKeyNewIndexLfName = ""; //$NON-NLS-1$  
	/**
	 * multiMbAct defaults to "*NOTSQL", while the seven multiMb detail strings below start empty.
	 */
	String multiMbAct = "*NOTSQL"; //$NON-NLS-1$  
	String multiMbInf = ""; //$NON-NLS-1$  
	String multiMbFldName = ""; //$NON-NLS-1$  
	String multiMbFldType = ""; //$NON-NLS-1$  
	String multiMbFldLength = ""; //$NON-NLS-1$  
	String multiMbFldText = ""; //$NON-NLS-1$  
	String multiMbFldLongName = ""; //$NON-NLS-1$  
	String multiMbOldFldName = ""; //$NON-NLS-1$  
	String fileAttr = "*NONE"; //$NON-NLS-1$ 
	/**
	 * This has no initializer, so it is null until setFilesAttrs is called.
	 */
	String[] filesAttrs;
	
	/**
	 * The margin is stored as an int, with -1 for "*CVTPRJ", 0 for "*DFT" and any other value for
	 * an explicit number. Its text form is rebuilt from this int whenever it is asked for.
	 */
	int margins = 0;
	
	/**
	 * This flag starts true, while replace starts false.
	 */
	boolean updTfrLog = true;
	String decMpt = "*JOB"; //$NON-NLS-1$

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}
	
	public String getCvtSqlPrj() {
		return cvtSqlPrj;
	}

	public void setCvtSqlPrj(String cvtSqlPrj) {
		this.cvtSqlPrj = cvtSqlPrj;
	}

	public String getSrcFile() {
		return srcFile;
	}

	public void setSrcFile(String srcFile) {
		this.srcFile = srcFile;
	}

	public String getSrcLibrary() {
		return srcLibrary;
	}
	
	public void setSrcLibrary(String srcLibrary) {
		this.srcLibrary = srcLibrary;
	}

	public String getSrcMbr() {
		return srcMbr;
	}

	public void setSrcMbr(String srcMbr) {
		this.srcMbr = srcMbr;
	}
	
	public boolean isReplace() {
		return replace;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}
	
	public String getRmvQual() {
		return rmvQual;
	}

	public void setRmvQual(String rmvQual) {
		this.rmvQual = rmvQual;
	}

	public String getWngMsg() {
		return wngMsg;
	}

	public void setWngMsg(String wngMsg) {
		this.wngMsg = wngMsg;
	}

	public String getRtvDdsCmt() {
		return rtvDdsCmt;
	}

	public void setRtvDdsCmt(String rtvDdsCmt) {
		this.rtvDdsCmt = rtvDdsCmt;
	}

	public String getShrFmt() {
		return shrFmt;
	}

	public void setShrFmt(String shrFmt) {
		this.shrFmt = shrFmt;
	}

	public String getDdsSrcFile() {
		return ddsSrcFile;
	}

	public void setDdsSrcFile(String ddsSrcFile) {
		this.ddsSrcFile = ddsSrcFile;
	}

	public String getDdsSrcLibrary() {
		return ddsSrcLibrary;
	}

	public void setDdsSrcLibrary(String ddsSrcLibrary) {
		this.ddsSrcLibrary = ddsSrcLibrary;
	}

	public String getRefFile() {
		return refFile;
	}

	public void setRefFile(String refFile) {
		this.refFile = refFile;
	}

	public String getCcsidOpt() {
		return ccsidOpt;
	}

	public void setCcsidOpt(String ccsidOpt) {
		this.ccsidOpt = ccsidOpt;
	}

	public String getRnmFld() {
		return rnmFld;
	}

	public void setRnmFld(String rnmFld) {
		this.rnmFld = rnmFld;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	public String getFileLabel() {
		return fileLabel;
	}

	public void setFileLabel(String fileLabel) {
		this.fileLabel = fileLabel;
	}

	public String getShareFmtPfIfLfSameFlds() {
		return shareFmtPfIfLfSameFlds;
	}

	public void setShareFmtPfIfLfSameFlds(String shareFmtPfIfLfSameFlds) {
		this.shareFmtPfIfLfSameFlds = shareFmtPfIfLfSameFlds;
	}

	public String getRefCst() {
		return refCst;
	}

	public void setRefCst(String refCst) {
		this.refCst = refCst;
	}

	public String getChkCst() {
		return chkCst;
	}

	public void setChkCst(String chkCst) {
		this.chkCst = chkCst;
	}

	public String getPfKeyAct() {
		return pfKeyAct;
	}

	public void setPfKeyAct(String pfKeyAct) {
		this.pfKeyAct = pfKeyAct;
	}

	public String getPfKeyNewIndexLfName() {
		return pfKeyNewIndexLfName;
	}

	public void setPfKeyNewIndexLfName(String pfKeyNewIndexLfName) {
		this.pfKeyNewIndexLfName = pfKeyNewIndexLfName;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getListLibrary() {
		return listLibrary;
	}

	public void setListLibrary(String listLibrary) {
		this.listLibrary = listLibrary;
	}
	
	/**
	 * Maps -1 to "*CVTPRJ" and 0 to "*DFT", and writes any other int in decimal. For example, 72
	 * gives "72" and -5 gives "-5".
	 */
	public static String marginString (int margins){
		
		switch (margins)
        {
            case -1: return "*CVTPRJ"; //$NON-NLS-1$
			
			case 0: return "*DFT"; //$NON-NLS-1$
			
			default: return Integer.toString(margins);
        }
		
	}
	
	/**
	 * The two special words match in any case, so "*dft" gives 0. Any other text goes to
	 * Integer.parseInt, which throws NumberFormatException for null, blank or non-numeric input.
	 * The numeric text "-1" gives -1, which marginString then writes back as "*CVTPRJ", and "0"
	 * likewise comes back as "*DFT".
	 */
	public static int marginStringToMargin(String marginString) {
		
		if ("*CVTPRJ".equalsIgnoreCase(marginString)) {//$NON-NLS-1$
			return -1;
		} else if ("*DFT".equalsIgnoreCase(marginString)) {//$NON-NLS-1$
			return 0;
		} else {
			return Integer.parseInt(marginString);
		}
	}


	public int getMargins() {
		return margins;
	}

	public void setMargins(int margins) {
		this.margins = margins;
	}

	/**
	 * The text is derived again from the int on each call and is not cached.
	 */
	public String getMarginString() {
		return marginString(margins);
	}
	
	/**
	 * If the parse throws, the exception is raised before the assignment, so margins keeps its
	 * previous value.
	 */
	public void setMarginString(String marginString) {
		margins = marginStringToMargin(marginString);
	}


	public boolean isUpdTfrLog() {
		return updTfrLog;
	}

	public void setUpdTfrLog(boolean updTfrLog) {
		this.updTfrLog = updTfrLog;
	}

	public String getDecMpt() {
		return decMpt;
	}

	public void setDecMpt(String decMpt) {
		this.decMpt = decMpt;
	}

	public String getMultiMbAct() {
		return multiMbAct;
	}

	public void setMultiMbAct(String multiMbAct) {
		this.multiMbAct = multiMbAct;
	}

	public String getMultiMbInf() {
		return multiMbInf;
	}

	public void setMultiMbInf(String multiMbInf) {
		this.multiMbInf = multiMbInf;
	}

	public String getMultiMbFldName() {
		return multiMbFldName;
	}

	public void setMultiMbFldName(String multiMbFldName) {
		this.multiMbFldName = multiMbFldName;
	}

	public String getMultiMbFldType() {
		return multiMbFldType;
	}

	public void setMultiMbFldType(String multiMbFldType) {
		this.multiMbFldType = multiMbFldType;
	}

	public String getMultiMbFldLength() {
		return multiMbFldLength;
	}

	public void setMultiMbFldLength(String multiMbFldLength) {
		this.multiMbFldLength = multiMbFldLength;
	}

	public String getMultiMbFldText() {
		return multiMbFldText;
	}

	public void setMultiMbFldText(String multiMbFldText) {
		this.multiMbFldText = multiMbFldText;
	}

	public String getMultiMbFldLongName() {
		return multiMbFldLongName;
	}

	public void setMultiMbFldLongName(String multiMbFldLongName) {
		this.multiMbFldLongName = multiMbFldLongName;
	}

	public String getMultiMbOldFldName() {
		return multiMbOldFldName;
	}

	public void setMultiMbOldFldName(String multiMbOldFldName) {
		this.multiMbOldFldName = multiMbOldFldName;
	}
	
	public String getFileAttr() {
		return fileAttr;
	}

	public void setFileAttr(String fileAttr) {
		this.fileAttr = fileAttr;
	}
	
	/**
	 * This returns the stored array reference itself, so changes the caller makes to the elements
	 * show up here. It is null if setFilesAttrs was never called.
	 */
	public String[] getFilesAttrs() {
		return filesAttrs;
	}

	/**
	 * The array passed in is kept as is, not copied.
	 */
	public void setFilesAttrs(String[] filesAttrs) {
		this.filesAttrs = filesAttrs;
	}


}
