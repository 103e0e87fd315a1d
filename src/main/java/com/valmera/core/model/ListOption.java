package com.valmera.core.model;

import com.valmera.aev.core.model.ArcadEntity;

/**
 * Standard List Options.
 */
public class ListOption extends AbstractArcadOption {

	/**
	 * Creates a list option which will use the given Arcad command.<br>
	 * The behavior message is specified using an integer.
	 * 
	 * @param optionId
	 *            the option identifier.
	 * @param textId
	 *            the resource text identifier.
	 * @param commandXML
	 *            the xml arcad command.
	 */
	public ListOption(final int optionId, final int textId, final String commandXML) {
		super(optionId, textId, commandXML);
	}

	/**
	 * @param optionId
	 *            the option identifier.
	 * @param optionDesc
	 *            the option description.<br>
	 *            It could be a message identifier.
	 * @param commandXML
	 *            the xml arcad command.
	 */
	public ListOption(final int optionId, final String optionDesc, final String commandXML) {
		super(optionId, optionDesc, commandXML);
	}

	@Override
	protected String replaceParametersMarkers(final ArcadEntity aCoreEntity) {
		// Any entity that is not a list entry gets null instead of a command.
		if (aCoreEntity instanceof ListEntry) {
			return replaceParametersMarkers((ListEntry) aCoreEntity);
		}
		return null;
	}

	/**
	 * Replaces parameters markers, based on the selected list entry, before
	 * computing the arcad command.
	 * 
	 * @param listEntry
	 *            the source or file/object entry.
	 * 
	 * @return the command with its markers replaced.
	 */
	protected String replaceParametersMarkers(final ListEntry listEntry) {
		// commandPattern itself is left untouched, since every step produces a new string.
		String command = commandPattern;
		// Every value passed in must be non-null or replaceAll throws. The parent list must also
		// be set, because &LLSTTYPE reads its object type.
		command = command.replaceAll("&LALIAS", listEntry.getAliasName()); //$NON-NLS-1$
		command = command.replaceAll("&LAPP", listEntry.getApplicationCode()); //$NON-NLS-1$
		command = command.replaceAll("&LATR", listEntry.getAttribut()); //$NON-NLS-1$
		// One-letter markers such as &A never match inside the longer markers, which all continue
		// with L after the ampersand. The one-letter marker &L is handled separately at the end.
		command = command.replaceAll("&A", listEntry.getAttribut()); //$NON-NLS-1$
		command = command.replaceAll("&LCPLTYPE", listEntry.getCompilType()); //$NON-NLS-1$
		command = command.replaceAll("&G", listEntry.getCompilType()); //$NON-NLS-1$
		command = command.replaceAll("&LCRTLIB", listEntry.getCreationLibrary()); //$NON-NLS-1$
		command = command.replaceAll("&O", listEntry.getCreationLibrary()); //$NON-NLS-1$
		command = command.replaceAll("&LDATE", listEntry.getDate()); //$NON-NLS-1$
		command = command.replaceAll("&LDATEYMD", listEntry.getFormattedDate()); //$NON-NLS-1$
		command = command.replaceAll("&LDSTDIR", listEntry.getIfsDestinationDirectoryXName()); //$NON-NLS-1$
		command = command.replaceAll("&LDSTLIB", listEntry.getDestinationLibraryName()); //$NON-NLS-1$
		command = command.replaceAll("&LENV", listEntry.getEnvId()); //$NON-NLS-1$
		command = command.replaceAll("&LFIELD", listEntry.getFieldName()); //$NON-NLS-1$
		command = command.replaceAll("&LFNC", listEntry.getFunctionalTree()); //$NON-NLS-1$
		command = command.replaceAll("&LIFSDIR", listEntry.getIfsDirectoryXName()); //$NON-NLS-1$
		command = command.replaceAll("&LIFSOBJ", listEntry.getIfsFullName()); //$NON-NLS-1$
		command = command.replaceAll("&I", listEntry.getIfsFullName()); //$NON-NLS-1$
		command = command.replaceAll("&LIFSOBJ2", listEntry.getIfsFullName()); //$NON-NLS-1$
		command = command.replaceAll("&LLIB", listEntry.getLibrary()); //$NON-NLS-1$
		command = command.replaceAll("&LLOCAL", listEntry.getDestinationLibraryType()); //$NON-NLS-1$
		command = command.replaceAll("&LLSTTYPE", listEntry.getParentList().getObjectType()); //$NON-NLS-1$
		command = command.replaceAll("&B", listEntry.getType()); //$NON-NLS-1$
		command = command.replaceAll("&LOBJ", listEntry.getName()); //$NON-NLS-1$
		command = command.replaceAll("&N", listEntry.getName()); //$NON-NLS-1$
		command = command.replaceAll("&LOBJSFT", listEntry.getFunctionalTree()); //$NON-NLS-1$
		command = command.replaceAll("&LORDNBR", listEntry.getOrderNumber()); //$NON-NLS-1$
		command = command.replaceAll("&LQUAL", listEntry.getFieldQualif()); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD1", listEntry.getSelectionField1()); //$NON-NLS-1$
		command = command.replaceAll("&Z", listEntry.getSelectionField1()); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD2", listEntry.getSelectionField2()); //$NON-NLS-1$
		command = command.replaceAll("&P", listEntry.getSelectionField2()); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD3", listEntry.getSelectionField3()); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD4", listEntry.getSelectionField4()); //$NON-NLS-1$
		// The two size fields are doubles, so a size of 0 is substituted as "0.0".
		command = command.replaceAll("&LSELFLD5", String.valueOf(listEntry.getSelectionField5())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD6", String.valueOf(listEntry.getSelectionField6())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD7", listEntry.getSelectionField7()); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD8", listEntry.getSelectionField8()); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD9", listEntry.getSelectionField9()); //$NON-NLS-1$
		command = command.replaceAll("&LSFNC", listEntry.getFunctionalTree()); //$NON-NLS-1$
		command = command.replaceAll("&LSRCFILE", listEntry.getSourceFile()); //$NON-NLS-1$
		command = command.replaceAll("&F", listEntry.getSourceFile()); //$NON-NLS-1$
		command = command.replaceAll("&LSST", listEntry.getFunctionalTree()); //$NON-NLS-1$
		command = command.replaceAll("&LSTATUS", listEntry.getStatus()); //$NON-NLS-1$
		command = command.replaceAll("&LTEXT", listEntry.getText()); //$NON-NLS-1$
		command = command.replaceAll("&X", listEntry.getText()); //$NON-NLS-1$
		command = command.replaceAll("&LTIME", listEntry.getFormattedTime()); //$NON-NLS-1$
		command = command.replaceAll("&LTYPE", listEntry.getType()); //$NON-NLS-1$
		command = command.replaceAll("&T", listEntry.getType()); //$NON-NLS-1$
		command = command.replaceAll("&LVERS", listEntry.getVersionNumber()); //$NON-NLS-1$
		// &L must run last because every other &L marker begins with it. Replacing it earlier
		// would turn, e.g., &LTEXT into the library name followed by "TEXT".
		command = command.replaceAll("&L", listEntry.getLibrary()); //$NON-NLS-1$
		return command;
	}

}
