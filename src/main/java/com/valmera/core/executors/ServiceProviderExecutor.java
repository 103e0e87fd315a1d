/*
 * Runs a service provider as a submitted Java job. The constructor builds a JAVA command from the
 * provider's service name and parameters. After start, a ServiceProviderJob is registered as a
 * listener and a running job. The job counts as ending normally only when the superclass agrees
 * and the exit code from JVA0122 messages is zero.
 */
package com.valmera.core.executors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.IISeriesExecutor;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.ServiceProvider;
import com.valmera.core.model.ServiceProviderJob;
import com.valmera.core.singleton.AbstractJobsSingleton;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class ServiceProviderExecutor extends SubmitJobExecutor {
	/**
	 * Placeholders: %1$s is the home directory, %2$s the service name, %3$s the quoted parameter
	 * list.
	 */
	protected static final String JAVA_SP_PATTERN = "JAVA CLASS(com.valmera.serviceprovider.ServiceProvider) PARM('%2$s' %3$s) CLASSPATH('%1$s/service_providers/arcad-service-provider.jar')"
			+ " JOB(ARC_RMT_SP)";

	protected ServiceProvider serviceProvider;
	protected ServiceProviderJob serviceProviderJob;

	public ServiceProviderExecutor(final ServiceProvider serviceProvider, final IISeriesExecutor parentExecutor) throws Exception {
		super("ARC_JVA_SP", parentExecutor, false, true);
		this.serviceProvider = serviceProvider;
		// This replaces the command given to super; serviceProvider is set first so that
		// getTaskName on the next line can use it.
		this.command = getServiceProviderJavaCommand(serviceProvider);
		this.setName(getTaskName());
	}

	@Override
	protected boolean computeJobEnd(final Job submittedJob, final List<QueuedMessage> latestLog, final int exitThreshold) {
		// Compute normal job end
		boolean textNormalJobEnd = super.computeJobEnd(submittedJob, latestLog, exitThreshold);
		if (textNormalJobEnd) {
			int rc = 0;
			// There is no break, so the last JVA0122 message in the log sets the exit code.
			for (final QueuedMessage msg : latestLog) {
				if (msg.getID().equalsIgnoreCase("JVA0122")) {
					try {
						// Reads the first four bytes of substitution data as a big-endian int.
						rc = BinaryConverter.byteArrayToInt(msg.getSubstitutionData(), 0);
					} catch (final Exception e) {
						MessageManager.addAndPrintException(e);
						final String[] split = msg.getMessage().split(" ");
						if (split != null && split.length > 0) {
							// Falls back to the message's last word, so text ending in "3" gives
							// 3; a non-numeric word gives 0.
							rc = NumberUtils.toInt(split[split.length - 1], 0);
						}
					}
				}
			}
			// With no JVA0122 message, rc stays 0 and the normal end is kept.
			textNormalJobEnd = rc == 0;
		}
		return textNormalJobEnd;
	}

	/**
	 * Registers a service provider job as listener and as running job.
	 */
	@Override
	protected void doAfterStart() {
		serviceProviderJob = new ServiceProviderJob(serviceProvider, submittedJob, false);
		addExecutorListener(serviceProviderJob);
		AbstractJobsSingleton.getInstance().addItem(serviceProviderJob);
	}

	protected String getServiceProviderJavaCommand(final ServiceProvider serviceProvider) throws Exception {
		final StringBuilder spParametersBuilder = new StringBuilder();
		for (final Map.Entry<String, String> entry : serviceProvider.getParameters().entrySet()) {
			// Each entry becomes '-key=value ' with single quotes doubled for the quoted form,
			// e.g. it's becomes it''s; a null value becomes the text null.
			spParametersBuilder.append(String.format("'-%1$s=%2$s' ", entry.getKey(), String.valueOf(entry.getValue()).replace("'", "''")));
		}
		// PROP always sets ARCAD_HOME and adds remote debug JVM options only when remote service
		// provider debugging is enabled.
		final StringBuilder builder = new StringBuilder(String.format(ServiceProviderExecutor.JAVA_SP_PATTERN,
				ArcadConnection.getDefault().getArcadHome(), serviceProvider.getServiceName(), spParametersBuilder));
		// Special commands for PROPERTIES
		builder.append(" PROP(('ARCAD_HOME' '").append(ArcadConnection.getDefault().getArcadHome()).append("')")
				.append(executorHandlerFactory.isDebugRemoteServiceProviders() ? " ('-Xdebug') ('-Xrunjdwp:server=y,transport=dt_socket,address=4000,suspend=y')" : "")
				.append(")");
		return builder.toString();
	}

	public ServiceProviderJob getServiceProviderJob() {
		return serviceProviderJob;
	}

	@Override
	protected String getTaskName() {
		if (serviceProvider != null) {
			return String.format("%1$s: %2$s", translate("arcad.service.provider"), translate("Command." + serviceProvider.getServiceName() + ".taskname"));
		} else {
			return super.getTaskName();
		}
	}
}
