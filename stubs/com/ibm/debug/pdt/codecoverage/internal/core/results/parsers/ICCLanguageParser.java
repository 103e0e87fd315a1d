// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageParser (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Finds the entry points of a source.
 */
public interface ICCLanguageParser
{
	/**
	 * Reads the source; its entry points are then given by {@link #getEntryPoints()}.
	 */
	public void parse(InputStream source, String encoding) throws IOException;

	/**
	 * @return the entry points in source order, enclosing ones before those they enclose
	 */
	public List<CCLanguageEntryPoint> getEntryPoints();
}
