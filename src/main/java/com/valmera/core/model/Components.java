package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;
import com.valmera.core.model.cc.ICCPopulater;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.options.CallingChainOptions;
import com.valmera.core.tools.CheckoutGroupsFileDependenciesEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list of components backed by the component connector. Every populate method returns false
 * without querying when its required context (version, parent component or maintenance report) is
 * not set.
 */
public class Components extends ArcadConnectedCollection implements ICCPopulater
{

	private Version	version;

	public Components()
	{
		super();
	}

	public Components(final Version version)
	{
		this();
		setVersion(version);
	}

	/**
	 * Construit une liste de composants pour un composant donné (utilisé pour alimenter l'ICC).
	 *
	 * @param component
	 *            composant
	 */
	public Components(final Component component)
	{
		this();
		setParentComponent(component);
		if (component.getVersion() != null)
			setVersion(component.getVersion());
	}

	/**
	 * Fonction redéfinie afin d'associer au composant le connecteur approprié
	 */
	public void add(final Component c)
	{
		// The list's connector is assigned to the component after insertion. getConnector creates
		// it on first use.
		super.addItem(c);
		c.setConnector(this.getConnector());
	}

	/**
	 * Fonction redéfinie afin d'associer au composant le connecteur approprié
	 */
	public void insert(final int index, final Component c)
	{
		super.insert(index, c);
		c.setConnector(this.getConnector());
	}

	/**
	 * Ajoute la liste de composants passé en paramètre dans la liste. Les composants uniques ou non.
	 *
	 * @param components
	 *            Liste mère
	 */
	public void add(final Components components)
	{
		// The loop runs backwards, so the source items are appended in reverse order. addItem is
		// used instead of add, so the items keep their own connector.
		for (int i = components.count() - 1; i >= 0; i--)
			addItem(components.items(i));
	}

	/**
	 * Ajoute la liste de composants passé en paramètre dans la liste. Les composants uniques uniquement.
	 *
	 * @param components
	 *            Liste mère
	 */
	public void addUnique(final Components components)
	{
		// Also runs backwards, but through add, so each item that is kept gets this list's
		// connector.
		for (int i = components.count() - 1; i >= 0; i--)
		{
			addUnique((Component) components.items(i));
		}
	}

	/**
	 * Ajoute le composant passé en paramètre dans la liste, si aucun composant identique ne se trouve déjà dans la liste.
	 *
	 * @param component
	 *            Composant à ajouter
	 */
	public void addUnique(final Component component)
	{
		// The component is added only when findFirst reports no match (-1).
		if (findFirst(component) == -1)
			add(component);
	}

	/**
	 * Retourne le {@link ComponentConnector} (instancié si nécessaire)
	 */
	@Override
	public ArcadConnector getConnector()
	{
		// The component connector is fetched once and kept for later calls.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getComponentConnector());
		return super.getConnector();
	}

