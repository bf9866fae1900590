/*
 * Static hub shared by the package classes. It owns the library tree, the kit registry, the local
 * and remote path lists, the progress message, the log file and the install and catalog packages.
 * Most entry points call initialize() first; its first call clears the log and the kit path files
 * and builds the LIBRARY and KITS sections and both packages, while do_update returns false until
 * that has happened. Scans report through set_message and set_update_state, which queue progress
 * for the current monitor via SwingUtilities.invokeLater and close the log once neither the
 * INSTALL nor the CATALOG bit is set. add_path sorts path strings into local folders, kit folders
 * and URLs.
 */
package zalmebex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jptf.jptf_2;

public class zalmebex_2 {
/**
 * Bit flags, combined in state and in the checking arguments; e.g. INSTALL|CATALOG is 3.
 */
public static final int INSTALL = 1;
public static final int CATALOG = 2;

protected static jptf_2 library  = null;
/**
 * One KIT section per registered kit, keyed by kit name.
 */
protected static jptf_2 kits     = null;
protected static String message  = ""; // The latest messagepage progress message
protected static sopc_catalog catalog = null;
protected static sopc_install install = null;
/**
 * Bit set of the scans in progress.
 */
protected static int state = 0;
/**
 * Local folders that sopc_install scans, in list order.
 */
protected static Vector path = null;
/**
 * Entries given to add_path that start with http: or file:.
 */
protected static Vector urls = null;
/**
 * Opened on demand by append_logfile and closed once all scans end.
 */
protected static PrintWriter logfile= null;
protected static String version = "4.01:213";
protected static PrintStream out = System.out; // output for debug messages (if !null)
/**
 * Receives progress messages and the final null from set_update_state; do_update replaces it on
 * each call.
 */
protected static sopc_component_listener monitor = null;
/**
 * A single listener, which add_listener replaces rather than adds to.
 */
protected static sopc_component_listener listener = null;
/**
 * Enables append_logfile_debug.
 */
protected static boolean debug = false;
protected static boolean initialized = false;

/*--------------------------------------------------------------------------
 * function: zalmebex_2.load_components
 *  purpose: This is the main external entry point: Fill the library from
 *           the install.ptf file that is stored on this system.  It is good
 *           practice to load_components() early in any application that
 *           uses this library.
 *---------------------------------------------------------------------------*/

public static jptf_2[] load_components( ) {
    initialize();
    // A failed load invalidates install, so get_component_classes scans the disk synchronously.
    if (!install.load_from_file( ) )
        install.invalidate_package();
    return install.get_component_classes();
    }


public static void add_listener ( sopc_component_listener newlistener ) {
    // Replaces any earlier listener.
    listener = newlistener;
    }

public static void fire_component_update ( Object argument ) {
    if (listener!=null) listener.sopc_component_update( argument );
    }

/*--------------------------------------------------------------------------
 * function: zalmebex_2.set_debug_out
 *  purpose: messages
 *---------------------------------------------------------------------------*/
public static void set_debug_out( PrintStream out ) {
    zalmebex_2.out = out;
    // Passing null silences both debug messages and debug log lines.
    debug = ( out != null );
    }

public static void debug_message ( String message ) {
    if ( out != null ) out.println( message );
    }

public static String get_path_string () {
    initialize();
    String result = "";
    if ( path != null && path.size() > 0 ) {
        int i;
        // Joins the entries last to first with +, e.g. path [a, b] gives b+a.
        for ( i = path.size()-1; i >= 0;  i-- ) {
            result = result + path.get(i).toString();
            if ( i != 0 ) result = result + "+";
            }
        }
    return result;
    }

static Vector get_path_list ( ) {
    initialize();
    // Returns the shared vector itself, so callers see later additions.
    if (path ==null) path = new Vector();
    return path;
    }

static String [] get_path_array ( ) {
    initialize();
    return (String []) get_path_list ( ).toArray(new String [0]);
    }

static String [] get_urls_array ( ) {
    initialize();
    // Both default update URLs are added to the end of urls on every call; the contains check in
    // add_path keeps them from repeating.
    add_path( "http://vendor.example/pwd/megawiz/getupdate/root.xml", false );
    add_path( "http://vendor.example/pwd/megawiz/getupdate/sopc_root.xml", false );
    if (urls !=null) return (String []) urls.toArray(new String [0]);
    return null;
    }

public static jptf_2 get_kits() {
    initialize();
    return kits;
    }

public static jptf_2 get_library() {
    initialize();
    return library;
    }

/*--------------------------------------------------------------------------
 * function: zalmebex_2.add_path
 *  purpose: Add the new element to the front of the library path.  The string
 *           new_path can be one of the special values "http://...", "file:..."
 *           or a local file-path.
 *---------------------------------------------------------------------------*/
public static void add_path( String new_path ) {
    initialize();
    // Passes is_append true, which puts the new entries at the front.
    add_path( new_path, true );
    }

/*--------------------------------------------------------------------------
 * function: zalmebex_2.clear_path_files
 *  purpose: Delete the kit path files.  This is done once during initialize.
 *---------------------------------------------------------------------------*/
private static void clear_path_files() {
    initialize();
    // A null base path and kit make add_path_file delete the file instead of writing it.
    zalmebex_2.add_path_file ( null, null, "kit_shell_path" );
    zalmebex_2.add_path_file ( null, null, "kit_perl_path" );
    }

private static void add_path_file (
    String base_path, jptf_2 KIT, String data_path
    ) {
    initialize();
    // The file lives in the local folder under the data path's own name, e.g. kit_shell_path.
    String filename = get_local_filename( data_path );
    File file = new File (filename);
    if ( base_path == null || KIT==null ) {  // Clear
        if (file.exists()) file.delete();
        return;
        }
    try {
        String text = KIT.get_data_by_path( data_path );
         // Opens in append mode, so several kits add lines to the same file until clear_path_files
         // deletes it.
         PrintWriter out  = new PrintWriter ( new FileWriter( file, true) );
        int p;
        // Each pass splits on the first separator kind present, tried in the order +, comma,
        // semicolon, CR, LF. E.g. a+b;c yields a, then b split at the semicolon, then c.
        while (text.length()>0) {
            p = text.indexOf('+');
            if (p<0) p = text.indexOf(',');
            if (p<0) p = text.indexOf(';');
            if (p<0) p = text.indexOf((char)13);
            if (p<0) p = text.indexOf((char)10);
            String path_line = "";
            // A separator at index 0 leaves p not above zero, so the whole remaining text is
            // written as one line and the loop ends.
            if ( p > 0 ) path_line = text.substring(0, p);
            else path_line = text;
            // A leading ./ is resolved against the kit folder, e.g. ./bin under /kits/k gives
            // /kits/k/bin.
            if ( path_line.startsWith("./"))
                path_line = base_path+path_line.substring(1);
            out.println(path_line);
            if ( path_line.equals(text) || p<0 ) text = "";
            else text = text.substring(p+1);
            }
        out.flush();
        out.close();
        }
    catch (IOException e) {  debug_message( e.getMessage()); }
    }
/*--------------------------------------------------------------------------
 * function: zalmebex_2.add_path
 *  purpose: Add the new search paths to the list of paths used when installing
 *           new components.  This version can add multiple new items (separated
 *           by + , or ;)
 *---------------------------------------------------------------------------*/
public static void add_path(
    String new_path , /* New path(s) to scan or HTTP */
    boolean is_append /* False if it's OK to add to end */
    ) {
    initialize();
    if (path ==null) path = new Vector();
    if (urls ==null) urls = new Vector();

    // An empty string adds nothing.
    if (new_path.equals("")) return;
    String text = new_path; int p;
    while (text.length()>0) {
        p = text.indexOf('+');
        if (p<0) p = text.indexOf(',');
        if (p<0) p = text.indexOf(';');
        if (p<0) p = text.indexOf((char)13);
        if (p<0) p = text.indexOf((char)10);
        // An item is split off only when its separator lies past index 0; otherwise the whole
        // remaining text is taken as one item.
        if ( p > 0 ) new_path = text.substring(0, p);
        else new_path = text;
        new_path = new_path.trim();

        // Items starting with http: or file: go to urls; anything else is treated as a local path.
        if ( new_path.startsWith("http:")
        ||   new_path.startsWith("file:")) { // HTTP path
            if (!new_path.equals("") && !urls.contains( new_path ) ) {
                // is_append false adds to the end, while true inserts at the front, so the last
                // item of a multi-item string ends up first.
                if (!is_append) urls.addElement( new_path );
                else urls.insertElementAt(new_path, 0);
                }
            }
        else { // File path
            // Local paths containing a space are ignored.
            if ( new_path.indexOf(" ") < 0 ) { // Valid local file
                /* if a kit file exists, register the kit and use its components directory */
                new_path = new_path.replace('\\', '/' );
                // Backslashes are already turned into slashes here, so the duplicate check treats
                // both spellings of a path as one.
                if ( !new_path.equals("") && !path.contains( new_path ) ) {
                    File kit_file = new File( new_path+File.separator+".valvovio" );
                    // A directory holding a .valvovio file is a kit; its components
                    // subdirectory is what gets scanned.
                    if ( kit_file.exists() && !kit_file.isDirectory() ) {
                        jptf_2 KIT = jptf_2.new_jptf_from_file( kit_file.getAbsolutePath() );
                        String kit_name = KIT.get_data_by_path( "kit_id" );
                        // Without a kit_id the name is sopc_kit_ plus the folder's last part, e.g.
                        // sopc_kit_mykit for /opt/mykit.
                        if ( kit_name.length() <= 0 ) {
                            kit_file = new File (new_path);
                            if (kit_file!=null)
                                kit_name = "sopc_kit_"+kit_file.getName();
                            else kit_name = new_path.replace('/', '_').replace(':', '_');
                            }
                        // A kit already registered under that name is not added again. Its folder
                        // is left off the path too, because new_path is emptied.
                        if ( kits.get_child_by_path( "KIT "+kit_name ) == null ) {
                            jptf_2 kit = kits.get_section_by_path( "KIT "+kit_name);
                            kit.set_parent( kits );
                            kit.add_child_data("local", new_path);
                            kit.merge_ptf ( KIT );
                            // Writes the kit's shell and perl path lists, resolving ./ against the
                            // kit folder.
                            add_path_file ( new_path, KIT, "kit_shell_path" );
                            add_path_file ( new_path, KIT, "kit_perl_path" );
                            // The path entry becomes the kit's components subfolder rather than
                            // the kit folder.
                            new_path = new_path+File.separator+"components";
                            }
                        else new_path = "";
                        }
                    if ( new_path.length() > 0 ) {
                        if (!is_append) path.addElement( new_path );
                        else path.insertElementAt(new_path, 0);
                        }
                    }
                }
            }
        // The loop ends when the item equals the remaining text or when no separator was found.
        if ( new_path.equals(text) || p<0 ) text = "";
        else text = text.substring(p+1);
        }
    }

public static boolean do_update ( int checking, sopc_component_listener newmonitor ) {
    // Fails until initialize has run through some other entry point.
    if (!initialized) return false;
    monitor = newmonitor;
    // A scan starts only if checking requests it and state does not already mark it running. E.g.
    // checking 3 with INSTALL running starts just the catalog scan.
    if ( (state&INSTALL)==0 && (checking&INSTALL)!=0 ) {
        zalmebex_2.append_logfile_debug("Spawning refresh of locally installed components...");
        // Starts a background scan and returns without waiting.
        install.scan_components( false );
        }
    if ( (state&CATALOG)==0 && (checking&CATALOG)!=0 ) {
        zalmebex_2.append_logfile_debug("Spawning check of web components...");
        catalog.scan_components( false );
        }
    return true;
    }

public static boolean refresh_classes ( int checking ) {
    initialize();
    sopc_package checker = get_package ( checking );
    if (checker==null) return false;
    return checker.refresh_classes( );
    }

public static sopc_catalog get_catalog () {
    initialize ();
    return catalog;
    }

public static sopc_install get_install () {
    initialize ();
    return install;
    }

static sopc_package get_package ( int checking ) {
    initialize ();
    sopc_package checker = null;
    // CATALOG wins when both bits are set.
    if ( (checking&CATALOG)!=0 ) checker = catalog;
    else if ( (checking&INSTALL)!=0 ) checker = install;
    return checker;
    }

public static boolean set_update_state (int checking, boolean now) {
    initialize();
    // Sets or clears just the given bits.
    if (now) state=(state|checking);
    else state=(state&(~checking));
    // When no scan remains, the log is closed and the monitor receives null, queued on the event
    // dispatch thread.
    if ( (state&(CATALOG|INSTALL) )==0 ) {
        close_logfile();
        // The monitor is copied into a final local, so the queued Runnable calls the monitor
        // current at this moment.
        final sopc_component_listener listener = monitor;
        if ( listener!=null ) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { listener.sopc_component_update(null); }
                });
            }
        }
    // Returns the requested flag, not the resulting state.
    return now;
    }

