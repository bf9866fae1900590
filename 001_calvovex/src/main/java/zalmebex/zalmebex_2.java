/*
 * Keeps the component library's shared static state: search paths and update URLs, kits found on
 * those paths, the install and catalog packages, an update-state bit set and the update log.
 * initialize must run before the rest, since it creates the LIBRARY and KITS contexts and both
 * packages. add_path splits delimited lists into URLs and directories, registering kit directories
 * under KITS and writing their shell and perl path files. do_update starts background scans, which
 * report through set_message and set_update_state. Once no update bit remains, the log is closed
 * and the monitor gets an update event.
 */
package zalmebex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jptf.jptf_2;

import calvovex.sopc_context;
import calvovex.sopc_node;
import calvovex.calvovex_2;
import calvovex.calvovex_standalone;

//
// Component library: search paths, kits, the installed and
// web catalog packages, and the update log.
//

public class zalmebex_2
{

//////////////// Fields ///////////////

   protected static sopc_context context = null;

   /**
    * Guards initialize so that a second call keeps the first context and packages.
    */
   protected static boolean initialized = false;
   /**
    * The LIBRARY context, which holds references to the install and catalog packages.
    */
   protected static jptf_2 library = null;
   protected static String message = "";
   /**
    * Node that receives events for status messages and finished updates; it is set by do_update
    * and may be null.
    */
   protected static sopc_node monitor = null;

   protected static sopc_catalog   catalog = null;
   protected static sopc_install   install = null;

   /**
    * Bit set of INSTALL and CATALOG for the updates in progress.
    */
   protected static int state = 0;

   /**
    * Library directories with forward slashes, in scan order; URLs are kept apart in urls.
    */
   protected static Vector path = null;
   protected static Vector urls = null;
   protected static jptf_2 kits = null;
   
   /**
    * Open while logging; it is closed when no update is running and reopened for appending by the
    * next message.
    */
   protected static PrintWriter logfile = null;
   
   public static final int INSTALL = 1;
   public static final int CATALOG = 2;

//////////////// Singleton Functions ///////////////

   public static boolean
   initialize
   (
      sopc_context c
   )
   {
      // Order counts here. The log is truncated and old kit path files removed before any kit is
      // added. KITS must also exist before add_path meets a kit directory.
      if (!initialized)
      {
         state = 0;
         context = c;
         clear_logfile();
         clear_path_files();
         library = context.new_context("LIBRARY");
         kits    = context.new_context("KITS");
         initialized = true;
         install  = new sopc_install();
         catalog  = new sopc_catalog();
         library.add_child_reference(install);
         library.add_child_reference(catalog);
         urls    = new Vector();
      }
      return initialized;
   }

///////////////// Context //////////////////

    public static sopc_context
    get_context
    ()
    { return context; }

//////////////// Search Paths ////////////////////

   public static String
   get_path_string
   ()
   {
      String lp = ""; 
      if ((path == null)||(path.size() <= 0)) { return lp; }
      // Joins the entries from last to first with '+', so paths [a, b] give b+a.
      for (int i = path.size() - 1; i >= 0; i--)
      { 
         lp += path.get(i).toString(); 
         if (i != 0) { lp += "+"; }
      }
      return lp;
   }
   
   public static Vector
   get_path_list
   ()
   {
       if (path == null) { path = new Vector(); }
       return path;
   }
   
   public static String []
   get_path_array
   ()
   {
       return (String[])get_path_list().toArray(new String[0]);
   }

   public static String []
   get_urls_array
   ()
   {
      // Both fixed update URLs are appended on each call; the contains check in add_path keeps
      // them from being listed twice.
      add_path("http://www.vendor.example/pwd/megawiz/getupdate/root.xml", false);
      add_path("http://www.vendor.example/pwd/megawiz/getupdate/sopc_root.xml", false);
      if (urls != null) { return (String[])urls.toArray(new String[0]); }
      return null;
   }

   public static jptf_2
   get_kits
   ()
   { return kits; }

   public static void
   add_path
   (
        String list
   )
   { add_path(list, true); }

   private static void
   clear_path_files
   ()
   {
    // Passing a null path and kit deletes the file for that key, so each session starts without
    // entries from earlier kits.
    add_path_file(null, null, "kit_shell_path");
    add_path_file(null, null, "kit_perl_path");
   }

