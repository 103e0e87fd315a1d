package com.valmera.iunit.rdi.core;

/**
 * Cette classe contient un certain nombre de commandes IBM i, sous forme de définitions statiques de String.
 * 
 */
public class IBMiCommands {

	/**
	 * Each constant starts with a space so it separates cleanly from the command name before it.
	 */
	private static final String PARAM_OBJ = " OBJ";
	private static final String PARAM_FILE = " FILE";
	private static final String PARAM_MBR = " MBR";
	private static final String PARAM_LIB = " LIB";

	private IBMiCommands() {
	}

	/**
	 * Return the CHKOBJ IBM i command, with an object only (no library).
	 * 
	 * @param objectName
	 * @param objectType
	 * @return the command
	 */
	public static String checkObjectCommand(final String objectName, final String objectType) {
		// A null library leaves the object unqualified.
		return checkObjectCommand(null, objectName, objectType);
	}

	/**
	 * Return the CHKOBJ IBM i command, with an object inside a library.
	 * 
	 * @param libraryName
	 * @param objectName
	 * @param objectType
	 * @return the command
	 */
	public static String checkObjectCommand(final String libraryName, final String objectName, final String objectType) {
		// Arguments are inserted verbatim, and Java string concatenation turns a null argument
		// into the text "null". For example, ("LIB1","PGM1","*PGM") gives "CHKOBJ OBJ(LIB1/PGM1)
		// OBJTYPE(*PGM)".
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CHKOBJ");
		cmd.append(PARAM_OBJ + "(");
		if (libraryName != null)
			cmd.append(libraryName + "/");
		cmd.append(objectName + ")");
		cmd.append(" OBJTYPE(" + objectType + ")");

		return cmd.toString();
	}

	/**
	 * Return the CRTDUPOBJ IBM i command.
	 */
	public static String crtDupObjectCommand(final String objectName, final String obectType, final String fromLib, final String toLib) {
		// With a null new name, NEWOBJ is omitted.
		return crtDupObjectCommand(objectName, obectType, fromLib, toLib, null);
	}

	/**
	 * Return the CRTDUPOBJ IBM i command.
	 */
	public static String crtDupObjectCommand(final String objectName, final String obectType, final String fromLib, final String toLib, final String newObj) {
		final StringBuilder cmd = new StringBuilder();

		cmd.append("CRTDUPOBJ");
		cmd.append(" OBJ(" + objectName + ")");
		cmd.append(" FROMLIB(" + fromLib + ")");
		cmd.append(" OBJTYPE(" + obectType + ")");
		cmd.append(" TOLIB(" + toLib + ")");
		if (newObj != null)
			cmd.append(" NEWOBJ(" + newObj + ")");
		// DATA(*NO) is always appended, with no parameter to change it.
		cmd.append(" DATA(*NO)");

		return cmd.toString();
	}

	/**
	 * Return the DSPFFD IBM i command.
	 */
	public static String displayFileRecordDescCommand(final String fromLibrary, final String fromObject, final String toLibrary, final String toObject) {
		final StringBuilder cmd = new StringBuilder();

		cmd.append("DSPFFD");
		cmd.append(PARAM_FILE);
		cmd.append("(" + fromLibrary + "/");
		cmd.append(fromObject + ")");
		// OUTPUT(*OUTFILE) sends the field descriptions to the library/file given as the target.
		cmd.append(" OUTPUT(*OUTFILE)");
		cmd.append(" OUTFILE(" + toLibrary + "/");
		cmd.append(toObject + ")");

		return cmd.toString();
	}

	/**
	 * Return the CRTSRCPF IBM i command.
	 */
	public static String crtSrcFileCommand(final String libraryName, final String srcFileName) {
		final StringBuilder cmd = new StringBuilder();

		cmd.append("CRTSRCPF");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		// The record length is fixed; callers cannot choose it.
		cmd.append(" RCDLEN(170)"); // Fixed length

		return cmd.toString();
	}

	/**
	 * Return the ADDPFM IBM i command.
	 */
	public static String addFileMbrCommand(final String libraryName, final String srcFileName, final String memberName) {
		final StringBuilder cmd = new StringBuilder();

		cmd.append("ADDPFM");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		cmd.append(PARAM_MBR);
		cmd.append("(" + memberName + ")");
		// The member source type is always RPGLE.
		cmd.append(" SRCTYPE(RPGLE)");

		return cmd.toString();
	}

