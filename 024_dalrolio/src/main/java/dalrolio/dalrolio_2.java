/*
 * Runs a multi-page configuration wizard started with command-line arguments. main parses and
 * checks those arguments, derives the tool bin directory, instance name, output extension and
 * project directory, and on any failed check shows a dialog and calls exitSystem with a status
 * code. When a .sbd file for the project exists, main runs an external converter through exec,
 * which starts the process and a SwingWorker_2 whose monitor_process drains both output streams
 * into shared static fields and then sets m_finished. main then builds four pages and starts the
 * wizard; the event handlers later build a summary page, run warning checks on finish, and choose
 * the exit status from the static finished and cancelled flags.
 */
package dalrolio;

import MiveTix.Main.MiveTixClass;
import MiveTix.Main.PSManager;
import MiveTix.Panels.WPanel;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WLabel;
import SwingWorker.SwingWorker_2;

import java.io.File;
import java.io.InputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Keeps the wizard's state in static fields. main fills them before the pages are built, and the
 * instance handlers and the page classes, reached through the public page fields, share those
 * values.
 */
public class dalrolio_2 extends MiveTixClass {

    public static boolean debug = false;
    public static boolean showBorders = false;
    public static boolean includeCNXGroupHeadings = true;
    /**
     * Set by onFinishButtonPressed and onCancelButtonPressed; onExitWizard reads both to pick the
     * exit status and, when finished is set, to report on output.
     */
    public static boolean finished = false;
    public static boolean cancelled = false;
    public static boolean sb2 = false;

    /**
     * Each value includes its own double quotes: EPXA1 is the seven characters "EPXA1" with the
     * quote marks.
     */
    public static final String EPXA1 = "\"EPXA1\"";
    public static final String EPXA4 = "\"EPXA4\"";
    public static final String EPXA10 = "\"EPXA10\"";
    private final static String WIZARD_NAME_STRING = "Excalibur";
    private final static String FULL_WIZARD_NAME = "Excalibur MegaWizard";

    public static dalrolio_2 m_excaliburWizard;
    public static WPanel m_panel;

    public static exc_general_page m_wizardPage1;
    public static exc_pld_page m_wizardPage2;
    public static exc_clocks_page m_wizardPage3;
    public static exc_memory_map_page m_wizardPage4;
    public static exc_summary_page m_summaryPage;

    static String m_bin;                       // path to quartus bin\ dir
    static String m_sbd;
    static String m_work_dir;
    static String m_proj_dir;
    static String m_inst_name;
    static String m_device;
    static String m_ext;
    static String m_megaFuncName;
    static SwingWorker_2 m_worker;
    /**
     * Hold the child's stdout and stderr text for exec to scan; monitor_process fills them from
     * the worker thread.
     */
    static String m_stdout;
    static String m_stderr;
    /**
     * Fixed at six slots, which main fills in order: converter path, work dir, device, instance
     * name, .sbd path and the "-c" flag.
     */
    static String[] m_cmdArray = new String[6];
    /**
     * Written by the worker thread in monitor_process and polled by exec on the calling thread;
     * volatile makes that write visible to the polling loops.
     */
    static volatile boolean m_finished;
    static String m_debugString;

    /**
     * The arguments are not used here; main passes the filtered list to startWizard instead.
     */
    public dalrolio_2(String[] args) {
        super(WIZARD_NAME_STRING);
    }

