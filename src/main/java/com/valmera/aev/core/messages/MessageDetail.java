/*
 * Immutable pair of a type and a text; toString gives "type: description", e.g. "8: disk full",
 * which Message.toString indents below its command.
 */
package com.valmera.aev.core.messages;

/**
 * One line of a {@link Message}. The type is 1 (information), 2 (verbose), 4 (warning), 8 (error)
 * or 16 (exception).
 */
public class MessageDetail {

	private final int type;
	private final String description;

	public MessageDetail(int type, String description) {
		this.type = type;
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return type + ": " + description;
	}
}
