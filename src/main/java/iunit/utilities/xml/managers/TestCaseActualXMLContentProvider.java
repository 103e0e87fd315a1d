/*
 * Writes actual test results into a "testcase" XML document encoded as ISO8859-1. provide adds an
 * optional variableValue element holding the variable JSON. For each map entry it then adds an
 * actualValue_<key> node containing the actual string as CDATA, a keys element and an optional
 * codeCovReportPath. Keys are looked up through RepositoryConnector for every parsed JSON value
 * beginning with DB_Record_Key_.
 */
package iunit.utilities.xml.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;
import com.valmera.iunit.rdi.core.utils.MappingTestCaseValues;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class to provide content of TestCaseActual File.
 * 
 */
public class TestCaseActualXMLContentProvider implements IXMLContentProvider {

	/**
	 * The map key becomes the node-name suffix. Index 0 of each list holds the actual string and
	 * index 1 the coverage report path, which may be null or empty.
	 */
	private Map<Integer, List<String>> actualValueMap;
	private String variableJson;
	private IUnitTestCase testCase;

	public TestCaseActualXMLContentProvider(Map<Integer, List<String>> actualValueMap, String variableJson,
			IUnitTestCase testCase) {
		this.actualValueMap = actualValueMap;
		this.variableJson = variableJson;
		this.testCase = testCase;
	}

	@Override
	public String getRootName() {
		return "testcase";
	}

	@Override
	public String getEncoding() {
		return "ISO8859-1";
	}

	@Override
	public void provide(Document document, Element root) {

		if (this.variableJson != null) {
			Element actualVariableNode = XMLTools.addElement(root, "variableValue");
			actualVariableNode.setTextContent(this.variableJson);
		}
		for (Map.Entry<Integer, List<String>> entry : actualValueMap.entrySet()) {
			List<String> valueList = entry.getValue();
			// A list with fewer than two items throws IndexOutOfBoundsException here.
			String actualString = valueList.get(0);
			String codeCovReportPath = valueList.get(1);

			// This will create a new testcase instance node
			Element actualValueNode = XMLTools.addElement(root, "actualValue_" + entry.getKey());

			// Create a new actual Value Element
			Element valueNode = XMLTools.addElement(actualValueNode, "actualValue");
			// A leading CDATA child is removed first, so the value node ends with the new CDATA
			// section holding the actual string.
			if (valueNode.getFirstChild() != null) {
				if (valueNode.getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE) {
					valueNode.removeChild(valueNode.getFirstChild());
				}
			}


			valueNode.appendChild(document.createCDATASection(actualString));

			Element dbValueNode = XMLTools.addElement(actualValueNode, "keys");

			// Extract the DB record keys from the actual value
			List<MappingTestCaseValues> values = IUnitJSONParser.readJSON(actualString, false);
			if(values!=null) {
				for (int i = 0; i < values.size(); i++) {
					// The prefix "DB_Record_Key_" is 14 characters, so substring(14) is the record
					// id. For example, "DB_Record_Key_7" gives id 7 for getKeyValue and the id
					// attribute; a non-numeric suffix throws NumberFormatException.
					if (values.get(i).getValue().startsWith("DB_Record_Key_")) {
						String data = values.get(i).getValue();

						// The connection part
						RepositoryConnector connector = RepositoryConnector.getInstance();

						String keyValue;
						keyValue = connector.getKeyValue(this.testCase,
								Integer.parseInt(values.get(i).getValue().substring(14)));

						Element keyValueNode = XMLTools.addElement(dbValueNode, "key");
						keyValueNode.setAttribute("id", String.valueOf(values.get(i).getValue().substring(14)));
						keyValueNode.setTextContent(keyValue);
					}
				}
			}

			// Add codeCovReportPath element in actualValue_n node
			if (codeCovReportPath != null && !"".equals(codeCovReportPath)) {
				Element codeCovNode = XMLTools.addElement(actualValueNode, "codeCovReportPath");
				codeCovNode.setTextContent(codeCovReportPath);
			}
		}
	}

}
