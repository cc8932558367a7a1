/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. The template-management server's client interface.
 */
package com.norvatro.templatemanagement.harvest.api;

import org.osgi.service.prefs.BackingStoreException;

public interface TemplateProvider
{
	/**
	 * The container at the given path with all containers and files below it.
	 */
	TemplateContainer getTemplateContainer(String path) throws BackingStoreException;

	MenuConfiguration getMenuConfiguration();
}
