/*
 * A plugin dialog that lets the user turn constraint-file generation on and pick a TCL file,
 * storing the choices as plugin privates named "enabled", "constraint_file" and "module".
 * plugin_initialize builds the panel with jbInit and places it in the plugin frame.
 * plugin_activate and netlist notifications call updateState, which refills the combo from a
 * const_files directory for the current module, restores the saved choice, and resets the enabled
 * flag when the module has changed. actionPerformed serves all six controls: checking the box,
 * picking in the combo and browsing all write privates at once, while Ok insists on a file when
 * generation is enabled.
 */
package altera.ipbu.flowmanager.defaultpack;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WTextArea;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class DefaultConstraintEnable
	extends BasePluginUIInterfaceObject
	implements ActionListener
{
    // Data Members
	private JPanel 			jPanel1 	= new WPanel();
	private TitledBorder 	titledBorder1;
	private JCheckBox 		jCheckEnable	= new WCheckBox();
	private JComboBox		jComboCF	= new JComboBox();
    private JButton			jBrowseCF	= new WButton();
    private JTextArea		jTextAreaMessage = new WTextArea();
    private JButton			jDownloadCF	= new WButton();
    private JButton			jCancel		= new WButton();
    private JButton			jOk			= new WButton();
    /**
     * Set by updateState when the module's const_files directory is found; if a later call finds
     * none, the earlier value is kept.
     */
    private File 			m_moduleCFDir = null;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    
	// -------------------------------------------------------------------------
 	// Function : protected void plugin_initialize()
 	//
	protected void plugin_initialize()
        throws Exception
	{
	    // jbInit failures are only printed, so the panel is still added to the frame even if it is
	    // only partly built.
	    try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

		// pack sizes the frame to the panel's preferred size of 459 by 267 set in jbInit.
		getPluginFrame().getContainerWindow().add(jPanel1);
		getPluginFrame().pack();

	} // end of "plugin_initialize"
	
	// -------------------------------------------------------------------------
 	// Function : private void jbInit() 
 	//
	private void jbInit()
	throws Exception
	{
	
	titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Altera Quartus II Software Constraint File");
	titledBorder1.setTitleFont(DATABASE.CONTROL_FONT);

    this.jCheckEnable.setText("Generate Constraint File (Select file in following Combo Box)");
	this.jPanel1.setBorder(titledBorder1);

	this.jPanel1.setMinimumSize(new Dimension(459, 267));
	this.jPanel1.setPreferredSize(new Dimension(459, 267));

	this.jPanel1.setLayout(gridBagLayout1);

	this.jBrowseCF.setText("...");

	this.jTextAreaMessage.setBackground(SystemColor.control);
	this.jTextAreaMessage.setText("Constraint file is Quartus TCL script that puts " +
	"constraints on Quartus II Compilation, Place and Route "+
	"enabling desired IP Core performance. " +
	"Such constraints are based on Frequency/timing, " +
	"logic device, its density and layout. " +
	"By default we provide constraint " +
	"files for commonly supported devices. " +
	"If no constraint file is provided for your " +
	"desired configuration, click on \"Download " +
	"Constraint File\" to visit our Constraint File " +
	"Repository. You will be asked to specify logic device, " +
	"its density and IP Core entity.");

	this.jTextAreaMessage.setLineWrap(true);
	this.jTextAreaMessage.setWrapStyleWord(true);

	this.jDownloadCF.setText("Download Constraint File");

	this.jCancel.setToolTipText("");
	this.jCancel.setText("Cancel");

	this.jOk.setText("Ok");

	// Grid rows: 0 holds the checkbox over four columns; 1 holds the combo over columns 0 to 2 and
	// the browse button in column 3; 2 holds the message area, which takes the extra height
	// (weighty 1.0); 3 holds download, cancel and ok in columns 0, 1 and 2.
	this.jPanel1.add(this.jComboCF, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 13, 0, 0), 280, -2));
		
	this.jPanel1.add(this.jTextAreaMessage, new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(17, 13, 0, 1), 0, 24));
		
	this.jPanel1.add(this.jBrowseCF, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), -17, -7));
		
	this.jPanel1.add(this.jCheckEnable, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 13, 0, 1), 75, -4));
		
	this.jPanel1.add(this.jDownloadCF, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 13, 1, 0), 1, 1));

	this.jPanel1.add(this.jOk, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 11, 1, 8), 22, 1));

	this.jPanel1.add(this.jCancel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 58, 1, 0), 10, 1));
        
        // Non-editable, so every item is a CFComboItem added in code, which the casts in
        // actionPerformed rely on.
        this.jComboCF.setEditable(false);

        // This object handles every control; actionPerformed tells them apart by comparing the
        // event source.
        this.jBrowseCF.addActionListener(this);
        this.jDownloadCF.addActionListener(this);
        this.jCancel.addActionListener(this);
        this.jOk.addActionListener(this);
        this.jComboCF.addActionListener(this);
        this.jCheckEnable.addActionListener(this);
	} // end of "jbInit"

	// -------------------------------------------------------------------------
 	// Function : public void plugin_activate()
 	//
 	public void plugin_activate()
	{
        // State is refreshed before the superclass activates, so the controls match the stored
        // privates when shown.
        updateState();
    	super.plugin_activate();
	} // end of "plugin_activate"


    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();

        // A click stores "enabled" at once and enables or disables the combo and browse button to
        // match.
        if(jCheckEnable.equals(source)) {
            ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("enabled", jCheckEnable.isSelected()));
            
            jComboCF.setEnabled(jCheckEnable.isSelected());
            jBrowseCF.setEnabled(jCheckEnable.isSelected());
        }
        else if(jComboCF.equals(source)) {
            // The selection is null when the combo is empty, as during the refill in updateState.
            if(jComboCF.getSelectedItem() != null) {
                ((CFComboItem)jComboCF.getSelectedItem()).write();
            }
        }
        else if(jCancel.equals(source)) {
            // Cancel calls the inherited deactivate and restore without writing anything itself.
            deactivate();
            restore();
        }
        else if(jOk.equals(source)) {
            // When generation is off, Ok closes without writing a file path.
            if(jCheckEnable.isSelected()) {
	            if(jComboCF.getSelectedItem() == null) {
                    JOptionPane.showMessageDialog(getPluginFrame().get_window(),
                        "<HTML>No constraint file specified!<BR>Either specify a constraint file (or)<BR>Disable \"Generate Constraint File\" check box</HTML>",
                        STATE_MACHINE().getMegawizardTitle(), JOptionPane.WARNING_MESSAGE);
                        
                            jComboCF.requestFocus();
                        // Returns with the dialog still open, so the user can pick a file or
                        // untick the box.
                        return;
                }

                ((CFComboItem)jComboCF.getSelectedItem()).write();
            }

            deactivate();
        }
        else if(jDownloadCF.equals(source)) {
            // Hands off to another plugin registered as "download_cf".
            PLUGIN_MANAGER().activatePlugin("download_cf");
        }
        else if(jBrowseCF.equals(source)) {
            // The chooser starts in the library directory and offers the TCL filter defined below.
            JFileChooser	chooser = new JFileChooser(FLOW_MANAGER().getLibDirectory());
            chooser.addChoosableFileFilter(new TCLFilter(this));
            chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setDialogTitle("Select Constraint File");

            int retVal = chooser.showOpenDialog(getPluginFrame().get_window());
            if(retVal == JFileChooser.APPROVE_OPTION) {
                File const_file = chooser.getSelectedFile();
                CFComboItem set_item = new CFComboItem(const_file);
                // Removing an equal item first keeps one entry per file: re-picking a file already
                // listed moves it to the top instead of adding a duplicate.
                jComboCF.removeItem(set_item);
                jComboCF.insertItemAt(set_item, 0);
                jComboCF.setSelectedIndex(0);

                // The path is stored right away, before Ok is pressed.
                set_item.write();
            }
        }
    }
    
    protected void updateState() {
        // Read before the combo is refilled, because adding the first item to an empty combo
        // selects it, and the action event that follows writes that item's path over the saved
        // value.
        String savedCF = PLUGIN_PRIVATES().getValue("constraint_file", null);
        jComboCF.removeAllItems();

        if(MODEL().getModuleName() != null && MODEL().getModuleName().length() > 0) {
            // The module directory is a sibling of the library directory: with a library directory
            // of /x/lib and module fir, it is /x/fir, and the files come from /x/fir/const_files.
            File moduleDir = new File(new File(FLOW_MANAGER().getLibDirectory()).getParent(), MODEL().getModuleName());
            if(moduleDir.exists()) {
                File const_file = new File(moduleDir, "const_files");
                if(const_file.exists()) {
                    m_moduleCFDir = const_file;

                    File[] all_cf = const_file.listFiles();
                    // listFiles gives null when the path cannot be listed, and then no items are
                    // added.
                    if(all_cf != null) {
                        for(int i = 0; i < all_cf.length; i++) {
                            // Subdirectories are skipped; unlike browsing, no .tcl check is made
                            // here.
                            if(all_cf[i].isFile()) {
                                jComboCF.addItem(new CFComboItem(all_cf[i]));
                            }
                        }
                    }
                }
            }
            
            // The default is the current module name, so when no "module" private exists yet the
            // names compare equal and the saved state is restored.
            if(MODEL().getModuleName().equals(PLUGIN_PRIVATES().getValue("module", MODEL().getModuleName()))) {
                String const_file = savedCF;
                
                if(const_file != null) {
                    // The saved file is moved to the end (an equal entry is removed first) and
                    // selected, whether or not it still exists on disk.
                    CFComboItem set_item = new CFComboItem(new File(const_file));
                    jComboCF.removeItem(set_item);
                    jComboCF.addItem(set_item);
                    jComboCF.setSelectedItem(set_item);
                }

                // With no "enabled" private, the box stays unticked.
                jCheckEnable.setSelected(PLUGIN_PRIVATES().getBooleanValue("enabled", false));
                if(jComboCF.getSelectedItem() != null) {
                    ((CFComboItem)jComboCF.getSelectedItem()).write();
                }
            }
            else {
                ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistPrivate("module", MODEL().getModuleName()));
                // The module changed: record the new module, clear "enabled", and store whichever
                // file the combo now selects, which is the first file listed, if any.
                jCheckEnable.setSelected(false);            
                ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("enabled", false));            
                if(jComboCF.getSelectedItem() != null) {
                    ((CFComboItem)jComboCF.getSelectedItem()).write();
                }
            }
        }
        else {
            // With no module name, only the checkbox is cleared; no privates are written.
            jCheckEnable.setSelected(false);            
        }
        
        // Runs for every branch, so the file controls always follow the checkbox.
        jComboCF.setEnabled(jCheckEnable.isSelected());
        jBrowseCF.setEnabled(jCheckEnable.isSelected());      
    }

  	// -------------------------------------------------------------------------
 	// Function : public void netlistNotification(NetlistInterface netlist)
 	//
	public void netlistNotification(NetlistInterface netlist)
    {
        updateState();
	} // end of "netlistNotification"

    /**
     * Wraps one constraint file: it is shown as "name [folder]", compared by its File, and write
     * stores its path under "constraint_file".
     */
    private class CFComboItem {
        private File    m_const_file;
        
        public CFComboItem(File const_file) {
            m_const_file = const_file;
        }
        
        public String toString() {
            // For /a/b/c.tcl the combo shows "c.tcl [/a/b]".
            return new StringBuffer().append(m_const_file.getName()).append(" [").append(m_const_file.getParent()).append("]").toString();
        }

        public void write() {
            ((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistPrivate("constraint_file", m_const_file.getPath()));        
        }       
        
        public boolean equals(Object obj) {
            // Two items are equal when their File objects are equal, which is what removeItem and
            // setSelectedItem use to match entries.
            if(obj != null && obj instanceof CFComboItem && ((CFComboItem)obj).m_const_file.equals(m_const_file)) {
                return true;
            }
            return false;
        }
    }

    private static class TCLFilter
            extends FileFilter {
        private final DefaultConstraintEnable owner;

        private TCLFilter(DefaultConstraintEnable owner) {
            this.owner = owner;
        }

        /**
         * Directories pass so the user can move through folders; the suffix test ignores case, so
         * SETUP.TCL is accepted.
         */
        public boolean accept(File f) {
            if(f.isDirectory()) return true;
            
                String path = f.getPath().toLowerCase();
                if(path.endsWith(".tcl")) {
                    return true;
                }

                return false;
            }

        public String getDescription() {
            return "Constraint Files (*.tcl)";
        }
    }
}
