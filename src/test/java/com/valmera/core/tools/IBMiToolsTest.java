/*
 * Checks IBMiTools parsing that needs no server: the command name and library taken from command
 * text, keyword parameters collected into a map, and a decision about a job's end taken from its
 * log. The job log messages are built through the helper at the end, which uses reflection to set
 * each message's ID and substitution data directly.
 */
package com.valmera.core.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.QueuedMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Job F13, the part that needs no server: command text and job logs read by IBMiTools.
 */
class IBMiToolsTest {

	@Test
	void commandTextAndJobLogAreRead() throws Exception {
		// The leading blank and lower case are accepted; the name after the slash and the library
		// before it both come back in upper case.
		assertEquals("DSPLIB", IBMiTools.getCommandName(" mylib/dsplib LIB(X)"));
		assertEquals("MYLIB", IBMiTools.getCommandLibrary(" mylib/dsplib LIB(X)"));
		assertEquals("*LIBL", IBMiTools.getCommandLibrary("DSPLIB"));
		// Parentheses inside a quoted value do not end it, the double blank between parameters is
		// skipped, and the value keeps its quotes.
		assertEquals(Map.of("LIB", "X", "TEXT", "'a (b) c'", "TYPE", "*TEST"),
				IBMiTools.parseParameters("CRTLIB LIB(X)  TEXT('a (b) c') TYPE(*TEST)"));

		// Only the last ten messages count: a CPC2402 before them is ignored.
		List<QueuedMessage> log = new ArrayList<QueuedMessage>();
		log.add(message("CPC2402", null));
		for (int i = 0; i < 10; i++) {
			log.add(message("CPF9898", null));
		}
		assertTrue(IBMiTools.computeJobEndFromLog(log));
		// CPF1164 gives the end code at offset 48 of its data, compared with the threshold.
		byte[] data = new byte[50];
		// Only the last of the 50 bytes is set, so the field that starts at offset 48 holds 20.
		data[49] = 20;
		log.add(message("CPF1164", data));
		assertFalse(IBMiTools.computeJobEndFromLog(log));
		// The same end code 20 gives the opposite answer once the threshold is 20, so the code is
		// checked against the threshold passed in and not a fixed value.
		assertTrue(IBMiTools.computeJobEndFromLog(log, 20));
		// A CPC2402 that now falls within the last ten messages makes the answer false, even with
		// the threshold that passed just before.
		log.add(message("CPC2402", null));
		assertFalse(IBMiTools.computeJobEndFromLog(log, 20));
	}

	/** A job log message as the server would give it. */
	private static QueuedMessage message(String id, byte[] data) throws Exception {
		// The no-argument constructor is opened with setAccessible; both setters are looked up on
		// AS400Message because getDeclaredMethod only finds methods declared on that exact class.
		Constructor<QueuedMessage> constructor = QueuedMessage.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		QueuedMessage message = constructor.newInstance();
		Method setID = AS400Message.class.getDeclaredMethod("setID", String.class);
		setID.setAccessible(true);
		setID.invoke(message, id);
		Method setData = AS400Message.class.getDeclaredMethod("setSubstitutionData", byte[].class);
		setData.setAccessible(true);
		// The cast keeps a null array as one argument; an uncast null would be taken as the whole
		// argument array.
		setData.invoke(message, (Object) data);
		return message;
	}
}
