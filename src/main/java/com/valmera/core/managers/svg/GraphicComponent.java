/*
 * Keeps one diagram box: the component is fixed, the top-left position can move, and the size and
 * link are set only through the constructors. The three constructors chain, each adding fields to
 * the shorter one, so an omitted width or height stays 0 and an omitted link stays null.
 */
package com.valmera.core.managers.svg;

import com.valmera.core.model.Component;
import com.valmera.core.model.xref.link.impl.XRefUseLink;

/**
 * A component placed in the SVG diagram: its position, its box size and the link that ties it to
 * the main component (none for the main component itself).
 */
public class GraphicComponent {

	private final Component c;
	/**
	 * Only the position changes after construction, through setX and setY; the component, size and
	 * link never do.
	 */
	private int x;
	private int y;
	private XRefUseLink link;
	private int width;
	private int height;

	public GraphicComponent(Component c, int x, int y) {
		this.c = c;
		this.x = x;
		this.y = y;
	}

	public GraphicComponent(Component c, int x, int y, int width, int height) {
		this(c, x, y);
		this.width = width;
		this.height = height;
	}

	public GraphicComponent(Component c, int x, int y, XRefUseLink link, int width, int height) {
		this(c, x, y, width, height);
		this.link = link;
	}

	public Component getC() {
		return c;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public XRefUseLink getLink() {
		return link;
	}
}
