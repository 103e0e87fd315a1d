/*
 * Getter-only contract supplying configuration models, dependent-file patterns, IFS directory
 * associations and conversion engines to its callers.
 */
package com.valmera.core.tools.xmlengine;

import com.valmera.core.model.xmlengines.IfsDirectoryAssociation;
import com.valmera.core.model.xmlengines.collections.ConfigurationModels;
import com.valmera.core.model.xmlengines.collections.ConversionEngines;
import com.valmera.core.model.xmlengines.collections.DependentFilesPatterns;

import java.util.ArrayList;

public interface IXmlEngineProvider {
	public ConfigurationModels getConfigurations();
	public DependentFilesPatterns getDependentFilesPatterns();
	public ArrayList<IfsDirectoryAssociation> getIfsDirectories();
	public ConversionEngines getConversionEngines();
	/**
	 * Removing a configuration through this manager also removes its rules, their patterns and
	 * their child rules.
	 */
	public SaveAndLoadManager getSaveAndLoadManager();
}
