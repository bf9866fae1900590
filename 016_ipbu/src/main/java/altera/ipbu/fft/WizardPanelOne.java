/*
 * Builds a three-tab Swing wizard page of FFT core settings with a resource estimate table below
 * it, and keeps the page in step with named string privates held in a shared netlist model.
 * Control changes flow out through actionPerformed and the slider listener, which write the
 * matching private ("NPS", "ARCH", "M512" and so on) through OBJBASE. Model changes flow back in
 * through modelUpdated, which calls onUpdate to reselect, enable and disable controls from values
 * read through WIZARD_PRIVATES, and then to refresh the table. onCancel and onFinish both copy the
 * current control state into the model again. setSharedObjects must run before initialize, because
 * jbInit reads the "M512" private through OBJBASE.
 */
package altera.ipbu.fft;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own action listener for every combo box, radio button and check box, and its
 * own model listener, so all event handling for the page runs in actionPerformed and modelUpdated.
 */
public class WizardPanelOne extends altera.ipbu.flowbase.controls.WPanel
	implements WizardPanelInterface, SharedAccessInterface, ModelListener, ActionListener {

	/**
	 * Shared-objects handle that every write to the model goes through. It is null until
	 * setSharedObjects is called, and jbInit, initialize, actionPerformed, onCancel and onFinish
	 * all dereference it.
	 */
	private SharedObjectsInterface	OBJBASE  = null;
	private XYLayout	xYLayout1 = new XYLayout();
	/**
	 * Read side of the model, used by onUpdate and updateResourceTable with a default value for
	 * each key. It stays null until setWizardPrivates is called.
	 */
	private NetlistPrivateInterface	WIZARD_PRIVATES = null;

	private XYLayout xYLayout3 = new XYLayout();
	private XYLayout xYLayout4 = new XYLayout();
	private XYLayout xYLayout2 = new XYLayout();
	private XYLayout xYLayout7 = new XYLayout();

	// Small font for the end labels of the M512 distribution slider.
	private final Font smallFont = new Font("Arial", Font.PLAIN, 9);

	/**
	 * Items are strings so the selected item can be written straight into the "NPS" private, and
	 * onUpdate can reselect it from the stored string. onUpdate compares the parsed value with 256
	 * to decide whether four engines are offered.
	 */
	private final String[] NUM_PTS = {"64", "128", "256", "512", "1024", "2048", "4096", "8192", "16384"};
	/**
	 * The selected string goes unchanged into "MPR", and onUpdate reselects it by the same string,
	 * with "16" as the default.
	 */
	private final String[] DATA_WIDTHS = {"8", "10", "12", "14", "16", "18", "20", "24"};
	/**
	 * The selected string goes unchanged into "TWR", and onUpdate reselects it by the same string,
	 * with "16" as the default.
	 */
	private final String[] TWIDDLE_WIDTHS = {"8", "10", "12", "14", "16", "18", "20", "24"};
	/**
	 * The "4" item is removed from and re-added to the combo box by onUpdate, so the box holds
	 * either two or three items. Index 2 is always the "4" item.
	 */
	private final String[]	NUM_ENGINES  = {"1", "2", "4"};
	/**
	 * Stored by index, not by text: index 0 writes "4" to "ENGINE_THROUGHPUT" and index 1 writes
	 * "1". onUpdate maps a stored 1 back to index 1 and any other value to index 0.
	 */
	private final String[]	ENGINE_THROUGHPUTS  = {"Quad Output", "Single Output"};
	/**
	 * These exact strings are written to "DEVICE" and compared literally in onUpdate and
	 * updateResourceTable, so changing the spelling of one changes which controls that family
	 * enables.
	 */
	private final String[] DEVICES = {"Cyclone II", "Stratix II", "Stratix", "Stratix GX", "Cyclone"};
	/**
	 * Stored by index in "MULT_TYPE": index 0 writes "0" and index 1 writes "1". onUpdate restores
	 * the box with setSelectedIndex on the parsed value.
	 */
	private final String[] MULT_STRUCTURES = {"3 Mults / 5 Adders", "4 Mults / 2 Adders"};
	/**
	 * Stored by index in "MULT_IMP" as "0", "1" or "2". On restore, a stored value outside 0 to 2
	 * makes setSelectedIndex throw, which ends that onUpdate pass.
	 */
	private final String[] MULT_IMPLEMENTATIONS = {"DSP Blocks / Logic Cells", "Logic Cells ONLY", "DSP Blocks ONLY"};

	// This is what the user will see at the end of the day.
	private MyTabbedPane	jTabbedPane1 = new MyTabbedPane();
	/**
	 * Holds the device and transform parameter sub-panels and becomes the "Parameters" tab.
	 */
	private altera.ipbu.flowbase.controls.WPanel algPanel = new altera.ipbu.flowbase.controls.WPanel();
	/**
	 * Holds the engine options and the I/O data flow radio buttons, and becomes the "Architecture"
	 * tab.
	 */
	private altera.ipbu.flowbase.controls.WPanel archPanel = new altera.ipbu.flowbase.controls.WPanel();
	/**
	 * Holds the multiplier and memory option panels, and becomes the "Implementation Options" tab.
	 */
	private altera.ipbu.flowbase.controls.WPanel impPanel = new altera.ipbu.flowbase.controls.WPanel();

	// Sub panels hosted on the algPanel (algorithm panel)
	// These panels are used to group together the controls dealing with fft length,
	// device family, precision, etc.
	private JPanel	jDevicePanel = (JPanel) new altera.ipbu.flowbase.controls.WPanel();
	private JLabel jDeviceLabel = new altera.ipbu.flowbase.controls.WLabel();
	private JLabel jnpsLabel = new altera.ipbu.flowbase.controls.WLabel();
	private JLabel jmprLabel = new altera.ipbu.flowbase.controls.WLabel();
	private JLabel jtwrLabel = new altera.ipbu.flowbase.controls.WLabel();
	/**
	 * Each combo box here gets an action command in jbInit, and actionPerformed uses that command
	 * to pick which private to write.
	 */
	private JComboBox jDeviceComboBox = new JComboBox<>(DEVICES);
	private JComboBox jNpsComboBox = new JComboBox<>(NUM_PTS);
	private JComboBox jMprComboBox = new JComboBox<>(DATA_WIDTHS);
	private JComboBox jTwrComboBox = new JComboBox<>(TWIDDLE_WIDTHS);

	// Controls associated with FFT Engine configuration
	private JComboBox jEngineThroughputComboBox = new JComboBox<>(ENGINE_THROUGHPUTS);
	private JLabel jNumEnginesLabel = new altera.ipbu.flowbase.controls.WLabel();
	private JComboBox jNumEnginesComboBox = new JComboBox<>(NUM_ENGINES);

	// iobuttonGroup holds the mutually exclusive I/O data flow options.
	private ButtonGroup iobuttonGroup = new ButtonGroup();
	private ButtonGroup MultButtonGroup = new ButtonGroup();
	private ButtonGroup DirButtonGroup = new ButtonGroup();

	private JPanel	jParamPanel = (JPanel) new altera.ipbu.flowbase.controls.WPanel();
	private TitledBorder DeviceBorder;
	private TitledBorder ParameterBorder;
	private TitledBorder DataFlowBorder;
	private TitledBorder DirBorder;
	private TitledBorder MemBorder;
	private TitledBorder EngineBorder;
	private TitledBorder MultBorder;
	private TitledBorder AlgBorder;
	private TitledBorder resourceBorder;
	private TitledBorder BFPBorder;
	private JPanel jEngineImpPanel = (JPanel) new altera.ipbu.flowbase.controls.WPanel();
	private XYLayout xYLayout9 = new XYLayout();
	private XYLayout xYLayout11 = new XYLayout();
	private XYLayout xYLayout10 = new XYLayout();
	private int i_count =0;
	private JCheckBox jMegaCheckBox = new altera.ipbu.flowbase.controls.WCheckBox("Utilize MegaRAM Memory");
	private JCheckBox jM512CheckBox = new altera.ipbu.flowbase.controls.WCheckBox("Utilize M512 Memory");
	private XYLayout xYLayout12 = new XYLayout();
	private JPanel	jMemPanel = (JPanel) new altera.ipbu.flowbase.controls.WPanel();
	private JPanel resourcePanel = new JPanel();
	private Border border2;
	private JRadioButton jStreamButton = new altera.ipbu.flowbase.controls.WRadioButton();
	private JRadioButton jBurstButton = new altera.ipbu.flowbase.controls.WRadioButton();
	private XYLayout xYLayout6 = new XYLayout();
	private JRadioButton jBufferedBurstButton = new altera.ipbu.flowbase.controls.WRadioButton();
	private JPanel	jIOPanel = (JPanel) new altera.ipbu.flowbase.controls.WPanel();
	private JLabel jMultImp = new altera.ipbu.flowbase.controls.WLabel();
	private JComboBox jMultStructComboBox = new JComboBox<>(MULT_STRUCTURES);
	private JComboBox jMultImpComboBox = new JComboBox<>(MULT_IMPLEMENTATIONS);
	private JPanel	jMultPanel = (JPanel) new altera.ipbu.flowbase.controls.WPanel();
	private XYLayout xYLayout13 = new XYLayout();
	private JLabel jMultStructLabel = new altera.ipbu.flowbase.controls.WLabel();
	private JLabel jEngineThroughputLabel = new JLabel();
	private JPanel jBFPPanel = new JPanel();
	/**
	 * Seven-row table whose column 1 updateResourceTable fills with estimates; column 0 of row 0
	 * holds the logic unit label.
	 */
	private resourceTable m_resourceTable = new resourceTable();

	private ButtonGroup formatbuttonGroup = new ButtonGroup();
	private XYLayout xYLayout5 = new XYLayout();
	private XYLayout xYLayout8 = new XYLayout();
    private XYLayout xYLayout15 = new XYLayout();
	private JCheckBox jBlkFloatCheckBox = new JCheckBox();
	private altera.ipbu.flowbase.controls.WCheckBox jSrrCheckBox = new altera.ipbu.flowbase.controls.WCheckBox();
    /**
     * Range 1 to 4, starting at 1. The value is mirrored into the "M512" private as a decimal
     * string.
     */
    private JSlider jM512Slider = new JSlider(JSlider.HORIZONTAL, 1, 4, 1 );
    private XYLayout xYLayout16 = new XYLayout();
    private XYLayout xYLayout14 = new XYLayout();
    private XYLayout xYLayout17 = new XYLayout();

	Color NavyBlue = new Color(.2f, .3f, .65f);
	private DefaultListCellRenderer mRenderer = new DefaultListCellRenderer();

	private JLabel jpointsLabel = new JLabel();
	private JLabel jmprBitsLabel = new JLabel();
	private JLabel jtwrBitsLabel = new JLabel();
	private JLabel m512DistLabel = new JLabel();

	/**
	 * Builds and lays out every control with absolute XYConstraints (x, y, width, height in
	 * pixels, where -1 means preferred size) and wires the listeners. It must run once, after
	 * OBJBASE is set. A non-numeric "M512" value makes parseInt throw out of here and out of
	 * initialize.
	 */
	void jbInit()
		throws Exception {
		// The whole page is a fixed 390 by 416 pixel area. The tab pane (y 0 to 226) and the
		// resource panel (y 247 to 401) are placed inside it below.
		xYLayout1.setWidth(390);
		xYLayout1.setHeight(416);
		this.setLayout(xYLayout1);
		this.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.setMinimumSize(new Dimension(390, 416));
		this.setPreferredSize(new Dimension(390, 416));

		mRenderer.setHorizontalAlignment (DefaultListCellRenderer.RIGHT);

		resourceBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"Resource Usage and Cycle Count Estimation");
		AlgBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"");
		DeviceBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"");
		ParameterBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"");
		DataFlowBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"I/O Data Flow");
		DirBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"FFT Direction");
		EngineBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"Engine Options");
		MemBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"Memory Options");
		MultBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"Complex Multiplier Implementation");
		BFPBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148,145,140)),"Internal Data Format");

		MultBorder.setTitleFont(DATABASE.CONTROL_FONT);
		MemBorder.setTitleFont(DATABASE.CONTROL_FONT);
		EngineBorder.setTitleFont(DATABASE.CONTROL_FONT);
		DirBorder.setTitleFont(DATABASE.CONTROL_FONT);
		DataFlowBorder.setTitleFont(DATABASE.CONTROL_FONT);
		ParameterBorder.setTitleFont(DATABASE.CONTROL_FONT);
		DeviceBorder.setTitleFont(DATABASE.CONTROL_FONT);
		BFPBorder.setTitleFont(DATABASE.CONTROL_FONT);
		BFPBorder.setTitleColor(Color.GRAY);
		resourceBorder.setTitleFont(DATABASE.CONTROL_FONT);

		algPanel.setLayout(xYLayout2);
		algPanel.setBorder(AlgBorder);
		algPanel.setToolTipText("");

		jDevicePanel.setLayout(xYLayout10);
		jDevicePanel.setBorder(DeviceBorder);

		jDeviceLabel.setText("Target Device Family");
		// Each action command string set in this method must match the literal that
		// actionPerformed compares against. Otherwise the control's changes never reach the model.
		jDeviceComboBox.setActionCommand("DeviceComboBoxChanged");
		jDeviceComboBox.setFont(DATABASE.CONTROL_FONT);
		jDeviceComboBox.addActionListener(this);

		jParamPanel.setLayout(xYLayout7);
		jParamPanel.setBorder(ParameterBorder);

		jnpsLabel.setText("Transform Length");
		jNpsComboBox.setActionCommand("NpsComboBoxChanged");
		jNpsComboBox.addActionListener(this);
		jNpsComboBox.setFont(DATABASE.CONTROL_FONT);

		jmprLabel.setText("Data Precision");
		jMprComboBox.setActionCommand("MprComboBoxChanged");
		jMprComboBox.addActionListener(this);
		jMprComboBox.setFont(DATABASE.CONTROL_FONT);

		jtwrLabel.setText("Twiddle Precision");
		jTwrComboBox.setActionCommand("TwrComboBoxChanged");
		jTwrComboBox.addActionListener(this);
		jTwrComboBox.setFont(DATABASE.CONTROL_FONT);

		jpointsLabel.setToolTipText("");
		jpointsLabel.setText("points");
		jpointsLabel.setFont(DATABASE.CONTROL_FONT);


		jmprBitsLabel.setToolTipText("");
		jmprBitsLabel.setText("bits");
		jmprBitsLabel.setFont(DATABASE.CONTROL_FONT);

		jtwrBitsLabel.setToolTipText("");
		jtwrBitsLabel.setText("bits");
		jtwrBitsLabel.setFont(DATABASE.CONTROL_FONT);

		archPanel.setLayout(xYLayout3);
		archPanel.setBorder(BorderFactory.createEtchedBorder());

		jEngineImpPanel.setLayout(xYLayout11);
		jEngineImpPanel.setBorder(EngineBorder);

		jEngineThroughputLabel.setText("FFT Engine Architecture");
		jEngineThroughputLabel.setFont(DATABASE.CONTROL_FONT);
		jEngineThroughputComboBox.setActionCommand("EngineThroughputComboBoxChanged");
		jEngineThroughputComboBox.addActionListener(this);
		jEngineThroughputComboBox.setFont(DATABASE.CONTROL_FONT);

		jNumEnginesLabel.setText("Number of Parallel FFT Engines");
		jNumEnginesComboBox.setActionCommand("NumEnginesComboBoxChanged");
		jNumEnginesComboBox.setFont(DATABASE.CONTROL_FONT);
		jNumEnginesComboBox.addActionListener(this);

		DefaultListCellRenderer mRenderer = new DefaultListCellRenderer();
		mRenderer.setHorizontalAlignment (DefaultListCellRenderer.RIGHT);

		jIOPanel.setBorder(DataFlowBorder);
		jIOPanel.setLayout(xYLayout6);
		jBufferedBurstButton.addActionListener(this);
		jBufferedBurstButton.setText("Buffered Burst ");
		jBufferedBurstButton.setActionCommand("jBufferedBurst");
		jBurstButton.addActionListener(this);
		jBurstButton.setActionCommand("jBurst");
		jBurstButton.setText("Burst");
		jStreamButton.addActionListener(this);
		jStreamButton.setText("Streaming ");
		jStreamButton.setActionCommand("jStreaming");
		// The block floating point box starts disabled, and onUpdate selects and disables it again
		// on every pass, so the user cannot change it.
		jBlkFloatCheckBox.setActionCommand("DisableBlkFloat");
		jBlkFloatCheckBox.setFont(DATABASE.CONTROL_FONT);
		jBlkFloatCheckBox.addActionListener(this);
		jBlkFloatCheckBox.setText("Block Floating Point Internal Data Format");
		jBlkFloatCheckBox.setEnabled(false);
		// Adding the three buttons to one group makes them mutually exclusive. actionPerformed
		// matches them by source and writes "ARCH" as 0 for streaming, 1 for buffered burst and 2
		// for burst.
		iobuttonGroup.add(jStreamButton);
		iobuttonGroup.add(jBufferedBurstButton);
		iobuttonGroup.add(jBurstButton);
		jBFPPanel.setBorder(BFPBorder);
		jBFPPanel.setLayout(xYLayout5);

		impPanel.setLayout(xYLayout4);
		impPanel.setBorder(BorderFactory.createEtchedBorder());

		jMultStructLabel.setText("Structure:");
		jMultPanel.setLayout(xYLayout13);
		jMultPanel.setBorder(MultBorder);
		jMultImpComboBox.setActionCommand("MultImpComboBoxChanged");
		jMultImpComboBox.setFont(DATABASE.CONTROL_FONT);
		jMultImpComboBox.addActionListener(this);

		jMultStructComboBox.setActionCommand("MultStructComboBoxChanged");
		jMultStructComboBox.setFont(DATABASE.CONTROL_FONT);
		jMultStructComboBox.addActionListener(this);

		jMultImp.setText("Implement Multipliers in:");
		jMegaCheckBox.addActionListener(this);
		jMegaCheckBox.setToolTipText(" Utilize M-RAM Blocks for data storage where appropriate");
		jMegaCheckBox.setText("Use M-RAM Blocks ");
		jM512CheckBox.addActionListener(this);
		jM512CheckBox.setToolTipText("<html> Use M512 RAM Blocks for Twiddle ROM Storage.<BR>Can lead to more efficient device memory utilization.<html>");
		jM512CheckBox.setText("Implement Twiddle ROM in M512 RAM Blocks");
		jSrrCheckBox.addActionListener(this);
		jSrrCheckBox.setToolTipText("<html> Implement certain logic functions, such as shift registers<BR> in internal memory where possible.  Reduces Logic<BR>  Element usage.<html>");
		jSrrCheckBox.setFont(DATABASE.CONTROL_FONT);
		jSrrCheckBox.setText("Implement appropriate logic functions in RAM");

		jM512Slider.setLayout(xYLayout16);
		// Seeds the slider from the model before the change listener is attached, so this first
		// setValue does not write back to "M512".
		String jdv_init = OBJBASE.getModel().getPrivate("M512").getValue();
	    jM512Slider.setValue(Integer.parseInt(jdv_init));
		// Fires on every value change, including the setValue calls in onUpdate, so restoring or
		// clamping the slider there also rewrites "M512".
		jM512Slider.addChangeListener(new javax.swing.event.ChangeListener(){

            public void stateChanged(ChangeEvent e){

                JSlider js = (JSlider) e.getSource();
                int m512Dist = js.getValue();

		     	// A failing write is discarded here, so the slider can show a value the model does
		     	// not hold.
		     	try{
					((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("M512")).setValue(Integer.toString(m512Dist));
       		    }
		        catch(Exception exp) {}
            }
        });

		jM512Slider.getValue();

		Dimension sliderSize = new Dimension(80,50);

		jM512Slider.setMaximumSize(sliderSize);
		jM512Slider.setMinimumSize( sliderSize );
		jM512Slider.setPreferredSize( sliderSize );
		// Keys 1 and 4 match the slider's minimum and maximum, so only the two end positions carry
		// text labels.
		Hashtable  labelTable = new Hashtable();
		JLabel minLabel = new JLabel("100% M4K");
		minLabel.setFont(smallFont);
		JLabel maxLabel = new JLabel("100% M512");
		maxLabel.setFont(smallFont);
		labelTable.put(new Integer(1), minLabel);
		labelTable.put(new Integer(4), maxLabel);
		jM512Slider.setLabelTable(labelTable);
		// Snapping with a minor tick spacing of 1 limits the slider to the integer stops 1, 2, 3
		// and 4, which keeps the "M512" string an integer.
		jM512Slider.setSnapToTicks(true);
		jM512Slider.setValueIsAdjusting(true);
		jM512Slider.setMinorTickSpacing(1);
		jM512Slider.setPaintTicks( true );
		jM512Slider.setPaintLabels( true );
	    jM512Slider.setPaintLabels(true);

	    jMemPanel.setLayout(xYLayout12);
		jMemPanel.setBorder(MemBorder);
		m512DistLabel.setFont(DATABASE.CONTROL_FONT);
	    m512DistLabel.setText("Twiddle ROM Distribution");

		// Absolute positions inside the memory panel: the distribution label and slider share the
		// top row, the M-RAM box is at y 32 and the logic-in-RAM box at y 58.
		jMemPanel.add(jSrrCheckBox, new XYConstraints(6, 58, 278, 20));
		jMemPanel.add(m512DistLabel, new XYConstraints(10, 6, 142, 20));
		jMemPanel.add(jM512Slider, new XYConstraints(175, 0, 150, 43));
		jMemPanel.add(jMegaCheckBox, new XYConstraints(6, 32, 137, 20));

	    resourcePanel.setLayout(xYLayout8);
		resourcePanel.setBorder(resourceBorder);

		m_resourceTable.setMinimumSize(new Dimension(360, 110));
		m_resourceTable.setPreferredSize(new Dimension(360, 110));
		m_resourceTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_resourceTable.setAlignmentY(Component.TOP_ALIGNMENT);
		JPanel tableBorderPanel = new JPanel();

		tableBorderPanel.setForeground(NavyBlue);
		Color newGray =  new Color(.2f, .2f, .2f);

		tableBorderPanel.setBackground(newGray);
		tableBorderPanel.setLayout(xYLayout17);
		TitledBorder tableBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.white, new Color(148,145,140)),"");
		tableBorderPanel.setBorder(tableBorder);

		// The resource panel sits at y 247, below the tab pane, which ends at y 226, so the
		// estimate table stays visible whichever tab is shown.
		add(resourcePanel, new XYConstraints(10, 247, 370, 154));
		resourcePanel.add(tableBorderPanel, new XYConstraints(8, 0, 344, 116));
		// The offsets of -3 pull the table under the etched border's inset, and the height of -1
		// lets the table use its preferred height of 110.
		tableBorderPanel.add(m_resourceTable, new XYConstraints(-3, -3, 338, -1));

		// Tab order here sets the tab indices: 0 Parameters, 1 Architecture, 2 Implementation
		// Options.
		jTabbedPane1.add(algPanel,"Parameters");
		jTabbedPane1.add(archPanel,"Architecture");
		jTabbedPane1.add(impPanel,"Implementation Options");
		jTabbedPane1.setFont(DATABASE.CONTROL_FONT);
		this.add(jTabbedPane1, new XYConstraints(10, 0, 370, 226));

		jDevicePanel.add(jDeviceLabel, new XYConstraints(5, 15, -1, -1));
		jDevicePanel.add(jDeviceComboBox, new XYConstraints(200,15, 93, 20));
		algPanel.add(jParamPanel, new XYConstraints(5, 81, 345, 102));
		jParamPanel.add(jtwrLabel, new XYConstraints(5,65,150,21));
		jParamPanel.add(jmprLabel, new XYConstraints(5,35,147,21));
		jParamPanel.add(jnpsLabel, new XYConstraints(5, 5, 140, 21));
		jParamPanel.add(jNpsComboBox,new XYConstraints(200,5,80,20));
		jParamPanel.add(jMprComboBox,new XYConstraints(200,35,80,20));
		jParamPanel.add(jTwrComboBox,new XYConstraints(200,65,80,20));
		algPanel.add(jDevicePanel, new XYConstraints(5, 8, 345, 60));
		jEngineImpPanel.add(jEngineThroughputLabel,new XYConstraints(8, 6, 169, 22));
		jEngineImpPanel.add(jNumEnginesLabel,new XYConstraints(8, 38, -1, -1));
		jEngineImpPanel.add(jEngineThroughputComboBox,new XYConstraints(211, 3, 119, 20));
		jEngineImpPanel.add(jNumEnginesComboBox,new XYConstraints(211, 36, 119, 20));
		archPanel.add(jIOPanel, new XYConstraints(5, 111, 350, 75));
		jIOPanel.setBorder(DataFlowBorder);
		jIOPanel.add(jStreamButton, new XYConstraints(8, 10, 111, 20));
		jIOPanel.add(jBufferedBurstButton, new XYConstraints(141, 10, 111, 20));
		jIOPanel.add(jBurstButton, new XYConstraints(270, 9, 56, 20));
		impPanel.add(jMultPanel, new XYConstraints(5, 3, 350, 80));
		jMultPanel.add(jMultStructLabel, new XYConstraints(8, 0, 149, 20));
		jMultPanel.add(jMultImp,new XYConstraints(8, 24, 151, 20));
		jMultPanel.add(jMultImpComboBox,new XYConstraints(170, 25, 160, 18));
		jMultPanel.add(jMultStructComboBox,new XYConstraints(170, 0, 160, 18));
		impPanel.add(jMemPanel, new XYConstraints(5, 84, 350, 108));
		archPanel.add(jEngineImpPanel,new XYConstraints(5, 5, 350, 99));
		jParamPanel.add(jmprBitsLabel, new XYConstraints(290, 35, 34, 20));
		jParamPanel.add(jtwrBitsLabel, new XYConstraints(290, 65, 34, 20));
		jParamPanel.add(jpointsLabel, new XYConstraints(290, 4, 38, 22));


		return;
	}

	/**
	 * Returns the panel itself, which is what the wizard shows for this page.
	 */
	public WPanel getPanel()
	{
		return this;
	}

	/**
	 * Key events for this page are ignored.
	 */
	public void onWizardPageKeyEvent(int ke_id)
	{
	    return;
	}

	/**
	 * Translates one user action into one model write. Combo boxes are matched by action command
	 * and radio buttons and check boxes by event source. Index-based boxes are mapped to code
	 * strings, for example an engine architecture index of 0 becomes "4". Any exception from a
	 * write is discarded, and the model keeps its old value.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

	// Update the values contained in the NetlistPrivate objects.
	    try {
		    // The selected item string is written as-is, so the private receives exactly a DEVICES
		    // entry.
		    if (e.getActionCommand().equals("DeviceComboBoxChanged"))
		 	((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("DEVICE")).setValue((String) jDeviceComboBox.getSelectedItem());
 		    if (e.getActionCommand().equals("NpsComboBoxChanged"))
			((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("NPS")).setValue((String) jNpsComboBox.getSelectedItem());
	 	    if (e.getActionCommand().equals("MprComboBoxChanged"))
			((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("MPR")).setValue((String) jMprComboBox.getSelectedItem());
	 	    if (e.getActionCommand().equals("TwrComboBoxChanged"))
			((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("TWR")).setValue((String) jTwrComboBox.getSelectedItem());
	 	    // The inner if/else is the whole body of this if: Quad Output (index 0) stores "4",
	 	    // anything else stores "1".
	 	    if (e.getActionCommand().equals("EngineThroughputComboBoxChanged"))
			if (jEngineThroughputComboBox.getSelectedIndex() == 0)
				((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("ENGINE_THROUGHPUT")).setValue("4");
			else
				((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("ENGINE_THROUGHPUT")).setValue("1");

 	    if (e.getActionCommand().equals("NumEnginesComboBoxChanged"))
			((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("NUME")).setValue((String) jNumEnginesComboBox.getSelectedItem());

 	    // The radio buttons have no entry in the command checks above, so they are matched by
 	    // identity against the event source.
 	    if (source.equals(jStreamButton))
			((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("ARCH")).setValue("0");
 	    if (source.equals(jBufferedBurstButton))
			((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("ARCH")).setValue("1");
 	    if (source.equals(jBurstButton))
			((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("ARCH")).setValue("2");
 	    // Writes "1" or "0" from the box's state after the click, so the private follows the check
 	    // mark.
 	    if (source.equals(jBlkFloatCheckBox))
			if (jBlkFloatCheckBox.isSelected())
			  ((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("BFP")).setValue("1");
			else
			  ((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("BFP")).setValue("0");
 	    // If no item is selected (index -1), neither branch runs and "MULT_TYPE" is left
 	    // unchanged.
 	    if (e.getActionCommand().equals("MultStructComboBoxChanged"))
			if (jMultStructComboBox.getSelectedIndex() == 0)
				((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("MULT_TYPE")).setValue("0");
			else if (jMultStructComboBox.getSelectedIndex() == 1)
				((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("MULT_TYPE")).setValue("1");
 	    // The final else also catches index -1, so an empty selection writes "2".
 	    if (e.getActionCommand().equals("MultImpComboBoxChanged"))
			if (jMultImpComboBox.getSelectedIndex() == 0)
				((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("MULT_IMP")).setValue("0");
			else if (jMultImpComboBox.getSelectedIndex() == 1)
				((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("MULT_IMP")).setValue("1");
			else
				((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("MULT_IMP")).setValue("2");
					// Matched by source because the check boxes set no action command. Checked
					// writes "MEGA" = "1", unchecked writes "0".
					if (source.equals(jMegaCheckBox))
			if (jMegaCheckBox.isSelected())
			  ((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("MEGA")).setValue("1");
			else
			  ((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("MEGA")).setValue("0");
		// Same pattern for "LOGIC_IN_RAM": "1" when checked, "0" otherwise.
		if (source.equals(jSrrCheckBox))
			if (jSrrCheckBox.isSelected())
			{
			  ((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("LOGIC_IN_RAM")).setValue("1");
			}
			else
			{
	          ((WriteablePropertyInterface) OBJBASE.getModel().getPrivate("LOGIC_IN_RAM")).setValue("0");
			}

        }
 	    catch(Exception exp) {}

	    return;
	}

	/**
	 * Rebuilds the page state from the model: reselects every control, adjusts the engine count
	 * list, enables or disables controls by device, architecture and throughput, then refreshes
	 * the table. JComboBox.setSelectedItem and setSelectedIndex fire action events, so each
	 * reselection re-enters actionPerformed and writes the shown value back to its private. Any
	 * exception ends the pass at that point, leaving later controls untouched.
	 */
	public void onUpdate()
	{

    	try {
			// Each default applies only when the private is absent, for example a missing "NPS" is
			// treated as 1024 and a missing "ENGINE_THROUGHPUT" as 4 (quad).
			int arch = WIZARD_PRIVATES.getIntegerValue("ARCH", 0);
			WIZARD_PRIVATES.getIntegerValue("MULT_TYPE", 0);
			WIZARD_PRIVATES.getIntegerValue("MULT_IMP", 0);
			int nps = WIZARD_PRIVATES.getIntegerValue("NPS", 1024);
			WIZARD_PRIVATES.getIntegerValue("BFP", 1);
			int nume = WIZARD_PRIVATES.getIntegerValue("NUME", 1);
			int throughput = WIZARD_PRIVATES.getIntegerValue("ENGINE_THROUGHPUT", 4);
			int mega = WIZARD_PRIVATES.getIntegerValue("MEGA", 0);
			int m512 = WIZARD_PRIVATES.getIntegerValue("M512", 0);
			int logic_in_ram = WIZARD_PRIVATES.getIntegerValue("LOGIC_IN_RAM", 0);

			WIZARD_PRIVATES.getIntegerValue("MPR", 16);
			WIZARD_PRIVATES.getIntegerValue("TWR", 16);

 	    	// Device falls back first to the "devicefamily" private and then to a fixed family
 	    	// name, so device_s is not null on the string comparisons below.
 	    	String device_s = WIZARD_PRIVATES.getValue("DEVICE", WIZARD_PRIVATES.getValue("devicefamily", "Stratix II"));
			WIZARD_PRIVATES.getIntegerValue("NUM_LE", 4568);
			WIZARD_PRIVATES.getIntegerValue("NUM_M4K", 39);
			WIZARD_PRIVATES.getIntegerValue("NUM_MEGA", 39);
			WIZARD_PRIVATES.getIntegerValue("NUM_M512", 39);
			WIZARD_PRIVATES.getIntegerValue("NUM_DSP", 18);
			WIZARD_PRIVATES.getIntegerValue("NUM_CALC_CYCLES", 1024);
			WIZARD_PRIVATES.getIntegerValue("NUM_BLK_THROUGHPUT_CYCLES", 1024);


			// A stored string that is not among a non-editable combo box's items leaves the old
			// selection in place, so the box can show a value that differs from the model.
			jDeviceComboBox.setSelectedItem(device_s);
			jNpsComboBox.setSelectedItem(WIZARD_PRIVATES.getValue("NPS", "1024"));
			jMprComboBox.setSelectedItem(WIZARD_PRIVATES.getValue("MPR", "16"));
			jTwrComboBox.setSelectedItem(WIZARD_PRIVATES.getValue("TWR", "16"));
			jNumEnginesComboBox.setSelectedItem(WIZARD_PRIVATES.getValue("NUME", "1"));

			// The slider's model clamps to its range, so a missing "M512" (default 0) shows as 1.
			// Through the change listener, that clamped value is also written back as "1".
			jM512Slider.setValue( m512 );
			// parseInt fails on a non-numeric value, and setSelectedIndex fails on an index
			// outside the box. Either ends the update here, before the enabling logic below.
			jMultImpComboBox.setSelectedIndex(Integer.parseInt(WIZARD_PRIVATES.getValue("MULT_IMP", "0")));
			jMultStructComboBox.setSelectedIndex(Integer.parseInt(WIZARD_PRIVATES.getValue("MULT_TYPE", "0")));

			// Change the max num of engines allowed
			if (throughput == 1)
			{
				// Single-output throughput allows only the burst I/O mode, so the other two radio
				// buttons are disabled.
				jEngineThroughputComboBox.setSelectedIndex(1);
				jBurstButton.setEnabled(true); jBurstButton.setSelected(true);
				jStreamButton.setEnabled(false);
				jBufferedBurstButton.setEnabled(false);
				// Index 2 is always "4" when three items are present, so removing it caps
				// single-output engines at 2.
				if (jNumEnginesComboBox.getItemCount() == 3)
					jNumEnginesComboBox.removeItemAt(2); // Remove the "4" item
			}
			else
			{
				jEngineThroughputComboBox.setSelectedIndex(0);
				jBurstButton.setEnabled(true);
				jStreamButton.setEnabled(true);
				jBufferedBurstButton.setEnabled(true);
				// The "4" item returns only for quad throughput with at least 256 points. For
				// example, NPS = 128 leaves the list at {1, 2}, and NPS = 512 restores {1, 2, 4}.
				if (jNumEnginesComboBox.getItemCount() == 2)
				{
					// Only add the "4" item when it is missing
					if (nps >= 256)
					  jNumEnginesComboBox.addItem("4");
				}
				// Runs after the add above, so a list just restored for NPS >= 256 is not removed
				// again. With NPS < 256 the "4" is taken out.
				if (jNumEnginesComboBox.getItemCount() == 3)
				{
					if (nps < 256)
						jNumEnginesComboBox.removeItemAt(2); // Remove the "4" item
				}
			}

			// Forced on and disabled on every pass, whatever the "BFP" private holds.
			jBlkFloatCheckBox.setSelected(true);
			jBlkFloatCheckBox.setEnabled(false);

 			// Maps the stored code to the radio buttons: 2 or more selects burst, 1 selects
 			// buffered burst, and 0 or any negative selects streaming.
 			if (arch > 1)
				jBurstButton.setSelected(true);
			else if (arch > 0)
 				jBufferedBurstButton.setSelected(true);
			else
				 jStreamButton.setSelected(true);

			// Single-output throughput keeps both engine boxes editable. Quad throughput with
			// streaming (arch 0) locks both, and other quad cases enable them.
			if (throughput == 1)													// 4	= Quad, 1 = Single
			{
				jEngineThroughputComboBox.setEnabled(true);
				jNumEnginesComboBox.setEnabled(true);
			}
			else if (arch == 0)
			{
				// Streaming with quad throughput disables both engine selections, so their current
				// values stay fixed.
				jNumEnginesComboBox.setEnabled(false);
				jNumEnginesComboBox.setEnabled(false);
				jEngineThroughputComboBox.setEnabled(false);
			}
			else
			{
				jEngineThroughputComboBox.setEnabled(true);
				// Below 256 points the "4" item is gone, so a stored NUME of 4 is shown as "2".
				// Because that selection fires an action event, it also writes "2" back to "NUME".
				if (nps >= 256)
					jNumEnginesComboBox.setSelectedItem(WIZARD_PRIVATES.getValue("NUME", "1"));
				else
				{
					// Example: NPS = 128 and NUME = 4 with quad buffered burst makes the box
					// select "2", and the model then holds NUME = "2".
					if (nume == 4)
						jNumEnginesComboBox.setSelectedItem( "2");
					else
						jNumEnginesComboBox.setSelectedItem(WIZARD_PRIVATES.getValue("NUME", "1"));
			 	}
			 	jNumEnginesComboBox.setEnabled(true);
			}

	    	// The M-RAM box and the distribution label are only usable for the three families
	    	// named here. Every other family disables and clears the box in the else branch.
	    	if ( (device_s.equals("Stratix")) | (device_s.equals("Stratix GX")) | (device_s.equals("Stratix II")) )
	    	{
	    		m512DistLabel.setEnabled(true);
				if (arch == 0)
				{
					// For streaming, M-RAM is offered only above 1024 points, for example 2048. At
					// 1024 or fewer the box is disabled and cleared.
					if (nps > 1024)
						jMegaCheckBox.setEnabled(true);
					else
					{
						jMegaCheckBox.setEnabled(false); jMegaCheckBox.setSelected(false);
					}
				}
				else if (arch == 2)
				{
					// For burst I/O, quad throughput disables and clears M-RAM, and single
					// throughput enables it.
					if (throughput == 4)
					{
						jMegaCheckBox.setEnabled(false); jMegaCheckBox.setSelected(false);
					}
					else
						jMegaCheckBox.setEnabled(true);
			 	}
			 	else
					jMegaCheckBox.setEnabled(true);
			} // only for stratix
			else
			{
				// Families outside the three named above cannot use M-RAM, so the box is cleared
				// as well as disabled.
				jMegaCheckBox.setEnabled(false); jMegaCheckBox.setSelected(false);
		    m512DistLabel.setEnabled(false);
			}

			// Runs after the device checks and overrides them: a stored MEGA of 1 re-enables and
			// checks the box, even for a family whose branch above disabled it.
			if (mega == 1)
			{
				jMegaCheckBox.setEnabled(true); jMegaCheckBox.setSelected(true);
			}
			else
				jMegaCheckBox.setSelected(false);

			// For the two families named here, the slider is disabled and pinned at 1. Through the
			// change listener, this also writes "1" to "M512".
			if ( (device_s.equals("Cyclone")) | (device_s.equals("Cyclone II")) )
			{
				jM512Slider.setEnabled(false);
				jM512Slider.setValue( 1 );
			}
			else
			{
				jM512Slider.setEnabled(true);
				jM512Slider.setValue( m512 );
			}
			// Only a stored 1 checks the box. Any other value, including a missing private
			// (default 0), clears it.
			if (logic_in_ram == 1)
			{
				jSrrCheckBox.setSelected( true );
			}
			else
			{
				jSrrCheckBox.setSelected( false );
			}
			// The multiplier implementation choice is disabled only for this one family string and
			// enabled for every other.
			if (device_s.equals("Cyclone"))
				jMultImpComboBox.setEnabled(false);
			else
				jMultImpComboBox.setEnabled(true);

			// Runs last, so the table is refreshed only when every step above finished without an
			// exception.
			updateResourceTable();
    	}
    	catch(Exception exp){ }

		return;
	}

	/**
	 * Does nothing. The table is filled by updateResourceTable.
	 */
	public void setResourceTableValues()
	{
		return;
	}

	/**
	 * Copies seven estimate privates into column 1 of the table, using fixed defaults (for example
	 * 4568 for NUM_LE) when a private is absent. It reads "DEVICE" with an empty default, so a
	 * missing device shows the "LEs" label.
	 */
	public void updateResourceTable()
	{
  		String device_s = WIZARD_PRIVATES.getValue("DEVICE", "");

		int num_le = WIZARD_PRIVATES.getIntegerValue("NUM_LE", 4568);
		int num_m4k = WIZARD_PRIVATES.getIntegerValue("NUM_M4K", 39);
		int num_mega = WIZARD_PRIVATES.getIntegerValue("NUM_MEGA", 39);
		int num_m512 = WIZARD_PRIVATES.getIntegerValue("NUM_M512", 39);
		int num_dsp = WIZARD_PRIVATES.getIntegerValue("NUM_DSP", 18);
		int num_calc_cycles = WIZARD_PRIVATES.getIntegerValue("NUM_CALC_CYCLES", 1024);
		int num_blk_throughput_cycles = WIZARD_PRIVATES.getIntegerValue("NUM_BLK_THROUGHPUT_CYCLES", 1024);

 		// Only this one family string gets the "ALUTs" label in row 0, column 0. Every other
 		// value, including an empty string, gets "LEs".
 		if (device_s.equals("Stratix II"))
			m_resourceTable.model.setValueAt("ALUTs", 0,0);
		else
			m_resourceTable.model.setValueAt("LEs", 0,0);

		// Row order is fixed: 0 logic units, 1 M4K, 2 MEGA, 3 M512, 4 DSP, 5 calculation cycles, 6
		// block throughput cycles.
		m_resourceTable.model.setValueAt(Integer.toString(num_le), 0, 1);
		m_resourceTable.model.setValueAt(Integer.toString(num_m4k), 1, 1);
		m_resourceTable.model.setValueAt(Integer.toString(num_mega), 2, 1);
		m_resourceTable.model.setValueAt(Integer.toString(num_m512), 3, 1);
		m_resourceTable.model.setValueAt(Integer.toString(num_dsp), 4, 1);
		m_resourceTable.model.setValueAt(Integer.toString(num_calc_cycles), 5, 1);
		m_resourceTable.model.setValueAt(Integer.toString(num_blk_throughput_cycles), 6, 1);

		// Forces the table to repaint with the new model values.
		m_resourceTable.updateUI();

		return;
	}


	/**
	 * Writes the current state of every control back into the model, the same way onFinish does.
	 * Writes stop at the first exception, which is discarded, so privates after that point keep
	 * their old values.
	 */
	public void onCancel()
	{
	    try {
		NetlistPrivate device = OBJBASE.getModel().getPrivate("DEVICE");
		NetlistPrivate nps = OBJBASE.getModel().getPrivate("NPS");
		OBJBASE.getModel().getPrivate("BFP");
		NetlistPrivate mpr = OBJBASE.getModel().getPrivate("MPR");
		NetlistPrivate twr = OBJBASE.getModel().getPrivate("TWR");
		NetlistPrivate arch = OBJBASE.getModel().getPrivate("ARCH");
		NetlistPrivate nume = OBJBASE.getModel().getPrivate("NUME");
		NetlistPrivate throughput = OBJBASE.getModel().getPrivate("ENGINE_THROUGHPUT");
		NetlistPrivate mult_type = OBJBASE.getModel().getPrivate("MULT_TYPE");
		NetlistPrivate mult_imp = OBJBASE.getModel().getPrivate("MULT_IMP");
		NetlistPrivate mega = OBJBASE.getModel().getPrivate("MEGA");
		NetlistPrivate m512 = OBJBASE.getModel().getPrivate("M512");
		NetlistPrivate srr = OBJBASE.getModel().getPrivate("LOGIC_IN_RAM");

		// These five writes are guarded by instanceof, so a missing or read-only private is
		// skipped rather than ending the method.
		if (device instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) device).setValue((String) jDeviceComboBox.getSelectedItem());
		if (nps instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) nps).setValue((String) jNpsComboBox.getSelectedItem());
		if (mpr instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) mpr).setValue((String) jMprComboBox.getSelectedItem());
		if (twr instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) twr).setValue((String) jTwrComboBox.getSelectedItem());
		if (nume instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) nume).setValue((String) jNumEnginesComboBox.getSelectedItem());
		// This and the following casts are not guarded. A private that is absent or not writeable
		// throws here, and every write after it is skipped.
		if (jEngineThroughputComboBox.getSelectedIndex() == 0)
			((WriteablePropertyInterface) throughput).setValue("4");
        else
			((WriteablePropertyInterface) throughput).setValue("1");
		if (jMultStructComboBox.getSelectedIndex() == 0)
			((WriteablePropertyInterface) mult_type).setValue("0");
		else
			((WriteablePropertyInterface) mult_type).setValue("1");
		if (jMultImpComboBox.getSelectedIndex() == 0)
			((WriteablePropertyInterface) mult_imp).setValue("0");
		else if (jMultImpComboBox.getSelectedIndex() == 1)
			((WriteablePropertyInterface) mult_imp).setValue("1");
		else
			((WriteablePropertyInterface) mult_imp).setValue("2");
		// The radio group leaves at most one button selected. Anything other than streaming or
		// buffered burst, including no selection, stores "2".
		if (jStreamButton.isSelected()) ((WriteablePropertyInterface) arch).setValue("0");
		else if (jBufferedBurstButton.isSelected())
			((WriteablePropertyInterface) arch).setValue("1");
		else
			((WriteablePropertyInterface) arch).setValue("2");

		if (jMegaCheckBox.isSelected())
		{
			((WriteablePropertyInterface) mega).setValue("1");
		}
		else
		{
			((WriteablePropertyInterface) mega).setValue("0");
		}
		// The slider's integer value is stored as a decimal string, in the same form the change
		// listener writes.
		if (m512 instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) m512).setValue(Integer.toString (jM512Slider.getValue()));
		if (jSrrCheckBox.isSelected())
		{
			((WriteablePropertyInterface) srr).setValue("1");
		}
		else
		{
			((WriteablePropertyInterface) srr).setValue("0");
		}
	    }
	    catch(Exception e) {}

		return;
	}

	/**
	 * Always allows moving to the next page. No validation happens here.
	 */
	public boolean onNext()
	{
		return true;
	}

	/**
	 * Always allows moving back.
	 */
	public boolean onPrevious()
	{
		return true;
	}

	/**
	 * Commits every control's current state to the model in the same order of privates as
	 * onCancel, except that "LOGIC_IN_RAM" is written before "M512". It returns true even when a
	 * write failed, because exceptions are discarded.
	 */
	public boolean onFinish()
	{
	    try {
		NetlistPrivate device = OBJBASE.getModel().getPrivate("DEVICE");
		NetlistPrivate nps = OBJBASE.getModel().getPrivate("NPS");
		OBJBASE.getModel().getPrivate("BFP");
		NetlistPrivate mpr = OBJBASE.getModel().getPrivate("MPR");
		NetlistPrivate twr = OBJBASE.getModel().getPrivate("TWR");
		NetlistPrivate arch = OBJBASE.getModel().getPrivate("ARCH");
		NetlistPrivate nume = OBJBASE.getModel().getPrivate("NUME");
		NetlistPrivate throughput = OBJBASE.getModel().getPrivate("ENGINE_THROUGHPUT");
		NetlistPrivate mult_type = OBJBASE.getModel().getPrivate("MULT_TYPE");
		NetlistPrivate mult_imp = OBJBASE.getModel().getPrivate("MULT_IMP");
		NetlistPrivate mega = OBJBASE.getModel().getPrivate("MEGA");
		NetlistPrivate m512 = OBJBASE.getModel().getPrivate("M512");
		NetlistPrivate srr = OBJBASE.getModel().getPrivate("LOGIC_IN_RAM");

		if (device instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) device).setValue((String) jDeviceComboBox.getSelectedItem());
		if (nps instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) nps).setValue((String) jNpsComboBox.getSelectedItem());
		if (mpr instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) mpr).setValue((String) jMprComboBox.getSelectedItem());
		if (twr instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) twr).setValue((String) jTwrComboBox.getSelectedItem());
		if (nume instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) nume).setValue((String) jNumEnginesComboBox.getSelectedItem());
		if (jEngineThroughputComboBox.getSelectedIndex() == 0)
			((WriteablePropertyInterface) throughput).setValue("4");
        else
			((WriteablePropertyInterface) throughput).setValue("1");
		if (jMultStructComboBox.getSelectedIndex() == 0)
			((WriteablePropertyInterface) mult_type).setValue("0");
		else
			((WriteablePropertyInterface) mult_type).setValue("1");
		if (jMultImpComboBox.getSelectedIndex() == 0)
			((WriteablePropertyInterface) mult_imp).setValue("0");
		else if (jMultImpComboBox.getSelectedIndex() == 1)
			((WriteablePropertyInterface) mult_imp).setValue("1");
		else
			((WriteablePropertyInterface) mult_imp).setValue("2");
		if (jStreamButton.isSelected()) ((WriteablePropertyInterface) arch).setValue("0");
		else if (jBufferedBurstButton.isSelected())
			((WriteablePropertyInterface) arch).setValue("1");
		else
			((WriteablePropertyInterface) arch).setValue("2");

		if (jMegaCheckBox.isSelected())
		{
			((WriteablePropertyInterface) mega).setValue("1");
		}
		else
		{
			((WriteablePropertyInterface) mega).setValue("0");
		}
		if (jSrrCheckBox.isSelected())
		{
			((WriteablePropertyInterface) srr).setValue("1");
		}
		else
		{
			((WriteablePropertyInterface) srr).setValue("0");
		}

		// Written last, so a failure in any earlier unguarded cast leaves "M512" at its previous
		// value.
		if (m512 instanceof WriteablePropertyInterface) ((WriteablePropertyInterface) m512).setValue(Integer.toString (jM512Slider.getValue()));
	    }
	    catch(Exception e) {}

		return true;
	}

	/**
	 * Must be set before the first onUpdate or updateResourceTable call, since both read through
	 * this reference.
	 */
	public void setWizardPrivates(NetlistPrivateInterface netPrvt)
	{
		WIZARD_PRIVATES = netPrvt;
	}

	/**
	 * Nothing is released. The model listener added in initialize stays registered.
	 */
	public void uninitialize()
		throws Exception
	{
		return;
	}
	/**
	 * The order matters: the controls must exist before the listener is added, because the first
	 * modelUpdated call runs onUpdate on them.
	 */
	public void initialize()
		throws Exception
	{
		this.jbInit();
		OBJBASE.getModel().addModelListener(this);
		return;
	}

	/**
	 * Returns this panel for the three interface ids it answers to, and null for any other id.
	 */
	public Object getNextGenerationObject(String objId)
	{
		if (objId.equals("BaseInterface")) return this;
		if (objId.equals("WizardPanelInterface")) return this;
		if (objId.equals("SharedAccessInterface")) return this;
		return null;
	}

	/**
	 * Must be called before initialize, since jbInit and the listener registration both use
	 * OBJBASE.
	 */
	public void setSharedObjects(SharedObjectsInterface objbase)
	{
		OBJBASE = objbase;
		return;
	}

	/**
	 * Every model change triggers a full onUpdate pass over all controls and the table.
	 */
	public void modelUpdated(ModelBaseClass model)
	{
	    this.onUpdate();
		return;
	}

    /**
     * Combo box subclass that keeps a reference to its owning page and can install a right-aligned
     * renderer.
     */
    static class myComboBox extends JComboBox
	{
		private final WizardPanelOne	panel;

	    /**
	     * Stores the owning page, which is fixed for the box's lifetime.
	     */
	    myComboBox(WizardPanelOne wp)
		{
		    panel = wp;
		}

		/**
		 * Creates a new renderer that right-aligns items and installs it on this box.
		 */
		public void myComboBox()
		{
			DefaultListCellRenderer mRenderer = new DefaultListCellRenderer();
			mRenderer.setHorizontalAlignment (DefaultListCellRenderer.RIGHT);
			this.setRenderer(mRenderer);
		}
	}
}
