/*
 * Builds and runs a seven-page wizard on top of MiveTixClass. The constructor registers the object
 * as a global key dispatcher, adds the pages, sets the shared symbol and starts the wizard. On
 * init, the MileVik properties are reset to a legal state and recomputed, and connections are read
 * through the shared cnxManager. PerformFinalCNXChanges later writes the module sections in a
 * fixed order, then writes the generics adjustment log to a text file. F1 or the help button shows
 * the HTML page for the visible wizard page in one reused frame, and other classes reach the
 * current instance through the static wizard field.
 */
package TalvaRa;

import MiveTix.Main.MiveTixClass;

import MileVik.MileVik;

import Pages.PosphyPage1;
import Pages.PosphyPage2;
import Pages.PosphyPage3;
import Pages.PosphyPage4;
import Pages.PosphyPage5;
import Pages.PosphyPage6;
import Pages.PosphyPage7;

import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class TalvaRa extends MiveTixClass implements KeyEventDispatcher
	{
	/**
	 * Passed to the base constructor as the wizard title.
	 */
	public static final String WIZARD_NAME_STRING = "POS-PHY Level 2 and 3 Compiler v0.5";

	boolean helpIsShowing = false;
	public JFrame helpFrame = null;

	/**
	 *	Wizard instance
	 */
	public static TalvaRa wizard;

	/**
	 *	We use a virtual symbol that are changable by the wizard
	 */
	public PosphySymbol symbol = new PosphySymbol();
	/**
	 * Static and final, so every instance shares one manager; onInitWizard reads the connection
	 * file into it and PerformFinalCNXChanges writes from it.
	 */
	public static final PosphyCnxManager cnxManager = new PosphyCnxManager();

	/**
	 *	The wizard pages
	 */
	public static PosphyPage1 page1;
	public static PosphyPage2 page2;
	public static PosphyPage3 page3;
	public static PosphyPage4 page4;
	public static PosphyPage5 page5;
	public static PosphyPage6 page6;
	public static PosphyPage7 page7;

	/**
	 *	Cached class used to look up resources, loaded by name on first use
	 */
	static Class talvaRaClass;


	/**
	 * Any exception thrown while building or starting the wizard prints a trace and ends the
	 * process with status 1.
	 */
	public static void main(String argv[])
		{
		try { wizard = new TalvaRa(argv); } catch (Exception e) { e.printStackTrace(); System.exit(1); }
		}

	/**
	 * Entry point that hands the new instance back to the caller; unlike main, exceptions
	 * propagate instead of exiting.
	 */
	public static MiveTixClass iptb_main(String[] args) throws Exception
		{
		return new TalvaRa(args);
		}

	/********************************************************************/

	private TalvaRa(String argv[]) throws Exception
		{
		super(WIZARD_NAME_STRING);
		// Set before the pages are built and startWizard runs, so the static field already points
		// at this instance during that work.
		wizard = this;

		// Wizard stuff
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Lets dispatchKeyEvent see every key event in the application, so F1 opens help whichever
		// component has focus.
		kfm.addKeyEventDispatcher(this);

		// Each static page field is assigned as the page is added; onWizardHelp tests these fields
		// to find the visible page.
		addWizardPage(page1 = new PosphyPage1("Page1"));
		addWizardPage(page2 = new PosphyPage2("Page2"));
		addWizardPage(page3 = new PosphyPage3("Page3"));
		addWizardPage(page4 = new PosphyPage4("Page4"));
		addWizardPage(page5 = new PosphyPage5("Page5"));
		addWizardPage(page6 = new PosphyPage6("Page6"));
		addWizardPage(page7 = new PosphyPage7("Page7"));

		setWizardSymbol(symbol);

				// Runs last, after all pages and the symbol are in place.
				startWizard(argv);
		}

	/***********************************************************************/

	protected boolean onCancelButtonPressed()
		{
		// Only an explicit No keeps the wizard open; closing the dialog returns CLOSED_OPTION,
		// which falls through and exits.
		int retval = JOptionPane.showConfirmDialog(null, "This will exit IPToolbench, do you wish to continue?", "Exit", JOptionPane.YES_NO_OPTION);
		if (retval == JOptionPane.NO_OPTION)
			return false;

		// Inside the host the host ends the run; alone, the wizard ends with the Cancel code
		if (MiveTixClass.isUnderIPTB())
			MiveTixClass.getIPTBSharedObjects().getFlowManager().terminate(2);

		// Returning true lets the base class go ahead with the cancel.
		return true;
		}

	/*
	 * @see MiveTixClass#onInitWizard()
	 */
	protected boolean onInitWizard()
		{
		super.onInitWizard();

		// The reset must come first so the updates below start from legal values; each update gets
		// a null event.
		MileVik.initialiseToLegalState();

		// Update minimums and maximums
		MileVik.parityModesAllNone.updateMegaProperty(null);
		MileVik.noFifosAllTrue.updateMegaProperty(null);
		MileVik.minBFifoSizeProperty.updateMegaProperty(null);
		MileVik.maxFifoByteWidthProperty.updateMegaProperty(null);
		for (int i = 0; i < MileVik.mileVik.length; i++)
			{
			MileVik.mileVik[i].updateMegaProperty(null);
			}

		// Get connections
		try
			{
			// A failure to read the connections ends the process with status 1.
			cnxManager.readCnxFile();
			}
		catch (Exception e)
			{
			e.printStackTrace(); System.exit(1);
			}

		symbol.invalidate();

		updateDisplay(false);

		return true;
		}

	protected void PerformFinalCNXChanges()
		{
		try
			{
			// The sections are written in this sequence; any exception stops the rest, including
			// the adjustments file, and exits with status 1.
			cnxManager.writeModule();
			cnxManager.writeLibraries();
			cnxManager.writePrivates();
			cnxManager.writeConstants();
			cnxManager.writePortsAndConnections();

			// Now write generics log-file to hard disk
			createGenericAdjustmentsFile();
			}
		catch (Exception e) { e.printStackTrace(); System.exit(1); }
		}


	/*
	 * @see MiveTixClass#onEndWizard()
	 */
	protected boolean onEndWizard()
		{
		// Remove symbol from screen
		setWizardSymbol(null);

		super.onEndWizard();
		return true;
		}


	/*
	 * @see MiveTixClass#getFirstPageOffset()
	 */
	public int getFirstPageOffset()
		{
		return super.getFirstPageOffset();
		}



	public boolean onWizardHelp(String pageID)
		{
		System.out.println("Help pressed");
		String helpFile;
		// When none of pages 1 to 5 is showing, including when page 7 is, page6.html is used.
		if (page1.isShowing())
			helpFile = "page1.html";
		else if (page2.isShowing())
			helpFile = "page2.html";
		else if (page3.isShowing())
			helpFile = "page3.html";
		else if (page4.isShowing())
			helpFile = "page4.html";
		else if (page5.isShowing())
			helpFile = "page5.html";
		else
			helpFile = "page6.html";

		// Loads the class once and caches it; the leading slash makes the help path absolute on
		// the class path.
		java.net.URL url = (talvaRaClass == null ? (talvaRaClass = classForName("TalvaRa.TalvaRa")) : talvaRaClass).getResource("/help/" + helpFile);
		if (url == null)
			{
			// Without the resource only a message is shown and no frame opens, yet true is still
			// returned.
			JOptionPane.showMessageDialog(this, "Cannot find help file: " + helpFile);
			return true;
			}
		JEditorPane helpPane = null;
		try
			{
			// If this throws, helpPane stays null and the frame below is still shown with an empty
			// scroll pane.
			helpPane = new JEditorPane(url);
			helpPane.setEditable(false);
			}
		catch (IOException ioe) { System.out.println("Could not find URL: " + url.toString()); }


		// The frame is created once at 500x550 and reused; old content is cleared on each call so
		// pages do not stack.
		if (helpFrame == null)
			{
			helpFrame = new JFrame("Help");
			helpFrame.setSize(new Dimension(500,550));
			}

		helpFrame.getContentPane().removeAll();
		JScrollPane scroll = new JScrollPane(helpPane);
		helpFrame.getContentPane().add(scroll);
		helpFrame.setVisible(true);

		return true;
		}


	public void createGenericAdjustmentsFile()
		{
		String filename = "generic_adjustments.txt";
		String workDirPath = getConfigFilePath();
		String workDir = workDirPath;
		// Drops one trailing backslash, so "C:\work\" becomes "C:\work" before the separator is
		// appended.
		if (workDirPath.endsWith("\\"))
			{
			workDir = workDirPath.substring(0, workDirPath.length()-1);
			}
		PrintWriter out;
		try
			{
			File file = new File (workDir + File.separator + filename);
			file.createNewFile();
			// FileWriter truncates any existing file, so each run replaces the previous log.
			out = new PrintWriter(new FileWriter(file));
			}
		catch (IOException ioe)
			{
			// On failure nothing is written and the method returns quietly after the message.
			JOptionPane.showMessageDialog(null, "Cannot open file: " + filename);
			return;
			}
		// Each logged adjustment becomes one line, in log order.
		ArrayList list = Generics.genericAdjustmentLog;
		for (int i = 0; i < list.size(); i++)
			{
			Generics.GenericAdjustment adj = (Generics.GenericAdjustment)list.get(i);
			String message = "Generic " + adj.genericName + " was adjusted from " + adj.oldValue + " to " + adj.newValue + ".";
			out.println(message);
			}
		out.close();
		}


	/*
	 * @see java.awt.KeyEventDispatcher#dispatchKeyEvent(java.awt.event.KeyEvent)
	 */
	public boolean dispatchKeyEvent(KeyEvent e)
		{
		// Only the release of F1 is consumed; the press and all other keys pass on to normal
		// dispatch.
		if (e.getKeyCode() == KeyEvent.VK_F1 && e.getID() == KeyEvent.KEY_RELEASED)
			{
			onWizardHelp("");
			return true;
			}
		return false;
		}

	public static String getLibDirectory()
		{
		// We want to find the lib directory (or searchpath) for POSPHY
		java.net.URL url = (talvaRaClass == null ? (talvaRaClass = classForName("TalvaRa.TalvaRa")) : talvaRaClass).getResource("TalvaRa.class");
		// Example: for a class at "/opt/app/classes/TalvaRa/TalvaRa.class", the strip below leaves
		// "/opt/app/classes". For a JAR URL, getPath gives
		// "file:/x/lib.jar!/TalvaRa/TalvaRa.class", and the steps below reduce it to
		// "/x/lib.jar!".
		String path = url.getPath();

		if (path.startsWith("file:"))
			path = path.substring(5);
		// On Windows this turns "/C:/..." into "C:/...".
		if (File.separatorChar!='/' && path.startsWith("/"))
			path = path.substring(1);
		// Strips "TalvaRa/TalvaRa.class" plus the separator before it; the 2 covers the
		// two slashes.
		path = path.substring(0, path.length() - "TalvaRa.class".length() - "TalvaRa".length() - 2);

		// We may have a JAR file!!
		if (path.indexOf(".jar") != -1)
			path = path.substring(0, path.lastIndexOf('/'));


		// In the JAR example, "/x/lib.jar!" is cut at its last slash, so the directory holding the
		// JAR, "/x", is returned.
		return path;
		}

	/**
	 * Implementation of the Class.forName(String) method
	 */
	static Class classForName(String name)
		{
		// Turns the checked ClassNotFoundException into an unchecked error, so callers need no try
		// block.
		try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
		}


	}	// end of class
