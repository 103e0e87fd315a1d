/*
 * Writes a .zar archive by hand next to a component path, then reads the revisions, extracts one
 * to a file, maps the archive name back to the component and tries an add with no server.
 * java.io.tmpdir points into the temporary directory during the run and is restored afterwards,
 * because the archive is worked on from there.
 */
package com.valmera.core.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.model.Revision;
import com.valmera.core.model.Revisions;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job F8: the revisions kept in the .zar archive of a component (entries named date + "ID" + token
 * id + short name).
 */
class RevisionManagerTest {

	@TempDir
	Path tmp;

	@Test
	void revisionsAreListedAndExtractedAndNothingIsAddedWithoutServer() throws Exception {
		// Component names use a backslash separator. The archive name drops the dot of the file
		// name and adds .zar, so SOURCE1.SRC gives SOURCE1SRC.zar.
		String component = tmp.resolve("VBL.LIB") + "\\SOURCE1.SRC";
		String archive = RevisionManager.revisionFileNameFromComponentName(component);
		assertEquals(tmp.resolve("VBL.LIB") + "\\SOURCE1SRC.zar", archive);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
			// Each entry name is a fourteen-digit date, then ID, a nine-digit token id and the
			// short name; the entry's bytes are the revision content.
			for (String[] entry : new String[][] { { "20110214210302ID000000129SOURCE1.SRC", "v1" }, { "20110215103022ID000000272SOURCE1.SRC", "v2" } }) {
				zip.putNextEntry(new ZipEntry(entry[0]));
				zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
			}
		}
		// The archive is worked on as <java.io.tmpdir>\<archive name>.
		String tmpdir = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", tmp.resolve("t").toString());
		try {
			Revisions revisions = RevisionManager.getRevisions(component);
			assertEquals(2, revisions.count());
			// items is zero-based while revision numbers start at 1, so item 1 is revision 2, with
			// token id 272.
			Revision second = (Revision) revisions.items(1);
			assertEquals(2, second.getNumber());
			assertEquals(272, second.getTokenId());
			assertEquals("20110215103022", second.getRevDate());

			Path target = tmp.resolve("out.src");
			// Extraction takes the revision number. Revision 3 does not exist, so that call
			// returns false.
			assertTrue(RevisionManager.extractRevisionToFileName(component, 1, target.toString()));
			assertEquals("v1", Files.readString(target));
			assertFalse(RevisionManager.extractRevisionToFileName(component, 3, target.toString()));
			// Mapping the archive back, with a revision number, gives the component path.
			assertEquals(tmp.resolve("VBL.LIB") + "\\SOURCE1.SRC", RevisionManager.revisionFileNameToVersionFileName(archive, 2));

			// The new revision is read from the IFS: with no server the add fails and the archive is kept.
			assertFalse(RevisionManager.addInRevisionFile(component, null));
			// The count is still 2, so the failed add left the archive as it was.
			assertEquals(2, RevisionManager.getRevisions(component).count());
		} finally {
			// Restoring the property keeps other code from using the test's temporary folder.
			System.setProperty("java.io.tmpdir", tmpdir);
		}
	}
}
