package com.valmera.core.model.macros;

public class MacroLogItems extends MacroObjectsCollection<MacroLogItem> {
	protected MacroInstance macroInstance;

	/**
	 * Create empty MacroLogItems list
	 */
	public MacroLogItems(MacroInstance macroInstance) {
		this.macroInstance = macroInstance;
	}
	
	@Override
	public void add(MacroLogItem c) {
		super.addItem(c);		
		// The index is set after adding, so items are numbered from 1 in insertion order.
		c.setIndex(count());
	}
	

	/**
	 * read every log item associated with the macro instance
	 */
	@Override
	public boolean load()
	{
		// Without an instance there is nothing to read; true is returned and the list is left as
		// it is.
		if (macroInstance != null) {
			return getConnector().getMacroLogs(this);
		}
		return true;
	}
	
	/**
	 * Populate the macro instance Log with the associated items using SQL. 
	 * @return
	 */
	public boolean populateMacroLogBySQL(){
		if (macroInstance != null) {
			return getConnector().getMacroLogBySQL(this);
		}
		return true;
	}

	/**
	 * @return the macroInstance
	 */
	public MacroInstance getMacroInstance() {
		return macroInstance;
	}
	
	/**
	 * @param macroInstance the macroInstance to set
	 */
	public void setMacroInstance(MacroInstance macroInstance) {
		this.macroInstance = macroInstance;
	}
	
	public int getLastLogId(){
		int count = count();
		// For example, a count of 5 gives 4; a count of 0 or 1 gives 0.
		return count > 1 ? count - 1 : 0;
	}
}
