package Pages;

import Enums.InterfaceTypeEnum;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WizardPages.MiveTixPage;

import MileVik.MileVik;
import MileVik.RadioEnumUI;

import TalvaRa.TalvaRa;

import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import misc.PosphyTableScrollPane;

/**
 * Interface type page: the A interface type on the left, the B interface type table on the right.
 */
public class PosphyPage2 extends MiveTixPage {

    /**
     * Display names, matched by index to InterfaceTypeEnum.elements.
     */
    private static final String[] prettyNames =
        { "POS-PHY Level 3 Link", "POS-PHY Level 3 PHY", "POS-PHY Level 2 Link",
          "POS-PHY Level 2 PHY", "Atlantic Master", "Atlantic Slave" };

    /**
     * Display name of each interface type, keyed by the InterfaceTypeEnum object; the B table
     * shows its values and choices under these names.
     */
    public static Hashtable prettyNamesHashtable = new Hashtable();

    static {
        // Pairs by index, so prettyNames must hold one name per element in the same order; a
        // shorter array throws ArrayIndexOutOfBoundsException while the class loads.
        for (int i = 0; i < InterfaceTypeEnum.elements.length; i++)
            prettyNamesHashtable.put(InterfaceTypeEnum.elements[i], prettyNames[i]);
    }

    /**
     * Bound to MileVik.aInterfaceType; the types outside its range are greyed out.
     */
    private RadioEnumUI aInterfaceType = new RadioEnumUI(InterfaceTypeEnum.elements, prettyNames, MileVik.aInterfaceType);

    private JPanel
        left  = new JPanel(),
        right = new JPanel(),
        main  = new JPanel();

    // Data
    private InterfaceTableModel   model  = new InterfaceTableModel();
    private InterfaceTable        table  = new InterfaceTable(model);
    /**
     * PosphyTableScrollPane copies the table's background when it is built, so a later change to
     * the table's background does not reach the viewport.
     */
    private PosphyTableScrollPane scroll = new PosphyTableScrollPane(table);

    public PosphyPage2(String pageID)
    {
        super(pageID);
        //setup  PosPhy page 2 graphics

        main.setBorder(BorderFactory.createTitledBorder("Interface Types"));
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
        right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));

        // Set up Area for the A interface panel
        JPanel aPort = new JPanel();
        aPort.setBorder(BorderFactory.createTitledBorder("A Interface"));
        aPort.add(aInterfaceType.getComponent());
        left.add(Box.createGlue());
        left.add(aPort);
        left.add(Box.createGlue());

        // Set up Area for the B interface panels, wide enough for the longest name
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        scroll.setBorder(BorderFactory.createTitledBorder("B Interfaces"));
        right.add(scroll);

        // Assemble main graphics area
        main.add(left);
        main.add(Box.createHorizontalStrut(20));
        main.add(right);

        add(main);

        // Text
        JLabel label = new JLabel("Press F1 for help.");
        label.setForeground(CnxGlobal.TEAL);
        add(label);

        // Both children get the same X alignment so a layout that honours it lines them up on the
        // right edge.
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
        // helpFrame stays null until help is first opened, and a closed frame is only hidden, so
        // both checks decide whether to refresh. The empty ID is enough because onWizardHelp picks
        // the page by which one is showing.
        if((TalvaRa.wizard.helpFrame != null) && (TalvaRa.wizard.helpFrame.isVisible())) {
            TalvaRa.wizard.onWizardHelp("");
        }
        return true;
    }
}
