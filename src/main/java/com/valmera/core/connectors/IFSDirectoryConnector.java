/*
 * Reads and maintains the ordered list of IFS directory entries attached to an application, an
 * environment or a version on the IBM i server. Reads either run an SQL join or call a server
 * program through the API layer. Each returned entry is numbered from 1 in arrival order and
 * appended to the given IFSDirectories, and the version read strips a default-directory prefix.
 * Add, remove and replace call a second server program with an action code, fill a key record with
 * application, environment and version codes, and treat any returned row as an error message for
 * monitorErrorMessage. API calls are bracketed by beginAPIAction and endAPIAction, and failures
 * are recorded with MessageManager and reported as false.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.ArcadProperty;
import com.valmera.core.api.API;
import com.valmera.core.api.APITools;
import com.valmera.core.api.Program;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.valmera.core.model.IFSDirectories;
import com.valmera.core.model.IFSDirectory;
import com.valmera.core.model.Version;
import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.AS400;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Classe de connexion pour explorer les iFS. Ces opération sont accéssibles au niveau
 * des applications, des environements et des versions.
 * 
 */
public class IFSDirectoryConnector extends ArcadConnector {


	/**
	 * Prefix the version read removes from entry values, so "*DFT ==> /home/app" becomes
	 * "/home/app".
	 */
	private static final String DEFAULT_DIR = "*DFT ==> ";
	
	/**
	 * Fields requested from each file by the three read methods; the values are read back from the
	 * result set qualified by file name.
	 */
	private static final String[] ARCAPFF1_FIELDLIST = { "APF_CLCL" };
	private static final String[] ARDIFSFR_FIELDLIST = { "IF2_CIOBJX" };

	/**
	 * Initialised from ArcadProperty and changeable through setUseSQL; only
	 * getIfsDirectoriesFromApplication consults it, while the environment and version reads always
	 * use the API.
	 */
	protected boolean useSQL = ArcadProperty.useSQLInsteadOfAPI();

