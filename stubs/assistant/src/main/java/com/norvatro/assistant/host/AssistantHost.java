/*
 * Stand-in for the Assistant platform's own part, the host that loads the bundle: it registers the
 * SOAP client creator (serving a folder-backed template provider), a file system service and an
 * update registrar; it hands each OpenOffice install to the extension providers that support
 * OpenOffice, with a connector built from their jars; it announces state changes and updates.
 */
package com.norvatro.assistant.host;

import com.norvatro.assistant.filesystem.FileSystemService;
import com.norvatro.assistant.integration.Application;
import com.norvatro.assistant.offices.api.OfficeType;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeConnector;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeExtensionProvider;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeInstall;
import com.norvatro.assistant.state.api.AssistantStateListener;
import com.norvatro.assistant.state.api.AssistantStateListener.AssistantState;
import com.norvatro.assistant.state.api.StateChangeEvent;
import com.norvatro.assistant.updates.AssistantUpdateListenerRegistrar;
import com.norvatro.assistant.updates.IAssistantActionBuilder;
import com.norvatro.osgi.services.soap.client.api.SoapCreator;
import com.norvatro.templatemanagement.harvest.api.TemplateProvider;
import com.norvatro.util.classloaders.GroupInMemoryClassLoader;
import com.norvatro.util.classloaders.JarClassReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class AssistantHost
{
	private static final Application OPEN_OFFICE = new Application()
	{
		public int getTypeIdentifier()
		{
			return OfficeType.OPEN_OFFICE.getId();
		}
	};

	private final BundleContext context;
	private final UpdateRegistrar registrar = new UpdateRegistrar();
	private final Map<OpenOfficeInstall, Map<OpenOfficeExtensionProvider, OpenOfficeConnector>> installs = new HashMap<OpenOfficeInstall, Map<OpenOfficeExtensionProvider, OpenOfficeConnector>>();

	/**
	 * The templates are read from templateFolder and served with menuConfig.
	 */
	public AssistantHost(BundleContext context, File templateFolder, int menuConfig)
	{
		this.context = context;
		final TemplateProvider templateProvider = new FolderTemplateProvider(templateFolder, menuConfig);
		context.registerService(SoapCreator.class.getName(), new SoapCreator()
		{
			public Object create(Class<?> clazz, String endpoint)
			{
				if (clazz == TemplateProvider.class && "TemplateManagement".equals(endpoint))
				{
					return templateProvider;
				}
				throw new IllegalArgumentException("No SOAP client for " + clazz.getName() + " at " + endpoint);
			}
		}, null);
		context.registerService(FileSystemService.class.getName(), new FileSystemService()
		{
		}, null);
		context.registerService(AssistantUpdateListenerRegistrar.class.getName(), registrar, null);
	}

	public OpenOfficeInstall addInstall(String installLocation) throws IOException, InvalidSyntaxException
	{
		OpenOfficeInstall install = new OpenOfficeInstall(installLocation);
		Map<OpenOfficeExtensionProvider, OpenOfficeConnector> connectors = new LinkedHashMap<OpenOfficeExtensionProvider, OpenOfficeConnector>();
		installs.put(install, connectors);
		for (OpenOfficeExtensionProvider provider : services(OpenOfficeExtensionProvider.class))
		{
			if (provider.supports(OPEN_OFFICE))
			{
				OpenOfficeConnector connector = new OpenOfficeConnector(connectorClassLoader(provider));
				connectors.put(provider, connector);
				provider.register(install, connector);
			}
		}
		return install;
	}

	/**
	 * One class group per connector jar; the sharing classes form a list group, so the connector
	 * gets the very classes this side has.
	 */
	private ClassLoader connectorClassLoader(OpenOfficeExtensionProvider provider) throws IOException
	{
		GroupInMemoryClassLoader loader = new GroupInMemoryClassLoader(getClass().getClassLoader(), null);
		for (Map.Entry<String, ZipInputStream> jar : provider.getConnectorJars().entrySet())
		{
			loader.addClassGroup(jar.getKey(), JarClassReader.readClassesFromZip(jar.getValue()));
		}
		loader.addClassGroup("sharing", provider.getSharingClasses());
		return loader;
	}

	public Collection<OpenOfficeConnector> getConnectors(OpenOfficeInstall install)
	{
		return installs.get(install).values();
	}

	public void removeInstall(OpenOfficeInstall install)
	{
		for (Map.Entry<OpenOfficeExtensionProvider, OpenOfficeConnector> entry : installs.remove(install).entrySet())
		{
			entry.getKey().unregister(install, entry.getValue());
		}
	}

	public void announce(AssistantState state) throws InvalidSyntaxException
	{
		for (AssistantStateListener listener : services(AssistantStateListener.class))
		{
			listener.stateChange(new StateChangeEvent(state));
		}
	}

	public void update(String updateName, Map<String, String> updateProperties)
	{
		registrar.update(updateName, updateProperties);
	}

	private <T> List<T> services(Class<T> clazz) throws InvalidSyntaxException
	{
		List<T> services = new ArrayList<T>();
		ServiceReference[] references = context.getServiceReferences(clazz.getName(), null);
		for (int i = 0; references != null && i < references.length; i++)
		{
			services.add(clazz.cast(context.getService(references[i])));
		}
		return services;
	}

	/**
	 * Keeps the builders registered under each update name.
	 */
	public static class UpdateRegistrar implements AssistantUpdateListenerRegistrar
	{
		private final Map<String, List<IAssistantActionBuilder>> builders = new HashMap<String, List<IAssistantActionBuilder>>();

		public synchronized void registerUpdateActionBuilder(String updateName, IAssistantActionBuilder builder)
		{
			List<IAssistantActionBuilder> named = builders.get(updateName);
			if (named == null)
			{
				named = new ArrayList<IAssistantActionBuilder>();
				builders.put(updateName, named);
			}
			named.add(builder);
		}

		public synchronized void unregisterUpdateActionBuilder(String updateName, IAssistantActionBuilder builder)
		{
			List<IAssistantActionBuilder> named = builders.get(updateName);
			if (named != null)
			{
				named.remove(builder);
			}
		}

		/**
		 * Builds and performs the actions of the builders registered under the name.
		 */
		public void update(String updateName, Map<String, String> updateProperties)
		{
			List<IAssistantActionBuilder> named;
			synchronized (this)
			{
				named = builders.containsKey(updateName) ? new ArrayList<IAssistantActionBuilder>(builders.get(updateName))
						: new ArrayList<IAssistantActionBuilder>();
			}
			for (IAssistantActionBuilder builder : named)
			{
				builder.buildAction(updateProperties).perform();
			}
		}
	}
}
