import MiveTix.Main.MiveTixClass;

public class JUtopiaMWizard extends MiveTixClass {

    /**
     * Name passed to the base class by the constructor.
     */
    public static final String WIZARD_NAME_STRING = "Utopia Level 2 Master v2.0.0";

    /**
     * The pages are static, so every wizard instance built in this process shares the same two
     * pages and their values.
     */
    static UtopiaMWizardPage1 pg1 = new UtopiaMWizardPage1("Page1");
    static UtopiaMWizardPage2 pg2 = new UtopiaMWizardPage2("Page2");

    UtopiaMGlobals globals = new UtopiaMGlobals();
    UtopiaCNXWriter writer = new UtopiaCNXWriter();

    /*      * Application entry point     */
    public static void main(String[] args) {
        // instantiate this class and setup the wizard
        JUtopiaMWizard theWizard = new JUtopiaMWizard();
        theWizard.addWizardPage(pg1);       //Setup first page
        theWizard.addWizardPage(pg2);       //Setup second page
        theWizard.setWizardSymbol(new JUtopiaMSymbol());


        // Here a start failure is swallowed with no output; iptb_main reports it and exits
        // instead.
        try {
            // try to start the wizard - if something goes wrong throw an
            // exception
            theWizard.startWizard(args);
        } catch (Exception ex) {
        }
    }

    /**
     * Builds and starts the wizard in the same way as main, but prints any start error and exits
     * with status 1; if start succeeds, the instance is returned.
     */
    public static MiveTixClass iptb_main(String[] args) {
        // instantiate this class and setup the wizard
        JUtopiaMWizard theWizard = new JUtopiaMWizard();
        theWizard.addWizardPage(pg1); //Setup first page
        theWizard.addWizardPage(pg2);       //Setup second page
        theWizard.setWizardSymbol(new JUtopiaMSymbol());              //Setup symbol

        try {
            // try to start the wizard - if something goes wrong throw an
            // exception
            theWizard.startWizard(args);
        } catch (Exception ex) {
            ex.printStackTrace();

            // An error occurred, exit
            System.exit(1);
        }

        // Return the wizard instance
        return theWizard;

    }

    /*      * Constructor -> calls base class constructor     */
    public JUtopiaMWizard() {
        super(WIZARD_NAME_STRING);
    }

    /*      * called during startup process - must return TRUE to start wizard      */
    public boolean onInitWizard() {
        // call base class onInitWizard() - MANDATORY
        super.onInitWizard();

        //Reads in values from file
        writer.readCNX(globals);
        // The settings read from file are copied into the page fields before the pages show, so
        // the pages open with the saved choices.
        pg1.transmitReceive_local = globals.transmitReceive_global;
        pg1.statistics_local = globals.statistics_global;
        pg1.atlantic_local = globals.atlantic_global;
        pg2.sphyMphy_local = globals.sphyMphy_global;
        pg2.octetCell_local = globals.octetCell_global;
        pg2.busWidth_local = globals.busWidth_global;
        pg2.cellSize_local = globals.cellSize_global;
        pg2.parityCheck_local = globals.parityCheck_global;
        pg2.parityGen_local = globals.parityGen_global;
        pg2.addressRange_local = globals.addressRange_global;
        pg2.addressTrans_local = globals.addressTrans_global;
        pg2.statistics_local = globals.statistics_global;
        pg2.pipeline_local = globals.pipeline_global;
        pg2.logical_local = globals.logical_addr_global;

        return (true);
    }

    // Override default next button click event for page 2
    protected boolean onNextButtonPressed() {
        // Always moves on; when page 2 is showing, its own next handler runs first.
        boolean doNextPage = true;
        // If on page 2, override default next.
        if (pg2.pg2Showing == true) {
            pg2.nextPressed();
        }
        return (doNextPage);
    }

    // Override default finish button click event so that we can get the latest
    // exposed parameter info for the wizard.
    protected boolean onFinishButtonPressed() {
        boolean doFinish = true;
        // Call finish handler if on page 2
        if (pg2.pg2Showing == true) {
            // Only page 2's result can stop the finish; page 1's return value is ignored.
            doFinish = pg2.onFinishButtonPressed();
        }

        // Call finish handler if on page 1
        if (pg1.pg1Showing == true) {
            pg1.onFinishButtonPressed();
        }
        // The pages are copied back into the globals whatever the finish result. statistics comes
        // from page 2 here, although page 1 is given the same value on entry.
        globals.transmitReceive_global = pg1.transmitReceive_local;
        globals.atlantic_global = pg1.atlantic_local;
        globals.sphyMphy_global = pg2.sphyMphy_local;
        globals.octetCell_global = pg2.octetCell_local;
        globals.busWidth_global = pg2.busWidth_local;
        globals.cellSize_global = pg2.cellSize_local;
        globals.parityCheck_global = pg2.parityCheck_local;
        globals.parityGen_global = pg2.parityGen_local;
        globals.addressRange_global = pg2.addressRange_local;
        globals.addressTrans_global = pg2.addressTrans_local;
        globals.statistics_global = pg2.statistics_local;
        globals.logical_addr_global = pg2.logical_local;
        globals.pipeline_global = pg2.pipeline_local;
        return (doFinish);
    }

    public boolean onEndWizard() {
        // copy the page values into the globals
        globals.transmitReceive_global = pg1.transmitReceive_local;
        globals.atlantic_global = pg1.atlantic_local;
        globals.sphyMphy_global = pg2.sphyMphy_local;
        globals.octetCell_global = pg2.octetCell_local;
        globals.busWidth_global = pg2.busWidth_local;
        globals.cellSize_global = pg2.cellSize_local;
        globals.parityCheck_global = pg2.parityCheck_local;
        globals.parityGen_global = pg2.parityGen_local;
        globals.addressRange_global = pg2.addressRange_local;
        globals.addressTrans_global = pg2.addressTrans_local;
        globals.statistics_global = pg2.statistics_local;
        globals.logical_addr_global = pg2.logical_local;
        globals.pipeline_global = pg2.pipeline_local;


        //Write values to file
        writer.writeCNX(globals);


        // call base class onEndWizard() - MANDATORY
        super.onEndWizard();
        return (true);
    }

}