   private static void
   add_path_file
   (
      String path,
      jptf_2  kit_ptf,
      String key
   )
   {
    // The key names both the local file and the kit entry whose list is copied into it.
    String kit_file_name   = calvovex_standalone.get_local_filename(key);
    File file = new File(kit_file_name);

    if ((path == null)||(kit_ptf == null))
    {
    if (file.exists()){file.delete();}
    return;
    }
    
    try
    {
     String kit_file_list = kit_ptf.get_data_by_path(key);
         // The file is opened for appending, so every kit adds its own lines to the same file.
         PrintWriter out = new PrintWriter(new FileWriter(file, true));
         int delimit = 0;
         while (kit_file_list.length() > 0)
         {
            // The first delimiter kind found in the remaining list is used, trying '+' before ',',
            // ';', CR and LF. Example: a+b gives a, then b.
            delimit = kit_file_list.indexOf('+');
            if (delimit < 0) { delimit = kit_file_list.indexOf(','); }
            if (delimit < 0) { delimit = kit_file_list.indexOf(';'); }
            if (delimit < 0) { delimit = kit_file_list.indexOf(13); }
            if (delimit < 0) { delimit = kit_file_list.indexOf(10); }
            String kit_file;
            if (delimit > 0) { kit_file = kit_file_list.substring(0, delimit); }
            else             { kit_file = kit_file_list; }
            // An entry starting with ./ is made relative to the kit directory: kit /k and entry
            // ./bin give /k/bin.
            if (kit_file.startsWith("./")) { kit_file = path + kit_file.substring(1); }
            out.println(kit_file);
            // Stops after the last entry, when no delimiter remains or the whole remainder was
            // taken as one entry.
            if ((kit_file.equals(kit_file_list)) || (delimit < 0)) { break; }
            kit_file_list = kit_file_list.substring(delimit + 1);
         }
         out.flush();
         out.close();
      }
      catch (IOException e)
      { calvovex_2.debug_message(e.getMessage()); }
    }

   public static void
   add_path
   (
        String list,
        boolean at_front
   )
   {
      if (path == null) { path = new Vector(); }
      if (urls == null) { urls = new Vector(); }
      // Empty input changes nothing, but the path and URL vectors are created first either way.
      if (list.equals("")) { return; }

    int delimit = 0;

    while (list.length() > 0)
    {
       delimit = list.indexOf('+');
       if (delimit < 0) { delimit = list.indexOf(','); }
       if (delimit < 0) { delimit = list.indexOf(';'); }
       if (delimit < 0) { delimit = list.indexOf(13); } // cr
       if (delimit < 0) { delimit = list.indexOf(10); } // lf
       String one_path;
       if (delimit > 0) { one_path = list.substring(0, delimit); }
       else             { one_path = list; }

       // Entries starting with http: or file: are kept as update URLs and are never treated as
       // directories or kits.
       if (one_path.startsWith("http:") || one_path.startsWith("file:"))
       {
          if ((!one_path.equals("")) && (!urls.contains(one_path)))
          {
             if (!at_front) { urls.addElement(one_path); }
             else           { urls.insertElementAt(one_path, 0); }
          }
       }
       else
       {
          // Backslashes become '/' before the duplicate check, so C:\lib and C:/lib count as the
          // same path.
          one_path = one_path.replace('\\', '/');
          if ((!one_path.equals("")) && (!path.contains(one_path)))
          {
              // A directory holding .valvovio is a kit. It is recorded under KITS once per
              // kit_id, and its components subdirectory is searched in its place. A kit_id already
              // seen adds nothing to the path.
              File next_file = new File(one_path + File.separator + ".valvovio");
              if (next_file.exists())
              {
                  jptf_2 kit_ptf = jptf_2.new_jptf_from_file(next_file.getAbsolutePath());
                  String kit_id = kit_ptf.get_data_by_path("kit_id");
                  
                  // With no kit_id in the file, the id is built from the directory's last name, so
                  // /opt/kits/abc gives sopc_kit_abc.
                  if (kit_id.length() <= 0)
                  {
                     File kit_file = new File(one_path);
                     if (kit_file != null) { kit_id = "sopc_kit_" + kit_file.getName(); }
                     else { kit_id = one_path.replace('/', '_').replace(':', '_'); }
                  }

                  if (kits.get_child_by_path("KIT " + kit_id) == null)
                  {
                     jptf_2 section = kits.get_section_by_path("KIT " + kit_id);
                     section.set_parent(kits);
                     section.add_child_data("local", one_path);
                     section.merge_ptf(kit_ptf);
                     add_path_file(one_path, kit_ptf, "kit_shell_path");
                     add_path_file(one_path, kit_ptf, "kit_perl_path");
                     // A kit's components live in its "components" subdirectory
                     one_path += File.separator + "components";
                  }
                  else { one_path = ""; }
              }

              if (one_path.length() > 0)
              {
                // at_front puts the entry before all earlier ones, so a list added later this way
                // is scanned first.
                if (!at_front) { path.addElement(one_path); }
                else           { path.insertElementAt(one_path, 0); }
              }
          }
       }

       if ((one_path.equals(list)) || (delimit < 0)) { break; }
       list = list.substring(delimit + 1);
    }
   }

//////////////// State ///////////////////////////

