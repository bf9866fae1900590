package MivaNo;

import MiveTix.Main.MiveTixClass;
import MiveTix.Utilities.CnxGlobal;

import java.io.File;

//######################################################################
//# MIVANO_2 : Wizard Class for color space converter              #
//######################################################################

public class MivaNo_2 extends MiveTixClass {
  public static final String WIZARD_NAME_STRING = "Color Space Converter v2.2.0";

  /**
   * Shared by every instance because it is static; nothing in this class reads or writes it.
   */
  public static int currentpg = 0;

  CSCWizardPage1 Page1 = new CSCWizardPage1("Page1");
  CSCWizardPage2 Page2 = new CSCWizardPage2("Page2");
  CSCWizardPage3 Page3 = new CSCWizardPage3("Page3");
  /**
   * Never assigned here, so it stays null and is not added as a wizard page.
   */
  CSCWizardPage4 Page4;

  // ----------------------------------------------------------------//

  public static void main(final String[] argv) {
    final MivaNo_2 w = new MivaNo_2();

    // Any exception from startup is swallowed, so main exits quietly on failure.
    try {
      w.startWizard(argv);
    } catch (final Exception e) {
    }
  }
  
  /**
   * Unlike main, this entry lets startup exceptions reach the caller and returns the running
   * wizard.
   */
  public static MiveTixClass iptb_main (final String[] argv) throws Exception {
	  final MivaNo_2 w = new MivaNo_2();
	  w.startWizard(argv);
	  return w;
  }

  /** Finish button was pressed: write the variation, then the MATLAB and vector files */
  protected boolean onEndWizard() {
    // Same sequence as onFinishButtonPressed; widths and input representation are updated before
    // Page2 scales coefficients, and Page3 and Page1's final step run last.
    Page1.updateWidthValues();
    Page1.updateInputRepresentation();
    Page2.scaleCoefficients();
    Page2.m_pipePosPanel.precPanel.updateValues();
    Page2.setScCNXItems();
    Page2.setUnscCNXItems();
    Page3.updateFinalValues();
    Page1.updateWhenFinished(); 
    if (!super.onEndWizard())
      return false;

    final CSCWizardFileUtility fileUtility = new CSCWizardFileUtility("FileUtility");
    fileUtility.writeTestFiles(getOutputFilePath(), getConfigFileName(), getConfigFileExt(), CnxGlobal.getWizardDirectory());
    fileUtility.writeCoeffFile();
    return true;
  }

  protected String getOutputFilePath() {
	  // Concatenating "" turns a null config path into the text "null" rather than failing in the
	  // File constructor.
	  final File outputFile = new File(getConfigFilePath() + "");
	  String outputFilePath = outputFile.getAbsolutePath();
	  final String fileSep = System.getProperty("file.separator");
	  // Guarantees a trailing separator so callers can append a file name directly.
	  if (!outputFilePath.endsWith(fileSep))
	      outputFilePath += fileSep;
	  return outputFilePath;
  }
  
  // ----------------------------------------------------------------//
  /** Class constructor. */
  public MivaNo_2() {
    // Call superclass constructor to add title and wizard panel.
    super(WIZARD_NAME_STRING);
    // Pages are shown in the order they are added.
    addWizardPage(Page1);
    addWizardPage(Page2);
    addWizardPage(Page3);
  }
  
  /** Initialize the wizard. Add file entries in summary window. */
  protected boolean onInitWizard() {    
    // The summary entries are added only when a summary page exists; the wizard still initializes
    // either way.
    if (getSummaryPage() != null){
      String filename = getConfigFileName();
      getSummaryPage().addEntry(filename + ".m");
      getSummaryPage().addEntry("MATLAB testbench");
      getSummaryPage().addEntry(filename + "_test.m");
      getSummaryPage().addEntry("MATLAB verification testbench");
	}
    return true;
  }


  /** Any global "Help" events that were not handled by the wizard's "Help" button
     are handled here. */
  protected boolean onWizardHelp(final String helpPageID) {
    // Help always opens the same remote page, whatever page ID was passed in.
    getHelpManager().displayRemoteHTML(WIZARD_NAME_STRING, "www.wizard-vendor.example");
    return true;
  }
 
  /** Perform additional validation if appropriate when the "Next" button has
      been pressed. If the page failed validation, return "false;" otherwise "true." */
  protected boolean onNextButtonPressed() {
	  // No extra validation, so Next is never blocked here.
	  return true;
  }

  /** Finish button was pressed */
  protected boolean onFinishButtonPressed() {
    // Order matters: coefficients are scaled before the precision values and the stored scaled and
    // unscaled items are written from them.
    Page1.updateWidthValues();
    Page1.updateInputRepresentation();
    Page2.scaleCoefficients();
    Page2.m_pipePosPanel.precPanel.updateValues();
    Page2.setScCNXItems();
    Page2.setUnscCNXItems();
	Page3.updateFinalValues();
	Page1.updateWhenFinished(); 
	
    return true;
  }

  /** Any context-sensitive "Help" events that were not handled by the wizard's "Help" button
      are handled here. */
  protected boolean onContextSensitiveHelp(final String curContextID, final String curWizardPageID) {

    // An empty context ID shows no message box but still reports the event as handled.
    if (!curContextID.equals(""))
      CnxGlobal.showOKMessageBox(this, WIZARD_NAME_STRING,
                                       "CSHelp ID: " + curContextID + CnxGlobal.NL +
                                       "Page: " + curWizardPageID);
    return true;
  }
}
