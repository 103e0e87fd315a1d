/*
 * Checks IUnitJSONComparator.compareJson, which compares an expected and an actual JSON text key
 * by key, using a third JSON that gives a keyword for each key, including keys inside arrays and
 * nested objects.
 */
package com.valmera.iunit.rdi.core.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job IU4: JSON values compared with keywords.
 */
public class IUnitJSONComparatorTest {

	/**
	 * Under these keywords the actual a must be greater than the expected a, b must be equal, and
	 * each element of c must be equal; the keyword object has the same shape as the values.
	 */
	private static final String KEYWORDS = "{\"a\":\"*GT\",\"b\":\"*EQ\",\"c\":[\"*EQ\"]}";

	@Test
	public void comparesWithKeywordsAndAnswersFalseForAMissingKey() {
		// c passes with 1 against 1.0, so *EQ compares numeric text by value, and a passes because
		// the actual 12 is greater than the expected 10.
		assertTrue(IUnitJSONComparator.compareJson("{\"a\":\"10\",\"b\":\"x\",\"c\":[\"1\"]}",
			"{\"a\":\"12\",\"b\":\"x\",\"c\":[\"1.0\"]}", KEYWORDS));
		assertFalse(IUnitJSONComparator.compareJson("{\"a\":\"10\",\"b\":\"x\",\"c\":[\"1\"]}",
			"{\"a\":\"10\",\"b\":\"x\",\"c\":[\"1\"]}", KEYWORDS), "10 is not greater than 10");
		assertFalse(IUnitJSONComparator.compareJson("{\"a\":\"10\",\"b\":\"x\",\"c\":[\"1\"]}",
			"{\"a\":\"12\",\"b\":\"y\",\"c\":[\"1\"]}", KEYWORDS), "x is not equal to y");
		// A key missing from the actual value is a mismatch, not an exception.
		assertFalse(IUnitJSONComparator.compareJson("{\"a\":\"10\",\"b\":\"x\"}", "{\"b\":\"x\"}", KEYWORDS));
		// A missing key inside a nested object is also a mismatch.
		assertFalse(IUnitJSONComparator.compareJson("{\"a\":{\"n\":\"1\"}}", "{}", "{\"a\":{\"n\":\"*EQ\"}}"));
	}
}
