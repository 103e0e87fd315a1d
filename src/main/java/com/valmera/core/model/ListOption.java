package com.valmera.core.model;

import com.valmera.aev.core.model.ArcadEntity;

import java.util.regex.Matcher;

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
		// Every value passed in must be non-null or replaceAll throws, and is put in as it is, $ and
		// \ included. A marker is replaced before any shorter marker it begins with. The parent
		// list must also be set, because &LLSTTYPE reads its object type.
		command = command.replaceAll("&LALIAS", Matcher.quoteReplacement(listEntry.getAliasName())); //$NON-NLS-1$
		command = command.replaceAll("&LAPP", Matcher.quoteReplacement(listEntry.getApplicationCode())); //$NON-NLS-1$
		command = command.replaceAll("&LATR", Matcher.quoteReplacement(listEntry.getAttribut())); //$NON-NLS-1$
		// One-letter markers such as &A never match inside the longer markers, which all continue
		// with L after the ampersand. The one-letter marker &L is handled separately at the end.
		command = command.replaceAll("&A", Matcher.quoteReplacement(listEntry.getAttribut())); //$NON-NLS-1$
		command = command.replaceAll("&LCPLTYPE", Matcher.quoteReplacement(listEntry.getCompilType())); //$NON-NLS-1$
		command = command.replaceAll("&G", Matcher.quoteReplacement(listEntry.getCompilType())); //$NON-NLS-1$
		command = command.replaceAll("&LCRTLIB", Matcher.quoteReplacement(listEntry.getCreationLibrary())); //$NON-NLS-1$
		command = command.replaceAll("&O", Matcher.quoteReplacement(listEntry.getCreationLibrary())); //$NON-NLS-1$
		command = command.replaceAll("&LDATEYMD", Matcher.quoteReplacement(listEntry.getFormattedDate())); //$NON-NLS-1$
		command = command.replaceAll("&LDATE", Matcher.quoteReplacement(listEntry.getDate())); //$NON-NLS-1$
		command = command.replaceAll("&LDSTDIR", Matcher.quoteReplacement(listEntry.getIfsDestinationDirectoryXName())); //$NON-NLS-1$
		command = command.replaceAll("&LDSTLIB", Matcher.quoteReplacement(listEntry.getDestinationLibraryName())); //$NON-NLS-1$
		command = command.replaceAll("&LENV", Matcher.quoteReplacement(listEntry.getEnvId())); //$NON-NLS-1$
		command = command.replaceAll("&LFIELD", Matcher.quoteReplacement(listEntry.getFieldName())); //$NON-NLS-1$
		command = command.replaceAll("&LFNC", Matcher.quoteReplacement(listEntry.getFunctionalTree())); //$NON-NLS-1$
		command = command.replaceAll("&LIFSDIR", Matcher.quoteReplacement(listEntry.getIfsDirectoryXName())); //$NON-NLS-1$
		command = command.replaceAll("&LIFSOBJ2", Matcher.quoteReplacement(listEntry.getIfsFullName())); //$NON-NLS-1$
		command = command.replaceAll("&LIFSOBJ", Matcher.quoteReplacement(listEntry.getIfsFullName())); //$NON-NLS-1$
		command = command.replaceAll("&I", Matcher.quoteReplacement(listEntry.getIfsFullName())); //$NON-NLS-1$
		command = command.replaceAll("&LLIB", Matcher.quoteReplacement(listEntry.getLibrary())); //$NON-NLS-1$
		command = command.replaceAll("&LLOCAL", Matcher.quoteReplacement(listEntry.getDestinationLibraryType())); //$NON-NLS-1$
		command = command.replaceAll("&LLSTTYPE", Matcher.quoteReplacement(listEntry.getParentList().getObjectType())); //$NON-NLS-1$
		command = command.replaceAll("&B", Matcher.quoteReplacement(listEntry.getType())); //$NON-NLS-1$
		command = command.replaceAll("&LOBJSFT", Matcher.quoteReplacement(listEntry.getFunctionalTree())); //$NON-NLS-1$
		command = command.replaceAll("&LOBJ", Matcher.quoteReplacement(listEntry.getName())); //$NON-NLS-1$
		command = command.replaceAll("&N", Matcher.quoteReplacement(listEntry.getName())); //$NON-NLS-1$
		command = command.replaceAll("&LORDNBR", Matcher.quoteReplacement(listEntry.getOrderNumber())); //$NON-NLS-1$
		command = command.replaceAll("&LQUAL", Matcher.quoteReplacement(listEntry.getFieldQualif())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD1", Matcher.quoteReplacement(listEntry.getSelectionField1())); //$NON-NLS-1$
		command = command.replaceAll("&Z", Matcher.quoteReplacement(listEntry.getSelectionField1())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD2", Matcher.quoteReplacement(listEntry.getSelectionField2())); //$NON-NLS-1$
		command = command.replaceAll("&P", Matcher.quoteReplacement(listEntry.getSelectionField2())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD3", Matcher.quoteReplacement(listEntry.getSelectionField3())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD4", Matcher.quoteReplacement(listEntry.getSelectionField4())); //$NON-NLS-1$
		// The two size fields are doubles, so a size of 0 is substituted as "0.0".
		command = command.replaceAll("&LSELFLD5", String.valueOf(listEntry.getSelectionField5())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD6", String.valueOf(listEntry.getSelectionField6())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD7", Matcher.quoteReplacement(listEntry.getSelectionField7())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD8", Matcher.quoteReplacement(listEntry.getSelectionField8())); //$NON-NLS-1$
		command = command.replaceAll("&LSELFLD9", Matcher.quoteReplacement(listEntry.getSelectionField9())); //$NON-NLS-1$
		command = command.replaceAll("&LSFNC", Matcher.quoteReplacement(listEntry.getFunctionalTree())); //$NON-NLS-1$
		command = command.replaceAll("&LSRCFILE", Matcher.quoteReplacement(listEntry.getSourceFile())); //$NON-NLS-1$
		command = command.replaceAll("&F", Matcher.quoteReplacement(listEntry.getSourceFile())); //$NON-NLS-1$
		command = command.replaceAll("&LSST", Matcher.quoteReplacement(listEntry.getFunctionalTree())); //$NON-NLS-1$
		command = command.replaceAll("&LSTATUS", Matcher.quoteReplacement(listEntry.getStatus())); //$NON-NLS-1$
		command = command.replaceAll("&LTEXT", Matcher.quoteReplacement(listEntry.getText())); //$NON-NLS-1$
		command = command.replaceAll("&X", Matcher.quoteReplacement(listEntry.getText())); //$NON-NLS-1$
		command = command.replaceAll("&LTIME", Matcher.quoteReplacement(listEntry.getFormattedTime())); //$NON-NLS-1$
		command = command.replaceAll("&LTYPE", Matcher.quoteReplacement(listEntry.getType())); //$NON-NLS-1$
		command = command.replaceAll("&T", Matcher.quoteReplacement(listEntry.getType())); //$NON-NLS-1$
		command = command.replaceAll("&LVERS", Matcher.quoteReplacement(listEntry.getVersionNumber())); //$NON-NLS-1$
		// &L must run last because every other &L marker begins with it. Replacing it earlier
		// would turn, e.g., &LTEXT into the library name followed by "TEXT".
		command = command.replaceAll("&L", Matcher.quoteReplacement(listEntry.getLibrary())); //$NON-NLS-1$
		return command;
	}

}
