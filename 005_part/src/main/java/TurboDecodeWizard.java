import MiveTix.Main.MiveTixClass;
import MiveTix.Utilities.CnxGlobal;

import javax.swing.JOptionPane;

/**
 * Wizard entry point: shows the notice, registers the two pages and the symbol, then runs the
 * wizard.
 */
public class TurboDecodeWizard extends MiveTixClass
{

	/* Static information */

	public static final String WIZARD_NAME_STRING = "TURBO Encoder/Decoder v1.00";

	/**
	 * The pages are static, so every wizard instance in the same JVM shares them.
	 */
	static TurboDecodeWizardPage1 pg1 = 
	    new TurboDecodeWizardPage1("Page1");
	static TurboDecodeWizardPage2 pg2 = 
	    new TurboDecodeWizardPage2("Page2");

	// Instantation just so we can use the writer class.
	TurboDecodeCNXWriter writer = new TurboDecodeCNXWriter();
	//
	// To add a new page (call blahWizardPage)
	// 1) Add a new blahWizardPage class.
	// 2) Create the page instance here.
	// 3) Add the page to the wizard class
	//    in the all-static main(String args[]) method.
	//
	
	// test from command line
    	public static void main(String argv[])
	{
		TurboDecodeWizard w = new TurboDecodeWizard();
            	// The notice is modal, so the wizard does not start until it is dismissed.
            	JOptionPane.showMessageDialog(w, "SUPPLY OF THIS IP CORE DOES NOT CONVEY A LICENSE\n" +
                                    "NOR IMPLY ANY RIGHT TO USE ANY TURBO CODES PATENTS\n" +
                                    "OWNED BY FRANCE TELECOM, TDF OR GET.  PLEASE CONTACT\n" +
                                    "FRANCE TELECOM FOR INFORMATION ABOUT TURBO CODES\n" +
                                    "LICENSING PROGRAM AT THE FOLLOWING ADDRESS:\n" +
                                    "France Telecom R&D- VAT/TURBOCODES,\n" +
                                    "38 Rue du General Leclerc\n" +
                                    "92794 Issy Moulineaux Cedex 9");
		w.addWizardPage(pg1);
		w.addWizardPage(pg2);
		w.setWizardSymbol(new TurboDecodeSymbol());
		try 
		{
			// Any startup failure prints the trace and ends the JVM with status 1.
			w.startWizard(argv);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	// when iptb starts up, this gets called
	public static MiveTixClass iptb_main(String args[]) throws Exception
	{
		TurboDecodeWizard w = new TurboDecodeWizard();
			JOptionPane.showMessageDialog(w, "SUPPLY OF THIS IP CORE DOES NOT CONVEY A LICENSE\n" +
                    "NOR IMPLY ANY RIGHT TO USE ANY TURBO CODES PATENTS\n" +
                    "OWNED BY FRANCE TELECOM, TDF OR GET.  PLEASE CONTACT\n" +
                    "FRANCE TELECOM FOR INFORMATION ABOUT TURBO CODES\n" +
                    "LICENSING PROGRAM AT THE FOLLOWING ADDRESS:\n" +
                    "France Telecom R&D- VAT/TURBOCODES,\n" +
                    "38 Rue du General Leclerc\n" +
                    "92794 Issy Moulineaux Cedex 9");
		w.addWizardPage(pg1);
		w.addWizardPage(pg2);
		w.setWizardSymbol(new TurboDecodeSymbol());
		try 
		{
			w.startWizard(args);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			System.exit(1);
		}
		return w;
	}

	public TurboDecodeWizard()
	{
		super(WIZARD_NAME_STRING);
	}

	protected boolean onInitWizard()
	{
		super.onInitWizard();
		//
		// This allows us to do our own initialization of various
		// things, such as the button bar.
		return true;
	}

//
// The ability to use an html file as
// the appropriate help for a particular page can be accomplished
// by overriding the onWizardHelp or onContextSensitiveHelp
// methods (depending on the context).
//	
		protected boolean onWizardHelp(String pageID)
		{
			getHelpManager().displayLocalHTML(WIZARD_NAME_STRING, "help.html");
			return true;
		}
	
		protected boolean onContextSensitiveHelp(String contextID, String curPageID)
		{
			// An empty context ID shows nothing but is still reported as handled.
			if (!contextID.equals(""))
			{
				CnxGlobal.showOKMessageBox(this, WIZARD_NAME_STRING, 
											"CSHelp ID: " + contextID + CnxGlobal.NL +
											"Page: " + curPageID
											);
			}
			return true;
		}
	/*
	 * Method before end wizard things happen.
	 */
	public boolean onEndWizard(){
		// The configuration is written before the base class ends the wizard.
		writer.writeCNX();
 		super.onEndWizard();
		return true;
	}
}
