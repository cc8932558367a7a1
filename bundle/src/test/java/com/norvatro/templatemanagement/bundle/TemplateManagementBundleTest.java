/*
 * Runs the template-management bundle against an AssistantHost on an embedded Felix framework,
 * whose storage and template folder live in a fresh temporary folder for each test. Each test
 * builds the activator, gets past its refused start through startBehindLicence, and reads back
 * what the bundle registered or what it pushed into the connector instance of each office install.
 * Those instances are reached by reflection through the connector's class loader, and pushedTree
 * flattens the pushed TemplateContainer so it can be compared with TREE or CHANGED_TREE. The
 * host's announce, update, addInstall and removeInstall calls drive the pushes.
 */
package com.norvatro.templatemanagement.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvatro.assistant.filesystem.FileSystemService;
import com.norvatro.assistant.host.AssistantHost;
import com.norvatro.assistant.integration.Application;
import com.norvatro.assistant.integration.extension.ApplicationExtensionDescriptor;
import com.norvatro.assistant.integration.extension.ApplicationExtensionProvider;
import com.norvatro.assistant.offices.api.OfficeType;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeConnector;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeExtensionProvider;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeInstall;
import com.norvatro.assistant.state.api.AssistantStateListener;
import com.norvatro.assistant.state.api.AssistantStateListener.AssistantState;
import com.norvatro.assistant.updates.AssistantUpdateListenerRegistrar;
import com.norvatro.filesystem.beans.FileBean;
import com.norvatro.osgi.services.OsgiServiceLocator;
import com.norvatro.templatemanagement.harvest.api.TemplateContainer;
import com.norvatro.templatemanagement.harvest.api.TemplateProvider;
import com.norvatro.util.classloaders.JarClassReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.felix.framework.Felix;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The bundle on an embedded Felix with the stand-in Assistant, behind the refused licence.
 */
public class TemplateManagementBundleTest
{
	/**
	 * The update name that makes the bundle rebuild and push the tree;
	 * containerChangeUpdateRefreshesEveryInstall shows that any other name is ignored.
	 */
	private static final String CHANGE = "template-container-change";
	/**
	 * Looked up by name through each connector's own class loader, never through the test's, so
	 * the instance inspected is the one the install uses.
	 */
	private static final String IMPL = "com.norvatro.templatemanagement.openoffice.TemplateManagementConnectorImpl";
	/** The template tree at the start, and once Memo.ott is added. */
	private static final List<String> TREE = Arrays.asList("/", "/Letters", "/Letters/letter.ott");
	/**
	 * paths lists a container's files before its subcontainers, so /Memo.ott sits between the root
	 * and /Letters.
	 */
	private static final List<String> CHANGED_TREE = Arrays.asList("/", "/Memo.ott", "/Letters", "/Letters/letter.ott");

	/**
	 * Gives each test fresh folders for the framework's storage and the templates, deleted once
	 * the test ends.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Felix felix;
	private BundleContext context;
	private File templates;
	private AssistantHost host;
	private TemplateManagementAssistantActivator activator;

	@Before
	public void startAssistant() throws Exception
	{
		// A new locator for each test, so services that an earlier test's doStart loaded are gone;
		// startIsRefusedByTheLicenceCheck relies on this when it expects no TemplateProvider.
		OsgiServiceLocator.load(new OsgiServiceLocator());
		Map<String, Object> config = new HashMap<String, Object>();
		// Keeps Felix's bundle cache inside the temporary folder, so no state carries over between
		// tests or runs.
		config.put(Constants.FRAMEWORK_STORAGE, folder.newFolder("felix").getAbsolutePath());
		felix = new Felix(config);
		felix.init();
		felix.start();
		// The system bundle's context, which both the host and the activator register their
		// services on.
		context = felix.getBundleContext();

		templates = folder.newFolder("templates");
		// Commons IO creates the missing Letters folder, which gives the tree TREE describes.
		FileUtils.writeStringToFile(new File(templates, "Letters/letter.ott"), "letter", "UTF-8");
		// The 3 is what the bundle later reports and pushes as its menu configuration.
		host = new AssistantHost(context, templates, 3);
		activator = new TemplateManagementAssistantActivator();
	}

	@After
	public void stopAssistant() throws Exception
	{
		// The framework is stopped and then awaited for at most 5000 ms, so the next test starts
		// from an empty framework.
		felix.stop();
		felix.waitForStop(5000);
	}

	/** The refused start, then what tries begin with behind it. */
	private void startBehindLicence() throws Exception
	{
		// Only a BundleException is swallowed, so any other failure in start still fails the test.
		try
		{
			activator.start(context);
		}
		catch (BundleException refused)
		{
		}
		// Registers the services and the extension the remaining tests use.
		activator.doStart();
	}

