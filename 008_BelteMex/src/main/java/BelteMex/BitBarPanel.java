/*
 * Builds and drives a settings panel for six PCI base address registers (BARs) and an expansion
 * ROM BAR. It shows one button per register, stacked in fixed-order slots, and three mutually
 * exclusive radios that choose 32-bit only, a 64-bit pair on BAR1/0, or a 64-bit pair on BAR2/1.
 * Settings are read and written through the inherited get/set*Private methods.
 * NUMBER_OF_32_BIT_BARS counts the registers in use and decides which buttons may open a dialog.
 * Every click goes to actionPerformed, which updates settings and layout, then calls onInitialize
 * to rebuild labels, radios, layout and BarStatus from the settings.
 */
package BelteMex;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.WComponents.WButton;
import MiveTix.WComponents.WLabel;
import MiveTix.WComponents.WRadioButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The constructor passes this panel to addActionListener, so the class is an action listener
 * through its superclass chain, and every click arrives at actionPerformed.
 */
class BitBarPanel extends HexInputPanel implements Serializable {

	/**
	 * Action commands of the three radios. actionPerformed dispatches on these strings, not on the
	 * visible radio text.
	 */
	private static final String BIT_RADIO_ACTION_STRING1 = "HAS64BIT1";
	private static final String BIT_RADIO_ACTION_STRING2 = "HAS64BIT2";
	private static final String BIT_RADIO_ACTION_STRING3 = "NOT64BIT";

	private static final String BIT_RADIO_STRING = "Implement 64-Bit BAR";
	private static final String BIT_RADIO_STRING3 = "Implement only 32 Bit BARs";
	private static final String BIT_RADIO_LABEL_STRING1 ="      on BAR1/0";
	private static final String BIT_RADIO_LABEL_STRING2 ="      on BAR2/1";

	private static final String BAR_LABEL_STRING = "Base Address Registers (BARs)";
	
	private static final String BAR_64_BIT_BAR1 = "64 Bit BAR: BAR 1 / 0 = ";
	private static final String BAR_64_BIT_BAR2 = "64 Bit BAR: BAR 2 / 1 = ";

	/**
	 * Each of these is both the initial button text and the button's fixed action command. Button
	 * text is later rewritten, for example to "BAR2 = 1 MBytes (Memory)", but the action command
	 * set in the constructor stays the same, so dispatch keeps working. Editing one of these
	 * constants changes both the text and the command.
	 */
	private static final String BAR0_BUTTON_ACTION_STRING = "BAR0 = 1 MBytes (Memory)";
	private static final String BAR1_BUTTON_ACTION_STRING = "BAR1 Unused: Click to Configure";
	private static final String BAR2_BUTTON_ACTION_STRING = "BAR2 Unused: Click to Configure";
	private static final String BAR3_BUTTON_ACTION_STRING = "BAR3 Unused: Click to Configure";
	private static final String BAR4_BUTTON_ACTION_STRING = "BAR4 Unused: Click to Configure";
	private static final String BAR5_BUTTON_ACTION_STRING = "BAR5 Unused: Click to Configure";
	private static final String EBAR_BUTTON_ACTION_STRING = "Expansion ROM BAR Unused: Click to Configure";

	/**
	 * Holds the seven slot panels in BAR0, BAR1 … BAR5, expansion ROM order. addComponentsExcept
	 * re-adds them in this order, so this list fixes the vertical order of the buttons.
	 */
	private Vector buttonArray = new Vector();
	
	WButton m_bar0Button;
	WButton m_bar1Button;
	WButton m_bar2Button;
	WButton m_bar3Button;
	WButton m_bar4Button;
	WButton m_bar5Button;
	WButton m_ebarButton;
	WLabel m_barLabel;
	WRadioButton m_bitRadioButton1;
	WLabel m_bitRadioLabel1;
	WRadioButton m_bitRadioButton2;
	WLabel m_bitRadioLabel2;
	WRadioButton m_bitRadioButton3;
	WLabel m_bitLabel;
	/**
	 * Each slot holds one button: slot 1 holds BAR0, slot 2 holds BAR1, and so on up to slot 7 for
	 * the expansion ROM. A slot grows from 30 to 60 pixels high when its button stands for a
	 * 64-bit pair, and the slot of the pair's other register is left out of the stack.
	 */
	JPanel m_buttonPanel1;
	JPanel m_buttonPanel2;
	JPanel m_buttonPanel3;
	JPanel m_buttonPanel4;
	JPanel m_buttonPanel5;
	JPanel m_buttonPanel6;
	JPanel m_buttonPanel7;
	/**
	 * The container the slots are stacked in. It is emptied and refilled whenever the 32/64-bit
	 * mode is applied.
	 */
	WYPanel m_topButtonPanel;
	WLabel m_numberLabel;
    JCheckBox m_64bitrwbits;	

	/**
	 * Mode of the 64-bit choice: 0 means 32-bit BARs only, 1 means BAR1/0 is a 64-bit pair, and 2
	 * means BAR2/1 is. The radio branches of actionPerformed set it, and onInitialize sets it
	 * again from HAS_64_BIT_BAR and BAR2_64_BIT_BAR. It chooses which dialog the BAR0 and BAR1
	 * buttons open.
	 */
	int BarStatus = 0;

	


