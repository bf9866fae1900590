/*
 * Builds the "Parity Settings" page. A left column holds the interface-A parity mode radio group
 * and a "ParErr on Error Pin" check box, bound to MileVik.aParityMode and MileVik.aParErrOnErrPin.
 * A right column holds a scrolling ParitySettingsTable for the B interfaces. After the panels are
 * built, setAPanelTitle and setBPanelTitle let callers retitle the two columns. Both depend on the
 * constructor having created aPort and right.
 */
package Pages;

import Enums.ParityModeEnum;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WizardPages.MiveTixPage;

import MileVik.DefBooleanUI;
import MileVik.MileVik;
import MileVik.RadioNoGreyEnumUI;

import TalvaRa.TalvaRa;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import misc.PosphyTableScrollPane;

public class PosphyPage4 extends MiveTixPage  {

    /**
     * Public so other code can reuse the same wording; it is passed with ParityModeEnum.elements
     * as the radio labels.
     */
    public static final String[] prettyNames =
        { "None", "Detect Odd", "Detect Even", "Pass Through", "Error", "Generate Odd", "Generate Even" };

    /**
     * This radio variant is bound to MileVik.aParityMode.
     */
    private RadioNoGreyEnumUI aParityMode = new RadioNoGreyEnumUI( ParityModeEnum.elements, prettyNames, MileVik.aParityMode);

    /**
     * Only the Swing component is kept; the DefBooleanUI that binds it to the property is not
     * stored in a field.
     */
    private Component aParErrOnErrPin = new DefBooleanUI("ParErr on Error Pin", MileVik.aParErrOnErrPin).getComponent();

    private JPanel left  = new JPanel();
    private JPanel right = new JPanel();
    private JPanel main  = new JPanel();

    // Data
    private ParitySettingsTableModel 	model    = new ParitySettingsTableModel();
    private ParitySettingsTable         table    = new ParitySettingsTable(model);
    private PosphyTableScrollPane       scroll   = new PosphyTableScrollPane(table);

    /**
     * Assigned in the constructor; setAPanelTitle puts its border on this panel.
     */
    JPanel aPort;

    public PosphyPage4(String pageID)
    {
        super(pageID);
        //setup  PosPhy page 4 graphics

        main.setBorder(BorderFactory.createTitledBorder("Parity Settings"));
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
        right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));



        // Set up Area for the A interface panel
        aPort = new JPanel();
        aPort.setLayout(new BoxLayout(aPort, BoxLayout.Y_AXIS ));

        aPort.add(aParityMode.getComponent());
        aPort.add(Box.createVerticalStrut(10));
        aPort.add(aParErrOnErrPin);
        // A 25-by-0 rigid area adds no height but gives the Y_AXIS column a minimum width of 25
        // pixels.
        aPort.add(Box.createRigidArea(new Dimension(25, 0)));

        left.add(Box.createGlue());
        left.add(aPort);
        left.add(Box.createGlue());

        // Set up Area for the B interface panels
        scroll.setBorder(BorderFactory.createTitledBorder("B Interfaces"));
        right.add(scroll);

         // Assemble main graphics area
        main.add(left);
        // Fixed 40-pixel gap between the A column and the B table.
        main.add(Box.createHorizontalStrut(40));
        main.add(right);

        add(main);
        
        // Text
        JLabel label = new JLabel("Press F1 for help.");
        label.setForeground(CnxGlobal.TEAL);
        add(label);


        // Right alignment on both the panel and the label lines the help text up with the panel's
        // right edge.
        main.setAlignmentX( Component.RIGHT_ALIGNMENT );
        label.setAlignmentX( Component.RIGHT_ALIGNMENT );
        
        // Must come after aPort is created above; calling it earlier would throw a
        // NullPointerException.
        setAPanelTitle("A Interface");

    }

    protected boolean onInitialize() {
        return true;

    }

    public boolean onPageDisplayed() {
        //give help system page  context
        //
        if((TalvaRa.wizard.helpFrame != null) && (TalvaRa.wizard.helpFrame.isVisible())) {
            TalvaRa.wizard.onWizardHelp("");
        }
	return true;
}

    public void setAPanelTitle(String title)
    {
         // Replaces whatever border aPort had with a new titled border.
         aPort.setBorder( BorderFactory.createTitledBorder(title) );
    }

    public void setBPanelTitle(String title)
    {
         // Puts the title around the whole right column, outside the scroll pane's own "B
         // Interfaces" titled border.
         right.setBorder( BorderFactory.createTitledBorder(title) );
    }
}
