package com.valmera.iunit.rdi.core.model;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.iunit.rdi.core.extensions.model.IIUnitExtVersion;
import com.valmera.iunit.rdi.core.junit.project.model.ExternalRepository;
import com.valmera.iunit.rdi.core.utils.FTPUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs IU6 (IFS transfer), IU7 (repository administration) and IU8 (RDi connections) with no IBM
 * i server and no RDi host, then the local rules of the repository model they rest on.
 */
class IUnitHostJobsTest {

	@TempDir
	Path dir;

	@Test
	void withoutServerTransfersAndAdministrationFailCleanly() throws Exception {
		String ifsPath = "/home/ArcadiUnit/REPO1/T1.xml";
		Path local = Files.writeString(dir.resolve("T1.xml"), "<testcase/>");
		Repository repository = new Repository("REPO1", "Main", "*SYSBAS");
		repository.setScmIdentifier("1");
		repository.setLinkedApplicationName("APP");
		repository.setLinkedEnvironment("DEV");
		repository.getObjectLibraries().add(new RepositoryLibrary(1, "O", "LIB1"));
		IUnitObject module = new IUnitObject(repository, 1, "CALC", "", "RPGLE", "*MODULE");
		module.setSourceLibrary("SRC");
		module.setSourceFile("QRPGLESRC");
		module.setSourceMbrName("CALC");
		IUnitTestCase testCase = new IUnitTestCase(repository);
		IUnitFileDependency dependency = new IUnitFileDependency(testCase);
		dependency.setFileName("FILE1");
		ExternalRepository external = new ExternalRepository();
		List<Throwable> logged = new ArrayList<>();
		List<Message> messages = new ArrayList<>();
		IMessagesListener listener = new IMessagesListener() {
			public void newMessageAdded(Message message) { messages.add(message); }
			public void newMessageAdded(Message message, Throwable throwable) { logged.add(throwable); }
			public void messageDeleted(Message message) { }
			public void messageChanged(Message message) { }
		};
		MessageManager.addListener(listener);
		try {
			// IU6: every transfer answers false and logs what stopped it
			assertAll(
				() -> assertFalse(FTPUtils.downloadNonTextFile(ifsPath, dir.resolve("a.xml").toString())),
				() -> assertFalse(FTPUtils.downloadFile(ifsPath, dir.resolve("b.xml").toString())),
				() -> assertFalse(FTPUtils.uploadFile(local.toString(), ifsPath)),
				() -> assertFalse(FTPUtils.downloadFileUsingOvrdbfCommand(module, dir.resolve("c.txt").toString())),
				() -> assertEquals(4, logged.size()));
			logged.clear();

			// IU7: every administration call answers false, -1, null or a failed result, with a message
			repository.loadTestCases();
			repository.loadTestSuites();
			repository.loadFilteredObjects(null);
			repository.loadFilteredSourceMembers(null);
			repository.saveExtObjLibraries();
			repository.updateLibraryList();
			external.loadLibraries();
			external.deleteOverride();
			assertAll(
				() -> assertFalse(repository.create()),
				() -> assertFalse(repository.read()),
				() -> assertFalse(repository.readAll()),
				() -> assertFalse(repository.update()),
				() -> assertFalse(repository.updateAutoProcess()),
				() -> assertFalse(repository.link()),
				() -> assertFalse(repository.updateIFSLocation()),
				() -> assertFalse(repository.saveLibraries()),
				() -> assertFalse(repository.findByName()),
				() -> assertFalse(repository.initialize().succeeded()),
				() -> assertFalse(repository.delete().succeeded()),
				() -> assertFalse(Repository.existsName("REPO1")),
				() -> assertNull(Repository.findByName("REPO1")),
				() -> assertNull(repository.getTestCasesList()),
				() -> assertFalse(repository.isVersionClosed()),
				() -> assertFalse(repository.loadRootRepository(true)),
				() -> assertFalse(repository.loadVersionRepositories()),
				() -> assertFalse(new Repositories().populate()),
				() -> assertEquals(0, repository.getTestCases().count() + repository.getTestSuites().count() + repository.getObjects().count()),
				() -> assertFalse(module.loadProceduresFromObject().succeeded()),
				() -> assertFalse(module.loadProceduresFromRepository(null).succeeded()),
				() -> assertFalse(testCase.readAll()),
				() -> assertFalse(testCase.execute("E")),
				() -> assertFalse(dependency.mockFile("")),
				() -> assertFalse(dependency.fetchFields()),
				() -> assertFalse(external.validateASPName()),
				() -> assertFalse(external.loadExternalEntry().succeeded()),
				() -> assertNull(external.getLibraryList()),
				() -> assertFalse(messages.isEmpty()),
				() -> assertEquals("[]", logged.toString()));
		} finally {
			MessageManager.removeListener(listener);
		}
	}

	@Test
	void noConnectionOutsideRdi() {
		assertEquals(0, new IBMiConnections().getObjectArray().length);
	}

	@Test
	void repositoryModelRules() {
		Repository repository = new Repository("REPO1 ", "Main", "*SYSBAS");
		repository.setLinkedApplicationName("APP");
		repository.setLinkedEnvironment("DEV");
		repository.setLinkedVersion("V02");
		repository.setRefVersion("V01");
		repository.setIncrementalNode(true);
		repository.getObjectLibraries().add(new RepositoryLibrary(5, "O", "LIB1"));
		repository.getObjectLibraries().add(new RepositoryLibrary(9, "O", "LIB2"));
		repository.getSourceLibraries().add(new RepositoryLibrary(3, "S", "SRC1"));
		repository.getExecutionLibraries().add(new RepositoryLibrary(1, "L", "EXE1"));
		IUnitObject program = new IUnitObject(repository, 1, "CALC", "", "RPGLE", "*PGM");
		IUnitFileDependency dependency = new IUnitFileDependency(new IUnitTestCase(repository));
		dependency.setFileName("LF1");
		dependency.setLogicalFile(true);
		dependency.setPhysicalFileName("PF1");

		// The version adapter reads through to the repository.
		IIUnitExtVersion version = repository.getExtVersion();
		assertEquals(List.of("V02", "V01", "DEV", "APP", true), List.of(version.getNumber(), version.getRefVersion(),
			version.getEnvironment(), version.getApplication().getName(), version.isIncrementalNode()));
		// All libraries, numbered again within each kind.
		StringBuilder libraries = new StringBuilder();
		RepositoryLibraries all = repository.getAllLibraries();
		for (int i = 0; i < all.count(); i++)
			libraries.append(all.get(i).getLibraryType()).append(all.get(i).getOrder()).append(all.get(i).getLibraryName()).append(' ');
		assertEquals("O1LIB1 O2LIB2 S1SRC1 L1EXE1 ", libraries.toString());
		// Unset IFS locations default to the repository's folders.
		assertEquals("/home/ArcadiUnit/REPO1/JobLogs/", repository.getIfsLocation());
		assertFalse(repository.isLocationExist());
		assertEquals("/home/ArcadiUnit/REPO1/CodeCoverage/", repository.getCodeCovIFSPath());
		// A program has the single procedure *MAIN, known without the server.
		assertTrue(program.loadProceduresFromObject().succeeded());
		assertEquals(List.of(1, 0, "*MAIN"), List.of(program.getProcedures().count(), program.getProcedures().get(0).getIdentifier(),
			program.getProcedures().get(0).getName()));
		// Removing a logical file's mock sends its physical file at 30-39, where mockFile reads it back.
		dependency.deleteMocking();
		assertEquals("LF1                 D         PF1       ", repository.getDescription());
	}
}
