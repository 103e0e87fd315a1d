package com.valmera.core.connectors;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.collections.QuickFindCollection;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.exporters.MacroCommandExporter;
import com.valmera.core.importers.MacroCommandImporter;
import com.valmera.core.model.Administration;
import com.valmera.core.model.Application;
import com.valmera.core.model.ApplicationLibraries;
import com.valmera.core.model.ApplicationVariables;
import com.valmera.core.model.Applications;
import com.valmera.core.model.CheckoutGroups;
import com.valmera.core.model.Codifications;
import com.valmera.core.model.CompilationTypes;
import com.valmera.core.model.ComponentClasses;
import com.valmera.core.model.Component;
import com.valmera.core.model.Components;
import com.valmera.core.model.DDSFld;
import com.valmera.core.model.DDSLine;
import com.valmera.core.model.DeploymentMaps;
import com.valmera.core.model.Developpers;
import com.valmera.core.model.Environment;
import com.valmera.core.model.EnvironmentLibraries;
import com.valmera.core.model.EnvironmentLibrary;
import com.valmera.core.model.Environments;
import com.valmera.core.model.Field;
import com.valmera.core.model.Folders;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.HistoryList;
import com.valmera.core.model.HistorySearchParameters;
import com.valmera.core.model.IFSDirectories;
import com.valmera.core.model.ILEAttributs;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.ILEProcedures;
import com.valmera.core.model.ListEntryObject;
import com.valmera.core.model.ListOption;
import com.valmera.core.model.Job;
import com.valmera.core.model.Litterals;
import com.valmera.core.model.ObjectList;
import com.valmera.core.model.ObjectTypes;
import com.valmera.core.model.SourceTopologies;
import com.valmera.core.model.SourceTypes;
import com.valmera.core.model.Tokens;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionTypes;
import com.valmera.core.model.Versions;
import com.valmera.core.model.cc.CCProgramQuery;
import com.valmera.core.model.cc.CCQuery;
import com.valmera.core.model.db.DatabaseModel;
import com.valmera.core.model.db.DatabaseSchema;
import com.valmera.core.model.db.DatabaseTable;
import com.valmera.core.model.db.arcad.ArcadFields;
import com.valmera.core.model.db.arcad.ArcadIndex;
import com.valmera.core.model.db.arcad.ArcadIndexes;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.loader.ArcadDBLoader;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.model.macros.MacroInstances;
import com.valmera.core.model.mv.XRefMVEntities;
import com.valmera.core.model.mv.XRefMVEntity;
import com.valmera.core.model.mv.XRefMVGraphQuery;
import com.valmera.core.model.mv.XRefMVLink;
import com.valmera.core.model.mv.XRefMVLinks;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.link.impl.XRefCallLinks;
import com.valmera.core.model.xref.query.XRefParameter;
import com.valmera.core.model.xref.query.XRefParameters;
import com.valmera.core.model.xref.query.impl.XRefCalledOrCallingComponentQuery;
import com.valmera.core.msgid.model.MessageDescriptions;
import com.valmera.core.options.CallingChainOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs C4 to C8 and C11 to C15 with no IBM i server, one entry per connector of each job: each
 * answers false, null or an empty result, a message says why, and no exception escapes or is
 * logged. Then the local rules of the cross-reference call parameters and of the repository model.
 */
class NotConnectedRepositoryJobsTest {

