package com.valmera.core.tools;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Formats;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;

import java.sql.Timestamp;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tools for date format.
 */
public class FormatDateTools {
	/**
	 * Computed once from the labels and reused. A later change of the label is not picked up.
	 */
	private static String AT_WORD = null ;
	/**
	 * Built on first use with the at word inside quotes, so the word is printed as literal text.
	 */
	private static Format dateAtFormat = null ;

	/**
	 * Protected constructor.
	 */
	protected FormatDateTools() {
	}
	
	/**
	 * Convert a date to another format. 
	 * @param stringDate Date as string with format.
	 * @param inputFormat Entry format.
	 * @param outputFormat Expected format.
	 * @return the converted date.
	 */
	public static final String convertDate(String stringDate, String inputFormat, String outputFormat) {
		// An empty input and a parse failure both give "", so callers cannot tell the two apart.
		if ("".equals(stringDate)) {
			return "" ;
		}
		 // The input is parsed leniently, e.g. month 13 rolls over into the next year.
		 SimpleDateFormat dateReader = new SimpleDateFormat(inputFormat);
		 Format dateWriter = DateFormats.instance(outputFormat);
		 try {
			Date date = dateReader.parse(stringDate);
			return (dateWriter.format(date));
		} catch (ParseException e) {
			MessageManager.addAndPrintException(e);
			return "" ;
		}
	}

	/**
	 * @param dateString
	 * @return Returns the formatted datefrom the given date
	 * String (converting it to Date)
	 */
	public static final String getFormattedDate(String dateString) {
		return Formats.getInstance().getFormattedDate(dateString);
	}

	/**
	 * @param timeString
	 * @return Returns the formatted time from the given time
	 * String (converting it to Date)
	 */
	public static final String getFormattedTime(String timeString) {
		return Formats.getInstance().getFormattedTime(timeString);
	}

	/**
	 * @param dateString Date as string (UMS/"short-local-format")
	 * @param timeString Time as string (UMS/"time_format")
	 * @param atWord Word that will be put between date and time.
     * Ex: date at time
	 * @return Returns a formatted date &amp; time.
	 */
	public static final String getFormattedDateTime(String dateString,
			String timeString, String atWord) {
		String fmtDateString = getFormattedDate(dateString);
		// The time is appended only when both the date and the time format to non-empty text. An
		// empty date gives "" whatever the time is.
		if (!"".equals(fmtDateString)) {
			String fmtTimeString = getFormattedTime(timeString);
			if (!"".equals(fmtTimeString))
				fmtDateString = fmtDateString + atWord + fmtTimeString;
		}
		return fmtDateString;
	}

	/**
	 * @param dateString Date as string (UMS/"short-local-format")
	 * @param timeString Time as string (UMS/"time_format")
	 * @return Returns a formatted date &amp; time.
     * 
     * Ex: date time
	 */
	public static final String getFormattedDateTime(String dateString, String timeString) {
		return getFormattedDateTime(dateString, timeString, " ");
	}

	/**
	 * Get the translated word "at" surrounded by spaces.
	 * @return Word "at"
	 */
	private static String getAtWord() {
		if (AT_WORD == null) {
	    	AT_WORD = " ".concat(Labels.resString("at")).concat(" ") ;
		}
		return AT_WORD ;
	}
	/**
	 * @param dateString Date as string (UMS/"short-local-format")
	 * @param timeString Time as string (UMS/"time_format")
	 * @return Returns a formatted date &amp; time.
     * 
     * Ex: date at time
	 */
	public static final String getFormattedDateAtTime(String dateString, String timeString) {
		return getFormattedDateTime(dateString, timeString, getAtWord());
	}

	/**
	 * @param date Date
	 * 
	 * @return The formated date with the format for the 
	 * user preferences.
	 */
	public static final String getFormattedDate(Date date) {
		return Formats.getInstance().getFormattedDate(date) ;
	}	
	/**
	 * @param timestamp Timestamp to format.
	 * @return Formated timestamp with date and time (string).
	 */
	public static final String getFormattedTimestamp(Date timestamp) {
		return Formats.getInstance().getFormattedDateTime(timestamp);
	}

