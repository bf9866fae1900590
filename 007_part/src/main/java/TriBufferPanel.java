/*
 * Asks a yes/no question, stores the answer as the numeric "Tri_Buffer" setting (1 for Yes, 0 for
 * No), and mirrors it in the triBuffer field. Clicks write both the setting and the field.
 * onInitialize reads the setting to select a button and set the field, then refreshes the page.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class TriBufferPanel extends WXPanel
{
   private static final String YES_RADIO_ACTION_STRING = "YES";
   private static final String YES_RADIO_STRING = "Yes";
   private static final String NO_RADIO_ACTION_STRING = "NO";
   private static final String NO_RADIO_STRING = "No";
   private static final String TITLE_STRING = "Generate tristate buffer?";
   JRadioButton m_yesButton;
   JRadioButton m_noButton;

   /**
    * Copy of the latest "Tri_Buffer" value handled by this panel. As an int field it stays 0 until
    * a click or onInitialize sets it.
    */
   int triBuffer;

   public TriBufferPanel()
   {
      addRigidArea(40);
      add(new WLabel(TITLE_STRING));
      addRigidArea(70);
      m_yesButton = new WRadioButton(YES_RADIO_STRING);
      m_yesButton.setActionCommand(YES_RADIO_ACTION_STRING); 
      add(m_yesButton);
      addRigidArea(23);
      
      m_noButton = new WRadioButton(NO_RADIO_STRING);
      m_noButton.setActionCommand(NO_RADIO_ACTION_STRING);
      add(m_noButton);

      ButtonGroup group = new ButtonGroup();
      group.add(m_yesButton);
      group.add(m_noButton);

      addRigidArea(37);

      m_yesButton.addActionListener(this);
      m_noButton.addActionListener(this);
   }

   public void actionPerformed (ActionEvent event)
   {
      if (event.getActionCommand().equals(YES_RADIO_ACTION_STRING))
      {
         setNumericPrivate("Tri_Buffer",1);
         triBuffer=1;
      }
      else if (event.getActionCommand().equals(NO_RADIO_ACTION_STRING))
      {
         setNumericPrivate("Tri_Buffer",0);
         triBuffer=0;
      }
      updatePageDisplay();
   }

   public boolean onInitialize()
   {
      // Only 1 and 0 are handled here, so any other stored value selects no button and leaves
      // triBuffer unchanged. The read passes 0 as its second argument, where PipelinePanel passes
      // 1.
      if (getNumericPrivate ("Tri_Buffer",0) ==  1)
      {
         m_yesButton.setSelected(true);
         triBuffer=1;
      }
      else if (getNumericPrivate ("Tri_Buffer",0) ==  0)
      {
         m_noButton.setSelected(true);
         triBuffer=0;
      }
      updatePageDisplay();
      return(true);
   }

}
