package MiveTix.Utilities;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

//**********************************************************************************************
/*
 * The responsibility of class WizardMessageBox is to create an instance of a message box
 */
public class WizardMessageBox
{
  // Message Box type/options constants
  public static final int OK_TYPE = JOptionPane.DEFAULT_OPTION;
  /**
   * These constants map one to one onto JOptionPane values so callers need not import JOptionPane.
   */
  public static final int OK_CANCEL_TYPE = JOptionPane.OK_CANCEL_OPTION;
  
  // Message Box icon types [alert type]
  public static final int ERROR_ICON = JOptionPane.ERROR_MESSAGE;
  public static final int INFO_ICON = JOptionPane.INFORMATION_MESSAGE;
  public static final int WARNING_ICON = JOptionPane.WARNING_MESSAGE;
  public static final int QUESTION_ICON = JOptionPane.QUESTION_MESSAGE;
  public static final int NO_ICON = JOptionPane.PLAIN_MESSAGE;

  // Response options
  public static final int OK_OPTION = JOptionPane.OK_OPTION;
  public static final int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;
  
   
  
// ---------------------------------------------------------------
static public int showMesssageBox(java.awt.Frame parent,
                                  String            title,
                                  String[]          textLines,
                                  int               type,
                                  int               iconType,
                                  java.awt.Font     font)
// ---------------------------------------------------------------
{
  int response = -1;
  // Each line becomes its own label so that every line gets the supplied font; a null textLines
  // throws NullPointerException.
  JLabel[] tmpTextLines = new JLabel[ textLines.length ];
  
  // Create labels from supplied text strings.
  for ( int i=0; i<textLines.length; i++ )
    {
    tmpTextLines[i] = new JLabel( textLines[i] );
    tmpTextLines[i].setFont( font );
    }
    
  // Display the message
  response = JOptionPane.showOptionDialog(parent, tmpTextLines, title, type,
                                 iconType, null, null, null );
  
  // Return the response value
  return  response;
}

// ----------------------------------
private WizardMessageBox()
// ----------------------------------
{
}
}
