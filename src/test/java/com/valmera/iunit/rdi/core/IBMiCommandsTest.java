/*
 * Checks the exact OVRDBF command text built for a file and its library, with the override scoped
 * to the job.
 */
package com.valmera.iunit.rdi.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Job IU5: IBM i command text.
 */
public class IBMiCommandsTest {

	@Test
	public void buildsTheFileOverrideOfAMember() {
		assertEquals("OVRDBF FILE(QRPGLESRC) TOFILE(MYLIB/QRPGLESRC) OVRSCOPE(*JOB)",
			IBMiCommands.ovrDbfCommand("QRPGLESRC", "MYLIB", "QRPGLESRC"));
	}
}
