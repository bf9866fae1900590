package BelteMex;

import MiveTix.Main.MiveTixClass;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.WizardPages.DefSummaryPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JOptionPane;

public class BelteMex_2 extends MiveTixClass implements java.io.Serializable {

    // Global constants
    public static String WIZARD_NAME_STRING = "PCI Compiler";
    public static String WIZARD_VERSION_STRING;
    public static String MEGAFUNCTION_NAME = "";
    public static MegaCorePanel MegaCore;
    public static boolean _SOPC_MODE = false;
    public static String designFileParam;

    //pci WIZARDLIST entry items
    public static final String WIZARDLIST_CORE_NAME = "PCI Compiler";

    // Global variables for command line arguments
    // If changed to TDF then disable Verilog and VHDL wrapper HDL outputs
    protected static boolean _GENERATE_TDF = false;
    protected static boolean FINISH_BUTTON_PRESSED;
    protected static boolean _BLACK_BOX = false;
    protected static int OUTPUT_HDL_TYPE;
    protected static boolean _NO_HDL = false;


    // For Running in Quartus
    public static MiveTixClass iptb_main(String[] argv) throws Exception {
        // The option flags and name strings are reset on each call. WIZARD_VERSION_STRING is a
        // static, so it keeps any value set by an earlier call in the same JVM.
        _GENERATE_TDF = false;
        _NO_HDL = false;
        _BLACK_BOX = false;
        _SOPC_MODE = false;
        WIZARD_NAME_STRING = WIZARDLIST_CORE_NAME;
        MEGAFUNCTION_NAME = "";

        int i = 0;
        //	Parse command line arguments
        for (i = 0; i < argv.length; i++) {
            if (argv[i].toLowerCase().equals("-blackbox")) {
                _BLACK_BOX = true;
            } else if (argv[i].toLowerCase().equals("-sopc")) {
                // Configure MegaWizard for SOPC Builder use
                _SOPC_MODE = true;
                // The name is replaced only if it still equals the default, so a -title given
                // before -sopc keeps its value. A -title given after -sopc overrides it either
                // way.
                if (WIZARD_NAME_STRING.equals(WIZARDLIST_CORE_NAME)) {
                    WIZARD_NAME_STRING = "PCI32 Nios Target";
                }
            } else if (argv[i].toLowerCase().startsWith("-title:")) {
                // rename the core from command line
                WIZARD_NAME_STRING = argv[i].substring(7);
            } else if (argv[i].toLowerCase().startsWith("-ver:")) {
                // set version string from command line
                WIZARD_VERSION_STRING = argv[i].substring(5);
            } else if (argv[i].toLowerCase().startsWith("-meganame:")) {
                // over-ride the default Megafunction instantiation names
                MEGAFUNCTION_NAME = argv[i].substring(10);
            } else if (! argv[i].startsWith("-")) {
                // file name is occupied by whatever follows the command line options
                designFileParam = argv[i];
            }
        }

        // Determine output type: 3 = TDF, 1 = VHDL, 2 = Verilog
        if (designFileParam.endsWith(".tdf")) {
            // Output type codes: 1 = VHDL, 2 = Verilog (the default for any other extension), 3 =
            // TDF. The summary page compares against these numbers.
            OUTPUT_HDL_TYPE = 3;
        } else if (designFileParam.endsWith(".vhd")) {
            OUTPUT_HDL_TYPE = 1;
        } else {
            OUTPUT_HDL_TYPE = 2;
        }

        // set The Megafunction name to the combined WIZARD_NAME_STRING and WIZARD_VERSION_STRING
        // if MEGAFUNCTION_NAME is not set explicitly by -meganame parameter
        if (MEGAFUNCTION_NAME.length() < 1) {
            // For example, "PCI Compiler" with -ver:3.0 gives "PCI Compiler v3.0". Without -ver
            // the name is used alone.
            MEGAFUNCTION_NAME = ((WIZARD_NAME_STRING) +
                    (WIZARD_VERSION_STRING != null ? (" v" + WIZARD_VERSION_STRING) : ""));
        }

        // Generate TDF files for some output HDL types
        if ((OUTPUT_HDL_TYPE > 2) && !_SOPC_MODE) {
            _NO_HDL = true;
            _GENERATE_TDF = true;
        }

        m_w = new BelteMex_2();

        // the wizard pages are created once and their initial state is kept for restoring on Cancel
        if (m_page1 == null) {
            m_page1 = new BelteMexPage1("Page1", m_w);
            m_page2 = new BelteMexPage2("Page2");
            m_page3 = new BelteMexPage3("Page3");
            m_page4 = new BelteMexPage4("Page4");
        }

        try {
            // Each page is serialized into a byte array, so every page must be Serializable. If
            // one fails, the rest of this block is skipped and its snapshots stay as they were
            // before.
            m_state1 = saveState(m_page1);
            m_state2 = saveState(m_page2);
            m_state3 = saveState(m_page3);
            m_state4 = saveState(m_page4);
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(m_w, ex.toString(), "Exception", JOptionPane.ERROR_MESSAGE);
        }


        //Add page parameter.
        if (!_SOPC_MODE) {
            // Only used in Quartus so skip top page in Nios mode
            m_w.addWizardPage(m_page1);

        }
        m_w.addWizardPage(m_page2);
        if (!_SOPC_MODE) {
            // Only used in Quartus so skip this page in Nios mode
            m_w.addWizardPage(m_page3);
        }
        m_w.addWizardPage(m_page4);

        try {
            // This is the main entry point into the wizard
            m_w.startWizard(argv);
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(m_w, ex.toString(), "Exception", JOptionPane.ERROR_MESSAGE);
        }
        return m_w;
    }


