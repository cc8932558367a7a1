/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. A service that hands an application an extension.
 */
package com.norvatro.assistant.integration.extension;

import com.norvatro.assistant.integration.Application;

public interface ApplicationExtensionProvider
{
	ApplicationExtensionDescriptor getDescriptor();

	boolean supports(Application application);
}
