// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.NullEditorFile (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.core.resources.IFile;

/**
 * An editor file without content.
 */
public class NullEditorFile extends AbstractEditorFile
{
	public NullEditorFile(ViewFile viewFile)
	{
	}

	public IFile getFile()
	{
		return null;
	}

	public void setTempCopy(boolean tempCopy)
	{
	}
}
