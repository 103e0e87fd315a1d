package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides instance of a ICCExporter that supports a specified content type.
 * 
 */
public class CCExporterFactory
{

	/**
	 * The instance is built eagerly when the class loads, so the default exporters are already
	 * registered before getInstance can return it.
	 */
	private final static CCExporterFactory fInstance = new CCExporterFactory();
	/**
	 * Every read and write of this map locks on it, so registration and lookup may happen on
	 * different threads.
	 */
	private final Map<String, ICCExporter> fExporters = new HashMap<String, ICCExporter>();

	/**
	 * Singleton.
	 */
	private CCExporterFactory()
	{
		resetRegisteredExporters();
	}

	/**
	 * Returns instance of the registry factory.
	 * 
	 * @return CCExporterFactory
	 */
	public static CCExporterFactory getInstance()
	{
		return fInstance;
	}

	/**
	 * Returns a concrete ICCExporter instance, if none are registered for the requested format, null is returned.
	 * 
	 * @param exportType
	 *            - export type
	 * @return ICCExporter
	 */
	public ICCExporter getExporter(String exportType)
	{
		ICCExporter exporter;
		synchronized (fExporters)
		{
			exporter = fExporters.get(exportType);
		}
		return exporter;
	}

	/**
	 * Returns the set of export types that are registered.
	 * 
	 * @return String[]
	 */
	public String[] getExporterTypes()
	{
		String[] types;
		synchronized (fExporters)
		{
			Set<String> keys = fExporters.keySet();
			// The array is a snapshot taken under the lock; registrations made later do not change
			// it.
			types = keys.toArray(new String[keys.size()]);
		}
		return types;
	}

	/**
	 * Register a ICCExporter for a content type. If a registration was already made returns false.
	 * 
	 * @param exporter
	 *            - ICCExporter instance
	 * @param exportType
	 *            - export type
	 * @return boolean indicating if registration was made
	 */
	public boolean registerExporter(ICCExporter exporter, String exportType)
	{
		synchronized (fExporters)
		{
			// The first registration for a type wins; to replace an exporter, deregister the type
			// first.
			if (!fExporters.containsKey(exportType))
			{
				fExporters.put(exportType, exporter);
				return true;
			}
		}

		return false;
	}

	/**
	 * Remove an exporter that was previously registered.
	 * 
	 * @param exportType
	 *            - export type
	 */
	public void deregisterExporter(String exportType)
	{
		synchronized (fExporters)
		{
			fExporters.remove(exportType);
		}
	}

	/**
	 * Remove all previous registrations and register the default exporters.
	 */
	public void resetRegisteredExporters()
	{
		synchronized (fExporters)
		{
			// The lock is held across the clear and both registrations, so no other thread sees
			// the map empty or half filled. Java monitors are reentrant, so the nested
			// synchronized blocks in the called methods do not deadlock.
			clearRegisteredExporters();
			registerExporter(new CCResultExporter(), ICCExporterTypes.CCRESULT); 
			registerExporter(new CCSonarQubeExporter(), ICCExporterTypes.CCSONARQUBE); 
		}
	}

	/**
	 * Remove all previous registrations.
	 */
	public void clearRegisteredExporters()
	{
		synchronized (fExporters)
		{
			fExporters.clear();
		}
	}
}
