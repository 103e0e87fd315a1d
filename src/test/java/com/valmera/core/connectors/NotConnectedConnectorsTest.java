package com.valmera.core.connectors;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.model.Administration;
import com.valmera.core.model.CallParameters;
import com.valmera.core.model.ComponentClasses;
import com.valmera.core.model.Component;
import com.valmera.core.model.Components;
import com.valmera.core.model.DDSFormats;
import com.valmera.core.model.DDSLine;
import com.valmera.core.model.DeploymentMap;
import com.valmera.core.model.DeploymentMaps;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Field;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.FunctionalItems;
import com.valmera.core.model.ILEAttribut;
import com.valmera.core.model.ILEAttributs;
import com.valmera.core.model.ILELink;
import com.valmera.core.model.ILELinks;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.ILEProcedureParameters;
import com.valmera.core.model.ILEProcedures;
import com.valmera.core.model.KeyParameters;
import com.valmera.core.model.Litteral;
import com.valmera.core.model.MessageID;
import com.valmera.core.model.Options;
import com.valmera.core.model.OrderedItems;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.arcad.DatabaseLinkFields;
import com.valmera.core.model.db.arcad.DatabaseLinks;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefField;
import com.valmera.core.model.xref.entity.impl.XRefFields;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedures;
import com.valmera.core.model.xref.entity.impl.XRefLitteral;
import com.valmera.core.model.xref.entity.impl.XRefLitterals;
import com.valmera.core.model.xref.entity.impl.XRefMessageId;
import com.valmera.core.model.xref.entity.impl.XRefMessageIds;
import com.valmera.core.model.xref.link.impl.XRefCallLinks;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLinks;
import com.valmera.core.model.xref.link.impl.XRefCompositeFieldLinks;
import com.valmera.core.model.xref.link.impl.XRefFieldReferenceFileLinks;
import com.valmera.core.model.xref.link.impl.XRefFileLinks;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;
import com.valmera.core.model.xref.link.impl.XRefILELinks;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureUseLinks;
import com.valmera.core.model.xref.link.impl.XRefIncludeLinks;
import com.valmera.core.model.xref.link.impl.XRefMessageIdLinks;
import com.valmera.core.model.xref.link.impl.XRefUseLinks;
import com.valmera.core.model.xref.query.XRefParameter;
import com.valmera.core.model.xref.query.XRefParameters;
import com.valmera.core.model.xref.query.impl.XRefCalledOrCallingComponentQuery;
import com.valmera.core.options.CallingChainOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The connectors of issue 5 with no IBM i server: every call answers false (or null) and nothing
 * escapes.
 */
class NotConnectedConnectorsTest {

	private final Version version = new Version("APP", "DEV", "V01");
	private final XRefQueryLevel level = new XRefQueryLevel(version, null);
	private final Component pgm = new Component(version, "PGM1", "RPGLE", "*PGM");

