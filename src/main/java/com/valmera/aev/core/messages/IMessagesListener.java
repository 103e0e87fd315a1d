/*
 * Callbacks MessageManager runs on the caller's thread, for every listener, each time it records,
 * drops or changes a message.
 */
package com.valmera.aev.core.messages;

/**
 * Told by {@link MessageManager} of the messages it records.
 */
public interface IMessagesListener {

	public void newMessageAdded(Message message);

	/**
	 * @param throwable the exception the message was made from, or null.
	 */
	public void newMessageAdded(Message message, Throwable throwable);

	public void messageDeleted(Message message);

	public void messageChanged(Message message);
}
