/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. An office extension's descriptor.
 */
package com.norvatro.assistant.offices.api;

import com.norvatro.assistant.integration.extension.ApplicationExtensionDescriptor;

public class DefaultOfficeExtensionDescriptor implements ApplicationExtensionDescriptor
{
	private final String id;
	private final String fileName;
	private final String version;

	public DefaultOfficeExtensionDescriptor(String id, String fileName, String version)
	{
		this.id = id;
		this.fileName = fileName;
		this.version = version;
	}

	public String getId()
	{
		return id;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getVersion()
	{
		return version;
	}
}