    public static void main(String argv[]) {
        // Only these two flags are reset. The other static options keep their values from any
        // earlier run in the same JVM.
        _GENERATE_TDF = false;
        _NO_HDL = false;

        //	Parse command line arguments
        int i = 0;
        for (i = 0; i < argv.length; i++) {
            if (argv[i].toLowerCase().equals("-nohdl")) {
                // This will trigger TDF output instead of Verilog or VHDL
                _NO_HDL = true;
                _GENERATE_TDF = true;
            } else if (argv[i].toLowerCase().equals("-blackbox")) {
                _BLACK_BOX = true;
            } else if (argv[i].toLowerCase().equals("-sopc")) {
                // Configure MegaWizard for SOPC Builder use
                _SOPC_MODE = true;
                // The name is replaced only if it still equals the default, so an earlier -title
                // is kept.
                if (WIZARD_NAME_STRING.equals(WIZARDLIST_CORE_NAME)) {
                    WIZARD_NAME_STRING = "PCI32 Nios Target";
                }
                // SOPC mode always turns TDF generation off, even after -nohdl. It also stops the
                // .tdf check below from turning it back on.
                _GENERATE_TDF = false;
            } else if (argv[i].toLowerCase().startsWith("-title:")) {
                // rename the core from command line
                WIZARD_NAME_STRING = argv[i].substring(7);
            } else if (argv[i].toLowerCase().startsWith("-ver:")) {
                // set version string from command line
                WIZARD_VERSION_STRING = argv[i].substring(5);
            } else if (argv[i].toLowerCase().startsWith("-meganame:")) {
                // over-ride the default Megafunction instantiation names
                MEGAFUNCTION_NAME = argv[i].substring(10);
            } else if (! argv[i].startsWith("-")) {
                // file name is occupied by whatever follows the command line options
                designFileParam = argv[i];
            }
        }

        // Determine output type: 3 = TDF, 1 = VHDL, 2 = Verilog
        if (designFileParam.endsWith(".tdf")) {
            OUTPUT_HDL_TYPE = 3;
        } else if (designFileParam.endsWith(".vhd")) {
            OUTPUT_HDL_TYPE = 1;
        } else {
            OUTPUT_HDL_TYPE = 2;
        }

        // set The Megafunction name to the combined WIZARD_NAME_STRING and WIZARD_VERSION_STRING
        // if MEGAFUNCTION_NAME is not set explicitly by -meganame parameter
        if (MEGAFUNCTION_NAME.length() < 1) {
            MEGAFUNCTION_NAME = ((WIZARD_NAME_STRING) +
                    (WIZARD_VERSION_STRING != null ? (" v" + WIZARD_VERSION_STRING) : ""));
        }

        // Generate TDF files for some output HDL types
        if ((OUTPUT_HDL_TYPE > 2) && !_SOPC_MODE) {
            _NO_HDL = true;
            _GENERATE_TDF = true;
        }

        BelteMex_2 w = new BelteMex_2();

        // Only used in Quartus so skip top page in Nios mode
        if (!_SOPC_MODE) {
            w.addWizardPage(new BelteMexPage1("Page1", w));
        }
        w.addWizardPage(new BelteMexPage2("Page2"));
        if (!_SOPC_MODE) {
            // Only used in Quartus so skip this page in Nios mode
            w.addWizardPage(new BelteMexPage3("Page3"));
        }
        w.addWizardPage(new BelteMexPage4("Page4"));

        try {
            // This is the main entry point into the wizard
            w.startWizard(argv);

        }
        catch (Exception ex) {
        }
    }


