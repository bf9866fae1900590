/*
 * A Swing panel that sets an address range (0 to 30) and an address translation method (Ram, Rom
 * or None), with a separate frame where logical addresses are paired with physical ones. The panel
 * is its own listener, so every button, radio and combo event goes to actionPerformed, which
 * dispatches on the action command. Each choice is recorded through setNumericPrivate under
 * Address_Range, Address_Trans or "L" plus a logical number, and the Ram, Rom and None choices
 * also add or remove ports. Three Vectors back the three JLists and are kept in ascending order by
 * addInPosition and addToLinkContents. onInitialize rebuilds the controls and lists from the
 * stored values; setPanelState re-derives selection and enabling after each change.
 */
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WNumericComboBox;
import MiveTix.WComponents.WRadioButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * This class creates addres range and translation panel.
 * 
 */
class AddressRangeTransPanel extends WYPanel {
	/**
	 * actionPerformed compares some commands through these constants and others ("RAM", "ROM",
	 * "NO", "SETTABLE", "DONE") as literals, so any change to a command string must be made in
	 * both places.
	 */
	private static final String RAM_RADIO_ACTION_STRING = "RAM";
	private static final String RAM_RADIO_STRING = "Ram";
	private static final String ROM_RADIO_ACTION_STRING = "ROM";
	private static final String ROM_RADIO_STRING = "Rom";
	private static final String NO_RADIO_ACTION_STRING = "NO";
	private static final String NO_RADIO_STRING = "None";
	private static final String SETTABLE_ACTION_STRING = "SETTABLE";
	private static final String RANGE_COMBO_STRING = "Address Range:";
	private static final char RANGE_COMBO_HOTKEY = 'a';
	private static final String RANGE_COMBO_ACTION_COMMAND = "RANGE";
	private static final String TRANS_COMBO_STRING = "Address translation method:";
	private static final String TITLE_STRING = "Address Range and Translation";
	private static final String LINK_BUTTON_STRING = "Link";
	private static final char LINK_BUTTON_HOTKEY = 'l';
	private static final String LINK_ACTION_STRING = "LINK";
	private static final String REMOVE_BUTTON_STRING = "Remove";
	private static final char REMOVE_BUTTON_HOTKEY = 'v';
	private static final String REMOVE_ACTION_STRING = "REMOVE";

