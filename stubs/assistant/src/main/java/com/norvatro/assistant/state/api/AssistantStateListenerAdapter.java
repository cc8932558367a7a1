/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. A state listener that ignores every change until overridden.
 */
package com.norvatro.assistant.state.api;

public abstract class AssistantStateListenerAdapter implements AssistantStateListener
{
	public void stateChange(StateChangeEvent event)
	{
	}
}
