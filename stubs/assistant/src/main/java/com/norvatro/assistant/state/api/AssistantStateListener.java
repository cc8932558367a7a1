/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. Told when the Assistant goes online or offline.
 */
package com.norvatro.assistant.state.api;

public interface AssistantStateListener
{
	public enum AssistantState
	{
		ONLINE, OFFLINE
	}

	void stateChange(StateChangeEvent event);
}
