/*
 * Provides the settings page for generating an IP functional simulation model: a checkbox to
 * enable generation, a language combo box and OK/Cancel buttons, all backed by the plugin privates
 * "enabled" and "language". plugin_initialize seeds those privates from the flow manager context
 * (SOPC Builder, DSP Builder or neither) before building the Swing panel. plugin_activate then
 * copies the stored values into the controls each time the page is shown. actionPerformed is the
 * single listener for every control: the checkbox and combo box write their values straight back
 * to the privates. OK and Cancel deactivate the page and notify listeners with PLUGIN_UPDATED, and
 * Cancel also calls restore first.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class DefaultSimgenEnable
    extends BasePluginUIInterfaceObject
    implements ActionListener
{
    private JPanel jPanel1 = new WPanel();
    private JCheckBox jCheckBox1 = new WCheckBox();
    private JComboBox jComboBox1 = new JComboBox();
    private JLabel jLabel1 = new WLabel();
    private JLabel jLabel2 = new WLabel();
    private JButton jButton1 = new WButton();
    private JButton jButton2 = new WButton();
    private TitledBorder titledBorder1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Language used when no other value applies. plugin_initialize sets it to "Verilog HDL" when
     * the flow manager's HDL type equals "Verilog" ignoring case, and to "VHDL" otherwise; for
     * example, an HDL type of "verilog" gives "Verilog HDL".
     */
    private String m_szDefaultLanguage = "VHDL";

    public DefaultSimgenEnable()
    {
        super();
    }

    /**
     * Do front-end specific uninitialization here
     */
    protected void plugin_uninitialize()
        throws Exception
    {
    }

    /**
     * Do front-end specific initialization here
     */
    protected void plugin_initialize()
        throws Exception
    {
        if (FLOW_MANAGER().getHdlType().equalsIgnoreCase("Verilog")) {
            m_szDefaultLanguage = "Verilog HDL";
        }
        else {
            m_szDefaultLanguage = "VHDL";
        }
        // plugin_task_visible is true only outside both SOPC Builder and DSP Builder; under either
        // tool the private is written as false.
        if (!FLOW_MANAGER().isUnderSOPCBuilder() &&
            !FLOW_MANAGER().isUnderDSPBuilder() )
        {
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(new NetlistBooleanPrivate("plugin_task_visible",
                true, (short) 3));
        }
        else
        {
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(new NetlistBooleanPrivate("plugin_task_visible",
                false, (short) 3));
        }

        // Under SOPC Builder, "enabled" follows the builder's generate-simulation-model flag and
        // the language is forced to the HDL default. Under DSP Builder, generation is always
        // enabled and the language is "simgenc". Outside both, any stored values are left as they
        // are.
        if (FLOW_MANAGER().isUnderSOPCBuilder())
        {
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(new NetlistBooleanPrivate("enabled",
                FLOW_MANAGER().getSOPCBuilderObject().
                isGenerateSimulationModel()));
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(new NetlistPrivate("language",
                                                    m_szDefaultLanguage));
        }
        else
        if ( FLOW_MANAGER().isUnderDSPBuilder() )
        {
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(new NetlistBooleanPrivate("enabled", true));
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(new NetlistPrivate("language",
                                                    "simgenc"));

        }
        // "unset" is only a sentinel default for the lookup. When no language private exists yet,
        // the HDL default is stored so plugin_activate and the combo box have a value to start
        // from.
        if (PLUGIN_PRIVATES().getValue("language", "unset").equals("unset"))
        {
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(new NetlistPrivate("language",
                                                    m_szDefaultLanguage));
        }

        // A failure while building the controls is printed and swallowed, so the panel is still
        // added to the frame even if it was only partly built.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The panel joins the plugin frame's container window only after jbInit has laid it out,
        // so pack sizes the frame to it.
        getPluginFrame().getContainerWindow().add(jPanel1);
        getPluginFrame().pack();
    }

    private void jbInit()
        throws Exception
    {
        titledBorder1 = new TitledBorder(BorderFactory.
                                         createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "IP Functional Simulation Model");
        titledBorder1.setTitleFont(DATABASE.CONTROL_FONT);
        // Each control's action command is the key that actionPerformed switches on, so changing
        // one of these strings needs the matching change there.
        jCheckBox1.setActionCommand("_ENABLE");
        jCheckBox1.setText("Generate Simulation Model");
        jCheckBox1.addActionListener(this);
        jPanel1.setLayout(gridBagLayout1);
        jLabel1.setText("Language");
        jLabel2.setBackground(UIManager.getColor("Panel.background"));
        jLabel2.setText("" +
                        "<HTML><P>An IP Functional Simulation Model is a cycle-accurate VHDL or Verilog HDL model produced by the Quartus<small><sup>&reg</sup></small> II software.  These models allow fast functional simulations of IP using industry-standard VHDL and Verilog HDL simulators." +
                        "<br><P>You may only use these simulation model output files for simulation purposes and expressly not for synthesis or any other purposes. "
                        +
                        "Using these models for synthesis will create a non-functional design.");
        jLabel2.setFont(DATABASE.CONTROL_FONT);
        jButton1.setActionCommand("_OK");
        jButton1.setText("OK");
        jButton2.setActionCommand("_CANCEL");
        jButton2.setText("Cancel");
        jComboBox1.setActionCommand("_LANGUAGE");
        jComboBox1.setFont(DATABASE.CONTROL_FONT);
        jPanel1.setBorder(titledBorder1);
        jPanel1.setMinimumSize(new Dimension(439, 320));
        jPanel1.setPreferredSize(new Dimension(427, 320));
        jPanel1.add(jCheckBox1,
                    new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(0, 18, 0, 58), 163, 0));
        jPanel1.add(jButton1,
                    new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(7, 13, 12, 23), 30, 1));
        jPanel1.add(jButton2,
                    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(7, 71, 12, 0), 16, 1));
        jPanel1.add(jLabel2,
                    new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 18, 0, 13), 0, 29));
        jPanel1.add(jLabel1,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(12, 18, 0, 0), 37, 7));
        jPanel1.add(jComboBox1,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                           new Insets(14, 0, 0, 57), 5, 0));
        jButton1.addActionListener(this);
        jButton2.addActionListener(this);
        jComboBox1.addItem("VHDL");
        jComboBox1.addItem("Verilog HDL");
        // The listener is registered after the two items are added, so the selection made by
        // adding the first item does not reach actionPerformed and overwrite the stored language.
        jComboBox1.addActionListener(this);
    }

    public void plugin_activate()
    {
        // Controls are refreshed from the privates on every activation. "enabled" defaults to
        // false, and the combo box is usable only while generation is enabled.
        jCheckBox1.setSelected(PLUGIN_PRIVATES().getBooleanValue("enabled",
            false));
        jComboBox1.setEnabled(jCheckBox1.isSelected());
        // JComboBox fires an action event from setSelectedItem, so this call also runs the
        // _LANGUAGE branch of actionPerformed, which writes the combo box's selection back to the
        // language private.
        jComboBox1.setSelectedItem(PLUGIN_PRIVATES().getValue("language",
            m_szDefaultLanguage));
        super.plugin_activate();
    }

    public void actionPerformed(ActionEvent ae)
    {
        String command = ae.getActionCommand();
        // _ENABLE is tested in its own if, while the remaining commands form one else-if chain.
        // Because the action commands are distinct, at most one branch runs per event.
        if (command.equals("_ENABLE"))
        {
            NetlistPrivate enablePrivate = new    NetlistBooleanPrivate("enabled",
                jCheckBox1.isSelected());
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(enablePrivate);
            jComboBox1.setEnabled(jCheckBox1.isSelected());
        }
        // The combo box's current item replaces the language private, and the combo box's enabled
        // state is resynced to the checkbox.
        if (command.equals("_LANGUAGE"))
        {
            NetlistPrivate languagePrivate = new    NetlistPrivate("language",
                ( (String) jComboBox1.getSelectedItem()));
            ( (NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).
                addModifyPrivate(languagePrivate);
            jComboBox1.setEnabled(jCheckBox1.isSelected());
        }
        else
        if (command.equals("_CANCEL"))
        {
            // Cancel deactivates the page and calls restore before notifying listeners with
            // PLUGIN_UPDATED and parameter 2.
            deactivate();
            restore();
            notifyListener(PluginListener.PLUGIN_UPDATED,
                           new Integer(2));
        }
        else
        if (command.equals("_OK"))
        {
            // Unlike Cancel, OK calls no restore, and it sends PLUGIN_UPDATED with parameter 4.
            deactivate();
            notifyListener(PluginListener.PLUGIN_UPDATED,
                           new Integer(4));
        }
    }
}
