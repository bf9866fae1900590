/*
 * Builds and runs the Swing panel that edits a FIR model's output bit width and output number
 * system. Each setting is a model property read by name. modelUpdated copies those properties into
 * combo boxes and labels, and MyActionListener writes a user's combo selection back to the
 * property of the same name. Two alternative sub-panels share the number-system area: one for
 * removing MSB/LSB bits around a kept width, and one showing sign, integer bits, binary point and
 * fraction bits. modelUpdated shows at most one of them, based on which properties the model has
 * enabled. initialize must build every widget before the first modelUpdated call and must attach
 * the listeners only after it.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ContinuousRange;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

/**
 * Registered as a listener on m_model in initialize, so the model calls modelUpdated whenever its
 * properties change.
 */
public class OutputSpecificationPanel extends WPanel implements ModelListener
{
	/**
	 * The property source for every control; the constructor sets it before initialize, which
	 * registers with it.
	 */
	protected FIRModelClass m_model;
	/**
	 * Receives action events whose source MyActionListener does not recognise.
	 */
	protected ActionListener m_globalActionListener;

	/**
	 * Text is rebuilt on each modelUpdated from output_full_bit_width.
	 */
	WLabel m_fullResBitWidthLabel = null;
	protected JComboBox    m_bitWidthMethodBox = null;
	protected JComboBox    m_numberSystemBox = null;
	protected JComboBox	   m_msbRemoveBox = null;
	protected JComboBox	   m_lsbRemoveBox = null;

	/**
	 * The custom-resolution widgets: kept-width combo, LSB-removed combo and the MSB-removed count
	 * label, all created in createCustomResolutionPanel.
	 */
	protected JComboBox    m_customLSBBitWidthBox = null;
	protected JComboBox    m_customBitWidthBox = null;
	protected WLabel	   m_customMSBBitsLabel = null;

	/**
	 * The SBF widgets: integer-bit and fraction-bit combos plus the two derived count labels, all
	 * created in createSBFPanel.
	 */
	protected JComboBox    m_sbfLeftBitWidthBox = null;
	protected JComboBox    m_sbfRightBitWidthBox = null;
	protected WLabel	   m_sbfMSBBitsLabel = null;
	protected WLabel	   m_sbfLSBBitsLabel = null;

	/**
	 * The two alternative sub-panels inside the number-system area; modelUpdated toggles their
	 * visibility.
	 */
	protected WPanel       m_customPanel = null;
    protected WPanel       m_sbfPanel = null;

    /**
     * Stores the listener and model first, because initialize registers with m_model and calls
     * modelUpdated.
     */
    public OutputSpecificationPanel(ActionListener actionListener, FIRModelClass model) throws Exception
    {
        m_globalActionListener = actionListener;
        m_model = model;

        initialize();
    }

	/**
	 * Lays out the panel top to bottom: the full-resolution label, the method combo, then a titled
	 * number-system group holding its combo and both sub-panels. It then syncs once from the model
	 * and attaches listeners last.
	 */
	protected void initialize() throws Exception
	{
		// One listener instance serves every combo; it tells them apart by event source.
		MyActionListener myActionListener = new MyActionListener();

		TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Output Specification");
		tb.setTitleFont(DATABASE.CONTROL_FONT);

		setBorder(tb);

		BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
		setLayout(layout);

		/* The main panel */
		WPanel mainPanel = new WPanel();

		BoxLayout mainLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
		mainPanel.setLayout(mainLayout);

		m_fullResBitWidthLabel = new WLabel("Full Resolution Bit Width is");
		WPanel fullResBitWidthPanel = new WPanel();
		fullResBitWidthPanel.add(m_fullResBitWidthLabel);
		mainPanel.add(fullResBitWidthPanel);

		WPanel calcPanel = new WPanel();
		BoxLayout calcLayout = new BoxLayout(calcPanel, BoxLayout.X_AXIS);
		calcPanel.setLayout(calcLayout);

		calcPanel.add(new WLabel("Based on Method"));
		calcPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

		// Options come from FIRConstants, so the model's output_bit_width_method value must be one
		// of these strings for the selection to show.
		m_bitWidthMethodBox = new JComboBox(FIRConstants.OUTPUT_BIT_WIDTH_METHODS);
		m_bitWidthMethodBox.setFont(DATABASE.CONTROL_FONT);
		// The action command matches the model property name, but dispatch in MyActionListener
		// goes by source and does not read it.
		m_bitWidthMethodBox.setActionCommand("output_bit_width_method");

		calcPanel.add(m_bitWidthMethodBox);
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(calcPanel);
		mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		WPanel numberSystemPanel = new WPanel();
		BoxLayout numberSystemLayout = new BoxLayout(numberSystemPanel, BoxLayout.Y_AXIS);
		numberSystemPanel.setLayout(numberSystemLayout);

		TitledBorder tbNSP = BorderFactory.createTitledBorder("Output Number System");
		tbNSP.setTitleFont(DATABASE.CONTROL_FONT);
		numberSystemPanel.setBorder(tbNSP);

		numberSystemPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
		m_numberSystemBox = new JComboBox(FIRConstants.OUTPUT_NUMBER_SYSTEMS);
		m_numberSystemBox.setFont(DATABASE.CONTROL_FONT);
		m_numberSystemBox.setActionCommand("output_number_system");
		numberSystemPanel.add(m_numberSystemBox);
		numberSystemPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

        // Both sub-panels must exist before modelUpdated runs, since it dereferences their combos
        // and labels unconditionally.
        createCustomResolutionPanel(numberSystemPanel, myActionListener);
        createSBFPanel(numberSystemPanel, myActionListener);

		mainPanel.add(numberSystemPanel);

		add(mainPanel);
		// Fixes the minimum at the size computed with the initial contents, so the layout cannot
		// shrink the panel below it.
		setMinimumSize(getPreferredSize());

		// Registers, then syncs immediately so the controls show the current model state without
		// waiting for a change.
		m_model.addModelListener(this);
        modelUpdated(m_model);

		// Listeners are attached after the first sync, so filling and selecting items inside
		// modelUpdated cannot echo values back into the model at startup.
		m_bitWidthMethodBox.addActionListener(myActionListener);
		m_numberSystemBox.addActionListener(myActionListener);
		m_customBitWidthBox.addActionListener(myActionListener);
		m_customLSBBitWidthBox.addActionListener(myActionListener);
		m_msbRemoveBox.addActionListener(myActionListener);
		m_lsbRemoveBox.addActionListener(myActionListener);

		m_sbfLeftBitWidthBox.addActionListener(myActionListener);
		m_sbfRightBitWidthBox.addActionListener(myActionListener);

	}

