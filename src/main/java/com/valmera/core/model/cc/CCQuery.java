/*
 * Abstract calling-chain query. The constructor stores the direction, query level and options,
 * then asks the subclass for a result collection seeded with the source item. execute fills that
 * collection up or down the chain and then renumbers it. remove and expand edit the filled result
 * in place and renumber it afterwards.
 */
package com.valmera.core.model.cc;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.model.ITagable;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.options.CallingChainOptions;

public abstract class CCQuery {
	
	/**
	 * Codes for chainType; any other value makes execute return false without populating.
	 */
	public static final int CALLINGCHAIN_UP = 0;
	public static final int CALLINGCHAIN_DOWN = 1;
	public static final int CALLINGCHAIN_BOTH = 2;
	
	protected int chainType = CALLINGCHAIN_UP;
	protected XRefQueryLevel queryLevel = null;
	protected CallingChainOptions ccOptions = null;
	
	IArcadCollectionItem sourceItem = null;
	ICCPopulater result;
	
	public CCQuery(IArcadCollectionItem item, XRefQueryLevel queryLevel, CallingChainOptions ccOptions, int chainType){
		this.chainType = chainType;
		this.queryLevel = queryLevel;
		this.ccOptions = ccOptions;
		this.sourceItem = item;
		// This runs before subclass constructors, so subclass fields are still unset when
		// createResult is called.
		this.result = createResult(item);
	}
	
	public abstract ICCPopulater createResult(IArcadCollectionItem item);
	
	public boolean execute(){
		boolean res = false;
		
		switch(chainType){
			case CALLINGCHAIN_UP:{
				res = result.populateCallingChainUp(queryLevel, ccOptions, false);
				break;
			}
			case CALLINGCHAIN_DOWN:{
				res = result.populateCallingChainDown(queryLevel, ccOptions);
				break;
			}
			case CALLINGCHAIN_BOTH:{
				// BOTH calls the same upward method as UP and differs only in the true flag it
				// passes.
				res = result.populateCallingChainUp(queryLevel, ccOptions, true);
				break;
			}
		}
		
		if(res){
			renumber();
		}
		
		return res;
	}
	
	public void renumber(){
		for(int i=0;i<result.count();i++){
			ITagable c = (ITagable)result.items(i);
			// Each entry's tag becomes its index, for example 0, 1 and 2 for three entries.
			c.setTag(i);
			c.setUseTagEquality(true);
		}
	}
	
	public void remove(IArcadCollectionItem component, boolean removeParent){
		
		result.removeBranch(component, removeParent);
		renumber();
	}
	
	public void expand(IArcadCollectionItem component, int level){
		int i;
		IArcadCollectionItem c;
		
		int index = result.findByInstance(component);
		
		if (index != -1){
			
			ICCPopulater newBranch = this.createResult(component);
			
			// The down level is changed only for this population, and the finally block restores
			// it even if populating throws.
			int backupLevel = this.ccOptions.getDownLevel();
			
			try{
				this.ccOptions.setDownLevel(level);
				int intialLevel = component.getLevel();
				newBranch.populateCallingChainDown(this.queryLevel, this.ccOptions);
				component.setLevel(intialLevel);
				component.setParent((CoreCollection)result);
				
				// The first entry of the new branch is the expanded item itself
				if(newBranch.count() > 0){
					newBranch.delete(0);
				}
				
				for (i=0;i<newBranch.count();i++){
					c = newBranch.items(i);
					// This shifts branch levels below the item: with the item at level 3, a branch
					// entry at level 2 becomes 3 + 2 - 1 = 4.
					c.setLevel(component.getLevel() + c.getLevel() - 1);
				}
				
				this.remove(component, false);
				
				// Inserting from the last entry back at index + 1 leaves the branch in its own
				// order directly after the item.
				for (i=newBranch.count()-1;i>=0;i--){
					c = newBranch.items(i);
					result.insert(index + 1, c);
				}
			
				this.renumber();
				
			}finally{
				this.ccOptions.setDownLevel(backupLevel);
			}
		}
		
		
	}
	
	public void expand(IArcadCollectionItem component){
		expand(component, this.ccOptions.getDownLevel());
	}

	public XRefQueryLevel getQueryLevel() {
		return queryLevel;
	}

	public void setQueryLevel(XRefQueryLevel queryLevel) {
		this.queryLevel = queryLevel;
	}

	public IArcadCollectionItem getSourceItem() {
		return sourceItem;
	}

	public void setSourceItem(IArcadCollectionItem sourceItem) {
		this.sourceItem = sourceItem;
	}
	
	public CoreCollection getResult(){
		return (CoreCollection)result;
	}

	public CallingChainOptions getCallingChainOptions() {
		return ccOptions;
	}

	public int getChainType() {
		return this.chainType;
	}
}
