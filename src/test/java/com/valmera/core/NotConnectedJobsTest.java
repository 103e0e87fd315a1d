/*
 * Builds one model object for each area, with just the fields its entry reads. It registers a
 * MessageManager listener that sorts messages into those with and without a throwable, and runs
 * every entry under assertAll so that one failure does not hide the rest. assertAll runs its
 * checks in the order listed, and the last two read the lists filled by the earlier calls, so they
 * must stay at the end. MessageManager keeps listeners statically, which is why the listener is
 * removed in finally.
 */
package com.valmera.core;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valmera.aev.core.messages.IMessagesListener;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.comparison.model.ComparisonEntities;
import com.valmera.core.comparison.model.ComparisonFile;
import com.valmera.core.comparison.model.ComparisonFiles;
import com.valmera.core.comparison.model.ComparisonHeader;
import com.valmera.core.comparison.model.ComparisonHeaders;
import com.valmera.core.comparison.model.IComparisonConsts;
import com.valmera.core.comparison.model.JobExecutionInfos;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.deliver.model.Site;
import com.valmera.core.deliver.model.SiteLink;
import com.valmera.core.deliver.model.SiteLinks;
import com.valmera.core.deliver.model.SiteSearchParameters;
import com.valmera.core.deliver.model.Sites;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonDifferences;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonHeader;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisonHeaders;
import com.valmera.core.maccmdcomparison.model.MaccmdComparisons;
import com.valmera.core.model.Applications;
import com.valmera.core.model.ChangeRequest;
import com.valmera.core.model.ChangeRequests;
import com.valmera.core.model.Component;
import com.valmera.core.model.HDLinkedFiles;
import com.valmera.core.model.HDOptions;
import com.valmera.core.model.HDStatusList;
import com.valmera.core.model.IncidentReports;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.MaintenanceReports;
import com.valmera.core.model.RecordSearchParameters;
import com.valmera.core.model.Version;
import com.valmera.core.model.hd.Tasks;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.rtc.model.RTCApplicationInfo;
import com.valmera.core.rtc.model.RTCInfo;
import com.valmera.core.rtc.model.RTCMReportInfo;
import com.valmera.core.rtc.model.RTCVersionStreamInfo;
import com.valmera.core.rtc.model.connectors.RTCApplicationConnector;
import com.valmera.core.rtc.model.connectors.RTCVersionInfoConnector;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs C9 (help desk), D1 (sites and links), D2 (data comparisons), D3 (macro-command comparisons)
 * and D5 (RTC links) with no IBM i server: every entry answers false, null or an empty result,
 * says so through MessageManager, and lets no exception escape.
 */
class NotConnectedJobsTest {

