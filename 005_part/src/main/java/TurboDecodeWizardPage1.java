import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.Panels.WYPanel;
import MiveTix.WizardPages.MiveTixPage;

import java.awt.SystemColor;

/**
 * This is the first page in the TurboDecode wizard.
 */
class TurboDecodeWizardPage1 extends MiveTixPage {
	TurboDecodePanel1 m_panel1;
	TurboDecodePanel3 m_panel3;
	TurboDecodePanel4 m_panel4;
	TurboDecodePanel5 m_panel5;
	TurboPanelEncDec m_panelencdec;
	TurboDecodePanelSupported m_panelsupported;
	WYPanel optionsPanel;

   /**
    * Constructor
    * 
    * @param pageID the ID of this page.  This can be anything but must
    * be distinct among all the pages in the WizardPageContainer to which
    * this page is added.
    */
    public TurboDecodeWizardPage1(String pageID) {
        super(pageID);

		final int Y_INTRA_PANEL_PADDING = 15;
		setBackground(SystemColor.control);
		
		final WYPanel mainPanel = new WYPanel();
		mainPanel.setAlignmentX(CENTER_ALIGNMENT);
		mainPanel.addRigidArea(100);
		//Add Encoder/Decoder selection panel
		m_panelencdec = new TurboPanelEncDec();
		m_panelencdec.setAlignmentX(LEFT_ALIGNMENT);
		mainPanel.add(m_panelencdec);
			
		optionsPanel = new WYPanel();
		optionsPanel.setAlignmentX(LEFT_ALIGNMENT);
		optionsPanel.addTitledBorder("Parameters");
		
		//Add Panels
		m_panel1 = new TurboDecodePanel1();
		m_panel1.setAlignmentX(LEFT_ALIGNMENT);
		optionsPanel.add(m_panel1);
		optionsPanel.addRigidArea(Y_INTRA_PANEL_PADDING);

		m_panel3 = new TurboDecodePanel3();
		m_panel3.setAlignmentX(LEFT_ALIGNMENT);
		optionsPanel.add(m_panel3);
		optionsPanel.addRigidArea(Y_INTRA_PANEL_PADDING);
		
		m_panel4 = new TurboDecodePanel4();
		m_panel4.setAlignmentX(LEFT_ALIGNMENT);
		optionsPanel.add(m_panel4);
		optionsPanel.addRigidArea(Y_INTRA_PANEL_PADDING);

		m_panel5 = new TurboDecodePanel5();
		m_panel5.setAlignmentX(LEFT_ALIGNMENT);
		optionsPanel.add(m_panel5);
		optionsPanel.addRigidArea(Y_INTRA_PANEL_PADDING);		
		
		mainPanel.add(optionsPanel);

		//Add message if the core configuration is not supported in line mode
		m_panelsupported = new TurboDecodePanelSupported();
		m_panelsupported.setAlignmentX(LEFT_ALIGNMENT);
		mainPanel.add(m_panelsupported);

		mainPanel.addRigidArea(100);

		add(mainPanel);
	}

