package Pages;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 *
 *  A gui component displaying a label, a combo box, and two further
 *    components, all in a single horizontal line. 
 *
 */
class ConnectionPanel extends JPanel { 
    JPanel comboPanel;
    /**
     * The label and combo sit in comboPanel; cb1 and cb2 go straight onto this panel to its right.
     */
    public ConnectionPanel
	(Component comboLabel, Component combo, 
	 Component cb1, Component cb2) { 
	super();
	comboPanel = new JPanel();
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	comboPanel.add(comboLabel);
	comboPanel.add(Box.createHorizontalStrut(5));
	comboPanel.add(combo);
	add(comboPanel);
	// These struts are added to comboPanel after the combo, not between cb1 and cb2.
	comboPanel.add(Box.createHorizontalStrut(5));
	add(cb1);
	comboPanel.add(Box.createHorizontalStrut(5));
	add(cb2);
    }
}
