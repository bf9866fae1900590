/*
 * Builds a wizard page of option panels, loads their radio-button selections from stored numeric
 * private values each time the page is shown, and copies the panels' current values into the
 * *_local fields when the page is hidden or Finish is pressed. Changes to Sphy_Mphy and Bus_Width
 * arrive through onStateChanged, which enables, disables or resizes the dependent panels. Going
 * forward, going back and pressing Finish all run the same address-translation check. The next and
 * back checks skip it when Pg1_Pg2 is 1.
 */
import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.Panels.WYPanel;
import MiveTix.WizardPages.MiveTixPage;

import java.awt.Component;

class UtopiaMWizardPage2 extends MiveTixPage{
     SphyMphyPanel m_sphyMphyPanel;
     OctetCellPanel m_octetCellPanel;
     BusWidthPanel m_busWidthPanel;
     CellSizePanel m_cellSizePanel;
	 ParityCheckGenPanel m_parityCheckGenPanel;
	 AddressRangeTransPanel m_addressRangeTransPanel;
	 StatisticsPanel m_statisticsPanel;
	 PipelinePanel m_pipelinePanel;
     private static final String TITLE_STRING = "Options";

	 /**
	  * Snapshots of the panel values, written by onPageHide and onFinishButtonPressed. Until the
	  * first snapshot the int fields hold 0, except statistics_local and pipeline_local, which
	  * start at 1.
	  */
	 int sphyMphy_local;
	 int octetCell_local;
	 int busWidth_local;
	 int cellSize_local;
	 int parityCheck_local;
	 int parityGen_local;
 	 int addressRange_local;
	 int addressTrans_local; 
	 
	 int statistics_local = 1;
	 
	 /**
	  * One entry per private L0 to L31: index i holds L<i>, or -1 when that private is absent.
	  */
	 int[] logical_local = new int[32];

     int pipeline_local = 1;

     /**
      * setPage is cleared on each display so that nextPressed writes Pg1_Pg2 only once per visit.
      * pg2Showing is true from onPageDisplayed until onPageHide.
      */
     boolean setPage = false;
	 boolean pg2Showing = false;

     /**
      * Stacks seven option panels, each followed by a 13-unit rigid gap, inside the titled Options
      * panel, and places the address range/translation panel in its own container below it.
      */
     public UtopiaMWizardPage2(final String title) {
		super(title);

	    // major panels
		WYPanel main = new WYPanel();
        	main.setAlignmentX(Component.LEFT_ALIGNMENT);
		WYPanel panel = new WYPanel();
        	panel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.addTitledBorder(TITLE_STRING);
        
		m_sphyMphyPanel = new SphyMphyPanel();
			m_sphyMphyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(m_sphyMphyPanel);
			panel.addRigidArea(13);

		m_octetCellPanel = new OctetCellPanel();
			m_octetCellPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(m_octetCellPanel);
            panel.addRigidArea(13);
		 
		m_busWidthPanel = new BusWidthPanel();
			m_busWidthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel.add(m_busWidthPanel);
			panel.addRigidArea(13);

		m_cellSizePanel = new CellSizePanel();
			m_cellSizePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(m_cellSizePanel);
            panel.addRigidArea(13);

		m_parityCheckGenPanel = new ParityCheckGenPanel();
			m_parityCheckGenPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel.add(m_parityCheckGenPanel);
			panel.addRigidArea(13);



		m_statisticsPanel = new StatisticsPanel();
			m_statisticsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(m_statisticsPanel);
            panel.addRigidArea(13);

		m_pipelinePanel = new PipelinePanel();
			m_pipelinePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel.add(m_pipelinePanel);
			panel.addRigidArea(13);
    
		main.add(panel);
		main.addRigidArea(1);
        
		
		final WYPanel address = new WYPanel();
		address.setAlignmentX(Component.LEFT_ALIGNMENT);
            
		m_addressRangeTransPanel = new AddressRangeTransPanel();
			m_addressRangeTransPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			address.add(m_addressRangeTransPanel);


		add(main);
		add(address);
    	}

