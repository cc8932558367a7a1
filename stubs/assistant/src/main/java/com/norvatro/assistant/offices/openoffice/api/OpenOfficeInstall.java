/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. An OpenOffice installation the Assistant found.
 */
package com.norvatro.assistant.offices.openoffice.api;

public class OpenOfficeInstall
{
	private final String installLocation;

	public OpenOfficeInstall(String installLocation)
	{
		this.installLocation = installLocation;
	}

	public String getInstallLocation()
	{
		return installLocation;
	}
}
