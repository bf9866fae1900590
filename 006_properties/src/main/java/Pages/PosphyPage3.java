package Pages;

import Enums.BusWidthEnum;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WizardPages.MiveTixPage;

import MileVik.ComboEnumUI;
import MileVik.DefBooleanUI;
import MileVik.MileVik;

import TalvaRa.TalvaRa;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import misc.PosphyTableScrollPane;

/**
 * Interface settings page: A bus width on the left, the B interface table and the common B clock
 * option on the right.
 */
public class PosphyPage3 extends MiveTixPage {

    /**
     * Combo labels, matched by index to BusWidthEnum.elements.
     */
    String[] busWidthStrings = { "8", "16", "32", "64" };

    /**
     * Display names shared with other classes: row 0 holds bus widths, row 1 holds clock source
     * choices, each in enum order.
     */
    public static final String[][] prettyNames = {{ "8", "16", "32", "64" }, {"A Clock (No FIFO)", "A Clock", "B Clock"}};

    private ComboEnumUI aBusWidth = new ComboEnumUI(
                    BusWidthEnum.elements,
                    busWidthStrings,
                    MileVik.aBusWidth);

    /**
     * The two blank panels fill the remaining ConnectionPanel slots, so the bus width sits alone
     * in the A panel.
     */
    private ConnectionPanel aPanel = new ConnectionPanel(
                    new JLabel("Bus Width"),
                    aBusWidth.getComponent(),
                    new JPanel(),
                    new JPanel());

    /**
     * Bound to MileVik.commonBClkAndReset and placed under the B table.
     */
    private DefBooleanUI
        commonClkRst = new DefBooleanUI("Common B Clock",
                                        MileVik.commonBClkAndReset);
    
    private JPanel
        left  = new JPanel(),
        right = new JPanel(),
        main  = new JPanel();

    // Data
    private InterfaceSettingsTableModel model    = new InterfaceSettingsTableModel();
    /**
     * Table and scroll pane share one model, created once per page instance.
     */
    private InterfaceSettingsTable      table    = new InterfaceSettingsTable(model);
    private PosphyTableScrollPane       scroll   = new PosphyTableScrollPane(table);

    public PosphyPage3(String pageID)
    {
        super(pageID);
        //setup  PosPhy page 3 graphics

        main.setBorder(BorderFactory.createTitledBorder("Interface Settings"));
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
        // A BorderLayout lets the table take all spare height, with the checkbox kept at the
        // bottom.
        right.setLayout(new BorderLayout());
        // Set up Area for the A interface panel
        left.add(Box.createGlue());
        left.add(aPanel);
        left.add(Box.createGlue());
        aPanel.setBorder( BorderFactory.createTitledBorder("A Interface") );

        // Set up Area for the B interface panels
        scroll.setBorder(BorderFactory.createTitledBorder("B Interfaces"));
        right.add(scroll, BorderLayout.CENTER);
        right.add(commonClkRst.getComponent(), BorderLayout.SOUTH);


        // Assemble main graphics area

        main.add(Box.createGlue());
        main.add(left);
        // Twenty-pixel gap between the A and B areas; its height of one pixel has no effect on the
        // row height.
        main.add(Box.createRigidArea(new Dimension(20, 1)));
        main.add(right);
        main.add(Box.createGlue());

        // The help text is added after the main panel so it appears beneath it.
        add(main);              // place main panel into the row with "For Help" text
        JLabel  label   = new JLabel("Press F1 for help.");
        label.setForeground(CnxGlobal.TEAL);
        add(label);


        // Right alignment for both main panel and label lines the help text up with the
        // right edge of the panel.
        main.setAlignmentX( RIGHT_ALIGNMENT );
        label.setAlignmentX( RIGHT_ALIGNMENT );
    }

    protected boolean onInitialize() {
        return true;

    }

    /**
     * If the help window is open, it is refreshed for this page each time the page is shown.
     */
    public boolean onPageDisplayed() {
        //give help system page  context
        //
        if((TalvaRa.wizard.helpFrame != null) && (TalvaRa.wizard.helpFrame.isVisible())) {
            TalvaRa.wizard.onWizardHelp("");
        }
        return true;
    }
}
