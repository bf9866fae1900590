/*
 * Starts a wizard from command-line arguments and controls it while it runs. Arguments are parsed
 * into a root context, and a fixed series of loaders then fills named sections of that context:
 * environment, install, script, version, configuration, class library, system file, definitions
 * and UI. The UI is then built and either shown, fed queued events, or driven by a playback
 * script. The class also resolves classes through a URL class loader that jar files can be added
 * to, finds icons and opens URLs through ordered fallbacks, writes the system and configuration
 * files back, and sets proxy system properties. The root context and root wizard fields are the
 * shared state: run sets them and close_wizard clears them, and setup_context must finish before
 * the UI is created.
 */
package calvovex;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import jptf.jptf_2;

import zalmebex.sopc_class;
import zalmebex.zalmebex_2;

import valrevan.sopc_file;


/**
 * Registers itself as the calvovex_2 controller when constructed; get_static_root_context later
 * casts that registered controller back to this class to reach its root context from static code.
 */
public class calvovex_standalone implements calvovex_interface {

    /**
     * Directory of the UI class. load_SOPC takes it from class_directory, setup_context clears it
     * in --ui mode, and load_UI replaces an empty value with the resolved class path; while empty,
     * load_UI uses the production lookup by class name.
     */
    public String m_class_directory;
    /**
     * CLASS section the wizard UI is read from; load_UI sets it and registers it as the CLASS
     * context.
     */
    public jptf_2 m_class_section;
    /**
     * Context of the wizard being run, set by run or create_frame and cleared by close_wizard when
     * an owner exists. Most helpers return early or report false while it is null.
     */
    public sopc_context m_root_context;
    /**
     * UI built for the root context. find_ui_by_path and find_unique_jptf search from it when
     * given no section, and show_url and setup_proxy read CFG values through it.
     */
    protected sopc_ui m_root_wizard;

    // System data
    protected String m_quartus_dir;
    /**
     * Filled by load_SOPC in a fixed order of preference; load_VER, load_DEF, load_CLASSES and
     * get_icon all build paths from it.
     */
    public String m_sopc_directory;
    public String m_system_directory;
    /**
     * Combined by load_SYSTEM with the target module into the module path, and by read_data with
     * the system directory into the system file path.
     */
    public String m_system_name;
    /**
     * Read from target_module_name by load_SYSTEM; read_data names it in the message when the
     * module can't be found.
     */
    public String m_target_module_name;
    protected String m_sopc_lib_path;
    /**
     * Path from the system file root to the edited module: system "sys" and module "cpu" give
     * "SYSTEM sys/MODULE cpu", with target_edit_data appended after a slash when given.
     */
    protected String m_target_module_path;
    public String m_project_name;

    // Persistent (unchanging) Root Constants.  These are READ ONLY
    public static final String cls_system_directory     = "system_directory";
    public static final String cls_system_name          = "system_name";      // system to be edited
    public static final String cls_target_module        = "target_module_name"; //
    public static final String cls_target_data          = "target_module_data"; //
    public static final String cls_sopc_directory       = "sopc_directory"; // SOPC Builder install directory
    public static final String cls_class_directory      = "class_directory"; // ui class directory
    public static final String cls_class_name           = "class_name"; // ui class name
    /**
     * Root argument naming an extra component library directory; load_CLASSES adds it to the class
     * search paths.
     */
    public static final String cls_sopc_lib_path        = "sopc_lib_path";
    public static final String cls_calvovex_name     = "calvovex_name"; // ui wizard name

    /**
     * Static, so every instance shares the arguments of the latest construction; run and
     * create_frame parse them into each new context.
     */
    public static String[] m_argv;

    /**
     * Frame that launched this controller, or null when run standalone. close_wizard exits the
     * process only when it is null, and run and create_frame copy the context it exports.
     */
    sopc_ui_frame m_owner;
    /**
     * URL loader that jar files are added to. get_class_loader falls back to this class's own
     * loader while it is null.
     */
    sopc_url_class_loader m_class_loader;

    // site local path for components
    String m_component_path;

    // site local path for legacy kit
    String m_legacy_dir;

    // ptf error and check counts
    int m_ptf_errors;
    int m_ptf_checks;

    Hashtable m_permsg;

    /************************************************************************
     * Construct
     */
    public calvovex_standalone (String argv[]) {

        m_argv          = argv;

        try {
            // Look-and-feel and tooltip settings are best effort: any exception is ignored and
            // construction continues.
            UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());

            ToolTipManager toolTipManager = ToolTipManager.sharedInstance ();
            // 1 << 30 milliseconds (about 12 days) keeps a tooltip up for as long as the pointer
            // stays on it; a reshow delay of 0 shows the next tooltip at once.
            toolTipManager.setDismissDelay (1 << 30);
            toolTipManager.setReshowDelay (0);
        }
        catch (Exception e) {}
        m_class_loader  = null;
        // Both paths stay empty until load_CFG fills them from the configuration; load_CLASSES
        // then passes them to zalmebex_2.add_path.
        m_component_path = "";
        m_legacy_dir    = "";
        m_ptf_errors    = 0;
        m_ptf_checks    = 0;

        m_root_context  = null;
        m_root_wizard   = null;

        m_permsg        = null;

