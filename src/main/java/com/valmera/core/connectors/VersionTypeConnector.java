/*
 * Reads and writes version-type rows of table AARMVTYF1 through the parent's connection. Each row
 * is keyed by application code and version-type code. Queries build VersionType objects with
 * fillVersionType. Insert and update share one binder, which needs both SQL strings to list the
 * same 16 data columns in the same order, followed by the two key columns. A null application maps
 * to a single-blank application code, and SQL errors are reported to MessageManager and returned
 * as false.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.Application;
import com.valmera.core.model.VersionType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VersionTypeConnector extends ArcadConnector {
	private static final String DELETE_SQL = "DELETE FROM AARMVTYF1 WHERE VTY_CAPP=? AND VTY_CVERTY=?"; //$NON-NLS-1$
	/**
	 * Sets the data columns in the same order as INSERT_SQL, so one binding sequence fits both
	 * statements.
	 */
	private static final String UPDATE_SQL = "UPDATE AARMVTYF1 SET VTY_CTXT=?, VTY_CCHG=?, VTY_CCHKOU=?, VTY_CLCKOB=?, VTY_CEDIT=?, VTY_CTOREF=?, VTY_CXREF=?, VTY_CXRFLV=?, " + //$NON-NLS-1$
		"VTY_CCTOPL=?, VTY_CCTOPD=?, VTY_CVERS1=?, VTY_CVERS2=?, VTY_CVERNU=?, VTY_CVERMX=?, VTY_CGENPT=?, VTY_NPMTSQ=? WHERE VTY_CAPP=? AND VTY_CVERTY =?"; //$NON-NLS-1$
	/**
	 * Columns 1 to 16 must match the setter order in insertOrUpdateWithParameters; VTY_CAPP and
	 * VTY_CVERTY come last, at parameters 17 and 18, as in UPDATE_SQL.
	 */
	static final String INSERT_SQL = "INSERT INTO AARMVTYF1 (VTY_CTXT, VTY_CCHG, VTY_CCHKOU, VTY_CLCKOB, VTY_CEDIT, VTY_CTOREF, VTY_CXREF, VTY_CXRFLV, VTY_CCTOPL, VTY_CCTOPD, " + //$NON-NLS-1$
		"VTY_CVERS1, VTY_CVERS2, VTY_CVERNU, VTY_CVERMX, VTY_CGENPT, VTY_NPMTSQ, VTY_CAPP, VTY_CVERTY) " + //$NON-NLS-1$
		"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; //$NON-NLS-1$
	
	/**
	 * Reads the columns named prefix + suffix, so a result set whose columns carry another prefix
	 * can fill the same fields. Each column is trimmed, so each must be non-null.
	 */
	public static void fillVersionType(ResultSet rs, VersionType versionType, String prefix) throws SQLException{
		versionType.setAllowEdits(rs.getString(prefix + "_CEDIT").trim()); //$NON-NLS-1$
		versionType.setCheckoutFromReference(rs.getString(prefix + "_CCHKOU").trim()); //$NON-NLS-1$
		versionType.setLockObjectsInVersion(rs.getString(prefix + "_CLCKOB").trim()); //$NON-NLS-1$
		versionType.setUpdateXRef(rs.getString(prefix + "_CXREF").trim()); //$NON-NLS-1$
		versionType.setXrefLevel(rs.getString(prefix + "_CXRFLV").trim()); //$NON-NLS-1$
		String verChg = rs.getString(prefix + "_CCHG").trim(); //$NON-NLS-1$
		// A stored "*NO" becomes "*ENV" and "*YES" becomes "*VERLIB"; any other value is kept as
		// read.
		if ("*NO".equals(verChg)) { //$NON-NLS-1$
			verChg = "*ENV"; //$NON-NLS-1$
		} else if ("*YES".equals(verChg)){ //$NON-NLS-1$
			verChg = "*VERLIB"; //$NON-NLS-1$
		}
		versionType.setChangeStorageLocation(verChg);
	}
		
	/**
	 * The code is not set here; callers pass it to the VersionType constructor before filling.
	 */
	public static void fillVersionType(ResultSet rs, VersionType versionType) throws SQLException{
		fillVersionType(rs, versionType, "VTY");
		versionType.setDescription(rs.getString("VTY_CTXT").trim()); //$NON-NLS-1$
		versionType.setTransferToRef(rs.getString("VTY_CTOREF").trim()); //$NON-NLS-1$
		versionType.setOpenForLibrarian(rs.getString("VTY_CCTOPL").trim()); //$NON-NLS-1$
		versionType.setOpenForDeveloper(rs.getString("VTY_CCTOPD").trim()); //$NON-NLS-1$
		versionType.setMinimum(rs.getString("VTY_CVERS1").trim()); //$NON-NLS-1$
		versionType.setMaximum(rs.getString("VTY_CVERS2").trim()); //$NON-NLS-1$
		versionType.setGenerateNotUsedNumber(rs.getBoolean("VTY_CVERNU"));
		versionType.setGenerateAfterMaximum(rs.getBoolean("VTY_CVERMX"));
		versionType.setGeneratedPart(rs.getString("VTY_CGENPT").trim()); //$NON-NLS-1$
		versionType.setPromptSequence(rs.getInt("VTY_NPMTSQ")); //$NON-NLS-1$
	}
	
	/**
	 * For a null application this returns one blank, which is also the code the list query falls
	 * back to.
	 */
	public static String getAppCode(Application application){
		String appCode = " "; //$NON-NLS-1$
		if(application != null){
			appCode = application.getCode();
		}
		return appCode;
	}
	
	/**
	 * Appends to the caller's list without clearing it. It returns false when not connected or on
	 * an SQL error, and any rows added before an error stay in the list.
	 */
	public boolean getVersionTypeList(List<VersionType> list, Application application, boolean includeNONE){
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			sql.append(" SELECT *"); //$NON-NLS-1$
			sql.append(" FROM AARMVTYF1 F1"); //$NON-NLS-1$
			sql.append(" WHERE VTY_CAPP="); //$NON-NLS-1$
			String id;
			if(includeNONE){
				// Each SQL text gets its own id for prepareStatement.
				id = "getVersionTypeListNONE"; //$NON-NLS-1$
				// If any row has the application's code, DISTINCT yields that one code; otherwise
				// the subquery gives NULL and COALESCE turns it into ' '. For example, an
				// application "ABC" with no rows lists the rows whose VTY_CAPP is ' '.
				sql.append("COALESCE((SELECT DISTINCT VTY_CAPP FROM AARMVTYF1 WHERE VTY_CAPP=?),' ')"); //$NON-NLS-1$
			}else{
				id = "getVersionTypeList"; //$NON-NLS-1$
				sql.append('?');
			}
			sql.append(" ORDER BY VTY_CVERTY"); //$NON-NLS-1$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$	
			select = getParent().getConnection().prepareStatement( id, sql.toString());
			// Both query variants have exactly one parameter.
			select.setString(1, getAppCode(application));
			rs = select.executeQuery();
			while (rs.next()) {	
				// The version type gets the requested application, not the row's VTY_CAPP, so
				// fallback rows are attached to the caller's application.
				VersionType versionType = new VersionType(nullString(rs.getString("VTY_CVERTY")).trim(), application); //$NON-NLS-1$
				fillVersionType(rs, versionType);				
				list.add(versionType);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;	
		} finally {
			closeSqlObjects(rs);
		}
	}
	
	/**
	 * Fills the list with the version types of the application, or with the default ones (code ' ') if the application has none.
	 */
	public boolean getVersionTypeList(List<VersionType> list, Application application){
		return getVersionTypeList(list,application,true);
	}
	
	/**
	 * Codes come back in VTY_CVERTY order. A failed or unconnected query gives an empty or partial
	 * list rather than an error.
	 */
	public List<String> getVersionTypes(Application application)
	{
		final List<VersionType> versionTypeList = new ArrayList<VersionType>();
		getVersionTypeList(versionTypeList, application);
		
		final List<String> versionTypes = new ArrayList<String>();
		for (final VersionType vt : versionTypeList)
		{
			versionTypes.add(vt.getCode());
		}
		return versionTypes;
	}
	

	/**
	 * Delete version type from the database.
	 * @param versionType version type
	 * @return operation result
	 */
	public boolean delete(final VersionType versionType) {
		if (!IsConnected()) return false;
		PreparedStatement stmt = null;
		try {
			stmt = getParent().getConnection().prepareStatement("deleteVersionType", DELETE_SQL);
			//VTY_CAPP=? AND VTY_CVERTY=? 
			stmt.setString(1, getAppCode(versionType.getApplication()));
			// Binds the same two keys as in the WHERE clause of DELETE_SQL.
			stmt.setString(2, versionType.getCode());
			final int rowCount = stmt.executeUpdate();
			// No matching row gives false.
			if (rowCount >= 1)
				return true;
			return false;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, DELETE_SQL);
			return false;
		}
	}

	
	
	/**
	 * Inserts or updates a VersionType record.
	 */
	private boolean insertOrUpdateWithParameters(final String id, 
			final String sql, 
			final VersionType versionType)
	{
		if (!IsConnected()) 
		{
			return false;
		}
		PreparedStatement stmt = null;
		try {
			stmt = getParent().getConnection().prepareStatement(id, sql);			
			// Indexes 1 to 16 follow the data column order that INSERT_SQL and UPDATE_SQL share.
			stmt.setString(1, versionType.getDescription());
			stmt.setString(2, versionType.getChangeStorageLocation());
			stmt.setString(3, versionType.getCheckoutFromReference());
			stmt.setString(4, versionType.getLockObjectsInVersion());
			stmt.setString(5, versionType.getAllowEdits());
			stmt.setString(6, versionType.getTransferToRef());
			stmt.setString(7, versionType.getUpdateXRef());
			stmt.setString(8, versionType.getXrefLevel());
			stmt.setString(9, versionType.getOpenForLibrarian());
			stmt.setString(10, versionType.getOpenForDeveloper());
			stmt.setString(11, versionType.getMinimum());
			stmt.setString(12, versionType.getMaximum());
			stmt.setBoolean(13, versionType.isGenerateNotUsedNumber());
			stmt.setBoolean(14, versionType.isGenerateAfterMaximum());
			stmt.setString(15, versionType.getPartToIncrement());
			stmt.setInt(16, versionType.getPromptSequence());

			//WHERE VTY_CAPP =? AND VTY_CVERTY =?
			stmt.setString(17, getAppCode(versionType.getApplication()));
			stmt.setString(18, versionType.getCode());
			final int rowCount = stmt.executeUpdate();
			// Only exactly one affected row counts as success, so updating a version type that has
			// no row returns false and creates nothing.
			if (rowCount == 1)
				return true;
			return false;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
			return false;
		}
	}

	/**
	 * Update a version type in the database. 
	 * @param versionType version type to update
	 * @return operation result
	 */
	public boolean update(final VersionType versionType)
	{
		return this.insertOrUpdateWithParameters("updateVersionType", UPDATE_SQL, versionType); //$NON-NLS-1$
	}

	/**
	 * Insert a version type in the database.
	 * @param versionType version type to create
	 * @return operation result
	 */
	public boolean insert(final VersionType versionType)
	{
		return this.insertOrUpdateWithParameters("insertVersionType", INSERT_SQL, versionType); //$NON-NLS-1$
	}

}