	/**
	 * Builds the title row, then a panel holding the stacked BAR buttons and the titled 32/64-bit
	 * option box, and registers this panel as listener for every control. The layout starts in
	 * 32-bit-only mode, with the third radio selected and all seven slots at 30 pixels. It matches
	 * the stored settings only after onInitialize runs.
	 */
	public BitBarPanel()
	{

		int X_INTRA_COMP_PADDING = 5;
		int Y_INTRA_COMP_PADDING = 5;
		int Y_INTRA_PANEL_PADDING = 10;
		int X_INTRA_PANEL_PADDING = 10;
		int X_INTRA_BUTTON_PADDING = 4;
		int Y_INTRA_BUTTON_PADDING = 6;

		
		this.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.setAlignmentY(Component.TOP_ALIGNMENT);

		WXPanel m_labelPanel = new WXPanel();
		m_labelPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_labelPanel.setAlignmentY(Component.TOP_ALIGNMENT);
                m_barLabel = new WLabel(BitBarPanel.BAR_LABEL_STRING);
                m_labelPanel.add(m_barLabel);
		this.add(m_labelPanel);
		this.addRigidArea(Y_INTRA_PANEL_PADDING);

		WXPanel m_topBitPanel = new WXPanel();
		m_topBitPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_topBitPanel.setAlignmentY(Component.TOP_ALIGNMENT);

		m_topButtonPanel = new WYPanel();
		m_topButtonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_topButtonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		
		// Each button sits alone in a 1x1 GridLayout panel, so it fills its slot. Changing the
		// slot's preferred height is how a 64-bit pair is drawn taller.
		m_buttonPanel1 = new JPanel(new GridLayout(1,1));
		m_buttonPanel1.setPreferredSize(new Dimension (300,30));
		m_buttonPanel1.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_buttonPanel1.setAlignmentY(Component.TOP_ALIGNMENT);

		m_buttonPanel2 = new JPanel(new GridLayout(1,1));
		m_buttonPanel2.setPreferredSize(new Dimension (300,30));
		m_buttonPanel2.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_buttonPanel2.setAlignmentY(Component.TOP_ALIGNMENT);

		m_buttonPanel3 = new JPanel(new GridLayout(1,1));
		m_buttonPanel3.setPreferredSize(new Dimension (300,30));
		m_buttonPanel3.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_buttonPanel3.setAlignmentY(Component.TOP_ALIGNMENT);

		m_buttonPanel4 = new JPanel(new GridLayout(1,1));
		m_buttonPanel4.setPreferredSize(new Dimension (300,30));
		m_buttonPanel4.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_buttonPanel4.setAlignmentY(Component.TOP_ALIGNMENT);

		m_buttonPanel5 = new JPanel(new GridLayout(1,1));
		m_buttonPanel5.setPreferredSize(new Dimension (300,30));
		m_buttonPanel5.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_buttonPanel5.setAlignmentY(Component.TOP_ALIGNMENT);

		m_buttonPanel6 = new JPanel(new GridLayout(1,1));
		m_buttonPanel6.setPreferredSize(new Dimension (300,30));
		m_buttonPanel6.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_buttonPanel6.setAlignmentY(Component.TOP_ALIGNMENT);

		m_buttonPanel7 = new JPanel(new GridLayout(1,1));
		m_buttonPanel7.setPreferredSize(new Dimension (300,30));
		m_buttonPanel7.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_buttonPanel7.setAlignmentY(Component.TOP_ALIGNMENT);

		m_bar0Button = new WButton(BitBarPanel.BAR0_BUTTON_ACTION_STRING);
		m_bar0Button.setActionCommand(BitBarPanel.BAR0_BUTTON_ACTION_STRING);
		
		m_bar1Button = new WButton(BitBarPanel.BAR1_BUTTON_ACTION_STRING);
		m_bar1Button.setActionCommand(BitBarPanel.BAR1_BUTTON_ACTION_STRING);

		m_bar2Button = new WButton(BitBarPanel.BAR2_BUTTON_ACTION_STRING);
		m_bar2Button.setActionCommand(BitBarPanel.BAR2_BUTTON_ACTION_STRING);

		m_bar3Button = new WButton(BitBarPanel.BAR3_BUTTON_ACTION_STRING);
		m_bar3Button.setActionCommand(BitBarPanel.BAR3_BUTTON_ACTION_STRING);

		m_bar4Button = new WButton(BitBarPanel.BAR4_BUTTON_ACTION_STRING);
		m_bar4Button.setActionCommand(BitBarPanel.BAR4_BUTTON_ACTION_STRING);

		m_bar5Button = new WButton(BitBarPanel.BAR5_BUTTON_ACTION_STRING);
		m_bar5Button.setActionCommand(BitBarPanel.BAR5_BUTTON_ACTION_STRING);

		m_ebarButton = new WButton(BitBarPanel.EBAR_BUTTON_ACTION_STRING);
		m_ebarButton.setActionCommand(BitBarPanel.EBAR_BUTTON_ACTION_STRING);

		// Each slot is recorded once, in register order, so later rebuilds can re-add the slots
		// without referring to them by name.
		m_buttonPanel1.add(m_bar0Button);
		buttonArray.add(m_buttonPanel1);
		m_buttonPanel2.add(m_bar1Button);
		buttonArray.add(m_buttonPanel2);
		m_buttonPanel3.add(m_bar2Button);
		buttonArray.add(m_buttonPanel3);
		m_buttonPanel4.add(m_bar3Button);
		buttonArray.add(m_buttonPanel4);
		m_buttonPanel5.add(m_bar4Button);
		buttonArray.add(m_buttonPanel5);
		m_buttonPanel6.add(m_bar5Button);
		buttonArray.add(m_buttonPanel6);
		m_buttonPanel7.add(m_ebarButton);
		buttonArray.add(m_buttonPanel7);


		// The first stack shows all seven slots. The radio handlers and onInitialize later replace
		// it through addComponentsExcept.
		m_topButtonPanel.add(m_buttonPanel1);
		m_topButtonPanel.add(m_buttonPanel2);
		m_topButtonPanel.add(m_buttonPanel3);
		m_topButtonPanel.add(m_buttonPanel4);
		m_topButtonPanel.add(m_buttonPanel5);
		m_topButtonPanel.add(m_buttonPanel6);
		m_topButtonPanel.add(m_buttonPanel7);

		m_topBitPanel.add(m_topButtonPanel);

		WYPanel m_bitPanel = new WYPanel();
		m_bitPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_bitPanel.setAlignmentY(Component.TOP_ALIGNMENT);

                m_bitPanel.addTitledBorder("32/64 Bit BARs");

                // Both 64-bit radios use the same text. The label added after each one tells which
                // register pair it selects.
                m_bitRadioButton1 = new WRadioButton(BitBarPanel.BIT_RADIO_STRING);
		m_bitRadioButton1.setFont(CnxGlobal.STD_ARIAL_PLAIN);
		m_bitRadioButton1.setActionCommand(BitBarPanel.BIT_RADIO_ACTION_STRING1);
		m_bitRadioButton1.setSelected(false);
		m_bitPanel.add(m_bitRadioButton1);

		m_bitRadioLabel1 = new WLabel(BitBarPanel.BIT_RADIO_LABEL_STRING1);
		m_bitPanel.add(m_bitRadioLabel1);
		m_bitPanel.addRigidArea(X_INTRA_COMP_PADDING );
		
                m_bitRadioButton2 = new WRadioButton(BitBarPanel.BIT_RADIO_STRING);
		m_bitRadioButton2.setFont(CnxGlobal.STD_ARIAL_PLAIN);
		m_bitRadioButton2.setActionCommand(BitBarPanel.BIT_RADIO_ACTION_STRING2);
		m_bitRadioButton2.setSelected(false);
		m_bitPanel.add(m_bitRadioButton2);

		m_bitRadioLabel2 = new WLabel(BitBarPanel.BIT_RADIO_LABEL_STRING2);
		m_bitPanel.add(m_bitRadioLabel2);
		m_bitPanel.addRigidArea(X_INTRA_COMP_PADDING );

		m_bitRadioButton3 = new WRadioButton(BitBarPanel.BIT_RADIO_STRING3);
		m_bitRadioButton3.setFont(CnxGlobal.STD_ARIAL_PLAIN);
		m_bitRadioButton3.setActionCommand(BitBarPanel.BIT_RADIO_ACTION_STRING3);
		// The third radio starts selected, matching the all-slots layout built above.
		m_bitRadioButton3.setSelected(true);
		m_bitPanel.add(m_bitRadioButton3);

		// Shows the count read at construction. onInitialize rewrites this label after every
		// change.
		m_numberLabel = new WLabel("Number of PCI BARs used: "+String.valueOf(getNumericPrivate("NUMBER_OF_32_BIT_BARS", 1)));
		m_bitPanel.addRigidArea(50);
		m_bitPanel.add(m_numberLabel);
		m_bitPanel.addRigidArea(X_INTRA_COMP_PADDING);
		m_bitPanel.add(new WLabel("Maximum Available PCI BARs: 6"));

		m_topBitPanel.add(m_bitPanel);
		
		
		this.add(m_topBitPanel);

		
		// The group makes the three radios mutually exclusive, so selecting one clears the others.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(m_bitRadioButton1);
		buttonGroup.add(m_bitRadioButton2);
		buttonGroup.add(m_bitRadioButton3);
	

		// Every button and radio reports to actionPerformed, which tells them apart only by action
		// command.
		m_bar0Button.addActionListener(this);
		m_bar1Button.addActionListener(this);
		m_bar2Button.addActionListener(this);
		m_bar3Button.addActionListener(this);
		m_bar4Button.addActionListener(this);
		m_bar5Button.addActionListener(this);
		m_ebarButton.addActionListener(this);
		m_bitRadioButton1.addActionListener(this);
		m_bitRadioButton2.addActionListener(this);
		m_bitRadioButton3.addActionListener(this);

	}
	
