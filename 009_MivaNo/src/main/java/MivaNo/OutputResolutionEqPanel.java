/*
 * Builds the MSB and LSB settings for one output equation. Each side has a bits-removed panel and
 * a pair of mutually exclusive mode buttons: saturate or truncate for MSB, and round or truncate
 * for LSB. Width events reaching actionPerformed run updateOutputWidths, which stores the
 * removed-bit counts and the resulting output width under names prefixed with the first character
 * of the title, and sizes the matching output bus port. getStringCombo turns the stored counts and
 * button states into a mode name, and setInitialValues maps a saved mode name back onto the
 * controls. resetWidths restores defaults and sets FPRECCALL, which decides whether later width
 * updates refresh the page.
 */
package MivaNo;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WRadioButton;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

//  class: OutputResolutionEqPanel
//
//
class OutputResolutionEqPanel extends WYPanel
{
	//----------------------------------------------------------------------
	// String constants for the radio buttons
	//----------------------------------------------------------------------

	private static final String MSBSAT_RADIO_ACTION_STRING = "MSB_SAT";
	private static final String MSBSAT_RADIO_STRING = "Saturate";
	private static final String MSBTRUNC_RADIO_ACTION_STRING = "MSB_TRUNC";
	private static final String MSBTRUNC_RADIO_STRING = "Truncate";
	private static final String LSBSAT_RADIO_ACTION_STRING = "LSB_SAT";
	private static final String LSBSAT_RADIO_STRING = "Round";
	private static final String LSBTRUNC_RADIO_ACTION_STRING = "LSB_TRUNC";
	private static final String LSBTRUNC_RADIO_STRING = "Truncate";

	private static final int[] MIN_DENOM_COMBO_STRINGS = {1};

	// ---------------------------------------------------------------------
	// members
	// ---------------------------------------------------------------------

	boolean FPRECCALL;

	JRadioButton m_fprecButton;
	JRadioButton m_lprecButton;
	JRadioButton m_msbsatButton;
	JRadioButton m_msbtruncButton;
	JRadioButton m_lsbsatButton;
	JRadioButton m_lsbtruncButton;

	/**
	 * Used as the border title and, through its first character, as the prefix of every stored
	 * name, such as X_MSB for a title starting with X; it must be non-empty or substring(0,1)
	 * throws.
	 */
	String equation_str;
	MSBBitsRemovedPanel m_msbbitremPanel;
	LSBBitsRemovedPanel m_lsbbitremPanel;

	// ---------------------------------------------------------------------
	// constructor
	// ---------------------------------------------------------------------