	JRadioButton m_ramButton;
	JRadioButton m_romButton;
	JRadioButton m_noButton;
	/**
	 * Never added to a visible line. It belongs to the ButtonGroup only so that selecting it
	 * clears the Ram, Rom and None buttons, which a ButtonGroup will not do through
	 * setSelected(false).
	 */
	JRadioButton m_invisButton;
	WNumericComboBox m_rangeCombo = new WNumericComboBox(); //addressRange
	JButton m_linkButton;
	JButton m_removeButton;
	JButton m_setTableButton;
	JButton doneButton;
	JList physList;
	JList logList;
	JList linkList;
	WLabel physLabel1;
	WLabel physLabel2;
	WLabel logLabel1;
	WLabel logLabel2;
	WLabel linkLabel1;
	WLabel linkLabel2;
	WLabel hint1Label;
	WLabel hint2Label;
	JFrame setTableFrame;
	/**
	 * Set when the table frame is shown by SETTABLE and cleared when it is hidden by DONE.
	 */
	boolean setTableShowing = false;
	int addressRange;
	/**
	 * Holds the range in force before the latest combo event, so setLists can add or drop only the
	 * difference.
	 */
	int oldAddressRange;
	int addressTrans; //0 = none, 1 = ram, 2 = rom
	int[] items = new int[31];
	Vector items_obj = new Vector();
	/**
	 * Physical addresses not yet used by a link, as Integers in ascending order.
	 */
	Vector physContents = new Vector();
	/**
	 * Logical addresses within the current range that are not yet linked, as Integers in ascending
	 * order.
	 */
	Vector logContents = new Vector();
	/**
	 * Link strings of the form "log --- phys", ordered by their logical number.
	 */
	Vector linkContents = new Vector();
	Dimension standard = new Dimension(20, 24);
	Dimension standard2 = new Dimension(50, 150);
	Dimension standard3 = new Dimension(100, 150);
/**
 * This is the constructor of the class.
 */	
	public AddressRangeTransPanel() {
		this.addTitledBorder(TITLE_STRING);

		/**
		 * First line that has address range combo and its label.
		 */
		WXPanel firstLine = new WXPanel();
		firstLine.setAlignmentX(LEFT_ALIGNMENT);
		firstLine.addRigidArea(40);
		hint1Label = new WLabel(RANGE_COMBO_STRING);
		firstLine.add(hint1Label);
		firstLine.addRigidArea(113);
		m_rangeCombo.setPreferredSize(standard);
		// Fills the combo array with 0 to 30 and puts every physical address into physContents,
		// whatever the range. logContents stays empty until initLists or setLists fills it.
		for (int i = 0; i <= 30; i++) {
			items[i] = i;
			physContents.add(new Integer(i));
		}
		m_rangeCombo.addItem(items);
		// Because the combo is editable, a typed value can reach actionPerformed, which is why the
		// RANGE branch parses the value and bounds it.
		m_rangeCombo.setEditable(true);
		m_rangeCombo.setActionCommand(RANGE_COMBO_ACTION_COMMAND);
		m_rangeCombo.setSelectedIndex(0);
		m_rangeCombo.setAlignmentX(CENTER_ALIGNMENT);
		m_rangeCombo.setAlignmentY(CENTER_ALIGNMENT);
		firstLine.add(m_rangeCombo);
		firstLine.addRigidArea(108);
		m_rangeCombo.addActionListener(this);
		this.add(firstLine);

		this.addRigidArea(13);

		/**
		 * Second line with translation method label and radio buttons.
		 */
		WXPanel secondLine = new WXPanel();
		secondLine.setAlignmentX(LEFT_ALIGNMENT);
		secondLine.addRigidArea(40);
		hint2Label = new WLabel(TRANS_COMBO_STRING);
		secondLine.add(hint2Label);
		secondLine.addRigidArea(50);
		
		secondLine.addRigidArea(5);

		m_ramButton = new WRadioButton(RAM_RADIO_STRING);
		m_ramButton.setActionCommand(RAM_RADIO_ACTION_STRING);
		secondLine.add(m_ramButton);
		secondLine.addRigidArea(10);

		m_romButton = new WRadioButton(ROM_RADIO_STRING);
		m_romButton.setActionCommand(ROM_RADIO_ACTION_STRING);
		secondLine.add(m_romButton);
		secondLine.addRigidArea(10);

		m_noButton = new WRadioButton(NO_RADIO_STRING);
		m_noButton.setActionCommand(NO_RADIO_ACTION_STRING);
		secondLine.add(m_noButton);

		// No text and not placed on any line; see m_invisButton.
		m_invisButton = new WRadioButton("");
		ButtonGroup group = new ButtonGroup();
		group.add(m_ramButton);
		group.add(m_romButton);
		group.add(m_noButton);
		group.add(m_invisButton);
		m_ramButton.addActionListener(this);
		m_romButton.addActionListener(this);
		m_noButton.addActionListener(this);
		
		this.add(secondLine);

		/**
		 * Third line with translation table button.
		 */
		WXPanel thirdLine = new WXPanel();
		thirdLine.setAlignmentX(LEFT_ALIGNMENT);
		thirdLine.addRigidArea(232);
		m_setTableButton = new JButton("Set Translation Table");
		m_setTableButton.setActionCommand(SETTABLE_ACTION_STRING);
		thirdLine.add(m_setTableButton);
		m_setTableButton.addActionListener(this);
		this.addRigidArea(13);
		this.add(thirdLine);
		this.addRigidArea(14);

		/**
		 * Translation table frame.
		 */
		setTableFrame = new JFrame();
		setTableFrame.setSize(411, 300);
		setTableFrame.setTitle("Set Address Translation Table");
		WYPanel mainContainer = new WYPanel();
		mainContainer.setAlignmentX(LEFT_ALIGNMENT);

		WXPanel firstLabelLine = new WXPanel();
		firstLabelLine.setAlignmentX(LEFT_ALIGNMENT);
		physLabel1 = new WLabel("Physical");
		physLabel2 = new WLabel("Addresses");
		logLabel1 = new WLabel("Logical");
		logLabel2 = new WLabel("Addresses");
		linkLabel1 = new WLabel("Address Translations");
		linkLabel2 = new WLabel("(Logical - Physical)");
		firstLabelLine.addRigidArea(8);
		firstLabelLine.add(logLabel1);
		firstLabelLine.addRigidArea(82);
		firstLabelLine.add(physLabel1);
		firstLabelLine.addRigidArea(44);
		firstLabelLine.add(linkLabel1);
		mainContainer.add(firstLabelLine);

		WXPanel secondLabelLine = new WXPanel();
		secondLabelLine.setAlignmentX(LEFT_ALIGNMENT);
		secondLabelLine.add(logLabel2);
		secondLabelLine.addRigidArea(64);
		secondLabelLine.add(physLabel2);
		secondLabelLine.addRigidArea(41);
		secondLabelLine.add(linkLabel2);
		mainContainer.add(secondLabelLine);

		WXPanel lists = new WXPanel();
		lists.setAlignmentX(LEFT_ALIGNMENT);
		logList = new JList();
		JScrollPane logScroller = new JScrollPane(logList);
		logScroller.setPreferredSize(standard2);
		lists.add(logScroller);
		lists.addRigidArea(5);
		m_linkButton = new JButton(LINK_BUTTON_STRING);
		m_linkButton.setMnemonic(LINK_BUTTON_HOTKEY);
		m_linkButton.setActionCommand(LINK_ACTION_STRING);
		lists.add(m_linkButton);
		lists.addRigidArea(5);
		physList = new JList();		
		JScrollPane physScroller = new JScrollPane(physList);
		physScroller.setPreferredSize(standard2);
		// setListData wraps the Vector in a new model that does not report later edits to the
		// Vector, so every change below calls setListData again.
		physList.setListData(physContents);
		lists.add(physScroller);
		lists.addRigidArea(40);
		linkList = new JList();
		JScrollPane linkScroller = new JScrollPane(linkList);
		linkScroller.setPreferredSize(standard3);
		lists.add(linkScroller);
		lists.addRigidArea(5);
		m_removeButton = new JButton(REMOVE_BUTTON_STRING);
		m_removeButton.setMnemonic(REMOVE_BUTTON_HOTKEY);
		m_removeButton.setActionCommand(REMOVE_ACTION_STRING);
		lists.add(m_removeButton);
		m_linkButton.addActionListener(this);
		m_removeButton.addActionListener(this);
		mainContainer.add(lists);

		WXPanel ok_cancel = new WXPanel();
		ok_cancel.setAlignmentX(LEFT_ALIGNMENT);
		doneButton = new JButton("Done");
		doneButton.setActionCommand("DONE");
		ok_cancel.addRigidArea(331);
		ok_cancel.add(doneButton);
		mainContainer.addRigidArea(30);
		mainContainer.add(ok_cancel);
		setTableFrame.getContentPane().add(mainContainer);

		doneButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals("RAM")) {
			this.setNumericPrivate("Address_Trans", 1);
			addressTrans = 1;
			setPanelState();
			// Ram drops both enable inputs and adds write, address and data inputs on one side
			// only. Transmit_Receive is read with 1 as the fallback, and 1 selects the tx side.
			this.removePort("tx_tt_en");
			this.removePort("rx_tt_en");
			//if side is transmit
			if(this.getNumericPrivate("Transmit_Receive",1) == 1) {
			    this.setInputWirePort("tx_tt_write");
				this.setInputBusPort("tx_tt_addr", 5);
				this.setInputBusPort("tx_tt_data", 5);
			}
			//if side is receive
			else {
			    this.setInputWirePort("rx_tt_write");
				this.setInputBusPort("rx_tt_addr", 5);
				this.setInputBusPort("rx_tt_data", 5);
			}
			updatePageDisplay();
		}
			
