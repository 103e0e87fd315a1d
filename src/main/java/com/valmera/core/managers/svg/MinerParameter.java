/*
 * Holds the display settings for diagram boxes: their size, a label template, a figure name and a
 * colour for each kind of component, an icon flag and position, a user and a mode. Values start at
 * built-in defaults and change only through the setters or the public label field. The static
 * substituteCommand fills a command or label template, such as DEFAULT_LABEL, with attributes read
 * from a component.
 */
package com.valmera.core.managers.svg;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.model.Component;
import com.valmera.core.model.Conversions;

public class MinerParameter {

	// ID
	private int id = -1;

	// Dimension
	private int width = 100;

	/**
	 * Box size; the layout manager uses this one width and height for every box it places and for
	 * the gaps between them.
	 */
	private int height = 50;

	// Rectangle label
	public final static String LONG_NAME_VAR = "$long.name"; //$NON-NLS-1$

	/**
	 * Three-line template: name, source type in brackets, then the long name, each filled by
	 * substituteCommand, which also drops the bracket line when the source type comes out empty.
	 */
	public final static String DEFAULT_LABEL = "$N\n($T)\n" + LONG_NAME_VAR; //$NON-NLS-1$

	/**
	 * Public as well as settable, so it can differ from DEFAULT_LABEL; getLabel returns whatever
	 * was last stored.
	 */
	public String label = DEFAULT_LABEL;

	// Figure and color for each kind of component
	private String pfFigure = "Database"; //$NON-NLS-1$

	/**
	 * Colours are kept as rgb() strings and figures as plain names, both stored exactly as given,
	 * with no checking here.
	 */
	private String pfColor = "rgb(255,255,00)"; //$NON-NLS-1$

	private String lfFigure = "Database"; //$NON-NLS-1$

	private String lfColor = "rgb(00,255,00)"; //$NON-NLS-1$

	private String dspfFigure = "Display"; //$NON-NLS-1$

	private String dspfColor = "rgb(255,00,00)"; //$NON-NLS-1$

	private String prtfFigure = "Print"; //$NON-NLS-1$

	private String prtfColor = "rgb(255,00,00)"; //$NON-NLS-1$

	private String dtaaraFigure = "Rectangle"; //$NON-NLS-1$

	private String dtaaraColor = "rgb(255,255,255)"; //$NON-NLS-1$

	private String otherFileFigure = "Database"; //$NON-NLS-1$

	private String otherFileColor = "rgb(00,255,255)"; //$NON-NLS-1$

	private String programFigure = "Rectangle"; //$NON-NLS-1$

	private String programColor = "rgb(00,255,255)"; //$NON-NLS-1$

	private String defaultFigure = "Rectangle"; //$NON-NLS-1$

	private String defaultColor = "rgb(255,255,255)"; //$NON-NLS-1$

	// user
	private String user = DEFAULT;

	// icon
	private boolean withIcon = true;

	private int iconPosition = 16;

	/**
	 * Special user values; DEFAULT is what the no-argument constructor leaves in user.
	 */
	public static final String DEFAULT = "*DFT"; //$NON-NLS-1$

	public static final String COMMON = "*GLB"; //$NON-NLS-1$

	public static final String PROFIL = "*PRF"; //$NON-NLS-1$

	private int mode = 0;

	public MinerParameter() {
		// default object
	}

	/**
	 * Only the user differs from a default object; every other setting keeps its initial value.
	 */
	public MinerParameter(final String user) {
		this.user = user;
	}

	public String getDefaultColor() {
		return defaultColor;
	}

	public void setDefaultColor(final String defaultColor) {
		this.defaultColor = defaultColor;
	}

	public String getDefaultFigure() {
		return defaultFigure;
	}

	public void setDefaultFigure(final String defaultFigure) {
		this.defaultFigure = defaultFigure;
	}

	public String getDspfColor() {
		return dspfColor;
	}

	public void setDspfColor(final String dspfColor) {
		this.dspfColor = dspfColor;
	}

	public String getDspfFigure() {
		return dspfFigure;
	}

	public void setDspfFigure(final String dspfFigure) {
		this.dspfFigure = dspfFigure;
	}

	public String getDtaaraColor() {
		return dtaaraColor;
	}

	public void setDtaaraColor(final String dtaaraColor) {
		this.dtaaraColor = dtaaraColor;
	}

	public String getDtaaraFigure() {
		return dtaaraFigure;
	}

