/*
 * Builds the memory settings page as two titled panels stacked vertically. "Memory Interface"
 * holds the bus width, chip select and clock pair controls, and "Memory Properties" holds the
 * address bit counts, memory size, DQ per DQS, precharge bit and DIMM type. The constructor
 * creates and lays out every widget through initComponents and makes the size field read-only.
 * setModel must then be called with the model, and it hands each widget its model entry key.
 * Widgets show their initial texts until the model updates them.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * GUI for Page one
 */
public class DDRSDRAMPageOne extends javax.swing.JPanel {

	// Variables declaration
	private JPanel jPanel2;

	private altera.ipbu.mvcgui.MVCCombo m_BankBitsCombo;

	private altera.ipbu.mvcgui.MVCCombo m_ChipsCombo;

	private altera.ipbu.mvcgui.MVCCombo m_ClockPairsCombo;

	private altera.ipbu.mvcgui.MVCCombo m_ColBitsCombo;

	private altera.ipbu.mvcgui.MVCCombo m_DQPerDQSCombo;

	private altera.ipbu.mvcgui.MVCLabel m_LocalWidthText;

	private altera.ipbu.mvcgui.MVCTextField m_MemSizeText;

	private altera.ipbu.mvcgui.MVCCombo m_PrechargeCombo;

	private altera.ipbu.mvcgui.MVCRadioButton m_RegisteredRadio;

	private altera.ipbu.mvcgui.MVCCombo m_RowBitsCombo;

	private altera.ipbu.mvcgui.MVCRadioButton m_UnbufferedRadio;

	private altera.ipbu.mvcgui.MVCCombo m_WidthCombo;

	// End of variables declaration

	/** Creates new form */
	public DDRSDRAMPageOne() {

		// initComponents assigns every widget field; the setEditable call after it depends on
		// m_MemSizeText already being created.
		this.initComponents();// initialize components

		this.m_MemSizeText.setEditable(false);
	}

	/**
	 * plugs the GUI components into the model
	 * 
	 * @param model
	 *            the model the components are plugged into
	 */
	public void setModel(ModelBaseClass model) {

		// The "width" key is used twice, by this combo and by m_LocalWidthText below, so both
		// follow the same entry.
		this.m_WidthCombo.setModelAndWatch(model, "width");
		this.m_ChipsCombo.setModelAndWatch(model, "chipselects");

		
		this.m_RowBitsCombo.setModelAndWatch(model, "rowbits");
		this.m_ColBitsCombo.setModelAndWatch(model, "colbits");
		this.m_BankBitsCombo.setModelAndWatch(model, "bankbits");

		this.m_DQPerDQSCombo.setModelAndWatch(model, "dq_per_dqs");

		this.m_PrechargeCombo.setModelAndWatch(model, "pch_bit");

		// Both radio buttons watch "reg_dimm" and differ only by trigger value: "true" for
		// registered, "false" for unbuffered.
		this.m_RegisteredRadio.setModelAndWatch(model, "reg_dimm");
		this.m_RegisteredRadio.setTriggerValue("true");

		this.m_UnbufferedRadio.setModelAndWatch(model, "reg_dimm");
		this.m_UnbufferedRadio.setTriggerValue("false");

		this.m_MemSizeText.setModelAndWatch(model, "mem_size");
		// This label's text comes from its overridden modelUpdated, not from the raw entry value.
		this.m_LocalWidthText.setModelAndWatch(model, "width");

		this.m_ClockPairsCombo.setModelAndWatch(model, "clock_pairs");
	}