		else if (evt.getActionCommand().equals("ROM")) {
	   		this.setNumericPrivate("Address_Trans", 2);
			addressTrans = 2;
		    setPanelState();
	   		// Rom removes the enable inputs and the table inputs on both sides, so no translation
	   		// port remains.
	   		this.removePort("tx_tt_en");
			this.removePort("rx_tt_en");
			this.removePort("rx_tt_write");
			this.removePort("rx_tt_addr");
			this.removePort("rx_tt_data");
			this.removePort("tx_tt_write");
			this.removePort("tx_tt_addr");
			this.removePort("tx_tt_data");
			updatePageDisplay();
		   	
       	}
		
		
		else if (evt.getActionCommand().equals("NO")) {
	   		this.setNumericPrivate("Address_Trans", 0);
			addressTrans = 0;
		    setPanelState();
	   		// None removes every table input on both sides and adds a single enable input on the
	   		// side chosen by Transmit_Receive.
	   		this.removePort("rx_tt_write");
			this.removePort("rx_tt_addr");
			this.removePort("rx_tt_data");
			this.removePort("tx_tt_write");
			this.removePort("tx_tt_addr");
			this.removePort("tx_tt_data");
			//if side is transmit
			if(this.getNumericPrivate("Transmit_Receive",1) == 1) {
			    this.setInputWirePort("tx_tt_en");
			}
			//if side is receive
			else {
			    this.setInputWirePort("rx_tt_en");
			}
			updatePageDisplay();
		   	
       	}
		
