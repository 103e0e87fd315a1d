/*
 * Declares access to the Component linked to an implementing object.
 */
package com.valmera.core.connectors;

import com.valmera.core.model.Component;

public interface IComponentLinked {

	public Component getLinkedComponent();
}
