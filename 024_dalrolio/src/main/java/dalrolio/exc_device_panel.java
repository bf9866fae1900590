package dalrolio;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;

/**
 * Class for device choice panel.
 *
 * This is the class for the Excalibur Device panel.
 */
class exc_device_panel extends WYPanel {

	private static final int X_INTRA_COMP_PADDING = 5;
	private static final int Y_INTRA_COMP_PADDING = 3;

	private static final String TITLE_STRING = "Reset operation";

	private static final String[] STATIC_TEXT1 = {
		"If the processor is held in reset, it can only be released by a write to the",
		"'stripe' Boot control register by one of its two remaining bus masters."};

	private static final String FAMILY_COMBO_STRING = "Select Excalibur family";
	private static final char FAMILY_COMBO_HOTKEY = 'f';
	private static final String[] FAMILY_COMBO_STRINGS = {
		"Excalibur_ARM"};

	private static final String FAMILY_TOOLTIP = "Tooltip text TBD.";
	private static final int FAMILY_COMBO_COMMAND = 100;

	private static final String DEVICE_COMBO_STRING = "Select available device";
	private static final char DEVICE_COMBO_HOTKEY = 'd';
	private static final String[] ARM_DEVICE_COMBO_MODEL = {
		"EPXA1", "EPXA4", "EPXA10"};
	private static final String[] MIPS_DEVICE_COMBO_MODEL = {
		"EPXM1", "EPXM4", "EPXM10"};
	private static final String[] E2_DEVICE_COMBO_MODEL = {
		"E2_3", "E2_6", "E2_12", "E2_20"};
	private static final String DEVICE_TOOLTIP = "Tooltip text TBD.";
	private static final int DEVICE_COMBO_COMMAND = 101;

	private static final String USE_PROCESSOR_CHECK_STRING = "Hold processor in reset after configuration";
	private static final char USE_PROCESSOR_HOTKEY = 'p';
	private static final String USE_PROCESSOR_TOOLTIP = "Tooltip text TBD.";
	private static final int USE_PROCESSOR_COMMAND = 102;

	private static final String BOOT_FROM_FLASH_CHECK_STRING = "Boot from flash";
	private static final char BOOT_FROM_FLASH_HOTKEY = 'b';
	private static final String BOOT_FROM_FLASH_TOOLTIP = "Tooltip text TBD.";
	private static final int BOOT_FROM_FLASH_COMMAND = 103;

	private static final String ENDIAN_TITLE =
		"Byte order";
	private static final String LITTLE_ENDIAN_RADIO_STRING = "Little endian";
	private static final char LITTLE_ENDIAN_HOTKEY = 'l';
	private static final String LITTLE_ENDIAN_TOOLTIP = "Tooltip text TBD.";
	private static final String BIG_ENDIAN_RADIO_STRING = "Big endian";
	private static final char BIG_ENDIAN_HOTKEY = 'g';
	private static final String BIG_ENDIAN_TOOLTIP = "Tooltip text TBD.";
	private static final int LITTLE_ENDIAN_COMMAND = 104;
	private static final int BIG_ENDIAN_COMMAND = 105;

	// Private data.
	private exc_combo_box m_familyCombo;
	private exc_combo_box m_deviceCombo;
	private exc_check_box m_useProcessorCheck;
	private exc_check_box m_bootFromFlashCheck;
	private exc_radio_button m_littleEndianRadio;
	private exc_radio_button m_bigEndianRadio;
	private exc_general_page m_parent;
	private boolean m_init = true;
	private boolean m_oldBootState;

	/** Whether the panel is still being initialised. */
	public boolean is_initializing()
	{
		return m_init;
	}

	/**
	 * Constructor
	 */

