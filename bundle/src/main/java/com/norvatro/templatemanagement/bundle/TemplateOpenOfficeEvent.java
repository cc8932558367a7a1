/*
 * Keeps every registered office install supplied with the template menu configuration and the root
 * template container. Installs arrive through register and leave through unregister. For each pair
 * of install and tracked update registrar, a builder is registered for "template-container-change"
 * updates. An update action or a switch to ONLINE clears the cached container and pushes a fresh
 * one to every install. register pushes at once if the state is already ONLINE. The container is
 * fetched lazily and shared by all installs until it is next cleared.
 */
package com.norvatro.templatemanagement.bundle;

import com.norvatro.assistant.filesystem.FileSystemService;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeConnector;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeInstall;
import com.norvatro.assistant.state.api.AssistantStateListener;
import com.norvatro.assistant.state.api.AssistantStateListener.AssistantState;
import com.norvatro.assistant.state.api.AssistantStateListenerAdapter;
import com.norvatro.assistant.state.api.StateChangeEvent;
import com.norvatro.assistant.updates.AssistantUpdateListenerRegistrar;
import com.norvatro.assistant.updates.IAssistantAction;
import com.norvatro.assistant.updates.IAssistantActionBuilder;
import com.norvatro.osgi.AbstractBundleActivator;
import com.norvatro.osgi.services.Logger;
import com.norvatro.osgi.services.OsgiServiceLocator;
import com.norvatro.templatemanagement.harvest.api.TemplateContainer;
import com.norvatro.templatemanagement.harvest.api.TemplateProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.ServiceReference;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class TemplateOpenOfficeEvent {

	/**
	 * Update key under which each builder is registered with a registrar.
	 */
	private static final String TEMPLATE_CONTAINER_CHANGE = "template-container-change";
	private final static Logger logger = Logger.getLogger(TemplateOpenOfficeEvent.class);
	/**
	 * The host registers installs, announces states and runs update actions on threads of its own,
	 * so these collections are safe to change while they are iterated.
	 */
	private Map<OpenOfficeInstall, OpenOfficeConnector> installs = new ConcurrentHashMap<OpenOfficeInstall, OpenOfficeConnector>();
	/**
	 * One builder per registrar and install, keyed by the pair. A later registration for the same
	 * pair replaces the entry, and unregistering only undoes the stored one.
	 */
	private Map<List<Object>, TemplateAssistantActionBuilder> actionBuilders = new ConcurrentHashMap<List<Object>, TemplateAssistantActionBuilder>();
	/**
	 * Cached root container, where null means the next getRootTemplateContainer call fetches it
	 * again. It is volatile so that clears made on listener threads are seen by other threads.
	 */
	private volatile TemplateContainer container = null;
	/**
	 * Registrars currently tracked, which register and unregister use to add or remove builders
	 * for an install.
	 */
	private List<AssistantUpdateListenerRegistrar> updateRegistrars = new CopyOnWriteArrayList<AssistantUpdateListenerRegistrar>();
	
	/**
	 * Action built for a container-change update: it drops the cache and refreshes every known
	 * install.
	 */
	private class TemplateAssistantAction implements IAssistantAction
	{
		private final Map<String, String> updateProperties;

		public TemplateAssistantAction(Map<String, String> updateProperties)
		{
			this.updateProperties = updateProperties;
		}

		public void perform()
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Update for container found: " + updateProperties.get("path"));
			}
			// The cache is cleared before the loop, so the first install's push refetches and the
			// later installs in the loop reuse the new container.
			container = null;
			for(OpenOfficeInstall install : installs.keySet())
			{
				updateTemplates(install);
			}
		}
	}

	/**
	 * A new builder is created per registrar and install, so each registration can later be undone
	 * with that exact instance.
	 */
	private class TemplateAssistantActionBuilder implements IAssistantActionBuilder
	{
		public IAssistantAction buildAction(Map<String, String> updateProperties)
		{
			return new TemplateAssistantAction(updateProperties);
		}
	}

	private class AssistantUpdateRegistrarCustomizer implements ServiceTrackerCustomizer
	{
		public Object addingService(ServiceReference reference)
		{
			final AssistantUpdateListenerRegistrar reg = (AssistantUpdateListenerRegistrar) OsgiServiceLocator
					.getService(AbstractBundleActivator.class).getService(reference);
			updateRegistrars.add(reg);
			// Installs registered before this registrar appeared also get a builder, so they
			// receive its updates too.
			for(OpenOfficeInstall install : installs.keySet())
			{
				registerRegistrationListener(reg, install);
			}
			return reg;
		}

		public void modifiedService(ServiceReference reference, Object service)
		{
			// Treated as a full removal followed by a fresh add, which re-registers a builder for
			// every install.
			removedService(reference, service);
			addingService(reference);
		}

		public void removedService(ServiceReference reference, Object service)
		{
			final AssistantUpdateListenerRegistrar reg = (AssistantUpdateListenerRegistrar) service;
			// Builders are unregistered before the registrar leaves the list.
			for(OpenOfficeInstall install : installs.keySet())
			{
				unregisterRegistrationListener(reg, install);
			}
			updateRegistrars.remove(reg);
		}
	}

	/**
	 * Starts OFFLINE, so register does not push anything until an ONLINE transition has been seen.
	 */
	private volatile AssistantState currentState = AssistantState.OFFLINE;
	private AssistantStateListener assistantStateListener = new AssistantStateListenerAdapter()
	{
		@Override
		public void stateChange(StateChangeEvent event)
		{
			currentState = event.getNewState();
			// Only a transition to ONLINE triggers a refresh; other states are just recorded.
			if (event.getNewState() == AssistantState.ONLINE)
			{
				container = null;
				for(OpenOfficeInstall install : installs.keySet())
				{
					updateTemplates(install);
				}
			}
		}
	};

	public TemplateOpenOfficeEvent() {
		final AbstractBundleActivator activator = OsgiServiceLocator.getService(AbstractBundleActivator.class);
		
		activator.createTracker(AssistantUpdateListenerRegistrar.class, new AssistantUpdateRegistrarCustomizer());
		
		// Registering the listener as a service lets state transitions reach stateChange.
		activator.registerService(AssistantStateListener.class, assistantStateListener);
	}
	
	private void registerRegistrationListener(final AssistantUpdateListenerRegistrar reg, OpenOfficeInstall install) {
		TemplateAssistantActionBuilder builder = new TemplateAssistantActionBuilder();
		if (logger.isDebugEnabled())
		{
			logger.debug("Adding update registration listener for " + TEMPLATE_CONTAINER_CHANGE);
		}
		reg.registerUpdateActionBuilder(TEMPLATE_CONTAINER_CHANGE, builder);
		// The key is a new list each time, but List equality compares elements, so an equal pair
		// of registrar and install finds the same entry.
		actionBuilders.put(Arrays.<Object> asList(reg, install), builder);
	}
	
	private void unregisterRegistrationListener(final AssistantUpdateListenerRegistrar reg, OpenOfficeInstall install) {
		final TemplateAssistantActionBuilder builder = actionBuilders.remove(Arrays.<Object> asList(reg, install));
		// If no builder is stored for this registrar and install, nothing was registered and there
		// is nothing to undo.
		if (builder != null)
		{
			reg.unregisterUpdateActionBuilder(TEMPLATE_CONTAINER_CHANGE, builder);
		}
	}

	public void register(OpenOfficeInstall openOfficeInstall, OpenOfficeConnector connector) {
		// The connector is stored first, because the push below looks it up through this map.
		installs.put(openOfficeInstall, connector);

		for(AssistantUpdateListenerRegistrar updateRegistrar : updateRegistrars)
		{
			registerRegistrationListener(updateRegistrar, openOfficeInstall);
		}

		// When not ONLINE, the first push for this install waits for the state listener.
		if (currentState == AssistantState.ONLINE)
		{
			updateTemplates(openOfficeInstall);
		}
	}

	/**
	 * Pushes the menu configuration and the container of Templates pulled from the repository to the given OpenOffice install.
	 */
	private void updateTemplates(OpenOfficeInstall openOfficeInstall)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Distributing template-container update to OpenOffice install: " + openOfficeInstall.getInstallLocation());
		}
		try
		{
			final TemplateManagementConnector templateManagementConnector = getTemplateManagementConnector(openOfficeInstall);
			// The menu configuration is sent before the container.
			templateManagementConnector.setMenuConfig(OsgiServiceLocator.getService(TemplateProvider.class).getMenuConfiguration().getMenuConfig());
			templateManagementConnector.updateContainer(getRootTemplateContainer(), getFileSystemService());
		}
		catch (BackingStoreException e)
		{
			// A failure reading the container is rethrown unchecked, so it leaves the calling loop
			// in perform or stateChange and skips the installs after this one.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Retrieves the root TemplateContainer from the repository, or returns the last retrieved container.
	 */
	private synchronized TemplateContainer getRootTemplateContainer() throws BackingStoreException
	{
		// Synchronized, so concurrent callers that find the cache empty fetch the container only
		// once.
		if (container == null)
		{
			TemplateProvider templateProvider = OsgiServiceLocator.getService(TemplateProvider.class);
			container = templateProvider.getTemplateContainer("/");
		}
		return container;
	}

	private TemplateManagementConnector getTemplateManagementConnector(OpenOfficeInstall openOfficeInstall)
	{
		final OpenOfficeConnector connector = installs.get(openOfficeInstall);
		
		final ClassLoader classLoader = connector.getConnectorClassLoader();
		try
		{
			// The implementation class lives in the extension's connector jar, so it is loaded by
			// name through that connector's class loader. The remote instance is cast to the
			// interface that getSharingClasses shares. Any failure is wrapped unchecked.
			final Class<?> connectorClass = classLoader.loadClass("com.norvatro.templatemanagement.openoffice.TemplateManagementConnectorImpl");
			return (TemplateManagementConnector) connector.getRemoteInstance(connectorClass);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to register openoffice install for template management", e);
		}
	}
	
	private FileSystemService getFileSystemService() {
		// Uses the tracker the activator published under FileSystemService's name. The result is
		// whatever service is tracked now.
		final ServiceTracker serviceTracker = OsgiServiceLocator.getService(ServiceTracker.class, FileSystemService.class.getName());
		return (FileSystemService)serviceTracker.getService();
	}

	public void unregister(OpenOfficeInstall openOfficeInstall, OpenOfficeConnector connector) {
		// Builders are removed while the install is still in the map, and only then is the install
		// dropped.
		for(AssistantUpdateListenerRegistrar updateRegistrar : updateRegistrars)
		{
			unregisterRegistrationListener(updateRegistrar, openOfficeInstall);
		}
		installs.remove(openOfficeInstall);
	}
}
