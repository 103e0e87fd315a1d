package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageParser;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ParserEntryPointUtils;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.NullEditorFile;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Line;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

/**
 * The base class for coverage file data
 */
public class FileCCItem extends CCImportFile implements ICCCoreConstants
{
	/**
	 * Keyed by executable line number. The value is the trimmed statement prefix, or null when
	 * statements are unsupported or no prefix exists.
	 */
	protected SortedMap<Integer, String> fStatementMap = new TreeMap<Integer, String>();

	/**
	 * True only when a language parser read the saved source without an exception. Engine
	 * functions then update existing flow points instead of creating new ones.
	 */
	protected boolean fParsed = false;

	protected CCData fData;

	public FileCCItem(ViewFile viewFile, PartCCItem partItem, CCData data) throws EngineConnectionException
	{
		super(viewFile.getBaseFileName(), data.getCurrentResults());

		this.fData = data;

		fLanguage = partItem.getLanguage();

		setEncoding("UTF-8"); //$NON-NLS-1$

		// Here the item keeps only a message: no qualified name, source, lines or entry points are
		// loaded.
		if (viewFile.isDynamic() || (getName() == null && fLanguage == 7))
		{
			partItem.addMessage(Messages.CRRDG7124);
		}
		else
		{
			setName(viewFile.getBaseFileName());

			if (viewFile.getEngineSession().isDebugTool() && partItem.getLanguage() == 6)
			{
				setQualifiedName(viewFile.getFileName() + '/' + viewFile.getBaseFileName());
			}
			else
			{
				setQualifiedName(viewFile.getFileName());
			}

			// initFile must come first, since it sets fParsed and the executable lines that
			// loadEntryPoints relies on.
			initFile(viewFile, partItem);
			loadEntryPoints(viewFile, partItem);
		}
	}

	public FileCCItem(String name, PartCCItem parentItem, CCData data)
	{
		super(name, data.getCurrentResults());

		this.fData = data;
	}

	void loadEntryPoints(ViewFile viewFile, PartCCItem partItem) throws EngineConnectionException
	{
		if (fParsed)
		{
			for (Function function : viewFile.getFunctions())
			{
				updateFunction(function);
			}
		}
		else
		{
			// Zero means no function line yet. With no functions it stays 0, so no leading holder
			// is made.
			int firstFunctionLine = 0;
			for (Function function : viewFile.getFunctions())
			{
				if (firstFunctionLine == 0)
				{
					firstFunctionLine = function.getLineNumber();
				}

				try
				{
					createFlowPoint(null, null, function, viewFile, partItem);
				}
				catch (CCDuplicateFlowPointException e)
				{
					// A duplicate becomes a message and other import errors are logged; the
					// remaining functions are still processed.
					addMessage(e.getEncodedMessage());
				}
				catch (CCImportException e)
				{
					CCUtilities.log(e);
				}
			}

			if (getNumExecutableLines() > 0)
			{
				// Lines before the first function get their own holder. Example: executable lines
				// start at 3 and the first function at 10, giving a holder for 3..9.
				if (getLine() < firstFunctionLine)
				{
					try
					{
						FunctionCCItem funcItem = createFlowPoint(getLine(), firstFunctionLine-1, null, null, null, viewFile, partItem);
						fData.add(funcItem.getFunctionID(), funcItem);
					}
					catch (CCImportException e)
					{
						CCUtilities.log(e);
					}
				}
			}
		}
	}

	/**
	 * Verifies if the source is available and if so, either saves the source content
	 * or attaches a NullEditorFile, and loads the executable lines when line level
	 * coverage is enabled. If the source is not available a message is added.
	 */
	public void initFile(ViewFile viewFile, PartCCItem partItem) throws EngineConnectionException
	{
		setSourceAvailable(viewFile.verify());

		if (isSourceAvailable())
		{
			if (fData.isSaveSource())
			{
				// This may rename the item to the downloaded file's name, so the extension check
				// below runs afterwards.
				getFileContent(viewFile, partItem, fData);
			}
			else
			{
				try
				{
					// this creates a NullEditorFile for the view file
					viewFile.setEditorFile(new NullEditorFile(viewFile));
				}
				catch (Exception e)
				{
					CCUtilities.log(e);
				}
			}

			setFileExtension(viewFile);

			try
			{
				if (fData.isLineLevel())
				{
					loadLines(viewFile);
				}

				// removes the engine editor file
				viewFile.clearEditorFile();
			}
			catch (Exception e)
			{
				CCUtilities.log(e);
			}
		}
		else
		{
			addMessage(NLS.bind(Messages.CRRDG7117, getName()));
			setFileExtension(viewFile);
		}
	}