	public OutputResolutionEqPanel(String equation_str)
	{
		this.equation_str = equation_str;
		final int X_INTRA_COMP_PADDING = 5;

		//-----------------------------------------
		// Add main area border
		//-----------------------------------------
		addTitledBorder(equation_str);

		//----------------------------------------------
		// MSB Panel
		//----------------------------------------------

		WYPanel MSBPanel = new WYPanel();
		MSBPanel.addTitledBorder("MSB");

	// Number of MSB bits removed
		m_msbbitremPanel = new MSBBitsRemovedPanel(this);
		// The bits-removed panel gets this panel as its owner; its combo, m_bitremCombo, is read
		// directly by updateOutputWidths, resetWidths and setInitialValues.
		MSBPanel.add(m_msbbitremPanel);

	// MSB radio buttons
		WXPanel MSBRadPanel = new WXPanel();

	// Saturate
		WXPanel MsbSatPanel = new WXPanel();
		MsbSatPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Cleared at construction, so width events refresh the page until resetWidths(true) sets
		// it.
		FPRECCALL = false;

		m_msbsatButton = new WRadioButton(MSBSAT_RADIO_STRING);
		m_msbsatButton.setActionCommand(MSBSAT_RADIO_ACTION_STRING);
		// Saturate starts selected, the same state resetWidths restores.
		m_msbsatButton.setSelected(true);
		CSHManager.registerHelpID(m_msbsatButton,
			MSBSAT_RADIO_ACTION_STRING);
		MsbSatPanel.add(m_msbsatButton);
		MSBRadPanel.add(MsbSatPanel);

	// Trunc
		WXPanel MsbTruncPanel = new WXPanel();
		MsbTruncPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_msbtruncButton = new WRadioButton(MSBTRUNC_RADIO_STRING);
		m_msbtruncButton.setActionCommand(MSBTRUNC_RADIO_ACTION_STRING);
		CSHManager.registerHelpID(m_msbtruncButton,
			MSBTRUNC_RADIO_ACTION_STRING);
		MsbTruncPanel.add(m_msbtruncButton);
		MsbTruncPanel.addRigidArea(X_INTRA_COMP_PADDING);
		MSBRadPanel.add(MsbTruncPanel);

		MSBPanel.add(MSBRadPanel);

		// Listen for MSB mode changes
		m_msbtruncButton .addActionListener(this);
		// Both mode buttons send their commands to actionPerformed, which acts only on MSB_WIDTH
		// and LSB_WIDTH, so a mode change alone stores nothing; the button states are read later
		// by getStringCombo.
		m_msbsatButton.addActionListener(this);

		// ButtonGroup insures mutual exclusion of the radio buttons
		ButtonGroup msbRadioGroup = new ButtonGroup();
		// The group keeps only one MSB mode selected at a time, so setSelected(true) on one button
		// in resetWidths or setInitialValues clears the other.
		msbRadioGroup.add(m_msbtruncButton);
		msbRadioGroup.add(m_msbsatButton);

		add(MSBPanel);

		//----------------------------------------------
		// LSB Panel
		//----------------------------------------------

		WYPanel LSBPanel = new WYPanel();
		LSBPanel.addTitledBorder("LSB");

	// Number of LSB bits removed
		m_lsbbitremPanel = new LSBBitsRemovedPanel(this);
		LSBPanel.add(m_lsbbitremPanel);

	// LSB radio buttons
		WXPanel LSBRadPanel = new WXPanel();

	// Round
		WXPanel LsbSatPanel = new WXPanel();
		LsbSatPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		m_lsbsatButton = new WRadioButton(LSBSAT_RADIO_STRING);
		m_lsbsatButton.setActionCommand(LSBSAT_RADIO_ACTION_STRING);
		// Round starts selected; it carries the LSB_SAT command and is the button getStringCombo
		// checks for the ROUND_LSB modes.
		m_lsbsatButton.setSelected(true);
		CSHManager.registerHelpID(m_lsbsatButton,
			"LSB_RND");
		LsbSatPanel.add(m_lsbsatButton);
		LsbSatPanel.addGlueArea();
		LSBRadPanel.add(LsbSatPanel);

	// Trunc
		WXPanel LsbTruncPanel = new WXPanel();
		LsbTruncPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_lsbtruncButton = new WRadioButton(LSBTRUNC_RADIO_STRING);
		m_lsbtruncButton.setActionCommand(LSBTRUNC_RADIO_ACTION_STRING);
		CSHManager.registerHelpID(m_lsbtruncButton,
			LSBTRUNC_RADIO_ACTION_STRING);
		LsbTruncPanel.add(m_lsbtruncButton);
		LsbTruncPanel.addRigidArea(X_INTRA_COMP_PADDING);
		LsbTruncPanel.addGlueArea();
		LSBRadPanel.add(LsbTruncPanel);

		LSBPanel.add(LSBRadPanel);

		// Listen for LSB mode changes
		m_lsbtruncButton .addActionListener(this);
		m_lsbsatButton.addActionListener(this);

		// ButtonGroup insures mutual exclusion of the radio buttons
		ButtonGroup lsbRadioGroup = new ButtonGroup();
		// Same exclusivity for the LSB pair, independent of the MSB group.
		lsbRadioGroup.add(m_lsbtruncButton);
		lsbRadioGroup.add(m_lsbsatButton);

		add(LSBPanel);
	}

	// -------------------------------------------------------------
	// actionPerformed:
	//  FPRECCALL is cleared after the LSB width update
	// -------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		// Only the first character of the title matters here; it is compared with Z below.
		String myEq = equation_str.substring(0,1);

