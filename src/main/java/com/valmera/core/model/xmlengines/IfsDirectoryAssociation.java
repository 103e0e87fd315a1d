package com.valmera.core.model.xmlengines;

/**
 * An IFS directory associated with a configuration. Only the type is used so far, as the element
 * type of the list an XML engine provider gives.
 */
public class IfsDirectoryAssociation {
}
