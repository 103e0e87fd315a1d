/*
 * Exposes one AbstractJobs shared across the application, created by the JVM the first time
 * getInstance loads the holder class.
 */
package com.valmera.core.singleton;

import com.valmera.core.model.AbstractJobs;

/**
 * Permet à l'ensemble de l'application d'utiliser le même objet {@link AbstractJobs}.
 *
 */
public class AbstractJobsSingleton {

	protected static class AbstractJobsHolder {
		protected static final AbstractJobs abstractJobs = new AbstractJobs();
	}

	public static AbstractJobs getInstance() {
		return AbstractJobsHolder.abstractJobs;
	}

}
