/*
 * Drives CCProcessEventListener with hand-built debugger objects whose answers come from the
 * test's own fields. Every engine request is recorded in requests, and breakpoints are looked up
 * in the breakpoints map. Module listeners are kept in moduleListeners so the tests can fire part
 * events themselves. The first test runs a whole session to a result file and reads it back with
 * CCResultParser. The second checks duplicate announcements, moved entry breakpoints and flow
 * point hits on the item tree. Each test first replaces the CCEventManager singleton, so it starts
 * with only its own listener.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEvent;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.*;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPoint;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;
import com.valmera.iunit.rdi.core.codecoverage.parser.CCResultParser;
import com.valmera.iunit.rdi.core.codecoverage.parser.ResultFile;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job CC5 as far as the debugger stand-ins allow: engine events of one program (module CALC, part
 * CALC, source CALC with the functions CALC 3-12 and ADD 9-12) go through the listeners to the
 * item tree, and the end of the process writes it as a CC result. The debugger is played here by
 * plain subclasses of the stand-ins; CCData.initialize needs the OSGi host and is not run.
 */
class CCLiveCollectionTest {

	/**
	 * JUnit gives each test a new temporary directory. It becomes the collection's output
	 * directory, so result files are removed with it.
	 */
	@TempDir
	Path dir;

	/**
	 * A synchronized list, because events may be added from a job thread; the first test waits for
	 * those jobs with join before reading.
	 */
	final List<CCEvent> events = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Every request passed to engine.processRequest. The tests count them to see how many entry
	 * breakpoints were asked for.
	 */
	final List<EPDC_Request> requests = new ArrayList<>();
	/**
	 * Breakpoints by id, read by process.getBreakpoint. A test must put a breakpoint here before
	 * firing a stop that names its id.
	 */
	final Map<Integer, Breakpoint> breakpoints = new HashMap<>();
	/**
	 * Listeners registered on the module by the code under test; the tests call partAdded on them
	 * directly to announce a part.
	 */
	final List<IModuleEventListener> moduleListeners = new ArrayList<>();

