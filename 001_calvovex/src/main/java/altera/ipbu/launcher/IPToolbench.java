/*
 * Starts the flow manager by loading its main class from flowmanager.jar through a fresh
 * IPClassLoader, then serves as a reflective proxy for it. The constructor reads the -flow_dir:
 * and -debug: options and settles the jar directory. It then calls the static iptb_main(String[],
 * Object) and keeps the return value as the target instance. activate, deactivate, minimize,
 * restore, close and runService invoke the matching public methods on that instance, so none of
 * them can be used before construction succeeds.
 */
package altera.ipbu.launcher;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

/**
 *  This file will execute the iptb_main() method defined
 *  in flowmanager.jar.
 */

public class IPToolbench
{
    //  Command line options.

    public final static String CMD_FLOWDIR_KEY = "flow_dir" ;
    /**
     * Options are matched as -<key>:<value>; this class reads only flow_dir and debug, and the
     * full argument array is also passed to iptb_main.
     */
    public final static String CMD_WIZARD_FILE = "wizard_file" ;
    public final static String CMD_WIZARD_KEY = "wizard" ;
    public final static String CMD_COREDIR_KEY = "core_dir" ;
    public final static String CMD_DEBUG_KEY = "debug" ;


    //  directory that houses flowmanager.jar

    String m_szFlowManagerDir = null ;




    /**
     * Resolved once in the constructor from the flow manager class; each wrapper invokes one of
     * these on m_FlowManagerMainInstance.
     */
    Method m_activate;
    Method m_deactivate;
    Method m_runService;
    Method m_minimize;
    Method m_restore;
    Method m_close;
    /**
     * The value iptb_main returned, used as the receiver for all later calls.
     */
    Object m_FlowManagerMainInstance;

    Class m_FlowManagerMainClass;

    /**
     * Filled by classForName the first time a signature needs them, then reused.
     */
    static Class objectClass;
    static Class stringClass;

    protected IPToolbench(String args[], Object caller) throws Exception
    {

        //  parse the command line options


        for (int i=0; i < args.length; i++)
        {
            if (args[i].startsWith("-" + CMD_FLOWDIR_KEY + ":"))
            {
                // Example: removing the 10 characters of -flow_dir: from -flow_dir:/opt/fm leaves
                // /opt/fm. A repeated option overwrites the earlier value.
                m_szFlowManagerDir = args[i].substring(CMD_FLOWDIR_KEY.length() + 2) ;
            }

            if (args[i].startsWith("-" + CMD_DEBUG_KEY + ":"))
            {
                try
                {
                    // A non-numeric level such as -debug:x is ignored, and DEBUG_LEVEL keeps its
                    // current value.
                    IPClassLoader.DEBUG_LEVEL = Integer.parseInt(args[i].substring(CMD_DEBUG_KEY.length() + 2)) ;
                }
                catch (Exception e)
                {
                    // ignored
                }
            }
        }

        // Must run before the loader is built, because the jar path below comes from
        // m_szFlowManagerDir.
        processFlowDir() ;


        // The new loader delegates to the loader of this class, so the parent is asked first for
        // FlowManagerMain and everything it references.
        m_FlowManagerMainClass =
                new IPClassLoader(
                        new String[]
                {
                    new File(m_szFlowManagerDir, "flowmanager.jar").getPath()
                },
                getClass().getClassLoader()).loadClass("altera.ipbu.flowmanager.FlowManagerMain");

        // getMethod finds only public methods and throws NoSuchMethodException when
        // iptb_main(String[], Object) is absent.
        Method m =  m_FlowManagerMainClass.getMethod("iptb_main",
                new Class[]
                {
                    args.getClass(),
                    objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass
                });
        if (Modifier.isPublic(m.getModifiers()))
        {
            // A null receiver means iptb_main must be static; args and caller are handed through
            // unchanged.
            m_FlowManagerMainInstance = m.invoke(null, new Object[] { args, caller });
            // A null parameter array selects the no-argument methods.
            m_activate = m_FlowManagerMainClass.getMethod("activate", null);
            m_deactivate = m_FlowManagerMainClass.getMethod("deactivate", null);
            m_minimize = m_FlowManagerMainClass.getMethod("minimize", null);
            m_restore = m_FlowManagerMainClass.getMethod("restore", null);
            m_close = m_FlowManagerMainClass.getMethod("close", null);
            m_runService = m_FlowManagerMainClass.getMethod("runService", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
        }
        else
        {
            throw new Exception(m.toString() + " is not public method");
        }
    }

    /**
     * Invokes a no-argument method on the stored instance; an exception thrown inside it arrives
     * wrapped in InvocationTargetException.
     */
    public void executeMethod(Method m) throws Exception
    {
        if (Modifier.isPublic(m.getModifiers()))
        {
            m.invoke(m_FlowManagerMainInstance, null);
        }
        else
        {
            throw new Exception(m.toString() + " is not public method");
        }
    }

    /*
     *  The main entry point of execution.
     */
    public static void main (String args[]) throws Exception
    {

        /*
         *  The flow manager directory can be given with
         *  -flow_dir:<path>; otherwise it is derived from the
         *  launcher entry on the class path, or the current
         *  directory is used.
         */

        new IPToolbench(args, null);
    }

    /**
     * Entry point for an embedding caller that wants the proxy back and passes itself as caller.
     */
    public static IPToolbench iptb_service_main(String[] args, Object caller) throws Exception
    {
        return new IPToolbench(args, caller);
    }

    public void activate() throws Exception
    {
        executeMethod(m_activate);
    }

    public void deactivate() throws Exception
    {
        executeMethod(m_deactivate);
    }

    /**
     * Passes the service name as the single String argument.
     */
    public void runService(String name) throws Exception
    {
        if (Modifier.isPublic(m_runService.getModifiers()))
        {
            m_runService.invoke(m_FlowManagerMainInstance, new Object[] { name });
        }
        else
        {
            throw new Exception(m_runService.toString() + " is not public method");
        }
    }

    public void minimize() throws Exception
    {
        executeMethod(m_minimize);
    }

    public void restore() throws Exception
    {
        executeMethod(m_restore);
    }

    public void close() throws Exception
    {
        executeMethod(m_close);
    }

    /**
     * Keeps a directory given on the command line. Otherwise it takes the parent of the first
     * class path entry ending, case-insensitively, in launcher.jar, launcher/classes or
     * launcher/bin; e.g. /opt/tb/launcher.jar gives /opt/tb. A bare launcher.jar entry has no
     * parent and falls back to the current directory.
     */
    private void processFlowDir() throws Exception
    {
        //
        // Set Default Directories
        //

        if (m_szFlowManagerDir != null ||
                (m_szFlowManagerDir != null && m_szFlowManagerDir.length() >= 1)
                )
            return ;



        String cp = System.getProperty("java.class.path");
        StringTokenizer st = new StringTokenizer(cp, File.pathSeparator, false);

        while (st.hasMoreTokens())
        {
            String token = st.nextToken();

            if (token.toLowerCase().endsWith("launcher.jar") ||
                    token.toLowerCase().endsWith("launcher" + File.separator + "classes") ||
                    token.toLowerCase().endsWith("launcher" + File.separator + "bin"))
            {
                m_szFlowManagerDir = new File(token).getParent();
                break;
            }
        }

        if (null == m_szFlowManagerDir)
            m_szFlowManagerDir = "." ;

    }

    /**
     * Turns a ClassNotFoundException from Class.forName into an unchecked NoClassDefFoundError
     * with the same message.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
