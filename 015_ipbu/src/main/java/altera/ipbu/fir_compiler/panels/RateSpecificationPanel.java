package altera.ipbu.fir_compiler.panels;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

/**
 * Panel that selects the filter rate and factor. With the Auto Generate button shown, it leaves
 * writing to the model to whoever handles that button's events.
 */
public class RateSpecificationPanel extends WPanel
	implements ModelListener
{
	
	//////
	//////		Variables
	//////
	
	protected FIRModelClass m_model;
	protected ActionListener m_globalActionListener;
	
	protected JComboBox m_rateComboBox 		= null;
	protected JComboBox m_factorComboBox	= null;
	protected WLabel m_factorLabel			= null;
	protected WButton m_autoGenerate		= null;
	protected boolean m_bShowAutoGenerate	= false;
	
	protected static final String AUTO_GENERATE = "Auto Generate";
	
	//////
	//////		Methods
	//////
	
	protected RateSpecificationPanel( final ActionListener actionListener, final FIRModelClass model, boolean bShowAutoGenerate )
	throws Exception
	{
		m_globalActionListener = actionListener;
		m_model = model;
		m_bShowAutoGenerate = bShowAutoGenerate;
		
		initialize();
	}
	
	
	
	/**
	 * Constructor with the AutoGenerate button invisible
	 * @param actionListener
	 * @param model
	 * @throws Exception
	 */
	public RateSpecificationPanel(final ActionListener actionListener, final FIRModelClass model)
	throws Exception
	{
		m_globalActionListener = actionListener;
		m_model = model;
		
		// m_bShowAutoGenerate stays false here, so every rate or factor change is written straight
		// to the model.
		initialize();
	}
	
	/**
	 * Builds the panel controls.
	 * @throws java.lang.Exception
	 */
	protected void initialize() 
	throws Exception 
	{
		MyActionListener myActionListener = new MyActionListener();
		
		TitledBorder tb = BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), "Rate Specification" );
		tb.setTitleFont( DATABASE.CONTROL_FONT );
		setBorder( tb );
		
		final BoxLayout boxLayout = new BoxLayout( this, BoxLayout.Y_AXIS );
		setLayout( boxLayout );
		
		WPanel mainPanel = new WPanel();
		final BoxLayout mainLayout = new BoxLayout( mainPanel, BoxLayout.X_AXIS );
		mainPanel.setLayout( mainLayout );
		
		// Add the Combobox
		//
		m_rateComboBox = new JComboBox( FIRConstants.FILTER_RATES);
		m_rateComboBox.setFont( DATABASE.CONTROL_FONT );
		m_rateComboBox.setActionCommand( "filter_rate" );
		mainPanel.add( Box.createHorizontalStrut( 2 ) );
		mainPanel.add( m_rateComboBox );
		
			// Add the factor combobox
			//
			mainPanel.add( Box.createHorizontalStrut( InputSpecificationPanel.HORIZONTAL_PADDING ) );
			m_factorComboBox = new JComboBox();
			m_factorComboBox.setFont( DATABASE.CONTROL_FONT );
			m_factorComboBox.setActionCommand( "filter_factor" );
			// Factor choices run from 2 to 16.
			for( int i=2; i<=16; i++ )
				m_factorComboBox.addItem( ""+i );
			m_factorLabel = new WLabel( "Factor" );
			m_factorLabel.setToolTipText( "Factor" );
			mainPanel.add( m_factorLabel );
			mainPanel.add( Box.createHorizontalStrut( InputSpecificationPanel.HORIZONTAL_PADDING ) );
			mainPanel.add( m_factorComboBox );
			
		// Add the "Auto Generate" button
		//
		m_autoGenerate = new WButton( AUTO_GENERATE );
		m_autoGenerate.setActionCommand( AUTO_GENERATE );
		if( m_bShowAutoGenerate )
		{
			mainPanel.add( Box.createHorizontalStrut( InputSpecificationPanel.HORIZONTAL_PADDING ) );
			mainPanel.add( m_autoGenerate );
		}
		
		// Add the main panel
		//
		add( mainPanel );
		add( Box.createVerticalStrut( InputSpecificationPanel.VERTICAL_PADDING ) );
		
		setMinimumSize( getPreferredSize() );
		
		// Initial load of the data into the UI
		//
		m_model.addModelListener( this );
		// Loaded before the listeners are attached, so filling the boxes does not trigger
		// updateParameters.
		modelUpdated( m_model );
		
		m_rateComboBox.addActionListener( myActionListener );
		m_factorComboBox.addActionListener( myActionListener );
		m_autoGenerate.addActionListener( myActionListener );
	}

	/**
	 * Updates the controls from the model
	 */
	public void modelUpdated( ModelBaseClass model )
	{
		// A missing property or a null selection drops the rest of the update without any message.
		try
		{
		
		String rate = model.getPrivate("filter_rate").getValue();
		
		// Set the rate combobox
		//
		if( !m_rateComboBox.getSelectedItem().equals(rate) )
			m_rateComboBox.setSelectedItem(rate);
		
		// Disable the 'Auto Generate button' if the rate is a single rate
		//
		if( rate.equals("Single Rate") )
			m_autoGenerate.setEnabled( false );
		else
			m_autoGenerate.setEnabled( true );
		
		// Set the Factor label/combobox
		//
		NetlistPrivate prvtFactor = model.getPrivate("filter_factor");
		// In modelUpdated the factor box follows the model's enabled flag. In setEnabled it
		// follows the rate instead.
		m_factorComboBox.setEnabled( prvtFactor.isEnabled() );
		m_factorLabel.setEnabled( prvtFactor.isEnabled() );
		String factor = prvtFactor.getValue();
		if( !m_factorComboBox.getSelectedItem().equals(factor) )
			m_factorComboBox.setSelectedItem(factor);
		
		}catch(Exception ex){}
	}
	
	/**
	 * Enables the rate box as asked. The factor box and label are enabled only when the rate is
	 * not "Single Rate", and the Auto Generate button depends only on the rate, whatever the
	 * enable flag says.
	 */
	public void setEnabled(boolean enable)
	{
		m_rateComboBox.setEnabled( enable );
		
		// Disable the 'Auto Generate' button if the rate is single rate
		//
		if( m_rateComboBox.getSelectedItem().equals("Single Rate") )
			m_autoGenerate.setEnabled(false);
		else
			m_autoGenerate.setEnabled( true );
		
		try
		{
			// The comparison here ignores case, while the Auto Generate check above is case
			// sensitive.
			m_factorComboBox.setEnabled( (!m_rateComboBox.getSelectedItem().toString().equalsIgnoreCase("Single Rate"))&&enable );
		}catch(Exception ex) { m_factorComboBox.setEnabled( enable ); }
		
		m_factorLabel.setEnabled( m_factorComboBox.isEnabled() );
		
		
		super.setEnabled( enable );
	}
	
	/**
	 * Responds to the Rate options
	 *
	 */
	protected  class MyActionListener
	implements ActionListener
	{
		/**
		 * Skips events caused by modelUpdated setting the boxes during a model notification.
		 * Without this, those changes would be written back to the model.
		 */
		public void actionPerformed( ActionEvent ae )
		{
			// Don't respond to action events if the model is updating
			//
			if( m_model.isNotifying() )
				return;
			
			ae.getSource();
			String actionCommand = ae.getActionCommand();
			
			if( actionCommand.equals("filter_rate") ) // rate changed
			{
				m_rateComboBox.getSelectedItem().toString();
				
				// Only update the parameters if we are not part
				// of the main panel!
				//
				if( !m_bShowAutoGenerate )
					updateParameters();
				
				// Refreshes which controls are enabled for the newly chosen rate.
				setEnabled(true);
			} else if( actionCommand.equals("filter_factor") ) { 	// factor changed
				
				// Only update the parameters if we are not part
				// of the main panel!
				//
				if( !m_bShowAutoGenerate )
					updateParameters();
				
			} else {
				
				// Send the event to the parent
				//
				m_globalActionListener.actionPerformed( ae );
			}
			
			// Runs after every event, so a handled event always leaves the panel enabled.
			setEnabled(true);
		}
	}

	/***
	 * Writes the selected filter rate and factor to the model
	 * where they differ from its current values.
	 *
	 */
	protected void updateParameters()
	{
				
		try
		{
			String rate = getRate();
			String factor = getFactor();
			
			// Writes only values that differ, to avoid extra model notifications. The rate is
			// written before the factor, so the factor is set under the new rate.
			if( !m_model.getPrivate("filter_rate").getValue().equals(rate) )
				((WriteablePropertyInterface)m_model.getPrivate("filter_rate")).setValue(rate);
			
			if( !m_model.getPrivate("filter_factor").getValue().equals(factor) )
				((WriteablePropertyInterface)m_model.getPrivate("filter_factor")).setValue(factor);

			
		}catch(Exception ex){}
		
	}
	
	protected String getRate()
	{
		return m_rateComboBox.getSelectedItem().toString();
	}
	
	protected String getFactor()
	{
		return m_factorComboBox.getSelectedItem().toString();
	}
	
}
