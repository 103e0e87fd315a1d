package com.valmera.core.model.xref.entity;

import com.valmera.core.collections.ArcadConnectedCollection;

/**
 * @see AbstractSubItem
 */
public class AbstractSubItems extends ArcadConnectedCollection {

}
