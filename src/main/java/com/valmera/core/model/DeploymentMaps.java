package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.DeploymentMapConnector;

/**
 * Liste les liens de duplication poss&#233dant la m&#234me application, environnement et r&#233pertoire IFS
 * @arct.type Collection
 * @arct.spec DeploymentMaps
 */
public class DeploymentMaps extends ArcadConnectedCollection {

	/** Application associ&#233e &#224 ces items */
	private Application application = null;

	/** Environnement associ&#233 &#224 ces items */
	private Environment environment = null;

	/** R&#233pertoire IFS associ&#233 &#224 ces items */
	private IFSDirectory ifsDirectory;

	/** Cr&#233e une liste des liens de duplication */
	public DeploymentMaps(){
	}

	/**
	 * Cr&#233e une collection des liens de duplication pour une application + environnement + r&#233pertoire IFS
	 * @param application - Application
	 * @param environment - Environnement
	 * @param ifsDirectory - R&#233pertoire IFS
	 */
	public DeploymentMaps(Application application, Environment environment, IFSDirectory ifsDirectory) {
		this.application = application;
		this.environment = environment;
		this.ifsDirectory = ifsDirectory;
	}

	/**
	 * Cr&#233er une liste de liens de duplication pour l'application et le r&#233pertoire IFS
	 *
	 * @param application - L'application sur laquelle sera travaill&#233e<br>
	 * Les environnements des liens de duplications seront remont&#233s &#224 l'initialisation, ceux-ci peuvent &#234tre supprim&#233s.
	 * @param ifsDirectory - Le r&#233pertoire IFS sur lequel sera travaill&#233 pour l'application<br>
	 */
	public DeploymentMaps(Application application, IFSDirectory ifsDirectory) {
		super();
		// The environment stays null with this constructor.
		this.application = application;
		this.ifsDirectory = ifsDirectory;
	}

	/**
	 * Cr&#233er une liste de liens de duplication pour un environnement.
	 *
	 * @param environment (Environment) L'environnement dont on aura besoin pour travailler sur l'application
	 * et les r&#233pertoires IFS (remont&#233s &#224 l'initialisation, pouvant &#234tre supprim&#233s)<br>
	 */
	public DeploymentMaps(Environment environment) {
		super();
		// environment must not be null. The application is taken from it, and the IFS directory
		// stays null.
		this.application = environment.getApplication();
		this.environment = environment;
	}

	/**
	 * Remontre les liens de duplication en fonction des 3 id (Application, Environnement et r&#233pertoire IFS)
	 * @return boolean - (boolean) true = ok
	 */
	public boolean populate() {
		// The collection itself is handed to the connector, which sees the application,
		// environment and IFS directory as they are set at that moment.
		return ((DeploymentMapConnector)getConnector()).populate(this);
	}

	/**
	 * Renvoie le lien de duplication &#224 la position de l'indice.
	 * @param index - La position du lien de duplication
	 * @return DeploymentMap - Le lien de duplication
	 */
	public DeploymentMap getDeploymentMap(int index) {
		// Every item must be a DeploymentMap, or the cast fails.
		return (DeploymentMap)items(index);
	}

	/**
	 * Renvoie le connecteur associ&#233 &#224 l'objet DeploymentMaps
	 *
	 * @return ArcadConnector - Connecteur associ&#233 &#224 l'objet DeploymentMaps
	 */
	public ArcadConnector getConnector() {
		// Uses the same deployment-map connector as the items when none was set.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getDeploymentMapConnector());
		return super.getConnector();
	}

	/**
	 * Renvoie l'application dont on remonte les items de cette collection
	 * @return Application - L'application dont on remonte les items de cette collection
	 */
	public Application getApplication() {
		return application;
	}

	/**
	 * Place une application
	 * @param application - l'application qui sera remont&#233e dans les recherches suivantes pour les items de cette collection
	 */
	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * Renvoie l'environnement dont on remonte les items de cette collection
	 * @return Environment - L'environnement dont on remonte les items de cette collection
	 */
	public Environment getEnvironment() {
		return environment;
	}

	/**
	 * Place un environnement
	 * @param environment - L'environnement qui sera remont&#233 dans les recherches suivantes pour les items de cette collection
	 */
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	/**
	 * Renvoie le r&#233pertoire IFS dont on remonte les items de cette collection
	 * @return IFSDirectory - Le r&#233pertoire IFS dont on remonte les items de cette collection
	 */
	public IFSDirectory getIfsDirectory() {
		// DeploymentMap.defineSourceStatus prefixes each item's source subdirectory with this
		// directory's value when it checks existence. If this directory is null, that check
		// throws, and the exception is only logged.
		return ifsDirectory;
	}

	/**
	 * Place un r&#233pertoire IFS
	 * @param ifsDirectory - Le r&#233pertoire IFS qui sera remont&#233 dans les recherches suivantes pour les items de cette collection
	 */
	public void setIfsDirectory(IFSDirectory ifsDirectory) {
		this.ifsDirectory = ifsDirectory;
	}
}
