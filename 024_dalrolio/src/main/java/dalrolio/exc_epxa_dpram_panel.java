/*
 * Builds and drives a Swing settings page for two dual-port RAM blocks, which are set either
 * together through one combined combo or separately through a combo per block, each with an
 * outputs-registered check box. Each block's size label is the selected combo index mapped through
 * a per-device index table (held in m_index) into SIZES, and the "Byte" suffix is blanked when the
 * result is "OFF". onInitialize restores the stored private settings once and then attaches the
 * memory map settings panel as listener. actionDPRAMCard recomputes sizes after user changes and
 * notifies the memory map panel, and onStateChangedDevice resets every combo to its first entry
 * for a newly chosen device. onFinish writes the choices and the derived sizes back as private
 * settings.
 */
package dalrolio;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;

public class exc_epxa_dpram_panel extends exc_base_dpram_panel {
	/**
	 * Settings panel that receives the action events of the combine box and the three combos; its
	 * m_parent.m_memMapPanel is asked to recheck overlaps after sizes change.
	 */
	exc_memory_map_settings_panel m_memory_map_settings_panel;

	private final static int X_INTRA_COMP_PADDING              = 5;
	private final static int Y_INTRA_COMP_PADDING              = 3;

	private final static String COMBINE_DPRAMS_CHECK_STRING    = "Combine dual port RAMS";
	private final static char   COMBINE_DPRAMS_HOTKEY          = 'c';
	private final static String COMBINE_DPRAMS_TOOLTIP         = "Check to combine DPRAM0 and DPRAM1.";
	private final static String COMBINE_DPRAMS_TITLE_STRING    = "Combined settings";

	private final static String DPRAM_SETTINGS_COMBO_STRING    = "DPRAM configuration";
	private final static String DPRAM_SETTINGS_COMBO_TOOLTIP   = "Tooltip text TBD.";
	private final static String DPRAM_SETTINGS_CHECK_STRING    = "Outputs registered";
	private final static char   DPRAM_SETTINGS_CHECK_HOTKEY    = 'r';
	private final static String DPRAM_SETTINGS_CHECK_TOOLTIP   = "Tooltip text TBD.";

	private final static String DPRAM0_SETTINGS_TITLE_STRING   = "DPRAM0 settings";
	private final static String DPRAM0_SETTINGS_STRING         = "PLD Access";
	private final static String DPRAM0_SETTINGS_COMBO_TOOLTIP  = "Tooltip text TBD.";
	private final static String DPRAM0_SETTINGS_CHECK_STRING   = "Outputs registered";
	private final static char   DPRAM0_SETTINGS_CHECK_HOTKEY   = 'o';
	private final static String DPRAM0_SETTINGS_CHECK_TOOLTIP  = "Tooltip text TBD.";

	private final static String DPRAM1_SETTINGS_TITLE_STRING   = "DPRAM1 settings";
	private final static String DPRAM1_SETTINGS_STRING         = "PLD Access";
	private final static String DPRAM1_SETTINGS_COMBO_TOOLTIP  = "Tooltip text TBD.";
	private final static String DPRAM1_SETTINGS_CHECK_STRING   = "Outputs registered";
	private final static char   DPRAM1_SETTINGS_CHECK_HOTKEY   = 'u';
	private final static String DPRAM1_SETTINGS_CHECK_TOOLTIP  = "Tooltip text TBD.";

	/**
	 * Combined tables have four entries, one per entry of the matching combined combo model, and
	 * each value indexes SIZES; e.g. A10 entry 2, "128K x 8", gives A10_COMBINED_SIZE_INDEX[2] =
	 * 0, so SIZES[0] = "256K".
	 */
	private static final int[]  A10_COMBINED_SIZE_INDEX      = {2, 1, 0, 2};
	private static final int[]  A4_COMBINED_SIZE_INDEX       = {3, 2, 1, 3};
	private static final int[]  A1_COMBINED_SIZE_INDEX       = {4, 3, 2, 4};

	/**
	 * Per-block tables have seven entries, one per entry of the matching combo model; e.g. A4
	 * entry 1 gives A4_SIZE_INDEX[1] = 1, so "128K", while entry 4 ("1 x dual port") gives 8, so
	 * "OFF".
	 */
	private static final int[]  A10_SIZE_INDEX     = {2, 0, 1, 2, 8, 0, 1};  // OFF means "no size"
	private static final int[]  A4_SIZE_INDEX      = {3, 1, 2, 3, 8, 1, 2};  // OFF means "no size"
	private static final int[]  A1_SIZE_INDEX      = {4, 2, 3, 4, 8, 2, 3};  // OFF means "no size"

	/**
	 * Index 8 is "OFF", and the byte-label checks compare the label text against that exact
	 * string, so both must change together.
	 */
	private static final String[] SIZES = {"256K", "128K", "64K", "32K", "16K", "8K", "4K", "2K", "OFF"};