	/**
	 * Appends the language's default extension to the name and qualified name
	 * when the current extension does not match the language.
	 */
	protected void setFileExtension(ViewFile viewFile)
	{
		if ((getName() != null) && (getQualifiedName() != null))
		{
			int lang = viewFile.getPart().getLanguage().getId();
			// If the extension does not match the language, reset the extension
			// in the name and the qualified name.
			Path path = new Path(getName());
			String extension = path.getFileExtension();
			// The default extension is appended, not substituted. If the language has no
			// extensions, both names stay unchanged.
			if ((extension == null) || extension.isEmpty() || (Language.getLangID(extension.toLowerCase()) != lang))
			{
				String[] extensions = Language.getExtensions(lang);
				if (extensions.length > 0)
				{
					setName(getName() + extensions[0]);
					setQualifiedName(getQualifiedName() + extensions[0]);
				}
			}
		}
	}

	void getFileContent(ViewFile viewFile, PartCCItem partItem, CCData data)
	{
		long startTime = 0;

		// check that timing option is enabled
		if (CCUtilities.fTiming)
		{
			startTime = System.currentTimeMillis(); // starting time for file transfer
		}

		AbstractEditorFile aef = AbstractEditorFile.createEngineFile(viewFile, viewFile, true);

		try
		{
			viewFile.setEditorFile(aef); // Set the editor file

			IFile file = aef.getFile();

			setName(file.getName());

			fSourceFullPath = file.getLocation().toOSString();

			// Add mark for deletion of source code
			file.getLocation().toFile().deleteOnExit();

			aef.setTempCopy(false);

			if (CCUtilities.fTiming)
			{
				fData.getTimingLog().addTime((byte) 3, System.currentTimeMillis() - startTime);
			}

			if (CCUtilities.fTiming)
			{
				startTime = System.currentTimeMillis(); // starting time for file parsing
			}

			InputStream fileStream = file.getContents();

			// If the parser fails, fParsed stays false and engine functions create the flow points
			// instead.
			fParsed = loadParsedEntryPoints(fileStream, getLanguage(), partItem, viewFile);

			fileStream.close();

			if (CCUtilities.fTiming)
			{
				fData.getTimingLog().addTime((byte) 4, System.currentTimeMillis() - startTime);
			}
		}
		catch (Exception e)
		{
			CCUtilities.log(e);
		}
	}

	/**
	 * Collects the executable lines of the file and their statement numbers.
	 */
	private void loadLines(ViewFile viewFile)
	{
		int fileStartLine = viewFile.getFirstLineNumber();
		int fileEndLine = viewFile.getLastLineNumber();
		int prefixLength = viewFile.getPrefixLength();

		// get all lines of the file
		boolean supportsStatement = fData.supportsStatementBreakpoints();
		// The count is inclusive: first line 5 and last line 20 request 16 lines.
		Line[] lines = viewFile.getLines(fileStartLine, (fileEndLine - fileStartLine) + 1);
		for (Line line : lines)
		{
			if (line.isExecutable())
			{
				fExecutableLines.add(line.getLineNumber());
				if (supportsStatement)
				{
					String statementNumber = line.getPrefix(prefixLength);

					if (statementNumber != null)
					{
						statementNumber = statementNumber.trim();
					}

					fStatementMap.put(line.getLineNumber(), statementNumber); // store the statement
				}
				else
				{
					// An entry is still stored so the map keys match the executable lines.
					fStatementMap.put(line.getLineNumber(), null);
				}
			}
		}
		fExecutableLines.remove(0);
	}

	void loadLines(String executableLines)
	{
	}

	protected boolean loadParsedEntryPoints(InputStream fileStream, int langID, PartCCItem partItem, ViewFile viewFile)
	{
		ICCLanguageParser parser = ParserEntryPointUtils.getParser(langID);

		if (parser != null)
		{
			try
			{
				parser.parse(fileStream, "UTF-8"); //$NON-NLS-1$

				for (CCLanguageEntryPoint entryPoint : parser.getEntryPoints())
				{
					if (validateEntryPoint(entryPoint))
					{
						createFlowPoint(null, entryPoint, null, viewFile, partItem);
					}
				}
				// Reached even if no entry point passed validation. Points created before a caught
				// exception stay in place even though false is returned.
				return true;
			}
			catch (CCDuplicateFlowPointException e)
			{
				addMessage(e.getEncodedMessage());
			}
			catch (IOException e)
			{
				CCUtilities.log(e);
			}
			catch (CCImportException e)
			{
				addMessage(e.getEncodedMessage());
				CCUtilities.log(e);
			}
			catch (EngineConnectionException e)
			{
				CCUtilities.log(e);
			}
		}
		return false;
	}

	private boolean validateEntryPoint(CCLanguageEntryPoint entryPoint)
	{
		// An entry point counts only if it has a non-empty name and a nonzero line.
		if (!(entryPoint == null || entryPoint.getEntryPoint() == null || entryPoint.getEntryPoint().isEmpty() || entryPoint.getLine() == 0))
		{
			return true;
		}
		return false;
	}

	/**
	 * Prevents the reporting of a given line using the Integer class
	 *
	 * @param line number of a line that should no longer be executable
	 */
	void removeExecutable(int line)
	{
		fExecutableLines.remove(line);
	}

	/**
	 * @param lineNum lineNumber that is used as the key to find the statements
	 * @return associated statement(s)
	 */
	String getStatementNumber(Integer lineNum)
	{
		return fStatementMap.get(lineNum);
	}

