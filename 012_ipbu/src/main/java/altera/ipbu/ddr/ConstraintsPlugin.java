/*
 * Provides a plugin window where the user assigns numbered byte groups to named placements around
 * a device floorplan, with one combo box per placement on the top, right, bottom and left edges.
 * plugin_initialize stores the model, builds the layout and then wires the listeners. Each combo
 * listens to the model and rebuilds its list from the device's placements. actionPerformed writes
 * a chosen group back through setPlacement and then calls populateConstraints, which disables any
 * combo whose mutually exclusive partner is already assigned. modelUpdated swaps the centre of the
 * window between the floorplan and a message panel, based on byte_groups and enable_capture_clk.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConstraintsPlugin extends BasePluginUIInterfaceObject implements ActionListener {

	private JPanel m_objPanel;
	
	private DDRSDRAMModel m_objModel;
	
	/**
	 * This divider sits after the current group, if there is one, and before the list of group
	 * numbers. actionPerformed undoes any selection of it.
	 */
	private static final String SEPARATOR = "---";
	
	/**
	 * A combo for one named placement. Its list holds the group placed there (if any), then
	 * SEPARATOR, then the group numbers 0 to m_intNumGroups-1. The constructor registers the combo
	 * on plugin.m_objModel, so that field must already be set.
	 */
	private static class ConstraintCombo extends JComboBox implements ModelListener {
	    /**
	     * The combo for the placement paired with this one in the device's mutex constraints, or
	     * null. populateCombo recomputes it every time.
	     */
	    private ConstraintCombo evilTwin;
		/**
		 * The index of the group assigned to this placement, or -1 when no group is assigned.
		 */
		private int m_intGroup;
		private int m_intNumGroups;
		/**
		 * Set to false while the list is rebuilt, so that changes made by the code raise no action
		 * events.
		 */
		private boolean sendUpdates;
		private String m_strName;
		private final ConstraintsPlugin plugin;
		
		public ConstraintCombo(ConstraintsPlugin plugin, String strName) {
			this.plugin = plugin;
			m_intGroup = -1;
			m_intNumGroups = 0;
			sendUpdates = true;
			m_strName = strName;
			plugin.m_objModel.addModelListener(this);
			modelUpdated(plugin.m_objModel);
        }

        /**
         * Returns the placement name passed to the constructor. actionPerformed passes it to
         * setPlacement, and getComboByName matches on it exactly.
         */
        public String getName(){
            return m_strName;
        }
        
		/**
		 * Worked example with 4 groups and group 2 assigned: arraysize is 4+1+1=6, giving
		 * {"2","---","0","1","2","3"}. With no group assigned it is 5, giving
		 * {"---","0","1","2","3"}. Selecting index 0 then shows the assigned group or the
		 * separator.
		 */
		public void updateDisplay() {
			// Events stay off until the end, because removeAllItems, addItem and setSelectedIndex
			// would otherwise fire action events into the plugin.
			sendUpdates = false;
			int arraysize = m_intNumGroups + 1;
			
			if (m_intGroup != -1) {
				arraysize++;
			}
			String[] arrValues = new String[arraysize];
			
			int pos = 0;
			if (m_intGroup != -1) {
				arrValues[pos++] = "" + m_intGroup;
			}
			arrValues[pos++] = SEPARATOR;
			for (int i = 0; i + pos < arraysize; i++) {
				arrValues[i + pos] = "" + i;
			}

			populateCombo(arrValues);
			setSelectedIndex(0);
			
			sendUpdates = true;
        }
		
		/**
		 * Collects the plugin's four edge arrays and returns the first combo whose name equals the
		 * given name, or null. While addComponents builds the top, right and bottom combos,
		 * arrLeftCombos is still null, so the result is null. Unfilled null slots are skipped.
		 */
		public ConstraintCombo getComboByName (String name)
		{
		    List constraintList = new ArrayList();
		    ConstraintCombo combo = null;
	        if (plugin.arrLeftCombos != null )
	        {
                for (int i = 0; i < plugin.arrTopCombos.length; i++)
                {
	                constraintList.add(plugin.arrTopCombos[i]);
	            }
                for (int i = 0; i < plugin.arrBottomCombos.length; i++)
                {
                    constraintList.add(plugin.arrBottomCombos[i]);
                }
                for (int i = 0; i < plugin.arrLeftCombos.length; i++)
                {
                    constraintList.add(plugin.arrLeftCombos[i]);
                }
                for (int i = 0; i < plugin.arrRightCombos.length; i++)
                {
                    constraintList.add(plugin.arrRightCombos[i]);
                }
	        }
	        
	        for (int i = 0; i < constraintList.size() && combo == null; i++)
	        {
	            if (constraintList.get(i) != null && ((ConstraintCombo)constraintList.get(i)).getName().equals(name))
	            {
	                combo = (ConstraintCombo) constraintList.get(i);
	            }
	        }
	        
	        return combo;
		}
		
		/**
		 * The constraint list is read as consecutive pairs: an entry at even index i pairs with
		 * i+1, and an entry at odd index pairs with i-1. For example, with [A,B,C,D] and boxName
		 * "c", the case-insensitive match at index 2 yields "D", and that name is then looked up
		 * exactly. Returns null for an empty list or when nothing matches.
		 */
		public ConstraintCombo getIllegalCombination(Vector constraintList, String boxName)
		{
		    ConstraintCombo combo = null;
		    if (constraintList.size() != 0)
		    {
		        String evilTwin = null;
		        for (int i = 0; evilTwin == null && i < constraintList.size(); i++)
		        {
	                String constraint = ((String)constraintList.get(i));
	                if (constraint.equalsIgnoreCase(boxName))
	                {
	                    if (i % 2 == 0)
	                    {
	                        evilTwin = ((String)constraintList.get(i+1));
	                    }
	                    else
	                    {
	                        evilTwin = ((String)constraintList.get(i-1));
	                    }
	                }
		        }
		        
		        if (evilTwin != null)
		        {
		            combo = getComboByName(evilTwin);
		        }
			}

		    return combo;
		}
		
		
		private void populateCombo(String[] arrValues) {
			removeAllItems();
			evilTwin = null;
			// The twin is re-resolved each time the list is rebuilt, so it follows the device's
			// current mutex constraints.
			ConstraintCombo cc = getIllegalCombination(plugin.m_objModel.getDevice().getMutexConstraints(), getName());
			
			if (cc != null)
			{
			    evilTwin = cc;
			}
			
			for (int i = 0; i < arrValues.length; i++) {
				addItem(arrValues[i]);
			}
		}
		
		public void setNumGroups(int intNumGroups) {
			m_intNumGroups = intNumGroups;
        }
		
		public void setGroup(int intGroup) {
			m_intGroup = intGroup;
		}
		
		/**
		 * While sendUpdates is false, no action listener is notified, including the plugin.
		 */
		protected void fireActionEvent() {
			if (sendUpdates) {
				super.fireActionEvent();
			}
		}

		/**
         * makes sure our combo displays the correct group
         */
        public void modelUpdated(ModelBaseClass model) {
			// This combo's group is the index of its name in the placements array, or -1 if the
			// name is absent. For example, placements {"T1","R2"} give the combo named "R2" group
			// 1.
			DDRSDRAMModel.Device d = plugin.m_objModel.getDevice();
			m_intNumGroups = d.getNumByteGroups();
			String[] arrPlacements = d.getPlacements();
			setGroup(-1);
			for (int i = 0; i < arrPlacements.length; i++) {
				if (m_strName.equals(arrPlacements[i])) {
					setGroup(i);
					break;
				}
			}
			updateDisplay();
		}
	}

	/**
	 * A warning label beside the OK button. populateConstraints clears it and fills it in when it
	 * disables a combo.
	 */
	private JLabel evilTwin = new JLabel();
    
	/**
	 * The combos for each edge, indexed the same way as the device's byte-group array for that
	 * edge. These stay null when byte_groups is none, because addComponents returns before
	 * creating them.
	 */
	private ConstraintCombo[] arrTopCombos;
    private ConstraintCombo[] arrLeftCombos;
    private ConstraintCombo[] arrRightCombos;
	private ConstraintCombo[] arrBottomCombos;
	
	private ConstraintsDevicePanel m_devicePanel;
	
	private JButton m_OKButton;
	
	private JPanel m_objMessagePanel;
	
	private JLabel m_objMessageLabel;

	/**
	 * Static, yet built in plugin_initialize from the model's device and floorplan_file entries.
	 * It must be set before addComponents reads it.
	 */
	private static String FLOORPLAN_UNAVAILABLE;
	private static final String NONDQS_MESSAGE = "Constraints unavailable in non-DQS mode"; 
	
	public ConstraintsPlugin(){
	    m_devicePanel = new ConstraintsDevicePanel();
	    m_OKButton = new JButton("OK");
	    m_objMessagePanel = new JPanel();
	    m_objMessageLabel = new JLabel();
	}
	
    /**
     * The order of steps matters. The model must be stored first, because ConstraintCombo's
     * constructor registers on it. The message text must exist before addComponents uses it.
     * Listeners are attached only after the combos have built their initial lists.
     */
    protected void plugin_initialize() throws Exception {		
        m_objModel = (DDRSDRAMModel) OBJBASE().getModel();
        
        String device = m_objModel.getPrivate("device").getValue();
        String floorplan = m_objModel.getPrivate("floorplan_file").getValue();

        FLOORPLAN_UNAVAILABLE = "<html><p align=\"center\">Floorplan unavailable for " + device + " device:<br>" + floorplan + "</p></html>";
        
        addComponents();
        addListeners();
        
        getPluginFrame().pack();
        m_objModel.addModelListener(this);
        // Runs the panel swap once, so the first view matches the current capture-clock setting.
        modelUpdated(m_objModel);
    }

	
	/**
	 * Combos exist only when byte_groups is not none, and a null arrTopCombos marks that case. The
	 * OK button is wired either way.
	 */
	private void addListeners() {
		if (arrTopCombos != null) {
			for (int i = 0; i < arrTopCombos.length; i++) {
				arrTopCombos[i].addActionListener(this);
			}
			
			for (int i = 0; i < arrLeftCombos.length; i++) {
				arrLeftCombos[i].addActionListener(this);
			}
			
			for (int i = 0; i < arrRightCombos.length; i++) {
				arrRightCombos[i].addActionListener(this);
			}
			
			for (int i = 0; i < arrBottomCombos.length; i++) {
				arrBottomCombos[i].addActionListener(this);
			}
		}
		
		m_OKButton.addActionListener(this);
	}

	/**
	 * Places the device panel at the north and the warning label with the OK button at the south.
	 * The centre gets either the message panel, when byte_groups is none, or the floorplan panel
	 * with combos on each edge. A missing byte_groups entry is printed and then treated as having
	 * groups.
	 */
	private void addComponents() {
		m_objPanel = new JPanel(new BorderLayout());
		getPluginFrame().getContainerWindow().setLayout(new BorderLayout());
		
		getPluginFrame().getContainerWindow().add(m_devicePanel, BorderLayout.NORTH);
		
		m_devicePanel.setModelAndWatch(m_objModel, "");
		
		
		JPanel temppanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		temppanel.add(evilTwin);
		temppanel.add(m_OKButton);
		getPluginFrame().getContainerWindow().add(temppanel,BorderLayout.SOUTH);
		
		m_objMessagePanel.setLayout(new BorderLayout());
		// These struts give the message panel a minimum size of 300 wide by 100 high.
		m_objMessagePanel.add(Box.createHorizontalStrut(300), BorderLayout.NORTH);
		m_objMessagePanel.add(Box.createVerticalStrut(100), BorderLayout.WEST);
		
		temppanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		
		m_objMessageLabel.setText(FLOORPLAN_UNAVAILABLE);
		
		temppanel.add(m_objMessageLabel, gbc);
		m_objMessagePanel.add(temppanel, BorderLayout.CENTER);
		
		
		NetlistPrivate objPrivate;
		try {
			objPrivate = m_objModel.getPrivate("byte_groups");
			if (objPrivate.getValue().equals("none")) {
				getPluginFrame().getContainerWindow().add(m_objMessagePanel, BorderLayout.CENTER);
				return;
			}
		} catch (EntryNotFoundException e) {
			e.printStackTrace();
		}
		
		getPluginFrame().getContainerWindow().add(m_objPanel, BorderLayout.CENTER);
		
		DDRSDRAMModel.Device d = m_objModel.getDevice();
		String[] arrGroups = d.getTopByteGroups(); 
		
		//place top combos
		temppanel = new JPanel();
		arrTopCombos = new ConstraintCombo[arrGroups.length];
		temppanel.add(Box.createHorizontalStrut(50));
		for (int i = 0; i < arrGroups.length;  i++) {
			JPanel temppanel2 = new JPanel();
			temppanel2.add(new JLabel(arrGroups[i]));
			arrTopCombos[i] = new ConstraintCombo(this, arrGroups[i]);
			temppanel2.add(arrTopCombos[i]);
			temppanel.add(temppanel2);
		}
		temppanel.add(Box.createHorizontalStrut(50));
		m_objPanel.add(temppanel, BorderLayout.NORTH);

		
		//place right combos
		arrGroups = d.getRightByteGroups();
		temppanel = new JPanel(new GridLayout(arrGroups.length, 1));
		arrRightCombos = new ConstraintCombo[arrGroups.length];
		for (int i = 0; i < arrGroups.length; i++) {
		    JPanel temppanel2 = new JPanel();
		    temppanel2.add(new JLabel(arrGroups[i]));
			arrRightCombos[i] = new ConstraintCombo(this, arrGroups[i]);
			temppanel2.add(arrRightCombos[i]);
			temppanel.add(temppanel2);
		}
		m_objPanel.add(temppanel, BorderLayout.EAST);
		
		//place bottom combos
		arrGroups = d.getBottomByteGroups();
		temppanel = new JPanel();
		arrBottomCombos = new ConstraintCombo[arrGroups.length];
		// Bottom and left combos are added in reverse index order, so the last byte group appears
		// leftmost or topmost. Array indices still match the device's arrays.
		for (int i = arrGroups.length - 1; i >= 0 ; i--) 
		{
		    JPanel temppanel2 = new JPanel();
		    temppanel2.add(new JLabel(arrGroups[i]));
			arrBottomCombos[i] = new ConstraintCombo(this, arrGroups[i]);
			temppanel2.add(arrBottomCombos[i]);
			temppanel.add(temppanel2);
		}
		m_objPanel.add(temppanel, BorderLayout.SOUTH);
		
		//place left combos
		arrGroups = d.getLeftByteGroups();
		temppanel = new JPanel(new GridLayout(arrGroups.length, 1));

		arrLeftCombos = new ConstraintCombo[arrGroups.length];
		for (int i = arrGroups.length - 1; i >= 0; i--) 
		{
		    JPanel temppanel2 = new JPanel();
		    temppanel2.add(new JLabel(arrGroups[i]));
			arrLeftCombos[i] = new ConstraintCombo(this, arrGroups[i]);
			temppanel2.add(arrLeftCombos[i]);
			temppanel.add(temppanel2);

		}
		m_objPanel.add(temppanel, BorderLayout.WEST);
		
		
		m_objPanel.setBorder(BorderFactory.createEtchedBorder()); 
		
		JPanel LabelPanel = new JPanel();
		LabelPanel.setLayout(new BorderLayout());
		
		temppanel = new JPanel();
		JLabel tempLabel = new JLabel("Top");
		tempLabel.setFont(tempLabel.getFont().deriveFont(Font.BOLD));
		temppanel.add(tempLabel);
		LabelPanel.add(temppanel, BorderLayout.NORTH);
		
		temppanel = new JPanel();
		tempLabel = new JLabel("Bottom");
		tempLabel.setFont(tempLabel.getFont().deriveFont(Font.BOLD));
		temppanel.add(tempLabel);
		LabelPanel.add(temppanel, BorderLayout.SOUTH);
		
		
		m_objPanel.add(LabelPanel, BorderLayout.CENTER);
    }
	
	/**
	 * The OK button closes the plugin through deactivate. Any other source is a combo. Choosing
	 * the separator snaps it back to item 0, which is the current group or the separator itself.
	 * Choosing a number assigns that group to the combo's placement and then rechecks the mutex
	 * pairs.
	 */
	public void actionPerformed(ActionEvent e) {
		if (m_OKButton == e.getSource()) {
			deactivate();
		} else {
			JComboBox objBox = (JComboBox)e.getSource();
			String strValue = (String)objBox.getSelectedItem();
			objBox.getSelectedIndex();
			if (SEPARATOR.equals(strValue)) {
				objBox.setSelectedIndex(0);
			} else {
				// Every item other than the separator is a decimal group number built in
				// updateDisplay, so parseInt receives a number.
				m_objModel.getDevice().setPlacement(Integer.parseInt(strValue), objBox.getName());
				populateConstraints();
			}		
		}
	}

	/**
	 * Re-enables every combo, then disables each one whose mutex twin shows anything other than
	 * the separator item, and puts a warning next to the OK button. The separator item in each
	 * combo is the SEPARATOR constant itself, added by updateDisplay, and the comparison relies on
	 * that.
	 */
	private void populateConstraints ()
	{
		evilTwin.setText("");
		List constraintList = new ArrayList();
		for (int i = 0; i < arrTopCombos.length; i++)
        {
            constraintList.add(arrTopCombos[i]);
        }
		for (int i = 0; i < arrBottomCombos.length; i++)
        {
            constraintList.add(arrBottomCombos[i]);
        }
		for (int i = 0; i < arrLeftCombos.length; i++)
        {
            constraintList.add(arrLeftCombos[i]);
        }
		for (int i = 0; i < arrRightCombos.length; i++)
        {
            constraintList.add(arrRightCombos[i]);
        }
		
		for (int i = 0; i < constraintList.size(); i++)
        {
		    ConstraintCombo cc = (ConstraintCombo) constraintList.get(i);
		    cc.setEnabled(true);
		    if (cc.evilTwin != null)
		    {
		        if (cc.evilTwin.getSelectedItem()  != SEPARATOR)
		        {
		            cc.setEnabled(false);
		            getPluginFrame().getContainerWindow().invalidate();
		            getPluginFrame().getContainerWindow().repaint();
		            System.out.println(cc.getName() + ": " + cc.evilTwin.getSelectedItem());
		            evilTwin.setText("Corner DQS's cannot be shared in Cyclone II devices ");
		        }
		    }
        }
	}
	
    /**
     * Updates the message text and swaps between the floorplan panel
     * and the message panel depending on the byte groups and the
     * capture clock setting.
     */
    public void modelUpdated(ModelBaseClass model) {
		DDRSDRAMModel.Device d = m_objModel.getDevice();
		
		d.getPlacements();
		

		NetlistPrivate p;
		// If either entry is missing, the exception is swallowed. The view stays as it was, though
		// any message text already set is kept.
		try {
			// When byte_groups is none, the message panel shows the floorplan-unavailable text;
			// otherwise it shows the non-DQS text.
			p = m_objModel.getPrivate("byte_groups");
			if (p.getValue().equals("none")) {
				m_objMessageLabel.setText(FLOORPLAN_UNAVAILABLE);
	        } else {
	            m_objMessageLabel.setText(NONDQS_MESSAGE);
	        }
		
			// When enable_capture_clk is true, the message panel replaces the combos. When it is
			// false, the floorplan comes back, but only if byte groups exist. add with no
			// constraint fills BorderLayout's centre, the slot addComponents used, and each swap
			// is followed by invalidate, validate and repaint so the new layout appears.
			ModelBaseClass.WriteableBooleanPrivate objPrivate = (ModelBaseClass.WriteableBooleanPrivate)m_objModel.getPrivate("enable_capture_clk");
			if (objPrivate.getBooleanValue())
			{
				getPluginFrame().getContainerWindow().remove(m_objPanel);
				getPluginFrame().getContainerWindow().add(m_objMessagePanel);

				getPluginFrame().getContainerWindow().invalidate();
				getPluginFrame().getContainerWindow().validate();
				getPluginFrame().getContainerWindow().repaint();
			}
			else
			{
			    if (!p.getValue().equals("none"))
			    {
			        getPluginFrame().getContainerWindow().remove(m_objMessagePanel);
			        getPluginFrame().getContainerWindow().add(m_objPanel);
			        getPluginFrame().getContainerWindow().invalidate();
			        getPluginFrame().getContainerWindow().validate();
			        getPluginFrame().getContainerWindow().repaint();
			    }
			}
		} catch (EntryNotFoundException e) {
		}
	}
}
