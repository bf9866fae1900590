import MiveTix.Main.MiveTixClass;

/**
 * Small wizard for the tests, built the way the wizards are: a page with a panel,
 * started by main (or iptb_main under the host) through startWizard.
 */
public class SampleWizard extends MiveTixClass
{
	public static final String WIZARD_NAME_STRING = "Sample Wizard";

	/**
	 * Static, so every wizard that iptb_main builds adds this same page.
	 */
	static SamplePage page1 = new SamplePage("Page1");

	public static void main(String[] args)
	{
		iptb_main(args);
	}

	/**
	 * Returns the started wizard, which main drops.
	 */
	public static MiveTixClass iptb_main(String[] args)
	{
		SampleWizard w = new SampleWizard();
		w.addWizardPage(page1);
		w.startWizard(args);
		return w;
	}

	public SampleWizard()
	{
		super(WIZARD_NAME_STRING, true);
	}

	// help for every page: the page named by the "sample.help" property
	protected boolean onWizardHelp(String pageID)
	{
		// help.html is shown when the sample.help property is unset.
		getHelpManager().displayLocalHTML(WIZARD_NAME_STRING, System.getProperty("sample.help", "help.html"));
		return true;
	}
}
