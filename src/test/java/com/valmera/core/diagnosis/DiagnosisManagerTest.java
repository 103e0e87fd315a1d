/*
 * Records a message, exports the full diagnosis into a zip under a temporary directory and
 * collects the entry names. It then checks that both the general log and the message manager's own
 * diagnosis file are among them.
 */
package com.valmera.core.diagnosis;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valmera.aev.core.messages.MessageManager;

/** Job F5: a diagnosis exported to a zip holds one file per provider. */
public class DiagnosisManagerTest {

	@Test
	public void diagnosisZipHoldsOneFilePerProvider(@TempDir Path target) throws Exception {
		// A message is recorded first so that the message manager has diagnosis content to export.
		MessageManager.addMessage("DiagnosisManagerTest", 4, "recorded for the diagnosis");
		String zip = DiagnosisManager.getInstance().exportFullDiagnosisToZip(target.toString());

		Set<String> names = new HashSet<>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				// Only the base name is kept, so entries stored under folders inside the zip still
				// match.
				names.add(new File(entry.getName()).getName());
			}
		}
		assertTrue(names.contains("General_diagnosis.log"), names.toString());
		// The expected name is asked of the manager rather than written out, so the check follows
		// whatever name it reports.
		assertTrue(names.contains(MessageManager.getDefault().getDiagnosisFileName()), names.toString());
	}
}
