/*
 * Checks the SBMJOB command that SubmitJobExecutor wraps around a user command and which listener
 * callbacks a submission fires when no IBM i server is reached. It also checks how
 * ServiceProviderExecutor quotes a parameter that holds an apostrophe. Every executor is built on
 * ArcadConnection.getDefault().
 */
package com.valmera.core.executors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.executors.interfaces.IExecutorListener;
import com.valmera.core.model.ServiceProvider;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job C13: the SBMJOB command built around a user command, and a submission with no IBM i server.
 */
class SubmitJobExecutorTest {

	@Test
	void batchCommandWrapsTheCommandWithItsParameters() {
		// The spaces around the command are trimmed in the result, as the expected prefix shows,
		// and the map supplies the JOB parameter.
		SubmitJobExecutor executor = new SubmitJobExecutor(" DSPJOB OUTPUT(*PRINT) ", ArcadConnection.getDefault(), false, false,
				Collections.singletonMap("JOB", "MYJOB"));
		// getBatchCommand is read only after buildBatchCommand has filled it.
		executor.buildBatchCommand();
		String prefix = "SBMJOB CMD(DSPJOB OUTPUT(*PRINT)) ";
		String command = executor.getBatchCommand();
		// Only the prefix is compared in order. The remaining parameters are compared as a set
		// below, so the test does not fix their order, but each must be separated by a single
		// space.
		assertTrue(command.startsWith(prefix), command);
		// The given JOB replaces the command name; USER and JOBQ keep their defaults.
		assertEquals(new HashSet<String>(Arrays.asList("JOB(MYJOB)", "USER(*CURRENT)", "JOBQ(*JOBD)")),
				new HashSet<String>(Arrays.asList(command.substring(prefix.length()).split(" "))));
	}

	@Test
	void submissionWithoutServerEndsCancelled() {
		// Without a server the submission cannot create a job.
		SubmitJobExecutor executor = new SubmitJobExecutor("DSPJOB", ArcadConnection.getDefault(), false, false);
		List<String> events = new ArrayList<String>();
		executor.addExecutorListener(new IExecutorListener() {
			public void jobStarted(Job job, List<QueuedMessage> log) { events.add("start"); }
			public void jobEnded(Job job, List<QueuedMessage> log, boolean normalEnd) { events.add("end"); }
			public void jobCanceled(Job job, List<QueuedMessage> log) { events.add("cancel " + job); }
			public void jobMSGW(Job job, List<QueuedMessage> log) { events.add("msgw"); }
			// The interface requires this method, but it plays no part in the expected events.
			public int getMaximumEndThreshold() { return 0; }
		});
		// The preemptive timeout stops the test after 30 seconds if join never returns.
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			executor.schedule();
			executor.join();
		});
		// The only event is a cancel carrying a null job. No job was created, so neither start nor
		// end is reported.
		assertEquals(Arrays.asList("cancel null"), events);
	}

	@Test
	void serviceProviderParameterWithApostropheStaysInItsQuotes() throws Exception {
		ServiceProvider serviceProvider = new ServiceProvider("SRV");
		serviceProvider.addParameter("text", "don't");
		String command = new ServiceProviderExecutor(serviceProvider, ArcadConnection.getDefault()).getServiceProviderJavaCommand(serviceProvider);
		// The apostrophe is doubled inside the quoted string, so don't becomes don''t and the
		// value stays a single quoted PARM element.
		assertTrue(command.contains("PARM('SRV' '-text=don''t' )"), command);
	}
}
