/*
 * Holds JobMessage items in a connected collection and renders them as text, one message per line.
 */
package com.valmera.core.model.macros;

import com.valmera.core.collections.ArcadConnectedCollection;

public class JobMessages extends ArcadConnectedCollection {


	public JobMessages() {		
		
	}

	/**
	 * Ajoute un message à la collection.
	 * @param jobMessage
	 */
	public void add(JobMessage jobMessage) {
		super.addItem(jobMessage);
	}




	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
	StringBuilder sb=new StringBuilder();
	// Walks from the last index down to 0, so the most recently added message prints first; a null
	// id or text prints as "null".
	for (int i = count()-1; i>=0; --i)
	  sb.append(((JobMessage) items(i)).getMessageId()).append(' ').append(((JobMessage) items(i)).getMessageText()).append('\n');
		
			
	return sb.toString();
		
	}


	
}
