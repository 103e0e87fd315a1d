/*
 * Converts between java.util.Date and the IBM i text forms: the DB2 timestamp goes through
 * java.time with the system default zone, while the native date and time patterns use
 * commons-lang3 FastDateFormat instances. Parse failures surface as ParseException.
 */
package com.valmera.aev.core.tools;

import java.text.Format;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Date formats of the IBM i: DB2 timestamp, native date (yyyyMMdd) and time (HHmmss).
 */
public class DateFormats {

	private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd-HH.mm.ss.SSSSSS"; //$NON-NLS-1$
	private static final String NATIVE_PATTERN = "yyyyMMdd"; //$NON-NLS-1$
	private static final String HMS_PATTERN = "HHmmss"; //$NON-NLS-1$
	/** DB2 value written for a missing date. */
	private static final String NULL_TIMESTAMP = "0001-01-01-00.00.00.000000"; //$NON-NLS-1$

	// SSSSSS is read as microseconds (fraction of second), as DB2 writes it.
	private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern(TIMESTAMP_PATTERN);

	/**
	 * @return a thread-safe format for the pattern.
	 */
	public static Format instance(String pattern) {
		return FastDateFormat.getInstance(pattern);
	}

	public static String timestampFormat(Date date) {
		if (date == null) {
			// The DB2 null value stands for a missing date, so null becomes text, but
			// timestampParse of that text gives a real date in year 1, not null.
			return NULL_TIMESTAMP;
		}
		// Date holds only milliseconds, so the six fraction digits always end in 000.
		return TIMESTAMP.format(LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()));
	}

	public static Date timestampParse(String timestamp) throws ParseException {
		if (timestamp == null) {
			throw new ParseException("null", 0); //$NON-NLS-1$
		}
		try {
			// Blanks around the value, as in fixed-length host fields, are trimmed first;
			// microseconds beyond the millisecond are dropped by Date.from.
			return Date.from(LocalDateTime.parse(timestamp.trim(), TIMESTAMP).atZone(ZoneId.systemDefault()).toInstant());
		} catch (DateTimeParseException e) {
			// Wrapped so callers catch only ParseException, keeping the error index and the
			// java.time exception as cause.
			ParseException pe = new ParseException(e.getMessage(), e.getErrorIndex());
			pe.initCause(e);
			throw pe;
		}
	}

	public static String nativeFormat(Date date) {
		return FastDateFormat.getInstance(NATIVE_PATTERN).format(date);
	}

	public static Date nativeParse(String date) throws ParseException {
		return FastDateFormat.getInstance(NATIVE_PATTERN).parse(date);
	}

	public static String hmsFormat(Date date) {
		return FastDateFormat.getInstance(HMS_PATTERN).format(date);
	}

	public static Date hmsParse(String time) throws ParseException {
		return FastDateFormat.getInstance(HMS_PATTERN).parse(time);
	}
}
