/*
 * An immutable pair of style flags, set once in the constructor; plain text has both flags false.
 */
package com.valmera.core.tools;

/**
 * Font style given by an entity to its display, free of any UI toolkit.
 */
public class ArcadFont {

	private final boolean bold;
	private final boolean italic;

	public ArcadFont(boolean bold, boolean italic) {
		this.bold = bold;
		this.italic = italic;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}
}