	/**
	 * @param timestamp Timestamp (DB2)
	 * @return A string containing a formatted date (YYYY-MM-DD) and time (HH:MM:SS).
     * 
     * Ex: yyyy-MM-dd'at'HH:mm:ss
	 */
	public static final String getFormattedDateAtTime(Timestamp timestamp){
		if (timestamp == null) {
			return "" ;
		}
		if (dateAtFormat == null) {
            dateAtFormat = DateFormats.instance("yyyy-MM-dd'" + getAtWord() + "'HH:mm:ss") ;
		}
		return dateAtFormat.format(timestamp);
	}

	/**
	 * @param date De type String
	 * @return False si la date est vide ou vaut 00000000, true sinon.
	 */
	public static boolean isValidDateFromDB(String date) {
		// "00000000" is how the database stores "no date", so it counts as invalid just like an
		// empty string.
		return (!StringTools.isEmpty(date) && !date.equals("00000000"));
	}
	/**
	 * Format : yyyy-MM-dd HH:mm:ss.SSS.
	 */
	private static final Format format = DateFormats.instance("yyyy-MM-dd HH:mm:ss.SSS");
	
	/**
	 * @return current system date. Format: yyyy-MM-dd HH:mm:ss.SSS 
	 */
	public static String getCurrentSystemDate() {
		return format.format(new Date());
	}


	/**
	 * This methods checks the validity of the date according to the given format. 
	 * 
	 * @param date The String to check
	 * @param format The format of the day (ex dd.MM.yyyy)
	 * @param validity True for a strict validation, false for a lenient one.
	 * @return The String if the entered day is valid, null otherwise.
	 * 
	 */
	
	public static String checkDateFormat(String date, String format, boolean validity){
	    try {
	      SimpleDateFormat sdf = new SimpleDateFormat(format);
	      // validity=true turns leniency off, so "32.01.2020" is rejected. parse() ignores
	      // trailing text, so "01.01.2020xyz" still passes.
	      sdf.setLenient(!validity);
	      sdf.parse(date);
	    } catch (Exception e) {
	      // Any failure, including a null date or an invalid format, is logged and gives null.
	      MessageManager.addAndPrintException(e);
	      return null;
	    }
	    return date;
	}


	
	/**
	 * This methods checks the validity of the time according to the given format. 
	 * 
	 * @param time The String to check
	 * @return The String if the entered time is valid, null otherwise.
	 */
	
	public static String checkTimeFormat(String time, String format, boolean validity){
	    try {
	      SimpleDateFormat sdf = new SimpleDateFormat(format);
	      sdf.setLenient(!validity);
	      sdf.parse(time);
	    } catch (Exception e) {
	      MessageManager.addAndPrintException(e);
	      return null;
	    }
	    return time;
	}	
    
    /**
     * Represents the date passed in parameter in the format defined by the user. 
     * 
     * @param aDate The date.
     * @return The date.
     */
    public static String getFormattedDateTime(Date aDate) {
        return DateFormats.instance(Formats.getInstance()
        		.getDateAndTimeFormat()).format(aDate);
    }
    
    /**
     * Returns the date converted to the date format of the user's command job.
     * Ex: 050721 correspond to 21/07/05 with a *YMD job. 
     * 
     * @param dateString La date
     * @return The date converted to the job format.
     */
    public static String getJobFormattedDate(String dateString) {
    	return getJobFormattedDate(dateString, Formats.getInstance().getDateFormat());
    }

    /**
     * Returns the date converted to the date format of the user's command job.
     * Ex: 050721 correspond to 21/07/05 with a *YMD job. 
     * 
     * @param dateString La date
     * @param format Le format actuel de la date a convertir.
     * @return The date converted to the job format.
     */
    public static String getJobFormattedDate(String dateString, String format) {
        String ret = dateString ;
        try {
            String jobDateFormat = ArcadConnection.getUserCommandJob().getDateFormat();
            String realJobFormat = "ddMMyy";
            // Any job code other than *MDY, *YMD or *JUL falls back to day-month-year. *JUL means
            // year plus day of year (yyDDD).
            if (jobDateFormat.equals("*MDY"))
                realJobFormat = "MMddyy";
            else if (jobDateFormat.equals("*YMD"))
                realJobFormat = "yyMMdd";
            else if (jobDateFormat.equals("*JUL"))
                realJobFormat = "yyDDD";
            // Example: "21/07/05" read as dd/MM/yy with a *YMD job gives "050721". A parse failure
            // gives "", but a failure to read the job returns the input unchanged.
            ret = FormatDateTools.convertDate(dateString, format, realJobFormat);
        }
            catch (Exception e) {
            MessageManager.addAndPrintException(e);
        }
        return ret ;
    }
  }
