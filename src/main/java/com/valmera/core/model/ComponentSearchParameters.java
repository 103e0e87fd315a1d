/*
 * Holds the filter criteria for a component search, on top of the inherited name, source type,
 * object type, text and source file patterns and their case flag. Text criteria default to "*",
 * dates to a fixed wide range and the action filter to ACTION_ALL, so an untouched object filters
 * nothing. The action filter is a bit mask read through isActionUsed, which getFormattedActionUsed
 * also relies on to build its label list. Several source type and attribute patterns are kept in
 * lists that are read back by count and index, and assign copies one object's criteria into
 * another.
 */
package com.valmera.core.model;

import java.util.ArrayList;

public class ComponentSearchParameters extends BaseComponentSearchParameters
{
	/**
	 * Default date bounds, held as eight-digit strings; useDateInSearch treats the range as unset
	 * only while both bounds still equal these exact strings.
	 */
	public static final String	MIN_DATE		= "19500101";
	public static final String	MAX_DATE		= "20501231";

	/**
	 * Each action is its own power of two so that several can be OR-ed into actionUsed; ACTION_ALL
	 * is matched by equality in isActionUsed rather than as a bit.
	 */
	public static final int		ACTION_ADD		= 1;
	public static final int		ACTION_MOD		= 2;
	public static final int		ACTION_SUP		= 4;
	public static final int		ACTION_MJD		= 16;
	public static final int		ACTION_CHK		= 8;
	public static final int		ACTION_CPL		= 32;
	public static final int		ACTION_USE		= 64;
	public static final int		ACTION_RES		= 128;
	public static final int		ACTION_ALL		= 256;
	public static final int		ACTION_SCM_DLT	= 512;
	public static final int		ACTION_SCM_CNCL	= 1024;

	private String				applicationCode	= "*";
	private String				modifierPattern	= "*";
	private String				startDate		= MIN_DATE;
	private String				endDate			= MAX_DATE;
	private FunctionalItem		functionalItem;
	private boolean				fromPosition	= false;
	private boolean				toPosition		= false;
	private String				sinceDate		= "*";
	private boolean				showDTC			= false;
	private boolean				showIFS			= true;
	/**
	 * Starts at ACTION_ALL, so every action matches until setActionUsed narrows it.
	 */
	private int					actionUsed		= ACTION_ALL;

	private ArrayList<String>	typeSrcPatternList	= new ArrayList<String>();
	private ArrayList<String>	attributPatternList	= new ArrayList<String>();

	private boolean				useAlias;
	private Version				version;

	public ComponentSearchParameters()
	{
		super();
	}

	public ComponentSearchParameters(final String namePattern, final String typeSrcPattern, final String typeCmpPattern,
			final String textPattern, final boolean caseSensitive, final boolean showDTC)
	{
		super();
		this.namePattern = namePattern;
		this.typeSrcPattern = typeSrcPattern;
		this.typeCmpPattern = typeCmpPattern;
		this.textPattern = textPattern;
		this.caseSensitive = caseSensitive;
		this.showDTC = showDTC;
	}

	/**
	 * Builds criteria that match one component. If its source type begins with an underscore, the
	 * name pattern is the upper-cased full name; otherwise it is the plain name. Both display
	 * flags are switched on.
	 */
	public ComponentSearchParameters(final Component component)
	{
		super();
		if (component.getSourceType().startsWith("_"))
			namePattern = component.getFullName().toUpperCase();
		else
			namePattern = component.getName();
		setTypeSrcPattern(component.getSourceType());
		setTypeCmpPattern(component.getObjectType());
		showDTC = true;
		showIFS = true;
	}

	/**
	 * Resets the search criteria to their defaults. applicationCode, modifierPattern,
	 * functionalItem, sinceDate, version, compiled, synchronize and the attribute pattern list
	 * keep their current values.
	 */
	public void initialize()
	{
		namePattern = "*";
		typeSrcPattern = "*";
		typeCmpPattern = "*";
		textPattern = "*";
		toPosition = false;
		fromPosition = false;
		caseSensitive = false;
		useAlias = false;
		sourceFilePattern = "*";
		startDate = MIN_DATE;
		endDate = MAX_DATE;
		resultPending = false;
		actionUsed = ACTION_ALL;
		showDTC = false;
		showIFS = true;
		clearTypeSrcPattern();
	}

