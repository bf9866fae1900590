package altera.ipbu.flowmanager;

import MiveTix.Main.MiveTixClass;
import MiveTix.WizardPages.MiveTixPage;

/**
 * Test data: a one-page wizard built on the page wizard framework, started by the host through
 * iptb_main; its page writes a module, ports and a constant.
 */
public class TestPageWizard extends MiveTixClass
{
	public static MiveTixClass iptb_main(String[] args)
	{
		TestPageWizard wizard = new TestPageWizard();
		// The page is added before startWizard receives the host's arguments.
		wizard.addWizardPage(new Page("Page1"));
		wizard.startWizard(args);
		return wizard;
	}

	public TestPageWizard()
	{
		super("Test Page Wizard", true);
	}

	static class Page extends MiveTixPage
	{
		Page(String pageID)
		{
			super(pageID);
			addGlueArea();
		}

		protected boolean onInitialize()
		{
			setModule("test_core");
			setNumericConstant("WIDTH", 8);
			setInputWirePort("clk");
			// Inputs are connected as ("@name", name) and the output as (name, "@name"), so the
			// order of the two names follows the port's direction.
			setWireConnect("@clk", "clk");
			setInputBusPort("data", 8);
			setBusConnect("@data", "data", 8);
			setOutputBusPort("q", 8);
			setBusConnect("q", "@q", 8);
			return true;
		}
	}
}
