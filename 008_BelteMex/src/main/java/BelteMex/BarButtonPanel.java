package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WButton;

import java.awt.event.ActionEvent;
import java.io.Serializable;

class BarButtonPanel extends WYPanel implements Serializable 
{
    // action commands for the bar buttons
    private static final String BAR0_BUTTON_ACTION_STRING = "BAR0";
    private static final String BAR1_BUTTON_ACTION_STRING = "BAR1";
    private static final String BAR2_BUTTON_ACTION_STRING = "BAR2";
    private static final String BAR3_BUTTON_ACTION_STRING = "BAR3";
    private static final String BAR4_BUTTON_ACTION_STRING = "BAR4";
    private static final String BAR5_BUTTON_ACTION_STRING = "BAR5";

    // objects
    WButton m_bar0Button;
    WButton m_bar1Button;
    WButton m_bar2Button;
    WButton m_bar3Button;
    WButton m_bar4Button;
    WButton m_bar5Button;

    /**
     * Builds three rows of two buttons each (BAR0/BAR1, BAR2/BAR3, BAR4/BAR5), stacked vertically
     * with a fixed gap between rows.
     */
    public BarButtonPanel() 
    {
        final int X_INTRA_COMP_PADDING = 4;
        final int Y_INTRA_PANEL_PADDING = 8;

        // create panel containing BAR0 and BAR1 buttons all on the same line
        // widgets
        WXPanel m_firstPanel = new WXPanel();
        // Top alignment keeps the row pinned to the top of its slot when the vertical panel has
        // spare height.
        m_firstPanel.setAlignmentY(TOP_ALIGNMENT);
        m_bar0Button = new WButton("BAR0");
        m_bar0Button.setActionCommand(BAR0_BUTTON_ACTION_STRING);
        m_bar1Button = new WButton("BAR1");
        m_bar1Button.setActionCommand(BAR1_BUTTON_ACTION_STRING);

        // set the layout up
        m_firstPanel.add(m_bar0Button);
        // 4 pixels keep the two buttons in a row from touching.
        m_firstPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_firstPanel.add(m_bar1Button);

        // record it
        add(m_firstPanel);

        // add a bit of spacing to prevent buttons from being jammed up against each other
        addRigidArea(Y_INTRA_PANEL_PADDING);

        // panel containing buttons for BAR2 and BAR3
        // widgets
        WXPanel m_secondPanel = new WXPanel();
        m_secondPanel.setAlignmentY(TOP_ALIGNMENT);
        m_bar2Button = new WButton("BAR2");
        m_bar2Button.setActionCommand(BAR2_BUTTON_ACTION_STRING);
        m_bar3Button = new WButton("BAR3");
        m_bar3Button.setActionCommand(BAR3_BUTTON_ACTION_STRING);

        // set up layout
        m_secondPanel.add(m_bar2Button);
        m_secondPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_secondPanel.add(m_bar3Button);

        // record
        add(m_secondPanel);

        // add a bit of spacing to prevent buttons from being jammed up against each other
        addRigidArea(Y_INTRA_PANEL_PADDING);

        // panel containing buttons for BAR4 and BAR5
        // widgets
        WXPanel m_thirdPanel = new WXPanel();
        m_thirdPanel.setAlignmentY(TOP_ALIGNMENT);
        m_bar4Button = new WButton("BAR4");
        m_bar4Button.setActionCommand(BAR4_BUTTON_ACTION_STRING);
        m_bar5Button = new WButton("BAR5");
        m_bar5Button.setActionCommand(BAR5_BUTTON_ACTION_STRING);

        // set up layout
        m_thirdPanel.add(m_bar4Button);
        m_thirdPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_thirdPanel.add(m_bar5Button);

        // record
        add(m_thirdPanel);

        // add the listeners
        m_bar0Button.addActionListener(this);
        // Listeners are attached only after all six buttons exist and are laid out, so no event
        // can reach a half-built panel.
        m_bar1Button.addActionListener(this);
        m_bar2Button.addActionListener(this);
        m_bar3Button.addActionListener(this);
        m_bar4Button.addActionListener(this);
        m_bar5Button.addActionListener(this);

    }

    // event handler
    public void actionPerformed(ActionEvent e) 
    {
        // get the action command
        String actionCommand = e.getActionCommand();
    
        // BAR0 button clicked: nothing to do
        if (actionCommand.equals(BAR0_BUTTON_ACTION_STRING)) 
        {
        }
        // BAR1 button clicked: nothing to do
        else if (actionCommand.equals(BAR1_BUTTON_ACTION_STRING)) 
        {
        }
    }

    /**
     * Refreshes the page each time the panel is initialized; always reports success.
     */
    public boolean onInitialize() 
	{
		updatePageDisplay();
		
		return true;
	}
}
