/*
 * Reads application variable records from the host by running the AARC400G3 API program over the
 * AS400 connection and maps the returned AARCAPVF1 rows into ApplicationVariable objects. Each
 * public method that reaches the host brackets its work with beginAPIAction and endAPIAction,
 * builds a fresh API through initApi, adds its selection parameters, then executes a Program and
 * checks isExecutionSuccessfull before reading any row. Exceptions are handed to MessageManager
 * and turned into a false return rather than rethrown. getExistingGroups fills a collection with
 * group rows, isGroupExist only counts rows for one group, and populate runs a filtered search
 * driven by the collection's own search parameters.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.ApplicationVariable;
import com.valmera.core.model.ApplicationVariables;
import com.ibm.as400.access.AS400;

public class ApplicationVariableConnector extends ArcadConnector{

	/***************************************************************************
	 * liste de tous les champs necessaires
	 **************************************************************************/
	protected static final String[] APPLICATION_VARIABLE_FIELDLIST = { 
		"APV_CAPP",		//	Application code
		"APV_CENV",		//	Environment ID
		"APV_CVER",		//	Version number
		"APV_CSITE",	//	Site name
		"APV_CGPVAR",	//	Group name
		"APV_CGPVAL",	//	Group value
		"APV_CVAR",		//	Variable name
		"APV_CVALUE",	//	Variable value
		"APV_CTXT",		//	Variable comment
		"APV_CHERIT",	//	Inherited variable state
		"APV_CREDEF",	//	Variable to be redefined
		"APV_CCRYPT"	//	Encrypted variable
	};
	
	/**
	 * Renvoi la structure des variables d'application
	 * @param appVars
	 * @return true si succès
	 */
	public boolean getExistingGroups(ApplicationVariables appVars) {
		// Application, environment, version, site and variable are fixed to *NONE while group,
		// group value and value are *ALL; the finally block runs endAPIAction on every exit,
		// including both early returns.
		try {
			beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = initApi();
			// Param Lecture des groupe deja existant 
			APIParameter[] parameters = {		
					new APIParameter("APP",				"*NONE"), 
					new APIParameter("TST",				"*NONE"), 
					new APIParameter("VER",				"*NONE"), 
					new APIParameter("SIT",				"*NONE"), 
					new APIParameter("GRP",				"*ALL"), 
					new APIParameter("VGR",				"*ALL"),
					new APIParameter("VAR",				"*NONE"),
					new APIParameter("VAL",				"*ALL")
				};
			api.addParameters(parameters);
			Program program = new Program(iSeries, api);
			APIResultSet rset = program.execute();
			// Clearing happens after execution but before the success check, so a failed run
			// leaves the collection empty, while an exception thrown by execute leaves it
			// unchanged.
			appVars.clear();
			if(program.isExecutionSuccessfull()){
				while (rset.next()){
					ApplicationVariable applicationVariable= new ApplicationVariable();
					applicationVariable.setApplicationCode(nullString(rset.getValue("AARCAPVF1.APV_CAPP")));
					applicationVariable.setEnvironmentId(nullString(rset.getValue("AARCAPVF1.APV_CENV")));
					applicationVariable.setVersionNumber(nullStringWithoutTriming(rset.getValue("AARCAPVF1.APV_CVER")));
					applicationVariable.setExtendedEnvironmentId(nullString(rset.getValue("AARCAPVF1.APV_IGEV")));
					applicationVariable.setSiteName(nullString(rset.getValue("AARCAPVF1.APV_CSITE")));
					applicationVariable.setGroupName(nullString(rset.getValue("AARCAPVF1.APV_CGPVAR")));
					applicationVariable.setGroupValue(nullString(rset.getValue("AARCAPVF1.APV_CGPVAL")));
					applicationVariable.setVariableName(nullString(rset.getValue("AARCAPVF1.APV_CVAR")));
					applicationVariable.setVariableValue(nullString(rset.getValue("AARCAPVF1.APV_CVALUE")));
					applicationVariable.setVariableComment(nullString(rset.getValue("AARCAPVF1.APV_CTXT")));
					appVars.add(applicationVariable);
				}
				// A successful run with zero rows still returns true with an empty collection.
				return true;
			}
			return false;
		} catch (Exception e) {
			MessageManager.addException(e, 1);
		} finally {
			endAPIAction();
		}
		return false;
	}
	
	/**
	 * Vérifie l'existence d'un groupe de variable
	 * @param groupName
	 * @param groupValue
	 * @return true si existe
	 */
	public boolean isGroupExist(String groupName,String groupValue) {
		// Same selection as getExistingGroups but narrowed to the given group name and value; a
		// failed run and an exception both give false, so false cannot tell an absent group from a
		// failed query.
		try {
			beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = initApi();
			// Param Lecture des groupe deja existant 
			APIParameter[] parameters = {		
					new APIParameter("APP",				"*NONE"), 
					new APIParameter("TST",				"*NONE"), 
					new APIParameter("VER",				"*NONE"), 
					new APIParameter("SIT",				"*NONE"), 
					new APIParameter("GRP",				groupName), 
					new APIParameter("VGR",				groupValue),
					new APIParameter("VAR",				"*NONE"),
					new APIParameter("VAL",				"*ALL")
				};
			api.addParameters(parameters);
			Program program = new Program(iSeries, api);
			APIResultSet rset = program.execute();
			if(program.isExecutionSuccessfull()){
				int nbGroup=0;
				while (rset.next()){
					nbGroup++;
				}
				// Any row at all counts as existence; the rows' contents are never read.
				if(nbGroup>0)
					return true;
				else
					return false;			
			}
			return false;
		} catch (Exception e) {
			MessageManager.addException(e, 1);
		} finally {
			endAPIAction();
		}
		return false;
	}
	
	/**
	 * Renvoi la structure des paramètres d'application
	 * @param applicationVariables
	 * @return true si succès
	 */
	public boolean populate(ApplicationVariables applicationVariables) {
		// Returns before beginAPIAction, so no begin/end pair is opened when disconnected.
		if(!IsConnected())
			return false;
		APIResultSet rset =null;
		try {
			beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = initApi();
			APIParameter[] parameters = new APIParameter[9];
			// The *NONE values cascade: an application of *NONE forces the environment to *NONE,
			// which the next test turns into a version of *NONE. For example application *NONE,
			// environment X, version 01 is sent as APP, TST and VER all *NONE, and the caller's
			// search parameters are changed in place to match.
			if (applicationVariables.getApplicationVariablesSearchParameters().getApplication().equals("*NONE")) {
				parameters[0] = new APIParameter("APP","*NONE");
				applicationVariables.getApplicationVariablesSearchParameters().setEnvironment("*NONE");
			}
			else 
				parameters[0] = new APIParameter("APP",	applicationVariables.getApplicationVariablesSearchParameters().getApplication());
			
			if (applicationVariables.getApplicationVariablesSearchParameters().getEnvironment().equals("*NONE")) {
				parameters[1] = new APIParameter("TST","*NONE");
				applicationVariables.getApplicationVariablesSearchParameters().setVersion("*NONE");
			}
			else 
				parameters[1] = new APIParameter("TST",	applicationVariables.getApplicationVariablesSearchParameters().getEnvironment());			
		
			parameters[2] = new APIParameter("VER",	applicationVariables.getApplicationVariablesSearchParameters().getVersion());
			parameters[3] = new APIParameter("SIT",	applicationVariables.getApplicationVariablesSearchParameters().getSiteName());
			parameters[4] = new APIParameter("GRP",	applicationVariables.getApplicationVariablesSearchParameters().getGroupName());
			parameters[5] = new APIParameter("VGR",	applicationVariables.getApplicationVariablesSearchParameters().getGroupValue());
			parameters[6] = new APIParameter("VAR",	applicationVariables.getApplicationVariablesSearchParameters().getVariableName());
			parameters[7] = new APIParameter("VAL",	applicationVariables.getApplicationVariablesSearchParameters().getVariableValue());
			// The ninth parameter carries the include-simulation choice as *YES or *NO.
			if (applicationVariables.getApplicationVariablesSearchParameters().isIncludeSimulation())
				parameters[8] = new APIParameter("hri",	"*YES");	
			else
				parameters[8] = new APIParameter("hri",	"*NO");
			
			api.addParameters(parameters);
			Program program = new Program(iSeries,api);
			rset=program.execute();			
			// On failure the collection keeps its previous contents, unlike getExistingGroups
			// which clears before checking.
			if (!program.isExecutionSuccessfull())
				return false;
			
			applicationVariables.clear();
			while (rset.next()) {
				ApplicationVariable applicationVariable= new ApplicationVariable();
				// A blank application code maps application, environment and version to *NONE,
				// matching the *NONE convention used on input.
				if ( nullString(rset.getValue("AARCAPVF1.APV_CAPP")).equals("")) {
					applicationVariable.setApplicationCode("*NONE");
					applicationVariable.setEnvironmentId("*NONE");
					applicationVariable.setVersionNumber("*NONE");
				}
				else {
					applicationVariable.setApplicationCode(nullString(rset.getValue("AARCAPVF1.APV_CAPP")));
					// An environment of "*" is also reported as *NONE.
					if (nullString(rset.getValue("AARCAPVF1.APV_CENV")).equals("*"))
						applicationVariable.setEnvironmentId("*NONE");
					else
						applicationVariable.setEnvironmentId(nullString(rset.getValue("AARCAPVF1.APV_CENV")));
					applicationVariable.setVersionNumber(nullStringWithoutTriming(rset.getValue("AARCAPVF1.APV_CVER")));	
				}
				applicationVariable.setSiteName(nullString(rset.getValue("AARCAPVF1.APV_CSITE")));
				applicationVariable.setGroupName(nullString(rset.getValue("AARCAPVF1.APV_CGPVAR")));
				applicationVariable.setGroupValue(nullString(rset.getValue("AARCAPVF1.APV_CGPVAL")));
				applicationVariable.setVariableName(nullString(rset.getValue("AARCAPVF1.APV_CVAR")));
				applicationVariable.setVariableValue(nullString(rset.getValue("AARCAPVF1.APV_CVALUE")));
				applicationVariable.setVariableComment(nullString(rset.getValue("AARCAPVF1.APV_CTXT")));
				// Only the exact value "1" marks the variable as encrypted; blank or any other
				// value gives false.
				if (nullString(rset.getValue("AARCAPVF1.APV_CCRYPT")).equals("1"))
					applicationVariable.setCrypted(true);
					else applicationVariable.setCrypted(false);
				// Three cases on APV_CHERIT: "0" gives neither simulated nor usable, "1" gives
				// usable only, and any other value, blank included, gives simulated only, so
				// simulated and usable are never both true.
				if (nullString(rset.getValue("AARCAPVF1.APV_CHERIT")).equals("0")) //Pas de variable héritière
				{	applicationVariable.setSimulated(false);
					applicationVariable.setUsable(false);
				}
				else if (nullString(rset.getValue("AARCAPVF1.APV_CHERIT")).equals("1")) //La variable hérite mais existe réellement
					{	
					applicationVariable.setSimulated(false);
					applicationVariable.setUsable(true);
					}
					else //La variable hérite et n'existe pas
					{
						applicationVariable.setSimulated(true);
						applicationVariable.setUsable(false);
					}
				// As with encryption, only "1" sets the redefinition flag.
				if (nullString(rset.getValue("AARCAPVF1.APV_CREDEF")).equals("1"))
					applicationVariable.setToBeRedefined(true);
				else
					applicationVariable.setToBeRedefined(false);
				applicationVariables.add(applicationVariable);
			}
			return true;
		}catch (Exception e) {
			MessageManager.addException(e, 1);
		} finally {
			endAPIAction();
			// rset stays null when an exception occurs before execute returns, hence the check
			// before closing.
			if (rset!= null) 
				rset.close();
		}
		return false;
	}
	
	/**
	 * Each call builds a new API naming program AARC400G3 with file AARCAPVF1 and the field list,
	 * so parameters added by one method never carry over into another call.
	 */
	private API initApi() throws Exception{
			API api = new API("AARC400G3");
			api.addFiles(initFields("AARCAPVF1",APPLICATION_VARIABLE_FIELDLIST));
			return api;
	}
}