	/**
	 * Engine capabilities the code asks about. Multiple requests, multiple breakpoint requests,
	 * statement breakpoints and enhanced coverage are all reported as unsupported.
	 */
	final EPDC_EngineSession session = new EPDC_EngineSession() {
		public boolean isViewOrderSupported() { return true; }
		public boolean supportsMultipleBreakpointRequests() { return false; }
		public boolean supportsMultipleRequests() { return false; }
		public boolean supportsStatementBreakpoints() { return false; }
		public boolean supportsEnhancedCC() { return false; }
		public String getEngineVersionString() { return "1"; }
		public boolean isDebugTool() { return false; }
		public boolean isiSeriesEngine() { return true; }
		public String getEngineHardwareString() { return "IBM i"; }
	};
	/**
	 * Ignores listeners, and resume does nothing, so handling a stop does not need a running
	 * program.
	 */
	final DebuggeeThread thread = new DebuggeeThread() {
		public void addEventListener(IThreadEventListener listener) { }
		public void resume() { }
	};
	/**
	 * Replies null to every request after recording it, and returns null for all view information.
	 * getUniqueEngineKey gives KEY1, which the first test expects as the engine in the result
	 * file.
	 */
	final DebugEngine engine = new DebugEngine() {
		public EPDC_EngineSession getEngineSession() { return session; }
		public ViewInformation getViewInformation(short view) { return null; }
		public ViewInformation getSourceViewInformation() { return null; }
		public ViewInformation getListingViewInformation() { return null; }
		public EPDC_Reply processRequest(EPDC_Request request) { requests.add(request); return null; }
		public void terminate() { }
		// process is declared after engine, but it is only read when this method runs, by which
		// time every field is set.
		public DebuggeeProcess getProcess() { return process; }
		public boolean isProgramTerminating() { return false; }
		public String getUniqueEngineKey() { return "KEY1"; }
	};
	/**
	 * Resolves breakpoint ids through the breakpoints map and returns the same thread for any
	 * thread id.
	 */
	final DebuggeeProcess process = new DebuggeeProcess() {
		public Breakpoint getBreakpoint(int id) { return breakpoints.get(id); }
		public DebuggeeThread getThread(int id) { return thread; }
		public void fireTerminateEvent() { }
		public DebugEngine getDebugEngine() { return engine; }
	};
	/**
	 * Module CALC with debug info. addEventListener stores the listener so the tests can reach it
	 * later as moduleListeners.get(0).
	 */
	final Module module = new Module() {
		public String getName() { return "CALC"; }
		public boolean hasDebugInfo() { return true; }
		public void addEventListener(IModuleEventListener listener) { moduleListeners.add(listener); }
	};
	/**
	 * Reported as RPG; the first test expects the result file to be named CALC.rpgle.
	 */
	final Language rpg = new Language() {
		public int getId() { return ICCConstants.LANGUAGE_RPG; }
	};
	/**
	 * viewFile is declared further down but only read when getViewFiles runs, once all fields are
	 * set.
	 */
	final View view = new View() {
		public ViewFile[] getViewFiles() { return new ViewFile[] { viewFile }; }
		public int getId() { return 1; }
	};
	/**
	 * Part 7, debuggable and in RPG. getView returns the one view whatever ViewInformation it
	 * gets, which matters because the engine only hands out null.
	 */
	final Part part = new Part() {
		public String getName() { return "CALC"; }
		public int getId() { return 7; }
		public Language getLanguage() { return rpg; }
		public boolean isDebuggable() { return true; }
		public View getView(ViewInformation info) { return view; }
		public void setCurrentView(View current) { }
		public View getCurrentView() { return view; }
		public DebugEngine getDebugEngine() { return engine; }
	};
	final Function[] functions = { function(100, "CALC", 3, 12), function(101, "ADD", 9, 12) };
	/**
	 * Five executable lines, the total the first test expects. CALC's range holds all five, and
	 * ADD's range holds 9 and 10.
	 */
	final List<Integer> executable = List.of(3, 4, 5, 9, 10);
	final ViewFile viewFile = new ViewFile() {
		public String getBaseFileName() { return "CALC"; }
		public String getFileName() { return "QRPGLESRC/CALC"; }
		public int getId() { return 1; }
		public Part getPart() { return part; }
		public boolean isDynamic() { return false; }
		public boolean isVerified() { return true; }
		public boolean verify() { return true; }
		public EPDC_EngineSession getEngineSession() { return session; }
		public DebugEngine getDebugEngine() { return engine; }
		public Function[] getFunctions() { return functions; }
		public int getFirstLineNumber() { return 1; }
		public int getLastLineNumber() { return 12; }
		public int getPrefixLength() { return 0; }
		public Line[] getLines(int first, int count) {
			Line[] lines = new Line[count];
			for (int i = 0; i < count; i++) {
				int number = first + i;
				lines[i] = new Line() {
					public boolean isExecutable() { return executable.contains(number); }
					public int getLineNumber() { return number; }
					public String getPrefix(int length) { return null; }
				};
			}
			return lines;
		}
		public void setEditorFile(AbstractEditorFile file) { }
		public void clearEditorFile() { }
		public void setIncludeInternalEntryPoints(boolean include) { }
		public EReqBreakpointLocation createBreakpointRequest(boolean enable, int line, String statement,
			OptionalBreakpointData data, EPDC_Request.EProperty[] properties) { return new EReqBreakpointLocation(); }
	};
	/**
	 * Dynamic proxy: getDebugEngine returns engine and every other method returns null. A method
	 * with a primitive return type would therefore throw NullPointerException if called on it.
	 */
	final IPDTDebugTarget target = (IPDTDebugTarget) Proxy.newProxyInstance(getClass().getClassLoader(),
		new Class<?>[] { IPDTDebugTarget.class }, (proxy, method, args) -> method.getName().equals("getDebugEngine") ? engine : null);

	/**
	 * Function with the line range first to last; every function shares viewFile, engine and part.
	 */
	Function function(int id, String name, int first, int last) {
		return new Function() {
			public int getId() { return id; }
			public String getName() { return name; }
			public int getLineNumber() { return first; }
			public int getLastLineNumber() { return last; }
			public ViewFile getViewFile() { return viewFile; }
			public DebugEngine getDebugEngine() { return engine; }
			public Part getPart() { return part; }
		};
	}

