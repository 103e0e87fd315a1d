package iunit.utilities.xml.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to provide the code coverage content of a test suite file.
 * 
 */
public class TestSuiteCodeCovContentProvider implements IXMLContentProvider {

	private String testSuiteName;
	private List<String> codeCovPathList;

	public TestSuiteCodeCovContentProvider(String testSuiteName, List<String> codeCovPathList) {
		this.testSuiteName = testSuiteName;
		this.codeCovPathList = codeCovPathList;
	}

	@Override
	public String getRootName() {
		return "testsuite";
	}

	@Override
	public String getEncoding() {
		return "ISO8859-1";
	}

	@Override
	public void provide(Document document, Element root) {
		//Set testSuite name attribute
		root.setAttribute("name", this.testSuiteName);

		// Nodes are numbered from 0 by list position. A null or empty path still gets an empty
		// actualValue_i node, so the numbering stays aligned with the list.
		for (int i=0; i < this.codeCovPathList.size(); i++) {

			// This will create a new testcase instance node
			Element actualValueNode = XMLTools.addElement(root, "actualValue_" + i);

			// Add codeCovReportPath element in actualValue_n node
			String codeCovReportPath = this.codeCovPathList.get(i);
			if (codeCovReportPath != null && !"".equals(codeCovReportPath)) {
				Element codeCovNode = XMLTools.addElement(actualValueNode, "codeCovReportPath");
				codeCovNode.setTextContent(codeCovReportPath);
			}
		}
	}

}
