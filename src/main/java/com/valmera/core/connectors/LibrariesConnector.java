/*
 * Reads and updates the library lists of an application, environment or version on an IBM i system
 * by running server programs through the API/Program wrappers, plus one JDBC query for library
 * types. The read methods run one program and turn each returned row into an ApplicationLibrary,
 * EnvironmentLibrary or VersionLibrary according to the runtime type of the collection passed in.
 * The update methods drive a single program object through three phases in order: an "INI" call
 * carrying the owner's keys, a "CHK" call per library with a non-blank name (or one call for an
 * empty list), and a "WRI" call only when every earlier phase succeeded. The same API and Program
 * objects are reused across phases, each phase replacing the files and parameters before running
 * again, and each call is wrapped in beginAPIAction/endAPIAction. The errorMessage field is shared
 * state: most public methods reset it to empty first and failed calls overwrite it, so
 * getErrorMessage reports the latest failure.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.ApplicationLibraries;
import com.valmera.core.model.ApplicationLibrary;
import com.valmera.core.model.ArcadEntityLibrary;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.EnvironmentLibraries;
import com.valmera.core.model.EnvironmentLibrary;
import com.valmera.core.model.IOnLineLibrary;
import com.valmera.core.model.IOperationalLibrary;
import com.valmera.core.model.VersionLibraries;
import com.valmera.core.model.VersionLibrary;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This connector manage application Libraries and version Libraries recording.
 * 
 */
public class LibrariesConnector extends ArcadConnector {

	/**
	 * Field list for AARCAPPF1, through which both init phases pass the application code.
	 */
	private static final String[] ARCAPPF1_FIELDLIST = new String[] { "APP_CAPP" };

	/**
	 * Fields of AARCLOIF1: read back by getOperationalLibraries and filled per library in the
	 * operational check phase with list ID, library ID, name and text.
	 */
	private static final String[] ARCLOIF1_FIELDLIST =
		new String[] { "LOI_ILOL", "LOI_ILOI", "LOI_JLIB", "LOI_CTXT" };

	/**
	 * Fields of AARTLCLF1, returned alongside each operational library row; only LCL_CLCL is
	 * copied, into the library's code.
	 */
	private static final String[] ARCLTYF1_FIELDLIST =
		new String[] { "LCL_ILCL", "LCL_CLCL", "LCL_CMSGID", "LCL_CTXT", "LCL_COLDTY" };

	/**
	 * Fields of AARCLBIF1, used when sending on-line entries in the check and write phases; the
	 * next list has the same content but is used to read the AARC171F3 file.
	 */
	private static final String[] ARCLBIF1_FIELDLIST =
		new String[] { "LBI_ILBL", "LBI_NSEQ", "LBI_JLIB", "LBI_CLOCTY" };

	/**
	 * Columns read for each on-line library row in getOnLineLibraries: sequence number, library
	 * name and localization letter.
	 */
	private static final String[] ARCLBIF2_FIELDLIST = 
		new String[] {"LBI_ILBL", "LBI_NSEQ", "LBI_JLIB", "LBI_CLOCTY"};
	
	/**
	 * Fields of AARCLOLF1, declared as input at operational init and as output for the operational
	 * write.
	 */
	private static final String[] ARCLOLF1_FIELDLIST =
		new String[] { "LOL_ILOL", "LOL_CNAME", "LOL_CTXT", "LOL_CENVTY" };

	/**
	 * Used for the AARCENVF1 file, which carries the application code and environment ID at init
	 * time.
	 */
	private static final String[] ARCTSTF1_FIELDLIST = new String[] { "ENV_CAPP", "ENV_CENV" };
	/**
	 * Layout of the AARKRETF1 return file; monitorErrorMessage reads only the two RET_CMSLV fields
	 * from it.
	 */
	private static final String[] ARCRETF1_FIELDLIST =
		new String[] { "RET_NCOD", "RET_CMSGID", "RET_WMSDTA", "RET_JFLD",
			"RET_JPRCNA", "RET_CMSLV1", "RET_CMSLV2" };
	/**
	 * Fields of AARCLBLF1; the on-line delete call sets only LBL_ILBL, to select the list.
	 */
	private static final String[] ARCLBLF1_FIELDLIST = 
		new String[] {"LBL_ILBL", "LBL_CNAME", "LBL_CTXT", "LBL_CENVTY"};
	
	/**
	 * Fields of AARMVERF1, filled only at version level with application code, environment ID and
	 * version number.
	 */
	private static final String[] ARMVERF1_FIELDLIST =
		new String[] {"VER_CAPP", "VER_CENV",  "VER_CVER"};
	
	//--------------------------------------------------------------------------------
	private String errorMessage = "";

