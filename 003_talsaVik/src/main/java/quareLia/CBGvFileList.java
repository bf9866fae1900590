package quareLia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import misc.EasyFileFilter;

import calvovex.sopc_event;
import calvovex.sopc_ui;

/** a list of Filename to be displayed as a list, along with controls to add and remove entries. */

public class CBGvFileList extends sopc_ui {

    /** our widget */
    protected JList jList;

    /** interface between UI value and dynamically-sized java data structure */
    protected DefaultListModel listModel;

    /** the add button */
    private JButton addButton;
    /** the remove button */
    private JButton removeButton;

    public void initialize() {
	super.initialize();

	final CBGvFileList thisCBGvFileList = this;

	listModel = new DefaultListModel();
	jList = new JList(listModel);
	jList.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) { thisCBGvFileList.selectionChanged(); }
	    });

	// how many rows we want to see
	int rows = get_assignment_int("rows",3);
	jList.setVisibleRowCount(rows);
	jList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
	jList.setCellRenderer(new sopc_ui_list_renderer(this));
	JScrollPane listScroller = new JScrollPane(jList);

	// set min size
	listScroller.setMinimumSize(new Dimension(40,100));
	// set max larger than min and preferred
	listScroller.setMaximumSize(new Dimension(600,400));
	// set preferred as a generic, ok size
	listScroller.setPreferredSize(new Dimension(200,100));


	addButton = new JButton("Add...");
	addButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) { thisCBGvFileList.addButtonClick(); }
	    });

	removeButton = new JButton("Remove");
	removeButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) { thisCBGvFileList.removeButtonClick(); }
	    });

	// lay out
	SpringLayout sl_panel = new SpringLayout();
	JPanel panel1 = new JPanel(sl_panel);

	panel1.add(listScroller);
	panel1.add(addButton);
	panel1.add(removeButton);

	// define layout
	int defaultOffset = 8;
	// SpringLayout anchors the list 8 pixels inside the panel's north, west and east edges. The
	// Add button sits 8 pixels below the list, and Remove sits beside Add.
	sl_panel.putConstraint(SpringLayout.EAST, listScroller, -defaultOffset, SpringLayout.EAST, panel1);
	sl_panel.putConstraint(SpringLayout.NORTH, listScroller, defaultOffset, SpringLayout.NORTH, panel1);
	sl_panel.putConstraint(SpringLayout.WEST, listScroller, defaultOffset, SpringLayout.WEST, panel1);
	sl_panel.putConstraint(SpringLayout.NORTH,  addButton, defaultOffset, SpringLayout.SOUTH, listScroller);
	sl_panel.putConstraint(SpringLayout.WEST,  addButton, 0, SpringLayout.WEST, listScroller);
	sl_panel.putConstraint(SpringLayout.NORTH,  removeButton, 0, SpringLayout.NORTH, addButton);
	sl_panel.putConstraint(SpringLayout.WEST,  removeButton, defaultOffset, SpringLayout.EAST, addButton);

	set_component(panel1);
    }

    private void addButtonClick()
	{
	    JFileChooser chooser = new JFileChooser(".");

	    // apply the filter, which is the extensions in the ptf
	    String fileFilterPatterns = get_assignment("extensions");
	    EasyFileFilter ff = new EasyFileFilter(chooser, fileFilterPatterns,null,false);
	    chooser.setFileFilter(ff);

	    int result = chooser.showOpenDialog(null);
	    File ccFile = (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;

	    // A null selection means the dialog was cancelled; the list and listeners are left
	    // unchanged.
	    if ( ccFile != null ) {
		String ccPath = ccFile.toString();
		listModel.addElement(ccPath);
		post_event("");
	    }
	}

    private void selectionChanged()
	{
	    int selectedIndex = jList.getSelectedIndex();
	    // Remove is enabled only while a row is selected.
	    boolean enableRemoveButton = (listModel.size() > 0) && (selectedIndex >= 0);
	    removeButton.setEnabled(enableRemoveButton);
	}

    private void removeButtonClick() 
	{
	    int index = jList.getSelectedIndex();
	    if ( index >= 0 && index <= listModel.size() ) {
		listModel.removeElementAt(index);
		post_event("");
	    }
	}


    /*** -------------------- features of a base sopc_ui ----------------------- rest come from sopc_ui -------------------- ***/

    /** always true */
    public boolean get_selected() { return true; }

    /** our primary component is the list */
    public JComponent get_primary() { return jList; }

    /** ignored */
    public void set_selected(boolean newValue_) { }

    /** set as the tooltip for the actual widget.  if empty then keep the current one */
    public void set_tooltip(String tip_) { 
	if ( ! tip_.equals("") ) { jList.setToolTipText(tip_); }
    }


    /** the title of this widget is shown apart from it */
    public boolean is_title_separate() { return true; }

    /** renders each list entry as a label with html-wrapped text */
    static class sopc_ui_list_renderer extends JLabel implements ListCellRenderer
	{
	private final CBGvFileList owner;

	public sopc_ui_list_renderer(CBGvFileList owner_) { owner = owner_; setOpaque(true); }

        public Component getListCellRendererComponent(
	    JList list,           // list for which the cell is being painted
            Object value,         // the cell's data to be displayed
	    int index,
	    boolean isSelected,
	    boolean cellHasFocus) {

	    String sd = value.toString();
	    sd = owner.wrap_html(sd);
	    setForeground(list.getForeground());
	    setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
	    setBackground(   isSelected ? Color.yellow : list.getBackground());
	    setBackground(   isSelected ? (new Color(0xe0e0ff)) : list.getBackground());
	    // Only the last setBackground call takes effect, giving the list's own selection colour.
	    setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
	    setText(sd);

	    return this;
	}
    }

    /**
     * set a value describing all the state of the ui
     */
    public void set_value(String val_)
	{
	listModel.removeAllElements();
	// Entries are separated by commas with optional spaces around them, the inverse of get_value's
	// ", " joining. An empty value_ still gives one empty entry, and a file name containing a
	// comma would be split apart.
	String[] vals = val_.split(" *, *");
	for(int i=0; i<vals.length; i++) {
	    listModel.addElement(vals[i]);
	}
    }

    /** get a value describing all the state of the ui */
    public String get_value()
	{
	String vv = "";
	for(int i=0; i< listModel.size(); i++) {
	    if ( vv.length() > 0 ) { vv += ", "; }
	    vv += listModel.getElementAt(i);
	}
	return vv;
    }

    /** process an event posted */
    public void process_event(sopc_event ev_)
	{
	super.process_event(ev_);
	// After any event, the Remove button state is brought back in line with the current selection.
	selectionChanged();
    }


    public String toString() { return 
				   "CBGvFileList with "+listModel.size()+" elements";
    }

}
