package com.valmera.core.maccmdcomparison.model;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Interface contenant toutes les constantes utilis?es dans l'application de comparaison de Macro.
 *
 */
public interface IMaccmdComparisonConsts {

	/** Valeur sp?ciale contenue dans les param?tres, comparaisons d'objets de type 2. */
	String ACMPMACCMD_SPCVAL_REF	= "*REF";
	/** Valeur sp?ciale contenue dans les param?tres, comparaisons d'objets de type 1. */
	String ACMPMACCMD_SPCVAL_REFLIB	= "*REFLIB";
	/** Valeur sp?ciale contenue dans les param?tres, comparaisons d'objets de type 3. */
	String ACMPMACCMD_SPCVAL_FROMMAC	= "*FROMMAC";

	/** Type de comparaison de Macro. */
	int MACCMDCOMPARISON_TYPE_MACRO = -8;
	/** Type de comparaison de biblioth?que. */
	int MACCMDCOMPARISON_TYPE_LIBRARY = -9;

	/** Valeur interne de nouvelle Macro. */
	int NEW_MACRO = -4;
	/** Valeur interne de Macro d?truite. */
	int DELETED_MACRO = -5;
	/** Valeur interne de Macro similaires. */
	int IDENTICAL_MACROS = -6;
	/** Valeur interne de Macro diff?rentes. */
	int DIFFERENT_MACROS = -7;

	/** Valeur interne d'une comparaison en-t?tes. */
	int COMPARISON_HEADERS = -1;
	/** Valeur interne d'une comparaison des param?tres. */
	int COMPARISON_PARAMETERS = -2;
	/** Valeur interne d'une comparaison des s?quences. */
	int COMPARISON_SEQUENCES = -3;

	/** Aucune diff?rence n'a ?t? trouv?e. */
	int NO_DIFFERENCE = 0;
	/** Une diff?rence a ?t? trouv?e, mais ignor?e. */
	int DIFFERENCE_IGNORED = 1;
	/** Une diff?rence a ?t? trouv?e. */
	int DIFFERENCE_FOUND = 2;

	/** Valeur export?e de Parametre cr??. */
	String NEW_PARAMETER = "*NEWPRM";
	/** Valeur export?e de Parametre d?truit. */
	String DELETED_PARAMETER = "*DLTPRM";
	/** Valeur export?e de Sequence nouvelle. */
	String NEW_SEQUENCE = "*NEWSEQ";
	/** Valeur export?e de Sequence d?truite. */
	String DELETED_SEQUENCE = "*DLTSEQ";
	/** Valeur export?e de text chang? (en-t?tes, param?tres ou s?quences). */
	String TEXT_CHANGED = "*TXTCHG";
	/** Valeur export?e de commande chang?e. */
	String COMMAND_CHANGED = "*CMDCHG";
	/** Valeur export?e d'?l?ment ? l'origine chang?s. */
	String ATTRIBUTS_CHANGED = "*CHGATTR";
	/** Valeur export?e de Sequence boug?e. */
	String MOVED = "*MOVED";
	/** Valeur export?e de Sequence boug?e. */
	String MOVEDTO = MOVED + " TO";
	/** Valeur export?e de Sequence boug?e. */
	String MOVEDFROM = MOVED + " FROM";

	/** Valeur export?e de sous-macro en place dans la Macro r?f?rence. */
	String SUBR_STATUS_NEW = "NEWSUBR";
	/** Valeur export?e de sous-macro qui a ?t? supprim?e. */
	String SUBR_STATUS_DELETED = "DLTSUBR";

	/** Couleur des nouveaux ?lements. */
	Color COLOR_NEW_ITEM = Display.getDefault().getSystemColor(SWT.COLOR_GREEN);
	/** Couleur des ?lements supprim?s. */
	Color COLOR_DELETED_ITEM = Display.getDefault().getSystemColor(SWT.COLOR_RED);
	/** Couleur des ?lements dont seul les attributs ont chang?s. */
	Color COLOR_ATTRIBUTS_CHANGED_ITEM = Display.getDefault().getSystemColor(SWT.COLOR_CYAN);
	/** Couleur des ?lements dont les commandes de s?quences ont chang?e. */
	Color COLOR_COMMANDCHANGED_ITEM = Display.getDefault().getSystemColor(SWT.COLOR_YELLOW);
	/** Couleur des ?l?ments dont seuls les textes ont chang?s. */
	Color COLOR_TEXTCHANGED_ITEM = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
	/** Couleur des s?quences dont la position a chang?. */
	Color COLOR_MOVED_ITEM = Display.getDefault().getSystemColor(SWT.COLOR_MAGENTA);
	/** Couleur des anciens ?l?ments non comparables. */
	Color COLOR_IGNORED_ITEM = Display.getDefault().getSystemColor(SWT.COLOR_BLUE);

	/** Couleur code RVB des nouveaux ?lements. */
	Color RGBCOLOR_NEW_ITEM = new Color(Display.getDefault(), 92, 184, 92);
	/** Couleur code RVB des ?lements supprim?s. */
	Color RGBCOLOR_DELETED_ITEM = new Color(Display.getDefault(), 217, 83, 79);
	/** Couleur code RVB des ?lements dont seul les attributs ont chang?s. */
	Color RGBCOLOR_ATTRIBUTS_CHANGED_ITEM = new Color(Display.getDefault(), 51, 122, 183);
	/** Couleur code RVB des ?lements dont les commandes de s?quences ont chang?. */
	Color RGBCOLOR_COMMANDCHANGED_ITEM = new Color(Display.getDefault(), 240, 173, 78);
	/** COuleur code RVB des ?l?ments dont seuls les textes ont chang?s. */
	Color RGBCOLOR_TEXTCHANGED_ITEM = new Color(Display.getDefault(), 177, 188, 214);
	/** Couleur code RVB des s?quences dont la position a chang?. */
	Color RGBCOLOR_MOVED_ITEM = new Color(Display.getDefault(), 156, 100, 140);
	/** Couleur code RVB des anciens ?l?ments non comparables. */
	Color RGBCOLOR_IGNORED_ITEM = new Color(Display.getDefault(), 91, 192, 222);

		/** Couleur code RVB ?lements vides. */
	Color RGBCOLOR_EMPTY = new Color(Display.getDefault(), 188, 188, 188);

	/** Police de caract?re en Gras. */
	Font FONT_ITALIC_BOLD = new Font(Display.getDefault(), "Arial", 9, SWT.BOLD);

	/** Biblioth?que cible pour la cr?ation des Macros. */
	String targetLibrary = "ARRPLOBJ"; //$NON-NLS-1$


}
