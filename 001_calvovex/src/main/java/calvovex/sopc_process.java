/*
 * Assembles a wizard command line as an ordered list of strings and runs it in one of three ways:
 * in-process through a temporary calvovex_standalone controller, through the sopc_iptb toolbench,
 * or as an external process. setup_class_cmdline reads the component's ptf data to choose the
 * route and fills the list through setup_java_cmdline or setup_perl_cmdline, and run then
 * dispatches on m_iptb and m_inproc. For an external process a SwingWorker_2 runs monitor_process,
 * which polls for exit and copies stdout and stderr into the caller's buffers, the console and a
 * lazily opened log file. set_run_banner must be called before run: it supplies the owner needed
 * by the in-process route and the modal dialog that blocks the caller, and on_completion later
 * uses the saved title and owner to undo its changes.
 */
package calvovex;

import SwingWorker.SwingWorker_2;

import java.awt.Point;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jptf.jptf_2;

import zalmebex.sopc_class;
import zalmebex.zalmebex_2;

//////////////////////////////////////////////////////////////////
public class sopc_process {

  /**
   * Arguments in execution order; run rewrites every backslash to a forward slash before use.
   */
  Vector m_cmdline = null;
  StringBuffer m_stdout;
  StringBuffer m_stderr;
  JTextArea m_console;
  String m_log_name;
  PrintWriter m_log_file;
  SwingWorker_2 m_worker;
  /**
   * m_running is true only while an external process is being monitored; m_inproc selects the
   * in-process route; m_perl marks a Perl wizard.
   */
  boolean m_running, m_inproc, m_perl;
  /**
   * Stays -1 until a run stores a result, so early failures in run return -1.
   */
  int m_result = -1;
  sopc_ui_frame m_owner;
  JFrame m_jframe;
  String m_jframe_title;
  JDialog m_dialog;
  /**
   * Non-null only after setup_class_cmdline found a toolbench task, and then run goes to the
   * toolbench instead of executing anything.
   */
  sopc_iptb m_iptb;

  //////////////////////////////////////////////////////////////////
  public sopc_process() {
    m_running = m_inproc = m_perl = false;
    m_log_file = null;
    m_log_name = null;
    m_dialog = null;
    m_console = null;
    m_jframe = null;
    // A new instance starts with an empty command line and no output buffers, so get_stdout fails
    // until set_stdio is called.
    clear_cmdline();
    reset_stdio();
  }

  //////////////////////////////////////////////////////////////////
  public void clear_cmdline() {
    m_cmdline = new Vector();
  }

  //////////////////////////////////////////////////////////////////
  public void append_cmdline(String arg) {
    m_cmdline.add(arg);
  }

