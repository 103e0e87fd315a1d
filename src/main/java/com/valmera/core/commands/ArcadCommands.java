/*
 * Static builders of IBM i command strings and SQL text; nothing runs here, and callers hand the
 * returned text to a connection. Version commands start from versionPrefix, which adds the ENV
 * parameter, and may be extended with versionAttribute before toString. Free text goes through
 * quoted, and most object names are trimmed before insertion, so a null name throws
 * NullPointerException.
 */
package com.valmera.core.commands;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.model.Component;
import com.valmera.core.model.Job;
import com.valmera.core.model.ObjectList;
import com.valmera.core.model.SpooledFileWrapper;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionType;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the text of the IBM i commands and of the SQL queries the connectors and the model run.
 * Values put between apostrophes have their apostrophes doubled.
 */
public class ArcadCommands {

	/**
	 * Columns read by VersionConnector.getVersions, from the version/environment link, the version
	 * and the environment (whose type is a criterion).
	 */
	protected static final String VERSION_SELECTION = "SELECT VEN_CAPP, VEN_CENV, VEN_CVER, VER_CTXT, VER_TOPND, VER_TPRDD, VER_TREFD, VER_JLIB, VER_CINCR, VER_CNODV, VER_ISTS, VER_TINTD, ENV_CENVTY "
			+ "FROM AARMVENF1 "
			+ "INNER JOIN AARMVERF1 ON VER_CAPP = VEN_CAPP AND VER_CVER = VEN_CVER "
			+ "INNER JOIN AARCENVF1 ON ENV_CAPP = VEN_CAPP AND ENV_CENV = VEN_CENV ";

	/**
	 * Private: only the static builders are offered.
	 */
	private ArcadCommands() {
	}

	protected static String quoted(String value) {
		// String.valueOf turns a null value into the text null rather than failing; per the class
		// comment, apostrophes are doubled, e.g. It's becomes 'It''s'.
		return new StringBuilder("'").append(StringTools.quotedString(String.valueOf(value))).append('\'').toString();
	}

	// ------------------------------------------------------------------ SQL

	public static String getVersionSelectionQuery() {
		// The text ends with a space and no WHERE, so callers append their own clause.
		return VERSION_SELECTION;
	}

	/**
	 * Versions put in production; ends inside the WHERE clause so that criteria follow with AND.
	 */
	public static String getVersionSelectionDelivrable() {
		// Keeps rows with a nonzero VER_TPRDD; the trailing space lets criteria be appended as AND
		// ... directly.
		return VERSION_SELECTION + "WHERE VER_TPRDD <> 0 ";
	}

	/**
	 * Versions of the application environments linked to the site.
	 */
	public static String getVersionSelectionBySiteQuery(String site) {
		// The site is trimmed (null becomes empty) and quoted, e.g. " S1 " gives ... AND SAP_CSITE
		// = 'S1') and the text ends after the WHERE clause.
		return new StringBuilder(VERSION_SELECTION)
				.append("WHERE EXISTS (SELECT 1 FROM AARCSAPF1 WHERE SAP_CAPP = VEN_CAPP AND SAP_CENV = VEN_CENV AND SAP_CSITE = ")
				.append(quoted(StringUtils.trimToEmpty(site))).append(") ").toString();
	}

	// ------------------------------------------------------------------ system commands

	public static String createTemporaryLibrary(String library) {
		// The library is inserted as given, untrimmed and unquoted.
		return new StringBuilder("CRTLIB LIB(").append(library).append(") TYPE(*TEST)").toString();
	}

	public static String deleteFile(String library, String file) {
		// e.g. deleteFile("MYLIB", "WORK") gives DLTF FILE(MYLIB/WORK).
		return new StringBuilder("DLTF FILE(").append(library).append('/').append(file).append(')').toString();
	}

	/**
	 * Deletes a temporary file of the job (made in QTEMP by ArcadConnector.createTemporarySQLFile).
	 */
	public static String deleteTempFile(String file) {
		return deleteFile("QTEMP", file);
	}

	/**
	 * Copies the spooled file into the temporary file SPOOL of the job.
	 */
	public static String spooledFileToFile(SpooledFileWrapper spool) {
		StringBuilder command = new StringBuilder("CPYSPLF FILE(").append(spool.getName()).append(')');
		command.append(" TOFILE(QTEMP/SPOOL) MBROPT(*REPLACE)");
		// With no wrapped spooled file, no JOB parameter is written and the command's own default
		// job applies.
		if (spool.getSpooledFile() != null) {
			// Job parts are trimmed and written in number/user/name order.
			command.append(" JOB(").append(spool.getSpooledFile().getJobNumber().trim()).append('/')
					.append(spool.getSpooledFile().getJobUser().trim()).append('/')
					.append(spool.getSpooledFile().getJobName().trim()).append(')');
		}
		// A number of 0 or less becomes *LAST; e.g. 3 gives SPLNBR(3).
		command.append(" SPLNBR(").append(spool.getNumber() > 0 ? String.valueOf(spool.getNumber()) : "*LAST").append(')');
		return command.toString();
	}

	/**
	 * Answers with a message whose substitution data is the job name (10), user (10), number (6),
	 * status (10) and sub-status (4).
	 */
	public static String checkJobStatus(Job job) {
		// Parts are trimmed and joined as number/user/name, e.g. ARTVJOBSTS JOB(123456/USR/JOBA).
		return new StringBuilder("ARTVJOBSTS JOB(").append(job.getNumber().trim()).append('/')
				.append(job.getUser().trim()).append('/').append(job.getName().trim()).append(')').toString();
	}

