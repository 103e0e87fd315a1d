/*
 * Checks two configuration sources the core reads: cross-reference preferences, which must answer
 * their defaults and share one store with ArcadPreferences, and arcad.* JVM system properties,
 * whose readers fall back on unusable input and report each value through MessageManager. The
 * property test changes JVM-wide state (system properties, a message listener and the core
 * encoding) and puts each back in a finally block, so later tests see the values they started
 * with.
 */
package com.valmera.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.messages.ToArrayMessageListener;
import com.valmera.core.model.xref.XRefPreferenceProvider;

import org.junit.jupiter.api.Test;

/**
 * Job F3: preferences as the cross-reference code reads them before the plug-in is its store, and
 * the arcad.* JVM properties.
 */
class PreferencesAndPropertiesTest {

	@Test
	void xrefPreferencesHaveTheirDefaultsAndOneValuePerType() {
		// The defaults are answered before anything is stored for these keys: one string, one int
		// and one boolean preference.
		assertEquals("*USE", XRefPreferenceProvider.getString(XRefPreferenceProvider.PREFS_XREF_APPLICATION_LINK));
		assertEquals(1, XRefPreferenceProvider.getInt(XRefPreferenceProvider.PREFS_XREF_FILEDEP_LVLDOWN));
		assertTrue(XRefPreferenceProvider.getBoolean(XRefPreferenceProvider.PREFS_XREF_PGM_INCLUDEILE));

		// The same key is written first as a String and then as an int, and both stay readable
		// afterwards. Reading them through ArcadPreferences shows that the provider writes into
		// that same store.
		XRefPreferenceProvider.getInstance().setValue("f3.test", "text");
		XRefPreferenceProvider.getInstance().setValue("f3.test", 7);
		assertEquals("text", ArcadPreferences.getInstance().getString("f3.test"));
		assertEquals(7, ArcadPreferences.getInstance().getInt("f3.test"));
	}

	@Test
	void badPropertyValuesFallBackAndEachValueIsLogged() {
		ToArrayMessageListener listener = new ToArrayMessageListener();
		MessageManager.addListener(listener);
		// Each property gets a value its reader cannot use: text where a number is expected, a
		// word that is neither true nor false, and an empty string.
		System.setProperty("arcad.f3.int", "abc");
		System.setProperty("arcad.f3.bool", "maybe");
		System.setProperty("arcad.f3.text", "");
		try {
			// The non-number falls back to the given default, 5000, and that fallback is what gets
			// logged.
			assertEquals(5000, ArcadProperty.getPropertyIntegerValue("arcad.f3.int", 5000));
			// Unlike the integer reader, an unreadable boolean gives false rather than the default
			// true. Only a property that is not set at all, on the next line, yields the default.
			assertFalse(ArcadProperty.getPropertyBooleanValue("arcad.f3.bool", true));
			assertTrue(ArcadProperty.getPropertyBooleanValue("arcad.f3.absent", true));
			// An empty value counts as set, so the default "x" is not used.
			assertEquals("", ArcadProperty.getPropertyValue("arcad.f3.text", "x"));
			// The log line has the form "[Arcad property] name -> value" and records the value
			// finally returned, here the 5000 fallback rather than "abc".
			assertTrue(listener.getMessages().stream().anyMatch(m -> m.getCommand().equals("[Arcad property] arcad.f3.int -> 5000")));
		} finally {
			MessageManager.removeListener(listener);
			System.clearProperty("arcad.f3.int");
			System.clearProperty("arcad.f3.bool");
			System.clearProperty("arcad.f3.text");
		}
		// With no encoding set, the one of the core helper applies.
		String encoding = ArcadProperty.getEncoding();
		// Clearing the encoding makes the getter fall back to the one from Utils. The saved value
		// is restored in finally because the encoding is static state other tests rely on.
		ArcadProperty.setEncoding(null);
		try {
			assertEquals(Utils.getEncoding(), ArcadProperty.getEncoding());
		} finally {
			ArcadProperty.setEncoding(encoding);
		}
	}
}
