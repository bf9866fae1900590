/*
 * Builds a Swing panel for choosing a memory device and clock speed and for showing the target
 * device, package and speed grade. initComponents creates the widgets and lays them out in a
 * GridBagLayout. setModel later gives each MVC widget the model and the entry name it watches. Two
 * labels are anonymous subclasses that override modelUpdated to compute their own text: one
 * derives the clock period from the clock_speed entry, and the other shows the model's device
 * description.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCombo;
import altera.ipbu.mvcgui.MVCLabel;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ClockSpeedPanel extends JPanel
{


    public ClockSpeedPanel()
    {
        initComponents();
    }
    
    
    /**
     * The period and description labels receive an empty entry name. Their text comes from their
     * overridden modelUpdated, not from a watched entry.
     */
    public void setModel(ModelBaseClass model)
    {
        this.m_ClockSpeedText.setModelAndWatch(model,"clock_speed");
        m_DeviceLabel.setModelAndWatch(model,"device");
        m_PackageLabel.setModelAndWatch(model,"package");
        m_SpeedGradeLabel.setModelAndWatch(model,"speed_grade");
        m_DeviceCombo.setModelAndWatch(model,"memory_device");
        m_DeviceDescription.setModelAndWatch(model,"");
        m_ClockPeriodLabel.setModelAndWatch(model,"");

    }
    
    private void initComponents()
    {
        JLabel memoryDeviceLabel = new JLabel();
        m_DeviceCombo = new MVCCombo();
        JLabel clockSpeedLabel = new JLabel();
        m_ClockSpeedText = new MVCTextField();
        JLabel mhzLabel = new JLabel();
        // Shows the clock period in ps derived from the clock speed in MHz
        m_ClockPeriodLabel = new  MVCLabel()
        {
        	// Converts MHz to picoseconds as 1e6 / speed, truncated to int. For 133 MHz, 1e6 / 133
        	// = 7518.8, which is shown as (7518 ps). A speed of 0 gives infinity, which the int
        	// cast turns into 2147483647. If clock_speed is missing, the exception is swallowed
        	// and the label keeps its previous text.
        	public void modelUpdated(ModelBaseClass objModel)
        	{
        		try
        		{
        			double speed = ((ModelBaseClass.WriteableDoublePrivate)objModel.getPrivate("clock_speed")).getDoubleValue();
        			int val = (int)(1.0/speed*1.0e6);
        			this.setText("(" + val + " ps)");
}
        		catch (EntryNotFoundException e)
        		{
        			
        		}
        	}
        	
        };
        m_DeviceDescription = new  MVCLabel()
        {
           	// Casts the model to DDRSDRAMModel on each update, so any other model type throws
           	// ClassCastException here.
           	public void modelUpdated(ModelBaseClass model)
        	{
		setText(((DDRSDRAMModel)model).getDeviceDescription());
		}	  
        } ;
        JLabel deviceLabel = new JLabel();
        deviceInfoPanel = new JPanel();
        m_DeviceLabel = new  MVCLabel();
        m_PackageLabel = new  MVCLabel();
        m_SpeedGradeLabel = new  MVCLabel();

        setLayout(new GridBagLayout());

        setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(5, 5, 5, 5))));
        memoryDeviceLabel.setText("Memory Device");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        add(memoryDeviceLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 5, 3, 5);
        add(m_DeviceCombo, gridBagConstraints);

        clockSpeedLabel.setText("Clock Speed:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        add(clockSpeedLabel, gridBagConstraints);

        m_ClockSpeedText.setText("mVCTextField1");
        // Forwards the clock speed field's action events to m_ClockSpeedTextActionPerformed.
        m_ClockSpeedText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_ClockSpeedTextActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        add(m_ClockSpeedText, gridBagConstraints);

        mhzLabel.setText("MHz");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.insets = new Insets(3, 5, 3, 0);
        add(mhzLabel, gridBagConstraints);

        m_ClockPeriodLabel.setText("mVCLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // A weightx of 1.0 gives the period label the spare horizontal space in the grid.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 5, 3, 0);
        add(m_ClockPeriodLabel, gridBagConstraints);

        m_DeviceDescription.setText("mVCLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        add(m_DeviceDescription, gridBagConstraints);

        deviceLabel.setText("Device:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 5);
        add(deviceLabel, gridBagConstraints);

        m_DeviceLabel.setText("EP1S");
        deviceInfoPanel.add(m_DeviceLabel);

        m_PackageLabel.setText("F1060");
        deviceInfoPanel.add(m_PackageLabel);

        m_SpeedGradeLabel.setText("C6");
        deviceInfoPanel.add(m_SpeedGradeLabel);

        // The device, package and speed grade labels share a FlowLayout sub-panel, which is placed
        // with default constraints.
        add(deviceInfoPanel, new GridBagConstraints());

    }

    private void m_ClockSpeedTextActionPerformed(ActionEvent evt)
    {

    }

    private JPanel deviceInfoPanel;
     private  MVCLabel m_ClockPeriodLabel;
    private MVCTextField m_ClockSpeedText;
    private MVCCombo m_DeviceCombo;
    private   MVCLabel m_DeviceDescription;
    private  MVCLabel m_DeviceLabel;
    private  MVCLabel m_PackageLabel;
    private  MVCLabel m_SpeedGradeLabel;
}
