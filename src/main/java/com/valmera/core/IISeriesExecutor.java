/*
 * Declares how commands run on an IBM i host through the AS400 toolbox. They run synchronously
 * with optional prompting and quiet mode, returning success, output strings or AS400 messages, or
 * asynchronously with an optional completion callback. It also exposes the job number,
 * error-display toggle and priority.
 */
package com.valmera.core;

import com.ibm.as400.access.AS400Message;

public interface IISeriesExecutor {

	public boolean executeCommand(String command, boolean prompt, boolean quiet);

	public String getPromptedCommand(String command);

	public String getPromptedCommand(String command, boolean suprpl);

	public boolean canDisplaySource();

	public void setDisplayErrorMessage(boolean displayErrorMessage);

	public boolean getDisplayErrorMessage();

	public String getExecutorJobNumber();

	public boolean executeCommand(String command, boolean prompt, boolean quiet, String[] res);

	public AS400Message[] executeCommandWithMessages(String command, boolean prompt, boolean quiet);

	public void executeAsyncCommand(String command, boolean isInteractive);

	public void executeAsyncCommand(String command, boolean isInteractive, IAsynchronousCallback callback);

	public int getPriority();

}
