package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HistoryListConnector;
import com.valmera.core.tools.FilePathTools;

/**
 * This class allows to store a collection of {@link HistoryElement} objects. (It represents a list of lines being part
 * of a whole CT deployment history).
 */
public class HistoryList extends ArcadConnectedCollection {

	/**
	 * Add a history element at the end of the list.
	 * 
	 * @param historyElement
	 */
	public void add(HistoryElement historyElement) {
		super.addItem(historyElement);
		// The element's connector is always replaced by the list's connector, which falls back to
		// the history list default.
		historyElement.setConnector(getConnector());
	}

	/**
	 * When a connector is called, checks if a connector object is defined for the collection. If not, looks for a
	 * history list connector in the Repository (if several changes have been made to the connector list...).
	 */
	@Override
	public ArcadConnector getConnector() {
		// The repository connector is looked up only while none is set, so a connector set
		// explicitly earlier is kept.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getHistoryListConnector());
		}
		return super.getConnector();
	}

	/**
	 * Generates the object list using the database.
	 * <p>
	 * No specific order will be used.
	 * 
	 * @param params
	 * @return True if the process ran correctly.
	 */
	public boolean populate(HistorySearchParameters params) {
		// An order mask of 0 leaves the rows in no particular order.
		return populate(params, 0);
	}

	/**
	 * Generates the list using the database.
	 * 
	 * @param params
	 *            - The HistorySearchParameter object
	 * @param orderMask
	 *            - If the mask is not 0, the list will be sorted by the mask
	 * @return True if the process ran correctly.
	 */
	public boolean populate(HistorySearchParameters params, int orderMask) {
		return ((HistoryListConnector) getConnector()).getHistoryFromSQLCommand(this, params, orderMask);
	}

	/**
	 * Generates the list using an SQL command. The record number is automatically set in this procedure.
	 * 
	 * @param sqlCommand
	 * @return True if the process ran correctly.
	 */
	public boolean populateFromSQLCommand(String sqlCommand) {
		// Passing 0 means no ordering is requested.
		return ((HistoryListConnector) getConnector()).getHistoryFromSQLCommand(this, sqlCommand, 0);
	}

	/**
	 * Special method in order not to load the item date
	 * */
	public boolean populateFromSQLCommandMinimum(String sqlCommand) {
		return ((HistoryListConnector) getConnector()).getHistoryFromSQLCommandMinimum(this, sqlCommand, 0);
	}

	/**
	 * Generates the list using an SQL command.
	 * 
	 * @param sqlCommand
	 * @param orderBy
	 *            - Indicates if the output list should be ordered (and how) or not
	 * @return True if the process ran correctly.
	 */
	public boolean populateFromSQLCommand(String sqlCommand, int orderBy) {
		return ((HistoryListConnector) getConnector()).getHistoryFromSQLCommand(this, sqlCommand, orderBy);
	}

	/**
	 * Generates the list using member names AND Types.
	 * 
	 * @param memberNames
	 * @param memberTypes
	 * @return True if the process ran correctly.
	 */
	public boolean populateFromMemberNameAndType(String[] memberNames, String[] memberTypes) {
		StringBuilder sqlCommand = new StringBuilder("");
		for (int i = 0; i < memberNames.length; i++) {
			// memberTypes must be at least as long as memberNames. Entries typed "_STMF" are
			// matched on HST_CIOBJX, and all others on HST_JOBJ.
			if (memberTypes[i].equals("_STMF"))
				sqlCommand.append("HST_CIOBJX='").append(escapeSql(memberNames[i])).append('\'');
			else
				sqlCommand.append("HST_JOBJ='").append(escapeSql(memberNames[i])).append('\'');
			// Conditions are joined by " OR " without parentheses. For example, names {"A","B"}
			// give HST_JOBJ='A' OR HST_JOBJ='B'. An empty array passes an empty condition on.
			if (i < (memberNames.length - 1))
				sqlCommand.append(" OR ");
		}
		return populateFromSQLCommand(sqlCommand.toString());
	}

	/**
	 * Generates the list using a member name.
	 * 
	 * @param memberName
	 * @return True if the process ran correctly.
	 */
	public boolean populateFromMemberName(String memberName) {
		String sqlCommand = new StringBuilder("HST_JOBJ = '").append(escapeSql(memberName)).append("'").toString();
		return populateFromSQLCommand(sqlCommand);
	}

	/**
	 * Generates the list using the members names
	 * 
	 * @param memberNames
	 * @return True if the process ran correctly.
	 */
	public boolean populateFromMemberName(String[] memberNames) {
		StringBuilder sqlCommand = new StringBuilder("");
		for (int i = 0; i < memberNames.length; i++) {
			// Example: {"A","B"} gives HST_JOBJ='A' OR HST_JOBJ='B'. An empty array passes an
			// empty condition on.
			sqlCommand.append("HST_JOBJ='").append(escapeSql(memberNames[i])).append('\'');
			if (i < (memberNames.length - 1))
				sqlCommand.append(" OR ");
		}
		return populateFromSQLCommand(sqlCommand.toString());
	}

	/**
	 * Generate History records. The SQL command has been rewritten in such a way that the members in Iseries and ITPM
	 * are now differentiated. In ITPM, the field used for the request is HST_CIOBJX which specifies both directory and
	 * name. In ISeries, we still use HST_JOBJ field. There's two possibilities here (after the "OR"): in the first, we
	 * consider that directories are the same by comparing only the objects names; the second part of the "OR" is used to
	 * verify that directories are similar, so one member of the path can be in different CIDIRX and the other one in
	 * HST_CTODIX.
	 * 
	 * @param components
	 * @return True if the process ran correctly.
	 */
	public boolean populateFromComponents(Component[] components) {

		Component c;
		String sourceLibrary;
		String targetLibrary;
		String name;

		StringBuilder sqlCommand = new StringBuilder("");

		for (int i = 0; i < components.length; i++) {

			c = components[i];

			// IFS files match on their name plus either the source or the target directory. Other
			// components match on their trimmed name, converted with convertToCCSID37 before
			// quotes are doubled.
			if (c.isIFSFile()) {
				// Both directories come from the first path part. The name comes from the last
				// part of the creation library path, not from getName().
				sourceLibrary = FilePathTools.extractFirstPart(c.getCreationObjectLibrary(), '/');
				targetLibrary = FilePathTools.extractFirstPart(c.getObjectLibrary(), '/');
				name = FilePathTools.extractLastPart(c.getCreationObjectLibrary(), '/');
				// Each IFS condition is wrapped in parentheses, so its inner OR stays inside the
				// AND and does not merge with the OR that joins components.
				sqlCommand.append('(');								
				sqlCommand.append(" (HST_CIOBJX='").append(escapeSql(name)).append("') ");
				sqlCommand.append(" AND (HST_CIDIRX='").append(escapeSql(sourceLibrary)).append("' OR HST_CTODIX='")
						.append(escapeSql(targetLibrary)).append("')");
				sqlCommand.append(')');
			}

			// dictionnaries objects
			else
				sqlCommand.append("HST_JOBJ='")
						.append(escapeSql(UnicodeConverter.convertToCCSID37(c.getName().trim(), false)))
						.append('\'');

			if (i < components.length - 1)
				sqlCommand.append(" OR ");

		}

		return populateFromSQLCommand(sqlCommand.toString());
	}

	/**
	 * Doubles the single quotes of a value inserted into an SQL string literal.
	 */
	private static String escapeSql(String value) {
		// Doubling quotes keeps the value inside its literal: O'NEIL becomes O''NEIL. A null value
		// is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

}
