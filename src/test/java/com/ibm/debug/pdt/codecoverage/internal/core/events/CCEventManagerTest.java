/*
 * Swaps the event manager singleton for a bare instance through reflection. It registers one
 * listener that records a tag for each callback, then fires every event type and an anonymous
 * subclass, and waits on the job manager before counting. Finally it removes the listener and
 * fires again, to show that nothing more is recorded.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.Test;

/**
 * Job CC6: each event reaches the method of its type on every registered listener, an event of
 * another type reaches none, and a removed listener hears nothing more.
 */
class CCEventManagerTest {

	@Test
	void registeredListenerIsNotifiedOfEachEventType() throws Exception {
		// Outside OSGi there is no extension registry for getInstance to read listeners from.
		Field instance = CCEventManager.class.getDeclaredField("fInstance");
		instance.setAccessible(true);
		// Setting the static field first makes getInstance return this fresh manager with no
		// listeners, so only the listener added below is heard; the field keeps this manager for
		// any later test in the same JVM.
		instance.set(null, new CCEventManager());
		// Callbacks are awaited through the job manager, so they may run on job threads; the
		// synchronized list keeps concurrent adds from being lost.
		List<String> received = Collections.synchronizedList(new ArrayList<>());
		ICCListener listener = new ICCListener() {
			public void collectionStart(CCEventCollectionStart event) { received.add("start"); }
			public void collectionEnd(CCEventCollectionEnd event) { received.add("end " + event.getResultFile()); }
			public void reportEnd(CCEventReportEnd event) { received.add("report"); }
			public void complete(CCEventComplete event) { received.add("complete"); }
			public void error(CCEventError error) { received.add("error " + error.getErrorMessage()); }
		};
		CCEventManager manager = CCEventManager.getInstance();
		manager.add(listener);
		CCData data = new CCData(new CCParams());

		manager.notify(new CCEventCollectionStart(data));
		manager.notify(new CCEventCollectionEnd(data, new File("CALC.xml")));
		manager.notify(new CCEventReportEnd(data));
		manager.notify(new CCEventError(data, "no data"));
		manager.notify(new CCEventComplete(data));
		// A plain CCEvent subclass matches none of the listener's methods, so it must add no tag.
		manager.notify(new CCEvent(data) { });
		// join(null, null) waits for jobs of every family, so every callback queued so far has run
		// before the listener is removed.
		Job.getJobManager().join(null, null);
		manager.remove(listener);
		manager.notify(new CCEventComplete(data));
		Job.getJobManager().join(null, null);

		// Five tags means one per typed event, nothing from the anonymous event, and nothing from
		// the complete sent after removal; the set comparison ignores the order in which jobs ran.
		assertEquals(5, received.size());
		assertEquals(Set.of("start", "end CALC.xml", "report", "error no data", "complete"), new HashSet<>(received));
	}
}
