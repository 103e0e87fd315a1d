/*
 * Describes a countable, indexed list of server-and-user items that reads and writes its entries
 * through DOM elements under a key name.
 */
package com.valmera.core.model;

import org.w3c.dom.Element;

public interface IServerAndUserList
{
	public int count();

	public void delete(int index);

	public void clear();

	public IServerAndUserLinked configItems(int index);

	public void configAdd(IServerAndUserLinked item);

	public void readKey(String prefix, String parentName, String fileName, Element el);

	public void createKey(int compteur, Element element);

	public String getKeyName();
}