	/**
	 * Appends the slot panels from buttonArray to m_topButtonPanel in order, leaving out the one
	 * that is the same object as excludeButton; null leaves none out. Callers empty
	 * m_topButtonPanel first, or the excluded slot would stay from the earlier layout. Example:
	 * passing m_buttonPanel2 gives slots 1, 3, 4, 5, 6, 7, which hides the BAR1 button while
	 * BAR1/0 is a pair.
	 */
	private void addComponentsExcept(JPanel excludeButton)
	{
		boolean bSkipCompare = false;
		int Y_INTRA_COMP_PADDING = 5;
		if (excludeButton == null)
			bSkipCompare = true;
		for (int i = 0; i < buttonArray.size() ; i++)
		{
			// The comparison is by reference, so only that exact panel object is skipped.
			if (bSkipCompare == true || excludeButton != (JPanel)buttonArray.elementAt(i))
				m_topButtonPanel.add((JComponent)buttonArray.elementAt(i));
		}

	}
	
	/**
	 * Radio clicks switch the 32/64-bit mode; BAR button clicks open a configuration dialog or a
	 * note about using BARs in order. Afterwards it resets the text and hardwired flags of
	 * registers past the in-use count, reloads everything through onInitialize, and refreshes the
	 * page.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		
		// 64-bit pair on BAR1/0: BAR0 and BAR1 count as two registers in use. BAR1's own slot is
		// hidden, and BAR0's slot doubles in height to stand for the pair.
		if(actionCommand.equals(BitBarPanel.BIT_RADIO_ACTION_STRING1))
		{
			m_bar2Button.setVisible(true);
			// BAR1 falls back to its unused text because it is now the upper half of the pair.
			// onInitialize later relabels BAR0 as the pair.
			m_bar1Button.setText("BAR1 Unused: Click to Configure");
			m_bar1Button.setForeground(Color.black);

			setNumericPrivate("NUMBER_OF_32_BIT_BARS",2);

			setBooleanPrivate("HAS_64_BIT_BAR",true);
			setBooleanPrivate("BAR2_64_BIT_BAR",false);

			// The stack is cleared before the slots are resized and re-added, so the hidden slot
			// does not remain.
			m_topButtonPanel.removeAll();
			
			m_buttonPanel2.removeAll();
			// Slot 2 goes back to normal height in case the BAR2/1 mode had enlarged it. It is
			// refilled even though it is about to be excluded.
			m_buttonPanel2.setPreferredSize(new Dimension (300,30));
			m_buttonPanel2.add(m_bar1Button);
			
			m_buttonPanel1.removeAll();
			m_buttonPanel1.setPreferredSize(new Dimension (300,60));
			m_buttonPanel1.add(m_bar0Button);
			
			addComponentsExcept(m_buttonPanel2);
			
			BarStatus = 1;
		}
		else if(actionCommand.equals(BitBarPanel.BIT_RADIO_ACTION_STRING2))
		{
			// 64-bit pair on BAR2/1: BAR0 stays a 32-bit register, and BAR1 and BAR2 form the
			// pair, so three registers count as used. BAR2's slot is hidden, and BAR1's slot is
			// enlarged.
			m_bar0Button.setText(BitBarPanel.BAR0_BUTTON_ACTION_STRING);
			setBooleanPrivate("HAS_64_BIT_BAR", true);
			setBooleanPrivate("BAR2_64_BIT_BAR", true);
			setNumericPrivate("NUMBER_OF_32_BIT_BARS", 3);

			m_topButtonPanel.removeAll();
			
			m_buttonPanel1.removeAll();
			// Slot 1 goes back to normal height in case the BAR1/0 mode had enlarged it.
			m_buttonPanel1.setPreferredSize(new Dimension (300,30));
			m_buttonPanel1.add(m_bar0Button);
			
			m_buttonPanel2.removeAll();
			m_buttonPanel2.setPreferredSize(new Dimension (300,60));
			m_buttonPanel2.add(m_bar1Button);

			addComponentsExcept(m_buttonPanel3);

			BarStatus = 2;
		}
		else if(actionCommand.equals(BitBarPanel.BIT_RADIO_ACTION_STRING3))
		{
			// 32-bit only: back to one register in use, with both 64-bit flags cleared, every slot
			// shown at normal height, and the BAR0 and BAR1 labels reset.
			m_bar1Button.setForeground(Color.black);

			m_bar0Button.setText(BitBarPanel.BAR0_BUTTON_ACTION_STRING);
			m_bar1Button.setText(BitBarPanel.BAR1_BUTTON_ACTION_STRING);

			setBooleanPrivate("HAS_64_BIT_BAR",false);
			setBooleanPrivate("BAR2_64_BIT_BAR",false);
			setNumericPrivate("NUMBER_OF_32_BIT_BARS",1);

			m_topButtonPanel.removeAll();
			
			m_buttonPanel1.removeAll();
			m_buttonPanel1.setPreferredSize(new Dimension (300,30));
			m_buttonPanel1.add(m_bar0Button);
			
			m_buttonPanel2.removeAll();
			m_buttonPanel2.setPreferredSize(new Dimension (300,30));
			m_buttonPanel2.add(m_bar1Button);

			addComponentsExcept(null);

			BarStatus = 0;
		}
		else if(actionCommand.equals(BitBarPanel.BAR0_BUTTON_ACTION_STRING))
		{

			Frame	f = JOptionPane.getFrameForComponent(this);
			String barValue = "BAR0";

			// BAR0 opens the 64-bit dialog only while BAR1/0 is the pair (BarStatus 1). With no
			// pair, or with the BAR2/1 pair, it is configured as a 32-bit register.
			if(BarStatus >= 1 && BarStatus <= 1)
			{
				BitDialog m_bitDialog = new BitDialog(this, f, "64-Bit BAR (BAR1/0)", barValue, "BAR1 and BAR0 = ");
				m_bitDialog.setLocationRelativeTo(this);
				m_bitDialog.setVisible(true);
			}
			else
			{
				// BAR0 always passes true as the last argument, while BAR1 to BAR5 pass
				// isBarEnable of their own index.
				Bit32Dialog m_bit32Dialog = new Bit32Dialog(this, f, "32-Bit BAR", barValue, true);
				m_bit32Dialog.setLocationRelativeTo(this);
				m_bit32Dialog.setVisible(true);
			}

		}
		else if(actionCommand.equals(BitBarPanel.BAR1_BUTTON_ACTION_STRING))
		{

			Frame	f = JOptionPane.getFrameForComponent(this);
			String barValue = "BAR1";

			// BAR1 is a plain 32-bit register unless BAR2/1 is the pair (BarStatus 2). While
			// BAR1/0 is the pair, its slot is hidden, so this button is not on screen.
			if(BarStatus < 2)
			{
				// The last argument tells the dialog whether BAR1 is already among the registers
				// in use.
				Bit32Dialog m_bit32Dialog = new Bit32Dialog(this, f, "32-Bit BAR", barValue, isBarEnable(1));
				m_bit32Dialog.setLocationRelativeTo(this);
				m_bit32Dialog.setVisible(true);
			}
			else
			{
				BitDialog m_bitDialog = new BitDialog(this, f, "64-Bit BAR (BAR2/1)", barValue, "BAR2 and BAR1 = ");
				m_bitDialog.setLocationRelativeTo(this);
				m_bitDialog.setVisible(true);

			
					// The pair button is relabelled from BAR1BAR2_BYTES and BAR1AND2_TYPE right
					// after the dialog call. onInitialize below writes the same label again.
					m_bar1Button.setText(BAR_64_BIT_BAR2+
					getStringPrivate("BAR1BAR2_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR1AND2_TYPE"))+")");
			}
		}
		else if(actionCommand.equals(BitBarPanel.BAR2_BUTTON_ACTION_STRING))
		{
			// BAR2 may be configured only once BAR1 is in use; the last dialog argument says
			// whether BAR2 itself already is. Example: with NUMBER_OF_32_BIT_BARS at 2,
			// isBarEnable(1) is true (2 - 1 >= 1) and isBarEnable(2) is false, so the dialog opens
			// for a new BAR2.
			if(isBarEnable(1))
			{
				Frame	f = JOptionPane.getFrameForComponent(this);
				String barValue = "BAR2";
				Bit32Dialog m_bit32Dialog = new Bit32Dialog(this, f, "32-Bit BAR", barValue, isBarEnable(2));
				m_bit32Dialog.setLocationRelativeTo(this);
				m_bit32Dialog.setVisible(true);
			}
			else
			{
				// The note names the next free register. The in-use count equals the index of the
				// first unused BAR, so a count of 1 gives "Please use BAR1 next."
				JOptionPane.showMessageDialog(this, "BARs must be used sequentially. Please use BAR" +
				getNumericPrivate("NUMBER_OF_32_BIT_BARS",1)+" next.",
				"PCI Compiler Note", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(actionCommand.equals(BitBarPanel.BAR3_BUTTON_ACTION_STRING))
		{
			// Same ordering rule one step up: BAR3 needs BAR2 in use.
			if(isBarEnable(2))
			{
				Frame	f = JOptionPane.getFrameForComponent(this);
				String barValue = "BAR3";
				Bit32Dialog m_bit32Dialog = new Bit32Dialog(this, f, "32-Bit BAR", barValue, isBarEnable(3));
				m_bit32Dialog.setLocationRelativeTo(this);
				m_bit32Dialog.setVisible(true);
			}
			else
			{
				JOptionPane.showMessageDialog(this, "BARs must be used sequentially. Please use BAR"+getNumericPrivate("NUMBER_OF_32_BIT_BARS",1)+" next.",
				"PCI Compiler Note", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(actionCommand.equals(BitBarPanel.BAR4_BUTTON_ACTION_STRING))
		{
			// BAR4 needs BAR3 in use.
			if(isBarEnable(3))
			{
				Frame	f = JOptionPane.getFrameForComponent(this);
				String barValue = "BAR4";
				Bit32Dialog m_bit32Dialog = new Bit32Dialog(this, f, "32-Bit BAR", barValue, isBarEnable(4));
				m_bit32Dialog.setLocationRelativeTo(this);
				m_bit32Dialog.setVisible(true);
			}
			else
			{
				JOptionPane.showMessageDialog(this, "BARs must be used sequentially. Please use BAR"+getNumericPrivate("NUMBER_OF_32_BIT_BARS",1)+" next.",
				"PCI Compiler Note", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(actionCommand.equals(BitBarPanel.BAR5_BUTTON_ACTION_STRING))
		{
			// BAR5 needs BAR4 in use.
			if(isBarEnable(4))
			{
				Frame	f = JOptionPane.getFrameForComponent(this);
				String barValue = "BAR5";
				Bit32Dialog m_bit32Dialog = new Bit32Dialog(this, f, "32-Bit BAR", barValue, isBarEnable(5));
				m_bit32Dialog.setLocationRelativeTo(this);
				m_bit32Dialog.setVisible(true);
			}
			else
			{
				JOptionPane.showMessageDialog(this, "BARs must be used sequentially. Please use BAR"+getNumericPrivate("NUMBER_OF_32_BIT_BARS",1)+" next.",
				"PCI Compiler Note", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if(actionCommand.equals(BitBarPanel.EBAR_BUTTON_ACTION_STRING))
		{
				// The expansion ROM has no ordering rule and always passes false as the last
				// argument.
				Frame	f = JOptionPane.getFrameForComponent(this);
				String barValue = "Expansion ROM BAR";
				Bit32Dialog m_bit32Dialog = new Bit32Dialog(this, f, "Expansion ROM BAR", barValue, false);
				m_bit32Dialog.setLocationRelativeTo(this);
				m_bit32Dialog.setVisible(true);
                // If EXP_ROM is off after the dialog call returns, the button goes back to its
                // unused text. onInitialize rewrites this label only when EXP_ROM is set.
                if (!getBooleanPrivate("EXP_ROM"))
                    m_ebarButton.setText(BitBarPanel.EBAR_BUTTON_ACTION_STRING);
		}

        // Resets registers past the in-use count. onInitialize relabels only registers that
        // isBarEnable accepts, so these resets are what put a dropped register's button back to
        // "Unused". Example: after choosing 32-bit only the count is 1, so isBarEnable(1) through
        // isBarEnable(4) are false, and BAR1 to BAR5 lose their labels and hardwired flags.
        if (!isBarEnable(4)) {
            m_bar5Button.setText(BitBarPanel.BAR5_BUTTON_ACTION_STRING);
            m_bar4Button.setText(BitBarPanel.BAR4_BUTTON_ACTION_STRING);
            setBooleanPrivate("HW_BAR5_ENA", false);
            setBooleanPrivate("HW_BAR4_ENA", false);
        }
        if (!isBarEnable(3)) {
            m_bar3Button.setText(BitBarPanel.BAR3_BUTTON_ACTION_STRING);
            setBooleanPrivate("HW_BAR3_ENA", false);
        }
        if (!isBarEnable(2)) {
            m_bar2Button.setText(BitBarPanel.BAR2_BUTTON_ACTION_STRING);
            setBooleanPrivate("HW_BAR2_ENA", false);
        }
        if (!isBarEnable(1)) {
            m_bar1Button.setText(BitBarPanel.BAR1_BUTTON_ACTION_STRING);
            setBooleanPrivate("HW_BAR1_ENA", false);
        }
		
		
		// Rebuilds labels, radio selection, slot layout and BarStatus from the settings just
		// written, then refreshes the page.
		onInitialize();
		updatePageDisplay();
	}
	
	/**
	 * An index counts as in use when it is below NUMBER_OF_32_BIT_BARS, so index 0 is in use for
	 * any count of at least 1. Example: a count of 3 gives 3 - 1 = 2, so indexes 1 and 2 return
	 * true and index 3 returns false.
	 */
	private boolean isBarEnable(int barIndex)
	{
		if((getNumericPrivate("NUMBER_OF_32_BIT_BARS",1) - 1) >= barIndex)
			return true;
		else
			return false;
	}
	
