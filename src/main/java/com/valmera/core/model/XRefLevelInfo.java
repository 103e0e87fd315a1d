/*
 * Holds one cross-reference level record as a flat set of strings: a version, a process date and
 * time, two step statuses, source and object libraries, a run of process settings, and system, job
 * and message details plus a diagnostic. Every field starts as an empty string. Each field is read
 * and written only through a getter and setter pair that stores the value it receives, with no
 * parsing, trimming or checking. Beyond these values the class adds only an empty label to its
 * parent entity.
 */
package com.valmera.core.model;

public class XRefLevelInfo extends CoreEntity {
	
	/**
	 * With every field defaulting to the empty string, a newly built instance returns "" rather
	 * than null from each getter until a setter stores something else.
	 */
	private String versionNumber = "";
	private String processDate = "";
	private String processTime = "";
	private String step1Status = "";
	private String step2Status = "";
	private String srcLibrary = "";
	private String objLibrary = "";
	private String arcadLevel = "";
	/**
	 * The process values below are raw strings, and no set of allowed values is enforced here, so
	 * callers decide how each one is read.
	 */
	private String processXRefComponent = "";
	private String processXRefField = "";
	private String processXRefLitteral = "";
	private String processXRefSource = "";
	private String processXRefMessage = "";
	private String processXRefDocument = "";
	private String processOnlyExternalField = "";
	private String processOnlyUsedField = "";
	private String processStructureDivision = "";
	private String processLineForAllFields = "";
	private String processFieldOperationCode = "";
	private String processAllocationOfExtFieldFiles = "";
	
	/**
	 * The system, job and message fields, like diagnostic, are independent of the process settings
	 * above, and nothing in this class fills one from another.
	 */
	private String system = "";
	private String jobname = "";
	private String jobuser = "";
	private String jobnumber = "";
	private String messageId = "";
	private String diagnostic = "";

	
	
	/**
	 * Returns the empty string whatever the instance holds, so anything that shows the label of a
	 * CoreEntity shows nothing for these records.
	 */
	@Override
	public String getLabel() {
		return "";
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	/**
	 * Like every setter here, this assigns the argument directly, so passing null replaces the
	 * empty default and the getter then returns null.
	 */
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getProcessDate() {
		return processDate;
	}

	public void setProcessDate(String processDate) {
		this.processDate = processDate;
	}

	public String getProcessTime() {
		return processTime;
	}

	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}

	public String getStep1Status() {
		return step1Status;
	}

	/**
	 * The two step statuses are separate values, and setting one never changes the other or any
	 * other field.
	 */
	public void setStep1Status(String step1Status) {
		this.step1Status = step1Status;
	}

	public String getStep2Status() {
		return step2Status;
	}

	public void setStep2Status(String step2Status) {
		this.step2Status = step2Status;
	}

	public String getDiagnostic() {
		return diagnostic;
	}

	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}

	public String getSrcLibrary() {
		return srcLibrary;
	}

	public void setSrcLibrary(String srcLibrary) {
		this.srcLibrary = srcLibrary;
	}

	public String getObjLibrary() {
		return objLibrary;
	}

	public void setObjLibrary(String objLibrary) {
		this.objLibrary = objLibrary;
	}

	public String getArcadLevel() {
		return arcadLevel;
	}

	public void setArcadLevel(String arcadLevel) {
		this.arcadLevel = arcadLevel;
	}

	public String getProcessXRefComponent() {
		return processXRefComponent;
	}

	public void setProcessXRefComponent(String processXRefComponent) {
		this.processXRefComponent = processXRefComponent;
	}

	public String getProcessXRefField() {
		return processXRefField;
	}

	public void setProcessXRefField(String processXRefField) {
		this.processXRefField = processXRefField;
	}

	public String getProcessXRefLitteral() {
		return processXRefLitteral;
	}

	public void setProcessXRefLitteral(String processXRefLitteral) {
		this.processXRefLitteral = processXRefLitteral;
	}

	public String getProcessXRefSource() {
		return processXRefSource;
	}

	public void setProcessXRefSource(String processXRefSource) {
		this.processXRefSource = processXRefSource;
	}

	public String getProcessXRefMessage() {
		return processXRefMessage;
	}

	public void setProcessXRefMessage(String processXRefMessage) {
		this.processXRefMessage = processXRefMessage;
	}

	public String getProcessXRefDocument() {
		return processXRefDocument;
	}

	public void setProcessXRefDocument(String processXRefDocument) {
		this.processXRefDocument = processXRefDocument;
	}

	public String getProcessOnlyExternalField() {
		return processOnlyExternalField;
	}

	public void setProcessOnlyExternalField(String processOnlyExternalField) {
		this.processOnlyExternalField = processOnlyExternalField;
	}

	public String getProcessOnlyUsedField() {
		return processOnlyUsedField;
	}

	public void setProcessOnlyUsedField(String processOnlyUsedField) {
		this.processOnlyUsedField = processOnlyUsedField;
	}

	public String getProcessStructureDivision() {
		return processStructureDivision;
	}

	public void setProcessStructureDivision(String processStructureDivision) {
		this.processStructureDivision = processStructureDivision;
	}

	public String getProcessLineForAllFields() {
		return processLineForAllFields;
	}

	public void setProcessLineForAllFields(String processLineForAllFields) {
		this.processLineForAllFields = processLineForAllFields;
	}

	public String getProcessFieldOperationCode() {
		return processFieldOperationCode;
	}

	public void setProcessFieldOperationCode(String processFieldOperationCode) {
		this.processFieldOperationCode = processFieldOperationCode;
	}

	public String getProcessAllocationOfExtFieldFiles() {
		return processAllocationOfExtFieldFiles;
	}

	public void setProcessAllocationOfExtFieldFiles(
			String processAllocationOfExtFieldFiles) {
		this.processAllocationOfExtFieldFiles = processAllocationOfExtFieldFiles;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getJobname() {
		return jobname;
	}

	public void setJobname(String jobname) {
		this.jobname = jobname;
	}

	public String getJobuser() {
		return jobuser;
	}

	public void setJobuser(String jobuser) {
		this.jobuser = jobuser;
	}

	public String getJobnumber() {
		return jobnumber;
	}

	public void setJobnumber(String jobnumber) {
		this.jobnumber = jobnumber;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