	public void addTypeSrcPattern(final String pattern)
	{
		typeSrcPatternList.add(pattern);
	}

	public void clearTypeSrcPattern()
	{
		typeSrcPatternList.clear();
	}

	public int getTypeSrcPatternCount()
	{
		return typeSrcPatternList.size();
	}

	/**
	 * Returns null instead of throwing when the index is outside 0 to count minus 1.
	 */
	public String getTypeSrcPatternAt(final int index)
	{
		if (index > -1 && index < typeSrcPatternList.size())
			return typeSrcPatternList.get(index);
		else
			return null;
	}

	public void setUseAlias(final boolean value)
	{
		useAlias = value;
	}

	public boolean isUseAlias()
	{
		return useAlias;
	}

	public boolean isFromPosition()
	{
		return fromPosition;
	}

	public boolean isToPosition()
	{
		return toPosition;
	}

	public void setFromPosition(final boolean value)
	{
		fromPosition = value;
	}

	public void setToPosition(final boolean value)
	{
		toPosition = value;
	}

	/**
	 * Copies the other object's criteria field by field. The source type pattern list is cleared
	 * and refilled so the two objects keep separate lists. applicationCode, sinceDate, version and
	 * the attribute pattern list are not copied.
	 */
	public void assign(final ComponentSearchParameters other)
	{
		namePattern = other.getNamePattern();
		typeSrcPattern = other.getTypeSrcPattern();
		typeCmpPattern = other.getTypeCmpPattern();
		textPattern = other.getTextPattern();
		sourceFilePattern = other.getSourceFilePattern();
		caseSensitive = other.isCaseSensitive();
		useAlias = other.isUseAlias();
		fromPosition = other.isFromPosition();
		toPosition = other.isToPosition();
		startDate = other.startDate;
		endDate = other.endDate;
		resultPending = other.isResultPending();
		actionUsed = other.getActionUsed();
		functionalItem = other.getFunctionalItem();
		modifierPattern = other.getModifierPattern();
		compiled = other.compiled;
		synchronize = other.synchronize;
		showDTC = other.isShowDTC();
		showIFS = other.isShowIFS();
		typeSrcPatternList.clear();
		for (int i = 0; i < other.getTypeSrcPatternCount(); i++)
			typeSrcPatternList.add(other.getTypeSrcPatternAt(i));
	}

