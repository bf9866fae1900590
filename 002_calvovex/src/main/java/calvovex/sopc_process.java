/*
 * Builds a command line for a component's add, edit or generate program, then runs it in one of
 * three ways: as a nested calvovex_standalone inside this JVM, through the sopc_iptb wizard
 * singleton, or as a separate OS process watched by a SwingWorker_2. setup_class_cmdline chooses
 * the mode and fills m_cmdline, using setup_java_cmdline or setup_perl_cmdline for the program
 * prefix, before run() is called. set_run_banner is normally called first: it supplies the owner
 * frame that the nested mode needs and the modal dialog that blocks a waiting external run. While
 * an external program runs, monitor_process polls its exit status and copies its output into the
 * stdio buffers, the console and the log through println. on_completion re-enables the owner UI
 * and restores its title.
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

public class sopc_process {
    /**
     * Ordered argument list. For an external run, element 0 is the executable passed to
     * Runtime.exec.
     */
    Vector m_cmdline;
    /**
     * Stays null until set_stdio is called. When m_stderr is null, monitor_process sends stderr
     * into m_stdout instead.
     */
    StringBuffer m_stdout;
    StringBuffer m_stderr;
    JTextArea m_console;
    String m_log_name;
    PrintWriter m_log_file;
    
    SwingWorker_2 m_worker;
    /**
     * Set by run just before the worker starts, and cleared by monitor_process when the child
     * exits or by stop. run's polling loop waits on it.
     */
    boolean m_running;
    boolean m_inproc;
    
    /**
     * When non-null, run hands the command line to the IP Toolbench wizard instead of launching
     * anything.
     */
    sopc_iptb m_iptb;
    boolean m_perl;
    JDialog m_dialog;
    
    /**
     * Starts at -1 and is replaced by the child's exit value, the nested run's $return_code, or
     * the wizard's result.
     */
    int m_result;
    JFrame      m_jframe;
    String      m_jframe_title;

    sopc_ui_frame m_owner;

    public sopc_process() {
	m_result = -1;
	m_running = false;
	m_inproc = false;
	m_perl = false;
	m_log_file = null;
	m_log_name = null;
	m_dialog = null;
	m_console = null;
	m_jframe = null;
	
	clear_cmdline();
	reset_stdio();
    }

    public void clear_cmdline(){
	m_cmdline = new Vector();;
    }

    public void append_cmdline(String str){
	m_cmdline.add(str);
    }

    /**
     * Returns false when mc or its PTF tree is null, or when the ASSOCIATED_FILES entry for
     * prog_type is empty. Otherwise it appends a mode-specific prefix, then the common options,
     * and returns true.
     */
    public boolean setup_class_cmdline(sopc_class mc,
                                       String mname,
                                       String prog_type) {
        String sopc_dir = calvovex_2.get_root_arg("sopc_directory");
        String sysName = calvovex_2.get_root_arg("system_name");
        int type_len = -1;
        int sopc_len = 0;

        if (mc != null) {
            jptf_2 tree = mc.get_ptf();
            if (tree != null) {
                String mcname = tree.get_data();
                String prog_name = tree.get_data_by_path
                                            ("ASSOCIATED_FILES/" + prog_type);

                if (prog_name.equals("")) {
                    calvovex_2.debug_message(1, "no " + prog_type +
                                              " program for " + mcname + ".");
                    return false;
                }

                // Do we have a wizard UI?
                jptf_2 wizui = tree.get_child_by_path("USER_INTERFACE/WIZARD_UI " +
                                                    prog_name);
                // A WIZARD_UI entry with the program's name makes the wizard run in this JVM, so
                // m_inproc is set and run() later starts a nested calvovex_standalone instead
                // of spawning a process.
                if (wizui != null) {
                    String jarname = tree.get_data_by_path("ASSOCIATED_FILES/" +
                                                           "Jar_File");
                    m_inproc = true;
                    setup_java_cmdline(mc, "calvovex", jarname);
                    append_cmdline("--calvovex_name=" + prog_name);
                    if (!jarname.equals("")) {
                        append_cmdline("--sopc_jar_file=" + mc.get_path() +
                                       "/" + jarname);
                    }
                }
                else {
                    // The extensions are tested in order ".class", ".jar", ".pl", and indexOf
                    // matches anywhere in the name. For example, "gen.jar" goes to the Java
                    // launcher and "gen.pl" goes to Perl.
                    int mpos;
                    if ((mpos = prog_name.indexOf(".class")) != -1 ||
                        (mpos = prog_name.indexOf(".jar")) != -1)
                        setup_java_cmdline(mc, prog_name);
                    else if ((mpos = prog_name.indexOf(".pl")) != -1) {
                        setup_perl_cmdline();
                        append_cmdline(mc.get_path() + "/" + prog_name);
                        m_perl = true;
                    }
                    else {  // Do we have an IP_TOOLBENCH task?
                        // A name with none of those extensions is either an IP_TOOLBENCH task,
                        // which leaves m_cmdline without an executable and only gathers options
                        // for run_wizard, or is used directly as the executable.
                        jptf_2 task =
                             tree.get_child_by_path("IP_TOOLBENCH/TASK " +
                                                    prog_name);
                        if (task != null) {
                            m_iptb = sopc_iptb.get_instance();
                            m_iptb.set_sopc_class(mc, prog_name);
                        }
                        else {
                            append_cmdline(prog_name);
                        }
                    }
                }

                // The prefix of prog_type picks the mode flag; for example, "Generate_Program"
                // adds --generate=1. Any other prefix adds no mode flag.
                if (prog_type.startsWith("Add")) {
                    append_cmdline("--add=1");
                } else if (prog_type.startsWith("Edit")) {
                    append_cmdline("--edit=1");
                } else if (prog_type.startsWith("Generate")) {
                    append_cmdline("--generate=1");
                }

                append_cmdline("--sopc_directory=" + sopc_dir);
                // This cast assumes the active controller is a calvovex_standalone; any other
                // controller type throws ClassCastException here.
                append_cmdline("--system_directory=" +
                               ((calvovex_standalone)calvovex_2.m_controller).m_system_directory.replace('\\', '/'));
                append_cmdline("--system_name=" + sysName);
                append_cmdline("--target_module_name=" + mname);

                append_cmdline("--module_lib_dir=" + mc.get_path());
                append_cmdline("--sopc_lib_path=" +
                               zalmebex_2.get_path_string());
                append_cmdline("--sopc_perl=" +
                               calvovex_2.get_root_arg("sopc_perl"));
                append_cmdline("--sopc_quartus_dir=" +
                               calvovex_2.get_root_arg("quartus_dir"));
		append_cmdline("--projectname="+calvovex_2.get_root_arg("projectname"));
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * The interpreter path is sopc_perl + "/bin/perl", with ".exe" added on Windows. A missing
     * interpreter or bin directory is only logged, and the paths are still appended, so the
     * failure shows up later at exec time.
     */
    public void setup_perl_cmdline() {
	String perl_dir = calvovex_2.get_root_arg("sopc_perl");
	String perl = perl_dir + "/bin/perl" + (calvovex_2.on_windows() ? ".exe" : "");
	File pvf = new File(perl);
	if (!pvf.isFile()) {
	    calvovex_2.debug_message("sopc_process.setup_perl_cmdline: bad or missing sopc_perl: [" + perl + "]");
	}
	append_cmdline(perl);

	String bin_dir = calvovex_2.get_root_arg("sopc_directory") + "/bin";
	File bv = new File(bin_dir);
	if (!bv.isDirectory()) {
	    calvovex_2.debug_message("sopc_process.setup_perl_cmdline: bad or missing valvovio/bin: [" + bin_dir + "]");
	}

	try {
	    File pkf = new File(calvovex_standalone.get_local_filename("kit_perl_path"));
	    BufferedReader pkfin = new BufferedReader(new FileReader(pkf));
	    // Reads one include path per line and stops at end of file or at the first empty line. If
	    // the kit file cannot be opened, the kit paths are skipped and only the three bin includes
	    // below are added.
	    while (pkfin != null) {
		String kfile = pkfin.readLine();
		if (kfile != null && !kfile.equals("")) {
		    kfile = kfile.replace('\\', '/');
		    append_cmdline("-I" + kfile);
		}
		else {
		    break;
		}
	    }
	}
	catch (Exception e) {
	    calvovex_2.debug_message("sopc_process.setup_perl_cmdline: could not add kit-include paths for perl");
	}

	append_cmdline("-I" + bin_dir);
	append_cmdline("-I" + bin_dir + "/europa");
	append_cmdline("-I" + bin_dir + "/perl_lib");
    }

    public void setup_java_cmdline(sopc_class mc,
				   String tool) {
	setup_java_cmdline(mc, tool, "");
    }

    /**
     * The class path is built in this order: the extra jarfile, calvovex.jar, valvovio.jar,
     * jptf.jar, the component jar, the component directory, then bin. For example, tool "gen.jar"
     * becomes tool "gen" with jar <component path>/gen.jar.
     */
    public void setup_java_cmdline(sopc_class mc,
                                   String tool,
                                   String jarfile) {
	String sep = File.separator;
	String pathsep = File.pathSeparator;

	String sopc_dir = calvovex_2.get_root_arg("sopc_directory");
	String module_dir = sopc_dir + sep + "bin";
	String comp_dir = sopc_dir + sep + "components";
	int mpos;
	String jarname = "";

	// For a ".class" tool, the component jar is named after the class (mc.get_name()). For a
	// ".jar" tool, it is named after the tool with its extension removed.
	if ((mpos = tool.indexOf(".class")) != -1) {
	    tool = tool.substring(0, mpos);
	    jarname = mc.get_name();
	}
	else if ((mpos = tool.indexOf(".jar")) != -1) {
	    tool = tool.substring(0, mpos);
	    jarname = tool;
	}

	// The JVM is the one under quartus_dir/jre; on Windows, javaw is used so that no console
	// window opens.
	append_cmdline(calvovex_2.get_root_arg("quartus_dir") +
		       sep + "jre" + sep + "bin" + sep + "java" +
			   (calvovex_2.on_windows() ? "w" : ""));
	append_cmdline("-classpath");
        String str;
        StringBuffer sb = new StringBuffer();
        if (!jarfile.equals(""))
            sb.append(mc.get_path() + sep + jarfile + pathsep);
        sb.append(module_dir + sep + "calvovex.jar" + pathsep);
        sb.append(module_dir + sep + "valvovio.jar" + pathsep);
        sb.append(module_dir + sep + "jptf.jar" + pathsep);
        if (!jarname.equals(""))
            sb.append(mc.get_path() + sep + jarname + ".jar" + pathsep);
        str = sb.toString();
        sb = new StringBuffer();
        sb.append(str);
        sb.append(mc.get_path());
        sb.append(pathsep + module_dir);

	append_cmdline(sb.toString());
	// The entry point is expected to be the package's main class, for example "foo.foo_2".
	append_cmdline(tool + "." + tool + "_2");
    }

    public void reset_stdio() {
	m_stdout = null;
	m_stderr = null;
    }

    public void set_stdio(StringBuffer out_buf, StringBuffer err_buf) {
	m_stdout = out_buf;
	m_stderr = err_buf;
    }

    /**
     * Throws NullPointerException if set_stdio was never called, because reset_stdio leaves the
     * buffer null.
     */
    public String get_stdout() {
	return m_stdout.toString();
    }
    
    public String get_stderr() {
	return m_stderr.toString();
    }


    public void set_console(JTextArea console) {
	m_console = console;
    }

    public JTextArea get_console() {
	return m_console;
    }

    /**
     * Output arrives on the worker thread, so the append is posted to the Swing event thread. Text
     * is dropped when no console is set.
     */
    public void append_console(final String str) {
	if (m_console == null)
	    return;

	javax.swing.SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    m_console.append(str);
		}
	    });
    }

    public void set_logfile_name(String logname) {
	m_log_name = logname;
    }

    /**
     * The log is opened lazily on the first line, and FileWriter without append mode truncates any
     * existing file. If opening fails, the writer stays null and opening is tried again on every
     * later call.
     */
    public void append_logfile(String str) {
	if (m_log_file == null && m_log_name != null) {
	    try {
		m_log_file = new PrintWriter(new FileWriter(new File(m_log_name)));
	    }
	    catch (Exception e) {
		m_log_file = null;
	    }
	}
	if (m_log_file != null) {
	    m_log_file.println(str);
	}
    }

    /**
     * After closing, the next append_logfile reopens and truncates the same file.
     */
    public void close_logfile() {
	if (m_log_file != null) {
	    m_log_file.close();
	    m_log_file = null;
	}
    }

    /**
     * The dialog is modal and placed far off-screen, so showing it blocks run() without anything
     * visible appearing. The frame title is saved here and restored by on_completion. A non-null
     * m_dialog also makes run disable the owner UI.
     */
    public void set_run_banner(sopc_ui owner,
                               String msg,
                               String cmdname) {
	m_owner = owner.get_frame();
        Window owner_window = m_owner.get_window();
        if (owner_window instanceof JFrame) {
            m_jframe = (JFrame)owner_window;
            m_dialog = new JDialog(m_jframe);
            m_jframe_title = m_jframe.getTitle();
            m_jframe.setTitle(msg + " - " + cmdname);
        }
        else
            m_dialog = new JDialog();

	m_dialog.setLocation(new Point(-10000, -10000));
	m_dialog.setModal(true);
    }

    public sopc_ui_frame get_owner() {
	return m_owner;
    }

    public boolean is_running() {
	return m_running;
    }

    public boolean is_out_of_process() {
	// True only when neither the nested-JVM mode nor the wizard mode was chosen by
	// setup_class_cmdline.
	return m_iptb == null && !m_inproc;
    }
    


    public int get_result_code() {
	return m_result;
    }

    public void set_result_code(int result) {
	m_result = result;
    }

    /**
     * Every argument has backslashes turned into forward slashes. With wait false, the returned
     * value is whatever m_result held before the child finished, -1 on a fresh object.
     */
    public int run(boolean wait) {
	String[] cmdln = null;
	String inp = null;
	int result = 0;
	
	cmdln = new String[m_cmdline.size()];

	calvovex_2.debug_message(3, "sopc_process.run - cmdline:");
	calvovex_2.debug_message(3, "---------------------------");

	for (int i = 0; i < cmdln.length; i++) {
	    String str = ((String)m_cmdline.get(i)).replace('\\', '/');
	    cmdln[i] = str;
	    calvovex_2.debug_message(3, str);
	}
	calvovex_2.debug_message(3, "---------------------------");

	if (m_iptb == null) {
		
	    // The nested mode also needs m_owner. Without set_run_banner, an m_inproc command line
	    // falls through to Runtime.exec instead.
	    if (m_inproc && m_owner != null) {
                boolean gui_ok = sopc_ui.gui_enabled;
                calvovex_interface parent_controller =
                                                calvovex_2.get_controller();
                // The nested controller replaces the global one for the duration of its run, and
                // the parent controller and gui_enabled flag are put back afterwards. If there is
                // no root context, the result stays -1.
                calvovex_standalone sw =
                                    new calvovex_standalone(cmdln);
                calvovex_2.set_controller(sw);
                sw.run(m_owner);
                sopc_context root = sw.get_root_context();
                result = -1;
                if (root != null) {
                    String result_str = root.get_var_string("$return_code");
                    result = calvovex_2.parse_int(result_str);
                }
                calvovex_2.set_controller(parent_controller);
                sopc_ui.gui_enabled = gui_ok;
                if (root != null)
                    root.remove_nodes();
                set_result_code(result);
                on_completion();
                return result;
	    }
	    else {
		try {
                    // The owner UI is disabled only when a banner dialog exists; on_completion
                    // re-enables it.
                    if (m_dialog != null)
                        m_owner.enable_ui(m_owner, false);
		    Runtime rt = Runtime.getRuntime();
		    if (rt == null) {
			calvovex_2.log_message("sopc_process.run", "Runtime.getRuntime failed!  How can this be?");
			return m_result;
		    }
	
		    Process p = rt.exec(cmdln);
		    if (p == null) {
			calvovex_2.log_message("sopc_process.run", "Runtime.exec failed!" + cmdln);
			return m_result;
		    }
		    Thread.sleep(50);
	
		    m_running = true;
		    // Background worker polls the child process until it exits
		    m_worker = new SwingWorker_2() {
			    // The process is passed in through set_process, because an anonymous subclass
			    // cannot take constructor arguments.
			    Process m_process = null;
			    
			    public Object construct() {
				return monitor_process(m_process);
			    }
			    
			    public SwingWorker_2 set_process(Process p) {
				m_process = p;
				return this;
			    }

			    // Hiding the dialog releases run() from its blocking setVisible(true) call.
			    public void finished() {
				if (m_dialog != null)
				    m_dialog.setVisible(false);
			    }
			}.set_process(p);

		    m_worker.start();
		    Thread.sleep(10);
	
		    if (wait) {
			if (m_dialog != null) {
			    // This blocks because the dialog is modal, until the worker hides it when the
			    // process ends or is interrupted.
			    m_dialog.setVisible(true);
			}
			else {
			    // Without a dialog, this checks every 50 ms until monitor_process or stop clears
			    // m_running.
			    while (wait && m_running)
				Thread.sleep(50);
			}
		    }
		    result = m_result;
		} catch (Exception e) {
		    calvovex_2.log_message("Error: Unable to run command",
                                            cmdln);
		    m_result = -1;
		    on_completion();
		}
	    }
	}
	else {
	    // Wizard exceptions are only logged, and m_result keeps its previous value.
	    try {
		result = m_iptb.run_wizard(this, cmdln);
		m_result = result;
	    }
	    catch (Exception e) {
		calvovex_2.debug_message("sopc_process.run: " + e.toString());
	    }
	}
	calvovex_2.debug_message(3, "sopc_process.run - result = " + m_result);
	return m_result;
    }

    /**
     * Clearing m_running lets a polling run() return. The interrupt is expected to surface as an
     * exception in monitor_process's sleeps, which destroys the child.
     */
    public void stop() {
	if (m_worker != null) {
	    m_worker.interrupt();
	    m_running = false;
	}
    }

    /**
     * May run on the worker thread. With no banner set, both fields are null and nothing happens.
     */
    public void on_completion() {
        if (m_owner != null)
            m_owner.enable_ui(m_owner, true);
        if (m_jframe != null)
            m_jframe.setTitle(m_jframe_title);
    }

    /**
     * exitValue throws IllegalThreadStateException while the child is alive. Both pipes are
     * drained on every pass, including the pass that sees the exit, so output written just before
     * exit is still collected. The loop sleeps 5 ms between passes.
     */
    Object monitor_process(Process p) {
	try {
	    InputStream pout = p.getInputStream();
	    InputStream perr = p.getErrorStream();
	    
	    boolean done = false;
	    javax.swing.SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		    }
		});
	    while (!done) {
		try {
		    m_result = p.exitValue();
		    done = true;
		    m_running = false;
		}
		catch (IllegalThreadStateException e) {
		    // process has not exited yet
		}
		update_stream(pout, m_stdout);
		update_stream(perr, m_stderr != null ? m_stderr : m_stdout);
		Thread.sleep(5);
	    }
	    Thread.sleep(10);
	} catch (Exception e) {
	    p.destroy();
	    if (m_dialog != null)
                m_dialog.setVisible(false);
	    m_running = false;
            on_completion();
	    return "Interrupted";
	}

        on_completion();
	return "Completed";
    }

    /**
     * Reads only what available() reports, so it never blocks waiting for more output. Bytes are
     * decoded with the platform default charset. With sb null, the text still reaches the console
     * and log.
     */
    void update_stream(InputStream in, StringBuffer sb) {
	try {
	    int av;
	    byte[] buf;
	    while ((av = in.available()) > 0) {
		buf = new byte[av];
		int nbytes = in.read(buf, 0, av);
		String str = new String(buf, 0, nbytes);
		if (sb != null)
		    sb.append(str);
		println(str);
	    }
	}
	catch (java.io.IOException e) {
	    calvovex_2.debug_message("update_stream: java.io.IOException " + e.toString());
	}
    }

    /**
     * The console receives each chunk unchanged, while the log writes each chunk as its own line.
     */
    public void println(final String str) {
	append_console(str);
	append_logfile(str);
    }
}
