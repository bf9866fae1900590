package quareLia;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/** our subclass of a JComboBox */
class CBGvGenericTableClosure extends JComboBox { 
    private final CBGvGenericTable genericTable; 

    /** constructor, remembering whose table we belong to */
    CBGvGenericTableClosure(CBGvGenericTable genericTable_) {
	genericTable = genericTable_;
    }

    /** this combo manages its own popup:
     * when user clicks our button, force the popup to be open (do not allow it to toggle closed
     * because of the click)*/
    public void actionPerformed(ActionEvent e) {
	super.actionPerformed(e);
	// The popup is reopened after the base handler, so a click never leaves it closed.
	setPopupVisible(true);
    }

}
