/*
 * Builds coverage results in memory with the code coverage importer classes, exports them to a
 * result file with CCResultExporter, and parses that file back with CCResultParser. The checks
 * cover the suite attributes, line counts and whole-number percentages for each file and flow
 * point, and the sonar coverage report written to a cc_reports folder. Two further tests cover a
 * file with no executable lines and an XML file that is not a result file at all.
 */
package com.valmera.iunit.rdi.core.codecoverage.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CCResultParserTest {

	@TempDir
	Path dir;

	@Test
	void parsesExportedResultAndWritesSonarReport() throws Exception {
		CCImportResult result = new CCImportResult("SUITE");
		ICCImportTestcase testcase = result.createTestcase("T1", "hw");
		testcase.setLevel(ICCConstants.COVERAGE_LEVEL.LINE);
		// The testcase's engine key and its LINE level come back from the parser as its engine and
		// type.
		testcase.setEngineKey("KEY1");

		CCImportFile calc = new CCImportFile("CALC.rpgle", result);
		calc.setQualifiedName("QRPGLESRC/CALC.rpgle");
		calc.setLanguage(ICCConstants.LANGUAGE_RPG);
		// Five executable lines, of which 2, 3 and 7 are hit by this testcase: 3 of 5 are covered,
		// so coverage is 60.
		calc.addLines(new Integer[] { 2, 3, 4, 7, 8 });
		calc.addHitLines(testcase.getID(), new Integer[] { 2, 3, 7 });
		CCImportFlowPoint main = new CCImportFlowPoint("CALC", calc, 1, result);
		main.setLastLine(9);
		calc.addChild(main);
		CCImportFlowPoint add = new CCImportFlowPoint("ADD", main, 6, result);
		add.setLastLine(9);
		main.addChild(add);
		result.addChild(calc);

		// UTIL has lines but no hits, so 0 of 2 gives 0; with no qualified name set, the report
		// uses its plain name.
		CCImportFile util = new CCImportFile("UTIL.cblle", result);
		util.setLanguage(ICCConstants.LANGUAGE_COBOL);
		util.addLines(new Integer[] { 10, 11 });
		CCImportFlowPoint program = new CCImportFlowPoint("UTIL", util, 1, result);
		program.setLastLine(20);
		util.addChild(program);
		result.addChild(util);

		String resultPath = dir.resolve("T1.xml").toString();
		// The export must succeed, since the parser reads nothing but this file.
		assertTrue(new CCResultExporter().exportResult(result, null, resultPath, false).isSuccessful());
		Path sonar = dir.resolve("cc_reports").resolve("T1_sonar.xml");

		CCResultParser parser = CCResultParser.parseResultFile(new String[] { resultPath }, sonar.toString());

		assertEquals("SUITE", parser.getName());
		assertEquals(1, parser.getId());
		assertEquals("KEY1", parser.getEngine());
		assertEquals("LINE", parser.getType());
		List<ResultFile> files = parser.getResultFiles();
		assertEquals(2, files.size());
		// Files come back in the order they were added to the result.
		ResultFile calcFile = files.get(0);
		assertEquals("CALC.rpgle", calcFile.getName());
		assertEquals("RPG", calcFile.getLanguage());
		assertEquals(List.of(5, 3, 2, 60), List.of(calcFile.getTotal(), calcFile.getCovered(), calcFile.getUncovered(), calcFile.getCoverage()));
		assertEquals(2, calcFile.getFlowPoints().size());
		FlowPoint addFlowPoint = calcFile.getFlowPointByName("ADD");
		assertEquals(List.of(2, 1, 50), List.of(addFlowPoint.getTotal(), addFlowPoint.getCovered(), addFlowPoint.getCoverage()));
		assertEquals(List.of(7), List.of(addFlowPoint.getHitLines()));
		ResultFile utilFile = files.get(1);
		assertEquals(List.of(2, 0, 0), List.of(utilFile.getTotal(), utilFile.getCovered(), utilFile.getCoverage()));

		// Each file lists its executable lines in ascending order, marked covered when they are
		// hit lines; the path is the qualified name when one is set and the file name otherwise.
		assertEquals(List.of(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<coverage version=\"1\">",
			"  <file path=\"QRPGLESRC/CALC.rpgle\">",
			"    <lineToCover lineNumber=\"2\" covered=\"true\"/>",
			"    <lineToCover lineNumber=\"3\" covered=\"true\"/>",
			"    <lineToCover lineNumber=\"4\" covered=\"false\"/>",
			"    <lineToCover lineNumber=\"7\" covered=\"true\"/>",
			"    <lineToCover lineNumber=\"8\" covered=\"false\"/>",
			"  </file>",
			"  <file path=\"UTIL.cblle\">",
			"    <lineToCover lineNumber=\"10\" covered=\"false\"/>",
			"    <lineToCover lineNumber=\"11\" covered=\"false\"/>",
			"  </file>",
			"</coverage>"), Files.readAllLines(sonar));
	}

	@Test
	void aFileWithoutExecutableLinesHasNoCoverage() throws Exception {
		CCImportResult result = new CCImportResult("SUITE");
		result.createTestcase("T1", "hw").setLevel(ICCConstants.COVERAGE_LEVEL.LINE);
		CCImportFile copybook = new CCImportFile("DEFS.rpgleinc", result);
		copybook.setLanguage(ICCConstants.LANGUAGE_RPG);
		CCImportFlowPoint program = new CCImportFlowPoint("DEFS", copybook, 1, result);
		program.setLastLine(5);
		copybook.addChild(program);
		result.addChild(copybook);
		String resultPath = dir.resolve("T1.xml").toString();
		assertTrue(new CCResultExporter().exportResult(result, null, resultPath, false).isSuccessful());

		ResultFile file = CCResultParser.parseResultFile(new String[] { resultPath }, "").getResultFiles().get(0);

		assertEquals(List.of(0, 0), List.of(file.getTotal(), file.getCoverage()));
		assertEquals(List.of(0, 0), List.of(file.getFlowPointByName("DEFS").getTotal(), file.getFlowPointByName("DEFS").getCoverage()));
	}

	@Test
	void unreadableResultGivesNoFiles() throws Exception {
		// Well-formed XML in the report's own format, not a result file.
		Path notAResult = Files.writeString(dir.resolve("report.xml"), "<coverage version=\"1\"/>");

		CCResultParser parser = CCResultParser.parseResultFile(new String[] { notAResult.toString() }, "");

		// A parser object is still returned, but its files and name are null and not empty values.
		assertNull(parser.getResultFiles());
		assertNull(parser.getName());
	}
}
