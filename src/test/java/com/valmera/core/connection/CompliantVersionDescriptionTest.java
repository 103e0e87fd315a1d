/*
 * Checks how checkVersionCompliance grades a server version string against a compliance XML file
 * written to a temporary folder. An anonymous DefaultCoreUtilsHelper points the core at that file
 * through Utils. The AfterEach sets the helper back to null because Utils holds it as shared state
 * for every later test.
 */
package com.valmera.core.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valmera.core.DefaultCoreUtilsHelper;
import com.valmera.core.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job C2: the server version checked against the compliance file.
 */
public class CompliantVersionDescriptionTest {

	@AfterEach
	public void restoreHelper() {
		Utils.getInstance().setHelper(null);
	}

	@Test
	public void versionComplianceFromCompliantXml(@TempDir Path dir) throws Exception {
		final File compliant = dir.resolve("compliant.xml").toFile();
		// Each entry gives a major, minor and release with a match indicator. Version 10.02 has
		// two entries with different indicators, and 10.01 has one.
		Files.write(compliant.toPath(), ("<compliance>"
				+ "<version major=\"10\" minor=\"02\" release=\"01\" match=\"1\"/>"
				+ "<version major=\"10\" minor=\"02\" release=\"00\" match=\"0\"/>"
				+ "<version major=\"10\" minor=\"01\" release=\"05\" match=\"2\"/>"
				+ "</compliance>").getBytes("UTF-8"));
		// Only the compliance file name is overridden; every other helper method keeps its default
		// behaviour.
		Utils.getInstance().setHelper(new DefaultCoreUtilsHelper() {
			@Override
			public String getCompliantFileName() {
				return compliant.getAbsolutePath();
			}
		});

		// Both 10.02 entries match; the closest indicator wins.
		assertEquals(CompliantVersionDescription.PERFECT, CompliantVersionDescription.checkVersionCompliance("10.02.00"));
		// 10.02.07 has no exact release entry, yet it is still graded through the 10.02 entries,
		// as COMPATIBLE.
		assertEquals(CompliantVersionDescription.COMPATIBLE, CompliantVersionDescription.checkVersionCompliance("10.02.07"));
		// 10.01.09 has only the 10.01 entry to match, whose indicator differs from the 10.02 ones,
		// and it is graded EQUIV.
		assertEquals(CompliantVersionDescription.EQUIV, CompliantVersionDescription.checkVersionCompliance("10.01.09"));
		// A major version with no entry at all is INCOMPATIBLE.
		assertEquals(CompliantVersionDescription.INCOMPATIBLE, CompliantVersionDescription.checkVersionCompliance("09.00.00"));
		// A string with only two parts is also INCOMPATIBLE rather than matching the 10.02
		// entries.
		assertEquals(CompliantVersionDescription.INCOMPATIBLE, CompliantVersionDescription.checkVersionCompliance("10.02"));
	}
}
