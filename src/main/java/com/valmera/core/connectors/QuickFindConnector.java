/*
 * Runs a name-based search against the repository through a single service-program call and turns
 * the returned rows into components, procedures, fields, literals and message IDs inside a
 * QuickFindCollection. getItems reads the search parameters and sends one flag per category plus
 * the pattern filters. It also builds the list of record files the call must return, drawing on
 * static file arrays that are merged by file name through addUniqueFiles. Each result row carries
 * a category name in D02_CAPINA, which picks the helper connector used to build the entity, and
 * rows from usage categories go through addUniqueItem, which drops entries already present unless
 * allowDuplicates is set.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.collections.QuickFindCollection;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.model.Application;
import com.valmera.core.model.Component;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.Field;
import com.valmera.core.model.IComponentProcessor;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.Litteral;
import com.valmera.core.model.MessageID;
import com.valmera.core.model.QuickFindSearchParameters;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.IXRefConstants;
import com.ibm.as400.access.AS400;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 	Connecteur du <code>Service d'accès à Qckfind via les APIs</code>, retourne une 
 * 	collection QuickFindCollection à partir des critères de recherche.
 */
public class QuickFindConnector extends ArcadConnector {
	/**
	 * Only column read from AARD102F1; its value names the search category that produced the row
	 * and drives the switch in getItems.
	 */
	protected static final String[] QUICKFIND_FIELDLIST = new String[] {"D02_CAPINA"};

	private static APIFile[] COMPONENT_FILES;
	private static APIFile[] COMPONENT_USED_FILES;
	private static APIFile[] SOURCE_USED_FILES;
	private static APIFile[] PROCEDURE_FILES;
	private static APIFile[] PROCEDURE_USED_FILES;
	private static APIFile[] FIELD_FILES;
	private static APIFile[] MSG_USED_FILES;

	protected static APIFile[] getComponentFiles() throws Exception{
		// Built on the first call and kept in the static field, so later calls, from any connector
		// instance, receive the same array.
		if (COMPONENT_FILES == null) 
		{
			// AARDREPF1 also appears in the other file arrays, and getItems merges them by name,
			// so the first array added decides which field list a shared file name carries.
			COMPONENT_FILES = new APIFile[] { initFields("AARDREPF1", ComponentConnector.REP_FIELDLIST),
					initFields("AARMVERF1",IXRefConstants.getVerFieldlist()),
					initFields("AARDIFSF2", ComponentConnector.IFS_FIELDLIST),
					initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
					initFields("AARMMSOF1", ComponentConnector.MSOREF_FIELDLIST),
					initFields("AARMMOBF1", ComponentConnector.MOBREF_FIELDLIST),
					initFields("AARDFLTF1", ComponentConnector.FLT_FIELDLIST),
					initFields("AARMLCKF1", ComponentConnector.LCK_FIELDLIST),
			};
		}
				
		return COMPONENT_FILES;
	}

	protected static APIFile[] getComponentUsedFiles() throws Exception{
		if (COMPONENT_USED_FILES == null) 
		{
			// When object search is on, getComponentFiles is added before this array, so its
			// AARDREPF1, AARDIFSF2, AARDALSF2, AARDFLTF1, AARMVERF1 and AARMLCKF1 entries are kept
			// and only AARDOXRF1 and AARDILEF1 are added from here.
			COMPONENT_USED_FILES = new APIFile[] { initFields("AARDOXRF1", IXRefConstants.getXreFieldlist()),
					initFields("AARDILEF1", IXRefConstants.getIleFieldlist()),
					initFields("AARDREPF1", ComponentConnector.REP_FIELDLIST),
					initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
					initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
					initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF1",IXRefConstants.getVerFieldlist()),
					initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
			};
		}
		return COMPONENT_USED_FILES;
	}

	protected static APIFile[] getSrcUsedFiles() throws Exception{
		if (SOURCE_USED_FILES == null) 
		{
			SOURCE_USED_FILES = new APIFile[] { initFields("AARDSXRF1", IXRefConstants.getSxrFieldlist()),
					initFields("AARDREPF1", ComponentConnector.REP_FIELDLIST),
					initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
					initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
			};
		}
		return SOURCE_USED_FILES;
	}