    /**
     * Reacts only to the names Sphy_Mphy and Bus_Width and ignores any other name. Every path that
     * does not throw returns true.
     */
    public synchronized boolean onStateChanged(final String name, final CnxItem item, final String mode) {
        
		if(name.equals("Sphy_Mphy")) {
			int sphyMphy = Integer.parseInt(((CnxPrivate)item).getValue());

			// Cell mode applies only when Sphy_Mphy is 1. Otherwise the octet/cell choice is
			// parked on its invisible button and the panel is disabled. When the panel is enabled
			// again, its retained octetCell value restores the visible choice.
			boolean AllowCellMode = (sphyMphy == 1);
			if (!AllowCellMode){
				m_octetCellPanel.m_invisButton.setSelected(true);
				m_octetCellPanel.setEnabled(AllowCellMode);}
			
			else {
				m_octetCellPanel.setEnabled(AllowCellMode); 
				if (m_octetCellPanel.octetCell== 1)
					m_octetCellPanel.m_octetButton.setSelected(true);
				else
					m_octetCellPanel.m_cellButton.setSelected(true);	
			}
			// Lets the address panel re-derive its own state after the Sphy_Mphy change.
			m_addressRangeTransPanel.setPanelState();
		}
		else if (name.equals("Bus_Width")) {
			// Only widths 8 and 16 reach the cell size panel; any other value just refreshes the
			// display. A value that is not an integer makes parseInt throw NumberFormatException,
			// and an item that is not a CnxPrivate throws ClassCastException.
			if (Integer.parseInt(((CnxPrivate)item).getValue())  == 8)
			{	m_cellSizePanel.onBusWidthChange(8); 
				updatePageDisplay();}
			else if (Integer.parseInt(((CnxPrivate)item).getValue())  == 16) {
				m_cellSizePanel.onBusWidthChange(16);

				updatePageDisplay();
			}

			updatePageDisplay();
		}	
		return true;
		
        }
	

    /**
     * Rebuilds every panel's selection from the stored privates, so choices made earlier on this
     * page survive leaving it and coming back.
     */
    public boolean onPageDisplayed() {  
	setPage = false;
	
	pg2Showing = true;
	
    boolean cellReciever;

    // Sphy_Mphy defaults to 1 when unset, so a fresh page shows the sphy choice with octet/cell
    // enabled and address translation disabled.
    if(getNumericPrivate("Sphy_Mphy", 1) == 1) {
	  cellReciever = true; 
      m_sphyMphyPanel.m_sphyButton.setSelected(true);	

    }
	else  {
	  cellReciever = false;
	  m_sphyMphyPanel.m_mphyButton.setSelected(true); 
	}

	 if (!cellReciever){
				m_octetCellPanel.m_invisButton.setSelected(true);
		        m_octetCellPanel.setEnabled(cellReciever);
	}	 
	 else {
				m_octetCellPanel.setEnabled(cellReciever); 
				if (getNumericPrivate("Octet_Cell", 1) == 1)
					m_octetCellPanel.m_octetButton.setSelected(true);
				else
					m_octetCellPanel.m_cellButton.setSelected(true);	
	}

	// address translation only applies in MPHY mode
	if (cellReciever) {
        m_addressRangeTransPanel.m_invisButton.setSelected(true);
    }
	else if (getNumericPrivate("Address_Trans", 0) == 1) {
		m_addressRangeTransPanel.m_ramButton.setSelected(true);
		m_addressRangeTransPanel.addressTrans = 1;
	}
	else if (getNumericPrivate("Address_Trans", 0) == 0) {
        m_addressRangeTransPanel.m_noButton.setSelected(true);
		m_addressRangeTransPanel.addressTrans = 0;
	}
	else if (getNumericPrivate("Address_Trans", 0) == 2) {
        m_addressRangeTransPanel.m_romButton.setSelected(true);
		m_addressRangeTransPanel.addressTrans = 2;
	}


	m_addressRangeTransPanel.setEnabled(!cellReciever);

		
	// The pipeline panel is hidden when Atlantic is 1, but its selection is still loaded below.
	if(getNumericPrivate("Atlantic", 0) == 1)
        m_pipelinePanel.setVisible(false);
	else
        m_pipelinePanel.setVisible(true);

	 // Transmit_Receive 1 (the default) puts the shared parity panel in generate mode
	 // (Check_Generate 0, read from Parity_Gen) and disables statistics. Any other value uses
	 // check mode (read from Parity_Check) and enables statistics.
	 if(getNumericPrivate("Transmit_Receive", 1) == 1)
	{
			m_statisticsPanel.setEnabled(false);
			m_parityCheckGenPanel.Check_Generate = 0;
			 m_parityCheckGenPanel.hintLabel.setText("Generate Utopia bus parity?");
		 	 if(getNumericPrivate("Parity_Gen", 1) == 1) {
				 m_parityCheckGenPanel.m_yesButton.setSelected(true);					
				 m_parityCheckGenPanel.parityGen = 1;
			 }
			 else {
				 m_parityCheckGenPanel.m_noButton.setSelected(true);
				 m_parityCheckGenPanel.parityGen = 0;
			 }		

	}
	else	{
			 m_statisticsPanel.setEnabled(true);
			 if(getNumericPrivate("Statistics", 1) == 1)
				 m_statisticsPanel.m_yesButton.setSelected(true);
			 else
				 m_statisticsPanel.m_noButton.setSelected(true);
			
			 m_parityCheckGenPanel.Check_Generate = 1;
			 m_parityCheckGenPanel.hintLabel.setText("Check Utopia bus parity?     ");
			 
			 if(getNumericPrivate("Parity_Check", 1) == 1) {
				 m_parityCheckGenPanel.m_yesButton.setSelected(true);
				 m_parityCheckGenPanel.parityCheck = 1;
			 }
			 else {
				 m_parityCheckGenPanel.m_noButton.setSelected(true);
				 m_parityCheckGenPanel.parityCheck = 0;
			 }	
	}

	 if(getNumericPrivate("Pipeline", 1) == 1) {
         m_pipelinePanel.m_pipeButton.setSelected(true);
		 m_pipelinePanel.Pipeline = 1;
    }
    else {
		 m_pipelinePanel.m_asynButton.setSelected(true);
		 m_pipelinePanel.Pipeline = 0;
    }
	// Runs last so that the address panel initializes after addressTrans and its buttons have been
	// set above.
	m_addressRangeTransPanel.onInitialize();
	m_addressRangeTransPanel.initLists();

   
    return true;
	}

