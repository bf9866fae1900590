/*
 * Radio-button page that picks a cell size of 52, 53 or 54 and stores it as the numeric private
 * "Cell_Size". The three buttons share one ButtonGroup, and actionPerformed maps each action
 * command to one stored value. onInitialize selects the button for the stored size and enables 53
 * only when "User_Bus_Width" is 8. onUserBusWidthChange applies the same width rule while the page
 * is open. Each method ends with updatePageDisplay.
 */
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
  Wizard page with Cell Size.

  This is a typical example of a radio button frame where the
  user can select a valid cell size according to user bus width.
*/
class CellSizePanel extends WXPanel implements CnxItemConsts
{

private final static String S52_RADIO_ACTION_STRING = "52BYTES"; 
private final static String S52_RADIO_STRING = "52 bytes";
private final static char S52_RADIO_HOTKEY = '2';
public final static String S53_RADIO_ACTION_STRING = "53BYTES"; 
public final static String S53_RADIO_STRING = "53 bytes";
public final static char S53_RADIO_HOTKEY = '3';
public final static String S54_RADIO_ACTION_STRING = "54BYTES"; 
public final static String S54_RADIO_STRING = "54 bytes";
public final static char S54_RADIO_HOTKEY = '4';
private final static String TITLE_STRING = "Local cell size:";


JRadioButton m_s52Button ;
JRadioButton m_s53Button ;
JRadioButton m_s54Button ;
 
  /**
   *  Constructor
   */
  public CellSizePanel()  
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
    this.addRigidArea(120);

    //
    // Cell size
    //
    m_s52Button = new WRadioButton(S52_RADIO_STRING);
    m_s52Button.setMnemonic(S52_RADIO_HOTKEY);
    m_s52Button.setActionCommand(S52_RADIO_ACTION_STRING); 
    this.add(m_s52Button);

    //
    // Empty area
    //
    this.addRigidArea(9);

    //
    // Cell size
    //
    m_s53Button = new WRadioButton(S53_RADIO_STRING);
    m_s53Button.setMnemonic(S53_RADIO_HOTKEY);
    m_s53Button.setActionCommand(S53_RADIO_ACTION_STRING); 
    this.add(m_s53Button);


    //
    // Empty area
    //
    this.addRigidArea(9);

    //
    // Cell size
    //
    m_s54Button = new WRadioButton(S54_RADIO_STRING);
    m_s54Button.setMnemonic(S54_RADIO_HOTKEY);
    m_s54Button.setActionCommand(S54_RADIO_ACTION_STRING); 
    this.add(m_s54Button);

    // Makes the choice exclusive, so setSelected(true) on one button clears the others.
    ButtonGroup group = new ButtonGroup();
    group.add(m_s52Button);
    group.add(m_s53Button);
    group.add(m_s54Button);

    m_s52Button.addActionListener(this);
    m_s53Button.addActionListener(this);
    m_s54Button.addActionListener(this);

  }

  public void actionPerformed( ActionEvent evt) 
  {
    // A command matching none of the three leaves "Cell_Size" unchanged but still refreshes the
    // page.
    if(evt.getActionCommand().equals(S52_RADIO_ACTION_STRING))
    {
       setNumericPrivate("Cell_Size", 52);
    }
    else if(evt.getActionCommand().equals(S53_RADIO_ACTION_STRING))
    {
       setNumericPrivate("Cell_Size", 53);
    }
    else if(evt.getActionCommand().equals(S54_RADIO_ACTION_STRING))
    {
       setNumericPrivate("Cell_Size", 54);
    }

    updatePageDisplay();
  }
 
  /**
   * Selects the button matching the stored cell size and enables
   * the 53 byte option only for an 8 bit user bus.
   */
  public boolean onInitialize() 
  {
    // A stored value outside 52 to 54 selects no button here.
    if(getNumericPrivate("Cell_Size", 52) == 52)
    {
      m_s52Button.setSelected(true);
    }
    else if(getNumericPrivate("Cell_Size", 52) == 53)
    {
      m_s53Button.setSelected(true);
    }
    else if(getNumericPrivate("Cell_Size", 52) == 54)
    {
      m_s54Button.setSelected(true);
    }

    // Any width other than 8 disables 53. For example, 16 disables it, while 8 enables it.
    if(getNumericPrivate("User_Bus_Width", 8) == 8)
    {
      m_s53Button.setEnabled(true);
    }
    else
    {
      m_s53Button.setEnabled(false);
    }
     
   updatePageDisplay();
   return true;
  }

  /**
   * Takes the new user bus width; only 16 and 8 change anything, though every value refreshes the
   * page. For example, 16 with 53 selected moves the selection to 52, stores 52 and disables 53.
   */
  public void onUserBusWidthChange(int userBusWidth)
  {
      if(userBusWidth == 16)
      {
        // Swing's setSelected fires no ActionEvent, so the size must be stored directly. Otherwise
        // "Cell_Size" would stay 53 while 53 is disabled.
        if(m_s53Button.isSelected())
        {
          m_s52Button.setSelected(true);
          setNumericPrivate("Cell_Size", 52);
        }
        m_s53Button.setEnabled(false);
      }
      else if(userBusWidth == 8)
      {
        m_s53Button.setEnabled(true);
      }

      updatePageDisplay();

  }

} // CLASS definition
