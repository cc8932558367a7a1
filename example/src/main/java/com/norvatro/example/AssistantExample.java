package com.norvatro.example;

import com.norvatro.assistant.host.AssistantHost;
import com.norvatro.templatemanagement.bundle.TemplateManagementAssistantActivator;
import com.norvatro.util.ExtendedFile;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;

/**
 * Does the Assistant's part and no more: embeds an OSGi framework, starts the stand-in host on it
 * with a template folder (the one given, or an empty one it makes), then starts the bundle's
 * activator, whose licence check refuses.
 */
public class AssistantExample {

    public static void main(String[] args) throws Exception {
        File work = Files.createTempDirectory("norvatro-assistant").toFile();
        File templates = args.length > 0 ? new File(args[0]) : new File(work, "templates");
        templates.mkdirs();

        Map<String, Object> config = new HashMap<String, Object>();
        config.put(Constants.FRAMEWORK_STORAGE, new File(work, "felix").getAbsolutePath());
        Felix felix = new Felix(config);
        felix.init();
        felix.start();
        try {
            new AssistantHost(felix.getBundleContext(), templates, 0);
            System.out.println("Assistant started with templates from " + templates);
            new TemplateManagementAssistantActivator().start(felix.getBundleContext());
            System.out.println("Template management bundle started");
        } catch (BundleException refused) {
            System.out.println("Template management bundle refused: " + refused.getMessage());
        } finally {
            felix.stop();
            felix.waitForStop(5000);
            ExtendedFile.deleteRecursive(work);
        }
    }
}
