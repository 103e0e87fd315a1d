package com.valmera.core.model.xref.query;

import com.valmera.core.Labels;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.model.xref.IXRefQueryAndParameterProvider;
import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefRoot;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.AbstractXRefLinks;

/**
 * Keeps links and targetEntities as parallel lists, with link i pointing to target i. getResults,
 * getAllResults and reset(sourceEntity) depend on the two staying the same length and order.
 */
public abstract class AbstractXRefQuery implements IXRefQueryAndParameterProvider {

	protected AbstractXRefEntities sourceEntities = null; //Pointeur sur la liste des entités de départ qui servent de source à la requête
	protected AbstractXRefEntities targetEntities = null; //Liste des entités résultats de la requête
	protected AbstractXRefLinks links = null; //Liste de liens de la requête entre les entités sources et cibles
	protected XRefQueryLevel queryLevel = null; //Niveau de détail de la requête
	private XRefParameters callParameters = new XRefParameters(); // liste des paramètres pour l'exécution de la requête
	protected boolean isProcessed = false; //Indique si les traitements de la requête ont déjà été effectués ou non

	/**
	 * @return le connecteur XRef courant
	 */
	protected XRefConnector getConnector() {
		return ArcadConnectorContainer.getXRefConnector();
	}

	public AbstractXRefQuery(AbstractXRefEntities sourceEntities, XRefQueryLevel queryLevel) {
		this.sourceEntities = sourceEntities;
		this.queryLevel = queryLevel;
		callParameters.setParentQuery(this);
	}


	/**
	 * Needs initialize to have created both collections first. It also clears every source's
	 * analyzed flag, so the next execute runs the query again.
	 */
	public void reset(){
		targetEntities.clear();
		links.clear();
		for(int i = 0; i <sourceEntities.count(); i++){
			AbstractXRefEntity sourceEntity = (AbstractXRefEntity)sourceEntities.items(i);
			sourceEntity.setAnalyzed(false);
		}
	}

	protected String resString(String key){
		return Labels.resString(key);
	}

	//Permet de supprimer tous les liens et les entités cibles "attachés" aux liens d'entités sources
	protected void reset(AbstractXRefEntity sourceEntity){
		// Walks backwards so that deleting entry i does not shift entries not yet visited. Both
		// lists lose the same index so they stay paired.
		for (int i = links.count()-1; i>= 0; i--){
			AbstractXRefLink l = (AbstractXRefLink) links.items(i);
			if(l.getSourceEntity() == sourceEntity){
				links.delete(i);
				targetEntities.delete(i);
			}
		}
	}

	/**
	 * Creates the collections only once, on first use. withReset clears the results and the
	 * analyzed flags but keeps the same collection objects.
	 */
	protected void initialize(boolean withReset){
		if(targetEntities == null){
			targetEntities =createTargetEntities();
			targetEntities.flattern();
    	}
		if( links == null){
			links = createLinks();
		}
    	if(withReset) {
			reset();
    	}
	}

	/**
	 * Effectue des actions sur le model avant de lancer les requêtes
	 */
	public void processModification(){
		// processSourceEntities runs only once per query, unless setProcessed(false) is called.
		if(!isProcessed){
			processSourceEntities();
			isProcessed = true;
		}
	}

	/**
	 * Effectue des actions sur le model avant que l'appel ne soit fait au XRefConnector.
	 */
	protected void processSourceEntities(){
	}



	//Execute la requête pour toutes les entités sources
	public boolean executeAll(boolean withRefresh){
		processModification();
		// With withRefresh true, all results are cleared before any source is run again.
		initialize(withRefresh);
		for (int i = 0; i < sourceEntities.count(); i++) {
			AbstractXRefEntity sourceEntity = (AbstractXRefEntity)sourceEntities.items(i);
			// Root entries are never queried themselves.
			if(!(sourceEntity instanceof XRefRoot)){
				execute(sourceEntity,withRefresh);
			}
		}
		return true;
	}

	public boolean executeAll(){
		return executeAll(false);
	}

	//Execute la requête uniquement pour une entité source spécifiée par son index
	public boolean execute(int index, boolean withRefresh) {
		initialize(false);

		// An index of -1 (entity not found in the sources) or one past the end returns true
		// without running anything.
		if (index > -1) {
			if (index < sourceEntities.count()) {
				AbstractXRefEntity sourceEntity = (AbstractXRefEntity) sourceEntities.items(index);
				if(withRefresh){
					reset(sourceEntity);
					sourceEntity.setAnalyzed(false);
				}
				// A source already analyzed is skipped and reported as success. A failed query
				// leaves the flag false, so the next call retries it.
				if (!sourceEntity.isAnalyzed()) {
					boolean result = executeQuery(sourceEntity, queryLevel,callParameters,
							targetEntities, links);
					sourceEntity.setAnalyzed(result);
					return result;
				}
			}
		}
		return true;
	}