	public exc_device_panel(exc_general_page parent) {
		super();
		WXPanel xComboPanel = new WXPanel();
		WYPanel yFamilyLabelPanel = new WYPanel();
		WYPanel yDeviceCombos = new WYPanel();
		exc_label familyComboTip = new exc_label(FAMILY_COMBO_STRING);
		familyComboTip.setDisplayedMnemonic(FAMILY_COMBO_HOTKEY);
		exc_label deviceComboTip = new exc_label(DEVICE_COMBO_STRING);
		deviceComboTip.setDisplayedMnemonic(DEVICE_COMBO_HOTKEY);
		yFamilyLabelPanel.add(familyComboTip);
		yFamilyLabelPanel.addRigidArea(X_INTRA_COMP_PADDING + 1);
		yFamilyLabelPanel.add(deviceComboTip);
		m_familyCombo = new exc_combo_box(FAMILY_COMBO_STRINGS);
		m_familyCombo.setActionCommand(Integer.toString(FAMILY_COMBO_COMMAND));
		familyComboTip.setLabelFor(m_familyCombo);
		m_deviceCombo = new exc_combo_box(ARM_DEVICE_COMBO_MODEL);
		m_deviceCombo.setActionCommand(Integer.toString(DEVICE_COMBO_COMMAND));
		deviceComboTip.setLabelFor(m_deviceCombo);
		yDeviceCombos.add(m_familyCombo);
		yDeviceCombos.addRigidArea(X_INTRA_COMP_PADDING + 4);
		yDeviceCombos.add(m_deviceCombo);
		xComboPanel.add(yFamilyLabelPanel);
		xComboPanel.addRigidArea(X_INTRA_COMP_PADDING * 2);
		xComboPanel.add(yDeviceCombos);
		xComboPanel.addGlueArea();
		add(xComboPanel);
		addRigidArea(Y_INTRA_COMP_PADDING);
		WPanel resetPanel = new WYPanel();
		resetPanel.addTitledBorder(TITLE_STRING);
		resetPanel.add(
			new exc_static_text_panel(
				STATIC_TEXT1,
				2,
				0,
				CnxItemConsts.ITALIC,
				0));
		WXPanel useProcessorPanel = new WXPanel();
		m_useProcessorCheck = new exc_check_box(USE_PROCESSOR_CHECK_STRING);
		m_useProcessorCheck.setMnemonic(USE_PROCESSOR_HOTKEY);
		m_useProcessorCheck.setActionCommand(
			Integer.toString(USE_PROCESSOR_COMMAND));
		useProcessorPanel.addRigidArea(X_INTRA_COMP_PADDING + 3);
		useProcessorPanel.add(m_useProcessorCheck);
		useProcessorPanel.addGlueArea();
		resetPanel.add(useProcessorPanel);
		WXPanel bootFromFlashPanel = new WXPanel();
		m_bootFromFlashCheck = new exc_check_box(BOOT_FROM_FLASH_CHECK_STRING);
		m_bootFromFlashCheck.setMnemonic(BOOT_FROM_FLASH_HOTKEY);
		m_bootFromFlashCheck.setActionCommand(
			Integer.toString(BOOT_FROM_FLASH_COMMAND));
		bootFromFlashPanel.addRigidArea(X_INTRA_COMP_PADDING + 3);
		bootFromFlashPanel.add(m_bootFromFlashCheck);
		bootFromFlashPanel.addGlueArea();
		resetPanel.add(bootFromFlashPanel);
		add(resetPanel);
		addRigidArea(Y_INTRA_COMP_PADDING);
		WXPanel endianPanel = new WXPanel();
		endianPanel.addTitledBorder(ENDIAN_TITLE);
		m_littleEndianRadio = new exc_radio_button(LITTLE_ENDIAN_RADIO_STRING);
		m_littleEndianRadio.setMnemonic(LITTLE_ENDIAN_HOTKEY);
		m_littleEndianRadio.setActionCommand(Integer.toString(LITTLE_ENDIAN_COMMAND));
		m_bigEndianRadio = new exc_radio_button(BIG_ENDIAN_RADIO_STRING);
		m_bigEndianRadio.setMnemonic(BIG_ENDIAN_HOTKEY);
		m_bigEndianRadio.setActionCommand(Integer.toString(BIG_ENDIAN_COMMAND));
		endianPanel.addRigidArea(X_INTRA_COMP_PADDING * 2);
		endianPanel.add(m_littleEndianRadio);
		endianPanel.addRigidArea(X_INTRA_COMP_PADDING);
		endianPanel.add(m_bigEndianRadio);
		endianPanel.addGlueArea();
		ButtonGroup group = new ButtonGroup();
		group.add(m_littleEndianRadio);
		group.add(m_bigEndianRadio);
		add(endianPanel);

		// Add the action listeners to the components
		m_familyCombo.addActionListener(this);
		m_deviceCombo.addActionListener(this);
		m_useProcessorCheck.addActionListener(this);
		m_bootFromFlashCheck.addActionListener(this);
		m_littleEndianRadio.addActionListener(this);
		m_bigEndianRadio.addActionListener(this);

		m_parent = parent;
	}