        // Registration is what get_static_root_context, and therefore get_install_dir and
        // read_install_config, depend on.
        calvovex_2.set_controller (this);
    }

    /************************************************************************
     * refresh
     */
    public void refresh (sopc_context context)
    {
        // Refreshes sopc_ui_wizard

        if (context == null)
            context = m_root_context;

        // Rebuilds the root wizard from the context's UI section. A null context falls back to the
        // root context, and nothing happens until run has set both the context and the wizard.
        if (context != null && m_root_wizard != null) {
            jptf_2 node = context.get_context ("UI");
            m_root_wizard.create_ui (node, -1);
        }
    }

    /************************************************************************
     * Run
     */
    public void run ()
    {
        // Standalone entry point: it runs with no owner, so close_wizard ends the process with the
        // return code.
        run (null);
    }

    /************************************************************************
     * Run
     */
    public sopc_ui run (sopc_ui_frame owner)
    {
        sopc_ui ui  = null;
        // Kept for close_wizard, which exits only without an owner, and for load_SCRIPT, which in
        // proxy mode reads SCRIPT from the owner.
        m_owner     = owner;

        sopc_context context = new sopc_context ();

        // inherit data from owner
        if (owner != null) owner.export_context (context);

        // The result defaults to the cancel code. close_wizard reads return_code back when
        // exiting, so a wizard that never overwrites it exits with the cancel code.
        context.add_child_data ("return_code", Integer.toString (calvovex_2.WIZARD_CANCEL_RETURN_CODE));

        // Owner data is exported first and the command-line arguments are added after it;
        // create_frame does these two steps in the opposite order.
        set_cmdline_args (m_argv, context);

        // Set before setup_context because script_mode_enabled, dub_mode_enabled and
        // set_persistent_message all read the root context while loading is still under way.
        m_root_context = context;

        // The jar list is taken from sopc_jar_file, then jars, then jar; an empty value falls
        // through to the next name.
        String jars = context.get_data_by_path ("sopc_jar_file");
        if (jars.equals ("")) jars = context.get_data_by_path ("jars");
        if (jars.equals ("")) jars = context.get_data_by_path ("jar");

        URL urls[] = new URL [0];
        if (jars.length () > 0) {
            try {
                // Entries are separated by '+'. For example, "a.jar+lib/b.jar" gives two file
                // URLs, each resolved like a File path relative to the working directory.
                String jarfiles[] = jars.split ("\\+");
                urls = new URL [jarfiles.length];
                for (int i=0; i < jarfiles.length; i++) urls[i] = (new File (jarfiles[i])).toURL ();
            }
            catch (Exception e) {
                m_class_loader = null;
            }
        }

        // The parent is the loader that loaded this class. add_class_url can add more URLs to this
        // loader later.
        m_class_loader = new sopc_url_class_loader (this, urls, this); // get a class loader that delegates back here

        // Fills the context with every section the UI needs, so it must come before create_ui.
        setup_context (context);

        // A null UI means construction failed; run then returns null without setting m_root_wizard
        // or dispatching anything.
        ui = context.create_ui (owner);

        if (ui == null) return (null);

        m_root_wizard = ui;

        // A CMD node is dispatched only when it is a sopc_event_queue, as load_SCRIPT builds for
        // --cmd or --script. The new UI is its event processor, and the events run before any GUI
        // is shown.
        jptf_2 node = context.get_var_node ("CMD");
        if (node instanceof sopc_event_queue) {
            sopc_event_queue queue = (sopc_event_queue) node;
            queue.set_event_processor (ui);
            queue.dispatch_events ();
        }
        
        // gui_enabled reflects the static flag that load_SCRIPT set. Without a GUI, the refresh
        // hook runs first; then a SCRIPT node is played directly in script mode, or as a dub
        // script in dub mode.
        if( !gui_enabled() ){
            // We honor the --refresh cmdline argument
            if (context.have_root_arg ("refresh")) {
                process_refresh_cmd (context);
            }

            if (script_mode_enabled ()) {          //if GUI off and in script mode
                node = context.get_var_node ("SCRIPT"); //Check for pre-loaded context

                if (node != null) {
                    process_script (node);
                }
            } else if (dub_mode_enabled ()){            //if GUI off and in DUB mode
                node = context.get_var_node ("SCRIPT"); //Check for pre-loaded context

                // Dub scripts are only handled by a sopc_ui_wizard root; other root types ignore
                // the SCRIPT node.
                if (node != null && (m_root_wizard instanceof sopc_ui_wizard)) {
                    ((sopc_ui_wizard) m_root_wizard).process_dub_script (node);
                 } 
            }
        } else{
            ui.set_visible (true);
        }
        
        return (ui);
    }

    /************************************************************************
     * create_frame
     */
    sopc_ui create_frame (sopc_ui_frame owner, jptf_2 class_section, jptf_2 edit_section)
    {
        // Builds a UI from sections that are already loaded instead of from files. The edit
        // section serves as both FILE and EDIT, and the class section and its parent become UI and
        // UIS. None of the setup_context loaders run and no jar list is read.
        m_owner = owner;

        m_root_context = new sopc_context ();
        sopc_context context = m_root_context;

        /*
         * Load all command line arguments into the context.
         */
        set_cmdline_args (m_argv, context);

        // inherit data from owner
        if (owner != null) owner.export_context (context);

        context.add_child_data ("return_code", Integer.toString (calvovex_2.WIZARD_CANCEL_RETURN_CODE)); // until something changes it

        // Starts with no URLs; jars can still be added through add_class_url.
        m_class_loader = new sopc_url_class_loader (this, new URL[0], this); // get a classloader that delegates back here

        context.add_context ("FILE",    edit_section);
        // Base path "." is set between the FILE and EDIT registrations, matching setup_context's
        // --ui branch, which does this to allow lookups in the file.
        context.set_base_path (".");
        context.add_context ("EDIT",    edit_section);

        context.add_context ("UI",      class_section);
        // class_section must not be null, because its parent is read here.
        context.add_context ("UIS",     class_section.get_parent ());

        return (context.create_ui (owner));
    }

    private static sopc_context get_static_root_context ()
    {
        // This assumes the registered controller is a calvovex_standalone; any other
        // implementation makes the cast throw.
        return (((calvovex_standalone) calvovex_2.get_controller ()).m_root_context);
    }

    public sopc_context get_root_context ()
    {
        return (m_root_context);
    }

    public boolean gui_enabled ()
    {
        // Reads the static sopc_ui.gui_enabled flag that load_SCRIPT writes, so every controller
        // in the process sees the same value.
        boolean ready = sopc_ui.gui_enabled;
        return (ready);
    }

    public boolean script_mode_enabled ()
    {
        boolean runScript = false;
        if (m_root_context != null) {
            // True only when playback_mode equals "script", ignoring case. Without a root context
            // the result is false. load_SCRIPT may derive this argument from playback_file.
            runScript = m_root_context.get_root_arg ("playback_mode").equalsIgnoreCase ("script");
        }
        return (runScript);
    }
    
    public boolean dub_mode_enabled()
    {
        boolean runDub = false;
        if (m_root_context != null) {
            // True only when playback_mode equals "dub", ignoring case; load_SCRIPT sets it when
            // both playback_file and record_file are given.
            runDub = m_root_context.get_root_arg ("playback_mode").equalsIgnoreCase ("dub");
        }
        return (runDub);
    }
    
    public boolean record_mode_enabled()
    {
        boolean runRecord = false;
        if (m_root_context != null) {
            // Any non-empty record_file enables recording, whatever playback_mode says.
            runRecord = !m_root_context.get_root_arg ("record_file").equals ("");
        }
        return (runRecord);
    }    

    public void process_refresh_cmd (sopc_context context)
    {
        // called when "--refresh" argument
        // provided on command line.
        // Placeholder in case we ever need
        // to do something with this argument.
    }

    public void process_script (jptf_2 script)
    {
        // Plays the script's children in order. EVENT and DATA entries are routed to a UI node or
        // posted as events, and LITERAL entries are merged into the wizard's module. Every entry,
        // whatever its name, is followed by the idle wait at the end of the loop.
        for (int i=0; i < script.get_child_count (); i++) {
            jptf_2 event_section = script.get_child (i);

            String s = event_section.get_name ();
            if (s.equals ("EVENT") || s.equals ("DATA")) {
                // Exposes the current entry as the SCRIPT variable so whatever handles it can read
                // its fields.
                m_root_context.set_var_node ("SCRIPT", event_section);
                // An entry with non-empty data is posted directly as an event path; only entries
                // without data are resolved to a target UI node.
                String path = event_section.get_data ();
                jptf_2 section = null;
                if (path.equals ("")) {
                    // The target is found in up to three steps, each starting from the previous
                    // result: pre_path, then a search by id (or by title when id is empty), then
                    // post_path. A failed step is logged and leaves section null, so the next step
                    // starts again from the root wizard.
                    String pre = event_section.get_data_by_path ("pre_path");
                    String post = event_section.get_data_by_path ("post_path");
                    String key = "id";
                    String value = event_section.get_data_by_path ("id");
                    if (value.equals ("")) {
                        key = "title";
                        value = event_section.get_data_by_path ("title");
                    }

                    if (!pre.equals ("")) {
                        section = find_ui_by_path (section, pre);
                        if (section == null) {
                            log_message ("calvovex_standalone : process_script() ", "Could not find ui node for pre_path " + pre);
                        }
                    }

                    if (!value.equals ("")) {
                        // find_unique_jptf returns the id or title item itself, and its parent is
                        // the section that owns it. For example, id "btn1" matches a child named
                        // id with data "btn1", and the node holding that child becomes the target.
                        section = find_unique_jptf (section, key, value);
                        if (section != null) {
                            section = section.get_parent ();
                        } else {
                            log_message ("calvovex_standalone : process_script() ", "Could not find ui node for " + value);
                        }
                    }

                    if (!post.equals ("")) {
                        section = find_ui_by_path (section, post);
                        if (section == null) {
                            log_message ("calvovex_standalone : process_script() ", "Could not find ui node for post_path " + post);
                        }
                    }
                }

                // A resolved UI node handles the whole entry. Otherwise the entry falls back to an
                // event path taken from its data or, when that is empty, from its action field.
                if ((section instanceof sopc_ui)) {
                    ((sopc_ui) section).process_script (event_section);
                } else {
                    if (path.equals ("")) {
                        path = event_section.get_data_by_path ("action");
                    }

                    if (!path.equals ("")) {
                        // A frame root receives the whole entry wrapped in a sopc_event; other
                        // roots receive only the path string. An empty path posts nothing.
                        if (m_root_wizard instanceof sopc_ui_frame) {
                            sopc_event event = new sopc_event (event_section);
                            ( (sopc_ui_frame) m_root_wizard).post_event (event);
                        } else {
                            m_root_wizard.post_event (path);
                        }
                    }
                }

            } else if (s.equals ("LITERAL")) {
                // LITERAL entries apply only to a sopc_ui_wizard root and are merged into its
                // m_ptf_module.
                if ((m_root_wizard instanceof sopc_ui_wizard)) {
                    ( (sopc_ui_wizard) m_root_wizard).merge_literal_settings (event_section, ( (sopc_ui_wizard) m_root_wizard).m_ptf_module);
                }
            }

            // After each script entry, this polls every 100 ms until the wizard reports that
            // processing is idle. The first poll is flagged so the wizard can tell a fresh wait
            // from a repeat. Only a sopc_ui_wizard root is polled; other UI types do not wait
            // here.
            boolean first = true;
            while ((m_root_wizard instanceof sopc_ui_wizard) && ( (sopc_ui_wizard) m_root_wizard).wait_on_process (first)) {
                first = false;
                try {
                    Thread.sleep (100);
                } catch (Exception e) {
                    log_message ("calvovex_standalone:process_script", "Exception while waiting for process");
                }
            }
        }
    }

    /************************************************************************
     * find_ui_by_path
     */
    public jptf_2 find_ui_by_path (jptf_2 section, String path)
    {
        // Resolves a slash-separated path from a section, or from the root wizard when section is
        // null. Unless the path starts with '#', its first piece is split at the first space into
        // a name and data and searched anywhere below; later pieces are direct children. For
        // example, "WIZARD_UI main/#2" finds the item named WIZARD_UI with data main, then that
        // item's child at index 2.
        if (section == null) {
            section = m_root_wizard; // document
        }

        // path must hold at least one character, because substring (0, 1) throws on an empty
        // string.
        if (path.substring (0, 1).equals ("/")) { // get rid of initial '/'
            path = path.substring (1);
        }

        // Look for possible compressed chunk, lead into search
        if (!path.startsWith ("#")) {
            StringBuffer section_buffer     = new StringBuffer ();
            StringBuffer path_buffer        = new StringBuffer ();
            // Splits at the first '/': "WIZARD_UI main/#2" leaves "WIZARD_UI main" to search for
            // and "#2" for the loop below.
            break_string (path, "/", section_buffer, path_buffer);
            String substr                   = section_buffer.toString ();
            path                            = path_buffer.toString ();

            section_buffer                  = new StringBuffer ();
            path_buffer                     = new StringBuffer ();
            break_string (substr, " ", section_buffer, path_buffer);
            section = find_unique_jptf (section, section_buffer.toString (), path_buffer.toString ());
            if (section == null)
                return (null);
        }

        while (path.length () > 0) {
            // Pick off pieces of the path, looking at each level
            StringBuffer section_buffer = new StringBuffer ();
            StringBuffer path_buffer    = new StringBuffer ();
            break_string (path, "/", section_buffer, path_buffer);

            String name = section_buffer.toString ();
            path    = path_buffer.toString ();

            // A '#' piece selects a child by index. A non-numeric or negative index ends the
            // search with null instead of throwing.
            if (name.startsWith ("#")) {
                String cmd = name.substring (1);
                int idx = -1;
                try {
                    idx = Integer.parseInt (cmd);
                } catch (NumberFormatException e) {
                    // we want idx to get reset to -1.
                }

                if (idx < 0) {
                    return (null);
                }

                section = section.get_child (idx);
            } else {
                section = section.get_child_by_path (name);
            }

            // Any missing level ends with null. A path that has been used up returns the section
            // reached so far, which is the start section when no pieces remain.
            if (section == null) return (null);
        }

        return (section);
    }

    /************************************************************************
     * find_unique_jptf
     */
    public jptf_2 find_unique_jptf (jptf_2 section, String name, String data)
    {
        // Depth-first search in document order. Each child is tested before its own subtree, so
        // the first match wins, and only children reported as sections are searched into. Name and
        // data must both match exactly, and null is returned when nothing matches.
        if (section == null) {
            section = m_root_wizard; // document
        }

        for (int i=0; i < section.get_child_count (); i++) {
            jptf_2 child = section.get_child (i);

            if (child.get_name ().equals (name) && child.get_data ().equals (data))
                return (child);

            if (child.is_section ()) {
                jptf_2 item = find_unique_jptf (child, name, data);
                if (item != null) return (item);
            }
        }
        return (null);
    }

    /************************************************************************
     * set_stringbuffer
     */
    private void set_stringbuffer (StringBuffer buffer, String string)
    {
        // Overwrites the buffer's contents, which lets break_string return two strings through
        // buffers the caller passes in.
        buffer.setLength (0);
        buffer.append (string);
    }

    /************************************************************************
     * break_string
     */
    private void break_string (String source, String delimiter, StringBuffer substring, StringBuffer remainder)
    {
        // Splits source at the first occurrence of the delimiter, with the delimiter itself
        // dropped: "a/b/c" with "/" gives "a" and "b/c". Without a match, all of source goes to
        // substring and remainder is empty. Source is compared one character at a time, so a
        // delimiter longer than one character never matches.
        int l           = 0;
        int i           = 0;
        int dl          = source.length ();
        boolean done    = false;

        while (i < dl && !done) {
            String test = source.substring (i, i+1);
            if (test.equals (delimiter)) {
                l       = i;
                done    = true;
            } else
                i++;
        }

        if (done) {
            set_stringbuffer (substring, source.substring (0, l));
            set_stringbuffer (remainder, source.substring (l+1));
        } else {
            set_stringbuffer (substring, source);
            set_stringbuffer (remainder, "");
        }
    }

    /************************************************************************
     * get_class_loader
     */
    public ClassLoader get_class_loader ()
    {
        // Returns this class's own loader until run or create_frame has created the URL loader.
        ClassLoader class_loader = m_class_loader;
        if (class_loader == null) {
            class_loader = getClass ().getClassLoader ();
        }
        return (class_loader);
    }

    /************************************************************************
     * add_jar_files_to_class_loader
     */
    public void add_jar_files_to_class_loader (sopc_class ui_class)
    {
        jptf_2 ptf      = ui_class.get_ptf ();
        // The class description's ASSOCIATED_FILES/Jar_File entry holds '+'-separated jar names,
        // which are resolved against the class directory.
        String path_jar         = ptf.get_data_by_path ("ASSOCIATED_FILES/Jar_File");
        String dir_path         = ui_class.get_path ();

        add_jar_files_to_class_loader (path_jar, dir_path);
    }

    /************************************************************************
     * add_jar_files_to_class_loader
     */
    public void add_jar_files_to_class_loader (String path_jar, String dir_path)
    {    
        // An entry starting with "./" is resolved as dir_path plus the rest, and any other entry
        // is first tried as given. If that file doesn't exist, dir_path + "/" + the entry as
        // written is tried. For example, "./ui.jar" with dir_path "/c" gives "/c/ui.jar". Files
        // found in none of these places are skipped silently.
        if (path_jar.length () > 0) {
            String jar_files[] = path_jar.split ("\\+");
            for (int i=0; i < jar_files.length; i++) {
                File file = new File (jar_files[i]);
                if (jar_files[i].startsWith ("./"))
                    file = new File (dir_path + "/" + jar_files[i].substring (2));

                if (file.exists () == false)
                    file = new File (dir_path + "/" + jar_files[i]);

                if (file.exists ()) {
                    add_class_url (file);
                }
            }
        }
    }

    /************************************************************************
     * add_class_url
     */
    public void add_class_url (File file)
    {
        // Malformed URLs are ignored, so a bad path adds nothing and gives no message.
        try { add_class_url (file.toURL ()); } catch (MalformedURLException e) {}
    }

    public void add_class_url (String path)
    {
        try { add_class_url (new URL (path)); } catch (MalformedURLException e) {}
    }

    public void add_class_url (URL url)
    {
        // URLs added before run or create_frame has created the loader are dropped.
        if (m_class_loader == null) return;

        m_class_loader.add_url (url);
    }

    /************************************************************************
     * java_load_class
     */
    public Class java_load_class (String classname)
    {
        Class java_class = null;
        try {
            // Returns null when loading fails and prints the exception, so callers must check for
            // null.
            java_class = get_class_loader ().loadClass (classname);
        } catch (Exception e) {
            System.out.println (e.getMessage ());
            e.printStackTrace ();
        }
        return (java_class);
    }

    /************************************************************************
     * java_new_class_instance
     */
    public Object java_new_class_instance (String classname)
    {
        Object objectcall = null;
        try {
            Class java_class = java_load_class (classname);
            if (java_class != null) {
                // newInstance needs an accessible no-argument constructor. Any failure is printed
                // and null is returned.
                objectcall = java_class.newInstance ();
            }
        } catch (Exception e) {
            System.out.println (e.getMessage ());
            e.printStackTrace ();
        }

        return (objectcall);
    }

    /************************************************************************
     * get_icon
     */
    public ImageIcon get_icon (String image_name)
    {
        // first see if this filename exists
        if (new File (image_name).exists ()) {
            // The search order is an existing file path, an http: URL, a resource of the wizard's
            // loader or the system loader, the class directory, each software class directory, the
            // bin folder under m_sopc_directory, and finally the embedded bytes. The first hit is
            // returned, so the method never returns null.
            return (new ImageIcon (image_name));
        }

        // see if it is a URL
        if (image_name.startsWith ("http:")) {
            // assume image file is URL
            try {
                URL url = new URL (image_name);
                ImageIcon icon = new ImageIcon (url);
                // An http: name always returns its icon here, even if the download failed, so the
                // later fallbacks are never tried for it.
                if (icon != null) {
                    icon.getImage ();
                    return (icon);
                }
            } catch (MalformedURLException e) {}
        }

        // see if it exists on the classpath
        URL url = get_class_loader ().getResource (image_name);
        // The wizard's URL loader is asked first, so resources inside added jar files take
        // precedence over the system class path.
        if (url == null) {
            url = ClassLoader.getSystemResource (image_name);
        }
        if (url != null)
            return (new ImageIcon (url, image_name));
            
         // see if it exists in the class directory
         String full_path_file = m_class_directory + File.separator + image_name;
         if(new File(full_path_file).exists ()){
             return (new ImageIcon (full_path_file));
         }

        // see if it can be found in any of the classes install dir
        sopc_class classes[] = sopc_class.get_software_classes ("");
        // Checks each class returned by get_software_classes (""); the first class directory that
        // holds the file wins.
        for (int i=0; i < classes.length; i++) {
            sopc_class this_class   = classes[i];
            String cp               = this_class.get_path () + File.separator + image_name;
            if (new File (cp).exists ()) {
                return (new ImageIcon (cp));
            }
        }

        // see if it exists in SOPC install dir\bin
        String binpath = m_sopc_directory + File.separator + "bin" + File.separator + image_name;
        if (new File (binpath).exists ()) {
            return (new ImageIcon (binpath));
        }

        // if all else fails, load the standard placeholder image from memory
        byte [] image_standard = new byte [] {
            71, 73, 70, 56, 57, 97, 12, 0, 12, 0, -111, 0,
            0, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0,
            0, 44, 0, 0, 0, 0, 12, 0, 12, 0, 0, 2,
            27, -108, -113, -87, 25, 1, 15, 81, 115, 16, 32, 48,
            -21, -59, 45, 30, -104, 89, 31, -40, 109, 100, 96, -110,
            -53, -54, 26, 5, 0, 59,
        };
        // Last resort, built from the embedded byte array, so a missing image still yields an icon
        // instead of null.
        ImageIcon icon = new ImageIcon (image_standard);
        return (icon);
    }

    /************************************************************************
     * show_url
     */
    public void show_url (String url)
    {
        String str_file = "file://";
        int str_file_len = str_file.length ();
        if (url.startsWith (str_file)) {
            String s0 = url.substring (0, str_file_len);
            String s1 = url.substring (str_file_len);
            if (calvovex_2.on_windows ()) {
                s1 = s1.replace ('/', '\\');
                url = s0 + s1;
            } else {
                url = s0 + "localhost";
                if (!s1.startsWith ("/")) url += "/";
                url += s1;
            }
        }

        if (m_root_wizard != null) {
            // First choice is the command in CFG/sopc_browser_command, run with the URL as its
            // only argument. A failure to launch falls through to the next route.
            String cfgArg = m_root_wizard.get_var_string ("CFG/sopc_browser_command");
            if( !cfgArg.equals ("") ){
                String[] r_cmds = new String[2];
                r_cmds[0] = cfgArg;
                r_cmds[1] = url;
    
                try{
                    calvovex_2.debug_message( "Launching external browser: " + r_cmds.toString() );
                    Runtime.getRuntime().exec( r_cmds );
                    return; // success!
                }catch( Exception ex ){
                    // Fall through and try the next way of showing the URL
                }
            }
        }
        
        // Windows only: let the system open the URL
        if( calvovex_2.on_windows() ){
            // On Windows the URL is then handed to the system's registered handler through
            // rundll32.
            String[] r_cmds = new String[3];
            r_cmds[0] = "rundll32";
            r_cmds[1] = "url.dll,FileProtocolHandler";
            r_cmds[2] = url;
    
            try{
                Runtime.getRuntime().exec( r_cmds );
                return; // success!
            }catch( Exception ex ){
                // Fall through and launch the internal browser
            }
        }

        // Last resort: DEF's url_dialog section is invoked on a sopc_ui_wizard root, with the URL
        // passed as the root argument tmp_url. When no route applies, nothing is shown.
        if (m_root_context != null && (m_root_wizard instanceof sopc_ui_wizard)) {
            jptf_2 section = m_root_context.get_var_node ("DEF/WIZARD_UI/WIZARD_UI url_dialog");
            if (section != null) {
                // Pass the URL to the dialog through a root arg
                m_root_context.set_root_arg("tmp_url", url);
                ((sopc_ui_wizard) m_root_wizard).invoke_dialog(section);
            }
        }
    }

    /************************************************************************
     * debug_message
     */
    public void debug_message (String title, Object msg)
    {
        // Logs only while calvovex_2.m_debug is on. load_CFG sets it from sopc_ui_debug, and the
        // --ui branch of setup_context forces it on.
        if (calvovex_2.m_debug) {
            log_message (title, msg);
        }
    }

    /************************************************************************
     * log_message
     */
    public void log_message (String title, Object msg)
    {
        // With a GUI, messages go to jptf_2.dump_message; without one they are printed as "title:
        // msg". msg must not be null on the printed path.
        if (gui_enabled ()) {
            jptf_2.dump_message (title, msg);
        } else {
            System.out.println (title + ": " + msg.toString ());
        }
    }

    /************************************************************************
     * read_data
     */
    public boolean read_data (sopc_context context)
    {
        // Opens <system_directory>/<system_name>.ptf and registers it as FILE, recording whether
        // it can be written. It then selects the module at m_target_module_path, optionally
        // narrowed by target_edit_data, as EDIT. When the file or the module is missing, it closes
        // the wizard and returns false.
        sopc_file file = null;

        if (file == null) {
            // Read data file
            String system_dir = context.get_root_arg (cls_system_directory);
            String system_name   = context.get_root_arg (cls_system_name);
            String sys_path      = "";
            if (!system_dir.equals ("") && !system_name.equals ("")) {
                // For example, system_directory "/w" and system_name "top" give "/w/top.ptf", with
                // the platform separator.
                sys_path = system_dir + File.separator + system_name + ".ptf";
                 jptf_2 node = jptf_2.new_jptf_from_file (sys_path);
                 if (node != null) file = new sopc_file(node);
            }

            if (file == null) {
                log_message ("SOPC wizard", "No system PTF found at " + sys_path + calvovex_2.NL + "Check " + cls_system_directory + " and " + cls_system_name);
                calvovex_2.close_wizard (context);
                return (false);
            }

            File dbg_file = new File (sys_path);
            if (dbg_file != null) {
                // Stored as "1" or "0" in ptf_is_writeable.
                context.set_root_arg ("ptf_is_writeable", dbg_file.canWrite () ? "1" : "0");
            }

            file.set_data (file.get_name ()); // magic for display of URL
            context.add_context ("FILE", file);
        }

        // m_target_module_path is built by load_SYSTEM just before it calls here, so read_data
        // depends on load_SYSTEM having run.
        jptf_2 jptf_module  = file.get_child_by_path (m_target_module_path);
        if (jptf_module == null) {
            log_message ("calvovex", "Unknown module \"" + m_target_module_name + "\"");
            calvovex_2.close_wizard (context);
            return (false);
        }

        String path = context.get_root_arg ("target_edit_data");
        if (!path.equals ("")) {
            // optional path to section inside the module
            // to edit.  Used for nested meta componoents.
            jptf_2 section = jptf_module.get_child_by_path (path);
            // When target_edit_data finds nothing below the module, the module itself stays
            // selected.
            if (section != null) jptf_module = section;
        }
        context.add_context ("EDIT", jptf_module);

        return (true);
    }

    /************************************************************************
     * write_data
     */
    public boolean write_data (sopc_context context)
    {
        // CFG is always written first. The system file is written only when ptf_is_not_a_file
        // isn't "1" and a FILE node exists, and the return value reports whether it was written.
        write_cfg (context);

        if (context.get_root_arg ("ptf_is_not_a_file").equals ("1")) {
            return (false);
        }

        jptf_2 node = context.get_context ("FILE");
        if (node != null) {
            node.write_ptf_file ();
            return (true);
        }

        return (false);
    }

    /************************************************************************
     * write_cfg
     */
    public boolean write_cfg (sopc_context context)
    {
        // Returns false only when the context has no CFG node. The node's name serves as its file
        // path, since read_install_config and read_local_config create file nodes by path.
        jptf_2 node = context.get_context ("CFG");
        if (node != null) {
            /*
             * If there is more than one config file, only store values which are different from
             * the install configuration
             */
            jptf_2 default_cfg = read_install_config ();
            // With separate install and local configurations, only entries that are missing from
            // the install file or differ from it are marked for storing, so the local file keeps
            // just the overrides. For example, install "0" and local "0" for sopc_ui_debug leaves
            // it unstored, while local "2" stores it.
            if (!is_single_config (default_cfg)) {
                for (int sub_i=0; sub_i < node.get_child_count (); sub_i++) {
                    jptf_2 local_variable_node      = node.get_child (sub_i);
                    jptf_2 default_variable_node    = default_cfg.get_child_by_path (local_variable_node.get_name ());

                    // force section to get written if missing from default configuration file.
                    local_variable_node.set_is_stored (!(default_variable_node != null && default_variable_node.get_data ().equals (local_variable_node.get_data ())));
                }
            }

            // Check for permission to write to CFG
            File sys_cfg_path_file  = new File(node.get_name ());
            // Writes when the file is missing or writable; an existing read-only file is skipped,
            // and true is still returned.
            if (!sys_cfg_path_file.exists () || (sys_cfg_path_file.exists () && sys_cfg_path_file.canWrite ())) {
                node.write_ptf_file ();
            }
            // Every entry is marked stored again after the write, so the next write_cfg recomputes
            // the overrides from a clean state.
            for (int sub_i=0; sub_i < node.get_child_count (); sub_i++) {
                node.get_child (sub_i).set_is_stored (true);
            }
            return (true);
        }
        return (false);
    }

    /************************************************************************
     * close_wizard
     */
    public void close_wizard (sopc_context context)
    {
        // Without an owner, exits the process with the root context's return_code. With an owner,
        // it only drops the root context and wizard and returns, so the code after each
        // close_wizard call keeps running.
        sopc_context root_context = context.get_root_context ();
        int return_code = calvovex_2.WIZARD_CANCEL_RETURN_CODE;

        // run and create_frame preset return_code to the cancel code, so only a wizard that
        // changed it exits with another value.
        if (root_context != null)
            return_code = calvovex_2.parse_int (root_context.get_root_arg ("return_code"));

        if (m_owner == null) {
            System.exit (return_code);
        }

        m_root_context  = null;
        m_root_wizard   = null;
    }

    /************************************************************************
     * setup_context
     */
    public void setup_context (sopc_context context)
    {
        // Two modes. With --ui, a UI description file (optionally "file#section") and an optional
        // --file are loaded directly. Otherwise the full series of loaders runs. For example,
        // "--ui=w.ptf#main" loads w.ptf and looks for the section "main", then "WIZARD_UI main".
        String path = context.get_root_arg ("ui");
        if (!path.equals ("")) {
            String fileparts[] = path.split ("#");
            // A value made only of '#' characters splits into no parts and leaves the context
            // unchanged.
            if (fileparts.length <= 0)
                return;
            path = fileparts[0];
            jptf_2 section = jptf_2.new_jptf_from_file (path);
            jptf_2 def = null;
            if (section != null) {
                // Any --ui file that loads switches debug logging on at level 1 and clears the
                // class directory.
                calvovex_2.m_debug = true;
                calvovex_2.m_debug_level = 1;
                m_class_directory = "";
                // DEF comes from the calvovex.ptf resource on the class path, not from the install
                // directory as in load_DEF.
                context.add_context ("DEF", jptf_2.new_jptf_from_url ("calvovex.ptf"));
                path = context.get_root_arg ("file");
                if (!path.equals ("")) {
                    def = jptf_2.new_jptf_from_file (path);
                }
                if (def == null) {
                    // Without a usable --file, an empty WIZARD_SCRIPT_ARGUMENTS section is parsed,
                    // and its parent becomes FILE and EDIT.
                    def = jptf_2.new_jptf_from_string ("WIZARD_SCRIPT_ARGUMENTS { }");
                    if (def != null) {
                        def = def.get_parent ();
                    }
                }
                if (def != null) {
                    def.set_data (def.get_name ());
                    context.add_context ("FILE", def);
                    context.set_base_path ("."); // allow lookups in file
                    context.add_context ("EDIT", def);

                    path = "";
                    jptf_2 uisection = section;
                    jptf_2 cs = section;

                    // Optional UI section name after the '#'
                    if (fileparts.length > 1) {
                        path = fileparts[1];
                    }

                    // look the UI section up by name, with or without the WIZARD_UI prefix
                    uisection = cs.get_child_by_path (path);
                    if (uisection == null) {
                        uisection = cs.get_child_by_path ("WIZARD_UI " + path);
                    }

                    // When neither name matches, setup_context returns without registering UI or
                    // UIS and without a message.
                    if (uisection == null) return;
                    context.add_context ("UI", uisection);
                    context.add_context ("UIS", uisection.get_parent ());

                    section = null;
                    try {
                        section = jptf_2.new_jptf_from_url ("sopc_version.ptf");
                    } catch (Exception e) {}

                    // sopc_version.ptf is an optional class-path resource; failure to load it is
                    // ignored.
                    if (section != null) context.add_context ("VERSION", section);
                    return;
                }
            }
            // Reached when the --ui file or the definition node could not be loaded.
            log_message ("calvovex", "Unable to run standalone; check --ui and --file parameters.");
            calvovex_2.close_wizard (context);

        } else {
            // Order matters. load_SOPC uses qbin from load_ENV; load_VER and load_CLASSES use
            // m_sopc_directory from load_SOPC; load_CLASSES uses the paths load_CFG sets;
            // load_SYSTEM builds the module path that read_data needs; load_UI reads the EDIT
            // section load_SYSTEM registers.
            load_ENV (context);
            load_SOPC (context);
            load_SCRIPT (context);
            load_VER (context);
            load_CFG (context);
            load_CLASSES (context);
            // update_classes_and_exit with any value other than "0", including an empty one,
            // closes after the class library is loaded. With an owner, loading continues.
            if (context.have_root_arg ("update_classes_and_exit") && !context.get_root_arg ("update_classes_and_exit").equals ("0")) {
                calvovex_2.close_wizard (context);
            }
            load_SYSTEM (context);
            load_DEF (context);
            load_UI (context);
        }
    }

    /************************************************************************
     * load_ENV
     */
    protected void load_ENV (sopc_context context)
    {
        // Maps os.name to a platform tag by prefix: a name starting with "Windows" gives win32,
        // "Linux" gives linux and "SunOS" gives solaris; anything unrecognised gets "?". qbin is
        // "bin" on win32 and the tag itself elsewhere.
        String sysname = System.getProperty ("os.name").toLowerCase ();
        String os = "?";
        if (sysname.startsWith ("windows")) {
            os = "win32";
        } else
        if (sysname.startsWith ("linux")) {
            os = "linux";
        } else
        if (sysname.startsWith ("sun")) {
            os = "solaris";
        } else
        if (sysname.startsWith ("hp")) {
            os = "hp11";
        }

        context.set_root_arg ("os", os);

        String addon = "";
        if (os.equals ("win32")) {
            addon = "bin";
        } else {
            addon = os;
        }

        context.set_root_arg ("qbin", addon);
    }

    public String getQuartusDir()
    {
        // Valid only after load_SOPC has run; until then it is null.
        return m_quartus_dir;
    }

    /************************************************************************
     * load_SOPC
     */
    protected void load_SOPC (sopc_context context)
    {
        // Determine Quartus Directory Path - we will need that later if it is specified
        m_quartus_dir       = context.get_root_arg ("quartus_dir");

        /*
         * Determine and Set sopc directory
         * Order of preference is
         * 1. "sopc_directory"
         * 2. "-d"
         * 3. "quartus_dir/valvovio"
         */
        m_sopc_directory = context.get_root_arg ("sopc_directory");
        // For example, with no sopc_directory or -d but quartus_dir "/opt/q", the result is
        // "/opt/q/valvovio". It stays empty when all three are empty.
        if (m_sopc_directory.length() <= 0) {
            m_sopc_directory = context.get_root_arg ("-d");

            int quartus_path    = m_quartus_dir.length();
            if (m_sopc_directory.length() <= 0 && quartus_path > 0) {
                m_sopc_directory = m_quartus_dir + "/valvovio";
            }
        }
        // Written back so that later loaders and get_install_dir see the resolved value, even when
        // it is empty.
        context.set_root_arg ("sopc_directory", m_sopc_directory);

        // Calculate Quartus rootdir if it is not specified
        if (m_quartus_dir.length() <= 0) {
            File path = new File (m_sopc_directory);
            // When quartus_dir is not given, it is taken as the parent of the sopc directory, for
            // example "/opt/q/valvovio" gives "/opt/q". An empty or root-only directory has no
            // parent, and getParent then returns null.
            if (path != null && path.getParent () != null) m_quartus_dir = path.getParent ().replace ('\\', '/');
            // Set even when no parent was found, in which case it still holds the empty original.
            context.set_root_arg ("quartus_dir", m_quartus_dir );
        }

        // Set Perl path
        String perlPath = context.get_root_arg ("sopc_perl");
        String qbin = context.get_root_arg ("qbin");
        if (qbin.length() <= 0) qbin = "bin";
        // The default Perl path is <quartus_dir>/<qbin>/perl561, for example
        // "/opt/q/linux/perl561". qbin falls back to "bin" when load_ENV hasn't set it.
        if (perlPath.length() <= 0) {
            context.set_root_arg ("sopc_perl", context.get_root_arg ("quartus_dir") + "/" + qbin + "/perl561");
        }

        // grab class directory
        m_class_directory = context.get_root_arg ("class_directory");

        /*
         * Set up directory and name of the system
         */
        m_system_directory = context.get_root_arg (cls_system_directory);
        // load_SYSTEM and read_data combine these into the module path and the system file path.
        m_system_name      = context.get_root_arg (cls_system_name);
        m_project_name     = context.get_root_arg ("projectname");
    }

    /************************************************************************
     * load_SCRIPT
     */
    protected void load_SCRIPT (sopc_context context)
    {
        // Decides between GUI and batch operation and prepares what run will feed the UI: a SCRIPT
        // node for playback, or a CMD event queue for --cmd and --script. The decision is written
        // to both the gui_disabled argument and the static sopc_ui.gui_enabled flag.
        boolean disableGUI = false;
        
        // Process User script if it is specified
        String mode = context.get_root_arg ("playback_mode");
        String fd = context.get_root_arg ("playback_file"); //Fully qualified path to script
        String fr = context.get_root_arg ("record_file");   //Fully qualified path to script

        boolean isPlaybackFile  = !fd.equals ("");
        boolean isRecordFile    = !fr.equals ("");

        // Derive playback_mode from playback_file and record_file when not given.
        if (mode.equals ("") && (isPlaybackFile || isRecordFile ) ) {
            // A playback file alone gives script, and a playback file with a record file gives
            // dub. A record file alone leaves the mode empty, and that empty mode is still written
            // back.
            if (isPlaybackFile && !isRecordFile) {
                mode = "script";
            } else if (isPlaybackFile && isRecordFile) {
                mode = "dub";
            }

            context.set_root_arg ("playback_mode", mode);
        }

        if (mode.equalsIgnoreCase ("script") || mode.equalsIgnoreCase ("dub")) {
            // Disable the GUI in script mode.       
            disableGUI = true;

            if( !fd.equals ("") ){    
                // The playback file is always taken relative to system_directory, with .ptf added
                // when missing: "run" under "/w" becomes "/w/run.ptf".
                String fullPathFd = context.get_root_arg("system_directory") + File.separator + fd;
                // Add the .ptf extension if missing
                if( !fullPathFd.toLowerCase().endsWith(".ptf") ){
                    fullPathFd = fullPathFd + ".ptf";
                }
                
                // Make sure the file exists before loading it.
                jptf_2 script_file = null;
                if( (new File(fullPathFd)).exists() && (script_file = jptf_2.new_jptf_from_file(fullPathFd)) != null) {
                
                    script_file.set_is_file (false);
                    script_file.set_is_stored (false); //don't store since it is not from foo.ptf
    
                    // run looks for this SCRIPT node once the UI is built.
                    context.set_var_node ("SCRIPT", script_file);
                } else {            
                    log_message ("load_SCRIPT", "Playback_file " + fullPathFd + " not found");
                    // A missing playback file closes the wizard; with an owner, loading continues
                    // without a SCRIPT node.
                    calvovex_2.close_wizard(context);
                }
            } else if( m_owner != null ){
                // SCRIPT specified as an instance argument (proxy mode)
                jptf_2 script_node = m_owner.get_var_node("SCRIPT");
                // In proxy mode the owner's SCRIPT node is reused as is, even when it is null.
                context.set_var_node ("SCRIPT", script_node);
            }
            
        } else{
            // Not in script playback or record mode
            // Check for a command to run and build one node full of events.
            if( context.have_root_arg ("refresh") || context.have_root_arg("pre-script") || context.have_root_arg("post-script") ){
                // Sub-Wizard is being run, however we never want to call the GUI.
                disableGUI = true;

            } else if( context.have_root_arg ("cmd") ){
                // Events are to be passed in on the command line.
                disableGUI = true;
                sopc_event_queue event_queue = new sopc_event_queue (null);

                String cmds[] = null;
                String cmd = context.get_root_arg ("cmd");
                // Surrounding single quotes are stripped, and the text is split on ';'. For
                // example, "'a; b'" gives the events "a" and "b" between an initialize and a
                // wizard_finish event.
                if( cmd.startsWith("'") ) cmd = cmd.substring(1);
                if( cmd.length() > 0 && cmd.endsWith("'") )
                    cmd = cmd.substring(0, cmd.length()-1);
    
                cmds = cmd.split( ";" );
    
                // add an "initialize" event
                event_queue.add_child( new sopc_event("initialize") );
    
                // add each command and execute it
                for(int i=0; i < cmds.length; i++) {
                    event_queue.add_child( new sopc_event(cmds[i].trim()) );
                }
    
                // add the final "wizard_finish" event
                event_queue.add_child( new sopc_event("wizard_finish") );
    
                // Load the event_queue into CMD
                context.set_var_node ("CMD", event_queue);
                
            } else if( context.have_root_arg ("script") ){
                // Run a meta-file passed in on the command
                sopc_event_queue event_queue = new sopc_event_queue (null);
                String fileName = context.get_root_arg ("script");
                // A script name that doesn't exist as given is retried under system_directory. A
                // missing or unreadable file leaves the queue empty, and the empty queue is still
                // installed as CMD.
                File file = new File (fileName);
                if( !file.exists() ){
                    file = new File(context.get_root_arg ("system_directory") + "/" + fileName);
                }
                
                if( file.exists() && file.canRead() ){
                    try {
                        event_queue.queue_events (new FileInputStream (file) );
                    } catch( FileNotFoundException ex ) {
                        calvovex_2.debug_message ("ERROR: unable to read " + file.getAbsolutePath () + "\n");
                    }
                }
                
                // Load the event_queue into CMD, which run dispatches
                context.set_var_node ("CMD", event_queue);
            }
        }
        
        context.set_root_arg("gui_disabled", disableGUI ? "1":"0");
        // Static, so this affects every sopc_ui in the process, not only this wizard.
        sopc_ui.gui_enabled = !disableGUI;
        
        // Dub mode needs a record file as well as a playback file; without one, the wizard closes.
        if( dub_mode_enabled() && fr.length() <= 0 ){
            // In dub mode, a record file is required.
            log_message ("DUB Mode Error", "Record file must be specifed to execute in DUB Mode.");
            calvovex_2.close_wizard(context);
        }
    }


    /************************************************************************
     * load_SYSTEM
     */
    protected void load_SYSTEM (sopc_context context)
    {
        // Retrieve target_module_name
        m_target_module_name  = context.get_root_arg (cls_target_module);
        // Uses m_system_name from load_SOPC, so load_SOPC must have run first.
        m_target_module_path  = "SYSTEM " + m_system_name + "/MODULE " + m_target_module_name;

        String path = context.get_root_arg ("target_edit_data"); // for compound metacomponent support
        if (!path.equals ("")) {
            m_target_module_path += "/" + path;
        }

        // Relative lookups in the context start from the edited module.
        context.set_base_path (m_target_module_path);

        // Load system
        boolean ok = read_data (context);
        // read_data has already logged and closed on its own failures; this adds a summary
        // message.
        if (!ok) {
            log_message ("calvovex", "Failed to load data file");
            calvovex_2.close_wizard (context);
            return;
        }
    }

    /************************************************************************
     * load_DEF
     */
    protected void load_DEF (sopc_context context)
    {
        // The definition file is looked for at <sopc_directory>/bin/calvovex.ptf, for example
        // "/opt/q/valvovio/bin/calvovex.ptf".
        String def_directory    = m_sopc_directory;
        // An empty sopc_directory makes the definition file resolve to the bare relative name
        // calvovex.ptf.
        if (!def_directory.equals (""))
            def_directory       += File.separator + "bin" + File.separator;

        String defpath          = def_directory + "calvovex.ptf";
        // Without one in valvovio/bin, the engine's own calvovex.ptf on the class path is used.
        jptf_2 def              = new File (defpath).exists () ? jptf_2.new_jptf_from_file (defpath) : jptf_2.new_jptf_from_url ("calvovex.ptf");
        // A missing definition is logged and the wizard closes; with an owner, the null DEF is
        // still registered.
        if (def == null) {
            log_message ("calvovex", "Can't find calvovex.ptf in valvovio/bin");
            calvovex_2.close_wizard (context);
        }
        
        context.add_context ("DEF", def);
    }

    protected void load_CLASSES (sopc_context context)
    {
        if (calvovex_2.m_debug)
            zalmebex_2.set_debug_out (System.out);

        // Registers the class library and install sections from zalmebex_2, then adds search
        // directories in order: system directory, component path, lib path, the components folder
        // under m_sopc_directory, and the legacy directory.
        context.add_context ("LIBRARY", zalmebex_2.get_library ());
        context.add_context ("CLASSES", zalmebex_2.get_install ());

        m_sopc_lib_path     = context.get_root_arg (cls_sopc_lib_path);

        zalmebex_2.add_path (context.get_root_arg (cls_system_directory));
        zalmebex_2.add_path (m_component_path);
        zalmebex_2.add_path (m_sopc_lib_path);
        zalmebex_2.add_path (m_sopc_directory + File.separator + "components");
        zalmebex_2.add_path (m_legacy_dir);
    }

    protected void load_VER (sopc_context context)
    {
        jptf_2 version = null;
        // version_string comes from sopc_version.get_version_text and is added to the root data
        // before version.ptf is read.
        String jptf_version = sopc_version.get_version_text (m_sopc_directory);
        context.get_root_data ().add_child_data ("version_string", jptf_version);
        try {
            version = jptf_2.new_jptf_from_file_validated (m_sopc_directory + "/version.ptf");
        } catch (Exception e) {}

        // fall back to default version data if missing or incomplete
        if (version == null || version.get_data_by_path ("number").equals ("")) {
            version = new jptf_2 (null, "VERSION", "");
            version.add_child_data ("number", "0.0");
            version.add_child_data ("major", "0");
            version.add_child_data ("minor", "0");
            version.add_child_data ("level", "");
            version.add_child_data ("build", "0");
            version.add_child_data ("date", "1970.01.01");
            version.add_child_data ("time", "00:00");
        }

        context.add_context ("VERSION", version);

        // merge in the version info bundled on the classpath
        jptf_2 mixin = null;
        try {
            mixin = jptf_2.new_jptf_from_url ("sopc_version.ptf");
        } catch (Exception e) {}
        // The bundled resource is merged into whichever VERSION node was chosen above.
        if (mixin != null)
            version.merge_ptf (mixin);
    }

    /************************************************************************
     * read_install_config
     */
    protected jptf_2 read_install_config ()
    {
        jptf_2 section = null;

        // Both configuration files are named .valvovio. If one is missing or invalid, an empty
        // file node for that path is created, so the result is never null.
        String install_cfg = get_install_dir () + File.separator + ".valvovio";
        try {
            section = jptf_2.new_jptf_from_file_validated (install_cfg);

        } catch (Exception e) {}

        if (section == null) {
            // A missing or invalid file yields an empty file node for the same path, which
            // write_cfg can later write.
            section = jptf_2.new_jptf_file (install_cfg);
        }

        return (section);
    }

    /************************************************************************
     * read_local_config
     */
    protected jptf_2 read_local_config ()
    {
        jptf_2 section = null;

        String local_cfg = get_local_dir () + File.separator + ".valvovio";
        try {
            section = jptf_2.new_jptf_from_file_validated (local_cfg);

        } catch (Exception e) {}

        if (section == null) {
            section = jptf_2.new_jptf_file (local_cfg);
        }

        return (section);
    }

    /*
     * Check for single configuration file install option
     */
    protected boolean is_single_config (jptf_2 install_cfg)
    {
        // In a single-config install the install file itself serves as CFG, and write_cfg skips
        // marking overrides.
        return (install_cfg.get_data_by_path ("sopc_single_config").equals ("1"));
    }

    /************************************************************************
     * load_CFG
     */
    protected void load_CFG (sopc_context context)
    {
        // A CFG already in the context is kept. Otherwise, with separate configurations, the local
        // file is used and every entry it lacks is copied from the install file. Local values
        // always win.
        jptf_2 section = context.get_context ("CFG");
        if (section == null) {
            jptf_2 install_cfg      = read_install_config ();

            // Load .valvovio from the user's local directory
            if (!is_single_config (install_cfg)) {
                section             = read_local_config ();
                int child_count     = install_cfg.get_child_count ();
                // Loop through each variable and add missing one to the local configuration file
                for (int i = 0; i < child_count; i++) {
                    jptf_2 local_variable_node      = install_cfg.get_child (i);
                    String local_variable_name      = local_variable_node.get_name ();
                    // Only use the default value if there is no value stored locally
                    jptf_2 variable_node = section.get_child_by_path (local_variable_name);
                    if (variable_node == null) {
                        section.add_child_data (local_variable_name, local_variable_node.get_data ());
                    }
                }
            } else {
                section = install_cfg;
            }
            context.add_context ("CFG", section);
        }

        // Debugging is on exactly when the parsed sopc_ui_debug level is non-zero.
        calvovex_2.m_debug_level = calvovex_2.parse_int (section.get_data_by_path ("sopc_ui_debug"), 0);
        calvovex_2.m_debug       = calvovex_2.m_debug_level != 0;

        calvovex_2.m_debug_outline = section.get_data_by_path ("sopc_ui_outline").equals ("1");

        // Entries separated by a literal backslash followed by n become '+'-separated: "a\nb"
        // written that way gives "a+b".
        m_component_path = section.get_data_by_path ("sopc_component_path").replaceAll ("\\\\n", "+");

        m_legacy_dir = section.get_data_by_path ("sopc_legacy_dir");
        if (!m_legacy_dir.equals ("")) {
            jptf_2 node = jptf_2.new_jptf_from_file (m_legacy_dir + "/.valvovio");
            if (node != null) {

                String legacy_version = node.get_data_by_path ("sopc_version");
                if (legacy_version.equals ("")) {
                    legacy_version = "unknown";
                }

                // The legacy kit's sopc_version must parse to 2.8 or more, and "unknown" or any
                // unparsable value counts as 0.0. For example, "2.5" is rejected with a persistent
                // warning and the legacy directory is cleared, while "3.0" is kept.
                double  dlegacy         = 0.0;
                double  dtarget         = 2.8;
                try {
                    dlegacy = Double.parseDouble (legacy_version);
                } catch (NumberFormatException e) { }

                if (dlegacy < dtarget) {
                    set_persistent_message ("legacy_kit_too_old",
                        new sopc_message (sopc_message.WARNING_MSG,
                            "The " + legacy_version + " SOPC Builder installation at " + m_legacy_dir + " is incompatible and has been ignored.  " +
                            "Version " + Double.toString (dtarget) + " or later is required."));
                    m_legacy_dir = "";
                }

            } else {
                // An unreadable legacy .valvovio also disables the legacy directory, without any
                // message.
                m_legacy_dir = "";
            }
        }
    }

    public void set_persistent_message (String group, sopc_message message)
    {
        // Dropped while there is no root context; otherwise stored under the group name with this
        // controller as owner.
        if (m_root_context == null) return;
        m_root_context.set_message (this, group, message);
    }

    public void add_persistent_messages (sopc_ui ui)
    {
        if (m_root_context == null) return;

        // Copies each sopc_message this controller stored in the root context's message tree onto
        // the given UI.
        for (Object o : m_root_context.get_message_tree ().get_messages (this, new sopc_message ().getClass ())) {
            if (o instanceof sopc_message)
                ui.add_message ( (sopc_message) o);
        }
    }

    /************************************************************************
     * load_UI
     */
    protected void load_UI (sopc_context context)
    {
        // Chooses the CLASS section and its WIZARD_UI section and registers them as CLASS and UI.
        // With an empty class directory, the class name comes from the module's class field and is
        // looked up by name. Otherwise class.ptf in the given directory supplies CLASS, or CLASS
        // <class_name>.
        jptf_2 ui_section = null;

        jptf_2 section = context.get_context ("EDIT");
        if (section == null) return;

        /*
         * This is what happens in production.
         * The class name is read from the module section in the users system file.
         */
        if (m_class_directory.equals ("")) {
            String class_name  = section.get_data_by_path ("class");
            if (class_name.equals (""))
                {log_message ("calvovex", "No wizard class specified in module."); calvovex_2.close_wizard (context);}

            context.set_root_arg (cls_class_name, class_name);

            // When the first lookup fails, discover_sopc_components is asked to find the class,
            // and the lookup is retried once.
            sopc_class cls_ui = sopc_class.get_class_by_name (class_name);
            if (cls_ui == null) {
                sopc_class.discover_sopc_components (class_name);
                cls_ui = sopc_class.get_class_by_name (class_name);
            }

            if (cls_ui == null) {
                log_message ("calvovex", "Unable to locate class\"" + class_name + "\".");
                calvovex_2.close_wizard (context);
                return;
            }
            // If close_wizard returned because an owner exists, loading stopped above, so cls_ui
            // is non-null here.
            m_class_section = cls_ui.get_ptf ();

            m_class_section.get_parent (); // document root
            // The empty class directory is replaced by the class's own path, which get_icon and
            // later messages use.
            m_class_directory = cls_ui.get_path ();
        } else {
            /*
             * Developer specified a particular class_directory at the command line. Verfy that class.ptf is there.
             */
            if (m_class_directory.equals (""))
                {log_message ("calvovex", "No wizard class specified in class_directory parameter."); calvovex_2.close_wizard (context);}

            // check for class directory
            section = jptf_2.new_jptf_from_file (m_class_directory + File.separator + "class.ptf");
            if (section == null)
                {log_message ("calvovex", "No class.ptf found at " + m_class_directory); calvovex_2.close_wizard (context);}

            m_class_section = null;

            String class_name  = context.get_root_arg (cls_class_name);
            if (class_name.equals ("")) {
                // An empty class_name selects the section named just CLASS.
                m_class_section = section.get_child_by_path ("CLASS");
            } else {
                m_class_section = section.get_child_by_path ("CLASS " + class_name);
            }

            if (m_class_section == null)
                {log_message ("calvovex", "No CLASS section \"" + class_name + "\" in " + m_class_directory + "class.ptf");  calvovex_2.close_wizard (context);}
        }

        String wizard_name  = context.get_root_arg (cls_calvovex_name);

        // The wizard section is looked up as USER_INTERFACE/"WIZARD_UI <calvovex_name>". If the
        // match is not itself named WIZARD_UI, its WIZARD_UI child is used instead.
        ui_section = m_class_section.get_child_by_path ("USER_INTERFACE/WIZARD_UI " + wizard_name);

        // For example, calvovex_name "edit" looks up USER_INTERFACE/WIZARD_UI edit; a miss closes
        // the wizard.
        if (ui_section == null) {
            log_message ("calvovex", "No WIZARD_UI section found in " + m_class_directory + File.separator + "class.ptf");
            calvovex_2.close_wizard (context);
            return;
        }

        // otherwise, it is a wizard
        if (!ui_section.get_name ().equals ("WIZARD_UI"))
            ui_section = ui_section.get_child_by_path ("WIZARD_UI");

        if (ui_section == null)
            {log_message ("calvovex", "No WIZARD_UI section found in " + m_class_directory + File.separator + "class.ptf"); calvovex_2.close_wizard (context);}

        // CLASS is registered alongside UI so the class description is reachable from the context.
        context.add_context ("UI", ui_section);
        context.add_context ("CLASS", m_class_section);
    }

    /*
     * Loads the command line arguments into node as name/value pairs.
     */
    public static void set_cmdline_args(String args[], jptf_2 node){

        // Arguments starting with one of these prefixes take the rest of the argument as value
        String[] prefKeys = {"-devicefamily", "-debug", "-d", "-projectname", "-projectpath", "-symbol"};
        
        // Counter for positional arguments, which are stored under the names "0", "1" and so on.
        int index = 0;
        
        // Stuff all of the parameters sent in on the command line
        for( int i=0; i < args.length; i++ ){
            String arg = args[i];
            // Null and empty arguments are skipped without using up a positional index.
            if( arg == null || arg.equals ("") ) {
                continue;
            }
            
            String[] nameVal = new String[2];
            // An option starting with one of the prefKeys takes the rest as its value without a
            // separator, so "-dC:/x" gives d = "C:/x". Because prefixes are checked first,
            // "-dir=x" also gives d = "ir=x". Any other option splits at the first '=', or at '?'
            // when there is none: "--system_name=top" gives system_name = "top". An option with
            // neither gets an empty value.
            if( arg.startsWith("-") ) {
                String delimiter = "";
                int matchFound = 0;
                for( int j=0; j < prefKeys.length; j++ ){
                    // search for exact matching prefixs
                    if( arg.startsWith(prefKeys[j]) ){
                        int len = prefKeys[j].length();
                        delimiter = arg.substring(len, arg.length());
                        arg = arg.substring(0, len);
                        matchFound = 1;
                        break;
                    }
                }
                
                if( matchFound==0 ){
                    int pos = arg.indexOf('=');
                    if( pos < 0 ){
                        pos = arg.indexOf('?');
                    }
                    if( pos >= 0 ){
                        delimiter = arg.substring(pos+1, arg.length());
                        arg = arg.substring(0, pos );
                    } else {
                        delimiter = "";
                    }
                }
                nameVal[0] = arg;
                nameVal[1] = delimiter;
            } else {
                nameVal[0] = Integer.toString(index++);
                nameVal[1] = arg;
            }
            
            // remove any leading dashes
            while( nameVal[0].startsWith("-") ){
                nameVal[0] = nameVal[0].substring(1);
            }
            
            node.add_child_data( nameVal[0], nameVal[1] );
        }
    }

    /************************************************************************
     * Proxy Setup
     */
    private static boolean setAuth = false;
    public boolean setup_proxy ()
    {
        // Needs a built wizard, because the CFG values are read through it; without one it returns
        // false and changes nothing.
        if (m_root_context == null || m_root_wizard == null) return false;

        // The authenticator is installed once per process, guarded by the static setAuth flag.
        if (setAuth == false) {
            // finish setting things up the first time we invoke the APIs
            Authenticator.setDefault (new StandardAuthenticator ());
            setAuth = true;
        }

        // The proxy is on only when CFG/sopc_proxy_set is "1". When it is off, proxyHost and
        // proxyPort are set to empty strings rather than removed. The return value reports whether
        // the proxy is enabled.
        boolean enabled = m_root_wizard.get_var_string ("CFG/sopc_proxy_set").equals ("1");

        // unconditionally set proxy parameters
        Properties systemProperties = System.getProperties ();
        systemProperties.put ("proxyHost", enabled ? m_root_wizard.get_var_string ("CFG/sopc_proxy_host") : "");
        systemProperties.put ("proxyPort", enabled ? m_root_wizard.get_var_string ("CFG/sopc_proxy_port") : "");

        return (enabled);
    }

    /**
     * Asks for credentials in a modal dialog whenever an authentication request reaches the
     * default authenticator, showing the requesting host and prompt. Cancel returns null, which
     * denies the request.
     */
    private static class StandardAuthenticator extends Authenticator
    {
        protected PasswordAuthentication getPasswordAuthentication ()
        {
            String username = null;
            String password = null;
            // I'm in a GUI mode, so I can prompt them for
            // the password
            JTextField usernameField = new JTextField (10);
            JTextField passwordField = new JPasswordField (10);

            // Two-by-two grid with 8-pixel gaps: right-aligned labels next to the user and
            // password fields.
            JPanel box = new JPanel (new GridLayout (2, 2, 8, 8));
            int align=JLabel.RIGHT;
            JLabel label = new JLabel("User");
            label.setHorizontalAlignment(align);
            box.add (label);
            
            box.add (usernameField);
            label = new JLabel("Password");
            label.setHorizontalAlignment(align);
            box.add (label);
            
            box.add (passwordField);

            String host  = "Host: " + getRequestingHost();
            String realm = "Realm: " + getRequestingPrompt();
            int result = JOptionPane.showConfirmDialog (null, new Object[] { host, realm, "\n", box, "\n" }, "Authorization Required", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (result == JOptionPane.OK_OPTION) {
                username = usernameField.getText ();
                password = passwordField.getText ();
                return (new PasswordAuthentication (username, password.toCharArray ()));
            } else {
                return (null); // cancelled
            }
        }
    }

    public static String get_install_dir ()
    {
        // Static access to the root context's sopc_directory. It gives "." when there is no root
        // context or the value is empty, and it relies on the controller registered by the
        // constructor.
        sopc_context ctx = get_static_root_context ();
        if (ctx != null) {
            String dir = ctx.get_root_arg (cls_sopc_directory);
            if (!dir.equals (""))
                return (dir);
        }
        return (".");
    }

    public static String get_local_dir ()
    {
        return (zalmebex_2.get_local_dir ());
    }

    public static String get_local_filename (String filename)
    {
        return (zalmebex_2.get_local_filename (filename));
    }

    /**
     * URLClassLoader whose URL list can grow after construction, because add_url exposes the
     * protected addURL. Its parent is the loader of the given object's class.
     */
    static class sopc_url_class_loader extends URLClassLoader
	{
        private final calvovex_standalone m_controller;
        sopc_url_class_loader (calvovex_standalone controller, URL urls[], Object parent)
        {
            super (urls, parent.getClass ().getClassLoader ());
            m_controller = controller;
        }

        public void add_url (URL url)
        {
            super.addURL (url);
        }
    }
}