  //////////////////////////////////////////////////////////////////
  public boolean setup_class_cmdline(sopc_class lc, String target_module_name, 
                                     String wizard_kind) {
    // These two casts throw ClassCastException if the current controller is not a
    // calvovex_standalone.
    String sopc_directory = ((calvovex_standalone)calvovex_2.m_controller).m_sopc_directory;
    String system_name = ((calvovex_standalone)calvovex_2.m_controller).m_system_name;
    int i = -1, j = 0;

    // These early returns happen after the controller casts above, so a wrong controller type
    // still throws before lc is checked.
    if (lc == null)
      return false;

    jptf_2 ptf = lc.get_ptf();
    if (ptf == null)
      return false;

    ptf.get_data();
    String name = ptf.get_data_by_path("ASSOCIATED_FILES/" + wizard_kind);
    // An empty entry means the component has no wizard of this kind, and nothing has been appended
    // yet.
    if (name.equals(""))
      return false;

    // A WIZARD_UI child with the same name selects the in-process route, whose arguments are later
    // passed to a new calvovex_standalone.
    if (ptf.get_child_by_path("USER_INTERFACE/WIZARD_UI " + name) != null) {
      // UI-defined wizard:  run calvovex in process
      String jar_file = ptf.get_data_by_path("ASSOCIATED_FILES/Jar_File");
      m_inproc = true;
      setup_java_cmdline(lc, "calvovex", jar_file);
      append_cmdline("--calvovex_name=" + name);
      if (!jar_file.equals("")) 
        append_cmdline("--sopc_jar_file=" + lc.get_path() + "/" + jar_file);
    }
    else { 
      // Choice by substring anywhere in the name, with .class tested before .jar; for example,
      // "foo.jar" becomes a java command running class foo.foo.
      if ((i = name.indexOf(".class")) != -1 || (i = name.indexOf(".jar")) != -1) {
        setup_java_cmdline(lc, name);
      }
      else if ((i = name.indexOf(".pl")) != -1) {
        setup_perl_cmdline();
        append_cmdline(lc.get_path() + "/" + name);
        m_perl = true;
      }
      else {
        // A toolbench task appends no program at all; only the flags below are collected and
        // handed to sopc_iptb.run_wizard.
        if (ptf.get_child_by_path("IP_TOOLBENCH/TASK " + name) != null) {
          m_iptb = sopc_iptb.get_instance();
          m_iptb.set_sopc_class(lc, name);
        }
        else {
          // Any other name is used directly as the executable.
          append_cmdline(name);
        }
      }
    }

    // Only the prefix matters, e.g. "Edit_Wizard" gives --edit=1; a kind with none of these three
    // prefixes adds no mode flag.
    if (wizard_kind.startsWith("Add"))
      append_cmdline("--add=1");
    else if (wizard_kind.startsWith("Edit")) 
      append_cmdline("--edit=1");
    else if (wizard_kind.startsWith("Generate")) 
      append_cmdline("--generate=1");
    // These options are appended on every route that returns true.
    append_cmdline("--sopc_directory=" + sopc_directory);
    append_cmdline("--system_directory=" + ((calvovex_standalone)calvovex_2.m_controller).m_system_directory.replace('\\', '/'));
    append_cmdline("--system_name=" + system_name);
    append_cmdline("--target_module_name=" + target_module_name);
    append_cmdline("--module_lib_dir=" + lc.get_path());
    append_cmdline("--sopc_lib_path=" + zalmebex_2.get_path_string());
    append_cmdline("--sopc_perl=" + calvovex_2.get_root_arg("sopc_perl"));
    append_cmdline("--sopc_quartus_dir=" +  calvovex_2.get_root_arg("quartus_dir"));
    append_cmdline("--projectname=" +  calvovex_2.get_root_arg("projectname"));
    return true;
  }

  //////////////////////////////////////////////////////////////////
  public void setup_perl_cmdline() {
    String sopc_perl = calvovex_2.get_root_arg("sopc_perl");
    // Builds <sopc_perl>/bin/perl, with .exe on Windows.
    String cmd = sopc_perl + "/bin/perl" + (calvovex_2.on_windows() ? ".exe" : "");
    File f = new File(cmd);
    // A missing interpreter is only logged; the path is still appended and the failure shows up
    // when run executes it.
    if (!f.isFile()) {
      calvovex_2.debug_message("sopc_process.setup_perl_cmdline: "+
                                "bad or missing sopc_perl: [" +
                                 cmd + "]");
    }
    append_cmdline(cmd);
    // Uses the sopc_directory root argument here, while setup_java_cmdline uses the controller's
    // field.
    cmd = calvovex_2.get_root_arg("sopc_directory") + "/bin";
    f = new File(cmd);
    if (!f.isDirectory()) {
      calvovex_2.debug_message("sopc_process.setup_perl_cmdline: "+
                                "bad or missing valvovio/bin: [" +
                                 cmd + "]");
    }

    // append perl -I paths for extra-kit libs searching
    try {
      File URLFile = new File(calvovex_standalone.get_local_filename("kit_perl_path"));
      BufferedReader ST = new BufferedReader(new FileReader(URLFile));
      // ST is never null, so the loop ends only at end of file or at the first empty line; later
      // lines are ignored.
      while (ST != null) {
        String url = ST.readLine();
        if (url == null || url.equals("")) 
          break;
        append_cmdline("-I"+url.replace('\\', '/'));  
      }
    }
    catch (Exception e) {
      // A missing or unreadable kit_perl_path file is not an error; only the kit -I options are
      // skipped.
      calvovex_2.debug_message("sopc_process.setup_perl_cmdline: could not add kit-include paths for perl");
    }
    // The valvovio include directories are added after the kit paths.
    append_cmdline("-I" + cmd);
    append_cmdline("-I" + cmd + "/europa");
    append_cmdline("-I" + cmd + "/perl_lib");
  }

