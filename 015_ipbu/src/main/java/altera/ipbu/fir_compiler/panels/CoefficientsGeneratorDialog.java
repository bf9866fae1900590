/*
 * Modal dialog in which the user defines one coefficient set for the FIR model: a floating set
 * computed by a generator from filter parameters, a set imported from a file, or one or more blank
 * sets with a chosen number format and bit width. The constructor stores the model and optional
 * set, then initialize builds every control, calls update to copy the current set into the
 * controls, and attaches one shared MyActionListener last. Apply and OK both go through onApply,
 * which validates the fields of the group whose radio is selected, builds a new set into
 * m_coefficientSet and calls update again. Once the dialog is hidden, the caller reads isOk and
 * getSet. OK on a blank set also writes the scaling type and widths into the model's private
 * properties.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.fir_compiler.FIRException;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.BlankCoefficientSet;
import altera.ipbu.flowbase.netlist.model.CoefficientSet;
import altera.ipbu.flowbase.netlist.model.CoefficientsGenerator;
import altera.ipbu.flowbase.netlist.model.FIRModelClass;
import altera.ipbu.flowbase.netlist.model.FloatingCoefficientSet;
import altera.ipbu.flowbase.netlist.model.ImportedFloatingCoefficientSet;
import altera.ipbu.flowbase.netlist.model.NativeCoefficientsGenerator;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/////////////////////////////////////////////////////////////////////////////////////////////////////////////
// CoefficientsGeneratorDialog.java - UI for entering specifications of a coefficients generator
//
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class CoefficientsGeneratorDialog extends JDialog
{
	/**
	 * Shown over the content pane while onApply constructs a floating or imported set, and swapped
	 * back for sfDefaultCursor afterwards on both the normal and the exception path.
	 */
	protected static final Cursor	sfWaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	protected static final Cursor	sfDefaultCursor = Cursor.getDefaultCursor();

	/**
	 * Model the dialog works against: it says whether the native generator is used, supplies the
	 * core directory for it, gives the coefficient manager whose size limits the blank set count,
	 * and holds the private scaling and bit width properties.
	 */
	protected FIRModelClass		m_model = null;
	/**
	 * The set currently shown. It starts as the set given to the constructor, or a default
	 * floating set built by initialize. onApply replaces it on each successful build, and getSet
	 * returns it.
	 */
	protected CoefficientSet	m_coefficientSet = null;

	/**
	 * Used with JTable.getColumn in addTablePanel, which looks columns up by identifier, so the
	 * table model must report exactly these two column names or those calls fail.
	 */
	protected static final String[]	TABLE_HEADER = new String[]{"Time", "Value"};



	// UI components for the Generator Section
	protected static final String	FLOATING_SET_RADIO = "Floating Coefficient Set";
	/**
	 * Labels for the three set-kind radios that head the titled panes. initialize puts the radios
	 * in one ButtonGroup, so only one kind can be selected at a time.
	 */
	protected static final String	IMPORTED_SET_RADIO = "Imported Coefficient Set";
	protected static final String	BLANK_SET_RADIO = "Blank Coefficient Set(s)";
	protected static final String	APPLY = "Apply";
	/**
	 * The three dialog buttons share MyActionListener. Only OK closes the dialog with a true
	 * result, and only when onApply succeeds.
	 */
	protected WButton				m_applyButton = null;
	protected WButton				m_okButton = null;
	protected WButton				m_cancelButton = null;

	// UI components for the Floating Set Generation
	protected static final String FILTER_TYPE = "Filter Type";
	protected static final String WINDOW_TYPE = "Window Type";
	protected static final String COEFFICIENTS = "Coefficients";
	protected static final String SAMPLE_RATE = "Sample Rate";
	protected static final String CUTOFF_FREQ_1 = "Cutoff Freq. 1";
	protected static final String CUTOFF_FREQ_2 = "Cutoff Freq. 2";
	protected static final String EXCESS_BANDWIDTH = "Excess Bandwidth";
	/**
	 * Built from FIRConstants.FILTER_TYPES, so a selected index points straight into that array.
	 * setEnableFloating and onApply both rely on this when they decide whether the second cutoff
	 * applies.
	 */
	protected JComboBox				m_filterTypeBox = null;
	protected WLabel				m_filterTypeLabel = null;
	protected JComboBox				m_windowTypeBox = null;
	protected WLabel				m_windowTypeLabel = null;
	protected JTextField			m_coefficientsField = null;
	protected WLabel				m_coefficientsLabel = null;
	protected JTextField			m_sampleRateField = null;
	protected WLabel				m_sampleRateLabel = null;
	protected JTextField			m_cutoffFrequency1Field = null;
	protected WLabel				m_cutoffFrequency1Label = null;
	protected JTextField			m_cutoffFrequency2Field = null;
	protected WLabel				m_cutoffFrequency2Label = null;
	/**
	 * Holds the items 0% to 100% in order, so the selected index equals the percentage. update
	 * selects by generator.getAlpha() and onApply passes the index back as alpha.
	 */
	protected JComboBox				m_excessBandwidthBox = null;
	protected WLabel				m_excessBandwidthLabel = null;

	// UI components for the Imported Set Specification
	protected static final String FILE = "File";
	protected static final String BROWSE = "Browse";
	protected WLabel				m_fileLabel = null;
	protected JTextField			m_fileField = null;
	protected WButton				m_browseButton = null;

	// UI components for the Blank Set Specification
	protected static final String NUMBER_OF_SETS = "Number of Sets";
	/**
	 * Besides serving as the radio text, the binary fractional label is compared with the model's
	 * coefficient_scaling_type value in initialize to decide which number-system radio starts
	 * selected.
	 */
	protected static final String SIGNED_BINARY_FRACTIONAL_RADIO = "Signed Binary Fractional";
	protected static final String SIGNED_TWOS_COMPLEMENT_RADIO = "Signed (Two's Complement)";
	protected WLabel				m_numberOfSetsLabel = null;
	/**
	 * Lists "1" up to the number of sets still allowed, so the set count is always the selected
	 * index plus one.
	 */
	protected JComboBox				m_numberOfSetsBox = null;
	protected JTextField			m_blankCoefficientsField = null;
	protected WLabel				m_blankCoefficientsLabel = null;
	protected JRadioButton			m_signedTwosComplementRadio = null;
	protected JRadioButton			m_signedBinaryFractionalRadio = null;
	/**
	 * Two's complement width choices from 2 to 32, held in m_nonSBFBitWidthPanel. On OK the
	 * selected string is written to the model's coefficient_bit_width.
	 */
	protected JComboBox				m_bitWidthBox = null;
	protected WLabel				m_bitWidthLabel = null;
	/**
	 * Integer and fractional halves of the signed binary fractional width, each 0 to 32, shown on
	 * either side of a bold dot. On OK they go to the model's binary point position properties.
	 */
	protected JComboBox				m_sbfLeftBitWidthBox = null;
	protected JComboBox				m_sbfRightBitWidthBox = null;
	/**
	 * Only one of these two panels is visible at a time, following whichever number-system radio
	 * is selected.
	 */
	protected JPanel				m_nonSBFBitWidthPanel = null;
	protected JPanel				m_sbfBitWidthPanel = null;

	// Visualization Panel Table to show the coefficient values
	protected JTable				m_table = null;

	// Coefficient Sets Panel
	protected JTextField			m_titleField = null;
	/**
	 * Set-kind radios. update selects the one matching the current set, and onApply builds the
	 * kind whose radio is selected, checking floating first and imported next, with blank as the
	 * fallback.
	 */
	protected JRadioButton			m_floatingSetRadio = null;
	protected JRadioButton			m_importedSetRadio = null;
	protected JRadioButton			m_blankSetRadio = null;

	// Sample Rate Specification Panel
	protected RateSpecificationPanel	m_rateSpecificationPanel = null;

	// Frequency Response Panel
	protected FrequencyResponsePanel	m_responsePanel = null;

	// Data for the dialog
	protected boolean			m_bRetVal = false;
	/**
	 * False only when the dialog was opened without a set. In that case initialize creates a
	 * default floating set, adds nothing extra to the set-count range, and may auto-generate the
	 * set.
	 */
	protected boolean			m_bEditMode = true;


	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//------------------------------------------------------------------------------------------------------------
	public CoefficientsGeneratorDialog(Frame parent, FIRModelClass model) throws Exception
	//------------------------------------------------------------------------------------------------------------
	{
		// Modal, so a caller's setVisible(true) blocks until OK or Cancel hides the dialog.
		// m_model must be stored before initialize because initialize reads it throughout.
		super(parent, "Coefficients Generator Dialog", true);
		m_model = model;
		initialize();
	}

	//------------------------------------------------------------------------------------------------------------
	public CoefficientsGeneratorDialog(Frame parent, FIRModelClass model, CoefficientSet set) throws Exception
	//------------------------------------------------------------------------------------------------------------
	{
		// Edit form: the set is stored before initialize so that the title, the controls, the
		// set-count range and the response panel all start from it, and edit mode stays true.
		super(parent, "Coefficients Generator Dialog", true);
		m_model = model;
		m_coefficientSet = set;
		initialize();
	}

	//------------------------------------------------------------------------------------------------------------
	protected boolean isEditMode()
	//------------------------------------------------------------------------------------------------------------
	{
		return m_bEditMode;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Protected methods
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//------------------------------------------------------------------------------------------------------------
	protected void initialize() throws Exception
	//------------------------------------------------------------------------------------------------------------
	{
		// One listener instance serves every control and is also handed to RateSpecificationPanel,
		// so events from that panel reach the same if-else chain.
		MyActionListener	actionListener = new MyActionListener();

		// Size the labels after the widest one
		WLabel				largestLabel = new WLabel(EXCESS_BANDWIDTH);
		// Every left-hand label in the floating pane gets this size, taken from the longest
		// caption, so the label column lines up across the rows.
		Dimension			leftLabelSize = largestLabel.getPreferredSize();

		// No set given: start a new floating set from a default generator
		if (m_coefficientSet == null)
		{
			try
			{
				// Edit mode is cleared only on this path. This later gives a set-count range with
				// no extra slot and lets initialize auto-generate the set.
				m_bEditMode = false;
				// Generator with its own default parameters, replaced by the native variant built
				// on the model's core directory when the model asks for it. The new set is titled
				// with the generator's filter type followed by " Set".
				CoefficientsGenerator 	generator = new CoefficientsGenerator();
				if (m_model.isGeneratorNative())
					generator = new NativeCoefficientsGenerator(m_model.getCoreDir());
				m_coefficientSet = new FloatingCoefficientSet(generator.getFilterType() + " Set", generator, null, m_model);
			}
			catch (Exception e)
			{
				System.out.println();
			}
		}



		// Start creating the main panel for the dialog
		WPanel						mainPanel = new WPanel();
		// Stacks three rows top to bottom: the table and response graph, the control region, and
		// the button row.
		BoxLayout					mainLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
		mainPanel.setLayout(mainLayout);

		// Start with the table panel and the response graph
		WPanel						topPanel = new WPanel();
		// Must run before the response panel and update, because it creates m_titleField from
		// m_coefficientSet's title and builds the table on this dialog.
		addTablePanel(topPanel);

			// Response graph
			WPanel										responseContainer = new WPanel();
			TitledBorder								tbResponse = BorderFactory.createTitledBorder("Frequency Response");
			tbResponse.setTitleFont(DATABASE.CONTROL_FONT);
			responseContainer.setBorder(tbResponse);
			// The graph starts on the same set as the table, and update refreshes it after every
			// rebuild.
			m_responsePanel = new FrequencyResponsePanel(m_model, m_coefficientSet, false);
			responseContainer.add(m_responsePanel, BorderLayout.CENTER);
			topPanel.add(responseContainer, BorderLayout.CENTER);

		mainPanel.add(topPanel);

		// Add the different sections
		WPanel						controlPanel = new WPanel();
		controlPanel.setBorder(BorderFactory.createEtchedBorder());
		// The control region puts the floating pane on the left and a column holding the imported
		// and blank panes on the right.
		BoxLayout					controlLayout = new BoxLayout(controlPanel, BoxLayout.X_AXIS);
		controlPanel.setLayout(controlLayout);

			// Setup the ButtonGroup for the 3 coeffSets
			ButtonGroup								coeffSetButtonGroup = new ButtonGroup();

			// First create the Floating Coefficient Set panel with the different coefficients parameters
			m_floatingSetRadio = new JRadioButton(FLOATING_SET_RADIO);
			// Only this radio gets an explicit action command. The listener tells all three radios
			// apart by source object, not by command.
			m_floatingSetRadio.setActionCommand(FLOATING_SET_RADIO);
			m_floatingSetRadio.setFont(DATABASE.CONTROL_FONT);
			coeffSetButtonGroup.add(m_floatingSetRadio);

			// The radio is passed to CompTitledPane as its header, and the floating controls go
			// into the WPanel returned by getContentPane.
			CompTitledPane 							floatingContainer = new CompTitledPane(m_floatingSetRadio);
			WPanel									floatingPanel = floatingContainer.getContentPane();
			BoxLayout								floatingLayout = new BoxLayout(floatingPanel, BoxLayout.Y_AXIS);
			floatingPanel.setLayout(floatingLayout);

					// Sample Rate specification panel
					m_rateSpecificationPanel = new RateSpecificationPanel(actionListener, m_model, true);
					floatingPanel.add(m_rateSpecificationPanel);
					floatingPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

					// Filter type and Window type coefficients parameters
					WPanel							filterPanel = new WPanel();
					BoxLayout						filterLayout = new BoxLayout(filterPanel, BoxLayout.X_AXIS);
					filterPanel.setLayout(filterLayout);
					filterPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

					m_filterTypeLabel = new WLabel(FILTER_TYPE);
					m_filterTypeLabel.setMinimumSize(leftLabelSize);
					m_filterTypeLabel.setPreferredSize(leftLabelSize);
					filterPanel.add(m_filterTypeLabel);
					filterPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					m_filterTypeBox = new JComboBox(FIRConstants.FILTER_TYPES);
					m_filterTypeBox.setFont(DATABASE.CONTROL_FONT);
					// Width of the filter type box plus 5 pixels. This size is reused for the
					// coefficients field, the first cutoff field and the excess bandwidth box so
					// the left control column is even.
					Dimension leftControlSize = new Dimension((int)m_filterTypeBox.getPreferredSize().getWidth() + 5, (int)m_filterTypeBox.getPreferredSize().getHeight());
					m_filterTypeBox.setMinimumSize(leftControlSize);
					m_filterTypeBox.setPreferredSize(leftControlSize);
					filterPanel.add(m_filterTypeBox);
					filterPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

					m_windowTypeLabel = new WLabel(WINDOW_TYPE);
					m_windowTypeLabel.setMinimumSize(leftLabelSize);
					m_windowTypeLabel.setPreferredSize(leftLabelSize);
					filterPanel.add(m_windowTypeLabel);
					filterPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					m_windowTypeBox = new JComboBox(FIRConstants.WINDOW_TYPES);
					m_windowTypeBox.setFont(DATABASE.CONTROL_FONT);
					// Right-hand control size, reused for the sample rate field, the second cutoff
					// field and the two's complement bit width box.
					Dimension rightControlSize = new Dimension((int)m_windowTypeBox.getPreferredSize().getWidth() + 5, (int)m_windowTypeBox.getPreferredSize().getHeight());
					m_windowTypeBox.setMinimumSize(rightControlSize);
					m_windowTypeBox.setPreferredSize(rightControlSize);
					filterPanel.add(m_windowTypeBox);
					filterPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
				
				floatingPanel.add(filterPanel);
				floatingPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));


					// Coefficients, Sample Rate parameters
					WPanel 							sampleRatePanel = new WPanel();
					BoxLayout						sampleRateLayout = new BoxLayout(sampleRatePanel, BoxLayout.X_AXIS);
					sampleRatePanel.setLayout(sampleRateLayout);
					sampleRatePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

					m_coefficientsLabel = new WLabel(COEFFICIENTS);
					m_coefficientsLabel.setMinimumSize(leftLabelSize);
					m_coefficientsLabel.setPreferredSize(leftLabelSize);
					sampleRatePanel.add(m_coefficientsLabel);
					sampleRatePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					m_coefficientsField = new JTextField();
					m_coefficientsField.setFont(DATABASE.CONTROL_FONT);
					// Initial text is the current set's length. update sets it again once all
					// controls exist.
					m_coefficientsField.setText(""+m_coefficientSet.length());
					m_coefficientsField.setMinimumSize(leftControlSize);
					m_coefficientsField.setPreferredSize(leftControlSize);
					sampleRatePanel.add(m_coefficientsField);
					sampleRatePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

					m_sampleRateLabel = new WLabel(SAMPLE_RATE);
					m_sampleRateLabel.setMinimumSize(leftLabelSize);
					m_sampleRateLabel.setPreferredSize(leftLabelSize);
					sampleRatePanel.add(m_sampleRateLabel);
					sampleRatePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					m_sampleRateField = new JTextField();
					m_sampleRateField.setFont(DATABASE.CONTROL_FONT);
					// The defaults 1.0E7 here and 1250000.0 and 3750000.0 for the cutoffs match
					// the fallback values onApply uses. For a floating set, update overwrites them
					// with the generator's values.
					m_sampleRateField.setText("1.0E7");
					m_sampleRateField.setMinimumSize(rightControlSize);
					m_sampleRateField.setPreferredSize(rightControlSize);
					sampleRatePanel.add(m_sampleRateField);
					sampleRatePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
				
				floatingPanel.add(sampleRatePanel);
				floatingPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));


					// Cutoff Frequencies parameters
					WPanel							frequencyPanel = new WPanel();
					BoxLayout						frequencyLayout = new BoxLayout(frequencyPanel, BoxLayout.X_AXIS);
					frequencyPanel.setLayout(frequencyLayout);
					frequencyPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

					m_cutoffFrequency1Label = new WLabel(CUTOFF_FREQ_1);
					m_cutoffFrequency1Label.setMinimumSize(leftLabelSize);
					m_cutoffFrequency1Label.setPreferredSize(leftLabelSize);
					frequencyPanel.add(m_cutoffFrequency1Label);
					frequencyPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					m_cutoffFrequency1Field = new JTextField();
					m_cutoffFrequency1Field.setFont(DATABASE.CONTROL_FONT);
					m_cutoffFrequency1Field.setText("1250000.0");
					m_cutoffFrequency1Field.setMinimumSize(leftControlSize);
					m_cutoffFrequency1Field.setPreferredSize(leftControlSize);
					frequencyPanel.add(m_cutoffFrequency1Field);
					frequencyPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

					m_cutoffFrequency2Label = new WLabel(CUTOFF_FREQ_2);
					m_cutoffFrequency2Label.setMinimumSize(leftLabelSize);
					m_cutoffFrequency2Label.setPreferredSize(leftLabelSize);
					frequencyPanel.add(m_cutoffFrequency2Label);
					frequencyPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					m_cutoffFrequency2Field = new JTextField();
					m_cutoffFrequency2Field.setFont(DATABASE.CONTROL_FONT);
					m_cutoffFrequency2Field.setText("3750000.0");
					m_cutoffFrequency2Field.setMinimumSize(rightControlSize);
					m_cutoffFrequency2Field.setPreferredSize(rightControlSize);
					frequencyPanel.add(m_cutoffFrequency2Field);
					frequencyPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
				
				floatingPanel.add(frequencyPanel);
				floatingPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));


					// Excess Bandwidth parameters
					WPanel							bandwidthPanel = new WPanel();
					BoxLayout						bandwidthLayout = new BoxLayout(bandwidthPanel, BoxLayout.X_AXIS);
					bandwidthPanel.setLayout(bandwidthLayout);
					bandwidthPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

					m_excessBandwidthLabel = new WLabel(EXCESS_BANDWIDTH);
					m_excessBandwidthLabel.setMinimumSize(leftLabelSize);
					m_excessBandwidthLabel.setPreferredSize(leftLabelSize);
					bandwidthPanel.add(m_excessBandwidthLabel);
					bandwidthPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					m_excessBandwidthBox = new JComboBox();
					m_excessBandwidthBox.setFont(DATABASE.CONTROL_FONT);
					// Index i holds "i%", so selection by index and percentage coincide. For
					// example, an alpha of 25 selects "25%".
					for (int i=0; i<=100; i++)
						m_excessBandwidthBox.addItem(""+i+"%");
					m_excessBandwidthBox.setMinimumSize(leftControlSize);
					m_excessBandwidthBox.setPreferredSize(leftControlSize);
					bandwidthPanel.add(m_excessBandwidthBox);

					WPanel bandwidthFiller = new WPanel();
					bandwidthFiller.add(new WLabel());
					bandwidthPanel.add(bandwidthFiller);

				floatingPanel.add(bandwidthPanel);
				floatingPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

			// set the minimum size of the floating panel
			floatingContainer.setMinimumSize(floatingContainer.getPreferredSize());
			// The floating pane may grow at most 100 pixels taller than its preferred height, and
			// no wider.
			floatingPanel.setMaximumSize(new Dimension((int)floatingPanel.getPreferredSize().getWidth(), (int)floatingPanel.getPreferredSize().getHeight()+100));
		controlPanel.add(floatingContainer);


			// Right hand side panel (Imported and Blank coeffSets)
			WPanel								controlRightPanel = new WPanel();
			// Right column: the imported pane sits above the blank pane.
			BoxLayout							controlRightLayout = new BoxLayout(controlRightPanel, BoxLayout.Y_AXIS);
			controlRightPanel.setLayout(controlRightLayout);

				// Imported Coefficient Set panel
				m_importedSetRadio = new JRadioButton(IMPORTED_SET_RADIO);
				m_importedSetRadio.setFont(DATABASE.CONTROL_FONT);
				coeffSetButtonGroup.add(m_importedSetRadio);

				CompTitledPane					importedContainer = new CompTitledPane(m_importedSetRadio);
				WPanel							importedPanel = importedContainer.getContentPane();
				BoxLayout						importedLayout = new BoxLayout(importedPanel, BoxLayout.Y_AXIS);
				importedPanel.setLayout(importedLayout);

						// File parameters
						WPanel					filePanel = new WPanel();
						BoxLayout				fileLayout = new BoxLayout(filePanel, BoxLayout.X_AXIS);
						filePanel.setLayout(fileLayout);
						filePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

						m_fileLabel = new WLabel(FILE);
						filePanel.add(m_fileLabel);
						filePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
						m_fileField = new JTextField();
						m_fileField.setFont(DATABASE.CONTROL_FONT);
						filePanel.add(m_fileField);
						filePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					
					importedPanel.add(filePanel);
					importedPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING / 2));

						// File browser
						WPanel								browsePanel = new WPanel();
						BoxLayout							browseLayout = new BoxLayout(browsePanel, BoxLayout.X_AXIS);
						browsePanel.setLayout(browseLayout);

						WPanel								browseFiller = new WPanel();
						browseFiller.add(new WLabel());
						browsePanel.add(browseFiller);

							m_browseButton = new WButton(BROWSE);
							browsePanel.add(m_browseButton);
							browsePanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					
					importedPanel.add(browsePanel);
					importedPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING / 2));

				// The imported pane may widen by up to 400 pixels beyond its preferred width so
				// the path field can stretch, but it cannot grow taller.
				importedPanel.setMaximumSize(new Dimension((int)importedPanel.getPreferredSize().getWidth() + 400, (int)importedPanel.getPreferredSize().getHeight()));
				importedContainer.setMinimumSize(importedContainer.getPreferredSize());


			controlRightPanel.add(importedContainer);

				// Blank Coefficient Set panel
				m_blankSetRadio = new JRadioButton(BLANK_SET_RADIO);
				m_blankSetRadio.setFont(DATABASE.CONTROL_FONT);
				coeffSetButtonGroup.add(m_blankSetRadio);

				CompTitledPane					blankContainer = new CompTitledPane(m_blankSetRadio);
				WPanel							blankPanel = blankContainer.getContentPane();
				BoxLayout						blankLayout = new BoxLayout(blankPanel, BoxLayout.Y_AXIS);
				blankPanel.setLayout(blankLayout);

						// Set parameters within the specification
						WPanel					numberOfSetsPanel = new WPanel();
						BoxLayout				numberOfSetsLayout = new BoxLayout(numberOfSetsPanel, BoxLayout.X_AXIS);
						numberOfSetsPanel.setLayout(numberOfSetsLayout);
						numberOfSetsPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

						m_numberOfSetsLabel = new WLabel(NUMBER_OF_SETS);
						numberOfSetsPanel.add(m_numberOfSetsLabel);
						numberOfSetsPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
						m_numberOfSetsBox = new JComboBox();
						m_numberOfSetsBox.setFont(DATABASE.CONTROL_FONT);
						// Sets still free out of 16, plus the ones held by the set being edited
						int range = 16 - m_model.getCoefficientManager().size() + (m_coefficientSet instanceof BlankCoefficientSet ?
																					((BlankCoefficientSet)m_coefficientSet).getNumberOfSets():
																					(isEditMode() ? 1 : 0));
						// Example: with a manager size of 5, editing a floating set gives 16 - 5 +
						// 1 = 12 items, a new set gives 11, and editing a blank set of 3 gives 14.
						// If the result is below 1, no items are added.
						for (int i=1; i<=range; i++)
							m_numberOfSetsBox.addItem(""+i);
						// The box is made 10 pixels wider than its preferred size, and the
						// preferred size is then pinned to that minimum so the layout keeps it.
						m_numberOfSetsBox.setMinimumSize(new Dimension((int)m_numberOfSetsBox.getPreferredSize().getWidth()+10, (int)m_numberOfSetsBox.getPreferredSize().getHeight()));
						m_numberOfSetsBox.setPreferredSize(m_numberOfSetsBox.getMinimumSize());
						numberOfSetsPanel.add(m_numberOfSetsBox);
						numberOfSetsPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
						m_blankCoefficientsLabel = new WLabel(COEFFICIENTS);
						numberOfSetsPanel.add(m_blankCoefficientsLabel);
						numberOfSetsPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
						m_blankCoefficientsField = new JTextField();
						m_blankCoefficientsField.setFont(DATABASE.CONTROL_FONT);
						numberOfSetsPanel.add(m_blankCoefficientsField);
						numberOfSetsPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

					blankPanel.add(numberOfSetsPanel);
					blankPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));


						// Scaling type parameters
						WPanel					numberSystemPanel = new WPanel();
						BoxLayout				numberSystemLayout = new BoxLayout(numberSystemPanel, BoxLayout.X_AXIS);
						numberSystemPanel.setLayout(numberSystemLayout);

						// Different scaling types
						ButtonGroup				numberSystemGroup = new ButtonGroup();

						// These two radios use their own ButtonGroup, separate from the set-kind
						// group, so picking a number system does not change the selected set kind.
						m_signedTwosComplementRadio = new JRadioButton(SIGNED_TWOS_COMPLEMENT_RADIO);
						m_signedTwosComplementRadio.setFont(DATABASE.CONTROL_FONT);
						numberSystemGroup.add(m_signedTwosComplementRadio);
						numberSystemPanel.add(m_signedTwosComplementRadio);
						numberSystemPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

						m_signedBinaryFractionalRadio = new JRadioButton(SIGNED_BINARY_FRACTIONAL_RADIO);
						m_signedBinaryFractionalRadio.setFont(DATABASE.CONTROL_FONT);
						numberSystemGroup.add(m_signedBinaryFractionalRadio);
						numberSystemPanel.add(m_signedBinaryFractionalRadio);
						numberSystemPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
					
					blankPanel.add(numberSystemPanel);
					blankPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));


						// Bit Width parameters
						WPanel					bitWidthPanel = new WPanel();
						BoxLayout				bitWidthLayout = new BoxLayout(bitWidthPanel, BoxLayout.X_AXIS);
						bitWidthPanel.setLayout(bitWidthLayout);
						bitWidthPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

						m_bitWidthLabel = new WLabel("Bit Width");
						bitWidthPanel.add(m_bitWidthLabel);
						bitWidthPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
						m_nonSBFBitWidthPanel = new WPanel();
						BoxLayout				nonSBFBitWidthLayout = new BoxLayout(m_nonSBFBitWidthPanel, BoxLayout.X_AXIS);
						m_nonSBFBitWidthPanel.setLayout(nonSBFBitWidthLayout);
						m_bitWidthBox = new JComboBox();
						m_bitWidthBox.setFont(DATABASE.CONTROL_FONT);
						for (int i=2; i<=32; i++)
							m_bitWidthBox.addItem(""+i);
						m_bitWidthBox.setMaximumSize(rightControlSize);
						m_bitWidthBox.setPreferredSize(rightControlSize);
						m_nonSBFBitWidthPanel.add(m_bitWidthBox);
						// Hidden at first. Near the end of initialize, one of the two width panels
						// is made visible according to the model's scaling type.
						m_nonSBFBitWidthPanel.setVisible(false);
						bitWidthPanel.add(m_nonSBFBitWidthPanel);

						m_sbfBitWidthPanel = new WPanel();
						BoxLayout				sbfBitWidthLayout = new BoxLayout(m_sbfBitWidthPanel, BoxLayout.Y_AXIS);
						m_sbfBitWidthPanel.setLayout(sbfBitWidthLayout);
						// The fractional width boxes sit on a white panel with a dark outline,
						// with the dot label between them.
						m_sbfBitWidthPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray));
						m_sbfBitWidthPanel.setBackground(Color.white);
							WPanel				tempSBFPanel = new WPanel();
							BoxLayout			tempSBFLayout = new BoxLayout(tempSBFPanel, BoxLayout.X_AXIS);
							tempSBFPanel.setLayout(tempSBFLayout);
							tempSBFPanel.setBackground(Color.white);
								m_sbfLeftBitWidthBox = new JComboBox();
								m_sbfLeftBitWidthBox.setFont(DATABASE.CONTROL_FONT);
								for (int i=0; i<=32; i++)
									m_sbfLeftBitWidthBox.addItem(""+i);
								m_sbfLeftBitWidthBox.setMaximumSize(new Dimension((int)m_sbfLeftBitWidthBox.getPreferredSize().getWidth()+10, (int)m_sbfLeftBitWidthBox.getPreferredSize().getHeight()));
								m_sbfLeftBitWidthBox.setPreferredSize(m_sbfLeftBitWidthBox.getMaximumSize());
								tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
								tempSBFPanel.add(m_sbfLeftBitWidthBox);
								tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
								WLabel andLabel = new WLabel(".");
								andLabel.setToolTipText("Binary Point");
								andLabel.setFont(DATABASE.CONTROL_FONT_BOLD);
								andLabel.setBackground(Color.white);
								tempSBFPanel.add(andLabel);
								m_sbfRightBitWidthBox = new JComboBox();
								m_sbfRightBitWidthBox.setFont(DATABASE.CONTROL_FONT);
								for (int i=0; i<=32; i++)
									m_sbfRightBitWidthBox.addItem(""+i);
								m_sbfRightBitWidthBox.setMaximumSize(new Dimension((int)m_sbfRightBitWidthBox.getPreferredSize().getWidth()+10, (int)m_sbfRightBitWidthBox.getPreferredSize().getHeight()));
								m_sbfRightBitWidthBox.setPreferredSize(m_sbfRightBitWidthBox.getMaximumSize());
								tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
								tempSBFPanel.add(m_sbfRightBitWidthBox);
								tempSBFPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
							m_sbfBitWidthPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));
							m_sbfBitWidthPanel.add(tempSBFPanel);
							m_sbfBitWidthPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

						bitWidthPanel.add(m_sbfBitWidthPanel);

						WPanel					bitWidthFiller = new WPanel();
						bitWidthFiller.add(new WLabel());
						bitWidthPanel.add(bitWidthFiller);
				
					bitWidthPanel.setMinimumSize(bitWidthPanel.getPreferredSize());
					blankPanel.add(bitWidthPanel);
					blankPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

				blankContainer.setMinimumSize(blankContainer.getPreferredSize());

			controlRightPanel.add(blankContainer);

		controlPanel.add(controlRightPanel);

		// set the min height of the region
		controlPanel.setMinimumSize(new Dimension((int)controlPanel.getPreferredSize().getWidth(), (int)controlPanel.getPreferredSize().getHeight() + 35));
		controlPanel.setPreferredSize(controlPanel.getMinimumSize());
		mainPanel.add(controlPanel);
		mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		// Only 3 buttons Apply, Ok, Cancel
		WPanel						buttonPanel = new WPanel();
		BoxLayout					buttonLayout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
		buttonPanel.setLayout(buttonLayout);
		WPanel						buttonFiller = new WPanel();
		buttonFiller.add(new WLabel());
		buttonPanel.add(buttonFiller);

			m_applyButton = new WButton(APPLY);
			m_applyButton.setMaximumSize(m_applyButton.getPreferredSize());

			m_okButton = new WButton("Ok");
			m_okButton.setMaximumSize(m_okButton.getPreferredSize());

			m_cancelButton = new WButton("Cancel");
			m_cancelButton.setMaximumSize(m_cancelButton.getPreferredSize());

			// The buttons run Apply, Cancel, OK from left to right, after a filler panel and with
			// padding between them.
			buttonPanel.add(m_applyButton);
			buttonPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
			buttonPanel.add(m_cancelButton);
			buttonPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
			buttonPanel.add(m_okButton);
			buttonPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));


		mainPanel.add(buttonPanel);
		mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		// Finally add the panels to the dialog
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel);
		// pack lays out the children first. setSize then fixes the dialog at 860 by 600 whatever
		// the packed size was, and resizing is turned off.
		pack();

		setSize(new Dimension(860, 600));
		setResizable(false);

		// Center on the screen
		Dimension					screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension					dlg = getSize();
		// Centering example: on a 1920 by 1080 screen, the 860 by 600 dialog is placed at x = 530,
		// y = 240.
		int							x = (int)(screen.getWidth() - dlg.getWidth()) / 2;
		int 						y = (int)(screen.getHeight() - dlg.getHeight()) / 2;
		setLocation(x, y);

		// Initialize the editing parameters
		update(m_coefficientSet);

		// Auto-generate a set when a new default floating set is shown
		if (!isEditMode())
		{
			// By this point update has written the set into every group and the table, which is
			// why it waits until all controls exist. For a new set, auto-generation below then
			// rebuilds the floating set from those fields.
			try
			{
				// autoGenerate runs only when the model's scaling type differs from
				// FILTER_RATES[0]. Any exception from the property lookup or from autoGenerate is
				// discarded, leaving the default set as update showed it.
				if (!m_model.getPrivate("coefficient_scaling_type").getValue().equals(FIRConstants.FILTER_RATES[0]))
					autoGenerate();
			}
			catch (Exception e) {}
		}

		try
		{
			// The radio follows the model's scaling type, and the matching width panel is shown.
			// Each setSelectedItem takes effect only when the model's value equals one of the
			// string items, because the boxes are not editable and ignore unknown values.
			if (m_model.getPrivate("coefficient_scaling_type").getValue().equals(SIGNED_BINARY_FRACTIONAL_RADIO))
				m_signedBinaryFractionalRadio.setSelected(true);
			else
				m_signedTwosComplementRadio.setSelected(true);
			m_nonSBFBitWidthPanel.setVisible(m_signedTwosComplementRadio.isSelected());
			m_sbfBitWidthPanel.setVisible(!m_signedTwosComplementRadio.isSelected());
			m_bitWidthBox.setSelectedItem(m_model.getPrivate("coefficient_bit_width").getValue());
			m_sbfLeftBitWidthBox.setSelectedItem(m_model.getPrivate("coefficient_binary_point_position").getValue());
			m_sbfRightBitWidthBox.setSelectedItem(m_model.getPrivate("coefficient_reverse_binary_point_position").getValue());
		}
		catch (Exception e) {}

		// Attached last, so the programmatic selections made above by update, autoGenerate and the
		// scaling block do not reach MyActionListener.
		m_okButton.addActionListener(actionListener);
		m_cancelButton.addActionListener(actionListener);
		m_applyButton.addActionListener(actionListener);
		m_floatingSetRadio.addActionListener(actionListener);
		m_importedSetRadio.addActionListener(actionListener);
		m_blankSetRadio.addActionListener(actionListener);
		m_numberOfSetsBox.addActionListener(actionListener);
		m_signedTwosComplementRadio.addActionListener(actionListener);
		m_signedBinaryFractionalRadio.addActionListener(actionListener);
		m_filterTypeBox.addActionListener(actionListener);
		m_browseButton.addActionListener(actionListener);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// CSTableCellRenderer
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private static class CSTableCellRenderer extends DefaultTableCellRenderer
	{
		private final CoefficientsGeneratorDialog dialog;

		//------------------------------------------------------------------------------------------------------------
		protected CSTableCellRenderer(final CoefficientsGeneratorDialog dialog)
		//------------------------------------------------------------------------------------------------------------
		{
			this.dialog = dialog;
			// Centers every cell horizontally. All other rendering is inherited from
			// DefaultTableCellRenderer.
			setHorizontalAlignment(SwingConstants.CENTER);
		}
	}


	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Other methods
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//------------------------------------------------------------------------------------------------------------
	protected void update(CoefficientSet set)
	//------------------------------------------------------------------------------------------------------------
	{
		// All three groups are disabled first, so exactly the one matching the set's kind is
		// enabled when this method ends.
		setEnableBlank(false);
		setEnableImported(false);
		setEnableFloating(false);
		m_titleField.setText(set.getTitle());
		// Both coefficient count fields show the set's length, whatever kind the set is.
		m_coefficientsField.setText(""+set.length());
		m_blankCoefficientsField.setText(""+set.length());
		if (set instanceof BlankCoefficientSet)
		{
			m_blankSetRadio.setSelected(true);
		 	BlankCoefficientSet	blank_set = (BlankCoefficientSet)set;
			// The items are strings "1", "2" and so on, so the count is turned into a string to
			// match. A count not in the list leaves the selection as it was.
			m_numberOfSetsBox.setSelectedItem(""+blank_set.getNumberOfSets());
			setEnableBlank(true);
		}
		else if (set instanceof ImportedFloatingCoefficientSet)
		{
			m_importedSetRadio.setSelected(true);
			ImportedFloatingCoefficientSet	imp_set = (ImportedFloatingCoefficientSet)set;
			m_fileField.setText(imp_set.getFileName());
			setEnableImported(true);
		}
		else
		{
			// Any set that is neither blank nor imported is treated as floating, cast to
			// FloatingCoefficientSet, and its generator's parameters are copied into the floating
			// controls.
			m_floatingSetRadio.setSelected(true);
			CoefficientsGenerator	generator = ((FloatingCoefficientSet)set).getGenerator();
			m_filterTypeBox.setSelectedItem(generator.getFilterType());
			m_windowTypeBox.setSelectedItem(generator.getWindowType());
			// Values pass through doubleToString, so a sample rate of 10000000 shows as "1.0E7"
			// and a cutoff of 1250000 as "1.25E6".
			m_sampleRateField.setText(doubleToString(generator.getSampleRate()));
			m_cutoffFrequency1Field.setText(doubleToString(generator.getLowerCutOffFrequency()));
			m_cutoffFrequency2Field.setText(doubleToString(generator.getUpperCutOffFrequency()));
			m_excessBandwidthBox.setSelectedIndex(generator.getAlpha());
			setEnableFloating(true);
		}
		// Both callers pass m_coefficientSet, so the graph and the fields show the same set.
		m_responsePanel.update(m_coefficientSet);
		// updateUI re-installs the table's look-and-feel delegate, which makes the table lay out
		// and repaint its rows again after the set has changed.
		m_table.updateUI();
	}

	//------------------------------------------------------------------------------------------------------------
	protected class MyActionListener implements ActionListener
	//------------------------------------------------------------------------------------------------------------
	{
		//------------------------------------------------------------------------------------------------------------
		public void actionPerformed(ActionEvent ae)
		//------------------------------------------------------------------------------------------------------------
		{
			// Events are matched by source object in turn. Only when no source matches is the
			// action command checked, and "Auto Generate" then runs autoGenerate.
			Object source = ae.getSource();
			String actionCommand = ae.getActionCommand();

			// The typed name is copied into the current set before any branch runs, so the set
			// carries it even when Apply builds nothing new.
			m_coefficientSet.setTitle(m_titleField.getText());
			if (source.equals(m_okButton))
			{
				// Only a successful onApply lets OK close. On failure onApply has already reported
				// the error and focused the bad field, and the dialog stays open.
				if (onApply())
				{
					// For blank sets, the number format and widths chosen in the dialog are
					// written into the model's private properties before closing. Floating and
					// imported sets skip this.
					if (m_coefficientSet instanceof BlankCoefficientSet)
					{
						if (m_signedTwosComplementRadio.isSelected()) //S2C
						{
							try
							{
								// Two's complement: a scaling type equal to
								// COEFFICIENT_SCALING_TYPES[4] is switched to
								// COEFFICIENT_SCALING_TYPES[1], any other value is kept, and the
								// selected bit width string is stored. Exceptions are printed and
								// do not stop the dialog from closing.
								if (FIRConstants.COEFFICIENT_SCALING_TYPES[4].equals (m_model.getPrivate("coefficient_scaling_type").getValue()))
									((WriteablePropertyInterface)m_model.getPrivate("coefficient_scaling_type")).setValue(FIRConstants.COEFFICIENT_SCALING_TYPES[1]);
								((WriteablePropertyInterface)m_model.getPrivate("coefficient_bit_width")).setValue(m_bitWidthBox.getSelectedItem().toString());
							}
							catch (Exception e) {System.out.println(e);}
						}
						else //SBF
						{
							try
							{
								// Binary fractional: the scaling type is forced to
								// COEFFICIENT_SCALING_TYPES[4], then the left and right box
								// strings are stored as the binary point position and the reverse
								// binary point position.
								if (!FIRConstants.COEFFICIENT_SCALING_TYPES[4].equals (m_model.getPrivate("coefficient_scaling_type").getValue()))
									((WriteablePropertyInterface)m_model.getPrivate("coefficient_scaling_type")).setValue(FIRConstants.COEFFICIENT_SCALING_TYPES[4]);
								((WriteablePropertyInterface)m_model.getPrivate("coefficient_binary_point_position")).setValue(m_sbfLeftBitWidthBox.getSelectedItem().toString());
								((WriteablePropertyInterface)m_model.getPrivate("coefficient_reverse_binary_point_position")).setValue(m_sbfRightBitWidthBox.getSelectedItem().toString());
							}
							catch (Exception e) {System.out.println(e);}
						}
					}
					// The flag is set before hiding, so the caller, unblocked by
					// setVisible(false), sees isOk as true.
					m_bRetVal = true;
					setVisible(false);
					dispose();
				}
			}
			else if (source.equals(m_cancelButton))
			{
				// Cancel leaves m_bRetVal false. A set built by an earlier Apply stays in
				// m_coefficientSet and is still returned by getSet.
				setVisible(false);
				dispose();
			}
			else if (source.equals(m_applyButton))
			{
				// Apply validates, rebuilds and refreshes the view but keeps the dialog open. Its
				// result is not used.
				onApply();
			}
			else if (source.equals(m_floatingSetRadio))
			{
				// Each set-kind radio enables its own group, disables the other two and puts a
				// default title in the field. The field is then refreshed from the set at the end
				// of this method.
				setEnableFloating(m_floatingSetRadio.isSelected());
				setEnableImported(!m_floatingSetRadio.isSelected());
				setEnableBlank(!m_floatingSetRadio.isSelected());
				m_titleField.setText(m_filterTypeBox.getSelectedItem().toString() + " Set");
			}
			else if (source.equals(m_importedSetRadio))
			{
				setEnableFloating(!m_importedSetRadio.isSelected());
				setEnableImported(m_importedSetRadio.isSelected());
				setEnableBlank(!m_importedSetRadio.isSelected());
				m_titleField.setText("Imported Set");
			}
			else if (source.equals(m_blankSetRadio))
			{
				setEnableFloating(!m_blankSetRadio.isSelected());
				setEnableImported(!m_blankSetRadio.isSelected());
				setEnableBlank(m_blankSetRadio.isSelected());
				m_titleField.setText("Blank Sets");
			}
			else if (source.equals(m_numberOfSetsBox))
			{
				// Index 0 means a single set, so the title is singular only for that choice.
				if (m_numberOfSetsBox.getSelectedIndex() > 0)
					m_titleField.setText("Blank Sets");
				else
					m_titleField.setText("Blank Set");
			}
			else if (source.equals(m_filterTypeBox))
			{
				// Calling setEnableFloating again re-evaluates the second cutoff and the excess
				// bandwidth controls for the new filter type. The set's own title wins over the
				// default unless it is empty.
				setEnableFloating(true);
				if (m_coefficientSet.getTitle() == null || m_coefficientSet.getTitle().length() < 1)
					m_titleField.setText(m_filterTypeBox.getSelectedItem().toString() + " Set");
				else
					m_titleField.setText(m_coefficientSet.getTitle());
			}
			else if (source.equals(m_signedTwosComplementRadio))
			{
				// Shows the width panel that matches the selected number system and hides the
				// other.
				m_nonSBFBitWidthPanel.setVisible(m_signedTwosComplementRadio.isSelected());
				m_sbfBitWidthPanel.setVisible(!m_signedTwosComplementRadio.isSelected());
			}
			else if (source.equals(m_signedBinaryFractionalRadio))
			{
				m_nonSBFBitWidthPanel.setVisible(!m_signedBinaryFractionalRadio.isSelected());
				m_sbfBitWidthPanel.setVisible(m_signedBinaryFractionalRadio.isSelected());
			}
			else if (source.equals(m_browseButton))
			{
				// The chooser opens in FlowConstants.USER_DIR and preselects the path already
				// typed, if any. It writes back the absolute path only when the user approves.
				JFileChooser				fileChooser = new JFileChooser(FlowConstants.USER_DIR);
				String						szFile = m_fileField.getText().trim();
				if (szFile != null && szFile.length() > 0)
					fileChooser.setSelectedFile(new File(szFile));
				if (fileChooser.showOpenDialog(CoefficientsGeneratorDialog.this) == JFileChooser.APPROVE_OPTION)
					m_fileField.setText(fileChooser.getSelectedFile().getAbsolutePath());
			}
			else if (actionCommand.equals("Auto Generate"))
				autoGenerate();

			// Make sure the title is up to date
			m_titleField.setText(m_coefficientSet.getTitle());
		}
	}

	//------------------------------------------------------------------------------------------------------------
	protected void autoGenerate()
	//------------------------------------------------------------------------------------------------------------
	{
		// Uses the typed title, or "<filter type> Set" when the field is blank, and stores it in
		// both the field and the current set.
		String szTitle = m_titleField.getText().trim();
		String szFilterType = m_filterTypeBox.getSelectedItem().toString();
		if (szTitle == null || szTitle.length() < 1)
			szTitle = szFilterType + " Set";
		m_titleField.setText(szTitle);
		m_coefficientSet.setTitle(szTitle);

		// The filter type is reset to the first entry before the cutoff is derived.
		m_filterTypeBox.setSelectedIndex(0);

		// If the typed sample rate does not parse, the rate stays at 1E7 and that value is written
		// back into the field.
		double					sampleRate = 1E7D; // 10 MHz
		try
		{
			sampleRate = Double.parseDouble(m_sampleRateField.getText());
		}
		catch (Exception e)
		{
			m_sampleRateField.setText("" + sampleRate);
		}

		// The rate factor defaults to 4. It is read from the rate panel only when the panel's rate
		// differs from FILTER_RATES[0], and a factor that does not parse keeps 4.
		int						factor = 4;
		if (!m_rateSpecificationPanel.getRate().equals(FIRConstants.FILTER_RATES[0]))
		{
			try { factor = Integer.parseInt(m_rateSpecificationPanel.getFactor()); } catch(Exception e) {}
		}

		// Derive the cutoff frequency from the sample rate and the rate factor
		double						fc1 = sampleRate / (factor * 2.0);
		// Example: 1E7 with factor 4 gives 1E7 / 8 = 1250000.0, and with factor 2 gives 2500000.0.
		// The value is written as a float string, which onApply parses again.
		m_cutoffFrequency1Field.setText(""+(float)fc1);

		if (m_coefficientSet.getTitle() != null && m_coefficientSet.getTitle().length() >= 1)
			m_titleField.setText(m_coefficientSet.getTitle());
		else
			m_titleField.setText(m_filterTypeBox.getSelectedItem().toString() + " Set");

		// onApply validates the fields and builds the set for whichever kind radio is selected.
		// Its result is not checked here.
		onApply();
	}

	//------------------------------------------------------------------------------------------------------------
	private void setEnableFloating(boolean enable)
	//------------------------------------------------------------------------------------------------------------
	{
		m_rateSpecificationPanel.setEnabled(enable);
		m_filterTypeLabel.setEnabled(enable);
		m_filterTypeBox.setEnabled(enable);
		m_windowTypeBox.setEnabled(enable);
		m_windowTypeLabel.setEnabled(enable);
		m_coefficientsField.setEnabled(enable);
		m_coefficientsLabel.setEnabled(enable);
		m_sampleRateField.setEnabled(enable);
		m_sampleRateLabel.setEnabled(enable);
		m_cutoffFrequency1Field.setEnabled(enable);
		m_cutoffFrequency1Label.setEnabled(enable);
		// The second cutoff is usable only for filter-type indexes 2 and 3, the same two
		// FILTER_TYPES entries for which onApply reads and validates it.
		boolean				bandFilter = (m_filterTypeBox.getSelectedIndex() > 1 && m_filterTypeBox.getSelectedIndex() < 4);
		m_cutoffFrequency2Field.setEnabled(enable && bandFilter);
		m_cutoffFrequency2Label.setEnabled(enable && bandFilter);
		// The excess bandwidth box is enabled only when the selected filter type name ends with
		// FILTER_TYPES[4]. Its label follows the enable flag alone.
		m_excessBandwidthBox.setEnabled(enable && m_filterTypeBox.getSelectedItem().toString().endsWith(FIRConstants.FILTER_TYPES[4]));
		m_excessBandwidthLabel.setEnabled(enable);
	}

	//------------------------------------------------------------------------------------------------------------
	private void setEnableImported(boolean enable)
	//------------------------------------------------------------------------------------------------------------
	{
		m_fileField.setEnabled(enable);
		m_fileLabel.setEnabled(enable);
		m_browseButton.setEnabled(enable);
	}

	//------------------------------------------------------------------------------------------------------------
	private void setEnableBlank(boolean enable)
	//------------------------------------------------------------------------------------------------------------
	{
		// Both sets of width boxes are toggled, whichever of the two panels is currently visible.
		m_numberOfSetsBox.setEnabled(enable);
		m_numberOfSetsLabel.setEnabled(enable);
		m_blankCoefficientsField.setEnabled(enable);
		m_blankCoefficientsLabel.setEnabled(enable);
		m_signedTwosComplementRadio.setEnabled(enable);
		m_signedBinaryFractionalRadio.setEnabled(enable);
		m_bitWidthBox.setEnabled(enable);
		m_bitWidthLabel.setEnabled(enable);
		m_sbfLeftBitWidthBox.setEnabled(enable);
		m_sbfRightBitWidthBox.setEnabled(enable);
	}

	//------------------------------------------------------------------------------------------------------------
	protected boolean onApply()
	//------------------------------------------------------------------------------------------------------------
	{
		// The title is read once here and passed to whichever set is built below. A floating set
		// falls back to "<filter type> Set" when the title is blank.
		String szTitle = m_titleField.getText().trim();
		if (m_floatingSetRadio.isSelected())
		{
			// Get all the values to create a generator
			String				szFilterType = m_filterTypeBox.getSelectedItem().toString();
			String				szWindowType = m_windowTypeBox.getSelectedItem().toString();
			if (szTitle == null || szTitle.length() < 1)
				szTitle = szFilterType + " Set";

			int					coefficients = 37;
			try
			{
				// Valid counts run from 3 to 2046. Non-numeric text leaves coefficients at 37, so
				// the field is reset to "37". An out-of-range number such as 5000 has already been
				// stored, so the field shows it again, selected for correction.
				coefficients = Integer.parseInt(m_coefficientsField.getText());
				if (coefficients < 3 || coefficients > 2046)
					throw new Exception();
			}
			catch (Exception e)
			{
				reportError(new FIRException("Invalid Number of Coefficients", "The number of coefficients should be an integer between 3 and 2046"));
				m_coefficientsField.requestFocus();
				m_coefficientsField.setText(""+coefficients);
				m_coefficientsField.selectAll();
				return false;
			}

			double				sampleRate = 1E7D; // 10 MHz
			double				fc1 = 1.25E6;
			double				fc2 = 3.75E6;

			try
			{
				// Accepted rates run from 0 to 1E15 inclusive. An out-of-range value is replaced
				// by 1E7 before throwing, and non-numeric text leaves 1E7, so the field is reset
				// to 1.0E7 either way.
				sampleRate = Double.parseDouble(m_sampleRateField.getText());
				if (sampleRate < 0 || sampleRate > 1E15)
				{
					sampleRate = 1E7D;
					throw new Exception();
				}
				m_sampleRateField.setText(doubleToString(sampleRate));
			}
			catch (Exception e)
			{
				reportError(new FIRException("Invalid Sample Rate", "The sample rate must be a positive real value less than 1.0E15."));
				m_sampleRateField.requestFocus();
				m_sampleRateField.setText(doubleToString(sampleRate));
				m_sampleRateField.selectAll();

				// With the rate field corrected, any cutoff outside 0 to half of 1E7 is reset to
				// its default, and onApply runs again on the corrected fields. That nested call
				// can build and show a new set, but this call still returns false, so OK does not
				// close.
				fc1 = Double.parseDouble(m_cutoffFrequency1Field.getText());
				fc2 = Double.parseDouble(m_cutoffFrequency2Field.getText());

				if (fc1 < 0 || fc1 > sampleRate/2)
					m_cutoffFrequency1Field.setText(doubleToString(1.25E6));
				if (fc2 < 0 || fc2 > sampleRate/2)
					m_cutoffFrequency2Field.setText(doubleToString(3.75E6));

				onApply();
				return false;
			}

			try
			{
				// The first cutoff must be above 0 and below half the sample rate, which for 1E7
				// means below 5E6. The negated test also rejects NaN. A non-positive value resets
				// the field to 1.25E6, non-numeric text leaves 1.25E6, and a value that is too
				// high is shown again as typed.
				fc1 = Double.parseDouble(m_cutoffFrequency1Field.getText());
				if (!(fc1>0))
				{
					fc1 = 1.25E6;
					throw new Exception();
				}
				else if (fc1 >= sampleRate/2)
				{
					throw new Exception();
				}
				m_cutoffFrequency1Field.setText(doubleToString(fc1));
			}
			catch (Exception e)
			{
				reportError(new FIRException("Invalid Cutoff Frequency", "The cutoff frequency must be a positive real value that is less than 1/2 of the sample rate"));
				m_cutoffFrequency1Field.requestFocus();
				m_cutoffFrequency1Field.setText(doubleToString(fc1));
				m_cutoffFrequency1Field.selectAll();
				return false;
			}

			// Only FILTER_TYPES[2] and [3] use a second cutoff. For the other filter types, fc2
			// stays at 3.75E6 and is still passed to the generator.
			if (szFilterType.equals(FIRConstants.FILTER_TYPES[2]) || szFilterType.equals(FIRConstants.FILTER_TYPES[3]))
			{
				try
				{
					fc2 = Double.parseDouble(m_cutoffFrequency2Field.getText());
					if (!(fc2>0))
					{
						fc2 = 3.75E6;
						throw new Exception();
					}
					else if (fc2 >= sampleRate/2)
					{
						throw new Exception();
					}
					else if (fc1 >= fc2)
					{
						// Example: fc1 = 2E6 and fc2 = 1.5E6 reach this line. The FIRException
						// carries its own title and text, so the catch reports it unchanged
						// instead of the generic cutoff message.
						FIRException.throwException("Upper / Lower Cutoff Frequency Relation", "The upper cutoff frequency must be greater than the lower cutoff frequency.");
					}
					m_cutoffFrequency2Field.setText(doubleToString(fc2));
				}
				catch (Exception e)
				{
					if (e instanceof FIRException)
						reportError(e);
					else
						reportError(new FIRException("Invalid Cutoff Frequency", "The cutoff frequency must be a positive real value that is less than 1/2 of the sample rate"));
					m_cutoffFrequency2Field.requestFocus();
					m_cutoffFrequency2Field.setText(doubleToString(fc2));
					m_cutoffFrequency2Field.selectAll();
					return false;
				}
			}

			int						alpha = m_excessBandwidthBox.getSelectedIndex();

			try
			{
				// Both generator variants take the same parameters, and the native one also takes
				// the model's core directory. The check that follows compares with the current
				// generator using equals together with the title.
				CoefficientsGenerator generator = new CoefficientsGenerator(szFilterType, szWindowType, coefficients, sampleRate, fc1, fc2, alpha);
				if (m_model.isGeneratorNative())
					generator = new NativeCoefficientsGenerator(m_model.getCoreDir(), szFilterType, szWindowType, coefficients, sampleRate, fc1, fc2, alpha);

				// If the creation succeeded, then create the mathematical model and finish
				if ((m_coefficientSet instanceof FloatingCoefficientSet) && (((FloatingCoefficientSet)m_coefficientSet).getGenerator() != null && ((FloatingCoefficientSet)m_coefficientSet).getGenerator().equals(generator)) && szTitle.equals(m_coefficientSet.getTitle()))
				{
					// If the coefficient set didn't change, don't do anything
					return true;
				}
				// Reaching this point means the generator or the title differs from the current
				// set. The unchanged case returned true above without calling update. The wait
				// cursor covers only the set construction.
				getContentPane().setCursor(sfWaitCursor);
				m_coefficientSet = new FloatingCoefficientSet(szTitle, generator, null, m_model);
				getContentPane().setCursor(sfDefaultCursor);
			}
			catch (Exception e)
			{
				getContentPane().setCursor(sfDefaultCursor);
				reportError(e);
				return false;
			}
		}
		else if (m_importedSetRadio.isSelected())
		{
			String						szFile = m_fileField.getText().trim();
			// The path must be non-empty and name an existing file. Each failure reports its own
			// message and focuses the control that needs fixing.
			if (szFile == null || szFile.length() <= 0)
			{
				reportError(new FIRException("Could Not Open Coefficient Set File", "No coefficient set file specified"));
				m_browseButton.requestFocus();
				return false;
			}
			File						file = new File(szFile);
			if (!file.exists())
			{
				reportError(new FIRException("Could Not Open Coefficient Set File", "The specified coefficient set file, <param1>, could not be found.", file.getName()));
				m_fileField.requestFocus();
				m_fileField.selectAll();
				return false;
			}
			try
			{
				getContentPane().setCursor(sfWaitCursor);
				// If the constructor throws, the assignment does not happen, so the previous set
				// stays current and the error is reported.
				m_coefficientSet = new ImportedFloatingCoefficientSet(szTitle, file, null, m_model);
				getContentPane().setCursor(sfDefaultCursor);
			}
			catch (Exception e)
			{
				getContentPane().setCursor(sfDefaultCursor);
				reportError(e);
				return false;
			}
		}
		else
		{
			int						coefficients = 37;
			try
			{
				// The blank count follows the same 3 to 2046 range and the same field reset rules
				// as the floating count.
				coefficients = Integer.parseInt(m_blankCoefficientsField.getText());
				if (coefficients < 3 || coefficients > 2046)
					throw new Exception();
			}
			catch (Exception e)
			{
				reportError(new FIRException("Invalid Number of Coefficients", "The number of coefficients should be an integer between 3 and 2046"));
				m_blankCoefficientsField.requestFocus();
				m_blankCoefficientsField.setText(""+coefficients);
				m_blankCoefficientsField.selectAll();
				return false;
			}
			// Items start at "1", so index 2 means 3 sets. An empty box gives index -1, which
			// becomes 0 sets.
			int						number_of_sets = m_numberOfSetsBox.getSelectedIndex() + 1;
			try
			{
				m_coefficientSet = new BlankCoefficientSet(szTitle, number_of_sets, coefficients, m_model);
			}
			catch (Exception e)
			{
				reportError(e);
				return false;
			}
		}

		// At this point, it can't fail
		update(m_coefficientSet);
		return true;
	}

	//------------------------------------------------------------------------------------------------------------
	public CoefficientSet getSet()
	//------------------------------------------------------------------------------------------------------------
	{
		// The last set built by onApply, or the starting set if none was built. It is returned
		// even after Cancel, so callers check isOk first.
		return m_coefficientSet;
	}

	//------------------------------------------------------------------------------------------------------------
	public boolean isOk()
	//------------------------------------------------------------------------------------------------------------
	{
		// True only after OK, once onApply has succeeded.
		return m_bRetVal;
	}

	//------------------------------------------------------------------------------------------------------------
	protected void reportError(Exception e)
	//------------------------------------------------------------------------------------------------------------
	{
		// Shows the exception through FIRException.reportMessage, with this dialog as parent and
		// FIRConstants.ERROR_MESSAGE as the message kind.
		FIRException.reportMessage(this, e, FIRConstants.ERROR_MESSAGE);
	}

	//------------------------------------------------------------------------------------------------------------
	private void addTablePanel(WPanel topPanel)
	//------------------------------------------------------------------------------------------------------------
	{
		// A 5 pixel vertical gap separates the scrolled table from the name row beneath it.
		WPanel						tablePanel = new WPanel(new BorderLayout(0, 5));
		TitledBorder				tbTable = BorderFactory.createTitledBorder("Coefficients");
		tbTable.setTitleFont(DATABASE.CONTROL_FONT);
		tablePanel.setBorder(tbTable);

		// The table model is built on this dialog. The TABLE_HEADER names must match its columns
		// for the getColumn calls below.
		TableModel					tableModel = new CoefficientsGeneratorDialogClosure(this);

		m_table = new JTable(tableModel);
		m_table.setFont(DATABASE.CONTROL_FONT);
		m_table.getTableHeader().setFont(DATABASE.CONTROL_FONT);

		m_table.getColumn(TABLE_HEADER[0]).setCellRenderer(new CSTableCellRenderer(this));
		m_table.getColumn(TABLE_HEADER[1]).setCellRenderer(new CSTableCellRenderer(this));
		// The Time column is capped at its preferred width plus 20 pixels, leaving the rest of the
		// 225 pixel panel to the Value column.
		m_table.getColumn(TABLE_HEADER[0]).setMaxWidth(m_table.getColumn(TABLE_HEADER[0]).getPreferredWidth() + 20);
		m_table.getColumn(TABLE_HEADER[1]).setCellRenderer(new CSTableCellRenderer(this));

		// The vertical scroll bar is always shown and the horizontal one never, so long tables
		// scroll down within the fixed width.
		JScrollPane					tableContainer = new JScrollPane(m_table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tablePanel.add(tableContainer, BorderLayout.CENTER);

		// add the title in
		WPanel						titlePanel = new WPanel(new BorderLayout(5, 0));
		titlePanel.add(new WLabel("Name"), BorderLayout.WEST);
		m_titleField = new JTextField(20);
		// Requires m_coefficientSet to be set already, which is why initialize creates the default
		// set before calling this method.
		m_titleField.setText(m_coefficientSet.getTitle());
		m_titleField.setFont(DATABASE.CONTROL_FONT);
		titlePanel.add(m_titleField, BorderLayout.CENTER);

		tablePanel.add(titlePanel, BorderLayout.SOUTH);
		// The panel is fixed at 225 by 400 and placed on the west side of topPanel, with the
		// response graph in the center.
		tablePanel.setMaximumSize(new Dimension(225, 400));
		tablePanel.setPreferredSize(tablePanel.getMaximumSize());
		topPanel.add(tablePanel, BorderLayout.WEST);
	}

	//------------------------------------------------------------------------------------------------------------
	public static String doubleToString(double d)
	//------------------------------------------------------------------------------------------------------------
	{
		// The sign is dropped, so -2500 and 2500 both give "2.5E3".
		if (d < 0)
			d *= -1;

		// The exponent is the base-10 logarithm truncated toward zero. Example: 1250000 gives
		// about 6.097, so the exponent is 6 and the mantissa 1.25, producing "1.25E6". For 0.5 the
		// logarithm is about -0.301, so the exponent is 0 and the result is "0.5E0".
		double		r = Math.log(d) / Math.log(10);
		int			exponent = (int)r;

		double		mantesa = d / Math.pow(10, exponent);

		// Rounding in the logarithm can leave the mantissa at 10. Math.log(1000) / Math.log(10)
		// comes out just below 3, so exponent 2 gives mantissa 10.0, and this step turns it into
		// 1.0 with exponent 3, giving "1.0E3".
		if (mantesa >= 10)
		{
			mantesa /= 10;
			exponent++;
		}

		return "" + mantesa + "E" + exponent;
	}
}
