/*
 * Holds one file within a comparison entity: its names, libraries, check details, error level and
 * counters, plus two child lists, the compared records and the messages raised for it. The
 * constructor builds both lists for the same comparison type and links each back to this file.
 * Each list is filled from the comparison connector only on first access or when a refresh is
 * forced. The records list can also be filled through a search that may still be pending. The
 * description and parent name are likewise read through the connector and cached.
 */
package com.valmera.core.comparison.model;

import com.valmera.core.model.RecordSearchParameters;

public class ComparisonFile extends AbstractComparisonItem {
	private String objectType;
	private String locationType;
	private String filename;
	private String fileMember;
	/**
	 * Null means not read yet; getDescription fills it on its first call.
	 */
	private String description = null;
	private int order = 0;
	private int level = 0;
	private String refLibrary = "";
	private String cmpLibrary = "";
	private String containerName = "";
	private boolean structureDifference = false;
	private boolean excluded = false;
	private int errorLevel = 0;
	private int recordSucceedCount = 0;
	private int recordWarningCount = 0;
	private int recordErrorCount = 0;
	private int valueSucceedCount = 0;
	private int valueWarningCount = 0;
	private int valueErrorCount = 0;
	private ComparisonRecords records = null;
	private ComparisonMessages messages = null;
	/**
	 * Load flags for the two lists; a plain populate sets them true, while the search variant of
	 * getRecords leaves recordLoaded false while a result is still pending.
	 */
	private boolean recordLoaded = false;
	private boolean messageLoaded = false;
	private int number = 0;
	private int fieldDescriptionFileId = 0;
	private int fieldDescriptionHeaderId = 0;
	private String checkType;
	private String checkName;
	private String checkDescription;
	private int analyzedDataRecordsCount = 0;
	private int dataRecordErrorCount = 0;
	private int analyzedJournalEntryCount = 0;
	private int journalEntryErrorCount = 0;
	private int errAtFileLevel = 0;
	private int errAtJournalLevel = 0;
	private int checkNumber;
	/**
	 * Null means not looked up yet; getParentName fills and caches it.
	 */
	private String parentName;
	/**
	 * Zero or less means no link, in which case getParentName yields an empty string without
	 * asking the connector.
	 */
	private int databaseLinkId = 0;

