package com.valmera.core.connectors;

import com.valmera.core.model.Field;

/**
 * To be implemented to access to information about a linked DB2 field.
 * 
 * 
 */
public interface IFieldLinked {

	/**
	 * @return The DB2 field linked (with its table).
	 */
	public abstract Field getLinkedField();

}
