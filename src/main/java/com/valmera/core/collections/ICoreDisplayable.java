/*
 * Adds a font and foreground and background colours to the displayable contract, using the
 * ArcadFont and ArcadColor types.
 */
package com.valmera.core.collections;

import com.valmera.aev.core.collections.IArcadDisplayable;
import com.valmera.core.tools.ArcadColor;
import com.valmera.core.tools.ArcadFont;

public interface ICoreDisplayable extends IArcadDisplayable {
	
	public ArcadFont getArcadFont();
	
	public ArcadColor getForegroundArcadColor();
	
	public ArcadColor getBackgroundArcadColor();

}
