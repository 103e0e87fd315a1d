/*
 * Loads option lists from AARTLOPF1 and list headers from AARKOPHF1 through the default
 * ArcadConnection, with descriptions joined from AARKTXTF1 in the connection language.
 * getListOptions and getAvailableListOptions both use getOptionsListResultSet, which returns an
 * open result set that they read and then close. loadListOptions fills a given ListOptions with
 * its entries. One instance is shared through getInstance.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.ListOption;
import com.valmera.core.model.ListOptions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Offers the different data sources necessary for the generic options modules to the framework.
 */
public class OptionConnector extends ArcadConnector {
	/**
	 * Header type value bound to OPH_COPHTY when list headers are looked up.
	 */
	protected static final String LIST_OPTIONS = "LSTOPT";

	/**
	 * The holder class is loaded, and the instance created, on the first getInstance call; Java
	 * class initialisation creates it only once.
	 */
	protected static class OptionConnectorHolder {
		protected static OptionConnector singleton = new OptionConnector();
	}

	public static OptionConnector getInstance() {
		return OptionConnectorHolder.singleton;
	}

	/**
	 * Constructor.
	 */
	protected OptionConnector() {
		super();
	}

	public boolean loadListOptions(ListOptions listOptions) {
		// Cleared first, so a failed or empty load leaves an empty collection.
		listOptions.clear();
		boolean loaded = false;
		if(IsConnected()) {
			ResultSet resultSet = null;
			try {
				// Coalesce yields '' when no text exists in the connection language, so options
				// without a translation still appear.
				StringBuilder sql = new StringBuilder("Select LOP_IXOPT, Coalesce(TXT_CTXT, '') As CTXT, LOP_UCMD ")
						.append("From AARTLOPF1 ")
						.append("Left Join AARKTXTF1 On TXT_ITXT = LOP_IXTXT And TXT_CLANG = ? ")
						.append("Where LOP_COPHNA = ? ")
						.append("Optimize for all rows");
				PreparedStatement load_list_options = ArcadConnection.getDefault().prepareStatement("loadListOptions", sql.toString());
				load_list_options.setString(1, ArcadConnection.getConnectionLanguage().getLanguage());
				load_list_options.setString(2, listOptions.getOptionsListName());
				resultSet = load_list_options.executeQuery();
				while(resultSet.next()) {
					ListOption listOption = new ListOption(
							resultSet.getInt("LOP_IXOPT"),
							resultSet.getString("CTXT"),
							resultSet.getString("LOP_UCMD"));
					listOptions.addItem(listOption);
				}
				// True only when at least one option was read; a query error and an unmatched list
				// name both give false.
				loaded = listOptions.count() > 0;
			} catch(Exception e) {
				MessageManager.addAndPrintException(e);
			} finally {
				closeSqlObjects(resultSet);
			}
		}
		return loaded;
	}

	public ListOptions getListOptions(String listOptionsName) {
		ListOptions listOptions = null;
		ResultSet resultSet = getOptionsListResultSet(listOptionsName, LIST_OPTIONS);
		// Only the first matching header is used. The result is null when none matches, when not
		// connected, or on error.
		try {
			// should have only one
			if(resultSet != null && resultSet.next())
				listOptions = new ListOptions(listOptionsName, resultSet.getString("CTXT"), true);
		}
		catch (SQLException e) {
			MessageManager.printStackTrace(e);
		} finally {
			closeSqlObjects(resultSet);
		}
		return listOptions;
	}

	public ArrayList<ListOptions> getAvailableListOptions() {
		ArrayList<ListOptions> listOptions = new ArrayList<ListOptions>();
		// A null name selects every list of type LSTOPT.
		ResultSet resultSet = getOptionsListResultSet(null, LIST_OPTIONS);
		try {
			while(resultSet != null && resultSet.next())
				listOptions.add(new ListOptions(resultSet.getString("OPH_COPHNA"), resultSet.getString("CTXT"), false));
		}
		catch (SQLException e) {
			MessageManager.printStackTrace(e);
		} finally {
			closeSqlObjects(resultSet);
		}
		return listOptions;
	}

	protected ResultSet getOptionsListResultSet(String listName, String listType) {
		ResultSet resultSet = null;
		if(IsConnected()) {
			try {
				StringBuilder sql = new StringBuilder("Select OPH_COPHNA, Coalesce(TXT_CTXT, '') As CTXT ")
						.append("From AARKOPHF1 ")
						.append("Left Join AARKTXTF1 On TXT_ITXT = OPH_IXTXT And TXT_CLANG = ? ")
						.append("Where (? = 1 Or OPH_COPHNA = ?) And OPH_COPHTY = ? ")
						.append("Order by OPH_COPHNA Asc ")
						.append("Optimize for all rows");
				PreparedStatement load_list = ArcadConnection.getDefault().prepareStatement("getOptionsListResultSet", sql.toString());
				load_list.setString(1, ArcadConnection.getConnectionLanguage().getLanguage());
				// The "? = 1 Or OPH_COPHNA = ?" test lets one statement serve both uses. An empty
				// or null name binds 1, which bypasses the name test and returns every list of the
				// type. Otherwise it binds 0, and rows must match the name; for example, "X" binds
				// 0 and "X".
				load_list.setInt(2, StringTools.isEmpty(listName) ? 1 : 0);
				load_list.setString(3, StringTools.isEmpty(listName) ? "" : listName);
				load_list.setString(4, listType);
				// The result set stays open for the caller to read and close. It is null when not
				// connected or when the query fails.
				resultSet = load_list.executeQuery();
			} catch(Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return resultSet;
	}

}
