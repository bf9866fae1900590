package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WButton;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal dialog that edits one 64-bit BAR pair: memory type, reserved size (as a power of two), and
 * how many address bits the upper BAR decodes. Every change is written straight back to the owning
 * panel's private values.
 */
class BitDialog extends JDialog implements ActionListener, ChangeListener, Serializable
{
    // strings used to represent actions
    private static final String MEM_RADIO_ACTION_STRING = "MEMORY";
	private static final String MEM_RADIO_STRING = "Memory";
	private static final String PREMEM_RADIO_ACTION_STRING = "PREMEMORY";
	private static final String PREMEM_RADIO_STRING = "Prefetchable Memory";
	/**
	 * Static, like m_barValue below, so it is shared by every instance; the most recently
	 * constructed dialog decides the value all of them see.
	 */
	private static String BAR_LABEL_STRING;
	private static final String SIZE_TEXT_STRING = "4GBytes";
	private static final String OK_BUTTON_STRING = "  OK  ";
	private static final String OK_BUTTON_ACTION_STRING = "OK";
	private static final String SLIDER_LABEL_STRING = "Reserved Memory Space";
	private static final String COMBO_LABEL_STRING = "Maximum Number of Address Bits to Decode on Upper BAR";
	/**
	 * Index i holds the string for i + 8 bits, so the selected index plus 8 is the bit count
	 * (index 0 is "8", index 24 is "32").
	 */
	private static final String [] COMBO_CODE_STRING = 
	    { "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", 
          "18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
          "28", "29", "30", "31", "32" };
	private static final String COMBO_CODE_ACTION_STRING = "NUM64RWBITS";

	// data members
    private static final String bval = "Bytes";
    private static final String kbval = "KBytes";
    private static final String mbval = "MBytes";
    private static final String gbval = "GBytes";
    private static String m_barValue;

    // objects
    WLabel m_barLabel;
    JLabel m_sizeLabel;
    WRadioButton m_memoryRadio;
    WRadioButton m_prefetchMemRadio;
    WButton m_okButton;
    WLabel m_sliderLabel;
    JSlider m_memorySlider;
    WLabel m_byteLabel;
    JComboBox m_byteBox;
    BitBarPanel m_panel;
    String m_barTypePrivate;
    
    /**
     * barValue must be "BAR0" or "BAR1" to load or store anything; any other value leaves the
     * radios unselected and the reserve at 0.
     */
    public BitDialog(BitBarPanel panel, Frame owner, String title, String barValue, String barLabel)
    {
        // call the superclass' constructor with the frame and the title of the dialog box
        super(owner, title, true);

        // layout specs
        final int X_INTRA_COMP_PADDING = 5;
        final int Y_INTRA_PANEL_PADDING = 10;

        // save the BAR value we are working with
        m_barValue = barValue;
        BAR_LABEL_STRING = barLabel;

        // dialog cannot be resized
        setResizable(false);

        // dialog disappears when the user presses the 'close' button
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        // store the parent panel
        m_panel = panel;

        // widgets
        // For the first horizontal line, create two labels and position them

        // create a panel to hold the label on the left and the BAR configuraton string on the right
        WXPanel m_firstPanel = new WXPanel();
        m_firstPanel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    
        // create panel for holding BAR string calling it "BAR0 =" or "BAR1="
            WXPanel m_labelPanel = new WXPanel();
            m_labelPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            m_barLabel = new WLabel(BAR_LABEL_STRING);
            m_labelPanel.add(m_barLabel);

        // create panel for holding BAR SIZE string calling it "xyz Bytes" in hex form

            WXPanel m_sizelabelPanel = new WXPanel();

            // by default, the label is 4G bytes in size
            m_sizelabelPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);

            m_sizeLabel = new JLabel(SIZE_TEXT_STRING, JLabel.TRAILING);
            m_sizeLabel.setFont(CnxGlobal.STD_ARIAL_PLAIN);
            m_sizeLabel.setHorizontalTextPosition(JLabel.TRAILING);
            m_sizelabelPanel.add(m_sizeLabel);

        // add 1st panel and label
        m_firstPanel.add(m_labelPanel);
        m_firstPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_firstPanel.add(m_sizelabelPanel);

        // For the second horizontal line, create two radio buttons and position them properly

