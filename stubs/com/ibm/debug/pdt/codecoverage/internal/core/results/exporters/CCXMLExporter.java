// Part of the stand-in for IBM's code coverage exporters (com.ibm.debug.pdt.codecoverage.internal.core.results.exporters, not published):
// the XML file writing the stand-in exporters share.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Writes a result as a UTF-8 XML file whose root element has version="1"; subclasses write what
 * the root holds. An empty destination writes nothing.
 */
public abstract class CCXMLExporter implements ICCExporter
{
	private final String fRoot;
	private final String fTitle;

	/**
	 * @param root name of the root element
	 * @param title what the file is, for the messages
	 */
	protected CCXMLExporter(String root, String title)
	{
		fRoot = root;
		fTitle = title;
	}

	public ICCExporterInfo exportResult(ICCResult result, IProgressMonitor monitor, String destination, boolean option)
		throws CCExportException
	{
		if (destination == null || destination.isEmpty())
		{
			return CCExporterInfo.failed("No destination for the " + fTitle); //$NON-NLS-1$
		}
		File file = getFile(new File(destination), result);
		if (file.getAbsoluteFile().getParentFile() != null)
		{
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file))
		{
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8"); //$NON-NLS-1$
			xml.writeStartDocument("UTF-8", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
			xml.writeCharacters("\n"); //$NON-NLS-1$
			xml.writeStartElement(fRoot);
			xml.writeAttribute("version", "1"); //$NON-NLS-1$ //$NON-NLS-2$
			writeContent(xml, result);
			xml.writeCharacters("\n"); //$NON-NLS-1$
			xml.writeEndElement();
			xml.writeEndDocument();
			xml.close();
		}
		catch (IOException | XMLStreamException e)
		{
			throw new CCExportException("Cannot write the " + fTitle + " " + file, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return CCExporterInfo.written(file);
	}

	/**
	 * @return the file to write for the destination given: the destination itself
	 */
	protected File getFile(File destination, ICCResult result)
	{
		return destination;
	}

	/**
	 * Writes the attributes and elements of the root element, after its version.
	 */
	protected abstract void writeContent(XMLStreamWriter xml, ICCResult result) throws XMLStreamException;
}
