/*
 * Builds a wizard page whose eight option panels sit in a titled "Options" group, and keeps their
 * buttons and enabled state in step with stored private values. The constructor stacks the panels
 * in a fixed order. onPageDisplayed loads every panel from the stored values, using defaults where
 * a value is absent. onStateChanged then reacts to three of those values changing. The parity
 * setting decides whether the discard-on-error panel can be used, and the single/multi PHY setting
 * decides whether the slave address panel can be used.
 */
import java.awt.Component;

import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.Panels.WYPanel;
import MiveTix.WizardPages.MiveTixPage;

class UtopiaSWizardPage2 extends MiveTixPage
{
	SphyMphyPanel m_sphyMphyPanel;
	UtopiaBusWidthPanel m_utopiaBusWidthPanel;
	UserBusWidthPanel	m_userBusWidthPanel;
	CellSizePanel m_cellSizePanel;
	SlaveAddressPanel m_slaveAddressPanel;
	DiscardOnErrorPanel m_discardOnErrorPanel;
	ParityCheckGenPanel m_parityCheckGenPanel;
	PipelinePanel m_pipelinePanel;
	private final static String TITLE_STRING = "Options";
	/**
	 * Set true by onPageDisplayed and false by onPageHide.
	 */
	boolean	pg2Showing = false;


	public UtopiaSWizardPage2(String pagename)
	{
		super(pagename);				
		WYPanel optionCombPanel = new WYPanel();
		optionCombPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		WYPanel optionsPanel = new WYPanel();
		optionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.addTitledBorder(TITLE_STRING);
		
		m_sphyMphyPanel = new SphyMphyPanel();
		m_sphyMphyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.add(m_sphyMphyPanel);
		// Each panel is followed by a 13-unit gap, so the panels appear top to bottom in the order
		// they are added here.
		optionsPanel.addRigidArea(13);

		m_utopiaBusWidthPanel = new UtopiaBusWidthPanel(); 
		m_utopiaBusWidthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.add(m_utopiaBusWidthPanel);
		optionsPanel.addRigidArea(13);

		m_userBusWidthPanel = new UserBusWidthPanel();
		m_userBusWidthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.add(m_userBusWidthPanel);
		optionsPanel.addRigidArea(13);

		m_cellSizePanel = new CellSizePanel();
		m_cellSizePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.add(m_cellSizePanel);
		optionsPanel.addRigidArea(13);

		m_slaveAddressPanel = new SlaveAddressPanel();
		m_slaveAddressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.add(m_slaveAddressPanel);
		optionsPanel.addRigidArea(13);
					
		m_parityCheckGenPanel = new ParityCheckGenPanel();
		m_parityCheckGenPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.add(m_parityCheckGenPanel);
		optionsPanel.addRigidArea(13);

		m_discardOnErrorPanel = new DiscardOnErrorPanel();
		m_discardOnErrorPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.add(m_discardOnErrorPanel);
		optionsPanel.addRigidArea(13);
						
		m_pipelinePanel = new PipelinePanel();
		m_pipelinePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsPanel.add(m_pipelinePanel);
		optionsPanel.addRigidArea(13);				
				
		// The titled options group is nested in an outer panel, followed by a 1-unit gap, and only
		// that outer panel is added to the page.
		optionCombPanel.add(optionsPanel);
		optionCombPanel.addRigidArea(1);
						
		add(optionCombPanel);
	}
			

	/**
	 * Each branch casts the item to CnxPrivate and parses its value as an integer, so a
	 * non-numeric value throws NumberFormatException. A value outside the ones tested changes
	 * nothing. The method returns true in every case.
	 */
	public synchronized boolean onStateChanged(String privateName, CnxItem item, String oldValue)
	{
		if(privateName.equals("User_Bus_Width"))
		{
			// A width of 8 or 16 is passed on to the cell size panel, which adjusts its own
			// choices; for example, 16 calls onUserBusWidthChange(16).
			if( Integer.parseInt(((CnxPrivate) item).getValue()) == 8)
			{
				m_cellSizePanel.onUserBusWidthChange(8);
				updatePageDisplay();
			}
			else if( Integer.parseInt(((CnxPrivate) item).getValue()) == 16)
			{
				m_cellSizePanel.onUserBusWidthChange(16);
				updatePageDisplay();
			}
		}
		else if(privateName.equals("Parity_Check"))
		{	
			// With parity checking off, the hidden button is selected so that neither yes nor no
			// shows, and the discard panel is then disabled.
			if( Integer.parseInt(((CnxPrivate) item).getValue()) == 0)
			{
				m_discardOnErrorPanel.m_invisButton.setSelected(true);
				m_discardOnErrorPanel.setEnabled(false);
				updatePageDisplay();
			}
			else if( Integer.parseInt(((CnxPrivate) item).getValue()) == 1)
			{
				m_discardOnErrorPanel.setEnabled(true);
				// When parity checking is turned back on, the stored Discard_On_Error value is
				// restored: 1 selects yes, and any other value selects no.
				if( getNumericPrivate("Discard_On_Error") == 1)
				{
					m_discardOnErrorPanel.m_yesButton.setSelected(true);
				}
				else
				{
					m_discardOnErrorPanel.m_noButton.setSelected(true);
				}

				updatePageDisplay();
			}
		}
		else if(privateName.equals("Sphy_Mphy"))
		{	
			// A value of 0 enables the slave address panel and 1 disables it, matching what
			// onPageDisplayed does.
			if( Integer.parseInt(((CnxPrivate) item).getValue()) == 0)
			{
				m_slaveAddressPanel.setEnabled(true);	
				updatePageDisplay();			
			}
			else if( Integer.parseInt(((CnxPrivate) item).getValue()) == 1)
			{
				m_slaveAddressPanel.setEnabled(false);
				updatePageDisplay();
			}
		}		
    	return true;
	}

