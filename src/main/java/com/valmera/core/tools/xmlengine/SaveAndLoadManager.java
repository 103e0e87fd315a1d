package com.valmera.core.tools.xmlengine;

import com.valmera.core.model.xmlengines.ConfigurationModel;
import com.valmera.core.model.xmlengines.DependentFilesPattern;
import com.valmera.core.model.xmlengines.ReferencesAccessRule;
import com.valmera.core.model.xmlengines.collections.AnalysisConfigurations;
import com.valmera.core.model.xmlengines.collections.DependentFilesPatterns;
import com.valmera.core.model.xmlengines.collections.ReferencesAccessRules;

/**
 * Holds three collections that stay null until their setters are called. Every other method
 * assumes they are set. Subclasses supply loading and saving.
 */
public abstract class SaveAndLoadManager {
	protected AnalysisConfigurations analysisConfigurations;
	protected ReferencesAccessRules referencesAccessRules;
	protected DependentFilesPatterns dependentFilesPatterns;
	/**
	 * Ajoute une nouvelle configuration d'analyse.
	 * 
	 * @param configuration
	 */
	public void saveNewConfiguration(ConfigurationModel configuration) {
		analysisConfigurations.add(configuration);
	}

	/**
	 * Ajoute une nouvelle règle d'accès aux références.
	 * 
	 * @param rule
	 */
	public void saveNewAccessRule(ReferencesAccessRule rule) {
		referencesAccessRules.add(rule);
	}

	/**
	 * Ajoute un nouveau patterne de fichier dépendants.
	 * 
	 * @param pattern
	 */
	public void saveNewDependentFilePattern(DependentFilesPattern pattern) {
		dependentFilesPatterns.add(pattern);
	}

	/**
	 * Met à jour une configuration d'analyse désignée par sont identifiant.
	 * 
	 * @param identifier
	 *            l'identifiant de la configuration à mettre à jour.
	 * @param newConf
	 *            la nouvelle configuration.
	 */
	public void updateConfiguration(int identifier, ConfigurationModel newConf) {
		// Fields are copied onto the stored instance, so holders of that instance see the change.
		// Its identifier is not replaced.
		ConfigurationModel config = analysisConfigurations.get(identifier);
		config.setName(newConf.getName());
		config.setDescription(newConf.getDescription());
		config.setComment(newConf.getComment());
		config.setReferenceAccessRules(newConf.getReferenceAccessRules());
	}

	/**
	 * Met à jour un patterne de fichiers dépendants désigné par sont
	 * identifiant.
	 * 
	 * @param identifier
	 * @param newPattern
	 */
	public void updateFilesPattern(int identifier, DependentFilesPattern newPattern) {
		DependentFilesPattern pattern = dependentFilesPatterns.getByIdentifier(identifier);
		pattern.setAccessRulesIdentifier(newPattern.getAccessRulesIdentifier());
		pattern.setIFSDirectory(newPattern.getIFSDirectory());
		pattern.setPattern(newPattern.getPattern());
	}

	/**
	 * Met à jour une règle d'accés aux référcnes désigné par son identifiant.
	 * 
	 * @param identifier
	 *            l'identifiant de la règle à mettre à jour.
	 * @param newRule
	 *            la nouvelle règle.
	 */
	public void updateAccessRule(int identifier, ReferencesAccessRule newRule) {
		// As in updateConfiguration, every field except the identifier is copied onto the stored
		// rule.
		ReferencesAccessRule rule = referencesAccessRules.get(identifier);
		rule.setName(newRule.getName());
		rule.setComment(newRule.getComment());
		rule.setDescription(newRule.getDescription());
		rule.setIFSDirectory(newRule.getIFSDirectory());
		rule.setPattern(newRule.getPattern());
		rule.setSource(newRule.getSource());
		rule.setTarget(newRule.getTarget());
		rule.setChildren(newRule.getChildren());
		rule.setRuleParent(newRule.getRuleParent());
		rule.setLevel(newRule.getLevel());
	}

	/**
	 * Génère un nouvel identifiant unique pour une règle d'accés aux
	 * références.
	 */
	public int generateReferencesAccessRuleIdentifier() {
		// Starts at the current size and steps up until the lookup returns null. Example: with
		// size 3, entries found at 3 and 4 and none at 5, the result is 5.
		int identifier = referencesAccessRules.size();
		boolean ok = false;
		while (!ok) {
			if (referencesAccessRules.get(identifier) == null) {
				ok = true;
			} else {
				identifier++;
			}
		}
		return identifier;
	}

