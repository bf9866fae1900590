/*
 * Lets the user pick the soft-information width, from 2 to 8 bits, in one non-editable combo box.
 * Each selection declares the five width-dependent data ports again at the new width and stores
 * the choice under GSOFTBITS, which the CNX writer later reads. onInitialize puts the stored
 * value, default "5", back into the box.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;

class TurboDecodePanel1 extends WYPanel {

	
	
	/** X padding around JComponents */
	private static final int X_INTRA_COMP_PADDING           =  5;

	/** Y padding around JComponents */
	private static final int Y_INTRA_COMP_PADDING           =  5;

	private static final String GSOFTBITS_COMBO_STRING = "Number of bits for soft information";
	private static final char GSOFTBITS_COMBO_HOTKEY = 's';
	private static final String GSOFTBITS_COMBO_ACTION_COMMAND = "GSOFTBITS_hello";
	private static final String[] GSOFTBITS_COMBO_STRINGS ={"2","3","4","5","6","7","8"};

	WComboBox m_gSOFTBITSCombo;
	WComboBox m_gSOFTBITSCombo2;

	WLabel hintLabel;

	public TurboDecodePanel1() {


		WXPanel labelPanel = new WXPanel();
		WLabel m_gSOFTBITSLabel = new WLabel(GSOFTBITS_COMBO_STRING);
		labelPanel.add(m_gSOFTBITSLabel);

		labelPanel.addRigidArea(155);

		m_gSOFTBITSCombo2 = new WComboBox(GSOFTBITS_COMBO_STRINGS);
		m_gSOFTBITSCombo2.setEditable(false);			
		m_gSOFTBITSCombo2.setActionCommand(GSOFTBITS_COMBO_ACTION_COMMAND);
		// Index 0 selects "2" until onInitialize applies the stored value.
		m_gSOFTBITSCombo2.setSelectedIndex(0);
		m_gSOFTBITSCombo2.setAlignmentX(Component.RIGHT_ALIGNMENT );
		labelPanel.add(m_gSOFTBITSCombo2);
		
		// add labelPanel to this panel
		add(labelPanel);   
		m_gSOFTBITSCombo2.addActionListener(this);    	

		

		
	}
	public void actionPerformed(ActionEvent e) {     

		String actionCommand = e.getActionCommand();
		

		String gSOFTBITSComboVal = (String)m_gSOFTBITSCombo2.getSelectedItem();	    		

		// The items are all digit strings, so parsing the selection cannot fail.
		int new_gSOFTBITS = Integer.parseInt(gSOFTBITSComboVal);				
		
		if (actionCommand.equals(GSOFTBITS_COMBO_ACTION_COMMAND))
		{
			
			// Each port is removed before it is declared again, so it takes the new width.
			removePort("INFO_DATA_IN");
			setInputBusPort("INFO_DATA_IN", new_gSOFTBITS);	
					
			removePort("PARITY_DATA_IN");
			setInputBusPort("PARITY_DATA_IN", new_gSOFTBITS);
							 
			removePort("ALPHA_DATA_IN");
			// The alpha buses are 8*(n-1) bits wide, so the default width of 5 gives 32 bits.
			setInputBusPort("ALPHA_DATA_IN", 8*(new_gSOFTBITS - 1));
			
			removePort("INFO_DATA_OUT");
			setOutputBusPort("INFO_DATA_OUT", new_gSOFTBITS);
			  
			removePort("ALPHA_DATA_OUT");
			setOutputBusPort("ALPHA_DATA_OUT", 8*(new_gSOFTBITS - 1));				
			
			setStringPrivate("GSOFTBITS", gSOFTBITSComboVal);   	

		}

		// Refreshes the page for any action, not just this combo's command.
		updatePageDisplay();

	}

	public boolean onInitialize() 
	{			
		String gSOFTBITSvalue = getStringPrivate("GSOFTBITS", "5");
		m_gSOFTBITSCombo2.setSelectedItem(gSOFTBITSvalue);
		return true;
	}
}