	public boolean onPageDisplayed ()
    {
    	pg2Showing = true;
    	
    	// Transmit_Receive, default 1, picks check mode (Check_Generate = 1), which reads
    	// Parity_Check. Any other value picks generate mode, which reads Parity_Gen.
    	if(getNumericPrivate("Transmit_Receive",1) == 1)
    	{
    		m_parityCheckGenPanel.Check_Generate = 1;
			m_parityCheckGenPanel.hintLabel.setText("Check Utopia bus parity?     ");
    		if(getNumericPrivate("Parity_Check",1) == 1)
			{
				m_parityCheckGenPanel.m_yesButton.setSelected(true);
	    		m_discardOnErrorPanel.setEnabled(true);
	    		if(getNumericPrivate("Discard_On_Error",1)==1)
	    		{
	    			m_discardOnErrorPanel.m_yesButton.setSelected(true);	
	    		}
	    		else
	    		{
	    			m_discardOnErrorPanel.m_noButton.setSelected(true);
	    		}			
			}
			else
			{
				m_parityCheckGenPanel.m_noButton.setSelected(true);
	    		m_discardOnErrorPanel.m_invisButton.setSelected(true);
				m_discardOnErrorPanel.setEnabled(false);
			}
    	}
		else
		{
			m_parityCheckGenPanel.Check_Generate = 0;
			m_parityCheckGenPanel.hintLabel.setText("Generate Utopia bus parity?");
    		if(getNumericPrivate("Parity_Gen",1) == 1)
			{
				m_parityCheckGenPanel.m_yesButton.setSelected(true);
			}
			else
			{
				m_parityCheckGenPanel.m_noButton.setSelected(true);
			}
			// In generate mode the discard panel is always cleared and disabled, whatever the
			// stored parity value is.
			m_discardOnErrorPanel.m_invisButton.setSelected(true);
			m_discardOnErrorPanel.setEnabled(false);
		}
		
        // Atlantic defaults to 0; a value of 1 hides the pipeline panel.
        if(getNumericPrivate("Atlantic",0)==1)
		{
			m_pipelinePanel.setVisible(false);
		}
		else
			m_pipelinePanel.setVisible(true);			
		
		// widths panel
		m_userBusWidthPanel.setEnabled(true);
		m_cellSizePanel.setEnabled(true);

		if (getNumericPrivate("User_Bus_Width",8) ==8)
			m_userBusWidthPanel.m_w8Button.setSelected(true);
		else
			m_userBusWidthPanel.m_w16Button.setSelected(true);

		// A Cell_Size other than 52, 53 or 54 leaves all three buttons as they were.
		if (getNumericPrivate("Cell_Size",52) ==52)
			m_cellSizePanel.m_s52Button.setSelected(true);
		else if (getNumericPrivate("Cell_Size",52) ==53)
			m_cellSizePanel.m_s53Button.setSelected(true);
		else if (getNumericPrivate("Cell_Size",52) ==54)
			m_cellSizePanel.m_s54Button.setSelected(true);

		// The 53-byte cell button is enabled only when User_Bus_Width is 8, which is also its
		// default.
		if (getNumericPrivate("User_Bus_Width",8) ==8)
			m_cellSizePanel.m_s53Button.setEnabled(true);
		else
			m_cellSizePanel.m_s53Button.setEnabled(false);

		if(getNumericPrivate("Sphy_Mphy",1) ==1)
			m_slaveAddressPanel.setEnabled(false);
		else
			m_slaveAddressPanel.setEnabled(true);

		// Pipeline defaults to 1, which selects the pipelined button; any other value selects the
		// asynchronous one.
		if(getNumericPrivate("Pipeline",1) ==1)
			m_pipelinePanel.m_pipeButton.setSelected(true);
		else
			m_pipelinePanel.m_asynButton.setSelected(true);
					
    	return true;
   	 }
   	 
   	public boolean onPageHide ()
   	 {
   	 	pg2Showing = false;
   	 	return true;
   	 }

	/**
	 * Finishing is never blocked by this page.
	 */
	public boolean onFinishButtonPressed()
    {
    	return true;
    }

}
