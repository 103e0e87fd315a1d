/*
 * Carries the filter for an application-variable search: where to look (application, environment,
 * version, extended environment, site) and what to match (group name, group value, variable name,
 * variable value, simulated entries). Every constructor first sets the location fields to "*NONE",
 * the match fields to "*ALL" and simulation off. It then fills in codes from whatever object it is
 * given.
 */
package com.valmera.core.model;

public class ApplicationVariableSearchParameters {
	
	/**
	 * Marker values for the fields; the defaults use *NONE for location fields and *ALL for match
	 * fields.
	 */
	public static final String PARAM_ALL = "*ALL";
	public static final String PARAM_NONE = "*NONE";
	public static final String PARAM_YES = "*YES";
	public static final String PARAM_NO = "*NO";
	
	private String application;
	private String environment;
	private String version;
	private String extendedEnvironment;
	private String siteName;
	private String groupName;
	private String groupValue;
	private String variableName;
	private String variableValue; 
	/**
	 * False after every constructor; only the setter or assign can turn it on.
	 */
	private boolean includeSimulation;	

	public ApplicationVariableSearchParameters(){
		this.application = PARAM_NONE;
		this.environment = PARAM_NONE;
		this.version = PARAM_NONE;
		this.extendedEnvironment = PARAM_NONE;
		this.siteName = PARAM_NONE;
		this.groupName = PARAM_ALL;
		this.groupValue = PARAM_ALL;
		this.variableName = PARAM_ALL;
		this.variableValue = PARAM_ALL;
		this.includeSimulation = false;
	}
	
	public ApplicationVariableSearchParameters (IApplicationVariableLinked applicationVariableLinked){
		this.application = PARAM_NONE;
		this.environment = PARAM_NONE;
		this.version = PARAM_NONE;
		this.extendedEnvironment = PARAM_NONE;
		this.siteName = PARAM_NONE;
		this.groupName = PARAM_ALL;
		this.groupValue = PARAM_ALL;
		this.variableName = PARAM_ALL;
		this.variableValue = PARAM_ALL;
		this.includeSimulation = false;
		// Each linked level is copied only when present. A link that has only an application
		// yields that code, with environment and version still *NONE.
		if (applicationVariableLinked.getLinkedApplicationVariableApplication()!=null){
			this.application = applicationVariableLinked.getLinkedApplicationVariableApplication().getCode();
		}
		if (applicationVariableLinked.getLinkedApplicationVariableEnvironment()!=null){
			this.environment = applicationVariableLinked.getLinkedApplicationVariableEnvironment().getId();
		}
		if (applicationVariableLinked.getLinkedApplicationVariableVersion()!= null){
			this.version = applicationVariableLinked.getLinkedApplicationVariableVersion().getVersionNumber();
		}
	}

	public ApplicationVariableSearchParameters (Application application){
		this.application = PARAM_NONE;
		this.environment = PARAM_NONE;
		this.version = PARAM_NONE;
		this.extendedEnvironment = PARAM_NONE;
		this.siteName = PARAM_NONE;
		this.groupName = PARAM_ALL;
		this.groupValue = PARAM_ALL;
		this.variableName = PARAM_ALL;
		this.variableValue = PARAM_ALL;
		this.includeSimulation = false;
		// A null application leaves every field at its default.
		if (application != null)
		this.application = application.getCode();
	}
	
	public ApplicationVariableSearchParameters (Environment environment){
		this.application = PARAM_NONE;
		this.environment = PARAM_NONE;
		this.version = PARAM_NONE;
		this.extendedEnvironment = PARAM_NONE;
		this.siteName = PARAM_NONE;
		this.groupName = PARAM_ALL;
		this.groupValue = PARAM_ALL;
		this.variableName = PARAM_ALL;
		this.variableValue = PARAM_ALL;
		this.includeSimulation = false;
		if (environment != null){
		// The environment must have a non-null application, since its code is read unguarded.
		this.application = environment.getApplication().getCode();
		this.environment = environment.getId();
		}
	}
	
	public ApplicationVariableSearchParameters (Version version){
		this.application = PARAM_NONE;
		this.environment = PARAM_NONE;
		this.version = PARAM_NONE;
		this.extendedEnvironment = PARAM_NONE;
		this.siteName = PARAM_NONE;
		this.groupName = PARAM_ALL;
		this.groupValue = PARAM_ALL;
		this.variableName = PARAM_ALL;
		this.variableValue = PARAM_ALL;
		this.includeSimulation = false;
		if (version != null){
		// Walks from version to environment to application, so the version needs an environment
		// that has an application. For example, version 01 of environment E1 of APP fills APP, E1
		// and 01.
		this.application = version.getEnvironment().getApplication().getCode();
		this.environment = version.getEnvironment().getId();
		this.version = version.getVersionNumber();
		}
	}
	
	/**
	 * Copies every field except extendedEnvironment and siteName, which keep this object's current
	 * values.
	 */
	public void assign(ApplicationVariableSearchParameters p){
		this.application = p.application;
		this.environment = p.environment;
		this.version = p.version;
		this.groupName = p.groupName;
		this.groupValue = p.groupValue;
		this.variableName = p.variableName;
		this.variableValue = p.variableValue;
		this.includeSimulation = p.includeSimulation;
	}
 
	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupValue() {
		return groupValue;
	}

	public void setGroupValue(String groupValue) {
		this.groupValue = groupValue;
	}

	public String getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isIncludeSimulation() {
		return includeSimulation;
	}

	public void setIncludeSimulation(boolean includeSimulation) {
		this.includeSimulation = includeSimulation;
	}
	
	public String getExtendedEnvironment() {
		return extendedEnvironment;
	}

	public void setExtendedEnvironment(String extendedEnvironment) {
		this.extendedEnvironment = extendedEnvironment;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}
