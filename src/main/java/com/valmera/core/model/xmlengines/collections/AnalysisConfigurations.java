package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.model.Application;
import com.valmera.core.model.xmlengines.AnalysisConfiguration;
import com.valmera.core.model.xmlengines.ConfigurationModel;

import java.util.Iterator;

/**
 * Filters the stored configuration models by type. Both results are new collections, so adding to
 * or removing from them leaves this one unchanged.
 */
public class AnalysisConfigurations extends ConfigurationModels {
	// Methods
	public AnalysisConfigurations getConfigurationsForApplication(Application application) {
		AnalysisConfigurations configs = new AnalysisConfigurations();
		ConfigurationModel config;
		for (Iterator it = this.duplicate(); it.hasNext();) {
			config = (ConfigurationModel)it.next();
			// Keeps only analysis configurations whose application equalsItem the argument. Other
			// models are skipped without being cast.
			if ((config instanceof AnalysisConfiguration) && (((AnalysisConfiguration)config).getApplication().equalsItem(application)))
				configs.add(config);
		}
		return configs;
	}
	
	/**
	 * get the configuration modules <p>
	 * traversal of the configuration models: if the model is not analysis model then it is added to the result <p>
	 * 
	 * @return the configuration modules
	 */
	public ConfigurationModels getConfigurationModels() {
		ConfigurationModels configs = new ConfigurationModels();
		ConfigurationModel config;
		for (Iterator it = this.duplicate(); it.hasNext();) {
			config = (ConfigurationModel)it.next();
			// Returns every model that is not an analysis configuration, whatever its application.
			if (!(config instanceof AnalysisConfiguration))
				configs.add(config);
		}
		return configs;
	}
}