	public String getEndDate()
	{
		return endDate;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setEndDate(final String value)
	{
		endDate = value;
	}

	public void setStartDate(final String value)
	{
		startDate = value;
	}

	/**
	 * True when either date bound differs from its default. startDate must not be null, because
	 * equals is called on it first.
	 */
	public boolean useDateInSearch()
	{
		if (startDate.equals(MIN_DATE) && endDate.equals(MAX_DATE))
			return false;
		else
			return true;
	}

	public int getActionUsed()
	{
		return actionUsed;
	}

	public boolean isActionUsed(final int action)
	{
		// ACTION_ALL is checked first by equality; otherwise every bit of action must be set in
		// the mask. With actionUsed = 3 (ADD and MOD), isActionUsed(ACTION_MOD) gives 3 & 2 = 2,
		// true, while isActionUsed(ACTION_SUP) gives 3 & 4 = 0, false. A mask of 257 is not equal
		// to ACTION_ALL, so it matches only the ADD bit and the ALL bit.
		if (actionUsed == ACTION_ALL)
			return true;
		else if ((actionUsed & action) == action)
			return true;
		else
			return false;
	}

	public void setActionUsed(final int value)
	{
		actionUsed = value;
	}

	/**
	 * Transform actionUsed parameter to a readable string.
	 * 
	 * @return the action string of the objects researched.
	 */
	public String getFormattedActionUsed()
	{
		// ACTION_ALL yields an empty string rather than the full label list.
		if (actionUsed == ACTION_ALL)
			return "";
		else
		{
			// Labels are appended in a fixed order, CHK before MJD, and each one after the first
			// is preceded by a comma. For actionUsed = 5 this yields "ADD,SUP", and a mask of 0
			// yields an empty string.
			StringBuilder sb = new StringBuilder("");
			if (isActionUsed(ACTION_ADD))
				sb.append(sb.toString().equals("") ? "" : ",").append("ADD");
			if (isActionUsed(ACTION_MOD))
				sb.append(sb.toString().equals("") ? "" : ",").append("MOD");
			if (isActionUsed(ACTION_SUP))
				sb.append(sb.toString().equals("") ? "" : ",").append("SUP");
			if (isActionUsed(ACTION_CHK))
				sb.append(sb.toString().equals("") ? "" : ",").append("CHK");
			if (isActionUsed(ACTION_MJD))
				sb.append(sb.toString().equals("") ? "" : ",").append("MJD");
			if (isActionUsed(ACTION_CPL))
				sb.append(sb.toString().equals("") ? "" : ",").append("CPL");
			if (isActionUsed(ACTION_USE))
				sb.append(sb.toString().equals("") ? "" : ",").append("USE");
			if (isActionUsed(ACTION_RES))
				sb.append(sb.toString().equals("") ? "" : ",").append("RES");
			// ACTION_SCM_DLT is shown as DSC and ACTION_SCM_CNCL as CSC.
			if (isActionUsed(ACTION_SCM_DLT))
				sb.append(sb.toString().equals("") ? "" : ",").append("DSC");
			if (isActionUsed(ACTION_SCM_CNCL))
				sb.append(sb.toString().equals("") ? "" : ",").append("CSC");
			return sb.toString();
		}
	}

	/**
	 * @return the functionalItem
	 */
	public FunctionalItem getFunctionalItem()
	{
		return functionalItem;
	}

	/**
	 * @param item
	 *            the functionalItem to set
	 */
	public void setFunctionalItem(final FunctionalItem item)
	{
		functionalItem = item;
	}

	/**
	 * @return the modifierPattern
	 */
	public String getModifierPattern()
	{
		return modifierPattern;
	}

	/**
	 * @param value
	 *            the modifierPattern to set
	 */
	public void setModifierPattern(final String value)
	{
		modifierPattern = value;
	}

	public String getSinceDate()
	{
		return sinceDate;
	}

	public void setSinceDate(final String sinceDate)
	{
		this.sinceDate = sinceDate;
	}

	public boolean isShowDTC()
	{
		return showDTC;
	}

	public void setShowDTC(final boolean showDTC)
	{
		this.showDTC = showDTC;
	}

	public boolean isShowIFS()
	{
		return showIFS;
	}

	public void setShowIFS(final boolean showIFS)
	{
		this.showIFS = showIFS;
	}

	public void addAttributPattern(final String pattern)
	{
		attributPatternList.add(pattern);
	}

	public void clearAttributPattern()
	{
		attributPatternList.clear();
	}

	public int getAttributPatternCount()
	{
		return attributPatternList.size();
	}

	public String getAttributPatternAt(final int index)
	{
		// Uses the same bounds check as getTypeSrcPatternAt, so an out-of-range index returns
		// null.
		if (index > -1 && index < attributPatternList.size())
			return attributPatternList.get(index);
		else
			return null;
	}

	/**
	 * @return the applicationCode
	 */
	public String getApplicationCode()
	{
		return applicationCode;
	}

	/**
	 * @param applicationCode
	 *            the applicationCode to set
	 */
	public void setApplicationCode(final String applicationCode)
	{
		this.applicationCode = applicationCode;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(final Version version)
	{
		this.version = version;
	}

	/**
	 * @return the version
	 */
	public Version getVersion()
	{
		return version;
	}

	/** Etat de compilation */
	private String	compiled	= "*ALL";

	/**
	 * @return the compiled
	 */
	public String getCompiled()
	{
		return compiled;
	}

	/**
	 * @param compiled
	 *            the compiled to set
	 */
	public void setCompiled(final String compiled)
	{
		this.compiled = compiled;
	}

	/** Etat de synchro */
	private String	synchronize	= "*ALL";

	/**
	 * @return the synchronize
	 */
	public String getSynchronize()
	{
		return synchronize;
	}

	/**
	 * @param synchronize
	 *            the synchronize to set
	 */
	public void setSynchronize(final String synchronize)
	{
		this.synchronize = synchronize;
	}
}
