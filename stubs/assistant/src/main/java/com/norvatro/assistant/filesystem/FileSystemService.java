/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. Its file system service, handed to the extension with each container.
 */
package com.norvatro.assistant.filesystem;

public interface FileSystemService
{
}
