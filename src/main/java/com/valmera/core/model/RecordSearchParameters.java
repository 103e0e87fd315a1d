/*
 * A new instance has begin 0 and end PAGE_SIZE, so it asks for the first 100 records. setBegin and
 * setEnd store whatever values they are given.
 */
package com.valmera.core.model;

/**
 * The window of records to load: rows numbered above begin and up to end. After each load the
 * connector moves the window forward and tells whether more records are pending.
 */
public class RecordSearchParameters extends AbstractSearchParameter {

	/**
	 * Number of records in the first window.
	 */
	private static final int PAGE_SIZE = 100;

	private int begin = 0;
	private int end = PAGE_SIZE;

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
