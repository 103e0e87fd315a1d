package com.valmera.core.tools;

/**
 * A pair of values, held by Couples.
 */
public class Couple {

	private final Object first;
	private final Object second;

	public Couple(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}
}
