/*
 * Keeps an in-memory list of reported messages: additions append and ignore any throwable,
 * deletions remove the first equal entry, and getMessages returns the live list itself.
 */
package com.valmera.core.messages;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;

import java.util.ArrayList;

public class ToArrayMessageListener implements IMessagesListener
{
	protected ArrayList<Message> messages = new ArrayList<Message>();
	
	public void newMessageAdded(Message message, Throwable throwable)
	{
		messages.add(message);
	}

	public void newMessageAdded(Message message)
	{
		newMessageAdded(message, null);
	}

	public void messageDeleted(Message message)
	{
		messages.remove(message);
	}

	public void messageChanged(Message message)
	{
		// Removing and re-inserting at the same index keeps the message's position; a message not
		// in the list is ignored.
		int i = messages.indexOf(message);
		if (i > -1)
		{
			messages.remove(i);
			messages.add(i, message);
		}
	}

	public ArrayList<Message> getMessages()
	{
		return messages;
	}
	
}
