package com.valmera.core.diagnosis;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.aev.core.messages.MessageManager;

/** Job F5: a diagnosis exported to a zip holds one file per provider. */
public class DiagnosisManagerTest {

	@Test
	public void diagnosisZipHoldsOneFilePerProvider() throws Exception {
		MessageManager.addMessage("DiagnosisManagerTest", 4, "recorded for the diagnosis");
		DiagnosisManager.getInstance().addDiagnosisProvider(new IDiagnosisProvider() {
			public String getDiagnosisFileName() {
				return "Test_diagnosis.log";
			}

			public String getDiagnosisContent() {
				return "test content";
			}
		});
		File target = Files.createTempDirectory("diag").toFile();
		String zip = DiagnosisManager.getInstance().exportFullDiagnosisToZip(target.getAbsolutePath());

		Set<String> names = new HashSet<>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				names.add(new File(entry.getName()).getName());
			}
		}
		assertTrue(names.contains("General_diagnosis.log"), names.toString());
		assertTrue(names.contains("Test_diagnosis.log"), names.toString());
		assertTrue(names.contains(MessageManager.getDefault().getDiagnosisFileName()), names.toString());
	}
}