    /**
     * Checks run in a fixed order, and each one that fails shows a dialog and calls
     * CnxGlobal.exitSystem with 2 or 3 before any page is built.
     */
    public static void main(String[] args) {
        if (args.length < 4) {
            JOptionPane.showMessageDialog(null,"Fatal error. Insufficient arguments given.\n" +
                                          "The wizard expects the following argument list:\n\n" +
                                          "1. '-d' + full path to \\quartus\\....\\Excalibur directory.\n" +
                                          "2. '-projectname' + project name.\n" +
                                          "3. '-t' + \"megafunction name\".\n" +
                                          "4.  Instance name + RTL extension (e.g. my_inst.vhd).\n\n" +
                                          "Please correct and re-try.\n\n");
            CnxGlobal.exitSystem(2);
        }

        String projectName = new String("");
        String rtlFile    = new String("");

        String dirPath    = new String("");

        // These flags hold 0 or 1; numArgs counts the entries filled in tempArgs.
        int expectMegaFunc = 0;
        int foundMegaFunc  = 0;
        int foundProject   = 0;
        int openProject    = 0;
        int numArgs        = 0;

        m_work_dir = new String("");

        // Collects the arguments forwarded to the wizard. -projectname, -t with its value and -sb
        // arguments are left out, and the -d argument is stored after cleanPath.
        String tempArgs[]  = new String[args.length];

        for(int a=0;a < args.length; a++) {

            // A bare "-t" sets expectMegaFunc, so the next argument is taken as the name whatever
            // it starts with.
            if ( expectMegaFunc != 0 ) {
                m_megaFuncName = new String(args[a]);
                expectMegaFunc = 0;
                foundMegaFunc = 1;
            } else if (args[a].charAt(0) == '-') {
                // Matched on "-pr". substring(12) drops the 12 characters of "-projectname", so
                // "-projectnametop" yields "top", which then becomes "top.qpf".
                if ( args[a].charAt(1) == 'p' && args[a].charAt(2) == 'r' ) {
                    projectName = new String(args[a].substring(12));
                    if (! projectName.toLowerCase().endsWith(".qpf")  &&
                        ! projectName.toLowerCase().endsWith(".quartus") ) {
                        projectName = projectName + ".qpf";
                    }
                    // A name of "null", or an empty name, with either extension means no open
                    // project. foundProject is still set but openProject stays 0, and main reports
                    // that case separately.
                    if (!projectName.equalsIgnoreCase("null.qpf") &&
                        !projectName.equalsIgnoreCase("null.quartus") &&
                        !projectName.equals(".qpf") &&
                        !projectName.equals(".quartus")) {
                        openProject = 1;
                    }
                    foundProject = 1;
                } else if (args[a].charAt(1) == 'd' ) {
                    // The whole argument goes through cleanPath with its "-d" prefix; the prefix
                    // is stripped later when m_bin is built.
                    dirPath = cleanPath(new String(args[a]));
                    tempArgs[numArgs++] = new String(dirPath);
                } else if (args[a].charAt(1) == 't' ) {
                    // Accepts both "-t" followed by a separate argument and the joined form
                    // "-tNAME".
                    if ( args[a].length() == 2) {
                        expectMegaFunc = 1;
                    } else {
                        m_megaFuncName = new String(args[a].substring(2));
                        foundMegaFunc = 1;
                    }
                } else if (args[a].charAt(1) == 's' && args[a].charAt(2) == 'b') {
                    sb2 = true;
                } else {
                    tempArgs[numArgs++] = new String(args[a]);
                }

            }   else {
                // Any argument not starting with '-' is forwarded and also taken as the RTL file;
                // if several appear, the last one wins.
                tempArgs[numArgs++] = new String(args[a]);
                rtlFile = new String(args[a]);
            }
        }

        // Trims the list to the numArgs entries actually filled.
        String[] args2 = new String[numArgs];
        for (int a=0; a<numArgs; a++) {
            args2[a] = new String(tempArgs[a]);
        }

        m_excaliburWizard = new dalrolio_2(args2);

        if ( foundProject == 0 ) {
            JOptionPane.showMessageDialog(m_excaliburWizard, "Project name argument not passed to " + FULL_WIZARD_NAME + "\n" +
                                          "The " + FULL_WIZARD_NAME + " is only supported with Quartus II 1.0 or later.","Excalibur MegaWizard", JOptionPane.ERROR_MESSAGE);
            CnxGlobal.exitSystem(3);
        }

        if ( openProject == 0 ) {
            JOptionPane.showMessageDialog(m_excaliburWizard,"No Quartus II project open.\n" +
                                          "A project must be open in Quartus II prior to running the Excalibur MegaWizard.","Excalibur MegaWizard",JOptionPane.ERROR_MESSAGE);
            CnxGlobal.exitSystem(2);
        }

        if( dirPath.length() == 0 ) {
            JOptionPane.showMessageDialog(m_excaliburWizard,"Path argument not given.\n" +
                                          "Please check that the 'Excalibur_Wizard.lst' contains '-d' option.", "Excalibur MegaWizard",JOptionPane.ERROR_MESSAGE);
            CnxGlobal.exitSystem(2);
        }
        if( foundMegaFunc == 0 ) {
            JOptionPane.showMessageDialog(m_excaliburWizard,"Megafunction name argument not given.\n" +
                                          "Please check that the 'Excalibur_Wizard.lst' file gives a valid name string.","Excalibur MegaWizard",JOptionPane.ERROR_MESSAGE);
            CnxGlobal.exitSystem(2);
        }

        int extIndex;
        // Replaces whatever extension the project name has with .qpf, so "top.quartus" becomes
        // "top.qpf".
        extIndex = projectName.lastIndexOf('.');
        String qpfFile    = new String(projectName.substring(0,extIndex) + ".qpf");

        // substring(2) drops the "-d" prefix, and a trailing separator is added when missing, e.g.
        // "-dC:\a\b\c" gives "C:\a\b\c\".
        m_bin = new String(dirPath.substring(2));
       if (dirPath.charAt(dirPath.length()-1) != File.separator.charAt(0)){
           m_bin = m_bin + File.separator;
       }

       String osName = System.getProperty ("os.name");
       String osVersion = System.getProperty ("os.version");
       String s;
       String platformString;

       // Maps os.name to a directory name: sunos to solaris, hp-ux to hp (hp11 when os.version
       // contains "11.00"), linux to linux, and windows or anything else to bin.
       s = osName.toLowerCase();
       if (s.indexOf("sunos") != -1) {
           platformString = "solaris";
       } else if (s.indexOf("hp-ux") != -1) {
           platformString = "hp";
           if (osVersion.indexOf("11.00") != -1) {
               platformString = platformString + "11";
           }
       } else if (s.indexOf("windows") != -1) {
           platformString = "bin";
       } else if (s.indexOf("linux") != -1) {
           platformString = "linux";
       }else {
           platformString = "bin";
       }

        // Goes three levels up from the -d directory into the platform directory, e.g.
        // "C:\a\b\c\..\..\..\bin" on Windows.
        m_bin = m_bin + ".." + File.separator + ".." + File.separator + ".." + File.separator + platformString;

        int sbdExtIndex;
        sbdExtIndex = qpfFile.lastIndexOf('.');
        // m_device is the project base name and m_sbd is that name plus ".sbd", e.g. "top" and
        // "top.sbd".
        m_device    = new String(qpfFile.substring(0,sbdExtIndex));
        m_sbd       = new String(qpfFile.substring(0,sbdExtIndex) + ".sbd");

        int rtlExtIndex;
        String file = cleanPath(rtlFile);
        rtlExtIndex = file.lastIndexOf('.');
        // Only the text after the last dot decides the output: "tdf" is rejected, "v" selects
        // Verilog, and any other extension falls back to "vhd". With no dot, lastIndexOf gives -1
        // and the whole name is compared.
        String extension = file.substring(rtlExtIndex+1);

        if (extension.equals("tdf")) {
            JOptionPane.showMessageDialog(m_excaliburWizard,"Only Verilog and VHDL models are currently supported.\n" +
                                          "Please correct and re-try.", "Excalibur MegaWizard",JOptionPane.ERROR_MESSAGE);
            CnxGlobal.exitSystem(3);
        }

        if (extension.equals("v")) {
            m_ext = new String("v");
        }  else {
            m_ext = new String("vhd");
        }

        int negSepIndex;
        // Splits at the last separator before the dot, e.g. "C:\w\my_inst.vhd" gives instance
        // "my_inst" and work dir "C:\w\" with its trailing separator. With no separator, the work
        // dir stays empty.
        negSepIndex = file.lastIndexOf(File.separator.charAt(0),rtlExtIndex);
        if (negSepIndex == -1) {
            m_inst_name = new String(file.substring(0,rtlExtIndex));
        }  else {
            m_inst_name = new String(file.substring(negSepIndex+1,rtlExtIndex));
            m_work_dir  = new String(file.substring(0,negSepIndex+1));
        }

        int success = 0;
        // Search the dir tree to locate the quartus project
        String tempProjectPath = new String(m_work_dir + qpfFile);
        m_proj_dir = new String(m_work_dir);
        int filedelimpos;
        int length;

        // The search runs only when the work dir is longer than three characters, so an empty work
        // dir goes straight to the error dialog.
        if ((length=m_work_dir.length()) > 3) {
            // Each pass tries the directory that ends in the last separator; on a miss it drops
            // that separator so the next lastIndexOf finds the parent. For "C:\a\b\" it tries
            // "C:\a\b\top.qpf", "C:\a\top.qpf" and "C:\top.qpf", then stops at "C:". On success
            // m_proj_dir keeps its trailing separator.
            while (     (filedelimpos = m_proj_dir.lastIndexOf(File.separator.charAt(0))) != -1 &&
                        success == 0) {
                m_proj_dir = m_proj_dir.substring(0,filedelimpos + 1);
                tempProjectPath = new String(m_proj_dir + qpfFile);
                File allTemp = new File(tempProjectPath);

                if(allTemp.exists()) {
                    success = 1;
                } else {
                    m_proj_dir = m_proj_dir.substring(0,m_proj_dir.length()-1);
                }
            }
        }
        if (success == 0) {
            int i;
            // qpfFile always ends in ".qpf" here, so i is never -1.
            i = qpfFile.lastIndexOf(".qpf");
            JOptionPane.showMessageDialog(m_excaliburWizard,
                                          "Failed to locate Quartus project '" +
                                          qpfFile.substring(0,i) + "'\n" +
                                          "in the given path '" + m_work_dir + "'.\n",
                                          "Excalibur MegaWizard",JOptionPane.ERROR_MESSAGE);
            CnxGlobal.exitSystem(3);
        }

        // Remove any stale cnx file
        File debugFile = new File(m_work_dir + m_inst_name + ".cnx");
        // onExitWizard tests this same path, so a file left here from an earlier run would
        // otherwise be taken as this run's.
        if(debugFile.exists()) {
            debugFile.delete();
        }

        // The same naming rule applies to both the project base name and the instance name.
        if (!is_name_valid_for_sbd(m_device)) {
            JOptionPane.showMessageDialog(m_excaliburWizard,
                                          "Illegal character in project name '" + m_device + "'\n" +
                                          "For ARM-Based Excalibur designs the project name may only contain\n" +
                                          "underscore or alphanumeric characters and begin only with a letter.\n",
                                          "Excalibur MegaWizard",JOptionPane.ERROR_MESSAGE);
            CnxGlobal.exitSystem(3);
        }
        if (!is_name_valid_for_sbd(m_inst_name)) {
            JOptionPane.showMessageDialog(m_excaliburWizard,
                                          "Illegal character in variation name '" + m_inst_name + "'\n" +
                                          "For ARM-Based Excalibur designs the variation name may only contain\n" +
                                          "underscore or alphanumeric characters and begin only with a letter.\n",
                                          "Excalibur MegaWizard",JOptionPane.ERROR_MESSAGE);
            CnxGlobal.exitSystem(3);
        }

        // The .sbd is looked up in the located project directory. When it is absent, no converter
        // runs; when the run fails, only a warning is shown and the wizard still opens.
        File sbd = new File(m_proj_dir + m_sbd);
        if(sbd.exists()) {
            m_cmdArray[0] = m_bin + File.separator + "excalibursbdtocnx";
            m_cmdArray[1] = m_work_dir;
            m_cmdArray[2] = m_device;
            m_cmdArray[3] = m_inst_name;
            m_cmdArray[4] = m_proj_dir + m_sbd;
            m_cmdArray[5] = "-c";
            if(!exec(m_cmdArray)) {
                JOptionPane.showMessageDialog(m_excaliburWizard,"Failed to read instance '" +
                                              m_inst_name + "' in sbd file.\n\n" +
                                              "Note: If you have already created an instance of the excalibur stripe in this project, " +
                                              "then the previous instance will be \ndestroyed if you click 'Finish' in the Wizard.\n" +
                                              "Default settings for the excalibur stripe instance '" + m_inst_name + "' will be used.",
                                              "Excalibur MegaWizard",JOptionPane.WARNING_MESSAGE);
            }
        }

        // All four pages are constructed and added before startWizard, which receives the filtered
        // arguments.
        m_wizardPage1 = new exc_general_page("Page1",m_excaliburWizard);
        m_wizardPage2 = new exc_pld_page("Page2",m_excaliburWizard);
        m_wizardPage3 = new exc_clocks_page("Page3",m_excaliburWizard);
        m_wizardPage4 = new exc_memory_map_page("Page4",m_excaliburWizard);

        m_wizardPage1.constructPage();
        m_wizardPage2.constructPage();
        m_wizardPage3.constructPage();
        m_wizardPage4.constructPage();

        m_excaliburWizard.addWizardPage(m_wizardPage1);
        m_excaliburWizard.addWizardPage(m_wizardPage2);
        m_excaliburWizard.addWizardPage(m_wizardPage3);
        m_excaliburWizard.addWizardPage(m_wizardPage4);

        m_excaliburWizard.setWizardSymbol(null);

        m_excaliburWizard.startWizard(args2);
    }

