/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. A service that hands OpenOffice an extension and a connector to it.
 */
package com.norvatro.assistant.offices.openoffice.api;

import com.norvatro.assistant.integration.extension.ApplicationExtensionProvider;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

public interface OpenOfficeExtensionProvider extends ApplicationExtensionProvider
{
	/**
	 * The extension archive installed into OpenOffice.
	 */
	InputStream getContents();

	/**
	 * The jars the connector's classes are read from, by group name.
	 */
	Map<String, ZipInputStream> getConnectorJars();

	/**
	 * Classes the connector shares with this side, so that they keep one identity.
	 */
	List<Class<?>> getSharingClasses();

	void register(OpenOfficeInstall openOfficeInstall, OpenOfficeConnector connector);

	void unregister(OpenOfficeInstall openOfficeInstall, OpenOfficeConnector connector);
}
