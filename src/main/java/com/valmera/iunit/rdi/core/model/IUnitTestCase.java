/*
 * Gathers one test case's identity, the object and procedure it tests, its variables, its two
 * results and its file dependencies. All host access goes through the RepositoryConnector
 * singleton: readAll fills the case and then its base result, execute runs it, and
 * loadExtExecutionResults replaces the last result with a freshly read one. Set the object name,
 * library and type before calling setParentProcedure, because it copies them into a new object at
 * that moment.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;

/**
 * Test case of a repository: one procedure of one object, run with the input of its base result
 * and checked against the expected values. A new test case has identifier -1.
 */
public class IUnitTestCase extends AbstractIUnitItem {

	private String name;
	private String description;
	private String objectName;
	private String objectLibrary;
	private String objectType;
	private String packageName;
	private IUnitProcedure parentProcedure;
	/**
	 * Created with the test case, so getVariables never returns null.
	 */
	private IUnitTestCaseVariables variables = new IUnitTestCaseVariables();
	/**
	 * Both results exist from construction with null contents and carry a back reference to this
	 * test case, so their getters never return null even before any read.
	 */
	private IUnitTestCaseResult baseResult = new IUnitTestCaseResult(this, true);
	private IUnitTestCaseResult lastResult = new IUnitTestCaseResult(this, false);
	/**
	 * Left null until getFileDependencies first runs.
	 */
	private IUnitFileDependencies fileDependencies;

	public IUnitTestCase(Repository parentRepository) {
		super(parentRepository, -1);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectLibrary() {
		return objectLibrary;
	}

	public void setObjectLibrary(String objectLibrary) {
		this.objectLibrary = objectLibrary;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * The procedure under test, null until the test case is read or built from its XML.
	 */
	public IUnitProcedure getParentProcedure() {
		return parentProcedure;
	}

	/**
	 * Makes the procedure under test: the given procedure of the object named by this test case
	 * (its name, library and type as set here).
	 */
	public void setParentProcedure(int number, String procedureName) {
		// Builds a fresh object with identifier -1 from objectName and objectType as they are now.
		// Later setter calls on this test case do not reach this object.
		IUnitObject object = new IUnitObject(getParentRepository(), -1, objectName, "", "", objectType); //$NON-NLS-1$ //$NON-NLS-2$
		object.setObjectLibrary(objectLibrary);
		parentProcedure = new IUnitProcedure(number, object, procedureName);
		// Registers the procedure in the new object's own procedure list, so the object and the
		// procedure point at each other.
		object.getProcedures().add(parentProcedure);
	}

	public IUnitTestCaseVariables getVariables() {
		return variables;
	}

	public IUnitTestCaseResult getBaseResult() {
		return baseResult;
	}

	/**
	 * Result of the last execution, filled by loadExtExecutionResults.
	 */
	public IUnitTestCaseResult getLastResult() {
		return lastResult;
	}

	/**
	 * Files the tested procedure uses, with their mocking; created on first use.
	 */
	public IUnitFileDependencies getFileDependencies() {
		if (fileDependencies == null) {
			fileDependencies = new IUnitFileDependencies(this);
		}
		return fileDependencies;
	}

	/**
	 * Reads the test case with its procedure, then its base result. Stops at the first failing
	 * read.
	 */
	public boolean readAll() {
		// The && stops early: when testCaseRead fails, the base result is not read and keeps
		// whatever it held before.
		return RepositoryConnector.getInstance().testCaseRead(this) && baseResult.read();
	}

	/**
	 * Runs the test case on the host with the input values of its procedure.
	 * @param mode The execution mode ("E" to execute).
	 */
	public boolean execute(String mode) {
		return RepositoryConnector.getInstance().testCaseExecute(this, mode);
	}

	/**
	 * Reloads the result of the last execution into getLastResult().
	 */
	public boolean loadExtExecutionResults() {
		// A new result replaces the old one before the read, so a failed read leaves null fields
		// instead of the earlier run's values. Callers still holding the previous object keep the
		// old data.
		lastResult = new IUnitTestCaseResult(this, false);
		return lastResult.read();
	}
}
