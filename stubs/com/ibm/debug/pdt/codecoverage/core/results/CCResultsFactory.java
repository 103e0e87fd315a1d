// Stand-in for IBM's code coverage API: com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory (not published).
// IBM's result format is not public; this stand-in reads the XML format written by the stand-in CCResultExporter.
package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads coverage result files (format: see CCResultExporter) into one result.
 */
public class CCResultsFactory
{
	private static final CCResultsFactory fInstance = new CCResultsFactory();

	private CCResultsFactory()
	{
	}

	public static CCResultsFactory getInstance()
	{
		return fInstance;
	}

	/**
	 * Reads one or more result files into one result named after the first. Files of the same
	 * name are joined: their lines, hit lines and flow points are merged. Test cases are numbered
	 * anew in reading order.
	 * 
	 * @param paths the result files
	 * @return the result
	 * @throws CCResultException when no path is given or a file cannot be read or is no result
	 */
	public ICCResult createResult(String[] paths) throws CCResultException
	{
		if (paths == null || paths.length == 0)
		{
			throw new CCResultException("No coverage result file given"); //$NON-NLS-1$
		}
		CCImportResult result = null;
		for (int i = 0; i < paths.length; i++)
		{
			Element root;
			try
			{
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(paths[i]))
					.getDocumentElement();
			}
			catch (ParserConfigurationException | SAXException | IOException e)
			{
				throw new CCResultException("Cannot read the coverage result " + paths[i], e); //$NON-NLS-1$
			}
			if (!CCResultExporter.ROOT.equals(root.getTagName()))
			{
				throw new CCResultException(paths[i] + " is not a coverage result"); //$NON-NLS-1$
			}
			if (result == null)
			{
				result = new CCImportResult(root.getAttribute(CCResultExporter.ATTR_NAME));
			}
			try
			{
				read(root, result, i);
			}
			catch (CCImportException | IllegalArgumentException e)
			{
				throw new CCResultException("Invalid coverage result " + paths[i], e); //$NON-NLS-1$
			}
		}
		return result;
	}

	private static void read(Element root, CCImportResult result, int download) throws CCImportException
	{
		for (Element element : children(root))
		{
			switch (element.getTagName())
			{
				case CCResultExporter.PROPERTY:
					result.setProperty(element.getAttribute(CCResultExporter.ATTR_NAME),
						element.getAttribute(CCResultExporter.ATTR_VALUE));
					break;
				case CCResultExporter.TESTCASE:
					readTestcase(element, result);
					break;
				case CCResultExporter.FILE:
					readFile(element, result, download);
					break;
				default:
					break;
			}
		}
	}

	private static void readTestcase(Element element, CCImportResult result) throws CCImportException
	{
		ICCImportTestcase testcase = result.createTestcase(attribute(element, CCResultExporter.ATTR_NAME), null);
		testcase.setEngineKey(attribute(element, CCResultExporter.ATTR_ENGINE_KEY));
		String level = attribute(element, CCResultExporter.ATTR_LEVEL);
		if (level != null)
		{
			testcase.setLevel(ICCConstants.COVERAGE_LEVEL.valueOf(level));
		}
		for (Element property : children(element))
		{
			testcase.setProperty(property.getAttribute(CCResultExporter.ATTR_NAME),
				property.getAttribute(CCResultExporter.ATTR_VALUE));
		}
	}

	private static void readFile(Element element, CCImportResult result, int download) throws CCImportException
	{
		String name = element.getAttribute(CCResultExporter.ATTR_NAME);
		CCImportFile file = (CCImportFile) result.getFile(name);
		if (file == null)
		{
			file = new CCImportFile(name, result);
			file.setQualifiedName(attribute(element, CCResultExporter.ATTR_QUALIFIED_NAME));
			file.setLanguage(Integer.parseInt(element.getAttribute(CCResultExporter.ATTR_LANGUAGE)));
			result.addChild(file);
		}
		List<Integer> newLines = new ArrayList<Integer>(
			Arrays.asList(CCImportUtilities.getLines(element.getAttribute(CCResultExporter.ATTR_LINES), 0)));
		newLines.removeAll(Arrays.asList(file.getLines(false)));
		file.addLines(newLines.toArray(new Integer[newLines.size()]));
		file.addHitLines(download, CCImportUtilities.getLines(element.getAttribute(CCResultExporter.ATTR_HITS), 0));

		for (Element flowPointElement : children(element))
		{
			String fpName = attribute(flowPointElement, CCResultExporter.ATTR_NAME);
			int first = Integer.parseInt(flowPointElement.getAttribute(CCResultExporter.ATTR_FIRST));
			int last = Integer.parseInt(flowPointElement.getAttribute(CCResultExporter.ATTR_LAST));
			if (!hasFlowPoint(file, fpName, first, last))
			{
				ICCImportFlowPointParent parent = CCImportUtilities.findParent(file, first, last);
				if (parent == null)
				{
					parent = file;
				}
				CCImportFlowPoint flowPoint = new CCImportFlowPoint(fpName, parent, first, result);
				flowPoint.setLastLine(last);
				parent.addChild(flowPoint);
			}
		}
	}

	private static boolean hasFlowPoint(ICCFile file, String name, int first, int last)
	{
		for (ICCFlowPoint flowPoint : file.getFlowPoints())
		{
			if (String.valueOf(flowPoint.getName()).equals(String.valueOf(name)) && flowPoint.getLine() == first
				&& flowPoint.getLastLine() == last)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the value of the attribute, or null when it is absent
	 */
	private static String attribute(Element element, String name)
	{
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static List<Element> children(Element parent)
	{
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				children.add((Element) node);
			}
		}
		return children;
	}
}
