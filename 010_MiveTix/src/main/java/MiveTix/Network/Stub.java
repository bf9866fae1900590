package MiveTix.Network;

import MiveTix.Utilities.CnxGlobal;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The 'Stub' class is used to launch a wizard application.
 *
 * 'Stub' finds the file specified in the first passed in parameter (argv[0]).
 *    1) If it is a URL, it determines the class name and path for loading
 *    2) If it is a local file descriptor, it loads it
 *
 * Once the resource is located, the 'main' method is looked up and launched
 * with the remaining parameters. A 'WizardClassLoader' class is used for the
 * class loading of the desired wizard application, and a
 * 'WizardSecurityManager' is installed before the launch.
 *
 * Project:     MiveTix
 */
public class Stub
{
    static final private String HTTP_PROTOCOL_ID =          "http:";
    static final private String FTP_PROTOCOL_ID =           "ftp:";
    static final private String FILE_EXT_SEP_CHAR =         ".";
    static final private String NET_URL_DIR_SEP_CHAR =      "/";
    static final private int DEFAULT_HTTP_PORT_NUMBER =     80;

    static public void main( String argv[] )
    {
        String              sClassName =                    "";
        String              srcClassPath =                  "";
        String              hostName =                      "";
        int                 portNumber =                    0;
        String              protocol =                      "";
        String              destPackageName =               "";
        String              destClassName =                 "";

        // Ensure that a command line argument was specified and get it
        if ( argv.length > 0 )
        {
            srcClassPath = argv[0];
        }
        else
        {
            System.out.println( "You need some help" );
            CnxGlobal.exitDueToError();
        }

        // Launch the desired file specified on the command line.
        String fileName = srcClassPath;
        // Only http: and ftp: prefixes, in any letter case, are treated as URLs; anything else is
        // taken as a local file path.
        if ( ( srcClassPath.toLowerCase().startsWith( HTTP_PROTOCOL_ID ) ) ||
             ( srcClassPath.toLowerCase().startsWith( FTP_PROTOCOL_ID ) ) )
        {
            // Try a URL and see what happens
            URL url = null;
            try
            {
                url = new URL( srcClassPath );
            }
            catch ( MalformedURLException muex )
            {
            }

            if ( url != null )
            {
                hostName = url.getHost();
                // getPort() gives -1 when the URL names no port; for ftp the -1 is kept, which URL
                // reads as the protocol's default port.
                portNumber = url.getPort();
                protocol = url.getProtocol();

                // For HTTP protocols, the default port is 80
                if ( ( portNumber == -1 ) && ( ( protocol.toLowerCase() + ":" ).equals( HTTP_PROTOCOL_ID ) ) )
                {
                    portNumber = DEFAULT_HTTP_PORT_NUMBER;
                }

                // Determine the end filename minus an extension
                String urlFile = url.getFile();
                // The last segment needs a dot after the last slash, or substring throws. Example:
                // "/dir/Wiz.class" has its dot at 8 and slash at 4, giving class "Wiz" and path
                // "/dir/".
                int extSepIndex = urlFile.lastIndexOf( FILE_EXT_SEP_CHAR );
                int urlDirSepIndex = urlFile.lastIndexOf( NET_URL_DIR_SEP_CHAR );
                sClassName = urlFile.substring( urlDirSepIndex + 1, extSepIndex ); 
                destClassName = sClassName;

                // Determine the path to the class
                fileName = urlFile.substring( 0, urlDirSepIndex + 1 );
            }
        }
        else
        {
            File fileResource = new File( srcClassPath );
            if ( !fileResource.exists() )
            {
                System.out.println( "The specified class file does not exist" );
                CnxGlobal.exitDueToError();
            }
            else
            {
                // Same rule for local files: "Wiz.class" gives "Wiz", and a name without a dot
                // makes substring throw.
                destClassName = fileResource.getName().substring( 0, fileResource.getName().lastIndexOf( FILE_EXT_SEP_CHAR ) ); 
                // The classes are read from the file's directory through a file URL
                protocol = "file";
                portNumber = -1;
                // Ends with a separator so the loader can append the class name directly.
                fileName = fileResource.getAbsoluteFile().getParent() + NET_URL_DIR_SEP_CHAR;
            }
        }

        // Create a class loader that will find the classes
        ClassLoader wizLoader = new WizardClassLoader( protocol, hostName, portNumber, fileName );

        // Create an object using the special classloader and run
        // the 'main' member method.
        Class wizClass = null;
        try
        {
            wizClass = wizLoader.loadClass( destClassName );
        }
        catch ( ClassNotFoundException cnfe )
        {
            // A missing class stops the launch as an Error carrying only the message text.
            throw new Error( cnfe.toString() );
        }

        Object nullObject = null;
        try
        {
            // Create some arguments to the main method
            // Obtain the 'main' method
            Class mainArgs[] = new Class[1];
            // String[].class, so the lookup matches only main(String[]).
            mainArgs[0] = ( new String[1] ).getClass();
            Method mainMethod = wizClass.getMethod( "main", mainArgs );

            // argv[0] named the wizard; the remaining arguments are forwarded in order.
            String args[] = new String[argv.length - 1];
            for ( int i = 0; i < ( argv.length - 1 ); i++ )
            {
                args[i] = argv[i + 1];
            }

            // Create an array to hold the parameters (which is a single parameter here)
            Object argObj[] = new Object[1];
            // Wrapped in a one-element array so invoke passes the whole String[] as the single
            // parameter instead of spreading it out.
            argObj[0] = args;

            // Install the security manager for the stub
            try
            {
                // Installed after the class is loaded and main is looked up, so loading and lookup
                // happen before these checks apply; the wizard's main runs under them.
                System.setSecurityManager( new WizardSecurityManager() );
            }
            catch ( SecurityException uex )
            {
                System.out.println( "SecurityManager already set" );
            }

            // Test to make sure that the security for the 'stub' is set
            if ( System.getSecurityManager() == null )
            {
                System.out.println( "The stub security manager is not set.\nIt must be set before a wizard launch permitted." );
            }

            // Call the 'main' function with the arguments held in argObj[0]
            mainMethod.invoke( nullObject, argObj );
        }
        catch ( Exception  e )
        {
            // Any launch failure, including an exception thrown inside the wizard's main, ends as
            // an Error with only the message text.
            throw new Error( e.toString() );
        }
    }
}