		else if (evt.getActionCommand().equals(RANGE_COMBO_ACTION_COMMAND)) {
			// A non-numeric typed entry makes parseInt throw NumberFormatException before
			// addressRange is assigned.
			oldAddressRange = addressRange;
			addressRange = Integer.parseInt(
							m_rangeCombo.getSelectedItem().toString());
			// Example: the range is 10 and 40 is typed. addressRange goes back to 10 and "10" is
			// reselected, and nothing is stored. Typing 12 instead stores 12 and calls
			// setLists(10, 12), which adds 11 and 12 to the logical list.
			if (addressRange > 30) {
				addressRange = oldAddressRange;
				m_rangeCombo.setSelectedItem(Integer.toString(addressRange));
			}
			else {
				this.setNumericPrivate("Address_Range", addressRange);
				setLists(oldAddressRange, addressRange);
			}
			setPanelState();
			updatePageDisplay();
		}
		
		else if (evt.getActionCommand().equals(LINK_ACTION_STRING)) {
			if (!physList.isSelectionEmpty() && !logList.isSelectionEmpty()) { //if both are selected
				String temp = new String();
				// Example: logical 3 and physical 7 are selected. This stores 7 under "L3", adds
				// "3 --- 7" in order, and takes 3 and 7 out of their free lists so neither can be
				// linked twice.
				String physTemp = new String((physList.getSelectedValue()).
											 toString());
				String logTemp = new String((logList.getSelectedValue()).
											 toString());
				//save to private, lognum -> physnum
				this.setNumericPrivate("L" + logTemp, 
									   Integer.parseInt(physTemp)); 
				//display to list box
				String display = logTemp + " --- ";
				display = display + physTemp;
				addToLinkContents(display);
				linkList.setListData(linkContents);
				// Remove by value: the selected Integer is removed through Vector.remove(Object),
				// not by index.
				physContents.remove(physList.getSelectedValue());
				physList.setListData(physContents);
				logContents.remove(logList.getSelectedValue());
				logList.setListData(logContents);
			}
		}
		
		else if (evt.getActionCommand().equals(REMOVE_ACTION_STRING)) {
			if (!linkList.isSelectionEmpty()) { //if that has been selected
				String temp = new String((linkList.getSelectedValue()).
					  toString());
				
				// The numbers are read back by position. The first two characters give the logical
				// number and the last two the physical one, e.g. "3 --- 7" gives "3 " and " 7".
				// This works only because every address has at most two digits.
				linkContents.remove(temp);
				//remove from the data base
				this.removePrivate("L" + 
								   temp.substring(0,2).trim());
				addInPosition(logContents, 
							  Integer.valueOf(
							   						temp.substring(0,2).trim()));
				addInPosition(physContents, Integer.valueOf(
							   	temp.substring(temp.length()-2).trim()));
				physList.setListData(physContents);
				logList.setListData(logContents);
				linkList.setListData(linkContents);
			}
		}
		
		else if (evt.getActionCommand().equals("SETTABLE")) { //if the window table button is pressed
			// The frame is a separate window, so the table can stay open while the panel is used.
			setTableFrame.setVisible(true);
			setTableShowing = true;
		}
		
		else if (evt.getActionCommand().equals("DONE")) {
			setTableFrame.setVisible(false);
			setTableShowing = false;
		}	
	}

