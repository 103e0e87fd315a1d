package com.valmera.core.exporters;

/**
 * Allow a treatment to be done right after an object has been exported.
 *
 */
public interface ExporterPostProcessor {
	
	/**
	 * Do a treatment right after an object has been exported.<br>
	 * Implementation samples: display a confirmation message, modify a property (visible, disabled etc.) on a GUI etc.
	 * 
	 * @param exportTerminated Is the export successfully terminated.
	 * @param options Outputs of the export.<br>
	 *            Ex: for a macro command : the 1st option parameter will be an instance of
	 *            java.io.File (temporary generated download file) and the 2nd option parameter will be a
	 *            java.lang.String (error message if an error occurred).
	 * @return The result of the export once post processed.
	 */
	public boolean doAfterExport(boolean exportTerminated, Object... options);

}
