/*
 * One-method contract through which implementers hand a MacroInstance to callers.
 */
package com.valmera.core.model.macros;

public interface IMacroInstanceProvider {
	
	MacroInstance getMacroInstance();

}
