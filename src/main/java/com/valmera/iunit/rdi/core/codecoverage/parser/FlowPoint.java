package com.valmera.iunit.rdi.core.codecoverage.parser;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

/**
 * Class to extract and save all data for a program inside a source file, which was implied in the test case execution. 
 */
public class FlowPoint {

	protected String name; // Name of the program
	protected int covered; // Number of the lines of the program, which were covered during the test case execution
	protected int uncovered; // Number of the lines of the program, which were not covered during the test case execution
	protected int total; // Number of the lines of the program
	protected int coverage; // Percentage of the program's code, which was executed in the test case execution
	protected Integer[] hitLines; // Lines of the program, which were hit during the test case execution
	
	/**
	 * Constructor.
	 * @param flowPoint Data of the program extracted from the XML report.
	 */
	public FlowPoint(ICCFlowPoint flowPoint) {
		readFlowPoint(flowPoint);
	}
	
	/**
	 * Reads and saves all code coverage information about a program inside a source file, which was implied in
	 * the test case execution.
	 */
	protected void readFlowPoint(ICCFlowPoint flowPoint) {
		name = flowPoint.getName();
		covered = flowPoint.getNumHitLines();
		total = flowPoint.getNumExecutableLines();
		// Derived rather than read from the report, e.g. total 10 and covered 7 give 3.
		uncovered = total - covered;
		// Integer division truncates: 2 covered of 3 total gives 66, not 67. A total of 0 gives
		// a coverage of 0.
		coverage = total == 0 ? 0 : covered * 100 / total;
		hitLines = flowPoint.getLines(true);
	}

	/**
	 * @return the name of the program, to which the data belongs.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * @return the amount of program's code lines, which were covered during the test case execution. 
	 */
	public int getCovered() {
		return this.covered;
	}
	
	/**
	 * @return the amount of program's executable code lines, which were not covered during the test case execution. 
	 */
	public int getUncovered() {
		return this.uncovered;
	}
	
	/**
	 * @return the amount of program's code lines.
	 */
	public int getTotal() {
		return this.total;
	}
	
	/**
	 * @return the percentage of the program's executable code lines, which were covered. 
	 */
	public int getCoverage() {
		return this.coverage;
	}
	
	/**
	 * @return the hit lines inside this program from the correspondent XML report.
	 */
	public Integer[] getHitLines() {
		return this.hitLines;
	}
	
}