	private TemplateOpenOfficeExtension extension()
	{
		// Every test that calls this has already run doStart, which registered the provider as a
		// TemplateOpenOfficeExtension.
		return (TemplateOpenOfficeExtension) context.getService(context.getServiceReference(OpenOfficeExtensionProvider.class.getName()));
	}

	/** The extension's connector instance inside the install. */
	private static Object remote(OpenOfficeConnector connector) throws Exception
	{
		// Asks the connector for its instance of the class its own loader defines; the result is
		// read only by reflection, so no cast to a type from the test's loader is needed.
		return connector.getRemoteInstance(connector.getConnectorClassLoader().loadClass(IMPL));
	}

	private Object remote(OpenOfficeInstall install) throws Exception
	{
		// Takes the install's first connector; iterator().next() throws if the install has none.
		return remote(host.getConnectors(install).iterator().next());
	}

	private static Object pushedMenuConfig(Object remote) throws Exception
	{
		return remote.getClass().getMethod("getMenuConfig").invoke(remote);
	}

	/** The paths of the pushed tree; empty when nothing was pushed. */
	private static List<String> pushedTree(Object remote) throws Exception
	{
		// getContainer stays null until something is pushed, which pushedTree turns into the empty
		// list.
		TemplateContainer container = (TemplateContainer) remote.getClass().getMethod("getContainer").invoke(remote);
		return container == null ? Collections.<String> emptyList() : paths(container);
	}

	/** The paths of a tree, depth first, the files of a container before its containers. */
	private static List<String> paths(TemplateContainer container)
	{
		List<String> paths = new ArrayList<String>();
		collect(container, paths);
		return paths;
	}

	private static void collect(TemplateContainer container, List<String> paths)
	{
		// Pre-order: the container's path, then its files, then each subcontainer in turn; the
		// root of CHANGED_TREE gives /, /Memo.ott, /Letters, /Letters/letter.ott.
		paths.add(container.getPath());
		for (FileBean file : container.getFiles())
		{
			paths.add(file.getPath());
		}
		for (TemplateContainer child : container.getContainers())
		{
			collect(child, paths);
		}
	}

	private void addTemplate(String path) throws Exception
	{
		// The file's content is its own path; missing parent folders are created.
		FileUtils.writeStringToFile(new File(templates, path), path, "UTF-8");
	}

	@Test
	public void startIsRefusedByTheLicenceCheck() throws Exception
	{
		// start has to throw; a return from it reaches the AssertionError, which is no
		// BundleException and so escapes the catch.
		try
		{
			activator.start(context);
			throw new AssertionError("started without a licence");
		}
		catch (BundleException refused)
		{
			assertTrue(refused.getMessage().contains("licence"));
		}
		// After the refusal, none of the three services and no TemplateProvider are registered.
		assertNull(context.getServiceReference(ApplicationExtensionProvider.class.getName()));
		assertNull(context.getServiceReference(OpenOfficeExtensionProvider.class.getName()));
		assertNull(context.getServiceReference(AssistantStateListener.class.getName()));
		assertNull(OsgiServiceLocator.getService(TemplateProvider.class));
	}