	/**
	 * Entry breakpoint when entry is true, location breakpoint otherwise, at the given line of the
	 * given function id. id is the key that stop events name and that the breakpoints map uses.
	 */
	Breakpoint breakpoint(boolean entry, int id, int functionId, int line) {
		if (entry) {
			return new EntryBreakpoint() {
				public int getId() { return id; }
				public DebugEngine getDebugEngine() { return engine; }
				public int getLineNumber(ViewInformation info) { return line; }
				public int getFunctionId() { return functionId; }
			};
		}
		return new LocationBreakpoint() {
			public int getId() { return id; }
			public DebugEngine getDebugEngine() { return engine; }
			public int getLineNumber(ViewInformation info) { return line; }
			public int getFunctionId() { return functionId; }
		};
	}

	final ModuleAddedEvent moduleAdded = new ModuleAddedEvent() { public Module getModule() { return module; } };
	/**
	 * The part event's source is module, the same object that moduleAdded carries.
	 */
	final PartAddedEvent partAdded = new PartAddedEvent() {
		public Part getPart() { return part; }
		public Object getSource() { return module; }
	};

	/**
	 * ENTRY flow point whose last line is 0, meaning none is given; collectionRules shows which
	 * end such a flow point gets.
	 */
	EStdFlowPoint flowPoint(int id, String name, int first) {
		return new EStdFlowPoint() {
			public int getId() { return id; }
			public int getFirstLine() { return first; }
			public int getLastLine() { return 0; }
			public String getSignature() { return name; }
			public FlowPointType getType() { return FlowPointType.ENTRY; }
		};
	}

	/**
	 * One hit record that names a single id. collectionRules uses it both for a flow point id (2)
	 * and for a function id (101).
	 */
	EStdFlowPointsHit[] hit(int id) {
		return new EStdFlowPointsHit[] { new EStdFlowPointsHit() { public int[] getFlowPointsHit() { return new int[] { id }; } } };
	}

	/**
	 * Stop on thread 1 at the given breakpoint id. process.getBreakpoint looks the id up in the
	 * breakpoints map, so the map needs the entry first.
	 */
	ProcessStoppedEvent stoppedAt(int breakpointId) {
		return new ProcessStoppedEvent() {
			public DebuggeeProcess getProcess() { return process; }
			public int getStoppingThreadId() { return 1; }
			public ProcessStopInfo getProcessStopInfo() { return new ProcessStopInfo() { public int getBreakpointId() { return breakpointId; } }; }
		};
	}

	/**
	 * Outside OSGi there is no extension registry for CCEventManager.getInstance to read its
	 * listeners from: the manager is started without them and this test registers its own.
	 */
	void startEventManager() throws Exception {
		// Overwrites the static field fInstance by reflection with a new manager. This also drops
		// any listener an earlier test registered.
		Field instance = CCEventManager.class.getDeclaredField("fInstance");
		instance.setAccessible(true);
		instance.set(null, new CCEventManager());
		// Every kind of event lands in events, so the tests can count them and filter them by
		// class.
		CCEventManager.getInstance().add(new ICCListener() {
			public void collectionStart(CCEventCollectionStart event) { events.add(event); }
			public void collectionEnd(CCEventCollectionEnd event) { events.add(event); }
			public void reportEnd(CCEventReportEnd event) { events.add(event); }
			public void complete(CCEventComplete event) { events.add(event); }
			public void error(CCEventError error) { events.add(error); }
		});
	}

	CCData newData() throws Exception {
		// Arguments in command-line form: output into the temporary directory, sources not saved,
		// timestamps suppressed, and CALC as the program.
		CCParams params = CCParams.parse(new String[] { "-output=" + dir, "-savesource=false", "-Isuppresstimestamps", "CALC" }, false, true);
		params.validate(false);
		CCData data = new CCData(params);
		// Through the proxy's getDebugEngine, CCData reaches engine.
		data.setDebugTarget(target);
		return data;
	}