	@Override
	public int getLine()
	{
		Integer[] lines = getLines(false);
		if (lines.length > 0)
		{
			// This is the first executable line; with none, the inherited line is used.
			return lines[0];
		}
		else
		{
			return super.getLine();
		}
	}

	private void updateFunction(Function function)
	{
		TreeSet<Integer> allLines = new TreeSet<Integer>(fExecutableLines);
		// The function is matched to its closest executable line at or below its start, or to the
		// first line if none lies below. Example: lines {3,8,15} and function at 10 give 8, so a
		// flow point starting at 9 also maps to 8.
		Integer lineToFind = allLines.floor(function.getLineNumber());
		lineToFind = lineToFind == null && !allLines.isEmpty() ? allLines.first() : lineToFind;

		for (ICCFlowPoint fp : getFlowPoints())
		{
			// Check if one of the 1st level function is at the start of the function
			if (function.getLineNumber() == fp.getLine())
			{
				((FunctionCCItem) fp).updateFunction(function);
				// Only the first matching flow point is updated.
				break;
			}
			else if (lineToFind != null)
			{
				Integer functionLine = allLines.floor(fp.getLine());
				functionLine = functionLine == null ? allLines.first() : functionLine;
				if (functionLine.equals(lineToFind))
				{
					((FunctionCCItem) fp).updateFunction(function);
					break;
				}
			}
		}
	}

	protected FunctionCCItem createFlowPoint(String name, CCLanguageEntryPoint ep, Function function, ViewFile viewFile,
			PartCCItem partItem) throws CCImportException, EngineConnectionException
	{
		// -1 for both bounds means no explicit range.
		return createFlowPoint(-1, -1, name, ep, function, viewFile, partItem);
	}
	
	/**
	 * The method creates a flow point (function) in the modelling tree and returns the 
	 * created flow point.
	 * 
	 * @param first				the first line
	 * @param last				the last line
	 * @param name				the name
	 * @param ep				the entry point
	 * @param function			the function
	 * @param viewFile			the view file
	 * @param partItem			the part item
	 * @return the created flow point
	 * @throws CCImportException
	 * @throws EngineConnectionException
	 */
	protected FunctionCCItem createFlowPoint(int first, int last, String name, CCLanguageEntryPoint ep, Function function, ViewFile viewFile,
	        PartCCItem partItem) throws CCImportException, EngineConnectionException
	{
		// The range defaults to the file's first and last lines. A function overrides it, then an
		// entry point, then an explicit range.
		int[] returnValue = CCImportUtilities.getFirstLastLine(getLines(false));
		int fpFirstLine = returnValue[0];
		int fpLastLine = returnValue[1];

		if (function != null)
		{
			fpFirstLine = function.getLineNumber();
			fpLastLine = function.getLastLineNumber();
		}
		else if (ep != null)
		{
			fpFirstLine = ep.getLine();
			fpLastLine = ep.getLastLine();
		}
		else if (first > -1 && last > -1)
		{
			fpFirstLine = first;
			fpLastLine = last;
		}

		FunctionCCItem flowPoint = null;
		// The parent is the existing flow point enclosing the range, or the file itself when none
		// does.
		ICCImportFlowPointParent parent = CCImportUtilities.findParent(this, fpFirstLine, fpLastLine);
		if (parent == null)
		{
			parent = this;
		}

		ICCFlowPoint fp = null;

		if (name != null)
		{
			fp = (ICCFlowPoint) parent.getChild(name);
		}

		// A duplicate is a same-named child, or a parent with the same name and exactly the same
		// range. With a null name, neither check can match.
		if (fp == null && !((parent instanceof FunctionCCItem) && parent.getName().equals(name) && (((FunctionCCItem) parent).getLine() == fpFirstLine)
				&& (((FunctionCCItem) parent).getLastLine() == fpLastLine)))
		{
			if (function != null)
			{
				flowPoint = fData.getCurrentResults().getItemFactory().createFunction(function,
								parent, fData);
			}
			else if (ep != null)
			{
				flowPoint = fData.getCurrentResults().getItemFactory().createFunction(-1, ep, this,
								parent, viewFile, fData);
			}
			else
			{
				flowPoint = fData.getCurrentResults().getItemFactory().createFunction(fpFirstLine, fpLastLine, 
								viewFile, parent, fData);
			}

			if (flowPoint != null)
			{
				parent.addChild(flowPoint);
				fData.add(flowPoint.getFunctionID(), flowPoint);
			}

			this.clearCache(); // Make sure that previous calls that did an update the cache did not get this new flow point

			return flowPoint;
		}
		else
		{
			// The exception carries the existing point, either the child or the parent.
			throw new CCDuplicateFlowPointException((fp == null) ? (ICCFlowPoint) parent : fp);
		}
	}

	@Override
	public void setQualifiedName(String qualifiedName)
	{
		// Colons are stripped, so "C:/src/a.c" becomes "C/src/a.c".
		super.setQualifiedName(qualifiedName.replace(":", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
