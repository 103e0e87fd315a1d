/*
 * Replaces the singleton's exchangeDataQueue with a stub so the exchange services can be driven
 * without a server. For a job, the factory reads one JSON entry under an OUT: key, picks the
 * service class from the service field and fills the service from the other fields. A handler's
 * answer is written back under an IN: key. The real queue is put back in finally, because the
 * singleton is shared.
 */
package com.valmera.core.singleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.factories.ArcadExchangeServiceFactory;
import com.valmera.core.model.ObjectList;
import com.valmera.core.services.ArcadExchangeASKService;
import com.valmera.core.services.ArcadExchangeListService;
import com.valmera.core.services.abstractions.AbstractArcadExchangeService;
import com.ibm.as400.access.BaseDataQueue;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.KeyedDataQueue;
import com.ibm.as400.access.KeyedDataQueueEntry;
import com.valmera.core.services.interfaces.IArcadExchangeServiceHandler;

import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job F14: exchange services built from the JSON read off the data queue AARCXCHG, and their
 * answers written back to it.
 */
class ArcadExchangeDTAQSingletonTest {

	@Test
	void servicesAreBuiltFromTheQueueAndAnswerThroughIt() throws Exception {
		ArcadExchangeDTAQSingleton exchange = ArcadExchangeDTAQSingleton.getInstance();
		// The queue in place before the test is saved so it can be restored. With no server there
		// is none, as the second test shows.
		KeyedDataQueue serverQueue = exchange.exchangeDataQueue;
		QueueStub queue = new QueueStub("{\"service\":\"ArcadExchangeASKService\",\"title\":\"Go on?\",\"possibleAnswers\":[\"Y\",\"N\"]}");
		exchange.exchangeDataQueue = queue;
		try {
			AbstractArcadExchangeService ask = ArcadExchangeServiceFactory.getArcadExchangeService("JOB1");
			// The read key is OUT: plus the job name, padded to 133 characters.
			assertEquals(StringTools.pad("OUT:JOB1", 133), queue.readKey);
			assertEquals(ArcadExchangeASKService.class, ask.getClass());
			assertEquals("Go on?", ask.getTitle());
			assertEquals(List.of("Y", "N"), ask.getPossibleAnswers());

			ask.setHandler(new HandlerStub());
			// callHandlerForReply asks the handler for the answer and writes it back through the
			// queue.
			assertTrue(ask.callHandlerForReply());
			// The answer goes back under IN: plus the job name, padded the same way.
			assertEquals(StringTools.pad("IN:JOB1", 133), queue.writtenKey);
			// Without a session the user part of the answer is blank.
			assertEquals(StringTools.pad("", 10) + "N", queue.written);
		} finally {
			exchange.exchangeDataQueue = serverQueue;
		}
	}

	@Test
	void missingValuesFallBackAndUnknownServicesGiveNull() throws Exception {
		// With no server there is no queue: nothing is read and no service is built.
		assertNull(ArcadExchangeServiceFactory.getArcadExchangeService("JOB1"));
		// With no queue to write to, sendDataIN returns false.
		assertFalse(ArcadExchangeDTAQSingleton.getInstance().sendDataIN("JOB1", "GO"));

		ArcadExchangeDTAQSingleton exchange = ArcadExchangeDTAQSingleton.getInstance();
		KeyedDataQueue serverQueue = exchange.exchangeDataQueue;
		QueueStub queue = new QueueStub("{\"service\":\"ArcadExchangeListService\",\"listLibrary\":\"LIB\",\"listName\":\"LST\",\"listTitle\":\"Objects\"}");
		exchange.exchangeDataQueue = queue;
		try {
			ArcadExchangeListService list = (ArcadExchangeListService) ArcadExchangeServiceFactory.getArcadExchangeService("JOB2");
			// The list service takes listLibrary and listName from the JSON.
			assertEquals("LIB/LST", list.getRealListLibrary() + "/" + list.getRealListName());
			assertEquals("List LIB/LST", list.getDescription());

			// The same stub is reused by changing its data; each factory call reads it again.
			queue.data = "{\"service\":\"ArcadExchangeStepByStepService\",\"substitutionData\":\"CRTPGM PGM1\"}";
			assertEquals("Step by step: CRTPGM PGM1", ArcadExchangeServiceFactory.getArcadExchangeService("JOB3").getDescription());

			queue.data = "{\"service\":\"NoSuchService\"}";
			// An unknown service name builds nothing, and the factory returns null.
			assertNull(ArcadExchangeServiceFactory.getArcadExchangeService("JOB4"));
		} finally {
			exchange.exchangeDataQueue = serverQueue;
		}
	}

	/** Stands in for the server's data queue: answers one entry and keeps what is written. */
	static class QueueStub extends KeyedDataQueue {
		private static final long serialVersionUID = 1L;
		/**
		 * The JSON text the next read returns; a test may change it between reads.
		 */
		String data;
		/**
		 * The key and data that read and write receive, kept for the assertions.
		 */
		String readKey;
		String writtenKey;
		String written;

		QueueStub(String data) throws Exception {
			this.data = data;
			// read encodes the entry with the same CCSID, so the two settings agree.
			setCcsid(37);
		}

		@Override
		public KeyedDataQueueEntry read(String key) {
			readKey = key;
			try {
				// The declared constructor is made accessible and builds the entry with a null key
				// and the encoded data.
				Constructor<KeyedDataQueueEntry> entry = KeyedDataQueueEntry.class.getDeclaredConstructor(BaseDataQueue.class, byte[].class, byte[].class, String.class);
				entry.setAccessible(true);
				return entry.newInstance(this, null, new CharConverter(37).stringToByteArray(data), null);
			} catch (Exception e) {
				// Reflection failures are rethrown unchecked, since this read declares no checked
				// exception.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void write(String key, String data) {
			writtenKey = key;
			written = data;
		}
	}

	/** The user, who answers N. */
	static class HandlerStub implements IArcadExchangeServiceHandler {
		/**
		 * Always answers N, which the test expects after the blank user part.
		 */
		public String provideAnswer(AbstractArcadExchangeService service) {
			return "N";
		}

		/**
		 * No list is handled in these tests, so this does nothing.
		 */
		public void manageList(ObjectList objectList, String processKey, String token, String filePath, String library, boolean keepAlive) {
		}
	}
}
