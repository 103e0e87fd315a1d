/*
 * Collection type for ILE procedure call links, adding no behaviour.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefILEProcedureCallLinks extends AbstractXRefLinks {

}
