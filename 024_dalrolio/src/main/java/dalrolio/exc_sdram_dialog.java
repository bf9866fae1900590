package dalrolio;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The <CODE>exc_sdram_dialog</CODE> class is a modal dialog box which
 * permits the user to configure an off-chip SDRAM.
 */
public class exc_sdram_dialog extends JDialog
	{

	/** Padding in pixels between the components in the x-axis. */
    private static final int X_INTRA_COMP_PADDING = 5;
    /** Padding in pixels between the components in the y-axis. */
    private static final int Y_INTRA_COMP_PADDING = 3;

	/** Are any of the components enabled? */
	private static boolean enable = false;
	/** Instance of the dialog box. */
	private static exc_sdram_dialog dialog = null;
	/** OK status */
	public static boolean OK = false;
	/** SDRAM parameters which are written/read by a dialog. */
	public static exc_sdram_parameters SDRAMDlg = new exc_sdram_parameters();

	/** String in the SDRAM memory type border. */
	private static final String SDRAM_TYPE_TITLE_STRING      = 
		new String("SDRAM memory type");
	
	/** String in SDRAM SDR radio button. */
	private static final String SDRAM_TYPE_SDR_STRING        = 
		new String("SDR");
	/** Hot key for SDRAM SDR radio button. */
	private static final char SDRAM_TYPE_SDR_HOTKEY          = 's';
	/** Tooltip text for SDRAM SDR radio button. */
	private static final String SDRAM_TYPE_SDR_TOOLTIP       = 
		new String("Tooltip text TBD.");
	
	/** String in SDRAM DDR radio button. */
	private static final String SDRAM_TYPE_DDR_STRING        = 
		new String("DDR");
	/** Hot key for SDRAM DDR radio button. */
	private static final char SDRAM_TYPE_DDR_HOTKEY          = 'd';
	/** Tooltip text for SDRAM DDR radio button. */
	private static final String SDRAM_TYPE_DDR_TOOLTIP       = 
		new String("Tooltip text TBD.");
	
	/** Action command for changing the SDRAM memory type to SDR. */
    public static final int SDRAM_TYPE_SDR_COMMAND           = 440;
    /** Action command for changing the SDRAM memory type to DDR. */
    public static final int SDRAM_TYPE_DDR_COMMAND           = 441;
    
	/** String in the SDRAM timing border. */
	private static final String SDRAM_TIMING_TITLE_STRING    = 
		new String("SDRAM timing");
	/** String placed next to the SDRAM timing fields */
	private static final String SDRAM_TIMING_NOTE_STRING     = 
		new String("ns");
	/** Number of SDRAM timing fields (ends in _ns). */
	private static final int SDRAM_NUM_TIMING_TEXT_FIELDS    = 8;
	/** Strings in the SDRAM timing labels. */
	public static final String[] SDRAM_TIMING_STRINGS = new String[] 
	    {
		new String("Active to Read or Write delay (RCD)"),
		new String("Active to Precharge command (RAS)"),
		new String("Active bank A to Active bank B command (RRD)"),
		new String("Precharge command period (RP)"),
		new String("Write recovery time (WR)"),
		new String("Active to Active command period (RC)"),
		new String("Auto Refresh period (RFC)"),
		new String("Auto Refresh command interval (RFSH)"),
		new String("CAS latency (CL)"),
		new String("Burst Length (BL)")
	    };
	/** Tooltip texts for the SDRAM timing labels. */
	private static final String[] SDRAM_TIMING_TOOLTIPS = new String[]
	    {
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD."),
		new String("Tooltip text TBD.")
	    };
	/** Names for the SDRAM timing fields */
	private static final int[] SDRAM_TIMING_NAMES = new int[] 
		{900,901,902,903,904,905,906,907};
	/** 
	 * Number of combo boxes in the SDRAM timing border. 
	 *   (CL and BL.) 
	 */
	private static final int SDRAM_NUM_TIMING_COMBOS         = 2;
    /** Index of the CAS Latency combo box in the SDRAM timing border. */
    private static final int SDRAM_CAS_LATENCY               = 0;
    /** Index of the Burst Length combo box in the SDRAM timing border. */
    private static final int SDRAM_BURST_LENGTH              = 1;
    /** Choices for the CAS latency combo box in the SDRAM timing border. */
    private static final String[] SDRAM_CAS_LATENCY_STRINGS = new String[]
		{ "1","1.5","2","2.5","3" };
    /** Choices for the Burst Length combo box in the SDRAM timing border. */
    private static final String[] SDRAM_BURST_LENGTH_STRINGS = new String[]
		{ "8" };
			
	/** String in the SDRAM size border. */
	private static final String SDRAM_SIZE_TITLE_STRING       = 
		new String("SDRAM size");
	/** Number of SDRAM size combo boxes (ROW, COL, and BA.) */
	private static final int SDRAM_NUM_SIZE_COMBOS            = 3;
	/** Strings in the SDRAM size combo boxes. */
	private static final String[] SDRAM_SIZE_COMBO_STRINGS = new String[] 
	    {
	        new String("Number of row address bits (ROW)"),
	        new String("Number of column address bits (COL)"),
	        new String("Number of bank address bits (BA)")
	    };
	/** Strings in the ROW address combo box. */
	private static final String[] SDRAM_ROW_ADDRESS_STRINGS = new String[]
		{ "8", "9", "10", "11", "12", "13" };
	/** Strings in the Column Address combo box. */
	private static final String[] SDRAM_COL_ADDRESS_STRINGS = new String[]
		{ "8", "9", "10", "11", "12" };
	/** Strings in the Bank Address combo box. */
	private static final String[] SDRAM_BANK_ADDRESS_STRINGS = new String[]
		{ "2" };
	/** Tooltip text for the SDRAM combo boxes. */
	private static final String[] SDRAM_SIZE_COMBO_TOOLTIPS = new String[] 
	    {
	        new String("Tooltip text TBD."),
	        new String("Tooltip text TBD."),
	        new String("Tooltip text TBD.")
	    };

	/** Number of dialog box buttons in the SDRAM Dialog. */
	private static final int SDRAM_DIALOG_NUM_BUTTONS        = 2;
	/** Index of the Cancel button in the button array. */
	private static final int SDRAM_DIALOG_CANCEL             = 0;
	/** Index of the OK button in the button array. */
	private static final int SDRAM_DIALOG_OK                 = 1;
	/** Strings in the SDRAM Dialog dialog box buttons. */
	private static final String[] SDRAM_DIALOG_BUTTON_STRINGS = new String[] 
	    {
	        new String("Cancel"),
	        new String("  OK    ")
	    };
	/** Tooltip text for the SDRAM Dialog dialog box buttons. */
	private static final String[] SDRAM_DIALOG_BUTTON_TOOLTIPS = 
		new String[] 
    	{
	        new String("Tooltip text TBD."),
	        new String("Tooltip text TBD.")
    	};
	/** Action commands for the SDRAM Dialog dialog box buttons. */
	private static final int[] SDRAM_DIALOG_BUTTON_COMMANDS = new int[] 
	    {
	        920, 921
	    };

	/** Panels for the SDRAM size combo boxes. */
	WXPanel m_sizePanel [];
	/** SDRAM SDR radio button. */
    exc_radio_button m_SDRAM_SDR;
    /** SDRAM DDR radio button. */
    exc_radio_button m_SDRAM_DDR;

	/** SDRAM timing labels */
	exc_label [] m_timingLabel;
	/** SDRAM timing text fields */
	exc_text_field [] m_timingField;
	/** SDRAM timing combo boxes (one CL and one BL) */
	exc_combo_box [] m_timingCombo;

	/** SDRAM size combo labels */
	exc_label [] m_sizeLabel;
	/** SDRAM size combo boxes */
	exc_combo_box [] m_sizeCombo;
	
	/** Dialog box buttons for the SDRAM Dialog dialog box */
	WButton [] m_dialogButton;

	/**
	 * Open the SDRAM dialog box.
	 *
	 * @param cComp Parent component for the dialog box.
	 * @param sTitle The title of the window
	 * @param nNumSdramTextFields Number of SDRAM text fields in the dialog box
	 * @param sdramDlgTmp SDRAM parameters to initialize in the dialog box
	 */
    public static void initialize(Component cComp, String sTitle,
    		int nNumSdramTextFields, exc_sdram_parameters sdramDlgTmp)
		{

    	Frame frame = JOptionPane.getFrameForComponent(cComp);
    	// The caller's parameter object is stored by reference, not copied. Pressing OK writes the
    	// edited values directly into that same object.
    	SDRAMDlg = sdramDlgTmp;
        // The dialog is editable only when the caller reports at least eight timing text fields.
        // Otherwise the memory type, timing fields and size combo boxes are built disabled, and OK
        // does not copy them back.
        enable = (nNumSdramTextFields >= SDRAM_NUM_TIMING_TEXT_FIELDS);
        // A new dialog is built on every call, and it reads SDRAMDlg and enable during
        // construction. Both must therefore be assigned before this line.
        dialog = new exc_sdram_dialog(frame, sTitle);

		}
	
    /**
     * Display the SDRAM dialog box.
     *
     * @param cComp Component the dialog box is placed relative to.
     * @return Was the OK button pressed or not?
     */
    public static boolean showDialog(Component cComp)
		{

        if (dialog != null)
			{
            dialog.setLocationRelativeTo(cComp);
            // Closing the window presses no button, so each showing starts as not OK.
            OK = false;
            // The dialog is modal, so this call blocks until a button handler hides it.
            dialog.setVisible(true);
			}

        // OK is a static flag set by the button pressed in this showing, and left false when the
        // window is closed. If no dialog has been initialized, this returns its old value without
        // showing anything.
        return (OK);

		}

	/**
	 * Create the SDRAM controller GUI.
	 *
	 * @param frmFrame Parent frame for this dialog box.
	 * @param sTitle Title of this dialog box.
	 */
	public exc_sdram_dialog(Frame frmFrame, String sTitle)
		{

		super(frmFrame, sTitle, true);
        setResizable(false);	

		// Dialog panel
		WYPanel dialogPanel = new WYPanel();

		dialogPanel.addRigidArea(Y_INTRA_COMP_PADDING * 2);
	
		// Create top layout panel
		WXPanel topPanel = new WXPanel();

		// Border for the SDRAM memory type
		topPanel.addTitledBorder(SDRAM_TYPE_TITLE_STRING);

		// Create top radio buttons.
		m_SDRAM_SDR = new exc_radio_button(SDRAM_TYPE_SDR_STRING);

		// Set radio button's hotkey.
		m_SDRAM_SDR.setMnemonic(SDRAM_TYPE_SDR_HOTKEY);
	
		// Set radio button's action command.
		m_SDRAM_SDR.setActionCommand(Integer.toString(SDRAM_TYPE_SDR_COMMAND));

		// Create a top radio buttons.
		m_SDRAM_DDR = new exc_radio_button(SDRAM_TYPE_DDR_STRING);

		// Set radio button's hotkey.
		m_SDRAM_DDR.setMnemonic(SDRAM_TYPE_DDR_HOTKEY);
	
		// Set radio button's action command.
		m_SDRAM_DDR.setActionCommand(Integer.toString(SDRAM_TYPE_DDR_COMMAND));

		// Select the radio button matching the memory type (0 is SDR).
		boolean isSDR = (SDRAMDlg.MT == 0);
    	// MT 0 selects SDR, and any other value selects DDR.
    	m_SDRAM_SDR.setSelected(isSDR);
    	m_SDRAM_DDR.setSelected(!isSDR);
		
		// Create a button group for the top radio buttons.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_SDRAM_SDR);
        buttonGroup.add(m_SDRAM_DDR);
        
		// Add buttons to the panel.
		topPanel.add(m_SDRAM_SDR);
		topPanel.addRigidArea(X_INTRA_COMP_PADDING * 4);
		topPanel.add(m_SDRAM_DDR);
		topPanel.addGlueArea();
		topPanel.setEnabled(enable);
		dialogPanel.add(topPanel);

		dialogPanel.addRigidArea(Y_INTRA_COMP_PADDING * 2);
				
		// Create layout panels for the importants components.
		WXPanel xParameterEditingPanel = new WXPanel();

		// Border for the SDRAM timing information
		xParameterEditingPanel.addTitledBorder(SDRAM_TIMING_TITLE_STRING);

		WYPanel leftParameterEditingPanel = new WYPanel();
		WYPanel centerParameterEditingPanel = new WYPanel();
		WYPanel rightParameterEditingPanel = new WYPanel();

		// Create the labels, editable text fields,
		// static text fields, and combo boxes for
		// the left, center, and right panels.
		String sSpaceLabel = new String(" ");
		
		int nSdramPanelTim = SDRAM_TIMING_STRINGS.length;

		m_timingLabel = new exc_label [nSdramPanelTim];
		m_timingField = new exc_text_field [SDRAM_NUM_TIMING_TEXT_FIELDS];
		m_timingCombo = new exc_combo_box [SDRAM_NUM_TIMING_COMBOS];

		// Entry mode of the timing text fields.
		exc_text_field.ENTRY_MODE = exc_text_field.DECIMAL;

		// Ten rows are built: rows 0 to 7 (SDRAM_NUM_TIMING_TEXT_FIELDS) get text fields with an
		// "ns" note, and rows 8 and 9 get the CL and BL combo boxes. SDRAM_TIMING_STRINGS must
		// therefore hold exactly eight field labels followed by two combo labels, in that order.
		for (int nStringIter = 0; nStringIter < nSdramPanelTim; nStringIter++)
			{
			// Extra space above the first combo box.
			int nPadding = (nStringIter == SDRAM_NUM_TIMING_TEXT_FIELDS) ?
				X_INTRA_COMP_PADDING * 2 : X_INTRA_COMP_PADDING;

			m_timingLabel[nStringIter] =
				new exc_label(SDRAM_TIMING_STRINGS[nStringIter]);
			leftParameterEditingPanel.addGlueArea();
			leftParameterEditingPanel.addRigidArea(nPadding);
			leftParameterEditingPanel.add(m_timingLabel[nStringIter]);

			// The width of the text field.		
			exc_text_field.FIELD_LENGTH = 3;

			if (nStringIter < SDRAM_NUM_TIMING_TEXT_FIELDS)
				{
				String sFieldText;

				switch (nStringIter)
					{
					case 0:
						sFieldText = new String(Integer.toString(SDRAMDlg.RCD_ns));
						break;
					case 1:
						sFieldText = new String(Integer.toString(SDRAMDlg.RAS_ns));
						break;
					case 2:
						sFieldText = new String(Integer.toString(SDRAMDlg.RRD_ns));
						break;
					case 3:
						sFieldText = new String(Integer.toString(SDRAMDlg.RP_ns));
						break;
					case 4:
						sFieldText = new String(Integer.toString(SDRAMDlg.WR_ns));
						break;
					case 5:
						sFieldText = new String(Integer.toString(SDRAMDlg.RC_ns));
						break;
					case 6:
						sFieldText = new String(Integer.toString(SDRAMDlg.RFC_ns));
						break;
					default:
						// The refresh interval needs a wider field.
						exc_text_field.FIELD_LENGTH = 5;
						sFieldText = new String(Integer.toString(SDRAMDlg.RFSH_ns));
						break;
					}

				m_timingField[nStringIter] = new exc_text_field(sFieldText);
				m_timingField[nStringIter].setSaveText(sFieldText);
				m_timingField[nStringIter].setName(
					Integer.toString(SDRAM_TIMING_NAMES[nStringIter]));
				m_timingField[nStringIter].setEnabled(enable);
				m_timingField[nStringIter].addFocusListener(
					new FocusListener()
						{

						public void focusGained(FocusEvent e)
							{
							}

						// The field index comes from the component name, so each name must be
						// SDRAM_TIMING_NAMES[0] plus the field's position. For example, name "903"
						// minus 900 gives 3, the RP field. Renumbering the names out of sequence
						// would make this listener edit the wrong field.
						public void focusLost(FocusEvent e)
							{
							// Restore the saved text if the field was left
							// empty, otherwise save the new text.
							int nFieldIndex =
								Integer.parseInt(e.getComponent().getName())
								- SDRAM_TIMING_NAMES[0];
							String sText = new String(
								m_timingField[nFieldIndex].getText());

							// Only an empty field is reverted to the saved text. Any other text,
							// including text that is not a number, becomes the new saved text.
							if (sText.length() == 0)
								{
								m_timingField[nFieldIndex].setText(
									m_timingField[nFieldIndex].getSaveText());
								}
							else
								{
								m_timingField[nFieldIndex].setSaveText(sText);
								}
							}
						}
					);
				m_timingField[nStringIter].setPreferredSize(new Dimension(42, 20));
				}
			else
				{
				// nComboIter is 0 for CL and 1 for BL, matching SDRAM_CAS_LATENCY and
				// SDRAM_BURST_LENGTH.
				int nComboIter = nStringIter - SDRAM_NUM_TIMING_TEXT_FIELDS;

				switch (nComboIter)
					{
					case SDRAM_CAS_LATENCY:
						m_timingCombo[SDRAM_CAS_LATENCY] =
							new exc_combo_box(SDRAM_CAS_LATENCY_STRINGS);
						// CL is used as an index into {"1","1.5","2","2.5","3"}, so a stored CL of
						// 2 means a latency of 2. A value outside 0 to 4 makes setSelectedIndex
						// throw.
						m_timingCombo[SDRAM_CAS_LATENCY].setSelectedIndex(SDRAMDlg.CL);
						// CL and BL stay enabled even when enable is false, which is why the OK
						// handler stores CL outside the enable check.
						m_timingCombo[SDRAM_CAS_LATENCY].setEnabled(true);
						break;
					case SDRAM_BURST_LENGTH:
						m_timingCombo[SDRAM_BURST_LENGTH] =
							new exc_combo_box(SDRAM_BURST_LENGTH_STRINGS);
						// BL, ROW, COL and BA are selected by their text. A stored value that is
						// not in the choice list leaves the selection unchanged rather than
						// failing.
						m_timingCombo[SDRAM_BURST_LENGTH].setSelectedItem(
							Integer.toString(SDRAMDlg.BL));
						m_timingCombo[SDRAM_BURST_LENGTH].setEnabled(true);
						break;
					default:
						break;
					}

				m_timingCombo[nComboIter].setPreferredSize(new Dimension(26, 20));
				m_timingCombo[nComboIter].setEditable(false);
				}

			centerParameterEditingPanel.addGlueArea();
			centerParameterEditingPanel.addRigidArea(nPadding);

			if (nStringIter < SDRAM_NUM_TIMING_TEXT_FIELDS)
				{
				centerParameterEditingPanel.add(m_timingField[nStringIter]);
				}
			else
				{
				centerParameterEditingPanel.add(
					m_timingCombo[nStringIter - SDRAM_NUM_TIMING_TEXT_FIELDS]);
				}

			// Combo rows get a single-space note so that the right-hand column keeps one label per
			// row and stays aligned with the other two columns.
			exc_label noteLabel = new exc_label(
				(nStringIter < SDRAM_NUM_TIMING_TEXT_FIELDS) ?
					SDRAM_TIMING_NOTE_STRING : sSpaceLabel);
			rightParameterEditingPanel.addGlueArea();
			rightParameterEditingPanel.addRigidArea(nPadding);
			rightParameterEditingPanel.add(noteLabel);
			}
		
		leftParameterEditingPanel.addRigidArea(X_INTRA_COMP_PADDING * 2);
		centerParameterEditingPanel.addRigidArea(X_INTRA_COMP_PADDING * 2);
		rightParameterEditingPanel.addRigidArea(X_INTRA_COMP_PADDING * 2);
	
		// Add left, center, and right panel to the top layout panel.
		xParameterEditingPanel.add(leftParameterEditingPanel);
		xParameterEditingPanel.addRigidArea(Y_INTRA_COMP_PADDING * 2);
		xParameterEditingPanel.add(centerParameterEditingPanel);
		xParameterEditingPanel.addRigidArea(Y_INTRA_COMP_PADDING * 2);
		xParameterEditingPanel.add(rightParameterEditingPanel);

		// Add the top layout panel to the Dialog panel.
		dialogPanel.add(xParameterEditingPanel);

		dialogPanel.addRigidArea(Y_INTRA_COMP_PADDING * 2);
		
		// Create layout panels for the important components.
		WXPanel xParameterEditingPanel2 = new WXPanel();

		// Border for the SDRAM size information
		xParameterEditingPanel2.addTitledBorder(SDRAM_SIZE_TITLE_STRING);

		WYPanel leftParameterEditingPanel2 = new WYPanel();
		WYPanel rightParameterEditingPanel2 = new WYPanel();

		// Create the labels and combo boxes for
		// the left and right panels.

		m_sizeLabel = new exc_label [SDRAM_NUM_SIZE_COMBOS];
	    m_sizeCombo = new exc_combo_box [SDRAM_NUM_SIZE_COMBOS];
	    
	    for (int nComboStringIter = 0; nComboStringIter < SDRAM_NUM_SIZE_COMBOS;
	    		nComboStringIter++)
	    	{
	    	m_sizeLabel[nComboStringIter] =
	    		new exc_label(SDRAM_SIZE_COMBO_STRINGS[nComboStringIter]);
	    	leftParameterEditingPanel2.addGlueArea();
	    	leftParameterEditingPanel2.addRigidArea(Y_INTRA_COMP_PADDING);
	    	leftParameterEditingPanel2.add(m_sizeLabel[nComboStringIter]);

	    	switch (nComboStringIter)
	    		{
	    		case 0:
	    			m_sizeCombo[0] = new exc_combo_box(SDRAM_ROW_ADDRESS_STRINGS);
	    			m_sizeCombo[0].setSelectedItem(Integer.toString(SDRAMDlg.ROW));
	    			break;
	    		case 1:
	    			m_sizeCombo[1] = new exc_combo_box(SDRAM_COL_ADDRESS_STRINGS);
	    			m_sizeCombo[1].setSelectedItem(Integer.toString(SDRAMDlg.COL));
	    			break;
	    		case 2:
	    			m_sizeCombo[2] = new exc_combo_box(SDRAM_BANK_ADDRESS_STRINGS);
	    			m_sizeCombo[2].setSelectedItem(Integer.toString(SDRAMDlg.BA));
	    			break;
	    		default:
	    			break;
	    		}

	    	// Make combo boxes the same length
	    	m_sizeCombo[nComboStringIter].setPreferredSize(new Dimension(30, 20));
	    	m_sizeCombo[nComboStringIter].setEditable(false);
	    	rightParameterEditingPanel2.addGlueArea();
	    	rightParameterEditingPanel2.addRigidArea(Y_INTRA_COMP_PADDING);
	    	rightParameterEditingPanel2.add(m_sizeCombo[nComboStringIter]);
	    	}
		
	    leftParameterEditingPanel2.addRigidArea(X_INTRA_COMP_PADDING * 2);
	    rightParameterEditingPanel2.addRigidArea(X_INTRA_COMP_PADDING * 2);
	    // Only the panel holding the size combo boxes receives the enable flag.
	    rightParameterEditingPanel2.setEnabled(enable);
		
		// Add left and right panels to the
		// top layout panel.
		xParameterEditingPanel2.add(leftParameterEditingPanel2);
		xParameterEditingPanel2.addGlueArea();
		xParameterEditingPanel2.addRigidArea(27);
		xParameterEditingPanel2.add(rightParameterEditingPanel2);
		xParameterEditingPanel2.addGlueArea();
		xParameterEditingPanel2.addRigidArea(Y_INTRA_COMP_PADDING * 2);

		// Add the top layout panel to the Dialog panel.
		dialogPanel.add(xParameterEditingPanel2);

		dialogPanel.addRigidArea(Y_INTRA_COMP_PADDING * 4);

		// Create buttons for the bottom.
		WXPanel bottomPanel = new WXPanel();
		bottomPanel.addGlueArea();

		// Create dialog box buttons.
		m_dialogButton = new WButton [SDRAM_DIALOG_NUM_BUTTONS];
		
		for (int nSdramDialogButtonIter = 0; nSdramDialogButtonIter < 
	        m_dialogButton.length; nSdramDialogButtonIter++) 
		    {
	    	// create the button and add it to the panel.
	    	m_dialogButton[nSdramDialogButtonIter] =  
	    		new WButton(SDRAM_DIALOG_BUTTON_STRINGS[nSdramDialogButtonIter]);
	    	m_dialogButton[nSdramDialogButtonIter].setActionCommand(Integer.toString(
	    		SDRAM_DIALOG_BUTTON_COMMANDS[nSdramDialogButtonIter]));
	    	m_dialogButton[nSdramDialogButtonIter].addActionListener(
		    	new ActionListener()
			    	{

				    public void actionPerformed(ActionEvent e) 
				    	{
		
				    	int actionCommandInt = Integer.parseInt(e.getActionCommand());
					
				    	// Both button commands are taken relative to the Cancel command, so 920
				    	// maps to index 0 (Cancel) and 921 to index 1 (OK). The command array must
				    	// stay consecutive and in the same order as the button index constants.
				    	switch (actionCommandInt - SDRAM_DIALOG_BUTTON_COMMANDS[SDRAM_DIALOG_CANCEL]) 
				    		{
					    	
				    		case SDRAM_DIALOG_CANCEL:
				    			OK = false;
				    			break;
					    
				    		case SDRAM_DIALOG_OK:
							
					    		OK = true;
							
					    		// If the Controller SDRAM setup combo boxes and
					    		// check boxes are enabled then set
					    		// the latest values.
					    		if (enable == true)
								    {
					    			// When enable is true, every timing field is parsed here. A
					    			// field holding text that is not a whole number makes
					    			// Integer.parseInt throw, so the dialog is not hidden and OK
					    			// has already been set to true.
					    			exc_sdram_dialog.SDRAMDlg.RCD_ns =
					    				Integer.parseInt(
					    				m_timingField[0].getText());
					    			exc_sdram_dialog.SDRAMDlg.RAS_ns =
					    				Integer.parseInt(
					    				m_timingField[1].getText());
					    			exc_sdram_dialog.SDRAMDlg.RRD_ns =
					    				Integer.parseInt(
					    				m_timingField[2].getText());
					    			exc_sdram_dialog.SDRAMDlg.RP_ns =
					    				Integer.parseInt(
					    				m_timingField[3].getText());
					    			exc_sdram_dialog.SDRAMDlg.WR_ns =
					    			    Integer.parseInt(
					    				m_timingField[4].getText());
					    			exc_sdram_dialog.SDRAMDlg.RC_ns =
					    			    Integer.parseInt(
					    				m_timingField[5].getText());
					    			exc_sdram_dialog.SDRAMDlg.RFC_ns =
					    			    Integer.parseInt(
					    				m_timingField[6].getText());
					    			exc_sdram_dialog.SDRAMDlg.RFSH_ns =
					    			    Integer.parseInt(
					    				m_timingField[7].getText());	
					    			// CL is stored as the combo box index, not as the latency
					    			// value, and it is stored again after this block.
					    			exc_sdram_dialog.SDRAMDlg.CL =
					    			    m_timingCombo[SDRAM_CAS_LATENCY].getSelectedIndex();
					    			exc_sdram_dialog.SDRAMDlg.BL =
					    			    Integer.parseInt((String)
					    				m_timingCombo[SDRAM_BURST_LENGTH].getSelectedItem());
					    			exc_sdram_dialog.SDRAMDlg.ROW =
					    			    Integer.parseInt((String)
					    				m_sizeCombo[0].getSelectedItem());
					    			exc_sdram_dialog.SDRAMDlg.COL =
					    			    Integer.parseInt((String)
					    				m_sizeCombo[1].getSelectedItem());
					    			exc_sdram_dialog.SDRAMDlg.BA =
					    			    Integer.parseInt((String)
					    				m_sizeCombo[2].getSelectedItem());
					    			// This is the inverse of the constructor's mapping: SDR stores
					    			// 0 and DDR stores 1.
					    			exc_sdram_dialog.SDRAMDlg.MT =
					    			    (m_SDRAM_SDR.isSelected() == true ) ? 
					    			    		0 : 1;
										
								    }

					    		// This must always be stored because the
					    		// combo box is always enabled.
					    		exc_sdram_dialog.SDRAMDlg.CL = 
					    			m_timingCombo[SDRAM_CAS_LATENCY].getSelectedIndex();
							
					    		break;

				    		default:
				    			break;
				    		}
					
				    	// Any button, including one that throws no command match, hides the dialog
				    	// here and releases showDialog.
				    	dialog.setVisible(false);
				    	}
				    }
			    );

	    	bottomPanel.add(m_dialogButton[nSdramDialogButtonIter]);
	    	bottomPanel.addRigidArea(X_INTRA_COMP_PADDING * 1);
		    }
		
		bottomPanel.addGlueArea();		

		// Add the bottom layout panel to the Dialog panel.
		dialogPanel.add(bottomPanel);

		dialogPanel.addRigidArea(Y_INTRA_COMP_PADDING * 4);
		
		// Add the Dialog Panel to the GUI.
	    getContentPane().add(dialogPanel, BorderLayout.CENTER);

		// Size the dialog to fit its contents.
	    pack();
 
		}

	}
