/*
 * Modal Yes/No or Yes/No/Cancel dialog that shows one message and reports the button that closed
 * it as a JOptionPane option value. The constructor stores the type, builds the layout in jbInit
 * and packs. showConfirmDialog then shows the dialog, which blocks because it is modal, and reads
 * m_retValue once a click or the Escape key has run actionPerformed. Each button's action command
 * is its option number as text, so actionPerformed only parses it back.
 */
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.DATABASE;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This class is a general customizable MessageBox(or Dialog)
class used by the flow manager for warning and error customized display
 */
public class WConfirmDialog extends JDialog implements ActionListener
{
    //This class is a customized dialog class used to display customized interface
    //for warning and errors
    WLabel m_messageLabel = new WLabel();
    /**
     * jbInit creates all three buttons for every type. Cancel is added to the layout only for
     * YES_NO_CANCEL_OPTION.
     */
    WButton m_yesButton;
    WButton m_noButton;
    WButton m_cancelButton;
    Frame m_parent = null;
    /**
     * Holds the command of the button that closed the dialog. It stays NO_OPTION if the dialog
     * is closed some other way.
     */
    int m_retValue = JOptionPane.NO_OPTION;
    /**
     * Only YES_NO_CANCEL_OPTION changes the behavior. Any other value gives the two-button layout
     * and maps Escape to No.
     */
    int m_type = JOptionPane.YES_NO_OPTION;
    
    //Constructor
    public WConfirmDialog( Frame frame, String title, String message, int type )
    {
        // The true flag makes the dialog modal. That is what lets setVisible(true) in
        // showConfirmDialog wait for an answer.
        super( frame, title, true );

        m_parent = frame;
        m_type = type;
        m_messageLabel.setText( message );

        // A failure while building the layout is printed and otherwise ignored, which leaves a
        // partly built dialog.
        try 
        {
            jbInit();
            pack();
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }
    
    //Constructor
    public WConfirmDialog( String title, String message)
    {
        // A null owner and YES_NO_OPTION give a Yes/No dialog that is not tied to any frame.
        this( null, title, message, JOptionPane.YES_NO_OPTION );
    }

    private void jbInit() throws Exception
    {
        //
        // Main Panel
        //
        WPanel mainPanel = new WPanel( new BorderLayout() );
        WPanel messagePanel = new WPanel( new BorderLayout() );
        m_messageLabel.setAlignmentX( 0.5f );
        m_messageLabel.setAlignmentY( 0.5f );
        messagePanel.add( BorderLayout.CENTER, m_messageLabel );
        messagePanel.add( BorderLayout.NORTH, Box.createVerticalStrut( 10 ) );
        messagePanel.add( BorderLayout.SOUTH, Box.createVerticalStrut( 10 ) );
        messagePanel.add( BorderLayout.EAST, Box.createHorizontalStrut( 25 ) );
        messagePanel.add( BorderLayout.WEST, Box.createHorizontalStrut( 25 ) );
        //
        // Buttons Panel
        //
        WPanel buttonPanel = new WPanel( new GridBagLayout() );
        m_yesButton = new WButton( "Yes" );
        m_yesButton.setDefaultCapable( true );
        // The action command carries the option constant as a string, for example "0" for
        // YES_OPTION. actionPerformed turns it back into the return value.
        m_yesButton.setActionCommand( String.valueOf( JOptionPane.YES_OPTION ) );
        m_yesButton.addActionListener( this );
        m_noButton = new WButton( "No" );
        m_noButton.setDefaultCapable( false );
        m_noButton.setActionCommand( String.valueOf( JOptionPane.NO_OPTION ) );
        m_noButton.addActionListener( this );
        m_cancelButton = new WButton( "Cancel" );
        m_cancelButton.setDefaultCapable( false );
        m_cancelButton.setActionCommand( String.valueOf( JOptionPane.CANCEL_OPTION ) );
        m_cancelButton.addActionListener( this );
        buttonPanel.add( m_yesButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                      new Insets( 2, 6, 4, 0 ), 2, 2 ) );
        buttonPanel.add( m_noButton, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.06,
                                     GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                     new Insets( 2, 6, 4, 0 ), 2, 2 ) );
        if( m_type == JOptionPane.YES_NO_CANCEL_OPTION )
        {
            buttonPanel.add( m_cancelButton, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
                              GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                              new Insets( 2, 6, 4, 0 ), 2, 2 ) );
        }
        mainPanel.add( BorderLayout.CENTER, messagePanel );
        mainPanel.add( BorderLayout.SOUTH, buttonPanel );
        this.getContentPane().add( mainPanel );
        //--------------------------------------------
        // Visual Settings
        //--------------------------------------------
        setBackground( DATABASE.DEFAULT_BACKGROUND );
        setForeground( DATABASE.DEFAULT_FOREGROUND );
        pack();
        Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dDlg = getSize();
        // The dialog is centered on the screen, not on the parent. On a 1920 by 1080 screen, a 300
        // by 120 dialog goes to (810, 480). pack() above must run first so that getSize() gives
        // the real size.
        int locationX = (int)( dScreen.getWidth() / 2.0 - dDlg.getWidth() / 2.0 );
        int locationY = (int)( dScreen.getHeight() / 2.0 - dDlg.getHeight() / 2.0 );
        setLocation( locationX, locationY );
        setResizable( false );
    }
    
    public void actionPerformed( ActionEvent action )
    {
        // Clicking No stores NO_OPTION (1) and Cancel stores CANCEL_OPTION (2). Hiding and
        // disposing the modal dialog then releases the caller waiting in showConfirmDialog.
        m_retValue = Integer.parseInt( action.getActionCommand() );
        setVisible( false );
        dispose();
    }
    
    public static int showConfirmDialog( Frame window, String title, Object message, int type )
    {
        // message must not be null, because its toString() becomes the label text.
        WConfirmDialog wConfirmDlg = new WConfirmDialog( window, title, message.toString(), type );
        wConfirmDlg.setVisible( true );
        return wConfirmDlg.m_retValue;
    }
    
    protected void processKeyEvent( KeyEvent ke ) {
        // Only the release of Escape is handled here. Pressing Escape does not close the dialog,
        // and all other keys go to the normal handling.
        boolean bReleased = ke.getID() == KeyEvent.KEY_RELEASED;
        if( ke.getKeyCode() == KeyEvent.VK_ESCAPE && bReleased ) {
            // Escape answers Cancel in a three-button dialog and No otherwise. It goes through the
            // same actionPerformed path as a click, so m_retValue is set and the dialog closes.
            if ( m_type == JOptionPane.YES_NO_CANCEL_OPTION )
                actionPerformed( new ActionEvent( (Object)m_cancelButton,
                                                  1,
                                                  m_cancelButton.getActionCommand() ) );
            else
                actionPerformed( new ActionEvent( (Object)m_noButton,
                                                  2,
                                                  m_noButton.getActionCommand() ) );
            if( ke.isConsumed() )
                ke.consume();
        }
        else {
            super.processKeyEvent( ke );
        }
    }

    /**
     * Calling this makes the dialog visible again. It is a plain protected method, since the class
     * implements no WindowListener.
     */
    protected void windowActivated()
    {
        setVisible( true );
    }
}