	/*
	* Method to detect when a panel state changes and act accordingly
	*/
	public synchronized boolean onStateChanged(String stateName,
											   CnxItem stateInfo,
											   String cnxItemTypeID)
	{
		/*
		 * The Encoder/Decoder Selection makes changes to the look and options of the panels
		 */
		if (stateName.equals("ENCODER")) {
			// The ENCODER value is parsed as an integer, so a non-numeric value throws
			// NumberFormatException; a value of 1 means encoder mode.
			if(Integer.parseInt((((CnxPrivate)stateInfo).getValue())) == 1) {
				// In encoder mode the line-mode warning is always hidden, since the decoder-only
				// checks below do not apply.
				m_panelsupported.setVisible(false);
				m_panel1.setEnabled(false);
				m_panel3.setEnabled(false);
				m_panel4.setEnabled(false);
				updatePageDisplay();
				updatePageDisplay();
			}
			else {
				m_panel1.setEnabled(true);
				m_panel3.setEnabled(true);
				m_panel4.setEnabled(true);
				// Line mode is supported only when every option holds its default: decoder
				// (ENCODER 0), GSOFTBITS 5, TMEMACCA 4, TMEMACCP 4 and BANKSWAP 0. Any other value
				// shows the warning.
				if ((getNumericPrivate("ENCODER", 0) == 0) && (getNumericPrivate("GSOFTBITS", 5) == 5)
									&& (getNumericPrivate("TMEMACCA", 4) == 4) && (getNumericPrivate("TMEMACCP", 4) == 4)
									&& (getNumericPrivate("BANKSWAP", 0) == 0))
				{
					m_panelsupported.setVisible(false);
					updatePageDisplay();
				}
				else 
				{
					m_panelsupported.setVisible(true);
					updatePageDisplay();
				}
				updatePageDisplay();
			}
		}
		/*
		 * Modifying the SOFT BITS option may enable an unsupported configuration in line mode
		 */
		if (stateName.equals("GSOFTBITS")) {
			// The changed GSOFTBITS value is read from stateInfo rather than stored state, so the
			// check sees the new value even if it has not been saved yet. The other four options
			// must still be at their defaults.
			if ((getNumericPrivate("ENCODER", 0) == 0) && (getNumericPrivate("TMEMACCA", 4) == 4)
								&& (getNumericPrivate("TMEMACCP", 4) == 4) && (getNumericPrivate("BANKSWAP", 0) == 0)
								&& (Integer.parseInt((((CnxPrivate)stateInfo).getValue())) == 5))
			{
				m_panelsupported.setVisible(false);
				updatePageDisplay();
			}
			else 
			{
				m_panelsupported.setVisible(true);
				updatePageDisplay();
			}
		}
		/*
		 * Modifying the A memory access in line mode option may enable an unsupported configuration in line mode
		 */
		if (stateName.equals("TMEMACCA")) {
			// This is the same supported-configuration test, with the new TMEMACCA value taken
			// from stateInfo.
			if ((getNumericPrivate("ENCODER", 0) == 0) && (getNumericPrivate("GSOFTBITS", 5) == 5)
								&& (getNumericPrivate("TMEMACCP", 4) == 4) && (getNumericPrivate("BANKSWAP", 0) == 0)
								&& (Integer.parseInt((((CnxPrivate)stateInfo).getValue())) == 4))
			{
				m_panelsupported.setVisible(false);
				updatePageDisplay();
			}
			else 
			{
				m_panelsupported.setVisible(true);
				updatePageDisplay();
			}
		}
		/*
		 * Modifying the P memory access in line mode option may enable an unsupported configuration in line mode
		 */
		if (stateName.equals("TMEMACCP")) {
			// This is the same supported-configuration test, with the new TMEMACCP value taken
			// from stateInfo.
			if ((getNumericPrivate("ENCODER", 0) == 0) && (getNumericPrivate("GSOFTBITS", 5) == 5)
								&& (getNumericPrivate("TMEMACCA", 4) == 4) && (getNumericPrivate("BANKSWAP", 0) == 0)
								&& (Integer.parseInt((((CnxPrivate)stateInfo).getValue())) == 4))
			{
				m_panelsupported.setVisible(false);
				updatePageDisplay();
			}
			else 
			{
				m_panelsupported.setVisible(true);
				updatePageDisplay();
			}
		}
		/*
		 * Modifying the BANKSWAP option may enable an unsupported configuration in line mode
		 */
		if (stateName.equals("BANKSWAP")) {
			// This is the same supported-configuration test, with the new BANKSWAP value taken
			// from stateInfo.
			if ((getNumericPrivate("ENCODER", 0) == 0) && (getNumericPrivate("GSOFTBITS", 5) == 5)
								&& (getNumericPrivate("TMEMACCA", 4) == 4) && (getNumericPrivate("TMEMACCP", 4) == 4)
								&& (Integer.parseInt((((CnxPrivate)stateInfo).getValue())) == 0))
			{
				m_panelsupported.setVisible(false);
				updatePageDisplay();
			}
			else 
			{
				m_panelsupported.setVisible(true);
				updatePageDisplay();
			}
		}
		
		// The method always returns true, whichever state changed, including names it does not
		// handle.
		return true;
		
	}
	
   /**
    * This method is called when the page is displayed.
    */
    public boolean onPageDisplayed() {
		/*
		 * On page displayed perform additional enable/disable of fields if in Encoder mode
		 */

		if (getNumericPrivate("ENCODER", 0) == 1) {
			// Encoder mode disables the whole parameter group and then re-enables only m_panel5.
			// The order matters, because disabling optionsPanel after enabling m_panel5 would
			// leave m_panel5 disabled.
			optionsPanel.setEnabled(false);
			m_panel5.setEnabled(true);
		}
		else {
			optionsPanel.setEnabled(true);
		}
		return true;
    }

}
