/*
 * Collection type for use links, adding no behaviour.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefUseLinks extends AbstractXRefLinks {

}
