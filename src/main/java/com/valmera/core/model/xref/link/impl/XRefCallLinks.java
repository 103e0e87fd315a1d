/*
 * Collection type for call links, inheriting everything from the generic link collection.
 */
package com.valmera.core.model.xref.link.impl;

public class XRefCallLinks extends XRefGenericLinks {

}
