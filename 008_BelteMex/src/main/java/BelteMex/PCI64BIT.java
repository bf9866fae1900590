package BelteMex;

import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WButton;
import MiveTix.WComponents.WLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;

import javax.swing.JDialog;

/**
 * This is the class for the sysetm settings of the BelteMex tool
 */
class PCI64BIT extends JDialog
	implements
		ActionListener, WindowListener,
		Serializable		
{
	/**
	 * Panel that owns the 64-bit-only setting. It is read when the dialog is built and written
	 * when the dialog closes.
	 */
	SpecialOption	 								 	 m_panel;                     // panel that opened this dialog
	
	// Static things: these are the panel's setting described in the panel name 
	private static final String PCI_64BITONLY_CHECKBOX_STRING = "64-Bit Only Devices";
	private static final String PCI_64BITONLY_CHECKBOX_ACTION_STRING = "BIT_64_ONLY_SYSTEM";
	
	/** String used to title OK button */
	private static final String OK_BUTTON_STRING          = "OK";

	WCheckBox                              	 m_64bitSysCheck;
	WButton                                  m_okButton;                   // OK button

	/** Constructor of the PCI64BIT dialog
	  * @param panel Reference of the panel in which this dialog is being opened
	  * @param frame frame which is the parent of this dialog
	  * @param title title of this dialog box
	  */
	public PCI64BIT(SpecialOption panel,final Frame frame, final String title){

		// A modal dialog blocks input to its parent frame until it is hidden.
		super(frame, title, true);
		          
		int X_INTRA_COMP_PADDING = 5;
		int Y_INTRA_COMP_PADDING = 5;
		
		// Intra-panel padding is the space between the components and the outside border of the panel
		int Y_INTRA_PANEL_PADDING = 10;

		// setResizable, set the default close operation and add a windowlistener to this object
		setResizable(false);
		// Closing the window hides the dialog
		// and keeps the object. windowClosing still runs first and saves the setting.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		this.addWindowListener(this);

		this.m_panel  =	panel;
		
		WYPanel parentPanel = new WYPanel();
		parentPanel.addTitledBorder("");
		parentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// The checkbox label is the text shown to the user. The action string is the key used in
		// the panel's settings.
		m_64bitSysCheck   = new WCheckBox(PCI_64BITONLY_CHECKBOX_STRING);
		m_64bitSysCheck.setActionCommand(PCI_64BITONLY_CHECKBOX_ACTION_STRING);
		parentPanel.add( m_64bitSysCheck );

		WXPanel labelParentPanel1 = new WXPanel();
		labelParentPanel1.setAlignmentX(Component.LEFT_ALIGNMENT);	
		labelParentPanel1.addRigidArea( 15);
       
		WYPanel labelPanel1 = new WYPanel();
		labelPanel1.setAlignmentX(Component.LEFT_ALIGNMENT);
		labelPanel1.add(new WLabel		("Provides enhanced master functionality when using the pci_mt64 function"));
		labelPanel1.add(new WLabel		("in systems where a 64-bit transaction request will always be accepted by") );
		labelPanel1.add(new WLabel		("a 64-bit target (targets always respond with ack64n asserted)." ));
		labelPanel1.add(new WLabel		("The pci_mt64 master will:" ));
		labelPanel1.add(new WLabel		("1. Support 64-bit single-cycle write transactions" ));
		labelPanel1.add(new WLabel		("2. Assert irdyn 1 clock-cycle after framen assertion for reads and writes") );
		labelParentPanel1.add((WPanel) labelPanel1);	
		parentPanel.add( (WPanel) labelParentPanel1 );		
		parentPanel.addRigidArea(5);

		// The checkbox starts from the panel's current value, not from a fixed default.
		m_64bitSysCheck.setSelected( m_panel.getBooleanPrivate( 
						PCI_64BITONLY_CHECKBOX_ACTION_STRING));

		WXPanel okPanel  = new WXPanel();
		okPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		m_okButton       = new WButton( OK_BUTTON_STRING );
		// This 180-pixel gap pushes the OK button toward the right.
		okPanel.addRigidArea(180);
		okPanel.add(m_okButton);


		WYPanel contentPanel = new WYPanel();
		contentPanel.setLayout(new BorderLayout() );
		contentPanel.add( parentPanel     , BorderLayout.NORTH );
		contentPanel.add( okPanel         , BorderLayout.SOUTH );
		this.setContentPane(contentPanel);
		// Everything is packed once. The layout is fixed because resizing is turned off.
		pack();
			
		// added action listeners to the buttons
		m_okButton.addActionListener(this);
		
	}

	/** Action handler - handle the OK button
	*/
	public void actionPerformed(ActionEvent e) {

		String actionCommand = e.getActionCommand();
		// The match works only while the button's action command equals its "OK" label.
		if ( actionCommand.equals( OK_BUTTON_STRING ))
		{				
			// Pressing OK and closing the window both save the checkbox value. There is no way to
			// cancel a change.
			m_panel.setBooleanPrivate( PCI_64BITONLY_CHECKBOX_ACTION_STRING,
										 m_64bitSysCheck.isSelected() );
			this.hide();
		}	
	}

	/** Implement windowClosing
	  */
	public void windowClosing( WindowEvent e ) {
			
		// set CNX parameter
		m_panel.setBooleanPrivate( PCI_64BITONLY_CHECKBOX_ACTION_STRING,
					m_64bitSysCheck.isSelected() );		
			
		this.hide();
		
	}				    
	
	/** Implement windowOpened
	  */
	public void windowOpened(WindowEvent e) {}

	/** Implement windowClosed
	  */
	public void windowClosed(WindowEvent e) {}

	/** Implement windowActivated
	  */
	public void windowActivated(WindowEvent e) {}
	
	/** Implement windowDeactivated
	  */
	public void windowDeactivated(WindowEvent e) {}
	
	/** Implement windowDeiconified
	  */
	public void windowDeiconified(WindowEvent e) {}
	
	/** Implement windowIconified
	  */
	public void windowIconified( WindowEvent e ) {}
	
	
}
