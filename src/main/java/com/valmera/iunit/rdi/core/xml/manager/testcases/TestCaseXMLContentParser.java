/*
 * Builds one IUnitTestCase from the testcase element and hands it to the repository, after copying
 * repository attributes when the constructor asked for them. Those attributes are written before
 * the testcase check, so they stay even when parse returns false. The object fields are set before
 * setParentProcedure because that call copies them into a new object.
 */
package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.Repository;

import org.w3c.dom.Element;

/**
 * Reads an exported test case file into a new IUnitTestCase, which becomes the repository's
 * current test case. Layout:
 * 
 * <pre>
 * &lt;testcases&gt;
 *   &lt;repository name="" description="" aspname=""/&gt;   (read only when asked)
 *   &lt;testcase id="" name="" description="" objectname="" objectlibrary="" objecttype=""
 *             procedurenumber="" procedurename=""&gt;
 *     &lt;variables&gt;...&lt;/variables&gt;
 *     &lt;mockVariables&gt;...&lt;/mockVariables&gt;
 *     &lt;variableValues&gt;JSON&lt;/variableValues&gt;
 *   &lt;/testcase&gt;
 * &lt;/testcases&gt;
 * </pre>
 */
public class TestCaseXMLContentParser implements IXMLContentParser {

	private Repository repository;
	private boolean loadRepository;

	/**
	 * @param repository The repository that receives the test case.
	 * @param loadRepository true to also take the repository's name, description and ASP from the
	 *            file; false when they come from the configuration file.
	 */
	public TestCaseXMLContentParser(Repository repository, boolean loadRepository) {
		this.repository = repository;
		this.loadRepository = loadRepository;
	}

	@Override
	public boolean parse(Element root) {
		if (loadRepository) {
			Element repositoryNode = XMLTools.getElement(root, "repository"); //$NON-NLS-1$
			if (repositoryNode != null) {
				repository.setName(getAttributeValue(repositoryNode, "name")); //$NON-NLS-1$
				repository.setDescription(getAttributeValue(repositoryNode, "description")); //$NON-NLS-1$
				repository.setAspName(getAttributeValue(repositoryNode, "aspname")); //$NON-NLS-1$
			}
		}
		Element testCaseNode = XMLTools.getElement(root, "testcase"); //$NON-NLS-1$
		if (testCaseNode == null) {
			// Without a testcase element the repository's current test case is left as it was;
			// false tells the caller the file held no test case.
			return false;
		}
		IUnitTestCase testCase = new IUnitTestCase(repository);
		// A missing id gives -1, the identifier a new test case also starts with.
		testCase.setIdentifier(getIntAttributeValue(testCaseNode, "id")); //$NON-NLS-1$
		testCase.setName(getAttributeValue(testCaseNode, "name")); //$NON-NLS-1$
		testCase.setDescription(getAttributeValue(testCaseNode, "description")); //$NON-NLS-1$
		testCase.setObjectName(getAttributeValue(testCaseNode, "objectname")); //$NON-NLS-1$
		testCase.setObjectLibrary(getAttributeValue(testCaseNode, "objectlibrary")); //$NON-NLS-1$
		testCase.setObjectType(getAttributeValue(testCaseNode, "objecttype")); //$NON-NLS-1$

		// A missing procedurenumber gives -1 as the procedure number, while a missing
		// procedurename gives "".
		testCase.setParentProcedure(getIntAttributeValue(testCaseNode, "procedurenumber"), //$NON-NLS-1$
				getAttributeValue(testCaseNode, "procedurename")); //$NON-NLS-1$

		Element variableValuesNode = XMLTools.getElement(testCaseNode, "variableValues"); //$NON-NLS-1$
		// Without this element the variables keep their empty default; the JSON text is stored
		// untrimmed.
		if (variableValuesNode != null) {
			testCase.getVariables().setVariableJson(variableValuesNode.getTextContent());
		}
		// Set last, so the repository only receives the test case once it is fully built.
		repository.setTestCase(testCase);
		return true;
	}

	/**
	 * A missing attribute gives "", values are trimmed.
	 */
	private String getAttributeValue(Element e, String name) {
		return e.getAttribute(name).trim();
	}

	/**
	 * A missing or empty attribute gives -1.
	 */
	private int getIntAttributeValue(Element e, String name) {
		String value = getAttributeValue(e, name);
		// Example: " 12 " trims to 12, "" gives -1, and "x" throws NumberFormatException out of
		// parse.
		return value.isEmpty() ? -1 : Integer.parseInt(value);
	}
}
