package com.valmera.aev.core.collections;

/**
 * An object that can be shown in a view: a text and the identifiers of its icon and overlay.
 */
public interface IArcadDisplayable {

	/**
	 * @return the text shown for this object.
	 */
	public String getLabel();

	/**
	 * @return the identifier of the icon of this object, or null.
	 */
	public String getIconID();

	/**
	 * @return the identifier of the overlay drawn on the icon, or null.
	 */
	public String getOverlayID();
}