public static String get_message () {
    initialize();
    return message;
    }

public static void set_message(
    String messagein
    ) {
    initialize();
    message = messagein;
    // Every message is also written to the log, which reopens it if it was closed.
    append_logfile( message );
    final sopc_component_listener listener = monitor;
    final String msg = message;
    if ( listener!=null ) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { listener.sopc_component_update(msg); }
            });
        }
    }

public static void set_version_id(
    String new_version
    ) {
    initialize();
    version = new_version;
    }

public static String get_version_id() {
    initialize();
    return version;
    }

public static String get_local_dir() {
    File HOME = new File( System.getProperty("user.home"));
    // Falls back to the current folder when the home folder, or the .valvovio folder made inside
    // it, is missing or not writable.
    if (HOME==null || ! HOME.exists() || ! HOME.isDirectory() || ! HOME.canWrite() ) {
        return "."; }
    File DIR = new File( HOME.getAbsolutePath() + File.separator + ".valvovio");
    if (DIR==null || ! DIR.exists() ) {
        try {
            DIR.mkdir();
            } catch(Exception err){}
        }
    if (DIR==null || ! DIR.exists() || ! DIR.isDirectory() || ! DIR.canWrite() )  return "." ;
    return DIR.getAbsolutePath();
    }

public static String get_local_filename( String filename ) {
    return get_local_dir() + File.separator + filename ;
    }


