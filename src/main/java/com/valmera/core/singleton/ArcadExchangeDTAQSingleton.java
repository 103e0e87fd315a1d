/*
 * Wraps the keyed data queue AARCXCHG used to exchange data with IBM i. Replies are written under
 * "IN:" keys and requests are read under "OUT:" keys, each key padded to the queue's 133-character
 * key length. The single instance is created on the first getInstance call. If creation fails, the
 * error is only logged and the queue field may be unusable; every later call then fails inside its
 * own try block and just logs.
 */
package com.valmera.core.singleton;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.KeyedDataQueue;
import com.ibm.as400.access.KeyedDataQueueEntry;
import com.ibm.as400.access.QSYSObjectPathName;

import java.util.HashMap;

/**
 * Singleton d'accès à la file de données (DTAQ) d'échange AARCXCHG sur IBM i.
 *
 *
 */
public class ArcadExchangeDTAQSingleton {

	/**
	 * Every key is padded to this length before reading or writing, because keyed queue lookups
	 * compare the full fixed-length key.
	 */
	protected static final int KEY_LENGTH = 133;
	protected static final String OUT_KEY = "OUT:";
	protected static final String IN_KEY = "IN:";

	protected KeyedDataQueue exchangeDataQueue;

	protected ArcadExchangeDTAQSingleton() {
		AS400 as400 = ArcadConnection.getAS400();
		try {
			this.exchangeDataQueue = new KeyedDataQueue(as400, QSYSObjectPathName.toPath("ARCAD_SYS", "AARCXCHG", "DTAQ"));
			// The ARCAD_SYS queue is preferred; the product library copy is used only when that
			// one does not exist, and it is not itself checked.
			if (!this.exchangeDataQueue.exists()) {
				this.exchangeDataQueue = new KeyedDataQueue(as400,
						QSYSObjectPathName.toPath(ArcadConnection.getProductLibrary(), "AARCXCHG", "DTAQ"));
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
	}

	protected static class ArcadExchangeDTAQHolder {
		/**
		 * The holder class is initialised once by the JVM on the first getInstance call, so no
		 * explicit locking is needed.
		 */
		protected static final ArcadExchangeDTAQSingleton arcadExchangeDTAQSingleton = new ArcadExchangeDTAQSingleton();
	}

	public static ArcadExchangeDTAQSingleton getInstance() {
		return ArcadExchangeDTAQHolder.arcadExchangeDTAQSingleton;
	}

	public String readData(String key) {
		String data = "";
		// e.g. "OUT:ABC" is 7 characters and is padded out to 133 before the lookup.
		String fullLenthKey = StringTools.pad(key, KEY_LENGTH);
		try {
			// Reading removes the matching entry from the queue, so each value can be consumed
			// only once; with no match the result stays empty.
			KeyedDataQueueEntry entry = this.exchangeDataQueue.read(fullLenthKey);
			if (entry != null) {
				data = entry.getString();
				if (data != null) {
					data = data.trim();
				}
				MessageManager.addMessage("ArcadExchange data", 2, data);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		// An empty result covers both "no entry" and a failed read, so callers cannot tell them
		// apart.
		return data;
	}

	public String readDataOUT(String key) {
		return this.readData(OUT_KEY + key);
	}

	public boolean sendData(String key, String data) {
		String fullLenthKey = StringTools.pad(key, KEY_LENGTH);
		try {
			// Returns false after logging when the write fails.
			this.exchangeDataQueue.write(fullLenthKey, data);
			return true;
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
	}

	public boolean sendDataIN(String key, String data) {
		return this.sendData(IN_KEY + key, data);
	}

	public HashMap<String, String> getEntries() {
		HashMap<String, String> entries = new HashMap<>();

		try {
			// The read is repeated until it returns null, so every matched entry is taken off the
			// queue as it is collected; a later entry with the same key replaces the earlier one
			// in the map.
			KeyedDataQueueEntry entry = this.exchangeDataQueue.read("", 0, "NE");
			while (entry != null) {
				entries.put(entry.getKeyString(), entry.getString());

				entry = this.exchangeDataQueue.read("", 0, "NE");
			}

			return entries;

		} catch (Exception e) {
			// On failure, the entries collected so far are still returned.
			MessageManager.printStackTrace(e);
		}

		return entries;
	}

}