	@Test
	void repositoryJobsAnswerFalseOrNullWithoutServer() {
		Version version = new Version("APP", "DEV", "V01");
		Application application = version.getLinkedApplication();
		Environment environment = version.getEnvironment();
		XRefQueryLevel level = new XRefQueryLevel(version, null);
		Component pgm = new Component(version, "PGM1", "RPGLE", "*PGM");
		XRefComponent xc = new XRefComponent(pgm);
		Field field = new Field("FLD1", pgm);
		ILEProcedures procedures = new ILEProcedures(pgm);
		ArcadTable table = new ArcadTable(version, "TAB1", "PF", "*FILE");
		DatabaseLink link = new DatabaseLink();
		link.setSourceTable(table);
		link.setReferencedTable(new ArcadTable(version, "TAB2", "PF", "*FILE"));
		DatabaseModel model = new DatabaseModel();
		model.setQueryLevel(version);
		DatabaseSchema schema = new DatabaseSchema();
		schema.setDatabase(model);
		DatabaseTable modelTable = new DatabaseTable();
		modelTable.setComponent(table);
		modelTable.setSchema(schema);
		MessageDescriptions messages = new MessageDescriptions();
		messages.setMessageFile(new Component(version, "MSGF1", "MSGF", "*MSGF"));

		List<Throwable> exceptions = new ArrayList<Throwable>();
		List<Message> logged = new ArrayList<Message>();
		IMessagesListener listener = new IMessagesListener() {
			public void newMessageAdded(Message message) { logged.add(message); }
			public void newMessageAdded(Message message, Throwable throwable) { exceptions.add(throwable); }
			public void messageDeleted(Message message) { }
			public void messageChanged(Message message) { }
		};
		MessageManager.addListener(listener);
		try {
			assertAll(
					// C4: applications, environments, libraries, IFS directories, codifications,
					// variables, functional map
					() -> assertFalse(new Applications().populate()),
					() -> assertFalse(new Environments(application).populate()),
					() -> assertFalse(new ApplicationLibraries(application).populate(true)),
					() -> assertFalse(new IFSDirectories(version).populateFromVersion()),
					() -> assertFalse(new Codifications().populateFromApplication(application)),
					() -> assertFalse(new ApplicationVariables(application).populate()),
					() -> assertFalse(ArcadConnectorContainer.getMVConnector().getLinksForFunctionalItem(new XRefMVLinks(),
							new XRefMVEntity(new FunctionalItem(application, version)), MVConnector.LAST, new XRefMVEntities())),
					// C5: versions, version types, history, tokens, checkout groups
					() -> assertFalse(new Versions(environment).populate(0)),
					() -> assertEquals(0, version.getChilds(true, true).count()),
					() -> assertFalse(new VersionTypes(application).populate()),
					() -> assertFalse(new HistoryList().populate(new HistorySearchParameters())),
					() -> assertFalse(new Tokens("QUSER").populate()),
					() -> assertFalse(new CheckoutGroups().populate()),
					// C6: components, fields (their connector and the component's one on one field),
					// literals, the types, topology, ILE, DDS
					() -> assertFalse(ArcadConnectorContainer.getComponentConnector().read(pgm)),
					() -> assertFalse(field.readInfo(version)),
					() -> assertFalse(field.updateFunctionnalDescription()),
					() -> assertFalse(new Litterals(application).populate(version)),
					() -> assertFalse(new SourceTypes().populate()),
					() -> assertFalse(new ObjectTypes().populate()),
					() -> assertFalse(new CompilationTypes().populate()),
					() -> assertFalse(new SourceTopologies().populate()),
					() -> assertFalse(ArcadConnectorContainer.getILEConnector().getAttributs(new ILEAttributs(pgm))),
					() -> assertFalse(ArcadConnectorContainer.getILEConnector().read(new ILEProcedure(version, "PROC1"), version)),
					() -> assertFalse(ArcadConnectorContainer.getDDSConnector().read(new DDSLine())),
					// C7: repository tables, indexes and links, and the database model built on them
					() -> assertFalse(new ArcadTables().populate(version)),
					() -> assertFalse(new ArcadIndexes().populate(table, version)),
					() -> assertFalse(ArcadConnectorContainer.getDatabaseLinkConnector().read(link, version)),
					() -> assertFalse(new ArcadDBLoader().loadTable(modelTable)),
					// C8: quick find, a cross-reference query and its join, calling chains
					() -> assertFalse(new QuickFindCollection(version).populate(10)),
					() -> assertFalse(ArcadConnectorContainer.getXRefConnector().getCalledComponents(xc, level, new XRefComponents(),
							new XRefCallLinks(), new XRefParameters())),
					// a failed query leaves its source to be run again
					() -> assertFalse(new XRefCalledOrCallingComponentQuery(new XRefComponents(xc), level).execute(xc)),
					() -> assertFalse(xc.isAnalyzed()),
					() -> assertFalse(ArcadConnectorContainer.getComponentConnector().getCallingChainDown(new Components(pgm), level,
							new CallingChainOptions())),
					() -> assertFalse(procedures.populateCallingChainDown(level, new CallingChainOptions())),
					() -> assertEquals(0, procedures.count()),
					() -> assertFalse(new CCProgramQuery(pgm, level, new CallingChainOptions(), CCQuery.CALLINGCHAIN_DOWN).execute()),
					// C11: actors, administrators, lists, options, filters, stored references,
					// deployment maps, misc, miner parameters
					() -> assertFalse(new Developpers(version).populateFromVersion()),
					() -> assertFalse(Administration.isAdministrator("QSECOFR")),
					() -> assertFalse(new ObjectList("QGPL", "LIST1").populate()),
					() -> assertNull(OptionConnector.getInstance().getListOptions("OPT1")),
					() -> assertNull(FilterConnector.getInstance().getListFilters("FLT1")),
					() -> assertEquals(0, FilterConnector.getInstance().getAvailableListFilters().count()),
					() -> assertFalse(ArcadConnectorContainer.getStoreElementReferenceConnector().getFolders(new Folders())),
					() -> assertFalse(ArcadConnectorContainer.getDeploymentMapConnector().populate(new DeploymentMaps(environment))),
					() -> assertFalse(ArcadConnectorContainer.getMiscConnector().getComponentClasses(ComponentClasses.getInstance(), false)),
					() -> assertFalse(ArcadConnectorContainer.getMinerParameterConnector().changeUserMode(1)),
					// C12: macro instances read by SQL, export and import through the host
					() -> assertFalse(new MacroInstances(new MacroCommand()).populateBySQL()),
					() -> assertFalse(MacroCommandExporter.getInstance().exportMacroCommand(new MacroCommand(), MacroCommandExporter.EXPORT_SAVF, 0)),
					() -> assertFalse(MacroCommandImporter.getInstance().importMacroCommand(new File("MYMACRO.savf"), "QGPL")),
					// C13: status of a job
					() -> assertFalse(ArcadConnectorContainer.getJobConnector().readInfos(new Job())),
					// C14: message descriptions
					() -> assertFalse(messages.populate()),
					// C15: system APIs
					() -> assertEquals("", APIConnector.getObjectText("QGPL", "QAUOOPT", "*FILE")),
					() -> assertNull(APIConnector.getMemberBasicDescription("QGPL", "QCLSRC", "MBR1", 0, 10)),
					() -> assertEquals("[]", exceptions.toString()),
					() -> assertTrue(logged.size() > 0));
		} finally {
			MessageManager.removeListener(listener);
		}
	}

