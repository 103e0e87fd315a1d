package com.valmera.core.deliver.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.deliver.connectors.DeliverConnector;
import com.valmera.core.model.Application;
import com.valmera.core.model.Version;

/**
 * A collection of SiteLink filtered by a site, an application or a version. The populate methods
 * without arguments use whichever of these fields is set.
 */
public class SiteLinks extends ArcadConnectedCollection {

	private Site site=null;
	private Application application=null;
	private Version version=null;
	
	public SiteLinks() {
		super();		
	}
	
	public SiteLinks(Site site) {
		this.site=site;		
	}
	
	public SiteLinks(Application application) {
		this.application=application;		
	}
	
	public SiteLinks(Version version) {
		this.version=version;		
	}

	@Override
	public SiteLink items(int index) {
		return (SiteLink)super.items(index);
	}

	public void add(SiteLink c){
		// The added link is given this collection's connector, replacing any connector it had.
		super.addItem(c);
		c.setConnector(getConnector());
	}
	
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getDeliverConnector());
		return super.getConnector();
	}
	
	/**
	 * Peuplement de la collection avec les liens du site
	 */
	public boolean populate(){
		return populate(site);
	}
	
	/**
	 * Peuplement de la collection avec les distributions effectuées vers le site en paramètre.
	 * @param site
	 * @return
	 */
	public boolean populate(Site site){
		// Existing items are cleared before the load, so they are gone even if the load fails. The
		// same holds for every populate and distinctLinks method.
		this.clear();
		return ((DeliverConnector)getConnector()).populateLinks(this,site);
	}
	
	/**
	 * Peuplement de la collection avec les liens des sites pour l'application
	 * @return
	 */
	public boolean populateByApplication(){
		return populate(application);
	}

	/**
	 * Peuplement de la collection avec les distributions effectuées pour l'application en paramètre.
	 * @param application
	 * @return
	 */
	public boolean populate(Application application){
		this.clear();
		return ((DeliverConnector)getConnector()).populateLinks(this,application);
	}

	/**
	 * Peuplement de la collection avec les liens des sites pour la version
	 * @return
	 */
	public boolean populateByVersion(){
		return populate(version);
	}
	
	/**
	 * Peuplement de la collection avec les distributions effectuées pour la version en paramètre.
	 * @param version
	 * @return
	 */
	public boolean populate(Version version){
		this.clear();
		// The version must not be null. Its linked application is passed along with it.
		return ((DeliverConnector)getConnector()).populateLinks(this,version.getLinkedApplication(),version);
	}

	/**
	 * Liste les liens de tous les sites
	 * @param site
	 * @return
	 */
	public boolean distinctLinks(Site site){
		this.clear();
		return ((DeliverConnector)getConnector()).distinctLinks(this,site);
	}
	
	/**
	 * Liste les liens de tous les sites
	 * @return
	 */
	public boolean distinctLinks(){
		this.clear();
		// Uses the site field, which may still be null when the collection was built another way.
		return ((DeliverConnector)getConnector()).distinctLinks(this,site);
	}
	
	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		// Keeps application consistent with the version. The version must not be null.
		this.application = version.getLinkedApplication();
		this.version = version;
	}

}
