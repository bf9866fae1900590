/*
 * Builds the "Address & Packet Available Settings" page. For interface A, it creates a
 * packet-available-mode combo, a base-address combo and an "SX Always" check box, each bound to
 * its MileVik property, and places them in an AddressPanel. The B interfaces are edited in a
 * TablePanel, whose per-row combo editors use this class's prettyNames for their labels. A help
 * hint follows, and showing the page only refreshes an open help window.
 */
package Pages;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WizardPages.MiveTixPage;

import MileVik.ComboEnumUI;
import MileVik.ComboIntegerUI;
import MileVik.DefBooleanUI;
import MileVik.MileVik;

import TalvaRa.GlobalConstants;
import TalvaRa.TalvaRa;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import properties.PacketAvailableMode;

public class PosphyPage6 extends MiveTixPage implements GlobalConstants {

    /**
     * Also read by TablePanel to label the B-table mode combos, so changing a string here changes
     * both the A combo and the B editor.
     */
    public static final String[] prettyNames =
        { "Direct (No Addressing)", "Direct", "Polled", "Polled (Ignore STPA)" };

    // Data
    Component aComponents[] = new Component[4];

    // Graphics components
    private AddressPanel aPanel;
    private AddressPanel bPanels[] = new AddressPanel[8];

    private JPanel
        left  = new JPanel(),
        right = new JPanel(),
        main  = new JPanel();

    public PosphyPage6(String pageID) {
        super(pageID);

        //setup page 6 graphics
        //

        ComboEnumUI         amUI = new ComboEnumUI( PacketAvailableMode.PacketAvailableModeEnum.elements, prettyNames, MileVik.aPacketAvailableMode);
        // The combo is offered a single listed choice, 0.
        ComboIntegerUI      baUI = new ComboIntegerUI( new Integer[] {new Integer(0)}, MileVik.aBaseAddress );
        DefBooleanUI        saUI = new DefBooleanUI("SX Always", MileVik.aSxAlways);
        new DefBooleanUI("Disable STPA", MileVik.aDisableSxpa);

        // AddressPanel receives the mode, base address and SX Always components in this order.
        aComponents = new Component[] { amUI.getComponent(),
                                        baUI.getComponent(),
                                        saUI.getComponent()
        };

        // Create the A interface panel
        aPanel = new AddressPanel(aComponents);

        main.setBorder(BorderFactory.createTitledBorder("Address & Packet Available Settings"));
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
        right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));

        // Set up Area for the A interface panel
        left.add(Box.createGlue());
        left.add(aPanel);
        left.add(Box.createGlue());
        // A titled border on the AddressPanel labels the left column.
        aPanel.setBorder( BorderFactory.createTitledBorder("A Interface") );


        // Set up Area for the B interface panels
        right = new TablePanel();
        // This replaces the "Code Set Settings" border that TablePanel's constructor sets.
        right.setBorder(BorderFactory.createTitledBorder("B Interfaces"));

        // Assemble main graphics area
        main.add(left);
        // A 10-pixel strut separates the A column from the B table.
        main.add(Box.createHorizontalStrut(10));
        main.add(right);

        add(main);

        // Text
        JLabel  label   = new JLabel("Press F1 for help.");
        label.setForeground(CnxGlobal.TEAL);
        add(label);

        // Right alignment keeps the help label flush with the main panel's right edge.
        main.setAlignmentX( Component.RIGHT_ALIGNMENT );
        label.setAlignmentX( Component.RIGHT_ALIGNMENT );
    }

    protected boolean onInitialize() {
        return true;
    }

    public boolean onPageDisplayed() {

        //give help system page context
        //
        if((TalvaRa.wizard.helpFrame != null) && (TalvaRa.wizard.helpFrame.isVisible()))
            TalvaRa.wizard.onWizardHelp("");
	return true;

    }
}
