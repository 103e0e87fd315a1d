/*
 * Converts between a list entry and a Component both ways: toComponent builds a component under
 * the parent list's version, and fromComponent fills this entry from one, using fixed placeholder
 * values for fields a component lacks.
 */
package com.valmera.core.model;

import com.valmera.core.connection.ArcadConnection;

public class ListEntryObject extends ListEntry {

	public Component toComponent() {
		// A null parent list throws NullPointerException here; a null version makes the method
		// return null.
		Version version = this.getParentList().getVersion();
		if (version != null) {
			Component result = new Component(version);
			result.setFromReference(true);
			result.setName(this.getName());
			result.setSourceFile(this.getSourceFile());
			result.setCompilType(this.getCompilType());
			result.setObjectLibrary(this.getLibrary());
			// Members derive the object type from type plus compile type; objects use type for
			// both; other element types set neither.
			if (this.getElementType().equals(ListEntry.TYPE_MEMBER)) {
				result.setSourceType(this.getType());
				result.setObjectType(Conversions.getInstance().getObjectType(this.getType(),
						this.getCompilType()));
			} else if (this.getElementType().equals(ListEntry.TYPE_OBJECT)) {
				result.setObjectType(this.getType());
				result.setSourceType(this.getType());
			}
			return result;
		}
		return null;
	}

	public void fromComponent(Component c) {
		this.setName(c.getName());
		this.setApplicationCode(c.getApplicationCode());
		this.setType(c.getSourceType());
		this.setCompilType(c.getCompilType());
		this.setText(c.getDescription());
		this.setSelectionField1(ArcadConnection.getLogin());
		this.setStatus(""); //$NON-NLS-1$
		this.setOrderNumber("0"); //$NON-NLS-1$
		this.setVersionNumber(c.getVersion().getVersionNumber());
		this.setDate("*OBJMBR"); //$NON-NLS-1$
		this.setFormattedDate("*OBJMBR"); //$NON-NLS-1$
		this.setFormattedTime("*OBJMBR"); //$NON-NLS-1$
		// Filled from the component's source library, whereas toComponent writes library into the
		// object library.
		this.setLibrary(c.getSourceLibrary());
		this.setSourceFile(c.getSourceFile());
	}
}