	@Test
	void newConnectorsAnswerFalseOrNullWithoutServer() {
		ComponentConnector cc = ArcadConnectorContainer.getComponentConnector();
		ILEConnector ile = ArcadConnectorContainer.getILEConnector();
		XRefConnector xref = ArcadConnectorContainer.getXRefConnector();
		MiscConnector misc = ArcadConnectorContainer.getMiscConnector();
		DDSConnector dds = ArcadConnectorContainer.getDDSConnector();
		DatabaseLinkConnector dbl = ArcadConnectorContainer.getDatabaseLinkConnector();
		DeploymentMapConnector dpm = ArcadConnectorContainer.getDeploymentMapConnector();
		AdministrationConnector adm = ArcadConnectorContainer.getAdministrationConnector();

		Field field = new Field("FLD1", pgm);
		XRefComponent xc = new XRefComponent(pgm);
		XRefField xf = new XRefField(field);
		XRefParameters params = new XRefParameters();
		ILEProcedures procedures = new ILEProcedures(pgm);
		ArcadTable table = new ArcadTable(version, "TAB1", "PF", "*FILE");
		DatabaseLink link = new DatabaseLink();
		link.setSourceTable(table);
		link.setReferencedTable(new ArcadTable(version, "TAB2", "PF", "*FILE"));
		DeploymentMap map = new DeploymentMap(DeploymentMap.FROM_PROGRAM);
		ArrayList<String> names = new ArrayList<String>();
		// An exception caught and logged by a connector is not a clean answer either.
		List<Throwable> logged = new ArrayList<Throwable>();
		IMessagesListener listener = new IMessagesListener() {
			public void newMessageAdded(Message message) { }
			public void newMessageAdded(Message message, Throwable throwable) { logged.add(throwable); }
			public void messageDeleted(Message message) { }
			public void messageChanged(Message message) { }
		};
		MessageManager.addListener(listener);
		try {
			assertAll(
					// ComponentConnector
					() -> assertFalse(cc.read(pgm)),
					() -> assertFalse(cc.readIFSInformations(pgm)),
					() -> assertFalse(cc.updateDescription(pgm)),
					() -> assertFalse(cc.getXRefLevel(pgm, version)),
					() -> assertFalse(cc.getSourceLocalization(pgm, version, true, "")),
					() -> assertFalse(cc.getComponents(new Components(version), false, -1)),
					() -> assertFalse(cc.getUsedComponents(new Components(pgm))),
					() -> assertFalse(cc.getCallingChainDown(new Components(pgm), level, new CallingChainOptions())),
					() -> assertFalse(cc.getKeyParameters(new KeyParameters(pgm, pgm))),
					() -> assertFalse(cc.getCallParameterEntryPoint(new CallParameters(pgm, pgm))),
					() -> assertFalse(cc.getFunctionalTreeFromComponent(pgm, new FunctionalItems(pgm))),
					() -> assertFalse(cc.functional_attach(pgm, new FunctionalItem())),
					// ILEConnector
					() -> assertFalse(ile.getAttributs(new ILEAttributs(pgm))),
					() -> assertFalse(ile.attribut_read(new ILEAttribut(pgm))),
					() -> assertFalse(ile.attribut_add(new ILEAttribut(pgm))),
					() -> assertFalse(ile.getLinks(new ILELinks(pgm))),
					() -> assertFalse(ile.link_add(new ILELink(pgm))),
					() -> assertFalse(ile.read(new ILEProcedure(version, "PROC1"), version)),
					() -> assertFalse(ile.getProcedures(new ILEProcedures(version.getLinkedApplication()), -1, version)),
					() -> assertFalse(ile.getProcedureParameters(new ILEProcedureParameters(new ILEProcedure(version, "PROC1")))),
					() -> assertFalse(ile.updateProcedureDescription(new ILEProcedure(version, "PROC1"))),
					// XRefConnector: each query, its factories' callers and the calling chains
					() -> assertFalse(xref.getCalledComponents(xc, level, new XRefComponents(), new XRefCallLinks(), params)),
					() -> assertFalse(xref.getCallingComponents(xc, level, new XRefComponents(), new XRefCallLinks(), params)),
					() -> assertFalse(xref.getUsedComponents(xc, level, new XRefComponents(), new XRefUseLinks(), params)),
					() -> assertFalse(xref.getUsingComponents(xc, level, new XRefComponents(), new XRefUseLinks(), params)),
					() -> assertFalse(xref.getEmbeddingILEComponents(xc, level, new XRefComponents(), new XRefCallLinks(), params)),
					() -> assertFalse(xref.getILELinks(xc, level, new XRefComponents(), new XRefILELinks(), params)),
					() -> assertFalse(xref.getFileUsedByFile(xc, level, new XRefComponents(), new XRefFileLinks(), params)),
					() -> assertFalse(xref.getFileUsingFile(xc, level, new XRefComponents(), new XRefFileLinks(), params)),
					() -> assertFalse(xref.getIncludeUsedByComponent(xc, level, new XRefComponents(), new XRefIncludeLinks(), params)),
					() -> assertFalse(xref.getComponentUsingInclude(xc, level, new XRefComponents(), new XRefIncludeLinks(), params)),
					() -> assertFalse(xref.getFieldOfComponent(xc, level, new XRefFields(), new XRefComponentFieldLinks(), params)),
					() -> assertFalse(xref.getFieldOfComponent(xc, level, new XRefFields(), new XRefComponentFieldLinks(), params, "FLD1", "0")),
					() -> assertFalse(xref.getComponentUsingField(xf, level, new XRefComponents(), new XRefComponentFieldLinks(), params)),
					() -> assertFalse(xref.getChildrenCompositeField(xf, level, new XRefFields(), new XRefCompositeFieldLinks(), params)),
					() -> assertFalse(xref.getParentCompositeField(xf, level, new XRefFields(), new XRefCompositeFieldLinks(), params)),
					() -> assertFalse(xref.getReferenceFileOfField(xf, level, new XRefComponents(), new XRefFieldReferenceFileLinks(), params)),
					() -> assertFalse(xref.getLitteralOfComponent(xc, level, new XRefLitterals(), new XRefComponentFieldLinks(), params)),
					() -> assertFalse(xref.getComponentUsingLitteral(new XRefLitteral(new Litteral("L1", "'A'", pgm)), level, new XRefComponents(), new XRefComponentFieldLinks(), params)),
					() -> assertFalse(xref.getComponentUsingMessageId(new XRefMessageId(new MessageID(pgm, MessageID.BLANK)), level, new XRefComponents(), new XRefGenericLinks(), params)),
					() -> assertFalse(xref.getMessageIdUsed(xc, level, new XRefMessageIds(), new XRefMessageIdLinks(), params)),
					() -> assertFalse(xref.getILEProcedureUsed(xc, level, new XRefILEProcedures(), new XRefILEProcedureUseLinks(), params)),
					() -> assertFalse(procedures.populateCallingChainDown(level, new CallingChainOptions())),
					() -> assertFalse(xref.getCallingChainUp(new ILEProcedures(pgm), level, new CallingChainOptions(), true)),
					() -> assertEquals(0, procedures.count()),
					// The queries join the connector: a failed query leaves its source to be run again.
					() -> assertFalse(new XRefCalledOrCallingComponentQuery(new XRefComponents(xc), level).execute(xc)),
					() -> assertFalse(xc.isAnalyzed()),
					// MiscConnector
					() -> assertFalse(misc.getComponentClasses(ComponentClasses.getInstance(), false)),
					() -> assertFalse(misc.loadPDMOptions(new Options())),
					() -> assertFalse(misc.getProcedureOrFormatName(pgm, version, new OrderedItems())),
					() -> assertNull(misc.getCommandResultSet("DSPOBJD OBJ(QGPL/*ALL) OBJTYPE(*PGM) OUTPUT(*OUTFILE)", "*", "")),
					() -> assertFalse(misc.getSpoolFileContent(s -> { })),
					// DDSConnector
					() -> assertFalse(dds.read(new DDSLine())),
					() -> assertFalse(dds.readFormats(new DDSFormats(pgm))),
					// DatabaseLinkConnector
					() -> assertFalse(dbl.read(link, version)),
					() -> assertFalse(dbl.insert(link, version)),
					() -> assertFalse(dbl.update(link, version)),
					() -> assertFalse(dbl.delete(link, version)),
					() -> assertNull(dbl.getOldLinks(link, version)),
					() -> assertFalse(dbl.getDatabaseLinkFields(link, new DatabaseLinkFields())),
					() -> assertFalse(dbl.getDatabaseLinks(table, new DatabaseLinks(), version, false)),
					() -> assertFalse(dbl.getDatabaseLinks(new DatabaseLinks(), 10, version, false, false)),
					() -> assertFalse(ArcadConnectorContainer.getArcadTableConnector().readField(new ArcadField(table, "FLD1"))),
					// DeploymentMapConnector
					() -> assertFalse(dpm.populate(new DeploymentMaps(new Environment(version.getLinkedApplication(), "DEV")))),
					() -> assertFalse(dpm.addDeploymentMap(map)),
					() -> assertFalse(dpm.deleteDeploymentMap(map)),
					// AdministrationConnector, and the role check built on it
					() -> assertFalse(adm.getAdministrators(names)),
					() -> assertFalse(adm.getLibrarians(names)),
					() -> assertFalse(Administration.isAdministrator("QSECOFR")),
					() -> assertEquals("[]", logged.toString()));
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
		XRefParameters declared = new XRefCalledOrCallingComponentQuery(new XRefComponents(pgm), level).getCallParameters();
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
}
