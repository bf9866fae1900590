/*
 * Keeps the record of locally installed components, stored in install.ptf in the user's local
 * folder, and rebuilds it by scanning each library path on disk. scan_components either runs the
 * scan on the calling thread or hands it to a SwingWorker_2 worker. Both routes run the same three
 * steps. scan_install_start marks the INSTALL update state. scan_install_main walks the paths and
 * registers each class.ptf it finds. scan_install_finish saves the package only when the scan
 * succeeded, then clears the state. The scan_valid flag, shared with load_from_file and
 * get_component_classes, decides whether the cached list can be used without a rescan.
 */
package zalmebex;

import SwingWorker.SwingWorker_2;

import java.io.File;
import java.util.Vector;

import jptf.jptf_2;

public class sopc_install extends sopc_package {

// Constructor methods
public sopc_install() {
    // The package is named install, and its data is the full path of install.ptf, which the
    // no-argument load_from_file and save_to_file use as the file location.
    super("install", zalmebex_2.get_local_filename("install.ptf") );
    }

/*--------------------------------------------------------------------------
 * function: sopc_install.scan_components
 *  purpose: start scanning local disk for locally installed components.
 *---------------------------------------------------------------------------*/
public jptf_2 scan_components(
    boolean SYNCHRONOUS
    ) {
    // Only one background scan runs at a time: while scan_thread is set, an asynchronous request
    // returns at once. A synchronous request ignores this guard.
    if (!SYNCHRONOUS && scan_thread != null) return null;
    zalmebex_2.set_message("Scanning...");
    scan_install_start();
    // In synchronous mode the caller blocks through the whole scan and the save.
    if (SYNCHRONOUS) scan_install_finish( scan_install_main() );
    else {
        // construct() does the disk scan on the worker. finished() passes the status string to
        // scan_install_finish and clears scan_thread so that a later request can start a new scan.
        scan_thread = new SwingWorker_2() {
            public Object construct() {
                return scan_install_main();
                }
            public void finished() {
                scan_install_finish( (String) getValue() );
                scan_thread = null;
                }
            };
        scan_thread.start();
    }
    // The result is always null; the scanned classes are read afterwards through
    // get_component_classes.
    return null;
    }

private void scan_install_start()
    {
    // Setting the INSTALL bit keeps the shared state non-zero, so set_update_state neither closes
    // the log nor notifies the monitor until scan_install_finish clears the bit.
    zalmebex_2.set_update_state ( zalmebex_2.INSTALL, true );
    zalmebex_2.set_message("Scanning installed components...");
    }

/*--------------------------------------------------------------------------
 * inner function: scan_install_main
 *    purpose: scan each library path element, either as a single component
 *             directory or as a directory of component directories.
 *---------------------------------------------------------------------------*/
final String scan_install_main() {
    String warpstatus = "";
    try {
        String path_name;
        // The paths come from the shared library path list that add_path fills.
        Vector<String> paths = zalmebex_2.get_path_list();
        for (int p=0; p < paths.size(); p++) {
            path_name = paths.get(p).toString();
            // Get rid of any trailing / or \ character
            if ( path_name.endsWith("\\") || path_name.endsWith("/") )
                path_name = path_name.substring( 0, path_name.length()-1 );

            zalmebex_2.append_logfile_debug("Library Path ["+Integer.toString(p)+"]: "+path_name);
            // Each path is first tried as a single component directory. Only when it holds no
            // usable class.ptf is it treated as a parent whose child folders are scanned, e.g.
            // path components with components/foo/class.ptf.
            if ( scan_component_directory( path_name ) ) {
                } // if single component directory
            else {
                File folder = new File(path_name);
                if (folder.isDirectory()) {
                    String list[] = folder.list();
                    // An unreadable directory is skipped and the scan goes on with the next path
                    // entry.
                    if (list==null) continue;
                    for (int i=0; i<list.length; i++) {
                        // Because the test is indexOf greater than 0, a name whose only space is
                        // its first character is still scanned.
                        if ( list[i].indexOf(" ") > 0 ) continue; // Skip names with spaces
                        scan_component_directory( path_name+"/"+list[i] );
                    } // for each child component directory
                    } // if directory (of components)
                } // if not single component
            } // for each library path
        warpstatus = "";
        // Reaching this point marks the scan complete, even if no component was found.
        scan_valid = true;
        }
    catch(Exception err){
        System.out.println( err.toString() );
        // Any exception ends the whole scan. Setting scan_valid false stops scan_install_finish
        // from writing a partial result over install.ptf.
        warpstatus = err.toString();
        warpstatus = "Problem scanning installed components ("+warpstatus+")";
        scan_valid = false;
        }
    zalmebex_2.set_message( warpstatus );
    // An empty string means success.
    return warpstatus;
    }

/**
 * Returns true only when the directory holds a class.ptf with a CLASS child. The first such CLASS
 * is registered with the directory as its local path, written with forward slashes, and any later
 * CLASS entries are ignored.
 */
private boolean scan_component_directory ( String path_name ) {
    File packagefolder = new File( path_name );
    if (!packagefolder.isDirectory() ) return false;
    String file_name = path_name + File.separator + "class.ptf";
    packagefolder = new File( file_name );
    if (!packagefolder.exists() ) {
        zalmebex_2.append_logfile_debug("   (No class:"+path_name+")");
        return false;
        }
    jptf_2 class_ptf = jptf_2.new_jptf_from_file( file_name );
    if (class_ptf==null) {
        zalmebex_2.append_logfile_debug("   (Can't load "+file_name+")");
        return false;
        }

    for (int c=0; c < class_ptf.get_child_count(); c++) {
        jptf_2 child = class_ptf.get_child( c );
        if ( child.get_name().equals("CLASS") ) {
            zalmebex_2.append_logfile_debug("   (Found: "+child.toStringUnit()+")");
            register_component_class( child, path_name.replace('\\','/') );
            child.set_is_stored( false );
            return true;
            }
        }
    return false;
    }

final void scan_install_finish( String message ) {
    zalmebex_2.set_message( message );
    // Only a valid scan is written back, to the file named by the package's own data.
    if ( scan_valid ) save_to_file( get_data() );
    zalmebex_2.set_update_state ( zalmebex_2.INSTALL, false );
    }


public boolean load_from_file( String filename ) {
    boolean result = super.load_from_file( filename );
    // A successful load counts as a valid scan, so get_component_classes returns the cached list
    // without scanning.
    if ( result ) scan_valid = true;
    return result;
    }

public jptf_2[] get_component_classes () {
    // A list that is invalid or was never loaded triggers a blocking scan on the calling thread
    // before it is read.
    if (!scan_valid) scan_components( true );
    return super.get_component_classes() ;
    }

/*end of sopc_install */
}