	/**
	 * Return the CLRPFM IBM i command.
	 */
	public static String clearPhysicalFileCommand(final String libraryName, final String srcFileName, final String memberName) {
		final StringBuilder cmd = new StringBuilder();

		cmd.append("CLRPFM");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		cmd.append(" MBR(" + memberName + ")");

		return cmd.toString();
	}

	/**
	 * Return the CPYFRMSTMF IBM i command
	 */
	public static String cpyFrmStmf(final String fromPath, final String toPath) {
		// Without replace, MBROPT is omitted and the command's own default applies.
		return cpyFrmStmf(fromPath, toPath, false);
	}

	/**
	 * Return the CPYFRMSTMF IBM i command
	 */
	public static String cpyFrmStmf(final String fromPath, final String toPath, final boolean replace) {
		final StringBuilder cmd = new StringBuilder();

		cmd.append("CPYFRMSTMF");
		// Both paths are wrapped in single quotes exactly as given.
		cmd.append(" FROMSTMF('" + fromPath + "')");
		cmd.append(" TOMBR('" + toPath + "')");
		if (replace)
			cmd.append(" MBROPT(*REPLACE)");

		return cmd.toString();
	}

	/**
	 * Return the CHGSYSLIBL IBM i command.
	 */
	public static String chgSysLibCommand(final String libraryName) {
		// The default option is *ADD.
		return chgSysLibCommand(libraryName, "*ADD");
	}

	/**
	 * Return the CHGSYSLIBL IBM i command.
	 */
	public static String chgSysLibCommand(final String libraryName, final String option) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CHGSYSLIBL");
		cmd.append(PARAM_LIB);
		cmd.append("(" + libraryName + ")");
		cmd.append(" OPTION(" + option + ")");

