/*
 * Builds and drives a Swing settings panel for four EBI channels plus a set of global EBI options,
 * loading their values from keyed settings and writing them back. The constructor stacks a card
 * container, with one card per channel built by addEBICards and named "0" to "3", above a box of
 * global controls, then registers itself with the parent panel. onInitialize fills every control
 * from stored values, falling back to per-channel defaults, actionEBICard reacts to the
 * clock-divide and timeout commands, and onFinish saves the controls under the same keys. All
 * three stages share the controls through the fields, so onInitialize and onFinish depend on the
 * constructor having run first.
 */
package dalrolio;

import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class exc_ebi_panel extends WYPanel {
   //EBI settings constants
   private static final int X_INTRA_COMP_PADDING						= 5;
   private static final int Y_INTRA_COMP_PADDING						= 3;
   /**
    * Titles are indexed by channel number; addEBICards uses index i for card i, and the four
    * entries match that loop's bound of 4.
    */
   private static final String[] EBIn_SETTINGS_TITLE_STRING				= {"EBI0 (FLASH) Settings", "EBI1 Settings", "EBI2 Settings", "EBI3 Settings"};
   private static final String EBIn_SETTINGS_PREFETCH_STRING			= "Prefetch";
   private static final String EBIn_SETTINGS_PREFETCH_TOOLTIP			= "Tooltip text TBD.";
   private static final char EBIn_SETTINGS_PREFETCH_HOTKEY				= 'p';
   private static final String EBIn_SETTINGS_SYNC_STRING				= "Synchronous";
   private static final String EBIn_SETTINGS_SYNC_TOOLTIP				= "Tooltip text TBD.";
   private static final char EBIn_SETTINGS_SYNC_HOTKEY					= 's';
   private static final String EBIn_SETTINGS_BE_STRING					= "Byte Enable";
   private static final String EBIn_SETTINGS_BE_TOOLTIP					= "Tooltip text TBD.";
   private static final char EBIn_SETTINGS_BE_HOTKEY					= 'b';
   private static final String EBIn_SETTINGS_WAIT_STRING				= "Wait cycles";
   private static final String EBIn_SETTINGS_WAIT_TOOLTIP				= "Tooltip text TBD.";
   /**
    * The sixteen wait choices are the strings "0" to "15"; onInitialize selects one by turning the
    * stored count into a string, and onFinish parses the selected string back into an int.
    */
   private static final String[]EBIn_SETTINGS_WAIT_STRINGS				= {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15"};
   private static final String EBIn_SETTINGS_CSPOLARITY_STRING			= "CS polarity";
   private static final String EBIn_SETTINGS_POLARITYL_STRING			= "L";
   private static final String EBIn_SETTINGS_POLARITYL_TOOLTIP			= "Tooltip text TBD.";
   private static final char EBIn_SETTINGS_POLARITYL_HOTKEY				= 'l';
   private static final String EBIn_SETTINGS_POLARITYH_STRING			= "H";
   private static final String EBIn_SETTINGS_POLARITYH_TOOLTIP			= "Tooltip text TBD.";
   private static final char EBIn_SETTINGS_POLARITYH_HOTKEY				= 'h';
   private static final String EBIn_SETTINGS_DATAWIDTH_STRING			= "Data Width";
   private static final String EBIn_SETTINGS_DATA8_STRING				= "8";
   private static final String EBIn_SETTINGS_DATA8_TOOLTIP				= "Tooltip text TBD.";
   private static final char EBIn_SETTINGS_DATA8_HOTKEY					= '8';
   private static final String EBIn_SETTINGS_DATA16_STRING				= "16";
   private static final String EBIn_SETTINGS_DATA16_TOOLTIP				= "Tooltip text TBD.";
   private static final char EBIn_SETTINGS_DATA16_HOTKEY				= '6';
   private static final String EBI_SETTINGS_TITLE_STRING				= "Global EBI settings";
   private static final String EBI_SETTINGS_CLKDIV_STRING				= "Bus clock divide";
   private static final String EBI_SETTINGS_CLKDIV_TOOLTIP				= "Tooltip text TBD.";
   /**
    * The clock-divide choices are the strings "1" to "16"; getEBIClkDiv and onFinish both parse
    * the selected string, so every item here must stay a plain decimal number.
    */
   private static final String[]EBI_SETTINGS_CLKDIV_STRINGS				= {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
	     																										"12", "13", "14", "15", "16"};
   /**
    * This is only the starting text of m_EBIClkPeriodLabel; showEBIClk replaces it with whatever
    * string it is given.
    */
   private static final String EBI_SETTINGS_CLKPERIOD_STRING			= "(Clock period 120 ns)";
   private static final String EBI_SETTINGS_TIMEOUT_STRING				= "Timeout";
   private static final String EBI_SETTINGS_TIMEOUT_TOOLTIP				= "Tooltip text TBD.";
   private static final char EBI_SETTINGS_TIMEOUT_HOTKEY				= 't';
   private static final String EBI_SETTINGS_TMOUT_TEXT_TOOLTIP			= "Tooltip text TBD.";
   private static final String EBI_SETTINGS_TMOUT_TEXT_STRING			= "clock periods";
   private static final String EBI_SETTINGS_EXTCLOCK_STRING				= "Enable external clock";
   private static final String EBI_SETTINGS_EXTCLOCK_TOOLTIP			= "Tooltip text TBD.";
   private static final char EBI_SETTINGS_EXTCLOCK_HOTKEY				= 'x';
   private static final String EBI_SETTINGS_SPLITREAD_STRING			= "Enable split reads";
   private static final String EBI_SETTINGS_SPLITREAD_TOOLTIP			= "Tooltip text TBD.";
   private static final char EBI_SETTINGS_SPLITREAD_HOTKEY				= 'p';
   // Command constants
   public static final int EBI_SETTINGS_CLKDIV_COMMAND					= 550;
   public static final int EBI_SETTINGS_TIMEOUT_COMMAND					= 551;
   public static final int EBI_SETTINGS_TMOUT_TEXT_COMMAND				= 552;
   public static final int EBI_SETTINGS_EXTCLOCK_COMMAND				= 553;
   public static final int EBI_SETTINGS_SPLITREAD_COMMAND				= 554;
   
   /**
    * The name under which the constructor adds this whole panel to the parent.
    */
   private static final int EBI_CARD                                    = 7;

   /**
    * Holds the four channel cards under the names "0" to "3", so m_cardLayout.show(m_EBICards,
    * "2") brings EBI2's card to the front.
    */
   public WYPanel m_EBICards;
   public CardLayout m_cardLayout;

   WYPanel m_EBI0SettingsPanel;
   WYPanel m_EBISettingsPanel;
   WYPanel[] m_EBI;

   /**
    * m_EBIClkPeriodLabel is rewritten by showEBIClk; m_EBITmoutLabel is enabled and disabled
    * together with the timeout text field.
    */
   exc_label m_EBIClkPeriodLabel;
   exc_label m_EBITmoutLabel;

   /**
    * Each per-channel array has length 4 and is indexed by channel number; addEBICards creates the
    * arrays and their contents, and onInitialize and onFinish read them with the same index.
    */
   exc_check_box[] m_EBIPrefetch;
   exc_check_box[] m_EBISync;
   exc_check_box[] m_EBIByteEn;
   exc_check_box m_EBITimeout, m_EBIExtClock, m_EBISplitRead;

   exc_combo_box[] m_EBIWait;
   exc_combo_box m_EBIClkDiv;

   exc_radio_button[] m_EBICSLow;
   exc_radio_button[] m_EBICSHigh;
   exc_radio_button[] m_EBIData8;
   exc_radio_button[] m_EBIData16;

   /**
    * Holds the timeout length in clock periods; its focus listener keeps the value between 1 and
    * 255.
    */
   exc_text_field m_EBITimeoutText;

   /**
    * Receives this panel as a child and acts as the action listener for the timeout check box and
    * the clock-divide combo.
    */
   exc_memory_map_settings_panel m_parent;

   public exc_ebi_panel(exc_memory_map_settings_panel parent) {
      super();

      m_parent = parent;
	  addRigidArea(Y_INTRA_COMP_PADDING);

	  m_EBICards = new WYPanel();
	  m_cardLayout = new CardLayout();
	  m_EBICards.setLayout(m_cardLayout);
	  // addEBICards must run before show, because show looks up the card named "0" that
	  // addEBICards adds.
	  addEBICards();
	  m_cardLayout.show(m_EBICards, Integer.toString(0));
      add(m_EBICards);

      m_EBISettingsPanel = new WYPanel();
	  m_EBISettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);
	  m_EBISettingsPanel.addTitledBorder(EBI_SETTINGS_TITLE_STRING);
	  m_EBISettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);

	  WXPanel clkDivPanel = new WXPanel();
	  exc_label clkDivLabel = new exc_label(EBI_SETTINGS_CLKDIV_STRING);
      m_EBIClkDiv = new exc_combo_box(EBI_SETTINGS_CLKDIV_STRINGS);
      // Caps the combo's size so that the row layout cannot stretch it across the width of the
      // row; each channel's wait combo gets the same cap.
      m_EBIClkDiv.setMaximumSize(new Dimension(30, 20));
      m_EBIClkDiv.setActionCommand(Integer.toString(EBI_SETTINGS_CLKDIV_COMMAND));
	  clkDivPanel.addRigidArea(X_INTRA_COMP_PADDING);
      clkDivPanel.add(clkDivLabel);
      clkDivPanel.addRigidArea(X_INTRA_COMP_PADDING*2);
	  clkDivPanel.add(m_EBIClkDiv);
 	  clkDivPanel.addGlueArea();
      m_EBISettingsPanel.add(clkDivPanel);

      m_EBISettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);

      WXPanel clkPeriodPanel = new WXPanel();
      m_EBIClkPeriodLabel = new exc_label(EBI_SETTINGS_CLKPERIOD_STRING);
	  clkPeriodPanel.addRigidArea(X_INTRA_COMP_PADDING);
      clkPeriodPanel.add(m_EBIClkPeriodLabel);
 	  clkPeriodPanel.addGlueArea();
      m_EBISettingsPanel.add(clkPeriodPanel);

	  m_EBISettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING*2);

      WXPanel timeoutPanel = new WXPanel();
      m_EBITimeout = new exc_check_box(EBI_SETTINGS_TIMEOUT_STRING);
      m_EBITimeout.setMnemonic(EBI_SETTINGS_TIMEOUT_HOTKEY);
      m_EBITimeout.setActionCommand(Integer.toString(EBI_SETTINGS_TIMEOUT_COMMAND));
	  timeoutPanel.addRigidArea(X_INTRA_COMP_PADDING);
      timeoutPanel.add(m_EBITimeout);
	  timeoutPanel.addRigidArea(X_INTRA_COMP_PADDING*2);

      // These are static settings on the text-field class, so they are set just before the
      // constructor call to be in place when the field is created, and they stay in effect for any
      // text field built afterwards unless reset.
      exc_text_field.FIELD_LENGTH = 3;
      exc_text_field.ENTRY_MODE = exc_text_field.DECIMAL;
      m_EBITimeoutText = new exc_text_field("");
      m_EBITimeoutText.setPreferredSize(new Dimension(40, 16));
      m_EBITimeoutText.setActionCommand(Integer.toString(EBI_SETTINGS_TMOUT_TEXT_COMMAND));
      // Checks the timeout value only when the field loses focus, so a value typed without leaving
      // the field has not been checked or saved.
      m_EBITimeoutText.addFocusListener(new FocusListener() {
         public void focusGained(FocusEvent e) {}

         public void focusLost(FocusEvent e) {
            // An emptied field falls back to the last saved text, which onInitialize sets to the
            // loaded value, so clearing the box and tabbing away restores, for example, "1".
            if (m_EBITimeoutText.getText().length() == 0) {
               m_EBITimeoutText.setText(m_EBITimeoutText.getSaveText());
            } else {
               // Clamps the typed value into 1 to 255: "0" becomes "1", "300" becomes "255", and
               // "42" stays as it is.
               int watchdog = Integer.parseInt(m_EBITimeoutText.getText());
               if (watchdog == 0) // Don't allow 0 at all
                  m_EBITimeoutText.setText("1");
               else if (watchdog > 255) // Don't allow watchdogs > 255
                  m_EBITimeoutText.setText("255");
               // Stores the checked text as the new saved value, so a later empty field reverts to
               // it and not to the loaded value.
               m_EBITimeoutText.setSaveText();
            }
         }
      });
      timeoutPanel.add(m_EBITimeoutText);

      timeoutPanel.addRigidArea(X_INTRA_COMP_PADDING*2);
      m_EBITmoutLabel = new exc_label(EBI_SETTINGS_TMOUT_TEXT_STRING);
      timeoutPanel.add(m_EBITmoutLabel);

	  timeoutPanel.addRigidArea(X_INTRA_COMP_PADDING*8);
	  timeoutPanel.addGlueArea();
      m_EBISettingsPanel.add(timeoutPanel);

	  m_EBISettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);

      WXPanel extClockPanel = new WXPanel();
      m_EBIExtClock = new exc_check_box(EBI_SETTINGS_EXTCLOCK_STRING);
      m_EBIExtClock.setMnemonic(EBI_SETTINGS_EXTCLOCK_HOTKEY);
      m_EBIExtClock.setActionCommand(Integer.toString(EBI_SETTINGS_EXTCLOCK_COMMAND));
	  extClockPanel.addRigidArea(X_INTRA_COMP_PADDING);
      extClockPanel.add(m_EBIExtClock);
	  extClockPanel.addGlueArea();
      m_EBISettingsPanel.add(extClockPanel);

      WXPanel splitReadPanel = new WXPanel();
      m_EBISplitRead = new exc_check_box(EBI_SETTINGS_SPLITREAD_STRING);
      m_EBISplitRead.setMnemonic(EBI_SETTINGS_SPLITREAD_HOTKEY);
      m_EBISplitRead.setActionCommand(Integer.toString(EBI_SETTINGS_SPLITREAD_COMMAND));
	  splitReadPanel.addRigidArea(X_INTRA_COMP_PADDING);
      splitReadPanel.add(m_EBISplitRead);
	  splitReadPanel.addGlueArea();
      m_EBISettingsPanel.add(splitReadPanel);

      m_EBISettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);
	  m_EBISettingsPanel.addGlueArea();
      add(m_EBISettingsPanel);

      addRigidArea(120);
      // Adds this panel to the parent under the name "7".
      m_parent.add(Integer.toString(EBI_CARD), this);
      // Only these two controls send their action events to the parent; they are the two commands
      // that actionEBICard handles.
      m_EBITimeout.addActionListener(m_parent);
      m_EBIClkDiv.addActionListener(m_parent);
   }

   /**
    * Creates the eight per-channel control arrays and builds one titled card per channel with rows
    * for prefetch, byte enable, wait cycles, CS polarity and data width. Labels, row panels and
    * button groups live only in local arrays, because once they are added they are reached through
    * the cards.
    */
   public void addEBICards() {
      m_EBI        = new WYPanel[4];
      m_EBIPrefetch= new exc_check_box[4];
      m_EBISync    = new exc_check_box[4];
      m_EBIByteEn  = new exc_check_box[4];
      m_EBIWait    = new exc_combo_box[4];
      m_EBICSLow   = new exc_radio_button[4];
      m_EBICSHigh  = new exc_radio_button[4];
      m_EBIData8   = new exc_radio_button[4];
      m_EBIData16  = new exc_radio_button[4];

      exc_label[] waitLabel     = new exc_label[4];
      exc_label[] csPolarLabel  = new exc_label[4];
      exc_label[] dataWidthLabel= new exc_label[4];

      WXPanel[] prefetchPanel   = new WXPanel[4];
      WXPanel[] syncPanel       = new WXPanel[4];
      WXPanel[] byteEnablePanel = new WXPanel[4];
      WXPanel[] waitPanel       = new WXPanel[4];
      WXPanel[] csPolarPanel    = new WXPanel[4];
      WXPanel[] dataWidthPanel  = new WXPanel[4];

      ButtonGroup[] csPolarGroup= new ButtonGroup[4];
      ButtonGroup[] dataWidGroup= new ButtonGroup[4];

      // Each pass builds the full set of controls for channel i, so all four cards have identical
      // layouts and differ only in their titles.
      for (int i = 0; i < 4; i++) {
         m_EBI[i] = new WYPanel();
		 m_EBI[i].addTitledBorder(EBIn_SETTINGS_TITLE_STRING[i]);

		 prefetchPanel[i] = new WXPanel();
         m_EBIPrefetch[i] = new exc_check_box(EBIn_SETTINGS_PREFETCH_STRING);
         m_EBIPrefetch[i].setMnemonic(EBIn_SETTINGS_PREFETCH_HOTKEY);
	     prefetchPanel[i].addRigidArea(X_INTRA_COMP_PADDING);
         prefetchPanel[i].add(m_EBIPrefetch[i]);
		 prefetchPanel[i].addGlueArea();
         m_EBI[i].add(prefetchPanel[i]);

		 // The synchronous panel is built but not shown on the card
		 syncPanel[i] = new WXPanel();
         m_EBISync[i] = new exc_check_box(EBIn_SETTINGS_SYNC_STRING);
      	 m_EBISync[i].setMnemonic(EBIn_SETTINGS_SYNC_HOTKEY);
		 syncPanel[i].addRigidArea(X_INTRA_COMP_PADDING);
         syncPanel[i].add(m_EBISync[i]);
		 syncPanel[i].addGlueArea();

		 byteEnablePanel[i] = new WXPanel();
         m_EBIByteEn[i] = new exc_check_box(EBIn_SETTINGS_BE_STRING);
         m_EBIByteEn[i].setMnemonic(EBIn_SETTINGS_BE_HOTKEY);
		 byteEnablePanel[i].addRigidArea(X_INTRA_COMP_PADDING);
         byteEnablePanel[i].add(m_EBIByteEn[i]);
		 byteEnablePanel[i].addGlueArea();
         m_EBI[i].add(byteEnablePanel[i]);

         waitPanel[i] = new WXPanel();
		 waitLabel[i] = new exc_label(EBIn_SETTINGS_WAIT_STRING);
         m_EBIWait[i] = new exc_combo_box(EBIn_SETTINGS_WAIT_STRINGS);
         m_EBIWait[i].setMaximumSize(new Dimension(30, 20));
		 waitPanel[i].addRigidArea(X_INTRA_COMP_PADDING);
		 waitPanel[i].add(waitLabel[i]);
		 waitPanel[i].addRigidArea(X_INTRA_COMP_PADDING*2);
         waitPanel[i].add(m_EBIWait[i]);
		 waitPanel[i].addGlueArea();
         m_EBI[i].add(waitPanel[i]);

		 csPolarPanel[i] = new WXPanel();
		 csPolarLabel[i] = new exc_label(EBIn_SETTINGS_CSPOLARITY_STRING);
         m_EBICSLow[i] = new exc_radio_button(EBIn_SETTINGS_POLARITYL_STRING);
		 m_EBICSLow[i].setMnemonic(EBIn_SETTINGS_POLARITYL_HOTKEY);
         m_EBICSHigh[i] = new exc_radio_button(EBIn_SETTINGS_POLARITYH_STRING);
		 m_EBICSHigh[i].setMnemonic(EBIn_SETTINGS_POLARITYH_HOTKEY);
         // The button group makes L and H mutually exclusive within one channel; each channel has
         // its own group, so choosing H on EBI1 leaves EBI2 alone.
         csPolarGroup[i] = new ButtonGroup();
         csPolarGroup[i].add(m_EBICSLow[i]);
         csPolarGroup[i].add(m_EBICSHigh[i]);
		 csPolarPanel[i].addRigidArea(X_INTRA_COMP_PADDING);
		 csPolarPanel[i].add(csPolarLabel[i]);
		 csPolarPanel[i].addRigidArea(X_INTRA_COMP_PADDING*2);
		 csPolarPanel[i].add(m_EBICSLow[i]);
		 csPolarPanel[i].addRigidArea(X_INTRA_COMP_PADDING);
		 csPolarPanel[i].add(m_EBICSHigh[i]);
		 csPolarPanel[i].addGlueArea();
         m_EBI[i].add(csPolarPanel[i]);

         dataWidthPanel[i] = new WXPanel();
		 dataWidthLabel[i] = new exc_label(EBIn_SETTINGS_DATAWIDTH_STRING);
         m_EBIData8[i] = new exc_radio_button(EBIn_SETTINGS_DATA8_STRING);
		 m_EBIData8[i].setMnemonic(EBIn_SETTINGS_DATA8_HOTKEY);
         m_EBIData16[i] = new exc_radio_button(EBIn_SETTINGS_DATA16_STRING);
		 m_EBIData16[i].setMnemonic(EBIn_SETTINGS_DATA16_HOTKEY);
         // Makes the 8 and 16 buttons mutually exclusive within one channel, in the same way as
         // the polarity group.
         dataWidGroup[i] = new ButtonGroup();
         dataWidGroup[i].add(m_EBIData8[i]);
         dataWidGroup[i].add(m_EBIData16[i]);
		 dataWidthPanel[i].addRigidArea(X_INTRA_COMP_PADDING);
		 dataWidthPanel[i].add(dataWidthLabel[i]);
		 dataWidthPanel[i].addRigidArea(X_INTRA_COMP_PADDING*2);
		 dataWidthPanel[i].add(m_EBIData8[i]);
		 dataWidthPanel[i].addRigidArea(X_INTRA_COMP_PADDING);
		 dataWidthPanel[i].add(m_EBIData16[i]);
		 dataWidthPanel[i].addGlueArea();
         m_EBI[i].add(dataWidthPanel[i]);

	     // The card is named after its index, which is how the constructor's show call finds card
	     // "0".
	     m_EBICards.add(Integer.toString(i), m_EBI[i]);
      }
   }

   /**
    * Returns the selected clock divide as an int, for example 4 for the item "4"; any item that is
    * not a decimal number would make parseInt throw.
    */
   public int getEBIClkDiv() {
      return Integer.parseInt((String)m_EBIClkDiv.getSelectedItem());
   }

   /**
    * Replaces the clock-period text under the clock-divide combo with the given string.
    */
   public void showEBIClk(String clkperiod) {
      m_EBIClkPeriodLabel.setText(new String(clkperiod));
   }

   //========================================================================
   // Function        onInitialize
   // Paramaters      none
   // Returns         Always returns TRUE to allow sub panels to be initialised
   // Description     Initialises this panel
   //========================================================================
   public boolean onInitialize() {
      // Load up init file data

      // for each EBI
      for (int i = 0; i < 4; i++) {
         String prefetch, sync, byteEnable, wait, CSPolarity, dataWidth;
		 boolean defPrefetch, defByteEnable;
		 int defWait, defDataWidth;
		 String defCSPolarity;
         // Chooses the setting keys and default values for channel i; index 3 falls through to the
         // default branch, which uses the EBI3 keys.
         switch (i) {
             case 0:  prefetch      = "EBI0_PREFETCH";
			 		  defPrefetch	= false;
                      sync          = "EBI0_SYNCRONOUS";
			 		  int defSyncronous = 1;
                      byteEnable    = "EBI0_BYTEENABLE";
			 		  defByteEnable = false;
                      wait          = "EBI0_WAITCOUNT";
			 		  // EBI0 is the only channel whose default wait count is 8; the other three
			 		  // default to 0.
			 		  defWait		= 8;
                      CSPolarity    = "EBI0_CSPOLARITY";
			 		  defCSPolarity = "low";
                      dataWidth     = "EBI0_DATAWIDTH";
			 		  defDataWidth	= 16;
                      break;
             case 1:  prefetch      = "EBI1_PREFETCH";
			 		  defPrefetch	= false;
                      sync          = "EBI1_SYNCRONOUS";
			 		  defSyncronous = 1;
                      byteEnable    = "EBI1_BYTEENABLE";
			 		  defByteEnable = false;
                      wait          = "EBI1_WAITCOUNT";
			 		  defWait		= 0;
                      CSPolarity    = "EBI1_CSPOLARITY";
			 		  defCSPolarity = "low";
                      dataWidth     = "EBI1_DATAWIDTH";
			 		  defDataWidth	= 16;
                      break;
             case 2:  prefetch      = "EBI2_PREFETCH";
			 		  defPrefetch	= false;
                      sync          = "EBI2_SYNCRONOUS";
			 		  defSyncronous	= 1;
                      byteEnable    = "EBI2_BYTEENABLE";
			 		  defByteEnable = false;
                      wait          = "EBI2_WAITCOUNT";
			 		  defWait		= 0;
                      CSPolarity    = "EBI2_CSPOLARITY";
			 		  defCSPolarity = "low";
                      dataWidth     = "EBI2_DATAWIDTH";
			 		  defDataWidth	= 16;
                      break;
             default: prefetch      = "EBI3_PREFETCH";
			 		  defPrefetch	= false;
                      sync          = "EBI3_SYNCRONOUS";
			 		  defSyncronous	= 1;
                      byteEnable    = "EBI3_BYTEENABLE";
			 		  defByteEnable = false;
                      wait          = "EBI3_WAITCOUNT";
			 		  defWait		= 0;
                      CSPolarity    = "EBI3_CSPOLARITY";
			 		  defCSPolarity = "low";
                      dataWidth     = "EBI3_DATAWIDTH";
			 		  defDataWidth	= 16;
                      break;
         }

		 // Load defaults
         m_EBIPrefetch[i].setSelected( getBooleanPrivate(prefetch, defPrefetch) );

         m_EBISync[i].setSelected( true ); // Syncronous is always selected
         m_EBIByteEn[i].setSelected( getBooleanPrivate(byteEnable, defByteEnable) );
         // The stored wait count is turned back into a string so that it matches a combo item; a
         // stored 8 selects "8".
         m_EBIWait[i].setSelectedItem( Integer.toString(getIntegerPrivate(wait, defWait )) );

		 // The high button is chosen only when the stored text is exactly "high"; any other text,
		 // including the default "low", selects L.
		 boolean highSelected = new String(getStringPrivate(CSPolarity, defCSPolarity)).equals("high") == true;
         m_EBICSLow[i].setSelected( !highSelected );

         m_EBICSHigh[i].setSelected( highSelected );

		 // Only a stored width of exactly 16 selects the 16 button; any other number, such as 8 or
		 // 32, selects 8.
		 highSelected = getIntegerPrivate(dataWidth, defDataWidth) == 16;
         m_EBIData8[i].setSelected( !highSelected );
         m_EBIData16[i].setSelected( highSelected );
      }

      // The global clock divide is read with a default of 0 and selected by its string form; the
      // combo's own items start at "1".
      m_EBIClkDiv.setSelectedItem(Integer.toString(getIntegerPrivate("EBI_CLOCKDIVIDE", 0)));

      boolean timeout = getBooleanPrivate("EBI_TIMEOUT_ENABLED", false);
      m_EBITimeout.setSelected(timeout);
      // The loaded timeout count is written both as the visible text and as the saved text, so the
      // focus listener's empty-field fallback starts from the loaded value.
      String timeoutperiods = new String(Integer.toString(getIntegerPrivate("EBI_TIMEOUT_PERIODS", 1)));
      m_EBITimeoutText.setText(timeoutperiods);
      m_EBITimeoutText.setSaveText(timeoutperiods);
      // The timeout field and its label start enabled only if timeout is turned on, which matches
      // what actionEBICard does when the check box is toggled.
      m_EBITimeoutText.setEnabled(timeout);
      m_EBITmoutLabel.setEnabled(timeout);

      m_EBIExtClock.setSelected(getBooleanPrivate("EBI_EXTERNAL_CLOCK", false));
      m_EBISplitRead.setSelected(getBooleanPrivate("EBI_SPLIT_READ", false));

      return true;
   }

   /**
    * Handles the commands that the parent passes on as ints: the clock-divide command asks the
    * shared clock-settings object to recompute the EBI clock, and the timeout command makes the
    * timeout field and its label follow the check box. Any other command number does nothing.
    */
   void actionEBICard(int command) {
      switch(command) {
         case EBI_SETTINGS_CLKDIV_COMMAND:
		  dalrolio_2.m_wizardPage3.m_clockSettings.computeEBIClk();
		  break;

         case EBI_SETTINGS_TIMEOUT_COMMAND:
		    // Reading the check box after the click gives its new state, so unticking it greys out
		    // both the field and its label at once.
		    boolean timeout = m_EBITimeout.isSelected();
            m_EBITimeoutText.setEnabled(timeout);
            m_EBITmoutLabel.setEnabled(timeout);
		  break;

	  }
   }

   /**
    * Writes every control back under the keys that onInitialize reads, one block per channel
    * followed by the global settings. Wait counts and the clock divide are parsed from their
    * selected combo strings, and the timeout count is parsed from the text field as it currently
    * stands.
    */
   public void onFinish() {
      // for each EBI
      for (int i = 0; i < 4; i++) {
         String prefetch, sync, byteEnable, wait, CSPolarity, dataWidth;
         switch (i) {
             case 0:  prefetch      = "EBI0_PREFETCH";
                      sync          = "EBI0_SYNCRONOUS";
                      byteEnable    = "EBI0_BYTEENABLE";
                      wait          = "EBI0_WAITCOUNT";
                      CSPolarity    = "EBI0_CSPOLARITY";
                      dataWidth     = "EBI0_DATAWIDTH";
                      break;
             case 1:  prefetch      = "EBI1_PREFETCH";
                      sync          = "EBI1_SYNCRONOUS";
                      byteEnable    = "EBI1_BYTEENABLE";
                      wait          = "EBI1_WAITCOUNT";
                      CSPolarity    = "EBI1_CSPOLARITY";
                      dataWidth     = "EBI1_DATAWIDTH";
                      break;
             case 2:  prefetch      = "EBI2_PREFETCH";
                      sync          = "EBI2_SYNCRONOUS";
                      byteEnable    = "EBI2_BYTEENABLE";
                      wait          = "EBI2_WAITCOUNT";
                      CSPolarity    = "EBI2_CSPOLARITY";
                      dataWidth     = "EBI2_DATAWIDTH";
                      break;
             default: prefetch      = "EBI3_PREFETCH";
                      sync          = "EBI3_SYNCRONOUS";
                      byteEnable    = "EBI3_BYTEENABLE";
                      wait          = "EBI3_WAITCOUNT";
                      CSPolarity    = "EBI3_CSPOLARITY";
                      dataWidth     = "EBI3_DATAWIDTH";
                      break;
         }
         setBooleanPrivate(prefetch, m_EBIPrefetch[i].isSelected() );
         setBooleanPrivate(sync, m_EBISync[i].isSelected() );
         setBooleanPrivate(byteEnable, m_EBIByteEn[i].isSelected() );
         setIntegerPrivate(wait, Integer.parseInt((String)m_EBIWait[i].getSelectedItem()) );
         // The polarity is saved with surrounding double quotes, so channel 0 set to L is written
         // as the text "low" inside quote marks.
         setStringPrivate(CSPolarity, "\"" + (m_EBICSLow[i].isSelected() ? "low" : "high") + "\"");
         // The width is written as 8 when the 8 button is selected and as 16 in every other case.
         setIntegerPrivate(dataWidth, m_EBIData8[i].isSelected() ? 8 : 16);
      }
      setIntegerPrivate("EBI_CLOCKDIVIDE", Integer.parseInt((String)m_EBIClkDiv.getSelectedItem()));

      setBooleanPrivate("EBI_TIMEOUT_ENABLED", m_EBITimeout.isSelected());
      // The timeout count is parsed straight from the field's current text, so it relies on that
      // text being a decimal number.
      setIntegerPrivate("EBI_TIMEOUT_PERIODS", Integer.parseInt(m_EBITimeoutText.getText()));
      setBooleanPrivate("EBI_EXTERNAL_CLOCK", m_EBIExtClock.isSelected());
      setBooleanPrivate("EBI_SPLIT_READ", m_EBISplitRead.isSelected());
   }
}
