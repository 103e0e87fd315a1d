// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFlowPoint (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A flow point: the lines from its first to its last line of the enclosing file. Its lines are
 * the file's executable (or hit) lines in that range, those of enclosed flow points included.
 * The constructor does not add it to its parent. The hit mark and properties are taken but not
 * kept: nothing reads them.
 */
public class CCImportFlowPoint extends CCImportTreeItem implements ICCFlowPoint, ICCImportFlowPointParent
{
	/**
	 * The source file this flow point lies in.
	 */
	protected ICCFile fCCFile;
	private int fFirstLine;
	private int fLastLine;

	/**
	 * @param parent the enclosing file or flow point
	 * @param line the first line; the last line starts equal to it
	 * @throws CCImportFlowPointException when the parent lies in no file
	 */
	public CCImportFlowPoint(String name, ICCImportFlowPointParent parent, int line, CCImportResult result)
		throws CCImportFlowPointException
	{
		super(name, result);
		if (parent instanceof ICCFile)
		{
			fCCFile = (ICCFile) parent;
		}
		else if (parent instanceof CCImportFlowPoint)
		{
			fCCFile = ((CCImportFlowPoint) parent).fCCFile;
		}
		if (fCCFile == null)
		{
			throw new CCImportFlowPointException("Flow point " + name + " is not in a file"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		setParentItem(parent);
		fFirstLine = line;
		fLastLine = line;
	}

	public ICCFile getCCFile()
	{
		return fCCFile;
	}

	public void addChild(ICCFlowPoint flowPoint)
	{
		addChildItem(flowPoint);
		if (fCCFile instanceof CCImportFile)
		{
			((CCImportFile) fCCFile).clearCache();
		}
	}

	public int getLine()
	{
		return fFirstLine;
	}

	public void setFirstLine(int line)
	{
		fFirstLine = line;
	}

	public int getLastLine()
	{
		return fLastLine;
	}

	public void setLastLine(int line)
	{
		fLastLine = line;
	}

	public Integer[] getLines(boolean hitOnly)
	{
		List<Integer> lines = new ArrayList<Integer>();
		for (Integer line : fCCFile.getLines(hitOnly))
		{
			if (line >= fFirstLine && line <= fLastLine)
			{
				lines.add(line);
			}
		}
		return lines.toArray(new Integer[lines.size()]);
	}

	public int getNumExecutableLines()
	{
		return getLines(false).length;
	}

	public int getNumHitLines()
	{
		return getLines(true).length;
	}

	/**
	 * @return whether this executable line of the file was hit
	 */
	public boolean isHit(Integer line)
	{
		return Arrays.asList(fCCFile.getLines(true)).contains(line);
	}

	/**
	 * Marks the flow point itself as entered.
	 */
	public void setHit()
	{
	}

	public void setProperty(String name, Object value)
	{
	}
}
