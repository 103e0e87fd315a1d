/*
 * Maps table definitions to rows of AARDDBTF1 and back, relying on the component machinery
 * inherited from ComponentConnector. Listing goes through getArcadTables. It fills a
 * ComponentSearchParameters with the type and attribute codes defined here and lets getComponents
 * populate the ArcadTables collection, and createComponent supplies each entry as an ArcadTable.
 * addArcadTable and delete build their SQL text here and run it through executeArcadSql, both
 * keyed on DBT_IDBT; addArcadTable assigns that id itself. Field details are delegated to the
 * field connector held by ArcadConnectorContainer.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.ComponentSearchParameters;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.ArcadTables;

import java.util.Date;

public class ArcadTableConnector extends ComponentConnector {
	
	/**
	 * Type and attribute codes used as search patterns in getArcadTables; FILE serves both as the
	 * component type and as one of the source types.
	 */
	public static final String TABLE = "TABLE";
	public static final String PF = "PF";
	public static final String PF38 = "PF38";
	public static final String FILE = "*FILE";

	/**
	 * Program name written into both the creation and the update program columns of every row
	 * inserted by addArcadTable.
	 */
	private static String PROGRAM = "JVAIDXCON";

	/**
	 * Double les apostrophes pour inclure la valeur dans une chaine SQL.
	 */
	private static String escapeSql(String value) {
		// Example: A'B becomes A''B, so the quote stays part of the quoted SQL literal; a null
		// value stays null.
		return (value == null) ? null : value.replace("'", "''");
	}

	public boolean read(ArcadTable table, Version queryLevel) {
		boolean result = true;

		// The result is whatever table.read() reports; the connector runs no SQL of its own in
		// this method.
		if (table.read())
			return result;
		else
			return false;
	}

	/**
	 * Reads the definition of a field of a table: the field read of FieldConnector, at the version
	 * of the field's table.
	 */
	public boolean readField(ArcadField field) {
		// The version comes from the field's owning component, so that component must be set on
		// the field before this call.
		return ArcadConnectorContainer.getArcadFieldConnector().readFieldInfo(field, field.getComponent().getVersion());
	}
	
	public boolean getArcadTables(ArcadTables tables, Version queryLevel) {
		// Passing null as the pattern means no name condition is added.
		return getArcadTables(tables, null, queryLevel);
	}
	
	public boolean getArcadTables(ArcadTables tables, String namePattern, Version queryLevel) {
		boolean result = false;

		ComponentSearchParameters params = new ComponentSearchParameters();
		params.setTypeCmpPattern(ArcadTableConnector.FILE);
		params.addTypeSrcPattern(ArcadTableConnector.FILE);
		params.addTypeSrcPattern(ArcadTableConnector.PF);
		params.addTypeSrcPattern(ArcadTableConnector.PF38);
		params.addTypeSrcPattern(ArcadTableConnector.TABLE);
		params.addAttributPattern(ArcadTableConnector.PF);
		params.addAttributPattern(ArcadTableConnector.PF38);
		params.addAttributPattern(ArcadTableConnector.TABLE);
		// A null or empty pattern leaves the name unset, so every table matching the type and
		// attribute codes is returned.
		if ((namePattern != null) && !namePattern.equalsIgnoreCase(""))
			params.setNamePattern(namePattern);

		params.setActionUsed(11);
		// getComponents receives only the collection, so the criteria and the version must be
		// stored on it first; its result is returned unchanged.
		tables.setSearchParameters(params);
		tables.setVersion(queryLevel);
		
		result = this.getComponents(tables, false, -1);

		return result;
	}

	@Override
	protected Component createComponent(Version version) {
		// Each component created through this connector is an ArcadTable bound to the given
		// version.
		return new ArcadTable(version);
	}
	
	public boolean addArcadTable(ArcadTable table) {
		boolean result = true;

		if (!IsConnected())
			return false;

		StringBuilder query = null;
		// The id is stored on the table before the SQL is built, so the caller sees the new
		// DBT_IDBT even when the insert then fails.
		table.setId(generateTableId());
		query = new StringBuilder();
		
		query.append("INSERT INTO AARDDBTF1 ");
		query.append("(DBT_IDBT, DBT_CAPP, DBT_JTAB, DBT_CVER, ");
		query.append("DBT_TCRTT,DBT_JCRTUS,DBT_JCRTPG,DBT_JCJNAM,DBT_JCJUSR,DBT_JCJNBR,");
		query.append("DBT_TUPDT,DBT_JUPDUS,DBT_JUPDPG,DBT_JUJNAM,DBT_JUJUSR,DBT_JUJNBR");
		query.append(" ) VALUES (");
		query.append(String.valueOf(table.getId())).append(", ");
		// The name is trimmed and passed through convertToCCSID37 before quoting; the application
		// code and version number are quoted the same way without trimming.
		query.append(" '").append(escapeSql(nullString(table.getApplicationCode()))).append("', ")
				.append(" '").append(escapeSql(nullString(UnicodeConverter.convertToCCSID37(table.getName().trim())))).append("', ")
				.append(" '").append(escapeSql(nullString(table.getVersion().getVersionNumber()))).append("' ");
		// Creation and update audit columns receive the same kinds of values: a timestamp from its
		// own new Date(), the connection's user id, PROGRAM, and the job name, user and number.
		query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		query.append(')');

		result = this.executeArcadSql(query.toString());

		return result;
	}

	public int generateTableId() {
		return this.getIdentifier("AARDDBTF1");
	}

	/**
	 * delete any arcad table.
	 * 
	 * @param arcadTable
	 *            - the arcad table to delete (DBT_IDBT value is used to identify
	 *            record)
	 * @return true if delete succeeded, false in the other case
	 */
	public boolean delete(ArcadTable arcadTable) {
		boolean result = true;

		if (!IsConnected())
			return false;

		StringBuilder query = null;

		if (result) {
			query = new StringBuilder("DELETE FROM AARDDBTF1 ");
			query.append(" WHERE ")
					.append(" DBT_IDBT = ").append(String.valueOf(arcadTable.getId()));
			result = executeArcadSql(query.toString());
		}

		return result;
	}

}
