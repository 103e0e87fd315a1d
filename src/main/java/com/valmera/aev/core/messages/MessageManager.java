/*
 * Keeps a bounded history of messages in one static instance and notifies listeners. Every add
 * method builds a Message and fills its details without firing, then record appends it, drops the
 * oldest beyond 500 and calls each listener. The history list is guarded by its own lock, while
 * listeners run outside it on the caller's thread.
 */
package com.valmera.aev.core.messages;

import com.valmera.aev.core.model.ArcadListenerList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the messages of the application and tells the registered {@link IMessagesListener}s.
 * The last 500 messages are kept and exported as a diagnosis file
 * ({@link #getDefault()}). Works without the plug-in: nothing here refers to it.
 */
public class MessageManager implements IDiagnosisProvider {

	/** Detail types. */
	private static final int TYPE_VERBOSE = 2;
	public static final int TYPE_WARNING = 4;
	public static final int TYPE_ERROR = 8;
	public static final int TYPE_EXCEPTION = 16;

	/** Level given when the caller gives none. */
	private static final int DEFAULT_LEVEL = 3;
	/** Level of diagnostic traces. */
	private static final int DIAGNOSTIC_LEVEL = 1;

	private static final int HISTORY_SIZE = 500;

	/**
	 * Created when the class loads, so the static methods never see it null.
	 */
	private static final MessageManager instance = new MessageManager();

	private final ArrayList<Message> messages = new ArrayList<Message>();
	/**
	 * Identity mode: a listener added twice is kept once, and removal needs the same instance.
	 */
	private final ArcadListenerList listeners = new ArcadListenerList(ArcadListenerList.IDENTITY);

	private MessageManager() {
		super();
	}

	/**
	 * @return the manager, as the provider of the message history.
	 */
	public static IDiagnosisProvider getDefault() {
		return instance;
	}

	public static void addListener(IMessagesListener listener) {
		instance.listeners.add(listener);
	}

	public static void removeListener(IMessagesListener listener) {
		instance.listeners.remove(listener);
	}

	public static Message addMessage(String command, int type, String description) {
		return addMessage(command, type, DEFAULT_LEVEL, description);
	}

	public static Message addMessage(String command, int type, int level, String description) {
		Message message = new Message(command, level);
		// Added straight to the list, not through addDetail, so no messageChanged fires before
		// newMessageAdded.
		message.getDetails().add(new MessageDetail(type, description));
		instance.record(message, null);
		return message;
	}

	public static Message addException(Throwable e) {
		return addException(e, DEFAULT_LEVEL);
	}

	/**
	 * @return a message titled by the exception's class, with the exception as details.
	 */
	public static Message addException(Throwable e, int level) {
		// A null e gives the title "Exception" and one detail "null"; record then gets null and
		// uses the one-argument callback.
		Message message = new Message((e == null) ? "Exception" : e.getClass().getName(), level);
		message.addExceptionDetails(e);
		instance.record(message, e);
		return message;
	}

	/**
	 * Records the exception and prints its stack trace on the error output.
	 */
	public static Message addAndPrintException(Throwable e) {
		return addAndPrintException(e, DEFAULT_LEVEL);
	}

	public static Message addAndPrintException(Throwable e, int level) {
		// Recorded first, so listeners see the message before the trace is printed.
		Message message = addException(e, level);
		printStackTrace(e);
		return message;
	}

	/**
	 * Records an exception that is not expected to matter, as a diagnostic trace.
	 */
	public static Message addExceptionBeta(Throwable e) {
		return addException(e, DIAGNOSTIC_LEVEL);
	}

	/**
	 * Prints the stack trace on the error output only.
	 */
	public static void printStackTrace(Throwable e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

	public static Message logDiagnostic(String text) {
		return addMessage("Diagnostic", TYPE_VERBOSE, DIAGNOSTIC_LEVEL, text);
	}

	public static Message logError(String text) {
		// Level 3 and type 8.
		return addMessage("Error", TYPE_ERROR, text);
	}

	static void fireMessageChanged(Message message) {
		// Called by Message for details added after the message was built.
		for (Object listener : instance.listeners.getListeners()) {
			((IMessagesListener) listener).messageChanged(message);
		}
	}

	private void record(Message message, Throwable e) {
		Message dropped = null;
		synchronized (messages) {
			messages.add(message);
			// The list grows by one per call, so at most one message, the oldest, is dropped: the
			// 501st recorded message drops the first.
			if (messages.size() > HISTORY_SIZE) {
				dropped = messages.remove(0);
			}
		}
		// Outside the lock, so slow listeners don't hold up other threads recording; each listener
		// hears of the drop before the new message.
		for (Object listener : listeners.getListeners()) {
			if (dropped != null) {
				((IMessagesListener) listener).messageDeleted(dropped);
			}
			if (e == null) {
				((IMessagesListener) listener).newMessageAdded(message);
			} else {
				((IMessagesListener) listener).newMessageAdded(message, e);
			}
		}
	}

	@Override
	public String getDiagnosisFileName() {
		return "Messages.log";
	}

	@Override
	public String getDiagnosisContent() {
		List<Message> copy;
		synchronized (messages) {
			// Copied under the lock, then formatted outside it; a new SimpleDateFormat per call
			// since that class isn't thread-safe.
			copy = new ArrayList<Message>(messages);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		StringBuilder buffer = new StringBuilder();
		for (Message message : copy) {
			// Each entry reads timestamp, " [level] ", then Message.toString(), e.g. "[3] Error"
			// followed by a tab-indented "8: disk full" on the next line.
			buffer.append(format.format(message.getDate())).append(" [").append(message.getLevel()).append("] ")
					.append(message).append('\n');
		}
		return buffer.toString();
	}
}