	/**
	 * Get the On Line Libraries List.
	 * 
	 * @param libraries
	 *            the library List to fill.
	 * @return true if the loading has succeed.
	 */
	public boolean getOnLineLibraries(ArcadConnectedCollection libraries) {
		// ---------------------------------------------------------------------
		// This action launch the RPG program AARC171G3
		// ---------------------------------------------------------------------
		errorMessage = "";
		// Returns before beginAPIAction, so no API action is opened or ended when disconnected.
		if (!IsConnected())
			return false;
		// Declared outside the try so the finally block can close it on every path, including
		// early returns.
		APIResultSet rs = null;
		try {
			beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();

			// program and API initialization
			API api = new API("AARC171G3");
			// The program returns its rows in the AARC171F3 file, which is why every column read
			// below carries that prefix.
			api.addFiles(initFields("AARC171F3", ARCLBIF2_FIELDLIST));
			// ------------------------------------------------------------------
			// Setting information
			// ------------------------------------------------------------------
			APIParameter[] parameters = new APIParameter[2];

			// set information for the application .
			// ---------------------------------------------------------------
			if (libraries instanceof ApplicationLibraries) {
				// The list ID comes from whichever owner the collection's runtime type points to;
				// any other collection type returns false, and the finally block still ends the
				// API action.
				parameters[0] =
					new APIParameter("LBI", ((ApplicationLibraries) libraries).getApplication()
						.getOnLineLibraryListID());
			} else if (libraries instanceof EnvironmentLibraries)
				parameters[0] =
					new APIParameter("LBI", ((EnvironmentLibraries) libraries).getEnvironnemnet()
						.getOnLineLibraryListID());
			else if (libraries instanceof VersionLibraries)
				parameters[0] =
					new APIParameter("LBI", ((VersionLibraries) libraries).getVersion()
						.getOnLineLibraryListID());
			else
				// dans le cas contraire le type est inconnu
				return false;
			// Second parameter is the same constant for all three levels.
			parameters[1] = new APIParameter("vie", "*yes");
			api.addParameters(parameters);

			// ---------------------------------------------------------------------
			// program execution
			// ---------------------------------------------------------------------
			Program program = new Program(iSeries, api);
			// The result set may be null, which is checked below before anything in the collection
			// is touched.
			rs = program.execute();

			// program's execution verification
			if (!program.isExecutionSuccessfull()) {
				// A failed run is logged at level 8 but does not stop the load: if a result set
				// came back, its rows are still read and true is returned.
				errorMessage = program.getErrorMessage();
				MessageManager.addMessage("AARC171G3", 8, errorMessage);
			}

			// return APIResultSet has been received
			if (rs != null) {
				// Emptied only once a result set exists, so a null result leaves the old contents
				// in place and returns false.
				libraries.clear();
				while (rs.next()) {
					IOnLineLibrary lib;
					// The element class follows the collection class: ApplicationLibraries gets
					// ApplicationLibrary, EnvironmentLibraries gets EnvironmentLibrary,
					// VersionLibraries gets VersionLibrary.
					if (libraries instanceof ApplicationLibraries)
						lib = new ApplicationLibrary();
					else if (libraries instanceof EnvironmentLibraries)
						lib = new EnvironmentLibrary();
					else if (libraries instanceof VersionLibraries)
						lib = new VersionLibrary();
					else
						// dans le cas contraire le type est inconnu
						return false;

					// The sequence number becomes the library's number; getLocalization and the
					// update path send it back as a decimal string.
					lib.setNumber(new Integer(rs.getValue("AARC171F3.LBI_NSEQ")));
					lib.setName(rs.getString("AARC171F3.LBI_JLIB"));

					String loc = rs.getString("AARC171F3.LBI_CLOCTY");
					// Letters are compared ignoring case: "C" gives 2, "S" gives 1, "U" gives 0;
					// any other letter leaves the localization at the new object's initial value.
					// getLocalization applies the reverse mapping when writing.
					if (loc.equalsIgnoreCase("C"))
						lib.setLocalization(2);
					else if (loc.equalsIgnoreCase("S"))
						lib.setLocalization(1);
					else if (loc.equalsIgnoreCase("U"))
						lib.setLocalization(0);

					// The cast requires each of the three library classes to be a CoreEntity, or a
					// ClassCastException ends the load through the catch below.
					libraries.addItem((CoreEntity) lib);
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			// Any exception, including one thrown partway through the rows, is logged with the
			// class and method name and returns false; rows already added stay in the collection.
			MessageManager.addException(e, 4).addDetail(8,
					this.getClass() + "::+getOnLineLibraries");
			return false;
		} finally {
			// Ends the API action on every exit path, including the false returned for an unknown
			// collection type.
			endAPIAction();
			if (rs != null) rs.close();
		}
	}

	/**
	 * Get the Operational Libraries List.
	 * 
	 * @param libraries
	 *            the library List to fill.
	 * @return true if the loading has succeed.
	 */
	public boolean getOperationalLibraries(ArcadConnectedCollection libraries) {
		// ---------------------------------------------------------------------
		// This action launch the RPG program AARC161G3
		// ---------------------------------------------------------------------
		errorMessage = "";
		// Kept separately from the return so the environment-level enrichment after the try runs
		// only after the API action has been ended.
		boolean result = true;
		if (!IsConnected())
			return false;
		APIResultSet rs = null;
		try {
			beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			// program and API initialization
			API api = new API("AARC161G3");
			// Two files are requested: AARCLOIF1 carries each library row and AARTLCLF1 the type
			// code that goes with it.
			api.addFiles(initFields("AARCLOIF1", ARCLOIF1_FIELDLIST),
					initFields("AARTLCLF1", ARCLTYF1_FIELDLIST));
			// ------------------------------------------------------------------
			// Setting information
			// ------------------------------------------------------------------
			APIParameter[] parameters = new APIParameter[2];

			// set information for the application .
			// ---------------------------------------------------------------
			if (libraries instanceof ApplicationLibraries) {
				// The "apt" parameter distinguishes the level, "A" for application and "E" for
				// environment; version collections are not handled here and return false.
				parameters[0] =
					new APIParameter("LOI", ((ApplicationLibraries) libraries).getApplication()
						.getOperationalLibraryListID());
				parameters[1] = new APIParameter("apt", "A");
			} else if (libraries instanceof EnvironmentLibraries) {
				parameters[0] =
					new APIParameter("LOI", ((EnvironmentLibraries) libraries).getEnvironnemnet()
						.getOperationalLibraryListID());
				parameters[1] = new APIParameter("apt", "E");
			} else
				// dans le cas contraire le type est inconnu
				return false;
			api.addParameters(parameters);

			// ---------------------------------------------------------------------
			// program execution
			// ---------------------------------------------------------------------
			Program program = new Program(iSeries, api);
			rs = program.execute();

			// program's execution verification
			if (!program.isExecutionSuccessfull()) {
				// Logged only; rows in a non-null result set are still loaded.
				errorMessage = program.getErrorMessage();
				MessageManager.addMessage("AARC161G3", 8, errorMessage);
			}

			// return APIResultSet has been received
			if (rs != null) {
				// Emptied only once a result set exists; a null result sets result to false and
				// skips the enrichment step.
				libraries.clear();
				while (rs.next()) {
					IOperationalLibrary lib;
					if (libraries instanceof ApplicationLibraries)
						lib = new ApplicationLibrary();
					else if (libraries instanceof EnvironmentLibraries)
						lib = new EnvironmentLibrary();
					else
						// dans le cas contraire le type est inconnu
						return false;

					// ID, description and code go through nullString, while the name is stored
					// exactly as returned.
					lib.setId(nullString(rs.getValue("AARCLOIF1.LOI_ILOI")));
					lib.setName(rs.getString("AARCLOIF1.LOI_JLIB"));
					lib.setDescription(nullString(rs.getValue("AARCLOIF1.LOI_CTXT")));
					lib.setCode(nullString(rs.getValue("AARTLCLF1.LCL_CLCL")));

					libraries.addItem((CoreEntity) lib);
				}
			} else
				result = false;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8,
					this.getClass() + "::+getOperationalLibraries");
			return false;
		} finally {
			endAPIAction();
			if (rs != null) rs.close();
		}
		// Environment libraries are given the name of the application library that has the same
		// code. The application list is loaded by a nested call of this method with an
		// ApplicationLibraries, which never reaches this branch, so the recursion stops after one
		// level. The nested call resets errorMessage and its return value is ignored, so a failed
		// nested load just leaves names unset.
		if (result && libraries instanceof EnvironmentLibraries) {
			ApplicationLibraries applicationLibraries =
				new ApplicationLibraries(((EnvironmentLibraries) libraries).getApplication());
			getOperationalLibraries(applicationLibraries);
			// Codes are compared ignoring case, so env code "OBJ" matches an application library
			// with code "obj" named "APPOBJ" and receives "APPOBJ"; if several application
			// libraries share a code, the last match in the list wins.
			for (int i = 0; i < libraries.count(); ++i)
				for (int j = 0; j < applicationLibraries.count(); ++j)
					if (((ApplicationLibrary) applicationLibraries.items(j)).getCode()
						.equalsIgnoreCase(((EnvironmentLibrary) libraries.items(i)).getCode()))
						((EnvironmentLibrary) libraries.items(i))
							.setApplicationLibraryName(((ApplicationLibrary) applicationLibraries
								.items(j)).getName());
		}
		// False only when no result set came back; exceptions and unknown types have already
		// returned false.
		return result;
	}
	
	/**
	 * Update Operational Libraries.
	 * @param libraries the operational libraries to be updated
	 * @param libListUpdate 0 = No update
     *                      1 = Application Level
     *                      2 = Environment Level
     *                      3 = Version Level
	 * @param jobDUpdate 0 = No update
     *                   1 = Application Level
     *                   2 = Environment Level
     *                   3 = Version Level
	 * @return true, or false if an error occured.
	 */
	public boolean updateOperationalLibraries(ArcadConnectedCollection libraries, int libListUpdate, int jobDUpdate) {
		// ---------------------------------------------------------------------
        // Call the RPG program who launch the update of operational libraries
        // ---------------------------------------------------------------------
		errorMessage = "";
        // Starts false so an exception before init completes reports failure.
        boolean result = false;
        try {
            // No connection check here; each phase checks IsConnected itself and returns false
            // when disconnected.
            AS400 iSeries = ArcadConnection.getAS400();

            // Program and API initialization
            API api = new UnitaryAPI("AARC161G4");
            // One API and one Program are shared by all phases; each phase replaces files and
            // parameters on the same api object before running the program again.
            Program program = new Program(iSeries, api);

            // Init
            result = updateOperationalLibrariesInit(libraries, api, program);

            // Operational libraries
            if (!result)
                return result;
            
            // The operational list ID of the owner is sent with every check call; any other
            // collection type stops here with false, after init has already run.
            String opLibListId;
            if (libraries instanceof ApplicationLibraries)
            	opLibListId = ((ApplicationLibraries)libraries).getApplication().getOperationalLibraryListID();
            else if (libraries instanceof EnvironmentLibraries)
            	opLibListId = ((EnvironmentLibraries)libraries).getEnvironnemnet().getOperationalLibraryListID();
            else
            	return false;
            
            // Having result in the condition stops the loop at the first library whose check
            // fails; later libraries are not sent.
            for (int i=0;result && i < libraries.count();i++) {
            	// Entries are read through getList() for the type test and through items(i) for
            	// the call below, both at the same index.
            	ArcadEntityLibrary entityLibrary = (ArcadEntityLibrary ) libraries.getList().get(i);
            	// Only application or environment entries with a non-blank name are sent; entries
            	// whose name is blank or only spaces are skipped.
            	if ((entityLibrary instanceof ApplicationLibrary || entityLibrary instanceof EnvironmentLibrary)
            			&& !entityLibrary.getName().trim().equals(""))  {
            		// The marker name "*REMOVE" is replaced by an empty name on the caller's
            		// object before the check call, so that entry reaches the server with a blank
            		// library name.
            		if (entityLibrary.getName().equals("*REMOVE"))
            			entityLibrary.setName("");
                    // result is always true on entry to the loop body, so this amounts to taking
                    // the check's outcome.
                    result &= updateOperationalLibraryControlData(opLibListId, (IOperationalLibrary ) libraries.items(i), api, program);
            	}
            }
            
            // An empty collection still sends one check call without a library, which fills only
            // the list ID, and then goes on to the write phase if that call succeeds.
            if (libraries.count() == 0) {
                result = updateOperationalLibraryControlData(opLibListId, null, api, program);
            }
            
            // End
            if (result)
                result = updateOperationalLibrariesWriteData(libListUpdate, jobDUpdate, api, program);
            else
                return result;
            
            // Reflects the write phase; failures of earlier phases have already returned false.
            return result;
            
        } catch (Exception e) {
            // Exceptions from any phase not caught inside the helpers are logged and reported as
            // false.
            MessageManager.addException(e, 4).addDetail(8, "incidentReport_remove");
            return false;
        }
	}

	
	/**
	 * Init phase: the first call on the shared program, with action "INI" and the owner's keys,
	 * before any library is checked.
	 */
	private boolean updateOperationalLibrariesInit(ArcadConnectedCollection libraries, API api, Program program) {
        // ---------------------------------------------------------------------
        // Call the AARC161G4 RPG program to init the transfert
        // ---------------------------------------------------------------------

        if (!IsConnected())
            return false;

        try {
            // Paired with endAPIAction in the finally block, which runs even when execution
            // throws.
            beginAPIAction();

            // API initialization
            api.setFiles(initFields("AARCLOLF1", APIFile.Usage.IN, ARCLOLF1_FIELDLIST),
                    initFields("AARCAPPF1", APIFile.Usage.IN, ARCAPPF1_FIELDLIST),
                    initFields("AARCENVF1", APIFile.Usage.IN, ARCTSTF1_FIELDLIST),
                    initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));

            // Parameters initialization
            APIParameter[] parameters = new APIParameter[1];
            // Only the action parameter is sent; the level is conveyed by which key fields are
            // filled.
            parameters[0] = new APIParameter("ACT", "INI");

            
            // Application level fills only the application code; environment level also fills
            // AARCENVF1 with application code and environment ID. Any other collection type sends
            // no keys but still runs the program.
            if (libraries instanceof ApplicationLibraries) {
	            // Application level
	 
	            // AARCAPPF1
	            APIFile fileApp = api.getFileByName("AARCAPPF1");
	            if (fileApp != null)
	                fileApp.getFieldByName("APP_CAPP").setValue(((ApplicationLibraries)libraries).getApplication().getCode());
            } else if (libraries instanceof EnvironmentLibraries) {
                // Environnement level
                // AARCAPPF1.APP_CAPP
                APIFile fileEnv = api.getFileByName("AARCAPPF1");
                if (fileEnv != null)
                    fileEnv.getFieldByName("APP_CAPP")
                            .setValue(((EnvironmentLibraries)libraries).getApplication().getCode());
                // AARCENVF1.ENV_CAPP&ENV_CENV
                APIFile fileEnv2 = api.getFileByName("AARCENVF1");
                if (fileEnv2 != null) {
                    fileEnv2.getFieldByName("ENV_CAPP").setValue(((EnvironmentLibraries)libraries).getApplication().getCode());
                    fileEnv2.getFieldByName("ENV_CENV")
                            .setValue(((EnvironmentLibraries)libraries).getEnvironnemnet().getId());
                }
            }

            // Parameters return
            api.setParameters(parameters);

            // Program execution
            APIResultSet rs = program.execute();

            // Verify that the program was executed successfully
            if (!program.isExecutionSuccessfull()) {
                // The failure is logged, but the outcome is then decided by the return rows: no
                // row means success, otherwise monitorErrorMessage checks for a level-1 message.
                errorMessage = program.getErrorMessage();
                MessageManager.addMessage("AARC161G4", 8, errorMessage);
            }

            // if null ok
            if (!rs.next())
                return true;
            // else error analyse
            return monitorErrorMessage("AARC161G4", rs);

        } catch (Exception e) {
            // Any exception, including a null result set when reading rows, ends up here and
            // returns false.
            MessageManager.addException(e, 4).addDetail(8, "incidentReport_remove");
            return false;
        } finally {
            endAPIAction();
        }
    }

