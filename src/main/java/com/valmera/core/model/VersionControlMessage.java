/*
 * Job message whose severity is read from the start of its text: "* " means error, ". " or a
 * replacement character followed by a space means warning, and anything else means info.
 */
package com.valmera.core.model;

import com.valmera.core.model.macros.JobMessage;
import com.ibm.as400.access.QueuedMessage;

public class VersionControlMessage extends JobMessage {
	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_WARNING = 1;
	public static final int SEVERITY_ERROR = 2;
	/**
	 * Indexed by the severity constants, so its order must stay INFO, WARNING, ERROR. For example,
	 * a text starting with "* " gives the icon ID "SEVERITY_ERROR".
	 */
	protected static final String[] SEVERITY_STRING = {"INFO", "WARNING", "ERROR"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public VersionControlMessage(QueuedMessage message) {
		super(message);
	}

	public int getSeverity() {
		if (getMessageText().startsWith("* ")) { //$NON-NLS-1$
			return SEVERITY_ERROR;
		} else if (getMessageText().startsWith("\ufffd ") || getMessageText().startsWith(". ")) { //$NON-NLS-1$ //$NON-NLS-2$
			return SEVERITY_WARNING;
		}
		return SEVERITY_INFO;
	}
	
	@Override
	public String getIconID() {
		return new StringBuilder("SEVERITY_").append(SEVERITY_STRING[getSeverity()]).toString(); 			 //$NON-NLS-1$
	}
	
}