    ////////////////////////////
    // constructor
    ////////////////////////////
    public BelteMex_2(){
        // The window title uses " version " rather than the " v" used in MEGAFUNCTION_NAME, e.g.
        // "PCI Compiler version 3.0".
        super( WIZARD_NAME_STRING +
                (WIZARD_VERSION_STRING != null ? (" version " + WIZARD_VERSION_STRING) : ""));

        // set local variables
        FINISH_BUTTON_PRESSED = false;
    }


    protected boolean onInitWizard() {
        return true;
    }

    // the name of the current page is passed to indicate which wizard page was active when this event occurred.
    protected boolean onWizardHelp (String pageID) {
        return true;
    }

    // shows the context sensitive help ID for the given page
    protected boolean onContextSensitiveHelp (String contextID, String curPageID) {

        // The message box appears only for a non-empty help ID, and the method returns true either
        // way.
        if (!contextID.equals(""))
            CnxGlobal.showOKMessageBox(this, WIZARD_NAME_STRING, "CSHelp ID: " + contextID + CnxGlobal.NL +
                    "Page: " + curPageID);

        return true;
    }

    public static String getOrderingCode() {

        // no ordering code
        return "";
    }

    // Executed from last page when the Finish button is pressed.
    protected boolean onFinishButtonPressed() {
        int  i;

        // in SOPC mode the page with the core panel is not added
        if (MegaCore == null) {
            MegaCore = new MegaCorePanel();
        }

        // Strip the file extension from the end of the file name string and
        // append a friendly suffix for the generated files
        i = designFileParam.lastIndexOf('.');
        int k = designFileParam.lastIndexOf('\\');
        // The first name keeps the directory and drops only the extension: "C:\dir\core.v" gives
        // "C:\dir\core_passrams". A name with no '.' makes i equal -1, and substring then throws.
        String FileName = designFileParam.substring(0,i) + "_passrams";
        // k + 1 skips past the last backslash: "C:\dir\core.v" gives "core_pddarams". With no
        // backslash, k is -1 and the whole stem is kept.
        String fileName = designFileParam.substring(k+1,i) + "_pddarams";
        // This replaces the "_pddarams" name built on the line above, so the second name passed to
        // the create methods is the lower-cased core value, e.g. "pci_mt32".
        fileName = MegaCore.getStringPrivate("MEGA_CORE_VAL").toLowerCase();

        // Generate the correct core type
        if (MegaCore.getStringPrivate("MEGA_CORE_VAL").equals("PCI_MT64")) {
            MegaCore.createMT64(FileName, fileName, _GENERATE_TDF);
        } else if (MegaCore.getStringPrivate("MEGA_CORE_VAL").equals("PCI_T64")) {
            MegaCore.createT64(FileName, fileName, _GENERATE_TDF);
        } else if (MegaCore.getStringPrivate("MEGA_CORE_VAL").equals("PCI_MT32")) {
            MegaCore.createMT32(FileName, fileName, _GENERATE_TDF);
        } else if (MegaCore.getStringPrivate("MEGA_CORE_VAL").equals("PCI_T32")) {
            // Core values that match none of these branches generate nothing, but Finish is still
            // recorded.
            MegaCore.createT32(FileName, fileName, _GENERATE_TDF);
        } else if (MegaCore.getStringPrivate("MEGA_CORE_VAL").startsWith("PCI32_NIOS_TARGET")) {
            MegaCore = new MegaCorePanel();
            MegaCore.createMT32Bridge(FileName, fileName);
        }

        // Set only after generation returns. An exception thrown by a create method leaves the
        // flag false.
        FINISH_BUTTON_PRESSED = true;
        return true;
    }

    protected void onExitWizard () {
    }


