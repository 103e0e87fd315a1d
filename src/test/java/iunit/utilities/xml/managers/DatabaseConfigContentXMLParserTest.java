/*
 * Checks that getIBMiDetails reads the server, password, SSL flag and ASP from a database config
 * XML, and that it returns the password decrypted. The test points the JVM-wide user.home at one
 * temporary home and encrypts the password there. It writes that key store's key and IV as the key
 * file in the working directory, then switches user.home to a second, empty home before parsing.
 * Both the property and the key file are shared with the rest of the JVM, so the finally block
 * restores the one and deletes the other.
 */
package iunit.utilities.xml.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.valmera.core.tools.CoreStringTools;
import com.valmera.iunit.rdi.core.junit.project.model.DatabaseConfigModel;
import com.valmera.iunit.rdi.core.utils.IUnitKeyStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job IU2: the IBM i connection config read by getIBMiDetails, password decrypted.
 */
public class DatabaseConfigContentXMLParserTest {

	/**
	 * JUnit makes a new directory for each run and deletes it afterwards; it holds both homes and
	 * the config file, so only the key file needs cleaning up by hand.
	 */
	@TempDir
	Path tmp;

	@Test
	public void readsConfigAndDecryptsPasswordWithTheWorkingDirectoryKey() throws Exception {
		// decryptPassword reads its key from the working directory.
		File keyFile = new File(IUnitKeyStore.KEY_FILE).getAbsoluteFile();
		// An existing key file makes the test skip rather than fail, because the test writes that
		// file and deletes it in the finally block, which would destroy the existing one.
		assumeFalse(keyFile.exists(), "a real " + IUnitKeyStore.KEY_FILE + " is present");
		// Saved so the finally block can put the JVM-wide property back even when an assertion
		// fails; until then anything else running in this JVM sees the temporary home.
		String home = System.getProperty("user.home");
		try {
			// Encrypt with the codec key of a first home, and hand that key over as the iUnit key file.
			System.setProperty("user.home", Files.createDirectory(tmp.resolve("home1")).toString());
			// Built only after user.home points at home1, so the codec key it uses belongs to that
			// temporary home and not to the real one.
			IUnitKeyStore keyStore = new IUnitKeyStore();
			// The encrypted bytes are stored as hex text so they fit into the password element of
			// the XML below.
			String password = CoreStringTools.byteToHex(keyStore.encrypt("s3cret"));
			Map<String, byte[]> key = keyStore.getEncryptedKey();
			ByteArrayOutputStream keyBytes = new ByteArrayOutputStream();
			// The key file is the security key bytes directly followed by the IV bytes, with
			// nothing between them.
			keyBytes.write(key.get(IUnitKeyStore.SECURITY_KEY));
			keyBytes.write(key.get(IUnitKeyStore.IV_SPEC));
			// Writes the key file at the same absolute path that the assumption checked and that
			// the finally block deletes.
			Files.write(keyFile.toPath(), keyBytes.toByteArray());
			// Another home: the codec fallback cannot decrypt it, only the iUnit key file can.
			System.setProperty("user.home", Files.createDirectory(tmp.resolve("home2")).toString());

			Path config = tmp.resolve("database_config.xml");
			// ccsid, iASP and codecoveragepath are filled in, but only the server, password, SSL
			// and ASP are asserted; the repository element carries the aspname checked last.
			Files.write(config, ("<configuration><servername>SRV</servername><username>USR</username>"
				+ "<password>" + password + "</password><ccsid>297</ccsid><ssl>true</ssl><iASP>IASP1</iASP>"
				+ "<codecoveragepath>/cc</codecoveragepath><repository aspname=\"*SYSTEM\"/></configuration>")
				.getBytes(StandardCharsets.UTF_8));

			DatabaseConfigModel model = DatabaseConfigContentXMLParser.getIBMiDetails(config.toString());
			assertEquals("SRV", model.getServerName());
			assertEquals("s3cret", model.getPassword());
			assertTrue(model.isUseSSL());
			// Worked case: iASP IASP1 with repository aspname *SYSTEM comes back as *SYSBAS, not
			// IASP1.
			assertEquals("*SYSBAS", model.getIAsp(), "the repository's *SYSTEM ASP replaces the iASP");
		} finally {
			System.setProperty("user.home", home);
			// deleteIfExists raises no error when the test failed before the key file was written.
			Files.deleteIfExists(keyFile.toPath());
		}
	}
}