	//Execute la requête uniquement pour une entité source spécifiée par un pointeur
	public boolean execute(AbstractXRefEntity entity, boolean withRefresh) {
		initialize(false);
		int index = sourceEntities.getList().indexOf(entity);
		return execute(index,withRefresh);
	}

	//Execute la requête uniquement pour une entité source spécifiée par un pointeur
	public boolean execute(AbstractXRefEntity entity) {
		initialize(false);
		int index = sourceEntities.getList().indexOf(entity);
		return execute(index,false);
	}


	//Lance l'exécution de la requête
	public abstract boolean executeQuery(
			AbstractXRefEntity sourceEntity,
			XRefQueryLevel queryLevel,
			XRefParameters callParameters,
			AbstractXRefEntities targetEntities,
			AbstractXRefLinks links);


	/**
	 * Requires links to exist, so call this after an execute. Each matching link is paired with
	 * the target at the same index.
	 */
	public XRefResults getResults(AbstractXRefEntity sourceEntity) {

		XRefResults results = new XRefResults();
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink link = (AbstractXRefLink)links.items(i);
			if(link.getSourceEntity() == sourceEntity){
				AbstractXRefEntity entity = (AbstractXRefEntity)targetEntities.items(i);
				results.addItem(new XRefResult(entity, link));
			}
		}
		return results;
	}

	public XRefResults getAllResults() {
		XRefResults results = new XRefResults();
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink link = (AbstractXRefLink)links.items(i);
			AbstractXRefEntity entity = (AbstractXRefEntity)targetEntities.items(i);
			results.addItem(new XRefResult(entity, link));
		}
		return results;
	}

	//Crée la collection d'entités cibles. Méthode spécifique à chaque type de requête
	public abstract AbstractXRefEntities createTargetEntities();

	//Crée la collection de liens entre les entités sources et les entités cibles. Méthode spécifique à chaque type de requête
	public abstract AbstractXRefLinks createLinks();

	//Permet de récupérer la liste des paramètres de la requête
	public XRefParameters getCallParameters(){
		return callParameters;
	}

	//Permet de déclarer un nouveau paramètre d'exécution de requête (Enumération)
	public void declareCallParameter(String preferenceId, String displayName, String parameterName, String value, String[] valueList){
		callParameters.add( new XRefParameter(preferenceId, displayName,parameterName, value, valueList));
	}

	public void declareCallParameter(String preferenceId, String displayName, String parameterName, String value){
		callParameters.add( new XRefParameter(preferenceId, displayName,parameterName, value));
	}

	public void declareCallParameter(String preferenceId, String displayName, String parameterName, int value, int maxValue){
		callParameters.add( new XRefParameter(preferenceId, displayName, parameterName, value, maxValue));
	}

	public void declareCallParameter(String preferenceId, String displayName, String parameterName, boolean value){
		callParameters.add( new XRefParameter(preferenceId, displayName, parameterName, value));
	}

	//Permet de déclarer un nouveau paramètre d'exécution de requête
	public void declareCallParameter(XRefParameter parameter){
		callParameters.add(parameter);
	}

	//Indique si la requête a des parametres (true) ou non (false)
	public boolean hasCallParameters(){
		if (callParameters.count()>0)
			return true;
		return false;
	}


	//Permet d'ajouter un paramètre dans la liste permettant de déterminer si les applications liées sont prises en compte dans la requête
	public void addApplicationLinkParameter(){
		// Uses the preference key as the parameter's preferenceId, so savePreference writes the
		// edited value back under the same key. "ulk" is the name passed to the query.
		String ulkValue = XRefPreferenceProvider.getString("xref_application_link");
		declareCallParameter("xref_application_link",resString("label.appLink"),"ulk", ulkValue, IXRefConstants.getParmlistLinkedapp());
	}

	@Override
	public AbstractXRefEntities getSourceEntities(){
		return sourceEntities;
	}

	public XRefQueryLevel getQueryLevel() {
		return queryLevel;
	}

	@Override
	public void setQueryLevel(XRefQueryLevel queryLevel) {
		this.queryLevel = queryLevel;
	}

	@Override
	public XRefQueryLevel getXRefQueryLevel() {
		return getQueryLevel();
	}

	@Override
	public XRefParameters parameterListAt(int index) {
		// A query has at most one parameter list, so index is ignored.
		if(hasCallParameters()){
			return getCallParameters();
		}
		return null;
	}

	@Override
	public int parameterListCount() {
		// Returns 1 when any parameter is declared, otherwise 0.
		if(hasCallParameters()){
			return 1;
		}
		return 0;
	}

	public void setProcessed(boolean isProcessed) {
		this.isProcessed = isProcessed;
	}

	public abstract String getId();

	/**
	 * Replaces the list without calling setParentQuery on it, so the new list keeps whatever
	 * parent it already had.
	 */
	public void setCallParameters(XRefParameters callParameters) {
		this.callParameters = callParameters;
	}

}
