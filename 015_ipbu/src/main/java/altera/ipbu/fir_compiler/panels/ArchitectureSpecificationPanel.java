/*
 * Shows the FIR model's architecture settings in a Swing panel and keeps them in step with the
 * model in both directions. initialize builds nested BoxLayout rows of labels, combo boxes and
 * checkboxes. It adds a resource-estimate panel and a throughput panel that share the same model
 * and parent listener. It then registers for model updates, loads the current values once, and
 * only after that attaches the inner listener. modelUpdated refills each control from the matching
 * named property: its range, value, and enabled or visible state. MyActionListener writes each
 * user change back to the property of the same name and passes any other event to the parent
 * listener.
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
import altera.ipbu.flowbase.netlist.model.ContinuousRange;
import altera.ipbu.flowbase.netlist.model.DiscreteRange;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

public class ArchitectureSpecificationPanel extends WPanel
implements ModelListener {
  /**
   * The shared filter model; every control reads from and writes to named properties of it.
   */
  protected FIRModelClass m_model                = null;
  /**
   * The parent listener; it is handed to the two embedded panels and receives events that
   * MyActionListener does not handle itself.
   */
  protected ActionListener m_globalActionListener   = null;
  protected JComboBox m_deviceFamilyBox = null;
  protected WCheckBox m_nonSymmetricStructureBox = null;
  protected JComboBox m_structureBox        = null;
  protected JComboBox m_pipelineBox         = null;
  protected JComboBox m_serialUnitsBox      = null;
  protected JComboBox m_clocks2ComputeBox   = null;
  protected JComboBox m_dataStorageBox      = null;
  protected JComboBox m_coefficientStorageBox  = null;
  protected JComboBox m_multiplierStorageBox   = null;
  protected WCheckBox m_coefficientsReloadBox = null;
  protected WCheckBox m_coefficientsReloadSglClockBox    = null;
  protected WLabel    m_multiplierStorageLabel = null;
  /**
   * Its text is rewritten in modelUpdated to match the filter_rate property, so the one label
   * serves all three rate modes.
   */
  public WLabel      m_clocks2ComputeLabel    = null;
  /**
   * The serial-units and clocks panels share a row, and modelUpdated shows or hides each one as a
   * whole, not just its combo box.
   */
  protected WPanel    m_serialUnitsPanel       = null;
  protected WPanel    m_clocksPanel            = null;
  /**
   * Kept only after every control has been wired to it at the end of initialize.
   */
  protected MyActionListener m_actionListener = null;

  //-----------------------------------------------------------------_
  public ArchitectureSpecificationPanel(ActionListener i_parent, FIRModelClass i_model)
                                                             throws Exception{
    // Both fields must be set before initialize, which passes them to the embedded panels and
    // registers with the model.
    m_globalActionListener = i_parent;
    m_model                = i_model;

    initialize( );
  }

  //------------------------------------------------------------------
  protected void initialize( ) throws Exception {
    //------------------------------------------------------------
    int VERTICAL_PADDING   = InputSpecificationPanel.VERTICAL_PADDING * 2;
    int HORIZONTAL_PADDING = InputSpecificationPanel.HORIZONTAL_PADDING;
    MyActionListener myActionListener = new MyActionListener( );
    // Measured only for its size: its preferred width plus padding becomes the fixed width of
    // every left-hand row label, so the combo boxes in each row start at the same x position.
    WLabel temp = new WLabel("Coefficients Scaling");
    Dimension leftLabelSize =
            new Dimension((int)temp.getPreferredSize().getWidth()+HORIZONTAL_PADDING,
                          (int)temp.getPreferredSize().getHeight());
    //------------------------------------------------------------
    TitledBorder tb =
                      BorderFactory.createTitledBorder(
                                BorderFactory.createEtchedBorder( ),
                                                       "Architecture Specification");
    tb.setTitleFont(DATABASE.CONTROL_FONT);
    setBorder(tb);
    BoxLayout  layout = new BoxLayout(this,javax.swing.BoxLayout.Y_AXIS);
    setLayout(layout);
    setAlignmentY(Component.TOP_ALIGNMENT);

    WPanel mainPanel  = new WPanel( );
      BoxLayout mainLayout = new BoxLayout(mainPanel,javax.swing.BoxLayout.X_AXIS);
      mainPanel.setLayout(mainLayout);
      mainPanel.setAlignmentY(Component.TOP_ALIGNMENT);
      mainPanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));

      WPanel controlPanel = new WPanel( );
        BoxLayout controlLayout = new BoxLayout(controlPanel,javax.swing.BoxLayout.Y_AXIS);
        controlPanel.setLayout(controlLayout);
        controlPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        controlPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        WPanel devicePanel     = new WPanel( );
          BoxLayout deviceLayout = new BoxLayout(devicePanel,javax.swing.BoxLayout.X_AXIS);
          devicePanel.setLayout(deviceLayout);
          devicePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
          WLabel lblDeviceFamily = new WLabel("Device Family");
          lblDeviceFamily.setPreferredSize(leftLabelSize);
          lblDeviceFamily.setMinimumSize(leftLabelSize);
          devicePanel.add(lblDeviceFamily);
          // Starts with the constant list; modelUpdated replaces the items whenever the
          // device_family property carries a range.
          m_deviceFamilyBox = new JComboBox(FIRConstants.DEVICE_FAMILIES);
          m_deviceFamilyBox.setFont(DATABASE.CONTROL_FONT);
          m_deviceFamilyBox.setActionCommand("device_family");
          // Widens the box by 30 pixels over its natural size and uses that as both minimum and
          // preferred size, so BoxLayout cannot shrink it below that.
          m_deviceFamilyBox.setMinimumSize(
                          new Dimension((int)m_deviceFamilyBox.getPreferredSize().getWidth()+30,
                                        (int)m_deviceFamilyBox.getPreferredSize().getHeight()));
          m_deviceFamilyBox.setPreferredSize(m_deviceFamilyBox.getMinimumSize( ));
          devicePanel.add(m_deviceFamilyBox);
          // Add space
          devicePanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));
          // An empty panel used as a spacer between the combo box and the checkbox.
          WPanel temp2 = new WPanel( );
          temp2.add(new WLabel( ));
          devicePanel.add(temp2);

          //---------------------------------------------------
          // Force Non-Symmetric Structure
          //---------------------------------------------------
          m_nonSymmetricStructureBox = new WCheckBox("Force Non-Symmetric Structure");
          m_nonSymmetricStructureBox.setActionCommand("force_non_symmetric_structure");
		  devicePanel.add(m_nonSymmetricStructureBox);

        controlPanel.add(devicePanel);
        controlPanel.add(Box.createVerticalStrut(VERTICAL_PADDING));

        WPanel structurePanel = new WPanel( );
          BoxLayout structureLayout = new BoxLayout(structurePanel,
                                                    javax.swing.BoxLayout.X_AXIS);
          structurePanel.setLayout(structureLayout);
          structurePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
          WLabel structureLabel = new WLabel("Structure");
          structureLabel.setMinimumSize(leftLabelSize);
          structureLabel.setPreferredSize(leftLabelSize);
          structurePanel.add(structureLabel);
          m_structureBox = new JComboBox(FIRConstants.STRUCTURES);
          m_structureBox.setFont(DATABASE.CONTROL_FONT);
          m_structureBox.setActionCommand("structure");
          structurePanel.add(m_structureBox);

        controlPanel.add(structurePanel);
        controlPanel.add(Box.createVerticalStrut(VERTICAL_PADDING));

        WPanel pipelinePanel = new WPanel( );
          BoxLayout pipelineLayout = new BoxLayout(pipelinePanel,
                                                   javax.swing.BoxLayout.X_AXIS);
          pipelinePanel.setLayout(pipelineLayout);
          pipelinePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
          WLabel pipelineLabel = new WLabel("Pipeline Level");
          pipelineLabel.setMinimumSize(leftLabelSize);
          pipelineLabel.setPreferredSize(leftLabelSize);
          pipelinePanel.add(pipelineLabel);
          m_pipelineBox = new JComboBox( );
          m_pipelineBox.setFont(DATABASE.CONTROL_FONT);
          m_pipelineBox.setActionCommand("pipeline_level");
          // A placeholder of 0 to 3; modelUpdated rebuilds it from the pipeline_level range when
          // there is one.
          for (int i=0;i<=3;i++)
            m_pipelineBox.addItem("" + i);
          // Capping the maximum at preferred width plus 20 keeps BoxLayout from stretching the box
          // across the row.
          m_pipelineBox.setMaximumSize(
                        new Dimension((int)m_pipelineBox.getPreferredSize( ).getWidth( ) + 20,
                                      (int)m_pipelineBox.getPreferredSize( ).getHeight( )));
          m_pipelineBox.setPreferredSize(m_pipelineBox.getMaximumSize( ));
          pipelinePanel.add(m_pipelineBox);
          pipelinePanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));
          WPanel temp1 = new WPanel( );
          temp1.add(new WLabel( ), BorderLayout.CENTER);
          pipelinePanel.add(temp1);
          m_clocksPanel = new WPanel( );
            BoxLayout clocksLayout = new BoxLayout(m_clocksPanel,
                                                     javax.swing.BoxLayout.X_AXIS);
            m_clocksPanel.setLayout(clocksLayout);
            m_clocksPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
            // The initial text fits single-rate filters; modelUpdated changes it for the other
            // filter_rate values.
            m_clocks2ComputeLabel = new WLabel("Clocks to Compute");// label for the Single Rate filter rate
            m_clocksPanel.add(m_clocks2ComputeLabel);
            m_clocksPanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));
            m_clocks2ComputeBox = new JComboBox( );
            m_clocks2ComputeBox.setFont(DATABASE.CONTROL_FONT);
            m_clocks2ComputeBox.setActionCommand("clocks_to_compute");
            // The initial 1..1024 list is a placeholder; modelUpdated rebuilds it from the model.
            for (int i=1;i<=1024;i++)
              m_clocks2ComputeBox.addItem("" + i);
            m_clocks2ComputeBox.setMaximumSize(
                        new Dimension((int)m_clocks2ComputeBox.getPreferredSize( ).getWidth( ) + 20,
                                      (int)m_clocks2ComputeBox.getPreferredSize( ).getHeight( )));
            m_clocks2ComputeBox.setPreferredSize(m_clocks2ComputeBox.getMaximumSize( ));
            m_clocksPanel.add(m_clocks2ComputeBox);
          // A second right-aligned group in the pipeline row, built like the clocks group.
          m_serialUnitsPanel = new WPanel( );
            BoxLayout serialUnitsLayout = new BoxLayout(m_serialUnitsPanel,
                                                       javax.swing.BoxLayout.X_AXIS);
            m_serialUnitsPanel.setLayout(serialUnitsLayout);
            m_serialUnitsPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
            WLabel temp2serial = new WLabel("Number Of Serial Units");
            m_serialUnitsPanel.add(temp2serial);
            m_serialUnitsPanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));
            m_serialUnitsBox = new JComboBox( );
            m_serialUnitsBox.setFont(DATABASE.CONTROL_FONT);
            m_serialUnitsBox.setActionCommand("number_of_serial_units");
            // A placeholder of 2 to 4; modelUpdated rebuilds it from the number_of_serial_units
            // range.
            for (int i=2;i<=4;i++)
              m_serialUnitsBox.addItem("" + i);
            m_serialUnitsBox.setMaximumSize(
                        new Dimension((int)m_serialUnitsBox.getPreferredSize( ).getWidth( ) + 20,
                                      (int)m_serialUnitsBox.getPreferredSize( ).getHeight( )));
            m_serialUnitsBox.setPreferredSize(m_pipelineBox.getMaximumSize( ));
            m_serialUnitsPanel.add(m_serialUnitsBox);
            // Starts hidden; modelUpdated shows it only when number_of_serial_units is enabled.
            m_serialUnitsPanel.setVisible(false);
          // Both optional groups sit in the pipeline row, and visibility decides which ones take
          // space.
          pipelinePanel.add(m_clocksPanel);
          pipelinePanel.add(m_serialUnitsPanel);

        controlPanel.add(pipelinePanel);
        controlPanel.add(Box.createVerticalStrut(VERTICAL_PADDING));

        WPanel dataStoragePanel = new WPanel( );
          BoxLayout dataStorageLayout = new BoxLayout(dataStoragePanel,
                                                      javax.swing.BoxLayout.X_AXIS);
          dataStoragePanel.setLayout(dataStorageLayout);
          dataStoragePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

          WLabel dataStorageLabel = new WLabel("Data Storage");
          dataStorageLabel.setMinimumSize(leftLabelSize);
          dataStorageLabel.setPreferredSize(leftLabelSize);
          dataStoragePanel.add(dataStorageLabel);

          // The box width is fixed from the initial option list, plus 10 pixels, before
          // modelUpdated may replace the items.
          m_dataStorageBox = new JComboBox(FIRConstants.DATA_STORAGE_OPTIONS);
          m_dataStorageBox.setFont(DATABASE.CONTROL_FONT);
          m_dataStorageBox.setActionCommand("data_storage");
          m_dataStorageBox.setMaximumSize(
             new Dimension((int)m_dataStorageBox.getPreferredSize( ).getWidth( )+10,
                           (int)m_dataStorageBox.getPreferredSize( ).getHeight( )));
          m_dataStorageBox.setPreferredSize(m_dataStorageBox.getMaximumSize( ));
          dataStoragePanel.add(m_dataStorageBox);
          dataStoragePanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));

          WPanel temp3 = new WPanel( );
          temp3.add(new WLabel( ));
          dataStoragePanel.add(temp3);

          m_multiplierStorageLabel = new WLabel("Multiplier Implementation");
          dataStoragePanel.add(m_multiplierStorageLabel);
          dataStoragePanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));

          m_multiplierStorageBox = new JComboBox(FIRConstants.MULTIPLIER_STORAGE_OPTIONS);
          m_multiplierStorageBox.setFont(DATABASE.CONTROL_FONT);
          m_multiplierStorageBox.setActionCommand("multiplier_storage");
          // Copies the data storage box's maximum size so the two storage boxes in this row are
          // the same width.
          m_multiplierStorageBox.setMaximumSize(m_dataStorageBox.getMaximumSize( ));
          m_multiplierStorageBox.setPreferredSize(m_multiplierStorageBox.getMaximumSize( ));
          dataStoragePanel.add(m_multiplierStorageBox);
        controlPanel.add(dataStoragePanel);
        controlPanel.add(Box.createVerticalStrut(VERTICAL_PADDING));

        WPanel coefStoragePanel = new WPanel( );
          BoxLayout multStorageLayout = new BoxLayout(coefStoragePanel,
                                                      javax.swing.BoxLayout.X_AXIS);
          coefStoragePanel.setLayout(multStorageLayout);
          coefStoragePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
          WLabel coefStorageLabel = new WLabel("Coefficient Storage");
          coefStorageLabel.setMinimumSize(leftLabelSize);
          coefStorageLabel.setPreferredSize(leftLabelSize);
          coefStoragePanel.add(coefStorageLabel);
          // Starts with the same option list as data storage; modelUpdated replaces the items when
          // coefficient_storage has a range.
          m_coefficientStorageBox = new JComboBox(FIRConstants.DATA_STORAGE_OPTIONS);
          m_coefficientStorageBox.setFont(DATABASE.CONTROL_FONT);
          m_coefficientStorageBox.setActionCommand("coefficient_storage");
          m_coefficientStorageBox.setMaximumSize(
            new Dimension((int)m_coefficientStorageBox.getPreferredSize( ).getWidth( ) +10,
                          (int)m_coefficientStorageBox.getPreferredSize( ).getHeight( )));
          m_coefficientStorageBox.setPreferredSize(m_coefficientStorageBox.getMaximumSize( ));
          coefStoragePanel.add(m_coefficientStorageBox);
          coefStoragePanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));
          WPanel temp4 = new WPanel( );
          temp4.add(new WLabel( ));
          coefStoragePanel.add(temp4);

          m_coefficientsReloadBox = new WCheckBox("Coefficients Reload");
          m_coefficientsReloadBox.setActionCommand("coefficients_reload");
          coefStoragePanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));
          coefStoragePanel.add(m_coefficientsReloadBox);
          //---------------------------------------------------
          // Use Single Clock for coefficients reload
          //---------------------------------------------------
          m_coefficientsReloadSglClockBox = new WCheckBox("Use Single Clock");
          m_coefficientsReloadSglClockBox.setActionCommand("coefficients_reload_sgl_clock");
		  coefStoragePanel.add(m_coefficientsReloadSglClockBox);


        controlPanel.add(coefStoragePanel);

      // The constraints put the controls at the top (NORTH) and a blank label in CENTER, so the
      // control rows are not spread over the panel's full height.
      WPanel controlContainer = new WPanel( );
      controlContainer.add(new WLabel( ), BorderLayout.CENTER);
      controlContainer.add(controlPanel, BorderLayout.NORTH);
    mainPanel.add(controlContainer);
    mainPanel.add(Box.createHorizontalStrut(2 * HORIZONTAL_PADDING));

      // Gets the same parent listener and model, so it works from the same model as this panel.
      ResourceEstimatesPanel resourcePanel = new ResourceEstimatesPanel(m_globalActionListener,
                                                                        m_model);
    mainPanel.add(resourcePanel);
    mainPanel.add(Box.createHorizontalStrut(HORIZONTAL_PADDING));

      // Wrapped in a container in the same NORTH/CENTER way as the controls, so it stays at the
      // top of its column.
      WPanel throughputPanel =  new ThroughputPanel(m_globalActionListener, m_model);
      WPanel throughputContainer = new WPanel( );
      throughputContainer.add(throughputPanel, BorderLayout.NORTH);
      throughputContainer.add(new WLabel( ), BorderLayout.CENTER);
    mainPanel.add(throughputContainer);
    add(mainPanel);

    //------------------------------------------------------------
    m_model.addModelListener(this);
    modelUpdated(m_model);

    // Listeners are attached only after the initial modelUpdated. Otherwise the combo-box
    // selection events fired while the lists are filled would be written straight back into the
    // model.
    m_deviceFamilyBox.addActionListener(myActionListener);
    m_nonSymmetricStructureBox.addActionListener(myActionListener);
    m_structureBox.addActionListener(myActionListener);
    m_pipelineBox.addActionListener(myActionListener);
    m_clocks2ComputeBox.addActionListener(myActionListener);
    m_serialUnitsBox.addActionListener(myActionListener);
    m_dataStorageBox.addActionListener(myActionListener);
    m_coefficientStorageBox.addActionListener(myActionListener);
    m_multiplierStorageBox.addActionListener(myActionListener);
    m_coefficientsReloadBox.addActionListener(myActionListener);
	m_coefficientsReloadSglClockBox.addActionListener(myActionListener);
    m_actionListener = myActionListener;
  }

  //------------------------------------------------------------------
  public boolean isActiveListener( ) { return true; }

  //-----------------------------------------------------------------
  public void modelUpdated(ModelBaseClass o) {
    // The whole refresh is in one try: a missing property, a failed cast or a non-numeric range
    // bound prints a stack trace and skips every later control, but updateUI below still runs.
    try {
//-----Device Family
      String[] validValues;
      NetlistPrivate dprop = o.getPrivate("device_family");
      // Each combo box follows the same pattern. If the property has a range, the list is rebuilt
      // from its valid values. The current value is then selected whether or not a range exists,
      // and enabled follows the property.
      if (dprop.hasRange( )) {
        DiscreteRange dr = (DiscreteRange)dprop.getRange( );
        m_deviceFamilyBox.removeAllItems( );
        validValues = dr.getValidValues( );
        for (int i = 0; i < validValues.length; i++)
          m_deviceFamilyBox.addItem(validValues[i]);
      }
      // On a non-editable JComboBox, selecting a value that is not in the list leaves the current
      // selection unchanged.
      m_deviceFamilyBox.setSelectedItem(dprop.getValue( ));
      m_deviceFamilyBox.setEnabled(dprop.isEnabled( ));
//-----dsp structure
      dprop = o.getPrivate("structure");
      if (dprop.hasRange( )) {
        DiscreteRange dr = (DiscreteRange)dprop.getRange( );
        m_structureBox.removeAllItems( );
        validValues = dr.getValidValues( );
        for (int i = 0; i < validValues.length; i++)
          m_structureBox.addItem(validValues[i]);
      }
      m_structureBox.setSelectedItem(dprop.getValue( ));
      m_structureBox.setEnabled(dprop.isEnabled( ));
      // Saved because dprop is reused for later properties, and the structure value is needed
      // again for the single-clock rule.
      NetlistPrivate structureProp = dprop;

//-----pipeline
      dprop = o.getPrivate("pipeline_level");
      if (dprop.hasRange( ))
      {
        // Integer ranges come as min and max strings; for example, a min of "0" and a max of "3"
        // give the items 0, 1, 2 and 3.
        ContinuousRange cr = (ContinuousRange)dprop.getRange( );
        m_pipelineBox.removeAllItems( );
        for (int i=Integer.parseInt(cr.getMinValue( ));
                 i <= Integer.parseInt(cr.getMaxValue( ));i++)
          m_pipelineBox.addItem("" + i);
      }
      m_pipelineBox.setSelectedItem(dprop.getValue( ));
      m_pipelineBox.setEnabled(dprop.isEnabled( ));

      // Force Non-Symmetric Structure
	  //---------------------------------------------------------------
      NetlistBooleanPrivate dbprop =
                       (NetlistBooleanPrivate)o.getPrivate("force_non_symmetric_structure");
	  // Checkbox setSelected fires no ActionEvent, so updating checkboxes here cannot trigger
	  // writes back to the model.
	  m_nonSymmetricStructureBox.setSelected(dbprop.getBooleanValue( ));
	  m_nonSymmetricStructureBox.setEnabled(dbprop.isEnabled( ));

      // bprop is kept because coefficients_reload also decides whether the single-clock checkbox
      // is enabled.
      NetlistBooleanPrivate bprop =
                       (NetlistBooleanPrivate)o.getPrivate("coefficients_reload");
	  m_coefficientsReloadBox.setSelected(bprop.getBooleanValue( ));
	  m_coefficientsReloadBox.setEnabled(bprop.isEnabled( ));

    NetlistPrivate filterRate = o.getPrivate("filter_rate");
    // "Single Rate" gives Clocks to Compute, "Interpolation" gives Clocks per Output Data, and any
    // other filter_rate value gives Clocks per Input Data.
    if(filterRate.getValue().equals("Single Rate"))
      m_clocks2ComputeLabel.setText("Clocks to Compute");
    else if(filterRate.getValue().equals("Interpolation"))
        m_clocks2ComputeLabel.setText("Clocks per Output Data");
    else
        m_clocks2ComputeLabel.setText("Clocks per Input Data");

//-----# of clocks to compute
      dprop = o.getPrivate("clocks_to_compute");
      // With a range, the list becomes min to max; without one, it is refilled from
      // max_clocks_to_compute near the end of this method.
      if (dprop.hasRange( ))
      {
        m_clocks2ComputeBox.removeAllItems( );
		ContinuousRange cr = (ContinuousRange)dprop.getRange( );
		int minValue = Integer.parseInt(cr.getMinValue( ));
		int maxValue	= Integer.parseInt(cr.getMaxValue( ));
        for (int i=minValue; i <= maxValue; i++)
          m_clocks2ComputeBox.addItem("" + i);
       }
	   m_clocks2ComputeBox.setSelectedItem(dprop.getValue( ));
      // Here the property's enabled flag hides or shows the whole labelled group, not just the
      // combo box.
      m_clocksPanel.setVisible(dprop.isEnabled( ));
      // Saved because dprop moves on before the no-range refill at the end needs this property
      // again.
      NetlistPrivate clocksProp = dprop;

//-----# of serial units
      dprop = o.getPrivate("number_of_serial_units");
      if (dprop.hasRange( ))
      {
        m_serialUnitsBox.removeAllItems( );
        ContinuousRange cr = (ContinuousRange)dprop.getRange( );
        for (int i=Integer.parseInt(cr.getMinValue( ));
                 i <= Integer.parseInt(cr.getMaxValue( ));i++)
          m_serialUnitsBox.addItem("" + i);
       }
      m_serialUnitsBox.setSelectedItem(dprop.getValue( ));
      // Visibility follows the enabled flag, as for the clocks group. Both groups can be shown in
      // the row at once.
      m_serialUnitsPanel.setVisible(dprop.isEnabled( ));

//-----data storage
      dprop = o.getPrivate("data_storage");
      if (dprop.hasRange( )) {
        DiscreteRange dr = (DiscreteRange)dprop.getRange( );
        m_dataStorageBox.removeAllItems( );
        validValues = dr.getValidValues( );
        for (int i = 0; i < validValues.length; i++)
          m_dataStorageBox.addItem(validValues[i]);
      }
      m_dataStorageBox.setSelectedItem(dprop.getValue( ));
      m_dataStorageBox.setEnabled(dprop.isEnabled( ));



//-----coefficient storage
      dprop = o.getPrivate("coefficient_storage");
      // From here until the multiplier section, dprop holds coefficient_storage, and the
      // single-clock rule below compares its value.
      if (dprop.hasRange( )) {
        DiscreteRange dr = (DiscreteRange)dprop.getRange( );
        m_coefficientStorageBox.removeAllItems( );
        validValues = dr.getValidValues( );
        for (int i = 0; i < validValues.length; i++)
          m_coefficientStorageBox.addItem(validValues[i]);
      }
      m_coefficientStorageBox.setSelectedItem(dprop.getValue( ));
      m_coefficientStorageBox.setEnabled(dprop.isEnabled( ));


//-----use single clock for coefficients reload
	  //-------------------------------------------------------------
	  NetlistBooleanPrivate sglClkProp = (NetlistBooleanPrivate)o.getPrivate("coefficients_reload_sgl_clock");
	  m_coefficientsReloadSglClockBox.setSelected(
		  (bprop.getBooleanValue( )==true) && (sglClkProp.getBooleanValue( )==true));

// "Use Single Clock" is disabled for the first coefficient storage option
	if( structureProp.getValue().equals("Variable/Fixed Coefficient : Multi-Cycle")) {
		// Compares against the first entry of COEFFICIENT_STORAGE_OPTIONS, not against an item in
		// the combo box.
		if(!dprop.getValue( ).equals(FIRConstants.COEFFICIENT_STORAGE_OPTIONS[0])) {
			m_coefficientsReloadSglClockBox.setEnabled(
				bprop.getBooleanValue( )
				);
			m_coefficientsReloadSglClockBox.setSelected(
						sglClkProp.getBooleanValue( )
				);
		}
		else {
			m_coefficientsReloadSglClockBox.setEnabled(false);
			m_coefficientsReloadSglClockBox.setSelected(true);
		}
	}
	else { //General SingleRate MultiRate Filters
		// This branch differs from the multi-cycle one only in the checked state used for the
		// first storage option.
		if(!dprop.getValue( ).equals(FIRConstants.COEFFICIENT_STORAGE_OPTIONS[0])) {
			m_coefficientsReloadSglClockBox.setEnabled(
				bprop.getBooleanValue( )
				);
			m_coefficientsReloadSglClockBox.setSelected(
						sglClkProp.getBooleanValue( )
				);
		}
		else {
			m_coefficientsReloadSglClockBox.setEnabled(false);
			m_coefficientsReloadSglClockBox.setSelected(false);

		}
	}
//-----multiplier storage
	dprop = o.getPrivate("multiplier_storage");
      if (dprop.hasRange( )) {
        DiscreteRange dr = (DiscreteRange)dprop.getRange( );
        m_multiplierStorageBox.removeAllItems( );
        validValues = dr.getValidValues( );
        for (int i = 0; i < validValues.length; i++)
          m_multiplierStorageBox.addItem(validValues[i]);
      }
      m_multiplierStorageBox.setSelectedItem(dprop.getValue( ));
      m_multiplierStorageBox.setEnabled(dprop.isEnabled( ));
      // The label is enabled together with the box, because this label sits mid-row next to its
      // control.
      m_multiplierStorageLabel.setEnabled(dprop.isEnabled( ));


      // Read and cast even when clocks_to_compute has a range; a failed cast still ends the
      // refresh in the catch.
      NetlistIntegerPrivate max = (NetlistIntegerPrivate)o.
                                  getPrivate("max_clocks_to_compute");
      // Without a range on clocks_to_compute, the clocks box is refilled with 1..max here. The
      // selection is then restored from clocksProp, which was taken before dprop moved on.
      if (!clocksProp.hasRange( )) {
        m_clocks2ComputeBox.removeAllItems( );
        // The value is converted through its string form; for example, a maximum of 16 gives the
        // items 1 to 16.
        int maxClocks = Integer.parseInt(max.getValue( ).toString( ));
        for(int i=1;i<=maxClocks;++i)
        m_clocks2ComputeBox.addItem("" + i);
      }
        // Runs in both cases, so the selection is set again after any refill.
        m_clocks2ComputeBox.setSelectedItem(clocksProp.getValue( ));

    } catch (Exception e) {
      e.printStackTrace( );
    }

    // Runs after every refresh, including one cut short by an exception, and reinstalls this
    // panel's UI delegate from the current look and feel.
    updateUI( );
  }

  //---------------------------------------------------------------
  protected class MyActionListener implements ActionListener {
    //---------------------------------------------------------
    public void actionPerformed(ActionEvent ae) {
      // Returns while the model reports that it is notifying. Selection events fired when
      // modelUpdated refills the boxes during a notification are then not written back to the
      // model.
      if (m_model.isNotifying( ))
        return;

      // Each branch matches one control, writes its new state to the model property of the same
      // name, and returns. Combo boxes send the selected item's string, and checkboxes send
      // isSelected through StaticValues.getBinaryBoolean.
      Object source = ae.getSource( );
      if (source.equals(m_structureBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("structure"))
          .setValue(m_structureBox.getSelectedItem( ).toString( ));
        } catch (Exception e) {
          // A failed cast or setValue is only printed, and this event ends here.
          System.out.println(e);
        }
        return;
      }
      // If the box is empty, getSelectedItem returns null; the resulting NullPointerException is
      // caught and printed like any other failure.
      if (source.equals(m_clocks2ComputeBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("clocks_to_compute"))
          .setValue(m_clocks2ComputeBox.getSelectedItem( ).toString( ));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }
      if (source.equals(m_serialUnitsBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("number_of_serial_units"))
           .setValue(m_serialUnitsBox.getSelectedItem( ).toString( ));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }
      if (source.equals(m_deviceFamilyBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("device_family"))
           .setValue(m_deviceFamilyBox.getSelectedItem( ).toString( ));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }
      if (source.equals(m_dataStorageBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("data_storage"))
           .setValue(m_dataStorageBox.getSelectedItem( ).toString( ));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }

      if (source.equals(m_coefficientStorageBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("coefficient_storage"))
           .setValue(m_coefficientStorageBox.getSelectedItem( ).toString( ));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }
      if (source.equals(m_multiplierStorageBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("multiplier_storage"))
           .setValue(m_multiplierStorageBox.getSelectedItem( ).toString( ));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }
      // Checkbox branches read isSelected, which already reflects the click when the ActionEvent
      // arrives.
      if (source.equals(m_coefficientsReloadBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("coefficients_reload"))
          .setValue(StaticValues.getBinaryBoolean(m_coefficientsReloadBox.isSelected( )));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }
      //---------------------------------------------------------
      if (source.equals(m_coefficientsReloadSglClockBox)) {
        // Written without regard to coefficients_reload. modelUpdated decides whether this box is
        // enabled at all.
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("coefficients_reload_sgl_clock"))
            .setValue(StaticValues.getBinaryBoolean(m_coefficientsReloadSglClockBox.isSelected( )));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }

      if (source.equals(m_nonSymmetricStructureBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("force_non_symmetric_structure"))
          .setValue(StaticValues.getBinaryBoolean(m_nonSymmetricStructureBox.isSelected( )));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }
      // The pipeline box is matched last among the controls; any of these tests could come first,
      // because each control has its own branch that returns.
      if (source.equals(m_pipelineBox)) {
        try {
          ((WriteablePropertyInterface)m_model.getPrivate("pipeline_level"))
          .setValue(m_pipelineBox.getSelectedItem( ).toString( ));
        } catch (Exception e) {
          System.out.println(e);
        }
        return;
      }
      // Any source not matched above goes to the parent listener given to the constructor.
      m_globalActionListener.actionPerformed(ae);
    }
  }
}
