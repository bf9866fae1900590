/*
 * Asks whether the user interface is pipelined, using a Yes/No radio pair, and stores the answer
 * as the private numeric setting "Pipeline", with 1 for Yes and 0 for No. onInitialize reads the
 * setting to select a button and fill the Pipeline field, and actionPerformed writes each click
 * back before refreshing the page display.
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
  private static final String TITLE_STRING = "Pipelined user interface?";

  JRadioButton  m_pipeButton;
  JRadioButton  m_asynButton;
  int Pipeline;

  public PipelinePanel()
  {
    super();

    addRigidArea(43);

    {
      WLabel label = new WLabel(TITLE_STRING);

      add(label);
    }

    addRigidArea(70);

    {
      // No mnemonic is set on either button in this panel, so neither has a keyboard shortcut.
      JRadioButton button = new WRadioButton(PIPE_RADIO_STRING);

      m_pipeButton = button;

      // set action command

      button.setActionCommand(PIPE_RADIO_ACTION_STRING);

      // add button

      add(button);
    }

    addRigidArea(32);

    {
      JRadioButton button = new WRadioButton(ASYN_RADIO_STRING);

      m_asynButton = button;

      // set action command

      button.setActionCommand(ASYN_RADIO_ACTION_STRING);

      // add button

      add(button);
    }

    {
      ButtonGroup group = new ButtonGroup();

      group.add(m_pipeButton);
      group.add(m_asynButton);
    }

    addRigidArea(37);

    m_pipeButton.addActionListener(this);
    m_asynButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent evt)
  {
    // The action commands "YES" and "NO" are the only values acted on, and any other command just
    // refreshes the display.
    if(evt.getActionCommand().equals(PIPE_RADIO_ACTION_STRING)) {

      setNumericPrivate("Pipeline",1);
      Pipeline=1;
    }
    else if(evt.getActionCommand().equals(ASYN_RADIO_ACTION_STRING)) {

      setNumericPrivate("Pipeline",0);
      Pipeline=0;
    }

    updatePageDisplay();
  }

   public boolean onInitialize()
   {

 // Initialize the display to the current settings

  if(getNumericPrivate("Pipeline",1)==1) {
    m_pipeButton.setSelected(true);
    Pipeline=1;
   }
  else {
    m_asynButton.setSelected(true);
    Pipeline=0;
   }

  updatePageDisplay();
  return true;
 }

 }
