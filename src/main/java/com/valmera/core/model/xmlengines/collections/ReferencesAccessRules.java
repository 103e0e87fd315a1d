package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.xmlengines.ReferencesAccessRule;

import java.util.Iterator;

/**
 * A self-iterating collection of references access rules, unique by identifier. Lookups walk a
 * duplicate that shares the CoreCollection but keeps its own cursor.
 */
public class ReferencesAccessRules implements Iterator {
	// Attributes
	private CoreCollection rules;
	private int currentPosition;
	
	// Constructors
	public ReferencesAccessRules(){
		this.rules = new CoreCollection();
		this.currentPosition = 0;
	}
	
	public ReferencesAccessRules (CoreCollection collection) {
		// Wraps the collection without copying it; currentPosition keeps its int default of 0.
		this.rules = collection;
	}
	
	// Iterator methods
    public boolean hasNext() {
		if (this.currentPosition < this.rules.count())
			return true;
		this.currentPosition = 0;
		return false;
	}

	public Object next(){
		return this.rules.items(this.currentPosition++);
	}
	
	public void remove(){
		// Deletes the item last returned by next and steps the cursor back, so the following item
		// is not skipped.
		if (this.currentPosition > 0)
			this.rules.delete(--this.currentPosition);
	}
    
	// Methods
	public boolean remove (ReferencesAccessRule rule) {
		ReferencesAccessRule ruleTmp;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			ruleTmp = (ReferencesAccessRule)it.next();
			// Matches by identifier. The first stored rule with that identifier is deleted, not
			// the argument.
			if (ruleTmp.getIdentifier() == rule.getIdentifier()) {
				this.rules.delete(ruleTmp);
				return true;
			}
		}
		return false;
	}
	
	public boolean add (ReferencesAccessRule rule) {
		// A rule whose identifier is already present is not added, and false is returned.
		if (this.isUnique(rule.getIdentifier())) {
			this.rules.addItem(rule);
			return true;
		}
		return false;
	}
	
	private boolean isUnique (int identifier) {
		ReferencesAccessRule rule;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			rule = (ReferencesAccessRule)it.next();
			if (rule.getIdentifier() == identifier)
				return false;
		}
		return true;
	}
	
	public ReferencesAccessRules duplicate () {
		// Return a new collections to be able to conduct iteration
		return (new ReferencesAccessRules(this.rules));
	}
	
	public int size () {
		int i = 0;
		// Counts by advancing a duplicate's cursor, so this object's cursor is not moved.
		Iterator it = this.duplicate();
		while (it.hasNext()) {
			i++;
			it.next();
		}
		return i;
	}

	/**
	 * search a references access rule on the parameter identifier <p>
	 * traversal of the rules: if the identifier is equal to that of the rule found, then return it, else return null <p>
	 * 
	 * @param identifier
	 * 			references access rule identifier to match
	 * 
	 * @return the references access rule if it is found, else null
	 */

	public ReferencesAccessRule get(int identifier){
		ReferencesAccessRule rule;
		for (Iterator it = this.duplicate(); it.hasNext();){
			rule = (ReferencesAccessRule)it.next();
			if (rule.getIdentifier() == identifier){
				return rule;
			}
		}
		return null;
	}
	
	/**
	 * search all references access rules on the parameter identifier configuration <p>
	 * traversal of the rules: for all rule, if the identifier of the configuration is equal to the parameter identifier configuration, then add the rule to rules to return
	 * 
	 * @param configurationIdentifier
	 * 			references access rule identifier configuration to match
	 * 
	 * @return the references access rules found (maybe empty)
	 */

	public ReferencesAccessRules getRulesByConfigurationIdentifier(int configurationIdentifier){
		Iterator it = this.duplicate();
		ReferencesAccessRules result = new ReferencesAccessRules();
		while (it.hasNext()){
			ReferencesAccessRule rule = (ReferencesAccessRule)it.next();
			if (rule.getConfigurationIdentifier() == configurationIdentifier){
				// Matching rules are added through add, so identifier uniqueness also holds in the
				// returned collection.
				result.add(rule);
			}
		}
		return result;
	}
	
	/**
	 * search a references access rule on the parameter's name <p>
	 * traversal of the rules: if the parameter's name is equal to the name of the rule, then return it <p>
	 * 
	 * @param aName
	 * 			references access rule name to match
	 * 
	 * @return the references access rule if it is found, else null
	 */

	public ReferencesAccessRule getRuleByName (String aName) {
		ReferencesAccessRule rule;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			rule = (ReferencesAccessRule)it.next();
			// The name match ignores case, and the first match in list order is returned.
			if (rule.getName().equalsIgnoreCase(aName))
				return rule;
		}
		return null;
	}

	public ReferencesAccessRule[] toArray () {
		ReferencesAccessRule[] result = new ReferencesAccessRule[0];
		ReferencesAccessRule[] tmp;
		int index = 0;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			// Grows the array by one slot per element, copying the previous contents each time:
			// three rules produce arrays of length 1, 2 and 3. An empty collection yields a
			// zero-length array, never null.
			tmp = new ReferencesAccessRule[result.length+1];
			System.arraycopy(result, 0, tmp, 0, result.length);
			tmp[index] = (ReferencesAccessRule)it.next();
			index++;
			result = tmp;
		}
		return result;
	}
	
	/**
	 * check if the collection's references access rule is empty <p>
	 * 
	 * 
	 * @return true if the references access rules is empty, else false
	 */

	public boolean isEmpty () {
		if (this.size() == 0)
			return true;
		return false;
	}

	/**
	 * search references access rule on the parameter's level <p>
	 * traversal of the rules to return: for all rule, if the level is equal to the parameter's level then add the rule to rules to return <p>
	 * 
	 * @param level
	 * 			references access rule level to match
	 * 
	 * @return the references access rules matching (maybe empty)
	 */

	public ReferencesAccessRules getByLevel(int level){
		ReferencesAccessRules rules = new ReferencesAccessRules();
		ReferencesAccessRule rule;
		for (Iterator it = this.duplicate(); it.hasNext();) {
			rule = (ReferencesAccessRule)it.next();
			// Builds a new collection of the rules at exactly this level. A level with no rules
			// gives an empty collection, not null.
			if (rule.getLevel() == level) {
				rules.add(rule);
			}
		}
		return rules;
	}
}
