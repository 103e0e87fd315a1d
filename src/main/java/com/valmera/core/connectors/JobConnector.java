package com.valmera.core.connectors;

import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Job;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400Text;

/**
 * Connector for jobs.
 */
public class JobConnector extends ArcadConnector {

	/**
	 * Read informations on the job.
	 * 
	 * @param job The job to read data, filled with the informations read.
	 * @return false if the status command returned no messages, true otherwise.
	 */
	public boolean readInfos(Job job) {
		String cmd = ArcadCommands.checkJobStatus(job);

		// null means the command could not be run.
		AS400Message[] msgs = ArcadConnection.executeCommandWithMessages(cmd, false);
		if (msgs == null) return false;
		if (msgs.length > 0) {
			for (int i = 0; i < msgs.length; i++) {
				AS400Message as400msg = msgs[i];
				byte[] data = as400msg.getSubstitutionData();

				AS400Text textConverter = new AS400Text(data.length, ArcadConnection.getAS400());
				String s = (String) textConverter.toObject(data);

				// Fixed layout of the substitution data: name 0-10, user 10-20, number 20-26,
				// status 26-36, substatus 36-40. Text shorter than 40 chars throws. With several
				// messages, the last one wins.
				job.setName(s.substring(0, 10).trim());
				job.setNumber(s.substring(20, 26).trim());
				job.setUser(s.substring(10, 20).trim());
				job.setStatus(s.substring(26, 36).trim());
				job.setSubStatus(s.substring(36, 40).trim());
			}
			return true;
		}
		// An empty message list marks the job as not found, and the method still returns true.
		job.setStatus("*NOTFOUND");
		job.setNumber("-1");
		return true;
	}
}
