/*
 * Shows a modal dialog that asks for a variation file path and its HDL type, then leaves the
 * outcome in public fields. The text field, the three radio buttons and the Edit Variation check
 * box are kept in step: picking a type rewrites the file extension, leaving the field or browsing
 * picks the radio from the file name, and the check box follows whether the file exists. Continue
 * checks the path, may create its parent directory, fills the output directory, netlist top and
 * edit flag, and sets m_retVal to OK_OPTION; Exit leaves it at CANCEL_OPTION. Callers read the
 * fields once the dialog is hidden.
 */
package altera.ipbu.flowmanager;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WConfirmDialog;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WRadioButton;
import altera.ipbu.flowbase.controls.WTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class JNetlistTopDialog extends JDialog implements ActionListener, FocusListener
{
    JPanel jMainPanel = new WPanel();
    JButton jContinueButton = new WButton();
    JRadioButton jVhdlRadio = new WRadioButton();
    JRadioButton jVerilogRadio = new WRadioButton();
    JRadioButton jAhdlRadio = new WRadioButton();
    ButtonGroup hdlButtonGroup = new ButtonGroup();
    JTextField jOutputFile = new WTextField();
    JButton jExitButton = new WButton();
    JButton jBrowseFile = new WButton();
    /**
     * m_szNetlistTop, m_szOutputDir and m_bUseInstFile change only on Continue, while m_szHdlType
     * changes whenever a radio, Browse or focus loss sets the type, even if the user then exits.
     */
    public String m_szNetlistTop = "default_top";
    /**
     * Matches the Verilog radio that jbInit selects.
     */
    public String m_szHdlType = StaticValues._VERILOG;
    public String m_szOutputDir = FlowConstants.USER_DIR;
    /**
     * Stays CANCEL_OPTION unless Continue succeeds, so callers check it before trusting the other
     * results.
     */
    public int m_retVal = JOptionPane.CANCEL_OPTION;
    public boolean m_bUseInstFile = false;

    private JLabel jLabel1 = new WLabel();
    private JLabel jLabel2 = new WLabel();
    private Border border1;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JCheckBox jCheckEdit = new WCheckBox();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public JNetlistTopDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
		try
		{
			// Layout is built and packed before the size is read, so centring uses the real dialog
			// size.
			jbInit();
			pack();
			Dimension dScreen = getToolkit().getScreenSize();
			Dimension dFrame = getSize();

			// e.g. a 1920x1080 screen and a 400x150 dialog give the location (760, 465).
			int locationX = ((int) (dScreen.getWidth() - dFrame.getWidth())) / 2;
			int locationY = ((int) (dScreen.getHeight() - dFrame.getHeight())) / 2;
			setLocation(locationX, locationY);
        }
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }

    public JNetlistTopDialog()
	{
		// No owner frame; being modal, showing it blocks the caller until the dialog is hidden.
		this(null, "IP Toolbench - Specify Variation File / HDL Type", true);
    }

	void jbInit() throws Exception
	{
		// A raised etched outline with an empty title.
		border1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"");
        getContentPane().setLayout(borderLayout1);
		jMainPanel.setLayout(gridBagLayout1);
		jContinueButton.setText("Continue");
		jVhdlRadio.setText(StaticValues._VHDL);
		// Each radio's command is its HDL type name, so actionPerformed can store the command
		// straight into m_szHdlType.
		jVhdlRadio.setActionCommand(StaticValues._VHDL);
		jVerilogRadio.setActionCommand(StaticValues._VERILOG);
		jVerilogRadio.setText(StaticValues._VERILOG);
		jVerilogRadio.setSelected(true);
		jAhdlRadio.setText(StaticValues._AHDL);
		jAhdlRadio.setActionCommand(StaticValues._AHDL);
		jExitButton.setMaximumSize(new Dimension(57, 27));
		jExitButton.setMinimumSize(new Dimension(57, 27));
		jExitButton.setPreferredSize(new Dimension(57, 27));
		jExitButton.setText("Exit");
		jExitButton.setDefaultCapable(false);
		// Browse has an explicit command; Continue and Exit use their button text as command,
		// which actionPerformed matches.
		jBrowseFile.setActionCommand("Browse");
		jBrowseFile.setText("...");
		jBrowseFile.setDefaultCapable(false);
		jOutputFile.setFont(DATABASE.REPORT_FONT);
		jOutputFile.setText("");
		jLabel1.setText("Variation File");
		jLabel2.setText("Variation HDL");
		jMainPanel.setBorder(border1);
		jMainPanel.setToolTipText("");
		jCheckEdit.setText("Edit Variation");
		// Row 0 holds the label, the file field spanning columns 1 to 3 and the browse button; row
		// 1 the label and three radios; row 2 the check box, Exit and Continue.
		jMainPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 0, 0), 20, 3));
		jMainPanel.add(jOutputFile, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 281, 2));
		jMainPanel.add(jBrowseFile, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), -13, -5));
		jMainPanel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 0, 0), 17, 3));
		jMainPanel.add(jVerilogRadio, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 0, 21), 19, -2));
		jMainPanel.add(jVhdlRadio, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 0, 12), 19, -2));
		jMainPanel.add(jAhdlRadio, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 21, 0, 0), 13, -2));
		jMainPanel.add(jContinueButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 10, 0, 0), 2, 1));
		jMainPanel.add(jExitButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 10, 0, 0), 23, 1));
		jMainPanel.add(jCheckEdit
            , new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 0, 7, 0), 1, -6));
		setResizable(false);
		// The group keeps one radio selected, so update_radio selecting one clears the others.
		hdlButtonGroup.add( jVhdlRadio);
		hdlButtonGroup.add( jAhdlRadio);
		hdlButtonGroup.add( jVerilogRadio);
		getContentPane().add( jMainPanel, BorderLayout.CENTER );
		// Adding all the required event Listeners:
		jVhdlRadio.addActionListener( this );
		jAhdlRadio.addActionListener( this );
		jVerilogRadio.addActionListener( this );
		jBrowseFile.addActionListener( this );
		jContinueButton.addActionListener( this );
		jExitButton.addActionListener( this );
		jContinueButton.setDefaultCapable(true);
		// Leaving the field normalises the name and syncs radio and check box, see focusLost.
		jOutputFile.addFocusListener( this );
	}

    public void actionPerformed(ActionEvent ae)
	{
		final String actionCommand = ae.getActionCommand();
		if (actionCommand.equals( "Exit" ))
		{
			// m_retVal stays at CANCEL_OPTION.
			setVisible(false);
			dispose();
		}
		else if (actionCommand.equals( "Continue" ))
		{
            String szFile = jOutputFile.getText();

			// An empty field keeps the dialog open and puts focus back on it.
			if (szFile.length() < 1)
            {
                JOptionPane.showMessageDialog(this, "No output file specified", "Error", JOptionPane.ERROR_MESSAGE);
                jOutputFile.requestFocus();
                return;
            }
			
			File file = new File(szFile);

            // A bare name such as "top.v" has no parent, skips the directory check and is taken as
            // in the working directory.
            File opDir = file.getParentFile();
            if (opDir != null && !opDir.exists())
            {
                int retVal = WConfirmDialog.showConfirmDialog(null, "Create Directory", "Specified directory does not exist." +
                    " Would you like to create it?", JOptionPane.YES_NO_OPTION);

                // Any answer other than NO_OPTION goes on to create the directory.
                if (retVal == JOptionPane.NO_OPTION)
                {
                    jOutputFile.requestFocus();
                    jOutputFile.selectAll();
                    return;
                }
                else
                {
                    try
                    {
                        // mkdirs() reports failure by its result, not by throwing
                        if (!opDir.mkdirs())
                        {
                            // Sends a false result down the same error path as a thrown exception
                            // such as a SecurityException.
                            throw new Exception("mkdirs failed");
                        }
                    }
                    catch (Exception ie)
                    {
                        JOptionPane.showMessageDialog(this, "Failed to create directory", "Illegal Directory", JOptionPane.ERROR_MESSAGE);
                        jOutputFile.requestFocus();
                        jOutputFile.selectAll();
                        return;
                    }
                }
            }
            // e.g. "out/top.v" gives the absolute path of out, and the netlist top comes from
            // StaticValues.getFileName of the whole text.
            m_szOutputDir = (opDir != null) ? opDir.getAbsolutePath() : FlowConstants.USER_DIR;
            m_szNetlistTop = StaticValues.getFileName(szFile);

            // The flag is only ever set here, so it reflects the check box at the moment of
            // Continue.
            if (jCheckEdit.isSelected())
            {
                m_bUseInstFile = true;
            }

            m_retVal = JOptionPane.OK_OPTION;	
			setVisible(false);
			dispose();
		}
		else if (actionCommand.equals( "Browse" ))
		{
            // Starts in the working directory, adding a filter for .vhd, .v and .tdf next to the
            // chooser's default one.
            JFileChooser chooser = new JFileChooser(FlowConstants.USER_DIR);
            chooser.addChoosableFileFilter(new NetlistFileFilter());
            chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setDialogTitle("Select existing megafunction file");

            int retVal = chooser.showOpenDialog(this);
            if (retVal == JFileChooser.APPROVE_OPTION)
            {
                jOutputFile.setText(chooser.getSelectedFile().getPath());
                // Ticks Edit Variation for an existing file; a new name leaves the box as it was.
                if (chooser.getSelectedFile().exists())
                {
                    jCheckEdit.setSelected(true);
                }
                // The chosen file's name then picks the HDL radio and m_szHdlType.
                update_radio(chooser.getSelectedFile().getPath());
            }
        }
		else if (actionCommand.equals( StaticValues._AHDL ))
		{
			// Each HDL radio stores its type and swaps the extension on the current file name.
			m_szHdlType = actionCommand;
            setjOutputFile(".tdf");
		}
		else if (actionCommand.equals( StaticValues._VHDL ))
		{
			m_szHdlType = actionCommand;
            setjOutputFile(".vhd");
		}
		else if (actionCommand.equals( StaticValues._VERILOG ))
		{
			m_szHdlType = actionCommand;
            setjOutputFile(".v");
		}
	}

	private void setjOutputFile(String extension)
	{
		String szFile = jOutputFile.getText();
		// An empty field is left alone, so picking a type before typing a name only records the
		// type.
		if (szFile.length() < 1)
		{
			return;
		}
				
		// Cut at the last period of the file name, as focusLost reads it; where none is found the
		// extension is appended, e.g. "top" becomes "top.vhd".
		String fn = new File(szFile).getName();
		// Searching only the name part keeps dots in directory names intact; e.g. "a.b/top.v" with
		// ".vhd": fn is "top.v", it starts at 4, period is 3, giving "a.b/top.vhd".
		int period = fn.lastIndexOf('.');
        if (period > -1)
		{
			jOutputFile.setText(szFile.substring(0, szFile.lastIndexOf(fn) + period) + extension);
		}
		else
		{
			jOutputFile.setText(szFile + extension);
		}
				
	    // The box then shows whether the renamed file exists.
	    jCheckEdit.setSelected((new File(jOutputFile.getText())).exists());
	}
	
	public void focusGained(FocusEvent fe)
	{
		// Nothing to do here
	}

    public void focusLost(FocusEvent fe)
    {
        // Surrounding blanks are dropped, and an empty field is left as it is.
        String szFile = jOutputFile.getText().trim();
        if (szFile == null || szFile.length() <= 0)
        {
            return;
        }
        File file = new File(szFile);

        String fn = file.getName();
        // A name without a dot is given the Verilog extension; e.g. "top" becomes "top.v" before
        // the radio is chosen.
        if (fn.lastIndexOf('.') < 0)
        {
            szFile = szFile + ".v";
        }
        jOutputFile.setText(szFile);
        update_radio(szFile);
        // Unlike Browse, this both sets and clears the check box.
        if (new File(jOutputFile.getText()).exists())
        {
            jCheckEdit.setSelected(true);
        }
        else
        {
            jCheckEdit.setSelected(false);
        }
    }

    private void update_radio(String szFile) {
        // AHDL and VHDL select their radios; any other result, including an unknown extension,
        // selects Verilog while m_szHdlType keeps what getHdlTypeFromFile returned.
        m_szHdlType = StaticValues.getHdlTypeFromFile(szFile);

        if (m_szHdlType.equals(StaticValues._AHDL))
		{
            jAhdlRadio.setSelected(true);
        }
		else if (m_szHdlType.equals(StaticValues._VHDL))
		{
            jVhdlRadio.setSelected(true);
        }
		else
		{
            jVerilogRadio.setSelected(true);
        }
	}

	/**
	 * Added to the chooser by Browse.
	 */
	private static class NetlistFileFilter extends FileFilter
	{
		public boolean accept(File f)
		{
			// Directories pass so the user can still move into them.
			if (f.isDirectory())
			{
				return true;
			}
						
			// Matching on the lower-cased path lets names such as "TOP.VHD" or "top.V" pass too.
			String path = f.getPath().toLowerCase();
                                                                       
			// All files that match *.vhd
			if (path.endsWith( ".vhd" ))
			{
				return true;
			}
			// All files that match *.v
			if (path.endsWith( ".v" ))
			{
				return true;
			}
			// All files that match *.tdf
			if (path.endsWith( ".tdf" ))
			{
				return true;
			}
			// All other files:
			return false;
		}

        public String getDescription()
        {
            return "All megafunction files (*.vhd, *.v, *.tdf)";
        }
    } // Netlist File chooser filter
}
