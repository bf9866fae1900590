import MiveTix.Main.MiveTixClass;

public class JUtopiaSWizard extends MiveTixClass {

  // Initialize the wizard name.
  public static final String WIZARD_NAME_STRING = "Utopia Level 2 Slave v2.1";

  // Wizard pages
  static UtopiaSWizardPage1 pg1 = new UtopiaSWizardPage1("Page1");
  /**
   * The pages are static, so every wizard instance in the process shares the same two page
   * objects.
   */
  static UtopiaSWizardPage2 pg2 = new UtopiaSWizardPage2("Page2");

 /**
  * Reads the stored configuration when the wizard starts and writes it back when the wizard ends.
  */
 UtopiaCNXWriter writer=new UtopiaCNXWriter();


 /*****************************************************************************
  * Stand-alone entry point: builds and starts the wizard.
  ****************************************************************************/

  public static void main(String args[]) {
    MiveTixClass wizard = new JUtopiaSWizard();

    // Add all the required wizard pages.
    wizard.addWizardPage(pg1);
    wizard.addWizardPage(pg2);

    // Set the symbol class
    wizard.setWizardSymbol(new JUtopiaSSymbol());
    // Any error while starting is silently ignored in this entry point.
    try {
      wizard.startWizard(args);
    } catch (Exception e) {
    }
  }

 /**
   *  Builds and starts the wizard with the given arguments and
   *  returns the created wizard. Exits the process if starting fails.
   */

  public static MiveTixClass iptb_main(String args[]) throws Exception {
    MiveTixClass wizard = new JUtopiaSWizard();

    // Add all the required wizard pages.
    wizard.addWizardPage(pg1);
    wizard.addWizardPage(pg2);

    // Set the symbol class
    wizard.setWizardSymbol(new JUtopiaSSymbol());
    // Unlike main, a failure here prints the trace and ends the whole process with status 1, so
    // the method returns only on success.
    try {
      wizard.startWizard(args);
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
    return (wizard);
  }

  /**
   * A constructor that takes no arguments. Used by applications.
   */
  public JUtopiaSWizard() {
     super(WIZARD_NAME_STRING);
  }



  /**
   * This method handles initialization of this wizard object.
   */
  public boolean onInitWizard() {
     super.onInitWizard();

     // The configuration is read after the base initialisation has run.
     writer.readCNX();
     return true;
  }


  /**
   * This method handles exit of this wizard object.
   */
  public boolean onEndWizard() {

    // The configuration is written before the base shutdown runs.
    writer.writeCNX();
     super.onEndWizard();

     return true;
  }


  /**
   * This method is fired whenever the finish button has been pressed.
   * Each showing page handles the finish; the result is true only if
   * all of them succeed.
   **/

  protected boolean onFinishButtonPressed() {
     // A page that is not showing counts as success.
     boolean st1 = true;
     boolean st2 = true;

     // If the current state of the wizard is pg1 showing then
     // handle the finished on page one.
     if(pg1.pg1Showing) {
        st1 = pg1.onFinishButtonPressed();
     }

     // If the current state of the wizard is pg2 showing then
     // handle the finished on Page Two
     if(pg2.pg2Showing) {
            st2 = pg2.onFinishButtonPressed();

     }

     // The non-short-circuit & means both results are always combined, even when the first one is
     // false.
     return(st1 & st2);
  }

}
