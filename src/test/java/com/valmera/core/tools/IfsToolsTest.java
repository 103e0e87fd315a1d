/*
 * Checks IfsTools path conversions in both directions. One pair maps IFS component names to file
 * names under a Windows share and back, taking the server name from the default ArcadConnection.
 * The other pair maps names between an application's reference directory and a version directory.
 * The default connection is replaced by a stub for the first part and reset to null in finally, so
 * it does not leak into other tests.
 */
package com.valmera.core.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Application;
import com.valmera.core.model.IFSDirectories;
import com.valmera.core.model.IFSDirectory;
import com.valmera.core.model.Version;

import org.junit.jupiter.api.Test;

/**
 * Job F8: IFS component names, their file names under the NetServer share, and reference/version
 * directories.
 */
class IfsToolsTest {

	@Test
	void componentNamesMapToTheShareAndBetweenReferenceAndVersion() {
		// Only getNetServerName is overridden, and the share conversions below pass with nothing
		// else from the connection.
		ArcadConnection.setDefault(new ArcadConnection() {
			@Override
			public String getNetServerName() {
				return "SRV";
			}
		});
		try {
			// The leading slash becomes \\SRV and every / becomes a backslash.
			assertEquals("\\\\SRV\\APP\\HELLO.HGM", IfsTools.convertComponentNameToFileName("/APP/HELLO.HGM"));
			assertEquals("/APP/HELLO.HGM", IfsTools.convertFileNameToComponentName("\\\\SRV\\APP\\HELLO.HGM"));
			// CoreFileManager takes \\srv\ for the share as well.
			assertEquals("/APP/HELLO.HGM", IfsTools.convertFileNameToComponentName("\\\\srv\\APP\\HELLO.HGM"));
		} finally {
			ArcadConnection.setDefault(null);
		}

		Application app = new Application();
		app.setIfsDirectories(directories("/APP/MAIN/TST"));
		Version version = new Version();
		version.setVersionNumber("020100");
		version.setIfsDirectories(directories("/$V/HELLO"));
		// $V in the version directory is replaced by the version number 020100, and the reference
		// folder /APP/MAIN/TST is swapped for the result while the file name HELLO.HGM is kept.
		assertEquals("/020100/HELLO/HELLO.HGM", IfsTools.convertComponentNameFromRefToVersion(app, version, "/APP/MAIN/TST/HELLO.HGM"));
		// The reverse mapping gives back the exact reference name, so the two conversions undo
		// each other.
		assertEquals("/APP/MAIN/TST/HELLO.HGM", IfsTools.convertComponentNameVersionToRef(app, version, "/020100/HELLO/HELLO.HGM"));
	}

	/**
	 * Builds a directory list holding a single entry with order 1, which is all these conversions
	 * are given to work with.
	 */
	private static IFSDirectories directories(String value) {
		IFSDirectory directory = new IFSDirectory();
		directory.setOrder(1);
		directory.setValue(value);
		IFSDirectories directories = new IFSDirectories();
		directories.add(directory);
		return directories;
	}
}
