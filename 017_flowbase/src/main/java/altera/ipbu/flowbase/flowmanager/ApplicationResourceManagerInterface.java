package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.ObjectFactoryInterface;

import java.io.IOException;
import java.net.URL;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 Title:        ApplicationResourceManagerInterface<br>
 Description:  manage plugin jar files an resources loaded by the application<br>
 */

public interface ApplicationResourceManagerInterface extends ObjectFactoryInterface{

  /**
   * The loader is the one that addJarFile extends, so classes from added plugin jars resolve
   * through it.
   */
  public ClassLoader getApplicationClassLoader();
  /* get the flowmanager plugin class loader */

  public void addJarFile( String jar_file )
  throws IOException;
  /* add a jar file to the classloader */

  public byte [] getResourceFromJar( String resource_file_name );
  /* get resource data from a jar file */

  public URL getResourceURL( String resource_file_name );
  /* get URL for a resource */

  public JarFile getJarFileObject( String named_jar_file )
  throws Exception;
  /* get the JarFile object using the URL string */

  public Manifest getManifestObject( String named_jar_file )
  throws Exception;
  /* get the manifest object using the URL string */

  public String getManifestValue( String name );
  /* get the values defined in the mainifest using a key */

} /* ApplicationResourceManagerInterface */
