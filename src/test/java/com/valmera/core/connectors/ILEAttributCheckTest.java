/*
 * Checks ILEAttribut.check on one attribute line at a time. The line is attached to a list built
 * on a master component, then given a type and a value, and then checked. The cases show three
 * rules. A type must be allowed for the master, so X is refused for a program but accepted for a
 * service program. A blank value fails except on a comment line. Type P accepts "%execa" but not
 * "%RUN".
 */
package com.valmera.core.connectors;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.model.Component;
import com.valmera.core.model.ILEAttribut;
import com.valmera.core.model.ILEAttributs;
import com.valmera.core.model.Version;

import org.junit.jupiter.api.Test;

/**
 * Runs here: the check of an ILE binding attribute line (types allowed by the master component,
 * value required but for a comment, values of type P), as ILEObject.save applies it before writing.
 */
class ILEAttributCheckTest {

	/**
	 * Shared version for the master components; only its codes are set.
	 */
	private final Version version = new Version("APP", "DEV", "V01");

	private static boolean check(Component master, String type, String value) {
		// The attribute gets its connector and master from the list it is added to.
		ILEAttribut attribut = new ILEAttribut();
		// The attribute is attached before its type and value are set, and check reads all of them
		// when it is called.
		new ILEAttributs(master).add(attribut);
		attribut.setType(type);
		attribut.setValue(value);
		return attribut.check();
	}

	@Test
	void attributeLinesAreCheckedAgainstTheirMasterComponent() {
		Component pgm = new Component(version, "PGM1", "ILEPGM", "*PGM");
		Component srvpgm = new Component(version, "SRV1", "ILESRVPGM", "*SRVPGM");
		// assertAll runs every case and reports all failures together instead of stopping at the
		// first one.
		assertAll(
				() -> assertTrue(check(pgm, ILEAttribut.ATTR_A, "*NEW")),
				() -> assertFalse(check(pgm, ILEAttribut.ATTR_A, " ")),
				() -> assertTrue(check(pgm, ILEAttribut.ATTR_CMT, "")),
				() -> assertTrue(check(pgm, ILEAttribut.ATTR_P, "%execa")),
				() -> assertFalse(check(pgm, ILEAttribut.ATTR_P, "%RUN")),
				() -> assertFalse(check(pgm, ILEAttribut.ATTR_X, "SRCFILE(QSRVSRC) SRCMBR(SRV1)")),
				() -> assertTrue(check(srvpgm, ILEAttribut.ATTR_X, "SRCFILE(QSRVSRC) SRCMBR(SRV1)")),
				() -> assertFalse(check(srvpgm, "Z", "X")));
	}
}
