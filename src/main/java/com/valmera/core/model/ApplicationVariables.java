/*
 * Holds the application variables of one level (server, application, environment or version) and
 * keeps a search-parameter object in step with that level for the connector's populate, group
 * listing and group check. Constructors and the application, environment and version setters write
 * the matching codes into those parameters. orderByGroup reorders the loaded entries in place with
 * a quicksort whose swaps go through the collection's insert and delete calls.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ApplicationVariableConnector;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;

public class ApplicationVariables extends ArcadConnectedCollection{
	
	private Application application = null;
	private Environment environment = null;
	private Version version = null;
	
	/**
	 * Constructors set at most one of these to true; the public setters change them independently.
	 */
	private boolean isServerLevel = false;
	private boolean isApplicationLevel = false;
	private boolean isEnvironmentLevel = false;
	private boolean isVersionLevel = false;
	
	private ApplicationVariableSearchParameters applicationVariablesSearchParameters = new ApplicationVariableSearchParameters();
	
	private static final int SORT_BY_GROUPNAME = 0;
	private static final int SORT_BY_GROUPVALUE = 1;
	private static final int SORT_BY_VARIABLENAME = 2;
	
	public ApplicationVariables(){
		isServerLevel = true;
	}
	
	public ApplicationVariables(Application application){
		this.application = application;
		isApplicationLevel = true;
		applicationVariablesSearchParameters.setApplication(application.getCode());
	}
	
	public ApplicationVariables(Application application, Environment environment){
		this.application = application;
		this.environment = environment;
		isEnvironmentLevel = true;
		applicationVariablesSearchParameters.setApplication(application.getCode());
		applicationVariablesSearchParameters.setEnvironment(environment.getId());
	}
	
	/**
	 * As in the other level constructors, every argument must be non-null, because each code or id
	 * is read unguarded.
	 */
	public ApplicationVariables(Application application, Environment environment, Version version){
		this.application = application;
		this.environment = environment;
		this.version = version;
		isVersionLevel = true;
		applicationVariablesSearchParameters.setApplication(application.getCode());
		applicationVariablesSearchParameters.setEnvironment(environment.getId());
		applicationVariablesSearchParameters.setVersion(version.getVersionNumber());
	}
	
	/**
	 * The deepest linked level present wins, because a later non-null link clears the flags set
	 * for shallower ones. For example, an application and a version with no environment give
	 * version level with the environment left unset. With no links, every level flag stays false.
	 */
	public ApplicationVariables(IApplicationVariableLinked applicationVariableLinked){
		if (applicationVariableLinked.getLinkedApplicationVariableApplication() != null){
			this.application = applicationVariableLinked.getLinkedApplicationVariableApplication();
			applicationVariablesSearchParameters.setApplication(applicationVariableLinked.getLinkedApplicationVariableApplication().getCode());
			isApplicationLevel = true;
		}
		if (applicationVariableLinked.getLinkedApplicationVariableEnvironment() != null){
			this.environment = applicationVariableLinked.getLinkedApplicationVariableEnvironment();
			applicationVariablesSearchParameters.setEnvironment(applicationVariableLinked.getLinkedApplicationVariableEnvironment().getId());
			isApplicationLevel = false;
			isEnvironmentLevel = true;
		}
		if (applicationVariableLinked.getLinkedApplicationVariableVersion() != null){
			this.version = applicationVariableLinked.getLinkedApplicationVariableVersion();
			applicationVariablesSearchParameters.setVersion(applicationVariableLinked.getLinkedApplicationVariableVersion().getVersionNumber());
			isApplicationLevel = false;
			isEnvironmentLevel = false;
			isVersionLevel = true;
		}
	}
	
	public ApplicationVariable getApplicationVariable(int index){
		return (ApplicationVariable)this.items(index);
	}
	
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) super.setConnector(ArcadConnectorContainer.getApplicationVariableConnector());
		return super.getConnector();
	}
	
	public void add(ApplicationVariable appVar){
		super.addItem(appVar);
		appVar.setConnector(getConnector());
	}
	
	public boolean populate(){
		return ((ApplicationVariableConnector)getConnector()).populate(this);
	}
	
	public boolean getExistingGroups(){
		return ((ApplicationVariableConnector)getConnector()).getExistingGroups(this);
	}

	public boolean isGroupExist(String groupName, String groupValue){
		// Both parts *NONE count as existing without a connector call; a null groupName throws.
		if (groupName.equals("*NONE") && groupValue.equals("*NONE")){
			return true;
		}else{
			return ((ApplicationVariableConnector)getConnector()).isGroupExist(groupName, groupValue);
		}
	}
	
	
	/**
	 * After the three passes, the list is ordered by group name, then group value, then variable
	 * name, since the final pass's comparison already breaks ties on the other two fields. All
	 * three fields must be non-null, or compareTo throws.
	 */
	public void orderByGroup(){
		quickSort(SORT_BY_VARIABLENAME, 0, this.count()-1);
		quickSort(SORT_BY_GROUPVALUE, 0, this.count()-1);
		quickSort(SORT_BY_GROUPNAME, 0, this.count()-1);
	}
	
	
	/**
	 * Recursive quicksort on the inclusive range iFirst..iLast. Ranges of zero or one entry return
	 * at once, so an empty collection (range 0..-1) is left unchanged.
	 */
	private void quickSort(int criteria,int iFirst, int iLast){
		if (iFirst<iLast){
			int pivot = partition(criteria, iFirst, iLast);
			quickSort(criteria, iFirst, pivot-1);
			quickSort(criteria, pivot+1, iLast);
		}
	}
	
	/**
	 * Partitions with the last entry as pivot. Entries ranking below it are swapped into the front
	 * region ending at indicePivot, and the pivot is then moved just after that region and its
	 * index returned. Example with group names C, A, B (pivot B): A moves to index 0, the pivot
	 * swaps to index 1, giving A, B, C and returning 1.
	 */
	private int partition(int criteria, int iFirst, int iLast){
			ApplicationVariable valeurPivot = getApplicationVariable(iLast);
			int indicePivot = iFirst - 1;
			for(int j = iFirst; j < iLast; j++){
				if (criteria == SORT_BY_GROUPNAME){
					if (getApplicationVariable(j).getGroupName().compareTo(valeurPivot.getGroupName())<0) {
						indicePivot++;
						exchange(indicePivot,j);
					} 
					// Equal group names fall through to group value and then variable name, so
					// ties are ordered within this single pass.
					if (getApplicationVariable(j).getGroupName().compareTo(valeurPivot.getGroupName())==0 &&
						(getApplicationVariable(j).getGroupValue().compareTo(valeurPivot.getGroupValue())<0 ||
						getApplicationVariable(j).getGroupValue().compareTo(valeurPivot.getGroupValue())==0 &&
						getApplicationVariable(j).getVariableName().compareTo(valeurPivot.getVariableName())<0)) {
						indicePivot++;
						exchange(indicePivot,j);
					}
				} 
				if(criteria == SORT_BY_GROUPVALUE){
					if (getApplicationVariable(j).getGroupValue().compareTo(valeurPivot.getGroupValue())<0) {
						indicePivot++;
						exchange(indicePivot,j);

					} 
					if (getApplicationVariable(j).getGroupValue().compareTo(valeurPivot.getGroupValue())==0 &&
						getApplicationVariable(j).getVariableName().compareTo(valeurPivot.getVariableName())<0) {
						indicePivot++;
						exchange(indicePivot,j);
					}
				}
				if (criteria == SORT_BY_VARIABLENAME){
					if (getApplicationVariable(j).getVariableName().compareTo(valeurPivot.getVariableName())<0){
						indicePivot++;
						exchange(indicePivot,j);
						}
				}		
			}
			exchange(indicePivot+1,iLast);
			return indicePivot+1;
	}

	/**
	 * Swaps positions i1 and i2 (partition always passes i1 <= i2) with two inserts and two
	 * deletes. Each insert shifts later entries right by one, which is why the second insert reads
	 * i2+1 and the deletes target i1+1 and i2+1. Example with i1=0, i2=2 on A,B,C: A,B,A,C, then
	 * C,A,B,A,C, then C,B,A,C, then C,B,A.
	 */
	private void exchange(int i1, int i2){
		this.insert(i2, this.getApplicationVariable(i1));
		this.insert(i1, this.getApplicationVariable(i2+1));
		this.delete(i1+1);
		this.delete(i2+1);			
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * Each setter also pushes the new code into the current search parameters, so a null argument
	 * throws; the level flags stay as they are.
	 */
	public void setApplication(Application application) {
		this.application = application;
		applicationVariablesSearchParameters.setApplication(application.getCode());
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
		applicationVariablesSearchParameters.setEnvironment(environment.getId());
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
		applicationVariablesSearchParameters.setVersion(version.getVersionNumber());
	}

	public boolean isApplicationLevel() {
		return isApplicationLevel;
	}

	public boolean isEnvironmentLevel() {
		return isEnvironmentLevel;
	}

	public boolean isServerLevel() {
		return isServerLevel;
	}

	public boolean isVersionLevel() {
		return isVersionLevel;
	}

	public ApplicationVariableSearchParameters getApplicationVariablesSearchParameters() {
		return applicationVariablesSearchParameters;
	}

	/**
	 * Replacing the parameters object drops the codes written by the constructor; later
	 * setApplication, setEnvironment and setVersion calls write into the new object.
	 */
	public void setApplicationVariablesSearchParameters(ApplicationVariableSearchParameters applicationVariablesSearchParameters) {
		this.applicationVariablesSearchParameters = applicationVariablesSearchParameters;
	}

	public void setApplicationLevel(boolean isApplicationLevel) {
		this.isApplicationLevel = isApplicationLevel;
	}

	public void setEnvironmentLevel(boolean isEnvironmentLevel) {
		this.isEnvironmentLevel = isEnvironmentLevel;
	}

	public void setServerLevel(boolean isServerLevel) {
		this.isServerLevel = isServerLevel;
	}

	public void setVersionLevel(boolean isVersionLevel) {
		this.isVersionLevel = isVersionLevel;
	}
	
}
