/*
 * Builds the coverage item for one debug engine part. The constructor picks a view, trying the
 * preferred view info first and then the default view info. It turns each view file into a file
 * item, registered by file id and added as a child, and marks the part debuggable when any file is
 * verified. Unless automatic entry breakpoints are on, it then asks the engine for an entry
 * breakpoint on every flow point of those files, batching the requests when the session supports
 * multiple breakpoint requests.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportPart;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointMultiple;

import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class PartCCItem extends CCImportPart
{
  /**
   * Keys are view file ids; add fills this map and getFileItem reads it.
   */
  protected HashMap<Integer,FileCCItem> fFileItemsById = new HashMap<Integer,FileCCItem>();
  private CCData fData;

  /**
   * Takes only a tag, so no view is read, no files are added and no breakpoints are set.
   */
  public PartCCItem(String tag, CCData data)
  {
    super(tag, data.getCurrentResults());
    fData = data;
  }

  public PartCCItem(Part part, CCData data) throws EngineConnectionException
  {
    super(CCUtilities.rootName(part.getName()), data.getCurrentResults());

    if (CCUtilities.fLogging)
      CCUtilities.log("Part :" + getID() + " >" + getName());

    fData = data;
    // A part that is not debuggable keeps only its name: no language, no files and no breakpoints.
    if (!part.isDebuggable())
      return;

    if (part.getLanguage() != null)
      fLanguage = part.getLanguage().getId();

    View view = null;
    if (fData.getPreferredViewInfo() != null)
      view = part.getView(fData.getPreferredViewInfo());

    if (view == null)
      view = part.getView(fData.getViewInfo());

    if (view != null)
    {
      part.setCurrentView(view);

      ViewFile[] files = view.getViewFiles();
      for (ViewFile file : files)
      {
        file.setIncludeInternalEntryPoints(false);
        try
        {
          add(file, data);
          if (isVerified(file))
          {
            setDebuggable();
          }
        }
        catch (EngineConnectionException ece)
        {
          // A connection failure is rethrown and ends construction of the whole part, while any
          // other error only skips this file and leaves a message.
          throw ece;
        }
        catch (Exception e)
        {
          this.addMessage(NLS.bind(Messages.CRRDG7123, file.getFileName()));
          CCUtilities.log(IStatus.ERROR, String.format("File %s not processed due to error : %s", file.getFileName(), e.getMessage()), e);
        }
      }

      if (fData.isAutoEntryBreakpointEnabled())
      {
        if (CCUtilities.fLogging)
          CCUtilities.log(IStatus.INFO, "Auto entry enabled, no entry breakpoints set");

        return; // if auto break set, nothing to do here
      }

      addEntryBreakpoints(part.getDebugEngine());
    }
    else
    {
      // No view matched either view info, so the part gets no files and the message names the
      // coverage view.
      this.addMessage(NLS.bind(Messages.CRRDG7131, getListingName(data.getCoverageView())));
    }
  }

  protected String getListingName(ICCConstants.COVERAGE_VIEW coverageView)
  {
    return coverageView.toString();
  }

  protected FileCCItem add(ViewFile file, CCData data) throws EngineRequestException
  {
    FileCCItem fileItem = null;
    try
    {
      fileItem = data.getCurrentResults().createFile(file, this, data);
    }
    catch (CCFileExistsException e)
    {
      // When the results already hold this file, the existing item is reused and still registered
      // and added as a child of this part.
      fileItem = (FileCCItem) e.getExistingFile();
    }

    fFileItemsById.put(file.getId(), fileItem);
    this.addChild(fileItem);
    return fileItem;
  }

  /**
   * Add the entry breakpoints for all the functions in this part
   */
  protected void addEntryBreakpoints(DebugEngine engine)
  {
    if (CCUtilities.fLogging)
      CCUtilities.log(String.format("Setting entry breakpoints for part :(%d) %s", getID(), getName()));

    EReqBreakpointMultiple multiReq = null;
    boolean multi = fData.supportsMultipleBreakpointRequests();
    if (multi)
      multiReq = new EReqBreakpointMultiple(fData.getEngineSession());

    for (ICCFile fileItem : getFiles())
    {
      for (ICCFlowPoint functionItem : ((FileCCItem)fileItem).getFlowPoints())
      {
        if (CCUtilities.fLogging)
          CCUtilities.log(String.format("Function breakpoint %s", functionItem.getName()));

        EReqBreakpointLocation req = null;
        try
        {
          req = ((FunctionCCItem)functionItem).createBreakpointRequest();

          // A function with no entry request falls back to line breakpoints and sends nothing
          // here.
          if (req == null)
          {
            ((FunctionCCItem)functionItem).addLineBreakpoints();
            continue;
          }

          if (multi)
          {
            multiReq.addRequest(req);
            // send the batch once it is full
            if (multiReq.getNumRequests() == 1024)
            {
              // For example, 2500 functions give batches of 1024 and 1024 here, and the last 452
              // are sent after the loop.
              engine.processRequest(multiReq);
              multiReq.clearRequests();
            }
          }
          else
          {
            engine.processRequest(req);
          }
        }
        catch (EngineConnectionException ece)
        {
          // Once the connection is lost, the method stops and sends no final batch.
          return;
        }
        catch (EngineRequestException e)
        {
          // Clearing a failed batch keeps its requests from being sent again. The handler only
          // gets the current function's request, even when the whole batch failed.
          if (multi)
            multiReq.clearRequests();

          handleFunctionBreakpointException(req, e, (FunctionCCItem) functionItem);
        }
      }
    }

    try
    {
      // Sends the partial batch left over when the count never reached the batch size.
      if (multi && !multiReq.isEmpty())
      {
        engine.processRequest(multiReq);
      }
    }
    catch (EngineConnectionException ece)
    {
      // ignore connection exceptions
    }
    catch (EngineRequestException e)
    {
      CCUtilities.log(IStatus.ERROR, "Problem setting entry breakpoints", e);
    }
  }

  /**
   * Subclasses can override this to react to one function's failure; here it is only logged.
   */
  protected void handleFunctionBreakpointException(EReqBreakpointLocation request, EngineRequestException e, FunctionCCItem functionItem)
  {
    CCUtilities.log(IStatus.ERROR, "Problem setting entry breakpoints", e);
  }

  public FileCCItem getFileItem(int sourceID)
  {
    return fFileItemsById.get(sourceID);
  }

  /**
   * Deciding whether the part is debuggable goes through this method, so subclasses can change the
   * test.
   */
  protected boolean isVerified(ViewFile file)
  {
    return file.isVerified();
  }
}
