/*
 * Collection type for composite field links, adding no behaviour.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefCompositeFieldLinks extends AbstractXRefLinks {

}
