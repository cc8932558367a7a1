/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. What identifies an extension installed into an application.
 */
package com.norvatro.assistant.integration.extension;

public interface ApplicationExtensionDescriptor
{
	String getId();

	String getFileName();

	String getVersion();
}