    /**
     * Always reports true to the model's listener mechanism.
     */
    public boolean isActiveListener()
    {
        return true;
    }

    /**
     * Rebuilds every control from seven integer properties plus three string properties. Any
     * failure is printed, and the rest of that refresh is skipped.
     */
    public void modelUpdated(ModelBaseClass model)
    {
        try
        {
        	NetlistIntegerPrivate	prvtFullBitWidth = ( NetlistIntegerPrivate ) model.getPrivate ( "output_full_bit_width" );
        	NetlistIntegerPrivate	prvtFullBitsRightOfBP = ( NetlistIntegerPrivate ) model.getPrivate ( "output_full_bits_right_of_binary_point" );
        	NetlistIntegerPrivate	prvtBitWidth = ( NetlistIntegerPrivate ) model.getPrivate ( "output_bit_width" );
        	NetlistIntegerPrivate	prvtBitsRemovedFromLSB = ( NetlistIntegerPrivate ) model.getPrivate ( "output_bits_removed_from_lsb" );
        	NetlistIntegerPrivate	prvtBitsRemovedFromMSB = ( NetlistIntegerPrivate ) model.getPrivate ( "output_bits_removed_from_msb" );
        	NetlistIntegerPrivate	prvtBitsLeftOfBP = ( NetlistIntegerPrivate ) model.getPrivate ( "output_bits_left_of_binary_point" );
        	NetlistIntegerPrivate	prvtBitsRightOfBP = ( NetlistIntegerPrivate ) model.getPrivate ( "output_bits_right_of_binary_point" );
        	String strValue;
        	
        	// The custom panel shows when LSB removal is enabled and fraction bits are not, and
        	// the SBF panel shows in the opposite case. If both properties are enabled or both are
        	// disabled, neither panel is visible.
        	m_customPanel.setVisible(prvtBitsRemovedFromLSB.isEnabled() && !prvtBitsRightOfBP.isEnabled());
        	m_sbfPanel.setVisible(!prvtBitsRemovedFromLSB.isEnabled() && prvtBitsRightOfBP.isEnabled());
        	
        	// Items are refilled only when the property carries a range; otherwise the previous
        	// item list stays.
        	if(prvtBitWidth.hasRange())
        	{
        		m_customBitWidthBox.removeAllItems();
        		int min_bits = Integer.parseInt(((ContinuousRange)prvtBitWidth.getRange()).getMinValue());
        		// A range whose maximum is 1 always yields the single item "1" whatever its
        		// minimum. For example, 0..1 gives ["1"] and 4..1 also gives ["1"].
        		if(Integer.parseInt(((ContinuousRange)prvtBitWidth.getRange()).getMaxValue()) == 1)
        		    min_bits = 1;
        		// Items are decimal strings, one per integer. A range of 8..12 gives
        		// "8","9","10","11","12".
        		for(int i=min_bits; i<=Integer.parseInt(((ContinuousRange)prvtBitWidth.getRange()).getMaxValue()); i++)
        			m_customBitWidthBox.addItem(""+i);
        	}
        	// The value string must equal one of the "" + i items. For a non-editable JComboBox, a
        	// value not in the list leaves the selection unchanged.
        	m_customBitWidthBox.setSelectedItem(prvtBitWidth.getValue());
        	// Caps the width at the new preferred width plus 10 px after the items change, so the
        	// BoxLayout row does not stretch the combo.
        	m_customBitWidthBox.setMaximumSize(new Dimension((int)m_customBitWidthBox.getPreferredSize().getWidth()+10, (int)m_customBitWidthBox.getPreferredSize().getHeight()));

        	// The integer-bit range of the SBF view, filled the same way as the kept-width list
        	// but without the max-of-1 special case.
        	if(prvtBitsLeftOfBP.hasRange())
        	{
        		m_sbfLeftBitWidthBox.removeAllItems();
        		for(int i=Integer.parseInt(((ContinuousRange)prvtBitsLeftOfBP.getRange()).getMinValue());
        		    i<=Integer.parseInt(((ContinuousRange)prvtBitsLeftOfBP.getRange()).getMaxValue()); i++)
        			m_sbfLeftBitWidthBox.addItem(""+i);
        	}
        	m_sbfLeftBitWidthBox.setSelectedItem(prvtBitsLeftOfBP.getValue());
        	m_sbfLeftBitWidthBox.setMaximumSize(new Dimension((int)m_sbfLeftBitWidthBox.getPreferredSize().getWidth()+10, (int)m_sbfLeftBitWidthBox.getPreferredSize().getHeight()));

        	// The choices for bits removed from the LSB come straight from that property's
        	// min..max.
        	if(prvtBitsRemovedFromLSB.hasRange())
        	{
        		m_customLSBBitWidthBox.removeAllItems();
        		for(int i=Integer.parseInt(((ContinuousRange)prvtBitsRemovedFromLSB.getRange()).getMinValue());
        		    i<=Integer.parseInt(((ContinuousRange)prvtBitsRemovedFromLSB.getRange()).getMaxValue()); i++)
        			m_customLSBBitWidthBox.addItem(""+i);
        	}
        	m_customLSBBitWidthBox.setSelectedItem(prvtBitsRemovedFromLSB.getValue());
        	m_customLSBBitWidthBox.setMaximumSize(new Dimension((int)m_customLSBBitWidthBox.getPreferredSize().getWidth()+10, (int)m_customLSBBitWidthBox.getPreferredSize().getHeight()));

        	// The fraction-bit choices come from the right-of-binary-point range, min..max
        	// inclusive.
        	if(prvtBitsRightOfBP.hasRange())
        	{
        		m_sbfRightBitWidthBox.removeAllItems();
        		for(int i=Integer.parseInt(((ContinuousRange)prvtBitsRightOfBP.getRange()).getMinValue());
        		    i<=Integer.parseInt(((ContinuousRange)prvtBitsRightOfBP.getRange()).getMaxValue()); i++)
        			m_sbfRightBitWidthBox.addItem(""+i);
        	}
        	m_sbfRightBitWidthBox.setSelectedItem(prvtBitsRightOfBP.getValue());
        	m_sbfRightBitWidthBox.setMaximumSize(new Dimension((int)m_sbfRightBitWidthBox.getPreferredSize().getWidth()+10, (int)m_sbfRightBitWidthBox.getPreferredSize().getHeight()));

        	m_fullResBitWidthLabel.setText("Full Resolution Bit Width is " + prvtFullBitWidth.getValue());
        	// The custom view shows the model's MSB-removed count directly, as a string.
        	m_customMSBBitsLabel.setText(prvtBitsRemovedFromMSB.getValue());
        	// The SBF MSB count is the integer-bit range maximum minus the current integer bits.
        	// For example, with a maximum of 12 and 9 kept, the label shows 3.
        	m_sbfMSBBitsLabel.setText("" + (Integer.parseInt(((ContinuousRange)prvtBitsLeftOfBP.getRange()).getMaxValue()) -
        			             prvtBitsLeftOfBP.getIntegerValue()));
        	// The SBF LSB count works the same way for fraction bits. With a maximum of 16 and 10
        	// kept, the label shows 6.
        	m_sbfLSBBitsLabel.setText("" + (Integer.parseInt(((ContinuousRange)prvtBitsRightOfBP.getRange()).getMaxValue()) -
	                   prvtBitsRightOfBP.getIntegerValue()));

            // The number system and method combos are only set when they differ from the model, so
            // no extra action event fires for an unchanged value.
            strValue = model.getPrivate("output_number_system").getValue();
            if (!strValue.equals(m_numberSystemBox.getSelectedItem()))
                m_numberSystemBox.setSelectedItem(strValue);

            strValue = model.getPrivate("output_bit_width_method").getValue();
            if (!strValue.equals(m_bitWidthMethodBox.getSelectedItem()))
                m_bitWidthMethodBox.setSelectedItem(strValue);

			// The MSB and LSB removal-type combos are set unconditionally, whether or not the
			// value changed.
			NetlistPrivate priv = m_model.getPrivate("output_msb_remove_type");
			m_msbRemoveBox.setSelectedItem(priv.getValue());

			priv = m_model.getPrivate("output_lsb_remove_type");
			m_lsbRemoveBox.setSelectedItem(priv.getValue());

            // Resets this panel's UI delegate from the current look and feel after the contents
            // and visibility have changed.
            updateUI();
        }
        catch (Exception e)
        {
            // A failed cast, number parse or property lookup ends the refresh here, and controls
            // later in the sequence keep their old values.
            e.printStackTrace();
        }
    }
		/**
		 * Turns a combo selection into a model write. Each known combo maps to one property name,
		 * and the selected item's toString() becomes the new value.
		 */
		protected class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Events raised while the model is notifying listeners are dropped. This keeps the
			// programmatic selections made in modelUpdated from being written back as user edits.
			if(m_model.isNotifying())
		    	return;

