/*
 * Collection type for component-to-field links, adding no behaviour.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.link.AbstractXRefLinks;

public class XRefComponentFieldLinks extends AbstractXRefLinks {

}
