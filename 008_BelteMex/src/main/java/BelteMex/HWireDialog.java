/*
 * A modal dialog for editing six hardwired BAR settings, each with an enable checkbox and a text
 * value, all stored in and read back from the SpecialOption object passed to the constructor. The
 * constructor lays out the fields in three pairs and loads each checkbox, text and enabled state
 * from that object, then attaches the dialog itself as listener. Toggling a checkbox writes its
 * flag back at once and enables or disables the matching text field. Whenever any text field loses
 * focus, all six texts go through the panel's parseInputString, and the stored results are written
 * back into the fields.
 */
package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WButton;
import MiveTix.WComponents.WLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The dialog is its own listener for checkbox actions, the OK button and text-field focus. So
 * actionPerformed dispatches on the action command, while focusLost does not look at which field
 * fired and updates all six.
 */
class HWireDialog extends JDialog
					implements ActionListener, FocusListener, Serializable
{

	// Static String variables.

	private final static String BAR0_CHECKBOX_ACTION_STRING = "HW_BAR0_ENA";
	private final static String BAR0_CHECKBOX_STRING = "Enable HardWire BAR0";
	private final static String BAR0_LABEL_STRING = "Hardwire BAR0";
	private final static String BAR0_TEXT_ACTION_STRING = "HW_BAR0";

	private final static String BAR1_CHECKBOX_ACTION_STRING = "HW_BAR1_ENA";
	private final static String BAR1_CHECKBOX_STRING = "Enable HardWire BAR1";
	private final static String BAR1_LABEL_STRING = "Hardwire BAR1";
	private final static String BAR1_TEXT_ACTION_STRING = "HW_BAR1";

	private final static String BAR2_CHECKBOX_ACTION_STRING = "HW_BAR2_ENA";
	private final static String BAR2_CHECKBOX_STRING = "Enable HardWire BAR2";
	private final static String BAR2_LABEL_STRING = "Hardwire BAR2";
	private final static String BAR2_TEXT_ACTION_STRING = "HW_BAR2";

	private final static String BAR3_CHECKBOX_ACTION_STRING = "HW_BAR3_ENA";
	private final static String BAR3_CHECKBOX_STRING = "Enable HardWire BAR3";
	private final static String BAR3_LABEL_STRING = "Hardwire BAR3";
	private final static String BAR3_TEXT_ACTION_STRING = "HW_BAR3";

	private final static String BAR4_CHECKBOX_ACTION_STRING = "HW_BAR4_ENA";
	private final static String BAR4_CHECKBOX_STRING = "Enable HardWire BAR4";
	private final static String BAR4_LABEL_STRING = "Hardwire BAR4";
	private final static String BAR4_TEXT_ACTION_STRING = "HW_BAR4";

	private final static String BAR5_CHECKBOX_ACTION_STRING = "HW_BAR5_ENA";
	private final static String BAR5_CHECKBOX_STRING = "Enable HardWire BAR5";
	private final static String BAR5_LABEL_STRING = "Hardwire BAR5";
	private final static String BAR5_TEXT_ACTION_STRING = "HW_BAR5";

	private final static String OK_BUTTON_STRING = "OK";

	/**
	 * Passed unchanged to parseInputString for every BAR field, together with the width 8, the
	 * field's storage key and its label.
	 */
	private final static String BAR_TEXT_STRING = "0x00000000";

	// Instance variables.

	WCheckBox m_bar0Check;
	WLabel m_bar0Label;
	JTextField m_bar0Text;

	WCheckBox m_bar1Check;
	WLabel m_bar1Label;
	JTextField m_bar1Text;

	WCheckBox m_bar2Check;
	WLabel m_bar2Label;
	JTextField m_bar2Text;

	WCheckBox m_bar3Check;
	WLabel m_bar3Label;
	JTextField m_bar3Text;

	WCheckBox m_bar4Check;
	WLabel m_bar4Label;
	JTextField m_bar4Text;

	WCheckBox m_bar5Check;
	WLabel m_bar5Label;
	JTextField m_bar5Text;

	WButton m_okButton;

	/**
	 * Holds every value the dialog shows. All reads and writes go through its get/set methods by
	 * key, so the widgets hold no state of their own that outlives an edit.
	 */
	SpecialOption m_panel;







        
	// Constructor.

	public HWireDialog( SpecialOption panel, Frame frame, String title )
	{
		// The third argument makes the dialog modal, so the owner frame cannot be used while it is
		// shown.
		super( frame, title, true );

		// Padding passed to addRigidArea; the same X value is also used between each checkbox and
		// its text group.
		final int	X_INTRA_COMP_PADDING = 5;
		final int	Y_INTRA_COMP_PADDING = 5;

		final int	Y_INTRA_PANEL_PADDING = 10;

		WXPanel m_firstPanel;
		WXPanel m_secondPanel;
		WXPanel m_thirdPanel;

		WXPanel m_okPanel;

		WYPanel m_bar0Panel;
		WYPanel m_bar1Panel;
		WXPanel m_bar0TextPanel;
		WXPanel m_bar1TextPanel;

		WYPanel m_bar2Panel;
		WYPanel m_bar3Panel;
		WXPanel m_bar2TextPanel;
		WXPanel m_bar3TextPanel;

		WYPanel m_bar4Panel;
		WYPanel m_bar5Panel;
		WXPanel m_bar4TextPanel;
		WXPanel m_bar5TextPanel;

		WYPanel m_mainPanel;

		WYPanel m_contentPanel;

		setResizable( false );

		// Closing the window from its frame does nothing. In this code the dialog is hidden only
		// by the OK branch of actionPerformed.
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

		m_panel = panel;

		m_firstPanel = new WXPanel();
		m_firstPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar0Panel = new WYPanel();
		m_bar0Panel.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_bar0Panel.addTitledBorder( BAR0_LABEL_STRING );

		m_bar0Check = new WCheckBox( BAR0_CHECKBOX_STRING );
		m_bar0Check.setActionCommand( BAR0_CHECKBOX_ACTION_STRING );

		m_bar0TextPanel = new WXPanel();
		m_bar0TextPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar0Label = new WLabel( BAR0_LABEL_STRING );
		// Each text field starts with the value stored under its text key and is seven columns
		// wide. The same pattern repeats for BAR1 to BAR5 below.
		m_bar0Text = new JTextField(m_panel.getStringPrivate(BAR0_TEXT_ACTION_STRING), 7 );
		m_bar0Text.setActionCommand( BAR0_TEXT_ACTION_STRING );

		m_bar0TextPanel.add( m_bar0Label );
		m_bar0TextPanel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar0TextPanel.add( m_bar0Text );

		m_bar0Panel.add( m_bar0Check );
		m_bar0Panel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar0Panel.add( m_bar0TextPanel );

		m_bar1Panel = new WYPanel();
		m_bar1Panel.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_bar1Panel.addTitledBorder( BAR1_LABEL_STRING );

		m_bar1Check = new WCheckBox( BAR1_CHECKBOX_STRING );
		m_bar1Check.setActionCommand( BAR1_CHECKBOX_ACTION_STRING );

		m_bar1TextPanel = new WXPanel();
		m_bar1TextPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar1Label = new WLabel( BAR1_LABEL_STRING );
		m_bar1Text = new JTextField(m_panel.getStringPrivate(BAR1_TEXT_ACTION_STRING), 7 );
		m_bar1Text.setActionCommand( BAR1_TEXT_ACTION_STRING );

		m_bar1TextPanel.add( m_bar1Label );
		m_bar1TextPanel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar1TextPanel.add( m_bar1Text );

		m_bar1Panel.add( m_bar1Check );
		m_bar1Panel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar1Panel.add( m_bar1TextPanel );

		// BARs are grouped in pairs, 0 with 1 here, then 2 with 3 and 4 with 5, and the three
		// groups are added in order to m_mainPanel.
		m_firstPanel.add( m_bar0Panel );
		m_firstPanel.addRigidArea( Y_INTRA_PANEL_PADDING );
		m_firstPanel.add( m_bar1Panel );

		m_secondPanel = new WXPanel();
		m_secondPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar2Panel = new WYPanel();
		m_bar2Panel.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_bar2Panel.addTitledBorder( BAR2_LABEL_STRING );

		m_bar2Check = new WCheckBox( BAR2_CHECKBOX_STRING );
		m_bar2Check.setActionCommand( BAR2_CHECKBOX_ACTION_STRING );


		m_bar2TextPanel = new WXPanel();
		m_bar2TextPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar2Label = new WLabel( BAR2_LABEL_STRING );
		m_bar2Text = new JTextField(m_panel.getStringPrivate(BAR2_TEXT_ACTION_STRING), 7 );
		m_bar2Text.setActionCommand( BAR2_TEXT_ACTION_STRING );

		m_bar2TextPanel.add( m_bar2Label );
		m_bar2TextPanel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar2TextPanel.add( m_bar2Text );

		m_bar2Panel.add( m_bar2Check );
		m_bar2Panel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar2Panel.add( m_bar2TextPanel );

		m_bar3Panel = new WYPanel();
		m_bar3Panel.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_bar3Panel.addTitledBorder( BAR3_LABEL_STRING );

		m_bar3Check = new WCheckBox( BAR3_CHECKBOX_STRING );
		m_bar3Check.setActionCommand( BAR3_CHECKBOX_ACTION_STRING );

		m_bar3TextPanel = new WXPanel();
		m_bar3TextPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar3Label = new WLabel( BAR3_LABEL_STRING );
		m_bar3Text = new JTextField(m_panel.getStringPrivate(BAR3_TEXT_ACTION_STRING), 7 );
		m_bar3Text.setActionCommand( BAR3_TEXT_ACTION_STRING );

		m_bar3TextPanel.add( m_bar3Label );
		m_bar3TextPanel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar3TextPanel.add( m_bar3Text );

		m_bar3Panel.add( m_bar3Check );
		m_bar3Panel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar3Panel.add( m_bar3TextPanel );

		m_secondPanel.add( m_bar2Panel );
		m_secondPanel.addRigidArea( Y_INTRA_PANEL_PADDING );
		m_secondPanel.add( m_bar3Panel );

		m_thirdPanel = new WXPanel();
		m_thirdPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar4Panel = new WYPanel();
		m_bar4Panel.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_bar4Panel.addTitledBorder( BAR4_LABEL_STRING );

		m_bar4Check = new WCheckBox( BAR4_CHECKBOX_STRING );
		m_bar4Check.setActionCommand( BAR4_CHECKBOX_ACTION_STRING );

		m_bar4TextPanel = new WXPanel();
		m_bar4TextPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar4Label = new WLabel( BAR4_LABEL_STRING );
		m_bar4Text = new JTextField(m_panel.getStringPrivate(BAR4_TEXT_ACTION_STRING), 7 );
		m_bar4Text.setActionCommand( BAR4_TEXT_ACTION_STRING );

		m_bar4TextPanel.add( m_bar4Label );
		m_bar4TextPanel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar4TextPanel.add( m_bar4Text );

		m_bar4Panel.add( m_bar4Check );
		m_bar4Panel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar4Panel.add( m_bar4TextPanel );

		m_bar5Panel = new WYPanel();
		m_bar5Panel.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_bar5Panel.addTitledBorder( BAR5_LABEL_STRING );

		m_bar5Check = new WCheckBox( BAR5_CHECKBOX_STRING );
		m_bar5Check.setActionCommand( BAR5_CHECKBOX_ACTION_STRING );

		m_bar5TextPanel = new WXPanel();
		m_bar5TextPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_bar5Label = new WLabel( BAR5_LABEL_STRING );
		m_bar5Text = new JTextField(m_panel.getStringPrivate(BAR5_TEXT_ACTION_STRING), 7 );
		m_bar5Text.setActionCommand( BAR5_TEXT_ACTION_STRING );

		m_bar5TextPanel.add( m_bar5Label );
		m_bar5TextPanel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar5TextPanel.add( m_bar5Text );

		m_bar5Panel.add( m_bar5Check );
		m_bar5Panel.addRigidArea( X_INTRA_COMP_PADDING );
		m_bar5Panel.add( m_bar5TextPanel );

		m_thirdPanel.add( m_bar4Panel );
		m_thirdPanel.addRigidArea( Y_INTRA_PANEL_PADDING );
		m_thirdPanel.add( m_bar5Panel );

		m_okPanel = new WXPanel();
		m_okPanel.setAlignmentY( Component.BOTTOM_ALIGNMENT );

		m_okButton = new WButton( OK_BUTTON_STRING );

		m_okPanel.addRigidArea( 160 );		// This is kind of a hack.
		m_okPanel.add( m_okButton );

		m_mainPanel = new WYPanel();
		m_mainPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		m_mainPanel.add( m_firstPanel );
		m_mainPanel.add( m_secondPanel );
		m_mainPanel.add( m_thirdPanel );

		m_contentPanel = new WYPanel();
		// Replacing the layout lets the BAR groups sit at the top and the OK row at the bottom of
		// the content pane.
		m_contentPanel.setLayout( new BorderLayout() );

		m_contentPanel.add( m_mainPanel, BorderLayout.NORTH );
		m_contentPanel.add( m_okPanel, BorderLayout.SOUTH );

		setContentPane( m_contentPanel );

		// Packing before the enable and selection calls below is enough, because those calls
		// change state and not component sizes.
		pack();

        // With a 64-bit BAR flagged, only the BAR2 checkbox stays usable and the other five are
        // disabled.
        if( m_panel.getBooleanPrivate( "HAS_64_BIT_BAR" ))
        {
            m_bar0Check.setEnabled(false);
            m_bar1Check.setEnabled(false);
            m_bar2Check.setEnabled(true);
            m_bar3Check.setEnabled(false);
            m_bar4Check.setEnabled(false);
            m_bar5Check.setEnabled(false);
        }else{
            // Otherwise checkbox i is enabled only when the stored 32-bit BAR count exceeds i. For
            // example, a count of 3 enables BAR0, BAR1 and BAR2 and disables BAR3 to BAR5; a count
            // of 0 disables all six.
            m_bar0Check.setEnabled(m_panel.getNumericPrivate("NUMBER_OF_32_BIT_BARS")>0);
            m_bar1Check.setEnabled(m_panel.getNumericPrivate("NUMBER_OF_32_BIT_BARS")>1);
            m_bar2Check.setEnabled(m_panel.getNumericPrivate("NUMBER_OF_32_BIT_BARS")>2);
            m_bar3Check.setEnabled(m_panel.getNumericPrivate("NUMBER_OF_32_BIT_BARS")>3);
            m_bar4Check.setEnabled(m_panel.getNumericPrivate("NUMBER_OF_32_BIT_BARS")>4);
            m_bar5Check.setEnabled(m_panel.getNumericPrivate("NUMBER_OF_32_BIT_BARS")>5);
        }
        
        
        
        
        
        
        
        
        
        
		// Each checkbox's tick is restored from its stored flag, independently of whether the
		// lines above disabled it.
		m_bar0Check.setSelected(m_panel.getBooleanPrivate(BAR0_CHECKBOX_ACTION_STRING));
		m_bar1Check.setSelected(m_panel.getBooleanPrivate(BAR1_CHECKBOX_ACTION_STRING));
		m_bar2Check.setSelected(m_panel.getBooleanPrivate(BAR2_CHECKBOX_ACTION_STRING));
		m_bar3Check.setSelected(m_panel.getBooleanPrivate(BAR3_CHECKBOX_ACTION_STRING));
		m_bar4Check.setSelected(m_panel.getBooleanPrivate(BAR4_CHECKBOX_ACTION_STRING));
		m_bar5Check.setSelected(m_panel.getBooleanPrivate(BAR5_CHECKBOX_ACTION_STRING));

		// A text field's enabled state follows the stored flag alone, not the checkbox's enabled
		// state. So a field can be editable while its checkbox is greyed out, if its flag was
		// already true.
		m_bar0Text.setEnabled(m_panel.getBooleanPrivate(BAR0_CHECKBOX_ACTION_STRING));
		m_bar1Text.setEnabled(m_panel.getBooleanPrivate(BAR1_CHECKBOX_ACTION_STRING));
		m_bar2Text.setEnabled(m_panel.getBooleanPrivate(BAR2_CHECKBOX_ACTION_STRING));
		m_bar3Text.setEnabled(m_panel.getBooleanPrivate(BAR3_CHECKBOX_ACTION_STRING));
		m_bar4Text.setEnabled(m_panel.getBooleanPrivate(BAR4_CHECKBOX_ACTION_STRING));
		m_bar5Text.setEnabled(m_panel.getBooleanPrivate(BAR5_CHECKBOX_ACTION_STRING));

		// Listeners are attached only after all initial values are loaded. Text fields get a focus
		// listener but no action listener, so their values are committed only when focus leaves a
		// field, not by pressing Enter.
		m_bar0Check.addActionListener( this );
		m_bar0Text.addFocusListener( this );
		
		m_bar1Check.addActionListener( this );
		m_bar1Text.addFocusListener( this );
	
		m_bar2Check.addActionListener( this );
		m_bar2Text.addFocusListener( this );
		
		m_bar3Check.addActionListener( this );
		m_bar3Text.addFocusListener( this );
	
		m_bar4Check.addActionListener( this );
		m_bar4Text.addFocusListener( this );
		
		m_bar5Check.addActionListener( this );
		m_bar5Text.addFocusListener( this );
				
		m_okButton.addActionListener( this );
	}

	/**
	 * Every checkbox branch stores the new tick state under the checkbox's key before updating the
	 * text field. The stored flag and the field's enabled state therefore always match after a
	 * click.
	 */
	public void actionPerformed( ActionEvent e )
	{
		String s = e.getActionCommand();

		// The branches compare the command against each checkbox key in turn. A command that
		// matches none of them, nor the OK label, is ignored.
		if( s.equals( BAR0_CHECKBOX_ACTION_STRING ))
		{
			m_panel.setBooleanPrivate(BAR0_CHECKBOX_ACTION_STRING, m_bar0Check.isSelected());
			m_bar0Text.setEnabled(m_bar0Check.isSelected());
		}
		else if( s.equals( BAR1_CHECKBOX_ACTION_STRING ))
		{
			m_panel.setBooleanPrivate(BAR1_CHECKBOX_ACTION_STRING, m_bar1Check.isSelected());
			m_bar1Text.setEnabled(m_bar1Check.isSelected());
		}
		else if( s.equals( BAR2_CHECKBOX_ACTION_STRING ))
		{
			m_panel.setBooleanPrivate(BAR2_CHECKBOX_ACTION_STRING, m_bar2Check.isSelected());
			m_bar2Text.setEnabled(m_bar2Check.isSelected());
		}
		else if( s.equals( BAR3_CHECKBOX_ACTION_STRING ))
		{
			m_panel.setBooleanPrivate(BAR3_CHECKBOX_ACTION_STRING, m_bar3Check.isSelected());
			m_bar3Text.setEnabled(m_bar3Check.isSelected());
		}
		else if( s.equals( BAR4_CHECKBOX_ACTION_STRING ))
		{
			m_panel.setBooleanPrivate(BAR4_CHECKBOX_ACTION_STRING, m_bar4Check.isSelected());
			m_bar4Text.setEnabled(m_bar4Check.isSelected());
		}
		else if( s.equals( BAR5_CHECKBOX_ACTION_STRING ))
		{
			m_panel.setBooleanPrivate(BAR5_CHECKBOX_ACTION_STRING, m_bar5Check.isSelected());
			m_bar5Text.setEnabled(m_bar5Check.isSelected());
		}else if( s.equals( OK_BUTTON_STRING )){
                        // Only hides the dialog. Values are already stored by the checkbox and
                        // focus handlers, so nothing is written here.
                        this.hide();
                }
	}

	/**
	 * Nothing is done on focus gain; all work happens when a field loses focus.
	 */
	public void focusGained( FocusEvent e )
	{
	}

	/**
	 * Runs when any BAR field loses focus, but always re-parses and rewrites all six fields,
	 * including disabled ones.
	 */
	public void focusLost( FocusEvent e )
	{
		// Focus listeners are detached for the whole update and re-added at the end. A focus
		// change triggered during the update therefore cannot call this method again before it
		// finishes.
		m_bar0Text.removeFocusListener( this );
		m_bar1Text.removeFocusListener( this );
		m_bar2Text.removeFocusListener( this );
		m_bar3Text.removeFocusListener( this );
		m_bar4Text.removeFocusListener( this );
		m_bar5Text.removeFocusListener( this );

		// Each field's raw text goes to parseInputString with the width 8, its key, the default
		// text and its label. Whatever string comes back replaces the stored value for that key.
		m_panel.setStringPrivate(BAR0_TEXT_ACTION_STRING, m_panel.parseInputString(
											m_bar0Text.getText(), 8, BAR0_TEXT_ACTION_STRING, 
											BAR_TEXT_STRING, BAR0_LABEL_STRING ));

		m_panel.setStringPrivate(BAR1_TEXT_ACTION_STRING, m_panel.parseInputString(
											m_bar1Text.getText(), 8, BAR1_TEXT_ACTION_STRING, 
											BAR_TEXT_STRING, BAR1_LABEL_STRING ));

		m_panel.setStringPrivate(BAR2_TEXT_ACTION_STRING, m_panel.parseInputString(
											m_bar2Text.getText(), 8, BAR2_TEXT_ACTION_STRING, 
											BAR_TEXT_STRING, BAR2_LABEL_STRING ));

		m_panel.setStringPrivate(BAR3_TEXT_ACTION_STRING, m_panel.parseInputString(
											m_bar3Text.getText(), 8, BAR3_TEXT_ACTION_STRING, 
											BAR_TEXT_STRING, BAR3_LABEL_STRING ));

		m_panel.setStringPrivate(BAR4_TEXT_ACTION_STRING, m_panel.parseInputString(
											m_bar4Text.getText(), 8, BAR4_TEXT_ACTION_STRING, 
											BAR_TEXT_STRING, BAR4_LABEL_STRING ));

		m_panel.setStringPrivate(BAR5_TEXT_ACTION_STRING, m_panel.parseInputString(
											m_bar5Text.getText(), 8, BAR5_TEXT_ACTION_STRING, 
											BAR_TEXT_STRING, BAR5_LABEL_STRING ));

		// Reloading each field from the store shows the user the parsed result rather than what
		// they typed, so the field and the stored value agree afterwards.
		m_bar0Text.setText( m_panel.getStringPrivate(BAR0_TEXT_ACTION_STRING) );
		m_bar1Text.setText( m_panel.getStringPrivate(BAR1_TEXT_ACTION_STRING) );
		m_bar2Text.setText( m_panel.getStringPrivate(BAR2_TEXT_ACTION_STRING) );
		m_bar3Text.setText( m_panel.getStringPrivate(BAR3_TEXT_ACTION_STRING) );
		m_bar4Text.setText( m_panel.getStringPrivate(BAR4_TEXT_ACTION_STRING) );
		m_bar5Text.setText( m_panel.getStringPrivate(BAR5_TEXT_ACTION_STRING) );

		// Re-attached in the same order as at construction, so later focus loss on any field
		// triggers the update again.
		m_bar0Text.addFocusListener( this );
		m_bar1Text.addFocusListener( this );
		m_bar2Text.addFocusListener( this );
		m_bar3Text.addFocusListener( this );
		m_bar4Text.addFocusListener( this );
		m_bar5Text.addFocusListener( this );
	}
        

}
