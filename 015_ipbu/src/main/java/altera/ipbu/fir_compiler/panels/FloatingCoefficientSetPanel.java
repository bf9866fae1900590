/*
 * Builds the editor view for one floating coefficient set: a tabbed pane holding a
 * frequency-response plot and a split of time-response plot over a coefficient table, topped by a
 * strip with a plot-option combo box and a dark-background check box. The view state lives in four
 * named privates of the FIR model: divider location, active tab, plot option and dark background.
 * Control listeners write changed values into those privates, and modelUpdated reads them back
 * into the controls. modelUpdated also sets static plot flags and colours that every instance
 * shares.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.FloatingCoefficientSet;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FloatingCoefficientSetPanel extends WPanel implements ModelListener
{
	protected FloatingCoefficientSet m_coefficientSet;
	public static final Color WHITE = new Color(255,255,255);
	public static final Color GREEN = new Color(0,128,0);
        public static final Color RED = new Color(152,0,0);
        public static final Color BLUE = new Color(0,0,204);
        /**
         * Mutable statics, so whichever panel last ran modelUpdated decides the colours and flags
         * seen by any code reading them.
         */
        public static Color PLOT_BACKGROUND = WHITE;
        public static Color PLOT_FLOATING_COLOR = BLUE;
        public static Color PLOT_FIXED_COLOR = GREEN;
        public static Color PLOT_GRID_COLOR = Color.LIGHT_GRAY;
        public static Color PLOT_TEXT_COLOR = Color.DARK_GRAY;
        public static boolean PLOT_FIXED = true;
        public static boolean PLOT_FLOATING = true;
        public static boolean PLOT_XOR = false;
	public static final int XPADDING = 30;
	public static final int YPADDING = 30;
        protected JComboBox m_plotOptionsBox = null;
        protected WCheckBox m_plotBackgroundBox = null;

        /**
         * Receives every action event whose command is neither "plot_option" nor
         * "dark_background".
         */
        protected ActionListener m_globalActionListener;

	protected FIRModelClass m_model;
	protected FrequencyResponsePanel m_frequencyPanel;
	protected TimeResponsePanel m_timePanel;
	protected CoefficientSetTablePanel m_tablePanel;
        protected JSplitPane m_trpPanel;
	protected JTabbedPane m_plotsPane;

	public FloatingCoefficientSetPanel(FloatingCoefficientSet set, FIRModelClass model,ActionListener actionListener)
		throws Exception
	{
		super();
		m_coefficientSet = set;
                m_model = model;
                m_globalActionListener = actionListener;
		initialize();
	}
	protected void initialize()
		throws Exception
	{
  		MyActionListener myActionListener = new MyActionListener();

                m_plotsPane = new JTabbedPane(JTabbedPane.BOTTOM,JTabbedPane.WRAP_TAB_LAYOUT);
           	m_plotsPane.setFont(DATABASE.CONTROL_FONT);
                m_plotsPane.setBorder(BorderFactory.createLoweredBevelBorder());

                //Create Panels for Frequency TAB
                m_frequencyPanel = new FrequencyResponsePanel(m_model, m_coefficientSet);
 
                //Create Panels for TIME TAB
                
                m_timePanel = new TimeResponsePanel(m_model, m_coefficientSet);
                m_tablePanel = new CoefficientSetTablePanel(m_model,m_coefficientSet);
                // Time plot goes on top and the table below; the divider position is mirrored in
                // the model's "divider_location" private.
                m_trpPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT,m_timePanel, m_tablePanel);

		WPanel frpContainer = new WPanel();
                frpContainer.add(m_frequencyPanel,BorderLayout.CENTER);
                frpContainer.setBorder(BorderFactory.createLoweredBevelBorder());

		// Tab order matters: the "active_plot" private stores the tab index, so 0 is the frequency
		// tab and 1 the time/coefficient tab.
		m_plotsPane.add("Frequency Response",frpContainer);
	        m_plotsPane.add("Time Response & Coefficient Values",m_trpPanel);

                setBackground(Color.gray);
		add(Box.createHorizontalStrut(1),BorderLayout.EAST);
		add(Box.createHorizontalStrut(2),BorderLayout.WEST);
		add(Box.createVerticalStrut(1),BorderLayout.SOUTH);
		add(Box.createVerticalStrut(2),BorderLayout.NORTH);

                WPanel controlPanel = new WPanel();
                BoxLayout controlLayout = new BoxLayout(controlPanel,BoxLayout.X_AXIS);
                controlPanel.setLayout(controlLayout);

		controlPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
                controlPanel.add(new WLabel("Plot Option"));
		controlPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
	        m_plotOptionsBox = new JComboBox(FIRConstants.PLOT_OPTIONS);
                m_plotOptionsBox.setFont(DATABASE.CONTROL_FONT);
                // Capping the maximum at the preferred size keeps the X_AXIS BoxLayout from
                // stretching the combo box across the row.
                m_plotOptionsBox.setMaximumSize(m_plotOptionsBox.getPreferredSize()); 
                // The action commands set here are how MyActionListener tells the two controls
                // apart.
                m_plotOptionsBox.setActionCommand("plot_option");
                controlPanel.add(m_plotOptionsBox);
		controlPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
                m_plotBackgroundBox = new WCheckBox("Dark Background");
                m_plotBackgroundBox.setActionCommand("dark_background");
                controlPanel.add(m_plotBackgroundBox);

		WPanel controlPanelView = new WPanel();
		controlPanelView.add(Box.createVerticalStrut(2),BorderLayout.NORTH);
		controlPanelView.add(Box.createVerticalStrut(1),BorderLayout.SOUTH);
		controlPanelView.add(controlPanel,BorderLayout.CENTER);

		WPanel controlPanelContainer = new WPanel();
		controlPanelContainer.add(Box.createHorizontalStrut(3),BorderLayout.EAST);
		controlPanelContainer.add(Box.createHorizontalStrut(3),BorderLayout.WEST);
		controlPanelContainer.add(controlPanelView,BorderLayout.NORTH);
		controlPanelContainer.add(m_plotsPane,BorderLayout.CENTER);
		controlPanelContainer.add(Box.createVerticalStrut(3),BorderLayout.SOUTH);

                add(controlPanelContainer,BorderLayout.CENTER);

		// The first modelUpdated runs before any control listener below is attached, so pushing
		// the stored values into the controls writes nothing back into the model.
		m_model.addModelListener(this);
		modelUpdated(m_model);

		m_plotsPane.addChangeListener(new FCSPChangeListener());
		m_plotOptionsBox.addActionListener(myActionListener);
		m_plotBackgroundBox.addActionListener(myActionListener);
		m_trpPanel.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,new FCSPropertyChangeListener());
	}
	/**
	 * Each of the four privates is read in its own try block, so a missing or wrongly typed
	 * private only skips that one setting. The exception is printed and the other settings still
	 * apply.
	 */
	public void modelUpdated(ModelBaseClass model)
	{
		//Update - DividerLocation
		try{
			NetlistIntegerPrivate prvtDividerPosition =  (NetlistIntegerPrivate)model.getPrivate("divider_location");
			int position = prvtDividerPosition.getIntegerValue();
			// Setting the divider only when it differs avoids a property-change event that would
			// write the same value back.
			if(m_trpPanel.getDividerLocation()!=position){
				m_trpPanel.setDividerLocation(position);
			}
		}catch(Exception e){
			System.out.println(e);
		}
		//update Active_Plot
		try{
			NetlistIntegerPrivate prvtActivePlot =  (NetlistIntegerPrivate)model.getPrivate("active_plot");
			int activePlot = prvtActivePlot.getIntegerValue();
			// A stored index outside 0..1 makes JTabbedPane throw IndexOutOfBoundsException, which
			// the catch below swallows, leaving the current tab.
			m_plotsPane.setSelectedIndex(activePlot);
		}catch(Exception e){
			System.out.println(e);
		}
		//update - Plot_option
		try{
			NetlistPrivate prvt =  model.getPrivate("plot_option");
			String value = prvt.getValue();
			// On a non-editable JComboBox, a value not in PLOT_OPTIONS leaves the selection
			// unchanged. A null value fails at equals below and is caught.
			m_plotOptionsBox.setSelectedItem(value);
			// Mapping: PLOT_OPTIONS[0] plots both sets, [1] fixed only, [2] floating only. Any
			// other value plots both with PLOT_XOR on. For example, a value equal to
			// PLOT_OPTIONS[1] gives PLOT_FIXED true and PLOT_FLOATING false.
			if(value.equals(FIRConstants.PLOT_OPTIONS[0])){
				PLOT_FIXED = true;
				PLOT_FLOATING = true;
				PLOT_XOR = false;
			}else if(value.equals(FIRConstants.PLOT_OPTIONS[1])){
				PLOT_FIXED = true;
				PLOT_FLOATING = false;
				PLOT_XOR = false;
			}else if(value.equals(FIRConstants.PLOT_OPTIONS[2])){
				PLOT_FIXED = false;
				PLOT_FLOATING = true;
				PLOT_XOR = false;
			}else{
				PLOT_FIXED = true;
				PLOT_FLOATING = true;
				PLOT_XOR = true;
			}
			update();
		}catch(Exception e){
			System.out.println(e);
		}
		//update - Dark Background
		try{
			NetlistBooleanPrivate prvt =  (NetlistBooleanPrivate)model.getPrivate("dark_background");
			boolean value = prvt.getBooleanValue();
			m_plotBackgroundBox.setSelected(value);
			// False restores the light scheme that matches the field initialisers; true switches
			// to dark gray with green, orange and light-gray text.
			if(!value){
				PLOT_BACKGROUND = WHITE;
				PLOT_FIXED_COLOR = GREEN;
				PLOT_FLOATING_COLOR = BLUE;
				PLOT_TEXT_COLOR = Color.DARK_GRAY;
			}else{
				PLOT_BACKGROUND = Color.darkGray;
				PLOT_FIXED_COLOR = Color.green;
				PLOT_FLOATING_COLOR = Color.orange;
				PLOT_TEXT_COLOR = Color.LIGHT_GRAY;
			}
			update();
		}catch(Exception e){
			System.out.println(e);
		}
	}
	/**
	 * Called after each flag or colour change so this panel and the coefficient table redraw.
	 */
	public void update()
	{
		repaint();
		m_tablePanel.updateUI();
	}
	/**
	 * Always reports itself as an active listener.
	 */
	public boolean isActiveListener()
	{
		return true;
	}

        protected class MyActionListener implements ActionListener{
                public void actionPerformed(ActionEvent ae){
			// Ignores events that arrive while the model says it is notifying. Those come from
			// controls being updated by modelUpdated, and writing them back would loop.
			if(m_model.isNotifying())
				return;
			Object source = ae.getSource();
			String actionCommand = ae.getActionCommand();
			if(actionCommand.equals("plot_option")){
				try{
					String value = ((JComboBox)source).getSelectedItem().toString();
					// Writes only when the selection differs from the stored value, so reselecting
					// the same item changes nothing.
					if(!m_model.getPrivate("plot_option").getValue().equals(value)){
						((WriteablePropertyInterface)m_model.getPrivate("plot_option")).setValue(value);
					}
				}catch(Exception e){}
			}else if(actionCommand.equals("dark_background")){
				try{
					// The check-box state is converted by getBinaryBoolean into the string form
					// stored in the private, and is compared as a string.
					String value = StaticValues.getBinaryBoolean(m_plotBackgroundBox.isSelected());
					if(!m_model.getPrivate("dark_background").getValue().equals(value)){
						((WriteablePropertyInterface)m_model.getPrivate("dark_background")).setValue(value);
					}
				}catch(Exception e){}
			}else{
				// Events with other action commands go to the global listener passed to the
				// constructor.
				m_globalActionListener.actionPerformed(ae);
			}
                }
        }

	private class FCSPropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent pce){
			try{
				// The divider-location values arrive as objects and are parsed through toString. A
				// null old value throws here and is caught and printed.
				int oldVal = Integer.parseInt(pce.getOldValue().toString());
				int newVal = Integer.parseInt(pce.getNewValue().toString());
				if(oldVal != newVal)
					((WriteablePropertyInterface)m_model.getPrivate("divider_location")).setValue(""+newVal);
			}catch(Exception e){
				System.out.println(e);
			}
		}
	}

	protected class FCSPChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent ce){
			// Skips the moment when no tab is selected (index -1) or the pane has no tabs yet.
			if(m_plotsPane.getTabCount()>0 && m_plotsPane.getSelectedIndex()>=0 ){
				try{
					int active_set = ((NetlistIntegerPrivate)m_model.getPrivate("active_plot")).getIntegerValue();
					// Comparing first avoids rewriting the index that modelUpdated has just
					// applied.
					if(active_set != m_plotsPane.getSelectedIndex())
					((WriteablePropertyInterface)m_model.getPrivate("active_plot")).setValue(""+m_plotsPane.getSelectedIndex());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