	/**
	 * Copies each panel's field into the matching *_local field, then hides the translation table
	 * frame so it does not stay open after the page is left.
	 */
	public boolean onPageHide() { 
	pg2Showing = false;
	sphyMphy_local = m_sphyMphyPanel.sphyMphy;
	octetCell_local = m_octetCellPanel.octetCell;
	busWidth_local = m_busWidthPanel.busWidth;
	cellSize_local = m_cellSizePanel.cellSize; 
	parityCheck_local = m_parityCheckGenPanel.parityCheck;
	parityGen_local = m_parityCheckGenPanel.parityGen;
 	addressRange_local = m_addressRangeTransPanel.addressRange;
	addressTrans_local = m_addressRangeTransPanel.addressTrans; 
	statistics_local = m_statisticsPanel.statistics;
	pipeline_local =m_pipelinePanel.Pipeline;

	// Passing -1 as the default tests whether the private exists. A missing L<i> and one stored as
	// -1 both end up as -1.
	for (int i =0; i<=31;i++) {
		if (getNumericPrivate("L"+String.valueOf(i),-1)!= -1) 
			logical_local[i] = getNumericPrivate("L"+String.valueOf(i));
		else logical_local[i] = -1;			
	}
	m_addressRangeTransPanel.setTableShowing = false;
	m_addressRangeTransPanel.setTableFrame.setVisible(false);
    return true;
	}
	
