package com.valmera.aev.core.collections;

/**
 * Searches of a collection of {@link IArcadCollectionItem}.
 */
public interface IArcadCollectionFinder {

	/**
	 * @return the index of this very instance, or -1.
	 */
	public int findByInstance(IArcadCollectionItem item);
}
