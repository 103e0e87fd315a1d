/*
 * Serializes a typed collection of API entities to XML and JSON, and reports whether any item has
 * changed. Both serializers walk the items in iteration order and delegate each item's encoding to
 * its own toXML or toJSON; fromXML and fromJSON do nothing.
 */
package com.valmera.core.collections;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.model.ArcadAPIEntity;
import com.valmera.core.model.JSONable;
import com.valmera.core.model.XMLable;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ArcadAPIEntityCollection<T extends ArcadAPIEntity> extends ArcadEntityCollection<T> implements JSONable, XMLable{	
	
	/**
	 * Stops at the first changed item; an empty collection reports false.
	 */
	public boolean hasChanged() {
		for (T item: this) {
			if (item.hasChanged()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void fromXML(Document xml) {
	}

	@Override
	public Document toXML(boolean prettyXML) {
		try {
			Document collectionXML = XMLTools.createNewXMLDocument();
			Element rootNode = collectionXML.createElement(this.getClass().getSimpleName());
			for (T item: this) {
				Node itemNode =item.toXML(prettyXML).getFirstChild();
				// The item's root node belongs to the item's own document, so it is adopted first;
				// appending a node owned by another document would fail.
				collectionXML.adoptNode(itemNode);
				
				rootNode.appendChild(itemNode);
			}	
			collectionXML.appendChild(rootNode);
			return collectionXML;
		} catch (ParserConfigurationException e) {
			MessageManager.addAndPrintException(e);
		}
		// Reached only after a parser configuration failure has been recorded.
		return null;
	}

	@Override
	public void fromJSON(String json) {
	}

	@Override
	public String toJSON(boolean prettyJSON) {
		StringBuilder jsonBuffer = new StringBuilder("[");
		
		for (T item: this) {
			// Only "[" is in the buffer before the first item, so three items give "[a,b,c]".
			if (jsonBuffer.length() > 1) {
				jsonBuffer.append(",");
			}
			jsonBuffer.append(item.toJSON(prettyJSON));
		}
		return jsonBuffer.append("]").toString();
	}
}
