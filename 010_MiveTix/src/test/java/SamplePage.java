/*
 * Builds a wizard page whose module, ports, connections and constants all follow a numeric WIDTH
 * private, which the combo box of an inner panel sets. writeCnx runs once on initialization, with
 * 8 when WIDTH is unset, and again on every WIDTH state change. A combo choice therefore travels
 * through setNumericPrivate to onStateChanged and on to writeCnx, which sizes the data and q buses
 * to that width.
 */
import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.Panels.WXPanel;
import MiveTix.WComponents.WLabel;
import MiveTix.WizardPages.MiveTixPage;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/**
 * The sample wizard's page: a width chosen in a panel; the page writes the module, ports,
 * connections and constants from the WIDTH private.
 */
class SamplePage extends MiveTixPage
{
	WidthPanel m_widthPanel = new WidthPanel();

	SamplePage(String pageID)
	{
		super(pageID);
		add(m_widthPanel);
		addRigidArea(10);
		addGlueArea();
	}

	protected boolean onInitialize()
	{
		writeCnx(getNumericPrivate("WIDTH", 8));
		return true;
	}

	protected boolean onStateChanged(String stateName, CnxItem stateItem, String cnxItemTypeID)
	{
		// The changed item is cast to CnxPrivate and its string value parsed, so a value that is
		// not an integer throws NumberFormatException.
		if (stateName.equals("WIDTH"))
			writeCnx(Integer.parseInt(((CnxPrivate) stateItem).getValue()));
		return true;
	}

	void writeCnx(int width)
	{
		setModule("sample_core");
		setStringPrivate("DEVICE", "\"" + getStringPrivate("DEVICE", "Stratix") + "\"");
		setNumericConstant("WIDTH", width);
		setStringConstant("MODE", "FAST");
		setInputWirePort("clk");
		setWireConnect("@clk", "clk");
		setInputBusPort("data", width);
		setBusConnect("@data", "data", width);
		setOutputBusPort("q", width);
		setBusConnect("q", "@q", width);
		setWireConnect("@ena", CnxItemConsts.VCC);
	}

	class WidthPanel extends WXPanel
	{
		JComboBox m_widthCombo = new JComboBox(new String[] { "8", "16" });

		WidthPanel()
		{
			addTitledBorder("Width");
			add(new WLabel("Data width"));
			addRigidArea(5);
			add(m_widthCombo);
			m_widthCombo.addActionListener(this);
		}

		protected boolean onInitialize()
		{
			// WIDTH is written back, as 8 when absent, before the combo reads it without a
			// default; a stored value other than 8 or 16 leaves the combo's selection unchanged.
			setNumericPrivate("WIDTH", getNumericPrivate("WIDTH", 8));
			m_widthCombo.setSelectedItem(String.valueOf(getNumericPrivate("WIDTH")));
			return true;
		}

		public void actionPerformed(ActionEvent e)
		{
			setNumericPrivate("WIDTH", Integer.parseInt((String) m_widthCombo.getSelectedItem()));
		}
	}
}
