package com.valmera.core.importers;

/**
 * Lets the caller of MacroCommandImporter decide whether an existing macro may be overwritten, and
 * decide the final import result.
 */
public interface ImporterProcessor {

	/**
	 * Overwrite existing object with the new one
	 * 
	 * @param args Some array items given by {@link MacroCommandImporter}
	 * 		  <br />First item is Library
	 * 		  <br />Second item is Name
	 * @return true if object is overwritten
	 */
	boolean overwriteExistingObject(Object... args);
	
	/**
	 * After import process
	 * 
	 * @param success if importation succeeded without errors
	 * @param args Some array items given by {@link MacroCommandImporter}
	 * 		  <br />First item is the {@link MacroCommand}. Null if errors.
	 * 		  <br />Second item is error message. Empty if no errors.
	 * @return the import result returned to the caller
	 */
	boolean doAfterImport(boolean success, Object... args);
}
