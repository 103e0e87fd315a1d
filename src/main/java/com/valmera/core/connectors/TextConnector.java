/*
 * Looks up a repository text by its number and the language of the default connection's instance,
 * through one shared, lazily created connector. Every failure yields an empty string after a
 * logged message.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The texts of the repository (AARKTXTF1) by their number, in the language of the session. It
 * has no parent container and works on the default connection.
 */
public class TextConnector {

	protected static final String TEXT_QUERY = "Select TXT_CTXT From AARKTXTF1 Where TXT_ITXT = ? And TXT_CLANG = ?";

	protected static TextConnector defaultConnector;

	/**
	 * The first call creates the shared connector, and later calls return that same object.
	 */
	public static TextConnector getDefault() {
		if (defaultConnector == null) {
			defaultConnector = new TextConnector();
		}
		return defaultConnector;
	}

	/**
	 * @return the text, or an empty string when it is missing or cannot be read.
	 */
	public String getText(int textId) {
		String text = "";
		ArcadConnection arcadConnection = ArcadConnection.getDefault();
		// Without a connected default connection, the warning names the text number and the empty
		// text is returned.
		if (arcadConnection == null || !arcadConnection.isConnected()) {
			MessageManager.addMessage("Not connected to the IBM i server", MessageManager.TYPE_WARNING, "Text " + textId);
			return text;
		}
		ResultSet rs = null;
		try {
			PreparedStatement statement = arcadConnection.prepareStatement("getText", TEXT_QUERY);
			statement.clearParameters();
			statement.setInt(1, textId);
			// The language bound is the one of the connection's instance language, so the same
			// number can give a different text in another session language.
			statement.setString(2, arcadConnection.getInstanceConnectionLanguage().getLanguage());
			rs = statement.executeQuery();
			// Only the first row is used, and a null column leaves the text empty.
			if (rs.next() && rs.getString("TXT_CTXT") != null) {
				text = rs.getString("TXT_CTXT").trim();
			}
		} catch (SQLException e) {
			// An SQL error is logged with the text number, and the empty text is still returned.
			MessageManager.addException(e, 4).addDetail(8, "Text " + textId);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					MessageManager.printStackTrace(e);
				}
			}
		}
		return text;
	}
}