	/**
	 * Called at start up of wizard.
	 */
	public boolean onInitialize() {
		exc_settings.set_family_name(
			getStringPrivate("FAMILY",
				"Excalibur_ARM"));
		exc_settings.set_device_name(
			getStringPrivate("DEVICE",
				"EPXA10"));
		exc_settings.set_hold_processor(
			getBooleanPrivate(
				"HOLD_PROCESSOR",
				false));
		exc_settings.set_boot_from_flash(exc_settings.is_hold_processor() ? false :
			getBooleanPrivate(
			"BOOT_FROM_FLASH",
			true));
		exc_settings.set_little_endian(getBooleanPrivate(
			"LITTLE_ENDIAN",
			true));

		// Set the initial combo box values from the stored settings.
		setDeviceComboValues();
		m_familyCombo.setSelectedItem(exc_settings.get_family_name());
		m_deviceCombo.setSelectedItem(exc_settings.get_device_name());

		// Set whether we are booting from flash or holding the processor in reset.
		m_useProcessorCheck.setSelected(exc_settings.is_hold_processor());
		// Remember the boot state so that it can be restored when the
		// processor is no longer held in reset.
		m_oldBootState = exc_settings.is_boot_from_flash();
		m_bootFromFlashCheck.setSelected(exc_settings.is_boot_from_flash());
		m_bootFromFlashCheck.setEnabled( !exc_settings.is_hold_processor());

		// Set the endian buttons.
		m_littleEndianRadio.setSelected(exc_settings.is_little_endian());
		m_bigEndianRadio.setSelected( !exc_settings.is_little_endian());

		// m_init stays true until here, so hold-processor events fired while the controls are
		// being set up are ignored by onStateChangedHoldProcessor.
		updatePageDisplay();
		m_init = false;
		// Say OK to continue to the next page.
		return true;
	}

	/**
	 * Centralised action listener so that we can update
	 * the display according to the user selections.
	 */
	public void actionPerformed(ActionEvent e) {
		// Every control's action command is set to a numeric string in the constructor; a command
		// that is not numeric would throw NumberFormatException here.
		int action = Integer.parseInt(e.getActionCommand());
		switch (action) {
			case FAMILY_COMBO_COMMAND :
				// Change to a new family. The device will need to change too.
				exc_settings.set_family_name(
					(String) m_familyCombo.getSelectedItem());
				// The return value is unused; setDeviceComboValues reads the family id again
				// itself.
				exc_settings.get_family_id();
				// Rebuilding the list may leave a different device selected, so the device name is
				// read back from the combo box afterwards rather than kept from before.
				setDeviceComboValues();
				setStringPrivate(
					"FAMILY",
					"\"" + exc_settings.get_family_name() + "\"");
				exc_settings.set_device_name(
					(String) m_deviceCombo.getSelectedItem());
				setStringPrivate(
					"DEVICE",
					"\"" + exc_settings.get_device_name() + "\"");
				break;

			case DEVICE_COMBO_COMMAND :
				exc_settings.set_device_name(
					(String) m_deviceCombo.getSelectedItem());
				setStringPrivate(
					"DEVICE",
					"\"" + exc_settings.get_device_name() + "\"");
				break;

			case USE_PROCESSOR_COMMAND :
				onStateChangedHoldProcessor();
				break;

			case BOOT_FROM_FLASH_COMMAND:
				// This check box can only be clicked while the processor is not held, because it
				// is disabled otherwise.
				exc_settings.set_boot_from_flash(
					m_bootFromFlashCheck.isSelected());
				setBooleanPrivate(
						"BOOT_FROM_FLASH",
					exc_settings.is_boot_from_flash());
				// Let the reserve pins panel follow the new boot mode.
				m_parent.m_reservePinsPanel.onStateBootFromFlash();
				break;

			case LITTLE_ENDIAN_COMMAND :
			case BIG_ENDIAN_COMMAND :
				// Both radio buttons share one group, so the little-endian state alone decides the
				// byte order for either command; it is stored when the wizard finishes.
				exc_settings.set_little_endian(
					m_littleEndianRadio.isSelected());
				break;

			default :
				break;
		}
		// Update the display.
		updatePageDisplay();
	}

