/*
 * Lists the logins of users whose administrator or librarian flag column in AARKUSRF1 equals '1'.
 * Both public methods pass their flag column to one query method. That method runs a read-only
 * SELECT on the parent connection and appends each login, decoded from CCSID 37 and upper-cased,
 * to the caller's list in login order.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.UnicodeConverter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Connecteur des rôles d'administration : administrateurs et bibliothécaires du produit, lus dans
 * le fichier des utilisateurs (AARKUSRF1) d'après leur indicateur de rôle.
 */
public class AdministrationConnector extends ArcadConnector {

	/** Role flag of an administrator in AARKUSRF1. */
	protected static final String ADMINISTRATOR_FLAG = "USR_CADMIN";
	/** Role flag of a librarian in AARKUSRF1. */
	protected static final String LIBRARIAN_FLAG = "USR_CLIBR";

	public AdministrationConnector() {
		super();
	}

	/**
	 * Adds the login of every administrator to the list.
	 * @param administrators list to fill (logins in upper case)
	 * @return false when not connected or on an SQL error
	 */
	public boolean getAdministrators(ArrayList<String> administrators) {
		return getUsersWithRole(administrators, ADMINISTRATOR_FLAG);
	}

	/**
	 * Adds the login of every librarian to the list.
	 * @param librarians list to fill (logins in upper case)
	 * @return false when not connected or on an SQL error
	 */
	public boolean getLibrarians(ArrayList<String> librarians) {
		return getUsersWithRole(librarians, LIBRARIAN_FLAG);
	}

	/**
	 * Logins of the users whose role flag is set ('1'), in upper case as Administration compares them.
	 */
	protected boolean getUsersWithRole(ArrayList<String> users, String roleFlag) {
		// Without a connection nothing is added and false is returned.
		if (!IsConnected())
			return false;

		// Declared before the try so the catch can log the statement text.
		StringBuilder sql = new StringBuilder("");
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();

			sql.append("SELECT USR_JUSER ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARKUSRF1"));
			// Only the column name is concatenated, and it always comes from one of the two flag
			// constants; the value '1' is bound as the single parameter.
			sql.append(" WHERE ").append(roleFlag).append(" = ?");
			sql.append(" ORDER BY USR_JUSER");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

			select = ctn.prepareStatement(sql.toString());
			select.setString(1, "1");
			rs = select.executeQuery();
			while (rs.next()) {
				// Logins are appended to whatever the list already holds; the list is neither
				// cleared nor de-duplicated.
				users.add(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("USR_JUSER"))).toUpperCase());
			}
			return true;
		} catch (SQLException e) {
			// Logins added before the error stay in the list.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			// The result set is closed before its statement, on every exit including the early
			// returns.
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}
}
