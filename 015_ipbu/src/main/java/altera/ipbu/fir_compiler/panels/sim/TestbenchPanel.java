/*
 * Wizard panel that lets the user turn on vector-file generation and set a simulation clock
 * period, kept in the wizard privates "testbench_enable" and "testbench_simulation_clock_period".
 * setSharedObjects and setWizardPrivates must run before initialize and onUpdate, since both use
 * the shared model and the privates. initialize builds the widgets and registers a model listener;
 * onUpdate copies the stored privates into the controls; onFinish validates the period and writes
 * the privates back. The listener disables and clears the checkbox when the model's flow_control
 * value is 2. The period field and its label are enabled only while the checkbox is both selected
 * and enabled.
 */
package altera.ipbu.fir_compiler.panels.sim;

import altera.ipbu.fir_compiler.FIRConstants;
import altera.ipbu.fir_compiler.FIRException;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TestbenchPanel extends WPanel implements WizardPanelInterface
{
	/**
	 * Supplies the model that the listener watches; if it is still null, initialize prints the
	 * failure and onUpdate throws at its last line.
	 */
	protected SharedObjectsInterface OBJBASE = null;
	protected NetlistPrivateInterface m_wizardPrivates = null;
	private TitledBorder titledBorder1;
	private JPanel jPanel1 = new WPanel();
	private JCheckBox jGenerateBox = new WCheckBox();
	private JLabel jClockPeriodLabel1 = new WLabel();
	private JTextField jClockPeriod = new JTextField();
	private JLabel jClockPeriodLabel2 = new WLabel();
	private JLabel jMessage = new WLabel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * Built with the panel, so it already exists when initialize registers it and when onUpdate
     * calls it.
     */
    private MyModelListener m_modelListener = new MyModelListener();

	public void initialize() throws Exception
	{
		try
		{
			jbInit();
            // The listener is registered and then called once directly, so the checkbox matches
            // the current model now instead of after the next model change.
            OBJBASE.getModel().addModelListener(m_modelListener);
            m_modelListener.modelUpdated(OBJBASE.getModel());
		}
		catch(Exception ex)
		{
			// Layout or registration failures are printed and swallowed, so initialize does not
			// pass them to its caller despite its throws clause.
			ex.printStackTrace();
		}
	}

	public void onWizardPageKeyEvent(int key)
	{}

	public void uninitialize() throws Exception
	{}

	/**
	 * Returns this panel for each of the three known ids and null for any other id; a null id
	 * throws a NullPointerException.
	 */
	public Object getNextGenerationObject(String id)
	{
		if(id.equals("BaseInterface"))
			return this;
		if(id.equals("SharedAccessInterface"))
			return this;
		if(id.equals("WizardPanelInterface"))
			return this;
		return null;
	}

	//Component initialization
	void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Quartus II Testbench");
		titledBorder1.setTitleFont(DATABASE.CONTROL_FONT);
		this.setBorder(titledBorder1);
		this.setMinimumSize(new Dimension(439, 320));
		this.setPreferredSize(new Dimension(439, 320));
		this.setLayout(gridBagLayout2);
		this.jPanel1.setLayout(gridBagLayout1);
		this.jGenerateBox.setText("Generate Quartus II Vector File");
		this.jClockPeriodLabel1.setText("Simulation Clock Period");
		this.jClockPeriod.setHorizontalAlignment(JTextField.RIGHT);
		this.jClockPeriodLabel2.setText("ns");
		this.jMessage.setText("<HTML>Selecting the above option will create a Quartus II vector file for the generated FIR Compiler design. This vector file is used under Quartus II software to simulate the synthesized FIR Compiler design.<BR><BR>The simulation clock period will set the simulation frequency for the FIR Compiler design.<BR><BR>Note: This option is disabled when Flow Control by Atlantic(TM) Interface is selected.</HTML>");
		this.jPanel1.add(jClockPeriodLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(16, 45, 23, 0), 22, 4));
		this.jPanel1.add(jClockPeriod, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(14, 0, 23, 0), 51, 4));
		this.jPanel1.add(jClockPeriodLabel2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 6, 23, 56), 20, 3));
		this.jPanel1.add(jGenerateBox, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 9, 0, 40), 46, -1));
		this.add(jMessage, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(7, 10, 32, 16), -557, 38));
		this.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 0, 16), 0, -16));
        // These are only initial states; setEnabledClockPeriod later also requires the checkbox to
        // be enabled.
        jClockPeriod.setEnabled(jGenerateBox.isSelected());
        jClockPeriodLabel1.setEnabled(jGenerateBox.isSelected());
        jGenerateBox.addActionListener(new MyActionListener());
	}
    
	public WPanel getPanel()
	{
		return this;
	}

	public void setSharedObjects(SharedObjectsInterface obj)
	{
		OBJBASE = obj;
	}

	public void setWizardPrivates(NetlistPrivateInterface privates)
	{
		m_wizardPrivates = privates;
	}

	protected NetlistPrivateInterface PLUGIN_PRIVATES()
	{
		return m_wizardPrivates;
	}

	public void onUpdate()
	{
		// false is passed as the default for the enable flag.
		jGenerateBox.setSelected(PLUGIN_PRIVATES().getBooleanValue("testbench_enable", false));

	    try
        {
            // A missing, non-numeric or out-of-range stored period lands in the catch and shows
            // 10.0; for example "1.0" is below 2.5 and shows "10.0", while "20" shows "20.0"
            // because the text is rebuilt from the double.
            double clockPeriod = Double.parseDouble(PLUGIN_PRIVATES().getStringValue("testbench_simulation_clock_period"));
            if (clockPeriod < 2.5 || clockPeriod > 100000.0)
                throw new Exception("Invalid");
            jClockPeriod.setText("" + clockPeriod);
        }
        catch(Exception e)
        {
            jClockPeriod.setText("10.0");
        }
        // Runs after the flag is loaded, because a stored true must still be cleared when
        // flow_control is 2.
        m_modelListener.modelUpdated(OBJBASE.getModel());
	}

   public boolean onFinish()
   {
      // Only a checked box validates and stores the period; an unchecked box writes only
      // enable=false and leaves any stored period untouched.
      if(jGenerateBox.isSelected())
      {
         try
         {
             // Surrounding spaces are trimmed; the accepted range is 2.5 to 100000.0, both ends
             // included.
             double clockPeriod = Double.parseDouble(jClockPeriod.getText().trim());
             if (clockPeriod < 2.5 || clockPeriod > 100000.0)
                throw new Exception("Invalid");

             ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("testbench_enable", true));
             ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistPrivate("testbench_simulation_clock_period", ""+clockPeriod));

         }
         catch(Exception e)
         {
             // After the message, the field is reset to 10.0 with its text selected so typing
             // replaces it, and false is returned to signal that finishing failed.
             FIRException.reportMessage(this,
                     new FIRException("Invalid Simulation Clock Period", "The simulation clock period must be a positive real value greater or equal to 2.5  and less than or equal to 100000.0"), FIRConstants.ERROR_MESSAGE);
             jClockPeriod.requestFocus();
             jClockPeriod.setText("10.0");
             jClockPeriod.selectAll();
             return false;
         }
      }
      else ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("testbench_enable", false));
      return true;
   }

    public void onCancel()
    {}

    /**
     * Because the checkbox must also be enabled, a box disabled by flow control disables the
     * period field as well, even if it was selected.
     */
    private void setEnabledClockPeriod()
    {
        jClockPeriod.setEnabled(jGenerateBox.isSelected() && jGenerateBox.isEnabled());
        jClockPeriodLabel1.setEnabled(jGenerateBox.isSelected() && jGenerateBox.isEnabled());
    }

    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            Object source = ae.getSource();

            // Ignores events from any other source.
            if (source.equals(jGenerateBox))
            {
                setEnabledClockPeriod();
            }
        }
    }

    private class MyModelListener implements ModelListener
    {
        public void modelUpdated(ModelBaseClass model)
        {
            try
            {
                // A missing flow_control private or one whose value is not an integer falls into
                // the catch, which leaves the checkbox enabled.
                boolean bAtlantic = StaticValues.getInteger(model.getPrivate("flow_control").getValue()) == 2;
                if (bAtlantic)
                {
                    // Clearing the box before disabling it means a later onFinish sees it
                    // unchecked and stores enable=false.
                    jGenerateBox.setSelected(false);
                    jGenerateBox.setEnabled(false);
                }
                else
                    jGenerateBox.setEnabled(true);
            }
            catch(Exception e)
            {
                jGenerateBox.setEnabled(true);
            }
            // Runs after every branch, including the catch, so the period field always follows the
            // checkbox's new state.
            setEnabledClockPeriod();
        }
    }
}
