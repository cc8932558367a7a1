/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. Creates SOAP clients for the platform's servers.
 */
package com.norvatro.osgi.services.soap.client.api;

public interface SoapCreator
{
	/**
	 * A client implementing the given interface for the named endpoint.
	 */
	Object create(Class<?> clazz, String endpoint);
}
