/*
 * Holds the search filters for ILE procedures and turns each one into an SQL WHERE fragment. Every
 * pattern starts as "*", which addLikeCriteria treats as no filter, and the setters map null back
 * to "*". Getters upper-case the patterns when the search is case-insensitive, and the module and
 * exporting program patterns in every case. assign copies through these getters, and ILEProcedures
 * creates an instance lazily and calls initialize on it.
 */
package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;

public class ILEProceduresSearchParameters extends AbstractSearchParameter
{

	/**
	 * The default "*" means no criterion, because addLikeCriteria returns an empty fragment for
	 * it.
	 */
	private String namePattern = "*";
	private String descriptionPattern = "*";
	private String functionalDescriptionPattern = "*";
	private String modulePattern = "*";
	private String exportingProgramPattern = "*";
	private String keywordPattern = "*";
	private String parametersDescriptionPattern = "*";
	/**
	 * When either flag is set, a criterion on the PRC_NAMEU column becomes a > or < comparison
	 * instead of a match.
	 */
	private boolean fromPosition = false;
	private boolean toPosition = false;
	public static final String ASTERIX = "*";

	/**
	 * Constructeur default.
	 */
	public ILEProceduresSearchParameters()
	{
		super();
	}

	/**
	 * Patterns are stored as given, without the setters' null-to-"*" replacement, and the getters
	 * call toUpperCase on them, so the arguments must not be null.
	 */
	public ILEProceduresSearchParameters(String namePattern, String descriptionPattern, String functionaldescriptionPattern, String parametersDescriptionPattern, String modulePattern, String exportingProgramPattern, String keywordPattern, boolean caseSensitive)
	{
		super();
		this.namePattern = namePattern;
		this.descriptionPattern = descriptionPattern;
		this.functionalDescriptionPattern = functionaldescriptionPattern;
		this.parametersDescriptionPattern = parametersDescriptionPattern;
		this.modulePattern = modulePattern;
		this.exportingProgramPattern = exportingProgramPattern;
		this.keywordPattern = keywordPattern;
		this.setCaseSensitive(caseSensitive);
	}

	/**
	 * Restores the match-all state: every pattern "*", no positioning, case-insensitive.
	 */
	public void initialize()
	{
		namePattern = "*";
		descriptionPattern = "*";
		functionalDescriptionPattern = "*";
		this.parametersDescriptionPattern = "*";
		modulePattern = "*";
		exportingProgramPattern = "*";
		keywordPattern = "*";
		this.toPosition = false;
		this.fromPosition = false;
		this.setCaseSensitive(false);
	}

	/**
	 * The stored pattern keeps its case and is upper-cased only when read, so "abc*" reads back as
	 * "ABC*" unless the search is case-sensitive.
	 */
	public String getNamePattern()
	{
		if (isCaseSensitive())
		{
			return namePattern;
		}
		else
		{
			return namePattern.toUpperCase();
		}

	}

	public String getDescriptionPattern()
	{
		if (isCaseSensitive())
		{
			return descriptionPattern;
		}
		else
		{
			return descriptionPattern.toUpperCase();
		}

	}

	public String getFunctionalDescriptionPattern()
	{
		if (isCaseSensitive())
		{
			return functionalDescriptionPattern;
		}
		else
		{
			return functionalDescriptionPattern.toUpperCase();
		}
	}

	public String getParamatersDescriptionPattern()
	{
		if (isCaseSensitive())
		{
			return parametersDescriptionPattern;
		}
		else
		{
			return parametersDescriptionPattern.toUpperCase();
		}
	}

	public String getKeywordPattern()
	{
		if (isCaseSensitive())
		{
			return keywordPattern;
		}
		else
		{
			return keywordPattern.toUpperCase();
		}
	}

	/**
	 * null becomes "*", so clearing a pattern removes its criterion.
	 */
	public void setNamePattern(String namePattern)
	{
		if (namePattern == null)
		{
			this.namePattern = "*";
		}
		else
		{
			this.namePattern = namePattern;
		}
	}

	public void setDescriptionPattern(String descriptionPattern)
	{
		if (descriptionPattern == null)
		{
			this.descriptionPattern = "*";
		}
		else
		{
			this.descriptionPattern = descriptionPattern;
		}
	}

	public void setFunctionalDescriptionPattern(String functionalDescriptionPattern)
	{
		if (functionalDescriptionPattern == null)
		{
			this.functionalDescriptionPattern = "*";
		}
		else
		{
			this.functionalDescriptionPattern = functionalDescriptionPattern;
		}
	}

	public void setParametersDescriptionPattern(String parametersDescriptionPattern)
	{
		if (parametersDescriptionPattern == null)
		{
			this.parametersDescriptionPattern = "*";
		}
		else
		{
			this.parametersDescriptionPattern = parametersDescriptionPattern;
		}
	}