	// ------------------------------------------------------------------ versions

	/**
	 * The command followed by the version it works on: ENV('application' 'environment' 'version').
	 */
	public static StringBuilder versionPrefix(String command, Version version) {
		// Returns the builder, not a String, so callers can append more parameters before
		// toString.
		return new StringBuilder(command).append(" ENV(").append(version.getEnvParameterValue()).append(')');
	}

	public static StringBuilder versionAttribute(StringBuilder command, VersionType versionType, String description) {
		// A null version type leaves out VERTYPE; TEXT is always written, and a null description
		// gives TEXT('').
		if (versionType != null) {
			command.append(" VERTYPE(").append(quoted(versionType.getCode().trim())).append(')');
		}
		command.append(" TEXT(").append(quoted(StringUtils.trimToEmpty(description))).append(')');
		return command;
	}

	public static String versionLock(Version version) {
		// The lock and unlock commands differ only in the LOCK value.
		return versionPrefix("ALCKVER", version).append(" LOCK(*YES)").toString();
	}

	public static String versionUnLock(Version version) {
		return versionPrefix("ALCKVER", version).append(" LOCK(*NO)").toString();
	}

	// ------------------------------------------------------------------ components

	public static String componentCheckoutCommand(Version version, Component component) {
		StringBuilder command = new StringBuilder("ACHKOBJOUT");
		// Name and source type are trimmed; ACTION is fixed to *CHANGE, unlike the IFS checkout.
		command.append(" OBJ(").append(component.getName().trim()).append(')');
		command.append(" TYPE(").append(component.getSourceType().trim()).append(')');
		command.append(" ACTION(*CHANGE)");
		command.append(" TOENV(").append(version.getEnvParameterValue()).append(')');
		return command.toString();
	}

	public static String componentIfsCheckoutCommand(Version version, String componentName, String checkoutOption) {
		StringBuilder command = new StringBuilder("ACHKOBJOUT");
		command.append(" OBJ(*IFS)");
		// The checkout option is inserted as given and unquoted, unlike the IFS name below.
		command.append(" ACTION(").append(checkoutOption).append(')');
		command.append(" TOENV(").append(version.getEnvParameterValue()).append(')');
		// The IFS name is quoted but not trimmed.
		command.append(" IFSOBJ(").append(quoted(componentName)).append(')');
		return command.toString();
	}

	public static String componentIfsCheckinCommand(Version version, String componentName) {
		StringBuilder command = new StringBuilder("ACHKOBJIN");
		command.append(" OBJ(*IFS)");
		command.append(" FROMENV(").append(version.getEnvParameterValue()).append(')');
		command.append(" IFSOBJ(").append(quoted(componentName)).append(')');
		return command.toString();
	}

	public static String componentChangeOwner(String componentName, String owner) {
		// e.g. (" PGM1 ", "OWNER ") gives ACHGOBJOWN OBJ(PGM1) NEWOWN(OWNER).
		return new StringBuilder("ACHGOBJOWN OBJ(").append(componentName.trim()).append(") NEWOWN(")
				.append(owner.trim()).append(')').toString();
	}

	/**
	 * Sets the description as text of the component's source member; empty when the component
	 * has no source.
	 */
	public static String ComponentUpdateText(Component component) {
		String sourceFile = component.getSourceFile();
		String sourceLibrary = component.getSourceLibrary();
		// A null or blank source file or library means there is no member to change, and the empty
		// string returned lets callers skip running it.
		if (sourceFile == null || sourceFile.trim().length() == 0 || sourceLibrary == null || sourceLibrary.trim().length() == 0) {
			return "";
		}
		// The text is trimmed and cut to 50 characters before quoting, so doubled apostrophes can
		// make the quoted text longer than 50.
		String text = StringUtils.truncate(StringUtils.trimToEmpty(component.getDescription()), 50);
		return new StringBuilder("CHGPFM FILE(").append(sourceLibrary.trim()).append('/').append(sourceFile.trim())
				.append(") MBR(").append(component.getName().trim()).append(") TEXT(").append(quoted(text)).append(')').toString();
	}

	// ------------------------------------------------------------------ documents and lists

	/**
	 * Creates a maintenance report; the answer message MSG0743 gives its year and number.
	 */
	public static String mreport_create(String millesime, String chrono, String description) {
		// Year and number are inserted as given; only the description is trimmed and quoted.
		return new StringBuilder("ACRTMNTRPT MILLESIME(").append(millesime).append(") CHRONO(").append(chrono)
				.append(") TEXT(").append(quoted(StringUtils.trimToEmpty(description))).append(')').toString();
	}

	public static String listCreateEmptyListCommand(ObjectList list, boolean replace) {
		// The replace flag picks REPLACE(*YES) or REPLACE(*NO); library and name are trimmed.
		return new StringBuilder("ACRTLST LIST(").append(list.getLibrary().trim()).append('/').append(list.getName().trim())
				.append(") TEXT(").append(quoted(StringUtils.trimToEmpty(list.getDescription())))
				.append(") REPLACE(").append(replace ? "*YES" : "*NO").append(')').toString();
	}
}
