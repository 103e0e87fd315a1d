/*
 * An immutable colour triple. The constructor stores the three values exactly as given and does
 * not check the 0 to 255 range.
 */
package com.valmera.core.tools;

/**
 * Colour given by an entity to its display (red, green, blue from 0 to 255), free of any UI toolkit.
 */
public class ArcadColor {

	private final int red;
	private final int green;
	private final int blue;

	public ArcadColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
