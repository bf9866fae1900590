/*
 * Builds a form of pin-loading and board-trace-delay inputs and, once setModelAndWatch is called,
 * binds each input to a fixed property key of a model. The constructor only lays the components
 * out; the inputs have no model until that later call. Two titled panels are stacked vertically.
 * The first holds a manual-control checkbox with an etched sub-panel of three pin-load fields
 * below it, in pf. The second holds five label, field and unit rows for trace delays in ps, a
 * tolerance in percent and a skew. Every grid cell gets its own fresh GridBagConstraints.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing the pin loading and board trace delay settings.
 */
public class TimingSettingsPanel extends JPanel 
{
   /**
    * Titled container for the manual-control checkbox and the etched subPanel of pin-load rows.
    */
   private JPanel pinLoadingPanel = new JPanel();
   /**
    * Titled container for the five delay and tolerance rows.
    */
   private JPanel boardTraceDelaysPanel = new JPanel();
   /**
    * Etched box nested inside pinLoadingPanel that holds the three pin-load rows.
    */
   private JPanel subPanel = new JPanel();

   /**
    * Bound to the manual_pin_control key when the model is attached.
    */
   private MVCCheckBox manualPinLoadControl = new MVCCheckBox();

   /**
    * Pin load in pf on DQ/DQS pins, bound to pf_pin_load_on_dq.
    */
   private MVCTextField pinLoadFPGADQ = new MVCTextField();

   private MVCTextField pinLoadFPGAAddress = new MVCTextField();

   private MVCTextField pinLoadFPGAClock = new MVCTextField();

   /**
    * These five delay fields sit in rows 0 to 4 of boardTraceDelaysPanel in a different order from
    * their declarations here.
    */
   private MVCTextField objFPGAToMemClockDelayText = new MVCTextField();
   private MVCTextField objMemDQSToFPGADelayText = new MVCTextField();
   private MVCTextField fedBackClockDelay = new MVCTextField();
   private MVCTextField objDelayPercentVarText = new MVCTextField();
   private MVCTextField objWorstTraceSkewText = new MVCTextField();

   /**
    * Panel containing settings for the timing of the system.
    */
   public TimingSettingsPanel()
   {
      addComponents();
   }

