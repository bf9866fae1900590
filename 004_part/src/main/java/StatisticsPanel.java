/*
 * Asks whether statistic outputs are wanted, using a Yes/No radio pair, and stores the answer as
 * the private setting "Statistics". Yes adds three pulse output wires and No removes the same
 * three, so the ports follow the setting whenever a button is clicked. onInitialize reads the
 * setting only into the statistics field and refreshes the display; it selects no button and
 * changes no ports.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class StatisticsPanel extends WXPanel
{
    private static final String YES_RADIO_ACTION_STRING = "YES";
    private static final String YES_RADIO_STRING = "Yes";
    private static final char YES_RADIO_HOTKEY = 'y';

    private static final String NO_RADIO_ACTION_STRING = "NO";
    private static final String NO_RADIO_STRING = "No";
    private static final char NO_RADIO_HOTKEY = 'n';

    public static final String STAT_TITLE_STRING = "Have statistic outputs?     ";

    WLabel hintLabel;
    JRadioButton m_yesButton;
    JRadioButton m_noButton;
    int statistics;

    public StatisticsPanel()
    {
        super();

        addRigidArea(40);

        {   
            // The label uses this literal, which lacks the trailing spaces of STAT_TITLE_STRING.
            WLabel label = new WLabel("Have statistic outputs?");
            hintLabel = label;

            add(label);
        }

        addRigidArea(82);

        {
            JRadioButton button = new WRadioButton(YES_RADIO_STRING);

            m_yesButton = button;

            // set mnemonic

            button.setMnemonic(YES_RADIO_HOTKEY);

            // set action command

            button.setActionCommand(YES_RADIO_ACTION_STRING);

            // add button

            add(button);
        }

        addRigidArea(31);

        {
            JRadioButton button = new WRadioButton(NO_RADIO_STRING);

            m_noButton = button;

            // set action command

            button.setActionCommand(NO_RADIO_ACTION_STRING);

            // set mnemonic

            button.setMnemonic(NO_RADIO_HOTKEY);

            // add button

            add(button);
        }

        {
            ButtonGroup group = new ButtonGroup();

            group.add(m_yesButton);
            group.add(m_noButton);
        }

        m_yesButton.addActionListener(this);
        m_noButton.addActionListener(this);

    }

    public void actionPerformed(ActionEvent evt)
    {

        // Each branch stores the setting before it touches the ports, and a command other than YES
        // or NO only refreshes the display.
        if(evt.getActionCommand().equals(YES_RADIO_ACTION_STRING)) {

                setNumericPrivate("Statistics",1); 
                statistics=1; 
				
				// These wire names match the ones removed in the No branch, so repeated switching
				// adds and removes the same set.
				setOutputWirePort("rx_prty_pulse");
				setOutputWirePort("rx_cell_pulse");
				setOutputWirePort("rx_cell_err_pulse");
    		}

        else if(evt.getActionCommand().equals(NO_RADIO_ACTION_STRING)) {

            setNumericPrivate("Statistics", 0);
            statistics=0; 

            removePort("rx_prty_pulse");        
            removePort("rx_cell_pulse");        
            removePort("rx_cell_err_pulse");        
                
         }

          updatePageDisplay();
    }

   public boolean onInitialize()
      {

        // Initialize the display to the current settings

    	  if(getNumericPrivate("Statistics", 1) == 1){
    		  statistics=1;
		}
		else {
		  statistics=0;
		}

        updatePageDisplay();
        return true;
   }

}
