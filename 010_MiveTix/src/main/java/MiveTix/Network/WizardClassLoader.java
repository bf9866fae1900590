package MiveTix.Network;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides the functionality to find a specified class
 * across a web server. It can even suck bits off the web if necessary.
 *
 * Project:     MiveTix
 */
class WizardClassLoader extends ClassLoader
{
    /**
     * Classes this loader has defined, by name; defining one name twice in the same loader would
     * throw LinkageError.
     */
    Hashtable   m_cache =               new Hashtable();
    int         m_portNumber;
    String      m_hostName;
    String      m_protocolName;
    String      m_filePath;

    public WizardClassLoader( String protocolName, String hostName, int portNumber, String aTempFilePath )
    {
        m_protocolName = protocolName;
        m_hostName = hostName;
        m_portNumber = portNumber;
        m_filePath = aTempFilePath;
    }

    /**
     * Class-path classes are tried first, so a downloaded class never replaces one found there.
     * With an empty protocol nothing is fetched and null is returned for other classes.
     */
    public synchronized Class loadClass( String sClassName, boolean bResolveClass )
    {
        byte        abFilePage[] = null;
        Class       clNewClass = null;

        // The class could be in the CLASSPATH (in which case we
        // don't want to load it from the web
        try
        {
            clNewClass = findSystemClass( sClassName );
        }
        catch ( ClassNotFoundException e )
        {
        }
        catch ( NoClassDefFoundError e )
        {
        }
        
        if ( ( clNewClass == null ) && !m_protocolName.equals( "" ) )
        {
            // Try the cache
            clNewClass = (Class)m_cache.get( sClassName );

            // Couldn't find it, so load from the web server
            if ( clNewClass == null)
            {
                abFilePage = loadClassData( sClassName );

                // If the finding the class was not successful
                if ( abFilePage != null )
                {
                    try
                    {
                    	// A malformed class file is reported and leaves the result null instead of
                    	// ending the load.
                    	clNewClass = defineClass( sClassName, abFilePage, 0, abFilePage.length );

    					// To speed things up, cache it here
    	                m_cache.put( sClassName, clNewClass );
                    }
                    catch ( ClassFormatError e )
                    {
                    	// Report the malformed class and carry on
                    	System.out.println(e.toString());
                    }
                }
            }

            // Should we also go ahead and resolve the class?
            if ( bResolveClass )
            {
                resolveClass( clNewClass );
            }
        }

        return clNewClass;
    }

    private byte[] loadClassData( String sClassName )
    {
        // Asks for m_filePath + name + ".class" on the stored host and port, e.g. "/dir/" and
        // "Wiz" give "/dir/Wiz.class". The name is appended as given, dots included. Every failure
        // is thrown as Error, so the result is never null.
        URL         url = null;
        InputStream is = null;
        Vector      v = null;
        byte[]      r = null;

        // Create the URL specifier to the desired
        // class file.
        try
        {
            // Note that we have assumed that the .class
            // file will be stored in a directory/file hierarchy
            // that is relative to the specified file path
            url = new URL( m_protocolName, m_hostName, m_portNumber, new StringBuffer().append( m_filePath ).append( sClassName ).append( ".class" ).toString() );
        }
        catch ( MalformedURLException mue )
        {
            throw new Error( mue.toString() );
        }

        // Connect to the specified URL, and read the raw .class file
        // off the input stream
        try
        {
            Object contentBytes = url.getContent();
            // getContent() returns whatever the content handler makes of the resource; only an
            // InputStream can be read here.
            if ( contentBytes instanceof InputStream )
            {
                is = (InputStream)contentBytes;
            }
            else
            {
                throw new Error( "Could not create an InputStream from URL" );
            }
        }
        catch ( IOException ioe )
        {
            throw new Error( ioe.toString() );
        }

        // Drag this into buffer
        v = new Vector( 512, 128 );
        try
        {
            int c = -1;
            do
            {
                // Bytes are read one at a time into a Vector starting at 512 slots and growing by
                // 128, then copied into an array of exactly the bytes read.
                c = is.read();
                if ( c != -1 )
                {
                    v.addElement( new Byte( (byte)c ) );
                }
            } while ( c != -1 );
        }
        catch ( IOException ioe )
        {
            throw new Error( ioe.toString() );
        }

        r = new byte[v.size()];
        for ( int i = 0; i <r.length ; i++)
        {
            r[i] = ((Byte)v.elementAt( i ) ).byteValue();
        }

        return r;
    }
}
