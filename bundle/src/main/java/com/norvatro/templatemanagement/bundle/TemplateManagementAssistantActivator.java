/*
 * Starts the bundle by making remote template access and file system lookup available through the
 * shared service locator, then offering the office extension. It first takes a SOAP creator from a
 * tracker and builds a remote TemplateProvider proxy for "TemplateManagement", which it publishes.
 * It then publishes the FileSystemService tracker itself under that service's class name. Last, it
 * registers one extension object under two interfaces.
 */
package com.norvatro.templatemanagement.bundle;

import com.norvatro.assistant.filesystem.FileSystemService;
import com.norvatro.assistant.integration.extension.ApplicationExtensionProvider;
import com.norvatro.assistant.offices.openoffice.api.OpenOfficeExtensionProvider;
import com.norvatro.osgi.AbstractLicenseAwareBundleActivator;
import com.norvatro.osgi.services.Logger;
import com.norvatro.osgi.services.OsgiServiceLocator;
import com.norvatro.osgi.services.soap.client.api.SoapCreator;
import com.norvatro.templatemanagement.harvest.api.TemplateProvider;

import org.osgi.util.tracker.ServiceTracker;

public class TemplateManagementAssistantActivator extends AbstractLicenseAwareBundleActivator
{
	private final static Logger logger = Logger.getLogger(TemplateManagementAssistantActivator.class);
	
	@Override
	public void doStart() throws Exception
	{
		logger.info("Starting Assistant Template Management bundle...");
		ServiceTracker soapCreatorTracker = createTracker(SoapCreator.class);
		
		// The tracker's getService returns whichever SoapCreator is tracked at this moment, and
		// the next line needs one to be present.
		SoapCreator creator = (SoapCreator) soapCreatorTracker.getService();
		final TemplateProvider templateProvider = (TemplateProvider) creator.create(TemplateProvider.class, "TemplateManagement");
		OsgiServiceLocator.getInstance().loadService(TemplateProvider.class, templateProvider);
		
		ServiceTracker filesystemTracker = createTracker(FileSystemService.class);
		// The tracker is stored rather than the service, so getFileSystemService in
		// TemplateOpenOfficeEvent reads the current service each time it is called.
		OsgiServiceLocator.getInstance().loadService(ServiceTracker.class, FileSystemService.class.getName(), filesystemTracker);
		
		// The TemplateProvider is loaded before this point, so template pushes started by the
		// extension's event object can find it.
		TemplateOpenOfficeExtension extension = new TemplateOpenOfficeExtension();
		// The same instance is registered under both interfaces, so register and unregister calls
		// reach one shared event object.
		registerService(ApplicationExtensionProvider.class, extension);
		registerService(OpenOfficeExtensionProvider.class, extension);
		
		logger.info("Assistant Template Management bundle started.");
	}
}
