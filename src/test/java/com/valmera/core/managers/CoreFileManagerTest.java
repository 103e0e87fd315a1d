/*
 * Works on local paths in a temporary directory. The first test copies a file into folders that do
 * not exist yet and checks the copy's content, its modification time, the comparison, the listing
 * and the removal. The second test checks that copying a missing source returns false, reports
 * exactly one message and leaves the existing target unchanged.
 */
package com.valmera.core.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.messages.ToArrayMessageListener;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job F8: local files through CoreFileManager (names outside \\&lt;netserver&gt;\ are local).
 */
class CoreFileManagerTest {

	@TempDir
	Path tmp;

	@Test
	void copiesListsAndRemovesLocalFiles() throws Exception {
		Path source = tmp.resolve("src/sub/a.txt");
		Files.createDirectories(source.getParent());
		Files.writeString(source, "A");
		Files.setLastModifiedTime(source, FileTime.fromMillis(1_700_000_123_456L));
		// The target's parent folders are not created here, so copyFile has to create them.
		String target = tmp.resolve("dest/deeper/a.txt").toString();

		assertTrue(CoreFileManager.copyFile(source.toString(), target));
		assertEquals("A", Files.readString(Path.of(target)));
		// The source time ends in 123_456 milliseconds and the copy reports 123_000, so the time
		// comes back truncated to whole seconds.
		assertEquals(1_700_000_123_000L, CoreFileManager.fileLastModified(target));
		// Zero means the two files compare equal.
		assertEquals(0, CoreFileManager.fileCompare(source.toString(), target));
		// The listing descends into sub folders and returns only the file, not the sub folder.
		assertEquals(List.of(source.toString()), CoreFileManager.getAllFiles(tmp.resolve("src").toString()));
		assertTrue(CoreFileManager.removeDirectory(tmp.resolve("src").toString()));
		assertFalse(CoreFileManager.fileExists(tmp.resolve("src").toString()));
	}

	@Test
	void missingSourceLeavesTheTargetAndIsReported() throws Exception {
		Path target = tmp.resolve("kept.txt");
		Files.writeString(target, "old");
		ToArrayMessageListener listener = new ToArrayMessageListener();
		// The listener is registered only around the copy and removed in finally, so it hears no
		// messages from other code.
		MessageManager.addListener(listener);
		try {
			assertFalse(CoreFileManager.copyFile(tmp.resolve("missing.txt").toString(), target.toString()));
			assertEquals(1, listener.getMessages().size());
		} finally {
			MessageManager.removeListener(listener);
		}
		// The target still holds its old text, so a failed copy does not touch it.
		assertEquals("old", Files.readString(target));
	}
}
