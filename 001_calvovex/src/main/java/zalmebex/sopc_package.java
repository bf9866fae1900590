/*
 * Holds a package of component classes as a ptf tree, and loads, saves and queries it; each
 * COMPONENT section lists its VERSION sections. register_component_class places a new VERSION
 * under its COMPONENT at a position chosen by license value and version number. A matching version
 * is replaced, and a newer one goes in front of older ones. load_from_file lifts the children of a
 * stored PACKAGE section into this node and drops them all when the stored version id differs from
 * the running one. The query methods return only components whose VERSION has a CLASS.
 */
package zalmebex;

import SwingWorker.SwingWorker_2;

import java.io.File;
import java.util.Vector;

import jptf.jptf_2;

import calvovex.calvovex_2;

//
// A package of component classes:
//
//  PACKAGE
//    version
//    COMPONENT <class name>
//      VERSION <class version>
//        local=<local directory>
//        CLASS ...

/////////////////////////////////////////////////
//
//  sopc_package
//
/////////////////////////////////////////////////

public class sopc_package extends jptf_2
{

//////////////////// Fields /////////////////////

    protected String package_name;
    /**
     * Set by a completed scan in a subclass and cleared by invalidate_package; it starts false so
     * the first request scans.
     */
    protected boolean scan_valid;
    /**
     * Non-null while a background scan runs, so a subclass can refuse to start a second scan at
     * the same time.
     */
    protected SwingWorker_2 scan_thread;

///////////////// Constructor ////////////////

    public
    sopc_package
    (
       String package_name,
       String package_file
    )
    {
        // m_data holds the package file path, except while save_to_file swaps in package_name for
        // the write.
        m_name       = "PACKAGE";
        m_data       = package_file;
        m_is_section = true;
        scan_valid   = false;
        scan_thread  = null;
        this.package_name = package_name;
        add_child_data("version", "2.8");
    }

///////////////// Save //////////////////////

    public boolean
    load_from_file
    (
       String data
    )
    {
    String save_name = m_name;
    String save_data = m_data;

        delete_ptf(null);
        set_is_file(true);
        boolean success = false;

        File file = new File(data);
        // A missing file is not an error: the package starts empty and the load reports success.
        if (!file.exists()) { success = true; }
        else try
        {
            parse_file(data);
            jptf_2 package_section = get_child_by_path("PACKAGE ");
            if (package_section != null)
            {
              // The loop always takes index 0, so it ends only if add_child detaches each child
              // from the stored section. The section, once empty, is then removed.
              while (package_section.get_child_count() > 0)
              {
                  add_child(package_section.get_child(0));
              }
            }
            delete_ptf(package_section);
            success = true;
        }
        catch(Exception e){ return false; }
        set_data(data); set_name(save_name);
        if (success)
        {
            // A cache written under another program version is discarded: if the stored version is
            // not the current number:build string, all children are deleted.
            if (!get_data_by_path("version").equals(get_version_id()))
            {delete_children();}
        }
        return success;
    }

    public void
    save_to_file
    ()
    { save_to_file(m_data); }

    public String
    get_var
    (
        String cvar
    )
    {
       return zalmebex_2.get_context().get_var_string(cvar);
    }

    protected String
    get_version_id
    ()
    {
        // Example: VERSION/number 9.1 and VERSION/build 123 give 9.1:123.
        return (get_var("VERSION/number") + ":" +
            get_var("VERSION/build"));
    }

    public void
    save_to_file
    (
       String data
    )
    {
    boolean file_bit = is_file();
    String  save_data = m_data;

        // The name swap and the cleared file flag last only for the write. Both are restored
        // afterwards so the node keeps its file path for later saves.
        m_data = package_name; set_is_file(false);
        // The version id goes in as child 0 so load_from_file can compare it on the next start.
        add_child_data("version", get_version_id(), 0);
        write_ptf_file(data);
        set_is_file(file_bit);
        m_data = save_data;
    }

/////////////// Registration /////////////////////////