	protected static APIFile[] getProcedureFiles() throws Exception{
		// Unlike the other getters, this one builds a new array on every call and overwrites
		// PROCEDURE_FILES each time.
		PROCEDURE_FILES = new APIFile[] { initFields("AARDPRCF1", "PRC_IPRC,PRC_CVER,PRC_JNAMEL,PRC_JNAMEX,PRC_NOCC,PRC_JSRVPG,PRC_JMODUL,PRC_CTXT,PRC_CKWD1,PRC_CKWD2,PRC_CKWD3,PRC_CKWD4,PRC_TUPDT".split(",")),
				initFields("AARDFPRF1", "FPR_JNAMEI,FPR_CVER,FPR_NPROC,FPR_JPTOBJ,FPR_CPTTYP ".trim().split(",")),
				initFields("AARDPRTF1", "PRT_NPARM,PRT_CTXT".split(",")),
		};
		return PROCEDURE_FILES;
	}

	protected static APIFile[] getProcedureUsedFiles() throws Exception{
		if (PROCEDURE_USED_FILES == null) 
		{
			PROCEDURE_USED_FILES = new APIFile[] {initFields("AARDFPRF1",IXRefConstants.getArdfprf1Fieldlist()),
					initFields("AARDREPF1", ComponentConnector.REP_FIELDLIST),
					initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
					initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
			};
		}
		return PROCEDURE_USED_FILES;
	}