  //////////////////////////////////////////////////////////////////
  public void setup_java_cmdline(sopc_class lc, String name) {
    setup_java_cmdline(lc, name, "");
  }

  //////////////////////////////////////////////////////////////////
  public void setup_java_cmdline(sopc_class lc, String name, 
                                 String jar_file) {
    String sep = File.separator;
    String pathsep = File.pathSeparator;
    String sopc_directory = ((calvovex_standalone)calvovex_2.m_controller).m_sopc_directory;
    String bin_dir = sopc_directory + sep + "bin";
    String comp_dir = sopc_directory + sep + "components";
    String jar_name = "";
    int i;

    // Strips the extension; for .class the jar is named after the component, for .jar after the
    // file itself, and a bare name adds no component jar.
    if ((i = name.indexOf(".class")) != -1) {
      name = name.substring(0, i);
      jar_name = lc.get_name();
    }
    else if ((i = name.indexOf(".jar")) != -1) {
      name = name.substring(0, i);
      jar_name = name;
    }

    // The launcher comes from the bundled jre1.3, as javaw on Windows.
    append_cmdline(bin_dir + sep + "jre1.3" + sep + "bin" + sep + 
                   "java" + (calvovex_2.on_windows() ? "w" : ""));
    append_cmdline("-classpath");
    // Classpath order: the optional jar_file, the three bin jars, the optional component jar, then
    // the component directory and bin. With an empty jar_file and a bare name, the first and fifth
    // entries are left out.
    append_cmdline((jar_file.equals("") ? "" : lc.get_path() + 
                   sep + jar_file + pathsep) +
                   bin_dir + sep + "calvovex.jar" + pathsep +
                   bin_dir + sep + "valvovio.jar" + pathsep +
                   bin_dir + sep + "jptf.jar" + pathsep +
                   (jar_name.equals("") ? "" : lc.get_path() + 
                   sep + jar_name + ".jar" + pathsep) +
                   lc.get_path() + pathsep + bin_dir);
    // The main class is expected to be <name>.<name>, e.g. calvovex.calvovex for the in-process
    // route.
    append_cmdline(name + "." + name);
  }

  //////////////////////////////////////////////////////////////////
  public void reset_stdio() {
    m_stdout = null;
    m_stderr = null;
  }

  //////////////////////////////////////////////////////////////////
  public void set_stdio(StringBuffer stdout, StringBuffer stderr) {
    m_stdout = stdout;
    m_stderr = stderr;
  }

  //////////////////////////////////////////////////////////////////
  public String get_stdout() {
    // Throws NullPointerException unless set_stdio supplied a buffer.
    return m_stdout.toString();
  }

  //////////////////////////////////////////////////////////////////
  public String get_stderr() {
    return m_stderr.toString();
  }

  //////////////////////////////////////////////////////////////////
  public void set_console(JTextArea tarea) {
    m_console = tarea;
  }

  //////////////////////////////////////////////////////////////////
  public JTextArea get_console() {
    return m_console;
  }

  //////////////////////////////////////////////////////////////////
  public void append_console(String msgtext) {
    // Without a console, text is dropped here but still reaches the log file through println.
    if (m_console == null)
      return;
    // Copied into a final local so the anonymous Runnable can capture it.
    final String text = msgtext;
    Runnable appender = new Runnable() {
      public void run() {
        m_console.append(text);
      }
    };
    // Output arrives on the monitoring thread, so the JTextArea update is queued to the Swing
    // event thread.
    SwingUtilities.invokeLater(appender);
  }

  //////////////////////////////////////////////////////////////////
  public void set_logfile_name(String name) {
    m_log_name = name;
  }

  //////////////////////////////////////////////////////////////////
  public void append_logfile(String text) {
    // Opens the file on first write; FileWriter replaces any existing contents. If opening fails,
    // the writer stays null and the next call tries again.
    if (m_log_file == null && m_log_name != null) {
      try {
        m_log_file = new PrintWriter(new FileWriter(new File(m_log_name)));
      }
      catch (Exception e) {
        m_log_file = null;
      }
    }
    if (m_log_file != null) 
      m_log_file.println(text);
  }

