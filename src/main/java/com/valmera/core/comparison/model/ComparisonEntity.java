/*
 * Holds one compared entity: names, libraries and texts for the reference and compared sides, run
 * flags, a result level, two separate sets of counters, and the list of files compared under it.
 * The constructor builds an empty ComparisonFiles for the same comparison type and links it back
 * to this entity. That list is filled from the comparison connector only when getFiles or geyFiles
 * is first called, or again when a refresh is forced. Every other member is a stored value that
 * callers set and read; nothing here computes one field from another.
 */
package com.valmera.core.comparison.model;

import java.util.Date;

public class ComparisonEntity extends AbstractComparisonItem {
	
	/** ERROR LEVEL. Identical record sets. */
	public final static int RESULT_OK = 0;
	/** RESULT of the comparison: Record Deleted. */
	public final static int RESULT_DELETED = 1;
	/** RESULT of the comparison: Record New. */
	public final static int RESULT_NEW = 2;
	/** RESULT of the comparison: Conflicting records. */
	public final static int RESULT_DIFFERENT = 9;
	
	private boolean dataComparison = false;
	private boolean spoolComparison = false;
	/**
	 * The String fields start as empty strings, so their getters return an empty string rather
	 * than null until set; library and creationDate below start as null instead.
	 */
	private String entityType = "";
	private String refEntityName = "";
	private String refEntityFullname = "";
	private String refEntityLibrary = "";
	private String refEntityText = "";
	private String cmpEntityName = "";
	private String cmpEntityFullname = "";
	private String cmpEntityLibrary = "";
	private String cmpEntityText = "";
	private String comparisonDefinition = "";
	private String runStatus = "";
	/**
	 * Starts at 0, the same value as RESULT_OK; setErrorLevel stores any int, not only the four
	 * result codes.
	 */
	private int errorLevel = 0;
	/**
	 * Stays at -1 until setComparisonId stores another value.
	 */
	private int comparisonId = -1;
	private boolean okRecordIncluded = false;
	private boolean okFieldIncluded = false;
	private boolean okKeyValueIncluded = false;
	
	/**
	 * File, record and value counters come in succeed, warning and error triples and are stored as
	 * given; nothing here checks that they add up or stay non-negative.
	 */
	private int changedStructureCount = 0;
	private int fileSucceedCount = 0;
	private int fileWarningCount = 0;
	private int fileErrorCount = 0;
	private int recordSucceedCount = 0;
	private int recordWarningCount = 0;
	private int recordErrorCount = 0;
	private int valueSucceedCount = 0;
	private int valueWarningCount = 0;
	private int valueErrorCount = 0;
	
	/**
	 * This second set of totals is stored and returned as given, with no link to the triples
	 * above.
	 */
	private int nbFile = 0;
	private int nbRcdAnalysed = 0;
	private int nbDbr = 0;
	private int nbFileUnanalyzed = 0;
	private int nbRcdErr = 0;
	private int nbJrnFileErr = 0;
	private int nbJrnAnalysed = 0;
	private int nbFileWithAtLeastOneErr = 0;
	private int nbJrnError = 0;
	
	/**
	 * Created once in the constructor and replaced only by setFiles; fileLoaded tracks whether it
	 * has been filled.
	 */
	private ComparisonFiles files = null;
	/**
	 * False until the first getFiles call fills the list; nothing here resets it to false, so
	 * after that only forcePopulate causes another read.
	 */
	private boolean fileLoaded = false;

	private Date creationDate = null;

	private String library = null;

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	/**
	 * Constructor of a comparison entity
	 * 
	 * @param comparisonType the comparison type
	 */
	public ComparisonEntity(int comparisonType) {
		// The files list gets the same comparison type, so its populate call queries the connector
		// for that type; the back-link is what getParentEntity returns.
		super(comparisonType);
		files = new ComparisonFiles(comparisonType);
		files.setParentEntity(this);
	}

	/**
	 * Same as getFiles(false): fills the list on first use and afterwards returns the cached one.
	 */
	public ComparisonFiles geyFiles() {
		return getFiles(false);
	}

