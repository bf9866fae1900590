/*
 * Stacks three sub-panels vertically between top and bottom glue. The first sub-panel puts the
 * "Packet Available Mode" label above combos[0]. The second puts the "Base Address" label to the
 * left of combos[1]. The third holds combos[2] alone. The caller must pass at least three
 * components, and each must be a JComponent, because all three are cast.
 */
package Pages;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * Panel housing the packet available mode and base address controls.
 *
 */
class AddressPanel extends JPanel {

    /**
     * There are three panels but only two labels, because the third panel holds no label.
     */
    private final JPanel[] panels = { new JPanel(), new JPanel(),
				      new JPanel() };
    private final JLabel[] labels = { new JLabel("Packet Available Mode"), 
				      new JLabel("Base Address") };
    public AddressPanel(Component[] combos) {
	
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	// Glue here and at the end splits any spare height above and below the rows.
	add(Box.createGlue());
	
	int i = 0;
	panels[i].setLayout(new BoxLayout(panels[i], BoxLayout.Y_AXIS));
	panels[i].add(labels[i]);
	panels[i].add(combos[i]);
	add(panels[i]);
	panels[i].setBorder(BorderFactory.createEmptyBorder(10,5,10,5));
	// Every row and component is left-aligned, so the vertical BoxLayout lines up their left
	// edges; mixed alignments would offset them.
	labels[i].setAlignmentX(LEFT_ALIGNMENT);
	((JComponent) combos[i]).setAlignmentX(LEFT_ALIGNMENT);
	panels[i].setAlignmentX(LEFT_ALIGNMENT);

	i = 1;
	panels[i].setLayout(new BoxLayout(panels[i], BoxLayout.X_AXIS));
	panels[i].add(labels[i]);
	panels[i].add(Box.createRigidArea(new Dimension(5,0)));
	// Glue between the label and the combo pushes the combo to the right edge of its row.
	panels[i].add(Box.createGlue());
	panels[i].add(combos[i]);
	add(panels[i]);
	panels[i].setBorder(BorderFactory.createEmptyBorder(10,5,10,5));
	labels[i].setAlignmentX(LEFT_ALIGNMENT);
	((JComponent) combos[i]).setAlignmentX(LEFT_ALIGNMENT);
	panels[i].setAlignmentX(LEFT_ALIGNMENT);
	((JComponent)combos[1]).setMaximumSize(new Dimension(50, 20));

	i = 2;
	panels[i].setLayout(new BoxLayout(panels[i], BoxLayout.Y_AXIS));
	panels[i].setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	((JComponent) combos[i]).setAlignmentX(LEFT_ALIGNMENT);
	panels[i].setAlignmentX(LEFT_ALIGNMENT);
	panels[i].add(combos[i]);
	add(panels[i]);
	add(Box.createGlue());
    }
}
