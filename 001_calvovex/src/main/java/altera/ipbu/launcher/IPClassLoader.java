/*
 * Loads classes and raw resources from jar files that it opens itself, after first giving its
 * parent loader the chance to supply them. addJarFile registers each jar under its canonical path
 * or jar: URL and appends it to an ordered search list. It also follows the manifest's Class-Path
 * entries relative to the jar's directory and merges selected manifest attributes into a lookup
 * table. Class, byte and resource lookups then walk the search list in registration order, and the
 * first jar holding the entry wins. Loaded classes are cached by name in a table shared by every
 * instance, and the newest instance is published in a static field.
 */
package altera.ipbu.launcher;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 *  This ClassLoader is used to load classses from the
 *  jar files it is given. We will also
 *  use this ClassLoader to read data from the jar files.
 *
 *
 *  This ClassLoader is part of the IP Toolbench framework.
 */

public class IPClassLoader extends ClassLoader
{

    /**
     * Jars in the order they were registered; each lookup scans this list front to back, so an
     * earlier jar shadows an entry of the same name in a later one.
     */
    protected Vector jarFiles = new Vector();

    /**
     * Static, so a class loaded through any instance is returned by loadClass of every instance
     * for that name without asking the parent again.
     */
    protected final static Hashtable m_classList = new Hashtable(200) ;

    /**
     * Maps the registration key (canonical file path or jar: URL text) to its open JarFile; it is
     * used to ignore repeated registrations, which also ends Class-Path reference cycles.
     */
    protected Hashtable m_jarTable = new Hashtable(10) ;

    /**
     * Merged manifest attributes by name; a later merge replaces an earlier value of the same
     * name.
     */
    protected Hashtable m_attrTable = new Hashtable(100) ;

    /**
     * Set by both constructors, so it holds the most recently created instance.
     */
    public static IPClassLoader CLASS_LOADER = null ;




    ///////////////////////////////////////////////////////////
    //////       For Debugging Purposes
    ///////////////////////////////////////////////////////////

    public static int DEBUG_LEVEL = 0 ;


    ///////////////////////////////////////////////////////////
    //////       Constructors
    ///////////////////////////////////////////////////////////

    public IPClassLoader(String[] paths, ClassLoader delegationLoader)
        throws IOException
    {
        super(delegationLoader);

        CLASS_LOADER = this ;

        // An IOException from opening any listed jar propagates out of the constructor.
        init(paths) ;
    }

    /**
     * Creates a loader with no jars; addJarFile must be called before it can find anything the
     * parent does not supply.
     */
    public IPClassLoader(ClassLoader delegationLoader)
    {
        super(delegationLoader);

        CLASS_LOADER = this ;
    }


    ///////////////////////////////////////////////////////////
    //////       Initialization
    ///////////////////////////////////////////////////////////


    private void init(String[] paths) throws IOException
    {
        // Paths are added in array order, which fixes the search order used by every lookup.
        for (int i=0; i < paths.length; i++)
        {
            addJarFile(paths[i]);
        }
    }

    /**
     * Strings starting with jar: in any case are opened through JarURLConnection and kept under
     * the URL text. Anything else is canonicalized as a file path, so lib/a.jar and ./lib/a.jar
     * map to one key. A missing or unreadable file surfaces as an IOException from JarFile.
     */
    public void addJarFile(String path) throws IOException
    {
        if (path.toLowerCase().startsWith("jar:") == true)
        {
            URL url = new URL(path);
            JarFile jf = ((JarURLConnection)url.openConnection()).getJarFile();

            addJarFile (path, jf);
        }
        else
        {
            File f = new File(path).getCanonicalFile();

            addJarFile (f.getPath(),
                        new JarFile(f.getPath())) ;
        }
    }



