/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. The link into one OpenOffice install: the class loader of the
 * extension's connector classes, and their instances inside OpenOffice.
 */
package com.norvatro.assistant.offices.openoffice.api;

import java.util.HashMap;
import java.util.Map;

public class OpenOfficeConnector
{
	private final ClassLoader connectorClassLoader;
	private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	public OpenOfficeConnector(ClassLoader connectorClassLoader)
	{
		this.connectorClassLoader = connectorClassLoader;
	}

	public ClassLoader getConnectorClassLoader()
	{
		return connectorClassLoader;
	}

	/**
	 * One instance per class: the first call creates it, later calls hand the same one back.
	 */
	public synchronized Object getRemoteInstance(Class<?> clazz) throws InstantiationException, IllegalAccessException
	{
		Object instance = instances.get(clazz);
		if (instance == null)
		{
			instance = clazz.newInstance();
			instances.put(clazz, instance);
		}
		return instance;
	}
}
