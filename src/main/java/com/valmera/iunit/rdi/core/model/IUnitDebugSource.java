/*
 * Model item for one debug source location tied to a test case: object name, library, module and
 * type, the source view type, and a source line with its number. The line number is held as text
 * and converted on demand by getIntSourceLineNumber. The identifier starts as -1, and the parent
 * repository is taken from the test case.
 */
package com.valmera.iunit.rdi.core.model;

public class IUnitDebugSource extends AbstractIUnitItem {

	private String objectName;
	private String objectLib;
	private String objectMod;
	private String objectType;
	private String sourceViewType;
	private String sourceLineNumber;
	private String sourceLine;
	private IUnitTestCase testCase;

	public IUnitDebugSource(IUnitTestCase testCase) {
		// testCase must be non-null, because its repository is read before the item is built.
		super(testCase.getParentRepository(), -1);
		setTestCase(testCase);
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectLib() {
		return objectLib;
	}

	public void setObjectLib(String objectLib) {
		this.objectLib = objectLib;
	}

	public String getObjectMod() {
		return objectMod;
	}

	public void setObjectMod(String objectMod) {
		this.objectMod = objectMod;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getSourceViewType() {
		return sourceViewType;
	}

	public void setSourceViewType(String sourceViewType) {
		this.sourceViewType = sourceViewType;
	}

	public String getSourceLineNumber() {
		return sourceLineNumber;
	}

	public void setSourceLineNumber(String sourceLineNumber) {
		this.sourceLineNumber = sourceLineNumber;
	}

	public int getIntSourceLineNumber() {
		// Parses through Double, so decimal text such as "12.00" gives 12. Null or empty text
		// gives 0, and non-numeric text throws NumberFormatException.
		if (sourceLineNumber != null && !"".equals(sourceLineNumber))
			return Double.valueOf(sourceLineNumber).intValue();
		else
			return 0;
	}

	public String getSourceLine() {
		return sourceLine;
	}

	public void setSourceLine(String sourceLine) {
		this.sourceLine = sourceLine;
	}

	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}
}
