/*
 * Lays out the coefficient scaling section: a PrecisionPanel, checkboxes for power-of-two scaling
 * and for no scaling, and a coefficient table with a Scale button. The Scale button, the
 * power-of-two checkbox and the precision combo send their events to the wizard page, which does
 * the scaling work. setScCNXItems asks that page for the scaled taps, stores them with the
 * checkbox states, then has the precision panel recompute the output widths. onInitialize restores
 * the checkboxes from the saved values.
 */
package MivaNo;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WButton;
import MiveTix.WComponents.WLabel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;

//  class: PipeStagePanel
//

class PipeStagePanel extends WYPanel
{
	// ---------------------------------------------------------------------
	// padding variables
	// ---------------------------------------------------------------------
	private static final int X_INTRA_COMP_PADDING = 5;

	// ---------------------------------------------------------------------
	// Title string for the panel
	// ---------------------------------------------------------------------
	private static final String TITLE_STRING = "Floating Point to Fixed Point Conversion";
	private static final String SCALE_ACTION_COMMAND = "Scale";

	JCheckBox m_poftCheck;
	JCheckBox m_no_scaling;
	JComboBox m_posVal;
	JList m_coeffList;
	/**
	 * Wizard page that receives this panel's events and computes the taps in setScCNXItems.
	 */
	CSCWizardPage2 wizPage;
	CoefficientTable table;
	PrecisionPanel precPanel;
	boolean scCoefSet;
	WButton m_scalebutton;

	public PipeStagePanel(String[][] m_coeffVector, CSCWizardPage2 myPage)
	{
		wizPage = myPage;
		scCoefSet = false;

		final int X_INTRA_COMP_PADDING = 5;
		final int Y_INTRA_COMP_PADDING = 5;
		final int X_INTRA_PANEL_PADDING = 15;
		final int Y_INTRA_PANEL_PADDING = 15;

		 // Add main area border
		addTitledBorder(TITLE_STRING);

					//------------------------------
					// Add precision panel
					//----------------------------------
			precPanel = new PrecisionPanel(X_INTRA_COMP_PADDING,this, wizPage);
			// The precision panel gets this panel and the wizard page; its updateValues runs at
			// the end of setScCNXItems.
			add(precPanel);

		//--------------------------------------------------------------------
		// Panel to specify if we wish to use power of two coeffs
		//--------------------------------------------------------------------
			WXPanel poftPanel = new WXPanel();
			poftPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

			m_poftCheck = new JCheckBox();
			poftPanel.add(m_poftCheck);

			WLabel m_posLabel = new WLabel("Use power of two scaling factors           ");
			m_posLabel.setAlignmentY(Component.CENTER_ALIGNMENT);

			poftPanel.add(m_posLabel);

			m_no_scaling = new JCheckBox();
			// No listener is attached to this checkbox; its state is read on demand through
			// DoNotScaleCoefficients and saved in setScCNXItems.
			poftPanel.add(m_no_scaling);

			WLabel m_posLabels = new WLabel("Do not apply any scaling");
			m_posLabels.setAlignmentY(Component.CENTER_ALIGNMENT);
			poftPanel.add(m_posLabels);

			add(poftPanel);

		//-----------------------------------------------------------------
		// Coefficient Panel
		//-----------------------------------------------------------------
			WYPanel displayCoefPanel = new WYPanel();
			displayCoefPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

			// Filled from the coefficient strings passed to the constructor; setTableValues
			// replaces its values later.
			table = new CoefficientTable(m_coeffVector);
			displayCoefPanel.add(table);

			m_scalebutton = new WButton("Scale Coeffients");
			m_scalebutton.setAlignmentX(Component.CENTER_ALIGNMENT);
			// The Scale command goes to wizPage, not to this panel.
			m_scalebutton.setActionCommand(SCALE_ACTION_COMMAND);
			m_scalebutton.addActionListener(wizPage);
			displayCoefPanel.add(m_scalebutton);

			add(displayCoefPanel);
			table.setEnabled(false);
	}

	public boolean onInitialize()
	{
		// Both flags default to false when nothing is saved; setScCNXItems writes them back.
		boolean powoft = getBooleanPrivate("POW_OF_TWO",false);
		m_poftCheck.setSelected(powoft);

		boolean no_scaling = getBooleanPrivate("NO_SCALING",false);
		m_no_scaling.setSelected(no_scaling);

		// Listen for checkbox changes
		m_poftCheck.addActionListener(wizPage);

		return true;
	}

	public boolean UsePowerOfTwo()
	{
		return m_poftCheck.isSelected();
	}


	public boolean DoNotScaleCoefficients()
	{
		return m_no_scaling.isSelected();
	}

	public String getPrecision()
	{
		// Returns the selected combo entry as text; callers parse it.
		return precPanel.getPrecision();
	}

	public void setTableValues(int[] values)
	{
		table.setValues(values);
	}

	public int[] getTableValues()
	{
		return table.getValues();
	}

	public void setScCNXItems()
	{
		//---------------------------------------------------------------
		// Scale the coefficients and store the tap values
		//---------------------------------------------------------------

		int[] isScaled = wizPage.calculateAllTaps();

		// calculateAllTaps must return at least 12 values, taps A to D for X at 0-3, Y at 4-7 and
		// Z at 8-11; a shorter array throws ArrayIndexOutOfBoundsException partway through these
		// writes.
		setNumericConstant("X_TAPA",isScaled[0]);
		setNumericConstant("X_TAPB",isScaled[1]);
		setNumericConstant("X_TAPC",isScaled[2]);
		setNumericConstant("X_TAPD",isScaled[3]);
		setNumericConstant("Y_TAPA",isScaled[4]);
		setNumericConstant("Y_TAPB",isScaled[5]);
		setNumericConstant("Y_TAPC",isScaled[6]);
		setNumericConstant("Y_TAPD",isScaled[7]);
		setNumericConstant("Z_TAPA",isScaled[8]);
		setNumericConstant("Z_TAPB",isScaled[9]);
		setNumericConstant("Z_TAPC",isScaled[10]);
		setNumericConstant("Z_TAPD",isScaled[11]);

		// Saving the checkbox states here is what lets onInitialize restore them.
		setBooleanPrivate("POW_OF_TWO",m_poftCheck.isSelected());
		setBooleanPrivate("NO_SCALING",m_no_scaling.isSelected());

		// The same twelve taps are also kept as private values, mirroring the constants above.
		setNumericPrivate("X_TAPA",isScaled[0]);
		setNumericPrivate("X_TAPB",isScaled[1]);
		setNumericPrivate("X_TAPC",isScaled[2]);
		setNumericPrivate("X_TAPD",isScaled[3]);
		setNumericPrivate("Y_TAPA",isScaled[4]);
		setNumericPrivate("Y_TAPB",isScaled[5]);
		setNumericPrivate("Y_TAPC",isScaled[6]);
		setNumericPrivate("Y_TAPD",isScaled[7]);
		setNumericPrivate("Z_TAPA",isScaled[8]);
		setNumericPrivate("Z_TAPB",isScaled[9]);
		setNumericPrivate("Z_TAPC",isScaled[10]);
		setNumericPrivate("Z_TAPD",isScaled[11]);

		// Runs last, so the output widths are recomputed with the precision now selected; it also
		// stores that precision as COEFFICIENT_WIDTH_M.
		precPanel.updateValues();

	}
}
