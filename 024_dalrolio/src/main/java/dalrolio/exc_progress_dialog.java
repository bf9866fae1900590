package dalrolio;

import MiveTix.Panels.WXPanel;
import MiveTix.Panels.WYPanel;
import MiveTix.Utilities.CnxGlobal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Modal progress dialog that runs the two generator commands and animates a bar through fixed
 * stages. State is static, so only one run at a time is kept.
 */
public class exc_progress_dialog extends JDialog {

	//------------------------------------------------------------------------
	//                                   Fields
	//------------------------------------------------------------------------

	public static exc_progress_dialog m_dialog;
	private static JProgressBar m_bar;
	private static Timer m_timer;
	private static exc_label m_currFile;
  private static int m_count;
  private static int m_file;
  private static int m_files;
  private static String[] m_fileList;
  static int m_state;
  static String[] m_cmdArray = new String[7];
  static String m_work_path;
  static String m_proj_path;
  static String m_sbd;

	//------------------------------------------------------------------------
	//                                  Constants
	//------------------------------------------------------------------------

	private static final int X_INTRA_COMP_PADDING = 5;
	private static final int Y_INTRA_COMP_PADDING = 3;

	//------------------------------------------------------------------------
	//                                 initialize
	//------------------------------------------------------------------------
	//  Initializes the panel values.
	//  Inputs:
	//		parent				component used to locate the owner frame
	//		fileList			names of the output files being written
	//------------------------------------------------------------------------

	public static void initialize(Component parent, String[] fileList) {

		// Initialize Variables

		m_fileList = fileList;

		// fileList must hold at least one entry, because fileList[0] is read when the dialog is
		// built.
		m_files = fileList.length;
		m_work_path = dalrolio_2.m_excaliburWizard.getWorkPath();
		m_proj_path = dalrolio_2.m_excaliburWizard.getProjectPath();
		m_sbd       = dalrolio_2.m_excaliburWizard.getSbd();

		// Locates Owner Frame

		Frame wndParentFrame = JOptionPane.getFrameForComponent(parent);

		// Create new dialog.

		m_dialog = new exc_progress_dialog(wndParentFrame, fileList[0]);
		m_dialog.setModal(true);

		// Resetting both values restarts the state machine from the beginning each time initialize
		// is called.
		m_state = 0;
		m_count = 0;

		// Fires every 15 ms and adds 2 to m_count per tick. States 0, 2 and 4 only advance the bar
		// until m_count reaches 20, 80 and 100.
		m_timer = new Timer(15, new ActionListener() {

		  public void actionPerformed(ActionEvent evt) {

		    m_count = m_count + 2;

		    switch (m_state) {

		      case 0:

		      	if (m_count < 20) {
						  m_bar.setValue(m_count);
		          break;
						  }

					// Go to next state

					m_state = 1;

					break;

		      // The timer is stopped while the command runs, so ticks do not queue up during a
		      // blocking exec.
		      case 1:

						// Stop timer

		        m_timer.stop();

		        // Define error message to use later on

						String errMsg =	"Failed to update or create sbd file: "
                            + m_proj_path + m_sbd +
					  				    "\nNo output files will be generated.";

		       // build new command line

						m_cmdArray[0] = dalrolio_2.m_excaliburWizard.getBin() +
						                 File.separator + "excalibursbdtocnx";
		        m_cmdArray[1] = m_work_path;
		        m_cmdArray[2] = dalrolio_2.m_excaliburWizard.getDevice();
		        m_cmdArray[3] = dalrolio_2.m_excaliburWizard.getInstance();
		        m_cmdArray[4] = m_proj_path + m_sbd;
		        // Arguments 5 and 6 are left empty for the first command and filled in for the
		        // second.
		        m_cmdArray[5] = "";
		        m_cmdArray[6] = "";

				    // On failure the dialog is hidden without restarting the timer, so no later
				    // state runs.
				    if (!dalrolio_2.exec(m_cmdArray)) {

				      JOptionPane.showMessageDialog(null, errMsg);

							m_dialog.setVisible(false);

				    	break;
						  }

						// Go to next state and continue

						m_state = 2;

		        m_timer.start();

		        break;

		      case 2:

		      	if (m_count < 80) {

		      	  // Maps m_count from 20 to 79 onto file indexes. For example, with 10 files,
		      	  // m_count 50 gives (30*8)/60 = 4.
		      	  m_file = ((m_count - 20) * (m_files - 2)) / 60;

	          	m_currFile.setText("Writing Output file... " + m_fileList[m_file]);

						  m_bar.setValue(m_count);
		      	  break;
		  		  	}

		        // Go to next state

		      	m_state = 3;

		      	break;

		      case 3:

						// Stop timer

		        m_timer.stop();

		        // Define error message to use later on

				    errMsg = "Failed to create rtl files from sbd file: "
                   + m_proj_path + m_sbd;

		        // build new command line

						m_cmdArray[0] = dalrolio_2.m_excaliburWizard.getBin() +
						                 File.separator + "excalibursbdtocode_wiz";
		        // Indexes 0 to 4 keep their values from state 1 apart from the program name, so
		        // only the binary and the two extra arguments change.
		        m_cmdArray[5] = dalrolio_2.m_excaliburWizard.getMegaFunc();
		        m_cmdArray[6] = "-" + dalrolio_2.m_excaliburWizard.getExt();

				    if (!dalrolio_2.exec(m_cmdArray)) {

				      JOptionPane.showMessageDialog(null, errMsg);

							m_dialog.setVisible(false);

				      break;
						  }

						// Go to next state and continue

						m_state = 4;

		        m_timer.start();

		        break;

		      case 4:

		      	if (m_count < 100) {

		      	  // Maps m_count from 80 to 99 onto file indexes offset by 4. With 10 files,
		      	  // m_count 90 gives (10*6)/20 = 3, which shows fileList[7].
		      	  m_file = m_count - 80;
		      	  m_file = (m_file * (m_files - 4)) / 20;

       		  	m_currFile.setText("Writing Output file... " +
       		  	                   m_fileList[m_file + 4]);

						  m_bar.setValue(m_count);
		      	  break;
		  		  	}

						// Go to next state

		      	m_state = 5;

		      	break;

		      case 5:

						// Stop timer

		        if (m_count > 120) {

		          m_timer.stop();

	            m_dialog.setVisible(false);

							}

				    break;

		      }	//	END of switch statement

		    }	// END of ACTION event

		  }); // END of timer routine

		// A delay of 0 makes the first tick fire at once instead of after 15 ms.
		m_timer.setInitialDelay(0);

		m_timer.start();

   }	// END of initialize