	protected static APIFile[] getFieldFiles() throws Exception{
		if (FIELD_FILES == null) 
		{
			FIELD_FILES = new APIFile[] {initFields("AARDFLCF1", IXRefConstants.getFlcFieldlist()),
					initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist()),
					initFields("AARDREPF1", ComponentConnector.REP_FIELDLIST),
			};
		}
		return FIELD_FILES;
	}

	protected static APIFile[] getMsgUsedFiles() throws Exception{
		if (MSG_USED_FILES == null) 
		{
			MSG_USED_FILES = new APIFile[] {initFields("AARDMXRF1", IXRefConstants.getMxrFieldlist()),
					initFields("AARKRETF1", IXRefConstants.getArcretf1Fieldlist()),
					initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
					initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
			};
		}
		return MSG_USED_FILES;
	}

	ComponentConnector componentConnector = new ComponentConnector();
	ILEConnector ileConnector = new ILEConnector();
	XRefConnector xrefConnector = new XRefConnector();
	FieldConnector fieldConnector = new FieldConnector();

	/**
	 * Autorise les doublons dans la collection renvoyée
	 */
	private boolean allowDuplicates;

	public QuickFindConnector() {
	}

	public QuickFindConnector(boolean allowDuplicates) {
		this();
		this.allowDuplicates = allowDuplicates;
	}

	/**
	 * Appends each file whose name is not yet in the list; a name already present keeps its first
	 * entry. Example: with the component files added, merging getSrcUsedFiles adds only AARDSXRF1,
	 * because AARDREPF1, AARDFLTF1, AARMVERF1 and AARMLCKF1 are already there.
	 */
	void addUniqueFiles(ArrayList<APIFile> apiFiles, APIFile[] apiFileArray) { 
		outer:
			for (int i=0;i<apiFileArray.length;i++)
			{
				APIFile apiFile = apiFileArray[i];
				String fileName = apiFile.getName();
				for (int j=0;j<apiFiles.size();j++)
				{
					// The labelled continue skips the add for this file and moves on to the next
					// entry of apiFileArray.
					if (apiFiles.get(j).getName().equals(fileName)) continue outer;
				}
				apiFiles.add(apiFile);

			}
	}

	/**
	 * Permet de gérer l'option "allowDuplicates"
	 * Elle ajoute l'item dans la collection si il n'y est pas déjà présent
	 */
	void addUniqueItem(QuickFindCollection items, CoreEntity item) {
		// A linear scan with equals, so each add costs one comparison per existing item; with
		// allowDuplicates set the item is appended without any check.
		if (!allowDuplicates) {
			int itemCount = items.count();
			IArcadCollectionItem ci;
			for (int i=0;i<itemCount;i++) {
				ci = items.items(i);
				if (ci.equals(item)) return;
			}
		}
		items.add(item);
	}

	public boolean getItems(QuickFindCollection items, int maxResult, IComponentProcessor componentProcessor) {
		// Returns before beginAPIAction, so nothing has to be ended on this path; once the action
		// is begun, the finally block always ends it.
		if (!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		try 
		{
			Version queryLevel = items.getVersion();
			QuickFindSearchParameters searchParameters = items.getSearchParameters();
			AS400 iSeries = ArcadConnection.getAS400();
			boolean notEof;
			try 
			{
				// (SRVPG) 102 - Recherche par nom
				API api = new API("AARD102G1", 10000);
				ArrayList<APIParameter> params = new ArrayList<APIParameter>();
				Application application = queryLevel.getEnvironment().getApplication();
				String applicationCode = application.getCode();
				// IAP carries the code of the application that owns the environment of the
				// collection's version.
				params.add(new APIParameter("IAP", applicationCode));

				// Récupération des termes de recherche
				ArrayList<APIFile> apiFiles = new ArrayList<APIFile>();
				// Added first so the category column is always among the returned files, whatever
				// categories are selected.
				apiFiles.add(initFields("AARD102F1", QUICKFIND_FIELDLIST));

				params.add(new APIParameter("IV1", "*NONE"));
				params.add(new APIParameter("IV2", application.getLastProductionVersion().getVersionNumber()));
				String namePattern = searchParameters.getNamePattern();
				// The name pattern is sent on every search; NBMAX_TOT and NBMAX_ANZ both receive
				// maxResult, including -1 when there is no limit.
				params.add(new APIParameter("SEARCH", UnicodeConverter.convertToCCSID37(namePattern)));
				params.add(new APIParameter("NBMAX_TOT", maxResult));
				params.add(new APIParameter("NBMAX_ANZ", maxResult));
				boolean isSearchUsage = searchParameters.isSearchUsage();
				boolean isSearchUsedRep = searchParameters.isSearchUsedRep();
				// Composants
				if (searchParameters.isSearchObjRep())
				{
					List<APIFile> componentFileList = Arrays.asList(getComponentFiles());
					apiFiles.addAll(componentFileList);
					String srcFilePattern = searchParameters.getSourceFilePattern();
					// A blank, "*ALL" or "*" pattern means no filter, and the parameter is left
					// out entirely; the same rule applies to every optional pattern below.
					if (!StringTools.isBlank(srcFilePattern) && ! "*ALL".equals(srcFilePattern) && ! "*".equals(srcFilePattern))
					{
						params.add(new APIParameter("SrcFile", UnicodeConverter.convertToCCSID37(srcFilePattern, false))); // en 37 
					}
					String textPattern = searchParameters.getTextPattern();
					if (!StringTools.isBlank(textPattern) && ! "*ALL".equals(textPattern) && ! "*".equals(textPattern))
					{
						params.add(new APIParameter("Text", textPattern));
					}
					String objType = searchParameters.getTypeCmpPattern();
					if (!StringTools.isBlank(objType) && ! "*ALL".equals(objType) && ! "*".equals(objType))
					{
						params.add(new APIParameter("ObjType", objType));
					}


					// The used-component files are merged only once, even when both usage flags
					// are set.
					if (isSearchUsage || isSearchUsedRep)
					{
						if (isSearchUsage) params.add(new APIParameter("ObjUsed", "1"));
						if (isSearchUsedRep) params.add(new APIParameter("ObjUsedRep", "1"));
						// file used for objects usage
						addUniqueFiles(apiFiles, getComponentUsedFiles());
					}
				}
				else
					params.add(new APIParameter("ObjRep", "0"));

				// Sources
				if (searchParameters.isSearchSrcUsed())
				{
					// Unlike the object, procedure, field and literal categories, an unselected
					// source-usage or message search sends no "0" flag.
					params.add(new APIParameter("SrcUsed", "1"));
					// file used for 2nd level
					addUniqueFiles(apiFiles, getSrcUsedFiles());
				}
				// Procédures
				if (searchParameters.isSearchPrcRep())
				{
					List<APIFile> procedureFileList = Arrays.asList(getProcedureFiles());
					apiFiles.addAll(procedureFileList);
					String moduleName = searchParameters.getModuleName();
					if (!StringTools.isBlank(moduleName) && ! "*ALL".equals(moduleName) && ! "*".equals(moduleName)) {
							params.add(new APIParameter("Module", moduleName));
					}
					// Procedure usage follows the shared isSearchUsage flag; isSearchUsedRep has
					// no procedure counterpart.
					if (isSearchUsage) {
							params.add(new APIParameter("PrcUsed", "1"));
							// file used for 2nd level
							addUniqueFiles(apiFiles, getProcedureUsedFiles());
					}
				}
				else
					params.add(new APIParameter("PrcRep", "0"));

				// fields
				if (searchParameters.isSearchFldRep()) 
				{
					// files use recurrently for field quickfinds 
					addUniqueFiles(apiFiles, getFieldFiles());
					// Only FldUsed pulls in the used-component files; FldUsedRep adds just its
					// flag and relies on the field files already merged.
					if (isSearchUsage || isSearchUsedRep) {
						if (isSearchUsage) {
							// file used for objects usage
							addUniqueFiles(apiFiles, getComponentUsedFiles());
							params.add(new APIParameter("FldUsed", "1"));
						}
						if (isSearchUsedRep) {
							params.add(new APIParameter("FldUsedRep", "1"));
						}
					}
				}
				else
				{
					params.add(new APIParameter("FileFldRep", "0"));
				}

				// litteral files
				if (searchParameters.isSearchLitRep()) 
				{
					apiFiles.add(initFields("AARDFLAF1", LitteralConnector.LIT_FIELDLIST));
					if (isSearchUsage) {
						params.add(new APIParameter("LitUsed", "1"));
						// file used for objects usage
						addUniqueFiles(apiFiles, getComponentUsedFiles());
					}
				}
				else 
				{
					// Turning literals off sends two flags, matching the LitRep and LitWrdRep row
					// categories handled in the loop.
					params.add(new APIParameter("LitRep", "0"));
					params.add(new APIParameter("LitWrdRep", "0"));
				}

				// messages
				if (searchParameters.isSearchMsgUsed()) 
				{
					params.add(new APIParameter("MsgUsed", "1"));
					// file used for objects usage
					addUniqueFiles(apiFiles, getMsgUsedFiles());
				}

				// The source-type filter is sent whichever categories are selected.
				String typeSrcPattern = searchParameters.getTypeSrcPattern();
				if (!StringTools.isBlank(typeSrcPattern) && ! "*ALL".equals(typeSrcPattern) && ! "*".equals(typeSrcPattern))
				{
					params.add(new APIParameter("SrcType", typeSrcPattern));
				}

				// ajout des fichiers au SrvPg
				api.addFiles(apiFiles.toArray(new APIFile[apiFiles.size()]));

				// With a limit, one extra line is requested so the loop can tell that more rows
				// exist. Example: maxResult 50 gives 51 lines and a 50000-byte buffer, while -1
				// uses a fixed 7500000-byte buffer.
				if (maxResult>-1)
				{
					api.setLine(maxResult+1);
					api.setBuffer(1000*maxResult); // le buffer doit égaler au moins le nombre de lignes maximum * la taille d'une ligne
				}
				else
					api.setBuffer(7500000);


				// ajout des paramètres au SrvPg
				api.addParameters(params.toArray(new APIParameter[params.size()]));
				api.setPrefix(1);
				Program program = new Program(iSeries,api);
				rs = program.execute();
				Component fieldComponent = null;
				int i = 0;
				// -1 becomes Integer.MAX_VALUE, so the loop bound below stops only at the end of
				// the data.
				if (maxResult==-1) maxResult = Integer.MAX_VALUE; 
				notEof = rs.next();
				Litteral litteral;
				// i counts every row read, including rows with a null or unknown category, so
				// skipped rows still use up the limit. Example: with maxResult 50, fifty rows are
				// processed; the 51st is fetched by rs.next() but not processed, which leaves
				// notEof true.
				while (notEof && (i++ < maxResult))
				{

					String apiName = rs.getString("AARD102F1.D02_CAPINA");
					if (apiName != null) {
						switch (apiName) {
						// Repository rows (ObjRep, PrcRep, FileFldRep, LitRep, LitWrdRep) are
						// added directly, while usage rows go through addUniqueItem and may be
						// dropped as duplicates.
						case "ObjRep" :
							Component component1 = componentConnector.createComponent(queryLevel);
							componentConnector.fillComponent(rs, component1);
							items.add(component1);
							break;
						case "SrcUsed" :
							component1 = xrefConnector.createAndFillIncludedSrc(rs);
							addUniqueItem(items, component1);
							break;
						case "PrcRep" :
							ILEProcedure procedure = ileConnector.createAndFillProcedure(rs, queryLevel);
							items.add(procedure);
							break;
						case "ObjUsed" :
						case "ObjUsedRep" :
							component1 = xrefConnector.descendingPopulateComponent(rs);
							addUniqueItem(items, component1);
							break;
						case "FldUsed" :
							component1 = xrefConnector.descendingPopulateComponent(rs);
							addUniqueItem(items, component1);
							break;
						case "FldUsedRep" :
							Component linkedComponent = componentConnector.createAndFillComponent(rs, queryLevel);
							Field field2 =xrefConnector.createAndFillFieldUsed(rs, linkedComponent);	
							addUniqueItem(items, field2);
							break;
						case "FileFldRep" :
							// fieldComponent starts as null and carries the component of the
							// previous FileFldRep row into the next call.
							Field field = fieldConnector.createAndFillField(rs, queryLevel, fieldComponent);
							fieldComponent = field.getComponent();
							items.add(field);
							break;
						case "LitUsed" :
							component1 = xrefConnector.descendingPopulateComponent(rs);
							addUniqueItem(items, component1);
							break;
						case "LitRep" :
							litteral = LitteralConnector.createAndFillLiteral(rs, queryLevel);
							items.add(litteral);
							break;
						case "LitWrdRep" :
							litteral = LitteralConnector.createAndFillLiteral(rs, queryLevel);
							items.add(litteral);
							break;
						case "MsgUsed" :
							MessageID msgid = xrefConnector.createAndFillMessageIdUsed(rs,queryLevel);
							addUniqueItem(items, msgid);
							break;
						case "PrcUsed" :
							procedure = xrefConnector.createAndFillProcedureUsed(rs,queryLevel);
							// A used procedure with a blank name is recorded as its module
							// instead.
							if (StringTools.isBlank(procedure.getName())) {
								addUniqueItem(items, procedure.getModule());
							} else {
								addUniqueItem(items, procedure);
							}
							break;
						}
					}
					notEof = rs.next();
				}
				// Pending is set only when rows were left unread and the collection holds at least
				// one item, so a caller can tell that more results exist.
				if (notEof && items.count()>0)
					searchParameters.setResultPending(true);
				else
					searchParameters.setResultPending(false);
			} catch (Exception e) {
				// Any failure, including one from the file getters or the helper connectors, is
				// reported to MessageManager and yields false; the finally block still closes the
				// result set before ending the API action.
				MessageManager.addException(e, 1);
				return false;
			}
		} finally {
			if (rs!=null) rs.close();
			endAPIAction();
		}
		return true;
	}

	public boolean getItems(QuickFindCollection items, int maxResult) {
		// Passes a null component processor.
		return getItems(items, maxResult, null);
	}

	public boolean getItems(QuickFindCollection items) {
		// -1 means no row limit: a fixed large buffer and a loop bound of Integer.MAX_VALUE.
		return getItems(items,-1);
	}

	public boolean isAllowDuplicates() {
		return allowDuplicates;
	}

	/**
	 * addUniqueItem reads this field on each call, so a change applies to the next getItems.
	 */
	public void setAllowDuplicates(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}

}