	private static final String[]   A10_COMBO_COMBINED_MODEL   = {
		"32K x 32",
		"64K x 16",
		"128K x 8",
		"16K x 64",
	};

	private static final String[]   A4_COMBO_COMBINED_MODEL    = {
		"16K x 32",
		"32K x 16",
		"64K x 8",
		"8K x 64",
	};

	private static final String[]   A1_COMBO_COMBINED_MODEL    = {
		"8K x 32",
		"16K x 16",
		"32K x 8",
		"4K x 64",
	};

	private static final String[]   A10_COMBO_MODEL            = {
		"Interface disabled",
		"1 x single port 64K x 8",
		"1 x single port 32K x 16",
		"1 x single port 16K x 32",
		"1 x dual port 32K x 16",
		"2 x single port 32K x 8",
		"2 x single port 16K x 16",
	};

	private static final String[]   A4_COMBO_MODEL             = {
		"Interface disabled",
		"1 x single port 32K x 8",
		"1 x single port 16K x 16",
		"1 x single port 8K x 32",
		"1 x dual port 16K x 16",
		"2 x single port 16K x 8",
		"2 x single port 8K x 16",
	};

	private static final String[]   A1_COMBO_MODEL             = {
		"Interface disabled",
		"1 x single port 16K x 8",
		"1 x single port 8K x 16",
		"1 x single port 4K x 32",
		"1 x dual port 8K x 16",
		"2 x single port 8K x 8",
		"2 x single port 4K x 16",
	};

	private static final String[] STATIC_TEXT = {
		"Note:  The size of the dual-port SRAM block",
		"(given below) within the 'stripe' memory map",
		"will vary with the configuration."
	};

	WYPanel         m_combinedSettingsPanel;
	WYPanel         m_DPRAM0SettingsPanel;
	WYPanel         m_DPRAM1SettingsPanel;

	exc_check_box   m_combineDPRAMS;
	exc_check_box   m_DPRAMSettingsCheck;
	exc_check_box   m_DPRAM0SettingsCheck;
	exc_check_box   m_DPRAM1SettingsCheck;

	exc_combo_box   m_DPRAMSettingsCombo;
	exc_combo_box   m_DPRAM0SettingsCombo;
	exc_combo_box   m_DPRAM1SettingsCombo;

	exc_label       m_DPRAM0Size;
	exc_label       m_DPRAM1Size;

	exc_label       m_byteLabel0;
	exc_label       m_byteLabel1;

	/**
	 * Table that actionDPRAMCard uses; it has to match the current device and combined mode, and
	 * it stays null until onInitialize or onStateChangedDevice sets it, so a combo command before
	 * either would throw a NullPointerException.
	 */
	int[]           m_index;
	/**
	 * Set at the end of onInitialize so later calls return at once and the combo listeners are not
	 * attached a second time.
	 */
	boolean         m_initialised;
	/**
	 * Mirrors the combine box; selects combined or per-block tables and which settings panels are
	 * enabled.
	 */
	boolean         m_combined;

	/**
	 * Lays out top to bottom the note, the combine row, three titled settings panels, the sizes
	 * panel and bottom glue. The combos start with the A10 models, which onInitialize replaces by
	 * device, and only the combine box gets the listener here.
	 */
	public exc_epxa_dpram_panel(exc_memory_map_settings_panel memory_map_settings_panel) {
		m_memory_map_settings_panel     = memory_map_settings_panel;

		// top margin:
		addRigidArea(Y_INTRA_COMP_PADDING);

		// static text:
		add(new exc_static_text_panel(STATIC_TEXT, Y_INTRA_COMP_PADDING, 0, CnxItemConsts.ITALIC, 0));
		addRigidArea(Y_INTRA_COMP_PADDING);

		// combine DPRAMS:
		WXPanel combineRow = new WXPanel();
		m_combineDPRAMS = new exc_check_box(COMBINE_DPRAMS_CHECK_STRING);
		m_combineDPRAMS.setMnemonic(COMBINE_DPRAMS_HOTKEY);
		m_combineDPRAMS.setActionCommand(Integer.toString(exc_dpram_panel.COMBINE_DPRAMS_ACTION_COMMAND));
		combineRow.addRigidArea(13);
		combineRow.add(m_combineDPRAMS);
		combineRow.addGlueArea();
		add(combineRow);

		// separator:
		addRigidArea(Y_INTRA_COMP_PADDING);

		// combined use panel:
		m_combinedSettingsPanel = new WYPanel();
		m_combinedSettingsPanel.addTitledBorder(COMBINE_DPRAMS_TITLE_STRING);

		// DPRAM settings combo:
		WXPanel combinedSettingsRow = new WXPanel();
		exc_label dpramConfigLabel = new exc_label(DPRAM_SETTINGS_COMBO_STRING);
		combinedSettingsRow.addRigidArea(X_INTRA_COMP_PADDING);
		combinedSettingsRow.add(dpramConfigLabel);
		combinedSettingsRow.addRigidArea(2*X_INTRA_COMP_PADDING);
		m_DPRAMSettingsCombo = new exc_combo_box(A10_COMBO_COMBINED_MODEL);
		m_DPRAMSettingsCombo.setActionCommand(Integer.toString(exc_dpram_panel.DPRAM_SETTINGS_COMBO_COMMAND));
		m_DPRAMSettingsCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		combinedSettingsRow.add(m_DPRAMSettingsCombo);
		combinedSettingsRow.addGlueArea();
		m_combinedSettingsPanel.add(combinedSettingsRow);
		m_combinedSettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);

