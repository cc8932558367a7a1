/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. A file on the template-management server, by its path there.
 */
package com.norvatro.filesystem.beans;

public class FileBean
{
	private final String path;

	public FileBean(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}
}