/**
 * This sets the state of the panel.
 * 
 */	
	public void setPanelState() {
		// Any addressTrans other than 1 or 2 becomes 0 here, so the branches below see only 0, 1
		// or 2.
		if (addressTrans == 1) {
			m_ramButton.setSelected(true);
			addressTrans = 1;
			}
		else if (addressTrans == 2) {
			m_romButton.setSelected(true);
			addressTrans = 2;
			}
		else {
			m_noButton.setSelected(false);
			addressTrans = 0;
			}
		// Sphy_Mphy is read with 1 as the fallback, so the disabled state is the default when the
		// key has no value. In that case the hidden button is selected, which leaves none of the
		// visible radios marked.
		if (this.getNumericPrivate("Sphy_Mphy", 1) == 1) {
			hint1Label.setEnabled(false);
			hint2Label.setEnabled(false);
			m_invisButton.setSelected(true);
			m_rangeCombo.setEnabled(false);
			m_ramButton.setEnabled(false);
			m_romButton.setEnabled(false);
			m_noButton.setEnabled(false);
			physList.setEnabled(false);
			logList.setEnabled(false);
			linkList.setEnabled(false);
			physLabel1.setEnabled(false);
			logLabel1.setEnabled(false);
			linkLabel1.setEnabled(false);
			physLabel2.setEnabled(false);
			logLabel2.setEnabled(false);
			linkLabel2.setEnabled(false);
			m_linkButton.setEnabled(false);
			m_removeButton.setEnabled(false);
			m_setTableButton.setEnabled(false);
		}
		else {
			hint1Label.setEnabled(true);
			m_rangeCombo.setEnabled(true);
			hint2Label.setEnabled(true);
			m_ramButton.setEnabled(true);
			m_romButton.setEnabled(true);
			m_noButton.setEnabled(true);

			// Ram (1) and Rom (2) enable the table lists and the Set Translation Table button, as
			// onInitialize() does; None keeps them disabled.
			if (addressTrans == 0) {
				m_noButton.setSelected(true);
				physList.setEnabled(false);
				logList.setEnabled(false);
				linkList.setEnabled(false);
				physLabel1.setEnabled(false);
				logLabel1.setEnabled(false);
				linkLabel1.setEnabled(false);
				physLabel2.setEnabled(false);
				logLabel2.setEnabled(false);
				linkLabel2.setEnabled(false);
				m_linkButton.setEnabled(false);
				m_removeButton.setEnabled(false);
				m_setTableButton.setEnabled(false);
				
			}
			else if(addressTrans == 2) {
				m_romButton.setSelected(true);
                physList.setEnabled(true);
				logList.setEnabled(true);
				linkList.setEnabled(true);
				physLabel1.setEnabled(true);
				logLabel1.setEnabled(true);
				linkLabel1.setEnabled(true);
				physLabel2.setEnabled(true);
				logLabel2.setEnabled(true);
				linkLabel2.setEnabled(true);
				m_linkButton.setEnabled(true);
				m_removeButton.setEnabled(true);
				m_setTableButton.setEnabled(true);
			}
			else {
				m_ramButton.setSelected(true);
				physList.setEnabled(true);
				logList.setEnabled(true);
				linkList.setEnabled(true);
				physLabel1.setEnabled(true);
				logLabel1.setEnabled(true);
				linkLabel1.setEnabled(true);
				physLabel2.setEnabled(true);
				logLabel2.setEnabled(true);
				linkLabel2.setEnabled(true);
				m_linkButton.setEnabled(true);
				m_removeButton.setEnabled(true);
				m_setTableButton.setEnabled(true);
			}
		}
	}
	
