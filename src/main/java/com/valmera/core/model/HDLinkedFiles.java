/*
 * A plain list of file names with no behaviour beyond ArrayList.
 */
package com.valmera.core.model;

import java.util.ArrayList;

/**
 * The names of the files linked to a help-desk document.
 */
public class HDLinkedFiles extends ArrayList<String> {

	private static final long serialVersionUID = 1L;
}
