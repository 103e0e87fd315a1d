package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;

/**
 * A collection of list filters.
 */
public class ListFilters extends ArcadConnectedCollection {

}
