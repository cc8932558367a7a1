/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. A folder of templates on the template-management server.
 */
package com.norvatro.templatemanagement.harvest.api;

import com.norvatro.filesystem.beans.FileBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateContainer
{
	private final String path;
	private final List<TemplateContainer> containers = new ArrayList<TemplateContainer>();
	private final List<FileBean> files = new ArrayList<FileBean>();

	public TemplateContainer(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	public List<TemplateContainer> getContainers()
	{
		return containers;
	}

	public List<FileBean> getFiles()
	{
		return files;
	}
}