	@Test
	public void doStartLoadsTheLocatorAndRegistersTheExtension() throws Exception
	{
		startBehindLicence();

		// doStart puts the provider in the locator: it reads the template folder from the root and
		// takes menu configuration 3 from the host.
		TemplateProvider provider = OsgiServiceLocator.getService(TemplateProvider.class);
		assertEquals(TREE, paths(provider.getTemplateContainer("/")));
		assertEquals(3, provider.getMenuConfiguration().getMenuConfig());
		// The locator also holds a tracker under the FileSystemService name, and the host's
		// service is already there to be found.
		ServiceTracker tracker = OsgiServiceLocator.getService(ServiceTracker.class, FileSystemService.class.getName());
		assertTrue(tracker.getService() instanceof FileSystemService);

		// One object is registered both as the ApplicationExtensionProvider and as the
		// OpenOfficeExtensionProvider.
		Object application = context.getService(context.getServiceReference(ApplicationExtensionProvider.class.getName()));
		assertTrue(application instanceof TemplateOpenOfficeExtension);
		assertSame(application, extension());
		assertNotNull(context.getServiceReference(AssistantStateListener.class.getName()));
	}

	@Test
	public void descriptorVersionComesFromTheArchive() throws Exception
	{
		startBehindLicence();
		ApplicationExtensionDescriptor descriptor = extension().getDescriptor();

		assertEquals("nl.wis.workplace.templatemanagement", descriptor.getId());
		assertEquals("WorkplaceTemplateManagement.oxt", descriptor.getFileName());
		assertEquals("1.0.0", descriptor.getVersion());

		// The same description.xml, written as a stream writes it: its size follows the data.
		ZipInputStream original = new ZipInputStream(extension().getContents());
		// description.xml is the archive's first entry, which
		// payloadHoldsArchiveConnectorJarsAndSharingClasses asserts.
		original.getNextEntry();
		final ByteArrayOutputStream streamed = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(streamed);
		out.putNextEntry(new ZipEntry("description.xml"));
		IOUtils.copy(original, out);
		// close writes the end of the archive; toByteArray is read only after this, in
		// getContents.
		out.close();
		// Only getContents is overridden, so getDescriptor now reads an entry whose local header
		// has no sizes, as ZipOutputStream writes it when they are not known in advance; the
		// version must still come out as 1.0.0.
		TemplateOpenOfficeExtension extension = new TemplateOpenOfficeExtension()
		{
			@Override
			public InputStream getContents()
			{
				// A new stream on each call, so getContents can be read more than once.
				return new ByteArrayInputStream(streamed.toByteArray());
			}
		};
		assertEquals("1.0.0", extension.getDescriptor().getVersion());
	}

	@Test
	public void payloadHoldsArchiveConnectorJarsAndSharingClasses() throws Exception
	{
		startBehindLicence();
		TemplateOpenOfficeExtension extension = extension();

		ZipInputStream contents = new ZipInputStream(extension.getContents());
		assertEquals("description.xml", contents.getNextEntry().getName());
		contents.close();

		// Two connector jars, keyed types and connector; the types jar only has to be readable.
		Map<String, ZipInputStream> jars = extension.getConnectorJars();
		assertEquals(2, jars.size());
		JarClassReader.readClassesFromZip(jars.get("types"));
		Map<String, byte[]> connector = JarClassReader.readClassesFromZip(jars.get("connector"));
		assertTrue(connector.containsKey(IMPL));
		// No sharing class may be packed in the connector jar, so inside the install those classes
		// come from the Assistant's loader, as installGetsTemplatesOnlyWhileOnline checks.
		for (Class<?> shared : extension.getSharingClasses())
		{
			assertFalse(connector.containsKey(shared.getName()));
		}
		assertEquals(Arrays.<Class<?>> asList(TemplateManagementConnector.class, TemplateContainer.class, FileBean.class),
				extension.getSharingClasses());

		// Only the OpenOffice type id is supported; the id plus one stands for any other type.
		assertTrue(extension.supports(application(OfficeType.OPEN_OFFICE.getId())));
		assertFalse(extension.supports(application(OfficeType.OPEN_OFFICE.getId() + 1)));
	}

	private static Application application(final int type)
	{
		return new Application()
		{
			public int getTypeIdentifier()
			{
				return type;
			}
		};
	}

