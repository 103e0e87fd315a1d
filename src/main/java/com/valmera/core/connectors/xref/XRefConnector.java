/*
 * Answers cross-reference questions through IBM i repository programs rather than SQL. Each
 * relation query builds the API parameter list with getParameters and describes the row layout as
 * an array of APIFile. It then passes an anonymous RowReader to execute, which builds the target
 * entity and its link for every row and appends both through addResult. execute owns the
 * connection check, the API action bracket and the closing of the result, so the query methods
 * only catch errors raised while building files or keys. The calling-chain methods instead fill an
 * ILEProcedures list with items carrying levels. A false answer means an error was logged, and
 * rows read before it stay in the collections.
 */
package com.valmera.core.connectors.xref;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.APITools;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.model.Component;
import com.valmera.core.model.Field;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.ILEProcedures;
import com.valmera.core.model.Litteral;
import com.valmera.core.model.MessageID;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionIdentifier;
import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefField;
import com.valmera.core.model.xref.entity.impl.XRefFields;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedure;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedures;
import com.valmera.core.model.xref.entity.impl.XRefLitteral;
import com.valmera.core.model.xref.entity.impl.XRefLitterals;
import com.valmera.core.model.xref.entity.impl.XRefMessageId;
import com.valmera.core.model.xref.entity.impl.XRefMessageIds;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefCallLink;
import com.valmera.core.model.xref.link.impl.XRefCallLinks;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLink;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLinks;
import com.valmera.core.model.xref.link.impl.XRefCompositeFieldLink;
import com.valmera.core.model.xref.link.impl.XRefCompositeFieldLinks;
import com.valmera.core.model.xref.link.impl.XRefFieldReferenceFileLink;
import com.valmera.core.model.xref.link.impl.XRefFieldReferenceFileLinks;
import com.valmera.core.model.xref.link.impl.XRefFileLink;
import com.valmera.core.model.xref.link.impl.XRefFileLinks;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;
import com.valmera.core.model.xref.link.impl.XRefILELink;
import com.valmera.core.model.xref.link.impl.XRefILELinks;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureUseLink;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureUseLinks;
import com.valmera.core.model.xref.link.impl.XRefIncludeLinks;
import com.valmera.core.model.xref.link.impl.XRefMessageIdLink;
import com.valmera.core.model.xref.link.impl.XRefMessageIdLinks;
import com.valmera.core.model.xref.link.impl.XRefUseLink;
import com.valmera.core.model.xref.link.impl.XRefUseLinks;
import com.valmera.core.model.xref.query.XRefParameter;
import com.valmera.core.model.xref.query.XRefParameters;
import com.valmera.core.options.CallingChainOptions;
import org.apache.commons.lang3.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Connecteur des références croisées.
 * <br><br>
 * Each query of model/xref/query/impl is one call of a repository API: the source entity gives the
 * keys (IAP, IVE, cps, cpt, ...), the query's own XRefParameters are sent under their names with
 * their API values, and each returned row gives one target entity and the link to it. Targets and
 * links are added at the same index of their collections, as AbstractXRefQuery expects.
 * The rows use the file layouts of the quick find (AARD102G1), so the createAndFill* factories
 * below serve both.
 */
public class XRefConnector extends ArcadConnector {

	/** Cross-reference service program; the query it runs is named by the QRY parameter. */
	public static final String XREF_API = "AARD120G1";
	/** Fields of a component (same program and keys as FieldConnector). */
	protected static final String FIELD_API = "AARD500G1";
	/** Literals (same program and keys as LitteralConnector). */
	protected static final String LITTERAL_API = "AARD520G1";

	/**
	 * Values of the QRY parameter of XREF_API. Each is sent by one method below, for example
	 * QRY_CALLED by getCalledComponents and QRY_CHAIN_UP by getCallingChainUp.
	 */
	protected static final String QRY_CALLED = "CALLED";
	protected static final String QRY_CALLING = "CALLING";
	public static final String QRY_USED = "USED";
	public static final String QRY_USING = "USING";
	protected static final String QRY_EMBEDDING_ILE = "EMBILE";
	protected static final String QRY_ILE_LINKS = "ILELNK";
	protected static final String QRY_FILE_USED = "FILUSD";
	protected static final String QRY_FILE_USING = "FILUSG";
	protected static final String QRY_INCLUDE_USED = "INCUSD";
	protected static final String QRY_INCLUDE_USING = "INCUSG";
	protected static final String QRY_FIELD_USING = "FLDUSG";
	protected static final String QRY_FIELD_CHILDREN = "FLDCHD";
	protected static final String QRY_FIELD_PARENT = "FLDPAR";
	protected static final String QRY_FIELD_REFERENCE = "FLDREF";
	protected static final String QRY_MESSAGE_USED = "MSGUSD";
	protected static final String QRY_MESSAGE_USING = "MSGUSG";
	protected static final String QRY_PROCEDURE_USED = "PRCUSD";
	public static final String QRY_CHAIN_DOWN = "CCDOWN";
	public static final String QRY_CHAIN_UP = "CCUP";

	/** Reads the current row of a result. */
	private interface RowReader {
		/**
		 * Any exception thrown here is caught in execute, logged and turned into a false result,
		 * and the rows already read keep their entries.
		 */
		void read(APIResultSet rs) throws Exception;
	}

	public XRefConnector() {
		super();
	}

	//---------------------------------------------------------------
	//------------------- FILES OF THE RESULT ROWS ------------------
	//---------------------------------------------------------------

