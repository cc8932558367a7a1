/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. The template menu's configuration as the server hands it out.
 */
package com.norvatro.templatemanagement.harvest.api;

public class MenuConfiguration
{
	private final int menuConfig;

	public MenuConfiguration(int menuConfig)
	{
		this.menuConfig = menuConfig;
	}

	public int getMenuConfig()
	{
		return menuConfig;
	}
}