			Object source = ae.getSource();

			try
			{
				// Dispatch compares the event source with each field. This is why the SBF combos,
				// whose action command is output_bit_width, still write the left and right
				// binary-point properties.
				if(source.equals(m_numberSystemBox) )
				{
					// The property must also implement WriteablePropertyInterface; a failed cast
					// is caught below.
					WriteablePropertyInterface privateNumberSystem = (WriteablePropertyInterface) m_model.getPrivate("output_number_system");
					privateNumberSystem.setValue(m_numberSystemBox.getSelectedItem().toString());
				}
				else if(source.equals(m_bitWidthMethodBox))
				{
					WriteablePropertyInterface privateBitWidthMethod = (WriteablePropertyInterface) m_model.getPrivate("output_bit_width_method");
					privateBitWidthMethod.setValue(m_bitWidthMethodBox.getSelectedItem().toString());
				}
				else if(source.equals(m_customBitWidthBox))
				{
					WriteablePropertyInterface privateCustomBitWidth = (WriteablePropertyInterface) m_model.getPrivate("output_bit_width");
					privateCustomBitWidth.setValue(m_customBitWidthBox.getSelectedItem().toString());
				}				
				else if(source.equals(m_customLSBBitWidthBox))
				{
					WriteablePropertyInterface privateCustomLSBBitWidth = (WriteablePropertyInterface) m_model.getPrivate("output_bits_removed_from_lsb");
					privateCustomLSBBitWidth.setValue(m_customLSBBitWidthBox.getSelectedItem().toString());
				}				
				else if(source.equals(m_sbfLeftBitWidthBox))
				{
					WriteablePropertyInterface privateSbfLeftBitWidth = (WriteablePropertyInterface) m_model.getPrivate("output_bits_left_of_binary_point");
					privateSbfLeftBitWidth.setValue(m_sbfLeftBitWidthBox.getSelectedItem().toString());
				}				
				else if(source.equals(m_sbfRightBitWidthBox))
				{
					WriteablePropertyInterface privateSbfRightBitWidth = (WriteablePropertyInterface) m_model.getPrivate("output_bits_right_of_binary_point");
					privateSbfRightBitWidth.setValue(m_sbfRightBitWidthBox.getSelectedItem().toString());
				}				
				else if(source.equals(m_msbRemoveBox))
				{
					WriteablePropertyInterface privateMSBRemoveType = (WriteablePropertyInterface) m_model.getPrivate("output_msb_remove_type");
					privateMSBRemoveType.setValue(m_msbRemoveBox.getSelectedItem().toString());
				}				
				else if(source.equals(m_lsbRemoveBox))
				{
					WriteablePropertyInterface privateLSBRemoveType = (WriteablePropertyInterface) m_model.getPrivate("output_lsb_remove_type");
					privateLSBRemoveType.setValue(m_lsbRemoveBox.getSelectedItem().toString());
				}				
				else 
					m_globalActionListener.actionPerformed(ae);
			}
			catch(Exception e) { e.printStackTrace(); }
        }
	}

    /**
     * Builds the custom-resolution view and sets six fields: the panel, the MSB count label, the
     * kept-width and LSB combos, and both removal-type combos. The strip has three bordered cells:
     * a grey MSB count, a white kept-bits combo and a grey LSB-removed combo. The MSB and LSB
     * removal-type combos sit in a row beneath it. The result is appended to numberSystemPanel.
     */
    protected void createCustomResolutionPanel(WPanel numberSystemPanel , ActionListener myActionListener)
    {
    	m_customPanel = new WPanel();
    	BoxLayout customLayout = new BoxLayout(m_customPanel, BoxLayout.X_AXIS);
    	m_customPanel.setLayout(customLayout);

        WPanel customControlPanel = new WPanel();
    	BoxLayout customControlLayout = new BoxLayout(customControlPanel, BoxLayout.Y_AXIS);
    	customControlPanel.setLayout(customControlLayout);
        customControlPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

    	WPanel bitsToKeepLabelPanel = new WPanel();
    	BoxLayout bitsToKeepLabelLayout = new BoxLayout(bitsToKeepLabelPanel, BoxLayout.X_AXIS);
        bitsToKeepLabelPanel.setLayout(bitsToKeepLabelLayout);
        bitsToKeepLabelPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        bitsToKeepLabelPanel.add(new WLabel("Bits to keep"));
        customControlPanel.add(bitsToKeepLabelPanel);
        // Uses the horizontal padding constant for vertical spacing, unlike the SBF panel, which
        // uses VERTICAL_PADDING at the same spot.
        customControlPanel.add(Box.createVerticalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

    	WPanel customBitWidthContainer = new WPanel();
    	BoxLayout customBitWidthContainerLayout = new BoxLayout(customBitWidthContainer, BoxLayout.Y_AXIS);
    	customBitWidthContainer.setLayout(customBitWidthContainerLayout);
    	customBitWidthContainer.setBorder(BorderFactory.createLineBorder(Color.darkGray));

    	WPanel customBitWidthPanel = new WPanel();
    	BoxLayout customBitWidthLayout = new BoxLayout(customBitWidthPanel, BoxLayout.X_AXIS);
    	customBitWidthPanel.setLayout(customBitWidthLayout);

    	WPanel customMSBContainer = new WPanel();
    	BoxLayout customMSBContainerLayout = new BoxLayout(customMSBContainer, BoxLayout.Y_AXIS);
    	customMSBContainer.setLayout(customMSBContainerLayout);
    	customMSBContainer.setBorder(BorderFactory.createLineBorder(Color.darkGray));
    	// The grey MSB and LSB cells surround the white kept-bits cell, so the strip reads as
    	// removed | kept | removed.
    	customMSBContainer.setBackground(Color.gray);
    	customMSBContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel customMSBPanel = new WPanel();
    	BoxLayout customMSBLayout = new BoxLayout(customMSBPanel, BoxLayout.X_AXIS);
    	customMSBPanel.setLayout(customMSBLayout);
    	customMSBPanel.setBackground(Color.gray);
    	customMSBPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.OUTPUT_BITWIDTH_PADDING));
    	// The initial text is replaced by the MSB-removed value on the first modelUpdated.
    	m_customMSBBitsLabel = new WLabel("5");
    	m_customMSBBitsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    	m_customMSBBitsLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
    	m_customMSBBitsLabel.setBackground(Color.gray);
    	customMSBPanel.add(m_customMSBBitsLabel);
    	customMSBPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.OUTPUT_BITWIDTH_PADDING));
    	customMSBContainer.add(customMSBPanel);
    	customMSBContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel bitsToKeepContainer = new WPanel();
    	BoxLayout bitsToKeepContainerLayout = new BoxLayout(bitsToKeepContainer, BoxLayout.Y_AXIS);
    	bitsToKeepContainer.setLayout(bitsToKeepContainerLayout);
    	bitsToKeepContainer.setBorder(BorderFactory.createLineBorder(Color.darkGray));
    	bitsToKeepContainer.setBackground(Color.white);
    	bitsToKeepContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel bitsToKeepPanel = new WPanel();
    	BoxLayout bitsToKeepLayout = new BoxLayout(bitsToKeepPanel, BoxLayout.X_AXIS);
    	bitsToKeepPanel.setLayout(bitsToKeepLayout);
    	bitsToKeepPanel.setBackground(Color.white);
    	bitsToKeepPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	m_customBitWidthBox = new JComboBox();
    	m_customBitWidthBox.setFont(DATABASE.CONTROL_FONT);
    	m_customBitWidthBox.setActionCommand("output_bit_width");
    	m_customBitWidthBox.setAlignmentX(Component.CENTER_ALIGNMENT);
    	// The combo is still empty here, so this cap is its empty preferred width plus 10 px.
    	// modelUpdated recomputes the cap after items are added.
    	m_customBitWidthBox.setMaximumSize(new Dimension(
    			(int)m_customBitWidthBox.getPreferredSize().getWidth()+10,
    			(int)m_customBitWidthBox.getPreferredSize().getHeight()));
    	// Setting preferred size equal to maximum stops BoxLayout from widening the combo to fill
    	// the row.
    	m_customBitWidthBox.setPreferredSize(m_customBitWidthBox.getMaximumSize());
    	bitsToKeepPanel.add(m_customBitWidthBox);
    	bitsToKeepPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	bitsToKeepContainer.add(bitsToKeepPanel);
    	bitsToKeepContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel customLSBContainer = new WPanel();
    	BoxLayout customLSBContainerLayout = new BoxLayout(customLSBContainer, BoxLayout.Y_AXIS);
    	customLSBContainer.setLayout(customLSBContainerLayout);
    	customLSBContainer.setBorder(BorderFactory.createLineBorder(Color.darkGray));
    	customLSBContainer.setBackground(Color.gray);
    	customLSBContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel customLSBPanel = new WPanel();
    	BoxLayout customLSBLayout = new BoxLayout(customLSBPanel, BoxLayout.X_AXIS);
    	customLSBPanel.setLayout(customLSBLayout);
    	customLSBPanel.setBackground(Color.gray);
    	customLSBPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	m_customLSBBitWidthBox = new JComboBox();
    	m_customLSBBitWidthBox.setFont(DATABASE.CONTROL_FONT);
    	m_customLSBBitWidthBox.setActionCommand("output_bits_removed_from_lsb");
    	m_customLSBBitWidthBox.setMaximumSize(new Dimension(
    			(int)m_customLSBBitWidthBox.getPreferredSize().getWidth()+10,
    			(int)m_customLSBBitWidthBox.getPreferredSize().getHeight()));
    	m_customLSBBitWidthBox.setPreferredSize(m_customLSBBitWidthBox.getMaximumSize());
    	customLSBPanel.add(m_customLSBBitWidthBox);
    	customLSBPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	customLSBContainer.add(customLSBPanel);
    	customLSBContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	// The LSB cell takes the MSB cell's preferred width and keeps its own preferred height, so
    	// both grey side cells end up the same width.
    	customLSBContainer.setMaximumSize(new Dimension((int)customMSBContainer.getPreferredSize().getWidth(),
    			(int)customLSBContainer.getPreferredSize().getHeight()));
    	// Setting minimum, preferred and maximum to the same size fixes the LSB cell's size in the
    	// BoxLayout row.
    	customLSBContainer.setMinimumSize(customLSBContainer.getMaximumSize());
    	customLSBContainer.setPreferredSize(customLSBContainer.getMaximumSize());

    	// The MSB cell copies the LSB cell's final size, so both side cells share the same cap.
    	customMSBContainer.setMaximumSize(customLSBContainer.getMaximumSize());
        
        customBitWidthPanel.add(customMSBContainer);
    	// The 1 px struts keep a thin gap between the three bordered cells.
    	customBitWidthPanel.add(Box.createHorizontalStrut(1));
    	customBitWidthPanel.add(bitsToKeepContainer);
    	customBitWidthPanel.add(Box.createHorizontalStrut(1));
    	customBitWidthPanel.add(customLSBContainer);

    	customControlPanel.add(customBitWidthPanel);
		customControlPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

	    WPanel customRadioPanel = new WPanel();
		BoxLayout customRadioLayout = new BoxLayout(customRadioPanel, BoxLayout.X_AXIS);
		customRadioPanel.setLayout(customRadioLayout);

		WPanel msbRadioPanel = new WPanel();
		BoxLayout msbRadioLayout = new BoxLayout(msbRadioPanel, BoxLayout.Y_AXIS);
		msbRadioPanel.setLayout(msbRadioLayout);
        // An empty border with a centred title gives the combo a caption without drawing a frame.
        TitledBorder msbBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "MSB");
        msbBorder.setTitleFont(DATABASE.CONTROL_FONT);
        msbBorder.setTitleJustification(TitledBorder.CENTER);
        msbRadioPanel.setBorder(msbBorder);

		// The removal-type choices come from FIRConstants, and the model's output_msb_remove_type
		// value is selected against them.
		m_msbRemoveBox = new JComboBox(FIRConstants.OUTPUT_MSB_REMOVE_TYPES);
		m_msbRemoveBox.setFont(DATABASE.CONTROL_FONT);
		m_msbRemoveBox.setActionCommand("output_msb_remove_type");
		// This cap adds only 5 px to the preferred width, unlike the 10 px used for the bit-width
		// combos.
		m_msbRemoveBox.setMaximumSize(new Dimension(
				(int) m_msbRemoveBox.getPreferredSize().getWidth() + 5,
				(int) m_msbRemoveBox.getPreferredSize().getHeight()));
		m_msbRemoveBox.setPreferredSize(m_msbRemoveBox.getMaximumSize());

		msbRadioPanel.add(m_msbRemoveBox);
		msbRadioPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		customRadioPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		customRadioPanel.add(msbRadioPanel);

		// An empty label panel sits between the MSB and LSB caption groups to separate them.
		WPanel fillerPanel = new WPanel();
		fillerPanel.add(new WLabel());
		customRadioPanel.add(fillerPanel);

		WPanel lsbRadioPanel = new WPanel();
		BoxLayout lsbRadioLayout = new BoxLayout(lsbRadioPanel, BoxLayout.Y_AXIS);
		lsbRadioPanel.setLayout(lsbRadioLayout);
		TitledBorder lsbBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "LSB");
		lsbBorder.setTitleFont(DATABASE.CONTROL_FONT);
		lsbBorder.setTitleJustification(TitledBorder.CENTER);
		lsbRadioPanel.setBorder(lsbBorder);

		// Mirrors the MSB combo but reads its choices and model property for the LSB side.
		m_lsbRemoveBox = new JComboBox(FIRConstants.OUTPUT_LSB_REMOVE_TYPES);
		m_lsbRemoveBox.setFont(DATABASE.CONTROL_FONT);
		m_lsbRemoveBox.setActionCommand("output_lsb_remove_type");
		m_lsbRemoveBox.setMaximumSize(new Dimension(
				(int) m_lsbRemoveBox.getPreferredSize().getWidth() + 5,
				(int) m_lsbRemoveBox.getPreferredSize().getHeight()));
		m_lsbRemoveBox.setPreferredSize(m_lsbRemoveBox.getMaximumSize());

		lsbRadioPanel.add(m_lsbRemoveBox);
		lsbRadioPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
		customRadioPanel.add(lsbRadioPanel);

		customControlPanel.add(customRadioPanel);

    	m_customPanel.add(customControlPanel);

    	numberSystemPanel.add(m_customPanel);
	}

    /**
     * Builds the SBF view: a grey MSB count cell, a white cell with "S", the integer-bit combo,
     * "." and the fraction-bit combo, and a grey LSB count cell. It sets m_sbfPanel, both combos
     * and both count labels, then appends the panel to numberSystemPanel hidden.
     */
    protected void createSBFPanel(WPanel numberSystemPanel, ActionListener myActionListener)
    {
    	m_sbfPanel = new WPanel();
    	BoxLayout sbfLayout = new BoxLayout(m_sbfPanel, BoxLayout.X_AXIS);
    	m_sbfPanel.setLayout(sbfLayout);

        WPanel sbfControlPanel = new WPanel();
    	BoxLayout sbfControlLayout = new BoxLayout(sbfControlPanel, BoxLayout.Y_AXIS);
    	sbfControlPanel.setLayout(sbfControlLayout);

    	WPanel bitsToKeepLabelPanel = new WPanel();
    	BoxLayout bitsToKeepLabelLayout = new BoxLayout(bitsToKeepLabelPanel, BoxLayout.X_AXIS);
        bitsToKeepLabelPanel.setLayout(bitsToKeepLabelLayout);
        bitsToKeepLabelPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        bitsToKeepLabelPanel.add(new WLabel("Bits to keep"));
        sbfControlPanel.add(bitsToKeepLabelPanel);
        sbfControlPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel sbfBitWidthContainer = new WPanel();
    	BoxLayout sbfBitWidthContainerLayout = new BoxLayout(sbfBitWidthContainer, BoxLayout.Y_AXIS);
    	sbfBitWidthContainer.setLayout(sbfBitWidthContainerLayout);
    	sbfBitWidthContainer.setBorder(BorderFactory.createLineBorder(Color.darkGray));

    	WPanel sbfBitWidthPanel = new WPanel();
    	BoxLayout sbfBitWidthLayout = new BoxLayout(sbfBitWidthPanel, BoxLayout.X_AXIS);
    	sbfBitWidthPanel.setLayout(sbfBitWidthLayout);

    	WPanel sbfMSBContainer = new WPanel();
    	BoxLayout sbfMSBContainerLayout = new BoxLayout(sbfMSBContainer, BoxLayout.Y_AXIS);
    	sbfMSBContainer.setLayout(sbfMSBContainerLayout);
    	sbfMSBContainer.setBorder(BorderFactory.createLineBorder(Color.darkGray));
    	sbfMSBContainer.setBackground(Color.gray);
    	sbfMSBContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel sbfMSBPanel = new WPanel();
    	BoxLayout sbfMSBLayout = new BoxLayout(sbfMSBPanel, BoxLayout.X_AXIS);
    	sbfMSBPanel.setLayout(sbfMSBLayout);
    	sbfMSBPanel.setBackground(Color.gray);
    	// Side cells here use half of OUTPUT_BITWIDTH_PADDING on each side, while the custom view
    	// uses the full value.
    	sbfMSBPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.OUTPUT_BITWIDTH_PADDING/2));
    	m_sbfMSBBitsLabel = new WLabel("5");
    	m_sbfMSBBitsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    	m_sbfMSBBitsLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
    	m_sbfMSBBitsLabel.setBackground(Color.gray);
    	sbfMSBPanel.add(m_sbfMSBBitsLabel);
    	sbfMSBPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.OUTPUT_BITWIDTH_PADDING/2));
    	sbfMSBContainer.add(sbfMSBPanel);
    	sbfMSBContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel bitsToKeepContainer = new WPanel();
    	BoxLayout bitsToKeepContainerLayout = new BoxLayout(bitsToKeepContainer, BoxLayout.Y_AXIS);
    	bitsToKeepContainer.setLayout(bitsToKeepContainerLayout);
    	bitsToKeepContainer.setBorder(BorderFactory.createLineBorder(Color.darkGray));
    	bitsToKeepContainer.setBackground(Color.white);
    	bitsToKeepContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel bitsToKeepPanel = new WPanel();
    	BoxLayout bitsToKeepLayout = new BoxLayout(bitsToKeepPanel, BoxLayout.X_AXIS);
    	bitsToKeepPanel.setLayout(bitsToKeepLayout);
    	bitsToKeepPanel.setBackground(Color.white);
    	bitsToKeepPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	// A fixed sign marker; it is not bound to any model property.
    	WLabel s_label = new WLabel("S");
    	s_label.setToolTipText("Sign Bit");
    	s_label.setFont(DATABASE.CONTROL_FONT);
    	s_label.setBackground(Color.white);
    	bitsToKeepPanel.add(s_label);
    	bitsToKeepPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	m_sbfLeftBitWidthBox = new JComboBox();
    	m_sbfLeftBitWidthBox.setFont(DATABASE.CONTROL_FONT);
    	// This action command is not used for dispatch; the combo writes
    	// output_bits_left_of_binary_point.
    	m_sbfLeftBitWidthBox.setActionCommand("output_bit_width");
    	m_sbfLeftBitWidthBox.setMaximumSize(new Dimension(
    			(int)m_sbfLeftBitWidthBox.getPreferredSize().getWidth()+10,
    			(int)m_sbfLeftBitWidthBox.getPreferredSize().getHeight()));
    	m_sbfLeftBitWidthBox.setPreferredSize(m_sbfLeftBitWidthBox.getMaximumSize());
    	bitsToKeepPanel.add(m_sbfLeftBitWidthBox);

    	bitsToKeepPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	// A bold "." marks the binary point between the integer and fraction combos.
    	WLabel dot = new WLabel(".");
    	dot.setToolTipText("Binary Point");
    	dot.setFont(DATABASE.CONTROL_FONT_BOLD);
    	dot.setBackground(Color.white);
    	bitsToKeepPanel.add(dot);

    	bitsToKeepPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	m_sbfRightBitWidthBox = new JComboBox();
    	m_sbfRightBitWidthBox.setFont(DATABASE.CONTROL_FONT);
    	// As with the left combo, this command is ignored, and selections go to
    	// output_bits_right_of_binary_point.
    	m_sbfRightBitWidthBox.setActionCommand("output_bit_width");
    	m_sbfRightBitWidthBox.setMaximumSize(new Dimension(
    			(int)m_sbfRightBitWidthBox.getPreferredSize().getWidth()+10,
    			(int)m_sbfRightBitWidthBox.getPreferredSize().getHeight()));
    	m_sbfRightBitWidthBox.setPreferredSize(m_sbfRightBitWidthBox.getMaximumSize());
    	bitsToKeepPanel.add(m_sbfRightBitWidthBox);

    	bitsToKeepPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
    	bitsToKeepContainer.add(bitsToKeepPanel);
    	bitsToKeepContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel sbfLSBContainer = new WPanel();
    	BoxLayout sbfLSBContainerLayout = new BoxLayout(sbfLSBContainer, BoxLayout.Y_AXIS);
    	sbfLSBContainer.setLayout(sbfLSBContainerLayout);
    	sbfLSBContainer.setBorder(BorderFactory.createLineBorder(Color.darkGray));
    	sbfLSBContainer.setBackground(Color.gray);
    	sbfLSBContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel sbfLSBPanel = new WPanel();
    	BoxLayout sbfLSBLayout = new BoxLayout(sbfLSBPanel, BoxLayout.X_AXIS);
    	sbfLSBPanel.setLayout(sbfLSBLayout);
    	sbfLSBPanel.setBackground(Color.gray);
    	sbfLSBPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.OUTPUT_BITWIDTH_PADDING/2));
    	m_sbfLSBBitsLabel = new WLabel("5");
    	m_sbfLSBBitsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    	m_sbfLSBBitsLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
    	m_sbfLSBBitsLabel.setBackground(Color.gray);
    	sbfLSBPanel.add(m_sbfLSBBitsLabel);
    	sbfLSBPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.OUTPUT_BITWIDTH_PADDING/2));
    	sbfLSBContainer.add(sbfLSBPanel);
    	sbfLSBContainer.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	// Both grey side cells are capped at the white kept-bits cell's height, so the three cells
    	// line up in one row.
    	sbfMSBContainer.setMaximumSize(new Dimension((int)sbfMSBContainer.getPreferredSize().getWidth(),
    			(int)bitsToKeepContainer.getPreferredSize().getHeight()));
    	sbfLSBContainer.setMaximumSize(new Dimension((int)sbfLSBContainer.getPreferredSize().getWidth(),
    			(int)bitsToKeepContainer.getPreferredSize().getHeight()));
       
        sbfBitWidthPanel.add(sbfMSBContainer);
    	sbfBitWidthPanel.add(Box.createHorizontalStrut(1));
    	sbfBitWidthPanel.add(bitsToKeepContainer);
    	sbfBitWidthPanel.add(Box.createHorizontalStrut(1));
    	sbfBitWidthPanel.add(sbfLSBContainer);

    	sbfControlPanel.add(sbfBitWidthPanel);
    	m_sbfPanel.add(sbfControlPanel);
    	// Starts hidden; modelUpdated sets the real visibility from the enabled state of the
    	// LSB-removed and fraction-bit properties.
    	m_sbfPanel.setVisible(false);
    	numberSystemPanel.add(m_sbfPanel);
	}
}
