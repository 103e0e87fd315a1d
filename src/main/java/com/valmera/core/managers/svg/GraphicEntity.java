/*
 * Carries one cross-reference result before it gets a position: the target it reaches, the use
 * link followed to reach it and its box size. Each field is set on its own through a setter, so it
 * stays 0 or null until assigned. Nothing here computes or checks the values.
 */
package com.valmera.core.managers.svg;

import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.link.impl.XRefUseLink;

/**
 * A cross-reference result waiting to be laid out: the target component, the link that leads to
 * it and the size of its box.
 */
public class GraphicEntity {

	private int width;
	private int height;
	private XRefUseLink link;
	private XRefComponent target;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public XRefUseLink getLink() {
		return link;
	}

	public void setLink(XRefUseLink link) {
		this.link = link;
	}

	public XRefComponent getTarget() {
		return target;
	}

	public void setTarget(XRefComponent target) {
		this.target = target;
	}
}
