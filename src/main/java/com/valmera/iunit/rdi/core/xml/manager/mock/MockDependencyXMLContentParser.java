/*
 * Turns each file element under the root into a new IUnitFileDependency and appends it to the test
 * case's dependency list, which getFileDependencies creates on first use. parse always returns
 * true, even when there are no file elements.
 */
package com.valmera.iunit.rdi.core.xml.manager.mock;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.model.IUnitFileDependency;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;

import org.w3c.dom.Element;

/**
 * Reads the mocked files of a test case into its file dependencies. Layout:
 * 
 * <pre>
 * &lt;mocks&gt;
 *   &lt;file name="" type="" library="" physicalfile="" logical="true|false" mocked="true|false"&gt;
 *     &lt;query&gt;SQL giving the mocked records&lt;/query&gt;
 *   &lt;/file&gt;
 * &lt;/mocks&gt;
 * </pre>
 */
public class MockDependencyXMLContentParser implements IXMLContentParser {

	private IUnitTestCase testCase;

	public MockDependencyXMLContentParser(IUnitTestCase testCase) {
		this.testCase = testCase;
	}

	@Override
	public boolean parse(Element root) {
		for (Element fileNode : XMLTools.getElements(root, "file")) { //$NON-NLS-1$
			IUnitFileDependency dependency = new IUnitFileDependency(testCase);
			// DOM getAttribute returns "" for a missing attribute, so trim never sees null and a
			// missing name becomes an empty string.
			dependency.setFileName(fileNode.getAttribute("name").trim()); //$NON-NLS-1$
			dependency.setFileType(fileNode.getAttribute("type").trim()); //$NON-NLS-1$
			dependency.setFileLibrary(fileNode.getAttribute("library").trim()); //$NON-NLS-1$
			dependency.setPhysicalFileName(fileNode.getAttribute("physicalfile").trim()); //$NON-NLS-1$
			// Boolean.parseBoolean ignores case and gives false for anything other than "true", so
			// a missing or misspelled flag reads as false.
			dependency.setLogicalFile(Boolean.parseBoolean(fileNode.getAttribute("logical").trim())); //$NON-NLS-1$
			dependency.setMocked(Boolean.parseBoolean(fileNode.getAttribute("mocked").trim())); //$NON-NLS-1$
			Element queryNode = XMLTools.getElement(fileNode, "query"); //$NON-NLS-1$
			// Without a query element the dependency keeps its own default. The query text is
			// stored untrimmed, unlike the attributes.
			if (queryNode != null) {
				dependency.setMockedQuery(queryNode.getTextContent());
			}
			// Appends instead of replacing, so parsing twice into the same test case lists every
			// file twice.
			testCase.getFileDependencies().add(dependency);
		}
		return true;
	}
}
