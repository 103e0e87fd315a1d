// Stand-in for IBM's code coverage exporter com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporter (not published).
// Writes SonarQube's documented generic coverage format.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCXMLExporter;

import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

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
public class CCSonarQubeExporter extends CCXMLExporter
{
	public CCSonarQubeExporter()
	{
		super("coverage", "SonarQube coverage report"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void writeContent(XMLStreamWriter xml, ICCResult result) throws XMLStreamException
	{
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
	}
}
