// Stand-in for IBM's code coverage exporter com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter (not published).
// IBM's result format is not public; this stand-in writes its own XML format, described below, which CCResultsFactory reads.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCXMLExporter;

import java.io.File;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a result as a coverage result file (UTF-8 XML):
 * 
 * <pre>
 * &lt;ccresult version="1" name="result name"&gt;
 *   &lt;property name="engineVersion" value="..."/&gt;            (any number, result properties)
 *   &lt;testcase id="1" name="T1" engineKey="..." level="LINE"&gt;  (level: LINE, FUNCTION or MODULE)
 *     &lt;property name="startTime" value="..."/&gt;            (test case properties)
 *   &lt;/testcase&gt;
 *   &lt;file name="CALC.rpgle" qualifiedName="SRC/CALC.rpgle" language="3" lines="3-5,9" hits="3,9"&gt;
 *     &lt;flowpoint name="CALC" first="1" last="12"/&gt;           (enclosing flow points first)
 *   &lt;/file&gt;
 * &lt;/ccresult&gt;
 * </pre>
 * 
 * "lines" are the executable lines and "hits" the executable lines hit, as numbers and ranges
 * separated by commas. Attributes without a value are left out. A destination that is an existing
 * directory gets the file "&lt;result name&gt;.xml" in it.
 */
public class CCResultExporter extends CCXMLExporter
{
	public static final String ROOT = "ccresult"; //$NON-NLS-1$
	public static final String PROPERTY = "property"; //$NON-NLS-1$
	public static final String TESTCASE = "testcase"; //$NON-NLS-1$
	public static final String FILE = "file"; //$NON-NLS-1$
	public static final String FLOWPOINT = "flowpoint"; //$NON-NLS-1$
	public static final String ATTR_NAME = "name"; //$NON-NLS-1$
	public static final String ATTR_VALUE = "value"; //$NON-NLS-1$
	public static final String ATTR_ID = "id"; //$NON-NLS-1$
	public static final String ATTR_ENGINE_KEY = "engineKey"; //$NON-NLS-1$
	public static final String ATTR_LEVEL = "level"; //$NON-NLS-1$
	public static final String ATTR_QUALIFIED_NAME = "qualifiedName"; //$NON-NLS-1$
	public static final String ATTR_LANGUAGE = "language"; //$NON-NLS-1$
	public static final String ATTR_LINES = "lines"; //$NON-NLS-1$
	public static final String ATTR_HITS = "hits"; //$NON-NLS-1$
	public static final String ATTR_FIRST = "first"; //$NON-NLS-1$
	public static final String ATTR_LAST = "last"; //$NON-NLS-1$

	public CCResultExporter()
	{
		super(ROOT, "coverage result"); //$NON-NLS-1$
	}

	/**
	 * @return the destination, or "&lt;result name&gt;.xml" in it when it is an existing directory
	 */
	protected File getFile(File destination, ICCResult result)
	{
		return destination.isDirectory() ? new File(destination, result.getName() + ".xml") : destination; //$NON-NLS-1$
	}

	protected void writeContent(XMLStreamWriter xml, ICCResult result) throws XMLStreamException
	{
		writeAttribute(xml, ATTR_NAME, result.getName());
		writeProperties(xml, result.getProperties(), "\n  "); //$NON-NLS-1$
		for (ICCTestcase testcase : result.getTestcases())
		{
			xml.writeCharacters("\n  "); //$NON-NLS-1$
			xml.writeStartElement(TESTCASE);
			xml.writeAttribute(ATTR_ID, Integer.toString(testcase.getID()));
			writeAttribute(xml, ATTR_NAME, testcase.getName());
			writeAttribute(xml, ATTR_ENGINE_KEY, testcase.getEngineKey());
			writeAttribute(xml, ATTR_LEVEL, testcase.getLevel() == null ? null : testcase.getLevel().toString());
			writeProperties(xml, testcase.getProperties(), "\n    "); //$NON-NLS-1$
			xml.writeCharacters("\n  "); //$NON-NLS-1$
			xml.writeEndElement();
		}
		for (ICCFile ccFile : result.getFiles())
		{
			xml.writeCharacters("\n  "); //$NON-NLS-1$
			xml.writeStartElement(FILE);
			writeAttribute(xml, ATTR_NAME, ccFile.getName());
			writeAttribute(xml, ATTR_QUALIFIED_NAME, ccFile.getQualifiedName());
			xml.writeAttribute(ATTR_LANGUAGE, Integer.toString(ccFile.getLanguage()));
			xml.writeAttribute(ATTR_LINES, toLineList(ccFile.getLines(false)));
			xml.writeAttribute(ATTR_HITS, toLineList(ccFile.getLines(true)));
			for (ICCFlowPoint flowPoint : ccFile.getFlowPoints())
			{
				xml.writeCharacters("\n    "); //$NON-NLS-1$
				xml.writeEmptyElement(FLOWPOINT);
				writeAttribute(xml, ATTR_NAME, flowPoint.getName());
				xml.writeAttribute(ATTR_FIRST, Integer.toString(flowPoint.getLine()));
				xml.writeAttribute(ATTR_LAST, Integer.toString(flowPoint.getLastLine()));
			}
			xml.writeCharacters("\n  "); //$NON-NLS-1$
			xml.writeEndElement();
		}
	}

	private static void writeProperties(XMLStreamWriter xml, Map<String, String> properties, String indent)
		throws XMLStreamException
	{
		for (Map.Entry<String, String> property : properties.entrySet())
		{
			xml.writeCharacters(indent);
			xml.writeEmptyElement(PROPERTY);
			xml.writeAttribute(ATTR_NAME, property.getKey());
			xml.writeAttribute(ATTR_VALUE, property.getValue());
		}
	}

	private static void writeAttribute(XMLStreamWriter xml, String name, String value) throws XMLStreamException
	{
		if (value != null)
		{
			xml.writeAttribute(name, value);
		}
	}

	/**
	 * @param lines ascending line numbers
	 * @return the lines with runs joined to ranges, e.g. "3-5,9"
	 */
	private static String toLineList(Integer[] lines)
	{
		StringBuilder list = new StringBuilder();
		int i = 0;
		while (i < lines.length)
		{
			int j = i;
			while (j + 1 < lines.length && lines[j + 1] == lines[j] + 1)
			{
				j++;
			}
			if (list.length() > 0)
			{
				list.append(',');
			}
			list.append(lines[i]);
			if (j > i)
			{
				list.append('-').append(lines[j]);
			}
			i = j + 1;
		}
		return list.toString();
	}
}
