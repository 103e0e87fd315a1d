/*
 * Collection type for message identifier links, adding no behaviour.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefMessageIdLinks extends AbstractXRefLinks {

}
