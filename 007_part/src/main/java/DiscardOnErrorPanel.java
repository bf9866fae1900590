import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
  Wizard page with Discard on Error field.

  This is a typical example of a radio button frame where the
  user can select to nable or disable the discard mechanism on 
  parity errors.
*/
class DiscardOnErrorPanel extends WXPanel 
{

private final static String YES_RADIO_ACTION_STRING = "YES"; 
private final static String YES_RADIO_STRING = "Yes";
private final static String NO_RADIO_ACTION_STRING = "NO"; 
private final static String NO_RADIO_STRING = "No";
private final static String TITLE_STRING = "Discard cells with parity errors?";


JRadioButton m_yesButton ;
JRadioButton m_noButton ;
JRadioButton m_invisButton ;
 
  /**
   *  Constructor
   */
  public DiscardOnErrorPanel()  
  {
    //
    // Empty area
    //
    this.addRigidArea(40);

    //
    // Label 
    //
    this.add(new WLabel(TITLE_STRING));

    //
    // Empty area
    //
    this.addRigidArea(36);

    //
    // Discard on error
    //
    m_yesButton = new WRadioButton(YES_RADIO_STRING);
    m_yesButton.setActionCommand(YES_RADIO_ACTION_STRING); 
    this.add(m_yesButton);

    //
    // Empty area
    //
    this.addRigidArea(31);

    //
    // Keep cells with errors
    //
    m_noButton = new WRadioButton(NO_RADIO_STRING);
    m_noButton.setActionCommand(NO_RADIO_ACTION_STRING); 
    this.add(m_noButton);

    // grouped but never added to the panel
    m_invisButton = new WRadioButton("");
    ButtonGroup group = new ButtonGroup();
    group.add(m_yesButton);
    group.add(m_noButton);
    group.add(m_invisButton);

    this.addRigidArea(37);

    // Only the visible buttons are listened to, so the hidden one can never write a value.
    m_yesButton.addActionListener(this);
    m_noButton.addActionListener(this);

  }

  public void actionPerformed( ActionEvent evt) 
  {

    if(evt.getActionCommand().equals(YES_RADIO_ACTION_STRING))
    {
       setNumericPrivate("Discard_On_Error", 1);
    }
    else if(evt.getActionCommand().equals(NO_RADIO_ACTION_STRING))
    {
       setNumericPrivate("Discard_On_Error", 0);
    }

     updatePageDisplay();
  }
 
  /**
   * Selects the button matching the stored discard setting.
   */
  public boolean onInitialize() 
  {
    // A missing value defaults to 1 (Yes); a stored value other than 0 or 1 leaves both visible
    // buttons unselected.
    if(getNumericPrivate("Discard_On_Error", 1) == 1)
    {
      m_yesButton.setSelected(true);
    }
    else if(getNumericPrivate("Discard_On_Error", 1) == 0)
    {
      m_noButton.setSelected(true);
    }

   updatePageDisplay();
   return true;
  }



} // CLASS definition
