package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;

/**
 * The base of a generic ServiceProviderJob object in IBMi Operating System<br>
 * This object link a ServiceProvider with its execution Job and its various attributes (owner, status,...) and provide automation methods
 * <p>
 * <br>
 */
@SuppressWarnings("rawtypes")
public class ServiceProviderJob extends AbstractJob{

	/** the service link to the job */
	protected ServiceProvider serviceProvider;
	
	
	/**
	 * Create a new ServiceProviderJob with the specified parameters
	 *
	 * @param serviceProvider the ServiceProvider (see {@link ServiceProvider}) link to the IBMi Job
	 * @param job a IBMi job
	 * @param isSilent the saved status of the job, if true the jobs won't appear in a real-time displayer, false otherwise
	 */
	public ServiceProviderJob(ServiceProvider serviceProvider, com.ibm.as400.access.Job job, boolean isSilent) {
		super(job, isSilent);
		this.serviceProvider = serviceProvider;
	}
	
	@Override
	public String getDisplayName() {
		// Requires a non-null ServiceProvider, otherwise NullPointerException.
		return serviceProvider.getServiceName();
	}

	@Override
	public String getDisplayDetails() {
		return serviceProvider.getPrettyParameters();
	}
	
	@Override
    public String getIconID() {
	    // Falls back to the job's default icon when no service icon is set.
	    if(!StringTools.isEmpty(serviceProvider.getServiceIcon())){
	        return serviceProvider.getServiceIcon();
	    }
        return super.getIconID();
    }

}