	/**
	 * Refresh the device combo box according to the selected family.
	 */

	private void setDeviceComboValues()
	{
		// The MIPS family selects the EPXM list and E2 the E2 list; any other id, including an
		// unknown family, falls back to the EPXA list.
		int familyIndex = exc_settings.get_family_id();
		// The listener is removed while the model is replaced so that the model swap and
		// reselection fire no DEVICE_COMBO_COMMAND while the device list is only half rebuilt.
		m_deviceCombo.removeActionListener(this);
		if (familyIndex == exc_settings.EXCALIBUR_MIPS)
			m_deviceCombo.setModel( new DefaultComboBoxModel(MIPS_DEVICE_COMBO_MODEL));
		else if (familyIndex == exc_settings.E2)
			m_deviceCombo.setModel( new DefaultComboBoxModel(E2_DEVICE_COMBO_MODEL));
		else
			m_deviceCombo.setModel( new DefaultComboBoxModel(ARM_DEVICE_COMBO_MODEL));
		m_deviceCombo.addActionListener(this);
		// If the current device name is not in the new list, the combo box keeps its default
		// selection of the first entry.
		m_deviceCombo.setSelectedItem(exc_settings.get_device_name());
	}


	/**
	 * Function that is called whenever the hold processor
	 * state is changed.
	 */
	private void onStateChangedHoldProcessor()
	{
		// Ignore changes while the panel is being initialised.
		if (m_init)
			return;

		// Set the hold the processor state.
		exc_settings.set_hold_processor( m_useProcessorCheck.isSelected());
		// The boot state is saved only on the change into hold, so that releasing the processor
		// restores what the user had before, not the forced false.
		if (exc_settings.is_hold_processor())
			// We will want to revert to this when the processor is
			// released again.
			m_oldBootState = m_bootFromFlashCheck.isSelected();
		// Enable the boot from flash check box according to how the
		// hold processor button was handled.
		m_bootFromFlashCheck.setEnabled( !exc_settings.is_hold_processor());
		// Holding the processor turns booting from flash off.
		if (exc_settings.is_hold_processor()) {
			m_bootFromFlashCheck.setSelected( false);
			exc_settings.set_boot_from_flash(false);
		}
		else {
			// Otherwise restore the previous boot state.
			exc_settings.set_boot_from_flash(m_oldBootState);
			m_bootFromFlashCheck.setSelected( m_oldBootState);
		}
		// Let the reserve pins panel follow the new boot mode.
		m_parent.m_reservePinsPanel.onStateBootFromFlash();
		// Only the boot setting is stored here; HOLD_PROCESSOR itself is written in onFinish.
		setBooleanPrivate("BOOT_FROM_FLASH",
			exc_settings.is_boot_from_flash());
	}

	/**
	 * Saves every selection at the end, including the byte order, which actionPerformed never
	 * stores. Strings are saved wrapped in double quotes.
	 */
	public void onFinish() {
		// We just need to record the user selections.
		setStringPrivate(
			"FAMILY",
			"\"" + exc_settings.get_family_name() + "\"");
		setStringPrivate(
			"DEVICE",
			"\"" + exc_settings.get_device_name() + "\"");
		setBooleanPrivate(
			"HOLD_PROCESSOR",
			exc_settings.is_hold_processor());
		setBooleanPrivate(
			"BOOT_FROM_FLASH",
			exc_settings.is_boot_from_flash());
		setBooleanPrivate(
			"LITTLE_ENDIAN",
			exc_settings.is_little_endian());
	}

}
