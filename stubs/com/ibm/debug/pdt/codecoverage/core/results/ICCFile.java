// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.ICCFile (not published).
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A source file of a code coverage result.
 */
public interface ICCFile extends ICCTreeItem
{
	/**
	 * @return the qualified name of the file, or null when none was set
	 */
	public String getQualifiedName();

	/**
	 * @return all flow points of the file, enclosing ones before those they enclose
	 */
	public ICCFlowPoint[] getFlowPoints();

	/**
	 * @return the language id, an index of {@link ICCConstants#LANGUAGE_DISPLAY_NAMES}
	 */
	public int getLanguage();

	/**
	 * @param hitOnly true for the executable lines that were hit, false for all executable lines
	 * @return the line numbers in ascending order
	 */
	public Integer[] getLines(boolean hitOnly);

	public int getNumExecutableLines();

	public int getNumHitLines();
}
