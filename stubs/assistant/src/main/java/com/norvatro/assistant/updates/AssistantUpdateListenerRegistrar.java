/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. Where bundles register builders for the updates the server announces.
 */
package com.norvatro.assistant.updates;

public interface AssistantUpdateListenerRegistrar
{
	void registerUpdateActionBuilder(String updateName, IAssistantActionBuilder builder);

	void unregisterUpdateActionBuilder(String updateName, IAssistantActionBuilder builder);
}
