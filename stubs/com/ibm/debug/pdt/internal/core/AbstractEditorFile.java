// Stand-in for the IBM debugger's com.ibm.debug.pdt.internal.core.AbstractEditorFile (not published; the live debugger is a host): only the members the project calls.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.core.resources.IFile;

/**
 * The workspace file holding the content of a view file.
 */
public abstract class AbstractEditorFile
{
	/**
	 * @return the editor file of the view file; the stand-in cannot fetch content from an engine
	 *         and gives a NullEditorFile
	 */
	public static AbstractEditorFile createEngineFile(ViewFile viewFile, ViewFile sourceFile, boolean fromEngine)
	{
		return new NullEditorFile(sourceFile);
	}

	/**
	 * @return the workspace file, or null when there is none
	 */
	public abstract IFile getFile();

	public abstract void setTempCopy(boolean tempCopy);
}