	/**
	 * Most labels and both titled panels are locals, because only the MVC widgets and jPanel2 need
	 * to stay reachable after construction.
	 */
	private void initComponents() {
		JPanel m_MemoryInterfacePanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		m_WidthCombo = new altera.ipbu.mvcgui.MVCCombo();
		// shows the local width, twice the data bus width
		m_LocalWidthText = new altera.ipbu.mvcgui.MVCLabel() {
			// Reads the "width" entry as a writeable integer and shows twice its value, so a width
			// of 32 gives "Local width = 64". If the entry is missing, the EntryNotFoundException
			// is swallowed and the label keeps its previous text. If the entry is another type,
			// the cast throws ClassCastException.
			public void modelUpdated(ModelBaseClass m) {
				try {
					ModelBaseClass.WriteableIntegerPrivate objPrivate = (ModelBaseClass.WriteableIntegerPrivate) m
							.getPrivate("width");
					setText("Local width = "+(objPrivate.getIntegerValue() * 2));
				} catch (EntryNotFoundException e) {
				}
			}
		};
		JLabel jLabel2 = new JLabel();
		m_ChipsCombo = new altera.ipbu.mvcgui.MVCCombo();
		JLabel jLabel10 = new JLabel();
		m_ClockPairsCombo = new altera.ipbu.mvcgui.MVCCombo();
		JPanel jPanel1 = new JPanel();
		JLabel jLabel3 = new JLabel();
		m_RowBitsCombo = new altera.ipbu.mvcgui.MVCCombo();
		JLabel jLabel4 = new JLabel();
		m_ColBitsCombo = new altera.ipbu.mvcgui.MVCCombo();
		JLabel jLabel5 = new JLabel();
		m_BankBitsCombo = new altera.ipbu.mvcgui.MVCCombo();
		JLabel jLabel6 = new JLabel();
		jPanel2 = new JPanel();
		m_MemSizeText = new altera.ipbu.mvcgui.MVCTextField();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();
		m_DQPerDQSCombo = new altera.ipbu.mvcgui.MVCCombo();
		JLabel jLabel9 = new JLabel();
		m_PrechargeCombo = new altera.ipbu.mvcgui.MVCCombo();
		m_RegisteredRadio = new altera.ipbu.mvcgui.MVCRadioButton();
		m_UnbufferedRadio = new altera.ipbu.mvcgui.MVCRadioButton();
		// A fresh GridBagConstraints is built before each add, so settings from one cell such as
		// fill or REMAINDER never carry over to the next.
		GridBagConstraints gridBagConstraints;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		m_MemoryInterfacePanel.setLayout(new GridBagLayout());
		m_MemoryInterfacePanel.setBorder(new TitledBorder("Memory Interface"));

		jLabel1.setText("Data bus width");
		gridBagConstraints = new GridBagConstraints();
		// Rows follow one pattern: an east-anchored label with 5 pixels on its right, then a
		// control with 5 pixels on its left that fills its cell horizontally.
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		m_MemoryInterfacePanel.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		m_MemoryInterfacePanel.add(m_WidthCombo, gridBagConstraints);

		// This initial text uses a different format from the override above; modelUpdated replaces
		// it with "Local width = N".
		m_LocalWidthText.setText(" (Local width = 64)");
		gridBagConstraints = new GridBagConstraints();
		// REMAINDER ends the first row after the local width label, so the width row has three
		// cells: label, combo and label.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(3, 5, 3, 5);
		m_MemoryInterfacePanel.add(m_LocalWidthText, gridBagConstraints);

		jLabel2.setText("Number of chip selects");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		m_MemoryInterfacePanel.add(jLabel2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		m_MemoryInterfacePanel.add(m_ChipsCombo, gridBagConstraints);

		jLabel10.setText("Number of clock pairs from FPGA to memory");
		gridBagConstraints = new GridBagConstraints();
		// The chip select row is not closed with REMAINDER, so explicit gridx values 0 and 1 place
		// the clock pair label and combo in the label and control columns.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets = new Insets(3, 5, 3, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		m_MemoryInterfacePanel.add(jLabel10, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		m_MemoryInterfacePanel.add(m_ClockPairsCombo, gridBagConstraints);

		this.add(m_MemoryInterfacePanel);

		jPanel1.setLayout(new GridBagLayout());
		jPanel1.setBorder(new TitledBorder("Memory Properties"));
		
		// In this panel each control ends its row with REMAINDER, which gives a two-column form of
		// labels on the left and controls on the right.
		jLabel3.setText("Row address bits");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		jPanel1.add(jLabel3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		jPanel1.add(m_RowBitsCombo, gridBagConstraints);

		jLabel4.setText("Column address bits");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		jPanel1.add(jLabel4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		jPanel1.add(m_ColBitsCombo, gridBagConstraints);

		jLabel5.setText("Bank address bits");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		jPanel1.add(jLabel5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		jPanel1.add(m_BankBitsCombo, gridBagConstraints);

		jLabel6.setText("Memory Size");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		jPanel1.add(jLabel6, gridBagConstraints);

		m_MemSizeText.setText("mVCTextField6");
		// jPanel2 uses JPanel's default FlowLayout to keep the size field and its "MB" unit label
		// side by side in one grid cell.
		jPanel2.add(m_MemSizeText);

		jLabel7.setText("MB");
		jPanel2.add(jLabel7);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// The size group is anchored west and not filled, so it keeps its natural width and lines
		// up with the left edge of the controls above it.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		jPanel1.add(jPanel2, gridBagConstraints);

		jLabel8.setText("DQ bits per DQS pin");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		jPanel1.add(jLabel8, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		jPanel1.add(m_DQPerDQSCombo, gridBagConstraints);

		jLabel9.setText("Precharge address bit");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 5);
		jPanel1.add(jLabel9, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 5, 3, 0);
		jPanel1.add(m_PrechargeCombo, gridBagConstraints);

		// Neither radio button's constraints end a row, so the two buttons share the last row in
		// the first two columns.
		m_RegisteredRadio.setText("Registered DIMM");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(3, 0, 3, 0);
		jPanel1.add(m_RegisteredRadio, gridBagConstraints);

		m_UnbufferedRadio.setText("Unbuffered memory");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(3, 0, 3, 0);
		jPanel1.add(m_UnbufferedRadio, gridBagConstraints);

		this.add(jPanel1);

	}

}
