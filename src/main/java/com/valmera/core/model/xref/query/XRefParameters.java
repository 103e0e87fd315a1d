/*
 * Ordered collection of call parameters, linked through parentQuery to the query that owns them.
 * Every addition goes through addItem, which appends only when findFirst finds no match. findByKey
 * looks up a parameter by name, ignoring case, and returns -1 when none matches.
 */
package com.valmera.core.model.xref.query;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.collections.CoreCollection;

public class XRefParameters extends CoreCollection{

	private String title = "";
	private AbstractXRefQuery parentQuery = null;

	public void add(XRefParameter c){
		addItem(c);
	}

	// Un paramètre déjà présent (même nom) n'est pas ajouté, un message est émis
	@Override
	public void addItem(IArcadCollectionItem c) {
		if(findFirst(c)==-1){
			c.setParent(this);
			this.getList().add(c);
		}
		else{
			// The existing entry stays in place, and a message names the rejected parameter.
			MessageManager.addMessage("Adding a Call Parameter",2 ,( (XRefParameter) c).getName());
		}
	}

	public int findByKey(String key) {
		for (int i = 0; i < count(); i++) {
			XRefParameter p = (XRefParameter) items(i);
			if (p.getName().equalsIgnoreCase(key)) {
				return i;
			}
		}
		return -1;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public AbstractXRefQuery getParentQuery() {
		return parentQuery;
	}

	public void setParentQuery(AbstractXRefQuery parentQuery) {
		this.parentQuery = parentQuery;
	}





}