    /**
     * The jar is recorded before its manifest is read, so a Class-Path chain leading back to it
     * hits the early return instead of recursing forever. Referenced jars are appended after this
     * one, giving depth-first order: a jar, then its Class-Path jars and theirs.
     */
    protected void addJarFile(String path, JarFile jarPackage) throws IOException
    {

        if (m_jarTable.containsKey (path) == true)
            return ;  // We already know about this package


        m_jarTable.put(path, jarPackage) ;
        jarFiles.add (jarPackage) ;

        if (DEBUG_LEVEL > 1)
            System.out.println ("MSG IPCL-03: Added jar package " + path) ;



        Manifest manifest = jarPackage.getManifest();

        // A jar without a manifest only joins the search list; it contributes no Class-Path
        // entries or attributes.
        if (manifest != null)
        {
            // Checks to see if the manifest also contains a classpath.
            // If so, we also have to load that package as well.

            String classpath = manifest.getMainAttributes().getValue("Class-Path");


            // Characters outside the printable range are stripped before splitting; an empty value
            // comes back as null and skips the block.
            classpath = filterAsciiLine (classpath) ;

            if (classpath != null && classpath.length() > 0)
            {

                // Consecutive spaces yield no empty tokens, because delimiters are not returned.
                StringTokenizer classPathTokens = new StringTokenizer(classpath, " ", false);

                while (classPathTokens.hasMoreTokens())
                {
                    String entry = classPathTokens.nextToken();

                    // Class-Path entries are resolved only for jars registered by file path; for a
                    // jar: URL registration they are ignored.
                    if (! isURL(path))
                    {

                        File f = new File(path);


                        String parentDir = "" ;

                        if (f.getParent() != null)
                            parentDir = f.getParent() ;

                        // Example: entry util.jar in /opt/lib/main.jar resolves to
                        // /opt/lib/util.jar, which is registered through the path overload and so
                        // canonicalized.
                        f = new File(parentDir, entry);

                        // A missing entry is skipped, and the warning prints only when DEBUG_LEVEL
                        // is above 0.
                        if (f.exists()) // Current directory or relative path
                        {
                            addJarFile (f.getPath()) ;
                        }
                        else
                        {
                            if (DEBUG_LEVEL > 0)
                            {
                                System.out.println("Warning IPCL-1: Jar Package not found " + f.getPath()) ;
                            }
                        }
                    }


                }
            }


            // Load any Manifest attributes. We load
            // the attributes from the manifest defined last.

            loadManifest(manifest.getMainAttributes());
        }

    }


    /**
     * Copies every main attribute of a manifest that declares Load-Manifest or Wizard-Database
     * into m_attrTable; other manifests add nothing. addJarFile calls this after registering a
     * jar's Class-Path jars, so a jar's own values overwrite those of the jars it references.
     */
    private void loadManifest(Attributes attribute)
    {

        // Only manifests marked with Load-Manifest or Wizard-Database
        // contribute their attributes.

        String loadManifest = attribute.getValue("Load-Manifest");


        boolean wizardManifest =
            attribute.getValue("Wizard-Database") != null;


        if (loadManifest != null  || wizardManifest)
        {
            int attributeCount = attribute.size();

            // Keys are Attributes.Name objects; their toString gives the attribute name used as
            // the table key.
            Object mainAttrs[] = attribute.keySet().toArray();

            for (int i=0; i < attributeCount; i++)
            {
                String attrName = mainAttrs[i].toString();

                if (m_attrTable.containsKey(attrName))
                {
                    // replacing manifest attributes from previous jar
                    // files.

                    m_attrTable.remove(attrName);
                }

                // we also need to filter out any non-ascii
                // characters.

                m_attrTable.put(attrName, filterAsciiLine(attribute.getValue(attrName.toString())));
            }
        }

    }


    /**
     * Returns the last merged value for key, or null when no loaded manifest supplied it.
     */
    public String getManifestValue(String key)
    {
        if (m_attrTable.containsKey(key))
        {
            return (String) m_attrTable.get(key);
        }

        return null ;
    }


