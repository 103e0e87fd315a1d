/*
 * Calls CCReportLogger with no IBM i server, then drives its private logResultFiles directly on a
 * result file written to the temp directory. System.out, System.err and a MessageManager listener
 * capture everything it prints and reports. All three are JVM-wide, so they are restored in
 * finally. The expected text is compared only after that restore, so a failing assertion never
 * leaves the streams redirected.
 */
package com.valmera.iunit.rdi.core.codecoverage.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job CC2: with no IBM i server the download of the report fails cleanly (a message, a logged
 * exception, nothing thrown); the local part, which only runs past a download, prints one line per
 * file and per flow point (or only the tested object's) of a result file on disk.
 */
class CCReportLoggerTest {

	@TempDir
	Path dir;

	@Test
	void reportOfTestRunIsLogged() throws Exception {
		Path result = Files.writeString(dir.resolve("T1.xml"), "<ccresult version=\"1\" name=\"T1\">"
			+ "<testcase id=\"1\" name=\"T1\" level=\"LINE\"/>"
			+ "<file name=\"CALC.rpgle\" language=\"3\" lines=\"3-5,9-10\" hits=\"4,9\">"
			+ "<flowpoint name=\"CALC\" first=\"3\" last=\"12\"/><flowpoint name=\"ADD\" first=\"9\" last=\"12\"/></file></ccresult>");
		// The cc_reports folder does not exist yet; the final assertion shows that the folder and
		// the report are created.
		String sonar = dir.resolve("cc_reports").resolve("T1_sonar.xml").toString();
		String ifsPath = "/home/ArcadiUnit/REPO1/CodeCoverage/T1.xml";
		List<Message> logged = new ArrayList<>();
		// Both newMessageAdded overloads record the message, so logged counts reports both with
		// and without an exception.
		IMessagesListener listener = new IMessagesListener() {
			public void newMessageAdded(Message message) { logged.add(message); }
			public void newMessageAdded(Message message, Throwable throwable) { logged.add(message); }
			public void messageDeleted(Message message) { }
			public void messageChanged(Message message) { }
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		MessageManager.addListener(listener);
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try {
			// Each public entry point tries the download, fails without a server and reports one
			// message, which makes two in all.
			CCReportLogger.logCodeCoverageReport(ifsPath, "ADD", sonar);
			CCReportLogger.logCodeCoverageReport(List.of(ifsPath));
			assertEquals(2, logged.size());

			// The report as downloaded: the suite logger of no report logs nothing by itself.
			CCReportLogger logger = new CCReportLogger(List.of());
			// Reached by reflection because the method is private; it takes the local result file
			// paths and the sonar report path.
			Method logResultFiles = CCReportLogger.class.getDeclaredMethod("logResultFiles", String[].class, String.class);
			logResultFiles.setAccessible(true);
			// First pass with objectName unset: the file line and every flow point are printed.
			logResultFiles.invoke(logger, new String[] { result.toString() }, sonar);
			Field objectName = CCReportLogger.class.getDeclaredField("objectName");
			objectName.setAccessible(true);
			// With objectName set to ADD, the second pass prints the file line and only that flow
			// point.
			objectName.set(logger, "ADD");
			logResultFiles.invoke(logger, new String[] { result.toString() }, sonar);
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
			MessageManager.removeListener(listener);
		}

		// The two passes are separated by a blank line; the first lists CALC and ADD, the second
		// only ADD.
		assertEquals(String.join("\n", "Code coverage of the test case:",
			"CALC.rpgle: 5 lines, 2 covered, 3 not covered, coverage 40%",
			"CALC: 5 lines, 2 covered, 3 not covered, coverage 40%",
			"ADD: 2 lines, 1 covered, 1 not covered, coverage 50%",
			"",
			"CALC.rpgle: 5 lines, 2 covered, 3 not covered, coverage 40%",
			"ADD: 2 lines, 1 covered, 1 not covered, coverage 50%", ""), out.toString());
		// One error line from each of the two failed download calls.
		assertEquals(String.join("\n", "The code coverage report was not created.",
			"Some code coverage reports could not be extracted from the IFS.", ""), err.toString());
		assertTrue(Files.exists(Path.of(sonar)));
	}
}