		if (actionCommand.equals("MSB_WIDTH"))
		{
			// An MSB width change refreshes the page unless FPRECCALL is set; the flag is not
			// cleared here, so a later LSB width event still sees it.
			if (FPRECCALL)
				updateOutputWidths(false);
			else
				updateOutputWidths(true);
		}
		else if (actionCommand.equals("LSB_WIDTH"))
		{
			// For LSB the refresh is skipped only while FPRECCALL is set and the title does not
			// start with Z, so a Z panel refreshes on every LSB width event; after
			// resetWidths(true), an X panel updates without a refresh and a Z panel with one.
			if ((FPRECCALL) &&
			    (myEq.compareTo(new String("Z")) != 0))
				updateOutputWidths(false);
			else
				updateOutputWidths(true);
			// Clearing here ends the suppression, so later width events refresh the page again.
			FPRECCALL = false;
		}
	}
		//--------------------------------------------------------------
		// resetWidths():
		//  reset the bits removed and the modes to their defaults
		//--------------------------------------------------------------
	public void resetWidths(boolean callfromfull)
	{

		// The flag is set before the combos and buttons change, so any width events
		// actionPerformed receives while they are reset see the caller's choice.
		FPRECCALL = callfromfull;

		// Both combos go back to their first entry and both sides back to the buttons preselected
		// in the constructor.
		m_msbbitremPanel.m_bitremCombo.setSelectedIndex(0);
		m_lsbbitremPanel.m_bitremCombo.setSelectedIndex(0);

		m_lsbsatButton.setSelected(true);
		m_msbsatButton.setSelected(true);
	}

		// -----------------------------------------------------------
		// updateOutputWidths(boolean):
		//  refreshes the page display if refPage is true
		// -----------------------------------------------------------
	public void updateOutputWidths(boolean refPage)
	{
		// Stored names are built from this prefix, so an X-titled panel writes X_MSB, X_LSB and
		// X_OUT_WIDTH and sizes port X_OUT.
		String myEq = equation_str.substring(0,1);
	//---------------------------------------------------------------
	// Get the Intermediate data output widths:
	// INPUT_WIDTH and COEFFICIENT_WIDTH_M
	//---------------------------------------------------------------

		int outwidth = getNumericPrivate("INPUT_WIDTH",8);
		// Both widths come from saved private values, falling back to 8 and 12 when none is saved;
		// PrecisionPanel.updateValues writes COEFFICIENT_WIDTH_M.
		int precision = getNumericPrivate("COEFFICIENT_WIDTH_M",12);

	//---------------------------------------------------------------
	// Set the output lsb and msb, 0 if the combo values are not integers
	//---------------------------------------------------------------

		int msb = 0;
		// Both counts stay 0 when parsing fails; since msb is parsed first, a bad LSB entry leaves
		// msb at its parsed value and lsb at 0.
		int lsb = 0;

		// getSelectedItem must not return null here, or toString throws before the try block is
		// reached.
		String stmsb = m_msbbitremPanel.m_bitremCombo.getSelectedItem().toString();
		String stlsb = m_lsbbitremPanel.m_bitremCombo.getSelectedItem().toString();

		try
		{
			msb = Integer.parseInt(stmsb);
			lsb = Integer.parseInt(stlsb);
		}
		catch(Exception e)
		{
			// The failure is only printed; the method goes on and stores the zero counts.
			System.out.println("msb and lsb are not integers");
		}

		// Each count is written as a constant and as a private value; getStringCombo and
		// setInitialValues read the private copies.
		setNumericConstant(myEq+"_MSB",msb);
		setNumericConstant(myEq+"_LSB",lsb);

	// Set saved values

		setNumericPrivate(myEq+"_MSB",msb);
		setNumericPrivate(myEq+"_LSB",lsb);

		// Input width plus coefficient width plus 2, less the bits removed at each end: with 3 LSB
		// and 2 MSB bits removed, 8 + 12 + 2 - 3 - 2 = 17. PrecisionPanel.updateValues uses the
		// same formula.
		int myout = outwidth + precision + 2 - lsb - msb;

		setNumericConstant(myEq+"_OUT_WIDTH",myout);
		setNumericPrivate(myEq+"_OUT_WIDTH",myout);
		// The output bus port named after the prefix is sized to the same width.
		setOutputBusPort(myEq+"_OUT",myout);

		if (refPage)
			updatePageDisplay();
	}

	/**
	 * Derives the mode name from the saved MSB and LSB counts rather than the combos, so it
	 * reflects the last updateOutputWidths call. A side counts only when its count is above 0: msb
	 * 2 with truncate and lsb 0 gives TRUNCATED_MSB_ONLY, and both counts at 0 give DO_NOTHING
	 * whatever buttons are selected.
	 */
	public String getStringCombo()
	{
		String ymode = new String ("not working");
		String myEq = equation_str.substring(0,1);

	// YMODE

		int msb = getNumericPrivate(myEq+"_MSB", 0);
		int lsb = getNumericPrivate(myEq+"_LSB", 0);

		// Truncate applies only when MSB bits are removed; with msb at 0 it falls through to the
		// LSB-only or DO_NOTHING cases below.
		if (m_msbtruncButton.isSelected() && (msb > 0))
		{
			if(m_lsbsatButton.isSelected() && (lsb > 0))
				ymode = new String("TRUNCATED_MSB_ROUND_LSB");
			else if (lsb > 0)
				ymode = new String("TRUNCATED_MSB_TRUNCATED_LSB");
			else
				ymode = new String("TRUNCATED_MSB_ONLY");
		}
		else
			if (msb > 0)
			{
				// Reached when msb is above 0 and truncate is not selected, which the group makes
				// saturate.
				if(m_lsbsatButton.isSelected() && (lsb > 0))
					ymode = new String("SATURATE_MSB_ROUND_LSB");
				else if (lsb > 0)
					ymode = new String("SATURATE_MSB_TRUNCATED_LSB");
				else
					ymode = new String("SATURATE_MSB_ONLY");
			}
			else
				if (lsb > 0)
				{
					// Only the LSB side has bits removed; the round button picks between its two
					// modes.
					if(m_lsbsatButton.isSelected())
						ymode = new String("ROUND_LSB_ONLY");
					else
						ymode = new String("TRUNCATED_LSB_ONLY");
				}
				else
					ymode = new String("DO_NOTHING");
		return ymode;
	}

	/**
	 * Restores the controls from saved state: combos from the saved counts, buttons from the saved
	 * mode name.
	 */
	public void setInitialValues()
	{
		String myEq = equation_str.substring(0,1);

		// The default is computed from the current buttons and saved counts before any control
		// changes here, so without a saved mode the buttons end up as they already are.
		String ymode = getStringPrivate(myEq+"_YMODE", getStringCombo());

		int msb = getNumericPrivate(myEq+"_MSB",0);
		int lsb = getNumericPrivate(myEq+"_LSB",0);

		// Counts are matched against combo entries as decimal strings, for example 3 as "3".
		m_msbbitremPanel.m_bitremCombo.setSelectedItem(new Integer(msb).toString());
		m_lsbbitremPanel.m_bitremCombo.setSelectedItem(new Integer(lsb).toString());

		// Each recognised mode selects the buttons it names; a mode naming one side leaves the
		// other side's buttons alone, and DO_NOTHING or an unknown name changes no button.
		if (ymode.equals("TRUNCATED_MSB_ROUND_LSB"))
		{
			m_msbtruncButton.setSelected(true);
			m_lsbsatButton.setSelected(true);
		}
		else if (ymode.equals("TRUNCATED_MSB_TRUNCATED_LSB"))
		{
			m_msbtruncButton.setSelected(true);
			m_lsbtruncButton.setSelected(true);
		}
		else if(ymode.equals("TRUNCATED_MSB_ONLY"))
			m_msbtruncButton.setSelected(true);
		else if (ymode.equals("SATURATE_MSB_ROUND_LSB"))
		{
			m_msbsatButton.setSelected(true);
			m_lsbsatButton.setSelected(true);
		}
		else if (ymode.equals("SATURATE_MSB_TRUNCATED_LSB"))
		{
			m_msbsatButton.setSelected(true);
			m_lsbtruncButton.setSelected(true);
		}
		else if(ymode.equals("SATURATE_MSB_ONLY"))
			m_msbsatButton.setSelected(true);
		else if (ymode.equals("ROUND_LSB_ONLY"))
			m_lsbsatButton.setSelected(true);
		else if (ymode.equals("TRUNCATED_LSB_ONLY"))
			m_lsbtruncButton.setSelected(true);
	}
}
