package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ILEConnector;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.model.cc.ICCPopulater;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.options.CallingChainOptions;

/**
 * Collection of ILE procedures. It is filled either from an application through populate, or from
 * a parent component through the calling-chain methods.
 */
public class ILEProcedures extends ArcadConnectedCollection implements ICCPopulater
{
	private Application application;
	private Component parentComponent;
	private ILEProceduresSearchParameters searchParameters = null;

	/**
	 * Constructeur standard.
	 */
	public ILEProcedures()
	{
		super();
	}

	/**
	 * Constructeur à partir de l'application parente.
	 * @param app
	 */
	public ILEProcedures(Application app)
	{
		super();
		application = app;
	}

    public ILEProcedures(Component parentComponent)
    {
        super();
        this.parentComponent= parentComponent;
    }

	/**
	 * Getter of the property <tt>connector</tt>
	 * @return Returns the connector.
	 */
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector() == null)
		{
			super.setConnector(ArcadConnectorContainer.getILEConnector());
		}
		return super.getConnector();
	}

	/**
     * @return the XRef connector
     */
    public ArcadConnector getXRefConnector()
    {
        // Not kept in the connector slot of getConnector, which holds the ILE connector.
        return ArcadConnectorContainer.getXRefConnector();
    }

	/**
	 * obtenir l'application parente.
	 * @return Application
	 */
	public Application getApplication()
	{
		return application;
	}

	/**
	 * Set the application
	 * @param application the application to set
	 */
	public void setApplication(Application application)
	{
		this.application = application;
	}

	/**
	 * remplir la collection.
	 * @param version
	 * @return boolean
	 */
	public boolean populate(Version version)
	{
		// Passes -1 as maxResults. The connector decides what that value means.
		return this.populate(-1, version);
	}

	/**
	 * remplir la collection.
	 * @param maxResults
	 * @param version
	 * @return boolean
	 */
	public boolean populate(int maxResults, Version version)
	{
		// Requires an application. Without one, the connector is not called and false is returned.
		if (application != null)
		{
			return ((ILEConnector) this.getConnector()).getProcedures(this, maxResults, version);
		}
		return false;
	}

	/**
	 * @return the searchParameters
	 */
	public ILEProceduresSearchParameters getSearchParameters()
	{
		// Created on first use and reset by initialize, so every pattern matches everything ("*")
		// and matching ignores case.
		if (searchParameters == null)
		{
			searchParameters = new ILEProceduresSearchParameters();
			searchParameters.initialize();
		}
		return searchParameters;
	}

	/**
	 * @param searchParameters the searchParameters to set
	 */
	public void setSearchParameters(ILEProceduresSearchParameters searchParameters)
	{
		this.searchParameters = searchParameters;
	}

    /**
     *get chaining procedure for this component
     * @param ccOptions contient les options/filtres du calling chain
     */
     public boolean populateCallingChainDown(CallingChainOptions ccOptions)
     {
         // All calling-chain queries need a parent component. Without it they return false without
         // calling the connector.
         if (this.getParentComponent()!=null)
         {
             return ((XRefConnector)this.getXRefConnector()).getProcedureCallingChainDown(this,ccOptions);
         }
         else
         {
             return false;
         }

     }

     /**
     *get the Components uses by this component
     * @param extended  indique si les components qui utilises les components de ce programmes doivent être inclues
     * @param ccOptions contient les options/filtres du calling chain
     */

     public boolean populateCallingChainUp(CallingChainOptions ccOptions, boolean extended)
     {
         if (this.getParentComponent()!=null)
         {
             return ((XRefConnector)this.getXRefConnector()).getCallingChainUp(this,ccOptions,extended);
         }
         else
         {
             return false;
         }

     }

    /**
     * get chaining procedure for this component
     * @param queryLevel (XRefQueryLevel) regroupe les éléments de plages de niveurx de la requete
     * @param ccOptions contient les options/filtres du calling chain
     */
     @Override
     public boolean populateCallingChainDown(XRefQueryLevel queryLevel, CallingChainOptions ccOptions)
     {
         if (this.getParentComponent()!=null)
         {
             return ((XRefConnector)this.getXRefConnector()).getProcedureCallingChainDown(this,queryLevel,ccOptions);
         }
         else
         {
             return false;
         }

     }

     /**
     *get the Components uses by this component
     * @param queryLevel (XRefQueryLevel) regroupe les éléments de plages de niveurx de la requete
     * @param extended  indique si les components qui utilises les components de ce programmes doivent être inclues
     * @param ccOptions contient les options/filtres du calling chain
     */
     @Override
     public boolean populateCallingChainUp(XRefQueryLevel queryLevel, CallingChainOptions ccOptions, boolean extended)
     {
         if (this.getParentComponent()!=null)
         {
             return ((XRefConnector)this.getXRefConnector()).getCallingChainUp(this,queryLevel,ccOptions,extended);
         }
         else
         {
             return false;
         }
     }

    /**
     * L'objet ou l'on souhaite obtenir les niveaux XRef "up" et "down"
     * @return Component parentComponent
     */
    public Component getParentComponent()
    {
        return parentComponent;
    }

    /**
     * L'objet ou l'on souhaite obtenir les niveaux XRef "up" et "down"
     * @param parentComponent
     */
    public void setParentComponent(Component parentComponent)
    {
        this.parentComponent = parentComponent;
    }
}