	/** Repository record, xref level, version and lock of the component a row describes. */
	protected static APIFile[] getRepositoryFiles() throws Exception {
		// Column values are later read by "FILE.FIELD" names from these descriptions, for example
		// AARDREPF1.REP_JOBJ. A file missing from the array therefore leaves its fields out of
		// every row.
		return new APIFile[] { initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
				initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
				initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
				initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
				initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()) };
	}

	/** A usage between objects (AARDOXRF1, with its ILE binding) and the component at its other end. */
	public static APIFile[] getComponentUsedFiles() throws Exception {
		// The usage files come first, followed by the six repository files, in a newly built
		// array.
		return ArrayUtils.addAll(new APIFile[] { initFields("AARDOXRF1", IXRefConstants.getXreFieldlist()),
				initFields("AARDILEF1", IXRefConstants.getIleFieldlist()) }, getRepositoryFiles());
	}

	//---------------------------------------------------------------
	//------------------- CALL OF THE API ---------------------------
	//---------------------------------------------------------------

	/**
	 * Version sent as IVE: the interrogation level for *NONE, the last production version for
	 * *LASTPRD, otherwise the version number.
	 */
	protected String getQueryVersion(Version queryLevel) {
		// "*NONE" gives the interrogation level. "*LASTPRD" on an XRefQueryLevel gives the number
		// of its last production version. Any other number, or "*LASTPRD" on a plain Version or
		// with no production version, is sent unchanged. Both comparisons ignore case.
		String versionNumber = queryLevel.getVersionNumber();
		if ("*NONE".equalsIgnoreCase(versionNumber))
			return queryLevel.getInterrogationLevel();
		if ("*LASTPRD".equalsIgnoreCase(versionNumber) && queryLevel instanceof XRefQueryLevel) {
			Version lastProduction = ((XRefQueryLevel) queryLevel).getLastProductionVersion();
			if (lastProduction != null)
				return lastProduction.getVersionNumber();
		}
		return versionNumber;
	}

	/** Keys of a component: name (CCSID 37), source type and object type. */
	protected ArrayList<APIParameter> componentKeys(Component component) {
		ArrayList<APIParameter> keys = new ArrayList<APIParameter>();
		// Only the name is trimmed and converted to CCSID 37; source type and object type are sent
		// as the component holds them.
		keys.add(new APIParameter("cps", UnicodeConverter.convertToCCSID37(component.getName().trim())));
		keys.add(new APIParameter("cpt", component.getSourceType()));
		keys.add(new APIParameter("cpo", component.getObjectType()));
		return keys;
	}

	/** Keys of a field: its name, then the keys of its component unless the field is looked up by name only. */
	protected ArrayList<APIParameter> fieldKeys(XRefField field, boolean withComponent) {
		ArrayList<APIParameter> keys = new ArrayList<APIParameter>();
		keys.add(new APIParameter("fld", UnicodeConverter.convertToCCSID37(field.getField().getName().trim())));
		// When the field has no linked component, only the fld key is sent even if withComponent
		// is set.
		if (withComponent && field.getLinkedComponent() != null)
			keys.addAll(componentKeys(field.getLinkedComponent()));
		return keys;
	}

	/**
	 * Parameters of a call: the query name (for XREF_API), application and version, the keys of
	 * the source, then each call parameter of the query under its own name.
	 */
	protected APIParameter[] getParameters(String query, String applicationCode, Version queryLevel, ArrayList<APIParameter> keys, XRefParameters callParameters) {
		// The list is built in a fixed order: QRY, IAP, IVE, the keys, then the call parameters.
		// The query CALLED for application APP at version 01 with cps, cpt and cpo gives QRY, IAP,
		// IVE, cps, cpt, cpo.
		ArrayList<APIParameter> p = new ArrayList<APIParameter>();
		// A null query leaves out QRY, which is how the field and literal programs are called.
		if (query != null)
			p.add(new APIParameter("QRY", query));
		p.add(new APIParameter("IAP", applicationCode));
		p.add(new APIParameter("IVE", getQueryVersion(queryLevel)));
		p.addAll(keys);
		// Without call parameters, nothing follows the keys.
		if (callParameters != null) {
			for (int i = 0; i < callParameters.count(); i++) {
				XRefParameter parameter = (XRefParameter) callParameters.items(i);
				p.add(new APIParameter(parameter.getName(), parameter.getValueForAPI()));
			}
		}
		return p.toArray(new APIParameter[p.size()]);
	}

	/**
	 * Runs the program with the given files and parameters and hands every row to the reader.
	 * @return false when not connected or when the call or a row fails (logged)
	 */
	protected boolean execute(String program, APIFile[] files, APIParameter[] parameters, RowReader reader) {
		if (!IsConnected())
			return false;
		// beginAPIAction is paired with endAPIAction in the finally block, whatever happens after
		// it.
		beginAPIAction();
		APIResultSet rs = null;
		try {
			API api = new API(program);
			api.addFiles(files);
			api.addParameters(parameters);
			// The program runs on the session's AS400 object with the given files and parameters,
			// and the result rows are read through the returned APIResultSet.
			rs = new Program(ArcadConnection.getAS400(), api).execute();
			while (rs.next())
				reader.read(rs);
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, program + " " + Arrays.toString(parameters));
			return false;
		} finally {
			// The result is closed only when the call returned one. A failing constructor or call
			// leaves rs null.
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	/** Adds a target and its link at the same index of their collections. */
	protected void addResult(AbstractXRefEntities targetEntities, AbstractXRefEntity target, AbstractXRefLinks links, AbstractXRefLink link, int orientation) {
		// Every caller passes orientation 0 when the target is what the source calls, uses,
		// includes, binds or contains, and 1 when the target calls or uses the source. The target
		// and its link go in one after the other, keeping their indexes aligned.
		link.setOrientation(orientation);
		targetEntities.addItem(target);
		links.addItem(link);
	}

	//---------------------------------------------------------------
	//------------------- ROW VALUES --------------------------------
	//---------------------------------------------------------------

	protected static String value(APIResultSet rs, String field) {
		return rs.getNullString(field);
	}

	protected static int intValue(APIResultSet rs, String field) {
		// A blank value gives 0. Parsing as a double then truncating turns "12.0" into 12 and
		// "3.9" into 3, and anything that is not a number gives 0.
		String value = rs.getNullString(field);
		try {
			return StringTools.isBlank(value) ? 0 : (int) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected static boolean flag(APIResultSet rs, String field) {
		// Only the exact value "1" counts as set. "0", blank or any other value is false.
		return "1".equals(rs.getNullString(field));
	}

	/** The component of the row keeps the query version when it belongs to the queried application. */
	protected Component createComponent(APIResultSet rs, Version queryLevel) {
		// The component is built as a usage target. Its version is replaced by the query level
		// only when its application code equals the queried application's code; otherwise it keeps
		// the version read from the row.
		Component component = descendingPopulateComponent(rs);
		if (component.getApplicationCode().equals(queryLevel.getLinkedApplication().getCode()))
			component.setVersion(queryLevel);
		return component;
	}

	/**
	 * Fills a component from the repository record of the row (AARDREPF1 and the files joined to
	 * it) as the component connector does; a row without record leaves the component as it is.
	 */
	protected void fillComponent(APIResultSet rs, Component component) {
		// A blank REP_JOBJ means the row carries no repository record, so the component keeps only
		// what the caller already set.
		if (!StringTools.isBlank(value(rs, "AARDREPF1.REP_JOBJ")))
			ArcadConnectorContainer.getComponentConnector().fillComponent(rs, component);
	}

	/** Component of a source cross reference (AARDSXRF1): side "" is the including source, side "2" the included one. */
	protected Component createSourceComponent(APIResultSet rs, String side) {
		Component component = new Component();
		component.setApplicationCode(value(rs, "AARDREPF1.REP_CAPP"));
		// The side is appended to each AARDSXRF1 field name: "" reads SXR_JOBJ, and "2" reads
		// SXR_JOBJ2. The repository, lock and version fields are read the same way for both sides.
		component.setName(value(rs, "AARDSXRF1.SXR_JOBJ" + side));
		component.setSourceType(value(rs, "AARDSXRF1.SXR_CTYPE" + side));
		component.setSourceFile(value(rs, "AARDSXRF1.SXR_JSRCF" + side));
		component.setSourceLibrary(value(rs, "AARDSXRF1.SXR_JLIB" + side));
		component.setDescription(APITools.unicodeToString(value(rs, "AARDREPF1.REP_CTXT")));
		component.setObjectType(value(rs, "AARDREPF1.REP_CXTYPE"));
		component.setLockVersion(value(rs, "AARMLCKF1.LCK_CVER"));
		component.setXrefLevelID(new VersionIdentifier(value(rs, "AARDFLTF1.FLT_CVER"), value(rs, "AARMVERF1.VER_CVERTY"), value(rs, "AARMVERF1.VER_CTXT")));
		// The version is built from the row's VER_CVER with an empty middle argument, as in the
		// other factories.
		component.setVersion(new Version(component.getApplicationCode(), "", value(rs, "AARMVERF1.VER_CVER")));
		return component;
	}

	//---------------------------------------------------------------
	//------------------- FACTORIES ---------------------------------
	//---------------------------------------------------------------

	/**
	 * Builds the source included by the component of the row (second side of AARDSXRF1).
	 */
	public Component createAndFillIncludedSrc(APIResultSet rs) {
		return createSourceComponent(rs, "2");
	}

	/**
	 * Builds the component a usage row leads to: its repository record when there is one,
	 * otherwise the object named by the usage (AARDOXRF1), in the version of the row.
	 */
	public Component descendingPopulateComponent(APIResultSet rs) {
		Component component = new Component();
		component.setApplicationCode(value(rs, "AARDREPF1.REP_CAPP"));
		component.setName(value(rs, "AARDOXRF1.OXR_JOBJ2"));
		component.setObjectType(value(rs, "AARDOXRF1.OXR_CTYPE2"));
		component.setObjectLibrary(value(rs, "AARDOXRF1.OXR_JLIB2"));
		// The repository record, when present, may overwrite the values just set from the usage
		// row.
		fillComponent(rs, component);
		// Set after fillComponent, so the row's version wins over anything the component connector
		// filled in.
		component.setVersion(new Version(component.getApplicationCode(), "", value(rs, "AARMVERF1.VER_CVER")));
		return component;
	}

	/**
	 * Builds the field of the row (AARDFLRF1, alias and format from AARDFLCF1) in the given component.
	 */
	public Field createAndFillFieldUsed(APIResultSet rs, Component linkedComponent) {
		// The field belongs to the given component and takes its name from the reference row
		// AARDFLRF1.
		Field field = new Field(value(rs, "AARDFLRF1.FLR_JFLD"), linkedComponent);
		field.setAlias(value(rs, "AARDFLCF1.FLC_JFLD2"));
		field.setFormat(value(rs, "AARDFLCF1.FLC_JFMT"));
		field.setDescription(APITools.unicodeToString(value(rs, "AARDFLRF1.FLR_CTXT")));
		field.setActualType(value(rs, "AARDFLRF1.FLR_CFLDTY"));
		// Size and decimals go through intValue, so a blank length is stored as "0".
		field.setActualSize(String.valueOf(intValue(rs, "AARDFLRF1.FLR_NLEN")));
		field.setDecimal(String.valueOf(intValue(rs, "AARDFLRF1.FLR_NDEC")));
		field.setActualDefinition(value(rs, "AARDFLRF1.FLR_CISDEF"));
		field.setActualUsage(value(rs, "AARDFLRF1.FLR_CUSED"));
		field.setQualif(intValue(rs, "AARDFLRF1.FLR_NQUAL"));
		field.setNullField(value(rs, "AARDFLRF1.FLR_CALWNU"));
		field.setVariableSize(value(rs, "AARDFLRF1.FLR_CVARLN"));
		String ccsid = value(rs, "AARDFLRF1.FLR_NCCSID");
		// A CCSID of "0" is stored as an empty string; any other value is kept as read.
		field.setCcsid("0".equals(ccsid) ? "" : ccsid);
		return field;
	}

	/**
	 * Builds the message ID of the row (AARDMXRF1) with its first-level text, in its message file.
	 */
	public MessageID createAndFillMessageIdUsed(APIResultSet rs, Version queryLevel) {
		// The message file takes the query level as version and the queried application's code,
		// not an application read from the row. Only its library comes from the row.
		Component messageFile = new Component(queryLevel, value(rs, "AARDMXRF1.MXR_JMSGF"), Component.MSGF, "*MSGF");
		messageFile.setApplicationCode(queryLevel.getLinkedApplication().getCode());
		messageFile.setObjectLibrary(value(rs, "AARDMXRF1.MXR_JMSGL"));
		MessageID messageID = new MessageID(messageFile, value(rs, "AARDMXRF1.MXR_CMSGID"));
		messageID.setTextLevel1(value(rs, "AARKRETF1.RET_CMSLV1"));
		return messageID;
	}

	/**
	 * Builds the procedure of the row (AARDFPRF1) with its module (repository record of the row).
	 */
	public ILEProcedure createAndFillProcedureUsed(APIResultSet rs, Version queryLevel) {
		// The procedure's name is FPR_JNAMEL. It may be blank, which getProcedureChain treats as
		// standing for the module.
		ILEProcedure procedure = new ILEProcedure(queryLevel, value(rs, "AARDFPRF1.FPR_JNAMEL"));
		procedure.setExternalName(value(rs, "AARDFPRF1.FPR_JXNAME"));
		procedure.setInternalName(value(rs, "AARDFPRF1.FPR_JNAMEI"));
		procedure.setInternalNumber(intValue(rs, "AARDFPRF1.FPR_NPROC"));
		Component module = new Component(queryLevel);
		module.setApplicationCode(queryLevel.getLinkedApplication().getCode());
		// The module is named by FPR_JOBJ and filled from the repository record when the row has
		// one.
		module.setName(value(rs, "AARDFPRF1.FPR_JOBJ"));
		fillComponent(rs, module);
		procedure.setModule(module);
		return procedure;
	}

	//---------------------------------------------------------------
	//------------------- COMPONENT TO COMPONENT --------------------
	//---------------------------------------------------------------

	/** Components linked to the source by AARDOXRF1 rows, as call links. */
	protected boolean getCallLinks(String query, final XRefComponent source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities,
			final XRefCallLinks links, XRefParameters callParameters, final int direction) {
		Component c = source.getLinkedComponent();
		try {
			// Errors in a row surface through execute. The catch here only covers building the
			// file descriptions, whose initFields calls may throw.
			return execute(XREF_API, getComponentUsedFiles(), getParameters(query, c.getApplicationCode(), queryLevel, componentKeys(c), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					XRefComponent target = new XRefComponent(createComponent(rs, queryLevel));
					XRefCallLink link = new XRefCallLink(source, target);
					link.setDirection(direction);
					link.setCommand(value(rs, "AARDOXRF1.OXR_JCMD"));
					// A call counts as ILE when the row has a bound object name in AARDILEF1.
					link.setIleCall(!StringTools.isBlank(value(rs, "AARDILEF1.ILE_JBOBJ")));
					link.setLongName(value(rs, "AARDALSF2.AL2_CALIAS"));
					// Calls from the source get orientation 0, and calls into it get 1.
					addResult(targetEntities, target, links, link, direction == XRefCallLink.LINKDIR_CALLED ? 0 : 1);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, query);
			return false;
		}
	}

	public boolean getCalledComponents(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefCallLinks links, XRefParameters callParameters) {
		return getCallLinks(QRY_CALLED, source, queryLevel, targetEntities, links, callParameters, XRefCallLink.LINKDIR_CALLED);
	}

	public boolean getCallingComponents(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefCallLinks links, XRefParameters callParameters) {
		return getCallLinks(QRY_CALLING, source, queryLevel, targetEntities, links, callParameters, XRefCallLink.LINKDIR_CALLING);
	}

	/** The ILE objects (programs, service programs) that bind the source. */
	public boolean getEmbeddingILEComponents(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefCallLinks links, XRefParameters callParameters) {
		// Uses the calling direction, so binders are added with orientation 1 like callers.
		return getCallLinks(QRY_EMBEDDING_ILE, source, queryLevel, targetEntities, links, callParameters, XRefCallLink.LINKDIR_CALLING);
	}

	/** Components linked to the source by AARDOXRF1 rows, as use links (usage bits from OXR_NUSAGE). */
	protected boolean getUseLinks(String query, final XRefComponent source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities,
			final XRefUseLinks links, XRefParameters callParameters, final int direction) {
		Component c = source.getLinkedComponent();
		try {
			return execute(XREF_API, getComponentUsedFiles(), getParameters(query, c.getApplicationCode(), queryLevel, componentKeys(c), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					XRefComponent target = new XRefComponent(createComponent(rs, queryLevel));
					XRefUseLink link = new XRefUseLink(source, target);
					link.setDirection(direction);
					// The usage is stored as the integer read from OXR_NUSAGE, 0 when blank.
					link.setUsage(intValue(rs, "AARDOXRF1.OXR_NUSAGE"));
					link.setLongName(value(rs, "AARDOXRF1.OXR_JOVRNA"));
					// Used components get orientation 0, and using components get 1.
					addResult(targetEntities, target, links, link, direction == XRefUseLink.LINKDIR_USED ? 0 : 1);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, query);
			return false;
		}
	}

	public boolean getUsedComponents(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefUseLinks links, XRefParameters callParameters) {
		return getUseLinks(QRY_USED, source, queryLevel, targetEntities, links, callParameters, XRefUseLink.LINKDIR_USED);
	}

	public boolean getUsingComponents(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefUseLinks links, XRefParameters callParameters) {
		return getUseLinks(QRY_USING, source, queryLevel, targetEntities, links, callParameters, XRefUseLink.LINKDIR_USING);
	}

	/** The objects bound into the source ILE object (AARDILEF1), with their existence and versions. */
	public boolean getILELinks(final XRefComponent source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities, final XRefILELinks links, XRefParameters callParameters) {
		Component c = source.getLinkedComponent();
		try {
			// The binding file comes first, then the object, source-version and object-version
			// files, then the repository files.
			APIFile[] files = ArrayUtils.addAll(new APIFile[] { initFields("AARDILEF1", IXRefConstants.getIleFieldlist()),
					initFields("AARM180F2", IXRefConstants.getArm180f2Fieldlist()),
					initFields("AARMMSOF1", IXRefConstants.getMsoFieldlist()),
					initFields("AARMMOBF1", IXRefConstants.getMobFieldlist()) }, getRepositoryFiles());
			return execute(XREF_API, files, getParameters(QRY_ILE_LINKS, c.getApplicationCode(), queryLevel, componentKeys(c), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					Component bound = new Component();
					bound.setApplicationCode(value(rs, "AARDILEF1.ILE_CBAPP"));
					bound.setName(value(rs, "AARDILEF1.ILE_JBOBJ"));
					bound.setObjectType(value(rs, "AARDILEF1.ILE_CBTYPE"));
					bound.setObjectLibrary(value(rs, "AARDILEF1.ILE_JLIB"));
					fillComponent(rs, bound);
					// The object text from AARM180F2 is used only when the repository record gave
					// no description.
					bound.setDescription(StringTools.isBlank(bound.getDescription()) ? value(rs, "AARM180F2.IL2_OBJTXT") : bound.getDescription());
					// Objects of the queried application take the query level. Others get the
					// version named in the row.
					bound.setVersion(bound.getApplicationCode().equals(queryLevel.getLinkedApplication().getCode()) ? queryLevel
							: new Version(bound.getApplicationCode(), "", value(rs, "AARMVERF1.VER_CVER")));
					XRefComponent target = new XRefComponent(bound);
					XRefILELink link = new XRefILELink(source, target);
					link.setOrderNumber(intValue(rs, "AARDILEF1.ILE_NORD"));
					link.setEntryPoint(flag(rs, "AARDILEF1.ILE_CENTRY"));
					link.setAction(value(rs, "AARDILEF1.ILE_CTMAJ"));
					// ILE_JLIB fills both the bound object's library and the link's library.
					link.setLibrary(value(rs, "AARDILEF1.ILE_JLIB"));
					// Existence is read with flag, so it is true only for "1".
					link.setExists(flag(rs, "AARM180F2.IL2_OBJEXI"));
					link.setSourceVersion(value(rs, "AARMMSOF1.MSO_CVER"));
					link.setObjectVersion(value(rs, "AARMMOBF1.MOB_CVER"));
					addResult(targetEntities, target, links, link, 0);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, QRY_ILE_LINKS);
			return false;
		}
	}

	/** File dependencies (AARDXRFF1): the level of each file is the level of its row in the answer. */
	protected boolean getFileLinks(String query, final XRefComponent source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities,
			final XRefFileLinks links, XRefParameters callParameters, final int direction) {
		Component c = source.getLinkedComponent();
		try {
			// Only the file link file and the repository files are described; the component built
			// below reads everything else from these.
			APIFile[] files = ArrayUtils.addAll(new APIFile[] { initFields("AARDXRFF1", IXRefConstants.getXrfFieldlist()) }, getRepositoryFiles());
			return execute(XREF_API, files, getParameters(query, c.getApplicationCode(), queryLevel, componentKeys(c), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					Component file = createComponent(rs, queryLevel);
					// When the row gives no name through the repository record, the file is named
					// from AARDXRFF1. The parent direction reads the second side (XRF_JOBJ2,
					// XRF_JLIB2), and the child direction reads the first.
					if (StringTools.isBlank(file.getName())) {
						file.setName(value(rs, direction == IXRefConstants.FILELINK_PARENT ? "AARDXRFF1.XRF_JOBJ2" : "AARDXRFF1.XRF_JOBJ"));
						file.setObjectLibrary(value(rs, direction == IXRefConstants.FILELINK_PARENT ? "AARDXRFF1.XRF_JLIB2" : "AARDXRFF1.XRF_JLIB"));
						file.setObjectType("*FILE");
					}
					XRefComponent target = new XRefComponent(file);
					XRefFileLink link = new XRefFileLink(source, target);
					link.setDirection(direction);
					link.setFileUsage(value(rs, "AARDXRFF1.XRF_NUSAGE"));
					addResult(targetEntities, target, links, link, direction == IXRefConstants.FILELINK_PARENT ? 0 : 1);
					// The level is taken after the result is added, from the level the result
					// reports for XRF_JOBJ, and is at least 1. Levels 0 and 1 both give 1, and 3
					// stays 3.
					target.setLevel(Math.max(1, rs.getLevel("AARDXRFF1.XRF_JOBJ")));
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, query);
			return false;
		}
	}

	public boolean getFileUsedByFile(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefFileLinks links, XRefParameters callParameters) {
		return getFileLinks(QRY_FILE_USED, source, queryLevel, targetEntities, links, callParameters, IXRefConstants.FILELINK_PARENT);
	}

	public boolean getFileUsingFile(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefFileLinks links, XRefParameters callParameters) {
		return getFileLinks(QRY_FILE_USING, source, queryLevel, targetEntities, links, callParameters, IXRefConstants.FILELINK_CHILD);
	}

	/** Source cross references (AARDSXRF1); the kind of include (SXR_CREFTY) is the usage of the link. */
	protected boolean getIncludeLinks(String query, final XRefComponent source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities,
			final XRefIncludeLinks links, XRefParameters callParameters, final boolean included) {
		Component c = source.getLinkedComponent();
		try {
			// Only the source cross-reference file and the repository files describe the row.
			APIFile[] files = ArrayUtils.addAll(new APIFile[] { initFields("AARDSXRF1", IXRefConstants.getSxrFieldlist()) }, getRepositoryFiles());
			return execute(XREF_API, files, getParameters(query, c.getApplicationCode(), queryLevel, componentKeys(c), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					// Included sources are read from the second side of AARDSXRF1 and including
					// sources from the first.
					Component src = included ? createAndFillIncludedSrc(rs) : createSourceComponent(rs, "");
					// Sources of the queried application take the query level; the others keep the
					// version built from the row.
					if (src.getApplicationCode().equals(queryLevel.getLinkedApplication().getCode()))
						src.setVersion(queryLevel);
					XRefComponent target = new XRefComponent(src);
					XRefFileLink link = new XRefFileLink(source, target);
					// Included sources get direction and orientation 0, and including sources get
					// 1. Each link is an XRefFileLink appended to the include links.
					link.setDirection(included ? 0 : 1);
					link.setFileUsage(value(rs, "AARDSXRF1.SXR_CREFTY"));
					addResult(targetEntities, target, links, link, included ? 0 : 1);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, query);
			return false;
		}
	}

	public boolean getIncludeUsedByComponent(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefIncludeLinks links, XRefParameters callParameters) {
		return getIncludeLinks(QRY_INCLUDE_USED, source, queryLevel, targetEntities, links, callParameters, true);
	}

	public boolean getComponentUsingInclude(XRefComponent source, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefIncludeLinks links, XRefParameters callParameters) {
		return getIncludeLinks(QRY_INCLUDE_USING, source, queryLevel, targetEntities, links, callParameters, false);
	}

	//---------------------------------------------------------------
	//------------------- FIELDS AND LITERALS -----------------------
	//---------------------------------------------------------------

	public boolean getFieldOfComponent(XRefComponent source, XRefQueryLevel queryLevel, XRefFields targetEntities, XRefComponentFieldLinks links, XRefParameters callParameters) {
		// With no field name and no number, every field of the component is returned.
		return getFieldOfComponent(source, queryLevel, targetEntities, links, callParameters, null, null);
	}

	/**
	 * Fields of the source component (field API). With a field name only that field is asked for,
	 * and with a format or procedure number only its occurrence in that format or procedure is kept.
	 */
	public boolean getFieldOfComponent(final XRefComponent source, XRefQueryLevel queryLevel, final XRefFields targetEntities, final XRefComponentFieldLinks links,
			XRefParameters callParameters, String fieldName, final String formatOrProcedureNumber) {
		final Component c = source.getLinkedComponent();
		try {
			ArrayList<APIParameter> keys = componentKeys(c);
			// The field name is trimmed and converted to CCSID 37 like the component name, and
			// added after the component keys.
			if (fieldName != null)
				keys.add(new APIParameter("fld", UnicodeConverter.convertToCCSID37(fieldName.trim())));
			// A number such as " 3 " is parsed to 3, and -1 means no filtering. A value that is
			// not a number throws before the program is called, and the catch below returns false.
			final int number = formatOrProcedureNumber == null ? -1 : Integer.parseInt(formatOrProcedureNumber.trim());
			APIFile[] files = new APIFile[] { initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist()),
					initFields("AARDFLCF1", IXRefConstants.getFlcFieldlist()) };
			return execute(FIELD_API, files, getParameters(null, c.getApplicationCode(), queryLevel, keys, callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					// Rows whose FLR_NPROC differs from the requested number are skipped and never
					// reach the collections.
					if (number != -1 && intValue(rs, "AARDFLRF1.FLR_NPROC") != number)
						return;
					XRefField target = createXRefField(rs, c);
					XRefComponentFieldLink link = new XRefComponentFieldLink(source, target);
					fillFieldLink(rs, link);
					addResult(targetEntities, target, links, link, 0);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, FIELD_API);
			return false;
		}
	}

	protected XRefField createXRefField(APIResultSet rs, Component component) {
		XRefField field = new XRefField(createAndFillFieldUsed(rs, component));
		// Format or procedure number and qualification come from the reference row, with blank
		// values as 0.
		field.setFormatOrProcedureNumber(intValue(rs, "AARDFLRF1.FLR_NPROC"));
		field.setQualificationNumber(intValue(rs, "AARDFLRF1.FLR_NQUAL"));
		return field;
	}

	protected void fillFieldLink(APIResultSet rs, XRefComponentFieldLink link) {
		link.setDefinitionType(value(rs, "AARDFLRF1.FLR_CISDEF"));
		link.setFieldUsage(value(rs, "AARDFLRF1.FLR_CUSED"));
		// The actual name here is FLC_JFLD1 of the correspondence file. getComponentUsingField
		// reads FLR_JFLD instead, because its rows carry no AARDFLCF1.
		link.setActualFieldName(value(rs, "AARDFLCF1.FLC_JFLD1"));
		link.setSequenceNumber(value(rs, "AARDFLRF1.FLR_CLIG"));
	}

	/** Components using the source field; the component of the field is a key only when the field asks for it. */
	public boolean getComponentUsingField(final XRefField source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities, final XRefComponentFieldLinks links, XRefParameters callParameters) {
		try {
			APIFile[] files = ArrayUtils.addAll(new APIFile[] { initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist()) }, getComponentUsedFiles());
			// A field without a linked component is searched in the queried application.
			String applicationCode = source.getLinkedComponent() != null ? source.getLinkedComponent().getApplicationCode() : queryLevel.getLinkedApplication().getCode();
			// When the field does not ask for its component's name, only the fld key is sent, and
			// uses of that field name are looked up.
			return execute(XREF_API, files, getParameters(QRY_FIELD_USING, applicationCode, queryLevel, fieldKeys(source, source.isComponentNameUsedInXRefQuery()), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					XRefComponent target = new XRefComponent(createComponent(rs, queryLevel));
					XRefComponentFieldLink link = new XRefComponentFieldLink(source, target);
					link.setDefinitionType(value(rs, "AARDFLRF1.FLR_CISDEF"));
					link.setFieldUsage(value(rs, "AARDFLRF1.FLR_CUSED"));
					link.setActualFieldName(value(rs, "AARDFLRF1.FLR_JFLD"));
					link.setSequenceNumber(value(rs, "AARDFLRF1.FLR_CLIG"));
					addResult(targetEntities, target, links, link, 1);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, QRY_FIELD_USING);
			return false;
		}
	}

	/** Sub-fields (children) or enclosing fields (parent) of the source field, in the same component. */
	protected boolean getCompositeFields(String query, final XRefField source, XRefQueryLevel queryLevel, final XRefFields targetEntities,
			final XRefCompositeFieldLinks links, XRefParameters callParameters, final int relationType) {
		final Component c = source.getLinkedComponent();
		try {
			// The component keys are always sent here, followed by npr with the source's format or
			// procedure number.
			ArrayList<APIParameter> keys = fieldKeys(source, true);
			keys.add(new APIParameter("npr", source.getFormatOrProcedureNumber()));
			APIFile[] files = new APIFile[] { initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist()),
					initFields("AARDFLCF1", IXRefConstants.getFlcFieldlist()) };
			return execute(XREF_API, files, getParameters(query, c.getApplicationCode(), queryLevel, keys, callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					XRefField target = createXRefField(rs, c);
					XRefCompositeFieldLink link = new XRefCompositeFieldLink(source, target);
					link.setRelationType(relationType);
					link.setSequenceNumber(value(rs, "AARDFLRF1.FLR_CLIG"));
					// Children get orientation 0 and parents 1.
					addResult(targetEntities, target, links, link, relationType == XRefCompositeFieldLink.RELATION_TYPE_DAUGHTER ? 0 : 1);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, query);
			return false;
		}
	}

	public boolean getChildrenCompositeField(XRefField source, XRefQueryLevel queryLevel, XRefFields targetEntities, XRefCompositeFieldLinks links, XRefParameters callParameters) {
		return getCompositeFields(QRY_FIELD_CHILDREN, source, queryLevel, targetEntities, links, callParameters, XRefCompositeFieldLink.RELATION_TYPE_DAUGHTER);
	}

	public boolean getParentCompositeField(XRefField source, XRefQueryLevel queryLevel, XRefFields targetEntities, XRefCompositeFieldLinks links, XRefParameters callParameters) {
		return getCompositeFields(QRY_FIELD_PARENT, source, queryLevel, targetEntities, links, callParameters, XRefCompositeFieldLink.RELATION_TYPE_MOTHER);
	}

	/** Reference files of the source field (AARDFLFF1): file, format, reference field and input/output access. */
	public boolean getReferenceFileOfField(final XRefField source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities, final XRefFieldReferenceFileLinks links, XRefParameters callParameters) {
		final Component c = source.getLinkedComponent();
		try {
			APIFile[] files = ArrayUtils.addAll(new APIFile[] { initFields("AARDFLFF1", IXRefConstants.getFlfFieldlist()) }, getRepositoryFiles());
			return execute(XREF_API, files, getParameters(QRY_FIELD_REFERENCE, c.getApplicationCode(), queryLevel, fieldKeys(source, true), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					// The file starts with the query level as version and is filled from its
					// repository record when the row has one.
					Component file = new Component(queryLevel);
					file.setApplicationCode(value(rs, "AARDFLFF1.FLF_CAPP"));
					file.setName(value(rs, "AARDFLFF1.FLF_JFIL"));
					file.setObjectType("*FILE");
					fillComponent(rs, file);
					// Only a file of another application gets the version named in the row.
					if (!file.getApplicationCode().equals(queryLevel.getLinkedApplication().getCode()))
						file.setVersion(new Version(file.getApplicationCode(), "", value(rs, "AARMVERF1.VER_CVER")));
					XRefComponent target = new XRefComponent(file);
					XRefFieldReferenceFileLink link = new XRefFieldReferenceFileLink(source, target);
					link.setFormatName(value(rs, "AARDFLFF1.FLF_JRFFMT"));
					link.setReferenceField(value(rs, "AARDFLFF1.FLF_JRFFLD"));
					link.setAccesType((flag(rs, "AARDFLFF1.FLF_CINPUT") ? "I" : "") + (flag(rs, "AARDFLFF1.FLF_COUTPU") ? "O" : ""));
					addResult(targetEntities, target, links, link, 0);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, QRY_FIELD_REFERENCE);
			return false;
		}
	}

	/** Literals of the source component (literal API, restricted to the component). */
	public boolean getLitteralOfComponent(final XRefComponent source, XRefQueryLevel queryLevel, final XRefLitterals targetEntities, final XRefComponentFieldLinks links, XRefParameters callParameters) {
		final Component c = source.getLinkedComponent();
		try {
			ArrayList<APIParameter> keys = componentKeys(c);
			// DET "0" asks the literal program for the literals of the component alone, without
			// the usage rows that DET "1" brings.
			keys.add(new APIParameter("DET", "0"));
			APIFile[] files = new APIFile[] { initFields("AARDFLAF1", IXRefConstants.getArdflaf1Fieldlist()) };
			return execute(LITTERAL_API, files, getParameters(null, c.getApplicationCode(), queryLevel, keys, callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					// The value is read with getValue, unlike the other columns read through
					// value.
					Litteral litteral = new Litteral(value(rs, "AARDFLAF1.FLA_JFLD"), rs.getValue("AARDFLAF1.FLA_CVALUE"), c);
					litteral.setActualType(value(rs, "AARDFLAF1.FLA_CLITTY"));
					// The size is the length of the value in characters. A null value leaves the
					// size unset.
					if (litteral.getValue() != null)
						litteral.setActualSize(String.valueOf(litteral.getValue().length()));
					XRefLitteral target = new XRefLitteral(litteral);
					addResult(targetEntities, target, links, new XRefComponentFieldLink(source, target), 0);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, LITTERAL_API);
			return false;
		}
	}

	/** Components using the source literal (literal API with usage detail). */
	public boolean getComponentUsingLitteral(final XRefLitteral source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities, final XRefComponentFieldLinks links, XRefParameters callParameters) {
		Litteral litteral = source.getLinkedLitteral();
		try {
			ArrayList<APIParameter> keys = new ArrayList<APIParameter>();
			// The literal is looked up by type and value in the queried application, with no
			// component keys.
			keys.add(new APIParameter("LTT", litteral.getActualType()));
			keys.add(new APIParameter("LTV", litteral.getValue()));
			// SEL "=" selects literals equal to the given value.
			keys.add(new APIParameter("SEL", "="));
			keys.add(new APIParameter("DET", "1"));
			APIFile[] files = ArrayUtils.addAll(new APIFile[] { initFields("AARDFLAF1", IXRefConstants.getArdflaf1Fieldlist()) }, getComponentUsedFiles());
			return execute(LITTERAL_API, files, getParameters(null, queryLevel.getLinkedApplication().getCode(), queryLevel, keys, callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					XRefComponent target = new XRefComponent(createComponent(rs, queryLevel));
					XRefComponentFieldLink link = new XRefComponentFieldLink(source, target);
					link.setActualFieldName(value(rs, "AARDFLAF1.FLA_JFLD"));
					addResult(targetEntities, target, links, link, 1);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, LITTERAL_API);
			return false;
		}
	}

	//---------------------------------------------------------------
	//------------------- MESSAGES AND PROCEDURES -------------------
	//---------------------------------------------------------------

	/** Components using the source message ID (*BLANK: any message of the file). */
	public boolean getComponentUsingMessageId(final XRefMessageId source, final XRefQueryLevel queryLevel, final XRefComponents targetEntities, final XRefGenericLinks links, XRefParameters callParameters) {
		MessageID messageID = source.getMessageID();
		Component messageFile = messageID.getMessageFile();
		try {
			ArrayList<APIParameter> keys = new ArrayList<APIParameter>();
			// The message file name is trimmed and converted to CCSID 37, and the message ID is
			// sent as held.
			keys.add(new APIParameter("msf", UnicodeConverter.convertToCCSID37(messageFile.getName().trim())));
			keys.add(new APIParameter("msg", messageID.getMessageID()));
			APIFile[] files = ArrayUtils.addAll(new APIFile[] { initFields("AARDMXRF1", IXRefConstants.getMxrFieldlist()) }, getComponentUsedFiles());
			return execute(XREF_API, files, getParameters(QRY_MESSAGE_USING, messageFile.getApplicationCode(), queryLevel, keys, callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					XRefComponent target = new XRefComponent(createComponent(rs, queryLevel));
					XRefMessageIdLink link = new XRefMessageIdLink(source, target);
					link.setMsgId(value(rs, "AARDMXRF1.MXR_CMSGID"));
					addResult(targetEntities, target, links, link, 1);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, QRY_MESSAGE_USING);
			return false;
		}
	}

	/** Message IDs used by the source component. */
	public boolean getMessageIdUsed(final XRefComponent source, final XRefQueryLevel queryLevel, final XRefMessageIds targetEntities, final XRefMessageIdLinks links, XRefParameters callParameters) {
		Component c = source.getLinkedComponent();
		try {
			// No AARDREPF1 file is described, so message rows carry no repository record of the
			// component.
			APIFile[] files = new APIFile[] { initFields("AARDMXRF1", IXRefConstants.getMxrFieldlist()),
					initFields("AARKRETF1", IXRefConstants.getArcretf1Fieldlist()),
					initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
					initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()) };
			return execute(XREF_API, files, getParameters(QRY_MESSAGE_USED, c.getApplicationCode(), queryLevel, componentKeys(c), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					// Each row gives one message ID in its message file, and its link records the
					// ID read from the same row.
					XRefMessageId target = new XRefMessageId(createAndFillMessageIdUsed(rs, queryLevel));
					XRefMessageIdLink link = new XRefMessageIdLink(source, target);
					link.setMsgId(value(rs, "AARDMXRF1.MXR_CMSGID"));
					addResult(targetEntities, target, links, link, 0);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, QRY_MESSAGE_USED);
			return false;
		}
	}

	/** Files of a procedure row: its occurrence (AARDFPRF1) and the repository record of its module. */
	protected static APIFile[] getProcedureUsedFiles() throws Exception {
		// The procedure occurrence comes first, followed by the repository files of its module.
		return ArrayUtils.addAll(new APIFile[] { initFields("AARDFPRF1", IXRefConstants.getArdfprf1Fieldlist()) }, getRepositoryFiles());
	}

	/** Procedures defined, exported or used by the source component. */
	public boolean getILEProcedureUsed(final XRefComponent source, final XRefQueryLevel queryLevel, final XRefILEProcedures targetEntities, final XRefILEProcedureUseLinks links, XRefParameters callParameters) {
		Component c = source.getLinkedComponent();
		try {
			return execute(XREF_API, getProcedureUsedFiles(), getParameters(QRY_PROCEDURE_USED, c.getApplicationCode(), queryLevel, componentKeys(c), callParameters), new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					// The defined, exported and used marks are read with flag, so each is true
					// only for "1".
					XRefILEProcedure target = new XRefILEProcedure(createAndFillProcedureUsed(rs, queryLevel));
					XRefILEProcedureUseLink link = new XRefILEProcedureUseLink(source, target);
					link.setProcedureNumber(intValue(rs, "AARDFPRF1.FPR_NPROC"));
					link.setDefined(flag(rs, "AARDFPRF1.FPR_CISDEF"));
					link.setExported(flag(rs, "AARDFPRF1.FPR_CISEXP"));
					link.setUsed(flag(rs, "AARDFPRF1.FPR_CISUSE"));
					addResult(targetEntities, target, links, link, 0);
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, QRY_PROCEDURE_USED);
			return false;
		}
	}

	//---------------------------------------------------------------
	//------------------- CALLING CHAINS ----------------------------
	//---------------------------------------------------------------

	/**
	 * Fills the procedures with the parent component first (level 1), then one item per row at
	 * the level of the row below it.
	 */
	protected boolean getProcedureChain(String query, final ILEProcedures procedures, final Version queryLevel, ArrayList<APIParameter> keys, CallingChainOptions ccOptions) {
		final Component parent = procedures.getParentComponent();
		try {
			// The component keys are inserted ahead of the level keys. The list sent is QRY, IAP,
			// IVE, cps, cpt, cpo, then nid or niv, lim and ext, then whatever the options append.
			keys.addAll(0, componentKeys(parent));
			// No query call parameters are passed; the options add their own to the built array.
			APIParameter[] parameters = ccOptions.appendParameters(getParameters(query, parent.getApplicationCode(), queryLevel, keys, null));
			// The connection is checked before the parent is added, so a disconnected call leaves
			// procedures unchanged.
			if (!IsConnected())
				return false;
			// The parent goes in first at level 1, even when the call below then fails.
			procedures.add(parent);
			parent.setLevel(1);
			return execute(XREF_API, getProcedureUsedFiles(), parameters, new RowReader() {
				@Override
				public void read(APIResultSet rs) {
					ILEProcedure procedure = createAndFillProcedureUsed(rs, queryLevel);
					// A row with no procedure name stands for its module.
					procedures.add(StringTools.isBlank(procedure.getName()) ? procedure.getModule() : procedure);
					// The item just added is always the last one. Its level is 1 more than the
					// reported level, with a floor of 1: a row at level 1 or 0 becomes 2, and a
					// row at 3 becomes 4. Rows therefore always sit below the parent.
					procedures.items(procedures.count() - 1).setLevel(1 + Math.max(1, rs.getLevel("AARDFPRF1.FPR_JNAMEL")));
				}
			});
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, query);
			return false;
		}
	}

	public boolean getProcedureCallingChainDown(ILEProcedures procedures, CallingChainOptions ccOptions) {
		// The chain is queried at the version of the parent component.
		return getProcedureCallingChainDown(procedures, procedures.getParentComponent().getVersion(), ccOptions);
	}

	public boolean getProcedureCallingChainDown(ILEProcedures procedures, Version queryLevel, CallingChainOptions ccOptions) {
		ArrayList<APIParameter> keys = new ArrayList<APIParameter>();
		// nid carries the down level from the options.
		keys.add(new APIParameter("nid", ccOptions.getDownLevel()));
		return getProcedureChain(QRY_CHAIN_DOWN, procedures, queryLevel, keys, ccOptions);
	}

	public boolean getCallingChainUp(ILEProcedures procedures, CallingChainOptions ccOptions, boolean extended) {
		return getCallingChainUp(procedures, procedures.getParentComponent().getVersion(), ccOptions, extended);
	}

	public boolean getCallingChainUp(ILEProcedures procedures, Version queryLevel, CallingChainOptions ccOptions, boolean extended) {
		ArrayList<APIParameter> keys = new ArrayList<APIParameter>();
		// niv carries the up level and lim the up limit. ext is "1" for an extended chain and "0"
		// otherwise.
		keys.add(new APIParameter("niv", ccOptions.getUpLevel()));
		keys.add(new APIParameter("lim", ccOptions.getUpLimit()));
		keys.add(new APIParameter("ext", extended ? "1" : "0"));
		return getProcedureChain(QRY_CHAIN_UP, procedures, queryLevel, keys, ccOptions);
	}
}
