/*
 * Checks that sonarQubeXMLMerger joins the coverage reports of one source file, found in the
 * report folder, into a single report, keeping a line as covered when any report covers it. The
 * test writes two reports into a temporary cc_reports folder and points the static ccReportPath at
 * it for the length of the call. It restores the field afterwards, since every user of the class
 * shares it. It then checks that only the merged file is left, and checks its name, its lines and
 * the sonar-project.properties entry naming it.
 */
package iunit.utilities.xml.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SonarQubeCodeCoverageXMLMergerTest {

	@TempDir
	Path dir;

	@Test
	void mergesReportsOfOneSourceInsideCcReports() throws Exception {
		Path reports = Files.createDirectories(dir.resolve("cc_reports"));
		Files.writeString(reports.resolve("T1.xml"), "<coverage version=\"1\"><file path=\"src/CALC.rpgle\">"
			+ "<lineToCover lineNumber=\"2\" covered=\"true\"/><lineToCover lineNumber=\"3\" covered=\"false\"/>"
			+ "<lineToCover lineNumber=\"4\" covered=\"false\"/></file></coverage>");
		Files.writeString(reports.resolve("T2.xml"), "<coverage version=\"1\"><file path=\"src/CALC.rpgle\">"
			+ "<lineToCover lineNumber=\"2\" covered=\"false\"/><lineToCover lineNumber=\"3\" covered=\"true\"/>"
			+ "<lineToCover lineNumber=\"4\" covered=\"false\"/></file></coverage>");
		// The merger reads the static ccReportPath instead of taking an argument, so the field is
		// saved here and put back in finally, even when the merge throws.
		String previousPath = SonarQubeCodeCoverageXMLMerger.ccReportPath;
		SonarQubeCodeCoverageXMLMerger.ccReportPath = reports.toString();
		try {
			SonarQubeCodeCoverageXMLMerger.sonarQubeXMLMerger();
		} finally {
			SonarQubeCodeCoverageXMLMerger.ccReportPath = previousPath;
		}

		// dir must still hold only the cc_reports folder: the merge writes nothing next to it.
		assertEquals(List.of(reports.toFile()), List.of(dir.toFile().listFiles()));
		File[] xmlFiles = reports.toFile().listFiles((folder, name) -> name.endsWith(".xml"));
		// Exactly one XML file left means T1 and T2 are no longer in the folder and only the
		// merged report is.
		assertEquals(1, xmlFiles.length);
		File merged = xmlFiles[0];
		// The name is ccsonar_, eight digits, an underscore, nine digits and .xml; the digits are
		// not pinned, and the actual name serves as the failure message.
		assertTrue(merged.getName().matches("ccsonar_\\d{8}_\\d{9}\\.xml"), merged.getName());
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(merged);
		Element file = (Element) document.getElementsByTagName("file").item(0);
		assertEquals("src/CALC.rpgle", file.getAttribute("path"));
		// Map equality ignores the map type, so comparing this TreeMap with Map.of works; the
		// sorted keys only make a failure message easier to read.
		Map<String, String> coveredLines = new TreeMap<String, String>();
		NodeList lines = file.getElementsByTagName("lineToCover");
		for (int i = 0; i < lines.getLength(); i++) {
			Element line = (Element) lines.item(i);
			coveredLines.put(line.getAttribute("lineNumber"), line.getAttribute("covered"));
		}
		assertEquals(Map.of("2", "true", "3", "true", "4", "false"), coveredLines);
		// The properties file is looked for in the report folder, and the entry must name the
		// merged file by its absolute path, character for character.
		assertTrue(Files.readAllLines(reports.resolve("sonar-project.properties"))
			.contains("sonar.coverageReportPaths=" + merged.getAbsolutePath()));
	}
}