	/**
	 * Génère un identifiant unique pour une configuration.
	 * 
	 * @return l'identifiant de la nouvelle configuration.
	 */
	public int generateAnalysisConfigurationIdentifier() {
		// Same search as generateReferencesAccessRuleIdentifier.
		int identifier = analysisConfigurations.size();
		boolean ok = false;
		while (!ok) {
			if (analysisConfigurations.get(identifier) == null) {
				ok = true;
			} else {
				identifier++;
			}
		}
		return identifier;
	}

	/**
	 * Génère un identifiant unique pour un patterne de dépendance.
	 */
	public int generateDependentFilesPatternIdentifier() {
		// Same search, using getByIdentifier.
		int identifier = dependentFilesPatterns.size();
		boolean ok = false;
		while (!ok) {
			if (dependentFilesPatterns.getByIdentifier(identifier) == null) {
				ok = true;
			} else {
				identifier++;
			}
		}
		return identifier;
	}
		
	/**
	 * Saves configurations first, then patterns, then rules.
	 */
	public void saveAll() {
		saveConfigurations();
		saveDependentFilesPattern();
		saveRules();
	}
	
	
	/**
	 * Removes the configuration's rules first, each with its patterns and child rules, then the
	 * configuration itself.
	 */
	public boolean remove(ConfigurationModel configuration) {
		ReferencesAccessRules configRules = referencesAccessRules.getRulesByConfigurationIdentifier(configuration.getIdentifier());
		while (configRules.hasNext()) {
			remove((ReferencesAccessRule) configRules.next());
		}
		return analysisConfigurations.remove(configuration);
	}

	/**
	 * Cascades depth-first: the rule's patterns, then its child rules recursively, then the rule
	 * itself.
	 */
	public boolean remove(ReferencesAccessRule rule) {
		DependentFilesPatterns rulePatterns = dependentFilesPatterns.getByRuleIdentifier(rule.getIdentifier());
		while (rulePatterns.hasNext()) {
			remove((DependentFilesPattern) rulePatterns.next());
		}
		ReferencesAccessRules children = getReferenceAccessRuleChildren(rule);
		while (children.hasNext()) {
			remove((ReferencesAccessRule) children.next());
		}
		return referencesAccessRules.remove(rule);
	}
	
	public boolean remove(DependentFilesPattern pattern) {
		return dependentFilesPatterns.remove(pattern);
	}
	
	public AnalysisConfigurations getAnalysisConfigurations() {
		return analysisConfigurations;
	}
	
	public void setAnalysisConfigurations(AnalysisConfigurations analysisConfigurations) {
		this.analysisConfigurations = analysisConfigurations;
	}
	
	public DependentFilesPatterns getDependentFilesPatterns() {
		return dependentFilesPatterns;
	}
	
	public void setDependentFilesPatterns(DependentFilesPatterns dependentFilesPatterns) {
		this.dependentFilesPatterns = dependentFilesPatterns;
	}
	
	public ReferencesAccessRules getReferencesAccessRules() {
		return referencesAccessRules;
	}

	/**
	 * Children are stored as Integer keys for referencesAccessRules.get. Any other element type
	 * throws ClassCastException.
	 */
	public ReferencesAccessRules getReferenceAccessRuleChildren(ReferencesAccessRule rule) {
		ReferencesAccessRules result = new ReferencesAccessRules();
		for (int i = 0; i < rule.getChildren().size(); i++) {
			result.add(referencesAccessRules.get((Integer) rule.getChildren().get(i)));
		} 
		return result;
	}

	public void setReferencesAccessRules(ReferencesAccessRules referencesAccessRules) {
		this.referencesAccessRules = referencesAccessRules;
	}

	public abstract void saveConfigurations();
	public abstract AnalysisConfigurations loadConfigurations();
	
	public abstract void saveRules();
	public abstract ReferencesAccessRules loadRules();
	
	public abstract void saveDependentFilesPattern();
	public abstract DependentFilesPatterns loadDependentFilesPatterns();
	}
