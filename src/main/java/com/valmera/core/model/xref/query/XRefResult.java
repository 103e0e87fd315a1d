/*
 * Pairs a target entity with the link that reached it. Its label and its equality both come from
 * the target entity, so two results with the same target compare equal even when their links
 * differ.
 */
package com.valmera.core.model.xref.query;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

public class XRefResult extends CoreEntity {

	private AbstractXRefEntity targetEntity;
	private AbstractXRefLink link;

	public XRefResult(AbstractXRefEntity targetEntity,AbstractXRefLink link) {
		this.targetEntity = targetEntity;
		this.link = link;
	}

	public AbstractXRefLink getLink(){
		return this.link;
	}

	public AbstractXRefEntity getTargetEntity() {
		return targetEntity;
	}

	@Override
	public String getLabel() {
		return targetEntity.getLabel();
	}

	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (item instanceof XRefResult) {
			XRefResult r = (XRefResult) item;
			return targetEntity.equalsItem(r.getTargetEntity());
		}
		return false;
	}

}
