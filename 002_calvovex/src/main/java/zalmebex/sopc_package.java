/*
 * Holds a package of components as a PTF tree that is loaded from and saved to a file. The tree
 * has one COMPONENT section per class, with VERSION sections below it kept in ranked order.
 * load_from_file replaces the tree with the file's contents and drops every child if the stored
 * version differs from the current version id; save_to_file stamps that id before writing.
 * register_component_class places a class within its COMPONENT by license rank and then version
 * number. get_components and get_component_classes read the VERSION of each COMPONENT back out,
 * and the latter reloads a class from its local folder when it is missing.
 */
package zalmebex;

import SwingWorker.SwingWorker_2;

import java.io.File;
import java.util.Vector;

import jptf.jptf_2;

public class sopc_package extends jptf_2 {

/**
 * Written as the section data while saving, in place of the file path.
 */
protected String package_name;
/**
 * Whether the current children reflect a finished scan or a successful load.
 */
protected boolean scan_valid;
/**
 * The background scan in progress, or null when none is running.
 */
protected SwingWorker_2 scan_thread;

public sopc_package( String p_package_name
                   , String filestring ) {
    // The root is a PACKAGE section whose data is the file path.
    m_name = "PACKAGE";
    m_data = filestring;
    m_is_section = true;
    scan_valid = false;
    scan_thread = null;
    package_name = p_package_name;
    add_child_data("version", "2.8");
    }


public boolean load_from_file( ) {
    return load_from_file ( get_data() );
    }

public boolean load_from_file( String filestring ) {
    // The name is saved here so it can be restored after parsing.
    String old_name = m_name;
    String old_data = m_data;
    delete_ptf(null);
    set_is_file( true );
    File location = new File( filestring );
    // A missing file skips parsing and goes straight to the version check instead of returning
    // false; only a parse exception returns false here.
    if ( location.exists() ) {
        try {
            parse_file( filestring );
            // Move the children of the stored PACKAGE section up into this package
            jptf_2 section = get_child_by_path( "PACKAGE " );
            if ( section != null )
                while (section.get_child_count()>0)
                    this.add_child( section.get_child(0) );
            delete_ptf( section );
            }
        catch (Exception e) {
            return false;
            }
        }
    // The data is put back to the file path and the name to its earlier value once the file's
    // contents are in place.
    set_data( filestring );
    set_name( old_name );

    // Version Automatic Reset Code
    if ( ! get_data_by_path ( "version" ).equals( zalmebex_2.get_version_id() ) )
        delete_children();
    // Returns true even when the version check has just emptied the package.
    return true;
    }

public void save_to_file( ) {
    save_to_file( m_data );
    }
public void save_to_file( String filestring ) {
    // While writing, the data becomes package_name and the file flag is turned off, so the stored
    // root reads PACKAGE plus the name rather than the path. Both values are restored after the
    // write, and load_from_file later lifts that section's children back up to the root.
    boolean file_state = is_file();
    String old_data = m_data;
    m_data=package_name;
    set_is_file(false);
    // The current version id goes in as the first child, so the next load passes the version
    // check.
    add_child_data("version", zalmebex_2.get_version_id(), 0);
    write_ptf_file( filestring );
    set_is_file( file_state );
    m_data = old_data;
    }


/*--------------------------------------------------------------------------
 * function: sopc_package.register_component_class
 *  purpose: Register the given class into each "matching" library path
 *           element (in "best" order).
 *---------------------------------------------------------------------------*/
public jptf_2 register_component_class
    ( jptf_2 classPtf
      , String local
    ) {
    // The class entry's data is its class name, which selects the COMPONENT section.
    String class_name = classPtf.get_data();
    jptf_2 componentPtf = this.get_section_by_path( "COMPONENT "+class_name );
    // If no COMPONENT section comes back, nothing is registered.
    if ( componentPtf == null ) return null;
    String class_version = sopc_component.get_class_version ( classPtf );
    double new_version = sopc_component.version_number_from_string ( class_version );
    // Ordering compares license rank first and the version number second.
    int new_rank = sopc_class.get_license_value( classPtf );

    int j;
    // Remove an equal version from the package list and find the
    // position of the new class among the existing versions
    for ( j=0; j < componentPtf.get_child_count(); j++ ) {
        jptf_2 versionPtf = componentPtf.get_child(j);
        if ( versionPtf.get_name().equals("VERSION") ) {
            jptf_2 test_class = versionPtf.get_child_by_path( "CLASS" );
            int old_rank = sopc_class.get_license_value( test_class );
            // Existing entries with a higher license rank than the new class are passed over.
            if ( new_rank < old_rank ) continue;
            double old_version = sopc_component.version_number_from_string ( versionPtf.get_data() );
            // An entry with the same version number and no higher rank is deleted, and the new
            // entry takes its index.
            if ( new_version == old_version ) {
                componentPtf.delete_ptf( versionPtf );
                break;
                }
            // The first entry of no higher rank with a lower version stops the loop. E.g. with
            // existing 2.0 then 1.0 of equal rank, a new 1.5 stops at index 1 and is inserted
            // between them.
            if ( new_version > old_version ) break;
            }
        }

    // If the loop ran off the end, the new entry goes last.
    boolean adding_top = ( j >= componentPtf.get_child_count() );
    jptf_2 vj = new jptf_2();
    vj.set_is_section( true );
    vj.set_name(       "VERSION" );
    vj.set_data(       class_version );
    if ( adding_top ) componentPtf.add_child( vj );
    else  componentPtf.insert_child( vj, j );
    if ( vj == null ) {
        zalmebex_2.debug_message("! ! ! sopc_package.register_component_class: can't make vj "+componentPtf.toStringDeep());
        return null;
        }

    // if the "local" field is not zero-length, it is stored with the class reference.
    if (!local.equals("")) vj.add_child_data( "local", local );
    // The class itself is attached to the new VERSION as a reference child.
    vj.add_child_reference( classPtf );
    return vj;
    }

public void invalidate_package () {
    // After this, sopc_install's get_component_classes rescans before returning.
    scan_valid = false;
    }

public sopc_component get_component_by_index( int index ) {
    jptf_2 child = super.get_child( index );
    // Returns null when the child at that index is not a sopc_component.
    return child instanceof sopc_component ? (sopc_component) child: null;
    }

public sopc_component get_component_by_classname( String classname ) {
    jptf_2 child = super.get_child_by_path( classname );
    return child instanceof sopc_component ? (sopc_component) child: null;
    }

public jptf_2 get_component_for_class ( sopc_class test_class ) {
    if ( test_class == null ) return null;
    // Looks up the COMPONENT by the class's name.
    return get_child_by_path("COMPONENT "+test_class.get_name());
    }

public boolean refresh_classes () {
    // The base package returns false, meaning it has no run-time refresh.
    return false; // override this if the package can decide at run-time what classes are legal
    }

/**
 * Returns only COMPONENT children whose VERSION has a CLASS child. Others are reported through
 * debug_message and skipped.
 */
public jptf_2[] get_components()
    {
    jptf_2[] result = new jptf_2[0];
    Vector vector =  new Vector();
    for (int i=0; i<this.get_child_count(); i++) {
        jptf_2 child = this.get_child(i);
        if ( child==null || !child.get_name().equals("COMPONENT") ) continue;
        jptf_2 vj = child.get_child_by_path("VERSION");
        if ( vj == null ) {
            zalmebex_2.debug_message("! ! ! sopc_package.get_components: no VERSION at "+child.toStringDeep());

            }
        else {
            jptf_2 classPtf = vj.get_child_by_path("CLASS");
            if ( classPtf == null ) {
                zalmebex_2.debug_message("! ! ! sopc_package.get_components: null classPtf under "+vj.toStringDeep());

                } else vector.add ( child );
            }
        }
    // toArray with a zero-length array gives a new jptf_2 array of the right size, empty when
    // nothing matched.
    return (jptf_2[])vector.toArray(result);
    }

/**
 * Returns VERSION sections, one for each COMPONENT that yields a usable class.
 */
public jptf_2[] get_component_classes()
    {
    jptf_2[] result = new jptf_2[0];
    Vector vector =  new Vector();
    for (int i=0; i<this.get_child_count(); i++) {
        jptf_2 child = this.get_child(i);
        if ( child==null || !child.get_name().equals("COMPONENT") ) continue;
        String class_name = child.get_data();
        jptf_2 vj = child.get_child_by_path("VERSION");
        if ( vj == null ) {
            zalmebex_2.debug_message("! ! ! sopc_package.get_component_classes: no VERSION at "+child.toStringDeep());

            }
        else {
            jptf_2 classPtf = vj.get_child_by_path("CLASS");
            /* Load the class from the local directory when it is only referenced. */
            if ( classPtf == null ) try {
                String local_dir = vj.get_data_by_path( "local" );
                // A component with no local entry is skipped without a debug message.
                if ( local_dir.length() <= 0 ) continue;
                jptf_2 local_ptf = jptf_2.new_jptf_from_file ( local_dir+"/class.ptf" );
                if ( local_ptf != null ) {
                    // Picks the CLASS whose data matches the component's class name, e.g. CLASS
                    // foo for COMPONENT foo.
                    classPtf = local_ptf.get_child_by_path("CLASS "+class_name );
                    jptf_2 registered = register_component_class( classPtf, local_dir );
                    if ( registered != null ) vj = registered;
                    }
                } catch (Exception e) {
                    // Any failure while rereading drops just this component.
                    continue;
                    }
            if ( classPtf != null ) vector.add ( vj ); // return the VERSION jptf, not the unspecific COMPONENT
            else {
                zalmebex_2.debug_message("! ! ! sopc_package.get_component_classes: null classPtf under "+vj.toStringDeep());

                }
            }
        }
    return (jptf_2[])vector.toArray(result);
    }

/* end of sopc_package */
}
