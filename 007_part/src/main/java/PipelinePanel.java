/*
 * Lets the user answer a yes/no question with two grouped radio buttons and keeps the answer as
 * the numeric "Pipeline" setting, 1 for Yes and 0 for No. The constructor lays out the label and
 * buttons and registers the panel as their listener. actionPerformed writes the setting on each
 * click, and onInitialize reads it back to choose the selected button. Both paths end with
 * updatePageDisplay.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class PipelinePanel extends WXPanel
{
   private static final String PIPE_RADIO_ACTION_STRING = "YES";
   private static final String PIPE_RADIO_STRING = "Yes";
   private static final String ASYN_RADIO_ACTION_STRING = "NO";
   private static final String ASYN_RADIO_STRING = "No";
   private static final String TITLE_STRING = "Pipelined local interface?";
   JRadioButton m_pipeButton;
   JRadioButton m_asynButton;

   public PipelinePanel()
   {
      addRigidArea(43);
      add(new WLabel(TITLE_STRING));
      addRigidArea(69);

      m_pipeButton = new WRadioButton(PIPE_RADIO_STRING);
      m_pipeButton.setActionCommand(PIPE_RADIO_ACTION_STRING);
      add(m_pipeButton);
      addRigidArea(31);

      m_asynButton = new WRadioButton(ASYN_RADIO_STRING);
      m_asynButton.setActionCommand(ASYN_RADIO_ACTION_STRING); 
      add(m_asynButton);

      // The group lets only one of the two buttons be selected at a time, so the stored setting
      // matches a single choice.
      ButtonGroup group = new ButtonGroup();
      group.add(m_pipeButton);
      group.add(m_asynButton);

      addRigidArea(37);

      m_pipeButton.addActionListener(this);
      m_asynButton.addActionListener(this);
   }

   public void actionPerformed (ActionEvent event)
   {
      if (event.getActionCommand().equals(PIPE_RADIO_ACTION_STRING))
      {
         setNumericPrivate("Pipeline",1);
      }
      else if (event.getActionCommand().equals(ASYN_RADIO_ACTION_STRING))
      {
         setNumericPrivate("Pipeline",0);
      }
      updatePageDisplay();
   }

   public boolean onInitialize()
   {
      // Only a stored 1 selects Yes; any other value, such as 0 or 2, selects No. setSelected does
      // not fire an ActionEvent, so the setting is not rewritten here.
      if (getNumericPrivate ("Pipeline",1) ==  1)
         m_pipeButton.setSelected(true);
      else
         m_asynButton.setSelected(true);
      updatePageDisplay();
      return(true);
   }

}