public static File get_logfile() {
    return new File (get_local_filename("web_check_log.txt"));
    }

public static void open_logfile ( boolean isAppending ) {
    if (logfile!=null) return;
    try {
        // If opening fails, logfile stays null and append_logfile writes nothing.
        logfile  = new PrintWriter ( new FileWriter( get_logfile(), isAppending) );
        } catch (Exception e) { logfile = null; }
    }

public static void clear_logfile() {
    close_logfile();
    // Truncates the log and starts it with a timestamp and a rule line.
    open_logfile( false );
    Date today = new Date();
    String timestamp = DateFormat.getInstance().format(today);
    append_logfile(timestamp);
    append_logfile("---------------------------------------------------------");
    }

public static void append_logfile( String text ) {
    open_logfile( true );
    if (logfile!=null) {
        logfile.println(text);
        // Each line is flushed at once.
        logfile.flush();
        }
    }

public static void append_logfile_debug( String text ) {
    if (debug) append_logfile( text );
    }

public static void close_logfile() {
    if (logfile!=null) {
        logfile.close();
        logfile = null;
        }
    }

private static boolean initialize() {
    // Only the first call does the setup. initialized is set before any work, so the calls back
    // into initialize from clear_logfile, clear_path_files and the rest return at once instead of
    // recursing.
    if (!initialized) {
        initialized = true;
        state=0;
        // Resets debug output to standard out, replacing any stream set earlier.
        out = System.out;
        clear_logfile();
        clear_path_files();
        library    = new_section(null, "LIBRARY");
        kits       = new_section(null, "KITS");
        install    = new sopc_install ();
        catalog    = new sopc_catalog ();
        // The library holds both packages as references.
        library.add_child_reference(install);
        library.add_child_reference(catalog);
        urls       = new Vector();
        }
    return initialized;
    }
private static jptf_2 new_section(jptf_2 in , String path ) {
    // The section's name and data are both the given string.
    jptf_2 out = new jptf_2( in, path, path);
    out.set_is_section( true );
    return out;
    }

public static void main( String[] args ) {
    initialize();
    // Loads the installed components, then prints each class that sopc_class reports.
    load_components();
    sopc_class.discover_sopc_components();
    for (int j=0; j<sopc_class.get_class_count(); j++)
        System.out.println( sopc_class.get_class(j).toString() );
    }

/*end of zalmebex_2 */
}