	/**
	 * Runs here: the parameters a cross-reference query declares reach the host call under their
	 * own names, booleans as 1/0, after the keys of the source; *NONE is asked at the
	 * interrogation level.
	 */
	@Test
	void xrefQueryParametersAreSentUnderTheirNames() {
		Version none = new Version("APP", "DEV", "*NONE");
		none.setInterrogationLevel("V05");
		Version version = new Version("APP", "DEV", "V01");
		Component pgm = new Component(version, "PGM1", "RPGLE", "*PGM");
		XRefParameters declared = new XRefCalledOrCallingComponentQuery(new XRefComponents(pgm), new XRefQueryLevel(version, null)).getCallParameters();
		String[][] values = { { "ulk", "*USE" }, { "ile", "true" }, { "smo", "false" }, { "scm", "true" } };
		for (String[] value : values)
			((XRefParameter) declared.items(declared.findByKey(value[0]))).setValue(value[1]);

		var connector = new XRefConnector() {
			APIParameter[] parameters() {
				return getParameters("CALLED", pgm.getApplicationCode(), none, componentKeys(pgm), declared);
			}
		};
		StringBuilder sent = new StringBuilder();
		for (APIParameter p : connector.parameters())
			sent.append(p.getName()).append('=').append(p.getValue()).append(';');

		assertEquals("QRY=CALLED;IAP=APP;IVE=V05;cps=PGM1;cpt=RPGLE;cpo=*PGM;ulk=*USE;ile=1;smo=0;scm=1;", sent.toString());
	}

