/*
 * Edits the three parts of a class code in three two-column text fields, and keeps each part under
 * its own private key, CLASS_CODE_1 to CLASS_CODE_3. onInitialize seeds any missing key with its
 * default (0xFF, 0x00 and 0x00) and copies the stored values into the fields. After that, whenever
 * any field loses focus, focusLost passes all three texts through the inherited parseInputString
 * with a width of 2 and the same defaults. It then stores the results and writes them back, so the
 * fields show what was kept.
 */
package BelteMex;

import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WLabel;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

import javax.swing.JTextField;

class ClassCodePanel extends HexInputPanel implements FocusListener, Serializable
{
    //
    // members
    //
	
	// contains all the static GUI text used
	private static final String CLASS_CODE1_ACTION_STRING = "CLASSCODE1";
	private static final String CLASS_CODE2_ACTION_STRING = "CLASSCODE2";
	private static final String CLASS_CODE3_ACTION_STRING = "CLASSCODE3";

	private static final String CLASS_CODE_LABEL_STRING = "Class Code";

    WLabel m_classCodeLabel;
    JTextField m_code1Text;
    JTextField m_code2Text;
    JTextField m_code3Text;
    
    
    //
    // construction
    //

    public ClassCodePanel()
    {
    	final int X_INTRA_COMP_PADDING = 5;
    	
    	final int Y_INTRA_COMP_PADDING = 10;
    	final int Y_INTRA_PANEL_PADDING = 20;
        
        addTitledBorder(CLASS_CODE_LABEL_STRING);
        
        // things line up better with one containing horizontal panel
        WXPanel m_firstPanel = new WXPanel();
        m_firstPanel.setAlignmentX(CENTER_ALIGNMENT);
        
        // Each field is two columns wide, matching the width of 2 that focusLost passes to
        // parseInputString for every part.
        m_code1Text = new JTextField(2);
        m_code2Text = new JTextField(2);
        m_code3Text = new JTextField(2);

        m_firstPanel.add(new WLabel("Base-Class"));
        m_firstPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_firstPanel.add(m_code1Text);

        m_firstPanel.addRigidArea(X_INTRA_COMP_PADDING);

        m_firstPanel.add(new WLabel("Sub-Class"));
        m_firstPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_firstPanel.add(m_code2Text);

        m_firstPanel.addRigidArea(X_INTRA_COMP_PADDING);

        m_firstPanel.add(new WLabel("Prog. Interface"));
        m_firstPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_firstPanel.add(m_code3Text);

        add((WPanel)m_firstPanel);

      
        // Collect the values when a field loses focus.
        m_code1Text.addFocusListener(this);
        m_code2Text.addFocusListener(this);
        m_code3Text.addFocusListener(this);

    } // constructor


    
    //
    // focus events
    //

    public void focusGained(FocusEvent e)
    {
        // no op
    }


    /**
     * Every field is re-read and rewritten here, not only the one that lost focus. The listeners
     * are detached for the duration and reattached at the end.
     */
    public void focusLost(FocusEvent e)
    {
         // remove the currently registered listener
        m_code1Text.removeFocusListener(this);
        m_code2Text.removeFocusListener(this);
        m_code3Text.removeFocusListener(this);

		// The last argument gives the same default per key that onInitialize seeds: 0xFF for the
		// base class and 0x00 for the sub-class and programming interface.
		setStringPrivate("CLASS_CODE_1", parseInputString(m_code1Text.getText(), 2, "CLASS_CODE_1", "0xFF"));
        setStringPrivate("CLASS_CODE_2", parseInputString(m_code2Text.getText(), 2, "CLASS_CODE_2", "0x00"));
        setStringPrivate("CLASS_CODE_3", parseInputString(m_code3Text.getText(), 2, "CLASS_CODE_3", "0x00"));

        // update after parsing the input
        m_code1Text.setText(getStringPrivate("CLASS_CODE_1"));
        m_code2Text.setText(getStringPrivate("CLASS_CODE_2"));
        m_code3Text.setText(getStringPrivate("CLASS_CODE_3"));

        // reattach --
        m_code1Text.addFocusListener(this);
        m_code2Text.addFocusListener(this);
        m_code3Text.addFocusListener(this);
    }



    //
    // WYPanel overrides
    //

    public boolean onInitialize()
    {
         // establish values using internal private data
        setStringPrivate("CLASS_CODE_1", getStringPrivate("CLASS_CODE_1", "0xFF"));
        setStringPrivate("CLASS_CODE_2", getStringPrivate("CLASS_CODE_2", "0x00"));
        setStringPrivate("CLASS_CODE_3", getStringPrivate("CLASS_CODE_3", "0x00"));

        m_code1Text.setText(getStringPrivate("CLASS_CODE_1"));
        m_code2Text.setText(getStringPrivate("CLASS_CODE_2"));
        m_code3Text.setText(getStringPrivate("CLASS_CODE_3"));

        updatePageDisplay();

        // The page is reported as valid without checking the field contents.
        return true;   // valid page
    }


    public void actionPerformed(ActionEvent e)
    {
        e.getActionCommand();
    }


}



/* class ClassCodePanel*/
