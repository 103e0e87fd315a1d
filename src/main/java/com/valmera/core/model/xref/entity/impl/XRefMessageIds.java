package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntities;

/**
 * Collection of {@link XRefMessageId}.
 * @see XRefMessageId
 */
public class XRefMessageIds extends AbstractXRefEntities {
	
}
