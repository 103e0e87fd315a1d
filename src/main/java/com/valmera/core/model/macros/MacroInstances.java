package com.valmera.core.model.macros;

/**
 * List of MacroInstance corresponding to a Macro object
 *
 */
public class MacroInstances extends MacroObjectsCollection<MacroInstance>
{
	protected MacroCommand parentMacroCommand = null;

	/**
	 * Default constructor
	 * @param macro
	 */
	public MacroInstances(final MacroCommand macro) {
		parentMacroCommand = macro;
	}

	/**
	 * read instances associated with the parent macro
	 */
	@Override
	public boolean load()
	{
		// Every read clears the list first, so without a parent the list ends empty and false is
		// returned.
		clear();
		if ( getParentMacroCommand() != null) {
			return getConnector().getMacroInstances(this);
		}
		return false;
	}

	/**
	 * read instances associated with the parent macro with finished execution
	 */
	public boolean populateCompleted()
	{
		clear();
		if (getParentMacroCommand() != null) {
			// The true flag limits the read to instances whose execution has finished.
			return getConnector().getMacroInstances(this, true);
		}
		return false;
	}

	/**
	 * read instances associated with the parent macro using SQL
	 */
	public boolean populateBySQL()
	{
		clear();
		if (getParentMacroCommand() != null) {
			// Same rule as load: cleared first, and false without a parent.
			return getConnector().getMacroInstanceBySQL(this);
		}
		return false;
	}

	/**
	 * read instances associated with the parent macro with finished execution using SQL
	 */
	public boolean populateBySQLCompleted()
	{
		clear();
		if (getParentMacroCommand() != null) {
			return getConnector().getMacroInstanceBySQL(this, true);
		}
		return false;
	}





	/**
	 * Getter for the parent command.
	 * @return
	 */
	public MacroCommand getParentMacroCommand() {
		return parentMacroCommand;
	}

	/**
	 * Setter for the parent command of this list.
	 * @param command
	 */
	public void setParentMacroCommand(final MacroCommand command) {
		parentMacroCommand = command;
	}

}
