/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. Its licence-aware activator: no licence server exists here, so the
 * licence check always refuses and doStart() is not run.
 */
package com.norvatro.osgi;

import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public abstract class AbstractLicenseAwareBundleActivator extends AbstractBundleActivator
{
	@Override
	public void start(BundleContext context) throws Exception
	{
		prepare(context);
		throw new BundleException("No valid licence for " + getClass().getName() + ": the bundle is not started");
	}
}
