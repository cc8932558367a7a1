package com.norvatro.templatemanagement.bundle;

import com.norvatro.assistant.filesystem.FileSystemService;
import com.norvatro.templatemanagement.harvest.api.TemplateContainer;

/**
 * This interface represents a private contract between the Implementation classes inside the extension installed on OO/Word,
 * allowing communication from the Assistant into the extension to carry out operations such as refreshing.
 */
public interface TemplateManagementConnector
{
	/**
	 * fileSystemService comes from a ServiceTracker and is null when none is tracked.
	 */
	public void updateContainer(TemplateContainer container, FileSystemService fileSystemService);
	/**
	 * Always called before updateContainer on each push.
	 */
	public void setMenuConfig(int menuConfig);
}
