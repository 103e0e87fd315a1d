package com.valmera.core.rtc.model.connectors;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.rtc.model.AbstractRTCInfo;

/**
 * Mother class of all connectors of the RTC database package.
 * 
 */
public abstract class AbstractRTCConnector extends ArcadConnector {

	/**
	 * Default class constructor. Attaches the connector to the default
	 * connector container.
	 */
	protected AbstractRTCConnector() {
		// setParent must run here because subclasses reach the JDBC connection through
		// getParent().getConnection().
		super();
		ArcadConnectorContainer container = ArcadConnectorContainer
				.getDefault();
		setParent(container);
	}

	/** The Constant RTC UUIDs types */
	protected static final String UUIDTYPE_RTCSnapshot = "0";
	/** The Constant RTC UUIDs types */
	protected static final String UUIDTYPE_RTCProjectArea = "1";
	/** The Constant RTC UUIDs types */
	protected static final String UUIDTYPE_RTCStream = "2";
	/** The Constant RTC UUIDs types */
	protected static final String UUIDTYPE_RTCComponent = "3";
	/** The Constant RTC UUIDs types */
	protected static final String UUIDTYPE_RTCBuildDef = "4";
	/** The Constant RTC UUIDs types */
	protected static final String UUIDTYPE_RTCWorkspace = "5";

	/**
	 * Adds the link between Arcad and RTC entities for processing actions
	 * 
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return success flag
	 */
	public abstract boolean addLink(AbstractRTCInfo entity);

	/**
	 * Checks whether the link between Arcad and RTC entities exists
	 * 
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return true if the link exists
	 */
	public abstract boolean existsLink(AbstractRTCInfo entity);

	/**
	 * Removes the link between Arcad and RTC entities for processing actions
	 * 
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return the short command status
	 */
	public abstract boolean removeLink(AbstractRTCInfo entity);

	/**
	 * Read the entity information base from AS400 database.
	 * 
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return success flag
	 */
	public abstract boolean readFromArcadEntity(AbstractRTCInfo entity);

	/**
	 * Read the entity information base from AS400 database.
	 * 
	 * @param entity
	 *            the AbstractRTCInfo entity
	 * @return success flag
	 */
	public abstract boolean readFromUUID(AbstractRTCInfo entity);

	/**
	 * Update the entity URI.
	 * 
	 * @param srcURI
	 *            the current URI
	 * @param destURI
	 *            the target URI
	 * @return the short command status
	 */
	public abstract boolean updateURI(String srcURI, String destURI);

	/**
	 * Update URI operation.
	 * 
	 * @param filename
	 *            the table name
	 * @param fieldname
	 *            the field name
	 * @param sourceURI
	 *            the source URI
	 * @param targetURI
	 *            the target URI
	 * @return true, if successful
	 */
	protected boolean updateURIOperation(String filename, String fieldname,
			String sourceURI, String targetURI) {
		// Without a connection nothing is executed and false is returned.
		if (!IsConnected())
			return false;

		StringBuilder query = new StringBuilder("");

		query.append("UPDATE ").append(qualifiedFile(filename));
		// Both URIs go through sqlString so a quote inside them cannot end the literal. filename
		// and fieldname are inserted as they are, so they must be plain table and column names.
		query.append(" SET ").append(fieldname).append("='").append(sqlString(targetURI))
				.append("' ");
		query.append(" WHERE ");
		// Every row whose field equals sourceURI exactly is rewritten, whatever its other columns
		// hold.
		query.append(fieldname).append("='").append(sqlString(sourceURI)).append('\'');

		return executeArcadSql(query.toString());
	}

	/**
	 * Doubles the quotes of a value written inside an SQL string literal.
	 */
	private static String sqlString(String value) {
		// Doubles each single quote, e.g. it's becomes it''s. Null stays null, and
		// StringBuilder.append(null) writes the four letters null into the SQL.
		return value == null ? null : value.replace("'", "''");
	}

}