    // Creates the summary page listing the files that will be generated.
    protected void setSummaryPage() {

        // Constants specific to this particular wizard version
        final String SUMMARY_PAGE_DESC = " -- summary";
        final String SUMMARY_PAGE_TOP_LABEL_TEXT = "Click Finish to create the following files in directory \"" +
                (getConfigFilePath()) +
                "\":";

        // Constants for generation
        String compFileName = "";

        // Create a new summary page
        DefSummaryPage summaryPage =
                new DefSummaryPage( getSummaryPageID() );

        // Fill out different page arguments
        summaryPage.setPageDescription(SUMMARY_PAGE_DESC);
        summaryPage.setSummaryPageDesc(SUMMARY_PAGE_TOP_LABEL_TEXT);

        // Preload table arguments
        summaryPage.addTableColumn("File name");
        summaryPage.addTableColumn("Description");

        // 1. Main variation file
        int k = designFileParam.lastIndexOf('.');
        // The variation file keeps the design file's own extension, dot included, e.g. ".vhd".
        String tempConfigFileName = getConfigFileName() + designFileParam.substring(k);
        summaryPage.addEntry(tempConfigFileName);
        summaryPage.addEntry(("Variation file"));

        // 2. Verilog/VHDL component include file
        compFileName = getConfigFileName() + CnxGlobal.getAHDLIncludeExt();
        summaryPage.addEntry(compFileName);
        summaryPage.addEntry(("AHDL/Verilog component instantiation file"));

        // 2a. VHDL component include file
        compFileName = getConfigFileName() + CnxGlobal.getVHDLIncludeExt();
        // Only type 1 (VHDL) lists the VHDL component file.
        if (OUTPUT_HDL_TYPE < 2) {
            summaryPage.addEntry(compFileName);
            summaryPage.addEntry("VHDL component instantiation file");
        }

        // 3. Symbol file, if applies
        if (isSymbolGenAvailable()) {
            compFileName = getConfigFileName() + CnxGlobal.getSymbolFileExt();
            summaryPage.addEntry(compFileName);
            summaryPage.addEntry("Variation symbol file");
        }

        // 4. include file for "no-hdl" version
        if (_NO_HDL && !_SOPC_MODE) {
            compFileName = getConfigFileName() + "_params.tdf";
            summaryPage.addEntry(compFileName);
            summaryPage.addEntry("AHDL parameterization module");

            compFileName = getConfigFileName() + "_params.inc";
            summaryPage.addEntry(compFileName);
            summaryPage.addEntry(("AHDL parameterization instantiation file"));
        } else if (OUTPUT_HDL_TYPE < 3) {
            // 4a or 4b. Instantiation file
            compFileName = getConfigFileName() + "_inst" + (OUTPUT_HDL_TYPE > 1 ? ".v" : ".vhd");
            summaryPage.addEntry(compFileName);
            summaryPage.addEntry(((OUTPUT_HDL_TYPE > 1 ? "Verilog HDL" : "VHDL") + " instantiation file"));
            // 4c. BlackBox file for Verilog HDL
            if (_BLACK_BOX) {
                compFileName = getConfigFileName() + "_bb.v";
                summaryPage.addEntry(compFileName);
                summaryPage.addEntry("Veilog HDL Empty module or Black box file");
            }
        }

        // Add the summary page to the wizard
        addWizardPage( summaryPage );
    }

    protected boolean onCancelButtonPressed () {
        try{
            // Deserializing gives new page objects with the state saved at start-up; the next
            // run adds these in place of the pages of this run.
            m_page1 = (BelteMexPage1)restoreState(m_state1);
            m_page2 = (BelteMexPage2)restoreState(m_state2);
            m_page3 = (BelteMexPage3)restoreState(m_state3);
            m_page4 = (BelteMexPage4)restoreState(m_state4);
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(m_w, ex.toString(), "Exception", JOptionPane.ERROR_MESSAGE);
        }

        return true;
    }

    ///////////////////////////////
    // helper functions follow
    ///////////////////////////////

    protected static byte [] m_state1  , m_state2 , m_state3  , m_state4;
    protected static BelteMex_2   m_w  = null;
    protected static BelteMexPage1 m_page1 = null;
    protected static BelteMexPage2 m_page2 = null;
    protected static BelteMexPage3 m_page3 = null;
    protected static BelteMexPage4 m_page4 = null;

    /**
     * Returns the object's full Java-serialized form. Everything it references must also be
     * Serializable, or writeObject throws NotSerializableException.
     */
    protected static byte[] saveState(Object o)
            throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(baos);
        os.writeObject(o);
        return baos.toByteArray();
    }

    /**
     * Rebuilds a new object graph from bytes written by saveState. A null array makes the
     * ByteArrayInputStream constructor throw.
     */
    protected static Object restoreState(byte[] bytes)
            throws IOException, ClassNotFoundException
    {
        ByteArrayInputStream bais;
        bais = new ByteArrayInputStream(bytes);
        ObjectInputStream is = new ObjectInputStream(bais);
        return is.readObject();
    }
}
