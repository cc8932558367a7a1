/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. A change of the Assistant's state.
 */
package com.norvatro.assistant.state.api;

import com.norvatro.assistant.state.api.AssistantStateListener.AssistantState;

public class StateChangeEvent
{
	private final AssistantState newState;

	public StateChangeEvent(AssistantState newState)
	{
		this.newState = newState;
	}

	public AssistantState getNewState()
	{
		return newState;
	}
}