	/**
	 * Check phase for one operational library; with a null library it sends only the list ID, as
	 * used for an empty collection.
	 */
	private boolean updateOperationalLibraryControlData(String operationalLibraryListID, IOperationalLibrary library, API api, Program program) {
        // ---------------------------------------------------------------------
        // Call the AARC161G4 RPG program to create entries
        // ---------------------------------------------------------------------

        if (!IsConnected())
            return false;
        try {
            beginAPIAction();

            // API initialization
            api.setFiles(initFields("AARCLOIF1", APIFile.Usage.BOTH, ARCLOIF1_FIELDLIST), 
            		initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));

            // Parameters initialization
            APIParameter[] parameters = new APIParameter[1];
            // "CHK" asks the program to check the entry; the library is marked on error below when
            // a message comes back.
            parameters[0] = new APIParameter("ACT", "CHK");

            // AARCLOIF1 update (with errors management)
            APIFile file = api.getFileByName("AARCLOIF1");

            // A null or blank list ID is sent as "0"; otherwise the ID is sent as given.
            if (operationalLibraryListID == null || operationalLibraryListID.trim().equalsIgnoreCase(""))
                file.getFieldByName("LOI_ILOL").setValue("0");
            else
                file.getFieldByName("LOI_ILOL").setValue(operationalLibraryListID);
            
            // Library fields are filled only when a library is given.
            if (file != null && library != null) {
                file.getFieldByName("LOI_ILOI").setValue(library.getId());
                // The name is trimmed and passed through UnicodeConverter.convertToCCSID37 before
                // being placed in the field.
                file.getFieldByName("LOI_JLIB").setValue(UnicodeConverter.convertToCCSID37(library.getName().trim()));
                file.getFieldByName("LOI_CTXT").setValue(library.getDescription());
            }

            // Parameters return
            api.setParameters(parameters);
            // Runs on the program shared with the init phase, with the files and parameters just
            // set.
            APIResultSet rs = program.execute();

            // Verify that the program was executed successfully
            if (!program.isExecutionSuccessfull()) {
                // Logged only; success still depends on whether a return row exists.
                errorMessage = program.getErrorMessage();
                MessageManager.addMessage("AARC161G4", 8, errorMessage);
            }

            // if null ok
            if (!rs.next())
                return true;
            // else error analyse
            boolean result = monitorErrorMessage("AARC161G4", rs);
            // The on-error flag is set to the inverse of the check outcome only when a return row
            // exists; with no row the method returns true before this and leaves the flag
            // unchanged.
            if (library != null)
                library.setOnError(!result);
            return result;

        } catch (Exception e) {
            MessageManager.addException(e, 4).addDetail(8, "incidentReport_remove");
            return false;
        } finally {
            endAPIAction();
        }
    }

	/**
	 * Write phase: run once all checks passed, asking the program with "WRI" to apply the checked
	 * entries.
	 */
	private boolean updateOperationalLibrariesWriteData(int libListUpdate, int jobDUpdate, API api, Program program) {
        // ---------------------------------------------------------------------
		//Call the AARC161G4 RPG program, who launch the variable update
        // ---------------------------------------------------------------------

        if (!IsConnected())
            return false;

        try {
            beginAPIAction();

            // API initialization
            api.setFiles(initFields("AARCLOLF1", APIFile.Usage.OUT, ARCLOLF1_FIELDLIST), 
                    initFields("AARCLOIF1", APIFile.Usage.OUT, ARCLOIF1_FIELDLIST), 
                    initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));

            // Parameters initialization
            APIParameter[] parameters = new APIParameter[3];
            // Write action; the two further parameters choose the update levels.
            parameters[0] = new APIParameter("ACT", "WRI");
            // Both level codes go through the same mapping: libListUpdate 2 and jobDUpdate 0 send
            // "lbl" = "*ENV" and "jbd" = "*NONE".
            parameters[1] = new APIParameter("lbl", getLibListUpdate(libListUpdate));
            parameters[2] = new APIParameter("jbd", getLibListUpdate(jobDUpdate));
           
            // Parameters return
            api.setParameters(parameters);

            // Program execution
            APIResultSet rs = program.execute();

            // Verify that the program was executed successfully
            if (!program.isExecutionSuccessfull()) {
                // Logged only; the return rows decide the outcome.
                errorMessage = program.getErrorMessage();
                MessageManager.addMessage("AARC161G4", 8, errorMessage);
            }

            // if null ok
            if (!rs.next())
                return true;
            // else error analyse
            return monitorErrorMessage("AARC161G4", rs);

        } catch (Exception e) {
            MessageManager.addException(e, 4).addDetail(8, "incidentReport_remove");
            return false;
        } finally {
            endAPIAction();
        }
    } 
	
	/**
	 * Maps 0 to "*NONE", 1 to "*APP", 2 to "*ENV" and 3 to "*VER"; any other value falls through
	 * to an empty string.
	 */
	private String getLibListUpdate(int libListUpdate) {
    	switch (libListUpdate) {
    	case 0: return "*NONE";
    	case 1: return "*APP";
    	case 2: return "*ENV";
    	case 3: return "*VER";
    	}
    	return "";
    }

	/**
	 * Reverse of the mapping used when reading on-line libraries: 0 gives "U", 1 gives "S", 2
	 * gives "C", any other value an empty string.
	 */
	private String getLocalization(int localization) {
    	switch (localization) {
    	case 0: return "U";
    	case 1: return "S";
    	case 2: return "C";
    	}
    	return "";
    }
 
	/**
	 * Called only after a return row has been positioned; the row counts as an error when its
	 * level-1 text is non-empty after nullString.
	 */
	@Override
	protected boolean monitorErrorMessage(String command, APIResultSet rs) {
        // -------------------------------------------------------
        // Error code analyse and error message display
        // -------------------------------------------------------
        String lvl1 = nullString(rs.getValue("AARKRETF1.RET_CMSLV1"));
        String lvl2 = nullString(rs.getValue("AARKRETF1.RET_CMSLV2"));

        // Level-2 text alone does not count as an error; it is only added as detail.
        if (!lvl1.equals("")) {

            // Error Message
            errorMessage = lvl1 + " . " + lvl2;
            // The level-1 text becomes the message under the command name and the level-2 text is
            // attached as its detail, both at level 8.
            Message aMessage = MessageManager.addMessage(command, 8, lvl1);
            aMessage.addDetail(8, lvl2);
            return false;
        }
        return true;
    }

	/**
     * Update On Line Libraries.
     * @param libraries the on line libraries to update
     * @return true, or false if an error occured
     */
    public boolean updateOnLineLibraries(ArcadConnectedCollection libraries) {

        // ---------------------------------------------------------------------
        // Call the RPG program who launch the update of on line libraries
        // ---------------------------------------------------------------------
        boolean result = false;
        // Reset first so getErrorMessage reflects only this update.
        errorMessage = "";
        // Fetched before the try, so an exception here is not caught by this method.
        AS400 iSeries = ArcadConnection.getAS400();
        try {

            // Program and API initialization
        	API api = new UnitaryAPI("AARC171G4");
            // Like the operational update, one API and one Program are shared by init, check and
            // write phases.
            Program program = new Program(iSeries, api);

            // Init
            result = updateOnLineLibrariesInit(libraries, api, program);

            // On Line libraries
            if (!result)
                return result;

            // The on-line list ID of the owner, sent with each check call and with the delete call
            // for an empty collection.
            String onLineLibListId;
            
            if (libraries instanceof ApplicationLibraries)
            	onLineLibListId = ((ApplicationLibraries)libraries).getApplication().getOnLineLibraryListID();
            else if (libraries instanceof EnvironmentLibraries)
            	onLineLibListId = ((EnvironmentLibraries)libraries).getEnvironnemnet().getOnLineLibraryListID();
            else if (libraries instanceof VersionLibraries)
            	onLineLibListId = ((VersionLibraries)libraries).getVersion().getOnLineLibraryListID();
            else 
            	return false;
            
            // Having result in the condition stops the loop after the first failed check; later
            // libraries are not sent.
            for (int i=0;result && i < libraries.count();i++) {
            	if (libraries.getList().get(i) instanceof ApplicationLibrary) {
            		ApplicationLibrary applicationLibrary = (ApplicationLibrary)libraries.getList().get(i);
	        		 // Only application entries turn the "*REMOVE" marker into an empty name;
	        		 // environment and version entries with that name are sent unchanged.
	        		 if (!applicationLibrary.getName().trim().equals("")) {
	                     if (applicationLibrary.getName().equals("*REMOVE"))
	                    	 applicationLibrary.setName(""); 
	                     if(!updateOnLineLibraryControlData(onLineLibListId, (IOnLineLibrary)libraries.items(i), api, program))
	                    	 result = false; 
	                 }
            	} else if (libraries.getList().get(i) instanceof EnvironmentLibrary){
            		// Environment entries with a non-blank name are checked as they are.
            		if (!((EnvironmentLibrary)libraries.getList().get(i)).getName().trim().equals(""))
	                     if(!updateOnLineLibraryControlData(onLineLibListId, (IOnLineLibrary)libraries.items(i), api, program))
	                    	 result = false; 
            	} else if (libraries.getList().get(i) instanceof VersionLibrary){	
            		// Version entries with a non-blank name are checked as they are.
            		if (!((VersionLibrary)libraries.getList().get(i)).getName().trim().equals(""))
                     if(!updateOnLineLibraryControlData(onLineLibListId, (IOnLineLibrary)libraries.items(i), api, program))
                    	 result = false; 
            	}

            }
            
            // An empty collection sends a single delete call for the list ID and returns its
            // outcome directly, so the write phase is not run in that case.
            if (libraries.count() == 0) {
                result = updateOnLineLibraryControlData(onLineLibListId, null, api, program);
                return result;
            }


            // Write the checked entries
            if (result)
                result = updateOnLineLibrariesWriteData(api, program);
            else 
                return result;

            // Reflects the write phase; earlier failures have already returned false.
            return result;

        } catch (Exception e) {
            // Logged under the program name and reported as false.
            MessageManager.addException(e, 4).addDetail(8, "AARC171G4");
            return false;
        }
    }


    /**
     * Init phase for on-line updates; it fills more keys as the level goes from application to
     * environment to version.
     */
    private boolean updateOnLineLibrariesInit(ArcadConnectedCollection libraries, API api, Program program) {
        // ---------------------------------------------------------------------
        // Call the AARC171G4 RPG program to init the transfert
        // ---------------------------------------------------------------------
        if (!IsConnected())
            return false;
        try {
            beginAPIAction();
            // API initialization
            api.setFiles(initFields("AARCLBLF1", APIFile.Usage.IN, ARCLBLF1_FIELDLIST),
                    initFields("AARCAPPF1", APIFile.Usage.IN, ARCAPPF1_FIELDLIST),
                    initFields("AARCENVF1", APIFile.Usage.IN, ARCTSTF1_FIELDLIST),
                    initFields("AARMVERF1", APIFile.Usage.IN, ARMVERF1_FIELDLIST),
                    initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));

            // Parameters initialization
            APIParameter[] parameters = new APIParameter[1];
            // Only the action parameter is sent; the level is conveyed by which key fields are
            // filled.
            parameters[0] = new APIParameter("ACT", "INI");
            
            // Application level fills only AARCAPPF1; unknown collection types send no keys but
            // still run the program.
            if (libraries instanceof ApplicationLibraries) {
	            // Aplication level
	 
	            // AARCAPPF1
	            APIFile fileApp = api.getFileByName("AARCAPPF1");
	            if (fileApp != null)
	                fileApp.getFieldByName("APP_CAPP").setValue(((ApplicationLibraries)libraries).getApplication().getCode());
            } else if (libraries instanceof EnvironmentLibraries) {
                // Environnement level
                // AARCAPPF1.APP_CAPP
                APIFile fileEnv = api.getFileByName("AARCAPPF1");
                // The environment level fills both the application file and the environment file.
                if (fileEnv != null)
                    fileEnv.getFieldByName("APP_CAPP").setValue(((EnvironmentLibraries)libraries).getApplication().getCode());
                // AARCENVF1.ENV_CAPP&ENV_CENV
                APIFile fileEnv2 = api.getFileByName("AARCENVF1");
                if (fileEnv2 != null) {
                    fileEnv2.getFieldByName("ENV_CAPP").setValue(((EnvironmentLibraries)libraries).getApplication().getCode());
                    fileEnv2.getFieldByName("ENV_CENV").setValue(((EnvironmentLibraries)libraries).getEnvironnemnet().getId());
                }
            }  
            else if (libraries instanceof VersionLibraries) {
                // Versions level
                // AARCAPPF1.APP_CAPP
                APIFile fileVer = api.getFileByName("AARCAPPF1");
                // The version level fills the application, environment and version files, each
                // repeating the application code.
                if (fileVer != null)
                    fileVer.getFieldByName("APP_CAPP").setValue(((VersionLibraries)libraries).getApplication().getCode());
                // AARCENVF1.ENV_CAPP&ENV_CENV
                APIFile fileVer2 = api.getFileByName("AARCENVF1");
                if (fileVer2 != null) {
                    fileVer2.getFieldByName("ENV_CAPP").setValue(((VersionLibraries)libraries).getApplication().getCode());
                    fileVer2.getFieldByName("ENV_CENV").setValue(((VersionLibraries)libraries).getEnvironnemnet().getId());
                }
                // AARMVERF1.VER_CAPP&VER_CENV&VER_CVER
                APIFile fileVer3 = api.getFileByName("AARMVERF1");
                if (fileVer3 != null) {
                    fileVer3.getFieldByName("VER_CAPP").setValue(((VersionLibraries)libraries).getApplication().getCode());
                    fileVer3.getFieldByName("VER_CENV").setValue(((VersionLibraries)libraries).getEnvironnemnet().getId());
                    // The version number completes the version key.
                    fileVer3.getFieldByName("VER_CVER").setValue(((VersionLibraries)libraries).getVersion().getVersionNumber());
                }
            }
           
           // Parameters return
            api.setParameters(parameters);
          
            // Program execution
            APIResultSet rs = program.execute();
            // Verify that the progam was executed successfuly
            if (!program.isExecutionSuccessfull()) {
                // Logged only; the return rows decide the outcome.
                errorMessage = program.getErrorMessage();
                MessageManager.addMessage("AARC171G4", 8, errorMessage);
            }
            // If null means no error
            if (!rs.next())
                return true;
            // A return row with non-empty level-1 text makes init fail, so the caller stops before
            // any check call.
            return monitorErrorMessage("AARC171G4", rs);
        } catch (Exception e) {
            // Exceptions, including a null result set when reading rows, are reported as false.
            MessageManager.addException(e, 4).addDetail(8, "AARC171G4");
            return false;
        } finally {
            endAPIAction();
        }
    }
    
    /**
     * A non-null library sends one "CHK" entry; a null library, used for an empty collection,
     * sends a "DLT" for the whole list instead.
     */
    private boolean updateOnLineLibraryControlData(String onLineLibraryListID, IOnLineLibrary library, API api, Program program) {
        // ---------------------------------------------------------------------
        // Call the AARC171G4 RPG program to create entries
        // ---------------------------------------------------------------------
        if (!IsConnected())
            return false;
        try {
            beginAPIAction();
            // API initialization
            APIParameter[] parameters;
            if (library != null) {
                // update or add 
                api.setFiles(initFields("AARCLBIF1", APIFile.Usage.BOTH, ARCLBIF1_FIELDLIST), 
                		initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));

                // Parameters initialization
                parameters = new APIParameter[1];
                // Check action for a single entry, with both the entry file and the return file
                // set.
                parameters[0] = new APIParameter("ACT", "CHK");
                
                // AARCLBIF1 update (with errors management)
                APIFile file = api.getFileByName("AARCLBIF1");
                // A null or blank list ID is sent as "0".
                if (onLineLibraryListID == null || onLineLibraryListID.trim().equalsIgnoreCase(""))
                    file.getFieldByName("LBI_ILBL").setValue("0");
                else
                    file.getFieldByName("LBI_ILBL").setValue(onLineLibraryListID);
                
                if (file != null) {
                    // The sequence number is sent as a decimal string: 3 becomes "3".
                    file.getFieldByName("LBI_NSEQ").setValue(new Integer(library.getNumber()).toString());
                    // The name is trimmed and passed through UnicodeConverter.convertToCCSID37
                    // before being placed in the field.
                    file.getFieldByName("LBI_JLIB").setValue(UnicodeConverter.convertToCCSID37(library.getName().trim()));
                    // The numeric localization is turned back into its letter; a value outside 0
                    // to 2 is sent as an empty string.
                    file.getFieldByName("LBI_CLOCTY").setValue(getLocalization(library.getLocalization()));
                }
            } else {
                // remove
                api.setFiles(initFields("AARCLBLF1", APIFile.Usage.IN, ARCLBLF1_FIELDLIST), 
                		initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));

                // Parameters initialization
                parameters = new APIParameter[2];
                // Delete action with a second parameter; only the list file and the return file
                // are used.
                parameters[0] = new APIParameter("ACT", "DLT");
                parameters[1] = new APIParameter("lbi", "*yes");
                // Only LBL_ILBL is set, to the list ID exactly as given, without the "0"
                // substitution used in the check branch.
                APIFile file = api.getFileByName("AARCLBLF1");
                if (file != null) 
                    file.getFieldByName("LBL_ILBL").setValue(onLineLibraryListID);
            }
            // Parameters return
            api.setParameters(parameters);
            // Program execution
            APIResultSet rs = program.execute();

            // Verify that the progam was executed successfuly
            if (!program.isExecutionSuccessfull()) {
                errorMessage = program.getErrorMessage();
                MessageManager.addMessage("AARC171G4", 8, errorMessage);
            }
            // If null means no error
            if (!rs.next())
                return true;
            // The library is marked on error only when a return row exists and carries a level-1
            // message.
            boolean result = monitorErrorMessage("AARC171G4", rs);
            if (library != null)
                library.setOnError(!result);
            return result;
        } catch (Exception e) {
            MessageManager.addException(e, 4).addDetail(8, "AARC171G4");
            return false;
        } finally {
            endAPIAction();
        }
    }
    
    /**
     * Write phase for on-line updates: a single "WRI" call after every check has passed.
     */
    private boolean updateOnLineLibrariesWriteData(API api, Program program) {
        // ---------------------------------------------------------------------
        // Call the AARC171G4 RPG program, who launch the variable update
        // ---------------------------------------------------------------------

        if (!IsConnected())
            return false;

        try {
            beginAPIAction();

            // API initialization
            api.setFiles(initFields("AARCLBLF1", APIFile.Usage.OUT, ARCLBLF1_FIELDLIST), 
                    initFields("AARCLBIF1", APIFile.Usage.OUT, ARCLBIF1_FIELDLIST), 
                    initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));

            // Parameters initialization
            APIParameter[] parameters = new APIParameter[1];
            // Unlike the operational write, no level parameters are sent.
            parameters[0] = new APIParameter("ACT", "WRI");

            // Parameters return
            api.setParameters(parameters);

            // Program execution
            APIResultSet rs = program.execute();

            // Verify that the program was executed successfully
            if (!program.isExecutionSuccessfull()) {
                // Logged only; the return rows decide the outcome.
                errorMessage = program.getErrorMessage();
                MessageManager.addMessage("AARC171G4", 8, errorMessage);
            }

            // if null ok
            if (!rs.next())
                return true;
            // else error analyse
            return monitorErrorMessage("AARC171G4", rs);

        } catch (Exception e) {
            MessageManager.addException(e, 4).addDetail(8, "AARC171G4");
            return false;
        } finally {
            endAPIAction();
        }
    }
    
    /**
     * Error message acquisition method.
     * @return the last error Message.
     */
    public String getErrorMessage() {
        // Empty after a successful update or read; otherwise the last program error or
        // level-1/level-2 text recorded during the call.
        return errorMessage;
    }
    
    /**
     * Get the list of possible libraries types.
     * @param librariesTypes the library List to be filled.
     * @return true if the loading has succeed.
     */
    public boolean getLibrariesTypes(ApplicationLibraries librariesTypes) {
        // Does not reset errorMessage, and reads through JDBC rather than a server program.
        if (!IsConnected())
            return false;
        // Built before the try so the catch can attach the SQL text to the logged exception.
        StringBuilder sql = new StringBuilder("");
        try {
            // Uses the JDBC connection of the parent connector.
            Connection ctn = getParent().getConnection().getConnection();
            DatabaseMetaData dmd = ctn.getMetaData();
            Statement select = ctn.createStatement();
            try {
                sql.append("SELECT LCL_ILCL, LCL_CLCL ");
                // qualifiedFile uses the database metadata to qualify the table name; the argument
                // keeps its trailing space.
                sql.append("FROM ").append(qualifiedFile(dmd, "AARTLCLF1 "));
                sql.append(" ORDER BY LCL_ILCL");
                // Read-only, ordered by LCL_ILCL.
                sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
                ResultSet rs = select.executeQuery(sql.toString());
                try {
                    // Rows are appended to the given collection without clearing it, so calling
                    // twice adds the types twice.
                    while (rs.next()) {
                    	// Each type is held as an ApplicationLibrary with only its code set;
                    	// LCL_ILCL is used for ordering only.
                    	ApplicationLibrary libraryType = new ApplicationLibrary();
                        libraryType.setCode(nullString(rs.getString("LCL_CLCL")));
                        librariesTypes.addItem(libraryType);
                    }
                } finally {
                    // The nested finally blocks close the result set and then the statement even
                    // if reading a row throws.
                    rs.close();
                }
            } finally {
                select.close();
            }
            return true;
        } catch (SQLException e) {
            // Only SQLException is caught here; it is logged with the SQL text that had been built
            // so far.
            MessageManager.addException(e, 4).addDetail(8, sql.toString());
            return false;
        }
    }
	
}
