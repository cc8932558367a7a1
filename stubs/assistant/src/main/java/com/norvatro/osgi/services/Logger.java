/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. Its logger, handed on to log4j.
 */
package com.norvatro.osgi.services;

public class Logger
{
	private final org.apache.log4j.Logger logger;

	private Logger(org.apache.log4j.Logger logger)
	{
		this.logger = logger;
	}

	public static Logger getLogger(Class<?> clazz)
	{
		return new Logger(org.apache.log4j.Logger.getLogger(clazz));
	}

	public void info(Object message)
	{
		logger.info(message);
	}

	public void debug(Object message)
	{
		logger.debug(message);
	}

	public boolean isDebugEnabled()
	{
		return logger.isDebugEnabled();
	}
}
