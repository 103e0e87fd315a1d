/*
 * Checks XMLUtils reading into the Repository model in two cases. The first reads the repository
 * label and libraries from config/database_config.xml under the working directory. That test
 * creates the config folder itself, deletes it afterwards, and is skipped when a config folder
 * already exists, so an existing one is never removed. The second reads a test case file together
 * with the mock file found by swapping testcases for mockTestCases in its path.
 */
package iunit.utilities.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.Repository;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job IU3: repository libraries from the config file, and a test case read into the model.
 */
public class XMLUtilsTest {

	@TempDir
	Path tmp;

	@Test
	public void readsTheRepositoryLibrariesOfTheWorkingDirectoryConfig() throws Exception {
		// getLibrariesFromXML reads config/database_config.xml of the working directory.
		File configDir = new File("config").getAbsoluteFile();
		// assumeFalse skips the test instead of failing it.
		assumeFalse(configDir.exists(), "a real config folder is present");
		try {
			Files.createDirectory(configDir.toPath());
			// Two object libraries with orders 1 and 2, plus one source and one execution library,
			// all under the single repository.
			Files.write(new File(configDir, "database_config.xml").toPath(), ("<configuration>"
				+ "<repository name=\"REPO1\" description=\"Main\" aspname=\"IASP1\" application=\"APP\" environment=\"ENV\" version=\"V1\">"
				+ "<libraries><objectlibraries><objectlibrary order=\"1\" name=\"OLIB1\"/><objectlibrary order=\"2\" name=\"OLIB2\"/></objectlibraries>"
				+ "<sourcelibraries><sourcelibrary order=\"1\" name=\"SLIB\"/></sourcelibraries>"
				+ "<executionlibraries><executionlibrary order=\"1\" name=\"XLIB\"/></executionlibraries></libraries>"
				+ "</repository></configuration>").getBytes(StandardCharsets.UTF_8));

			Repository repository = new Repository();
			XMLUtils.getLibrariesFromXML(repository);
			// The label is the name followed by the description in parentheses.
			assertEquals("REPO1 (Main)", repository.getLabel());
			assertEquals(2, repository.getObjectLibraries().count());
			assertEquals("OLIB2", repository.getObjectLibraries().get(1).getLibraryName());
			assertEquals("SLIB", repository.getSourceLibraries().get(0).getLibraryName());
			assertEquals("XLIB", repository.getExecutionLibraries().get(0).getLibraryName());
		} finally {
			// The file is deleted before the folder because deleteIfExists fails on a directory
			// that is not empty.
			Files.deleteIfExists(new File(configDir, "database_config.xml").toPath());
			Files.deleteIfExists(configDir.toPath());
		}
	}

	@Test
	public void readsATestCaseWithItsMockedFiles() throws Exception {
		// testcases/pkg/Calc.xml is paired with mockTestCases/pkg/Calc.xml below: the same
		// relative path under a sibling folder.
		Path testCaseFile = Files.createDirectories(tmp.resolve("testcases/pkg")).resolve("Calc.xml");
		Files.write(testCaseFile, ("<testcases><testcase id=\"7\" name=\"ADD_TWO\" objectname=\"CALC\""
			+ " objectlibrary=\"MYLIB\" objecttype=\"*SRVPGM\" procedurenumber=\"2\" procedurename=\"ADD\">"
			+ "<variableValues>{\"v\":\"1\"}</variableValues></testcase></testcases>").getBytes(StandardCharsets.UTF_8));
		Path mockFile = Files.createDirectories(tmp.resolve("mockTestCases/pkg")).resolve("Calc.xml");
		// logical="true" sets isLogicalFile, physicalfile gives the physical file name, and the
		// text of the query element becomes the mocked query.
		Files.write(mockFile, ("<mocks><file name=\"CUSTL1\" type=\"LF\" library=\"*LIBL\" physicalfile=\"CUSTP\""
			+ " logical=\"true\" mocked=\"true\"><query>SELECT * FROM CUSTMOCK</query></file></mocks>")
			.getBytes(StandardCharsets.UTF_8));

		Repository repository = new Repository();
		// Fills the repository's test case from the file and also loads the matching mock file.
		XMLUtils.getTestCaseModelFromXML(testCaseFile.toString(), repository);

		IUnitTestCase testCase = repository.getTestCase();
		assertEquals("ADD_TWO", testCase.getName());
		// The procedurename and objectlibrary attributes become the parent procedure and that
		// procedure's parent object.
		assertEquals("ADD", testCase.getParentProcedure().getName());
		assertEquals("MYLIB", testCase.getParentProcedure().getParentObject().getObjectLibrary());
		assertEquals("", testCase.getVariables().getVariableJson(), "variables are bypassed");
		assertEquals(1, testCase.getFileDependencies().count());
		assertEquals("CUSTP", testCase.getFileDependencies().get(0).getPhysicalFileName());
		assertTrue(testCase.getFileDependencies().get(0).isLogicalFile());
		assertEquals("SELECT * FROM CUSTMOCK", testCase.getFileDependencies().get(0).getMockedQuery());
	}
}