    /**
     * Empty names fail. Otherwise the first character must be a letter and each later one a
     * letter, digit or underscore, e.g. "my_inst" passes while "2x" and "a-b" fail.
     * Character.isLetter also accepts non-ASCII letters.
     */
    private static boolean is_name_valid_for_sbd(String name) {
        int i;
        boolean result = (name.length() != 0);

        if (result) {
            result = Character.isLetter(name.charAt(0));
            i = 1;
            while (result && i < name.length()) {
                result = Character.isLetterOrDigit(name.charAt(i)) || (name.charAt(i) == '_');
                i++;
            }
        }

        return result;
    }

    // Clean up a path passed in as an argument by replacing the 'other' platform's delimiter
    // with this platform's delimiter and collapsing doubled delimiters.

    public static String cleanPath(String path) {
        // Picks the separator not used on this platform, and the doubled form of this platform's
        // separator.
        String other = (File.separator.equals("\\") ? new String("/") : new String("\\"));
        String dpath = new String("" + File.separator + File.separator);
        int replace = 1;
        // Nothing changes unless the other separator occurs after position 0. Doubled separators
        // are then removed from the end backwards, one character per pass, but one at index 0 is
        // kept because replace must be above 0. On Windows, "C:/a//b" becomes "C:\a\\b" and then
        // "C:\a\b".
        if (path.indexOf(other.charAt(0)) > 0) {
            path = path.replace(other.charAt(0),File.separator.charAt(0));
            while (replace > 0) {
                replace = path.lastIndexOf(dpath);
                if (replace > 0) {
                    StringBuffer sb = new StringBuffer(path);
                    sb.deleteCharAt(replace);
                    path = sb.toString();
                }
            }

        }
        return path;
    }


