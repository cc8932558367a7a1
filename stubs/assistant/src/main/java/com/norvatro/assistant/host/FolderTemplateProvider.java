/*
 * Stand-in for the template-management server, which is not here: its templates are read from a
 * folder on this machine each time they are asked for. Sub-folders are containers, files are
 * FileBeans, each by its path below the folder.
 */
package com.norvatro.assistant.host;

import com.norvatro.filesystem.beans.FileBean;
import com.norvatro.templatemanagement.harvest.api.MenuConfiguration;
import com.norvatro.templatemanagement.harvest.api.TemplateContainer;
import com.norvatro.templatemanagement.harvest.api.TemplateProvider;

import java.io.File;
import java.util.Arrays;

import org.osgi.service.prefs.BackingStoreException;

public class FolderTemplateProvider implements TemplateProvider
{
	private final File folder;
	private final int menuConfig;

	public FolderTemplateProvider(File folder, int menuConfig)
	{
		this.folder = folder;
		this.menuConfig = menuConfig;
	}

	public TemplateContainer getTemplateContainer(String path) throws BackingStoreException
	{
		File directory = new File(folder, path);
		if (!directory.isDirectory())
		{
			throw new BackingStoreException("No template container at " + path);
		}
		return read(directory, path);
	}

	private TemplateContainer read(File directory, String path)
	{
		TemplateContainer container = new TemplateContainer(path);
		File[] children = directory.listFiles();
		Arrays.sort(children);
		for (File child : children)
		{
			String childPath = (path.endsWith("/") ? path : path + "/") + child.getName();
			if (child.isDirectory())
			{
				container.getContainers().add(read(child, childPath));
			}
			else
			{
				container.getFiles().add(new FileBean(childPath));
			}
		}
		return container;
	}

	public MenuConfiguration getMenuConfiguration()
	{
		return new MenuConfiguration(menuConfig);
	}
}
