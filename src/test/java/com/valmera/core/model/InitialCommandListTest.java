package com.valmera.core.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valmera.core.DefaultCoreUtilsHelper;
import com.valmera.core.ICoreHelper;
import com.valmera.core.Utils;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job F11: the initial commands and library lists of a server, instance and user are saved to their XML files and
 * read back, without losing the entries of another user.
 */
class InitialCommandListTest {

	private static String[] commands(InitialCommandList list) {
		return Arrays.stream(list.toArray()).map(o -> ((InitialCommand) o).getCommand()).toArray(String[]::new);
	}

	@Test
	void savedCommandsAreReadBackPerUser(@TempDir Path dir) {
		String file = dir.resolve("initialCommands.xml").toString();

		InitialCommandList alice = new InitialCommandList("SRV1", "INST", "ALICE", file);
		alice.addItem(new InitialCommand(1, "ADDLIBLE LIB1"));
		alice.addItem(new InitialCommand(2, "CALL PGM1"));
		alice.save();

		InitialCommandList bob = new InitialCommandList("SRV1", "INST", "BOB", file);
		bob.addItem(new InitialCommand(1, "WRKSPLF"));
		bob.save();

		// Server and user are matched ignoring case.
		InitialCommandList read = new InitialCommandList("srv1", "INST", "alice", file);
		read.populate();
		assertArrayEquals(new String[] { "ADDLIBLE LIB1", "CALL PGM1" }, commands(read));
		// Listing the users reads the file apart and leaves the loaded entries as they are.
		assertArrayEquals(new String[] { "BOB", "ALICE" }, read.getDistinctUsers());
		assertArrayEquals(new String[] { "ADDLIBLE LIB1", "CALL PGM1" }, commands(read));

		// Saving again replaces only this user's entries.
		read.swapItem(1, 2);
		read.save();
		InitialCommandList again = new InitialCommandList("SRV1", "INST", "ALICE", file);
		again.populate();
		assertArrayEquals(new String[] { "CALL PGM1", "ADDLIBLE LIB1" }, commands(again));
		bob.populate();
		assertArrayEquals(new String[] { "WRKSPLF" }, commands(bob));
	}

	@Test
	void clearingOneUsersLibraryListKeepsTheOthers(@TempDir Path dir) {
		String file = dir.resolve("liblist.xml").toString();
		ICoreHelper saved = Utils.getInstance().getHelper();
		Utils.getInstance().setHelper(new DefaultCoreUtilsHelper() {
			@Override
			public String getLibListFileName() {
				return file;
			}
		});
		try {
			LibraryList alice = new LibraryList("SRV1", "INST", "ALICE");
			alice.addUsrLib(1, "LIBA");
			alice.save();
			LibraryList bob = new LibraryList("SRV1", "INST", "BOB");
			bob.addUsrLib(1, "LIBB");
			bob.save();

			alice.clear();
			alice.populate();
			bob.populate();
			assertEquals(0, alice.getUserLibraries().count());
			assertEquals(1, bob.getUserLibraries().count());
		} finally {
			Utils.getInstance().setHelper(saved);
		}
	}
}
