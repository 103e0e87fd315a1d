package com.valmera.core.model;

/**
 * Callback for each logical source line passed to it.
 */
public interface ISourceLineProcessor
{
	/**
	 * process a logical source line.
	 * @param sourceLine logical source line of ILESource.
	 */
	public void processSourceLine(SourceLine sourceLine);
}