/**
 * Restores the panel state from the stored values, then calls initLists() and updatePageDisplay().
 * @see AddressRangeTransPanel#initLists()
 */	
	public boolean onInitialize() {

		
		// addressRange must be restored as well, so that the next range event compares against the
		// stored range and not against zero.
		m_rangeCombo.setSelectedItem(this.getNumericPrivate("Address_Range", 0));
		addressRange = this.getNumericPrivate("Address_Range", 0);
		// A stored Address_Trans other than 0, 1 or 2 matches no branch, which leaves addressTrans
		// and the radios as they were.
		if (this.getNumericPrivate("Address_Trans", 0) == 1) {
			m_ramButton.setSelected(true);
			addressTrans = 1;
			}
		else if (this.getNumericPrivate("Address_Trans", 0) == 0) {
			m_noButton.setSelected(true);
			addressTrans = 0;
			}
			
		else if(this.getNumericPrivate("Address_Trans",0) == 2) {
		    m_romButton.setSelected(true);
		    addressTrans = 2;
		    }
		if (this.getNumericPrivate("Sphy_Mphy", 1) == 1) {
			hint1Label.setEnabled(false);
			hint2Label.setEnabled(false);
			m_invisButton.setSelected(true);
			m_rangeCombo.setEnabled(false);
			m_ramButton.setEnabled(false);
			m_romButton.setEnabled(false);
			m_noButton.setEnabled(false);
			physList.setEnabled(false);
			logList.setEnabled(false);
			linkList.setEnabled(false);
			physLabel1.setEnabled(false);
			logLabel1.setEnabled(false);
			linkLabel1.setEnabled(false);
			physLabel2.setEnabled(false);
			logLabel2.setEnabled(false);
			linkLabel2.setEnabled(false);
			m_linkButton.setEnabled(false);
			m_removeButton.setEnabled(false);
			m_setTableButton.setEnabled(false);
		}
		else {
			hint1Label.setEnabled(true);
			m_rangeCombo.setEnabled(true);
			hint2Label.setEnabled(true);
			m_ramButton.setEnabled(true);
			m_romButton.setEnabled(true);
			m_noButton.setEnabled(true);
			// Here the enabling is decided from the stored Address_Trans, while setPanelState
			// decides it from the addressTrans field.
			if (this.getNumericPrivate("Address_Trans", 0) == 0) {
				physList.setEnabled(false);
				logList.setEnabled(false);
				linkList.setEnabled(false);
				physLabel1.setEnabled(false);
				logLabel1.setEnabled(false);
				linkLabel1.setEnabled(false);
				physLabel2.setEnabled(false);
				logLabel2.setEnabled(false);
				linkLabel2.setEnabled(false);
				m_linkButton.setEnabled(false);
				m_removeButton.setEnabled(false);
				m_setTableButton.setEnabled(false);
			}
			else {
				physList.setEnabled(true);
				logList.setEnabled(true);
				linkList.setEnabled(true);
				physLabel1.setEnabled(true);
				logLabel1.setEnabled(true);
				linkLabel1.setEnabled(true);
				physLabel2.setEnabled(true);
				logLabel2.setEnabled(true);
				linkLabel2.setEnabled(true);
				m_linkButton.setEnabled(true);
				m_removeButton.setEnabled(true);
				m_setTableButton.setEnabled(true);
			}
		}

		// initLists runs last because it reads Address_Range and the "L" keys itself, not the
		// controls set above.
		initLists();
		updatePageDisplay();
		return true;
	}

/**
 * This inits logical, physical and link vector lists.
 *
 */
	public void initLists() {
	
		// Only logical addresses 0 to add_range are scanned, so a stored link above the range is
		// neither shown nor freed.
		int add_range = this.getNumericPrivate("Address_Range", 0);
		String display = new String();
		String tempLog = new String();
		String tempPhys = new String();
		// physContents is not cleared. It keeps the full 0 to 30 set from the constructor, and
		// addInPosition skips values it already holds, so adding a value twice is harmless.
		logContents.removeAllElements();
		linkContents.removeAllElements();
		for (int i = 0; i <= add_range; i++) { 
			// -1 is passed as the fallback and then taken to mean there is no link for this
			// logical address.
			if (this.getNumericPrivate("L" + String.valueOf(i), -1) != -1) { 
				tempLog = String.valueOf(i);
				tempPhys = String.valueOf(this.getNumericPrivate("L" + 
				     String.valueOf(i)));
				display = tempLog + " --- " + tempPhys;
				physContents.remove(Integer.valueOf(tempPhys));
				addToLinkContents(display);
			}
			else {
				addInPosition(physContents, new Integer(i));
				addInPosition(logContents, new Integer(i));
			}
			physList.setListData(physContents);
			logList.setListData(logContents);
			linkList.setListData(linkContents);
		}
		// A second pass is needed because the first loop can add back a physical number that an
		// earlier logical address already uses. Example: L0 is linked to 5 and logical 5 is free.
		// At i=0, 5 is removed from physContents; at i=5, 5 is added back; this pass removes it
		// again.
		for (int i = 0; i <= add_range; i++) {
			if (this.getNumericPrivate("L" + String.valueOf(i), -1) != -1) {
				physContents.remove(Integer.valueOf(this.getNumericPrivate("L" + 
				     String.valueOf(i))));
			}
		}
		physList.setListData(physContents);
	}