   public static boolean
   do_update
   (
        int packages,
        sopc_node m
   )
   {
        if (!initialized) { return false; }
        monitor = m;
        // A scan starts only for a package whose bit is requested and not already set. Example:
        // packages 3 while state is 1 starts only the catalog check.
        if (((state & INSTALL) == 0) && ((packages & INSTALL) != 0))
        {
           append_logfile_debug("Spawning refresh of locally installed components...");
           install.scan_components(false);
        }
        if (((state & CATALOG) == 0) && ((packages & CATALOG) != 0))
        {
           append_logfile_debug("Spawning check of web components...");
           catalog.scan_components(false);
        }
        return true;
   }

   public static boolean
   refresh_classes
   (
        int packages
   )
   {
     sopc_package pkg = get_package(packages);
     if (pkg == null) { return false; }
     return pkg.refresh_classes();
   }

   public static sopc_catalog
   get_catalog ()
   { return catalog; }

   public static sopc_install
   get_install()
   { return install; }

   public static sopc_package
   get_package
   (
      int packages
   )
   {
   sopc_package pkg = null;
        // CATALOG wins when both bits are given, so 3 selects the catalog.
        if ((packages & CATALOG) != 0) { pkg = catalog; }
        else
        if ((packages & INSTALL) != 0) { pkg = install; }
        return pkg;
   }

   public static boolean
   set_update_state
   (
      int pkg,
      boolean set
   )
   {
      // The bit for pkg is raised or lowered without touching the other package's bit.
      if (set) { state |= pkg; }
      else     { state &= ~pkg; }

      // Only when neither package is updating is the log closed and the monitor told that the
      // update is over.
      if ((state & (INSTALL | CATALOG)) == 0)
      {
         close_logfile();
         // monitor is copied to a final local so the Runnable posts to the node current at this
         // moment, even if do_update replaces it later.
         final sopc_node node = monitor;
         if (node != null)
         {
            SwingUtilities.invokeLater
            (
               new Runnable()
               { public void run() {node.post_event("update");}}
            );
         }
      }
      return set;
   }

   public static String
   get_message
   ()
   { return message; }

   public static void
   set_message
   (
        String m
   )
   {
      message = m;
      // Every message is logged, reopening the log in append mode if an earlier update closed it.
      append_logfile(m);
      final sopc_node node = monitor;
      if (node != null)
      {
        // The empty event is posted on the Swing event thread, as scans also call this from their
        // worker thread.
        SwingUtilities.invokeLater
        (
            new Runnable()
            { public void run() {node.post_event("");}}
        );
      }
   }

///////////////// Logging ////////////////////////

    public static File
    get_logfile
    ()
    {
        String log_main = calvovex_standalone.get_local_filename("web_check_log.txt");
        return new File(log_main);
    }
    
    public static void
    open_logfile
    (
        boolean continuing
    )
    {
       // Does nothing when a log is already open. If the file cannot be opened, logfile stays null
       // and later appends are dropped.
       if (logfile != null) { return; }
       try { logfile = new PrintWriter(new FileWriter(get_logfile(), continuing)); }
       catch (java.lang.Exception e) { logfile = null; }
    }
    
    public static void
    clear_logfile
    ()
    {
        close_logfile();
        // Opening with continuing false truncates the file before the date and divider header are
        // written.
        open_logfile(false);
        append_logfile(DateFormat.getInstance().format(new Date()));
        append_logfile("---------------------------------------------------------");
    }
    
    public static void
    append_logfile
    (
        String s
    )
    {
        open_logfile(true);
        if (logfile != null)
        {
          logfile.println(s);
          logfile.flush();
        }
    }
    
    public static void
    append_logfile_debug
    (
        String s
    )
    {
       // Debug lines reach the log only while calvovex_2.m_debug is set.
       if (calvovex_2.m_debug){append_logfile(s);}
    }
    
    public static void
    close_logfile
    ()
    {
        if (logfile != null)
        {
           logfile.close();
           logfile = null;
        }
    }

}//class
