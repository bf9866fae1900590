/*
 * Builds the package of locally installed component classes by walking each library search path,
 * loading the class.ptf of every subdirectory and registering each CLASS section it holds under
 * its COMPONENT. A scan is started through scan_components, either inline or on a SwingWorker_2
 * thread, and both routes run start, main and finish in that order. scan_install_start raises the
 * INSTALL update bit and scan_install_finish lowers it again. The tree is saved to install.ptf
 * only when scan_valid shows the walk ended without an exception. get_component_classes runs a
 * blocking scan whenever the cached result is not valid.
 */
package zalmebex;

import java.io.File;
import java.util.Vector;

import SwingWorker.SwingWorker_2;

import jptf.jptf_2;

import calvovex.calvovex_standalone;

//
// Package of the locally installed component classes,
// found by scanning the library search paths.
//

public class sopc_install extends sopc_package
{

//////////////// Constructors //////////////

   public sopc_install
   ()
   {
        // The package file is install.ptf in the local directory, and install is the package name
        // that save_to_file writes as the section data.
        super
        (
            "install",
            calvovex_standalone.get_local_filename("install.ptf")
        );
   }

//////////////// Update //////////////////////

   public jptf_2
   scan_components
   (
      boolean wait
   )
   {
      // Scanning runs synchronously when wait is true, otherwise on a worker thread; in both cases
      // the result is null, and the parsed tree lives in this package.
      // Only one background scan runs at a time; a second request while scan_thread is set
      // returns without starting another.
      if (!wait && scan_thread != null) { return null; }
      zalmebex_2.set_message("Scanning...");
      scan_install_start();
      if (wait) { scan_install_finish(scan_install_main()); }
      else
      {
         // construct runs scan_install_main off the calling thread and keeps its message. finished
         // hands that message to scan_install_finish and clears scan_thread, so the next
         // non-waiting call can start a new scan.
         scan_thread = new SwingWorker_2 ()
         {
             String message;
             public Object construct () { return (message = scan_install_main()); }
             public void finished() { scan_install_finish(message); scan_thread = null; }
         };
         scan_thread.start();
      }
      return null;
   }

   private void
   scan_install_start
   ()
   {
        zalmebex_2.set_update_state(zalmebex_2.INSTALL, true);
        zalmebex_2.set_message("Scanning installed components...");
   }
   
   final String
   scan_install_main
   ()
   {
      String message = "";
      try
      {
         Vector paths = zalmebex_2.get_path_list();
         for (int i = 0; i < paths.size(); i++)
         {
            // One trailing slash or backslash is dropped so that joining with File.separator does
            // not double the separator.
            String top_path = paths.get(i).toString();
            if 
            (
               (top_path.endsWith("\\")) ||
               (top_path.endsWith("/"))
            )
            { top_path = top_path.substring(0, top_path.length() - 1); }
            zalmebex_2.append_logfile_debug("Library Path [" + Integer.toString(i) + "]: " + top_path);
            File path_dir = new File(top_path);
            if (path_dir.isDirectory())
            {
               String component_list[] = path_dir.list();
               // An unreadable directory, or a class.ptf that fails to load, is skipped and the
               // scan goes on with the next one.
               if (component_list == null) { continue; }
               for (int j = 0; j < component_list.length; j++)
               {
                  String component_dir = top_path + File.separator + component_list[j];
                  File dir = new File(component_dir);
                  if (dir.isDirectory())
                  {
                     String class_file = component_dir + File.separator + "class.ptf";
                     File file = new File(class_file);
                     if (file.exists())
                     {
                         jptf_2 class_ptf = jptf_2.new_jptf_from_file(class_file);
                         if (class_ptf == null)
                         {
                            zalmebex_2.append_logfile_debug("   (Can't load " + class_file + ")");
                            continue;
                         }
                         for (int k = 0; k < class_ptf.get_child_count(); k++)
                         {
                            jptf_2 sub_section = class_ptf.get_child(k);
                            if (sub_section.get_name().equals("CLASS"))
                            {
                               zalmebex_2.append_logfile_debug("   (Found: " + sub_section.toString() + ")");
                               // The directory is stored with forward slashes as the VERSION local
                               // entry, so C:\lib\foo becomes C:/lib/foo.
                               component_dir = component_dir.replace('\\', '/');
                               register_component_class(sub_section, component_dir);
                               sub_section.set_is_stored(false);
                            }
                         }
                     }
                     else{zalmebex_2.append_logfile_debug("   (No class:" + component_dir + ")");}
                  }
               }
            }
         }
         // This line is reached only when every path has been walked. An exception skips it and
         // leaves scan_valid false, so finish does not save and the next get_component_classes
         // call scans again.
         scan_valid = true;
      }
      catch (Exception e)
      {
         System.out.println(e.toString());
         message = "Problem scanning installed components (" + e.toString() + ")";
         scan_valid = false;
      }
      // On success the message is empty, which clears the status text set at the start of the
      // scan.
      zalmebex_2.set_message(message);
      return message;
   }

   final void
   scan_install_finish
   (
      String message
   )
   {
        zalmebex_2.set_message(message);
        if (scan_valid) { save_to_file(get_data()); }
        zalmebex_2.set_update_state(zalmebex_2.INSTALL, false);
   }

   public jptf_2[]
   get_component_classes
   ()
   {
      // The waiting route does not check scan_thread, so a scan runs here even while a background
      // scan is in progress.
      if (!scan_valid) { scan_components(true); }
      return super.get_component_classes();
   }
}
