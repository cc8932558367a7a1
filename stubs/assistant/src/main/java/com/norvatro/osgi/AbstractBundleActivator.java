/*
 * Stand-in for the Assistant platform, the OSGi desktop program that loads the template-management
 * bundle. Its activator base class: keeps the context, opens trackers and registers services.
 */
package com.norvatro.osgi;

import com.norvatro.osgi.services.OsgiServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public abstract class AbstractBundleActivator implements BundleActivator
{
	private BundleContext context;
	private final List<ServiceTracker> trackers = new ArrayList<ServiceTracker>();

	public void start(BundleContext context) throws Exception
	{
		prepare(context);
		doStart();
	}

	/**
	 * Keeps the context and loads this activator into the locator, where the bundle's classes look
	 * it up.
	 */
	void prepare(BundleContext context)
	{
		this.context = context;
		OsgiServiceLocator.getInstance().loadService(AbstractBundleActivator.class, this);
	}

	public abstract void doStart() throws Exception;

	public void stop(BundleContext context) throws Exception
	{
		for (ServiceTracker tracker : trackers)
		{
			tracker.close();
		}
		trackers.clear();
	}

	public ServiceTracker createTracker(Class<?> clazz)
	{
		return createTracker(clazz, null);
	}

	/**
	 * The tracker is opened, so the customizer sees the services already registered at once.
	 */
	public ServiceTracker createTracker(Class<?> clazz, ServiceTrackerCustomizer customizer)
	{
		ServiceTracker tracker = new ServiceTracker(context, clazz.getName(), customizer);
		tracker.open();
		trackers.add(tracker);
		return tracker;
	}

	public ServiceRegistration registerService(Class<?> clazz, Object service)
	{
		return context.registerService(clazz.getName(), service, null);
	}

	public Object getService(ServiceReference reference)
	{
		return context.getService(reference);
	}
}
