package com.valmera.core.tools.xmlengine.conversionengines;

import com.valmera.core.Labels;

/**
 * If no Conversion engine is specified, return the specified parameter in the
 * method execute()
 * 
 */
public class NoConversionEngine extends AbstractConversionEngine {

	/**
	 * Identity conversion: the parameter is returned as is, including null.
	 */
	@Override
	public Object execute(final Object pParameter) {
		// returns the same object.
		return pParameter;
	}

	@Override
	public String getComment() {
		// Name and comment come from resource labels, so they vary with the loaded resources.
		return Labels.resString("NoConversionEngine.comment");
	}

	@Override
	public String getName() {
		return Labels.resString("NoConversionEngine.name");
	}

}