  //////////////////////////////////////////////////////////////////
  public void close_logfile() {
    if (m_log_file != null) {
      m_log_file.close();
      // Clearing the writer means a later append reopens and truncates the file.
      m_log_file = null;
    }
  }

  //////////////////////////////////////////////////////////////////
  public void set_run_banner(sopc_ui owner, String app_name, String banner) {
    m_owner = owner.get_frame();
    Window window = m_owner.get_window();
    if (window instanceof JFrame) { 
      m_jframe = (JFrame)window;
      m_dialog = new JDialog(m_jframe);
      // The original title is saved here so on_completion can restore it.
      m_jframe_title = m_jframe.getTitle();
      m_jframe.setTitle(app_name + " - " + banner);
    }
    else
      m_dialog = new JDialog();
    // force dialog off-screen
    m_dialog.setLocation(new Point(-10000, -10000));
    m_dialog.setModal(true);
  }

  //////////////////////////////////////////////////////////////////
  public sopc_ui_frame get_owner() { return m_owner; }

  //////////////////////////////////////////////////////////////////
  public boolean is_running() {
    return m_running;
  }

  //////////////////////////////////////////////////////////////////
  public boolean is_out_of_process() {
    // True only on the Runtime.exec route.
    return m_iptb == null && !m_inproc;
  }
  //////////////////////////////////////////////////////////////////
  public int get_result_code() {
    return m_result;
  }

  //////////////////////////////////////////////////////////////////
  public void set_result_code(int result) {
    m_result = result;
  }

  //////////////////////////////////////////////////////////////////
  public int run(boolean wait_for_completion) {
    String [] cmdargs = null;
    Process proc = null;
    int result = 0;
    int argcount = m_cmdline.size();
    cmdargs = new String[argcount];
    calvovex_2.debug_message(3, "sopc_process.run - cmdline:");
    calvovex_2.debug_message(3, "---------------------------");
    for (int i = 0; i < argcount; i++) {
      // Separators are normalised here, so every route receives forward slashes.
      String arg = ((String)m_cmdline.get(i)).replace('\\', '/');
      cmdargs[i] = arg;
      calvovex_2.debug_message(3, arg);
    }
    calvovex_2.debug_message(3, "---------------------------");
    if (m_iptb == null) {
      // The in-process route needs an owner from set_run_banner; without one, an m_inproc command
      // falls through to Runtime.exec.
      if (m_inproc && m_owner != null) {
        // run the wizard in-process with a temporary controller
        int exit_code = -1;
        calvovex_interface save_contr = calvovex_2.get_controller();
        calvovex_standalone other = new calvovex_standalone(cmdargs);
        // The global controller is swapped for the run and restored afterwards, so code called
        // meanwhile sees the wizard's settings.
        calvovex_2.set_controller(other);
        sopc_context node_map = other.run(m_owner);
        if (node_map != null) {
          String exit_code_str = node_map.get_var_string("$return_code");
          // The exit code comes from the context variable $return_code and stays -1 if run
          // returned no context.
          exit_code = calvovex_2.parse_int(exit_code_str);
        }
        calvovex_2.set_controller(save_contr);
        if (node_map != null) {
          node_map.remove_nodes();
        }
        set_result_code(exit_code);
        on_completion();
        return exit_code;
      }
      try {
        // The UI is disabled only when a dialog exists; on_completion re-enables it.
        if (m_dialog != null) 
          m_owner.enable_ui(m_owner, false);
        final Runtime rt = Runtime.getRuntime();
        if (rt == null) {
          calvovex_2.log_message("sopc_process.run", 
                                  "Runtime.getRuntime failed!  How can this be?");
          return m_result;
        }
        proc = rt.exec(cmdargs);
        if (proc == null) {
          calvovex_2.log_message("sopc_process.run", "Runtime.exec failed!" + 
                                  cmdargs);
          return m_result;
        }
        // give the process a moment to start
        Thread.sleep(50);
        m_running = true;
        final Process p = proc;
        // monitor_process runs as construct(); finished() hides the dialog, clears the running
        // flag and closes the log.
        m_worker = new SwingWorker_2() {
          public Object construct() {return monitor_process(p);}
          public void finished() { 
            if (m_dialog != null) 
              m_dialog.setVisible(false);
            m_running = false; 
            m_worker = null; 
            close_logfile();
          }
        };
        m_worker.start();
        // brief pause before showing the dialog
        Thread.sleep(10);
        // Without waiting, run returns m_result at once, which still holds -1 or an earlier value
        // while the process runs.
        if (wait_for_completion) {
          if (m_dialog != null) {
            // Blocks here until finished() hides the modal dialog.
            m_dialog.setVisible(true);
          }
          else {
            // Without a dialog, polls every 50 ms until monitor_process clears m_running.
            while (wait_for_completion && m_running) {
              Thread.sleep(50);
            }
          }
        }
      }
      catch (Exception e) { 
        calvovex_2.log_message("Error: Unable to run command", cmdargs);
        m_result = -1;
        on_completion();
      }
    }
    else {
      try {
        // If run_wizard throws, m_result keeps its previous value.
        m_result = m_iptb.run_wizard(this, cmdargs);
      }
      catch (Exception e) {
        calvovex_2.debug_message("sopc_process.run: " + e.toString());
      }
    }
    calvovex_2.debug_message(3, "sopc_process.run - result = " + m_result);
    return m_result;
  }