	/**
	 * Clears before populating, so a refresh replaces whatever the list held, including files
	 * added through addFile. For example, a first call with false finds fileLoaded false, so it
	 * clears, populates and sets it true; a second call with false returns the same list
	 * untouched; a call with true clears and reads again. fileLoaded becomes true even when
	 * populate returns false, so a failed read is retried only when forced.
	 */
	public ComparisonFiles getFiles(boolean forcePopulate) {
		if (!fileLoaded || forcePopulate) {
			files.clear();
			files.populate();
			fileLoaded = true;
		}
		return files;
	}

	/**
	 * Appends without touching fileLoaded; if the list has not been loaded yet, the next getFiles
	 * call clears it and this file is dropped.
	 */
	public void addFile(ComparisonFile file) {
		files.addItem(file);
	}

	/**
	 * Casts the item to ComparisonFile, so any other item type at that index throws
	 * ClassCastException.
	 */
	public ComparisonFile getFileAt(int index) {
		return (ComparisonFile) files.items(index);
	}

	public boolean isDataComparison() {
		return dataComparison;
	}

	public void setDataComparison(boolean dataComparison) {
		this.dataComparison = dataComparison;
	}

	public boolean isSpoolComparison() {
		return spoolComparison;
	}

	public void setSpoolComparison(boolean spoolComparison) {
		this.spoolComparison = spoolComparison;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getRefEntityName() {
		return refEntityName;
	}

	public void setRefEntityName(String refEntityName) {
		this.refEntityName = refEntityName;
	}

	public String getRefEntityFullname() {
		return refEntityFullname;
	}

	public void setRefEntityFullname(String refEntityFullname) {
		this.refEntityFullname = refEntityFullname;
	}

	public String getRefEntityLibrary() {
		return refEntityLibrary;
	}

	public void setRefEntityLibrary(String refEntityLibrary) {
		this.refEntityLibrary = refEntityLibrary;
	}

	public String getRefEntityText() {
		return refEntityText;
	}

	public void setRefEntityText(String refEntityText) {
		this.refEntityText = refEntityText;
	}

	public String getCmpEntityName() {
		return cmpEntityName;
	}

	public void setCmpEntityName(String cmpEntityName) {
		this.cmpEntityName = cmpEntityName;
	}

	public String getCmpEntityFullname() {
		return cmpEntityFullname;
	}

	public void setCmpEntityFullname(String cmpEntityFullname) {
		this.cmpEntityFullname = cmpEntityFullname;
	}

	public String getCmpEntityLibrary() {
		return cmpEntityLibrary;
	}

	public void setCmpEntityLibrary(String cmpEntityLibrary) {
		this.cmpEntityLibrary = cmpEntityLibrary;
	}

	public String getCmpEntityText() {
		return cmpEntityText;
	}

	public void setCmpEntityText(String cmpEntityText) {
		this.cmpEntityText = cmpEntityText;
	}

	public String getComparisonDefinition() {
		return comparisonDefinition;
	}

	public void setComparisonDefinition(String comparisonDefinition) {
		this.comparisonDefinition = comparisonDefinition;
	}

	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}

	public boolean isOkRecordIncluded() {
		return okRecordIncluded;
	}

	public void setOkRecordIncluded(boolean okRecordIncluded) {
		this.okRecordIncluded = okRecordIncluded;
	}

	public boolean isOkFieldIncluded() {
		return okFieldIncluded;
	}

	public void setOkFieldIncluded(boolean okFieldIncluded) {
		this.okFieldIncluded = okFieldIncluded;
	}

	public boolean isOkKeyValueIncluded() {
		return okKeyValueIncluded;
	}

	public void setOkKeyValueIncluded(boolean okKeyValueIncluded) {
		this.okKeyValueIncluded = okKeyValueIncluded;
	}

	public int getFileSucceedCount() {
		return fileSucceedCount;
	}

	public void setFileSucceedCount(int fileSucceedCount) {
		this.fileSucceedCount = fileSucceedCount;
	}

	public int getFileWarningCount() {
		return fileWarningCount;
	}

	public void setFileWarningCount(int fileWarningCount) {
		this.fileWarningCount = fileWarningCount;
	}

