package com.valmera.core.tools;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobList;
import com.ibm.as400.access.JobLog;
import com.ibm.as400.access.MessageFile;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QueuedMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Collection of tools related to IBM i technology.
 *
 */
public class IBMiTools {

	/*
	 * CONSTANTS
	 */

	protected static final Pattern JOB_PATTERN = Pattern.compile("([0-9]+)/([A-Za-z0-9$#@]{1}[A-Za-z0-9$#@._]{0,9})/([A-Za-z$#@]{1}[A-Za-z$#@._]{0,9})"); //$NON-NLS-1$

	protected static final String[] OBJECT_TYPES = new String[] { "*ALRTBL", //$NON-NLS-1$
			"*AUTL", "*BNDDIR", "*CFGL", "*CHTFMT", "*CLD", "*CLS", "*CMD", "*CNNL", "*COSD", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"*CRG", "*CRQD", "*CSI", "*CSPMAP", "*CSPTBL", "*CTLD", "*DEVD", "*DOC", "*DTAARA", "*DTADCT", "*DTAQ", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"*EDTD", "*EXITRG", "*FCT", "*FILE", "*FLR", "*FNTRSC", "*FNTTBL", "*FORMDF", "*FTR", "*GSS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"*IGCDCT", "*IGCSRT", "*IGCTBL", "*IMGCLG", "*IPXD", "*JOBD", "*JOBQ", "*JOBSCD", "*JRN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"*JRNRCV", "*LIB", "*LIND", "*LOCALE", "*MEDDFN", "*MENU", "*MGTCOL", "*MODD", "*MODULE", "*MSGF", "*MSGQ", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"*M36", "*M36CFG", "*NODGRP", "*NODL", "*NTBD", "*NWID", "*NWSCFG", "*NWSD", "*OUTQ", "*OVL", "*PAGDFN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"*PAGSEG", "*PDFMAP", "*PDG", "*PGM", "*PNLGRP", "*PRDDFN", "*PRDLOD", "*PSFCFG", "*QMFORM", "*QMQRY", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"*QRYDFN", "*RCT", "*SBSD", "*SCHIDX", "*SPADCT", "*SQLPKG", "*SQLUDT", "*SQLXSR", "*SRVPGM", "*SSND", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"*SVRSTG", "*S36", "*TBL", "*TIMZON", "*USRIDX", "*USRPRF", "*USRQ", "*USRSPC", "*VLDL", "*WSCST" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$

	/**
	 * Used only to choose where the 10-character slice is cut from the UUID.
	 */
	protected static final Random RANDOM = new SecureRandom();

	/**
	 * Selectors for getCommandPart. Any other value yields an empty string.
	 */
	protected static final int COMMAND_NAME = 0;
	protected static final int COMMAND_LIBRARY = 1;

	/*
	 * METHODS
	 */

	/**
	 * Change an IBM i object's UDA.
	 * 
	 * @param as400
	 *            as400 connection
	 * @param library
	 *            library name
	 * @param name
	 *            object name
	 * @param type
	 *            object type
	 * @param uda
	 *            new UDA
	 * @return true if the change succeeded
	 */
	public static boolean changeObjectUDA(AS400 as400, String library, String name, String type, String uda) {
		try {
			ProgramParameter[] parameters = new ProgramParameter[5];
			parameters[0] = new ProgramParameter(10);
			StringBuilder objectName = new StringBuilder(StringUtils.rightPad(name, 10));
			objectName.append(library);
			// The qualified name is the object name padded to 10 followed by the library, padded
			// to 20 bytes: "ABC" in "QSYS" gives "ABC       QSYS      ".
			parameters[1] = new ProgramParameter(stringToByteArray(objectName.toString(), 20));
			parameters[2] = new ProgramParameter(stringToByteArray(type, 10));
			byte[] objectInfo = new byte[0];
			// Changed-information block: one record, then key 9 with a data length of 10, followed
			// by the UDA cut and padded to exactly 10 bytes.
			objectInfo = ArrayUtils.addAll(objectInfo, BinaryConverter.intToByteArray(1));
			objectInfo = ArrayUtils.addAll(objectInfo, BinaryConverter.intToByteArray(9));
			objectInfo = ArrayUtils.addAll(objectInfo, BinaryConverter.intToByteArray(10));
			objectInfo = ArrayUtils.addAll(objectInfo, stringToByteArray(StringUtils.truncate(uda, 10), 10));
			parameters[3] = new ProgramParameter(objectInfo);
			// The error code parameter is eight zero bytes, so the outcome is taken from
			// executeProgram's return value.
			parameters[4] = new ProgramParameter(new byte[8], 8);
			return ArcadConnection.getDefault().executeProgram(as400, "QSYS", "QLICOBJD", parameters, null); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		// Reached only after an exception, which has been logged.
		return false;
	}

	/**
	 * Verify that an array of received messages match an array of monitored message IDs.
	 * 
	 * @param messages
	 *            array messages to be checked
	 * @param monitoredMessageIDs
	 *            array of the monitored message IDs
	 * @return true if messages are all monitored, false otherwise
	 */
	public static boolean checkMonitoredMessages(AS400Message[] messages, String[] monitoredMessageIDs) {
		boolean failureMonitored = true;
		if (messages.length > 0) {
			for (AS400Message message : messages) {
				// && binds tighter than ||, so a type 17 message fails the check even when its ID
				// is monitored. Only type 15 messages are compared with the monitored list. An
				// empty array always gives true.
				if (message.getType() == 17 || message.getType() == 15 && !CoreStringTools.containedInArray(monitoredMessageIDs, message.getID())) {
					failureMonitored = false;
					break;
				}
			}
		}
		return failureMonitored;
	}

	/**
	 * Read a job log to determine if a job ended normally.<br>
	 * This method is based on the CPC2402 and CPF1164 messages found among the last ten messages of the log.
	 * 
	 * @param latestLog
	 *            list of {@link QueuedMessage} messages from the job log
	 * @return true if job ended normally
	 */
	public static boolean computeJobEndFromLog(List<QueuedMessage> latestLog) {

		// The default threshold is 10: an end code above 10 in a CPF1164 message marks the job as
		// ended abnormally.
		return computeJobEndFromLog(latestLog, 10);
	}

	/**
	 * Read a job log to determine if a job ended normally.<br>
	 * This method is based on the CPC2402 and CPF1164 messages found among the last ten messages of the log.
	 * 
	 * @param latestLog
	 *            list of {@link QueuedMessage} messages from the job log
	 * @param threshold
	 *            threshold for acceptable severity
	 * @return true if job ended normally
	 */
	public static boolean computeJobEndFromLog(List<QueuedMessage> latestLog, int threshold) {

		boolean normalEnd = true;
		try {
			// Only the last ten messages are examined: 25 messages give a start of 15, and 4
			// messages give a start of 0. A null list or any failure is caught and reported as an
			// abnormal end.
			int start = latestLog.size() - 10;
			if (start < 0) {
				start = 0;
			}
			for (QueuedMessage message : latestLog.subList(start, latestLog.size())) {
				if (message.getID().equalsIgnoreCase("CPC2402")) { //$NON-NLS-1$
					normalEnd = false;
					break;
				} else if (message.getID().equalsIgnoreCase("CPF1164")) { //$NON-NLS-1$
					message.load();
					byte[] substitutionVariablesBytes = message.getSubstitutionData();
					// The end code is the unsigned two-byte value at offset 48 of the substitution
					// data. Data shorter than 50 bytes throws, which counts as an abnormal end. A
					// CPC2402 message anywhere in the window also fails at once.
					int endCode = BinaryConverter.byteArrayToUnsignedShort(substitutionVariablesBytes, 48);
					if (endCode > threshold) {
						normalEnd = false;
						break;
					}
				}
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
			normalEnd = false;
		}
		return normalEnd;
	}

	/**
	 * Concatenate an array of AS400Messages into a string
	 * 
	 * @param messageArray
	 *            AS400Messages to concatenate
	 * @return concatenated messages
	 */
	public static String concatenateAS400Messages(AS400Message[] messageArray) {
		StringBuilder concatenation = new StringBuilder(""); // $NON-NLS-1$
		for (AS400Message anAS400Message : messageArray) {
			// Each message becomes "ID : text" followed by a newline. An empty array gives "".
			concatenation.append(anAS400Message.getID() + " : " + anAS400Message.getText() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return concatenation.toString();
	}

	/**
	 * Concatenate an array of AS400Messages into a string
	 * 
	 * @param messageArray
	 *            AS400Messages to concatenate
	 * @return concatenated messages
	 */
	public static <T extends AS400Message> String concatenateAS400Messages(List<T> messageArray) {
		return concatenateAS400Messages(messageArray.toArray(new AS400Message[0]));
	}

	/**
	 * Create a temporary library on the IBM i server.
	 * 
	 * @param as400
	 *            as400 connection to the server
	 * @param prefix
	 *            optional prefix
	 * @return name of the new library, null in case of creation failure
	 */
	public static String createTemporaryLibrary(AS400 as400, String prefix) {
		return createTemporaryLibrary(as400, prefix, "Temporary ARCAD library", true); //$NON-NLS-1$
	}

	/**
	 * Create a temporary library on the IBM i server.
	 * 
	 * @param as400
	 *            as400 connection to the server
	 * @param prefix
	 *            optional prefix, used as the full library name when 10 characters long
	 * @param text
	 *            optional text
	 * @param replace
	 *            true : replace any existing library with the same name
	 * @return name of the new library, null in case of creation failure
	 */
	public static String createTemporaryLibrary(AS400 as400, String prefix, String text, boolean replace) {

		boolean created = false;
		String libName = null;
		boolean fullName = !StringUtils.isBlank(prefix) && prefix.length() == 10;
		while (!created) { // retry with new random names until the creation succeeds
			if (!fullName) {
				String uuid = UUID.randomUUID().toString().replace("-", ""); //$NON-NLS-1$ //$NON-NLS-2$
				// The UUID without dashes is 32 hex characters, so start falls in 0..21 and the
				// 10-character slice always fits.
				int maxInt = uuid.length() - 10;
				int start = RANDOM.nextInt(maxInt);
				libName = uuid.substring(start, start + 10).toUpperCase();
				if (!StringUtils.isBlank(prefix)) {
					// The prefix is kept and the random part is cut: "TMP" gives "TMP" followed by
					// the first 7 random characters.
					libName = StringUtils.truncate(prefix.trim() + libName, 10);
				}
			} else {
				libName = prefix;
			}
			// Only a 10-character name starting with an upper-case letter is tried. A random slice
			// starting with a digit is discarded and the loop draws again.
			if (libName.matches("[A-Z].{9}")) { //$NON-NLS-1$
				// check if lib exists
				boolean exists = objectExists(as400, "QSYS", libName, "*LIB"); //$NON-NLS-1$ //$NON-NLS-2$
				// When the library exists and replace is false, CRTLIB is still attempted. A
				// random name then moves on to a new draw, and a full-name prefix returns null.
				if (exists && replace) {
					if (!ArcadConnection.getDefault().executeCommand(as400, "DLTLIB LIB(" + libName + ")")) { //$NON-NLS-1$ //$NON-NLS-2$
						MessageManager.logDiagnostic("Failed to delete existing temporary library " + libName); //$NON-NLS-1$
						return null;
					}
				}
				// apostrophes are doubled to stay inside the CL string literal
				boolean result = ArcadConnection.getDefault().executeCommand(as400, "CRTLIB LIB(" + libName + ") TYPE(*TEST) TEXT('" + StringUtils.replace(text, "'", "''") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						+ "') AUT(*CHANGE) CRTAUT(*CHANGE)"); //$NON-NLS-1$
				if (result) {
					// The UDA is set only after a successful creation, and its outcome does not
					// change the returned name.
					changeObjectUDA(as400, "QSYS", libName, "*LIB", "TMPLIB"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					created = true;
				} else if (fullName || StringUtils.length(StringUtils.trim(prefix)) >= 10) {
					MessageManager.logDiagnostic("Failed to create library " + libName + "; aborting operation because a 10 characters long prefix was received."); //$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}
			} else if (!StringUtils.isBlank(prefix)) {
				MessageManager.logDiagnostic("Invalid temporary library name " + libName + "; the prefix must start with an upper-case letter."); //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			}
		}
		return libName;
	}

	/**
	 * Find the {@link Job} submitted by a command.
	 * 
	 * @param ibmI
	 *            IBM i connection
	 * @param messages
	 *            messages returned by the command's execution
	 * @return an array of the jobs
	 */
	public static Job[] findSubmittedJobs(AS400 ibmI, AS400Message[] messages) {
		List<Job> jobs = new ArrayList<Job>();
		if (messages != null) {
			for (AS400Message message : messages) {
				if (message.getID().equals("CPC1221")) { //$NON-NLS-1$
					String jobName = null;
					String jobUser = null;
					String jobNumber = null;
					if (message.getSubstitutionData() != null) {
						String outputString = CharConverter.byteArrayToString(ibmI, message.getSubstitutionData());
						// CPC1221 substitution data holds the job name, user and number at offsets
						// 0, 10 and 20 with lengths 10, 10 and 6.
						jobName = CoreStringTools.extract(outputString, 0, 10);
						jobUser = CoreStringTools.extract(outputString, 10, 10);
						jobNumber = CoreStringTools.extract(outputString, 20, 6);
					} else {
						// Without substitution data, the qualified form number/user/name, such as
						// "123456/QUSER/MYJOB", is searched for in the message text.
						Matcher match = JOB_PATTERN.matcher(message.getText());
						if (match.find()) {
							jobName = match.group(3);
							jobUser = match.group(2);
							jobNumber = match.group(1);
						}
					}
					if (!StringTools.isEmpty(jobUser) && !StringTools.isEmpty(jobNumber) && !StringTools.isEmpty(jobName)) {
						Job aJob = new Job(ibmI, jobName, jobUser, jobNumber);
						try {
							// getStatus() serves as a probe that the job can be reached under this
							// name.
							aJob.getStatus();
						} catch (AS400Exception e) {
							if (e.getAS400Message().getID().equals("CPF3C53")) { //$NON-NLS-1$
								// job not found: look it up by its number and user
								try {
									JobList jobList = new JobList(ibmI);
									jobList.addJobSelectionCriteria(3, jobNumber);
									jobList.addJobSelectionCriteria(2, jobUser);
									Job[] jobArray = jobList.getJobs(-1, 0);
									if (jobArray != null && jobArray.length > 0) {
										aJob = jobArray[0];
									}
								} catch (Exception e1) {
									MessageManager.addAndPrintException(e);
								}
							} else {
								MessageManager.addAndPrintException(e);
							}
						} catch (Exception e) {
							MessageManager.addAndPrintException(e);
						}
						// The job is added even when the probe or the lookup failed, in the same
						// order as the messages.
						jobs.add(aJob);
					}
				}
			}
		}
		return jobs.toArray(new Job[0]);
	}

	/**
	 * Find the {@link Job} submitted by a command.
	 * 
	 * @param messages
	 *            messages returned by the command's execution
	 * @return an array of the jobs
	 */
	public static Job[] findSubmittedJobs(AS400Message[] messages) {
		return findSubmittedJobs(ArcadConnection.getAS400(), messages);
	}

	/**
	 * Get available object types.
	 * 
	 * @return the list of available object types
	 */
	public static String[] getAvailableObjectTypes() {
		// The shared array itself is returned, so a change made by a caller is seen by every later
		// caller.
		return OBJECT_TYPES;
	}

	/**
	 * Get the command library.
	 * 
	 * @param fullCommandLine
	 *            command line (possibly including the command parameters)
	 * @return command library name
	 */
	public static String getCommandLibrary(String fullCommandLine) {
		return getCommandPart(fullCommandLine, COMMAND_LIBRARY);
	}

	/**
	 * Get the command name.
	 * 
	 * @param fullCommandLine
	 *            command line (possibly including the command parameters)
	 * @return command name
	 */
	public static String getCommandName(String fullCommandLine) {
		return getCommandPart(fullCommandLine, COMMAND_NAME);
	}

	/**
	 * Return a part of a command line from its type.
	 * 
	 * @param fullCommandLine
	 *            command line (possibly including the command parameters)
	 * @param part
	 *            COMMAND_NAME or COMMAND_LIBRARY
	 * @return the requested part, upper case
	 */
	protected static String getCommandPart(String fullCommandLine, int part) {
		// "MYLIB/DSPLIB LIB(X)" gives "DSPLIB" and "MYLIB", while "DSPLIB" alone gives the library
		// "*LIBL". Only the first word is examined, and an unknown part value gives "".
		fullCommandLine = fullCommandLine.trim();
		String value = ""; //$NON-NLS-1$
		String library = "*LIBL"; //$NON-NLS-1$
		int commandPosition = fullCommandLine.indexOf(' ');
		if (commandPosition < 0) {
			commandPosition = fullCommandLine.length();
		}
		String command = fullCommandLine.substring(0, commandPosition);
		int slashPosition = command.indexOf('/');
		if (slashPosition > -1) {
			library = command.substring(0, slashPosition);
			command = command.substring(slashPosition + 1);
		}
		switch (part) {
		case COMMAND_NAME:
			value = command;
			break;
		case COMMAND_LIBRARY:
			value = library;
			break;
		}
		return value.trim().toUpperCase();
	}

	/**
	 * Try to get the formatted help of a message.<br>
	 * Returns non-formatted help of the message if an expection occurs.
	 * 
	 * @param message
	 * @return the help text
	 */
	public static String getFormattedHelp(AS400Message message) {
		try {
			// The message file is always read through the default connection. Any failure falls
			// back to the unformatted help of the message.
			MessageFile messageFile = new MessageFile(ArcadConnection.getAS400(), message.getPath());
			messageFile.setHelpTextFormatting(2);
			return messageFile.getMessage(message.getID(), message.getSubstitutionData()).getHelp();
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
			return message.getHelp();
		}
	}

	/**
	 * Convert an AS400Message type code to be used in a {@link Message} Object.
	 *
	 * @param message
	 *            AS400Message
	 * @return corresponding type for ARCAD {@link Message}
	 */
	public static int getMessageDetailType(AS400Message message) {
		switch (message.getType()) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 4:
			return 2;
		case 15:
		case 17:
			return 8;
		// Only completion messages and the two escape codes get their own type; everything else
		// maps to 2.
		default:
			return 2;
		}
	}

	/**
	 * Extract the message help replacement part of a queued message.
	 * 
	 * @param ibmi
	 *            connection to the IBM i
	 * @param message
	 *            queued message
	 * @return help replacement
	 */
	public static String getMessageHelpReplacement(AS400 ibmi, QueuedMessage message) {
		String messageHelpReplacement = message.getMessageHelpReplacement();
		if (StringTools.isEmpty(messageHelpReplacement)) {
			String[] varValues = getMessageVariableValues(ibmi, message);
			if (varValues != null) {
				StringBuilder helpBuilder = new StringBuilder();
				String separator = ""; //$NON-NLS-1$
				for (String value : varValues) {
					helpBuilder.append(separator);
					if (value != null) {
						helpBuilder.append(value);
					}
					// Values are joined with '>', and a null value leaves an empty slot: {"A",
					// null, "C"} gives "A>>C". An empty value array gives "", not null.
					separator = ">"; //$NON-NLS-1$
				}
				messageHelpReplacement = helpBuilder.toString();
			}
		}
		return messageHelpReplacement;
	}

	/**
	 * Extract a string representation of the message type.
	 * 
	 * @param message
	 * @return message type string representation ("*COMP", "*ESCAPE", "*DIAG", "*INFO", "*REPLY", "*RQS", "*NOTIFY" or an empty string)
	 */
	public static String getMessageTypeString(AS400Message message) {
		String type = ""; //$NON-NLS-1$
		switch (message.getType()) {
		case 1:
			type = "*COMP"; //$NON-NLS-1$
			break;
		case 2:
			type = "*DIAG"; //$NON-NLS-1$
			break;
		case 15:
		case 17:
			type = "*ESCAPE"; //$NON-NLS-1$
			break;
		case 4:
			type = "*INFO"; //$NON-NLS-1$
			break;
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			type = "*REPLY"; //$NON-NLS-1$
			break;
		case 14:
		case 16:
			type = "*NOTIFY"; //$NON-NLS-1$
			break;
		case 8:
		case 10:
			type = "*RQS"; //$NON-NLS-1$
			break;
		}
		// Codes not listed here give an empty string.
		return type;
	}

	/**
	 * Fetch the substitution variable values array from a message. The array is zero based: it contains the value of the &1 variable at position 0 in the array, and
	 * so on...
	 * 
	 * @param ibmi
	 * @param message
	 * @return the variable values, an empty array if they cannot be determined
	 */
	public static String[] getMessageVariableValues(AS400 ibmi, AS400Message message) {
		String messagePath = message.getPath();
		if (messagePath != null) {
			MessageFile messageFile = new MessageFile(ibmi, messagePath);
			try {
				AS400Message unformattedMessage = messageFile.getMessage(message.getID());
				String unformattedMessageText = unformattedMessage.getText();
				List<Integer> xList = new ArrayList<>();
				StringBuilder regex = new StringBuilder();
				// A '0' is put in front of the text so the first token starts with a digit and
				// parses as variable 0, which is then ignored. Splitting on '&' turns "File &1 not
				// found in library &2." into the tokens "0File ", "1 not found in library " and
				// "2.".
				StringTokenizer tokenizer = new StringTokenizer('0' + unformattedMessageText, "&"); //$NON-NLS-1$
				int variableCount = 0;
				while (true) {
					String token = tokenizer.nextToken();
					int tokenLength = token.length();
					int varDigits = 1;
					// One or two leading digits of a token are the variable number and the rest is
					// literal text. StringTokenizer skips empty tokens, so "&&" produces no token,
					// and a token with no leading digit makes parseInt throw, which ends in an
					// empty array.
					if (tokenLength >= 2 && token.charAt(1) >= '0' && token.charAt(1) <= '9') {
						varDigits = 2;
					}
					if (tokenLength > varDigits) {
						regex.append("(?:").append(Pattern.quote(token.substring(varDigits))).append(')'); //$NON-NLS-1$
					}
					int x = Integer.parseInt(token.substring(0, varDigits));
					if (x > 0) {
						variableCount = Math.max(variableCount, x);
						xList.add(x);
					}
					if (!tokenizer.hasMoreElements()) {
						break;
					}
					// The code is wrong in the unlucky case where a variable is followed by a string beginning with a digit.
					// In such a case the parameter number will lack a digit. The user will be asked to review the value and
					// he will be able to correct it.
					regex.append("(\\S+)"); //$NON-NLS-1$
				}
				// For the example text the pattern is (?:\QFile \E)(\S+)(?:\Q not found in library
				// \E)(\S+)(?:\Q.\E). Each value must be free of whitespace, and find() may match
				// anywhere in the formatted text.
				Pattern pattern = Pattern.compile(regex.toString());
				String messageText = message.getText();
				Matcher matcher = pattern.matcher(messageText);
				if (matcher.find()) {
					// Sized to the highest variable number, so a number that never appears in the
					// text leaves a null slot. Capture group i+1 belongs to the variable at xList
					// index i.
					String[] varValues = new String[variableCount];
					for (int i = 0; i < xList.size(); i++) {
						int x = xList.get(i);
						varValues[x - 1] = matcher.group(i + 1);
					}
					return varValues;
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		// Returned when there is no message path, when the pattern does not match, or after any
		// failure. It is never null.
		return new String[0];
	}

	/**
	 * Check if an IBM i object is locked (by becoming exclusive lock holder)
	 * 
	 * @param library
	 *            object's library
	 * @param name
	 *            object name
	 * @param type
	 *            object type
	 * @return true if the object is locked, false otherwise
	 */
	public static boolean isObjectLocked(String library, String name, String type) {
		return isObjectLocked(library, name, type, null);
	}

	/**
	 * Check if an IBM i object is locked (by becoming exclusive lock holder)
	 * 
	 * @param library
	 *            object's library
	 * @param name
	 *            object name
	 * @param type
	 *            object type
	 * @param member
	 *            optional member name
	 * @return true if the object is locked, false otherwise
	 */
	public static boolean isObjectLocked(String library, String name, String type, String member) {
		boolean isLocked = false;
		try {
			// For example "OBJ((MYLIB/MYFILE *FILE *EXCL MBR1))". Without a member, a space is
			// left before "))".
			StringBuilder parameters = new StringBuilder("OBJ((").append(library.trim()).append('/').append(name.trim()).append(' ').append(type.trim()).append(" *EXCL "); //$NON-NLS-1$ //$NON-NLS-2$
			if (member != null) {
				parameters.append(member.trim());
			}
			parameters.append("))"); //$NON-NLS-1$

			StringBuilder allocate = new StringBuilder("ALCOBJ ").append(parameters); //$NON-NLS-1$
			allocate.append(" WAIT(1)"); //$NON-NLS-1$
			CommandCall call = new CommandCall(ArcadConnection.getAS400(), allocate.toString());
			// Only CPF1002 as the first message counts as locked. Any other failure reports the
			// object as unlocked.
			if (!call.run() && call.getMessageList()[0].getID().equals("CPF1002")) { //$NON-NLS-1$
				isLocked = true;
			}

			// The exclusive lock just taken must be released, or this job would keep holding the
			// object. DLCOBJ also runs after a non-CPF1002 failure, and its outcome is ignored.
			if (!isLocked) {
				StringBuilder deAllocate = new StringBuilder("DLCOBJ ").append(parameters); //$NON-NLS-1$
				new CommandCall(ArcadConnection.getAS400(), deAllocate.toString()).run();
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		return isLocked;
	}

	/**
	 * 
	 * Test if job ended normally by getting the job completion status.
	 * 
	 * @param aJob
	 *            The Job to test.
	 * @return boolean true if the JOB's completion status is 0.
	 */
	public static boolean jobEndedNormally(Job aJob) {
		// With no job log, a non-zero completion status is final.
		return jobEndedNormally(aJob, null, 0);
	}

	/**
	 * Test if job ended normally from its completion status, then, if it is not 0, by reading the Job Log.
	 * 
	 * @param aJob
	 *            The Job which job log must be analyzed.
	 * @param jobLog
	 *            the job log messages to fetch failure details
	 * @param severityThreshold
	 *            severity's maximum acceptable value
	 * @return boolean true if the completion status is 0 or the Job Log's severity is lower or equal to the threshold.
	 */
	public static boolean jobEndedNormally(Job aJob, List<QueuedMessage> jobLog, int severityThreshold) {

		boolean jobEndedNormally = false;
		try {
			// Only a completion status of exactly "0" counts as a normal end before the job log is
			// consulted. Any exception gives false.
			jobEndedNormally = aJob.getCompletionStatus().equals("0"); //$NON-NLS-1$
			if (!jobEndedNormally && jobLog != null) {
				jobEndedNormally = computeJobEndFromLog(jobLog, severityThreshold);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return jobEndedNormally;
	}

	/**
	 * Check if an IBM i object exists.
	 * 
	 * @param as400
	 *            IBM i connection
	 * @param library
	 *            object's library
	 * @param name
	 *            object name
	 * @param type
	 *            object type with its "*" indication.
	 * @return true if the object exists, false otherwise
	 */
	public static boolean objectExists(AS400 as400, String library, String name, String type) {
		boolean result = false;
		try {
			// ObjectDescription is given the type without its asterisk, so "*LIB" becomes "LIB". A
			// type without "*" becomes an empty string.
			type = StringUtils.substringAfter(type, "*"); //$NON-NLS-1$
			result = new ObjectDescription(as400, library, name, type).exists();
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return result;
	}

	/**
	 * Check if an IBM i object exists.
	 * 
	 * @param library
	 *            object's library
	 * @param name
	 *            object name
	 * @param type
	 *            object type with its "*" indication.
	 * @return true if the object exists, false otherwise
	 */
	public static boolean objectExists(String library, String name, String type) {
		return objectExists(ArcadConnection.getAS400(), library, name, type);
	}

	/**
	 * Parse formated parameters in a String.
	 * 
	 * @param command
	 *            The command to analyses
	 * @return The parameter type Map.
	 */
	public static Map<String, String> parseParameters(String command) {
		Map<String, String> parametersTables = new HashMap<String, String>();
		command = command.trim();
		int pos = command.indexOf(' ');
		// A command with no space after its first character yields an empty map.
		if (pos > 0) {
			int parenthesis = command.indexOf('(');
			String parameters;
			// When the first '(' comes before the first space, as in "LIB(X) TEXT(Y)", the whole
			// string is parsed as parameters.
			if (pos > parenthesis) {
				parameters = command;
			} else {
				parameters = command.substring(pos + 1);
			}
			String paramName = null;
			int start = 0;
			pos = parameters.indexOf('(');
			while (pos > -1) {
				paramName = parameters.substring(start, pos).trim();
				int end = pos;
				// Search the closing parenthesis of the value, skipping nested pairs.
				int openParenthesis = 0;
				boolean endFound = false;
				while (!endFound) {
					end++;
					char c = parameters.charAt(end);
					if (c == '(') {
						openParenthesis++;
					} else if (c == ')' && openParenthesis > 0) {
						openParenthesis--;
					} else if (c == ')') {
						endFound = true;
					}
				}
				// "CRTLIB LIB(X) TEXT((a b))" gives {LIB=X, TEXT=(a b)}. Keys keep their case, a
				// repeated keyword keeps its last value, and an unbalanced '(' runs past the end
				// and throws.
				String value = parameters.substring(pos + 1, end);
				parametersTables.put(paramName, value);
				start = parameters.indexOf(' ', end + 1) + 1;
				pos = parameters.indexOf('(', end);
			}
		}
		return parametersTables;
	}

	/**
	 * Launch a shell command on IBM i
	 * 
	 * @param ibmi
	 *            IBM i connection
	 * @param command
	 *            command to execute, can contain formated strings
	 * @param parms
	 *            parameters to pass to format command
	 * @return true if command exited normally
	 * @throws AS400SecurityException
	 * @throws ErrorCompletingRequestException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static boolean runShellCommand(AS400 ibmi, String command, Object... parms) throws AS400SecurityException, ErrorCompletingRequestException, IOException,
			InterruptedException {

		String fullCommand = String.format(command.trim(), parms);

		// apostrophes of the parameter values are doubled to stay inside the CL string literal
		Object[] clParms = parms == null ? null : parms.clone();
		if (clParms != null) {
			for (int i = 0; i < clParms.length; i++) {
				if (clParms[i] instanceof CharSequence) {
					clParms[i] = StringUtils.replace(clParms[i].toString(), "'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		// Values are formatted twice. fullCommand keeps them as given for the log message, while
		// the cloned array, with apostrophes doubled, is embedded in QSH CMD('...') and leaves the
		// caller's array untouched. Only CharSequence values are changed, and apostrophes in the
		// template itself are passed as written.
		String clCommand = String.format(command.trim(), clParms);

		CommandCall shellCommand = new CommandCall(ibmi, "QSH CMD('" + clCommand + "')"); //$NON-NLS-1$ //$NON-NLS-2$

		shellCommand.setMessageOption(2);
		shellCommand.run();
		boolean result = false;
		AS400Message[] shellMessages = shellCommand.getMessageList();
		for (AS400Message shellMessage : shellMessages) {
			if (shellMessage.getID().equals("QSH0005")) { //$NON-NLS-1$
				try {
					// The first four bytes of the QSH0005 substitution data are read as an int,
					// and only zero counts as success. Without a QSH0005 message the result stays
					// false.
					if (BinaryConverter.byteArrayToInt(shellMessage.getSubstitutionData(), 0) == 0) {
						result = true;
					}
				} catch (Exception e) {
					MessageManager.addAndPrintException(e);
				}
			}
		}
		Message message = MessageManager.addMessage(fullCommand, result ? 1 : 4, Labels.resString("message.configureSSH.command", //$NON-NLS-1$
				fullCommand, result ? "Ok" : "NOk")); //$NON-NLS-1$ //$NON-NLS-2$
		for (AS400Message shellMessage : shellMessages) {
			// Messages with a blank ID are left out of the details.
			if (!StringTools.isEmpty(shellMessage.getID().trim())) {
				StringBuilder buffer = new StringBuilder(shellMessage.getID()); // $NON-NLS-1$
				buffer.append(':').append(shellMessage.getText());
				message.addDetail(getMessageDetailType(shellMessage), buffer.toString());
			}
		}
		return result;
	}

	/**
	 * Convert a {@link String} into a character byte array using IBM i CCSID.
	 * 
	 * @param string
	 *            the String to convert
	 * @param length
	 *            number of bytes for the array. Can be shorter than the String's length in which case the String is right truncated.
	 * @return the converted byte[]
	 */
	public static byte[] stringToByteArray(String string, int length) {
		// Converts with the CCSID of the default connection.
		return stringToByteArray(string, length, ArcadConnection.getAS400().getCcsid());
	}

	/**
	 * Convert a {@link String} into a character byte array using IBM i CCSID.
	 * 
	 * @param string
	 *            the String to convert
	 * @param length
	 *            number of bytes for the array. Can be shorter than the String's length in which case the String is right truncated.
	 * @param ccsId
	 *            CCSID of the string
	 * @return the converted byte[]
	 */
	public static byte[] stringToByteArray(String string, int length, int ccsId) {
		// The string is padded or cut to exactly length characters before conversion. An
		// unsupported CCSID, or no server to convert with, gives an empty array, not null.
		String paddedString = StringTools.pad(string, length);
		try {
			return CharConverter.stringToByteArray(ccsId, ArcadConnection.getAS400(), paddedString);
		} catch (UnsupportedEncodingException | NullPointerException e) {
			MessageManager.printStackTrace(e);
		}
		return new byte[0];

	}

	/**
	 * Submit a job, and synchronously wait for this job to end.
	 * 
	 * @param ibmi
	 *            IBM i connection
	 * @param command
	 *            command to run
	 * @param submitOptions
	 *            optional submit job options
	 * @return the job, can be null if its retrieval failed but if not then the job is surely ended.
	 */
	public static Job submitJobAndWait(AS400 ibmi, String command, Map<String, String> submitOptions) {
		Job submittedJob = null;
		try {
			HashMap<String, String> options = new HashMap<String, String>();
			options.put("JOB", IBMiTools.getCommandName(command)); //$NON-NLS-1$
			options.put("LOG", "4 0 *SECLVL"); //$NON-NLS-1$ //$NON-NLS-2$
			options.put("LOGCLPGM", "*YES"); //$NON-NLS-1$ //$NON-NLS-2$
			options.put("LOGOUTPUT", "*JOBEND"); //$NON-NLS-1$ //$NON-NLS-2$
			options.put("CMD", command); //$NON-NLS-1$
			if (submitOptions != null) {
				// Caller options replace the defaults with the same key, including CMD and JOB.
				options.putAll(submitOptions);
			}
			StringBuilder submitCommand = new StringBuilder("SBMJOB"); //$NON-NLS-1$
			// Parameters are written in HashMap order, which works because every parameter is
			// given in keyword form.
			for (Map.Entry<String, String> entry : options.entrySet()) {
				submitCommand.append(String.format(" %1$s(%2$s)", entry.getKey(), entry.getValue())); //$NON-NLS-1$
			}

			CommandCall call = new CommandCall(ibmi, submitCommand.toString());
			if (call.run()) {
				Job[] jobs = IBMiTools.findSubmittedJobs(ibmi, call.getMessageList());
				if (jobs.length > 0) {
					// Only the first job reported by CPC1221 is followed. It is polled every 500
					// ms until its status becomes "*OUTQ", with no timeout, so the caller is
					// blocked until then.
					submittedJob = jobs[0];
					submittedJob.loadInformation(new int[] { 11003 });
					// poll the job status until the job is ended
					while (!submittedJob.getStatus().equals("*OUTQ")) { //$NON-NLS-1$
						submittedJob.loadInformation(new int[] { 11003 });
						Thread.sleep(500);
					}
				}
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		// Null when SBMJOB fails, when no submitted job is found, or when an exception occurs
		// before the job is found.
		return submittedJob;
	}

	/**
	 * List the messages in a job's log.
	 * 
	 * @param job
	 *            the job which log to load
	 * @return a list of {@link QueuedMessage}
	 * @throws AS400SecurityException
	 * @throws ErrorCompletingRequestException
	 * @throws InterruptedException
	 * @throws IOException
	 * @throws ObjectDoesNotExistException
	 */
	public static List<QueuedMessage> listJobLog(Job job) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException,
			ObjectDoesNotExistException {

		return listJobLog(job.getJobLog());
	}

	/**
	 * List the messages in a job's log.
	 * 
	 * @param jobLog
	 *            The {@link JobLog} object which messages to fetch.
	 * @return a list of {@link QueuedMessage}
	 * @throws AS400SecurityException
	 * @throws ErrorCompletingRequestException
	 * @throws InterruptedException
	 * @throws IOException
	 * @throws ObjectDoesNotExistException
	 */
	public static List<QueuedMessage> listJobLog(JobLog jobLog) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException,
			ObjectDoesNotExistException {
		List<QueuedMessage> messages = new ArrayList<QueuedMessage>();
		jobLog.load();
		try {
			Enumeration<QueuedMessage> messageEnumeration = jobLog.getMessages();
			while (messageEnumeration.hasMoreElements()) {
				QueuedMessage message = messageEnumeration.nextElement();
				messages.add(message);
			}
		} finally {
			try {
				// The log is closed even when enumeration fails. A close failure is logged and
				// does not hide the messages already read.
				jobLog.close();
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return messages;
	}

}
