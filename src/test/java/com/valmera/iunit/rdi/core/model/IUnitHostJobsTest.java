package com.valmera.iunit.rdi.core.model;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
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
		Repository repository = new Repository("REPO1", "Main", "*SYSBAS");
		IUnitObject module = new IUnitObject(repository, 1, "CALC", "", "RPGLE", "*MODULE");
		IUnitFileDependency dependency = new IUnitFileDependency(new IUnitTestCase(repository));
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
			// IU6: a transfer answers false, logs what stopped it and leaves the local file as it was
			Files.writeString(dir.resolve("T1.xml"), "<kept/>");
			assertFalse(FTPUtils.downloadFile("/home/ArcadiUnit/REPO1/T1.xml", dir.resolve("T1.xml").toString()));
			assertEquals(1, logged.size());
			assertEquals("<kept/>", Files.readString(dir.resolve("T1.xml")));
			logged.clear();

			// IU7: one call per way the connector reaches the server answers false or a failed
			// result, with a message
			repository.updateLibraryList();
			assertAll(
				() -> assertFalse(repository.create()),
				() -> assertFalse(repository.read()),
				() -> assertFalse(repository.initialize().succeeded()),
				() -> assertFalse(new Repositories().populate()),
				() -> assertFalse(module.loadProceduresFromObject().succeeded()),
				() -> assertFalse(dependency.mockFile("")),
				() -> assertFalse(new ExternalRepository().loadExternalEntry().succeeded()),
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
		repository.getObjectLibraries().add(new RepositoryLibrary(5, "O", "LIB1"));
		repository.getObjectLibraries().add(new RepositoryLibrary(9, "O", "LIB2"));
		repository.getSourceLibraries().add(new RepositoryLibrary(3, "S", "SRC1"));
		repository.getExecutionLibraries().add(new RepositoryLibrary(1, "L", "EXE1"));
		IUnitObject program = new IUnitObject(repository, 1, "CALC", "", "RPGLE", "*PGM");
		IUnitFileDependency dependency = new IUnitFileDependency(new IUnitTestCase(repository));
		dependency.setFileName("LF1");
		dependency.setLogicalFile(true);
		dependency.setPhysicalFileName("PF1");

		// All libraries, numbered again within each kind.
		StringBuilder libraries = new StringBuilder();
		RepositoryLibraries all = repository.getAllLibraries();
		for (int i = 0; i < all.count(); i++)
			libraries.append(all.get(i).getLibraryType()).append(all.get(i).getOrder()).append(all.get(i).getLibraryName()).append(' ');
		assertEquals("O1LIB1 O2LIB2 S1SRC1 L1EXE1 ", libraries.toString());
		// An unset job-log location defaults to the repository's folder.
		assertEquals("/home/ArcadiUnit/REPO1/JobLogs/", repository.getIfsLocation());
		// A program has the single procedure *MAIN, known without the server.
		assertTrue(program.loadProceduresFromObject().succeeded());
		assertEquals(List.of(1, 0, "*MAIN"), List.of(program.getProcedures().count(), ((IUnitProcedure) program.getProcedures().items(0)).getIdentifier(),
			((IUnitProcedure) program.getProcedures().items(0)).getName()));
		// Removing a logical file's mock sends its physical file at 30-39, where mockFile reads it back.
		dependency.deleteMocking();
		assertEquals("LF1                 D         PF1       ", repository.getDescription());
	}
}
