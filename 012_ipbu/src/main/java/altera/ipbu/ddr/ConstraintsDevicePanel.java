/*
 * Builds a titled panel that shows four facts about the selected device: family, device, package
 * and speed grade. Each fact is a bold caption beside a plain value label. The constructor only
 * lays out the components. A separate call to setModelAndWatch binds each value label to its own
 * named entry in a model.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ConstraintsDevicePanel extends JPanel implements IPTBView {
	/**
	 * These are the value labels, one per device property. setModelAndWatch binds each of them to
	 * a fixed model key.
	 */
	private MVCLabel m_DeviceLabel;
	private MVCLabel m_FamilyLabel;
	private MVCLabel m_PackageLabel;
	private MVCLabel m_SpeedGradeLabel;
	
    public ConstraintsDevicePanel() {
    	initComponents();
    }
    
    /**
     * Builds a two-column grid. Each row holds a right-aligned bold caption and then a
     * left-aligned plain value. The value uses REMAINDER, which ends the row, so GridBagLayout
     * starts the next caption on a new row.
     */
    private void initComponents(){
        JLabel jLabel7 = new JLabel();
        m_FamilyLabel = new MVCLabel();
        JLabel jLabel11 = new JLabel();
        m_DeviceLabel = new MVCLabel();
        JLabel jLabel13 = new JLabel();
        m_PackageLabel = new MVCLabel();
        JLabel jLabel15 = new JLabel();
        m_SpeedGradeLabel = new MVCLabel();
        
        
        setLayout(new GridBagLayout());
        
        setBorder(new TitledBorder("Selected Device"));
        jLabel7.setFont(new Font( "Dialog", Font.BOLD, 11));
        jLabel7.setText("Family:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Captions get 5 px of inset on the right and values get 5 px on the left, which leaves a
        // 10 px gap between the columns. The 3 px top and bottom insets space the rows apart.
        gridBagConstraints.insets = new Insets(3,0,3,5);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel7, gridBagConstraints);
        
        // Placeholder text, set before any model is bound.
        m_FamilyLabel.setText("mVCLabel1");
        m_FamilyLabel.setFont(new Font( "Dialog", Font.PLAIN, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(3,5,3,0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(m_FamilyLabel, gridBagConstraints);
        
        jLabel11.setFont(new Font( "Dialog", Font.BOLD, 11));
        jLabel11.setText("Device:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3,0,3,5);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel11, gridBagConstraints);
        
        m_DeviceLabel.setText("mVCLabel2");
        m_DeviceLabel.setFont(new Font( "Dialog", Font.PLAIN, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(3,5,3,0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(m_DeviceLabel, gridBagConstraints);
        
        jLabel13.setFont(new Font( "Dialog", Font.BOLD, 11));
        jLabel13.setText("Package:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3,0,3,5);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel13, gridBagConstraints);
        
        m_PackageLabel.setText("mVCLabel3");
        m_PackageLabel.setFont(new Font( "Dialog", Font.PLAIN, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(3,5,3,0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(m_PackageLabel, gridBagConstraints);
        
        jLabel15.setFont(new Font( "Dialog", Font.BOLD, 11));
        jLabel15.setText("Speed Grade:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3,0,3,5);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel15, gridBagConstraints);
        
        m_SpeedGradeLabel.setText("mVCLabel4");
        m_SpeedGradeLabel.setFont(new Font( "Dialog", Font.PLAIN, 11));
        gridBagConstraints = new GridBagConstraints();
        // There is no REMAINDER here. This is the last component added, so nothing follows it in
        // the row.
        gridBagConstraints.insets = new Insets(3,5,3,0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(m_SpeedGradeLabel, gridBagConstraints);
    }
    
	/**
	 * Empty: the panel does nothing on its own when the model changes.
	 */
	public void modelUpdated(ModelBaseClass model) {
	}

	/**
	 * strName is ignored, and each label is bound to a hard-coded key: device, family, package or
	 * speed_grade. Call this only after construction, because initComponents creates the labels.
	 */
	public void setModelAndWatch(ModelBaseClass model, String strName) {
        m_DeviceLabel.setModelAndWatch(model, "device");
        m_FamilyLabel.setModelAndWatch(model, "family");
        m_PackageLabel.setModelAndWatch(model, "package");
        m_SpeedGradeLabel.setModelAndWatch(model, "speed_grade");
	}
}
