// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core.model;

/**
 * An expression was added.
 */
public abstract class ExpressionAddedEvent
{
}