    /**
     * Runs cmdArray as a child process and reports success unless the text "Error" appears in its
     * stdout or stderr. The exit value does not affect the result, and any exception shows a
     * warning and returns false.
     */
    public static boolean exec(String[] cmdArray) {

        m_stdout = "";
        m_stderr = "";

        try {
            Process p = Runtime.getRuntime().exec(cmdArray);
            final Process p_loc = p;
            int loops;

            Thread.sleep(10);

            // The worker drains the child's output on its own thread, and its finished method
            // clears m_worker when it completes.
            m_worker = new SwingWorker_2() {
                public Object construct() {
                    return monitor_process(p_loc);
                }
                public void finished() {
                    m_worker = null;
                }
            };

            // Reset before start so the loops below wait for this run's monitor and not an earlier
            // one.
            m_finished = false;

            m_worker.start();

            Thread.sleep(10);

            // Waits up to 100 polls of about 10 ms for the monitor, then blocks on waitFor, then
            // polls until m_finished is set, so the scan below runs only after the monitor loop
            // has ended.
            loops = 100;

            while(false == m_finished && loops > 0) {
                loops--;
                Thread.sleep(10);
            }

            p.waitFor();

            while(false == m_finished) {
                Thread.sleep(10);
            }

            if (m_stdout.length() > 0 ) {        // Did something appear on stdout?
                if (m_stdout.indexOf("Error") != -1) {
                    return false;
                }
            }

            if (m_stderr.length() > 0) {         // Did something appear on stderr?
                if (m_stderr.indexOf("Error") != -1) {
                    return false;
                }
            }

       } catch (Exception e) {
            JOptionPane.showMessageDialog(m_excaliburWizard, "Could not run script: " + e.toString(),"Excalibur MegaWizard",JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    //------------------------------------------------------------------------------

    static Object monitor_process(Process p) {
        try {
            InputStream in   = p.getInputStream();
            InputStream in2  = p.getErrorStream();
            int done = 0;

            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                }
            });

            while(0 == done){
                try {
                    p.exitValue();
                    done = 1;
                } catch(IllegalThreadStateException e){
                }

                int avail;

                // available() gives the number of bytes readable without blocking, so a quiet
                // stream never stalls the loop; the bytes are decoded with the platform default
                // charset.
                if((avail=in.available()) > 0){
                    byte [] b = new byte[avail];
                    in.read(b);
                    if(m_stdout.length() <= 1)
                        m_stdout = new String(b);
                    else
                        m_stdout = m_stdout + new String(b);
                }

                if((avail=in2.available()) > 0){
                    byte [] b = new byte[avail];
                    in2.read(b);
                    if(m_stderr.length() <= 1)
                        m_stderr = new String(b);
                    else
                        m_stderr = m_stderr + new String(b);
                }

                Thread.sleep(5);
            }

            Thread.sleep(10);

        } catch(Exception e) {
            // On any exception the child is destroyed; m_finished is still set after the catch, so
            // exec's final wait ends.
            p.destroy();
        }

       m_finished = true;

        return "Completed.";
    }


//=====================================================================

