package com.valmera.core.connectors;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.collections.QuickFindCollection;
import com.valmera.core.exporters.MacroCommandExporter;
import com.valmera.core.importers.MacroCommandImporter;
import com.valmera.core.model.Application;
import com.valmera.core.model.ApplicationLibraries;
import com.valmera.core.model.ApplicationVariables;
import com.valmera.core.model.Applications;
import com.valmera.core.model.CheckoutGroups;
import com.valmera.core.model.Codifications;
import com.valmera.core.model.CompilationTypes;
import com.valmera.core.model.Component;
import com.valmera.core.model.Developpers;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Environments;
import com.valmera.core.model.Field;
import com.valmera.core.model.Fields;
import com.valmera.core.model.Folders;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.HistoryList;
import com.valmera.core.model.HistorySearchParameters;
import com.valmera.core.model.IFSDirectories;
import com.valmera.core.model.Job;
import com.valmera.core.model.Litterals;
import com.valmera.core.model.ObjectList;
import com.valmera.core.model.ObjectTypes;
import com.valmera.core.model.SourceTopologies;
import com.valmera.core.model.SourceTypes;
import com.valmera.core.model.Tokens;
import com.valmera.core.model.Users;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionTypes;
import com.valmera.core.model.Versions;
import com.valmera.core.model.cc.CCProgramQuery;
import com.valmera.core.model.cc.CCQuery;
import com.valmera.core.model.db.DatabaseModel;
import com.valmera.core.model.db.DatabaseSchema;
import com.valmera.core.model.db.DatabaseTable;
import com.valmera.core.model.db.arcad.ArcadIndexes;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.db.loader.ArcadDBLoader;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.model.macros.MacroInstances;
import com.valmera.core.model.mv.XRefMVEntities;
import com.valmera.core.model.mv.XRefMVEntity;
import com.valmera.core.model.mv.XRefMVLinks;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.msgid.model.MessageDescription;
import com.valmera.core.msgid.model.MessageDescriptions;
import com.valmera.core.options.CallingChainOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs C4, C5, C6, C7, C8, C11, C12, C13 (the job connector), C14 and C15 with no IBM i server,
 * through the connectors the issue-5 test does not cover: each entry answers false, null or an
 * empty result, a message says why, and no exception escapes or is logged.
 */
class NotConnectedRepositoryJobsTest {

	@Test
	void repositoryJobsAnswerFalseOrNullWithoutServer() {
		Version version = new Version("APP", "DEV", "V01");
		Application application = version.getLinkedApplication();
		Environment environment = version.getEnvironment();
		Component pgm = new Component(version, "PGM1", "RPGLE", "*PGM");
		Field field = new Field("FLD1", pgm);
		ArcadTable table = new ArcadTable(version, "TAB1", "PF", "*FILE");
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
					() -> assertFalse(application.readWithException()),
					() -> assertFalse(new Environments(application).populate()),
					() -> assertFalse(new ApplicationLibraries(application).populate(true)),
					() -> assertFalse(new IFSDirectories(application).populateFromApplication()),
					() -> assertFalse(new IFSDirectories(version).populateFromVersion()),
					() -> assertFalse(new Codifications().populateFromApplication(application)),
					() -> assertFalse(new ApplicationVariables(application).populate()),
					() -> assertFalse(ArcadConnectorContainer.getMVConnector().getLinksForFunctionalItem(new XRefMVLinks(),
							new XRefMVEntity(new FunctionalItem(application, version)), MVConnector.LAST, new XRefMVEntities())),
					// C5: versions, version types, history, tokens, checkout groups
					() -> assertFalse(version.readWithException()),
					() -> assertFalse(new Versions(environment).populate(0)),
					() -> assertEquals(0, version.getChilds(true, true).count()),
					() -> assertFalse(new VersionTypes(application).populate()),
					() -> assertFalse(new HistoryList().populate(new HistorySearchParameters())),
					() -> assertFalse(new Tokens("QUSER").populate()),
					() -> assertFalse(new CheckoutGroups().populate()),
					// C6: fields, literals and the types
					() -> assertFalse(new Fields(application).populate(version)),
					() -> assertFalse(field.readInfo(version)),
					() -> assertFalse(field.updateFunctionnalDescription()),
					() -> assertFalse(new Litterals(application).populate(version)),
					() -> assertFalse(new SourceTypes().populate()),
					() -> assertFalse(new ObjectTypes().populate()),
					() -> assertFalse(new CompilationTypes().populate()),
					() -> assertFalse(new SourceTopologies().populate()),
					// C7: repository tables and indexes, and the database model built on them
					() -> assertFalse(new ArcadTables().populate(version)),
					() -> assertFalse(new ArcadIndexes().populate(table, version)),
					() -> assertFalse(new ArcadDBLoader().loadTable(modelTable)),
					// C8: quick find and calling chains
					() -> assertFalse(new QuickFindCollection(version).populate(10)),
					() -> assertFalse(new CCProgramQuery(pgm, new XRefQueryLevel(version, null), new CallingChainOptions(), CCQuery.CALLINGCHAIN_DOWN).execute()),
					// C11: actors, lists, options, filters, stored references, miner parameters
					() -> assertFalse(new Users().populate()),
					() -> assertFalse(new Developpers(version).populateFromVersion()),
					() -> assertFalse(new ObjectList("QGPL", "LIST1").populate()),
					() -> assertNull(OptionConnector.getInstance().getListOptions("OPT1")),
					() -> assertNull(FilterConnector.getInstance().getListFilters("FLT1")),
					() -> assertEquals(0, FilterConnector.getInstance().getAvailableListFilters().count()),
					() -> assertFalse(ArcadConnectorContainer.getStoreElementReferenceConnector().getFolders(new Folders())),
					() -> assertFalse(ArcadConnectorContainer.getMinerParameterConnector().changeUserMode(1)),
					// C12: macro instances read by SQL, export and import through the host
					() -> assertFalse(new MacroInstances(new MacroCommand()).populateBySQL()),
					() -> assertFalse(MacroCommandExporter.getInstance().exportMacroCommand(new MacroCommand(), MacroCommandExporter.EXPORT_SAVF, 0)),
					() -> assertFalse(MacroCommandImporter.getInstance().importMacroCommand(new File("MYMACRO.savf"), "QGPL")),
					// C13: status of a job
					() -> assertFalse(ArcadConnectorContainer.getJobConnector().readInfos(new Job())),
					// C14: message descriptions
					() -> assertFalse(messages.populate()),
					() -> assertFalse(new MessageDescription(messages.getMessageFile()).read("CPF9801")),
					// C15: system APIs
					() -> assertEquals("", APIConnector.getObjectText("QGPL", "QAUOOPT", "*FILE")),
					() -> assertNull(APIConnector.getMemberBasicDescription("QGPL", "QCLSRC", "MBR1", 0, 10)),
					() -> assertEquals("[]", exceptions.toString()),
					() -> assertTrue(logged.size() > 0));
		} finally {
			MessageManager.removeListener(listener);
		}
	}
}