		// DPRAMS settings checks:
		WXPanel outputsRow = new WXPanel();
		m_DPRAMSettingsCheck = new exc_check_box(DPRAM_SETTINGS_CHECK_STRING);
		m_DPRAMSettingsCheck.setMnemonic(DPRAM_SETTINGS_CHECK_HOTKEY);
		m_DPRAMSettingsCheck.setActionCommand(Integer.toString(exc_dpram_panel.DPRAM_SETTINGS_CHECK_COMMAND));
		outputsRow.addRigidArea(X_INTRA_COMP_PADDING);
		outputsRow.add(m_DPRAMSettingsCheck);
		outputsRow.addGlueArea();
		m_combinedSettingsPanel.add(outputsRow);
		m_combinedSettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);
		// Set the max size on the settings panel.
		Dimension combinedPreferredSize = m_combinedSettingsPanel.getPreferredSize();
		// Width is widened to Short.MAX_VALUE while height stays at the preferred height measured
		// after both rows were added, so the vertical layout can stretch the panel sideways but
		// never makes it taller.
		combinedPreferredSize.setSize((double)Short.MAX_VALUE, combinedPreferredSize.getHeight());
		m_combinedSettingsPanel.setMaximumSize(combinedPreferredSize);
		add(m_combinedSettingsPanel);

		// separator:
		addRigidArea(Y_INTRA_COMP_PADDING);

		// DPRAM0 settings panel:
		m_DPRAM0SettingsPanel = new WYPanel();
		m_DPRAM0SettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);
		m_DPRAM0SettingsPanel.addTitledBorder(DPRAM0_SETTINGS_TITLE_STRING);

		// DPRAM0 settings combo:
		WXPanel dpram0Row = new WXPanel();
		exc_label dpram0Label = new exc_label(DPRAM0_SETTINGS_STRING);
		dpram0Row.addRigidArea(X_INTRA_COMP_PADDING);
		dpram0Row.add(dpram0Label);
		dpram0Row.addRigidArea(2*X_INTRA_COMP_PADDING);
		m_DPRAM0SettingsCombo = new exc_combo_box(A10_COMBO_MODEL);
		m_DPRAM0SettingsCombo.setActionCommand(Integer.toString(exc_dpram_panel.DPRAM0_SETTINGS_COMBO_COMMAND));
		dpram0Row.add(m_DPRAM0SettingsCombo);
		dpram0Row.addGlueArea();
		m_DPRAM0SettingsPanel.add(dpram0Row);
		m_DPRAM0SettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);

		// DPRAM0 settings checks:
		WXPanel dpram0OutputsRow = new WXPanel();
		m_DPRAM0SettingsCheck = new exc_check_box(DPRAM0_SETTINGS_CHECK_STRING);
		m_DPRAM0SettingsCheck.setMnemonic(DPRAM0_SETTINGS_CHECK_HOTKEY);
		m_DPRAM0SettingsCheck.setActionCommand(Integer.toString(exc_dpram_panel.DPRAM0_SETTINGS_CHECK_COMMAND));
		dpram0OutputsRow.addRigidArea(X_INTRA_COMP_PADDING);
		dpram0OutputsRow.add(m_DPRAM0SettingsCheck);
		dpram0OutputsRow.addGlueArea();
		m_DPRAM0SettingsPanel.add(dpram0OutputsRow);
		m_DPRAM0SettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);

		// Set the max size on the settings panel.
		Dimension dpram0PreferredSize = m_DPRAM0SettingsPanel.getPreferredSize();
		// Same width-only stretching as the combined panel, measured after both DPRAM0 rows exist.
		dpram0PreferredSize.setSize((double)Short.MAX_VALUE, dpram0PreferredSize.getHeight());
		m_DPRAM0SettingsPanel.setMaximumSize(dpram0PreferredSize);
		add(m_DPRAM0SettingsPanel);

		// separator:
		addRigidArea(Y_INTRA_COMP_PADDING);

		// DPRAM1 settings panel:
		m_DPRAM1SettingsPanel = new WYPanel();
		m_DPRAM1SettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);
		m_DPRAM1SettingsPanel.addTitledBorder(DPRAM1_SETTINGS_TITLE_STRING);

		// DPRAM1 settings combo:
		WXPanel dpram1Row = new WXPanel();
		exc_label dpram1Label = new exc_label(DPRAM1_SETTINGS_STRING);
		dpram1Row.addRigidArea(X_INTRA_COMP_PADDING);
		dpram1Row.add(dpram1Label);
		dpram1Row.addRigidArea(2*X_INTRA_COMP_PADDING);
		m_DPRAM1SettingsCombo = new exc_combo_box(A10_COMBO_MODEL);
		m_DPRAM1SettingsCombo.setActionCommand(Integer.toString(exc_dpram_panel.DPRAM1_SETTINGS_COMBO_COMMAND));
		dpram1Row.add(m_DPRAM1SettingsCombo);
		dpram1Row.addGlueArea();
		m_DPRAM1SettingsPanel.add(dpram1Row);
		m_DPRAM1SettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);

		// DPRAM1 settings checks:
		WXPanel dpram1OutputsRow = new WXPanel();
		m_DPRAM1SettingsCheck = new exc_check_box(DPRAM1_SETTINGS_CHECK_STRING);
		m_DPRAM1SettingsCheck.setMnemonic(DPRAM1_SETTINGS_CHECK_HOTKEY);
		m_DPRAM1SettingsCheck.setActionCommand(Integer.toString(exc_dpram_panel.DPRAM1_SETTINGS_CHECK_COMMAND));
		dpram1OutputsRow.addRigidArea(X_INTRA_COMP_PADDING);
		dpram1OutputsRow.add(m_DPRAM1SettingsCheck);
		dpram1OutputsRow.addGlueArea();
		m_DPRAM1SettingsPanel.add(dpram1OutputsRow);
		m_DPRAM1SettingsPanel.addRigidArea(Y_INTRA_COMP_PADDING);

		// Set the max size on the settings panel.
		Dimension dpram1PreferredSize = m_DPRAM1SettingsPanel.getPreferredSize();
		// Same width-only stretching, measured after both DPRAM1 rows exist.
		dpram1PreferredSize.setSize((double)Short.MAX_VALUE, dpram1PreferredSize.getHeight());
		m_DPRAM1SettingsPanel.setMaximumSize(dpram1PreferredSize);
		add(m_DPRAM1SettingsPanel);

		// separator:
		addRigidArea(Y_INTRA_COMP_PADDING);

		// Sizes:
		WPanel sizesPanel = new WYPanel();
		sizesPanel.addTitledBorder("Sizes");

		// DPRAM0 block size:
		WXPanel dpram0SizeRow = new WXPanel();
		exc_label dpram0SizeLabel = new exc_label("DPRAM0 block size:");
		dpram0SizeRow.addRigidArea(X_INTRA_COMP_PADDING);
		dpram0SizeRow.add(dpram0SizeLabel);
		dpram0SizeRow.addRigidArea(X_INTRA_COMP_PADDING*2);
		// Starts empty; onInitialize or onStateChangedDevice fills it from SIZES.
		m_DPRAM0Size = new exc_label("");
		dpram0SizeRow.add(m_DPRAM0Size);
		// Suffix shown next to the size and set to empty whenever the size reads "OFF".
		m_byteLabel0 = new exc_label("Byte");
		dpram0SizeRow.add(m_byteLabel0);
		dpram0SizeRow.addGlueArea();
		sizesPanel.add(dpram0SizeRow);

		WXPanel dpram1SizeRow = new WXPanel();
		exc_label dpram1SizeLabel = new exc_label("DPRAM1 block size:");
		dpram1SizeRow.addRigidArea(X_INTRA_COMP_PADDING);
		dpram1SizeRow.add(dpram1SizeLabel);
		dpram1SizeRow.addRigidArea(X_INTRA_COMP_PADDING*2);
		m_DPRAM1Size = new exc_label("");
		dpram1SizeRow.add(m_DPRAM1Size);
		m_byteLabel1 = new exc_label("Byte");
		dpram1SizeRow.add(m_byteLabel1);
		dpram1SizeRow.addGlueArea();
		sizesPanel.add(dpram1SizeRow);

		// Sizes panel:
		add(sizesPanel);
		addGlueArea(); // Glue panel to the top.

		// Add global actionListeners for this screen.
		m_combineDPRAMS.addActionListener(m_memory_map_settings_panel);
	}

	// DPRAM card memoryMap stuff:
	public String getDPRAM0Size() {
		// Returns only the size text, such as "64K" or "OFF", without the "Byte" suffix.
		return(m_DPRAM0Size.getText());
	}
	public String getDPRAM1Size () {
		return(m_DPRAM1Size.getText());
	}

	// DPRAM page specific stuff:
	public boolean onInitialize() {
		// Once initialised, the controls keep their current state instead of being reloaded from
		// stored settings.
		if(m_initialised)
			return true;

		// Device comes from the stored "DEVICE" setting, defaulting to "EPXA10"; any name other
		// than "EPXA1" or "EPXA4" takes the A10 models and tables.
		String dev = getStringPrivate("DEVICE", "EPXA10");

		if(dev.equals("EPXA1")) {
			// Combined mode isn't used for EPXA1.
			m_combined = false;
			// For EPXA1 the combine box is forced off and disabled, and only DPRAM0 takes its
			// stored combo and check values.
			m_combineDPRAMS.setSelected(m_combined);
			m_combineDPRAMS.setEnabled(false);
			m_combinedSettingsPanel.setEnabled(false);
			m_DPRAMSettingsCombo.setModel(new DefaultComboBoxModel<String>(A1_COMBO_COMBINED_MODEL));
			m_DPRAM0SettingsCombo.setModel(new DefaultComboBoxModel<String>(A1_COMBO_MODEL));
			m_DPRAM1SettingsCombo.setModel(new DefaultComboBoxModel<String>(A1_COMBO_MODEL));

			m_DPRAM0SettingsCombo.setSelectedItem(getStringPrivate("DPRAM0_SETTINGS"));
			m_DPRAM0SettingsCheck.setSelected(getBooleanPrivate("DPRAM0_OUTPUTS_REGISTERED", false));

			// Combined and DPRAM1 controls are reset to the first entry and unchecked, ignoring
			// their stored values, and DPRAM1's size is fixed at SIZES[8], "OFF".
			m_DPRAMSettingsCombo.setSelectedIndex(0);
			m_DPRAM1SettingsCombo.setSelectedIndex(0);
			m_DPRAMSettingsCheck.setSelected(false);
			m_DPRAM1SettingsCheck.setSelected(false);
			m_DPRAM1SettingsPanel.setEnabled(false);
			// E.g. a DPRAM0 selection of "1 x single port 8K x 16" is index 2, A1_SIZE_INDEX[2] =
			// 3, so "32K"; the combo needs a selection, since index -1 would throw
			// ArrayIndexOutOfBoundsException.
			m_DPRAM0Size.setText(SIZES[A1_SIZE_INDEX[m_DPRAM0SettingsCombo.getSelectedIndex()]]);
			m_DPRAM1Size.setText(SIZES[8]);
			m_index = A1_SIZE_INDEX;
		} else  {
			// Only non-EPXA1 devices read the stored combine flag.
			m_combined = getBooleanPrivate("COMBINE_DPRAMS", false);
			if(dev.equals("EPXA4")) {
				m_DPRAMSettingsCombo.setModel(new DefaultComboBoxModel<String>(A4_COMBO_COMBINED_MODEL));
				m_DPRAM0SettingsCombo.setModel(new DefaultComboBoxModel<String>(A4_COMBO_MODEL));
				m_DPRAM1SettingsCombo.setModel(new DefaultComboBoxModel<String>(A4_COMBO_MODEL));
			} else {
				m_DPRAMSettingsCombo.setModel(new DefaultComboBoxModel<String>(A10_COMBO_COMBINED_MODEL));
				m_DPRAM0SettingsCombo.setModel(new DefaultComboBoxModel<String>(A10_COMBO_MODEL));
				m_DPRAM1SettingsCombo.setModel(new DefaultComboBoxModel<String>(A10_COMBO_MODEL));
			}

			m_combineDPRAMS.setSelected(m_combined);

			// All three combos and checks are restored from their own keys whatever the mode, so
			// toggling the combine box later shows the stored choice of the other side.
			m_DPRAMSettingsCombo.setSelectedItem(getStringPrivate("DPRAM_COMBINED_SETTINGS"));
			m_DPRAMSettingsCheck.setSelected(getBooleanPrivate("DPRAM_COMBINED_OUTPUTS_REGISTERED", false));
			m_DPRAM0SettingsCombo.setSelectedItem(getStringPrivate("DPRAM0_SETTINGS"));
			m_DPRAM0SettingsCheck.setSelected(getBooleanPrivate("DPRAM0_OUTPUTS_REGISTERED", false));
			m_DPRAM1SettingsCombo.setSelectedItem(getStringPrivate("DPRAM1_SETTINGS"));
			m_DPRAM1SettingsCheck.setSelected(getBooleanPrivate("DPRAM1_OUTPUTS_REGISTERED", false));

			// Combined panel is enabled only in combined mode, and the two per-block panels only
			// outside it.
			m_combinedSettingsPanel.setEnabled(m_combined);
			m_DPRAM0SettingsPanel.setEnabled(!m_combined);
			m_DPRAM1SettingsPanel.setEnabled(!m_combined);

			if(dev.equals("EPXA4")) {
				if(m_combined) {
					// In combined mode both blocks show the same size from the combined combo;
					// e.g. "8K x 64" is index 3, A4_COMBINED_SIZE_INDEX[3] = 3, so "32K" for each.
					m_DPRAM0Size.setText(SIZES[A4_COMBINED_SIZE_INDEX[m_DPRAMSettingsCombo.getSelectedIndex()]]);
					m_DPRAM1Size.setText(SIZES[A4_COMBINED_SIZE_INDEX[m_DPRAMSettingsCombo.getSelectedIndex()]]);
					m_index = A4_COMBINED_SIZE_INDEX;
				} else {
					m_DPRAM0Size.setText(SIZES[A4_SIZE_INDEX[m_DPRAM0SettingsCombo.getSelectedIndex()]]);
					m_DPRAM1Size.setText(SIZES[A4_SIZE_INDEX[m_DPRAM1SettingsCombo.getSelectedIndex()]]);
					m_index = A4_SIZE_INDEX;
				}
			} else {
				if(m_combined) {
					m_DPRAM0Size.setText(SIZES[A10_COMBINED_SIZE_INDEX[m_DPRAMSettingsCombo.getSelectedIndex()]]);
					m_DPRAM1Size.setText(SIZES[A10_COMBINED_SIZE_INDEX[m_DPRAMSettingsCombo.getSelectedIndex()]]);
					m_index = A10_COMBINED_SIZE_INDEX;
				} else {
					// E.g. "1 x dual port 32K x 16" is index 4, A10_SIZE_INDEX[4] = 8, so this
					// block reads "OFF".
					m_DPRAM0Size.setText(SIZES[A10_SIZE_INDEX[m_DPRAM0SettingsCombo.getSelectedIndex()]]);
					m_DPRAM1Size.setText(SIZES[A10_SIZE_INDEX[m_DPRAM1SettingsCombo.getSelectedIndex()]]);
					m_index = A10_SIZE_INDEX;
				}
			}
		}

		// Blank the suffix for "OFF" so the row does not read "OFF Byte".
		if(m_DPRAM0Size.getText().equals("OFF"))
			m_byteLabel0.setText("");
		else
			m_byteLabel0.setText("Byte");

		if(m_DPRAM1Size.getText().equals("OFF"))
			m_byteLabel1.setText("");
		else
			m_byteLabel1.setText("Byte");

		// Add global actionListeners for this screen.
		m_DPRAMSettingsCombo.addActionListener(m_memory_map_settings_panel);
		// Listeners are attached only after every selection above is set, so those programmatic
		// changes send no events to the settings panel; the m_initialised guard keeps this from
		// running twice.
		m_DPRAM0SettingsCombo.addActionListener(m_memory_map_settings_panel);
		m_DPRAM1SettingsCombo.addActionListener(m_memory_map_settings_panel);

		// Marks the page loaded so later calls skip the stored-settings reload.
		m_initialised = true;
		return true;
	}

	/**
	 * Applies one action command to the size labels; ids are compared against exc_dpram_panel
	 * constants and every path ends by refreshing both byte labels.
	 */
	public void actionDPRAMCard(int id) {
		// Ids outside the span from the combine command to the DPRAM1 check command return without
		// touching anything, byte labels included.
		if(id < exc_dpram_panel.COMBINE_DPRAMS_ACTION_COMMAND || id > exc_dpram_panel.DPRAM1_SETTINGS_CHECK_COMMAND) {
			return;
		}

		exc_memory_map_panel memMapPanel = m_memory_map_settings_panel.m_parent.m_memMapPanel;

		switch(id) {
			case exc_dpram_panel.COMBINE_DPRAMS_ACTION_COMMAND :
				// m_combined is read from the box and m_index is switched before any size is
				// recomputed, so the lookups below use the table for the new mode.
				m_combined = m_combineDPRAMS.isSelected();
				m_combinedSettingsPanel.setEnabled(m_combined);
				m_DPRAM0SettingsPanel.setEnabled(!m_combined);
				m_DPRAM1SettingsPanel.setEnabled(!m_combined);
				int dev = exc_settings.get_device_id();
				// Every other id gets the A10 tables here, because the
				// combine box is disabled for EPXA1, so this path does not run for it.
				if(dev == exc_settings.EPXA4)
					m_index = m_combined ? A4_COMBINED_SIZE_INDEX : A4_SIZE_INDEX;
				else
					m_index = m_combined ? A10_COMBINED_SIZE_INDEX : A10_SIZE_INDEX;
				// Both sizes are recomputed from whichever combo now governs: the combined combo
				// for both blocks, or each block's own combo.
				if(m_combined) {
					m_DPRAM0Size.setText(SIZES[m_index[m_DPRAMSettingsCombo.getSelectedIndex()]]);
					m_DPRAM1Size.setText(SIZES[m_index[m_DPRAMSettingsCombo.getSelectedIndex()]]);
				} else {
					m_DPRAM0Size.setText(SIZES[m_index[m_DPRAM0SettingsCombo.getSelectedIndex()]]);
					m_DPRAM1Size.setText(SIZES[m_index[m_DPRAM1SettingsCombo.getSelectedIndex()]]);
				}
				// Memory map panel is called only after both labels hold their new values.
				m_memory_map_settings_panel.m_parent.m_memMapPanel.checkAddressOverlap();
				m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(0);
				m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(1);
				break;
			case exc_dpram_panel.DPRAM_SETTINGS_COMBO_COMMAND :
				// Combined combo sets the same size for both blocks, looked up through the current
				// m_index.
				m_DPRAM0Size.setText(SIZES[m_index[m_DPRAMSettingsCombo.getSelectedIndex()]]);
				m_DPRAM1Size.setText(SIZES[m_index[m_DPRAMSettingsCombo.getSelectedIndex()]]);
				m_memory_map_settings_panel.m_parent.m_memMapPanel.checkAddressOverlap();
				m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(0);
				m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(1);
				break;
			case exc_dpram_panel.DPRAM0_SETTINGS_COMBO_COMMAND :
				// Only DPRAM0's label changes, but both memory map combos are refreshed.
				m_DPRAM0Size.setText(SIZES[m_index[m_DPRAM0SettingsCombo.getSelectedIndex()]]);
				m_memory_map_settings_panel.m_parent.m_memMapPanel.checkAddressOverlap();
				m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(0);
				m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(1);
				break;
			case exc_dpram_panel.DPRAM1_SETTINGS_COMBO_COMMAND:
				// Only DPRAM1's label changes, but both memory map combos are refreshed.
				m_DPRAM1Size.setText(SIZES[m_index[m_DPRAM1SettingsCombo.getSelectedIndex()]]);
				m_memory_map_settings_panel.m_parent.m_memMapPanel.checkAddressOverlap();
				m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(0);
				m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(1);
				break;
			// In-range ids with no case of their own change nothing here except the byte-label
			// refresh below.
			default  :
				break;
		}

		// Blank the suffix when a size became "OFF", restore it otherwise.
		if(m_DPRAM0Size.getText().equals("OFF"))
			m_byteLabel0.setText("");
		else
			m_byteLabel0.setText("Byte");

		if(m_DPRAM1Size.getText().equals("OFF"))
			m_byteLabel1.setText("");
		else
			m_byteLabel1.setText("Byte");
	}

	public void onStateChangedDevice() {
		// Returns without change while the device panel reports it is initializing.
		if(dalrolio_2.m_wizardPage1.m_devicePanel.is_initializing()) {
			return;
		}

		// Removing the actionListeners from the combos.
		m_DPRAMSettingsCombo.removeActionListener(m_memory_map_settings_panel);
		// The model swaps and selections below must reach no listener; all three are re-added at
		// the end, without which the settings panel would stop getting the combos' events.
		m_DPRAM0SettingsCombo.removeActionListener(m_memory_map_settings_panel);
		m_DPRAM1SettingsCombo.removeActionListener(m_memory_map_settings_panel);

		int devid = exc_settings.get_device_id();

		// If device is EPXA1 only set DPRAM0:
		if(devid == exc_settings.EPXA1) {
			// Switching to EPXA1 clears combined mode and re-enables the DPRAM0 panel.
			if(m_combined == true) {
				m_combineDPRAMS.setSelected(false);
				m_combinedSettingsPanel.setEnabled(false);
				m_DPRAM0SettingsPanel.setEnabled(true);
				m_combined = false;
			}
			// Combine box is disabled for EPXA1 whatever its previous state.
			m_combineDPRAMS.setEnabled(false);
			m_DPRAMSettingsCombo.setModel(new DefaultComboBoxModel<String>(A1_COMBO_COMBINED_MODEL));
			m_DPRAM0SettingsCombo.setModel(new DefaultComboBoxModel<String>(A1_COMBO_MODEL));
			m_DPRAM1SettingsCombo.setModel(new DefaultComboBoxModel<String>(A1_COMBO_MODEL));

			m_DPRAMSettingsCombo.setSelectedIndex(0);
			m_DPRAM0SettingsCombo.setSelectedIndex(0);
			m_DPRAM1SettingsCombo.setSelectedIndex(0);
			m_DPRAM1SettingsPanel.setEnabled(false);

			m_index = A1_SIZE_INDEX;
			// DPRAM0 gets SIZES[A1_SIZE_INDEX[0]] = SIZES[4] = "16K"; DPRAM1 is "OFF", so its Byte
			// label blanks below.
			m_DPRAM0Size.setText(SIZES[m_index[0]]);
			m_DPRAM1Size.setText(SIZES[8]);
		}
		else {
			// Other devices keep the current m_combined and only re-enable the combine box and the
			// matching panels.
			m_combineDPRAMS.setEnabled(true);
			m_combinedSettingsPanel.setEnabled(m_combined);
			m_DPRAM1SettingsPanel.setEnabled(!m_combined);
			// Device id 2 takes the EPXA4 models and tables; any other id takes the A10 ones.
			if(devid == 2) {
				m_DPRAMSettingsCombo.setModel(new DefaultComboBoxModel<String>(A4_COMBO_COMBINED_MODEL));
				m_DPRAM0SettingsCombo.setModel(new DefaultComboBoxModel<String>(A4_COMBO_MODEL));
				m_DPRAM1SettingsCombo.setModel(new DefaultComboBoxModel<String>(A4_COMBO_MODEL));

				m_DPRAMSettingsCombo.setSelectedIndex(0);
				m_DPRAM0SettingsCombo.setSelectedIndex(0);
				m_DPRAM1SettingsCombo.setSelectedIndex(0);
				m_index = m_combined ? A4_COMBINED_SIZE_INDEX : A4_SIZE_INDEX;
			}
			else {
				m_DPRAMSettingsCombo.setModel(new DefaultComboBoxModel<String>(A10_COMBO_COMBINED_MODEL));
				m_DPRAM0SettingsCombo.setModel(new DefaultComboBoxModel<String>(A10_COMBO_MODEL));
				m_DPRAM1SettingsCombo.setModel(new DefaultComboBoxModel<String>(A10_COMBO_MODEL));

				m_DPRAMSettingsCombo.setSelectedIndex(0);
				m_DPRAM0SettingsCombo.setSelectedIndex(0);
				m_DPRAM1SettingsCombo.setSelectedIndex(0);
				m_index = m_combined ? A10_COMBINED_SIZE_INDEX : A10_SIZE_INDEX;
			}
			// Both labels take entry 0 of the chosen table: either A4 table gives SIZES[3] =
			// "32K", either A10 table gives SIZES[2] = "64K".
			m_DPRAM0Size.setText(SIZES[m_index[0]]);
			m_DPRAM1Size.setText(SIZES[m_index[0]]);
		}

		if(m_DPRAM0Size.getText().equals("OFF"))
			m_byteLabel0.setText("");
		else
			m_byteLabel0.setText("Byte");

		if(m_DPRAM1Size.getText().equals("OFF"))
			m_byteLabel1.setText("");
		else
			m_byteLabel1.setText("Byte");

		// Set for overlaps.
		m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(0);
		// Memory map combos are refreshed while the listeners are still detached.
		m_memory_map_settings_panel.m_parent.m_memMapPanel.setDPRAMCombo(1);

		// Re-adding the actionListeners to the combos.
		m_DPRAMSettingsCombo.addActionListener(m_memory_map_settings_panel);
		// Re-attaching here restores the state onInitialize set up.
		m_DPRAM0SettingsCombo.addActionListener(m_memory_map_settings_panel);
		m_DPRAM1SettingsCombo.addActionListener(m_memory_map_settings_panel);
	}


	/**
	 * Writes every control's state to private settings, then writes each block's size computed
	 * from the selected indices, not read from the labels.
	 */
	public void onFinish() {
		setBooleanPrivate("COMBINE_DPRAMS", m_combineDPRAMS.isSelected());

		// Combo texts are stored wrapped in double quotes; the boolean settings are stored as
		// plain booleans.
		setStringPrivate("DPRAM_COMBINED_SETTINGS", "\"" + (String)m_DPRAMSettingsCombo.getSelectedItem() + "\"");
		setBooleanPrivate("DPRAM_COMBINED_OUTPUTS_REGISTERED", m_DPRAMSettingsCheck.isSelected());

		setStringPrivate("DPRAM0_SETTINGS", "\"" + (String)m_DPRAM0SettingsCombo.getSelectedItem() + "\"");
		setBooleanPrivate("DPRAM0_OUTPUTS_REGISTERED", m_DPRAM0SettingsCheck.isSelected());
		setStringPrivate("DPRAM1_SETTINGS", "\"" + (String)m_DPRAM1SettingsCombo.getSelectedItem() + "\"");
		setBooleanPrivate("DPRAM1_OUTPUTS_REGISTERED", m_DPRAM1SettingsCheck.isSelected());

		int[] i; // Index
		// Table is chosen again from the device id and m_combined, not taken from m_index.
		int dev = exc_settings.get_device_id();
		// The EPXA1 combined table is only reachable if m_combined were true, and
		// that state is cleared for this device.
		if(dev == exc_settings.EPXA1)
			i = m_combined ?  A1_COMBINED_SIZE_INDEX : A1_SIZE_INDEX;
		else {
			if(dev == exc_settings.EPXA4)
				i = m_combined ? A4_COMBINED_SIZE_INDEX : A4_SIZE_INDEX;
			else
				i = m_combined ? A10_COMBINED_SIZE_INDEX : A10_SIZE_INDEX;
		}

		// Combined mode writes the same size under both keys; e.g. EPXA4 uncombined with DPRAM1 at
		// index 4 gives A4_SIZE_INDEX[4] = 8, stored as "\"OFF\"".
		if(m_combined) {
			setStringPrivate("DPRAM0_SIZE", "\"" + SIZES[i[m_DPRAMSettingsCombo.getSelectedIndex()]] + "\"");
			setStringPrivate("DPRAM1_SIZE", "\"" + SIZES[i[m_DPRAMSettingsCombo.getSelectedIndex()]] + "\"");
		}
		else {
			setStringPrivate("DPRAM0_SIZE", "\"" + SIZES[i[m_DPRAM0SettingsCombo.getSelectedIndex()]] + "\"");
			setStringPrivate("DPRAM1_SIZE", "\"" + SIZES[i[m_DPRAM1SettingsCombo.getSelectedIndex()]] + "\"");
		}
	}
}