/**
 * This sets lists.
 * @param  oldRange old address range.
 * @param  newRange new address range.
 */	
	public void setLists(int oldRange, int newRange) {
		String disp = new String();
		Vector tempVec = new Vector();
		if (newRange > oldRange) {
			// Growing the range only adds the new logical numbers. Existing links and physical
			// entries stay unchanged.
			for (int i = oldRange + 1; i <= newRange; i++) {
					addInPosition(logContents, new Integer(i));
			}
		}
		else if (newRange < oldRange) {
			// Shrinking the range removes each dropped logical number and undoes its links.
			// Example: range 5 to 2 with "4 --- 9". At i=4, 4 leaves logContents, L4 is removed, 4
			// is above 2 so it is not re-added, and 9 returns to physContents.
			for (int i = newRange + 1; i <= oldRange; i++) {
				logContents.remove(new Integer(i));
				int x = 0;
				while (x < linkContents.size()) {
					String temp_num = (linkContents.get(x)).toString();
					// The match is on leading digits, so at i=1 an entry "12 --- 4" also matches.
					// If that entry is matched again later, it is removed again and addInPosition
					// skips the physical number it already holds.
					if (temp_num.startsWith(String.valueOf(i))) {
						tempVec.add(temp_num);
						this.removePrivate("L" + 
							temp_num.substring(0,2).trim());
						if (Integer.parseInt(temp_num.substring(0, 2).trim())
							<= newRange) {
							addInPosition(logContents, 
								Integer.valueOf(temp_num.
								   substring(0, 2).trim()));
						}
						addInPosition(physContents, 
							Integer.valueOf(
							   temp_num.substring(temp_num.length()
							      - 2).trim()));
					}
					x = x + 1;
				}
			}
			// Link entries are removed only after the scan, so the index x never skips an entry
			// because of a removal during the loop.
			for (int y = 0; y < tempVec.size(); y++) {
				linkContents.remove((tempVec.get(y)).toString());
			}
		}
		physList.setListData(physContents);
		logList.setListData(logContents);
		linkList.setListData(linkContents);
	}

/**
 * This add vector in position.
 * @param  tempVector  Vector.
 * @param  num Integer. 
 */	
	public void addInPosition(Vector tempVector, Integer num) {
		boolean inserted = false; //boolean check if added or not
		// Integer equality is by value, so a number already present makes the call do nothing, and
		// the Vector never holds duplicates.
		if (tempVector.contains(num) == false) { //if not contain any
			// The new number is inserted before the first larger element, or appended if none is
			// larger. Example: [1, 4, 9] with 5 stops at 9 and gives [1, 4, 5, 9]; an empty Vector
			// simply receives the number.
			for (int a = 0; a < tempVector.size(); a++) {
				int temp = Integer.valueOf((tempVector.get(a).
										  toString())).intValue();
				if (temp > num.intValue()) { //if should be inserted
					tempVector.add(a, num);
					inserted = true;
					break;
				} 
			}
			if (!inserted) {
				tempVector.add(num);
			}	
		}
	}
		
/**
 * This add into link contents.
 * @param  s String.
 */		
	public void addToLinkContents(String s) {
		boolean inserted = false; //boolean check if added or not
		for (int i = 0; i < linkContents.size(); i++) {
			// Entries are ordered by the number in their first two characters, so the logical
			// number must have one or two digits. Equal numbers are placed after existing ones,
			// and duplicates are not checked. Example: ["2 --- 5", "10 --- 1"] with "7 --- 3"
			// inserts at index 1.
			int temp_num = Integer.valueOf((linkContents.get(i).toString()).
				substring(0, 2).trim()).intValue();
			if (temp_num > Integer.valueOf(s.substring(0, 2).trim()).
				intValue()) { //if should be inserted
				linkContents.add(i, s);
				inserted = true;
				break;
			}
		}
		// If no entry has a larger logical number, or the Vector is empty, the string goes at the
		// end.
		if (!inserted) {
			linkContents.add(s);
		}	
	
	}
	
		
}
