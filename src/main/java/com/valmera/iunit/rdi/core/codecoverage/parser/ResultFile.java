package com.valmera.iunit.rdi.core.codecoverage.parser;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Coverage counts, language and programs (flow points) of one source file from the coverage
 * report.
 */
public class ResultFile {

	protected String name; // Name of the source file, which was implied in the test case execution
	protected int covered; // Number of the lines of the source file, which were covered during the test case execution
	protected int uncovered; // Number of the lines of the source file, which were not covered during the test case execution
	protected int total; // Number of the lines of the source file
	protected int coverage; // Percentage of the file's code, which was executed in the test case execution
	protected Integer[] hitLines; // Lines of the source file, which were hit during the test case execution
	protected String language; // Technology, to which the source code file belongs to 
	protected ArrayList<FlowPoint> flowPoints; // List of all programs inside the file
	
	/**
	 * Constructor.
	 * @param file Data of the source file extracted from the XML report.
	 */
	public ResultFile(ICCFile file) {
		readFile(file);
		// The file's own counts are read first, then one FlowPoint per program in the file.
		readFlowPoints(file.getFlowPoints());
	}
	
	/**
	 * Reads and saves all code coverage information about a source file, which was implied in the test case execution.
	 */
	protected void readFile(ICCFile file) {
		name = file.getName();
		covered = file.getNumHitLines();
		total = file.getNumExecutableLines();
		// Derived from the two counts, e.g. total 40 and covered 30 give 10.
		uncovered = total - covered;
		// Integer division truncates, e.g. 1 covered of 3 gives 33; a file with 0 executable lines
		// gives 0.
		coverage = total == 0 ? 0 : covered * 100 / total;
		hitLines = file.getLines(true);
		int languageInt = file.getLanguage();
		// map the language id to its display name, an unknown id gives an empty string
		if (languageInt > -1 && languageInt < ICCConstants.LANGUAGE_DISPLAY_NAMES.length) {
			language = ICCConstants.LANGUAGE_DISPLAY_NAMES[languageInt];
		} else {
			language = ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * Reads and adds the data of all programs inside the file, which were implied in the test case execution, to the
	 * internal list.
	 */
	protected void readFlowPoints(ICCFlowPoint[] ccFlowPoints) {
		flowPoints = new ArrayList<FlowPoint>();
		for (ICCFlowPoint ccFlowPoint : ccFlowPoints) {
			flowPoints.add(new FlowPoint(ccFlowPoint));
		}
	}

	/**
	 * @return the name of the source file, to which the data belongs.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * @return the amount of file's code lines, which were covered during the test case execution. 
	 */
	public int getCovered() {
		return this.covered;
	}
	
	/**
	 * @return the amount of file's executable code lines, which were not covered during the test case execution. 
	 */
	public int getUncovered() {
		return this.uncovered;
	}
	
	/**
	 * @return the percentage of the file's executable code lines, which were covered. 
	 */
	public int getCoverage() {
		return this.coverage;
	}
	
	/**
	 * @return the hit lines inside this file from the correspondent XML report.
	 */
	public Integer[] getHitLines() {
		return this.hitLines;
	}

	/**
	 * @return the number of the file's code lines.
	 */
	public int getTotal() {
		return this.total;
	}
	
	/**
	 * @return the list of the programs, which were executed in the file's code.
	 */
	public List<FlowPoint> getFlowPoints() {
		return this.flowPoints;
	}
	
	/**
	 * Returns the data for a specific program.
	 * @param flowPointName Name of the program, of which the data have to be returned.
	 * @return the data for a specific program.
	 */
	public FlowPoint getFlowPointByName(String flowPointName) {
		for (FlowPoint flowPoint : flowPoints) {
			// Returns the first match, so duplicate names hide later entries; a null flow point
			// name throws here.
			if (flowPoint.getName().equals(flowPointName)) {
				return flowPoint;
			}
		}
		// No program with that name in this file.
		return null;
	}
	
	/**
	 * @return the name of the technology, to which the source file belongs.
	 */
	public String getLanguage() {
		return this.language;
	}

}
