/*
 * Builds a Swing panel that shows and edits the input settings of an FIR model: the channel count,
 * the number system, and either a single input bit width or a pair of boxes for the binary point
 * positions. The constructor builds the controls and registers the panel as a model listener. It
 * then loads the current values through modelUpdated, and only after that attaches the action
 * listeners. User selections go through MyActionListener, which writes to the model only when the
 * value differs. Model changes come back through modelUpdated, and events from any other source
 * are passed to the shared listener.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.model.ContinuousRange;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

public class InputSpecificationPanel extends WPanel 
	implements ModelListener
  {
  
	/**
	 * Receives the action events whose source is not one of this panel's five combo boxes;
	 * MyActionListener forwards them here unchanged.
	 */
	private ActionListener m_globalActionListener;
  
	  // UI Controls
	  //
  private JComboBox m_numberOfChannelsBox		= null;
  private JComboBox m_numberSystemBox			= null;
  private JComboBox m_bitWidthBox				= null;
  private JComboBox m_sbfLeftBitWidthBox		= null;
  private JComboBox m_sbfRightBitWidthBox		= null;
  /**
   * This panel and m_nonSBFBitWidthPanel are toggled as a pair in modelUpdated, so exactly one of
   * them is visible after each update.
   */
  private WPanel m_sbfBitWidthPanel 			= null;
  private WPanel m_nonSBFBitWidthPanel 			= null;
  
  
  /**
   * Model properties are looked up by string name, so the names used here and in MyActionListener
   * must match the model's private names exactly.
   */
  protected FIRModelClass m_model 				= null;
  
  public static int VERTICAL_PADDING = 2;
  public static int HORIZONTAL_PADDING = 4;
  
  public static int OUTPUT_BITWIDTH_PADDING = 35;
  
  public InputSpecificationPanel( final ActionListener actionListener, final FIRModelClass model )
	throws Exception
    {
  	m_globalActionListener = actionListener;
  	m_model = model;
    // initialize both registers with and reads from m_model, so both fields must be assigned
    // before this call.
    initialize();
    }

	/**
	 * Initializes the panel.
	 * @throws java.lang.Exception
	 */
	protected void initialize()
	throws Exception
	{
	
	MyActionListener myActionListener = new MyActionListener();
	
	TitledBorder tb = BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), "Input Specification" );
	tb.setTitleFont( DATABASE.CONTROL_FONT );
	setBorder( tb );
	
    final BoxLayout mainLayout = new BoxLayout( this, BoxLayout.Y_AXIS );
    setLayout( mainLayout );
  	
  	// Number of Input Channels box
  	//
  	WPanel numberOfChannelsPanel = new WPanel();
  	final BoxLayout numberOfChannelLayout = new BoxLayout(numberOfChannelsPanel, BoxLayout.X_AXIS );
  	numberOfChannelsPanel.setLayout( numberOfChannelLayout );
  	WLabel numberOfChannelsLabel = new WLabel( "Number of Input Channels" );
  	numberOfChannelsLabel.setToolTipText( "Number of Input Channels" );
  	numberOfChannelsPanel.add( numberOfChannelsLabel );
  	
  		m_numberOfChannelsBox = new JComboBox();
  		m_numberOfChannelsBox.setFont( DATABASE.CONTROL_FONT );
  		m_numberOfChannelsBox.setActionCommand( "number_of_input_channels" );
  	  	// Items are strings "1" to "120" so that they compare equal to the string the model
  	  	// returns; setSelectedItem with a value outside this list leaves a non-editable box's
  	  	// selection unchanged.
  	  	for( int i=1; i<=120; i++ )
  	  		m_numberOfChannelsBox.addItem( ""+i );
  	numberOfChannelsPanel.add( Box.createHorizontalStrut( 2*HORIZONTAL_PADDING ) );
  	numberOfChannelsPanel.add( m_numberOfChannelsBox );
  	
  	add( numberOfChannelsPanel );
  	add( Box.createVerticalStrut( VERTICAL_PADDING ) );
  	
  	WPanel numberSystemPanel = new WPanel();
  	TitledBorder tbNSP = BorderFactory.createTitledBorder( "Input Number System" );
  	tbNSP.setTitleFont( DATABASE.CONTROL_FONT );  	
  		numberSystemPanel.setBorder( tbNSP );
  	final BoxLayout nspBoxLayout = new BoxLayout(numberSystemPanel, BoxLayout.Y_AXIS);
  		numberSystemPanel.setLayout( nspBoxLayout );
  		
  		m_numberSystemBox = new JComboBox(FIRConstants.INPUT_NUMBER_SYSTEMS);
  		m_numberSystemBox.setFont( DATABASE.CONTROL_FONT );
  		m_numberSystemBox.setActionCommand( "input_number_system" );
  		numberSystemPanel.add( m_numberSystemBox );
  		numberSystemPanel.add( Box.createVerticalStrut( VERTICAL_PADDING ) );
  		
  			WPanel bitWidthPanel = new WPanel();
  			final BoxLayout bitWidthBoxLayout = new BoxLayout( bitWidthPanel, BoxLayout.X_AXIS );
  				bitWidthPanel.setLayout( bitWidthBoxLayout );
  			bitWidthPanel.add(new WLabel("Input Bit Width"));
  			bitWidthPanel.add( Box.createHorizontalStrut( 2*HORIZONTAL_PADDING ) );
  			
  				// Non SBF Bit Width Panel
  				//
  				m_nonSBFBitWidthPanel = new WPanel();
  				final BoxLayout nonSBFBitWidthLayout = new BoxLayout( m_nonSBFBitWidthPanel, BoxLayout.X_AXIS );
  				m_nonSBFBitWidthPanel.setLayout( nonSBFBitWidthLayout );
  					// No items are added here; modelUpdated rebuilds this list from the model's
  					// range on every update.
  					m_bitWidthBox = new JComboBox();
  					m_bitWidthBox.setFont( DATABASE.CONTROL_FONT );
  					m_bitWidthBox.setActionCommand( "input_bit_width" );
  				m_nonSBFBitWidthPanel.add( m_bitWidthBox );
  				// It starts hidden; modelUpdated decides which bit width editor is shown.
  				m_nonSBFBitWidthPanel.setVisible( false );
  			bitWidthPanel.add( m_nonSBFBitWidthPanel );
  			
  				// SBF Bit Width Panel
  				//
  				m_sbfBitWidthPanel = new WPanel();
  				final BoxLayout sbfBitWidthLayout = new BoxLayout( m_sbfBitWidthPanel, BoxLayout.Y_AXIS );
  				m_sbfBitWidthPanel.setLayout( sbfBitWidthLayout );
  				m_sbfBitWidthPanel.setBorder( BorderFactory.createLineBorder( Color.darkGray ) );
  				m_sbfBitWidthPanel.setBackground( Color.white );
  					WPanel tempSBFPanel = new WPanel();
  					final BoxLayout tempSBFLayout = new BoxLayout( tempSBFPanel, BoxLayout.X_AXIS );
  					tempSBFPanel.setLayout( tempSBFLayout );
  					tempSBFPanel.setBackground( Color.white );
  						m_sbfLeftBitWidthBox = new JComboBox();
  						m_sbfLeftBitWidthBox.setFont( DATABASE.CONTROL_FONT );
  						// The left and right boxes both offer the strings "0" to "31", matching
  						// the integer values modelUpdated selects as strings.
  						for( int i=0; i<32; i++ )
  							m_sbfLeftBitWidthBox.addItem( ""+i );
  						WLabel s_label = new WLabel( "S" );
  						s_label.setToolTipText( "Sign Bit" );
  						s_label.setFont( DATABASE.CONTROL_FONT );
  						s_label.setBackground(Color.white);
  							tempSBFPanel.add( Box.createHorizontalStrut( HORIZONTAL_PADDING ) );
  						tempSBFPanel.add( s_label );
  							tempSBFPanel.add( Box.createHorizontalStrut( HORIZONTAL_PADDING ) );
  						tempSBFPanel.add( m_sbfLeftBitWidthBox );
  							tempSBFPanel.add( Box.createHorizontalStrut( HORIZONTAL_PADDING ) );
  						WLabel dot = new WLabel( "." );
  							dot.setToolTipText( "Binary Point" );
  							dot.setFont( DATABASE.CONTROL_FONT_BOLD );
  							dot.setBackground(Color.white);	
  						tempSBFPanel.add( dot );
  						m_sbfRightBitWidthBox = new JComboBox();
  						m_sbfRightBitWidthBox.setFont( DATABASE.CONTROL_FONT );
  						for( int i=0; i<32; i++ )
  							m_sbfRightBitWidthBox.addItem( ""+i );
  							tempSBFPanel.add( Box.createHorizontalStrut( HORIZONTAL_PADDING ) );
  						tempSBFPanel.add( m_sbfRightBitWidthBox );
  							tempSBFPanel.add( Box.createHorizontalStrut( HORIZONTAL_PADDING ) );
  					m_sbfBitWidthPanel.add( Box.createVerticalStrut( VERTICAL_PADDING ) );
  				m_sbfBitWidthPanel.add( tempSBFPanel );
  				m_sbfBitWidthPanel.add( Box.createVerticalStrut( VERTICAL_PADDING ) );
  			bitWidthPanel.add( m_sbfBitWidthPanel );
  			
  					bitWidthPanel.add( new WLabel() );
  					
  		numberSystemPanel.add( Box.createVerticalStrut( VERTICAL_PADDING ) );
  		numberSystemPanel.add( bitWidthPanel );
  		numberSystemPanel.add( Box.createVerticalStrut( HORIZONTAL_PADDING ) );
  	add( numberSystemPanel );
  	
  	// The minimum is taken from the preferred size at this point, before modelUpdated fills the
  	// bit width box or switches panel visibility.
  	setMinimumSize( getPreferredSize() );
  	
  	// Initial load of the data into the UI
  	//
  	m_model.addModelListener(this);
  	modelUpdated(m_model);
  	
  	// Add action listeners
  	//
  	m_numberOfChannelsBox.addActionListener( myActionListener );
  	m_numberSystemBox.addActionListener( myActionListener );
  	m_bitWidthBox.addActionListener( myActionListener );
  	m_sbfLeftBitWidthBox.addActionListener( myActionListener );
  	m_sbfRightBitWidthBox.addActionListener( myActionListener );
	}
  
  
  /**
   * Copies user selections into the model, one model property per combo box.
   */
  protected    class MyActionListener
  implements ActionListener
    {
    /**
     * The isNotifying check stops a selection change that the model itself triggered (through
     * modelUpdated) from being written straight back into the model.
     */
    public void actionPerformed( ActionEvent ae )
      {
      // If we are updating the model - don't do this
      //
      if( m_model.isNotifying() )
      	return;
      
       Object source = ae.getSource();
      
      // Branches are chosen by the identity of the event source, not by the action command. Each
      // branch reads the selection as a string, compares it with the model's current string value
      // and writes only on a difference. Any exception, such as a null selection or a property
      // that is not writeable, is swallowed and the change is silently dropped.
      if( m_numberOfChannelsBox.equals( source ) ) {
      	try {
      		String value = ((JComboBox)source).getSelectedItem().toString();
      		if( !m_model.getPrivate("number_of_input_channels").getValue().equals(value) )
      			((WriteablePropertyInterface)m_model.getPrivate("number_of_input_channels")).setValue(value);
      	}catch(Exception ex){}
      } else if( m_numberSystemBox.equals( source ) ) {
      		try {
      			String value = ((JComboBox)source).getSelectedItem().toString();
      			if( !m_model.getPrivate("input_number_system").getValue().equals(value) )
      				((WriteablePropertyInterface)m_model.getPrivate("input_number_system")).setValue(value);
      		}catch(Exception ex){}
	  	} else if( m_bitWidthBox.equals(source) ) {
	  		try {
	  			String value = ((JComboBox)source).getSelectedItem().toString();
	  			if( !m_model.getPrivate("input_bit_width").getValue().equals(value) )
	  				((WriteablePropertyInterface)m_model.getPrivate("input_bit_width")).setValue(value);
	  		}catch(Exception ex){}
      } else if( m_sbfLeftBitWidthBox.equals(source) ) {
      		try {
      			// The left box maps to "input_binary_point_position" and the right box to
      			// "input_reverse_binary_point_position". For example, choosing 3 on the left and
      			// 12 on the right writes "3" and "12" to those two properties.
      			String value = m_sbfLeftBitWidthBox.getSelectedItem().toString();
      			if( !m_model.getPrivate("input_binary_point_position").getValue().equals(value) )
      				((WriteablePropertyInterface)m_model.getPrivate("input_binary_point_position")).setValue(value);
      		}catch(Exception ex){}
      } else if( m_sbfRightBitWidthBox.equals(source) ) {
      		try {
      			String value = m_sbfRightBitWidthBox.getSelectedItem().toString();
      			if( !m_model.getPrivate("input_reverse_binary_point_position").getValue().equals(value) )
      				((WriteablePropertyInterface)m_model.getPrivate("input_reverse_binary_point_position")).setValue(value);
      		}catch(Exception ex){}
			} else
				m_globalActionListener.actionPerformed(ae);
			}
		}
	
    
    
    /**
     * Returns true
     */
    public boolean isActiveListener() {
    	// Always returns true; nothing in this class ever returns false.
    	return true;
    }
    
    /**
     * Updates the controls from the model
     * @param model
     */
    public void modelUpdated(ModelBaseClass model)
    {
    	try {
    		
    		String value;
    		
    		// The Number of Input Channels
    		//
    		value = model.getPrivate("number_of_input_channels").getValue();
    		if( !value.equals(m_numberOfChannelsBox.getSelectedItem()) )
    			m_numberOfChannelsBox.setSelectedItem(value);
    		
    		// The Number System
			//
			value = model.getPrivate("input_number_system").getValue();
			if( !value.equals(m_numberSystemBox.getSelectedItem()) )
				m_numberSystemBox.setSelectedItem(value);
			
			// The bit width
			//
			NetlistIntegerPrivate prvtBitWidth = (NetlistIntegerPrivate)model.getPrivate("input_bit_width");
			// The cast assumes this property is an integer private with a ContinuousRange;
			// otherwise the exception skips every later step of this update.
			int bitWidth = prvtBitWidth.getIntegerValue();
			
			// The list is rebuilt on each update so that changes to the model's range show up. A
			// range with min "2" and max "4" gives the items "2", "3" and "4", and the current
			// value, e.g. 3, is then selected as "3".
			m_bitWidthBox.removeAllItems();
			for( int i=Integer.parseInt(((ContinuousRange)prvtBitWidth.getRange()).getMinValue()); i<= Integer.parseInt(((ContinuousRange)prvtBitWidth.getRange()).getMaxValue()); i++ )
				m_bitWidthBox.addItem( ""+i);
			m_bitWidthBox.setSelectedItem(""+bitWidth);
			
			NetlistIntegerPrivate prvtBinaryPoint = (NetlistIntegerPrivate)model.getPrivate("input_binary_point_position");
			NetlistIntegerPrivate prvtReverseBinaryPoint = (NetlistIntegerPrivate)model.getPrivate("input_reverse_binary_point_position");
			// Whether the binary point property is enabled picks the editor: if it is enabled, the
			// two position boxes are shown; otherwise the single bit width box is shown.
			m_sbfBitWidthPanel.setVisible( prvtBinaryPoint.isEnabled() );
			m_nonSBFBitWidthPanel.setVisible( !prvtBinaryPoint.isEnabled() );
			
			// The positions are selected as strings; a value outside 0 to 31 matches no item, so
			// the previous selection stays.
			int position = prvtBinaryPoint.getIntegerValue();
			m_sbfLeftBitWidthBox.setSelectedItem(""+position);
			m_sbfRightBitWidthBox.setSelectedItem(""+prvtReverseBinaryPoint.getIntegerValue());
    		
    		// The layout is revalidated because the visibility of the two bit width panels may
    		// have just changed.
    		validate();    		
    	}catch(Exception ex) { ex.printStackTrace(); }
    }
}