	public void setKeywordPattern(String keywordPattern)
	{
		if (keywordPattern == null)
		{
			this.keywordPattern = "*";
		}
		else
		{
			this.keywordPattern = keywordPattern;
		}
	}

	/**
	 * Upper-cased whatever the case-sensitivity setting.
	 */
	public String getModulePattern()
	{
		return modulePattern.toUpperCase();
	}

	public void setModulePattern(String modulePattern)
	{
		if (modulePattern == null)
		{
			this.modulePattern = "*";
		}
		else
		{
			this.modulePattern = modulePattern;
		}
	}

	public String getExportingProgramPattern()
	{
		return exportingProgramPattern.toUpperCase();
	}

	public void setExportingprogramPattern(String exportingProgramPattern)
	{
		if (exportingProgramPattern == null)
		{
			this.exportingProgramPattern = "*";
		}
		else
		{
			this.exportingProgramPattern = exportingProgramPattern;
		}
	}

	/**
	 * rempli depuis un autre paramètre de recherche.
	 * @param s
	 */
	public void assign(ILEProceduresSearchParameters s)
	{
		// Copies through the getters, so a case-insensitive source hands over upper-cased
		// patterns, and the module and exporting program patterns always arrive upper-cased; the
		// inherited flags are copied too.
		this.namePattern = s.getNamePattern();
		this.descriptionPattern = s.getDescriptionPattern();
		this.functionalDescriptionPattern = s.getFunctionalDescriptionPattern();
		this.keywordPattern = s.getKeywordPattern();
		this.modulePattern = s.getModulePattern();
		this.exportingProgramPattern = s.getExportingProgramPattern();
		this.parametersDescriptionPattern = s.getParamatersDescriptionPattern();
		this.fromPosition = s.isFromPosition();
		this.toPosition = s.isToPosition();
		this.setCaseSensitive(s.isCaseSensitive());
		this.setResultPending(s.isResultPending());
	}

	@Override
	public boolean isFromPosition()
	{
		return fromPosition;
	}

	@Override
	public boolean isToPosition()
	{
		return toPosition;
	}

	@Override
	public void setFromPosition(boolean b)
	{
		fromPosition = b;
	}

	@Override
	public void setToPosition(boolean b)
	{
		toPosition = b;
	}

	@Override
	public String addLikeCriteria(String whereClause, String c, String field)
	{
		// Builds only the new fragment, which the caller appends; whereClause here only decides
		// whether a leading " AND " is needed.
		StringBuilder f = new StringBuilder("");

		// Only exactly "*" adds nothing, and any other value, even "**", produces a criterion.
		if (!c.equals(ASTERIX))
		{
			if (!whereClause.equals(""))
			{
				f.append(" AND ");
			}
			// A positioned search applies only to PRC_NAMEU, and fromPosition wins when both flags
			// are set, giving > rather than <.
			if ((field.equalsIgnoreCase("PRC_NAMEU")) && (this.isFromPosition() || this.isToPosition()))
			{
				/** recherche positionnée */
				if (!this.isCaseSensitive())
				{
					// Only the column is wrapped in UCASE and c is used as given, so
					// case-insensitive matching needs c already upper-case, as the pattern getters
					// return it.
					f.append("TRIM(UCASE(").append(field).append("))");
				}
				else
				{
					f.append("TRIM(").append(field).append(')');
				}
				c = c.replace('*', '%');
				if (this.isFromPosition())
				{
					f.append(" > '");
				}
				else
				{
					f.append(" < '");
				}
				f.append(StringTools.quotedString(c)).append('\'');
			}
			else if (c.indexOf('*') > -1)
			{
				if (!this.isCaseSensitive())
				{
					f.append("TRIM(UCASE(").append(field).append("))");
				}
				else
				{
					f.append("TRIM(").append(field).append(')');
				}
				// Each '*' becomes the SQL wildcard '%'; for example field X, c "AB*",
				// case-insensitive, non-empty whereClause gives " AND TRIM(UCASE(X)) like '" then
				// quotedString("AB%") and a closing quote.
				c = c.replace('*', '%');
				f.append(" like '").append(StringTools.quotedString(c)).append('\'');
			}
			else
			{
				/** égalité pur */
				if (!this.isCaseSensitive())
				{
					// Without wildcards the column is compared by plain equality and is not
					// trimmed.
					f.append("UCASE(").append(field).append(')');
				}
				else
				{
					f.append(field);
				}
				f.append(" = '").append(StringTools.quotedString(c)).append('\'');
			}
		}
		return f.toString();

	}
}