	/**
	 * Récupère les composants correspondant à version.
	 *
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populate()
	{
		// Passes deleted = true and maxResult = -1.
		return populate(true, -1);
	}

	/**
	 * Récupère les composants correspondant à version.
	 *
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populate(final int maxResult)
	{
		return populate(true, maxResult);
	}

	/**
	 * Récupère les composants correspondant à version.
	 *
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populate(final boolean deleted)
	{
		// Uses the connector overload without maxResult argument or component processor.
		if (getVersion() != null)
			return ((ComponentConnector) getConnector()).getComponents(this, deleted, -1);
		else
			return false;
	}

	/**
	 * Récupère les composants correspondant à version.
	 *
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populateWithoutFunctionnal()
	{
		if (getVersion() != null)
			return ((ComponentConnector) getConnector()).getComponentsWithoutFunctionnal(this);
		else
			return false;
	}

	/**
	 * Récupère les composants correspondant à version.
	 *
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populate(final boolean deleted, final int maxResult)
	{
		return populate(deleted, maxResult, null);
	}

	/**
	 * Récupère les composants correspondant à version.
	 *
	 * @param componentProcessor
	 *            processus appelé après chargement d'un composant
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populate(final boolean deleted, final int maxResult, final IComponentProcessor componentProcessor)
	{
		if (getVersion() != null)
			return ((ComponentConnector) getConnector()).getComponents(this, deleted, maxResult, componentProcessor);
		else
			return false;
	}

	/**
	 * Charge les composants se trouvant base du composant père.
	 *
	 * @param ccOptions
	 *            options de remplissage de l'ICC
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populateCallingChainDown(final CallingChainOptions ccOptions)
	{
		if (getParentComponent() != null)
			return ((ComponentConnector) getConnector()).getCallingChainDown(this, ccOptions);
		else
			return false;
	}

	/**
	 * Charge les composants se trouvant au dessus composant père.
	 * 
	 * @param ccOptions
	 *            options de remplissage de l'ICC
	 * @param extended
	 *            étendre les utilisations entre versions
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populateCallingChainUp(final CallingChainOptions ccOptions, final boolean extended)
	{
		if (getParentComponent() != null)
			return ((ComponentConnector) getConnector()).getCallingChainUp(this, ccOptions, extended);
		else
			return false;
	}

	@Override
	public boolean populateCallingChainDown(final XRefQueryLevel queryLevel, final CallingChainOptions ccOptions)
	{
		if (getParentComponent() != null)
			return ((ComponentConnector) getConnector()).getCallingChainDown(this, queryLevel, ccOptions);
		else
			return false;
	}

	@Override
	public boolean populateCallingChainUp(final XRefQueryLevel queryLevel, final CallingChainOptions ccOptions,
			final boolean extended)
	{
		if (getParentComponent() != null)
			return ((ComponentConnector) getConnector()).getCallingChainUp(this, queryLevel, ccOptions, extended);
		else
			return false;
	}

	/**
	 * Charge les historiques par version des composants
	 * 
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populateVersionLogs()
	{
		return populateVersionLogs(false);
	}

	/**
	 * Charge les historiques par version des composants
	 *
	 * @param withLinkedApplications
	 *            chercher aussi dans les application liées par clone
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populateVersionLogs(final boolean withLinkedApplications)
	{
		if (getParentComponent() != null)
			return ((ComponentConnector) getConnector()).getVersionLogs(this, withLinkedApplications);
		else
			return false;
	}

	/**
	 * Récupère les composants utilisés et/ou utilisant le composant père.
	 *
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populateXREFUses()
	{
		if (getParentComponent() != null)
		{
			// Using components are loaded only after used components load successfully. If the
			// first call fails, false is returned and the second call is never made.
			if (((ComponentConnector) getConnector()).getUsedComponents(this))
				return ((ComponentConnector) getConnector()).getUsingComponents(this);
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Récupère tout les composants résultant de la recherche dans le rapport de mise à jour associé.
	 *
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populateFromMaintenanceReport()
	{
		if (getMaintenanceReport() != null)
			return ((ComponentConnector) getConnector()).getComponentsFromMaintenanceReport(this);
		else
			return false;
	}

	/**
	 * Récupère tout les composants résultant de la recherche dans le rapport de mise à jour passé en paramètre.
	 *
	 * @param mr
	 *            rapport de mise à jour
	 * @return true si l'opération a réussi, false sinon
	 */
	public boolean populateFromMaintenanceReport(final MaintenanceReport mr)
	{
		// The report stays set on this list after the call.
		this.setMaintenanceReport(mr);
		return populateFromMaintenanceReport();
	}

	/**
	 * Indique si une version est associée à la liste de composants.
	 *
	 * @return true si une version est définie, false sinon
	 */
	public boolean deletedComponentInVersion()
	{
		// Only checks whether a version is set.
		if (version != null)
			return true;
		else
			return false;
	}

	/**
	 * @return Returns the version.
	 */
	public Version getVersion()
	{
		return version;
	}

	/**
	 * @param version
	 *            The version to set.
	 */
	public void setVersion(final Version version)
	{
		this.version = version;
	}

	/** Paramètres de recherche d'objet */
	private ComponentSearchParameters	searchParameters	= new ComponentSearchParameters("*", "*", "*", "*", false,
																	false);

	/**
	 * @return the searchParameters
	 */
	public ComponentSearchParameters getSearchParameters()
	{
		return searchParameters;
	}

	/**
	 * @param parameters
	 *            the searchParameters to set
	 */
	public void setSearchParameters(final ComponentSearchParameters parameters)
	{
		this.searchParameters = parameters;
	}

	/** Composant pour initialisation d'une ICC */
	private Component	parentComponent;

