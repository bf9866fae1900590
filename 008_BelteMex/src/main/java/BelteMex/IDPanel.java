package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This is the class for the paramters of the BelteMex tool
 * which are ID numbers used by the tool - including the panel, the
 * action strings, the labels for the buttons and text boxes, and the
 * default text strings
 */
class IDPanel extends HexInputPanel
	implements
		FocusListener,
		Serializable
{
	// Static things: these are the panel's setting described in the panel name 
	private static final String VENDOR_ID_ACTION_STRING  = "VENDOR";
	private static final String VENDOR_ID_LABEL_STRING   = "Vendor ID";
	/**
	 * Default values are returned as-is when input is rejected, so they must already be in the
	 * padded "0x" form that parseInputString produces.
	 */
	private static final String VENDOR_ID_TEXT_STRING    = "0x1172";
	
	private static final String DEVICE_ID_ACTION_STRING  = "DEVICE";
	private static final String DEVICE_ID_LABEL_STRING   = "Device ID";
	private static final String DEVICE_ID_TEXT_STRING    = "0x0004";
	
	private static final String REVISION_ID_ACTION_STRING  = "REVISION";
	private static final String REVISION_ID_LABEL_STRING   = "Revision ID";
	private static final String REVISION_ID_TEXT_STRING   = "0x01";
	
	private static final String SUB_VENDOR_ID_ACTION_STRING  = "SUBSYSTEM_VENDOR";
	private static final String SUB_VENDOR_ID_LABEL_STRING   = "Subsys Vendor ID";
	private static final String SUB_VENDOR_ID_TEXT_STRING    = "0x0000";
	
	private static final String SUB_SYSTEM_ID_ACTION_STRING  = "SUBSYSTEM";
	private static final String SUB_SYSTEM_ID_LABEL_STRING    = "Subsystem ID";
	private static final String SUB_SYSTEM_ID_TEXT_STRING    = "0x0000";
	
	private static final String MIN_GRANT_ACTION_STRING  = "MINIMUM_GRANT";
	private static final String MIN_GRANT_LABEL_STRING   = "Minimum Grant";
	private static final String MIN_GRANT_TEXT_STRING    = "0x00";
	
	private static final String MAX_LATENCY_ACTION_STRING  = "MAXIMUM_LATENCY";
	private static final String MAX_LATENCY_LABEL_STRING   = "Maximum Latency";
	private static final String MAX_LATENCY_TEXT_STRING    = "0x00";

	/** Vendor ID label */
	WLabel  																m_vendorLabel;
		
	/** Vendor ID Text Box */
	JTextField   														m_vendorText;		

	/** Device ID label */
	WLabel  																m_deviceLabel;
		
	/** Device ID Text Box */
	JTextField   														m_deviceText;		

	/** Revision ID label */
	WLabel  																m_revisionLabel;
		
	/** Revision ID Text Box */
	JTextField   														m_revisionText;	
	
	/** Subsystem Vendor ID label */
	WLabel  																m_subVendorLabel;
		
	/** Subsystem Vendor ID Text Box */
	JTextField   														m_subVendorText;		

	/** Minimum Grant label */
	WLabel  																m_minGrantLabel;
		
	/** Minimum Grant Text Box */
	JTextField   														m_minGrantText;		

	/** Subsystem ID label */
	WLabel  																m_subSystemLabel;
		
	/** Subsystem ID Text Box */
	JTextField   														m_subSystemText;		

	/** Maximum Latency label */
	WLabel  																m_maxLatencyLabel;
		
	/** Maximum Latency Text Box */
	JTextField   														m_maxLatencyText;		

	/** Constructor of the IDPanel object
	  */
	public IDPanel(){

		// Intra-Comp Padding are the spacings between various components in the x and y direction        
		int X_INTRA_COMP_PADDING = 5;
		// Horizontal and vertical gaps between the grid cells.
		int Y_INTRA_COMP_PADDING = 10;
		
		// Intra-panel padding is the space between the components and the outside border of the panel.
		// We have not used it as yet, but it may be needed.
		@SuppressWarnings("unused")
		int Y_INTRA_PANEL_PADDING = 20;
		
		// An intermediate panel is created but not used
		@SuppressWarnings("unused")
		WXPanel interPanel = new WXPanel();

		// Grid panel holding the labels and text fields
		JPanel myPanel  = new JPanel( new GridLayout(4,4,X_INTRA_COMP_PADDING,Y_INTRA_COMP_PADDING) );
		myPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		myPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		// 420 by 120 pixels, which fits the four label and field pairs per row.
		myPanel.setPreferredSize( new Dimension( 360+60 , 120) );
	
		// Device ID 		
		m_deviceLabel = new WLabel( DEVICE_ID_LABEL_STRING );
		// The column count only sets the preferred width of the field. It does not limit how much
		// the user can type.
		m_deviceText  = new JTextField(6);
		m_deviceText.setActionCommand(DEVICE_ID_ACTION_STRING);
		myPanel.add(m_deviceLabel );
		myPanel.add( m_deviceText );

		// Vendor ID 
		m_vendorLabel = new WLabel( VENDOR_ID_LABEL_STRING );
		m_vendorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		m_vendorText  = new JTextField(6);
		m_vendorText.setActionCommand(VENDOR_ID_ACTION_STRING);
		myPanel.add(m_vendorLabel );
		myPanel.add( m_vendorText );

		// These two blank cells fill the left half of the second row of the 4-column grid. Row 1
		// is Device and Vendor, row 2 is blank, blank and Revision, row 3 is Subsystem and
		// Subsystem Vendor, and row 4 is Minimum Grant and Maximum Latency. Removing them shifts
		// every later pair by two cells.
		myPanel.add(new WLabel("   "));
		myPanel.add(new WLabel("   "));

		// Revision ID 
		m_revisionLabel = new WLabel( REVISION_ID_LABEL_STRING );
		m_revisionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		m_revisionText  = new JTextField(4);
		m_revisionText.setActionCommand(REVISION_ID_ACTION_STRING);
		myPanel.add(m_revisionLabel );
		myPanel.add( m_revisionText );

		// Subsystem ID 
		m_subSystemLabel = new WLabel( SUB_SYSTEM_ID_LABEL_STRING );
		m_subSystemText  = new JTextField(4);
		m_subSystemText.setActionCommand(SUB_SYSTEM_ID_ACTION_STRING);
		myPanel.add(m_subSystemLabel );
		myPanel.add( m_subSystemText );

		// Subsystem Vendor ID 
		m_subVendorLabel = new WLabel( SUB_VENDOR_ID_LABEL_STRING);
		m_subVendorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		m_subVendorText  = new JTextField(6);
		m_subVendorText.setActionCommand(SUB_VENDOR_ID_ACTION_STRING);
		myPanel.add(m_subVendorLabel );
		myPanel.add( m_subVendorText );

		// Minimum Grant 
		m_minGrantLabel = new WLabel( MIN_GRANT_LABEL_STRING );
		m_minGrantText  = new JTextField(4);
		m_minGrantText.setActionCommand(MIN_GRANT_ACTION_STRING);
		myPanel.add(m_minGrantLabel );
		myPanel.add( m_minGrantText );

		// Maximum Latency 
		m_maxLatencyLabel = new WLabel( MAX_LATENCY_LABEL_STRING );
		m_maxLatencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		m_maxLatencyText  = new JTextField(6);
		m_maxLatencyText.setActionCommand(MAX_LATENCY_ACTION_STRING);
		myPanel.add(m_maxLatencyLabel );
		myPanel.add( m_maxLatencyText );
		
		add (myPanel );
		
		// add focus listener to all the text fields
		m_vendorText.addFocusListener(this);
		m_deviceText.addFocusListener(this);
		m_revisionText.addFocusListener(this);
		m_subVendorText.addFocusListener(this);
		m_minGrantText.addFocusListener(this);
		m_subSystemText.addFocusListener(this);
		m_maxLatencyText.addFocusListener(this);
	}
		
	/** Code to take actions on component changes
	*/	
	public void actionPerformed(ActionEvent e){		

		String actionCommand = e.getActionCommand();
	}

	/** Handler for focus gained on this panel
	 *  @param e Focus event
	*/	
	public void focusGained(FocusEvent e){

	}

	/** Method to check
	  * if the string input by the user for the text box in this panel is 
	  * a valid hexadecimal string or not and if the value represented by
	  * the hexadecimal string is between the lower and upper limits
	  *
	  * @param inputVal String corresponding to the value input by the user in the text box
	  * @param length is the number of hexadecimal places that hold the actual value
	  * @param cnxPrivate which should be set with the value of the programming parameter
	  * @param defaultValue is the default value if the user has input an invalid value for the parameter
	  * @param errorMessage is the parameter name shown in the error messages
	  * @param rangeLow is the low limit of the input value
	  * @param rangeHigh is the high limit of the input value
	  * @return the formatted value, or the default value if the input is invalid
	  */		
	public String parseInputString( String inputVal , int length, String cnxPrivate, String defaultValue,
							 String errorMessage , int rangeLow , int rangeHigh )
	{
		// initialize the output prefix to 0x
		String tmpVal = "0x";
		
		// initialize inputVal to all uppercase so that we have consitency and we do not have to do a case-matching
		inputVal = inputVal.toUpperCase().trim();
		
		// remove the initial 0x if the string has it at its beginning
		if (inputVal.startsWith("0X"))
			inputVal=inputVal.substring(2);

		// check if the string has only hexadecimal characters and at most 7 digits
		for (int i=0;i<inputVal.length();i++){
			// Each character is checked by index. Digits are 48 to 57 and A to F are 65 to 70,
			// which works because the input was upper-cased first.
			char[] digits = inputVal.toCharArray();
			// check if the ith digit belongs to 0-9 or A-F. If not then the number is not valid
			if ((((digits[i] >= 48) && (digits[i] <=57)) || 
			   ((digits[i] >= 65) && (digits[i] <=70))) && (i <= 6) )
			{
				// all is OK do nothing; we check the next digit
			}
			else 
			{	
				// not a valid HEX number, return the default value
				JOptionPane.showMessageDialog(this, "\"" + inputVal + "\" is not a valid value for " 
				+ errorMessage + ".  It will be set to default value of " 
				+ defaultValue + ".", "Error", JOptionPane.ERROR_MESSAGE);
				// The first bad character stops the check with one dialog, and nothing is stored
				// for this parameter.
				return defaultValue;
			}
		}

		// an empty string is not a valid hexadecimal value
		if (inputVal.length() == 0)
		{
			// An empty string skips the loop, so it must be rejected here. This covers blank input
			// and a bare "0x", which is empty once the prefix is removed. Without this check,
			// Integer.valueOf would throw.
			JOptionPane.showMessageDialog(this, "\"" + inputVal + "\" is not a valid value for " 
			+ errorMessage + ".  It will be set to default value of " 
			+ defaultValue + ".", "Error", JOptionPane.ERROR_MESSAGE);
			// Nothing is stored for an empty value; the caller gets the default.
			return defaultValue;
		}
		
		// check of the value is within the upper and lower limits
		if ((Integer.valueOf( inputVal , 16).intValue()>rangeHigh) || 
			(Integer.valueOf( inputVal , 16).intValue()<rangeLow) )
		{
			// value is out of range, hence set the default value
			JOptionPane.showMessageDialog(this, "Value specified for " 
			+ errorMessage + " is out of legal range (0x" + Integer.toHexString(rangeLow) + " to 0x" 
			+ Integer.toHexString(rangeHigh) + ").  It will be set to default value of "
			+ defaultValue + ".",
			"Error", JOptionPane.ERROR_MESSAGE);
			
			// Out-of-range values fall back to the default just like malformed ones, after a
			// dialog that shows the allowed range in hex.
			return defaultValue;
		}
		else
		{
			// Zeros are added on the left up to the given length, so "1A" with length 4 becomes
			// "0x001A". Input that is already longer than the length is not shortened.
			for (int i= inputVal.length();i<length;i++)
				tmpVal = tmpVal + "0";
			// The digit limit of 7 in the loop means the parsed value is at most 0xFFFFFFF, which
			// always fits in an int.
			inputVal = tmpVal + inputVal;

			// if no error has occured, then store the input parameter 
			setStringPrivate( cnxPrivate, inputVal);
				
			// The stored value and the return value are the same padded string.
			return inputVal; 
		
		}		
	}

	/**
	 * Event handler for lost focus.  Set the programming parameter
     * @param e Focus event
	*/
	public void focusLost(FocusEvent e){

		// remove focus listeners from all the text fields before setting the values
		// so that focuslost events are not caught
		m_vendorText.removeFocusListener(this);
		// The error dialogs take focus away from the field. While the listeners are attached, that
		// would call focusLost again in the middle of parsing and could show the same dialogs
		// repeatedly. The listeners stay removed until the end of this method.
		m_deviceText.removeFocusListener(this);
		m_revisionText.removeFocusListener(this);
		m_subVendorText.removeFocusListener(this);
		m_minGrantText.removeFocusListener(this);
		m_subSystemText.removeFocusListener(this);
		m_maxLatencyText.removeFocusListener(this);
		
		// Each value is parsed, stored inside parseInputString on success, and then stored again
		// here with the result, which is the default if the input failed. The vendor value is
		// limited to 0 to 65534.
		setStringPrivate( VENDOR_ID_ACTION_STRING, 
					parseInputString(m_vendorText.getText(),4,VENDOR_ID_ACTION_STRING,
					VENDOR_ID_TEXT_STRING,VENDOR_ID_LABEL_STRING, 0 ,65534)
					);
		setStringPrivate(DEVICE_ID_ACTION_STRING, 
					parseInputString(m_deviceText.getText(),4,DEVICE_ID_ACTION_STRING,  
					DEVICE_ID_TEXT_STRING,DEVICE_ID_LABEL_STRING)
					);
		setStringPrivate( REVISION_ID_ACTION_STRING, 
					parseInputString(m_revisionText.getText(),2,REVISION_ID_ACTION_STRING,  
					REVISION_ID_TEXT_STRING,REVISION_ID_LABEL_STRING)
					);
		setStringPrivate( SUB_VENDOR_ID_ACTION_STRING, 
					parseInputString(m_subVendorText.getText(),4,SUB_VENDOR_ID_ACTION_STRING,  
					SUB_VENDOR_ID_TEXT_STRING,"Subsystem Vendor ID")
					);
		setStringPrivate( SUB_SYSTEM_ID_ACTION_STRING, 
					parseInputString(m_subSystemText.getText(),4,SUB_SYSTEM_ID_ACTION_STRING,  
					SUB_SYSTEM_ID_TEXT_STRING,SUB_SYSTEM_ID_LABEL_STRING)
					);
		setStringPrivate( MIN_GRANT_ACTION_STRING, 
					parseInputString(m_minGrantText.getText(),2,MIN_GRANT_ACTION_STRING,  
					MIN_GRANT_TEXT_STRING,MIN_GRANT_LABEL_STRING)
					);
		setStringPrivate( MAX_LATENCY_ACTION_STRING, 
					parseInputString(m_maxLatencyText.getText(),2,MAX_LATENCY_ACTION_STRING,  
					MAX_LATENCY_TEXT_STRING,"MAximum Latency")
					);
					
		// reset the string value where you found a default error in the
 		// text field that needs to be reset
 		
 		onInitialize();
					
		// add the focus listeners back to all the text fields
		m_vendorText.addFocusListener(this);
		m_deviceText.addFocusListener(this);
		m_revisionText.addFocusListener(this);
		m_subVendorText.addFocusListener(this);
		m_minGrantText.addFocusListener(this);
		m_subSystemText.addFocusListener(this);
		m_maxLatencyText.addFocusListener(this);
				
	}


	/**
	 * Method to set the text boxes
	 * from the programming parameters
	 * @return true if called correctly
	 */
	public boolean onInitialize(){

		// add quotes to the start and the end of the text
		// before setting the CNX value
		setStringPrivate( VENDOR_ID_ACTION_STRING, '\"' + getStringPrivate(VENDOR_ID_ACTION_STRING,
							VENDOR_ID_TEXT_STRING ) + '\"');
		setStringPrivate( DEVICE_ID_ACTION_STRING, '\"' + getStringPrivate(DEVICE_ID_ACTION_STRING,
							DEVICE_ID_TEXT_STRING) + '\"');	
		setStringPrivate( REVISION_ID_ACTION_STRING, '\"' + getStringPrivate(REVISION_ID_ACTION_STRING,
							REVISION_ID_TEXT_STRING ) + '\"');
		setStringPrivate( SUB_VENDOR_ID_ACTION_STRING, '\"' + getStringPrivate(SUB_VENDOR_ID_ACTION_STRING,
							SUB_VENDOR_ID_TEXT_STRING ) + '\"');
		setStringPrivate( SUB_SYSTEM_ID_ACTION_STRING, '\"' + getStringPrivate(SUB_SYSTEM_ID_ACTION_STRING,
							SUB_SYSTEM_ID_TEXT_STRING ) + '\"');
		setStringPrivate( MIN_GRANT_ACTION_STRING, '\"' + getStringPrivate(MIN_GRANT_ACTION_STRING,
							MIN_GRANT_TEXT_STRING) + '\"');
		setStringPrivate( MAX_LATENCY_ACTION_STRING, '\"' + getStringPrivate(MAX_LATENCY_ACTION_STRING,
							MAX_LATENCY_TEXT_STRING ) + '\"');
							
		// set the text values of the text boxes							
		m_vendorText.setText(getStringPrivate( VENDOR_ID_ACTION_STRING));
		// The fields show the stored values as they stand after the quoting step above.
		m_deviceText.setText(getStringPrivate( DEVICE_ID_ACTION_STRING));	
		m_revisionText.setText(getStringPrivate( REVISION_ID_ACTION_STRING));
		m_subVendorText.setText(getStringPrivate( SUB_VENDOR_ID_ACTION_STRING));
		m_subSystemText.setText(getStringPrivate( SUB_SYSTEM_ID_ACTION_STRING));
		m_minGrantText.setText(getStringPrivate( MIN_GRANT_ACTION_STRING));
		m_maxLatencyText.setText(getStringPrivate( MAX_LATENCY_ACTION_STRING));								
		
		// Redraws the page after all seven fields have changed.
		updatePageDisplay();
		
		return true;
		
	}	
	
}
