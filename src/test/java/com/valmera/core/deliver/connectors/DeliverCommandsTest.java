/*
 * Checks that getMacroSiteParameters turns a version, a site and an environment into the APP,
 * VERSION, SITE and ENV parameter text of a macro command, and that cleanMacroSiteParamaters
 * removes exactly that text from a command again.
 */
package com.valmera.core.deliver.connectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valmera.core.model.Version;

import org.junit.jupiter.api.Test;

/**
 * Job D1, local part: the site parameters of a Deliver macro command are built from a version and
 * a link, and taken out of a command again.
 */
class DeliverCommandsTest {

	@Test
	void siteParametersAreAddedAndCleanedAgain() {
		// The result starts with a space, so it can be appended directly after a command name.
		String parameters = DeliverCommands.getMacroSiteParameters(new Version("APP", "DEV", "V01"), "PARIS", "PRD");
		assertEquals(" APP('APP') VERSION('V01') SITE(PARIS) ENV(PRD)", parameters);
		// A special application value stays unquoted; SITE and ENV are left out when empty.
		assertEquals(" APP(*ALL) VERSION('V01') ", DeliverCommands.getMacroSiteParameters(new Version("*ALL", "DEV", "V01"), "", null));

		// The command is ADLVSND, then the built parameters, then TYPE(*APP); removing the
		// parameters together with their leading space leaves one space before TYPE.
		assertEquals("ADLVSND TYPE(*APP)", DeliverCommands.cleanMacroSiteParamaters("ADLVSND" + parameters + " TYPE(*APP)"));
	}
}
