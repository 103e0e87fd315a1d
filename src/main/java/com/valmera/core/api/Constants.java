package com.valmera.core.api;

/**
 * Markers are eight characters, or 16 bytes once converted at two bytes per character, which the
 * _LEN values of 16 match. DTAFIL_FILNAM_LEN 20 is a 10-character name.
 */
public class Constants {

	/** Header de la restitution de l'appel d'API */
	public static final String HDROUT_HEADER = "*HDROUT*"; //$NON-NLS-1$
	/** Header d'entre de l'Appel d'API */
	public static final String HDRIN_HEADER = "*HDRIN**"; //$NON-NLS-1$
	/** Header d'entre de l'Appel d'API */
	public static final String DTAIN_HEADER = "*DTAIN**"; //$NON-NLS-1$
	/** Header du DTAOUT */
	public static final String DTAOUT_HEADER = "*DTAOUT*"; //$NON-NLS-1$
	/** Header d'un fichier dans le DTAOUT */
	public static final String DTAFIL_HEADER = "*DTAFIL*"; //$NON-NLS-1$
	/** Header d'un ligne d'un fichier dans le DTAOUT */
	public static final String DTAELT_HEADER = "*DTAELT*"; //$NON-NLS-1$
	/** Longueur du Header d'un ligne d'un fichier dans le DTAOUT */
	public static final int DTAELT_HEADER_LEN = 16;
	/** Longueur du Header d'un fichier dans le DTAOUT */
	public static final int DTAFIL_HEADER_LEN = 16;
	/** Longueur d'un nombre binaire dans le DTAOUT */
	public static final int BINARY_VALUE_LEN = 4;
	/** Remplissage avant les champs */
	public static final int DTAELT_FILLER_LEN = 40;
    /** Filler apres le DTAFIL_LEN (16 octets) */
	public static final int DTAFIL_FILLER1_LEN = 20;
    /** Filler apres le DTAFIL_FLDTAB_LEN (16+BINARY_VALUE_LEN*2 octets) */
	public static final int DTAFIL_FILLER2_LEN = 64;
    /** Longueur du nom du fichier */
	public static final int DTAFIL_FILNAM_LEN = 20;
	
}