  //////////////////////////////////////////////////////////////////
  public void stop() {
    if (m_worker != null) {
      // If the interrupt reaches the monitor's sleep, the catch in monitor_process destroys the
      // process and restores the UI.
      m_worker.interrupt();
      m_running = false;
    }      
  }

  //////////////////////////////////////////////////////////////////
  public void on_completion() {
    if (m_owner != null) {
      // Called from every route that ends a run, so the frame is re-enabled even after a failure.
      m_owner.enable_ui(m_owner, true);
    }
    if (m_jframe != null) {
      m_jframe.setTitle(m_jframe_title);
    }
  }

  //////////////////////////////////////////////////////////////////
  Object monitor_process(final Process proc) {
    try {
      InputStream stdout = proc.getInputStream();
      InputStream stderr = proc.getErrorStream();
      boolean done = false;
      Runnable dummy = new Runnable() {
        public void run() { }
      };
      SwingUtilities.invokeLater(dummy);
      while (!done) {
        try {
          // this will quickly throw if the process is still running
          m_result = proc.exitValue();
          done = true;
          m_running = false;
        }
        catch (IllegalThreadStateException te) { }
        // Streams are drained after the exit check as well, so output written just before exit is
        // still collected in the final pass.
        update_stream(stdout, m_stdout);
        // With no stderr buffer, error output is merged into the stdout buffer.
        update_stream(stderr, m_stderr == null ? m_stdout : m_stderr);
        Thread.sleep(5);
      }
      Thread.sleep(10);
    }
    catch (Exception e) {
      // Reached on interrupt or any other failure; the process is killed and the dialog and UI
      // state are reset here, because the normal path does this after the loop.
      proc.destroy();
      if (m_dialog != null) 
        m_dialog.setVisible(false);
      m_running = false;
      on_completion();
      return "Interrupted";
    }
    on_completion();
    return "Completed";
  }

  //////////////////////////////////////////////////////////////////
  void update_stream(InputStream is, StringBuffer sb) {
    try {
      int numbytes;
      // available() keeps this from blocking, so the monitor loop can keep polling for exit.
      while ((numbytes = is.available()) > 0) {
        byte [] bytes = new byte[numbytes];
        int cc = is.read(bytes, 0, numbytes);
        // Bytes are decoded with the platform default charset.
        String text = new String(bytes, 0, cc);
        // A null buffer still echoes the text to the console and log.
        if (sb != null) 
          sb.append(text);
        println(text);
      }
    }
    catch (IOException e) {
      calvovex_2.debug_message("update_stream: java.io.IOException " +
                                 e.toString());
    }
  }

  //////////////////////////////////////////////////////////////////
  public void println(String text) {
    append_console(text);
    append_logfile(text);
  }

}
