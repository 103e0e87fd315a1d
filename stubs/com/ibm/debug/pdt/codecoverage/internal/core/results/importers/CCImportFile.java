// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A source file of a result: its executable lines, the lines hit, and its flow points (children,
 * which may have flow points of their own). Its parent is the first part it was added to. The hit
 * lines of all test cases are kept together. Zip path, base names, signature and encoding are
 * taken but not kept: nothing reads them.
 */
public class CCImportFile extends CCImportTreeItem implements ICCImportFile
{
	protected int fLanguage;
	protected SortedSet<Integer> fExecutableLines = new TreeSet<Integer>();
	private final SortedSet<Integer> fHitLines = new TreeSet<Integer>();
	protected String fSourceFullPath;
	private String fQualifiedName;
	private boolean fSourceAvailable = false;
	/**
	 * All flow points in tree order; rebuilt after clearCache.
	 */
	private ICCFlowPoint[] fFlowPointCache;

	public CCImportFile(String name, CCImportResult result)
	{
		super(name, result);
	}

	public void setFile(File file)
	{
		setFile(file, false);
	}

	/**
	 * @param ignoreMissingFile when true the source counts as available even if the file does not
	 *            exist yet
	 */
	public void setFile(File file, boolean ignoreMissingFile)
	{
		fSourceFullPath = file.getAbsolutePath();
		fSourceAvailable = ignoreMissingFile || file.exists();
	}

	public void setSourceZipPath(String path)
	{
	}

	public void setSourceDirectory(String directory)
	{
		setFile(new File(directory, getName()));
	}

	public void setLanguage(int language)
	{
		fLanguage = language;
	}

	public int getLanguage()
	{
		return fLanguage;
	}

	/**
	 * @throws CCImportException for a line below 1 or a line already executable; the lines before
	 *             it are kept
	 */
	public void addLines(Integer[] lines) throws CCImportException
	{
		for (Integer line : lines)
		{
			if (line == null || line < 1)
			{
				throw new CCImportException("Invalid line " + line + " in " + getName()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (!fExecutableLines.add(line))
			{
				throw new CCImportException("Duplicate line " + line + " in " + getName()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * @param downloadId the test case the lines were hit in; hits of all test cases are kept
	 *            together
	 */
	public void addHitLines(int downloadId, Integer[] lines)
	{
		fHitLines.addAll(Arrays.asList(lines));
	}

	/**
	 * @param hitOnly true for the executable lines that were hit
	 */
	public Integer[] getLines(boolean hitOnly)
	{
		SortedSet<Integer> lines = new TreeSet<Integer>(fExecutableLines);
		if (hitOnly)
		{
			lines.retainAll(fHitLines);
		}
		return lines.toArray(new Integer[lines.size()]);
	}

	public int getNumExecutableLines()
	{
		return fExecutableLines.size();
	}

	public int getNumHitLines()
	{
		return getLines(true).length;
	}

	/**
	 * @return the line of the file itself; a file has none, so 0
	 */
	public int getLine()
	{
		return 0;
	}

	public void addChild(ICCFlowPoint flowPoint)
	{
		addChildItem(flowPoint);
		clearCache();
	}

	public ICCFlowPoint[] getFlowPoints()
	{
		if (fFlowPointCache == null)
		{
			List<ICCFlowPoint> flowPoints = new ArrayList<ICCFlowPoint>();
			collectFlowPoints(this, flowPoints);
			fFlowPointCache = flowPoints.toArray(new ICCFlowPoint[flowPoints.size()]);
		}
		return fFlowPointCache;
	}

	private static void collectFlowPoints(CCImportTreeItem parent, List<ICCFlowPoint> flowPoints)
	{
		for (ICCTreeItem child : parent.getChildItems())
		{
			if (child instanceof ICCFlowPoint)
			{
				flowPoints.add((ICCFlowPoint) child);
				if (child instanceof CCImportTreeItem)
				{
					collectFlowPoints((CCImportTreeItem) child, flowPoints);
				}
			}
		}
	}

	/**
	 * Forgets the flow point list, so that flow points added below other flow points are seen.
	 */
	public void clearCache()
	{
		fFlowPointCache = null;
	}

	public String getQualifiedName()
	{
		return fQualifiedName;
	}

	public void setQualifiedName(String qualifiedName)
	{
		fQualifiedName = qualifiedName;
	}

	public void setBaseFileName(String name)
	{
	}

	public void setBaseName(String name)
	{
	}

	/**
	 * The first part added becomes the parent of the file.
	 */
	public boolean addPart(ICCImportPart part)
	{
		if (getParent() == null)
		{
			setParentItem(part);
			return true;
		}
		return false;
	}

	public void setSignature(byte[] signature)
	{
	}

	public void setEncoding(String encoding)
	{
	}

	public boolean isSourceAvailable()
	{
		return fSourceAvailable;
	}

	public void setSourceAvailable(boolean available)
	{
		fSourceAvailable = available;
	}
}
