// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint (not published).
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A flow point (program, procedure, function, section, paragraph) of a source file: a range of
 * lines of that file.
 */
public interface ICCFlowPoint extends ICCTreeItem
{
	/**
	 * @return the first line of the range
	 */
	public int getLine();

	/**
	 * @return the last line of the range
	 */
	public int getLastLine();

	/**
	 * @param hitOnly true for the hit lines only
	 * @return the executable lines of the file within the range, ascending
	 */
	public Integer[] getLines(boolean hitOnly);

	public int getNumExecutableLines();

	public int getNumHitLines();
}
