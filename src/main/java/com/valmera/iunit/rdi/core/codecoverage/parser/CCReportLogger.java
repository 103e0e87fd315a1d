package com.valmera.iunit.rdi.core.codecoverage.parser;

import com.valmera.iunit.rdi.core.ResourceUtils;
import com.valmera.iunit.rdi.core.utils.FTPUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is in charge of extracting the code coverage report from the IFS and print its data to the console
 * in a readable manner upon the test case execution.
 */
public class CCReportLogger {
	
	/**
	 * Shared MessageFormat pattern for files and flow points alike: {0} name, {1} total, {2}
	 * covered, {3} uncovered, {4} coverage percentage.
	 */
	private final String fileDataMessage = ResourceUtils.getPropertyValue(
		"testcase.execution.code.cov.file.data"); //$NON-NLS-1$
	/**
	 * Per-report working state: downloadCCReport reads reportIFSPath and overwrites
	 * reportLocalPath, so set the first before each call and read the second right after.
	 */
	private String reportIFSPath; // IFS path of the report
	private String reportLocalPath; // Local path of the report after the extraction from the IFS
	/**
	 * Only the single test case constructor sets this; it stays null for a suite, so every flow
	 * point is printed.
	 */
	private String objectName; // Name of the testing object (optional)
	
	
	/**
	 * Method to the intended test case execution report and download it via FTP and parse the result and print them
	 * also to the console. Here the report will be logged for a single test case execution.
	 * @param reportIFSPath Path of the report's location in the IFS.
	 * @param objectName Name of the testing object, or <code>null</code> to log all flow points.
	 * @param ccFilePath The path to write CC SonarQube Report.
	 */
	public static void logCodeCoverageReport(String reportIFSPath, String objectName, String ccFilePath) {
		// The constructor does all the downloading and printing; the instance itself is not kept.
		new CCReportLogger(reportIFSPath, objectName, ccFilePath);
	}
	
	/**
	 * Method to the intended test cases execution report and download it via FTP and parse the result and print them
	 * also to the console. Here the report will be logged for multiple test case executions.
	 * @param reportIFSPaths IFS paths of the report's locations.
	 */
	public static void logCodeCoverageReport(List<String> reportIFSPaths) {
		new CCReportLogger(reportIFSPaths);
	}
	