    public jptf_2
    register_component_class // CLASS --> VERSION
    (
       jptf_2 element,
       String local_path
    )
    {
        String        cname = element.get_data();
        jptf_2    component = get_section_by_path("COMPONENT " + cname);

        // A class whose COMPONENT section cannot be got is not registered, and null is returned.
        if (component == null) { return null; }

        String    version_string = sopc_component.get_class_version(element);
        double    version_number = sopc_component.version_number_from_string(version_string);
        int      new_license = sopc_class.get_license_value(element);
        int       i;
        jptf_2 v;
        // Entries with a higher license value than the new class are passed over. Among the rest,
        // an equal version number is deleted and its slot reused, and the first lower one stops
        // the search so the new entry goes in front of it. Example: for VERSION children 2.0 and
        // 1.0 with equal license, registering 1.5 passes 2.0 and stops at 1.0 with i 1, giving
        // 2.0, 1.5, 1.0.
        for (i = 0; i < component.get_child_count(); i++)
        {
            v = component.get_child(i);
            if (!v.get_name().equals("VERSION")) { continue; }
            if (new_license >= sopc_class.get_license_value(v.get_child_by_path("CLASS")))
            {
                double vn = sopc_component.version_number_from_string(v.get_data());
                if (vn == version_number) // Same - replace
                {
                    component.delete_ptf(v); break;
                }
                else
                if (version_number > vn) // Newer - stop
                {
                    break;
                }
                // Older = continue
            }
        }

        // Running past the last child means no stopping point was found, so the new VERSION is
        // appended.
        boolean needs_add = (i >= component.get_child_count());

        jptf_2 vj = new jptf_2();
        vj.set_is_section(true);
        vj.set_name("VERSION");
        vj.set_data(version_string);

        if (needs_add) { component.add_child(vj); } // end
        else { component.insert_child(vj, i); } // middle
        if (vj == null)
        {
           calvovex_2.debug_message
           (
              "! ! ! sopc_package.register_component_class: can't make vj " +
              component.toStringDeep()
           );
           return null;
        }

        // An empty local_path adds no local entry.
        if (!local_path.equals("")) { vj.add_child_data("local", local_path); }
        vj.add_child_reference(element);
        return vj;
    }

///////////////// Scanning //////////////////////

    public void
    invalidate_package
    ()
    { scan_valid = false; }

//////////////// Component Classes ////////////////////

   public sopc_component
   get_component_by_index
   (
      int i
   )
   {
   jptf_2 cptf = super.get_child(i);
        // A child that is not a sopc_component gives null.
        return (cptf instanceof sopc_component) ? (sopc_component)cptf : null;
   }

   public sopc_component
   get_component_by_classname
   (
      String classname
   )
   {
   jptf_2 cptf = super.get_child_by_path(classname);
        return (cptf instanceof sopc_component) ? (sopc_component)cptf : null;
   }

   public jptf_2
   get_component_for_class
   (
      sopc_class  cptf
   )
   {
        if (cptf == null) { return null; }
        // Lookup is by the class's name, so a class named X maps to the section COMPONENT X.
        return get_child_by_path("COMPONENT " + cptf.get_name());
   }

   public boolean
   refresh_classes
   ()
   { return false; }

   public jptf_2[]
   get_components
   ()
   {
       // The empty array only gives toArray its element type.
       jptf_2[] return_array = new jptf_2[0];
       Vector element_list = new Vector();
       int n = 0;
       while (n < get_child_count())
       {
            jptf_2 component_ptf = get_child(n);
            if (component_ptf == null) { n++; continue; }
            if (!component_ptf.get_name().equals("COMPONENT")) { n++; continue; }
            // A component with no VERSION, or whose VERSION lacks a CLASS, is logged and left out
            // rather than returned half-formed.
            jptf_2 version_ptf = component_ptf.get_child_by_path("VERSION");
            if (version_ptf == null)
            {
                calvovex_2.debug_message
                (
                    "! ! ! sopc_package.get_components: no VERSION at " +
                        component_ptf.toStringDeep()
                );
                n++;
                continue;
            }
            jptf_2 classPtf = version_ptf.get_child_by_path("CLASS");
            if (classPtf == null)
            {
                calvovex_2.debug_message
                (
                    "! ! ! sopc_package.get_components: null classPtf under " +
                        version_ptf.toStringDeep()
                );
                n++;
                continue;
            }
            element_list.add(component_ptf);
            n++;
       }
       return_array  = (jptf_2[])element_list.toArray(return_array);
       return return_array;
   }

   public jptf_2[]
   get_component_classes()
   {
       jptf_2[] return_array = new jptf_2[0];
       Vector element_list = new Vector();
       int n = 0;
       while (n < get_child_count())
       {
            jptf_2 component_ptf = get_child(n);
            if (component_ptf == null) { n++; continue; }
            if (!component_ptf.get_name().equals("COMPONENT")) { n++; continue; }
            jptf_2 version_ptf = component_ptf.get_child_by_path("VERSION");
            if (version_ptf == null)
            {
                calvovex_2.debug_message
                (
                    "! ! ! sopc_package.get_component_classes: no VERSION at " +
                        component_ptf.toStringDeep()
                );
                n++;
                continue;
            }
            jptf_2 classPtf = version_ptf.get_child_by_path("CLASS");
            if (classPtf == null)
            {
                calvovex_2.debug_message
                (
                    "! ! ! sopc_package.get_component_classes: null classPtf under " +
                        version_ptf.toStringDeep()
                );
                n++;
                continue;
            }
            // Unlike get_components, this adds the VERSION section found under each component
            // rather than the COMPONENT itself.
            element_list.add(version_ptf);
            n++;
       }
       return_array  = (jptf_2[])element_list.toArray(return_array);
       return return_array;
   }

}//class
