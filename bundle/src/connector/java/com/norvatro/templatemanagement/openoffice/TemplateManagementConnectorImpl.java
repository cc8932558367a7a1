package com.norvatro.templatemanagement.openoffice;

import com.norvatro.assistant.filesystem.FileSystemService;
import com.norvatro.templatemanagement.bundle.TemplateManagementConnector;
import com.norvatro.templatemanagement.harvest.api.TemplateContainer;

/**
 * The extension's side of TemplateManagementConnector, loaded inside OpenOffice from
 * tmplmngt.oo.connector.jar. It keeps what the Assistant pushes for the extension's template menu.
 */
public class TemplateManagementConnectorImpl implements TemplateManagementConnector
{
	private volatile int menuConfig;
	private volatile TemplateContainer container;

	public void setMenuConfig(int menuConfig)
	{
		this.menuConfig = menuConfig;
	}

	public void updateContainer(TemplateContainer container, FileSystemService fileSystemService)
	{
		this.container = container;
	}

	public int getMenuConfig()
	{
		return menuConfig;
	}

	public TemplateContainer getContainer()
	{
		return container;
	}
}
