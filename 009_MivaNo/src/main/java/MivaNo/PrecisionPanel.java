/*
 * Shows a combo for the number of coefficient precision bits and turns the chosen precision into
 * output widths for X, Y and Z. The combo starts at the saved COEFFICIENT_WIDTH_M, 12 if none, and
 * reports to the wizard page once onInitialize adds it as listener. updateValues, called from
 * PipeStagePanel.setScCNXItems, combines that precision with the input width and the removed-bit
 * counts saved per equation. It then writes the widths, the precision and the output bus port
 * sizes.
 */
package MivaNo;

import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.Component;

//  class: PrecisionPanel
//
//

class PrecisionPanel extends WXPanel
{
	WComboBox m_precisionCombo;
	private static final String PREC_COMBO_ACTION_COMMAND = "PRECISION";
	PipeStagePanel m_Panel;
	CSCWizardPage2 wizPage;

	public PrecisionPanel(int X_INTRA_COMP_PADDING,
		PipeStagePanel myPanel, CSCWizardPage2 myPage)
	{
		m_Panel = myPanel;
		wizPage = myPage;
		setAlignmentX(Component.LEFT_ALIGNMENT);
		// Precision combo

		WLabel m_stringaLabel = new WLabel(
			"Scale to use up to ");

		m_stringaLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
		add(m_stringaLabel);

		addRigidArea(X_INTRA_COMP_PADDING);
		m_precisionCombo = WComboBox.createWComboBox(
			4,
			1,
			25);

		// Action command for combo events
		m_precisionCombo.setActionCommand(PREC_COMBO_ACTION_COMMAND);
		int precision = getNumericPrivate("COEFFICIENT_WIDTH_M",
			12);

		// Entries are matched by text, so the saved width is selected as its decimal string, for
		// example 12 as "12".
		m_precisionCombo.setSelectedItem(new Integer(precision).toString());
		m_precisionCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
		m_precisionCombo.setAlignmentY(Component.CENTER_ALIGNMENT);
		add(m_precisionCombo);

		addRigidArea(X_INTRA_COMP_PADDING);
		WLabel m_eqabLabel = new WLabel(
			" bits of precision");

		m_eqabLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
		add(m_eqabLabel);
		addGlueArea();
	}


	// ---------------------------------------------------------------------
	// onInitialize()
	// ---------------------------------------------------------------------
	public boolean onInitialize()
	{

		int coefw;

		coefw = getNumericPrivate("COEFFICIENT_WIDTH_M",
			12);
		// The saved width is selected before the wizard page is added as listener, so this restore
		// itself does not notify the page.
		m_precisionCombo.setSelectedItem(new Integer(coefw).toString());

		// Listen for events
		m_precisionCombo.addActionListener(wizPage);

		return true;
	}

	public String getPrecision()
	{
		return m_precisionCombo.getSelectedItem().toString();
	}

	//----------------------------------------------------------
	// update the output width variables
	//----------------------------------------------------------

	public void updateValues()
	{
		int maxw;
		int precision = 0;

		maxw = getNumericPrivate("INPUT_WIDTH",
			8);
		
		try
		{
			// On a parse failure precision stays 0, and that 0 is also stored as
			// COEFFICIENT_WIDTH_M below.
			precision = Integer.parseInt(getPrecision());
		}
		catch(Exception e)
		{
			System.out.println("Precision is not an integer");
		}		
		// Intermediate Data Output Port Width 
		int outwidth = precision + maxw + 2;

		// LSB and MSB		
		int lsbX = getNumericPrivate("X_MSB",0);
		// Only the sum of each saved _MSB and _LSB pair enters the width, so which variable holds
		// which does not change the result.
		int msbX = getNumericPrivate("X_LSB",0);
		
		int lsbY = getNumericPrivate("Y_MSB",0);
		int msbY = getNumericPrivate("Y_LSB",0);
		
		int lsbZ = getNumericPrivate("Z_MSB",0);
		int msbZ = getNumericPrivate("Z_LSB",0);
		
		// Actual X, Y, Z Ouput Port widths
		
		int outX = outwidth - lsbX - msbX;
		// Precision 12 and input width 8 give 22; with 2 MSB and 3 LSB bits removed for Y, outY is
		// 17, the same value OutputResolutionEqPanel.updateOutputWidths computes.
		int outY = outwidth - lsbY - msbY;
		int outZ = outwidth - lsbZ - msbZ;
		
		// Set all Variables
		
		// Config Variables
		
		setNumericConstant("X_OUT_WIDTH", outX);
		setNumericConstant("Y_OUT_WIDTH", outY);
		setNumericConstant("Z_OUT_WIDTH", outZ);
		// Precision is stored as well, so later width updates in OutputResolutionEqPanel read the
		// new value.
		setNumericConstant("COEFFICIENT_WIDTH_M", precision);
		
		// Private Variables
		
		setNumericPrivate("X_OUT_WIDTH", outX);
		setNumericPrivate("Y_OUT_WIDTH", outY);
		setNumericPrivate("Z_OUT_WIDTH", outZ);
		setNumericPrivate("COEFFICIENT_WIDTH_M", precision);
		
		setOutputBusPort("X_OUT",outX);
		setOutputBusPort("Y_OUT",outY);
		setOutputBusPort("Z_OUT",outZ);
	}

}