	public boolean canAdvanceToNextPage()
    {
	// When Pg1_Pg2 is 1, the check is skipped entirely.
	if (getNumericPrivate("Pg1_Pg2") == 1)
		return true;
	boolean pageOk = true ;
	// The check applies only when sphyMphy is 0. Leaving is refused while the translation table
	// frame is open, or when addressTrans is 2 and logList still holds entries. Example: sphyMphy
	// 0, addressTrans 2 and a logList size of 3 give the warning and false; the same with
	// addressTrans 1 passes.
	if (m_sphyMphyPanel.sphyMphy == 0 ){
		if (m_addressRangeTransPanel.setTableShowing){
			pageOk = false;
		}
		else if (m_addressRangeTransPanel.addressTrans == 2)
			if (m_addressRangeTransPanel.logList.getModel().getSize() != 0) 
				pageOk = false;}

	if (!pageOk) {
            // With a null parent, JOptionPane uses a default frame, and the modal dialog blocks
            // until it is dismissed.
            javax.swing.JOptionPane.showMessageDialog(null, "If address translation is to be performed, the translation table must be complete."+
				  "\nPlease press 'Set Translation Table' to complete it, or set 'Perform address translation?' to 'No'.",
				  "Alert", javax.swing.JOptionPane.WARNING_MESSAGE);

	        return false;
	}
	
	return true;
    }
	/**
	 * Takes the same snapshot as onPageHide, without closing the table frame, then runs the
	 * canAdvanceToNextPage check with no Pg1_Pg2 bypass, so Finish is always checked.
	 */
	public boolean onFinishButtonPressed() {
	sphyMphy_local = m_sphyMphyPanel.sphyMphy;
	octetCell_local = m_octetCellPanel.octetCell;
	busWidth_local = m_busWidthPanel.busWidth;
	cellSize_local = m_cellSizePanel.cellSize; 
	parityCheck_local = m_parityCheckGenPanel.parityCheck;
	parityGen_local = m_parityCheckGenPanel.parityGen;
 	addressRange_local = m_addressRangeTransPanel.addressRange;
	addressTrans_local = m_addressRangeTransPanel.addressTrans; 
	statistics_local = m_statisticsPanel.statistics;
	pipeline_local =m_pipelinePanel.Pipeline;

	for (int i =0; i<=31;i++) {
		if (getNumericPrivate("L"+String.valueOf(i),-1)!= -1) 
			logical_local[i] = getNumericPrivate("L"+String.valueOf(i));
		else logical_local[i] = -1;			
	}
		boolean pageOk = true ;

	if (m_sphyMphyPanel.sphyMphy == 0 ){
		if (m_addressRangeTransPanel.setTableShowing){
			pageOk = false;
		}
		else if (m_addressRangeTransPanel.addressTrans == 2)
			if (m_addressRangeTransPanel.logList.getModel().getSize() != 0) 
				pageOk = false;}

	if (!pageOk) {
            javax.swing.JOptionPane.showMessageDialog(null, "If address translation is to be performed, the translation table must be complete."+
				  "\nPlease press 'Set Translation Table' to complete it, or set 'Perform address translation?' to 'No'.",
				  "Alert", javax.swing.JOptionPane.WARNING_MESSAGE);
	        return false;
	}
	
	return true;

    }

	/**
	 * Writes Pg1_Pg2 as 0 on the first press after each display, which turns the translation
	 * checks of canAdvanceToNextPage and canAdvanceToPrevPage back on.
	 */
	public void nextPressed() {
	if (!setPage) {
		setNumericPrivate("Pg1_Pg2", 0);
		setPage = true;
	}
    }
	/**
	 * Applies the same rule as canAdvanceToNextPage, so going back with an open or unfinished
	 * translation table is blocked too.
	 */
	public boolean canAdvanceToPrevPage()
    {
		if (getNumericPrivate("Pg1_Pg2") == 1)
		{
				return true;}

	boolean pageOk = true ;

	if (m_sphyMphyPanel.sphyMphy == 0 ){
		if (m_addressRangeTransPanel.setTableShowing){
			pageOk = false;
		}
		else if (m_addressRangeTransPanel.addressTrans == 2)
			if (m_addressRangeTransPanel.logList.getModel().getSize() != 0) 
				pageOk = false;}

	if (!pageOk) {
            javax.swing.JOptionPane.showMessageDialog(null, "If address translation is to be performed, the translation table must be complete."+
				  "\nPlease press 'Set Translation Table' to complete it, or set 'Perform address translation?' to 'No'.",
				  "Alert", javax.swing.JOptionPane.WARNING_MESSAGE);
	        return false;
	}
	
	return true;

    }

}
