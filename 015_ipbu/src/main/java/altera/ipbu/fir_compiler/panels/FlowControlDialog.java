/*
 * A modal dialog that edits a model's flow control settings. The user picks one of three exclusive
 * modes: none, clk_en pin, or Atlantic interface. The input and output choices, each with two
 * options, are enabled only while Atlantic is selected. The constructor builds the controls and
 * loads them from the model's private properties "flow_control", "flow_control_input" and
 * "flow_control_output", then waits in setVisible(true). A single inner listener keeps the
 * controls' enabled state matched to the mode. On Ok it writes the choices back to those
 * properties, and m_bOk records that Ok was pressed.
 */
package altera.ipbu.fir_compiler.panels;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class FlowControlDialog extends JDialog
{

	// Member variables
	protected boolean m_bOk = false;
	/**
	 * The first three radios share one ButtonGroup and stand for the flow_control values 0, 1 and
	 * 2, in that order. The four radios after them form two separate groups of two, one for input
	 * and one for output.
	 */
	protected JRadioButton m_noFlowCtrlRadio = null;
	protected JRadioButton m_clk_enFlowCtrlRadio = null;
	protected JRadioButton m_atlanticFlowCtrlRadio = null;
	protected JRadioButton m_inputMasterRadio = null;
	protected JRadioButton m_inputSlaveRadio = null;
	protected JRadioButton m_outputMasterRadio = null;
	protected JRadioButton m_outputSlaveRadio = null;
	protected WButton m_cancelButton = null;
	protected WButton m_okButton = null;
	/**
	 * Read in initialize and written by the Ok handler. A null model makes the first getPrivate
	 * call throw, and the catch in initialize only prints that exception.
	 */
	protected ModelBaseClass m_model = null;

	/**
	 * Because the third super argument makes the dialog modal, setVisible(true) does not return
	 * until the dialog is hidden. The caller can therefore read m_bOk and the model right after
	 * construction. m_model must be assigned before initialize, which reads it. Closing from the
	 * window frame hides the dialog through JDialog's default close operation, leaving m_bOk
	 * false.
	 */
	public FlowControlDialog(Frame parent, ModelBaseClass model) throws Exception
	{
       super(parent,"Flow Control",true);
       m_model = model;
       initialize();
       setVisible(true);
    }

	/**
	 * Builds the layout from top to bottom: the mode radios, then a bordered box with the input
	 * and output groups side by side, then Cancel and Ok. After that it sizes and centres the
	 * dialog, loads the model values and attaches the listeners last.
	 */
	protected void initialize() throws Exception
    {
    	WPanel mainPanel = new WPanel();
    	BoxLayout mainLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
    	mainPanel.setLayout(mainLayout);

    	mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING*2));

    	// Because all three mode radios are in one group, selecting any of them clears the other
    	// two.
    	ButtonGroup flowCtrlGroup = new ButtonGroup();

    	m_noFlowCtrlRadio = new JRadioButton("No Flow Control");
    	m_noFlowCtrlRadio.setFont(DATABASE.CONTROL_FONT);
    	flowCtrlGroup.add(m_noFlowCtrlRadio);
    	WPanel noFlowCtrlRadioPanel = new WPanel();
    	noFlowCtrlRadioPanel.add(m_noFlowCtrlRadio, BorderLayout.WEST);
    	noFlowCtrlRadioPanel.add(new WLabel(), BorderLayout.CENTER);
    	mainPanel.add(noFlowCtrlRadioPanel);

    	mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	m_clk_enFlowCtrlRadio = new JRadioButton("Flow Control by clk_en pin");
    	m_clk_enFlowCtrlRadio.setFont(DATABASE.CONTROL_FONT);
    	flowCtrlGroup.add(m_clk_enFlowCtrlRadio);
    	WPanel clk_enFlowCtrlRadioPanel = new WPanel();
    	clk_enFlowCtrlRadioPanel.add(m_clk_enFlowCtrlRadio, BorderLayout.WEST);
    	clk_enFlowCtrlRadioPanel.add(new WLabel(), BorderLayout.CENTER);
    	mainPanel.add(clk_enFlowCtrlRadioPanel);

    	mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	m_atlanticFlowCtrlRadio = new JRadioButton("Flow Control by Atlantic(TM) Interface");
    	m_atlanticFlowCtrlRadio.setFont(DATABASE.CONTROL_FONT);
    	flowCtrlGroup.add(m_atlanticFlowCtrlRadio);
    	WPanel atlanticFlowCtrlRadioPanel = new WPanel();
    	atlanticFlowCtrlRadioPanel.add(m_atlanticFlowCtrlRadio, BorderLayout.WEST);
    	atlanticFlowCtrlRadioPanel.add(new WLabel(), BorderLayout.CENTER);
    	mainPanel.add(atlanticFlowCtrlRadioPanel);

    	mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel controlPanel = new WPanel();
    	BoxLayout controlLayout = new BoxLayout(controlPanel, BoxLayout.X_AXIS);
    	controlPanel.setLayout(controlLayout);
    	TitledBorder tbMain = BorderFactory.createTitledBorder("Core I/O Protocol");
		tbMain.setTitleFont(DATABASE.CONTROL_FONT);
		controlPanel.setBorder(tbMain);

		controlPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));

    	WPanel inputPanel = new WPanel();
    	BoxLayout inputLayout = new BoxLayout(inputPanel, BoxLayout.Y_AXIS);
    	inputPanel.setLayout(inputLayout);
    	TitledBorder inputTb = BorderFactory.createTitledBorder("Input Specification");
		inputTb.setTitleFont(DATABASE.CONTROL_FONT);
		inputPanel.setBorder(inputTb);

		inputPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		ButtonGroup inputBG = new ButtonGroup();
		m_inputMasterRadio = new JRadioButton(FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[0]);
		m_inputMasterRadio.setFont(DATABASE.CONTROL_FONT);
		inputBG.add(m_inputMasterRadio);
    	WPanel inputMasterRadioPanel = new WPanel();
    	inputMasterRadioPanel.add(m_inputMasterRadio, BorderLayout.WEST);
   		inputMasterRadioPanel.add(new WLabel(), BorderLayout.CENTER);
    	inputPanel.add(inputMasterRadioPanel);

    	inputPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		m_inputSlaveRadio = new JRadioButton(FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[1]);
		m_inputSlaveRadio.setFont(DATABASE.CONTROL_FONT);
		inputBG.add(m_inputSlaveRadio);
		// Input slave and, further down, output master start selected. They remain the shown
		// choices in the restricted branch and whenever loading fails before reaching them.
		m_inputSlaveRadio.setSelected(true);
		WPanel inputSlaveRadioPanel = new WPanel();
    	inputSlaveRadioPanel.add(m_inputSlaveRadio, BorderLayout.WEST);
   		inputSlaveRadioPanel.add(new WLabel(), BorderLayout.CENTER);
    	inputPanel.add(inputSlaveRadioPanel);

    	inputPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	controlPanel.add(inputPanel);

    	controlPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING*2));

    	WPanel outputPanel = new WPanel();
    	BoxLayout outputLayout = new BoxLayout(outputPanel, BoxLayout.Y_AXIS);
    	outputPanel.setLayout(outputLayout);
    	TitledBorder outputTb = BorderFactory.createTitledBorder("Output Specification");
		outputTb.setTitleFont(DATABASE.CONTROL_FONT);
		outputPanel.setBorder(outputTb);

		outputPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		ButtonGroup outputBG = new ButtonGroup();
		m_outputMasterRadio = new JRadioButton(FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[0]);
		m_outputMasterRadio.setFont(DATABASE.CONTROL_FONT);
		outputBG.add(m_outputMasterRadio);
		WPanel outputMasterRadioPanel = new WPanel();
    	outputMasterRadioPanel.add(m_outputMasterRadio, BorderLayout.WEST);
   		outputMasterRadioPanel.add(new WLabel(), BorderLayout.CENTER);
    	outputPanel.add(outputMasterRadioPanel);

    	outputPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

		m_outputSlaveRadio = new JRadioButton(FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[1]);
		m_outputSlaveRadio.setFont(DATABASE.CONTROL_FONT);
		outputBG.add(m_outputSlaveRadio);
		m_outputMasterRadio.setSelected(true);
		WPanel outputSlaveRadioPanel = new WPanel();
    	outputSlaveRadioPanel.add(m_outputSlaveRadio, BorderLayout.WEST);
   		outputSlaveRadioPanel.add(new WLabel(), BorderLayout.CENTER);
    	outputPanel.add(outputSlaveRadioPanel);

    	outputPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	controlPanel.add(outputPanel);

    	mainPanel.add(controlPanel);

    	mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	WPanel buttonPanel = new WPanel();
    	BoxLayout buttonLayout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
    	buttonPanel.setLayout(buttonLayout);

    	WPanel buttonFiller = new WPanel();
    	buttonFiller.add(new WLabel());
    	buttonPanel.add(buttonFiller);

    	m_okButton = new WButton("Ok");
    	// Capping the maximum size at the preferred size stops the X_AXIS BoxLayout from
    	// stretching the buttons to fill the row.
    	m_okButton.setMaximumSize(m_okButton.getPreferredSize());

    	m_cancelButton = new WButton("Cancel");
    	m_cancelButton.setMaximumSize(m_cancelButton.getPreferredSize());

		buttonPanel.add(m_cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING));
		buttonPanel.add(m_okButton);

    	mainPanel.add(buttonPanel);

    	mainPanel.add(Box.createVerticalStrut(InputSpecificationPanel.VERTICAL_PADDING));

    	getContentPane().setLayout(new BorderLayout());
    	getContentPane().add(mainPanel, BorderLayout.CENTER);
    	// The two struts give equal empty margins on the left and right of the content.
    	getContentPane().add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING*2), BorderLayout.EAST);
    	getContentPane().add(Box.createHorizontalStrut(InputSpecificationPanel.HORIZONTAL_PADDING*2), BorderLayout.WEST);

    	pack();
		setResizable(false);
		// This adds 15 by 10 pixels to the size that pack computed; the centring below then uses
		// this final size.
		setSize((int) getSize().getWidth()+15, (int) getSize().getHeight()+10);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlg = getSize();
		// The cast applies before the division, so the centring is integer arithmetic. For
		// example, a 400x300 dialog on a 1280x1024 screen lands at (440, 362).
		int x = (int) (screen.getWidth()-dlg.getWidth())/2;
		int y = (int) (screen.getHeight()-dlg.getHeight())/2;
		setLocation(x, y);

    	try
		{   // Initialize Values
			// flow_control holds the mode as an integer string: 2 means Atlantic, 1 means clk_en,
			// and any other number is shown as no flow control.
			int flowCtrl = StaticValues.getInteger(m_model.getPrivate("flow_control").getValue());

			// Get other values that can disable controls
			String structure = m_model.getPrivate("structure").getValue();
			String coefStorage = m_model.getPrivate("coefficient_storage").getValue();
			String rateType = m_model.getPrivate("filter_rate").getValue();

			// The full choice is offered only for a "Single Rate" filter that is not the
			// multi-cycle structure combined with "Logic Cells" storage. For example, a
			// single-rate filter with the multi-cycle structure and "Logic Cells" takes the else
			// branch. The same structure with any other storage stays in this branch.
			if (rateType.equals("Single Rate") && (structure.equals("Variable/Fixed Coefficient : Multi-Cycle") &&
			    coefStorage.equals("Logic Cells")) == false)
			{
				// After choosing the radio, the branch enables the master and slave radios only
				// when the stored mode is 2. This matches what the listener does on later clicks.
				if (flowCtrl == 2)
				{
					m_atlanticFlowCtrlRadio.setSelected(true);
				}
				else if (flowCtrl == 1)
				{
					m_clk_enFlowCtrlRadio.setSelected(true);
				}
				else
				{
					m_noFlowCtrlRadio.setSelected(true);
				}

				// Assign control values
				setEnabledControls(flowCtrl == 2);

				// Any stored value other than option 0 selects the slave radio, so an unrecognised
				// value is shown as slave; the output choice below follows the same rule.
				String inputOption = m_model.getPrivate("flow_control_input").getValue();
				if (inputOption.equals(FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[0]))
				{
					m_inputMasterRadio.setSelected(true);
				}
				else
				{
					m_inputSlaveRadio.setSelected(true);
				}

				String outputOption = m_model.getPrivate("flow_control_output").getValue();
				if (outputOption.equals(FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[0]))
				{
					m_outputMasterRadio.setSelected(true);
				}
				else
				{
					m_outputSlaveRadio.setSelected(true);
				}
			}
			else
			{
				// Atlantic is disabled here and a stored value of 2 is shown as no flow control.
				// Pressing Ok in this state therefore writes "0".
				m_atlanticFlowCtrlRadio.setEnabled(false);
				m_atlanticFlowCtrlRadio.setSelected(false);

				m_inputMasterRadio.setEnabled(false);
				m_outputMasterRadio.setEnabled(false);
				m_outputSlaveRadio.setEnabled(false);
				m_inputSlaveRadio.setEnabled(false);

				if (flowCtrl == 1)
				{
					m_clk_enFlowCtrlRadio.setSelected(true);
				}
				else
				{
					m_noFlowCtrlRadio.setSelected(true);
				}
			}
		}
    	catch (Exception e)
		{
			// A failure is only printed. The controls keep whatever state had been reached. If the
			// first read fails, no mode is selected, the input and output defaults stay, and all
			// radios remain enabled.
			System.out.println(e);
		}

		// One listener instance serves every control and branches on the event source. Clicks on
		// the four master and slave radios match none of its branches, so they only change their
		// group's selection.
		MyActionListener actionListener = new MyActionListener();

		// Add listeners
		m_inputMasterRadio.addActionListener(actionListener);
		m_inputSlaveRadio.addActionListener(actionListener);
		m_outputMasterRadio.addActionListener(actionListener);
		m_outputSlaveRadio.addActionListener(actionListener);

		m_noFlowCtrlRadio.addActionListener(actionListener);
		m_clk_enFlowCtrlRadio.addActionListener(actionListener);
		m_atlanticFlowCtrlRadio.addActionListener(actionListener);

		m_okButton.addActionListener(actionListener);
		m_cancelButton.addActionListener(actionListener);
   }

   /**
    * Enables or disables the four master and slave radios together without touching their
    * selection. A choice made while Atlantic was selected is therefore kept if the user switches
    * away and back.
    */
   protected void setEnabledControls(boolean enable)
   {
   		m_inputMasterRadio.setEnabled(enable);
   	 	m_inputSlaveRadio.setEnabled(enable);
   		m_outputMasterRadio.setEnabled(enable);
   		m_outputSlaveRadio.setEnabled(enable);
   }

	private class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			Object source = ae.getSource();

			// Mode clicks only toggle the master and slave radios; nothing is written to the model
			// until Ok.
			if (source.equals(m_noFlowCtrlRadio))
			{
				setEnabledControls(false);
			}
			else if (source.equals(m_clk_enFlowCtrlRadio))
			{
				setEnabledControls(false);
			}
			else if (source.equals(m_atlanticFlowCtrlRadio))
			{
				setEnabledControls(true);
			}
			else if (source.equals(m_okButton))
			{
				// m_bOk is set before the writes, so it stays true even when a write below fails
				// and only a stack trace is printed.
				m_bOk = true;

				try
				{
					// The first selected mode in Atlantic, clk_en, none order decides the value
					// written: "2", "1" or "0". Input and output are written only for Atlantic and
					// are otherwise left as they were. A property that is not writeable makes the
					// cast throw, and the catch below handles it.
					if (m_atlanticFlowCtrlRadio.isSelected())
					{
						((WriteablePropertyInterface) m_model.getPrivate("flow_control")).setValue("2");
						if (m_inputMasterRadio.isSelected())
						{
							((WriteablePropertyInterface) m_model.getPrivate("flow_control_input")).setValue(FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[0]);
						}
						else
						{
							((WriteablePropertyInterface) m_model.getPrivate("flow_control_input")).setValue(FIRConstants.FLOW_CONTROL_INPUT_OPTIONS[1]);
						}
						if (m_outputMasterRadio.isSelected())
						{
							((WriteablePropertyInterface) m_model.getPrivate("flow_control_output")).setValue(FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[0]);
						}
						else
						{
							((WriteablePropertyInterface) m_model.getPrivate("flow_control_output")).setValue(FIRConstants.FLOW_CONTROL_OUTPUT_OPTIONS[1]);
						}
					}
					else if (m_clk_enFlowCtrlRadio.isSelected())
					{
						((WriteablePropertyInterface) m_model.getPrivate("flow_control")).setValue("1");
					}
					else
					{
						((WriteablePropertyInterface) m_model.getPrivate("flow_control")).setValue("0");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The dialog closes whether or not the writes succeeded. Hiding it ends the modal
				// wait in the constructor.
				setVisible(false);
				dispose();
			}
			else if (source.equals(m_cancelButton))
			{
				// Cancel leaves both the model and m_bOk unchanged.
				setVisible(false);
				dispose();
			}
		}
	}
}