	/**
	 * Constructor to log the report and print their data for multiple test cases. The passed IFS paths refer to the
	 * whole test suite execution.
	 * @param reportIFSPaths IFS paths of the reports that were created.
	 */
	public CCReportLogger(List<String> reportIFSPaths) {
		ArrayList<String> reportLocalPathList = new ArrayList<String>();
		for (int i = 0; i < reportIFSPaths.size(); i++) {
			// The field is reused for each path, so reportLocalPath must be copied into the list
			// before the next iteration overwrites it.
			reportIFSPath = reportIFSPaths.get(i);
			// extract the report from the IFS and save it locally
			if (downloadCCReport()) {
				if (reportLocalPath.substring(0, 5).equalsIgnoreCase("/tmp\\")) { //$NON-NLS-1$
					reportLocalPath = reportLocalPath.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				reportLocalPathList.add(reportLocalPath);
			}
		}
		// parse all locally saved reports and print the data
		if (!reportLocalPathList.isEmpty()) {
			System.out.println(ResourceUtils.getPropertyValue("testsuite.execution.code.cov.report")); //$NON-NLS-1$
			String[] reportPathArray = getStringArrayFromList(reportLocalPathList);
			// A suite run passes an empty SonarQube path and leaves objectName null.
			logResultFiles(reportPathArray, ""); //$NON-NLS-1$
		}
		// Any download failure prints this warning, even when the other reports were logged.
		if (reportLocalPathList.size() != reportIFSPaths.size()) {
			System.err.println(ResourceUtils.getPropertyValue(
				"testcase.execution.code.cov.report.not.extracted")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Constructor to log the report and print their data for a single test case.
	 * @param reportIFSPath IFS paths of the report that was created.
	 * @param objectName Name of the testing object, or <code>null</code> to log all flow points.
	 * @param ccFilePath The path to write CC SonarQube Report.
	 */
	public CCReportLogger(String reportIFSPath, String objectName, String ccFilePath) {
		this.reportIFSPath = reportIFSPath;
		this.objectName = objectName; // Name of the testing object (optional)
		System.out.println(ResourceUtils.getPropertyValue("testcase.execution.code.cov.report")); //$NON-NLS-1$
		// extract the report from the IFS and save it locally
		if (downloadCCReport()) {
			// getTempDir always appends a backslash, so on a "/tmp" temp dir the path looks like
			// "/tmp\report.xml"; every backslash becomes "/", giving "/tmp/report.xml".
			if (reportLocalPath.substring(0, 5).equalsIgnoreCase("/tmp\\")) { //$NON-NLS-1$
				reportLocalPath = reportLocalPath.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// parse the report and print the data
			logResultFiles(new String[] {reportLocalPath}, ccFilePath);
		} else {
			System.err.println(ResourceUtils.getPropertyValue("testcase.execution.code.cov.report.not.created")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Method to download the XML report of the test case execution which contains the code coverage information.
	 * @return <code>true</code> if the report could be downloaded, else <code>false</code>.
	 */
	private boolean downloadCCReport() {
		// Keeps the text after the last '/', e.g. "/a/b/report.xml" gives "report.xml"; a path
		// without '/' is used whole.
		final String reportName = reportIFSPath.substring(
			reportIFSPath.lastIndexOf('/') + 1); // Name of the report
		// set local path of the report
		reportLocalPath = getTempDir() + reportName;
		// reportLocalPath is already set here even when the download fails.
		return FTPUtils.downloadNonTextFile(reportIFSPath, reportLocalPath);
	}
	
	/**
	 * Method to parse the result of the test cases execution and print its result on the console.
	 * @param reportPath Path of the XML report containing the test execution results.
	 * @param ccFilePath The path to write CC SonarQube Report.
	 */
	private void logResultFiles(String[] reportPath, String ccFilePath) {
		CCResultParser ccResultParser = CCResultParser.parseResultFile(reportPath, ccFilePath);
		List<ResultFile> resultFiles = ccResultParser.getResultFiles();
		// resultFiles is null when the parser could not create the result, because readFiles never
		// ran.
		if (resultFiles != null) {
			for (ResultFile file : resultFiles) {
				String details = MessageFormat.format(fileDataMessage, file.getName(), file.getTotal(),
					file.getCovered(), file.getUncovered(), file.getCoverage());
				System.out.print(details);
				// With an object name, only the matching flow point is printed below the file
				// line; otherwise all of them are.
				if (objectName != null) {
					// log only code coverage data for the intended testing object of outer type
					logFlowPoint(file);
				} else {
					// log code coverage data of all flow points
					logFlowPoints(file);
				}
			}
		} else {
			System.err.println(ResourceUtils.getPropertyValue(
				"testcase.execution.code.cov.report.parse.error")); //$NON-NLS-1$
		}
	}

	/**
	 * Method to parse and print the data for the recent file's flow points executed during the test execution.
	 * @param file The recent file's data.
	 */
	private void logFlowPoints(ResultFile file) {
		for (FlowPoint flowPoint : file.getFlowPoints()) {
			final String details = MessageFormat.format(fileDataMessage, flowPoint.getName(), flowPoint.getTotal(),
				flowPoint.getCovered(), flowPoint.getUncovered(), flowPoint.getCoverage());
			System.out.print(details);
		}
		// Ends the file's block with a blank line; the single flow point path prints none.
		System.out.println();
	}
	
	/**
	 * Method to parse and print the data about the main testing object, e.g. file and program.
	 * @param file The recent file's data.
	 */
	private void logFlowPoint(ResultFile file) {
		// Exact, case-sensitive match on the name; no match prints nothing for this file.
		FlowPoint flowPoint = file.getFlowPointByName(objectName);
		if (flowPoint != null) {
			final String details = MessageFormat.format(fileDataMessage, flowPoint.getName(), flowPoint.getTotal(),
				flowPoint.getCovered(), flowPoint.getUncovered(), flowPoint.getCoverage());
			System.out.print(details);
		}
	}
	
	/**
	 * @return the temp folder from the local environment.
	 */
	private String getTempDir() {
		String tempdir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
		// A backslash is appended on every platform; the single test case constructor converts it
		// back for "/tmp" paths.
		if (!tempdir.endsWith(WINSEP)) {
			tempdir = tempdir + WINSEP;
		}
		return tempdir;
	}
	
	/**
	 * @param list The list which has to be converted in an array.
	 * @return an array of strings from the given list.
	 */
	private String[] getStringArrayFromList(List<String> list) {
		String[] stringArray = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			stringArray[i] = list.get(i);
		}
		return stringArray;
	}
	
	public static final String WINSEP = "\\"; //$NON-NLS-1$

}
