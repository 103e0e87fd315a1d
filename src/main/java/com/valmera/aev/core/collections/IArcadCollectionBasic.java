/*
 * Index-based add, insert, read, count and delete over a collection of items; ArcadCollection
 * implements it over its list.
 */
package com.valmera.aev.core.collections;

/**
 * The basic list operations of a collection of {@link IArcadCollectionItem}.
 */
public interface IArcadCollectionBasic {

	public void add(IArcadCollectionItem item);

	public void insert(int index, IArcadCollectionItem item);

	public int count();

	public IArcadCollectionItem items(int index);

	public void delete(int index);
}
