/*
 * Registers a listener, records a message and an exception with an added detail, and checks what
 * the listener received, the detail types and the diagnosis content. After the listener is
 * removed, a logged diagnostic no longer reaches it.
 */
package com.valmera.core.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageDetail;
import com.valmera.aev.core.messages.MessageManager;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Job F1: messages and exceptions are recorded with their details and reach the listeners.
 */
class MessageManagerTest {

	@Test
	void recordsMessagesAndExceptionsAndNotifiesListener() {
		ToArrayMessageListener listener = new ToArrayMessageListener();
		MessageManager.addListener(listener);
		try {
			Message msg = MessageManager.addMessage("CALL PGM1", 8, "failed");
			// addDetail returns the message it was called on, so exc is the recorded exception
			// message.
			Message exc = MessageManager.addException(new IOException("disk full"), 4).addDetail(2, "while saving");

			assertEquals(2, listener.getMessages().size());
			assertSame(msg, listener.getMessages().get(0));
			// The highest detail type of the message is the 8 passed in.
			assertEquals(8, msg.getMaxDetailsType());
			assertSame(exc, listener.getMessages().get(1));
			// There are two details: first the one built from the exception, of type 16 and
			// holding its text, then the added one of type 2.
			assertEquals(2, exc.getDetails().size());
			MessageDetail first = exc.getDetails().get(0);
			assertEquals(16, first.getType());
			assertTrue(first.getDescription().contains("disk full"));
			assertTrue(MessageManager.getDefault().getDiagnosisContent().contains("CALL PGM1"));
		} finally {
			MessageManager.removeListener(listener);
		}
		// This is logged after removal, so the count below stays 2.
		MessageManager.logDiagnostic("not heard");
		assertEquals(2, listener.getMessages().size());
	}
}
