/*
 * A link collection that also indexes each link in a map keyed by the source and target
 * components' string identifiers joined together. isLinkExist and getSameLink look links up by
 * this key instead of scanning the list.
 */
package com.valmera.core.model.mv;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;

import java.util.HashMap;

public class XRefMVLinks extends XRefGenericLinks {

	/**
	 * Key is the source identifier then the target identifier; XRefMVGraphQuery removes entries
	 * itself when it deletes links.
	 */
	protected HashMap<String, XRefMVLink> map = new HashMap<String, XRefMVLink>();

	public boolean isLinkExist(XRefMVLink link) {
		return (map.containsKey(link.getSourceEntity().getLinkedComponent().getStringIdentifier()
				.concat(link.getTargetEntity().getLinkedComponent().getStringIdentifier())));
	}

	public XRefMVLink getSameLink(XRefMVLink link) {
		return map.get(link.getSourceEntity().getLinkedComponent().getStringIdentifier()
				.concat(link.getTargetEntity().getLinkedComponent().getStringIdentifier()));
	}

	/**
	 * Skips links that findFirst already locates, so merging the same collection twice adds
	 * nothing more.
	 */
	public void addAll(XRefMVLinks links) {
		for (int i = 0; i < links.count(); i++) {
			XRefMVLink l = (XRefMVLink)links.items(i);
			if (findFirst(l) == -1) {
				this.addItem(l);
			}
		}
	}

	/**
	 * Anything other than an XRefMVLink is ignored; an accepted link is also registered on both of
	 * its end entities.
	 */
	@Override
	public void addItem(IArcadCollectionItem c) {
		if (c instanceof XRefMVLink) {
			XRefMVLink l = (XRefMVLink) c;
			super.addItem(l);
			map.put(l.getSourceEntity().getLinkedComponent().getStringIdentifier()
					.concat(l.getTargetEntity().getLinkedComponent().getStringIdentifier()), l);
			l.getSourceEntity().addLink(l);
			l.getTargetEntity().addLink(l);
		}
	}

	@Override
	public void insert(int index, IArcadCollectionItem c) {
		if (c instanceof XRefMVLink) {
			XRefMVLink l = (XRefMVLink) c;
			super.insert(index, l);
			map.put(l.getSourceEntity().getLinkedComponent().getStringIdentifier()
					.concat(l.getTargetEntity().getLinkedComponent().getStringIdentifier()), l);
		}
	}

}
