package MivaNo;

import MiveTix.WizardPages.MiveTixPage;

/**
 *  Color Space Converter Wizard Page1
 *  It asks the user for the Data Bus Widths, Latency, and Input representation
 */

class CSCWizardPage1 extends MiveTixPage {

	// WIDTHS SELECTON PANEL
	public WidthPanel m_widthPanel;

	// Signed/Unsigned Panel
	SignedPanel m_SignedPanel;

	public CSCWizardPage1(String pageID)
	{
		super(pageID);

		final int Y_INTRA_PANEL_PADDING = 15;

		/*
		 *  Width panel Grp
		 */
		m_widthPanel = new WidthPanel();
		m_widthPanel.setAlignmentX(LEFT_ALIGNMENT);
		add(m_widthPanel);


		addRigidArea(Y_INTRA_PANEL_PADDING);


		/*
		 *  Representation panel Grp
		 */
		m_SignedPanel = new SignedPanel();
		m_SignedPanel.setAlignmentX(LEFT_ALIGNMENT);
		add(m_SignedPanel);

	} // CSCWizardPage1 constructor end




	public boolean onPageDisplayed() {
		// Records page 1 as the current page for MivaNo_2 each time the page is shown.
		MivaNo_2.currentpg = 1;
		return true;
	}

	protected boolean onInitialize() {
		setModule("csc_altr");
		return true;
	}

	public void updateInputRepresentation()
	{
		m_SignedPanel.updateInputRepresentation();
	}



	public void updateWidthValues()
	{
		m_widthPanel.updateValues();
	}


	public void updateWhenFinished()
	{

		// Get the numeric private from family connection.
		int I_WidthA = getNumericPrivate("INPUT_WIDTH",8);

		// Get Latency
		int I_INPUT_LATENCY = getNumericPrivate("INPUT_LATENCY",2);

		// Get Input Implementation
		String I_INPUT_IMPLEMENTATION = getStringPrivate("INPUT_IMPLEMENTATION","Default");


		// Get the numeric private from family connection.
		int O_WidthX = getNumericPrivate("X_OUT_WIDTH",22);
		int O_WidthY = getNumericPrivate("Y_OUT_WIDTH",22);
		int O_WidthZ = getNumericPrivate("Z_OUT_WIDTH",22);

		// COMMANDS TO UPDATE THE SYMBOL
		setBusConnect("@A", "A", I_WidthA);
		// B and C take the A input width, not their own width settings.
		setBusConnect("@B", "B", I_WidthA);
		setBusConnect("@C", "C", I_WidthA);


		// Handle CLK and SCLR ports
		if ( I_INPUT_LATENCY > 0 ) {
			setInputWirePort("@CLK");
 			setInputWirePort("@SCLR");
			setWireConnect("@CLK", "CLK");
			setWireConnect("@SCLR", "SCLR");			
		}
		else {
			removePort("@CLK");
			removePort("@SCLR");
		}

		// Output arguments are in the reverse order of the inputs: the port name comes first and
		// the "@" name second.
		setBusConnect("X_OUT", "@X_OUT", O_WidthX);
		setBusConnect("Y_OUT", "@Y_OUT", O_WidthY);
		setBusConnect("Z_OUT", "@Z_OUT", O_WidthZ);

	}

}  // Page1 ends
