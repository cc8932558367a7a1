/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. Builds the action for one update from its properties.
 */
package com.norvatro.assistant.updates;

import java.util.Map;

public interface IAssistantActionBuilder
{
	IAssistantAction buildAction(Map<String, String> updateProperties);
}