    /**
     * Writes every setting the panel uses back to the store, then rebuilds the view from it. The
     * core type sets which radios are enabled; the two 64-bit flags set radio selection, slot
     * layout and BarStatus. Then come the labels of registers in use, the ROM label and the count
     * label. Returns true on every path.
     */
    public boolean onInitialize() {
    	
    	// Each key is read with the fallback shown and written straight back, so later reads find
    	// it set. String settings are written back enclosed in double quotes.
    	setBooleanPrivate("HAS_64_BIT_BAR", getBooleanPrivate("HAS_64_BIT_BAR", false));
    	setBooleanPrivate("BAR2_64_BIT_BAR", getBooleanPrivate("BAR2_64_BIT_BAR", false));
        setNumericPrivate("NUMBER_OF_32_BIT_BARS", getNumericPrivate("NUMBER_OF_32_BIT_BARS",1));
		setNumericPrivate("MAX_64_BAR_RW_BITS", getNumericPrivate("MAX_64_BAR_RW_BITS", 8));
        setStringPrivate("BAR0AND1_TYPE", "\"" + getStringPrivate("BAR0AND1_TYPE", "MEMORY") + "\"");    
        setStringPrivate("BAR1AND2_TYPE", "\"" + getStringPrivate("BAR1AND2_TYPE", "MEMORY") + "\"");    
        setNumericPrivate("BAR0AND1_RESERVED", getNumericPrivate("BAR0AND1_RESERVED", 32));
        setNumericPrivate("BAR1AND2_RESERVED", getNumericPrivate("BAR1AND2_RESERVED", 32));    
        setStringPrivate("BAR0_TYPE", "\"" + getStringPrivate("BAR0_TYPE", "MEMORY") + "\"");    
        setNumericPrivate("BAR0_RESERVED", getNumericPrivate("BAR0_RESERVED", 20));    
        setStringPrivate("BAR1_TYPE", "\"" + getStringPrivate("BAR1_TYPE", "MEMORY") + "\"");
        setNumericPrivate("BAR1_RESERVED", getNumericPrivate("BAR1_RESERVED", 20));
        setStringPrivate("BAR2_TYPE", "\"" + getStringPrivate("BAR2_TYPE", "MEMORY") + "\"");
        setNumericPrivate("BAR2_RESERVED", getNumericPrivate("BAR2_RESERVED", 20));
        setStringPrivate("BAR3_TYPE", "\"" + getStringPrivate("BAR3_TYPE", "MEMORY") + "\"");
        setNumericPrivate("BAR3_RESERVED", getNumericPrivate("BAR3_RESERVED", 20));
        setStringPrivate("BAR4_TYPE", "\"" + getStringPrivate("BAR4_TYPE", "MEMORY") + "\"");
        setNumericPrivate("BAR4_RESERVED", getNumericPrivate("BAR4_RESERVED", 20));
        setStringPrivate("BAR5_TYPE", "\"" + getStringPrivate("BAR5_TYPE", "MEMORY") + "\"");
        setNumericPrivate("BAR5_RESERVED", getNumericPrivate("BAR5_RESERVED", 20));
        setNumericPrivate("EXP_BAR_RESERVED", getNumericPrivate("EXP_BAR_RESERVED", 20));
        setStringPrivate("BAR0_BYTES", "\"" + getStringPrivate("BAR0_BYTES", "1 MBytes") + "\"");    
        setStringPrivate("BAR1_BYTES", "\"" + getStringPrivate("BAR1_BYTES", "1 MBytes") + "\"");    
        setStringPrivate("BAR2_BYTES", "\"" + getStringPrivate("BAR2_BYTES", "1 MBytes") + "\"");    
        setStringPrivate("BAR3_BYTES", "\"" + getStringPrivate("BAR3_BYTES", "1 MBytes") + "\"");    
        setStringPrivate("BAR4_BYTES", "\"" + getStringPrivate("BAR4_BYTES", "1 MBytes") + "\"");    
        setStringPrivate("BAR5_BYTES", "\"" + getStringPrivate("BAR5_BYTES", "1 MBytes") + "\"");    
        setStringPrivate("EXP_BYTES", "\"" + getStringPrivate("EXP_BYTES", "1MBytes") + "\"");    
        setStringPrivate("BAR0BAR1_BYTES", "\"" + getStringPrivate("BAR0BAR1_BYTES", "4 GBytes") + "\"");    
        setStringPrivate("BAR1BAR2_BYTES", "\"" + getStringPrivate("BAR1BAR2_BYTES", "4 GBytes") + "\"");
        setBooleanPrivate("HW_BAR0_ENA", getBooleanPrivate("HW_BAR0_ENA", false));
        setStringPrivate("HW_BAR0", "\"" + getStringPrivate("HW_BAR0", "0x00000000") + "\"");
        setBooleanPrivate("HW_BAR1_ENA", getBooleanPrivate("HW_BAR1_ENA", false));
        setStringPrivate("HW_BAR1", "\"" + getStringPrivate("HW_BAR1", "0x00000000") + "\"");
        setBooleanPrivate("HW_BAR2_ENA", getBooleanPrivate("HW_BAR2_ENA", false));
        setStringPrivate("HW_BAR2", "\"" + getStringPrivate("HW_BAR2", "0x00000000") + "\"");
        setBooleanPrivate("HW_BAR3_ENA", getBooleanPrivate("HW_BAR3_ENA", false));
        setStringPrivate("HW_BAR3", "\"" + getStringPrivate("HW_BAR3", "0x00000000") + "\"");
        setBooleanPrivate("HW_BAR4_ENA", getBooleanPrivate("HW_BAR4_ENA", false));
        setStringPrivate("HW_BAR4", "\"" + getStringPrivate("HW_BAR4", "0x00000000") + "\"");
        setBooleanPrivate("HW_BAR5_ENA", getBooleanPrivate("HW_BAR5_ENA", false));
        setStringPrivate("HW_BAR5", "\"" + getStringPrivate("HW_BAR5", "0x00000000") + "\"");
        setBooleanPrivate("EXP_ROM", getBooleanPrivate("EXP_ROM", false));
        setBooleanPrivate("HW_ROM", getBooleanPrivate("HW_ROM", false));
        setStringPrivate("HW_ROM_BAR", "\"" + getStringPrivate("HW_ROM_BAR", "0x00000001") + "\"");

        // 64-bit BARs are only offered for the 64-bit cores
        if(!getStringPrivate("MEGA_CORE_VAL").equals("PCI_MT64")
        && (!getStringPrivate("MEGA_CORE_VAL").equals("PCI_T64"))) 
        {
        	// For other cores both 64-bit flags are forced off before they are read below, and the
        	// two pair radios and their labels are disabled.
        	setBooleanPrivate("HAS_64_BIT_BAR",false);
            setBooleanPrivate("BAR2_64_BIT_BAR",false);

            // All seven slots are restored at normal height for the 32-bit-only layout.
            m_topButtonPanel.removeAll();
		
            m_buttonPanel2.removeAll();
            m_buttonPanel2.setPreferredSize(new Dimension (300,30));
            m_buttonPanel2.add(m_bar1Button);
			
            m_buttonPanel1.removeAll();
            m_buttonPanel1.setPreferredSize(new Dimension (300,30));
            m_buttonPanel1.add(m_bar0Button);
			
            addComponentsExcept(null);
			
            m_bitRadioButton1.setEnabled(false);
            m_bitRadioLabel1.setEnabled(false);
            m_bitRadioButton2.setEnabled(false);
            m_bitRadioLabel2.setEnabled(false);
        } else {

			// The 64-bit cores get both pair radios and their labels enabled again.
			m_bitRadioButton1.setEnabled(true);
			m_bitRadioLabel1.setEnabled(true);
			m_bitRadioButton2.setEnabled(true);
			m_bitRadioLabel2.setEnabled(true);

	    }
	
	    // This repeats the layout the radio handlers build, so settings loaded without a click
	    // still give the matching radio selection, slot arrangement and BarStatus.
	    if(getBooleanPrivate("HAS_64_BIT_BAR")) {

			if(getBooleanPrivate("BAR2_64_BIT_BAR")) {
	    		m_bitRadioButton2.setSelected(true);

				m_topButtonPanel.removeAll();

				m_buttonPanel2.removeAll();
				m_buttonPanel2.setPreferredSize(new Dimension (300,60));
				m_buttonPanel2.add(m_bar1Button);

				addComponentsExcept(m_buttonPanel3);
	
				// In the BAR2/1 mode BAR0 is an ordinary register, so it shows its own size, type
				// and hardwired marker, for example "BAR0 = 1 MBytes (Memory)" or "... (Memory,
				// Hardwired)".
				m_bar0Button.setText("BAR0 = "+
				getStringPrivate("BAR0_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR0_TYPE"))+
				(getBooleanPrivate("HW_BAR0_ENA")?", Hardwired)":")"));
			
				// The pair is labelled from the shared BAR1BAR2 size key and BAR1AND2 type key,
				// with no hardwired marker.
				m_bar1Button.setText(BAR_64_BIT_BAR2+
				getStringPrivate("BAR1BAR2_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR1AND2_TYPE"))+")");
				
				BarStatus = 2;

	        } else {
	        	m_bitRadioButton1.setSelected(true);
	        	
 				m_topButtonPanel.removeAll();
 	
 				// Slot 1 is enlarged to stand for the BAR1/0 pair, and slot 2 is left out of the
 				// stack.
 				m_buttonPanel1.removeAll();
 				m_buttonPanel1.setPreferredSize(new Dimension (300,60));
 				m_buttonPanel1.add(m_bar0Button);
 	
 				addComponentsExcept(m_buttonPanel2);
	
				// BAR1's own label is still written, although its slot is hidden in this mode.
				m_bar1Button.setText("BAR1 = "+
				getStringPrivate("BAR1_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR1_TYPE"))+
				(getBooleanPrivate("HW_BAR1_ENA")?", Hardwired)":")"));
		