        // roll up radio buttons into a horizontal panel
        WXPanel m_secondPanel = new WXPanel();
        m_secondPanel.setAlignmentY(JComponent.CENTER_ALIGNMENT);

        m_memoryRadio = new WRadioButton(MEM_RADIO_STRING);
        m_prefetchMemRadio = new WRadioButton(PREMEM_RADIO_STRING);
        m_memoryRadio.setActionCommand(MEM_RADIO_ACTION_STRING);
        m_prefetchMemRadio.setActionCommand(PREMEM_RADIO_ACTION_STRING);

        // Stays 0 unless barValue matches; JSlider throws IllegalArgumentException if this lies
        // outside the slider range set below.
        int power_2_res = 0;
        // set the radio buttons according to the BAR value we're currently working on
        if (m_barValue.equals("BAR0"))
        {
            // If the stored type is neither "MEMORY" nor "PREMEMORY", neither radio starts
            // selected.
            if (m_panel.getStringPrivate("BAR0AND1_TYPE").equals("MEMORY"))
                m_memoryRadio.setSelected(true);
            else if (m_panel.getStringPrivate("BAR0AND1_TYPE").equals("PREMEMORY"))
                m_prefetchMemRadio.setSelected(true);

            // get the reserve size
            power_2_res = m_panel.getNumericPrivate("BAR0AND1_RESERVED");
        }
        else if (m_barValue.equals("BAR1"))
        {
            if (m_panel.getStringPrivate("BAR1AND2_TYPE").equals("MEMORY"))
                m_memoryRadio.setSelected(true);
            else if (m_panel.getStringPrivate("BAR1AND2_TYPE").equals("PREMEMORY"))
                m_prefetchMemRadio.setSelected(true);

            // get the reserve size
            power_2_res = m_panel.getNumericPrivate("BAR1AND2_RESERVED");
        }

        m_secondPanel.add(m_memoryRadio);
        m_secondPanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_secondPanel.add(m_prefetchMemRadio);

        // create radio button group and add two radio buttons to it to enable them as
        // 'one of' buttons
        ButtonGroup memRadioGroup = new ButtonGroup();
        memRadioGroup.add(m_memoryRadio);
        memRadioGroup.add(m_prefetchMemRadio);

        // For the third line, create a slider, it's label, it's numeric label, the set value
        // and the special text
        WXPanel m_sliderPanel = new WXPanel();
        m_sliderPanel.setAlignmentY(JComponent.CENTER_ALIGNMENT);

        m_sliderLabel = new WLabel(SLIDER_LABEL_STRING);
        int power_3_res = m_panel.getNumericPrivate("MAX_64_BAR_RW_BITS");
        // Slider range is shifted by the bits above 8. For example, 8 bits gives k = 0: range
        // 10..39, with labels 1KB at 10, 16MB at 24 and 512GB at 39. 12 bits gives k = 4: range
        // 14..43, with labels 16KB, 256MB and 8192GB.
        int increment_count = power_3_res - 8;
        Hashtable slider_table_labels = new Hashtable();
        slider_table_labels.put(new Integer(10 + increment_count), new WLabel (String.valueOf(power(2,(0 + increment_count))) + "KB"));
        slider_table_labels.put(new Integer(24 + increment_count), new WLabel (String.valueOf(power(2,(4 + increment_count))) + "MB"));
        slider_table_labels.put(new Integer(39 + increment_count), new WLabel (String.valueOf(power(2,(9 + increment_count))) + "GB"));

        // the slider starts at the reserved size of the BAR
        m_memorySlider = new JSlider(JSlider.HORIZONTAL, (10 + increment_count), (39 + increment_count), power_2_res);
        m_memorySlider.setFont(CnxGlobal.STD_ARIAL_PLAIN);
        m_memorySlider.setMinorTickSpacing(1);
        m_memorySlider.setPaintTicks(true);
        m_memorySlider.setLabelTable(slider_table_labels);
        m_memorySlider.setPaintLabels(true);
        m_memorySlider.setPaintTrack(true);

        // add the widgets to the panel
        m_sliderPanel.add(m_sliderLabel);
        m_sliderPanel.add(m_memorySlider);

        // For the fourth line, create a label and a combo box

        // position a panel since box is cramped up against slider label.
        WXPanel m_bytePanel = new WXPanel();
        m_bytePanel.setAlignmentY(JComponent.CENTER_ALIGNMENT);