    public String getBin() {
        return m_bin;
    }
    public String getWorkPath() {
        return m_work_dir;
    }
    public String getProjectPath() {
        return m_proj_dir;
    }
    public String getSbd()   {
        return m_sbd;
    }
    public String getDevice() {
        return m_device;
    }
    public String getInstance() {
        return m_inst_name;
    }
    public String getMegaFunc() {
        return m_megaFuncName;
    }
    public String getExt() {
        return m_ext;
    }

    /**
     * These wrappers pass index 1 for previous, 2 for next and 3 for finish to enablePanelButton.
     */
    public void prevButton(boolean intStatus) {
        enablePanelButton(1,intStatus);
    }

    public void nextButton(boolean intStatus) {
        enablePanelButton(2,intStatus);
    }

    public void finishButton(boolean intStatus) {
        enablePanelButton(3,intStatus);
    }

//=============================================================================
// EVENT HANDLERS FOR WIZARD
//=============================================================================

    protected boolean onInitWizard(){

        String spString = new String("Click Finish to create the following files in directory \"" + getConfigFilePath() + "\":");
        WLabel l1 = new WLabel(spString);
        // Pad the description with spaces to a minimum display width
        while(l1.getFontMetrics(l1.getFont()).stringWidth(l1.getText()) < 450){
            l1.setText(l1.getText() + ' ');
        }

        // Removes the summary page registered under getSummaryPageID before adding this one, so
        // the list below replaces that page instead of adding a second summary.
        PSManager.removePage(getSummaryPageID());
        m_summaryPage = new exc_summary_page("Summary Page");
        m_summaryPage.setPageDescription(" -- Summary");
        m_summaryPage.setSummaryPageDesc(l1.getText());
        m_summaryPage.addTableColumn("File name");
        m_summaryPage.addTableColumn("Description");

        // bb is set only for the ".v" extension; then a "_bb" file is listed and the .cmp file is
        // not, while any other extension lists .cmp instead. Entries go in pairs, name then
        // description, to fill the two columns. For "my_inst" with ".vhd" the rows are
        // my_inst.vhd, my_inst.tmp, my_inst.cmp, my_inst.bsf, my_inst.h and my_inst.s.
        boolean bb = false;

        String fileNameString = new String(getConfigFileName());
        String fileExtString = new String(getConfigFileExt());

        if (fileExtString.equals(".v") ) {
            bb = true;
        }

        boolean cmp = !bb;

        m_summaryPage.addEntry(fileNameString + fileExtString);
        m_summaryPage.addEntry("Variation File");

        if (bb) {
            m_summaryPage.addEntry(fileNameString + "_bb" + fileExtString);
            m_summaryPage.addEntry("Verilog Black Box Module");
        }

        m_summaryPage.addEntry(fileNameString + ".tmp");
        m_summaryPage.addEntry("Template File");
        if(cmp) {
            m_summaryPage.addEntry(fileNameString + ".cmp");
            m_summaryPage.addEntry("Component File");
        }
        m_summaryPage.addEntry(fileNameString + ".bsf");
        m_summaryPage.addEntry("Block Symbol File");
        m_summaryPage.addEntry(fileNameString + ".h");
        m_summaryPage.addEntry("C Header File");
        m_summaryPage.addEntry(fileNameString + ".s");
        m_summaryPage.addEntry("Assembly Header File");
        addWizardPage(m_summaryPage);

        return true;
    }

