package com.valmera.core.model.macros;

public class MacroParameters extends MacroObjectsCollection<MacroParameter> {
	protected MacroCommand macroCommand;
	
	/**
	 * Default constructor
	 * @param macroCommand
	 */
	public MacroParameters(MacroCommand macroCommand){		
		this.macroCommand = macroCommand;
	}

	/**
	 * @return the macroCommand
	 */
	public MacroCommand getMacroCommand() {
		return macroCommand;
	}

	@Override
	public boolean load() {
		// Cleared first, so the list holds only what the connector returns.
		clear();
		return this.getConnector().getMacroParameters(this);
	}	
	
	public boolean check() {
		return this.getConnector().checkMacroParameters(this); 
	}

	/**
	 * Update parameters in database.<br><br>
	 * 
	 * Same as calling <code>update(false)</code><br><br>
	 * 
	 * 
	 * @return true on success otherwise false
	 */
	public boolean update() {
		return update(false);
	}
	
	/**
	 * Update parameters in database.<br>
	 * Without forcing, nothing is sent when no parameter has changed.<br><br>
	 * 
	 * @param forceUpdate update all parameters
	 * @return true on success otherwise false
	 */
	public boolean update(boolean forceUpdate){	
		boolean updateOk = false;
		
		// Without force, an unchanged list counts as success and the connector is not called.
		if(!forceUpdate && !hasChanged()){
			updateOk = true;
		}else{
			updateOk = this.getConnector().updateMacroParameters(forceUpdate, this);
		}

		return updateOk;
	}	
		
	@Override
	public boolean hasChanged() {
		for(MacroParameter macroParameter: this){
			// A pending renumbering made through setSequence counts as a change on its own.
			if(macroParameter.hasChanged() || macroParameter.sequenceNumberChanged()){
				return true;
			}
		}
		
		return false;
	}

}
