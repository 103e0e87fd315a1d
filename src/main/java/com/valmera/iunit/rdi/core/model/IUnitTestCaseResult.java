/*
 * Holds one stored run of a test case as plain strings: status, execution date, raw input and raw
 * output. The connector fills them through the setters when read is called. The baseResult flag,
 * fixed at construction, marks whether this object is the reference run or the last run. read
 * passes the whole object, flag included, to the connector.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;

/**
 * Execution result of a test case: either its base result (the reference run whose input is
 * replayed) or its last execution. The execution date stays null while the test case has no such
 * run.
 */
public class IUnitTestCaseResult {

	/**
	 * The owning test case; it is set once in the constructor and has no setter.
	 */
	private IUnitTestCase testCase;
	private boolean baseResult;
	private String executionDate;
	private String status;
	private String rawInputString;
	private String rawOutputString;

	public IUnitTestCaseResult(IUnitTestCase testCase, boolean baseResult) {
		this.testCase = testCase;
		this.baseResult = baseResult;
	}

	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public boolean isBaseResult() {
		return baseResult;
	}

	public String getExecutionDate() {
		return executionDate;
	}

	public void setExecutionDate(String executionDate) {
		this.executionDate = executionDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRawInputString() {
		return rawInputString;
	}

	public void setRawInputString(String rawInputString) {
		this.rawInputString = rawInputString;
	}

	public String getRawOutputString() {
		return rawOutputString;
	}

	public void setRawOutputString(String rawOutputString) {
		this.rawOutputString = rawOutputString;
	}

	/**
	 * Reads the stored result. When the test case has no such result, the fields are left null
	 * and false is returned.
	 */
	public boolean read() {
		// Delegates all host access to the RepositoryConnector singleton, which receives this
		// object itself. What ends up in the fields comes from that call, not from this class.
		return RepositoryConnector.getInstance().testCaseResultRead(this);
	}
}