	public Component getParentComponent()
	{
		return parentComponent;
	}

	public void setParentComponent(final Component component)
	{
		parentComponent = component;
	}

	/**
	 * Only components present at entry are expanded. Components appended by the loop are not
	 * expanded again, and i < count() stops the loop if the list shrinks. version must be non-null
	 * whenever a "_STMF" item is present.
	 */
	public void extendFromCheckoutGroup(final Version version)
	{
		final int initialCount = count();
		for (int i = 0; i < initialCount && i < count(); i++)
		{
			final Component c = (Component) items(i);
			if (c.getSourceType().equals("_STMF"))
			{
				final CheckoutGroupsFileDependenciesEngine engine = new CheckoutGroupsFileDependenciesEngine();
				// Each returned name becomes an IFS component. It is kept only if it exists and is
				// not already in the list by equals.
				final ArrayList<?> componentsNames = engine.extendFromFileDependecies(c.getFullName());
				for (int j = 0; j < componentsNames.size(); j++)
				{
					try
					{
						final IFSComponentFile ifs = new IFSComponentFile((String) componentsNames.get(j),
								c.getApplicationCode(), version.getVersionNumber());
						if (ifs.getComponent().isComponentExists() && this.getList().indexOf(ifs.getComponent()) == -1)
							this.add(ifs.getComponent());
					}
					catch (final Exception e)
					{
						// A failure on one file is reported, and the remaining files are still
						// processed.
						MessageManager.addException(e, 4);
					}
				}
			}
		}
	}

	/**
	 * extend the ifs component to their group.
	 *
	 * @param componentName
	 *            : IFS file path and name to compile.
	 * @param application
	 *            : application which owns the IFS file.
	 * @param version
	 *            : the version to compile from.
	 * @return the full names of the grouped files, empty if the IFS component does not exist.
	 */
	public static String[] groupedIfsComponents(final String componentName, final Application application,
			final Version version)
	{
		// The first entry is the requested file itself. A file with two grouped files gives an
		// array of three full names.
		final Components cmps = new Components();

		final IFSComponentFile ifscmp = new IFSComponentFile(componentName, application.getCode(),
				version.getVersionNumber());
		if (ifscmp.getComponent().isComponentExists())
		{
			cmps.add(ifscmp.getComponent());
			cmps.extendFromCheckoutGroup(version);
			final String[] files = new String[cmps.count()];
			for (int i = 0; i < cmps.count(); i++)
			{
				final Component c = (Component) cmps.items(i);
				files[i] = c.getFullName();
			}
			return files;
		}
		else
		{
			return new String[0];
		}
	}

	/** Rapport de maintenance à ouvrir */

	private MaintenanceReport	maintenanceReport;

	public MaintenanceReport getMaintenanceReport()
	{
		return maintenanceReport;
	}

	public void setMaintenanceReport(final MaintenanceReport report)
	{
		maintenanceReport = report;
	}

	/**
	 * Matches on the source type, not the object type. Each match is re-bound by add to the new
	 * list's connector, which also changes the shared component.
	 */
	public Components findByObjectTypeOnly(final String objectType)
	{
		final Components res = new Components();
		for (int i = 0; i < count(); i++)
		{
			final Component cmp = (Component) items(i);
			if (cmp.getSourceType().equals(objectType))
				res.add(cmp);
		}
		return res;
	}

