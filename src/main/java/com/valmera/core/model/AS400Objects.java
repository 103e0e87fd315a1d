/*
 * Wraps an ArrayList of AS400Object and delegates insertion, removal, lookup and sizing to it;
 * getList hands out the live list, so changes made through it show up here.
 */
package com.valmera.core.model;

import java.util.ArrayList;

public class AS400Objects
{
	private ArrayList<AS400Object> list = new ArrayList<AS400Object>();

	public boolean add(AS400Object as400Object)
	{
		return list.add(as400Object);
	}

	public void insert(int index, AS400Object as400Object)
	{
		list.add(index, as400Object);
	}
	
	public AS400Object remove(int index)
	{
		return list.remove(index);
	}
	
	public boolean remove(AS400Object as400Object)
	{
		return list.remove(as400Object);
	}
	
	public void clear()
	{
		list.clear();
	}
	
	public AS400Object getItem(int index)
	{
		return list.get(index);
	}
	
	public int size()
	{
		return list.size();
	}	
	
	public ArrayList<AS400Object> getList()
	{
		return list;
	}
	
	public Object[] toArray()
	{
		return list.toArray();
	}
	
	/**
	 * Membership uses AS400Object.equals, so an object with the same five identity fields counts
	 * as present even when its description differs.
	 */
	public boolean isIn(AS400Object as400Object)
	{
		if (list.indexOf(as400Object)!=-1)
			return true;
		
		return false;
	}

}