	//------------------------------------------------------------------------
	//                                showDialog
	//------------------------------------------------------------------------
	//  Shows the Main Generate Progress Dialog Box
	//
	//  Inputs:
	//			pParent				the parent window
	//
	//  Returns:
	//			boolean				always true
	//------------------------------------------------------------------------

	public static boolean showDialog(Component parent) {

		// At this point, we are ready to show the dialog.

		if (m_dialog != null) {

			// Center relative to the parent.

			m_dialog.setLocationRelativeTo(parent);

			// Show it.

			m_dialog.setVisible(true);

			}

		// The result is always true, including when initialize was never called and nothing is
		// shown.
		return(true);

		}	// END showDialog


	//------------------------------------------------------------------------
	//                                 Constructor
	//------------------------------------------------------------------------

	public exc_progress_dialog(Frame wndParent, String label) {

		// Modal, so showDialog blocks until the timer hides the dialog.
		super(wndParent, "Generating files...", true);

		// Make it so the user can't resize the dialog box.

		setResizable(false);

		// Initialize

		String lblCurrFile;
		WYPanel mainPanel = new WYPanel();
		WXPanel labelPanel = new WXPanel();
		WXPanel barPanel = new WXPanel();

		// Outer border for dialog content

		mainPanel.setBorder(BorderFactory.createCompoundBorder());

		// Spacing between top and box label

		mainPanel.addRigidArea(Y_INTRA_COMP_PADDING*2);

	  // Output Message - name of SBD file

	  lblCurrFile = "Writing SBD file... " + m_sbd;

	  m_currFile = new exc_label(lblCurrFile);
	  m_currFile.setFont(CnxGlobal.STD_ARIAL_BOLD);

	  labelPanel.addRigidArea(X_INTRA_COMP_PADDING);
	  labelPanel.add(m_currFile);
	  labelPanel.addGlueArea();
	  labelPanel.addRigidArea(X_INTRA_COMP_PADDING);

		mainPanel.add(labelPanel);

	  //  Spacer between label and status bar

		mainPanel.addRigidArea(Y_INTRA_COMP_PADDING*2);

	  m_bar = new JProgressBar();
	  m_bar.setBorder(BorderFactory.createLoweredBevelBorder());
	  m_bar.setPreferredSize(new Dimension(220, 30));
	  m_bar.setValue(0);

	  barPanel.addRigidArea(X_INTRA_COMP_PADDING);
	  barPanel.add(m_bar);
	  barPanel.addGlueArea();
	  barPanel.addRigidArea(X_INTRA_COMP_PADDING);

		mainPanel.add(barPanel);

		// Add the components to the dialog's default content pane.

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Pack the dialog to the size of its components.

		pack();

		}	//	END Constructor

	};
