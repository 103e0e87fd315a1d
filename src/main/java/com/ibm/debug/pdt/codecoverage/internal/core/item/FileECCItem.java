/*
 * Builds coverage for one source file whose source and flow points come from the debug engine.
 * When source saving is on, initFile downloads the file in chunks with repeated GetFile requests
 * into a file under the source path. It then refreshes the source folder and loads the content
 * through the superclass. Executable and hit lines are parsed from attribute strings.
 * loadFlowPoints turns engine flow points into entry points and function items, registering each
 * in CCData under the flow point's id.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCUnknownEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.EntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ParagraphEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ProgramID;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.SectionEntryPoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.ERepGetFile;
import com.ibm.debug.pdt.internal.epdc.EReqGetFile;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPoint;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * A kind of {@link FileCCItem} which keeps information about ECC.
 * 
 * 
 */
public class FileECCItem extends FileCCItem
{
	public FileECCItem(ViewFile viewFile, PartCCItem partItem, CCData data) throws EngineConnectionException
	{
		super(viewFile, partItem, data);
	}

	/**
	 * Initialize this file item with the view file item
	 * 
	 * @param viewFile
	 * @throws EngineConnectionException
	 */
	@Override
	public void initFile(ViewFile viewFile, PartCCItem partItem) throws EngineConnectionException
	{
		// A view file that fails verification only adds a message. Connection failures during
		// verification are ignored, and the download is still attempted.
		try
		{
			if (!viewFile.verify())
			{
				addMessage(NLS.bind(Messages.CRRDG7117, getName()));
				// might not have been loaded or any longer valid code coverage has nothing to do
				// here
			}
		}
		catch (EngineConnectionException ece)
		{}

		if (fData.isSaveSource())
		{
			IPath filePath = null;
			try
			{
				filePath = fData.getSourcePath();
			}
			catch (CoreException e)
			{
				CCUtilities.log(e);
				return;
			}
			setFileExtension(viewFile);
			// The local copy's path is the configured source path followed by this item's name.
			fSourceFullPath = filePath.append(getName()).toString();
			// Do a GetFile request
			File file = new File(fSourceFullPath);
			// Deletion at exit is scheduled even for a file that already exists. An existing file
			// is reused as is: no request is sent and the source is not marked available here.
			file.deleteOnExit();
			if (file.exists()) { return; }
			// Create the parent directories if they don't yet exist
			if (!file.getParentFile().exists() && !file.getParentFile().mkdirs())
			{
				// A directory creation failure is only logged. Opening the stream then throws
				// FileNotFoundException and the method returns.
				CCUtilities.log("Unable to create parent directories for file: " + file.getAbsolutePath());
			}

			BufferedOutputStream bfos = null;
			try
			{
				bfos = new BufferedOutputStream(new FileOutputStream(file));
			}
			catch (FileNotFoundException fie)
			{
				CCUtilities.log(fie);
				return;
			}

			DebugEngine dbgEngine = fData.getDebugTarget().getDebugEngine();

			int viewId = viewFile.getPart().getCurrentView().getId();
			// The first request asks for content starting at position 0.
			EReqGetFile request = new EReqGetFile(viewFile.getPart().getId(), viewId, viewFile.getId(), 0, fData.getEngineSession());

			boolean complete = false;
			try
			{
				ERepGetFile reply;
				// Each reply carries one chunk. The start position is advanced to the reply's
				// current position, so the next request continues where this one ended, until a
				// reply reports EOF.
				while (true)
				{
					reply = (ERepGetFile) dbgEngine.processRequest(request);

					if (reply.isCompressed())
					{
						InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(reply.getContent()));

						int value;
						// A compressed chunk is inflated and copied byte by byte while the stream
						// reports data available.
						while(iis.available() == 1 && (value = iis.read()) != -1)
						{
							bfos.write(value);
						}
						
						iis.close();
					}
					else
						bfos.write(reply.getContent());

					request.setStartPosn(reply.getCurrentPosn());

					if (reply.isEOF())
						break;
				}

				bfos.close();
				// This is set only after every chunk is written. Otherwise the finally block
				// deletes the partial file, so an incomplete download is never reused by the
				// existence check.
				complete = true;
				
				setSourceAvailable(true);
				
				// Refresh the source folder and load the content of the file that now exists
				try
				{
					// Refreshing first lets the workspace see the new file before its content is
					// loaded.
					fData.getSourceFolder().refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
				}
				catch (CoreException e)
				{
					CCUtilities.log(e);
				}
				super.getFileContent(viewFile, partItem, fData);
			}
			catch (EngineRequestErrorException ere)
			{
				int returnCode = ere.getReply().getReturnCode();
				// Return code 7 is reported to the user with the same message as an unverified
				// file. Other request errors are only logged.
				if (returnCode == 7)
				{
					addMessage(NLS.bind(Messages.CRRDG7117, getName()));
				}
				else
				{
					CCUtilities.log(ere);
				}
			}
			catch (EngineRequestException ere)
			{
				CCUtilities.log(ere);
			}
			catch (IOException iex)
			{
				CCUtilities.log(iex);
			}
			finally
			{
				try
				{
					// This closes the stream again on every path, including after errors. Closing
					// an already closed buffered stream has no effect.
					bfos.close();
				}
				catch (IOException e)
				{
					CCUtilities.log(e);
				}
				if (!complete)
				{
					file.delete();
				}
			}
		}
	}

	/**
	 * Left empty; entry points for this item are created from flow points in loadFlowPoints.
	 */
	@Override
	void loadEntryPoints(ViewFile viewFile, PartCCItem partItem) throws EngineConnectionException
	{}

	/**
	 * Left empty, so content is loaded only by the explicit superclass call after a download
	 * succeeds.
	 */
	@Override
	void getFileContent(ViewFile viewFile, PartCCItem partccItem, CCData data)
	{}

	@Override
	public void loadLines(String linesAttribute)
	{
		try
		{
			Integer[] lines = CCImportUtilities.getLines(linesAttribute, 0);
			for (Integer line : lines)
			{
				// Each parsed line is added to the executable line set.
				fExecutableLines.add(line);
			}
		}
		catch (CCImportException cci)
		{
			CCUtilities.log(cci);
		}
	}

	public void loadHitLines(String linesAttribute)
	{
		try
		{
			Integer[] lines = CCImportUtilities.getLines(linesAttribute, 0);
			// Hit lines are recorded under the current test case id.
			addHitLines(fData.getTestCaseID(), lines);
		}
		catch (CCImportException cci)
		{
			CCUtilities.log(cci);
		}
	}

	public void loadFlowPoints(EStdFlowPoint[] flowPoints, PartCCItem partItem)
	{
		// set the flowpoints
		if (fParsed)
		{
			return;
		}
		// A file that is already parsed keeps its flow points, and the array is ignored.
		for (int i = 0; i < flowPoints.length; i++)
		{
			EStdFlowPoint current = flowPoints[i];

			// set last line
			int lastLine = current.getLastLine();
			if (lastLine == 0)
			{
				// use the first line of the next flow point - 1
				if (i + 1 < flowPoints.length)
				{
					lastLine = flowPoints[i + 1].getFirstLine() - 1;
				}
				else
				{
					// last entry
					lastLine = getLines(false)[getNumExecutableLines() - 1];
				}
			}
			CCLanguageEntryPoint ep = createEntryPoint(current, lastLine);
			try
			{
				// Duplicate flow points are skipped silently. Import and connection errors become
				// messages, and the loop continues with the next flow point.
				FunctionCCItem functionItem = createFlowPoint(ep.getEntryPoint(), ep, null, null, partItem);
				fData.add(current.getId(), functionItem);
			}
			catch (CCDuplicateFlowPointException cdfpe)
			{
				// duplicate flow points are ignored
			}
			catch (CCImportException cci)
			{
				addMessage(cci);
			}
			catch (EngineConnectionException e)
			{
				addMessage(e);
			}
		}
	}

	/**
	 * Creates an entry point based on the given information
	 * 
	 * @param flowPoint
	 * @param lastLine
	 * @return
	 */
	private CCLanguageEntryPoint createEntryPoint(EStdFlowPoint flowPoint, int lastLine)
	{
		// The ENTRY type becomes a ProgramID when the language is 6 and a plain EntryPoint
		// otherwise. UNKNOWN and any unlisted type fall through to CCUnknownEntryPoint.
		switch (flowPoint.getType())
		{
			case ENTRY:
				if (getLanguage() == 6)
				{
					return new ProgramID(flowPoint.getSignature(), flowPoint.getFirstLine(), lastLine);
				}
				else
				{
					return new EntryPoint(flowPoint.getSignature(), flowPoint.getFirstLine(), lastLine);
				}
			case PARAGRAPH:
				return new ParagraphEntryPoint(flowPoint.getSignature(), flowPoint.getFirstLine(), lastLine);
			case SECTION:
				return new SectionEntryPoint(flowPoint.getSignature(), flowPoint.getFirstLine(), lastLine);
			case PROGRAM:
				return new ProgramID(flowPoint.getSignature(), flowPoint.getFirstLine(), lastLine);
			case UNKNOWN:
			default:
				return new CCUnknownEntryPoint(flowPoint.getSignature(), flowPoint.getFirstLine(), lastLine);
		}
	}
}
