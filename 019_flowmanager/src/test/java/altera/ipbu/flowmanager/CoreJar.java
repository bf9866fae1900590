package altera.ipbu.flowmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/**
 * For the cores' host-run tests: a core jar made from the module's compiled classes, with the
 * manifest entry that names its wizard.ptf (the module's own jar is not packed yet when its tests run).
 */
public class CoreJar
{
	/**
	 * Overwrites jar. wizardDatabase is the path of the core's wizard.ptf inside the jar, stored
	 * in the manifest.
	 */
	public static File make(File jar, String wizardDatabase) throws Exception
	{
		Manifest manifest = new Manifest();
		// Without Manifest-Version the other main attributes are not written, so Wizard-Database
		// would be lost.
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Wizard-Database", wizardDatabase);
		// Relative to the working directory, so this only finds classes when run from the module
		// folder.
		Path classes = new File("target/classes").toPath();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
			Stream<Path> files = Files.walk(classes))
		{
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
			{
				// Jar entry names always use '/', whatever the platform separator.
				out.putNextEntry(new JarEntry(classes.relativize(f).toString().replace(File.separatorChar, '/')));
				out.write(Files.readAllBytes(f));
				out.closeEntry();
			}
		}
		return jar;
	}
}