	public int getNumber() {
		return number;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getCheckName() {
		return checkName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public String getCheckDescription() {
		return checkDescription;
	}

	public int getAnalyzedDataRecordsCount() {
		return analyzedDataRecordsCount;
	}

	public void setAnalyzedDataRecordsCount(int analyzedDataRecordsCount) {
		this.analyzedDataRecordsCount = analyzedDataRecordsCount;
	}

	public int getDataRecordErrorCount() {
		return dataRecordErrorCount;
	}

	public void setDataRecordErrorCount(int dataRecordErrorCount) {
		this.dataRecordErrorCount = dataRecordErrorCount;
	}

	public int getAnalyzedJournalEntryCount() {
		return analyzedJournalEntryCount;
	}

	public void setAnalyzedJournalEntryCount(int analyzedJournalEntryCount) {
		this.analyzedJournalEntryCount = analyzedJournalEntryCount;
	}

	public int getJournalEntryErrorCount() {
		return journalEntryErrorCount;
	}

	public void setJournalEntryErrorCount(int journalEntryErrorCount) {
		this.journalEntryErrorCount = journalEntryErrorCount;
	}

	public void setCheckDescription(String checkDescription) {
		this.checkDescription = checkDescription;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}

	public int getFieldDescriptionFileId() {
		return fieldDescriptionFileId;
	}
	
	public void setFieldDescriptionFileId(int fieldDescriptionFileId) {
		this.fieldDescriptionFileId = fieldDescriptionFileId;
	}
	
	public int getFieldDescriptionHeaderId() {
		return fieldDescriptionHeaderId;
	}
	public void setFieldDescriptionHeaderId(int fieldDescriptionHeaderId) {
		this.fieldDescriptionHeaderId = fieldDescriptionHeaderId;
	}
	public int getErrAtFileLevel() {
		return errAtFileLevel;
	}

	public void setErrAtFileLevel(int errAtFileLevel) {
		this.errAtFileLevel = errAtFileLevel;
	}
	public int getErrAtJournalLevel() {
		return errAtJournalLevel;
	}

	public void setErrAtJournalLevel(int errAtJournalLevel) {
		this.errAtJournalLevel = errAtJournalLevel;
	}

	public ComparisonFile(int comparisonType) {
		// Both lists get the same comparison type and this file as parent, and both start empty
		// until first accessed.
		super(comparisonType);
		records = new ComparisonRecords(comparisonType);
		records.setParentFile(this);
		messages = new ComparisonMessages(comparisonType);
		messages.setParentFile(this);
	}

	public ComparisonRecords getRecords() {
		return getRecords(false);
	}

	/**
	 * Clears, then populates; recordLoaded becomes true whatever populate returns, so a failed
	 * read is repeated only when forced.
	 */
	public ComparisonRecords getRecords(boolean forcePopulate) {
		if (!recordLoaded || forcePopulate) {
			records.clear();
			records.populate();
			recordLoaded = true;
		}
		return records;
	}

	/**
	 * Fills records for one message and search. searchParameters must not be null, because
	 * isResultPending is called on every path. With clear true, the list is emptied and marked
	 * unloaded, so populate runs. recordLoaded turns true only once the search reports nothing
	 * pending. If a first call leaves a result pending, a second call with clear false populates
	 * again into the same list without emptying it first. Once loaded, calls with clear false skip
	 * populate and return the list as it stands.
	 */
	public ComparisonRecords getRecords(RecordSearchParameters searchParameters, ComparisonMessage message,
			boolean clear) {
		if (clear) {
			records.clear();
			recordLoaded = false;
		}
		if (!recordLoaded) {
			records.populate(message, searchParameters);
		}
		if (!searchParameters.isResultPending()) {
			recordLoaded = true;
		}
		return records;
	}

	/**
	 * Same lazy pattern as getRecords; there is no no-argument overload, so callers pass false to
	 * get the cached list.
	 */
	public ComparisonMessages getMessages(boolean forcePopulate) {
		if (!messageLoaded || forcePopulate) {
			messages.clear();
			messages.populate();
			messageLoaded = true;
		}
		return messages;
	}

	/**
	 * Appends without touching recordLoaded; if the list is not loaded yet, the next getRecords
	 * call clears it and drops this record.
	 */
	public void addRecord(ComparisonRecord record) {
		records.addItem(record);
	}

	public ComparisonRecord getRecordAt(int index) {
		return (ComparisonRecord) records.items(index);
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFileMember() {
		return fileMember;
	}

	public void setFileMember(String fileMember) {
		this.fileMember = fileMember;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	public String getRefLibrary() {
		return refLibrary;
	}

	public void setRefLibrary(String refLibrary) {
		this.refLibrary = refLibrary;
	}

	public String getCmpLibrary() {
		return cmpLibrary;
	}

	public void setCmpLibrary(String cmpLibrary) {
		this.cmpLibrary = cmpLibrary;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public boolean hasStructureDifference() {
		return structureDifference;
	}

	public void setStructureDifference(boolean structureDifference) {
		this.structureDifference = structureDifference;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}

	public int getErrorLevel() {
		return errorLevel;
	}

	public void setErrorLevel(int errorLevel) {
		this.errorLevel = errorLevel;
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
	 * Replaces the list without linking it to this file and without changing recordLoaded.
	 */
	public void setRecords(ComparisonRecords records) {
		this.records = records;
	}

	/**
	 * Tries the reference library first and falls back to the compared library when that text is
	 * empty or not found (null). An empty final result is still cached and not read again; a null
	 * one (file not found, no server) is read again on the next call.
	 */
	public String getDescription() {
		if (description == null) {
			description = getConnector().readFileDescription(this.refLibrary, this.filename);
			if (description == null || description.isEmpty()) {
				description = getConnector().readFileDescription(this.cmpLibrary, this.filename);
			}
		}
		return description;
	}

	public void setCheckNumber(int checkNumber) {
		this.checkNumber = checkNumber;
	}

	public int getCheckNumber() {
		return this.checkNumber;
	}

	/**
	 * Caches an empty string first, then asks the connector only when databaseLinkId is positive.
	 * With databaseLinkId 0 the result is an empty string and the connector is never called; with
	 * 12 the connector's name is stored. If the connector returns null, parentName is null again
	 * and the next call repeats the lookup. A later setDatabaseLinkId does not clear a cached
	 * name.
	 */
	public String getParentName() {
		if (parentName == null) {
			this.parentName = "";
			if (this.databaseLinkId > 0) {
				this.parentName = getConnector().getReferencedTabName(this.databaseLinkId);
			}
		}
		return this.parentName;
	}

	public void setDatabaseLinkId(int databaseLinkId) {
		this.databaseLinkId = databaseLinkId;
	}
	public int getDatabaseLinkId() {
		return this.databaseLinkId;
	}
}