	public int getFileErrorCount() {
		return fileErrorCount;
	}

	public void setFileErrorCount(int fileErrorCount) {
		this.fileErrorCount = fileErrorCount;
	}

	public int getRecordSucceedCount() {
		return recordSucceedCount;
	}

	public void setRecordSucceedCount(int recordSucceedCount) {
		this.recordSucceedCount = recordSucceedCount;
	}

	public int getRecordWarningCount() {
		return recordWarningCount;
	}

	public void setRecordWarningCount(int recordWarningCount) {
		this.recordWarningCount = recordWarningCount;
	}

	public int getRecordErrorCount() {
		return recordErrorCount;
	}

	public void setRecordErrorCount(int recordErrorCount) {
		this.recordErrorCount = recordErrorCount;
	}

	public int getValueSucceedCount() {
		return valueSucceedCount;
	}

	public void setValueSucceedCount(int valueSucceedCount) {
		this.valueSucceedCount = valueSucceedCount;
	}

	public int getValueWarningCount() {
		return valueWarningCount;
	}

	public void setValueWarningCount(int valueWarningCount) {
		this.valueWarningCount = valueWarningCount;
	}

	public int getValueErrorCount() {
		return valueErrorCount;
	}

	public void setValueErrorCount(int valueErrorCount) {
		this.valueErrorCount = valueErrorCount;
	}

	/**
	 * Swaps the list without calling setParentEntity on it and without changing fileLoaded: if the
	 * old list was already loaded, getFiles(false) returns the new one as is; otherwise the next
	 * getFiles clears and populates it.
	 */
	public void setFiles(ComparisonFiles files) {
		this.files = files;
	}

	public int getChangedStructureCount() {
		return changedStructureCount;
	}

	public void setChangedStructureCount(int changedStructureCount) {
		this.changedStructureCount = changedStructureCount;
	}
	
	public int getErrorLevel() {
		return errorLevel;
	}
	
	public void setErrorLevel(int errorLevel) {
		this.errorLevel = errorLevel;
	}

	public int getComparisonId() {
		return comparisonId;
	}

	public void setComparisonId(int comparisonId) {
		this.comparisonId = comparisonId;
	}
	public void setNbFile(int nbFile) {
		this.nbFile = nbFile;
	}
	public int getNbFile() {
		return this.nbFile;
	}

	public void setNbRcdAnalysed(int nbRcdAnalysed) {
		this.nbRcdAnalysed = nbRcdAnalysed;
	}

	public void setNbDbr(int nbDbr) {
		this.nbDbr = nbDbr;
	}

	public void setNbFileUnanalyzed(int nbFileUnanalyzed) {
		this.nbFileUnanalyzed = nbFileUnanalyzed;
	}

	public void setNbRcdErr(int nbRcdErr) {
		this.nbRcdErr = nbRcdErr;
	}

	public void setNbJrnFileErr(int nbJrnFileErr) {
		this.nbJrnFileErr = nbJrnFileErr;
	}

	public void setNbJrnAnalysed(int nbJrnAnalysed) {
		this.nbJrnAnalysed = nbJrnAnalysed;
	}

	public void setNbFileWithAtLeastOneErr(int nbFileWithAtLeastOneErr) {
		this.nbFileWithAtLeastOneErr = nbFileWithAtLeastOneErr;
	}

	public void setNbJrnError(int nbJrnError) {
		this.nbJrnError = nbJrnError;
	}

	public int getNbRcdAnalysed() {
		return this.nbRcdAnalysed;
	}

	public int getNbDbr() {
		return this.nbDbr;
	}
	public int getNbFileUnanalyzed() {
		return this.nbFileUnanalyzed;
	}
	public int getNbRcdErr() {
		return this.nbRcdErr;
	}
	public int getNbJrnFileErr() {
		return this.nbJrnFileErr;
	}
	public int getNbJrnAnalysed() {
		return this.nbJrnAnalysed;
	}
	public int getNbFileWithAtLeastOneErr() {
		return this.nbFileWithAtLeastOneErr;
	}
	public int getNbJrnError() {
		return this.nbJrnError;
	}
}
