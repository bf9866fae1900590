/*
 * Lays out the A interface FIFO controls: a titled box of three label and control pairs for
 * threshold, burst and remote burst, above a centred checkbox bound to the FIFO overflow property.
 * The caller supplies the controls in that order, and updateLabels renames the threshold label to
 * suit the bus direction.
 */
package Pages;

import Enums.BusDirectionEnum;

import MileVik.DefBooleanUI;
import MileVik.MileVik;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PortAFifoPanel extends JPanel {

	private DefBooleanUI fifoOverflowUI = new DefBooleanUI("Detect FIFO Overflow", MileVik.fifoOverflow);

	//panels
	private JPanel checkboxpanel = new JPanel();
	private JPanel fifos = new JPanel();
	private JPanel fifoContents = new JPanel();
	
	//labels
	private JLabel[] labels = { new JLabel("Threshold"),new JLabel("Burst"),
								new JLabel("Remote Burst") };

	/**
	 * combos must hold at least three JComponents, in threshold, burst, remote burst order; each
	 * is forced to a 60 by 20 preferred size.
	 */
	public PortAFifoPanel( Component[] combos )
	{
		
		// set panel layout properties
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		checkboxpanel.setLayout(new BoxLayout(checkboxpanel, BoxLayout.X_AXIS));
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		fifoContents.setLayout(gbl);
	
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		gbc.fill = GridBagConstraints.HORIZONTAL;
	    
		fifos.setBorder(BorderFactory.createTitledBorder("A Interface"));
		for (int i=0; i<3; i++) {
			// RELATIVE for the label and then REMAINDER for the control ends each grid row, giving
			// a two-column grid with one pair per row.
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbl.setConstraints(labels[i], gbc);
			fifoContents.add(labels[i]);
		
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbl.setConstraints(combos[i], gbc);
			fifoContents.add(combos[i]);
			((JComponent)combos[i]).setPreferredSize(new Dimension( 60, 20 ) );
		}
		
		fifos.add(fifoContents);
		fifos.setAlignmentX( Component.LEFT_ALIGNMENT );

		// ok, here we have the fifo overflow checkbox
		checkboxpanel.add(Box.createGlue());
		checkboxpanel.add(fifoOverflowUI.getComponent());
		checkboxpanel.add(Box.createGlue());
		checkboxpanel.setAlignmentX( Component.LEFT_ALIGNMENT );

		// add the panels
		add(fifos);
		add(Box.createGlue());
		add(checkboxpanel);
	}

	/**
	 * Not called within this class, so the label only follows the bus direction when an owner
	 * calls it; TX gives Empty Threshold, anything else Full Threshold.
	 */
	public void updateLabels() {
		if( MileVik.busDirection.getValue() == BusDirectionEnum.TX) {
			labels[0].setText( "Empty Threshold" );
		} else
			labels[0].setText( "Full Threshold" );
	}
}