    public void onExitWizard() {
        String sdbFileName = new String(m_work_dir + m_sbd);
        File cnxFile = new File(m_work_dir + m_inst_name + ".cnx");

        // After Finish, the presence of the .cnx file decides between the progress dialog over six
        // output names and the error message.
        if (finished) {
            String message = new String("Failed to update or create sbd file: " + sdbFileName + "\nNo output files will be generated.");

            if (cnxFile.exists()){
                JDialog d = new JDialog(m_excaliburWizard);
                String [] files = new String[6];

                files[0] = new String(m_inst_name  + '.' + m_ext);
                files[1] = new String(m_inst_name  + ".cmp");
                files[2] = new String(m_inst_name  + ".tmp");
                files[3] = new String(m_inst_name  + ".bsf");
                files[4] = new String(m_inst_name  + ".h");
                files[5] = new String(m_inst_name  + ".s");
                exc_progress_dialog.initialize(d,files);
                exc_progress_dialog.showDialog(m_excaliburWizard);
            } else {
                JOptionPane.showMessageDialog(m_excaliburWizard,message,"Excalibur MegaWizard",JOptionPane.ERROR_MESSAGE);
            }
        }

        // The .cnx file is removed whether or not Finish was pressed.
        if (cnxFile.exists()) {
            cnxFile.delete();
        }

        // Exit status is 4 when finished, 2 when only cancelled and 3 when neither. finished is
        // tested first, so it wins if both flags are set.
        if ( !finished && !cancelled )
            CnxGlobal.exitSystem(3);
        else if ( finished  )
            CnxGlobal.exitSystem(4);
        else if ( cancelled )
            CnxGlobal.exitSystem(2);
    }

