/*
 * Resolves labels both through a DefaultLabelsHelper instance and through the static Labels entry.
 * It checks a plain key, a message with its argument substituted into the pattern, and a missing
 * key that falls back to the key itself.
 */
package com.valmera.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Job F2: labels come from the bundle com/valmera/core/ARCADCorePluginResources.properties. */
public class LabelsTest {

	@Test
	public void labelsResolveFromTheBundle() {
		DefaultLabelsHelper helper = new DefaultLabelsHelper();
		assertEquals("Alphanumeric", helper.resString("Field.Alpha"));
		assertEquals("Error while releasing the token T1.", helper.resString("token.errorDuringReleasingToken", "T1"));
		// an unknown key is logged and stands for its label
		assertEquals("no.such.key", Labels.resString("no.such.key"));
	}
}