	public void setDtaaraFigure(final String dtaaraFigure) {
		this.dtaaraFigure = dtaaraFigure;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(final String iconLabel) {
		label = iconLabel;
	}

	public String getLfColor() {
		return lfColor;
	}

	public void setLfColor(final String lfColor) {
		this.lfColor = lfColor;
	}

	public String getLfFigure() {
		return lfFigure;
	}

	public void setLfFigure(final String lfFigure) {
		this.lfFigure = lfFigure;
	}

	public String getOtherFileColor() {
		return otherFileColor;
	}

	public void setOtherFileColor(final String otherFileColor) {
		this.otherFileColor = otherFileColor;
	}

	public String getOtherFileFigure() {
		return otherFileFigure;
	}

	public void setOtherFileFigure(final String otherFileFigure) {
		this.otherFileFigure = otherFileFigure;
	}

	public String getPfColor() {
		return pfColor;
	}

	public void setPfColor(final String pfColor) {
		this.pfColor = pfColor;
	}

	public String getPfFigure() {
		return pfFigure;
	}

	public void setPfFigure(final String pfFigure) {
		this.pfFigure = pfFigure;
	}

	public String getProgramColor() {
		return programColor;
	}

	public void setProgramColor(final String programColor) {
		this.programColor = programColor;
	}

	public String getProgramFigure() {
		return programFigure;
	}

	public void setProgramFigure(final String programFigure) {
		this.programFigure = programFigure;
	}

	public String getPrtfColor() {
		return prtfColor;
	}

	public void setPrtfColor(final String prtfColor) {
		this.prtfColor = prtfColor;
	}

	public String getPrtfFigure() {
		return prtfFigure;
	}

	public void setPrtfFigure(final String prtfFigure) {
		this.prtfFigure = prtfFigure;
	}

	public String getUser() {
		return user;
	}

	public void setUser(final String user) {
		this.user = user;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public int getIconPosition() {
		return iconPosition;
	}

	public void setIconPosition(final int iconPosition) {
		this.iconPosition = iconPosition;
	}

	public boolean isWithIcon() {
		return withIcon;
	}

	public void setWithIcon(final boolean withIcon) {
		this.withIcon = withIcon;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	public static String substituteCommand(final String command, final Component c) {
		if ((c.getVersion() == null) || (c.getVersion().getEnvironment() == null))
			return ""; //$NON-NLS-1$

		c.read();

		String cmd = command;
		cmd = StringTools.substitute(cmd, "$A", c.getAttribut()); //$NON-NLS-1$
		cmd = StringTools.substitute(cmd, "$F", c.getSourceFile()); //$NON-NLS-1$
		cmd = StringTools.substitute(cmd, "$G", Conversions.getCompilationType(c.getSourceType(), c.getObjectType())); //$NON-NLS-1$
		cmd = StringTools.substitute(cmd, "$O", c.getObjectLibrary()); //$NON-NLS-1$
		cmd = StringTools.substitute(cmd, "$T", c.getSourceType()); //$NON-NLS-1$
		cmd = StringTools.substitute(cmd, "$X", c.getDescription()); //$NON-NLS-1$
		cmd = StringTools.substitute(cmd, "$P", c.getApplicationCode()); //$NON-NLS-1$
		if (c.isIFSFile()) {
			c.readIFSInfos();
			cmd = StringTools.substitute(cmd, "$L", "*IFS"); //$NON-NLS-1$
			cmd = StringTools.substitute(cmd, "$I", c.getFullName()); //$NON-NLS-1$
		} else
			cmd = StringTools.substitute(cmd, "$L", c.getSourceLibrary()); //$NON-NLS-1$
		cmd = StringTools.substitute(cmd, "$N", c.getName()); //$NON-NLS-1$

		// The long name is the alias, except for _STMF objects, where it is the object library and
		// name joined by a slash; for example, LIB and FILE give LIB/FILE.
		String longName = c.getAlias();

		if (c.getObjectType().equals("_STMF")) //$NON-NLS-1$
			longName = c.getObjectLibrary() + "/" + c.getName(); //$NON-NLS-1$

		cmd = StringTools.substitute(cmd, LONG_NAME_VAR, longName);
		// Removes a line holding only "()", as left by an empty source type, together with one
		// adjoining newline: "PGM1\n()" becomes "PGM1".
		cmd = cmd.replaceAll("\n\\(\\)(?=\n|$)|^\\(\\)(\n|$)", ""); //$NON-NLS-1$ //$NON-NLS-2$

		return cmd;
	}

}
