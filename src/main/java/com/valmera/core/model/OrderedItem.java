/*
 * Pairs a name with an order number, both fixed at construction because there are no setters; the
 * name serves as the label.
 */
package com.valmera.core.model;

/**
 * A name with its order number, such as a source file matched by a topology (TLC_NXORD).
 */
public class OrderedItem extends CoreEntity {

	private int order;
	private String name;

	public OrderedItem(int order, String name) {
		this.order = order;
		this.name = name;
	}

	@Override
	public String getLabel() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	public String getName() {
		return name;
	}
}
