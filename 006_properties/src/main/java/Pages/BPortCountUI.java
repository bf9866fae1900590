package Pages;

import MileVik.ComboIntegerUI;
import MileVik.MileVik;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Panel with the combo for the number of B interfaces, 1 to 8, bound to MileVik.bPortCount.
 */
public class BPortCountUI extends JPanel {

    /**
     * The combo offers exactly these eight values, in this order, and the selection is bound to
     * MileVik.bPortCount.
     */
    private static final Integer[] counts =
        { new Integer(1), new Integer(2), new Integer(3), new Integer(4),
          new Integer(5), new Integer(6), new Integer(7), new Integer(8) };

    private ComboIntegerUI countUI = new ComboIntegerUI(counts, MileVik.bPortCount);

    public BPortCountUI() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createTitledBorder("Number of B Interfaces"));

        // The combo keeps its preferred size, centred between the glue.
        Component combo = countUI.getComponent();
        // Capping the maximum at the preferred size stops BoxLayout stretching the combo across
        // the panel.
        combo.setMaximumSize(combo.getPreferredSize());
        add(Box.createGlue());
        add(combo);
        add(Box.createGlue());
    }
}
