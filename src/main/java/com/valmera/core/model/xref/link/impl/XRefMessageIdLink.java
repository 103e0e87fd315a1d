/*
 * Edge between a component and a message identifier in either direction. The identifier text is
 * kept separately in msgId, which is null until set.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefMessageId;

public class XRefMessageIdLink extends XRefGenericLink {
	private String msgId;
	
	public XRefMessageIdLink(XRefComponent component,
			XRefMessageId messageId) {
		super(component, messageId);
	}
	/**
	 * Reverse form, in which the message identifier is the source.
	 */
	public XRefMessageIdLink(XRefMessageId messageId, XRefComponent component
			) {
		super(messageId, component);
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	

}