	/**
	 * Return the list of ifs entries of the application
	 */
	public boolean getIfsDirectoriesFromApplication(IFSDirectories ifsdirectories) {
		// When not connected, returns false before touching the collection or starting an API
		// action.
		if (!IsConnected())
			return false;
		if (useSQL){
			StringBuilder sb = new StringBuilder("Select ");
			sb.append("IFS_CIOBJX ");
			sb.append("From AARCAPFF1 ");
			sb.append("Inner join AARDIFSF1 On IFS_JIDENT = APF_JIDENT ");
			// %1$s is filled by String.format with the escaped application code; *NONE for both
			// environment and version selects application-level entries only.
			sb.append("Where APF_CAPP = '%1$s' And APF_CENV = '*NONE' And APF_CVER = '*NONE' ");
			sb.append("For Fetch Only Optimize For All Rows");
			// Application code inserted into the query, with quotes escaped
			Application application = ifsdirectories.getParentApplication();
			// Doubling single quotes keeps a code like O'K inside the SQL literal as 'O''K'; a
			// missing application or code becomes an empty string instead of throwing.
			String code = (application == null || application.getCode() == null) ? "" : application.getCode().replace("'", "''");
			// try-with-resources closes the result set and then the statement, even when the query
			// fails.
			try (Statement statement = ArcadConnection.createStatement(); ResultSet rs = statement.executeQuery(String.format(sb.toString(), code));) {

				// Incremented before use, so the first entry gets order 1, the same numbering the
				// API path gets by starting at 1 and incrementing afterwards.
				int i = 0;
				while (rs.next()){
					i++;
					IFSDirectory ifsdir = new IFSDirectory();
					ifsdir.setOrder(i);
					ifsdir.setValue(APITools.unicodeToString(nullString(rs.getString("IFS_CIOBJX"))));
					ifsdirectories.addItem(ifsdir);
				}
				// True is returned even when no rows matched, leaving the collection unchanged.
				return true;
			} catch (SQLException e1) {
				// SQL failures are printed and fall through to the final return false.
				MessageManager.addAndPrintException(e1);
			}
		}else{
			// Declared outside the try so the finally block can close it.
			APIResultSet rs = null;
			try {
				beginAPIAction();
				AS400 iSeries = ArcadConnection.getAS400();
				API api = new API("AARC150G3");
				api.addFiles(initFields("AARCAPFF1",ARCAPFF1_FIELDLIST),initFields("AARDIFSF2",ARDIFSFR_FIELDLIST));
				APIParameter[] parameters = new APIParameter[3];
				// Unlike the SQL path, a null parent application throws here; the catch below
				// turns that into false.
				parameters[0] = new APIParameter("APP", ifsdirectories.getParentApplication().getCode());
				parameters[1] = new APIParameter("ENV", "*NONE");
				parameters[2] = new APIParameter("RVE", "*NONE");
				api.addParameters(parameters);
				api.setBuffer(64000);
				api.setLine(100);

				int i = 1;
				Program program = new Program(iSeries, api);
				rs = program.execute();
				// Rows are appended to whatever the collection already holds; nothing is cleared
				// first.
				while (rs.next()) {
					IFSDirectory ifsdir = new IFSDirectory();
					ifsdir.setOrder(i);
					ifsdir.setValue(APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
					i++;
					ifsdirectories.addItem(ifsdir);
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8, "getIfsDirectoriesFromApplication");
			} finally {
				// endAPIAction runs before the result set is closed, on success and on failure
				// alike.
				endAPIAction();
				if (rs != null)
					rs.close();
			}
		}
		return false;
	}

	/**
	 * Return the list of ifs entries of the environment
	 */
	public boolean getIfsDirectoriesFromEnvironment(IFSDirectories ifsdirectories) {
		if (!IsConnected())
			return false;
		try {
			beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API("AARC150G3");
			api.addFiles(initFields("AARCAPFF1",ARCAPFF1_FIELDLIST),initFields("AARDIFSF2",ARDIFSFR_FIELDLIST));
			APIParameter[] parameters = new APIParameter[3];
			
			// Both the application code and the environment id come from the parent environment;
			// RVE *NONE selects environment-level entries.
			parameters[0] = new APIParameter("APP", ifsdirectories.getParentEnvironment().getApplication().getCode());
			parameters[1] = new APIParameter("ENV", ifsdirectories.getParentEnvironment().getId());
			parameters[2] = new APIParameter("RVE", "*NONE");
			api.addParameters(parameters);

			int i = 1;
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			while (rs.next()) {
				IFSDirectory ifsdir = new IFSDirectory();
				ifsdir.setOrder(i);
				ifsdir.setValue(APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
				i++;
				ifsdirectories.addItem(ifsdir);
			}
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, "getIfsDirectoriesFromEnvironment");
		} finally {
			endAPIAction();
		}
		return false;
	}

	/**
	 * Return the list of ifs entries of the version
	 */
	public boolean getIfsDirectoriesFromVersion(IFSDirectories ifsdirectories) {
		if (!IsConnected())
			return false;
		try {
			// The inner try records exceptions and returns false, while the outer finally
			// guarantees endAPIAction runs on every exit, including the early return for a missing
			// connection.
			try {
				beginAPIAction();
				AS400 iSeries = ArcadConnection.getAS400();
				API api = new API("AARC150G3");
				api.addFiles(initFields("AARCAPFF1",ARCAPFF1_FIELDLIST),initFields("AARDIFSF2",ARDIFSFR_FIELDLIST));
				APIParameter[] parameters = new APIParameter[3];
				// The application and environment come from the version's environment, and RVE
				// *VERS selects version-level entries.
				parameters[0] = new APIParameter("APP", ifsdirectories.getParentVersion().getEnvironment().getApplication().getCode());
				parameters[1] = new APIParameter("ENV", ifsdirectories.getParentVersion().getEnvironment().getId());
				parameters[2] = new APIParameter("RVE", "*VERS");
				api.addParameters(parameters);

				int i = 1;
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				while (rs.next()) {
					IFSDirectory ifsdir = new IFSDirectory();
					ifsdir.setOrder(i);
					String value = APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX")));
					// Only a leading prefix is removed; values without it are kept unchanged.
					if (value.startsWith(DEFAULT_DIR))
						value = value.substring(DEFAULT_DIR.length());
					ifsdir.setValue(value);
					i++;
					ifsdirectories.addItem(ifsdir);
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8, "getIfsDirectoriesFromVersion");
			}
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Full key of the application-file record sent by the write calls; APF_CLCL carries the
	 * entry's order key.
	 */
	private static final String[] ARCAPFF1_FIELDLIST2 = { "APF_CAPP", "APF_CENV",
		"APF_CVER", "APF_CLCL" };
	
	private static final String[] ARDIFSFR_FIELDLIST2 = { "IF2_NLEN",  "IF2_CIOBJX" };
	/**
	 * Variant with IF2_NLEPOS, used only by the add call; replace sends the shorter list without
	 * it.
	 */
	private static final String[] ARDIFSFR_FIELDLIST22 = { "IF2_NLEN", "IF2_NLEPOS", "IF2_CIOBJX" };
	/**
	 * Return-message record declared output-only; a row in it signals that the program reported a
	 * message.
	 */
	private static final String[] ARCRETF1_FIELDLIST = { "RET_NCOD", "RET_CMSGID", "RET_WMSDTA", "RET_JFLD", "RET_JPRCNA", "RET_CMSLV1", "RET_CMSLV2" };

	/**
	 * Ajoute la racine ifs de l'application
	 * @param application l'application
	 * @param ifsPath le chemin d'accès ifs
	 * @param orderNumber le n° d'ordre
	 */
	public boolean addIfsDirectoryToApplication(Application application, String ifsPath,
			int orderNumber) {
		// The action starts before the connection check, so the finally block also ends it when
		// the method returns false for a missing connection.
		beginAPIAction();

		try {
			if (!IsConnected()) {
				return false;
			}

			try {
				AS400 iSeries = ArcadConnection.getAS400();
				API api = new com.valmera.core.api.UnitaryAPI("AARC150G4");
				api.addFiles(
						initFields("AARCAPFF1", APIFile.Usage.BOTH, ARCAPFF1_FIELDLIST2), 
						initFields("AARDIFSF2", APIFile.Usage.BOTH, ARDIFSFR_FIELDLIST22),
						initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)
				);

				APIParameter[] parameters = new APIParameter[2];
				parameters[0] = new APIParameter("ACT", "ADD");
				parameters[1] = new APIParameter("exi", "1");
				api.addParameters(parameters);

				APIFile file = api.getFileByName("AARCAPFF1");
				if (file != null) {
					file.getFieldByName("APF_CAPP").setValue(application.getCode());
					file.getFieldByName("APF_CENV").setValue("*NONE");
					file.getFieldByName("APF_CVER").setValue("*NONE");
					// The order key is "*I" followed by orderNumber completed to two characters
					// with '0' by CoreStringTools.completion.
					StringBuilder number = new StringBuilder("*I");
					number.append(CoreStringTools.completion(String.valueOf(orderNumber), '0', 2, true));
					file.getFieldByName("APF_CLCL").setValue(number.toString());
				}

				file = api.getFileByName("AARDIFSF2");
				if (file != null) {
					// The length sent is the Java character count of ifsPath, and the position is
					// fixed at 0.
					file.getFieldByName("IF2_NLEN").setValue(String.valueOf(ifsPath.length()));
					file.getFieldByName("IF2_NLEPOS").setValue(String.valueOf(0));
					file.getFieldByName("IF2_CIOBJX").setValue(ifsPath);
				}

				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				// Si une erreur
				if (rs.next()) {
					return monitorErrorMessage("IFS Directory - Add", rs);
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8, "addIfsDirectoryToApplication");
			}
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Supprime un IFS sur une application. Race à un modèle...
	 * @param application l'application
	 * @param directory le modèle (objet) à supprimer, l'attribut arcadOrder doit être fixé.
	 */
	public boolean removeIfsDirectoryToApplication(Application application,
			IFSDirectory directory) {
		beginAPIAction();

		try {
			if (!IsConnected()) {
				return false;
			}

			try {
				AS400 iSeries = ArcadConnection.getAS400();
				// Deletion sends only the key record and the return file; the entry is identified
				// by its order key.
				API api = new UnitaryAPI("AARC150G4");
				api.addFiles(
						initFields("AARCAPFF1", APIFile.Usage.BOTH, ARCAPFF1_FIELDLIST2), 
						initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)
				);

				APIParameter[] parameters = new APIParameter[1];
				parameters[0] = new APIParameter("ACT", "DEL");
				api.addParameters(parameters);

				APIFile file = api.getFileByName("AARCAPFF1");
				if (file != null) {
					file.getFieldByName("APF_CAPP").setValue(application.getCode());
					file.getFieldByName("APF_CENV").setValue("*NONE");
					file.getFieldByName("APF_CVER").setValue("*NONE");
					// The entry's arcad order goes into APF_CLCL, so it must already be set on
					// directory.
					file.getFieldByName("APF_CLCL").setValue(directory.getArcadOrder());
				}

				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				// Si une erreur
				if (rs.next()) {
					return monitorErrorMessage("IFS Directory - Delete", rs);
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8, "removeIfsDirectoryToApplication");
			}
			return false;
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Shared by the three public replace methods, which differ only in the key codes; func is
	 * written into the error detail to name the caller.
	 */
	private boolean replaceIfsDirectoryToItem(String appId, String envId, String verId, String func, IFSDirectory ifs) {
		beginAPIAction();

		try {
			if (!IsConnected()) {
				return false;
			}

			try {
				AS400 iSeries = ArcadConnection.getAS400();
				API api = new UnitaryAPI("AARC150G4");
				api.addFiles(
						initFields("AARCAPFF1", APIFile.Usage.BOTH, ARCAPFF1_FIELDLIST2), 
						initFields("AARDIFSF2", APIFile.Usage.BOTH, ARDIFSFR_FIELDLIST2),
						initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)
				);

				APIParameter[] parameters = new APIParameter[2];
				parameters[0] = new APIParameter("ACT", "UPD");
				parameters[1] = new APIParameter("exi", "0");
				api.addParameters(parameters);

				APIFile file = api.getFileByName("AARCAPFF1");
				if (file != null) {
					file.getFieldByName("APF_CAPP").setValue(appId);
					file.getFieldByName("APF_CENV").setValue(envId);
					file.getFieldByName("APF_CVER").setValue(verId);
					file.getFieldByName("APF_CLCL").setValue(ifs.getArcadOrder());
				}

				file = api.getFileByName("AARDIFSF2");
				if (file != null) {
					// The length is taken from the Java string of the new value; a null value
					// throws and ends in false.
					file.getFieldByName("IF2_NLEN").setValue(String.valueOf(ifs.getValue().length()));
					file.getFieldByName("IF2_CIOBJX").setValue(ifs.getValue());
				}

				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				// Si une erreur
				if (rs.next()) {
					return monitorErrorMessage("IFS Directory - Update ", rs);
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4).addDetail(8, func);
			}
			return false;
		} finally {
			endAPIAction();
		}
	}
	
	/**
	 * Remplace un IFS sur une version. Race à un modèle...
	 * @param version la version
	 * @param directory le modèle (objet) à remplacer, l'attribut arcadOrder doit être fixé.
	 */
	public boolean replaceIfsDirectoryToVersion(Version version, IFSDirectory directory) {
		// The version's environment supplies the application code and environment id, and *VERS
		// marks version level.
		return replaceIfsDirectoryToItem(version.getEnvironment().getApplication().getCode(), version.getEnvironment().getId(), "*VERS", "replaceIfsDirectoryToVersion", directory);
	}

	/**
	 * Remplace un IFS sur une application. Race à un modèle...
	 * @param application l'application
	 * @param directory le modèle (objet) à remplacer, l'attribut arcadOrder doit être fixé.
	 */
	public boolean replaceIfsDirectoryToApplication(Application application, IFSDirectory directory) {
		// *NONE for environment and version targets the application-level entry.
		return replaceIfsDirectoryToItem(application.getCode(), "*NONE", "*NONE", "replaceIfsDirectoryToApplication", directory);
	}

	/**
	 * Remplace un IFS sur un environement. Race à un modèle...
	 * @param env l'environement
	 * @param directory le modèle (objet) à remplacer, l'attribut arcadOrder doit être fixé.
	 */
	public boolean replaceIfsDirectoryToEnvironment(Environment env, IFSDirectory directory) {
		return replaceIfsDirectoryToItem(env.getApplication().getCode(), env.getId() ,"*NONE", "replaceIfsDirectoryToApplication", directory);
	}

	/**
	 * @param useSQL true to read with SQL instead of the API
	 */
	public void setUseSQL(boolean useSQL) {
		// Only affects later calls to getIfsDirectoriesFromApplication.
		this.useSQL = useSQL;
	}

}
