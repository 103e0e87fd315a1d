/*
 * Reads list-filter definitions. Filter names and texts come from OptionConnector's option list of
 * type LSTFLT, and loadFilterContent fills one ListFilter with its selection query, sort orders,
 * case setting and displayed columns from the filter line table. One shared instance is reached
 * through getInstance and is created by the holder class when first accessed. Errors are logged
 * and printed, and callers get false, null or a partly filled list instead of an exception.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.ListFilter;
import com.valmera.core.model.ListFilters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FilterConnector extends ArcadConnector
{
	
	public static FilterConnector getInstance()
	{
		return FilterConnectorHolder.singleton;
	}
	
	protected static class FilterConnectorHolder
	{
		protected static FilterConnector singleton = new FilterConnector();
	}
	
	protected FilterConnector()
	{
		super();
	}
	
	/**
	 * Option type passed to OptionConnector to select list-filter entries.
	 */
	protected static final String LIST_FILTERS = "LSTFLT";
	/**
	 * Line type codes: K order, S selection, D case, C displayed field. They are compared after
	 * trimming and ignoring case.
	 */
	protected static final String FILTER_ORDER = "K"; //$NON-NLS-1$
	protected static final String FILTER_SELECT = "S"; //$NON-NLS-1$	
	protected static final String FILTER_CASE = "D"; //$NON-NLS-1$
	protected static final String FILTER_FIELD = "C"; //$NON-NLS-1$
		
	public boolean loadFilterContent(ListFilter listFilter)
	{
		boolean loaded = false;
		if(IsConnected())
		{
			ResultSet resultSet = null;
			try
			{
				// The left join keeps displayed fields with no heading text in the connection
				// language, showing "*STD" instead. Sorting by sequence adds orders and fields in
				// their stored order.
				StringBuilder sql = new StringBuilder(
						"Select LFL_CFLTTY, LFL_USELEC, LFL_JFLD, LFL_CORDER, Coalesce(TXT_CTXT, '*STD') As CTXT "). //$NON-NLS-1$
						append("From AARTLFLF1 "). //$NON-NLS-1$
						append("Left Join AARKTXTF1 On TXT_ITXT = LFL_IXHDG And TXT_CLANG = ? "). //$NON-NLS-1$
						append("Where LFL_COPHNA = ? "). //$NON-NLS-1$
						append("Order by LFL_NSEQ Asc "). //$NON-NLS-1$
						append("Optimize for all rows"); //$NON-NLS-1$
				
				PreparedStatement load_list_filter = ArcadConnection.getDefault().prepareStatement("loadFilterContent", sql.toString());
				
				// The first parameter is the connection language, used by the join; the second is
				// the filter name.
				load_list_filter.setString(1, ArcadConnection.getConnectionLanguage().getLanguage());
				load_list_filter.setString(2, listFilter.getFilterName());
				
				resultSet = load_list_filter.executeQuery();
				
				while(resultSet.next())
				{
					String type = resultSet.getString("LFL_CFLTTY").trim(); //$NON-NLS-1$
					if(type.equalsIgnoreCase(FILTER_SELECT))
						listFilter.setXMLSelectionQuery(resultSet.getString("LFL_USELEC").trim()); //$NON-NLS-1$
					else if(type.equalsIgnoreCase(FILTER_ORDER))
					{
						String field = resultSet.getString("LFL_JFLD").trim(); //$NON-NLS-1$
						// "*ASCEND" maps to "Asc"; any other order value maps to "Desc".
						String sort = (resultSet.getString("LFL_CORDER").trim().equalsIgnoreCase("*ASCEND")) ? "Asc" : "Desc"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						listFilter.addOrder(field, sort);
					}
					else if(type.equalsIgnoreCase(FILTER_CASE))
						listFilter.setIgnoreCase(resultSet.getString("LFL_USELEC").trim().equalsIgnoreCase("2")); //$NON-NLS-1$ //$NON-NLS-2$
					else if(type.equalsIgnoreCase(FILTER_FIELD))
						listFilter.addDisplayedField(resultSet.getString("LFL_JFLD").trim(), resultSet.getString("CTXT").trim()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Set only after every row is processed; an exception leaves it false, although
				// the filter may already be partly filled.
				loaded = true;
			} 
			catch (Exception e) 
			{
				MessageManager.addAndPrintException(e);
			}
			finally
			{
				closeSqlObjects(resultSet);
			}
		}
		return loaded;
	}
	
	/**
	 * Getting List filter from Database
	 * 
	 * @return a list filter
	 */
	public ListFilter getListFilters(String listFiltersName)
	{
		
		ListFilter listFilter = null;

		// Only the first matching row is used. With no rows, or a null result set, the method
		// returns null.
		ResultSet resultSet = OptionConnector.getInstance().getOptionsListResultSet(listFiltersName, LIST_FILTERS );
		try
		{
			if(resultSet != null && resultSet.next())
			{
				listFilter = new ListFilter(listFiltersName, resultSet.getString("CTXT"), true);
			}
		} 
		catch (SQLException e)
		{
			MessageManager.addAndPrintException(e);
		}
		finally
		{
			closeSqlObjects(resultSet);
		}
		return listFilter;
	}
	
	public ListFilters getAvailableListFilters()
	{
		ListFilters listFilters = new ListFilters();

		// Called with a null name. Each returned row becomes a ListFilter built from its
		// OPH_COPHNA name and CTXT text.
		ResultSet resultSet = OptionConnector.getInstance().getOptionsListResultSet(null, LIST_FILTERS );
		try
		{
			while(resultSet != null && resultSet.next())
			{
				listFilters.addItem(new ListFilter(resultSet.getString("OPH_COPHNA"), resultSet.getString("CTXT"), false));
			}
		}
		catch (SQLException e) 
		{
			MessageManager.addAndPrintException(e);
		}
		finally
		{
			closeSqlObjects(resultSet);
		}
		
		return listFilters;
	}
	
}
