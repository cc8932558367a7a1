/*
 * Describes the office extension this bundle supplies and forwards the install lifecycle to a
 * TemplateOpenOfficeEvent. The extension archive and both connector jars are read as class-path
 * resources. The descriptor's version is read once from the archive's description.xml and then
 * cached.
 */
package com.norvatro.templatemanagement.bundle;

import com.norvatro.assistant.integration.Application;
import com.norvatro.assistant.integration.extension.ApplicationExtensionDescriptor;
import com.norvatro.assistant.offices.api.DefaultOfficeExtensionDescriptor;
import com.norvatro.assistant.offices.api.OfficeType;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeConnector;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeExtensionProvider;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeInstall;
import com.norvatro.filesystem.beans.FileBean;
import com.norvatro.templatemanagement.harvest.api.TemplateContainer;
import com.norvatro.util.xml.XMLParser;
import com.norvatro.util.xml.XmlUtilities;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TemplateOpenOfficeExtension implements OpenOfficeExtensionProvider
{
	private static final String WORKPLACE_TEMPLATE_MANAGEMENT_OXT = "WorkplaceTemplateManagement.oxt";

	/**
	 * Created in the constructor, which also registers the update tracker and the state listener.
	 * Every register and unregister call is forwarded to it.
	 */
	private TemplateOpenOfficeEvent templateOpenOfficeEvent;

	/**
	 * Null until the first getDescriptor call reads it from the archive.
	 */
	private String version = null;
	
	public TemplateOpenOfficeExtension()
	{
		templateOpenOfficeEvent = new TemplateOpenOfficeEvent();
	}
	
	public InputStream getContents()
	{
		// Opens a new stream on each call. retrieveVersion closes its own; other callers must
		// close theirs.
		return getClass().getClassLoader().getResourceAsStream(WORKPLACE_TEMPLATE_MANAGEMENT_OXT);
	}

	public Map<String, ZipInputStream> getConnectorJars() {
		final Map<String, ZipInputStream> jars = new HashMap<String, ZipInputStream>();
		ClassLoader cl = getClass().getClassLoader();
		// The keys "types" and "connector" label the two jars, and the streams stay open for the
		// caller to read.
		jars.put("types", new ZipInputStream(cl.getResourceAsStream("tmplmngt.oo.api.jar")));
		jars.put("connector", new ZipInputStream(cl.getResourceAsStream("tmplmngt.oo.connector.jar")));
		return jars;
	}

	public List<Class<?>> getSharingClasses()
	{
		final List<Class<?>> clazzes = new ArrayList<Class<?>>();
		// These classes are shared between the bundle and the extension, so objects passed across,
		// such as the connector cast in TemplateOpenOfficeEvent, match on both sides.
		clazzes.add(TemplateManagementConnector.class);
		clazzes.add(TemplateContainer.class);
		clazzes.add(FileBean.class);
		return clazzes;
	}

	public void register(OpenOfficeInstall openOfficeInstall, OpenOfficeConnector connector)
	{
		templateOpenOfficeEvent.register(openOfficeInstall, connector);
	}
	
	public void unregister(OpenOfficeInstall openOfficeInstall, OpenOfficeConnector connector)
	{
		templateOpenOfficeEvent.unregister(openOfficeInstall, connector);
	}

	public ApplicationExtensionDescriptor getDescriptor()
	{
		this.ensureVersion();
		return new DefaultOfficeExtensionDescriptor(
				"nl.wis.workplace.templatemanagement",
				WORKPLACE_TEMPLATE_MANAGEMENT_OXT, this.version);
	}

	/**
	 * Synchronized, so only one thread reads the archive; later calls see the cached value and
	 * skip the read.
	 */
	private synchronized void ensureVersion()
	{
		if (this.version == null)
		{
			this.retrieveVersion();
		}
	}

	/**
	 * Reads the version number from the description.xml inside the extension archive.
	 */
	private void retrieveVersion()
	{
		InputStream contents = this.getContents();
		ZipInputStream stream = new ZipInputStream(contents);
		try
		{
			ZipEntry entry = null;
			// Scans the entries until description.xml is found; if the loop ends with null, there
			// is no such entry.
			while ((entry = stream.getNextEntry()) != null)
			{
				if (entry.getName().equals("description.xml"))
				{
					break;
				}
			}

			if (entry == null)
			{
				throw new RuntimeException(
						"Could not detect the version number from the description.xml");
			}

			// Read to the end of the entry, since getSize is -1 when the local header carries no
			// size.
			byte[] bytes = IOUtils.toByteArray(stream);

			// The entry bytes are parsed as XML, and the value attribute of /description/version
			// becomes the version.
			Document description = XMLParser
					.parse(new ByteArrayInputStream(bytes));

			Node searchNode = XmlUtilities.searchNode(description,
					"/description/version");
			this.version = XmlUtilities.getAttribute(searchNode, "value");
		}
		catch (Exception e)
		{
			// Every failure, including the missing-entry throw inside the try, ends up with this
			// same message.
			throw new RuntimeException(
					"Could not detect the version number from the description.xml");
		}
		finally
		{
			// Both streams are closed whether the read succeeded or failed.
			IOUtils.closeQuietly(contents);
			IOUtils.closeQuietly(stream);
		}
	}

	public boolean supports(Application application)
	{
		// Supported only when the application's type identifier equals the id of
		// OfficeType.OPEN_OFFICE.
		return application.getTypeIdentifier() == OfficeType.OPEN_OFFICE
				.getId();
	}
	
}