        m_byteLabel = new WLabel(COMBO_LABEL_STRING);
        m_byteBox = new JComboBox(COMBO_CODE_STRING);
        m_byteBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
        m_byteBox.setActionCommand(COMBO_CODE_ACTION_STRING);
        m_byteBox.setEditable(false);
        // Reverse of the mapping used on OK: the stored bit count minus 8 is the combo index.
        // Counts outside 8..32 give an index the combo cannot select.
        m_byteBox.setSelectedIndex(m_panel.getNumericPrivate("MAX_64_BAR_RW_BITS") - 8);
        m_byteBox.setMaximumRowCount(5);
        
        //add the items to the panel
        m_bytePanel.add(m_byteLabel);
        m_bytePanel.addRigidArea(X_INTRA_COMP_PADDING);
        m_bytePanel.add(m_byteBox);
        
        // For the next line, create a panel containing a line and a OK button

        // add all this widgets to the panel recursively
        WYPanel m_upPanel = new WYPanel();
        m_upPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        m_upPanel.addTitledBorder("");
        m_upPanel.add(m_firstPanel);
        m_upPanel.addRigidArea(Y_INTRA_PANEL_PADDING);
        m_upPanel.add(m_secondPanel);
        m_upPanel.addRigidArea(Y_INTRA_PANEL_PADDING);
        m_upPanel.add(m_sliderPanel);
        m_upPanel.addRigidArea(Y_INTRA_PANEL_PADDING);
        m_upPanel.add(m_bytePanel);

        WXPanel m_okPanel = new WXPanel();
        m_okPanel.setAlignmentY(JComponent.BOTTOM_ALIGNMENT);

        m_okButton = new WButton(OK_BUTTON_STRING);

        m_okPanel.addRigidArea(300);
        m_okPanel.add(m_okButton);

        // set the pane up
        WYPanel m_contentPanel = new WYPanel();
        m_contentPanel.setLayout(new BorderLayout());

        m_contentPanel.add(m_upPanel, BorderLayout.NORTH);
        m_contentPanel.add(m_okPanel, BorderLayout.CENTER);

        // call setSizeLabel to set it
        setSizeLabel(power_2_res);

        // set the content pane
        setContentPane(m_contentPanel);

        // pack the components tightly!
        pack();

