/*
 * Builds a panel where two mutually exclusive radio buttons choose between PCI and CompactPCI,
 * plus a checkbox for 66-MHz capability, and keeps those widgets in step with stored private
 * values. Each click goes to actionPerformed, which writes the chosen value under its key and then
 * calls onInitialize. onInitialize fills in defaults, reselects the widgets from the stored values
 * and refreshes the page. The static firstTime flag holds back any write of CAP_LIST until a radio
 * button has been clicked.
 */
package BelteMex;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.ButtonGroup;

class TechPanel extends WYPanel implements Serializable
{
   WRadioButton m_PCIButton;
   WRadioButton m_CompPCIButton;
   WCheckBox    m_pcimhzCheck;
   private static final String  PCI_RADIO_ACTION_STRING      = "PCI";
   private static final String  PCI_RADIO_STRING             = "PCI";
   private static final char    PCI_RADIO_HOTKEY             = 'P';
   private static final String  COMP_PCI_RADIO_ACTION_STRING = "COMPACT_PCI";
   private static final String  COMP_PCI_RADIO_STRING        = "CompactPCI           ";
   private static final char    COMP_PCI_RADIO_HOTKEY        = 'C';
   private static final String  TITLE_STRING                 = "Technology";
   private static final String  PRIVATE_STRING               = "TECHNOLOGY_VAL";
   private static final String  PCIMHZ_TITLE_STRING          = "PCI 66MHz";
   private static final String  PCIMHZ_CHECKBOX_ACTION_STRING= "PCIMHZ";
   private static final String  PCIMHZ_CHECKBOX_STRING       = "PCI 66-MHz Capable";
   /**
    * Static, so one flag is shared by every TechPanel instance; nothing here sets it back to true
    * once a radio click clears it.
    */
   private static boolean       firstTime                    = true;

   public TechPanel ()
   {
      int Y_INTRA_COMP_PADDING = 5;
      
      setAlignmentX (LEFT_ALIGNMENT);

      WYPanel m_techPanel  = new WYPanel();
      m_techPanel.setAlignmentY(TOP_ALIGNMENT);
      m_techPanel.addTitledBorder(TITLE_STRING);

      m_PCIButton = new WRadioButton(PCI_RADIO_STRING);
      m_PCIButton.setActionCommand(PCI_RADIO_ACTION_STRING);
      CSHManager.registerHelpID(m_PCIButton, PCI_RADIO_ACTION_STRING);
      m_techPanel.add(m_PCIButton);

      m_techPanel.addRigidArea(5);
      
      m_CompPCIButton = new WRadioButton(COMP_PCI_RADIO_STRING);
      m_CompPCIButton.setActionCommand(COMP_PCI_RADIO_ACTION_STRING);
      CSHManager.registerHelpID(m_CompPCIButton, "CompactPCI");
      m_techPanel.add(m_CompPCIButton);

      /*
       * Build panel to display PCI 66MHz checkbox
       */
      WXPanel m_pcimhzPanel  = new WXPanel();
      m_pcimhzPanel.addTitledBorder("Application Speed");
      m_pcimhzPanel.setAlignmentX(LEFT_ALIGNMENT);
      m_pcimhzCheck = new WCheckBox(PCIMHZ_CHECKBOX_STRING);
      m_pcimhzCheck.setActionCommand(PCIMHZ_CHECKBOX_ACTION_STRING);
      m_pcimhzPanel.add(m_pcimhzCheck);
      
      add (m_techPanel);
      addRigidArea(5);
      add (m_pcimhzPanel);

      // Grouping makes the two radio buttons mutually exclusive; without it both could show as
      // selected at once.
      ButtonGroup posRadioGroup = new ButtonGroup();
      posRadioGroup.add(m_PCIButton);
      posRadioGroup.add(m_CompPCIButton);

      // The panel listens to all three widgets itself; actionPerformed tells them apart only by
      // the action commands set above.
      m_PCIButton.addActionListener(this);
      m_CompPCIButton.addActionListener(this);
      m_pcimhzCheck.addActionListener(this);
   }

   public void actionPerformed(ActionEvent e)
   {
      String actionCommand = e.getActionCommand();

      if (actionCommand.equals(PCIMHZ_CHECKBOX_ACTION_STRING))
      {
         // Uses the same "PCIMHZ" key that onInitialize reads back to set the checkbox.
         setBooleanPrivate("PCIMHZ", m_pcimhzCheck.isSelected());
      }
      else if (actionCommand.equals(PCI_RADIO_ACTION_STRING))
      {
         // The value is stored wrapped in double quotes, so PCI is written as "PCI" with the quote
         // characters included.
         setStringPrivate(PRIVATE_STRING,"\""+PCI_RADIO_ACTION_STRING+"\"");
         firstTime = false;
      }
      else if (actionCommand.equals(COMP_PCI_RADIO_ACTION_STRING))
      {
         setStringPrivate(PRIVATE_STRING,"\""+COMP_PCI_RADIO_ACTION_STRING+"\"");
         firstTime = false;
      }
      // Runs after every event, the checkbox included, so defaults and widget selection are
      // reapplied from the stored values each time.
      onInitialize();
   }

   public boolean onInitialize()
   {
      // define default value
      setStringPrivate(PRIVATE_STRING, "\"" + getStringPrivate(PRIVATE_STRING, "PCI") + "\"");
      // Reading with a default of false and writing it back leaves the PCIMHZ key set even when
      // nothing was stored before.
      setBooleanPrivate("PCIMHZ", getBooleanPrivate("PCIMHZ", false));

      // Update display
      if (getStringPrivate(PRIVATE_STRING).equals(PCI_RADIO_ACTION_STRING))
      {
         // setSelected does not fire an ActionEvent, so reselecting here does not call
         // actionPerformed again.
         m_PCIButton.setSelected(true);
         // CAP_LIST is written false for PCI and true for CompactPCI, but only after a radio
         // button has been clicked.
         if (!firstTime)
            setBooleanPrivate("CAP_LIST",false);
      }
      else if (getStringPrivate(PRIVATE_STRING).equals(COMP_PCI_RADIO_ACTION_STRING))
      {
         m_CompPCIButton.setSelected(true);
         if (!firstTime)
            setBooleanPrivate("CAP_LIST",true);
      }
      m_pcimhzCheck.setSelected(getBooleanPrivate("PCIMHZ"));

      updatePageDisplay();
      // Always reports success.
      return true;
   }
}
