/*
 * Model item for one file a test case depends on, along with its mocking state. mockFile and
 * deleteMocking write a fixed-column request into the parent repository's description and run
 * operation "X" through RepositoryConnector. mockFile then reads the physical file name back out
 * of that description. Because of this, mockFile must succeed before deleteMocking can see the
 * logical-file flag and physical file name, and both calls overwrite the shared repository
 * description.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

	/**
	 * File Dependency.
	 */
public class IUnitFileDependency extends AbstractIUnitItem {

	private String fileName;
	private String fileType;
	private String fileLibrary;
	private String pfName;
	private String mockedQuery;

	/**
	 * Set only when mockFile fails, from the connector result; a later success does not clear it.
	 */
	private String errorMessage;

	private boolean isLogicalFile = false;
	private boolean mocked = false;

	private IUnitFields fields;

	private IUnitTestCase testCase;

	/**
	 * testCase must be non-null; the identifier starts as 0.
	 */
	public IUnitFileDependency(IUnitTestCase testCase) {
		super(testCase.getParentRepository(), 0);
		this.testCase = testCase;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileLibrary() {
		return fileLibrary;
	}

	public void setFileLibrary(String fileLibrary) {
		this.fileLibrary = fileLibrary;
	}

	public String getPhysicalFileName() {
		return pfName;
	}

	public void setPhysicalFileName(String pfName) {
		this.pfName = pfName;
	}

	public String getMockedQuery() {
		return mockedQuery;
	}

	public void setMockedQuery(String mockedQuery) {
		this.mockedQuery = mockedQuery;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isLogicalFile() {
		return isLogicalFile;
	}

	public void setLogicalFile(boolean isLogicalFile) {
		this.isLogicalFile = isLogicalFile;
	}

	public boolean isMocked() {
		return mocked;
	}

	public void setMocked(boolean mocked) {
		this.mocked = mocked;
	}

	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}

	/**
	 * Created on first use, so this getter never returns null, even after setFields(null).
	 */
	public IUnitFields getFields() {
		if (fields == null) {
			fields = new IUnitFields();
		}
		return fields;
	}

	public void setFields(IUnitFields fields) {
		this.fields = fields;
	}

	/**
	 * An empty calling code sends the same mock request, with the same side effects on this object
	 * and the repository description.
	 */
	public boolean validateMockFile() {
		return mockFile("");
	}

	public boolean mockFile(String callingCode) {
		// Request layout passed to pad: file name at width 10, then ten blank columns, then the
		// one-character calling code.
		StringBuilder additionalInfo = new StringBuilder();
		additionalInfo.append(StringTools.pad(fileName, 10));
		additionalInfo.append(StringTools.pad("", 10));
		additionalInfo.append(StringTools.pad(callingCode, 1));
		parentRepository.setDescription(additionalInfo.toString());
		RepositoryConnector connector = RepositoryConnector.getInstance();
		RepositoryResult result = connector.executeRepositoryOperationAsSQL(parentRepository, "X");

		if (result.succeeded()) {
			// Padding to 40 lets substring(30, 40) read columns 30 to 39 even when the reply is
			// shorter; a nonblank value there is taken as the physical file behind a logical file.
			String returnedDesc = StringTools.pad(parentRepository.getDescription(), 40);
			// On success the library is always reset to *LIBL, whatever it held before.
			this.fileLibrary = "*LIBL";
			this.pfName = returnedDesc.substring(30, 40).trim();
			this.isLogicalFile = !"".equals(this.pfName);
		} else {
			errorMessage = result.getErrorMessage();
		}

		return result.succeeded();
	}

	public boolean deleteMocking() {
		StringBuilder additionalInfo = new StringBuilder();
		additionalInfo.append(StringTools.pad(fileName, 10));
		additionalInfo.append(StringTools.pad("", 10));
		// Calling code "D" asks for removal. For a logical file, nine more blanks put the physical
		// file name in columns 30 to 39 (10+10+1+9), the same slot mockFile reads it from.
		additionalInfo.append(StringTools.pad("D", 1));
		if (isLogicalFile) {
			additionalInfo.append(StringTools.pad("", 9));
			additionalInfo.append(StringTools.pad(pfName, 10));
		}
		parentRepository.setDescription(additionalInfo.toString());
		RepositoryConnector connector = RepositoryConnector.getInstance();
		RepositoryResult result = connector.executeRepositoryOperationAsSQL(parentRepository, "X");
		return result.succeeded();
	}

	public boolean fetchFields() {
		// Cleared first so that fields from an earlier fetch do not remain when the connector
		// fetches again.
		getFields().clear();
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.testCaseFetchFields(this);
	}
}
