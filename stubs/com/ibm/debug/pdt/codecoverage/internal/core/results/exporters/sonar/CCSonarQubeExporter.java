// Stand-in for IBM's code coverage exporter com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporter (not published).
// Writes SonarQube's documented generic coverage format.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCExporterInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Writes a result in SonarQube's generic coverage format, one line element per executable line:
 * 
 * <pre>
 * &lt;coverage version="1"&gt;
 *   &lt;file path="SRC/CALC.rpgle"&gt;
 *     &lt;lineToCover lineNumber="3" covered="true"/&gt;
 *   &lt;/file&gt;
 * &lt;/coverage&gt;
 * </pre>
 * 
 * The path is the file's qualified name, or its name when it has none. An empty destination
 * writes nothing.
 */
public class CCSonarQubeExporter implements ICCExporter
{
	public ICCExporterInfo exportResult(ICCResult result, IProgressMonitor monitor, String destination, boolean option)
		throws CCExportException
	{
		if (destination == null || destination.isEmpty())
		{
			return CCExporterInfo.failed("No destination for the SonarQube coverage report"); //$NON-NLS-1$
		}
		File file = new File(destination);
		if (file.getAbsoluteFile().getParentFile() != null)
		{
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file))
		{
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8"); //$NON-NLS-1$
			xml.writeStartDocument("UTF-8", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
			xml.writeCharacters("\n"); //$NON-NLS-1$
			xml.writeStartElement("coverage"); //$NON-NLS-1$
			xml.writeAttribute("version", "1"); //$NON-NLS-1$ //$NON-NLS-2$
			for (ICCFile ccFile : result.getFiles())
			{
				String path = ccFile.getQualifiedName();
				xml.writeCharacters("\n  "); //$NON-NLS-1$
				xml.writeStartElement("file"); //$NON-NLS-1$
				xml.writeAttribute("path", path != null && !path.isEmpty() ? path : ccFile.getName()); //$NON-NLS-1$
				List<Integer> hitLines = Arrays.asList(ccFile.getLines(true));
				for (Integer line : ccFile.getLines(false))
				{
					xml.writeCharacters("\n    "); //$NON-NLS-1$
					xml.writeEmptyElement("lineToCover"); //$NON-NLS-1$
					xml.writeAttribute("lineNumber", line.toString()); //$NON-NLS-1$
					xml.writeAttribute("covered", Boolean.toString(hitLines.contains(line))); //$NON-NLS-1$
				}
				xml.writeCharacters("\n  "); //$NON-NLS-1$
				xml.writeEndElement();
			}
			xml.writeCharacters("\n"); //$NON-NLS-1$
			xml.writeEndElement();
			xml.writeEndDocument();
			xml.close();
		}
		catch (IOException | XMLStreamException e)
		{
			throw new CCExportException("Cannot write the SonarQube coverage report " + file, e); //$NON-NLS-1$
		}
		return CCExporterInfo.written(file);
	}
}
