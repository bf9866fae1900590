/*
 * Builds the order-code summary page. It shows a label for each core variant whose interface type
 * is in use. interfaceTypes and codes are parallel arrays: entry i of one matches entry i of the
 * other. Each time the page is shown, onPageDisplayed removes every code label, adds back those
 * whose type isChosen reports, and lays the panel out again. The page therefore reflects whatever
 * the shared MileVik properties hold at that moment.
 */
package Pages;

import Enums.InterfaceTypeEnum;

import MiveTix.Utilities.CnxGlobal;
import MiveTix.WizardPages.MiveTixPage;

import MileVik.MileVik;

import TalvaRa.TalvaRa;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PosphyPage7 extends MiveTixPage
{
    /**
     * Index-matched with codes, so PL3_LNK at index 2 selects the "IP-POSPHY/L3" label; reordering
     * one array without the other would show wrong codes.
     */
    private static final InterfaceTypeEnum[] interfaceTypes =
    {
        InterfaceTypeEnum.PL2_LNK,
        InterfaceTypeEnum.PL2_PHY,
        InterfaceTypeEnum.PL3_LNK,
        InterfaceTypeEnum.PL3_PHY
    };

    JPanel panel = new JPanel();
    JLabel msg = new JLabel("The order code(s) for the selected core is(are):");
    JLabel codes[] = { new JLabel("IP-POSPHY/L2"),
                       new JLabel("IP-POSPHY/P2"),
                       new JLabel("IP-POSPHY/L3"),
                       new JLabel("IP-POSPHY/P3") };

    public PosphyPage7(String pageID)
    {
        super(pageID);

        // Setup order code graphics
        Dimension size = new Dimension(0,70);
        // The same 70-pixel rigid area above and below the panel spaces it vertically on the page.
        add(Box.createRigidArea(size));
        add(panel);
        add(Box.createRigidArea(size));

        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder("Order Code(s)"));
        panel.add(msg);

        msg.setForeground(Color.darkGray);
        msg.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // Setup help message
        Box helpLabelPanel = new Box(BoxLayout.X_AXIS);
        JLabel helpLabel = new JLabel("Press F1 for help.");
        helpLabel.setForeground(CnxGlobal.TEAL);
        // Horizontal glue before the label pushes the help text to the right edge.
        helpLabelPanel.add(Box.createHorizontalGlue());
        helpLabelPanel.add(helpLabel);
        add(helpLabelPanel);
    }

    protected boolean onInitialize()
    {
        return true;
    }

    /**
     * Removing all four labels first drops codes that are no longer chosen and keeps a label from
     * being added twice. Labels are then added in array order, so the codes always appear in a
     * fixed order however many interfaces use each type.
     */
    public boolean onPageDisplayed()
    {
        //remove all codes from the panel
        for (int i = 0; i < codes.length; i++)
            panel.remove(codes[i]);

        //add the ones that are actually used
        for (int i = 0; i < interfaceTypes.length; i++)
            if (isInterfaceTypeChosen(interfaceTypes[i]))
            {
                panel.add(codes[i]);
                // Styling is reapplied on every display; deriving bold from a font that is already
                // bold leaves it unchanged.
                codes[i].setFont(codes[i].getFont().deriveFont(Font.BOLD));
                codes[i].setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
                codes[i].setHorizontalAlignment(SwingConstants.CENTER);
            }
        // invalidate followed by validate makes Swing lay out the panel again after labels were
        // removed and added.
        panel.invalidate();
        validate();

        // Give help system page context
        if ((TalvaRa.wizard.helpFrame != null) && (TalvaRa.wizard.helpFrame.isVisible()))
            TalvaRa.wizard.onWizardHelp("");
        return true;
    }

    /**
     * Checks interface A first, then only the first bPortCount B slots, and returns on the first
     * match. With bPortCount 2 and B types PL2_PHY and PL3_LNK, PL3_PHY is chosen only if A uses
     * it. Slots past the count are ignored.
     */
    public boolean isInterfaceTypeChosen(InterfaceTypeEnum it)
    {
        if (MileVik.aInterfaceType.getValue() == it)
            return true;
        // When bPortCount is 0, this loop is skipped and only interface A decides.
        for (int i = 0; i < MileVik.bPortCount.getValue(); i++)
            if (MileVik.bInterfaceTypes[i].getValue() == it)
                return true;
        return false;
    }
}
