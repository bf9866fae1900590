/*
 * Runs the final generation step of a wizard flow on a background worker thread. The thread waits
 * on a shared lock object; each time it is woken it runs the plugin manager's workers in order,
 * writes a report and an optional summary page, and posts STARTED followed by SUCCEED, STOPPED or
 * FAILED. The wake-up comes from activation: in silent mode activateHelper notifies the lock
 * directly, otherwise a report window is built and its windowOpened handler notifies it.
 * pluginNotification turns each status into report lines, progress text and button states. Exit,
 * Cancel and window closing set the return action that plugin_deactivate reads to either terminate
 * the flow or restore the main window.
 */
package altera.ipbu.flowmanager.finish;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.exceptions.UserCancelException;
import altera.ipbu.flowbase.flowmanager.DebugInterface;
import altera.ipbu.flowbase.flowmanager.SummaryPageInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.ConflictingFile;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;
import altera.ipbu.flowbase.plugin.SummaryFile;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class StdFinishPlugin extends BasePluginUIInterfaceObject implements Runnable, ActionListener {

	
	/**
	 * Replaced by createWorkerThread when it is null, dead or interrupted, and set back to null by
	 * plugin_uninitialize after it has been joined.
	 */
	protected Thread m_workerThread = null;
	protected String m_szErrorMessage = "";
	
	
	/**
	 * Parameter name for an optional message that printReportHeader prints only when OpenCorePlus
	 * is on and the message is non-empty.
	 */
	protected static final String OCP_WARNING = "ocp_warning";
	
	
	/**
	 * Lock shared with the worker: run waits on it, and both activateHelper (silent mode) and
	 * FinishWindowAdapter.windowOpened notify it, each notify starting one generation pass.
	 */
	protected Object m_moniker = new Object();
	/**
	 * Only "_EXIT" makes plugin_deactivate terminate the flow with m_nExitCode; "_CANCEL" and
	 * "_CROSS" take the path that restores the main window, or terminates with the cancel code in
	 * silent mode.
	 */
	protected String m_szRetAction = "_CANCEL";
	protected int m_nExitCode = FlowConstants.CANCEL_CODE;
	private static final String SUMMARY_PAGE_CLASS = "summary_page_class";

	/**
	 * Last status passed to pluginNotification, stored before the source check, so notifications
	 * from other plugins also overwrite it; cancel polls this value while the worker runs.
	 */
	protected int m_nStatus = -1;
	/**
	 * Holds Exit on the east side, Cancel on the west side when supported, and the progress strip
	 * on the north side.
	 */
	protected WPanel m_buttonPanel = new WPanel(new BorderLayout(4,4));
	protected WButton m_exitButton = new WButton("Exit");
	protected WButton m_cancelButton = new WButton("Cancel");
	/**
	 * Stays null if creating the summary object throws; if only initialize() throws, the created
	 * object is kept.
	 */
	protected SummaryPageInterface m_summary = null;


	/**
	 * Starts the worker first so it is already waiting on m_moniker before activation can notify
	 * it, and ends by registering as a listener for this plugin's own ID so that its
	 * notifyListener calls reach pluginNotification.
	 */
	protected void plugin_initialize() throws Exception {
	
		
		createWorkerThread();

		try {
			// The class name comes from the "summary_page_class" parameter, defaulting to
			// "SummaryPageInterface"; every exception is swallowed so a missing summary page never
			// stops initialization.
			m_summary = (SummaryPageInterface)OBJBASE().createObject(this.getStringParamValue(SUMMARY_PAGE_CLASS, "SummaryPageInterface"));
			m_summary.initialize();
		}
		catch(Exception ie) {
		}		
	

		// In silent mode no UI is built at all; the flow manager is asked to call activate
		// instead.
		if (FLOW_MANAGER().isSilentMode()) {
			FLOW_MANAGER().dueMethod(this, "activate", null);
		}
		else {
			// Under SOPC Builder with generation off, the task is marked not visible through a
			// boolean private.
			if (FLOW_MANAGER().isUnderSOPCBuilder() && ! FLOW_MANAGER().getSOPCBuilderObject().isGenerate()){
				((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("plugin_task_visible", false, (short) 3));			
			}


			m_exitButton.setIcon(new ImageIcon(APP_RESOURCE().getResourceFromJar("altera/ipbu/flowmanager/resources/megawiz_16x16.gif")));
			
			// The action command strings must match the ones compared in actionPerformed.
			m_exitButton.setActionCommand("_EXIT");
			m_exitButton.addActionListener(this);
			
			m_cancelButton.setActionCommand("_CANCEL");
			m_cancelButton.addActionListener(this);

			m_buttonPanel.add(m_exitButton, BorderLayout.EAST);
			
			// When "support_cancel" is false the Cancel button is never added to the panel,
			// although its enabled state is still changed elsewhere.
			if(getBooleanParamValue("support_cancel", true)) {
				m_buttonPanel.add(m_cancelButton, BorderLayout.WEST);
			}
								
			//Status Panel section
			WPanel progressPanel = new WPanel();
			
			BoxLayout layout = new BoxLayout(progressPanel, BoxLayout.X_AXIS);
			progressPanel.setLayout(layout);		
			
			// The progress label and bar belong to the plugin manager and are placed into this
			// panel, so the worker can drive them through PLUGIN_MANAGER().
			PLUGIN_MANAGER().getProgressLabel().setPreferredSize(new Dimension(340, 20));
			PLUGIN_MANAGER().getProgressBar().setBackground(DATABASE.DEFAULT_BACKGROUND);

			progressPanel.add(Box.createHorizontalStrut(2));
			progressPanel.add(PLUGIN_MANAGER().getProgressLabel());
			progressPanel.add(PLUGIN_MANAGER().getProgressBar());

			progressPanel.setBorder(BorderFactory.createEtchedBorder());
			
			PLUGIN_MANAGER().getProgressBar().setBorderPainted(false);

			m_buttonPanel.add(progressPanel, BorderLayout.NORTH);			
		}

		addListener(getPluginId());
	}


	/**
	 * Creates the frame lazily on first use; if creation throws, it returns null and the next call
	 * tries again.
	 */
	protected PluginFrameInterface getPluginFrame() {
		if (m_frame == null) {
			try {
				m_frame = OBJBASE().createPluginFrame(this);
			}
			catch (Exception ie) {
				System.err.println("ERROR SFP-1: Failed to create SpecialPluginFrame");
				ie.printStackTrace(System.err);
			}
		}
		return m_frame;
	}


	/**
	 * Create a worker thread.
	 */
	protected void createWorkerThread() {
		// Called from both initialize and activate, so the second call normally does nothing while
		// the first thread is still alive and waiting.
		if (m_workerThread == null || !m_workerThread.isAlive() || m_workerThread.isInterrupted()) {
			m_workerThread = new Thread(this, "Worker thread: " + String.valueOf(this.toString().hashCode()));
			m_workerThread.start();
		}
	}


	protected void plugin_uninitialize() throws Exception {
		// Interrupting the worker breaks its wait with InterruptedException, which ends run's
		// loop, and join blocks until the thread is gone.
		if (m_workerThread != null && m_workerThread.isAlive()) {
			m_workerThread.interrupt();
			m_workerThread.join();
			m_workerThread = null;
		}
		
		
		
	}


	/**
	 * Ensures a live worker, then resets the status to -1 and clears the progress so that earlier
	 * results don't show in the new run.
	 */
	protected void plugin_activate() {
		createWorkerThread();
		if (!FLOW_MANAGER().isSilentMode())
			(FLOW_MANAGER().getFlowManagerContainer()).minimize();

		PLUGIN_MANAGER().setStatus(-1);
		setProgressValue(0);
		setProgressText("");

		activateHelper();
	}


	/**
	 * In silent mode the worker is woken immediately; with a UI it is woken only once the report
	 * window opens.
	 */
	private void activateHelper() {
		if (FLOW_MANAGER().isSilentMode()) {
			if (!FLOW_MANAGER().isDebugMode())
				REPORT().addListener(DebugInterface.System_Out);
			REPORT().enable(true);
			synchronized(m_moniker) {
				m_moniker.notify();
			}
		}
		else {
			REPORT().enable(true);
			JFrame reportFrame = new JFrame();
			// Closing the frame does nothing by itself, so a close request goes only through
			// FinishWindowAdapter.windowClosing.
			reportFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			
			(FLOW_MANAGER().getFlowManagerContainer()).setVisible(false);
			((SpecialPluginFrameInterface)getPluginFrame().getNextGenerationObject("SpecialPluginFrameInterface")).setFrame(reportFrame);
			try {
				getPluginFrame().initialize();
				getPluginFrame().setClosingOption(false);
				// addObject returns false when "Report_Window" is already stored, in which case
				// the stored object is replaced.
				if (!RUNTIME_STORAGE().addObject("Report_Window", getPluginFrame(), this)) {
					RUNTIME_STORAGE().replaceObject("Report_Window", getPluginFrame(), this);
				}
			}
			catch(Exception ie) {
				ie.printStackTrace(System.err);					
			}
			(getPluginFrame().getContainerWindow()).setLayout(new BorderLayout(3, 3));
			
			if (m_summary != null)
				(getPluginFrame().getContainerWindow()).add(BorderLayout.CENTER, m_summary.getUIComponent());
			(getPluginFrame().getContainerWindow()).add(BorderLayout.SOUTH, m_buttonPanel);
			
			getPluginFrame().addWindowListener(new FinishWindowAdapter(this));

			getPluginFrame().pack();			
			// Both buttons stay disabled until the run reports a result; generate re-enables
			// Cancel when the workers start.
			m_exitButton.setEnabled(false);
			m_cancelButton.setEnabled(false);

			// If the window is dismissed without a button press, the return action is "_CROSS",
			// which takes the restore path in plugin_deactivate.
			m_szRetAction = "_CROSS";
			getPluginFrame().activate();
		}
	}



	/**
	 * Report output is closed before branching, so it is closed on both the terminate path and the
	 * restore path, except in debug mode.
	 */
	protected void plugin_deactivate() {
		if (FLOW_MANAGER().isSilentMode())
			REPORT().removeListener(DebugInterface.System_Out);
		if (!FLOW_MANAGER().isDebugMode())
			REPORT().close();

		// In silent mode success sets "_EXIT" with the normal code, while stop and failure keep
		// "_CANCEL" and reach the terminate call with the cancel code below.
		if (m_szRetAction.toString().equals("_EXIT")) {
			FLOW_MANAGER().terminate(m_nExitCode);
		}
		else {
			super.plugin_deactivate();
			if (!FLOW_MANAGER().isSilentMode()) {
				try {
					getPluginFrame().getContainerWindow().removeAll();	
					getPluginFrame().get_window().dispose();
					getPluginFrame().uninitialize();		
				}
				catch (Exception ie) {
					ie.printStackTrace(System.err);
				}
									
				(FLOW_MANAGER().getFlowManagerContainer()).setVisible(true);
				(FLOW_MANAGER().getFlowManagerContainer()).restore();
		
			}else
				FLOW_MANAGER().terminate(FlowConstants.CANCEL_CODE);

		}

	}


	/**
	 * Only the two command strings set in plugin_initialize are handled; any other command is
	 * ignored.
	 */
	public void actionPerformed(ActionEvent action)   {
		String szAction = action.getActionCommand();
		action.getSource();
		if (szAction.equals("_EXIT"))
			exit();
		else if (szAction.equals("_CANCEL"))
			cancel();
	}


	/**
	 * Runs on whichever thread calls notifyListener, which for this plugin's own statuses is the
	 * worker thread.
	 */
	public void pluginNotification(PluginInterface source, int status, Object param) {
		m_nStatus = status;
		if(source.equals(this)) {
			switch (status) {
				case PluginListener.PLUGIN_STARTED :
					PLUGIN_MANAGER().setStatus(status);
				break;

				case PluginListener.PLUGIN_STOPPED :
					PLUGIN_MANAGER().setStatus(status);
					m_szRetAction = "_CANCEL";

					REPORT().printShortLine();
					REPORT().println(STATE_MACHINE().getIPTypeTitle() + " Generation Cancelled.");
					REPORT().printLine();

					if (FLOW_MANAGER().isSilentMode()) {
						deactivate();
					}
					else {
						setProgressText(STATE_MACHINE().getIPTypeTitle() + " Generation Cancelled.");
						PLUGIN_MANAGER().getProgressBar().setValue(PLUGIN_MANAGER().getProgressBar().getMinimum());
						
						// A UserCancelException comes from declining the conflict dialog, so the
						// plugin deactivates here; a stop caused by the Cancel button is
						// deactivated by cancel() itself after its polling loop ends.
						if (param instanceof UserCancelException ){							
							deactivate();	
						}								
					}
				break;


				case PluginListener.PLUGIN_FAILED :
					PLUGIN_MANAGER().setStatus(status);

					m_szRetAction = "_CANCEL";
					
					
					REPORT().printShortLine();
					REPORT().println("ERROR: " + String.valueOf(param));
					REPORT().println(STATE_MACHINE().getIPTypeTitle() + " Generation Failed.");
					REPORT().printLine();

					if (FLOW_MANAGER().isSilentMode()) {						
						deactivate();
					}
					else {
						setProgressText(STATE_MACHINE().getIPTypeTitle() + " Generation Failed.");
						PLUGIN_MANAGER().getProgressBar().setValue(PLUGIN_MANAGER().getProgressBar().getMinimum());
						// With a UI, a failure shows an error dialog and enables Exit, leaving the
						// report window open until the user leaves.
						FLOW_MANAGER().reportError(
							STATE_MACHINE().getIPTypeTitle() + " Generation Error" + StaticValues.NL +
							String.valueOf(param),
							JOptionPane.ERROR_MESSAGE,
							false);

						m_exitButton.setEnabled(true);
						m_exitButton.requestFocus();
					}
				break;


				case PluginListener.PLUGIN_SUCCEED :
					PLUGIN_MANAGER().setStatus(status);
					// This is the only place the exit code is set to the normal code; run resets
					// it at the start of every pass.
					m_nExitCode = FlowConstants.NORMAL_CODE;
					

					REPORT().printShortLine();
					REPORT().println(STATE_MACHINE().getIPTypeTitle() + " Generation Successful.");
					REPORT().printLine();

					if (FLOW_MANAGER().isSilentMode()) {
						m_szRetAction = "_EXIT";
						deactivate();
					}
					else {
						setProgressText(STATE_MACHINE().getIPTypeTitle() + " Generation Successful.");
						PLUGIN_MANAGER().getProgressBar().setValue(PLUGIN_MANAGER().getProgressBar().getMinimum());

						m_exitButton.setEnabled(true);
						// In debug mode Cancel stays enabled after success, giving a way back to
						// the main window instead of terminating.
						m_cancelButton.setEnabled(FLOW_MANAGER().isDebugMode());
						m_exitButton.requestFocus();
					}
				break;
			}
		}
	}



	/**
	 * Each loop pass is one generation run, started by a notify on m_moniker.
	 */
	public void run() {
		if (FlowConstants.isDebugIntermidate())
			System.err.println("MSG-SFP-2: Thread " + Thread.currentThread().getName() + " started");
		OBJBASE().registerThread(Thread.currentThread(), true);

		// The interrupted flag is checked between runs; an interrupt arriving during the wait is
		// handled by the outer catch instead.
		while(!Thread.currentThread().isInterrupted()) {
			try {
				synchronized(m_moniker) {
					m_moniker.wait();
				}

				// Reset per run: the exit code stays 2 unless PLUGIN_SUCCEED sets it to 4
				// before deactivation.
				m_nExitCode = FlowConstants.CANCEL_CODE;
				
				notifyListener(PluginListener.PLUGIN_STARTED);
				
				String szNetlist_top = FLOW_MANAGER().getNetlistTop();

				// The header is written after PLUGIN_STARTED has been posted and before any worker
				// runs.
				printReportHeader(szNetlist_top);

				try {
					PLUGIN_MANAGER().prepareWorkers();

					//register the report file.
					PLUGIN_MANAGER().addGenerateTimeFile(FLOW_MANAGER().getNetlistTop() + ".html",
														"The "+FLOW_MANAGER().getStateMachine().getIPType()+" report file.");

					if (!FLOW_MANAGER().isSilentMode()) {
						if (m_summary != null){
							m_summary.update();
						}
						
						if (!FLOW_MANAGER().isUnderDSPBuilder())							
							warnUserOfConflictingFiles();							

					}


					// Workers run before the summary is written, so a failed or cancelled run
					// writes no summary file.
					generate();
					
					// The summary goes to <output directory>/<netlist top>.html, the same name as
					// the report file registered above.
					if(m_summary != null)
						StaticValues.serializeBuffer(m_summary.getSummary().getBytes(), FLOW_MANAGER().getOutputDirectory() + "/" + FLOW_MANAGER().getNetlistTop() + ".html");
					
					notifyListener(PluginListener.PLUGIN_SUCCEED);
				}
				catch(InterruptedException i) {
					notifyListener(PluginListener.PLUGIN_STOPPED);
					// Clearing the flag keeps the outer loop running, so the thread waits for the
					// next activation instead of ending.
					Thread.interrupted();
				}
				catch(UserCancelException ie) {
					notifyListener(PluginListener.PLUGIN_STOPPED, ie);
				}
				catch(Exception e) {
					e.printStackTrace();
					// If the exception has no message, the report line becomes "ERROR: null"
					// through String.valueOf.
					notifyListener(PluginListener.PLUGIN_FAILED, e.getMessage());
				}
			}
			catch(InterruptedException e) {
				// An interrupt during the wait ends the thread; plugin_uninitialize relies on this
				// for its join.
				break;
			}
			catch(Exception ie) {
				ie.printStackTrace();
			}
		}


		if (FlowConstants.isDebugIntermidate())
			System.err.println("MSG SFP-3: " + Thread.currentThread().getName() + " is now dead");
		
	}

	
	/**
	 * Runs the workers in list order and stops at the first one that throws, undoing the run
	 * before rethrowing.
	 */
	protected void generate() throws Exception {
		PluginWorkerInterface plugin;
		PluginWorkerInterface[] finalWorkerList = PLUGIN_MANAGER().getWorkerList();
		
		m_cancelButton.setEnabled(true);
		for(int i = 0; i < finalWorkerList.length; i++) {
			plugin = finalWorkerList[i];
			try {
				// The progress bar is reset before each worker, so each worker fills it from the
				// minimum.
				PLUGIN_MANAGER().getProgressBar().setValue(PLUGIN_MANAGER().getProgressBar().getMinimum());
				plugin.start();
			}
			catch(Exception ie) {
																
				if ((ie instanceof InterruptedException) || 
					(ie instanceof UserCancelException)) {
					
					// Only interrupt and user-cancel failures kill the external process, before
					// the failing worker is stopped.
					FLOW_MANAGER().killProcess();					
				}								
				plugin.stop();

				// roll back
				for (int j = 0; j < i; j++) {
					PluginWorkerInterface ran_plugin = finalWorkerList[j];
					ran_plugin.cleanup();
				}
				
				
				// A worker may report an interrupt as another exception type; the interrupt flag
				// still marks it as a cancel so run() sends PLUGIN_STOPPED rather than PLUGIN_FAILED.
				if (Thread.currentThread().isInterrupted()) {
				
					throw new InterruptedException("Worker thread is interrupted");
				}
				
				throw ie;
				
			}
		}
	}

	
	/**
	 * Writes title, date, entity, variation, language and absolute working directory, then the
	 * optional OpenCorePlus message.
	 */
	private void printReportHeader(String szNetlist_top) {
		REPORT().println(STATE_MACHINE().getMegawizardTitle() + " " + STATE_MACHINE().getMegawizardVersion());
		REPORT().printShortLine();

		REPORT().println("Date Stamp: " + (new Date()).toString());
		REPORT().println("Entity Name: "+NETLIST().getModuleName().trim()+
							"\tVendor: " + STATE_MACHINE().getMegawizardVendor());

		REPORT().println("Variation Name: " + szNetlist_top.trim() + "\t" + 
							"Variation Language: " + FLOW_MANAGER().getLegalHdlType() 
					);
		REPORT().println("Working Directory: " + (
			new File(FLOW_MANAGER().getOutputDirectory()).getAbsolutePath()
			));

		REPORT().printLine();
		
		String message = this.getStringParamValue(OCP_WARNING, null);		
		if ((FLOW_MANAGER().isOpenCorePlus() != false) && (message != null) && ( message.length() > 0) ){			
			REPORT().println(message);
			REPORT().printLine();
		}

	}
	
	
	/**
	 * Warns the user about existing files that will be overwritten or may conflict.
	 * @throws UserCancelException
	 */
	private void warnUserOfConflictingFiles() throws UserCancelException {
		// A null list skips the check entirely; existing files are split into plain overwrites and
		// ConflictingFile entries.
		SummaryFile[] generateTimeFiles = PLUGIN_MANAGER().getGenerateTimeFiles();
		if (generateTimeFiles != null) {
			Vector existingFiles = new Vector(5);
			Vector conflictingFiles = new Vector(2);
			for (int i = 0; i < generateTimeFiles.length; i++) {
				if (generateTimeFiles[i].exists()) {
					if (!(generateTimeFiles[i] instanceof ConflictingFile)) {
						existingFiles.add(generateTimeFiles[i]);
					} else {
						conflictingFiles.add(generateTimeFiles[i]);
					}
				}
			}
			// With no existing files no dialog appears and generation continues.
			if ((existingFiles.size() <= 0) && (conflictingFiles.size() <= 0)) {
				return;					
			}
			else {
				String htmlMsg = "<HTML>";
				if (existingFiles.size() > 0) {
					if (existingFiles.size() > 1) {
						htmlMsg += "The following files already exist in the working directory and will be overwritten<BR>if you choose to continue<BR><BR>";
					} else {
						htmlMsg += "The following file already exists in the working directory and will be overwritten<BR>if you choose to continue<BR><BR>";
					}
					for (int i = 0; i < existingFiles.size(); i++) {
						htmlMsg += ((SummaryFile)existingFiles.get(i)).getPath() + "<BR>";
					}
					htmlMsg += "<BR>Note: If the updated variation file changes the interface, you will need to<BR>update your previous instantiations of this function to reflect the changes.<BR><BR>";
				}
				if (conflictingFiles.size() > 0) {
					if (conflictingFiles.size() > 1) {
						htmlMsg += "The following design files, which have identical names but different extensions<BR>than the specified variation file, already exist in the working directory:<BR><BR>";
					} else {
						htmlMsg += "The following design file, which has an identical name but different extension<BR>from the specified variation file, already exists in the working directory:<BR><BR>";
					}
					for (int i = 0; i < conflictingFiles.size(); i++) {
						htmlMsg += ((ConflictingFile)conflictingFiles.get(i)).getPath() + "<BR>";
					}
					htmlMsg += "<BR>Note: This may create a conflict of design files and lead to undesirable side effects<BR><BR>";
					// The closing question and the </HTML> tag are appended only in the
					// conflicting-files branch.
					htmlMsg += "Is it OK to continue generating this " + STATE_MACHINE().getIPType() + "?</HTML>";
				}

				// The dialog is shown from the worker thread, with the report window as its
				// parent.
				int response = JOptionPane.showConfirmDialog (
					getPluginFrame().get_window(),
					htmlMsg,
					"File Overwrite / Conflict Warning - " + STATE_MACHINE().getMegawizardTitle(),
					JOptionPane.OK_CANCEL_OPTION
				);

				// Any answer other than OK, including closing the dialog, throws; run reports this
				// as PLUGIN_STOPPED with the exception, which deactivates the plugin.
				if (response != JOptionPane.OK_OPTION) {							
					throw new UserCancelException("Cancelled by user");
				}
				else {
					return;
				}
			}					
		}							
	}

	
	private void exit() {
		m_szRetAction = "_EXIT";
		deactivate();
	}

	
	/**
	 * If no run is in progress this only sets "_CANCEL" and deactivates.
	 */
	private void cancel() {
		m_szRetAction = "_CANCEL";
		try {
			if (m_nStatus == PluginListener.PLUGIN_STARTED) {
				getPluginFrame().get_window().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// Polls every 50 ms until the worker posts PLUGIN_STOPPED, PLUGIN_FAILED or PLUGIN_SUCCEED through
				// pluginNotification, interrupting again if the flag was cleared. This blocks the
				// calling thread, normally the event thread, for the whole wait.
				while (m_nStatus == PluginListener.PLUGIN_STARTED) {
					if (!m_workerThread.isInterrupted()) {
						m_workerThread.interrupt(); // interrupt the worker thread
					}
					Thread.sleep(50);
				}
				getPluginFrame().get_window().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			deactivate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Links the report window's lifecycle to the worker: opening the window starts the run, and
	 * closing it after a result has been reported exits the flow.
	 */
	private static class FinishWindowAdapter extends WindowAdapter {
		private final StdFinishPlugin plugin;

		private FinishWindowAdapter(StdFinishPlugin plugin) {
			this.plugin = plugin;
		}

		public void windowOpened(final WindowEvent we) {
			synchronized(plugin.m_moniker) {
				plugin.m_moniker.notify();
			}
		}

		public void windowClosing(final WindowEvent we) {
			// Closing the window exits only after failure or success; during a run or
			// after cancel it is ignored, as the frame is set not to close itself.
			if (plugin.PLUGIN_MANAGER().getStatus() == PluginListener.PLUGIN_FAILED ||
				plugin.PLUGIN_MANAGER().getStatus() == PluginListener.PLUGIN_SUCCEED)
				plugin.exit();
		}
	}
	
}