    /**
     * Normalizes a file path the same way addJarFile does so it matches the registration key; a
     * jar: URL string must match the registered text exactly. Unknown jars and canonicalization
     * failures return null.
     */
    public JarFile getJarFileObject (String path)
    {
        try
        {
            if (isURL(path) == false)
                path = new File(path).getCanonicalPath() ;
        }
        catch (Exception ex)
        {
            return null ;
        }


        if (m_jarTable.containsKey(path))
            return (JarFile) m_jarTable.get(path) ;


        return null ;
    }


    /**
     * Reads the manifest only from a registered jar; an unregistered path gives null rather than
     * opening the file.
     */
    public Manifest getManifestObject(String path) throws Exception
    {
        JarFile jf = getJarFileObject (path) ;

        if (jf != null)
            return jf.getManifest() ;

        return null ;
    }




    /**
     *  Tries the default lookup first and, failing that,
     *  looks for the class in the jar packages added to
     *  this loader. If it is not found there either,
     *  a ClassNotFoundException is thrown.
     */
    protected Class findClass(String s) throws ClassNotFoundException
    {
        // The base ClassLoader.findClass throws ClassNotFoundException, so in practice the jar
        // search below runs for each class that reaches here.
        try
        {
            return super.findClass(s);
        }
        catch (Exception e)
        {
            byte[] data = loadClassData(s);

            if (data != null)
            {
                // defineClass attaches the class to this loader, so the classes it references are
                // resolved through this loader too.
                return defineClass(s, data, 0, data.length);
            }
            else
            {
                throw new ClassNotFoundException("Specified class not found " + s);
            }
        }
    }


    /**
     * Example: a.b.C becomes a/b/C.class. The first jar holding that entry supplies the bytes. An
     * IOException while reading is printed and the search moves to the next jar, and null is
     * returned when no jar has the entry.
     */
    private byte[] loadClassData(String s)
    {
        /*
         *  Take the class name which is represented by
         *  <package>.<classname>
         *  and then replace '.' with '/' since that's
         *  the path where we should find the corresponding
         *  class in the jar file.
         */


        String className = s.replace('.', '/') ;

        className = className + ".class" ;


        for (int i=0; i < jarFiles.size(); i++)
        {
            JarFile jf = (JarFile) jarFiles.get(i) ;

            JarEntry entry = jf.getJarEntry(className) ;

            if (entry != null)
            {
                try
                {
                    // The buffer is sized from the entry's recorded size, and it is read
                    // until every byte of it is filled.
                    byte[] data = new byte[(int) entry.getSize()] ;

                    BufferedInputStream  is = new BufferedInputStream(jf.getInputStream(entry)) ;

                    // readFully keeps reading until the array is full and throws EOFException if
                    // the stream ends first.
                    new DataInputStream(is).readFully(data) ;


                    return data ;

                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }

            }
        }


        return null ;

    }



    ///////////////////////////////////////////////////////////
    //////       Debugging Info
    ///////////////////////////////////////////////////////////

    public void debug()
    {
        // Prints every entry name of every registered jar to standard error, in search order.
        for (int i=0; i < jarFiles.size(); i++)
        {
            JarFile jf = (JarFile) jarFiles.get(i) ;

            Enumeration e =  jf.entries() ;


            while (e.hasMoreElements())
            {
                System.err.println ("MSG IPCL-1: Listing " + e.nextElement()) ;
            }
        }
    }

    /**
     * Same search as loadClassData, but the key is used unchanged as the entry name, e.g.
     * images/logo.gif; a null or empty key returns null at once.
     */
    public byte[] getResourceFromJar (String key)
    {

        if (key == null || key.length() < 1)
            return null ;

        for (int i=0; i < jarFiles.size(); i++)
        {
            JarFile jf = (JarFile) jarFiles.get(i) ;

            JarEntry entry = jf.getJarEntry(key) ;

            if (entry != null)
            {
                try
                {
                    byte[] data = new byte[(int) entry.getSize()] ;

                    BufferedInputStream  is = new BufferedInputStream(jf.getInputStream(entry)) ;

                    new DataInputStream(is).readFully(data) ;


                    return data ;

                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }

            }
        }

        return null ;
    }


