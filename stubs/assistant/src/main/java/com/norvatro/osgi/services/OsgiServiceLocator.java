/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. The library's ServiceLocator is this locator; the platform's name for it
 * adds nothing.
 */
package com.norvatro.osgi.services;

import com.norvatro.services.ServiceLocator;

public class OsgiServiceLocator extends ServiceLocator
{
}
