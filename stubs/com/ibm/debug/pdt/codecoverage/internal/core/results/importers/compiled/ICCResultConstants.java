// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

/**
 * Constants of compiled results; the stand-in defines none.
 */
public interface ICCResultConstants
{
}