    /**
     * Returning false keeps the wizard open; super.processFinish runs only when both checks let it
     * through.
     */
    protected boolean processFinish() {

        boolean ok_to_proceed = true;
        int SDRamWarningResult;
        exc_clocks_panel CS = m_wizardPage3.m_clockSettings;

        // A PLL counts only if it is not bypassed. No or Cancel keeps the wizard open. Any
        // other result continues, but skips the SDRAM timing check.
        if((CS.m_clkPLL1.error > 0 && ( false == CS.m_clkPLL1.bypass)) || (CS.m_clkPLL2.error > 0 && (false == CS.m_clkPLL2.bypass))) {

            SDRamWarningResult = CS.ShowWarningDialog();
            if(SDRamWarningResult == JOptionPane.NO_OPTION || SDRamWarningResult == JOptionPane.CANCEL_OPTION)
                return false;
            else
                ok_to_proceed = false;
        }
        if(ok_to_proceed) {
            exc_sdram_panel SP = m_wizardPage4.m_memMapSettingsPanel.m_SDRAMCard;

            // The SDRAM timing warning appears only when the first page reserves SDRAM and
            // checkTimings returns true; its message includes the SDRAM clock text from the clocks
            // page.
            if((true == m_wizardPage1.m_reservePinsPanel.m_reserve_sdram) && SP.checkTimings()) {
                SDRamWarningResult = SP.ShowWarningDialog(m_wizardPage3.m_clockSettings.getSDRAMClockString());
                if(SDRamWarningResult == JOptionPane.NO_OPTION || SDRamWarningResult == JOptionPane.CANCEL_OPTION)
                    return false;
            }
        }

        super.processFinish();
        return true;
    }

    protected boolean onFinishButtonPressed() {
        // finished is set first so onExitWizard reports outputs and exits with 4. The two panels
        // get actionChangePending, as in onNextButtonPressed, before each page's onFinish runs in
        // page order.
        finished = true;
        m_wizardPage1.m_reservePinsPanel.actionChangePending();
        m_wizardPage2.m_PLDBusPanel.actionChangePending();
        m_wizardPage1.onFinish();
        m_wizardPage2.onFinish();
        m_wizardPage3.onFinish();
        m_wizardPage4.onFinish();
        return true;
    }

    protected boolean onCancelButtonPressed() {
        cancelled = true;
        return true;
    }

    protected boolean onNextButtonPressed() {
        m_wizardPage1.m_reservePinsPanel.actionChangePending();
        m_wizardPage2.m_PLDBusPanel.actionChangePending();
        return true;
    }

    protected boolean onWizardHelp(String helpId) {

        // helpId is ignored; every request opens the same local help.html.
        getHelpManager().displayLocalHTML(WIZARD_NAME_STRING,"help.html");
        return true;
    }

    protected boolean onContextSensitiveHelp(String source, String page) {
        // Only a non-empty source shows the message box; the method returns true either way.
        if(false == source.equals("")) {
            CnxGlobal.showOKMessageBox(this,WIZARD_NAME_STRING,"CSHelp ID: " + source + CnxGlobal.NL + "Page: " + page);
        }
        return true;
    }

}