	@Test
	public void installGetsTemplatesOnlyWhileOnline() throws Exception
	{
		startBehindLicence();
		// An install added while not online gets nothing: the container stays null and the menu
		// configuration keeps the int default 0.
		OpenOfficeInstall offline = host.addInstall("/opt/office-a");
		Object remote = remote(offline);
		assertTrue(pushedTree(remote).isEmpty());
		assertEquals(0, pushedMenuConfig(remote));

		// Going online pushes the tree to installs that are already known.
		host.announce(AssistantState.ONLINE);
		assertEquals(TREE, pushedTree(remote));

		// An install added while online is given the menu configuration 3 and the tree straight
		// away.
		OpenOfficeInstall online = host.addInstall("/opt/office-b");
		Object second = remote(online);
		assertEquals(3, pushedMenuConfig(second));
		assertEquals(TREE, pushedTree(second));
		// The connector's interface resolves to the test's own TemplateManagementConnector class,
		// so the sharing classes cross into the install rather than being loaded twice.
		assertEquals(TemplateManagementConnector.class.getClassLoader(),
				second.getClass().getInterfaces()[0].getClassLoader());
	}

	/** Two installs pushed the first tree while online, then Memo.ott added: their remote instances. */
	private Object[] twoInstallsOnlineThenMemoAdded() throws Exception
	{
		// Both installs receive TREE when they are added; Memo.ott is written afterwards, so they
		// hold the old tree until something triggers a new push.
		startBehindLicence();
		host.announce(AssistantState.ONLINE);
		Object[] remotes = { remote(host.addInstall("/opt/office-a")), remote(host.addInstall("/opt/office-b")) };
		addTemplate("Memo.ott");
		return remotes;
	}

	@Test
	public void goingOnlineRefreshesEveryInstall() throws Exception
	{
		Object[] remotes = twoInstallsOnlineThenMemoAdded();
		Object first = remotes[0];
		Object second = remotes[1];

		// Going offline pushes nothing, and the next ONLINE rebuilds the tree and pushes it to
		// both installs.
		host.announce(AssistantState.OFFLINE);
		assertEquals(TREE, pushedTree(first));
		host.announce(AssistantState.ONLINE);
		assertEquals(CHANGED_TREE, pushedTree(first));
		assertEquals(CHANGED_TREE, pushedTree(second));
	}

	@Test
	public void containerChangeUpdateRefreshesEveryInstall() throws Exception
	{
		Object[] remotes = twoInstallsOnlineThenMemoAdded();
		Object first = remotes[0];
		Object second = remotes[1];

		// An update under another name leaves the installs alone; only CHANGE for / refreshes
		// both.
		host.update("another-update", Collections.singletonMap("path", "/"));
		assertEquals(TREE, pushedTree(first));
		host.update(CHANGE, Collections.singletonMap("path", "/"));
		assertEquals(CHANGED_TREE, pushedTree(first));
		assertEquals(CHANGED_TREE, pushedTree(second));
	}

	@Test
	public void unregisteredInstallGetsNoMorePushes() throws Exception
	{
		startBehindLicence();
		host.announce(AssistantState.ONLINE);
		OpenOfficeInstall install = host.addInstall("/opt/office-a");
		Object remote = remote(install);
		// Once removed, the install's connector is left out of later pushes, so it keeps TREE even
		// after a CHANGE update and a fresh ONLINE.
		host.removeInstall(install);
		addTemplate("Memo.ott");

		host.update(CHANGE, Collections.singletonMap("path", "/"));
		host.announce(AssistantState.ONLINE);
		assertEquals(TREE, pushedTree(remote));
	}

	@Test
	public void registrarsGetAndLoseBuildersForKnownInstalls() throws Exception
	{
		startBehindLicence();
		host.announce(AssistantState.ONLINE);
		Object remote = remote(host.addInstall("/opt/office-a"));
		// The registrar is registered only after the install exists, yet its update reaches that
		// install.
		AssistantHost.UpdateRegistrar registrar = new AssistantHost.UpdateRegistrar();
		ServiceRegistration registration = context.registerService(AssistantUpdateListenerRegistrar.class.getName(), registrar, null);
		addTemplate("Memo.ott");

		registrar.update(CHANGE, Collections.singletonMap("path", "/"));
		assertEquals(CHANGED_TREE, pushedTree(remote));

		// After unregistration the registrar's update pushes nothing, so Note.ott never shows up
		// and the tree stays CHANGED_TREE.
		registration.unregister();
		addTemplate("Note.ott");
		registrar.update(CHANGE, Collections.singletonMap("path", "/"));
		assertEquals(CHANGED_TREE, pushedTree(remote));
	}
}
