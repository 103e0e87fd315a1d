/*
 * Describes a numbered collection item that holds a server name, an instance name and a user name,
 * with a setter that takes any value.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public interface IServerAndUserLinked extends IArcadCollectionItem
{
	public String getServerName();

	public String getInstanceName();

	public String getUserName();

	public int getNumber();

	public void setServerName(String sername);

	public void setInstanceName(String insname);

	public void setUserName(String username);

	public void setNumber(int number);

	public void setValue(Object o);
}
