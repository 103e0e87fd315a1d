package com.valmera.core.model.xref.entity;

/**
 * Items inserted in a {@link AbstractSubItems} collection. 
 */
public abstract class AbstractSubItem {

}