        // add listener
        m_okButton.addActionListener(this);
        m_memoryRadio.addActionListener(this);
        m_prefetchMemRadio.addActionListener(this);
        m_memorySlider.addChangeListener(this);
        m_byteBox.addActionListener(this);
    }

    // event handler for action events
    public void actionPerformed(ActionEvent e)
    {
        // get the action that this object fired
        String actionCommand = e.getActionCommand();
        
        // the OK button has no explicit action command, so its text is used
        if(actionCommand.equals(OK_BUTTON_STRING))
        {
            // get the value of the slider and set it to private value either BAR0 or BAR1
            if (m_barValue.equals("BAR0"))
                m_panel.setNumericPrivate("BAR0AND1_RESERVED", m_memorySlider.getValue());
            else if (m_barValue.equals("BAR1"))
                m_panel.setNumericPrivate("BAR1AND2_RESERVED", m_memorySlider.getValue());

            // get the value of the combo box and set it to MAX_64_BAR_RW_BITS
            m_panel.setNumericPrivate("MAX_64_BAR_RW_BITS", (m_byteBox.getSelectedIndex()) + 8);

            // disappear
            hide();
        }
        else if((actionCommand.equals(MEM_RADIO_ACTION_STRING)) || (actionCommand.equals(PREMEM_RADIO_ACTION_STRING)))
        {
            // set the value of the selected radio button to private based on barNumber
            if (m_barValue.equals("BAR0"))
                m_panel.setStringPrivate("BAR0AND1_TYPE", actionCommand);
            else if (m_barValue.equals("BAR1"))
                m_panel.setStringPrivate("BAR1AND2_TYPE", actionCommand);

            // reset the lable to the correct size and hex value
            // refer to setSizeLabel(); method for manual
            setSizeLabel(m_memorySlider.getValue());
        }
        else if(actionCommand.equals(COMBO_CODE_ACTION_STRING)) 
        {
            // the selected index is the number of address bits above 8
            int power_3_res = m_byteBox.getSelectedIndex();
            // The index already equals bits minus 8, which is the same k used in the constructor.
            int increment_count = power_3_res;
            Hashtable slider_table_labels = new Hashtable();
            slider_table_labels.put(new Integer(10 + increment_count), new WLabel (String.valueOf(power(2,(0 + increment_count))) + "KB"));
            slider_table_labels.put(new Integer(24 + increment_count), new WLabel (String.valueOf(power(2,(4 + increment_count))) + "MB"));
            slider_table_labels.put(new Integer(39 + increment_count), new WLabel (String.valueOf(power(2,(9 + increment_count))) + "GB"));
            // Setting the minimum before the maximum lets the slider model clamp its value into
            // the new range. A clamp fires stateChanged, which saves the new reserve and relabels
            // the size.
            m_memorySlider.setMinimum(10 + increment_count);
            m_memorySlider.setMaximum(39 + increment_count);
            m_memorySlider.setLabelTable(slider_table_labels);
            m_memorySlider.setPaintLabels(true);
        }
    }

    // method for handling events from sliders
    public void stateChanged(ChangeEvent e)
    {
        // get the source slider
        JSlider source = (JSlider)e.getSource();

        // get the value of the slider
        int fps = source.getValue();

        // set the private value for the reserved size
        if (m_barValue.equals("BAR0"))
            m_panel.setNumericPrivate("BAR0AND1_RESERVED", fps);
        else if (m_barValue.equals("BAR1"))
            m_panel.setNumericPrivate("BAR1AND2_RESERVED", fps);

        // invoke other method for setting the size label
        setSizeLabel(fps);
    }

    // helper method for setting the size of the label
    private void setSizeLabel(int fps)
    {
        long power_res = 1;
        String var_size;
        long hex_val;
        int suffixSwitch;
        int newSize;

        // Maps the exponent to a value and a unit in decades: 4..9 bytes, 10..19 KB, 20..29 MB, 30
        // and up GB. For example, 24 gives 2^4 = 16 MBytes and 35 gives 2^5 = 32 GBytes.
        if (fps <= 9 && fps >= 4)
        {
            newSize     = fps;
            suffixSwitch = 0;
        }
        else if (fps <= 19 && fps >=10)
        {
            newSize     = fps - 10;
            suffixSwitch = 1;
        }
        else if (fps <= 29 && fps >= 20)
        {
            newSize     = fps - 20;
            suffixSwitch = 2;
        }
        else if (fps >= 30)
        {
            newSize     = fps - 30;
            suffixSwitch = 3;
        }
        else
        {
            // Exponents below 4 land here and are labelled GBytes with the exponent unchanged.
            newSize     = fps;
            suffixSwitch = 3;
        }
        
        // compute the size
        power_res = power(2, newSize); // this is the new quantity
        hex_val = power_res;

        // set variable size depending on fps value
        if (suffixSwitch == 0)
            var_size = bval;
        else if (suffixSwitch == 1)
            var_size = kbval;
        else if (suffixSwitch == 2)
            var_size = mbval;
        else if (suffixSwitch == 3)
            var_size = gbval;
        else
            var_size = bval;

        // The hex string is built from the slider's current value rather than fps; callers pass
        // the slider value, so the two agree.
        String szHexVal = MegaCorePanel.create64BarString((m_barValue.equals("BAR0")) ?
            m_panel.getStringPrivate("BAR0AND1_TYPE") : m_panel.getStringPrivate("BAR1AND2_TYPE"),
            m_memorySlider.getValue());

        // update the text in the size label
        m_sizeLabel.setText(String.valueOf(power_res) + var_size + " (0x" + szHexVal + ")");

        // set data private to this class
        if (m_barValue.equals("BAR0"))
            m_panel.setStringPrivate("BAR0BAR1_BYTES", String.valueOf(power_res) + " " + var_size);
        else if (m_barValue.equals("BAR1"))
            m_panel.setStringPrivate("BAR1BAR2_BYTES", String.valueOf(power_res) + " " + var_size);
    }
    
    // helper method to raise 2 to a power it represents 2^n
    long power(int base, int raise)
    {
        long i;
        long power_res;

        // if raise is 0 , then 1 is returned
        if (raise == 0)
            power_res = 1;
        else
            power_res = base;

        // do multiplications 
        for (i = 1; i < raise ; i++)
            power_res = power_res * 2;

        // return result
        return power_res;   
    }
}