	/**
	 * An IFS history search that ignores case compares the upper-case columns with the upper-cased
	 * name.
	 */
	@Test
	void caseInsensitiveIfsHistorySearchUsesTheUpperCaseColumns() {
		HistorySearchParameters params = new HistorySearchParameters();
		params.setType("*IFS");
		params.setIfsName("Readme*");
		assertEquals("(HST_CIOBJU like 'README%')", ArcadConnectorContainer.getHistoryListConnector().getSqlCommand(params));
	}

	/**
	 * Runs here: the rules of the repository model that the connectors fill.
	 */
	@Test
	void repositoryModelRules() {
		// C4: swapping two environment libraries swaps their application library names too.
		EnvironmentLibraries libraries = new EnvironmentLibraries();
		EnvironmentLibrary first = new EnvironmentLibrary(1, "LIB1", 0), second = new EnvironmentLibrary(2, "LIB2", 0);
		first.setApplicationLibraryName("APP1");
		second.setApplicationLibraryName("APP2");
		libraries.add(first);
		libraries.add(second);
		libraries.swap(0, 1);
		assertEquals("LIB2 APP2 LIB1 APP1", first.getName() + " " + first.getApplicationLibraryName() + " " + second.getName() + " " + second.getApplicationLibraryName());

		// C6: DDS fields sort by line, then field, then column, the same both ways.
		DDSFld a = new DDSFld(), b = new DDSFld(), c = new DDSFld();
		a.setNumLine(1); a.setFld("B"); a.setNumColBeg(5);
		b.setNumLine(2); b.setFld("A"); b.setNumColBeg(1);
		c.setNumLine(1); c.setFld("B"); c.setNumColBeg(9);
		assertEquals("-1 1 -1 1", a.compareTo(b) + " " + b.compareTo(a) + " " + a.compareTo(c) + " " + c.compareTo(a));

		// C7: loading the fields of an index leaves its table's own fields in place.
		ArcadTable table = new ArcadTable();
		ArcadFields tableFields = new ArcadFields(table);
		ArcadIndex index = new ArcadIndex();
		index.setTable(table);
		assertFalse(index.populateFields());
		assertSame(tableFields, table.getFields());

		// C8: an entity removed from a functional-map graph takes its links out of the graph's
		// index, so showing it again adds them back.
		Version v1 = new Version("APP", "DEV", "V01");
		XRefMVGraphQuery graph = new XRefMVGraphQuery(new XRefQueryLevel(v1));
		XRefMVEntity pgm = new XRefMVEntity(new Component(v1, "PGM1", "RPGLE", "*PGM"));
		XRefMVEntity file = new XRefMVEntity(new Component(v1, "FILE1", "PF", "*FILE"));
		graph.addEntity(pgm, null, 0);
		graph.addEntity(file, null, 0);
		XRefMVLink link = new XRefMVLink(pgm, file);
		graph.getLinks().addItem(link);
		graph.removeEntity(pgm);
		assertFalse(graph.getLinks().isLinkExist(link));

		// C11: each marker of a list option takes its own value, as it is, before any shorter
		// marker it begins with.
		ListOption option = new ListOption(1, "Copy", "<tsl_cmd arcver=\"1\"><cmd len=\"70\" val=\"CPY D(&amp;LDATEYMD) I(&amp;LIFSOBJ2) F(&amp;LOBJSFT) T(&amp;LTEXT)\"/></tsl_cmd>");
		ListEntryObject entry = new ListEntryObject();
		entry.setParentList(new ObjectList("QGPL", "LIST1"));
		entry.setFormattedDate("2026-12-18");
		entry.setIfsDirectoryXNameLower("/home");
		entry.setIfsObjectXNameLower("a.txt");
		entry.setFunctionalTree("SALES");
		entry.setText("Cost in $US");
		assertEquals("CPY D(2026-12-18) I(/home/a.txt) F(SALES) T(Cost in $US)", option.getCommandForEntity(entry));
	}

}
