/*
 * Lays out four titled groups of read-only fields, stacked vertically, showing timing margins in
 * picoseconds and a minimum system frequency in MHz. The values come from a DDR SDRAM model's
 * timing table. setModelAndWatch registers the panel as a listener and fills the fields once, and
 * each later model update refills every field from the table by fixed report keys. Nothing in the
 * panel can be edited; it only displays what the model reports.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.DDRSDRAMModel;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimingMarginsPanel extends JPanel
	implements ModelListener, IPTBView
{
	private JPanel 			objReadDataMarginPanel   	= new JPanel();
	private JPanel 			objReadPostambleMarginPanel = new JPanel();
	private JPanel 			objWriteMarginPanel			= new JPanel();        
	private JPanel			objMinFreqPanel				= new JPanel();
	
	private MarginTextField	objRDDataCaptureText = new MarginTextField(15000);
	private MarginTextField	objRDResynchText	 = new MarginTextField(129500);
	private MarginTextField	objRPDataCaptureText = new MarginTextField(1000);
	private MarginTextField	objRPSynchText		 = new MarginTextField(35000);
	private MarginTextField	objWriteDataText	 = new MarginTextField(40000);
	private MarginTextField objtDQSSText		 = new MarginTextField(230000);
	private JTextField		objMinFreqText		 = new JTextField(115 + "  ");
	/**
	 * Width in pixels of the invisible strut placed in the label column of every group, giving all
	 * four groups the same minimum label-column width so their fields line up vertically.
	 */
	private static final int SPACER_SIZE = 150;

	/**
	 * Builds the layout first, then makes every field read-only, so values change only through
	 * modelUpdated.
	 */
	public TimingMarginsPanel()
	{
		super();
		addComponents();
		objRDDataCaptureText.setEditable(false);
		objRDResynchText.setEditable(false);
		objRPDataCaptureText.setEditable(false);
		objRPSynchText.setEditable(false);
		objWriteDataText.setEditable(false);
		objtDQSSText.setEditable(false);
		objMinFreqText.setEditable(false);
	}
	private void addComponents()
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The three constraint objects are reused for every add; GridBagLayout copies the
		// constraints on each add, so one object can serve many components.
		GridBagConstraints labelgbc = new GridBagConstraints();
		labelgbc.insets = new Insets(3, 0, 3, 5);
		// Label column: right-aligned against its field, taking half a share of any extra
		// horizontal space.
		labelgbc.anchor = GridBagConstraints.EAST;
		labelgbc.weightx = 0.5;
        GridBagConstraints textgbc = new GridBagConstraints();
		textgbc.fill = GridBagConstraints.BOTH;
		textgbc.insets = new Insets(3, 0, 3, 0);
        GridBagConstraints psgbc = new GridBagConstraints();
		// REMAINDER closes the current row, so each row is label, field, unit. Weight 1.0 gives
		// this column twice the extra width of the label column's 0.5.
		psgbc.gridwidth = GridBagConstraints.REMAINDER;
		psgbc.insets = new Insets(3, 5, 3, 0);
		psgbc.anchor = GridBagConstraints.WEST;
		psgbc.weightx = 1.0;
		
        objReadDataMarginPanel.setLayout(new GridBagLayout());
        objReadDataMarginPanel.setBorder(BorderFactory.createTitledBorder("Read data margin"));
        // The first row holds only the strut and an empty label that closes the row; it exists to
        // fix the label column's minimum width.
        objReadDataMarginPanel.add(Box.createHorizontalStrut(SPACER_SIZE), labelgbc);
        objReadDataMarginPanel.add(new JLabel(), psgbc);
        objReadDataMarginPanel.add(new JLabel("Data capture"), labelgbc);
        objReadDataMarginPanel.add(objRDDataCaptureText, textgbc);
        objReadDataMarginPanel.add(new JLabel("ps"), psgbc);
        objReadDataMarginPanel.add(new JLabel("Data resynchronisation"), labelgbc);
        objReadDataMarginPanel.add(objRDResynchText, textgbc);
        objReadDataMarginPanel.add(new JLabel("ps"), psgbc);
        this.add(objReadDataMarginPanel);
        
        objReadPostambleMarginPanel.setLayout(new GridBagLayout());
        objReadPostambleMarginPanel.setBorder(BorderFactory.createTitledBorder("Read postamble margin"));
        objReadPostambleMarginPanel.add(Box.createHorizontalStrut(SPACER_SIZE), labelgbc);
        objReadPostambleMarginPanel.add(new JLabel(), psgbc);
        objReadPostambleMarginPanel.add(new JLabel("Data capture register enable"), labelgbc);
        objReadPostambleMarginPanel.add(objRPDataCaptureText, textgbc);
        objReadPostambleMarginPanel.add(new JLabel("ps"), psgbc);
        objReadPostambleMarginPanel.add(new JLabel("Control signal synchronisation"), labelgbc);
        objReadPostambleMarginPanel.add(objRPSynchText, textgbc);
        objReadPostambleMarginPanel.add(new JLabel("ps"), psgbc);
        this.add(objReadPostambleMarginPanel);
        
        objWriteMarginPanel.setLayout(new GridBagLayout());
        objWriteMarginPanel.setBorder(BorderFactory.createTitledBorder("Write margin"));
        objWriteMarginPanel.add(Box.createHorizontalStrut(SPACER_SIZE), labelgbc);
        objWriteMarginPanel.add(new JLabel(), psgbc);
        objWriteMarginPanel.add(new JLabel("Write data"), labelgbc);
        objWriteMarginPanel.add(objWriteDataText, textgbc);
        objWriteMarginPanel.add(new JLabel("ps"), psgbc);
        objWriteMarginPanel.add(new JLabel("tDQSS (DQS wrt clock)"), labelgbc);
        objWriteMarginPanel.add(objtDQSSText, textgbc);
        objWriteMarginPanel.add(new JLabel("ps"), psgbc);
        this.add(objWriteMarginPanel);
        
        objMinFreqPanel.setLayout(new GridBagLayout());
        objMinFreqPanel.setBorder(BorderFactory.createTitledBorder("Minimum system frequency"));
        objMinFreqPanel.add(Box.createHorizontalStrut(SPACER_SIZE), labelgbc);
        // Here the strut itself sits in the label column of the only row, beside the frequency
        // field and its unit.
        objMinFreqPanel.add(objMinFreqText, textgbc);
        objMinFreqPanel.add(new JLabel("MHz"), psgbc);
        this.add(objMinFreqPanel);
	}
	public void modelUpdated(ModelBaseClass model)
	{
        // The model must be a DDRSDRAMModel, or this cast throws ClassCastException.
        DDRSDRAMModel objModel = (DDRSDRAMModel) model;
		// Each table value must be a String. A key absent from the table gives null, which empties
		// that field rather than keeping its old text.
		Hashtable objTable =    objModel.getTimingValues();
        objRDDataCaptureText.setText((String) objTable.get("REPORT_read_capture_margin"));
        objRDResynchText.setText((String) objTable.get("REPORT_resynch_margin"));
        objWriteDataText.setText((String) objTable.get("REPORT_write_margin"));
        objRPDataCaptureText.setText((String) objTable.get("REPORT_postamble_enable_margin"));
        objRPSynchText.setText((String) objTable.get("REPORT_postamble_control_margin"));
        objMinFreqText.setText((String) objTable.get("REPORT_system_fmin"));
        objtDQSSText.setText((String) objTable.get("REPORT_tdqss_margin"));
	}
	public void setModelAndWatch(ModelBaseClass model, String strName)
	{
		// Registering before the first refresh lets all later model updates reach modelUpdated;
		// the model must not be null.
		model.addModelListener(this);
		modelUpdated(model);     
	}
}
