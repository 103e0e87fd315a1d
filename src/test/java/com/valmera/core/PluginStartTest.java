/*
 * Boots an OSGi framework in a temporary configuration and workspace, then installs by reference
 * every jar in target/host that has a Bundle-SymbolicName. It starts the non-fragment bundles with
 * the Declarative Services runtime first, then installs and starts the plug-in from
 * target/classes. The plug-in's classes are reached only through core.loadClass and reflection, so
 * they are the copies loaded inside the framework. The checks cover the activator, two extension
 * points, the connection holder and license validator picked at runtime, a resolved label and a
 * message reaching the workspace log. Shutdown in finally stops the framework even when a check
 * fails.
 */
package com.valmera.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Job S1: starts Equinox with the platform bundles of target/host and the plug-in built in
 * target/classes, and prints what the start did. README's start command runs this test.
 */
public class PluginStartTest {

	@Test
	public void pluginStartsInEquinox(@TempDir Path work) throws Exception {
		String[] args = { "-configuration", work.resolve("configuration").toUri().toString(),
				"-data", work.resolve("workspace").toUri().toString(), "-clean" };
		// osgi.noShutdown keeps the framework running after startup returns, and eclipse.ignoreApp
		// skips launching an application, so the test drives the bundles itself.
		System.setProperty("osgi.noShutdown", "true");
		System.setProperty("eclipse.ignoreApp", "true");
		BundleContext context = EclipseStarter.startup(args, null);
		try {
			List<Bundle> installed = new ArrayList<>();
			for (File jar : new File("target/host").listFiles()) {
				try (JarFile jarFile = new JarFile(jar)) {
					// Jars with no manifest or no Bundle-SymbolicName are plain libraries, not
					// bundles, and are skipped.
					if (jarFile.getManifest() == null
							|| jarFile.getManifest().getMainAttributes().getValue("Bundle-SymbolicName") == null) {
						continue;
					}
				}
				// The reference: prefix installs the jar from where it lies, without copying it
				// into the configuration area.
				installed.add(context.installBundle("reference:" + jar.toURI()));
			}
			// the Declarative Services runtime first: core.resources needs the content-type manager it registers
			installed.sort((a, b) -> Boolean.compare(!a.getSymbolicName().equals("org.apache.felix.scr"), !b.getSymbolicName().equals("org.apache.felix.scr")));
			for (Bundle bundle : installed) {
				// Fragments cannot be started; they attach to their host bundle when it resolves.
				if (bundle.getHeaders().get("Fragment-Host") == null) {
					bundle.start();
				}
			}
			Bundle core = context.installBundle("reference:" + new File("target/classes").toURI());
			core.start();
			System.out.println("bundle " + core.getSymbolicName() + " state: "
					+ (core.getState() == Bundle.ACTIVE ? "ACTIVE" : String.valueOf(core.getState())));
			assertEquals(Bundle.ACTIVE, core.getState());

			Class<?> pluginClass = core.loadClass("com.valmera.core.ArcadCorePlugin");
			// getDefault returns the instance the activator stored when it started, and its bundle
			// id matching core's shows that start ran in this bundle.
			Object plugin = pluginClass.getMethod("getDefault").invoke(null);
			Object pluginBundle = pluginClass.getMethod("getBundle").invoke(plugin);
			System.out.println("ArcadCorePlugin.start ran: bundle " + core.getBundleId() + " = " + ((Bundle) pluginBundle).getBundleId());
			assertEquals(core.getBundleId(), ((Bundle) pluginBundle).getBundleId());

			// Platform is loaded through core, so this registry is the one of the running
			// framework and holds the plug-in's extension points.
			Object registry = core.loadClass("org.eclipse.core.runtime.Platform").getMethod("getExtensionRegistry").invoke(null);
			for (String point : new String[] { "com.valmera.core.connection.holder", "com.valmera.core.arcad_license_validator" }) {
				Object extensionPoint = registry.getClass().getMethod("getExtensionPoint", String.class).invoke(registry, point);
				System.out.println("extension point " + point + (extensionPoint != null ? " read from the registry" : " missing"));
				assertNotNull(extensionPoint);
			}
			Object holder = core.loadClass("com.valmera.core.connection.ArcadConnection").getMethod("getConnectionHolder").invoke(null);
			System.out.println("connection holder: " + holder.getClass().getName());
			assertEquals("com.valmera.core.connection.ArcadConnectionHolder", holder.getClass().getName());
			Object validator = core.loadClass("com.valmera.core.license.LicenseValidatorFactory").getMethod("getLicenseValidator").invoke(null);
			System.out.println("licence validator: " + validator.getClass().getName());
			assertEquals("com.valmera.core.license.DummyLicenseValidator", validator.getClass().getName());

			String label = (String) pluginClass.getMethod("getResourceString", String.class).invoke(null, "Field.Alpha");
			System.out.println("label Field.Alpha: " + label);
			// A label that differs from its key shows the bundle was found, since an unknown key
			// stands for itself.
			assertTrue(!label.equals("Field.Alpha"));

			core.loadClass("com.valmera.aev.core.messages.MessageManager")
					.getMethod("addMessage", String.class, int.class, String.class)
					.invoke(null, "PluginStartTest", 8, "mirrored to the Eclipse log");
			// The -data argument set the workspace, so the platform log is written to
			// .metadata/.log under it.
			File log = work.resolve("workspace").resolve(".metadata").resolve(".log").toFile();
			String logText = Files.readString(log.toPath());
			System.out.println("message mirrored to " + log + ": " + logText.contains("mirrored to the Eclipse log"));
			assertTrue(logText.contains("mirrored to the Eclipse log"));
		} finally {
			EclipseStarter.shutdown();
		}
	}
}
