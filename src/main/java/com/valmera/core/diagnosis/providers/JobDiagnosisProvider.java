/*
 * Builds a plain-text diagnosis report for one IBM i job, plus a log file name for it. A static
 * block collects the job's positive integer attribute keys once per class load.
 * getDiagnosisContent then writes three sections: the library list, each collected attribute
 * looked up on the job, and the job log from IBMiTools.listJobLog. Each lookup that can fail is
 * wrapped on its own, so a failure adds its message to the report and the remaining sections still
 * appear.
 */
package com.valmera.core.diagnosis.providers;

import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.lang.reflect.Field;
import java.text.Format;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobDiagnosisProvider implements IDiagnosisProvider {

	/**
	 * Maps a readable attribute label to the value of the matching Job constant; shared by all
	 * instances and filled only by the static block below.
	 */
	protected static Map<String,Integer> jobAttributes;
	
	static {
		jobAttributes = new HashMap<String, Integer>();
		// Scans every public field of Job and keeps only int fields whose value is above zero. The
		// label is the field name with underscores turned into spaces, e.g. a field A_B becomes "A
		// B". A field that cannot be read is printed and skipped.
		for (Field field : Job.class.getFields()){
			if (field.getType().equals(Integer.TYPE)){
				try {
					int value = field.getInt(null);
					if (value > 0){
						jobAttributes.put(field.getName().replace("_", " "), value);
					}
				} catch (Exception e) {
					MessageManager.printStackTrace(e);
				}
			}
		}
	}
	
	protected Job job;
	protected String name;
	
	public JobDiagnosisProvider(String name, Job job) {
		this.job = job;
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see com.valmera.aev.core.messages.IDiagnosisProvider#getDiagnosisFileName()
	 */
	public String getDiagnosisFileName() {
		// Joins the provider name with the job number, user and name, e.g. name "x", number
		// 123456, user U and job J give "x_123456_U_J.log".
		return String.format("%1$s_%2$s_%3$s_%4$s.log", name, job.getNumber(),  job.getUser(),  job.getName());
	}

	/* (non-Javadoc)
	 * @see com.valmera.aev.core.messages.IDiagnosisProvider#getDiagnosisContent()
	 */
	public String getDiagnosisContent() {
		// Lines in the report are separated by a single carriage return.
		final char ln = '\r';
		StringBuilder buffer = new StringBuilder();
		buffer.append("= Job ");
		buffer.append(job.toString());
		buffer.append(" =");
		buffer.append(ln);
		buffer.append(ln);
		buffer.append("== Library list ==");
		// Library entries are tagged SYS, PRD, CUR and USR, in that order. Each source has its own
		// try, so one failing call only replaces its own lines with the exception message.
		try {
			for (String library : job.getSystemLibraryList()) {
				buffer.append(ln);
				buffer.append("[SYS] ");
				buffer.append(library);
			}
		} catch (Exception e) {
			buffer.append(ln);
			buffer.append(e.getLocalizedMessage());
		}
		try {
			for (String library : job.getProductLibraries()) {
				buffer.append(ln); 
				buffer.append("[PRD] ");
				buffer.append(library);
			}
		} catch (Exception e) {
			buffer.append(ln);
			buffer.append(e.getLocalizedMessage());
		}
		try {
			if (!StringTools.isEmpty(job.getCurrentLibrary())){
				buffer.append(ln); 
				buffer.append("[CUR] ");
				buffer.append(job.getCurrentLibrary());
			}
		} catch (Exception e) {
			buffer.append(ln);
			buffer.append(e.getLocalizedMessage());
		}
		try {
			for (String library : job.getUserLibraryList()) {
				buffer.append(ln);
				buffer.append("[USR] ");
				buffer.append(library);
			}
		} catch (Exception e) {
			buffer.append(ln);
			buffer.append(e.getLocalizedMessage());
		}
		buffer.append(ln);
		buffer.append(ln);
		buffer.append("== Job attributes ==");
		// Job information is loaded before the attribute loop reads any values.
		job.loadInformation();
		// Iterates a HashMap, so attributes appear in no fixed order. Blank values are skipped,
		// and a lookup that throws, including on a null value, adds its message in place of the
		// line.
		for (Map.Entry<String, Integer> entry : jobAttributes.entrySet()) {
			try {
				String value = job.getValue(entry.getValue()).toString();
				if (!StringTools.isEmpty(value)){
					buffer.append(ln); 
					buffer.append(entry.getKey());
					buffer.append(" => ");
					buffer.append(value.trim());
				}
			} catch (Exception e) {
				buffer.append(ln); 
				buffer.append(e.getLocalizedMessage());
			}
		}
		Format dateFormat = DateFormats.instance("yyyy/MM/dd hh:mm");
		buffer.append(ln);
		buffer.append(ln);
		buffer.append("== Job log ==");
		try {
			List<QueuedMessage> messages = IBMiTools.listJobLog(job);
			for (QueuedMessage message : messages) {
				buffer.append(ln);
				// Each message takes two lines: "[date][id] text", then a line starting with three
				// spaces that holds the help text.
				buffer.append(String.format("[%1$s][%2$s] %3$s%4$s   %5$s", dateFormat.format(message.getDate().getTime()), message.getID(), message.getText(), ln, message.getHelp()));
			}
		} catch (Exception e) {
			buffer.append(ln); 
			buffer.append(e.getLocalizedMessage());
		}
		return buffer.toString();
	}

}
