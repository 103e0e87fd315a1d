/*
 * Collection type for field-to-reference-file links, adding no behaviour.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefFieldReferenceFileLinks extends AbstractXRefLinks {

}
