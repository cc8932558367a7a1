/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. An office application the Assistant integrates with.
 */
package com.norvatro.assistant.integration;

public interface Application
{
	/**
	 * The id of the application's OfficeType.
	 */
	int getTypeIdentifier();
}