    ///////////////////////////////////////////////
    ///  Main Methods
    ///////////////////////////////////////////////

    public Class loadClass(String s) throws ClassNotFoundException
    {
        // Names cached by any instance return immediately and skip the parent delegation below.
        if (m_classList.get(s) != null)
            return (Class) m_classList.get(s) ;

        Class c = null ;
        try
        {
            // ClassLoader.loadClass asks the parent first and calls findClass only if the parent
            // fails.
            c = super.loadClass(s) ;
        }
        catch (Exception ex)
        {
            // Any exception from delegation is replaced by a plain ClassNotFoundException naming
            // the class, with no cause attached.
            throw new ClassNotFoundException("Specified class not found " + s);
        }


        if (c != null)
            m_classList.put(s, c) ;


        return c;
    }

    /**
     * Called by getResource after the parent fails. It builds a jar: URL for the first registered
     * jar holding the entry; e.g. entry img/x.gif in /opt/lib/a.jar gives
     * jar:file:/opt/lib/a.jar!/img/x.gif. A construction failure is printed and the next jar is
     * tried.
     */
    protected URL findResource(String name)
    {
        if (name == null || name.length() < 1)
            return null ;

        // The base ClassLoader.findResource returns null, so this normally falls through to the
        // jar scan.
        URL url = super.findResource(name) ;

        if (url != null)
            return url ;


        for (int i=0; i < jarFiles.size(); i++)
        {
            JarFile jf = (JarFile) jarFiles.get(i) ;

            JarEntry entry = jf.getJarEntry(name) ;

            if (entry != null)
            {
                try
                {
                    url = new URL("jar", "",
                                  new File(jf.getName()).toURL().toExternalForm() +
                                  "!/" + entry.getName()) ;
                    return url ;
                }
                catch (Exception ex)
                {
                    System.err.println ("ERROR IPCL-1: Find resource failed") ;
                    ex.printStackTrace();
                }
            }
        }

        return null ;
    }


    ///////////////////////////////////////////////
    //  Overloaded methods
    ///////////////////////////////////////////////

    public String toString()
    {
        return "IP Toolbench Framework Loader: " + super.toString() ;
    }


    /**
     *  Attempts to return the URL referenced
     *  by <name>
     */
    public URL getResourceURL (String name)
    {
        // Goes through getResource, so the parent is consulted before the registered jars.
        return getResource(name);
    }

    /**
     * A missing resource and a failure to open it both return null, so callers cannot tell them
     * apart.
     */
    public InputStream getResourceAsStream(String name)
    {
        URL url = getResource(name) ;

        if (url != null)
        {
            try
            {
                return url.openStream();
            }
            catch (Exception e)
            {
                return null;
            }
        }

        return null;
    }


    //////////////////////////////////////////////////
    //  Utility methods.
    //////////////////////////////////////////////////

    public static String filterAsciiLine(String text)
    {
        // Keeps only bytes 28 through 126 of the default-charset encoding. Tabs, line breaks and
        // bytes of 128 or above (non-ASCII characters in UTF-8) are dropped, so "a\tb" becomes
        // "ab". Null or empty input returns null, but input made only of dropped bytes returns an
        // empty string.
        if (text == null || text.length() < 1)
            return null ;

        StringBuffer sb = new StringBuffer(text.length()) ;

        byte buffer[] = text.getBytes() ;

        for (int i=0; i < buffer.length; i++)
        {
            if (buffer[i] >= 28 && buffer[i] <= 126)
                sb.append((char) buffer[i]) ;
        }

        return sb.toString() ;
    }


    /**
     * True when java.net.URL accepts the string, which needs a scheme with a known protocol
     * handler; a plain relative path such as lib/a.jar has none and gives false.
     */
    public static boolean isURL(String url)
    {
        try
        {
            new URL (url) ;
        }
        catch (Exception ex)
        {
            return false ;
        }

        return true ;
    }




}
