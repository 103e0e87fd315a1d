package com.valmera.core.tools.xmlengine.conversionengines;

import com.valmera.core.Labels;
import com.valmera.core.tools.IfsTools;

/**
 * Conversion engine to convert a window file name to its equivalent component
 * name on the IFS. Returns an empty string if the parameter is not a String.
 */
public class WindowToIFSConversion extends AbstractConversionEngine {

	/**
	 * The return type narrows Object to String.
	 */
	@Override
	public String execute(final Object pParameter) {
		// instanceof is false for null, so null also yields an empty string.
		if (pParameter instanceof String)
			return IfsTools.convertFileNameToComponentName((String) pParameter);
		return "";
	}

	@Override
	public String getComment() {
		return Labels.resString("WindowToIFSConversion.comment");
	}

	@Override
	public String getName() {
		return Labels.resString("WindowToIFSConversion.name");
	}

}
