package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Fixed 2KB memory BAR0 whose value may optionally be hardwired from a text field.
 */
class BridgeBar0 extends HexInputPanel implements ActionListener, FocusListener, Serializable
{
    private static final String HW_BAR_ACTION_STRING = "HW_BAR";
    private static final String HW_BAR_TEXT_ACTION_STRING = "HW_BAR_TEXT";
    
    JCheckBox m_hardwireCheckBox;
    JTextField m_hardwireTextField;
    WLabel m_hwLabel;
    
    public BridgeBar0()
    {
        // layout specs
        final int X_INTRA_COMP_PADDING = 5;
        final int Y_INTRA_PANEL_PADDING = 10;
        
        setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // add titled border
        addTitledBorder("BAR0 = 0xFFFFF800 (Memory, 2KB)");
        
        // create the widgets
        WYPanel m_hardwirePanel = new WYPanel();
        m_hardwirePanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        m_hardwirePanel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
        
        WXPanel m_textPanel = new WXPanel();
        m_textPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        
        m_hardwireCheckBox = new JCheckBox("Enable Hardwire BAR0");
        m_hardwireCheckBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
        m_hardwireCheckBox.setActionCommand(HW_BAR_ACTION_STRING);

        // based on the private value HW_BAR0_ENA, determine 
        // the state of the checkbox
        m_hardwireCheckBox.setSelected(getBooleanPrivate("HW_BAR0_ENA"));
        m_hardwirePanel.add(m_hardwireCheckBox);
        m_hardwirePanel.addRigidArea(X_INTRA_COMP_PADDING);
        
        // create the text field and place both checkbox and text field in
        // a new panel
        m_hardwireTextField = new JTextField(getStringPrivate("HW_BAR0"), 8);
        m_hwLabel = new WLabel("Hardwire Value ");
        m_textPanel.add(m_hwLabel);
        m_textPanel.add(m_hardwireTextField);
        m_hardwirePanel.add(m_textPanel);    

        // add it to the panel
        add(m_hardwirePanel);
        
        // add listener
        m_hardwireCheckBox.addActionListener(this);
        m_hardwireTextField.addFocusListener(this);

        // based on check box disable status enable or diable text field
        m_hardwireTextField.setEnabled(getBooleanPrivate("HW_BAR0_ENA"));
        m_hwLabel.setEnabled(getBooleanPrivate("HW_BAR0_ENA"));
    }
    
    // event handler
    public void actionPerformed(ActionEvent e)
    {
        // get the action that invoked the call
        String actionCommand = e.getActionCommand();

        // determine if Hardwire enabled checkbox is the caller
        if (actionCommand.equals(HW_BAR_ACTION_STRING)) 
        {
            // set private data variable based on state of checkbox
            boolean bEnable = m_hardwireCheckBox.isSelected();
            // The flag is saved before the field is enabled or disabled, so page logic reading it
            // sees the new state.
            setBooleanPrivate("HW_BAR0_ENA", bEnable);

            // enable or disable the hardwire text field
            m_hardwireTextField.setEnabled(bEnable);
            m_hwLabel.setEnabled(bEnable);
            
            // store the parsed value of the text field
            setStringPrivate("HW_BAR0", parseInputString(m_hardwireTextField.getText(), 8, "HW_BAR0",
                    "0x00000000", "Hardwire BAR0"));
        }
    }
    
    // focus events
    public void focusGained(FocusEvent e)
    {
    }
    
    public void focusLost(FocusEvent e)
    {
        // The listener is detached while the field is rewritten with the parsed value and
        // reattached afterwards, so the rewrite does not re-enter this handler.
        m_hardwireTextField.removeFocusListener(this);
        setStringPrivate("HW_BAR0", parseInputString(m_hardwireTextField.getText(), 8, "HW_BAR0",
                "0x00000000", "Hardwire BAR0"));
        // Echoing the stored value back shows the user the normalized form returned by
        // parseInputString.
        m_hardwireTextField.setText(getStringPrivate("HW_BAR0"));
        m_hardwireTextField.addFocusListener(this);
    }

    /**
     * Forces the fixed BAR0 settings (2 KBytes, exponent 11, one 32-bit BAR) on every initialize,
     * then resyncs the widgets from stored values, since these may have changed while the page was
     * hidden.
     */
    public boolean onInitialize()
    {
        setStringPrivate("MEGA_CORE_VAL", "PCI32_NIOS_TARGET");
        setStringPrivate("BAR0_BYTES", "2 KBytes");
        setNumericPrivate("BAR0_RESERVED", 11);
        setNumericPrivate("NUMBER_OF_32_BIT_BARS", 1);
        setStringPrivate("HW_BAR0", "\"" + getStringPrivate("HW_BAR0", "0x00000000") + "\"");
        m_hardwireCheckBox.setSelected(getBooleanPrivate("HW_BAR0_ENA"));
        m_hardwireTextField.setEnabled(getBooleanPrivate("HW_BAR0_ENA"));
        m_hwLabel.setEnabled(getBooleanPrivate("HW_BAR0_ENA"));
        m_hardwireTextField.setText(getStringPrivate("HW_BAR0"));
        return true;
    }

}
