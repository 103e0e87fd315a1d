/*
 * Stores display parameters (size, label, a colour and figure per object kind, icon options) as
 * rows of table AARDMIPF1 and serves them through a static cache with one slot per mode.
 * getParameter maps a user key to a mode, returns the cached object for that mode, or fills a new
 * one through readMinerParameters. readMinerParameters first seeds the table with one row if it is
 * empty. addOrUpdateMinerParameters and removeMinerParameters write the table and refresh the
 * cache only when the SQL succeeds. Which key is active comes from data area ARMIOPAR, read once
 * into a static field and rewritten by changeUserMode.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.managers.svg.MinerParameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;

public class MinerParameterConnector extends ArcadConnector {
	
		
	/**
	 * Set once the table is known to hold at least one row, or once seeding it succeeded; while
	 * false, every readMinerParameters call checks the table again.
	 */
	protected boolean defaultInitialized = false;
	
	
	public final static String DTAARA = "ARMIOPAR";
	/**
	 * Arrays.binarySearch in getMinerUser needs this array in ascending order; *DFT, *GLB, *PRF
	 * already are, so a new value must be inserted in sorted position.
	 */
	protected final static String[] DTAARA_VALUES = {"*DFT", "*GLB", "*PRF"};
	
	/**
	 * These modes double as indexes into cachedParameters, so they must stay 0, 1 and 2.
	 */
	public final static int DEFAULT_MODE = 0;
	public final static int COMMON_MODE = 1;
	public final static int PROFILE_MODE = 2;
	
	/**
	 * Column names of AARDMIPF1; reads, updates and inserts all build their SQL from these
	 * constants.
	 */
	public final static String ID = "MIP_IMIP";
	public final static String USER = "MIP_JUSR";
	public final static String WIDTH = "MIP_NWIDTH";
	public final static String HEIGHT = "MIP_NHEIGH";
	public final static String LABEL = "MIP_CLABEL";
	public final static String DEFAULT_COLOR = "MIP_CDFCOL";
	public final static String DEFAULT_FIGURE = "MIP_CDFFIG";
	public final static String PF_COLOR = "MIP_CPFCOL";
	public final static String PF_FIGURE = "MIP_CPFFIG";
	public final static String LF_COLOR = "MIP_CLFCOL";
	public final static String LF_FIGURE = "MIP_CLFFIG";
	public final static String DSPF_COLOR = "MIP_CDSCOL";
	public final static String DSPF_FIGURE = "MIP_CDSFIG";
	public final static String PRTF_COLOR = "MIP_CPRCOL";
	public final static String PRTF_FIGURE = "MIP_CPRFIG";
	public final static String DTAARA_COLOR = "MIP_CDTCOL";
	public final static String DTAARA_FIGURE = "MIP_CDTFIG";
	public final static String OTHER_FILE_COLOR = "MIP_COFCOL";
	public final static String OTHER_FILE_FIGURE = "MIP_COFFIG";
	public final static String PROGRAM_COLOR = "MIP_CPGCOL";
	public final static String PROGRAM_FIGURE = "MIP_CPGFIG";
	public final static String WITH_ICON = "MIP_NWITIC";
	public final static String ICON_POSITION = "MIP_NICOPO";
	
	
	/**
	 * Written into the MIP_JCRTPG and MIP_JUPDPG audit columns on insert and update.
	 */
	private static String PROGRAM = "JVAMINCON";
	/**
	 * Static, so the cache is shared by every connector instance; it is indexed by mode, not by
	 * user, so all profile users share slot 2.
	 */
	private static MinerParameter[] cachedParameters = new MinerParameter[3];
	/**
	 * Static copy of the trimmed data area value; stays null until getMinerUser first runs, then
	 * changes only through changeUserMode.
	 */
	private static String minerUser;

	/**
	 * Example: user *GLB gives mode 1, so slot 1 is returned if filled; otherwise a MinerParameter
	 * for *GLB is loaded from the table, stored in slot 1 and returned. Any login name gives mode
	 * 2. A user of null fails in getUserMode.
	 */
	public MinerParameter getParameter(String user){
		int mode = getUserMode(user);
		MinerParameter param = cachedParameters[mode];
		// A cache miss still returns the new object when the table has no matching row or the
		// connection is down; it then keeps whatever values its constructor set, and it is cached
		// all the same.
		if (param == null) {
			param = new MinerParameter(user);
			readMinerParameters(param);
			cachedParameters[mode] = param;
		}
		return param;
	}

	public MinerParameter getParameter(){
		return getParameter(getUser());
	}
	
	/**
	 * Passing null empties the slot, so the next getParameter for that mode reloads from the
	 * table.
	 */
	private void putParameter(String user, MinerParameter param) {
		cachedParameters[getUserMode(user)] = param;
	}

	// Doubles single quotes so the value can be embedded in an SQL string literal.
	private static String escapeQuotes(Object value) {
		// String.valueOf turns a null value into the text null, so a null field is written as that
		// word rather than SQL NULL; for example it's becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns true only when connected and the final UPDATE or INSERT reports success; an
	 * SQLException is logged with the failing SQL and the method returns false.
	 */
	public boolean addOrUpdateMinerParameters(MinerParameter p) {
		if (IsConnected()) {
			Connection connection = null;
			Statement select = null;
			ResultSet rs = null;
			StringBuilder sql = null;
			try {
				String user = p.getUser();
				connection = getParent().getConnection().getConnection();
				select = connection.createStatement();
				sql = new StringBuilder("SELECT * FROM ");
				sql.append("AARDMIPF1");
				sql.append(" WHERE ");
				sql.append(ID).append("='");
				sql.append(p.getId());
				// Matching on id or user finds the row even when the object has no id yet, such as
				// a new object that carries only a user key.
				sql.append("' OR ").append(USER).append("='").append(escapeQuotes(user)).append('\'');
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				boolean existParam = false;
				int id=-1;
				// When several rows match, id ends up as that of the last row read, and only that
				// row is updated.
				while(rs.next()) {
					existParam = true;
					id = rs.getInt(ID);
				}
				// The UPDATE leaves the user column and the creation audit columns untouched and
				// rewrites every other field plus the update audit columns.
				if (existParam) {
					sql = new StringBuilder("UPDATE AARDMIPF1 SET ").append(WIDTH).append('=');
					sql.append(p.getWidth());
					sql.append(" , ").append(HEIGHT).append('=').append(p.getHeight());
					sql.append(" , ").append(LABEL).append("='").append(escapeQuotes(p.getLabel())).append('\'');
					sql.append(" , ").append(DEFAULT_COLOR).append("='").append(escapeQuotes(p.getDefaultColor())).append('\'');
					sql.append(" , ").append(DEFAULT_FIGURE).append("='").append(escapeQuotes(p.getDefaultFigure())).append('\'');
					sql.append(" , ").append(PF_COLOR).append("='").append(escapeQuotes(p.getPfColor())).append('\'');
					sql.append(" , ").append(PF_FIGURE).append("='").append(escapeQuotes(p.getPfFigure())).append('\'');
					sql.append(" , ").append(LF_COLOR).append("='").append(escapeQuotes(p.getLfColor())).append('\'');
					sql.append(" , ").append(LF_FIGURE).append("='").append(escapeQuotes(p.getLfFigure())).append('\'');
					sql.append(" , ").append(DSPF_COLOR).append("='").append(escapeQuotes(p.getDspfColor())).append('\'');
					sql.append(" , ").append(DSPF_FIGURE).append("='").append(escapeQuotes(p.getDspfFigure())).append('\'');
					sql.append(" , ").append(PRTF_COLOR).append("='").append(escapeQuotes(p.getPrtfColor())).append('\'');
					sql.append(" , ").append(PRTF_FIGURE).append("='").append(escapeQuotes(p.getPrtfFigure())).append('\'');
					sql.append(" , ").append(DTAARA_COLOR).append("='").append(escapeQuotes(p.getDtaaraColor())).append('\'');
					sql.append(" , ").append(DTAARA_FIGURE).append("='").append(escapeQuotes(p.getDtaaraFigure())).append('\'');
					sql.append(" , ").append(OTHER_FILE_COLOR).append("='").append(escapeQuotes(p.getOtherFileColor())).append('\'');
					sql.append(" , ").append(OTHER_FILE_FIGURE).append("='").append(escapeQuotes(p.getOtherFileFigure())).append('\'');
					sql.append(" , ").append(PROGRAM_COLOR).append("='").append(escapeQuotes(p.getProgramColor())).append('\'');
					sql.append(" , ").append(PROGRAM_FIGURE).append("='").append(escapeQuotes(p.getProgramFigure())).append('\'');
					sql.append(" , ").append(WITH_ICON).append('=').append(p.isWithIcon()?"1":"0");
					sql.append(" , ").append(ICON_POSITION).append('=').append(p.getIconPosition());
					sql.append(", ").append("MIP_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
					sql.append("MIP_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
					sql.append("MIP_JUPDPG = '").append(PROGRAM).append("', ");
					sql.append("MIP_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
					sql.append("MIP_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
					sql.append("MIP_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
					sql.append(" WHERE ").append(ID).append('=').append(id);
				}else{
					// An id of -1 marks an object never stored; a fresh identifier is drawn for
					// AARDMIPF1 and written back into p before the INSERT uses it.
					if (p.getId() == -1) {
						p.setId(getIdentifier("AARDMIPF1"));
					}
					sql = new StringBuilder("INSERT INTO ");
					sql.append("AARDMIPF1").append(" (").append(ID).append(',').append(USER).append(',').append(WIDTH).append(',');
					sql.append(HEIGHT).append(',').append(LABEL).append(',').append(DEFAULT_COLOR).append(',').append(DEFAULT_FIGURE).append(',');
					sql.append(PF_COLOR).append(',').append(PF_FIGURE).append(',').append(LF_COLOR).append(',').append(LF_FIGURE).append(',');
					sql.append(DSPF_COLOR).append(',').append(DSPF_FIGURE).append(',').append(PRTF_COLOR).append(',').append(PRTF_FIGURE).append(',');
					sql.append(DTAARA_COLOR).append(',').append(DTAARA_FIGURE).append(',').append(OTHER_FILE_COLOR).append(',').append(OTHER_FILE_FIGURE).append(',');
					sql.append(PROGRAM_COLOR).append(',').append(PROGRAM_FIGURE).append(',').append(WITH_ICON).append(',').append(ICON_POSITION).append(',');
					// On insert, the creation and update audit columns receive the same user,
					// program and job values, each timestamp from its own new Date().
					sql.append("MIP_TCRTT,MIP_JCRTUS,MIP_JCRTPG,MIP_JCJNAM,MIP_JCJUSR,MIP_JCJNBR,")
						.append("MIP_TUPDT,MIP_JUPDUS,MIP_JUPDPG,MIP_JUJNAM,MIP_JUJUSR,MIP_JUJNBR");
					sql.append(')');
					sql.append(" VALUES (");
					sql.append(p.getId()).append(", '").append(escapeQuotes(user)).append("', ").append(p.getWidth()).append(", ").append(p.getHeight());
					sql.append(", '").append(escapeQuotes(p.getLabel())).append("', '").append(escapeQuotes(p.getDefaultColor())).append("', '").append(escapeQuotes(p.getDefaultFigure()));
					sql.append("', '").append(escapeQuotes(p.getPfColor())).append("', '").append(escapeQuotes(p.getPfFigure())).append("', '").append(escapeQuotes(p.getLfColor()));
					sql.append("', '").append(escapeQuotes(p.getLfFigure())).append("', '").append(escapeQuotes(p.getDspfColor())).append("', '").append(escapeQuotes(p.getDspfFigure()));
					sql.append("', '").append(escapeQuotes(p.getPrtfColor())).append("', '").append(escapeQuotes(p.getPrtfFigure())).append("', '").append(escapeQuotes(p.getDtaaraColor()));
					sql.append("', '").append(escapeQuotes(p.getDtaaraFigure())).append("', '").append(escapeQuotes(p.getOtherFileColor())).append("', '").append(escapeQuotes(p.getOtherFileFigure()));
					sql.append("', '").append(escapeQuotes(p.getProgramColor())).append("', '").append(escapeQuotes(p.getProgramFigure()));
					sql.append("', ").append(p.isWithIcon()?"1":"0").append(", ").append(p.getIconPosition()).append(", ");
					sql.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");

					sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
					sql.append('\'').append(PROGRAM).append("', ");
					sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
					sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
					sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");

					sql.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
					sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
					sql.append('\'').append(PROGRAM).append("', ");
					sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
					sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
					sql.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
					sql.append(')');
				}
				// Caching under the mode of p's user means a later getParameter for that mode
				// returns this object without rereading the table.
				boolean rc = executeArcadSql(sql.toString());
				if (rc) {
					putParameter(user, p);
				}
				return rc;
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
			} finally {
				try {
					if (select != null) {
						select.close();
					}
				} catch (Exception e) {
				}
				// The statement is closed in its own try so that a failure there does not stop the
				// result set from being closed.
				closeSqlObjects(rs);
			}
		}
		return false;
	}

	/**
	 * Deletes by id only; with an id of -1, no stored row has that id unless one was written with
	 * it.
	 */
	public boolean removeMinerParameters(MinerParameter p) {
		if (IsConnected()) {
			Connection connection = null;
			Statement select = null;
			StringBuilder sql = null;
			sql = new StringBuilder("DELETE FROM ");
			sql.append("AARDMIPF1");
			sql.append(" WHERE ").append(ID).append('=');
			sql.append(p.getId());
			try {
				connection = getParent().getConnection().getConnection();
				select = connection.createStatement();
				boolean rc = executeArcadSql(sql.toString());
				if (rc) {
					// Clears the cache slot for the user's mode, so the next getParameter for that
					// mode rereads the table.
					putParameter(p.getUser(), null);
				}
				return rc;
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
			} finally {
				try {
					select.close();
				} catch(Exception e) {
					// Do nothing;
				}
			}
		}
		return false;
	}

	/**
	 * Fills p in place and returns nothing; when no row matches, or an SQLException occurs, p
	 * keeps its previous values.
	 */
	public void readMinerParameters(MinerParameter p) {
		// Seeding runs before the read so that a default row exists in an empty table.
		if (!defaultInitialized) {
			initializeDefaultParameters();
		}
		if (IsConnected()) {
			Connection connection = null;
			Statement select = null;
			ResultSet rs = null;
			StringBuilder sql= null;
			try {
				connection = getParent().getConnection().getConnection();
				select = connection.createStatement();
				sql = new StringBuilder("SELECT * FROM ");
				sql.append("AARDMIPF1");
				// The query has no ORDER BY, so when both the id and the user match different
				// rows, which one is read depends on the database.
				sql.append(" WHERE ").append(ID).append('=').append(p.getId()).append(" OR ");
				sql.append(USER).append("='");
				sql.append(escapeQuotes(p.getUser())).append('\'');
				rs = select.executeQuery(sql.toString());
				// Only the first row is used; any further matches are ignored.
				if(rs.next()) {
					p.setId(rs.getInt(ID));
					String user = nullString(rs.getString(USER));
					p.setUser(user);
					p.setMode(getUserMode(user));
					// Width and height are copied only for *GLB and profile rows; a *DFT row keeps
					// the width and height already in p.
					if (p.getMode() != DEFAULT_MODE) {
						p.setWidth(rs.getInt(WIDTH));
						p.setHeight(rs.getInt(HEIGHT));
					}
					p.setLabel(nullString(rs.getString(LABEL)));
					p.setDefaultColor(nullString(rs.getString(DEFAULT_COLOR)));
					p.setDefaultFigure(nullString(rs.getString(DEFAULT_FIGURE)));
					p.setPfColor(nullString(rs.getString(PF_COLOR)));
					p.setPfFigure(nullString(rs.getString(PF_FIGURE)));
					p.setLfColor(nullString(rs.getString(LF_COLOR)));
					p.setLfFigure(nullString(rs.getString(LF_FIGURE)));
					p.setDspfColor(nullString(rs.getString(DSPF_COLOR)));
					p.setDspfFigure(nullString(rs.getString(DSPF_FIGURE)));
					p.setPrtfColor(nullString(rs.getString(PRTF_COLOR)));
					p.setPrtfFigure(nullString(rs.getString(PRTF_FIGURE)));
					p.setDtaaraColor(nullString(rs.getString(DTAARA_COLOR)));
					p.setDtaaraFigure(nullString(rs.getString(DTAARA_FIGURE)));
					p.setOtherFileColor(nullString(rs.getString(OTHER_FILE_COLOR)));
					p.setOtherFileFigure(nullString(rs.getString(OTHER_FILE_FIGURE)));
					p.setProgramColor(nullString(rs.getString(PROGRAM_COLOR)));
					p.setProgramFigure(nullString(rs.getString(PROGRAM_FIGURE)));
					// The icon flag is stored as 1 or 0, matching how addOrUpdateMinerParameters
					// writes it; any other stored number reads as false.
					p.setWithIcon(rs.getInt(WITH_ICON)==1);
					p.setIconPosition(rs.getInt(ICON_POSITION));
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
			} finally {
				try {
					select.close();
				} catch(Exception e) {
					// Do nothing;
				}
				closeSqlObjects(rs);
			}
		}
	}

	/**
	 * Does nothing when not connected, leaving defaultInitialized false so the next read tries
	 * again.
	 */
	private void initializeDefaultParameters() {
		if (IsConnected()) {
			boolean withResult = false;
			StringBuilder sql = new StringBuilder();
			Statement select = null;
			ResultSet rs = null;
			Connection ctn;
			try {
				ctn = getParent().getConnection().getConnection();
				select = ctn.createStatement();
				sql.append("SELECT * FROM AARDMIPF1");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				rs = select.executeQuery(sql.toString());
				// One row is enough to show the table is not empty; the query does not check
				// whether a default row is among the rows.
				if (rs.next()) {
					withResult = true;
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
			}finally {
				closeSqlObjects(select);
				closeSqlObjects(rs);
			}
			// If the SELECT failed, withResult is still false, so the method also tries to insert
			// a default row; defaultInitialized becomes true only if that insert succeeds.
			if (!withResult) {
				defaultInitialized = addOrUpdateMinerParameters(new MinerParameter());
			}else {
				defaultInitialized = true;
			}
		}
	}

	/**
	 * Any data area value outside *DFT, *GLB and *PRF, including an empty one, is replaced by *DFT
	 * and cached.
	 */
	private String getMinerUser() {
		if (minerUser == null) {
			minerUser = getDataareaStringValue("*LIBL", DTAARA, 0, 4, "J").trim();
			if (Arrays.binarySearch(DTAARA_VALUES, minerUser) < 0) {
				minerUser = "*DFT";
			}
		}
		return minerUser;
	}
	
	/**
	 * Example: *DFT gives 0, *GLB gives 1, and any other text, including *PRF or a login name,
	 * gives 2; the comparison is case-sensitive, and a null user throws NullPointerException.
	 */
	public int getUserMode(String user) {
		if (user.equals("*DFT")) {
			return DEFAULT_MODE; 
		}
		if (user.equals("*GLB")) {
			return COMMON_MODE; 
		}
		return PROFILE_MODE; 
	}
	
	public int getUserMode() {
		return getUserMode(getMinerUser());
	}

	/**
	 * In profile mode the key is the current login from ArcadConnection, so each user gets a key
	 * of its own, while *DFT and *GLB are returned as they are.
	 */
	public String getUser() {
		String value = getMinerUser();
		if (value.equals("*DFT") || value.equals("*GLB")) {
			return value;
		}
		return ArcadConnection.getLogin();
	}

	/**
	 * Any value other than COMMON_MODE or PROFILE_MODE selects *DFT.
	 */
	public boolean changeUserMode(int newValue) {
		String value = "*DFT";
		switch (newValue) {
		case COMMON_MODE: 
			value = "*GLB";
			break;
		case PROFILE_MODE: 
			value = "*PRF";
			break;
		}
		// Example: newValue 1 builds CHGDTAARA DTAARA(ARMIOPAR) VALUE(*GLB).
		String command = "CHGDTAARA DTAARA(".concat(DTAARA).concat(") VALUE(".concat(value).concat(")"));
		boolean rc = ArcadConnection.executeCommand(command, true);
		// Only the static key changes here; cachedParameters keeps its slots, so objects cached
		// before the change are still returned by getParameter.
		if (rc) {
			minerUser = value;
		}
		return rc;
	}
}
