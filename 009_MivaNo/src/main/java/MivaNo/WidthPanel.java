/*
 * Lets the user pick input data width, core latency and hardware implementation from three combo
 * boxes and turns each choice into stored private and constant settings and port definitions
 * through inherited panel methods. A combo change runs actionPerformed, which handles the changed
 * setting, then updateValues re-syncs every setting from all three combos, updateOutputValues
 * derives the three output widths, and the page display is refreshed. onInitialize works the other
 * way, restoring ports and combo selections from stored values. Output widths depend on
 * INPUT_WIDTH, so they are recomputed after it changes.
 */
package MivaNo;

import MiveTix.Main.CSHManager;
import MiveTix.Panels.WPanel;
import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.WComponents.WComboBox;
import MiveTix.WComponents.WLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

class WidthPanel extends WXPanel
{

	/* Component Constraints */
	private static final int X_INTRA_COMP_PADDING = 5;
	/**
	 * Vertical gap added after each label in the label column.
	 */
	private static final int Y_INTRA_COMP_PADDING = 5;

	/* Title String */
	private static final String TITLE_STRING = "Specify CSC architectural details";

	private static final String INP_WIDTH_COMBO_STRING =
    	"Width of the input data             ";
	private static final String INP_LAT_COMBO_STRING =
    	"Core latency (pipeline level)";
	private static final String INP_IMPL_COMBO_STRING =
    	"Hardware Implementation              ";

	private static final String INP_WIDTH_COMBO_ACTION_COMMAND =
		"INPUT_WIDTH";
	private static final String INP_LAT_COMBO_ACTION_COMMAND =
		"INPUT_LATENCY";
	private static final String INP_IMPL_COMBO_ACTION_COMMAND =
		"INPUT_IMPLEMENTATION";
	private static final String INP_IMPL_COMBO_HINT =
		"LPM_HINT"; 


	/**
	 * Item texts are compared verbatim in actionPerformed and updateValues and selected by text in
	 * onInitialize, so changing one means changing those strings too; an unmatched text takes the
	 * default branch.
	 */
	private static final String[] INP_IMPL_COMBO_STRINGS =
	{	"Auto", "Distributed Arithmetic in LUTs", "Multipliers using LUTs", "Multipliers using DSP blocks"	};

	/* Wizard Components */
	WComboBox m_inpaCombo;
	WComboBox m_inpbCombo;
	JComboBox m_inpcCombo;

	
	/* Panel Constructor */
	public WidthPanel()
	{
		
		this.addTitledBorder(TITLE_STRING);

		
		WYPanel labelPanel = new WYPanel(); 
		WLabel m_inpaLabel = new WLabel( INP_WIDTH_COMBO_STRING );
		m_inpaLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_inpaLabel.setAlignmentY(CENTER_ALIGNMENT);
		labelPanel.add(m_inpaLabel);
		labelPanel.addRigidArea(Y_INTRA_COMP_PADDING);

		WLabel m_inpbLabel = new WLabel( INP_LAT_COMBO_STRING );
		m_inpbLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_inpbLabel.setAlignmentY(CENTER_ALIGNMENT);
		labelPanel.add(m_inpbLabel);
		labelPanel.addRigidArea(Y_INTRA_COMP_PADDING);
		
			
		WLabel m_inpcLabel = new WLabel( INP_IMPL_COMBO_STRING );
		m_inpcLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_inpcLabel.setAlignmentY(CENTER_ALIGNMENT);
		labelPanel.add(m_inpcLabel);
		labelPanel.addRigidArea(Y_INTRA_COMP_PADDING);

		

		WYPanel comboPanel = new WYPanel();
		// Width and latency items are read back as strings and passed to Integer.parseInt, so
		// every item must be a plain decimal integer.
		m_inpaCombo = WComboBox.createWComboBox(2, 1, 31);
		m_inpaCombo.setEditable(false); 
		m_inpaCombo.setActionCommand(INP_WIDTH_COMBO_ACTION_COMMAND);
		m_inpaCombo.setSelectedIndex(0);
		m_inpaCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_inpaCombo.setAlignmentY(CENTER_ALIGNMENT);
		CSHManager.registerHelpID(m_inpaCombo,"INPUT_WIDTH");
		comboPanel.add(m_inpaCombo);
		m_inpaLabel.setLabelFor(m_inpaCombo);
		
		
		m_inpbCombo = WComboBox.createWComboBox(0,1,10);
		m_inpbCombo.setEditable(false); 
		
		m_inpbCombo.setActionCommand(INP_LAT_COMBO_ACTION_COMMAND);
		m_inpbCombo.setSelectedIndex(0);
		m_inpbCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_inpbCombo.setAlignmentY(CENTER_ALIGNMENT);
		CSHManager.registerHelpID(m_inpbCombo,"INPUT_LATENCY");
		comboPanel.add(m_inpbCombo);
		m_inpbLabel.setLabelFor(m_inpbCombo);

		
		// Unlike the other two, its items are fixed texts that are mapped to hint strings, not
		// parsed as numbers.
		m_inpcCombo = new JComboBox(INP_IMPL_COMBO_STRINGS);
		m_inpcCombo.setEditable(false); 
		
		m_inpcCombo.setActionCommand(INP_IMPL_COMBO_ACTION_COMMAND);
		m_inpcCombo.setSelectedIndex(0);
		m_inpcCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_inpcCombo.setAlignmentY(CENTER_ALIGNMENT);
		CSHManager.registerHelpID(m_inpcCombo,"INPUT_IMPLEMENTATION");
		comboPanel.add(m_inpcCombo);
		m_inpcLabel.setLabelFor(m_inpcCombo);


		this.add(labelPanel);
		this.add(comboPanel);
		this.addGlueArea();


		
		// Listeners are added after the initial setSelectedIndex calls, so those selections do not
		// run actionPerformed during construction.
		m_inpaCombo.addActionListener(this);
		m_inpbCombo.addActionListener(this);
		m_inpcCombo.addActionListener(this);

	}

	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		
		String inpaComboVal = (String)m_inpaCombo.getSelectedItem();
		String inpbComboVal = (String)m_inpbCombo.getSelectedItem();
		String inpcComboVal = (String)m_inpcCombo.getSelectedItem();
		
