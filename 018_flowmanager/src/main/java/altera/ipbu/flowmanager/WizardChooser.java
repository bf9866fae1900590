/*
 * Shows a modal dialog for picking a wizard JAR. The JAR can come from a local file, a typed URL,
 * or an entry from a catalog read over the network while the dialog is being built. jbInit lays
 * out the controls and fills the editable combo box and the alias table from that catalog.
 * actionPerformed handles Browse and Continue, turns a catalog alias back into its location, and
 * checks that the file exists or that the URL opens before it hides and disposes the dialog.
 * Callers show the dialog, then read getReturnValue and, after a successful Continue, the wizard
 * name, directory and file text.
 */
package altera.ipbu.flowmanager;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class WizardChooser extends JDialog implements ActionListener
{
    private JPanel jMainPanel = new WPanel();
    private TitledBorder titledBorder1;
    /**
     * Stays CANCEL_OPTION unless Continue passes validation, so Exit or closing the window reports
     * a cancel.
     */
    private int m_retVal = JOptionPane.CANCEL_OPTION;
    private boolean m_bLoadDemo = false;
    /**
     * Maps each catalog display name, such as "fir (Web)", to the location text read for it, so a
     * picked catalog entry can be turned back into a path or URL.
     */
    private Hashtable m_hashMap = new Hashtable (10);
    /**
     * Set together with m_szCoreDir only by a successful Continue; both stay null until then.
     */
    private String m_szWizardName;
    private String m_szCoreDir;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JButton jButtonExit = new WButton();
    private JButton jButtonLoad = new WButton();
    private JLabel jLabel1 = new WLabel();
    private JButton jBrowseWizardFile = new WButton();
    /**
     * Editable so a path or URL can be typed; Continue reads the editor's text rather than the
     * selected item.
     */
    private JComboBox jTextWizardFile = new JComboBox();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    
    public WizardChooser(Frame frame,String title,boolean modal) 
    {
        super(frame,title,modal);
        try 
        {
            jbInit();
            //pack
            this.pack();

            // Centers the packed dialog: a 400x150 dialog on a 1920x1080 screen lands at (760,
            // 465). This must follow pack so that getSize returns the laid-out size.
            Dimension dScreen = this.getToolkit().getScreenSize();
            Dimension dFrame = this.getSize();
            int locationX = (int) (dScreen.getWidth() - dFrame.getWidth()) / 2;
            int locationY = (int) (dScreen.getHeight() - dFrame.getHeight()) / 2;
            this.setLocation(locationX, locationY);
            this.setResizable(false);
        } catch(Exception ex) 
        {
            // Setup errors are only printed, and the dialog can still be shown.
            ex.printStackTrace();
        }
    }

    public WizardChooser()
    {
        // Has no owner frame and is modal, so show blocks the caller until the dialog is hidden.
        this(null, "IP Toolbench - Specify Wizard JAR file", true);
    }

    //Component initialization
    void jbInit() throws Exception  
    {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),null);
        this.getContentPane().setLayout(gridBagLayout2);
        jMainPanel.setLayout(gridBagLayout1);        
        jButtonExit.setText("Exit");
        jButtonExit.addActionListener (this);
        jButtonLoad.setText("Continue");
        jButtonLoad.addActionListener (this);
        jLabel1.setText("Wizard");
        jBrowseWizardFile.setText("Browse");
        jBrowseWizardFile.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jBrowseWizardFile_actionPerformed(e);
            }
        });
        // The dialog itself also listens on Browse, and the file chooser handling lives in
        // actionPerformed.
        jBrowseWizardFile.addActionListener (this);
        jTextWizardFile.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jTextWizardFile_actionPerformed(e);
            }
        });
        jTextWizardFile.setEditable(true);
        //Adding the components to the panel

        this.getContentPane().add(jMainPanel, new GridBagConstraints(0, 1, 3, 0, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        jMainPanel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(22, 15, 0, 0), 38, 3));
        jMainPanel.add(jTextWizardFile, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(22, 0, 0, 0), 146, 3));
        jMainPanel.add(jButtonExit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 180, 10, 0), 9, 3));
        jMainPanel.add(jButtonLoad, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 23, 10, 10), 11, 2));
        jMainPanel.add(jBrowseWizardFile, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 7, 0, 0), 14, -3));
        ////////////////////////////////////////////////////////
        // Web links...
        ///////////////////////////////////////////////////////
        try
        {
            // The catalog is fetched during construction, so a slow host delays the dialog; any
            // failure only leaves out the catalog entries.
            URL catalog_url = new URL("http://catalog-host.example/iptb/cores/catalog.txt");
            InputStream in = catalog_url.openStream();
            StringBuffer szData = new StringBuffer (10000);            
            int size = 0;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] bt = new byte [4096];
            // read returns -1 at end of stream; each chunk of up to 4096 bytes is appended to the
            // byte buffer.
            while ((size = in.read(bt)) != -1)
            {
                bytes.write(bt, 0, size);
            }
            // The bytes are decoded with the platform default charset.
            szData.append (new String (bytes.toByteArray()));
            String data = szData.toString();
            // StringTokenizer returns no empty tokens, so blank lines are skipped.
            StringTokenizer tokens = new StringTokenizer (data, StaticValues.NL);
            m_hashMap.clear();
            while (tokens.hasMoreTokens())
            {
                // A line like "fir = cores/fir.jar" becomes the item "fir (Web)" mapped to
                // "cores/fir.jar". Lines whose split gives fewer than two pieces are skipped, and
                // pieces after the second are ignored.
                Vector v = StaticValues.splitOnChar (tokens.nextToken(), '=');
                if (v.size()> 1)
                {
                    jTextWizardFile.addItem (((String)v.elementAt(0)).trim()+" (Web)");
                    m_hashMap.put ((((String)v.elementAt(0)).trim()+" (Web)"), v.elementAt(1).toString().trim());
                }
            }
        }
        catch (Exception ie)
        {
            // No web link.. Not a fatal Error..
        }
        ////////////////////////////////////////////////////////
        // Web links END....
        ////////////////////////////////////////////////////////
    }

    /**
     * Dispatches on the event source. Browse and failed checks return early and keep the dialog
     * open; every other path hides and disposes it.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        if (source.equals (jBrowseWizardFile))
        {
            // After approval the chosen path replaces the editor text and focus moves to Continue;
            // the return keeps the dialog open.
            JFileChooser chooser = new JFileChooser (FlowConstants.USER_DIR);
            chooser.addChoosableFileFilter (new JarFilter(this));
            chooser.setDialogType (JFileChooser.OPEN_DIALOG);
            chooser.setFileSelectionMode (JFileChooser.FILES_ONLY);
            chooser.setDialogTitle("Select your Wizard JAR file");
            int retVal = chooser.showOpenDialog (this);
            if (retVal == JFileChooser.APPROVE_OPTION)
            {
                jTextWizardFile.getEditor().setItem (chooser.getSelectedFile().getPath());
                jButtonLoad.requestFocus();
            }
            return;
        }
        if (source.equals (jButtonLoad))
        {
            String szFile = (String)jTextWizardFile.getEditor().getItem();
            // Empty text is refused before any lookup, leaving m_retVal unchanged.
            if (szFile == null || szFile.length() < 1)
            {
                JOptionPane.showMessageDialog (this, "Specify a wizard file", "IP Toolbench", JOptionPane.WARNING_MESSAGE);
                jTextWizardFile.requestFocus();
                return;
            }
            // Verify if its a local file | URL
            try
            {
                // A catalog display name is swapped for its mapped location; any other text is
                // used as typed.
                if (m_hashMap.containsKey (szFile))
                    szFile = (String)m_hashMap.get (szFile);
                File file = new File (szFile);
                // For an existing local file, the directory is its parent and the name is its file
                // name; the combo text stays as it was.
                if (file.exists())
                {
                    m_szCoreDir = file.getParent();
                    m_szWizardName = StaticValues.getFileName (szFile);
                }
                else
                {
                    // Text that is not an existing file must parse as a URL; a parse failure lands
                    // in the catch below and shows the warning.
                    URL url = new URL (szFile);
                    m_szWizardName = StaticValues.getFileName (url.getFile());
                    int index = StaticValues.findPattern (szFile, m_szWizardName, 0, -1, false);
                    // Keeps the text before the file name minus one more character, the separator.
                    // For example, a URL ending in /w/core.jar gives the name core.jar and a
                    // directory ending in /w, provided findPattern returns where the name starts.
                    m_szCoreDir = szFile.substring (0, index-1);
                    // Opening the stream checks that the URL can be reached; failure here also
                    // shows the warning.
                    url.openStream();
                    // Rewrites the editor text into the jar: form pointing at the archive root,
                    // which getWizardFile then returns.
                    jTextWizardFile.getEditor().setItem("jar:"+szFile+"!/");
                }
            }
            catch (Exception ie)
            {
                // Any failure keeps the dialog open and leaves m_retVal as it was.
                JOptionPane.showMessageDialog (this, "<HTML>Jar File / URL ("+szFile+") not found.  Enter a valide JAR File / URL.<BR>For example:<BR>\"c:/your_wizard/your.jar\" (or)<BR>\"http://www.yourserver.com/yourwizard.jar\"</HTML>", "IP Toolbench", JOptionPane.WARNING_MESSAGE);
                jTextWizardFile.requestFocus();
                return;
            }            
            m_retVal = JOptionPane.YES_OPTION;
        }
        // Reached after a successful Continue and for any other source, such as Exit.
        this.setVisible (false);
        this.dispose();
    }

    public boolean isDemo() { return m_bLoadDemo; }
    public int getReturnValue () {return m_retVal;}
    public String getWizardName () { return m_szWizardName;}
    /**
     * Reads the editor each time it is called, so after a URL Continue it returns the "jar:...!/"
     * form.
     */
    public String getWizardFile() {return (String)jTextWizardFile.getEditor().getItem();}
    public String getWizardDir() { return m_szCoreDir;}

    private static class JarFilter extends FileFilter
    {
        private final WizardChooser wizardChooser;

        private JarFilter(WizardChooser wizardChooser)
        {
            this.wizardChooser = wizardChooser;
        }

        public boolean accept(File f)
        {
            // Directories pass the filter so the chooser can navigate into them; files pass only
            // if the lower-cased path ends in ".jar".
            if (f.isDirectory()) return true;
            String path = f.getPath().toLowerCase();
            if (path.endsWith (".jar"))
                return true;
            return false;
        }

        public String getDescription()
        {
            return "Java Archive Resource (*.jar)";
        }
    }

    void jTextWizardFile_actionPerformed(ActionEvent e)
    {

    }

    void jBrowseWizardFile_actionPerformed(ActionEvent e)
    {

    }
}
