package com.valmera.iunit.rdi.core.codecoverage.parser;

import com.valmera.aev.core.messages.MessageManager;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores the data saved in code coverage XML reports during the test case execution.
 */
public class CCResultParser {
	
	/**
	 * Stays null when createResult throws; every other field then keeps its default.
	 */
	protected ICCResult result;
	protected String name; // Name of test suite
	protected int id; // ID of the first test case
	protected String engine; // The engine which was used during the test cases execution
	protected String type; // Level of the first test case
	protected ArrayList<ResultFile> resultFiles; // List of all files that were implied in test case execution
	
	/**
	 * Creates a parser for the testcase code coverage result.
	 * @param resultFilePath Path of the XML report containing the test execution results.
	 * @return the parser.
	 */
	public static CCResultParser parseResultFile(String[] resultFilePath) {
		return new CCResultParser(resultFilePath);
	}
	
	/**
	 * Creates a parser for the testcase code coverage result.
	 * @param resultFilePath Path of the XML report containing the test execution results.
	 * @param ccFilePath The path to write CC SonarQube Report.
	 * @return the parser.
	 */
	public static CCResultParser parseResultFile(String[] resultFilePath, String ccFilePath) {
		return new CCResultParser(resultFilePath, ccFilePath);
	}
	
	/**
	 * Constructor.
	 * @param resultPath Path of the XML report containing the test execution results.
	 * @param ccFilePath The path to write CC SonarQube Report.
	 */
	protected CCResultParser(String[] resultPath, String ccFilePath) {
		// A CCResultException from createResult skips both the export and readResults, leaving
		// resultFiles null.
		try {
			result = CCResultsFactory.getInstance().createResult(resultPath);
			ICCExporter cc = CCExporterFactory.getInstance().getExporter("CCSONARQUBE"); //$NON-NLS-1$
			try {
				// Export runs before reading; an export failure is only printed and the results
				// are still read.
				cc.exportResult(result, null, ccFilePath, false);
			} catch (CCExportException e) {
				e.printStackTrace();
			}
			readResults();
		} catch (CCResultException err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Constructor.
	 * @param resultPath Path of the XML report containing the test execution results.
	 */
	protected CCResultParser(String[] resultPath) {
		try {
			result = CCResultsFactory.getInstance().createResult(resultPath);
			readResults();
		} catch (CCResultException err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Reads all test execution results from the parsed XML report and saves them internally.
	 */
	protected void readResults() {
		// General information is read before the files; neither depends on the other's fields.
		readGeneralInformation();
		readFiles();
	}
	
	/**
	 * Reads the top-most results in the parsed XML report and saves them internally.
	 */
	protected void readGeneralInformation() {
		name = result.getName();
		final ICCTestcase[] testCases = result.getTestcases();
		// With no test cases, id stays 0 and engine and type stay null.
		if (testCases != null && testCases.length > 0) {
			readTestCases(testCases);
		}
	}
	
	/**
	 * Reads the general test cases results in the parsed XML report and saves them internally.
	 */
	protected void readTestCases(ICCTestcase[] testCases) {
		// only the first test case is read
		final ICCTestcase testCase = testCases[0];
		id = testCase.getID();
		engine = testCase.getEngineKey();
		// The level is dereferenced, so a test case without one throws NullPointerException.
		type = testCase.getLevel().toString();
	}
	
	/**
	 * Reads all files that were implied in test case execution.
	 */
	protected void readFiles() {
		// The list is rebuilt on every call, one ResultFile per ICCFile in report order.
		resultFiles = new ArrayList<ResultFile>();
		ICCFile[] files = result.getFiles();
		for (ICCFile file : files) {
			resultFiles.add(new ResultFile(file));
		}
	}
	
	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getEngine() {
		return engine;
	}

	public String getType() {
		return type;
	}  
	
	public List<ResultFile> getResultFiles() {
		// Returns null when the report could not be parsed; callers check for it.
		return resultFiles;
	}

}
