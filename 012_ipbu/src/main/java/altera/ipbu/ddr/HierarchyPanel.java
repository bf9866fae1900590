/*
 * Lays out a form of text fields and check boxes for hierarchy and clock pin names, plus a
 * pin-prefix field, and binds each of them to a model key. addComponents builds two stacked
 * panels. The first is a titled "Hierarchy" grid of labelled rows, with a nested etched panel
 * holding the hierarchy path field and an example. The second is a titled panel holding the prefix
 * field. setModelAndWatch must then be called to connect the controls to a model. The top-level
 * and variation fields are display-only: the constructor makes them non-editable after layout.
 */
package altera.ipbu.ddr;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HierarchyPanel extends JPanel
{
    /**
     * Controls are created at declaration, so they already exist when the constructor calls
     * addComponents.
     */
    private JPanel               hPanel = new JPanel();
    private JPanel               pinPanel = new JPanel();
    private MVCTextField         objHierarchyPath = new MVCTextField();
    private MVCTextField         m_TopLevelText   = new MVCTextField();
	private MVCTextField         variationText  = new MVCTextField();
    private MVCTextField         clockPinPositive = new MVCTextField();
	private MVCTextField         clockPinNegative = new MVCTextField();
	private MVCTextField         clockFedBack = new MVCTextField();
	private MVCCheckBox          manHierCtrl = new MVCCheckBox();
	private MVCCheckBox          updateTopLevel = new MVCCheckBox();
	private MVCTextField  m_PinText        = new MVCTextField();
    
    public HierarchyPanel()
    {
        addComponents();
        // Top level name and variation name are made read-only, so the model only ever receives
        // changes to them from elsewhere.
        m_TopLevelText.setEditable(false);
        variationText.setEditable(false);
    }
    
    private void addComponents()
    {
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
        // These values are minimum widths for columns 0 to 3. Labels sit in column 1 and fields in
        // column 2, while columns 0 and 3 hold nothing until the nested panel spans all four at
        // row 7, so their widths act as side margins.
        gbl.columnWidths = new int[]{80,50,120,50};
		hPanel.setLayout(gbl);
        hPanel.setBorder(BorderFactory.createTitledBorder("Hierarchy"));
        // One constraints object c is reused for every add, and its fields keep their last values.
        // That is why each label row resets fill to NONE and anchor to EAST; otherwise a label
        // would stretch like the field before it.
        Insets lInset = new Insets(0,5,5,5);
        c.gridx=1;
        c.gridy=0;
        c.anchor=GridBagConstraints.EAST;
        c.insets= lInset;
        hPanel.add(new JLabel("Update Top Level"),c);
        c.gridx=2;
        c.gridy=0;
        c.anchor=GridBagConstraints.WEST;
        c.insets = new Insets(0,2,5,5);
        hPanel.add(updateTopLevel,c);
        c.gridx=1;
        c.gridy=1;
        c.anchor=GridBagConstraints.EAST;
        c.insets=lInset;
        hPanel.add(new JLabel("Top level name"),c);
        c.gridx=2;
        c.gridy=1;
        c.fill=GridBagConstraints.HORIZONTAL;
        hPanel.add(m_TopLevelText,c);
        
        c.gridx=1;
        c.gridy=2;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        hPanel.add(new JLabel("Variation name"),c);
        c.gridx=2;
        c.gridy=2;
        c.fill = GridBagConstraints.HORIZONTAL;
        hPanel.add(variationText,c);
		c.gridx=1;
        c.gridy=3;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
		hPanel.add(new JLabel("Pin name of clock driving memory (+)"),c);
        c.gridx=2;
        c.gridy=3;
        c.fill = GridBagConstraints.HORIZONTAL;
		hPanel.add(clockPinPositive,c);
        c.gridx=1;
        c.gridy=4;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        hPanel.add(new JLabel("Pin name of clock driving memory (-)"),c);
        c.gridx=2;
        c.gridy=4;
        c.fill = GridBagConstraints.HORIZONTAL;
        hPanel.add(clockPinNegative,c);
		c.gridx=1;
        c.gridy=5;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
		hPanel.add(new JLabel("Pin name of fed-back clock input"),c);
        c.gridx=2;
        c.gridy=5;
        c.fill = GridBagConstraints.HORIZONTAL;
		hPanel.add(clockFedBack,c);
        c.gridx=1;
        c.gridy=6;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        // The 20 px top inset sets the Manual Hierarchy Control row apart from the pin rows above.
        c.insets = new Insets(20,5,5,5);
        hPanel.add(new JLabel("Manual Hierarchy Control"),c);
        c.gridx=2;
        c.gridy=6;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(20,0,5,5);
        hPanel.add(manHierCtrl,c);
        GridBagLayout g = new GridBagLayout();
		JPanel p = new JPanel(g);
        p.setBorder(BorderFactory.createEtchedBorder());
        JLabel l;
		
        // The nested panel p reuses the same c, so gridx and gridy restart at 0 for its own grid.
        // The explanation label spans 2 columns and the bold HTML example spans 3, so long text is
        // not squeezed into one column.
        c.gridx=0;
        c.gridy=0;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(10,5,5,5);
        p.add(new JLabel("Hierarchy path to instance of variation"),c);
        c.gridx=1;
        c.gridy=0;
        c.insets = new Insets(10,5,5,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        p.add(objHierarchyPath,c);
        c.gridx=0;
        c.gridy=1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(20,5,5,5);
        c.gridwidth = 2;
        l=new JLabel("Complete path to your DDR SDRAM wrapper, not including the top level name. For example:");
        p.add(l,c);
        c.gridx=0;
        c.gridy=2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0,5,10,5);
        c.gridwidth=3;
        l = new JLabel("<html><b>my_system:my_system_inst|sub_system:sub_system_inst|my_ddr:my_ddr_inst</b></html>");
        p.add(l,c);
        c.gridx=0;
        c.gridy=7;
        // p is added to hPanel at row 7 across all four columns; the fill left at HORIZONTAL from
        // the lines above stretches it to the panel's width.
        c.gridwidth=4;
        c.insets= new Insets(0,3,5,5);
        hPanel.add(p,c);
        gbl = new GridBagLayout();
        // A fresh layout and constraints object for pinPanel keeps gridwidth, fill and insets from
        // the hierarchy grid from carrying over. Column 1 gets a minimum of 80 px so the prefix
        // field, placed there with horizontal fill, has room.
        c   = new GridBagConstraints();
        gbl.columnWidths = new int[]{0, 80};
		pinPanel.setLayout(gbl);
		pinPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("altera/ipbu/ddr/resources/DDRResources").getString("SYSTEM_NAMES")));
		c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5,5,5,5);//top,left, bottom, right
        c.anchor = GridBagConstraints.EAST;
		pinPanel.add(new JLabel("Prefix all DDR SDRAM pins with:"), c);
        c.gridx=1;
		c.gridy=0;
        c.fill=GridBagConstraints.HORIZONTAL;
		pinPanel.add(m_PinText,c);
		this.add(hPanel);
		this.add(pinPanel);
    }
    
	/**
	 * Binds each control to its model key, so the field values live in the model and not in this
	 * panel. The read-only top_level and variation fields are bound too, so they show the model's
	 * values.
	 */
	public void setModelAndWatch(ModelBaseClass model)
	{
		updateTopLevel.setModelAndWatch(model, "update_top_level");
		manHierCtrl.setModelAndWatch(model, "manual_hierarchy_control");
		clockFedBack.setModelAndWatch(model,"clock_fed_back_input");
		clockPinNegative.setModelAndWatch(model,"clock_pin_negative");
		clockPinPositive.setModelAndWatch(model,"clock_pin_positive");
		objHierarchyPath.setModelAndWatch(model,  "obj_hierarchy_path");
		variationText.setModelAndWatch(model, "variation");
		m_PinText.setModelAndWatch(model, "pin_prefix");
		m_TopLevelText.setModelAndWatch(model, "top_level");
	}
}
