/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. The office suites the Assistant knows.
 */
package com.norvatro.assistant.offices.api;

public enum OfficeType
{
	OPEN_OFFICE(1);

	private final int id;

	private OfficeType(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
