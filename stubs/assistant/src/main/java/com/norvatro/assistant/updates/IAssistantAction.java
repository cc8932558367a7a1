/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. What an update does.
 */
package com.norvatro.assistant.updates;

public interface IAssistantAction
{
	void perform();
}
