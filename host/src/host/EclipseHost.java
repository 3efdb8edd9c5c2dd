package host;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Assembles the Eclipse IDE workbench from the bundles that the build resolved from Maven Central
 * (target/host.classpath) and installs the Commander View (target/classes), the CDT stand-in
 * (target/cdt-stub) and the example plug-in (target/example) in it. Jars without OSGi headers
 * (batik, lucene, xml-apis-ext) are wrapped into directory bundles under target/host.
 * <p>{@link #main(String[])} starts the IDE on the workspace folder given as argument; the tests
 * boot the same bundles in their own JVM.</p>
 */
public final class EclipseHost {

	private static final Map<String, String> START = Map.of(
			"org.apache.felix.scr", "@1:start", //$NON-NLS-1$ //$NON-NLS-2$
			"org.eclipse.equinox.common", "@2:start", //$NON-NLS-1$ //$NON-NLS-2$
			"org.eclipse.equinox.event", "@2:start", //$NON-NLS-1$ //$NON-NLS-2$
			"org.apache.aries.spifly.dynamic.bundle", "@2:start", //$NON-NLS-1$ //$NON-NLS-2$
			"org.eclipse.core.runtime", "@start"); //$NON-NLS-1$ //$NON-NLS-2$

	private EclipseHost() {
	}

	/**
	 * Starts the IDE and returns when its workbench is closed.
	 *
	 * @param args   the workspace folder (default: workspace)
	 */
	public static void main(String[] args) throws Exception {
		Path base = Path.of("").toAbsolutePath(); //$NON-NLS-1$
		EclipseStarter.setInitialProperties(properties(base, Path.of(args.length > 0 ? args[0] : "workspace"))); //$NON-NLS-1$
		System.exit(EclipseStarter.run(new String[0], null) instanceof Integer code ? code : 0); // ends the threads left, as the Eclipse launcher does
	}

	/**
	 * The framework properties that boot the workbench.
	 *
	 * @param base           the project's folder, holding target/
	 * @param workspace      the workspace folder
	 * @param extraBundles   folders or jars to install beside the others (e.g. a test fragment)
	 * @return the properties for EclipseStarter
	 */
	public static Map<String, String> properties(Path base, Path workspace, Path... extraBundles) throws IOException {
		Path target = base.resolve("target"); //$NON-NLS-1$
		StringBuilder bundles = new StringBuilder();
		for (String jar : Files.readString(target.resolve("host.classpath")).trim().split(File.pathSeparator)) { //$NON-NLS-1$
			Path path = Path.of(jar);
			String name;
			try (JarFile file = new JarFile(path.toFile())) {
				Manifest manifest = file.getManifest();
				name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName"); //$NON-NLS-1$
				if ("org.eclipse.osgi".equals(name)) { //$NON-NLS-1$
					continue; // the framework itself
				}
				if (name == null) {
					path = wrap(file, path, target.resolve("host")); //$NON-NLS-1$
				}
			}
			name = name == null ? "" : name.split(";")[0].trim(); //$NON-NLS-1$ //$NON-NLS-2$
			add(bundles, path, START.getOrDefault(name, "")); //$NON-NLS-1$
		}
		for (String own : List.of("classes", "cdt-stub", "example")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (Files.isDirectory(target.resolve(own))) {
				add(bundles, target.resolve(own), ""); //$NON-NLS-1$
			}
		}
		for (Path extra : extraBundles) {
			add(bundles, extra, ""); //$NON-NLS-1$
		}
		Map<String, String> props = new HashMap<String, String>();
		props.put("osgi.bundles", bundles.toString()); //$NON-NLS-1$
		props.put("osgi.bundles.defaultStartLevel", "4"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("eclipse.application", "org.eclipse.ui.ide.workbench"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("eclipse.product", "org.eclipse.platform.ide"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.instance.area", workspace.toAbsolutePath().toUri().toString()); //$NON-NLS-1$
		props.put("osgi.configuration.area", target.resolve("host/configuration").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.clean", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("eclipse.consoleLog", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		return props;
	}

	private static void add(StringBuilder bundles, Path path, String start) {
		bundles.append(bundles.length() > 0 ? "," : "").append("reference:").append(path.toUri()).append(start); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Makes a directory bundle of a plain jar: named org.apache.ARTIFACT (batik-css: org.apache.batik.css),
	 * versioned as in the Maven repository, exporting all its packages and importing what it needs at run time.
	 */
	private static Path wrap(JarFile file, Path jar, Path folder) throws IOException {
		String artifact = jar.getParent().getParent().getFileName().toString();
		String[] parts = jar.getParent().getFileName().toString().split("[.-]"); //$NON-NLS-1$
		StringBuilder version = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			version.append(i > 0 ? "." : "").append(i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		TreeSet<String> packages = new TreeSet<String>();
		for (JarEntry entry : file.stream().toList()) {
			String name = entry.getName();
			if (name.endsWith(".class") && name.indexOf('/') > 0 && !name.startsWith("META-INF")) { //$NON-NLS-1$ //$NON-NLS-2$
				packages.add(name.substring(0, name.lastIndexOf('/')).replace('/', '.'));
			}
		}
		Path bundle = folder.resolve(artifact);
		Files.createDirectories(bundle.resolve("META-INF")); //$NON-NLS-1$
		Files.copy(jar, bundle.resolve(jar.getFileName()), StandardCopyOption.REPLACE_EXISTING);
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		main.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		main.putValue("Bundle-SymbolicName", "org.apache." + artifact.replace('-', '.')); //$NON-NLS-1$ //$NON-NLS-2$
		main.putValue("Bundle-Version", version.toString()); //$NON-NLS-1$
		main.putValue("Bundle-ClassPath", jar.getFileName().toString()); //$NON-NLS-1$
		if (!packages.isEmpty()) {
			main.putValue("Export-Package", String.join(";version=" + version + ",", packages) + ";version=" + version); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		main.putValue("DynamicImport-Package", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		try (OutputStream out = Files.newOutputStream(bundle.resolve("META-INF/MANIFEST.MF"))) { //$NON-NLS-1$
			manifest.write(out);
		}
		return bundle;
	}
}
