/*
 * Reads, inserts and deletes the deployment map rows of AARCDMPF1 through the SQL connection of
 * the parent container. populate builds its WHERE clause from whichever filters the collection
 * carries and binds parameters in the same order. addDeploymentMap may first compute the next
 * sequence number, then writes the row with creation and update audit columns. addDeploymentMap
 * and deleteDeploymentMap share setKeys, so the four key columns must be parameters 1 to 4 in both
 * statements. Any SQLException is reported through MessageManager with the statement text and
 * turns into a false result.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.DeploymentMap;
import com.valmera.core.model.DeploymentMaps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Connecteur des liens de duplication (table AARCDMPF1) : pour une application, un environnement
 * et un répertoire IFS (code *Inn et nom), chaque lien numéroté donne le sous-répertoire source,
 * le filtre et le répertoire destination.
 */
public class DeploymentMapConnector extends ArcadConnector {

	/** Stored in the *JCRTPG and *JUPDPG audit columns. */
	private static final String PROGRAM = "JVADMPCON";

	public DeploymentMapConnector() {
		super();
	}

	/**
	 * Reads the maps of the collection's application, restricted to its environment and IFS
	 * directory when they are set.
	 * @return false when not connected, without application, or on an SQL error
	 */
	public boolean populate(DeploymentMaps maps) {
		// Without an application there is no value for the mandatory DMP_CAPP parameter, so
		// nothing is queried.
		if (!IsConnected() || maps.getApplication() == null)
			return false;

		StringBuilder sql = new StringBuilder("SELECT * FROM AARCDMPF1 WHERE DMP_CAPP = ?");
		if (maps.getEnvironment() != null)
			sql.append(" AND DMP_CENV = ?");
		if (maps.getIfsDirectory() != null)
			sql.append(" AND DMP_CLCL = ?");
		// Rows come sorted by environment, IFS directory code and sequence, so the maps of one
		// directory stay together in their numbered order.
		sql.append(" ORDER BY DMP_CENV, DMP_CLCL, DMP_NSEQ");
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");

		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.prepareStatement(sql.toString());
			// i tracks the next parameter index, so the bindings below must follow the same
			// conditions and order as the appended clauses; with only an IFS directory set, its
			// code goes to parameter 2, not 3.
			int i = 1;
			select.setString(i++, maps.getApplication().getCode());
			if (maps.getEnvironment() != null)
				select.setString(i++, maps.getEnvironment().getId());
			if (maps.getIfsDirectory() != null)
				select.setString(i++, maps.getIfsDirectory().getArcadOrder());
			rs = select.executeQuery();
			while (rs.next()) {
				DeploymentMap map = new DeploymentMap(DeploymentMap.FROM_SERVER);
				map.setApplicationCode(nullString(rs.getString("DMP_CAPP")));
				map.setEnvironmentId(nullString(rs.getString("DMP_CENV")));
				map.setExtendedEnvironmentId(nullString(rs.getString("DMP_CENVX")));
				map.setIFSDirectoryCode(nullString(rs.getString("DMP_CLCL")));
				map.setIFSDirectoryName(nullString(rs.getString("DMP_CIOBJX")));
				map.setMapSequence(rs.getInt("DMP_NSEQ"));
				map.setSourceSubDirectory(nullString(rs.getString("DMP_CSRCDR")));
				map.setFilter(nullString(rs.getString("DMP_CFILTR")));
				map.setDestinationDirectory(nullString(rs.getString("DMP_CDSTDR")));
				maps.add(map);
			}
			// An empty result still returns true; the collection simply gets no new map.
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Inserts the map. A map without sequence number (0 or less) takes the next one of its
	 * application, environment and IFS directory.
	 */
	public boolean addDeploymentMap(DeploymentMap map) {
		if (!IsConnected())
			return false;

		StringBuilder sql = new StringBuilder();
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			// Worked example: existing sequences 1, 2 and 3 give MAX 3, so the map gets 4; with no
			// rows COALESCE yields 0, so the map gets 1. The fallback of 1 covers a result with no
			// row at all.
			if (map.getMapSequence() <= 0) {
				sql.append("SELECT COALESCE(MAX(DMP_NSEQ), 0) FROM AARCDMPF1 WHERE DMP_CAPP = ? AND DMP_CENV = ? AND DMP_CLCL = ? AND DMP_CIOBJX = ?");
				statement = ctn.prepareStatement(sql.toString());
				setKeys(statement, map);
				rs = statement.executeQuery();
				map.setMapSequence(rs.next() ? rs.getInt(1) + 1 : 1);
				// The max query's objects are closed before the INSERT reuses the variables; rs is
				// set to null so the finally block does not close it again, while statement is
				// reassigned just below.
				closeSqlObjects(rs);
				rs = null;
				closeSqlObjects(statement);
			}

			sql = new StringBuilder("INSERT INTO AARCDMPF1 (DMP_CAPP, DMP_CENV, DMP_CLCL, DMP_CIOBJX, DMP_NSEQ, DMP_CENVX, DMP_CSRCDR, DMP_CFILTR, DMP_CDSTDR, ");
			sql.append("DMP_TCRTT, DMP_JCRTUS, DMP_JCRTPG, DMP_JCJNAM, DMP_JCJUSR, DMP_JCJNBR, ");
			sql.append("DMP_TUPDT, DMP_JUPDUS, DMP_JUPDPG, DMP_JUJNAM, DMP_JUJUSR, DMP_JUJNBR");
			sql.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			statement = ctn.prepareStatement(sql.toString());
			setKeys(statement, map);
			// Parameters 1 to 4 were bound by setKeys, so the map's own columns start at 5 in the
			// order of the column list.
			statement.setInt(5, map.getMapSequence());
			statement.setString(6, nullString(map.getExtendedEnvironmentId()));
			statement.setString(7, nullString(map.getSourceSubDirectory()));
			statement.setString(8, nullString(map.getFilter()));
			statement.setString(9, nullString(map.getDestinationDirectory()));
			Timestamp now = new Timestamp(System.currentTimeMillis());
			// *CREATED then *MODIFIED
			for (int i = 10; i <= 16; i += 6) {
				statement.setTimestamp(i, now);
				statement.setString(i + 1, getParent().getConnection().getUserId());
				statement.setString(i + 2, PROGRAM);
				statement.setString(i + 3, getParent().getConnection().getJobName());
				statement.setString(i + 4, getParent().getConnection().getJobUser());
				statement.setString(i + 5, getParent().getConnection().getJobNumber());
			}
			// Success means exactly one row was inserted.
			return statement.executeUpdate() == 1;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(statement);
		}
	}

	/**
	 * Deletes the map identified by its application, environment, IFS directory and sequence.
	 */
	public boolean deleteDeploymentMap(DeploymentMap map) {
		if (!IsConnected())
			return false;

		String sql = "DELETE FROM AARCDMPF1 WHERE DMP_CAPP = ? AND DMP_CENV = ? AND DMP_CLCL = ? AND DMP_CIOBJX = ? AND DMP_NSEQ = ?";
		PreparedStatement statement = null;
		try {
			statement = getParent().getConnection().getConnection().prepareStatement(sql);
			setKeys(statement, map);
			statement.setInt(5, map.getMapSequence());
			// The row count is not checked, so deleting a map whose row no longer exists still
			// returns true.
			statement.executeUpdate();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		} finally {
			closeSqlObjects(statement);
		}
	}

	/** Binds application, environment, IFS directory code and name to parameters 1 to 4. */
	private void setKeys(PreparedStatement statement, DeploymentMap map) throws SQLException {
		statement.setString(1, nullString(map.getApplicationCode()));
		statement.setString(2, nullString(map.getEnvironmentId()));
		statement.setString(3, nullString(map.getIFSDirectoryCode()));
		statement.setString(4, nullString(map.getIFSDirectoryName()));
	}
}
