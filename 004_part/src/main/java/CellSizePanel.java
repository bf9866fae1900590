/*
 * Lets the user pick a cell size of 52 bytes or a second size that depends on the bus width: 53
 * bytes for an 8-bit bus and 54 for a 16-bit one. One radio button is shared by both of those
 * sizes. onInitialize and onBusWidthChange rewrite its label, action command and mnemonic to match
 * the width. actionPerformed stores whichever size the event's command names under Cell_Size and
 * in cellSize. onBusWidthChange takes a new width and, if the shared button is selected, moves the
 * stored size along with it.
 */
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class CellSizePanel extends WXPanel implements CnxItemConsts {
    /*---CLASS VARIABLES---------------------------------------*/
    private static final String  S52_RADIO_ACTION_STRING  = "52BYTES";
    private static final String  S52_RADIO_STRING         = "52 bytes";
    private static final char    S52_RADIO_HOTKEY         = '2';
    public  static final String  S53_RADIO_ACTION_STRING  = "53BYTES";
    public  static final String  S53_RADIO_STRING         = "53 bytes";
    public  static final char    S53_RADIO_HOTKEY         ='3';
    public  static final String  S54_RADIO_ACTION_STRING  = "54BYTES";
    public  static final String  S54_RADIO_STRING         = "54 bytes";
    public  static final char    S54_RADIO_HOTKEY         ='4';
    private static final String  TITLE_STRING             = "User cell size:";
    
    /*---INSTANCE VARIABLES------------------------------------*/
    JRadioButton                 m_s52Button;
    JRadioButton                 m_s53s54Button;
    /**
     * Last size this panel wrote or read back: 52, 53 or 54.
     */
    int cellSize;
    
    /*---CONSTRUCTOR-------------------------------------------*/
    public CellSizePanel() {
	
	addRigidArea(40);
	add(new WLabel(TITLE_STRING));
	
	addRigidArea(123);
	
	m_s52Button = new WRadioButton(S52_RADIO_STRING);
	m_s52Button.setMnemonic(S52_RADIO_HOTKEY);
	m_s52Button.setActionCommand(S52_RADIO_ACTION_STRING);
	add(m_s52Button);
	
	addRigidArea(9);
	
	// Created with an empty label and no action command; until onInitialize or onBusWidthChange
	// configures it, its events carry the empty text as their command, match no branch in
	// actionPerformed and only refresh the display.
	m_s53s54Button = new WRadioButton("");
	add(m_s53s54Button);
	
	ButtonGroup group = new ButtonGroup();
	group.add(m_s52Button);
	group.add(m_s53s54Button);
	
	m_s52Button.addActionListener(this);
	m_s53s54Button.addActionListener(this);
	
    }
    
    /*---ACTION LISTENER METHODS-------------------------------*/
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(S52_RADIO_ACTION_STRING)){
            setNumericPrivate("Cell_Size", 52);
	    cellSize = 52;
	}
        else if (event.getActionCommand().equals(S53_RADIO_ACTION_STRING)){
            setNumericPrivate("Cell_Size", 53);
	    cellSize = 53;
	}
        else if (event.getActionCommand().equals(S54_RADIO_ACTION_STRING)){    
            setNumericPrivate("Cell_Size", 54);
	    cellSize = 54;
	}
	updatePageDisplay();
    }
    
    /*---METHOD FOR PRE-SELECTING BUTTONS-----------------------*/
   public boolean onInitialize(){
       // A missing Cell_Size counts as 52; here the shared button's size comes from Bus_Width (8
       // gives 53, 16 gives 54), and any other width leaves that button unconfigured.
       if (getNumericPrivate("Cell_Size", 52) == 52) {
           m_s52Button.setSelected(true);
	   cellSize = 52;
	   if (getNumericPrivate("Bus_Width", 8) == 8) {
	       m_s53s54Button.setText(S53_RADIO_STRING);
	       m_s53s54Button.setActionCommand(S53_RADIO_ACTION_STRING);
	       m_s53s54Button.setMnemonic(S53_RADIO_HOTKEY);
	   }
	   else if (getNumericPrivate("Bus_Width", 8) == 16) {
	       m_s53s54Button.setText(S54_RADIO_STRING);
	       m_s53s54Button.setActionCommand(S54_RADIO_ACTION_STRING);
	       m_s53s54Button.setMnemonic(S54_RADIO_HOTKEY);
	   }
       }
       else if (getNumericPrivate("Cell_Size", 52) == 53){  
	  m_s53s54Button.setSelected(true);
	  m_s53s54Button.setText(S53_RADIO_STRING);
	  m_s53s54Button.setActionCommand(S53_RADIO_ACTION_STRING);
	  m_s53s54Button.setMnemonic(S53_RADIO_HOTKEY);
	  cellSize = 53;
       }
       else if (getNumericPrivate("Cell_Size", 52) == 54){    
	  m_s53s54Button.setSelected(true);
	  m_s53s54Button.setText(S54_RADIO_STRING);
	  m_s53s54Button.setActionCommand(S54_RADIO_ACTION_STRING);
	  m_s53s54Button.setMnemonic(S54_RADIO_HOTKEY);
	  cellSize = 54;
       }
       updatePageDisplay();
       return true;
   }
   /*---METHOD FOR CHANGING 52 BYTES PRESELECTION--------------*/   
   public void onBusWidthChange(int busWidth){
       // Only 8 and 16 are handled; with 53 selected, a call with 16 relabels the button to 54
       // bytes and rewrites Cell_Size to 54, while a selected 52 stays as it is. Other widths
       // change nothing but the display.
       if (busWidth == 8) {
	   m_s53s54Button.setText(S53_RADIO_STRING);
	   m_s53s54Button.setActionCommand(S53_RADIO_ACTION_STRING);
	   m_s53s54Button.setMnemonic(S53_RADIO_HOTKEY);
	   if (m_s53s54Button.isSelected()) {
	       setNumericPrivate("Cell_Size", 53);
	       cellSize = 53;
	   }
       }
       else if (busWidth == 16) {
	   m_s53s54Button.setText(S54_RADIO_STRING);
	   m_s53s54Button.setActionCommand(S54_RADIO_ACTION_STRING);
	   m_s53s54Button.setMnemonic(S54_RADIO_HOTKEY);
	   if (m_s53s54Button.isSelected()) {
	       setNumericPrivate("Cell_Size", 54);
	       cellSize = 54;
	   }
       }	
       updatePageDisplay();
   }
}
