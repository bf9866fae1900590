import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
  Wizard page with UTOPIA Bus width.

  This is a typical example of a radio button frame where the
  user can select a UTOPIA bus Width as 8 or 16.
*/
class BusWidthPanel extends WXPanel 
{

private final static String W8_RADIO_ACTION_STRING = "8BIT"; 
private final static String W8_RADIO_STRING = "8 bit";
private final static char W8_RADIO_HOTKEY = '8';
private final static String W16_RADIO_ACTION_STRING = "16BIT"; 
private final static String W16_RADIO_STRING = "16 bit";
/**
 * '6' is used because '1' could not tell a 16 bit choice from other options.
 */
private final static char W16_RADIO_HOTKEY = '6';
private final static String TITLE_STRING = "Utopia bus width:";


JRadioButton m_w8Button ;
JRadioButton m_w16Button ;
int busWidth;
 
  /**
   *  Constructor
   */
  public BusWidthPanel()  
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
    this.addRigidArea(107);

    //
    // User bus width
    //
    m_w8Button = new WRadioButton(W8_RADIO_STRING);
    m_w8Button.setMnemonic(W8_RADIO_HOTKEY);
    m_w8Button.setActionCommand(W8_RADIO_ACTION_STRING); 
    this.add(m_w8Button);

    //
    // Empty area
    //
    this.addRigidArea(31);

    //
    // User bus width
    //
    m_w16Button = new WRadioButton(W16_RADIO_STRING);
    m_w16Button.setActionCommand(W16_RADIO_ACTION_STRING); 
    m_w16Button.setMnemonic(W16_RADIO_HOTKEY);
    this.add(m_w16Button);

    // The group keeps the two widths mutually exclusive; adding the listeners afterwards means
    // building the page stores nothing.
    ButtonGroup group = new ButtonGroup();
    group.add(m_w8Button);
    group.add(m_w16Button);

    m_w8Button.addActionListener(this);
    m_w16Button.addActionListener(this);

  }

  public void actionPerformed( ActionEvent evt) 
  {

    // Commands other than the two known ones leave both "Bus_Width" and busWidth unchanged.
    if(evt.getActionCommand().equals(W8_RADIO_ACTION_STRING))
    {
       setNumericPrivate("Bus_Width", 8);
       busWidth = 8;
    }
    else if(evt.getActionCommand().equals(W16_RADIO_ACTION_STRING))
    {
       setNumericPrivate("Bus_Width", 16);
       busWidth = 16;
    }

 }

  
  /**
   * Selects the button matching the stored bus width.
   */
  public boolean onInitialize() 
  {
    // Any stored value other than 8, including an unexpected one, selects 16 bits; a missing value
    // defaults to 8.
    if(getNumericPrivate("Bus_Width", 8) == 8)
    {
      m_w8Button.setSelected(true);
      busWidth = 8;
    }
    else
    {
      m_w16Button.setSelected(true);
      busWidth = 16;
    }

   updatePageDisplay();
   return true;
  }



} // CLASS definition