   /**
    * Add components to the settings panel.
    */
   private void addComponents()
   {
      // Children are stacked top to bottom in add order, so pin loading appears above board trace
      // delays.
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

      pinLoadingPanel.setBorder(BorderFactory.createTitledBorder("Pin Loading"));
      GridBagLayout pinLayout = new GridBagLayout();
      // Zero minimum widths for the first three columns let each column size only to its contents.
      pinLayout.columnWidths = new int[] {0,0,0};
      pinLoadingPanel.setLayout(pinLayout);

      boardTraceDelaysPanel.setBorder(BorderFactory.createTitledBorder("Board Trace Delays"));
      GridBagLayout boardLayout = new GridBagLayout();
      boardLayout.columnWidths = new int[] {0,0,0,0};
      boardTraceDelaysPanel.setLayout(boardLayout);

      // A new constraints object for each cell keeps settings such as anchor from carrying over to
      // the next component.
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(5, 0, 5, 5);
      pinLoadingPanel.add(new JLabel("Manual pin load control"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 0;
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(5, 0, 5, 5);
      pinLoadingPanel.add(manualPinLoadControl, c);

      GridBagLayout gbl = new GridBagLayout();
      gbl.columnWidths = new int[] {0,0,0,0};
      subPanel.setLayout(gbl);
      subPanel.setBorder(BorderFactory.createEtchedBorder());

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.WEST;
      // The first row gets a top inset of 10 and the last row (row 2) a bottom inset of 10; the
      // middle row uses 5, which pads the rows inside the etched border.
      c.insets = new Insets(10, 5, 0, 5);
      subPanel.add(new JLabel("Pin loading on FPGA DQ/DQS pins"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 0;
      c.insets = new Insets(10, 5, 0, 5);
      subPanel.add(pinLoadFPGADQ, c);

      c = new GridBagConstraints();
      // The pf units go in column 3 and nothing is placed in column 2, so that column stays empty
      // at zero width.
      c.gridx = 3;
      c.gridy = 0;
      c.insets = new Insets(10, 5, 0, 5);
      subPanel.add(new JLabel("pf"), c);

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 1;
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(5, 5, 0, 5);
      subPanel.add(new JLabel("Pin loading on FPGA address/command pins"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 1;
      c.insets = new Insets(5, 5, 0, 5);
      subPanel.add(pinLoadFPGAAddress, c);

      c = new GridBagConstraints();
      c.gridx = 3;
      c.gridy = 1;
      c.insets = new Insets(5, 5, 0, 5);
      subPanel.add(new JLabel("pf"), c);

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 2;
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(5, 5, 10, 5);
      subPanel.add(new JLabel("Pin loading on FPGA clock pins"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 2;
      c.insets = new Insets(5, 5, 10, 5);
      subPanel.add(pinLoadFPGAClock, c);


      c = new GridBagConstraints();
      c.gridx = 3;
      c.gridy = 2;
      c.insets = new Insets(5, 5, 10, 5);
      subPanel.add(new JLabel("pf"), c);

      // The sub-panel goes in row 1 under the checkbox row and spans three columns, so it sits
      // below both the label and the checkbox.
      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 3;
      pinLoadingPanel.add(subPanel, c);

      add(pinLoadingPanel);

      // One Insets value gives every delay row the same spacing: 5 top, 5 left, 0 bottom, 5 right.
      Insets i = new Insets(5, 5, 0, 5);

      // Add the delay text fields
      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      // East anchoring right-aligns the long labels so each one ends next to its field in column
      // 1.
      c.anchor = GridBagConstraints.EAST;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("FPGA Clock output to memory chip clock input, nominal delay"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 0;
      c.insets = i;
      boardTraceDelaysPanel.add(objFPGAToMemClockDelayText, c);

      c = new GridBagConstraints();
      c.gridx = 2;
      c.gridy = 0;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("ps"), c);

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 1;
      c.anchor = GridBagConstraints.EAST;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("Memory DQ/DQS outputs to FPGA inputs, nominal delay"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 1;
      c.insets = i;
      boardTraceDelaysPanel.add(objMemDQSToFPGADelayText, c);

      c = new GridBagConstraints();
      c.gridx = 2;
      c.gridy = 1;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("ps"), c);

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 2;
      c.anchor = GridBagConstraints.EAST;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("Fed-back clock trace, nominal delay"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 2;
      c.insets = i;
      boardTraceDelaysPanel.add(fedBackClockDelay, c);

      c = new GridBagConstraints();
      c.gridx = 2;
      c.gridy = 2;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("ps"), c);

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 3;
      c.anchor = GridBagConstraints.EAST;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("Tolerance of nominal board delays \u00b1"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 3;
      c.insets = i;
      boardTraceDelaysPanel.add(objDelayPercentVarText, c);

      c = new GridBagConstraints();
      c.gridx = 2;
      c.gridy = 3;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("%"), c);

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 4;
      c.anchor = GridBagConstraints.EAST;
      c.insets = i;
      // The skew row is row 4, the last row of the delay panel, and its unit is ps like the other
      // delays.
      boardTraceDelaysPanel.add(new JLabel("Worst trace skew between DQ/DQS/DM in any one data group"), c);

      c = new GridBagConstraints();
      c.gridx = 1;
      c.gridy = 4;
      c.insets = i;
      boardTraceDelaysPanel.add(objWorstTraceSkewText, c);

      c = new GridBagConstraints();
      c.gridx = 2;
      c.gridy = 4;
      c.insets = i;
      boardTraceDelaysPanel.add(new JLabel("ps"), c);

      add(boardTraceDelaysPanel);
   }

   /**
    * Subscribe each of the components to changes in the model
    */
   public void setModelAndWatch(ModelBaseClass model, String strName)
   {
      // Every component gets the same model, each with a fixed key; the strName argument does not
      // take part in the mapping. Pin-load fields map to the pf_pin_load_on_* keys. The DQ/DQS
      // delay maps to board_tpd_dqs_trace_total_nom and the clock delay to
      // board_tpd_clock_trace_nom. Renaming a key changes which model property that component
      // follows.
      manualPinLoadControl.setModelAndWatch(model, "manual_pin_control");
      pinLoadFPGADQ.setModelAndWatch(model, "pf_pin_load_on_dq");
      pinLoadFPGAAddress.setModelAndWatch(model, "pf_pin_load_on_cmd");
      pinLoadFPGAClock.setModelAndWatch(model, "pf_pin_load_on_clk");
      fedBackClockDelay.setModelAndWatch(model, "fed_back_clock_delay");
      objDelayPercentVarText.setModelAndWatch(model, "board_pcb_delay_var_percent");
      objMemDQSToFPGADelayText.setModelAndWatch(model, "board_tpd_dqs_trace_total_nom");
      objFPGAToMemClockDelayText.setModelAndWatch(model, "board_tpd_clock_trace_nom");
      objWorstTraceSkewText.setModelAndWatch(model, "board_tskew_data_group");
   }
}
