/*
 * Exercises several static helpers against real files in a JUnit temp directory. It covers
 * ArcadCodec encryption with a key file kept under user.home, ZipTools zipping and guarded
 * unzipping, CoreXMLTools writing and filtering elements grouped by server and user,
 * CoreStringTools quoting of ENV parameters, and FileDependenciesEngine pattern tags. Each test
 * builds its own inputs, so the tests share only the temp directory field, which JUnit supplies
 * fresh for each test. The codec test changes the JVM-wide user.home property and restores it in
 * finally, so it must not run alongside code that reads that property.
 */
package com.valmera.core.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.model.ServerAndUserElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * Job F9: codec, zip, XML and string tools.
 */
public class CoreToolsTest {

	/**
	 * JUnit fills this before each test and deletes it afterwards, and the codec test points
	 * user.home at it so the key file lands here.
	 */
	@TempDir
	Path tmp;

	@Test
	public void codecEncryptsTwiceAndDecryptsBothOrDropsStaleKey() throws Exception {
		// Saved so the finally block can restore the JVM-wide property; without that, later code
		// would look for files under a directory that has already been deleted.
		String home = System.getProperty("user.home");
		// The key file goes to user.home: keep it in the temp dir.
		System.setProperty("user.home", tmp.toString());
		try {
			ArcadCodec codec = new ArcadCodec();
			byte[] first = codec.encrypt("secret-1");
			byte[] second = codec.encrypt("secret-2");
			assertEquals("secret-1", codec.decrypt(first));
			assertEquals("secret-2", codec.decrypt(second));
			// A fresh instance holds no key in memory, so this only succeeds if it finds and reads
			// the key file written by the first instance.
			assertEquals("secret-1", new ArcadCodec().decrypt(first), "key file is reloaded");

			// A ciphertext that fails its tag check gives "" and drops the key file.
			second[0] ^= 1;
			assertEquals("", codec.decrypt(second));
			// Counts the files in the temp directory whose names start with the key-file prefix;
			// zero shows that the stale key file was deleted and not merely ignored.
			assertEquals(0, tmp.toFile().list((d, n) -> n.startsWith(".arcadcodeckey_")).length);
		} finally {
			// Runs even when an assertion fails, so user.home never stays pointed at the temp
			// directory.
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void zipRoundTripAndEntryLeavingTheTargetIsRefused() throws Exception {
		File src = tmp.resolve("src").toFile();
		// One file sits at the top and one in a subfolder, so the round trip also checks that the
		// directory part of each entry name is kept.
		Files.createDirectories(src.toPath().resolve("sub"));
		Files.writeString(src.toPath().resolve("a.txt"), "A");
		Files.writeString(src.toPath().resolve("sub/b.txt"), "B");
		String zip = tmp.resolve("out.zip").toString();
		assertTrue(ZipTools.zipFolder(src.getPath(), zip));
		// Zipping again to the same file replaces the archive.
		Files.writeString(src.toPath().resolve("a.txt"), "A2");
		assertTrue(ZipTools.zipFolder(src.getPath(), zip));

		Path dest = tmp.resolve("dest");
		try (InputStream in = new FileInputStream(zip)) {
			// dest does not exist yet, so the unzip itself creates it together with the sub
			// folder.
			ZipTools.unzip(in, dest.toString());
		}
		// Reading A2 and not A proves that the second zipFolder call replaced the first archive.
		assertEquals("A2", Files.readString(dest.resolve("a.txt")));
		assertEquals("B", Files.readString(dest.resolve("sub/b.txt")));

		// Builds an archive in memory with a single entry whose name climbs one level above dest.
		ByteArrayOutputStream evil = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(evil)) {
			zos.putNextEntry(new ZipEntry("../escaped.txt"));
			zos.write("x".getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}
		// unzip must refuse the entry with a ZipException instead of extracting it.
		assertThrows(ZipException.class, () -> ZipTools.unzip(new ByteArrayInputStream(evil.toByteArray()), dest.toString()));
		// tmp is the parent of dest, so this is where ../escaped.txt would resolve; its absence
		// shows nothing was written before the refusal.
		assertFalse(Files.exists(tmp.resolve("escaped.txt")));
	}

	@Test
	public void serverUserElementsAreGroupedAndFilteredBack() throws Exception {
		// All four nested elements are created by this one document, and the same document is
		// handed to the writer.
		Document doc = XMLTools.createNewXMLDocument();
		List<ServerAndUserElement> in = new ArrayList<ServerAndUserElement>();
		in.add(new ServerAndUserElement("SRV1", "I1", "USERA", doc.createElement("libA1")));
		in.add(new ServerAndUserElement("SRV1", "I1", "USERA", doc.createElement("libA2")));
		in.add(new ServerAndUserElement("SRV1", "I1", "USERB", doc.createElement("libB")));
		in.add(new ServerAndUserElement("SRV2", "I1", "USERA", doc.createElement("libC")));
		String file = tmp.resolve("libs.xml").toString();
		CoreXMLTools.writeServerUserNestedElements(doc, null, file, in);

		// The lower-case criteria still match the upper-case values that were written; of the four
		// elements only libA1 and libA2 have SRV1, I1 and USERA, and they come back in input
		// order.
		List<ServerAndUserElement> out = CoreXMLTools.retrieveServerUserNestedElements(file, "srv1", "i1", "usera");
		assertEquals(2, out.size());
		assertEquals("libA1", out.get(0).getNestedElement().getTagName());
		assertEquals("libA2", out.get(1).getNestedElement().getTagName());
		// An empty user matches every user of the server.
		assertEquals(3, CoreXMLTools.retrieveServerUserNestedElements(file, "SRV1", "I1", null).size());
	}

	@Test
	public void envParametersGetQuotesOnTheirFirstTwoValuesOnly() {
		// ENV holds three bare values, TOENV is already quoted and FROMENV holds a special value,
		// so each parameter shows a different case.
		String cmd = "VYRNETARCAD ENV(A B C) TOENV('D' 'E') FROMENV(*NONE)";
		// Adding quotes touches only ENV and only its first two values, A and B; C and the other
		// parameters stay exactly as written.
		assertEquals("VYRNETARCAD ENV('A' 'B' C) TOENV('D' 'E') FROMENV(*NONE)", CoreStringTools.addQuotesToEnvParameter(cmd));
		// Removal works on every parameter: TOENV loses its quotes while the unquoted ENV and
		// FROMENV come back unchanged.
		assertEquals("VYRNETARCAD ENV(A B C) TOENV(D E) FROMENV(*NONE)", CoreStringTools.removeQuotesFromEnvParameter(cmd));
	}

	@Test
	public void patternTagsTakeFileNamesWithADollarAsTheyAre() {
		FileDependenciesEngine engine = new FileDependenciesEngine();
		// <rbsn> becomes the base name of the class file, Outer$Inner, and the $ is copied
		// literally into the result.
		assertEquals("/out/Outer$Inner.java", engine.createStandartPatternFromAdvancedPattern("/src/Outer$Inner.class", "/out/<rbsn>.java"));
		// <absn> also keeps the source folder, giving /src/ plus the base name, so only the
		// extension changes.
		assertEquals("/src/Outer$Inner.java", engine.createStandartPatternFromAdvancedPattern("/src/Outer$Inner.class", "<absn>.java"));
	}
}
