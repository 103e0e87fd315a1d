package com.valmera.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The container for SQL Filters<br>
 * This container provide edition and validation tools for SQLFilter entity<br>
 * <p>
 * <br>
 */
public class SQLFilters {

	/**
	 * a simple list for the filters
	 */
	private ArrayList<SQLFilter> list = new ArrayList<SQLFilter>();

	
	/**
	 * Add a QueryRestrictionClause to the list
	 * @param restrictionClause the QueryRestrictionClause to add
	 * @return true if the operation succeeded, false otherwise
	 */
	public boolean add(SQLFilter restrictionClause) {
		// Duplicates and null are accepted. ArrayList.add always returns true.
		return list.add(restrictionClause);
	}
	/**
	 * Insert a QueryRestrictionClause at the position <i>index</i> in the list
	 * @param index the position at which the QueryRestrictionClause will be inserted 
	 * @param restrictionClause the QueryRestrictionClause to add
	 */
	public void insert(int index, SQLFilter restrictionClause) {
		// Index must be between 0 and size(), otherwise IndexOutOfBoundsException.
		list.add(index, restrictionClause);
	}
	/**
	 * remove the item at index <i>index</i><br>
	 * <br>
	 * @param index the index of the item to remove
	 * @return the QueryRestrictionClause removed
	 */
	public SQLFilter remove(int index) {
		return list.remove(index);
	}
	/**
	 * remove the QueryRestrictionClause <i>restrictionClause</i><br>
	 * <br>
	 * @param restrictionClause the QueryRestrictionClause to regove
	 * @return true if the operation succeedded, false otherwise
	 */
	public boolean remove(SQLFilter restrictionClause) {
		// Matches by identity, because SQLFilter.equals is Object.equals. Only the first
		// occurrence is removed.
		return list.remove(restrictionClause);
	}
	/**
	 * Clear the container
	 */
	public void clear() {
		list.clear();
	}
	/**
	 * getItem at index <i>index</i><br>
	 * <br>
	 * @param index the position of the item to get
	 * @return a QueryRestrictionClause at the index position in the list
	 */
	public SQLFilter getItem(int index) {
		return list.get(index);
	}
	/**
	 * Details
	 * @return the number of QueryRestrictionClause in the list
	 */
	public int size() {
		return list.size();
	}
	/**
	 * Details
	 * @return the content of the maintened list
	 */
	public List getList() {
		// Returns the live list, so callers that change it change this container.
		return list;
	}
	/**
	 * toArray<br>
	 * <br>
	 * @return an Array of Objects from the maintened list
	 */
	public Object[] toArray() {
		return list.toArray();
	}

	/**
	 * verify if the specified QueryRestrictionClause <i>restrictionClause</i> is present in this list<br>
	 * <br>
	 * @param restrictionClause The restrictionClause to search in the list
	 * @return true if the QueryRestrictionClause exists in the list, false otherwise
	 */
	public boolean isIn(SQLFilter restrictionClause) {
		// Uses SQLFilter.equals, which is identity, so an equal copy reports false.
		if (list.indexOf(restrictionClause) != -1)
			return true;
		return false;
	}
	
	/**
	 * Details
	 * 
	 * @return the SQL Part of the Filters with concatenated values
	 */
	public String toSQLSting() {
		// Each filter is followed by one space, so the result ends with a trailing space. An empty
		// container gives "".
		StringBuilder res = new StringBuilder("");
		for (int i=0;i<list.size();i++) {
			res.append(list.get(i).toSQLString());
			res.append(' ');
		}
		return res.toString();
	}
	
	/**
	 * 	Copy the content of the source to this SQLFilters<br>
	 */
	public void assign(SQLFilters source){
		// Clears before copying.
		this.clear();
		for(int i =0 ; i<source.size();i++){
			// Each filter is copied into a new instance, so later edits to the source filters do
			// not show up here.
			SQLFilter sqlFilter = new SQLFilter();
			sqlFilter.assign(source.getItem(i));
			this.add(sqlFilter);
		}
	}
	
}