	@Test
	void engineEventsAreCollectedAndWrittenAsResult() throws Exception {
		// Fresh manager first, so the events counted below come only from this test.
		startEventManager();
		CCData data = newData();
		CCProcessEventListener listener = new CCProcessEventListener(data);

		// The module first, then its part through the listener that the module registration
		// stored.
		listener.moduleAdded(moduleAdded);
		moduleListeners.get(0).partAdded(partAdded);
		breakpoints.put(1, breakpoint(true, 1, 101, 9));
		breakpoints.put(2, breakpoint(false, 2, 100, 4));
		listener.processStopped(stoppedAt(1));
		listener.processStopped(stoppedAt(2));
		// Ending the process leads to the result file being written. join(null, null) waits for
		// all jobs whatever their family, so the file exists before the asserts.
		listener.processEnded(new ProcessEndedEvent() { public DebuggeeProcess getProcess() { return process; } });
		Job.getJobManager().join(null, null);

		assertEquals(2, requests.size(), "one entry breakpoint per function");
		CCEventCollectionEnd end = (CCEventCollectionEnd) events.stream().filter(e -> e instanceof CCEventCollectionEnd).findFirst().get();
		// Exactly two events arrive, one of them the collection end that names the result file.
		assertEquals(2, events.size());
		CCResultParser parser = CCResultParser.parseResultFile(new String[] { end.getResultFile().getPath() });
		assertEquals(List.of("KEY1", "LINE"), List.of(parser.getEngine(), parser.getType()));
		ResultFile file = parser.getResultFiles().get(0);
		assertEquals(List.of("CALC.rpgle", 5, 2, 40), List.of(file.getName(), file.getTotal(), file.getCovered(), file.getCoverage()));
		assertEquals(List.of(4, 9), Arrays.asList(file.getHitLines()));
		assertEquals(List.of(5, 2), List.of(file.getFlowPointByName("CALC").getTotal(), file.getFlowPointByName("CALC").getCovered()));
		assertEquals(List.of(2, 1), List.of(file.getFlowPointByName("ADD").getTotal(), file.getFlowPointByName("ADD").getCovered()));
	}

	@Test
	void collectionRules() throws Exception {
		startEventManager();
		CCData data = newData();
		CCProcessEventListener listener = new CCProcessEventListener(data);

		// A module or part announced twice is kept once: one module listener, one set of entry breakpoints.
		listener.moduleAdded(moduleAdded);
		listener.moduleAdded(moduleAdded);
		moduleListeners.get(0).partAdded(partAdded);
		moduleListeners.get(0).partAdded(partAdded);
		assertEquals(List.of(1, 2), List.of(moduleListeners.size(), requests.size()));

		// An entry breakpoint set past the function's first line moves the function there; the line left is no longer executable.
		FunctionCCItem calc = data.getFunctionItem(100);
		calc.breakpointSet(4);
		FileCCItem file = (FileCCItem) data.getCurrentResults().getFiles()[0];
		assertEquals(4, calc.getLine());
		assertEquals(List.of(4, 5, 9, 10), Arrays.asList(file.getLines(false)));

		// Enhanced engine: a flow point without last line ends before the next one, the last one at the last
		// executable line; its hit marks the flow point only, where a plain function's hit marks its first line.
		PartCCItem partItem = data.getPartItem(7);
		// Built directly on viewFile and the item of part 7.
		FileECCItem enhanced = new FileECCItem(viewFile, partItem, data);
		// Executable lines given as ranges: 3-5 and 9-10, the same five lines as executable.
		enhanced.loadLines("3-5,9-10");
		enhanced.loadFlowPoints(new EStdFlowPoint[] { flowPoint(1, "CALC", 3), flowPoint(2, "ADD", 9) }, partItem);
		// Id 2 is flow point ADD in the enhanced file, and id 101 is ADD's function id in the
		// plain tree.
		listener.addFlowPointsHit(hit(2));
		listener.addFlowPointsHit(hit(101));
		StringBuilder flowPoints = new StringBuilder();
		for (var fp : enhanced.getFlowPoints())
			flowPoints.append(fp.getName()).append(' ').append(fp.getLine()).append('-').append(fp.getLastLine()).append(' ');
		// CALC ends at 8, one line before ADD starts at 9. ADD ends at 10, the last executable
		// line.
		assertEquals("CALC 3-8 ADD 9-10 ", flowPoints.toString());
		assertEquals(List.of(0, 1), List.of(enhanced.getNumHitLines(), file.getNumHitLines()));
	}
}
