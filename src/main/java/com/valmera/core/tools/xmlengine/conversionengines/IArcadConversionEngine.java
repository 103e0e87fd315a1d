package com.valmera.core.tools.xmlengine.conversionengines;

/**
 * Interface for the conversion engines.
 */
public interface IArcadConversionEngine {
	/**
	 * Get the name of the conversion engine.
	 * 
	 * @return The name of the conversion engine.
	 */
	public String getName();

	/**
	 * Get the comment of the conversion engine.
	 * 
	 * @return The comment of the conversion engine.
	 */
	public String getComment();

	/**
	 * Execute the selected conversion engine with a specific parameter.
	 * 
	 * @param pParameter
	 * @return The parameter after conversion.
	 */
	public Object execute(final Object pParameter);

	/**
	 * Save one custom conversion engine.
	 * 
	 * @param pEngine
	 * @param manager
	 */
	public void saveConversionEngine(final IArcadConversionEngine pEngine,
			final ConversionEngineManager manager);

}
