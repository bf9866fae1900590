/*
 * Builds the first wizard page, which shows the architecture choices: a bus-direction radio group
 * for interface A and a B-port-count control, both inside a titled "Architecture Options" panel,
 * with a help hint below. The radio group writes straight into the shared MileVik.busDirection
 * property, so other pages read the choice from there rather than from this page. The page needs
 * no initialization work. Each time it is shown, it only refreshes an already open help window.
 */
package Pages;

import Enums.BusDirectionEnum;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WizardPages.MiveTixPage;

import MileVik.MileVik;
import MileVik.RadioEnumUI;

import TalvaRa.TalvaRa;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PosphyPage1 extends MiveTixPage {

    /**
     * Display text handed to RadioEnumUI together with BusDirectionEnum.elements, one label per
     * direction.
     */
    private static String busDirLabels[] = { "Source", "Sink" };
    private RadioEnumUI busDir;
    private BPortCountUI bpc;
    
    private boolean firstTime = true;
    
    /**
     * One shared 10-pixel vertical gap; the two rigid areas added back to back after the
     * port-count control give 20 pixels there.
     */
    private static Dimension vgap =  new Dimension(0,10);
    public PosphyPage1(String pageID) {
        super(pageID);
        
        add(Box.createVerticalStrut(40));
        
        // Arch Panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createTitledBorder("Architecture Options"));
        add(mainPanel);
        
        // Bus Direction Radio Buttons
        JPanel bdPanel = new JPanel();
        bdPanel.setLayout(new BoxLayout(bdPanel, BoxLayout.X_AXIS));
        bdPanel.setBorder(BorderFactory.createTitledBorder("Interface A Bus Direction"));
        mainPanel.add(bdPanel);
        // The radio group is bound to MileVik.busDirection, so a choice here is stored in
        // that shared property.
        busDir = new RadioEnumUI( BusDirectionEnum.elements,
                busDirLabels,
                MileVik.busDirection);
        // Glue on both sides of the X_AXIS box keeps the radio group centred as the panel widens.
        bdPanel.add(Box.createGlue());
        bdPanel.add(busDir.getComponent());
        bdPanel.add(Box.createGlue());
        
        mainPanel.add(Box.createRigidArea(vgap));

        // Number of B Interfaces
        bpc = new BPortCountUI();
        mainPanel.add(bpc);
        
        mainPanel.add(Box.createRigidArea(vgap));
        
        mainPanel.add(Box.createRigidArea(vgap));
        
        // Help Message
        JLabel  label   = new JLabel("Press F1 for help.");
        add(label);
        label.setForeground(CnxGlobal.TEAL);
        
        // Both children of the Y_AXIS mainPanel get centre alignment so BoxLayout lines them up on
        // a common centre line.
        bdPanel.setAlignmentX( CENTER_ALIGNMENT );
        bpc.setAlignmentX( CENTER_ALIGNMENT );

    }

    protected boolean onInitialize() {
        return true;
    }

    public boolean onPageDisplayed() {
        // The null test comes first, so isVisible is never called when no help frame has been
        // created.
        if((TalvaRa.wizard.helpFrame != null) && (TalvaRa.wizard.helpFrame.isVisible())) {
            TalvaRa.wizard.onWizardHelp("");
        }
        return true;
    }


}
