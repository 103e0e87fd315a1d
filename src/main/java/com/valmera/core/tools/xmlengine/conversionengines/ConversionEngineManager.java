package com.valmera.core.tools.xmlengine.conversionengines;

import com.valmera.core.model.xmlengines.ConversionEngine;
import com.valmera.core.model.xmlengines.collections.ConversionEngines;

/**
 * Abstract class that defines the main methods for managing the conversion
 * engines.
 */
public abstract class ConversionEngineManager {

	/**
	 * Shared list that subclasses fill on load and write back on save. Most methods here
	 * dereference it, so it must be set before they are called.
	 */
	protected ConversionEngines conversionEngines;

	/**
	 * Save the specified engine in the list of conversion engines
	 * 
	 * @param pEngine
	 */
	public void saveNewConversionEngine(final IArcadConversionEngine pEngine) {

		// Only the name, comment and concrete class name are kept. Any other state of the engine
		// is not stored in the list.
		ConversionEngine newEngine = new ConversionEngine();
		newEngine.setIdentifier(generateConversionEngineIdentifier());
		newEngine.setName(pEngine.getName());
		newEngine.setComment(pEngine.getComment());
		// Uses the runtime class of the engine, not the declared interface type.
		newEngine.setClassName(pEngine.getClass().getName());

		conversionEngines.add(newEngine);

	}

	/**
	 * Generate a new identifier for a conversion engine.
	 * 
	 * @return iIdentifier
	 */
	public int generateConversionEngineIdentifier() {
		// Starts at the current count and moves up until get returns null. For example, with 3
		// engines where get(3) is non-null but get(4) is null, the result is 4.
		int iIdentifier = conversionEngines.size();
		boolean bValid = false;
		while (!bValid) {
			if (conversionEngines.get(iIdentifier) == null) {
				// l'identifiant est libre, on peut le prendre.
				bValid = true;
			} else {
				// on passe à la suite
				iIdentifier++;
			}
		}
		// The loop only ends on a null lookup, so the result is always at least size().
		return iIdentifier;
	}

	/**
	 * Load the conversion engines
	 * 
	 * @return conversionEngines
	 */
	public abstract ConversionEngines loadConversionEngines();

	/**
	 * Save the conversion engines
	 * 
	 */
	public abstract void saveConversionEngines();

	/**
	 * Get method to get the list of the conversion engines
	 * 
	 * @return conversionEngines
	 */
	public ConversionEngines getConversionEngines() {
		return conversionEngines;
	}

	/**
	 * Set method to set the list of the conversion engines
	 * 
	 * @param conversionEngines
	 */
	public void setConversionEngines(
			final ConversionEngines conversionEngines) {
		this.conversionEngines = conversionEngines;
	}

}
