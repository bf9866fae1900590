package MiveTix.Network;

import java.io.File;
import java.io.FileDescriptor;

/**
 * Project:     MiveTix
 *
 * This class is used to define MiveTix/Network/Stub.java's
 * own security manager. Only the JDK's own classes are trusted with
 * threads, libraries, system properties and files named by absolute
 * paths; other file access is limited to the current directory.
 */

class WizardSecurityManager extends SecurityManager
{
    public void checkAccess( Thread t )
    {
        if ( !isCallingClassSafe() )
        {
            throw new SecurityException( new StringBuffer().append( "Illegal attempt to access Thread " ).append( t ).toString() );
        }
    }

    public void checkAccess( ThreadGroup g )
    {
        if ( !isCallingClassSafe() )
        {
            throw new SecurityException( new StringBuffer().append( "Illegal attempt to access ThreadGroup " ).append( g ).toString() );
        }
    }

    public void checkAwtEventQueueAccess()
    {
        if ( !isCallingClassSafe() )
        {
            throw new SecurityException( "Illegal attempt to access the AwtEventQueue" );
        }
    }

    /**
     * Empty body lets any class call System.exit.
     */
    public void checkExit( int status)
    {
    }

    public void checkLink( String aLibName )
    {
        if ( !isCallingClassSafe() )
        {
            throw new SecurityException( new StringBuffer().append( "Cannot load dynamic library " ).append( aLibName ).toString() );
        }
    }

    /**
     * Reflective member access is not restricted.
     */
    public void checkMemberAccess( Class i_clazz, int i_which )
    {
    }

    public void checkPropertyAccess( String i_key )
    {
        if ( !isCallingClassSafe() )
        {
            throw new SecurityException( "illegal access to system properties." );
        }
    }

    /**
     * Every top-level window is allowed.
     */
    public boolean checkTopLevelWindow( Object i_window )
    {
        return true;
    }

    public void checkRead(String i_file)
    {
        boolean       hasIllegalAccess = true;
        File          fileToOpen = new File( i_file );
        String        fileName = i_file.toLowerCase();

        // The JDK reads its own libraries, fonts and the class path by absolute names
        if ( fileToOpen.isAbsolute() )
        {
            // Absolute paths are readable only when the calling class is a JDK class.
            if ( isCallingClassSafe() )
            {
                hasIllegalAccess = false;
            }
        }
        else
        {
           // A relative name with no separator lies in the current directory and is readable by
           // any class, e.g. "data.txt"; "sub" + separator + "data.txt" is refused.
           if ( fileName.indexOf( File.separator ) == -1 )
           {
               hasIllegalAccess = false;
           }
        }

        if ( hasIllegalAccess )
        {
            throw new SecurityException( new StringBuffer().append( "You don't have access to read the file " ).append( i_file ).toString() );
        }
    }

    public void checkRead( String i_file, Object i_context )
    {
        // The context is ignored; the same rules as for a plain file name apply.
        checkRead( i_file );
    }

    public void checkRead( FileDescriptor i_dscriptor )
    {
    }

    public void checkWrite( String i_file )
    {
        boolean       hasIllegalAccess = true;
        // Only names ending in ".cnx" pass, and only when bare, like "run.cnx", or when their
        // parent is the current directory. The bare test comes first, so getParentFile(), null for
        // a bare name, is not reached then.
        File          fileToOpen = new File( i_file );

        // The wizard names its .cnx file by its absolute path
        if ( i_file.endsWith( ".cnx" ) && ( ( ( !fileToOpen.isAbsolute() ) && ( i_file.indexOf( File.separator ) == -1 ) ) ||
             fileToOpen.getParentFile().equals( new File( "" ).getAbsoluteFile() ) ) )
        {
            hasIllegalAccess = false;
        }

        if ( hasIllegalAccess )
        {
            throw new SecurityException( new StringBuffer().append( "checkWrite(" ).append( i_file ).append( ") may only write to a .cnx file in the current directory." ).toString() );
        }
    }

    private boolean isCallingClassSafe()
    {
        // Index 0 is this method's class and 1 the check method's, so 2 is the class that called
        // the check method directly.
        return isSafeClass( getClassContext()[2] );
    }

    /**
     * A class counts as a JDK class if its name starts with java. or javax.swing, or it comes from
     * the boot loader (null) or the platform loader.
     */
    private boolean isSafeClass( Class i_clazz )
    {
        boolean		isSafe = false;

        // the JDK's own classes are those of the boot and platform class loaders
        if ( ( i_clazz.getName().startsWith( "javax.swing" ) ) || ( i_clazz.getName().startsWith( "java." ) ) ||
             ( i_clazz.getClassLoader() == null ) || ( i_clazz.getClassLoader() == ClassLoader.getPlatformClassLoader() ) )
        {
            isSafe = true;
        }

        return isSafe;
    }
}
