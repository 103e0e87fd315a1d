// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The program wrote output.
 */
public abstract class ProcessPgmOutput
{
}
