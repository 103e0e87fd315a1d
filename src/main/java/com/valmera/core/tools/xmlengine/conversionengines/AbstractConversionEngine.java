package com.valmera.core.tools.xmlengine.conversionengines;

/**
 * Abstract class implementing the default mechanism for conversion engine
 * saving.
 */
public abstract class AbstractConversionEngine implements
		IArcadConversionEngine {

	/**
	 * Save the specified engine in the specified manager
	 * 
	 * @param pEngine
	 * @param manager
	 */
	@Override
	public void saveConversionEngine(IArcadConversionEngine pEngine,
			final ConversionEngineManager manager) {
		// The engine passed in is the one stored, not this instance. It is added to the in-memory
		// list first so that the full rewrite below includes it.
		manager.saveNewConversionEngine(pEngine);
		manager.saveConversionEngines();
	}

}
