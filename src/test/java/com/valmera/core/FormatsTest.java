/*
 * Feeds eight-digit native dates and six-digit native times through Formats, FormatDateTools and
 * DateFormats and compares the results with the default patterns. A timestamp is parsed and then
 * formatted back both ways. The second test covers zero, malformed and server-bound inputs, which
 * give an empty string, a marker or the input unchanged, never an exception.
 */
package com.valmera.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.tools.FormatDateTools;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Job F4: native IBM i dates and times shown in the arcad.format.* patterns (defaults yyyy-MM-dd and
 * HH:mm:ss).
 */
class FormatsTest {

	@Test
	void nativeDatesAndTimesAreShownInTheUserFormats() throws Exception {
		assertEquals("2024-01-31", Formats.getInstance().getFormattedDate("20240131"));
		assertEquals("09:30:05", Formats.getInstance().getFormattedTime("093005"));
		assertEquals("2024-01-31 09:30:05", FormatDateTools.getFormattedDateTime("20240131", "093005"));
		assertEquals("2024-01-31 at 09:30:05", FormatDateTools.getFormattedDateAtTime("20240131", "093005"));
		Date timestamp = DateFormats.timestampParse("2024-01-31-09.30.05.123456");
		assertEquals("2024-01-31 09:30:05", FormatDateTools.getFormattedTimestamp(timestamp));
		// Only millisecond precision survives the round trip through Date, so the last three of
		// the six fraction digits come back as zeros.
		assertEquals("2024-01-31-09.30.05.123000", DateFormats.timestampFormat(timestamp));
	}

	@Test
	void missingOrBadValuesGiveNothingOrTheMarker() {
		// An all-zero date counts as no date and gives an empty string, while a date that already
		// holds separators gives the error marker instead of throwing.
		assertEquals("", Formats.getInstance().getFormattedDate("00000000"));
		assertEquals("!date parsing error!", Formats.getInstance().getFormattedDate("2024-01-31"));
		assertEquals("", FormatDateTools.getFormattedDateTime("0", "093005"));
		// A zero time drops the time part and leaves just the date, with no trailing space.
		assertEquals("2024-01-31", FormatDateTools.getFormattedDateTime("20240131", "000000"));
		// A Date at epoch zero is also treated as no value.
		assertEquals("", Formats.getInstance().getFormattedDateTime(new Date(0)));
		// The date format of the user's job needs the server: without it the date is kept.
		assertEquals("21/07/05", FormatDateTools.getJobFormattedDate("21/07/05", "dd/MM/yy"));
	}
}