	/**
	 * Exact, case-sensitive match. Returns the first index, or -1.
	 */
	public int findByNameOnly(final String name)
	{
		int index = -1;
		for (int i = 0; i < count(); i++)
		{
			final Component cmp = (Component) items(i);
			if (cmp.getName().equals(name))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Matches on application code, name and source type. Returns the first index, or -1.
	 */
	public int findBySourceTypeOnly(final Component c)
	{
		int index = -1;
		for (int i = 0; i < count(); i++)
		{
			final Component cmp = (Component) items(i);
			if (cmp.getApplicationCode().equals(c.getApplicationCode())
					&& cmp.getName().equals(c.getName())
					&& cmp.getSourceType().equals(c.getSourceType()))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	public int findBySourceTypeObjectType(final Component c)
	{
		int index = -1;
		for (int i = 0; i < count(); i++)
		{
			final Component cmp = (Component) items(i);
			if (cmp.getApplicationCode().equals(c.getApplicationCode())
					&& cmp.getName().equals(c.getName())
					&& cmp.getSourceType().equals(c.getSourceType())
					&& cmp.getObjectType().equals(c.getObjectType()))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Both components must have a non-null version.
	 */
	public int findWithVersion(final Component component)
	{
		int index = -1;
		for (int i = 0; i < count(); i++)
		{
			final Component c = (Component) items(i);
			if (c.getApplicationCode().equals(component.getApplicationCode())
					&& c.getName().equals(component.getName())
					&& c.getSourceType().equals(component.getSourceType())
					&& c.getObjectType().equals(component.getObjectType())
					&& c.getVersion().getVersionNumber()
							.equals(component.getVersion().getVersionNumber()))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * The array has the size of the whole list. Items that are not components leave null entries
	 * at the end, and names are trimmed.
	 */
	public String[] getComponentNamesArray()
	{
		final List items = getList();
		String names[];
		names = new String[items.size()];
		int i = 0;
		for (Object item : items)
		{
			if (item instanceof Component)
				names[i++] = ((Component) item).getName().trim();
		}
		return names;
	}

	/**
	 * direction 0 sorts ascending and any other value sorts descending. Application code and
	 * version number are compared as strings, so "10" sorts before "9".
	 */
	public void sortByApplicationAndVersion(final int direction)
	{
		Collections
				.sort(this.getList(), new ApplicationAndVersionComparator(direction));
	}

	private class ApplicationAndVersionComparator implements Comparator<Component>
	{
		private int	direction;

		public ApplicationAndVersionComparator(final int direction)
		{
			super();
			this.direction = direction;
		}

		@Override
		public int compare(final Component c1, final Component c2)
		{
			final String code1 = c1.getApplicationCode();
			final String code2 = c2.getApplicationCode();
			// Every component must have a non-null linked version.
			final String version1 = c1.getLinkedVersion().getVersionNumber();
			final String version2 = c2.getLinkedVersion().getVersionNumber();
			if (code1.compareTo(code2) > 0)
				return direction == 0 ? 1 : -1;
			else if (code1.compareTo(code2) < 0)
				return direction == 0 ? -1 : 1;
			if (version1.compareTo(version2) > 0)
				return direction == 0 ? 1 : -1;
			else if (version1.compareTo(version2) < 0)
				return direction == 0 ? -1 : 1;
			return 0;
		}
	}

	/**
	 * Same direction rule and string comparison of version numbers as sortByApplicationAndVersion.
	 */
	public void sortByVersion(final int direction)
	{
		Collections.sort(getList(), new VersionNumberComparator(direction));
	}

	private class VersionNumberComparator implements Comparator<Component>
	{
		private int	direction;

		public VersionNumberComparator(final int direction)
		{
			super();
			this.direction = direction;
		}

		@Override
		public int compare(final Component c1, final Component c2)
		{
			final String version1 = c1.getLinkedVersion().getVersionNumber();
			final String version2 = c2.getLinkedVersion().getVersionNumber();
			if (version1.compareTo(version2) > 0)
				return direction == 0 ? 1 : -1;
			else if (version1.compareTo(version2) < 0)
				return direction == 0 ? -1 : 1;
			return 0;
		}
	}

	public Component getComponent(final int index)
	{
		return (Component) items(index);
	}

	/**
	 * Localisation du composant (serveur - local)
	 */
	public final static int	LOCALISATION_SERVER	= 0;
	public final static int	LOCALISATION_LOCAL	= 1;

	/**
	 * direction 0 sorts ascending by name and any other value sorts descending. The comparison is
	 * case-sensitive.
	 */
	public void sortByName(final int direction)
	{
		Collections.sort(getList(), new NameComparator(direction));
	}

	private class NameComparator implements Comparator<Component>
	{
		private int	direction;

		public NameComparator(final int direction)
		{
			super();
			this.direction = direction;
		}

		@Override
		public int compare(final Component comp1, final Component comp2)
		{
			final String name1 = comp1.getName();
			final String name2 = comp2.getName();
			if (name1.compareTo(name2) > 0)
				return direction == 0 ? 1 : -1;
			else if (name1.compareTo(name2) < 0)
				return direction == 0 ? -1 : 1;
			return 0;
		}
	}
}