				m_bar0Button.setText(BAR_64_BIT_BAR1+
				getStringPrivate("BAR0BAR1_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR0AND1_TYPE"))+")");
				
				BarStatus = 1;
	        }
		} else {
			// 32-bit only: BAR0 is always labelled, and BAR1 only once it is in use.
			m_bar0Button.setText("BAR0 = "+
			getStringPrivate("BAR0_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR0_TYPE"))+
			(getBooleanPrivate("HW_BAR0_ENA")?", Hardwired)":")"));

            if (isBarEnable(1))
			    m_bar1Button.setText("BAR1 = "+
			    getStringPrivate("BAR1_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR1_TYPE"))+
			    (getBooleanPrivate("HW_BAR1_ENA")?", Hardwired)":")"));
		
			BarStatus = 0;
		}
		
        // Registers 2 to 5 are relabelled only when in use. Unused ones keep the text the
        // constructor or actionPerformed left on them.
        if (isBarEnable(2))
		    m_bar2Button.setText("BAR2 = "+
		    getStringPrivate("BAR2_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR2_TYPE"))+
		    (getBooleanPrivate("HW_BAR2_ENA")?", Hardwired)":")"));
		
        if (isBarEnable(3))
		    m_bar3Button.setText("BAR3 = "+
		    getStringPrivate("BAR3_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR3_TYPE"))+
		    (getBooleanPrivate("HW_BAR3_ENA")?", Hardwired)":")"));
		
        if (isBarEnable(4))
		    m_bar4Button.setText("BAR4 = "+
		    getStringPrivate("BAR4_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR4_TYPE"))+
		    (getBooleanPrivate("HW_BAR4_ENA")?", Hardwired)":")"));
		
        if (isBarEnable(5))
		    m_bar5Button.setText("BAR5 = "+
		    getStringPrivate("BAR5_BYTES")+ " ("+getMemoryType(getStringPrivate("BAR5_TYPE"))+
		    (getBooleanPrivate("HW_BAR5_ENA")?", Hardwired)":")"));
		
		// The ROM label is written only when EXP_ROM is set, and it adds " (Hardwired)" when
		// ENA_HW_EXP_ROM is set.
		if(getBooleanPrivate("EXP_ROM"))
		    m_ebarButton.setText("Expansion ROM BAR = "+
		    getStringPrivate("EXP_BYTES")+
		    (getBooleanPrivate("ENA_HW_EXP_ROM")?" (Hardwired)":""));
		
		// The count label is updated last, so it shows any count a radio handler has just written.
		m_numberLabel.setText("Number of PCI BARs used: "+String.valueOf(getNumericPrivate("NUMBER_OF_32_BIT_BARS")));
		
		updatePageDisplay();
		
        return true;
	 } 
	 

	/**
	 * Maps a stored type name to display text, ignoring case: "IO" gives "I/O", "PREMEMORY" gives
	 * "Prefetch Mem.", and any other string, including "MEMORY", gives "Memory". A null argument
	 * throws NullPointerException.
	 */
	public static String getMemoryType(String mem)
	{
		if(mem.equalsIgnoreCase("IO"))
		{
			return "I/O";
		}
		else if(mem.equalsIgnoreCase("PREMEMORY"))
		{
			return "Prefetch Mem.";
		}
		else
		{
			return "Memory";
		}
	}
	

}
