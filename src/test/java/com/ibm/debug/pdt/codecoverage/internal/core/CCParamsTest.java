/*
 * Checks that CCParams turns an argument array into named properties, a program name with its
 * joined arguments and a list of daemon ports. It also checks that a program given together with
 * -startdaemon is refused. Both tests call parse, then validate, then
 * validateArgumentCombinations, in that order.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CCParamsTest {

	@Test
	void parsesAndValidatesCommandLine() throws Exception {
		CCParams params = CCParams.parse(
			new String[] { "-testid=T1", "-cclevel=LINE", "-port=8001,8005-8006", "PGM", "a", "b" }, false, true);

		params.validate(false);
		params.validateArgumentCombinations(true);

		assertEquals("T1", params.getTestCase());
		assertEquals("LINE", params.getProperty("cclevel"));
		assertEquals("PGM", params.getPgmName());
		// The words after the program name come back joined by single spaces.
		assertEquals("a b", params.getPgmParms());
		// The port value holds a single port and an inclusive range, so "8005-8006" expands to two
		// ports and the result keeps the written order.
		assertArrayEquals(new Integer[] { 8001, 8005, 8006 }, params.getDaemonPorts());
	}

	@Test
	void rejectsProgramWithDaemon() throws Exception {
		CCParams params = CCParams.parse(new String[] { "-startdaemon", "PGM" }, false, true);
		params.validate(false);

		assertThrows(CCParams.CCParseException.class, () -> params.validateArgumentCombinations(true));
	}
}