		int X_OUT_WIDTH_max = this.getNumericPrivate("X_OUT_WIDTH",22);
		int Y_OUT_WIDTH_max = this.getNumericPrivate("Y_OUT_WIDTH",22);
		int Z_OUT_WIDTH_max = this.getNumericPrivate("Z_OUT_WIDTH",2);


		if (actionCommand.equals(INP_WIDTH_COMBO_ACTION_COMMAND))
		{
			// A width change resizes all three input buses @A, @B and @C to the same width; only
			// this branch and onInitialize set these buses.
			this.setNumericPrivate( "INPUT_WIDTH", Integer.parseInt(inpaComboVal) );
			this.setNumericConstant( "INPUT_WIDTH", Integer.parseInt(inpaComboVal) );
		
			this.setInputBusPort("@A",Integer.parseInt(inpaComboVal) );
			this.setInputBusPort("@B",Integer.parseInt(inpaComboVal) );
			this.setInputBusPort("@C",Integer.parseInt(inpaComboVal) );
		}
		else if (actionCommand.equals(INP_LAT_COMBO_ACTION_COMMAND))
		{
			this.setNumericConstant("INPUT_LATENCY", Integer.parseInt(inpbComboVal));
			this.setNumericPrivate("INPUT_LATENCY", Integer.parseInt(inpbComboVal));
			// A nonzero latency adds the @CLK and @SCLR wire ports; at latency 0 they are removed.
			if (Integer.parseInt(inpbComboVal) > 0)
			{
				this.setInputWirePort("@CLK");
				this.setInputWirePort("@SCLR");
			} else
			{
				this.removePort("@CLK");
				this.removePort("@SCLR");
			}
			
		}
		else if (actionCommand.equals(INP_IMPL_COMBO_ACTION_COMMAND))
		{
			// Maps the chosen text to an LPM_HINT string and a short INPUT_IMPLEMENTATION code
			// (UseDA, LE, DSP or Default); only LPM_HINT is also written as a constant, and
			// onInitialize maps the same codes back to texts.
			if (inpcComboVal.equals("Distributed Arithmetic in LUTs"))
			{
				this.setStringPrivate("LPM_HINT", "UseDA");
				this.setStringConstant("LPM_HINT", "UseDA");
				this.setStringPrivate("INPUT_IMPLEMENTATION", "UseDA");
			}
			else if (inpcComboVal.equals("Multipliers using LUTs"))
			{
				this.setStringPrivate("LPM_HINT",
								"INPUT_B_IS_CONSTANT=YES,DEDICATED_MULTIPLIER_CIRCUITRY=NO");
				this.setStringConstant("LPM_HINT",
								"INPUT_B_IS_CONSTANT=YES,DEDICATED_MULTIPLIER_CIRCUITRY=NO");
				this.setStringPrivate("INPUT_IMPLEMENTATION", "LE");
			}
			else if (inpcComboVal.equals("Multipliers using DSP blocks"))
			{
				this.setStringPrivate("LPM_HINT", 
									  "INPUT_B_IS_CONSTANT=YES,DEDICATED_MULTIPLIER_CIRCUITRY=YES");
				this.setStringConstant("LPM_HINT",
									   "INPUT_B_IS_CONSTANT=YES,DEDICATED_MULTIPLIER_CIRCUITRY=YES");
				this.setStringPrivate("INPUT_IMPLEMENTATION", "DSP");
			}
			else
			{
				this.setStringPrivate("LPM_HINT", "INPUT_B_IS_CONSTANT=YES");
				this.setStringConstant("LPM_HINT", "INPUT_B_IS_CONSTANT=YES");
				this.setStringPrivate("INPUT_IMPLEMENTATION", "Default");
			}
		}


		
		 // updateValues rewrites every setting from the current combos whichever one fired;
		 // updateOutputValues then derives output widths from the stored INPUT_WIDTH, so it runs
		 // after that value is written.
		 updateValues();
		 updateOutputValues();
		 updatePageDisplay();
	}

	/**
	 * Reads the stored INPUT_WIDTH, not the combo, defaulting to 8 when nothing is stored.
	 */
	public int getMaximumInputWidth()
	{
		int I_WidthA = this.getNumericPrivate( "INPUT_WIDTH",8 );
		
		return I_WidthA;
	}
	
	public void updateOutputValues()
	{

		int precision = this.getNumericPrivate("COEFFICIENT_WIDTH_M", 8);
		int maxw = this.getMaximumInputWidth();
		// Full output width is coefficient width plus input width plus 2: with the defaults 8 and
		// 8 that is 18.
		int outwidth = precision + maxw + 2;
		
		int lsbX = getNumericPrivate("X_MSB", 0);
		int msbX = getNumericPrivate("X_LSB", 0);
		int lsbY = getNumericPrivate("Y_MSB", 0);
		int msbY = getNumericPrivate("Y_LSB", 0);
		int lsbZ = getNumericPrivate("Z_MSB", 0);
		int msbZ = getNumericPrivate("Z_LSB", 0);
		
		// Each output subtracts both stored trims of its axis from the full width, e.g. full width
		// 22 with trims 2 and 3 gives 17; the result is not clamped, so trims above the full width
		// give zero or negative values.
		int outX = outwidth - lsbX - msbX;
		int outY = outwidth - lsbY - msbY;
		int outZ = outwidth - lsbZ - msbZ;
			
		this.setNumericPrivate("X_OUT_WIDTH", outX);
		this.setNumericPrivate("Y_OUT_WIDTH", outY);
		this.setNumericPrivate("Z_OUT_WIDTH", outZ);
		// Writing the precision back stores the default 8 when no COEFFICIENT_WIDTH_M was set.
		this.setNumericPrivate("COEFFICIENT_WIDTH_M", precision);

		this.setOutputBusPort("X_OUT", outX);
		this.setOutputBusPort("Y_OUT", outY);
		this.setOutputBusPort("Z_OUT", outZ);
	}
	

	public void updateValues()
	{
		String inpaComboVal = (String)m_inpaCombo.getSelectedItem();
		String inpbComboVal = (String)m_inpbCombo.getSelectedItem();
		String inpcComboVal = (String)m_inpcCombo.getSelectedItem();


		this.setNumericPrivate("INPUT_WIDTH", Integer.parseInt(inpaComboVal) );
		this.setNumericPrivate("INPUT_LATENCY",
									Integer.parseInt(inpbComboVal) );

		this.setNumericConstant("INPUT_WIDTH", Integer.parseInt(inpaComboVal));
		this.setNumericConstant("INPUT_LATENCY", Integer.parseInt(inpbComboVal));

		if (inpcComboVal.equals("Distributed Arithmetic in LUTs"))
			{
				this.setStringPrivate("LPM_HINT", "UseDA");
				this.setStringConstant("LPM_HINT", "UseDA");
				this.setStringPrivate("INPUT_IMPLEMENTATION", "UseDA");
			}
			else if (inpcComboVal.equals("Multipliers using LUTs"))
			{
				this.setStringPrivate("LPM_HINT",
								"INPUT_B_IS_CONSTANT=YES,DEDICATED_MULTIPLIER_CIRCUITRY=NO");
				this.setStringConstant("LPM_HINT",
								"INPUT_B_IS_CONSTANT=YES,DEDICATED_MULTIPLIER_CIRCUITRY=NO");
				this.setStringPrivate("INPUT_IMPLEMENTATION", "LE");
			}
			else if (inpcComboVal.equals("Multipliers using DSP blocks"))
			{
				this.setStringPrivate("LPM_HINT", 
									  "INPUT_B_IS_CONSTANT=YES,DEDICATED_MULTIPLIER_CIRCUITRY=YES");
				this.setStringConstant("LPM_HINT",
									   "INPUT_B_IS_CONSTANT=YES,DEDICATED_MULTIPLIER_CIRCUITRY=YES");
				this.setStringPrivate("INPUT_IMPLEMENTATION", "DSP");
			}
			else
			{
				this.setStringPrivate("LPM_HINT", "INPUT_B_IS_CONSTANT=YES");
				this.setStringConstant("LPM_HINT", "INPUT_B_IS_CONSTANT=YES");
				this.setStringPrivate("INPUT_IMPLEMENTATION", "Default");
			}
		if (Integer.parseInt(inpbComboVal) > 0)
		{
			this.setInputWirePort("@CLK");
			this.setInputWirePort("@SCLR");
		} else
		{
		this.removePort("@CLK");
		this.removePort("@SCLR");
		}
			
	}
	
	
	/**
	 * Restores the page from stored private values, with defaults width 8, latency 2,
	 * implementation Default and output widths 22 when unset.
	 */
	protected boolean onInitialize()
	{

		
		int I_WidthA = this.getNumericPrivate("INPUT_WIDTH", 8);
		int I_WidthB = this.getNumericPrivate("INPUT_LATENCY", 2);
		String I_WidthC = this.getStringPrivate("INPUT_IMPLEMENTATION", "Default");
		int O_WidthX = this.getNumericPrivate("X_OUT_WIDTH", 22);
		int O_WidthY = this.getNumericPrivate("Y_OUT_WIDTH", 22);
		int O_WidthZ = this.getNumericPrivate("Z_OUT_WIDTH", 22);
		
		if (I_WidthB > 0)
			{
				this.setInputWirePort("@CLK");
				this.setInputWirePort("@SCLR");
			} else
			{
			this.removePort("@CLK");
			this.removePort("@SCLR");
			}

	
		this.setInputBusPort("@A", I_WidthA);
		this.setInputBusPort("@B", I_WidthA);
		this.setInputBusPort("@C", I_WidthA);
		
		this.setOutputBusPort("X_OUT", O_WidthX);
		this.setOutputBusPort("Y_OUT", O_WidthY);
		this.setOutputBusPort("Z_OUT", O_WidthZ);

	
		// JComboBox.setSelectedItem fires an action event whenever the text is one of the items,
		// so each call here runs actionPerformed, which rewrites settings from all three combos
		// and recomputes the output ports set just above; combos not yet restored contribute their
		// previous selections until their own call follows, and a value that is not an item leaves
		// the combo and settings as they were.
		m_inpaCombo.setSelectedItem(Integer.toString(I_WidthA));
		m_inpbCombo.setSelectedItem(Integer.toString(I_WidthB));
		String stC;
		// Maps each stored implementation code back to its combo text; any unknown code selects
		// Auto.
		if (I_WidthC.equals("UseDA"))
		{
			stC = "Distributed Arithmetic in LUTs";
			m_inpcCombo.setSelectedItem(stC);
		} else if (I_WidthC.equals("LE"))
		{
			stC = "Multipliers using LUTs";
			m_inpcCombo.setSelectedItem(stC);
		} else if (I_WidthC.equals("DSP"))
		{
			stC = "Multipliers using DSP blocks";
			m_inpcCombo.setSelectedItem(stC);
		} else {

			stC = "Auto";
			m_inpcCombo.setSelectedItem(stC);
		}
		
		
		updatePageDisplay();
		return true;
	}
}