		return cmd.toString();
	}

	/**
	 * Return the ADDLIBLE IBM i command (first position).
	 */
	public static String addLibCommand(final String libraryName) {
		// The default position is *FIRST, at the top of the library list.
		return addLibCommand(libraryName, "*FIRST");
	}

	/**
	 * Return the ADDLIBLE IBM i command.
	 */
	public static String addLibCommand(final String libraryName, final String position) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ADDLIBLE");
		cmd.append(PARAM_LIB);
		cmd.append("(" + libraryName + ")");
		cmd.append(" POSITION(" + position + ")");

		return cmd.toString();
	}

	/**
	 * Return the RMVLIBLE IBM i command
	 */
	public static String rmvLibCommand(final String libraryName) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("RMVLIBLE");
		cmd.append(" LIB(" + libraryName + ")");

		return cmd.toString();
	}

	/**
	 * Return the OVRDBF IBM i command.
	 */
	public static String ovrDbfCommand(final String fileName, final String toLibraryName, final String toFileName) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("OVRDBF");
		cmd.append(PARAM_FILE);
		cmd.append("(" + fileName + ")");
		cmd.append(" TOFILE(" + toLibraryName + "/");
		cmd.append(toFileName + ")");
		// The override is job-scoped. dltOvrDbfCommand uses LVL(*JOB) so it can remove it.
		cmd.append(" OVRSCOPE(*JOB)");

		return cmd.toString();
	}

	/**
	 * Return the DLTOVR IBM i command.
	 */
	public static String dltOvrDbfCommand(final String fileName) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("DLTOVR");
		cmd.append(" FILE(" + fileName + ")");
		cmd.append(" LVL(*JOB)");

		return cmd.toString();
	}

	/**
	 * Return the CRTBNDRPG IBM i command
	 */
	public static String compileCommand(final String libraryName, final String srcFile, final String programName) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CRTBNDRPG");
		// The program, its source file and the member all use the same library. The member name
		// equals the program name.
		cmd.append(" PGM(" + libraryName + "/");
		cmd.append(programName + ")");
		cmd.append(" SRCFILE(" + libraryName + "/");
		cmd.append(srcFile + ")");
		cmd.append(" SRCMBR(" + programName + ")");
		// ACTGRP(*CALLER) takes effect only together with DFTACTGRP(*NO).
		cmd.append(" DFTACTGRP(*NO)");
		cmd.append(" ACTGRP(*CALLER)");

		return cmd.toString();
	}

	/**
	 * Return the CRTSQLRPGI IBM i command
	 * 
	 */
	public static String crtSqlRpgCommand(final String libraryName, final String objName, final String srcFile) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CRTSQLRPGI");
		// As in compileCommand, one library is used for both object and source, and the member is
		// named after the object.
		cmd.append(" OBJ(" + libraryName + "/");
		cmd.append(objName + ")");
		cmd.append(" SRCFILE(" + libraryName + "/");
		cmd.append(srcFile + ")");
		cmd.append(" SRCMBR(" + objName + ")");
		cmd.append(" COMMIT(*NONE)");
		cmd.append(" DBGVIEW(*SOURCE)");

		return cmd.toString();
	}

	/**
	 * Return the CPYTOSTMF IBM i command from QTEMP
	 */
	public static String copyFrmQtempToIfsCommand(final String fromPath, final String toPath) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CPYTOSTMF");
		// Both paths are wrapped in single quotes exactly as given. An existing stream file is
		// replaced.
		cmd.append(" FROMMBR('" + fromPath + "')");
		cmd.append(" TOSTMF('" + toPath + "')");
		cmd.append(" STMFOPT(*REPLACE)");
		cmd.append(" AUT(*INDIR)");

		return cmd.toString();
	}

	/**
	 * Return the RMVM IBM i command
	 */
	public static String rmvMbrCommand(final String libraryName, final String srcFileName, final String memberName) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("RMVM");
		cmd.append(" FILE(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		cmd.append(" MBR(" + memberName + ")");

		return cmd.toString();
	}

	/**
	 * Return the RSTLIB IBM i command.
	 */
	public static String rstLib(final String originalLibrary, final String targetLibrary, final String qualNameSavf, final String aspDev) {
		// Appends RSTASPDEV to the end of the three-argument form. For example, aspDev "X" adds "
		// RSTASPDEV(X)".
		final String cmd = rstLib(originalLibrary, targetLibrary, qualNameSavf);

		return cmd.concat(" RSTASPDEV(" + aspDev + ")");
	}

	/**
	 * Return the RSTLIB IBM i command.
	 */
	public static String rstLib(final String originalLibrary, final String targetLibrary, final String qualNameSavf) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("RSTLIB");
		cmd.append(" SAVLIB(" + originalLibrary + ")");
		cmd.append(" RSTLIB(" + targetLibrary + ")");
		cmd.append(" DEV(*SAVF)");
		cmd.append(" SAVF(" + qualNameSavf + ")");
		// All members are restored, and differences in existing objects are allowed.
		cmd.append(" MBROPT(*ALL) ALWOBJDIF(*ALL)");

		return cmd.toString();
	}

	/**
	 * Return the RSTOBJ IBM i command.
	 */
	public static String rstObj(final String originalLibrary, final String targetLibrary, final String qualNameSavf) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("RSTOBJ");
		cmd.append(" OBJ(*ALL)");
		cmd.append(" SAVLIB(" + originalLibrary + ")");
		cmd.append(" DEV(*SAVF)");
		cmd.append(" SAVF(" + qualNameSavf + ")");
		cmd.append(" RSTLIB(" + targetLibrary + ")");

		return cmd.toString();
	}

	/**
	 * Return the DLTLIB IBM i command.
	 */
	public static String dltLib(final String lib) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("DLTLIB");
		cmd.append(" LIB(" + lib + ")");

		return cmd.toString();
	}

	/**
	 * Return the call program to change the syslibl list IBM i command.
	 */
	public static String chgSysLiblPgm() {
		final StringBuilder cmd = new StringBuilder();
		// A fixed program call that takes no arguments.
		cmd.append("CALL PGM(AARI001R1)");

		return cmd.toString();
	}

	/**
	 * Return the AINZCURENV IBM i command
	 */
	public static String inzCurEnv(final String application, final String environment, final String version) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("AINZCURENV");
		cmd.append(" APP(" + application + ")");
		cmd.append(" ENV(" + environment + ")");
		// Only the version is quoted. The application and environment are inserted bare.
		cmd.append(" VERSION('" + version + "'" + ")");

		return cmd.toString();
	}
}
