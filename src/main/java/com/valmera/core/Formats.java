package com.valmera.core;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;

import java.text.Format;
import java.util.Date;

/**
 * Class allowing to format some text to be human readable.
 */
public class Formats {

	protected static Formats instance;

	/**
	 * Created on first call; setInstance lets a subclass replace the shared instance.
	 */
	public static Formats getInstance() {
		if (instance == null) {
			setInstance(new Formats());
		}
		return instance;
	}

	public static void setInstance(Formats instance) {
		Formats.instance = instance;
	}

	protected Formats() {
		super();
	}

	public String getFormattedDate(String dateString) {
		String formattedDate = ""; //$NON-NLS-1$
		if (!StringTools.isBlank(dateString)) {
			try {
				// The value must parse as an integer. Zero or negative means no date and gives an
				// empty string, while non-numeric text lands in the catch and gives the error
				// marker.
				if (Integer.parseInt(dateString) <= 0) {
					return formattedDate;
				}
				Date date = DateFormats.nativeParse(dateString);
				return getDateFormatter().format(date);
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
				formattedDate = "!date parsing error!";
			}
		}
		return formattedDate;
	}

	public String getFormattedDate(Date date) {
		if (date == null) {
			return ""; //$NON-NLS-1$
		}
		return getDateFormatter().format(date);
	}

	public String getFormattedDateTime(Date timestamp) {
		// A timestamp at epoch zero is treated as no value, like null.
		if ((timestamp == null) || (timestamp.getTime() == 0)) {
			return ""; //$NON-NLS-1$
		}
		return getDateTimeFormatter().format(timestamp);
	}

	public String getFormattedTime(String timeString) {
		String formattedTime = ""; //$NON-NLS-1$
		if (!StringTools.isBlank(timeString)) {
			try {
				// Same rule as for dates: zero or negative gives an empty string, and non-numeric
				// text gives the error marker.
				if (Integer.parseInt(timeString) <= 0) {
					return formattedTime;
				}
				Date time = DateFormats.hmsParse(timeString);
				return getTimeFormatter().format(time);
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
				formattedTime = "!time parsing error!";
			}
		}
		return formattedTime;
	}

	/**
	 * Returns the date format string that is used formatting/parsing of date
	 * fields in ARCAD.
	 * 
	 * @return The date string.
	 */
	public String getDateFormat() {
		return ArcadProperty.getDateFormat();
	}

	/**
	 * Returns the date formatter that is used formatting/parsing of date fields
	 * in ARCAD. Remark: the actual formatter is created and it is not cached.
	 * Therefore this method should be avoided for intensive usage of fomatting.
	 * 
	 * @see #getDateFormat()
	 * @return The date formatter.
	 */
	public Format getDateFormatter() {
		return DateFormats.instance(getDateFormat());
	}

	/**
	 * Returns the time format string that is used formatting/parsing of time
	 * fields in ARCAD.
	 * 
	 * @return The time string.
	 */
	public String getTimeFormat() {
		return ArcadProperty.getTimeFormat();
	}

	/**
	 * Returns the time formatter that is used formatting/parsing of time fields
	 * in ARCAD. Remark: the actual formatter is created and it is not cached.
	 * Therefore this method should be avoided for intensive usage of fomatting.
	 * 
	 * @see #getTimeFormat()
	 * @return The time formatter.
	 */
	public Format getTimeFormatter() {
		return DateFormats.instance(getTimeFormat());
	}

	public String getDateAndTimeFormat() {
		// Joins the date and time patterns with one space, e.g. dd/MM/yyyy and HH:mm:ss become
		// dd/MM/yyyy HH:mm:ss.
		return String.format("%1$s %2$s", getDateFormat(), getTimeFormat());
	}

	public Format getDateTimeFormatter() {
		return DateFormats.instance(getDateAndTimeFormat());
	}
}
