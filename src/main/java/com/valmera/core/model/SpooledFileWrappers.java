/*
 * Builds a collection of spooled-file wrappers for one job. populate lists the job user's spools
 * from the day the job entered the system, keeps those whose job name and number match, and wraps
 * each one, which reads its attributes on construction. Any failure is reported and yields false.
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.SpooledFile;
import com.ibm.as400.access.SpooledFileList;

import java.util.Calendar;
import java.util.Enumeration;

/**
 * Collection de spooledFile.
 */
public class SpooledFileWrappers extends ArcadConnectedCollection {

	@SuppressWarnings("unchecked")
	public void add(SpooledFileWrapper s) {
		super.addItem(s);
	}

	/**
	 * Alimente la collection avec les spools du job passé en paramètre.
	 * La liste est ouverte de manière synchrone.
	 */
	public boolean populate(com.ibm.as400.access.Job job) {
		SpooledFileList list = new SpooledFileList(ArcadConnection.getAS400());
		try {			
			
			// Century digit in the same form getCreationDate decodes: for any year from 2000 to
			// 2099 this gives 20 - 19 = 1, so the start filter reads "1yyMMdd".
			int year = Calendar.getInstance().get(Calendar.YEAR) / 100 - 19;
			String date = year + DateFormats.instance("yyMMdd").format(job.getJobEnterSystemDate());
			list.setStartDateFilter(date);
			list.setStartTimeFilter("000000");
			list.setEndDateFilter("*LAST");
			list.setUserFilter(job.getUser());
			list.openSynchronously();
			Enumeration<?> enumeration = list.getObjects();
			while (enumeration.hasMoreElements()) {
				SpooledFile spoolFile = (SpooledFile) enumeration.nextElement();				
				if (spoolFile != null) {
					String name = spoolFile.getStringAttribute(59);
					String number = spoolFile.getStringAttribute(60);
					// The list is filtered by user only, so the job name and number are trimmed
					// and compared ignoring case to drop spools of that user's other jobs.
					if ( (name.trim().equalsIgnoreCase(job.getName())) && (number.trim().equalsIgnoreCase(job.getNumber())) )
						super.addItem(new SpooledFileWrapper(spoolFile));
				}
			}
			list.close();
			return true;
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
	}
	
}