	@Test
	void helpDeskDeliverComparisonsAndRtcAnswerFalseOrNullWithoutServer() {
		Version version = new Version("APP", "DEV", "V01");
		Component pgm = new Component(version, "PGM1", "RPGLE", "*PGM");
		// The help desk connector comes from the default container, which holds no server
		// connection here, so every call below reaches the not-connected path.
		HDConnector hd = ArcadConnectorContainer.getHDConnector();
		MaintenanceReport mr = new MaintenanceReport("2020", "12");
		ChangeRequest cr = new ChangeRequest("2020", "4");
		ChangeRequests crs = new ChangeRequests();
		crs.setVersion(version);
		HDLinkedFiles linkedFiles = new HDLinkedFiles();
		// With one linked file, saveLinkedFiles and removeLinkedFiles have an entry to process, so
		// their false answer comes from the missing server and not from an empty list.
		linkedFiles.add("spec.txt");
		mr.setLinkedFiles(linkedFiles);

		Site site = new Site("S1");
		SiteLink link = new SiteLink();
		link.setLevel(1);

		ComparisonHeader header = new ComparisonHeader(IComparisonConsts.COMPARISON_TYPE_DBRFLD);
		ComparisonFile file = new ComparisonFile(IComparisonConsts.COMPARISON_TYPE_DTC);
		new ComparisonFiles(IComparisonConsts.COMPARISON_TYPE_DTC).addItem(file);
		JobExecutionInfos executions = new JobExecutionInfos();
		// A stored id of 3 lets the later check show that loadComparisonExecutionId sets it to -1
		// when there is no server.
		executions.setComparisonExecutionId(3);

		MaccmdComparisonHeader macroHeader = new MaccmdComparisonHeader();
		macroHeader.setMacroReference(new MacroCommand());
		macroHeader.setMacroCompared(new MacroCommand());
		// The two macro commands and the save id give loadAllMacroCommands and the differences
		// query the inputs they read.
		macroHeader.setMacroReferenceSaveId(7);

		RTCInfo snapshot = new RTCInfo();
		snapshot.setVersion(version);
		RTCMReportInfo workItem = new RTCMReportInfo();
		workItem.setMReport(mr);

		// Messages logged with a throwable go to exceptions, which must stay empty; messages
		// without one go to messages, which must not.
		List<Throwable> exceptions = new ArrayList<Throwable>();
		List<Message> messages = new ArrayList<Message>();
		IMessagesListener listener = new IMessagesListener() {
			public void newMessageAdded(Message message) { messages.add(message); }
			public void newMessageAdded(Message message, Throwable throwable) { exceptions.add(throwable); }
			public void messageDeleted(Message message) { }
			public void messageChanged(Message message) { }
		};
		MessageManager.addListener(listener);
		try {
			// Entries that return nothing, such as loadComparisonExecutionId, loadAllMacroCommands
			// and readFromArcadEntity, pass as long as they throw nothing; the toString comparison
			// prints any caught throwable in the failure.
			assertAll(
					// C9: options, parameter lists, documents and their collections, tasks, notes
					() -> assertFalse(HDOptions.getDefault().read()),
					() -> assertEquals(0, HDStatusList.getDefault().count()),
					() -> assertFalse(mr.read()),
					() -> assertFalse(mr.linkToComponent(pgm)),
					() -> assertFalse(mr.saveLinkedFiles()),
					() -> assertFalse(mr.removeLinkedFiles()),
					() -> assertFalse(cr.update()),
					() -> assertFalse(new MaintenanceReports().populateFromApplication("APP", 0)),
					() -> assertFalse(new IncidentReports().populateFromCommand("IRP_CAPP='APP'")),
					() -> assertFalse(crs.populateFromVersion()),
					() -> assertFalse(new Tasks(mr).populate()),
					() -> assertNull(hd.getCurrentMaintenanceReport(version, "DEV1")),
					() -> assertFalse(hd.keyword_exists("URGENT")),
					// D1: sites and site links
					() -> assertFalse(new Sites().populate(new SiteSearchParameters())),
					() -> assertFalse(site.read()),
					() -> assertFalse(new SiteLinks(version).populateByVersion()),
					() -> assertFalse(link.delete()),
					() -> assertFalse(link.saveModules()),
					// D2: runs, entities, files, records and the current run id
					() -> assertFalse(new ComparisonHeaders(IComparisonConsts.COMPARISON_TYPE_DTC).populate("LIB*", "LST*", "")),
					() -> assertEquals(0, header.getEntities(true).count()),
					() -> assertFalse(new ComparisonEntities(IComparisonConsts.COMPARISON_TYPE_DTC).populateFromFile("*LIBL", "CUSTOMER")),
					() -> assertEquals(0, file.getRecords(new RecordSearchParameters(), null, true).count()),
					() -> assertNull(file.getDescription()),
					() -> assertFalse(executions.getJobExecutionInfo("", "2024-01-01-00.00.00.000000", -1)),
					() -> executions.loadComparisonExecutionId(),
					() -> assertEquals(-1, executions.getComparisonExecutionId()),
					() -> assertEquals(-1, ArcadConnectorContainer.getComparisonConnector().loadComparisonExecutionId().getComparisonExecutionId()),
					// D3: comparisons, saved macro definitions and differences
					() -> assertFalse(new MaccmdComparisons().populate()),
					() -> new MaccmdComparisonHeaders().loadAllMacroCommands(macroHeader),
					() -> assertFalse(new MaccmdComparisonDifferences(macroHeader, -3).populate()),
					// D5: links of versions, applications and maintenance reports
					() -> assertFalse(snapshot.save()),
					() -> assertFalse(new RTCVersionStreamInfo(version).existsLink()),
					() -> assertFalse(rtcApplicationInfo(version).remove()),
					() -> workItem.readFromArcadEntity(),
					() -> assertFalse(workItem.exists()),
					() -> assertNull(RTCVersionInfoConnector.getInstance().getLinks("https://rtc/ccm")),
					() -> assertFalse(RTCApplicationConnector.getConnector().getApplications(new Applications())),
					() -> assertEquals("[]", exceptions.toString()),
					() -> assertFalse(messages.isEmpty()));
		} finally {
			// Removed even when assertAll fails, so that the statically held listener does not
			// keep collecting messages in later tests.
			MessageManager.removeListener(listener);
		}
	}

	/**
	 * Builds an RTCApplicationInfo that carries only the application linked to the version, which
	 * is the one field the remove check relies on.
	 */
	private static RTCApplicationInfo rtcApplicationInfo(Version version) {
		RTCApplicationInfo info = new RTCApplicationInfo();
		info.setApplication(version.getLinkedApplication());
		return info;
	}
}
