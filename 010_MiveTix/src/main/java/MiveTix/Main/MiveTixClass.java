package MiveTix.Main;

import MiveTix.CnxItems.CnxConnect;
import MiveTix.CnxItems.CnxConstant;
import MiveTix.CnxItems.CnxItem;
import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxItems.CnxLibrary;
import MiveTix.CnxItems.CnxModule;
import MiveTix.CnxItems.CnxPort;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.CnxItems.CnxStateChangeListener;
import MiveTix.CnxItems.CnxStateList;
import MiveTix.Panels.ButtonPanel;
import MiveTix.Panels.ButtonPanelListener;
import MiveTix.Symbol.DefWizardSymbol;
import MiveTix.Symbol.MiveTixSymbol;
import MiveTix.Utilities.CnxGlobal;
import MiveTix.Utilities.OrderedVector;
import MiveTix.Utilities.StringVector;
import MiveTix.WizardPages.DefSummaryPage;
import MiveTix.WizardPages.MiveTixPage;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableLibraryInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginUIInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/* ============================================================
Base class for all wizard classes. 
============================================================ */

public abstract class MiveTixClass extends JFrame implements ButtonPanelListener, CnxStateChangeListener
	{
	// wizard return codes
	protected static final int WIZARD_FINISH_RETURN_CODE = 0;
	protected static final int WIZARD_NEXT_RETURN_CODE = 1;
	protected static final int WIZARD_CANCEL_RETURN_CODE = 2;
	protected static final int WIZARD_PREV_RETURN_CODE = 3;
	protected static final int WIZARD_DO_NOTHING_CODE = 4;

	// ID of the default summary page
	public static final String SUMMARY_PAGE_ID = "Default_Summary_Page";

	// IPTB mode: the wizard runs inside the IP Toolbench host, which hands in its shared objects,
	// the plug-in that runs the wizard and that plug-in's privates
	private static boolean					s_underIPTB = false;
	private static SharedObjectsInterface	s_IPTBSharedObjects = null;
	private static PluginInterface			s_IPTBWizardPlugin = null;
	private static NetlistPrivateInterface	s_IPTBWizardPrivates = null;
	private static boolean					s_showSummaryPage = true;
	private static boolean					s_showSymbol = true;
	private static int						s_returnCode = WIZARD_CANCEL_RETURN_CODE;

	// private fields
	
	// Wizard-specific fields
	private int		 			m_firstPageOffset;			// offset of the first page of this wizard
	private String				m_megaFunctionName;			// name of the megafunction
	private String				m_wizardName;				// wizard identification
	private String				m_configFileFullPath; 		// full name of config file
	private String				m_configFileName;			// name of config file (only)
	private String				m_configFileExt;			// the extension of the file to create/edit
	private String				m_configFilePath;			// "path" to the config file
	private boolean				m_newConfigFile;			// is it a new config file
	private boolean				m_silentMode;				// whether in silent mode
	private boolean				m_disableSplashWindow;		// whether the splash window is disabled
	private boolean				m_symbolGenAvailable;		// symbol generation available
	private boolean				m_wizardHasSymbol;			// true if wizard has a symbol part
	private boolean				m_wizardHasDefaultSymbol;	// true if symbol currently used is the default one
	private boolean				m_evenPinDistRequested;		// equal ping distribution in left and right sides requested
	private boolean				m_noSymbolWhenNoSymCapable;	// indicates that the symbol should not be displayed when symbolGen not available
	
	// these are system level, generic fields
	
	// panel overall layout objects
	private JPanel				m_pagePanel;				// panel for wizard pages
	private JPanel				m_separatorLine;			// separator line (for aesthetic purposes)
	private ButtonPanel			m_buttonPanel;				// button panel object
	private MiveTixSymbol		m_wizardSymbol;				// symbol
	private MiveTixPage			m_activePage;				// the active page (one that is current)
	private Color				m_wizardBGColor;			// BG color for the wizard
	private int					m_buttonPanelStyle;			// button panel style
	
	// functional components
	private CnxManager 			m_cnxManager;
	private DefWizardCommandLine m_commandLineProcessor;
	private HelpManager			m_helpManager;				// the help manager

	private JComponent			m_contextComponent;			// context sensitive help component
	private final String F1_ACTION_COMMAND = "F1";
	private final String SHIFT_F1_ACTION_COMMAND = "SHF1";

	/* ============================================================
	constructors
	============================================================ */

	public MiveTixClass(String title)			//constructor for the class
		{
		this(title,false);
		}

	public MiveTixClass(String title, boolean disableSplashWindow)			//constructor for the class
		{
		// Always need to call superclass constructor
		super(title);
		
		// set if the splash window needs to appear
		m_disableSplashWindow = disableSplashWindow;
		// The splash window is shown before anything else in the constructor, so it appears while
		// the rest of setup runs.
		if(!m_disableSplashWindow)
			displaySplashWindow();	

		// save the wizard name
		m_wizardName = title;
		
		// use the system look and feel, falling back to the cross-platform one
		String sysLookandFeel = UIManager.getSystemLookAndFeelClassName();		
		// The class name must be set before any Swing component is created, so that every
		// component later on uses this look and feel.
		if(sysLookandFeel == null)
			sysLookandFeel = UIManager.getCrossPlatformLookAndFeelClassName();
		setWizardLookAndFeel(sysLookandFeel);
		//NOTE: all components retrieved form this point on will reflect the look and feel we have set
		
		setCommandLineProcessor(new DefWizardCommandLine());

		// default symbol is provided, so enable the symbol
		m_wizardHasSymbol = true;
		m_wizardHasDefaultSymbol = true;
		m_wizardSymbol = new DefWizardSymbol();

		// set whether even pin distribution is desired (non-pin assigned pins)
		setEvenSymbolPinDist(false);
		
		showNoSymbolWhenNoSymCapable(false);

		// create the Cnx file manager
		setCnxFileManager(new DefCnxManager());

		// initialize the page sequence manager
		setPageSequenceManager(new DefPageSequenceManager());
				
		// initialize the help manager
		setHelpManager(new HelpManager());

		//null-it out the active page (for now)
		//NOTE: this has to be initialized to null -- this is important in setActivePage
		m_activePage = null;
			
		// setup the page panel
		m_pagePanel = new JPanel();
		m_pagePanel.setLayout(new BorderLayout()); // use BorderLayout so the pages resize	
		// The style is only read when initializeWizard builds the button panel. Changes made after
		// that have no effect.
		setButtonPanelStyle(ButtonPanel.OLD_STYLE);
		
		// turn off resizing
		this.setResizable(false);
		getContentPane().setBackground(SystemColor.control);

		// any pages that need to be added before the common pages do it here
		setLeadingPages();
		} 	

	/* ============================================================
	startWizard
	============================================================ */
	public void startWizard(String args[])
		{
		// Startup order matters: trailing pages must be registered before any page is initialized,
		// symbol updates stay off until the Cnx file is loaded, and pages are initialized before
		// doWizardLayout. A failure at any stage shows a message box and exits through
		// CnxGlobal.exitDueToError.
		if(initializeWizard(args) == true)
			{
			setTrailingPages();

			if(!PSManager.isEmpty())
				{
				// disable symbol updating if applicable until the CNX file is loaded (such that all pre-defined symbol changes are not reflected in the display)
				if (m_wizardHasSymbol)
					enableSymbolUpdate(false);

				// load the cnx info
				if (m_cnxManager.inputCnxFileInfo() == true)
					{
					// call the initialize function for all the pages (important to do this before laying out things) 
					Enumeration pageEnum = PSManager.enumeratePages();
					while (pageEnum.hasMoreElements() == true)
						((MiveTixPage) pageEnum.nextElement()).initializePanel();
	
					// do the wizard layout
					doWizardLayout();
	
					if (m_wizardHasSymbol)
						{
						// set state for symbol updating
						enableSymbolUpdate(true);
		
						// an update is required because the states have been loaded before the symbol was set up (to ensure correct display from 1st time on)
						m_wizardSymbol.updateSymbol();
						// States were loaded while symbol updating was off, so the symbol is
						// rebuilt once here, and the frame is revalidated so its new size is laid
						// out before the first page is activated.
						m_wizardSymbol.invalidate();
						validate();
						}

					// activate first page
					setActivePage(PSManager.getStartPage());
		
					// get rid of the splash window if applicable
					if(!m_silentMode && !m_disableSplashWindow)
						disposeSplashWindow();
					
					//run the custom wizard-specific OnInitwizard function
					if(onInitWizard() == true)
						{
						//attempt to display the wizard
						if(!m_silentMode)
							{
							//display the first page of the wizard
							setVisible(true);
							}
						else
							{
							// In silent mode the window is never shown. Finish runs straight away
							// against the loaded Cnx state, and the process exits with
							// WIZARD_FINISH_RETURN_CODE or exits with an error.
							if(processFinish() == true)
								terminateWizard(WIZARD_FINISH_RETURN_CODE);
							else
								{
								CnxGlobal.showOKMessageBoxForError(this, m_wizardName, "Silent Mode Error: Failure due to user error (check the input Cnx file)\n -- Wizard will exit");
								CnxGlobal.exitDueToError();
								}
							}
						}
					else
						{
						CnxGlobal.showOKMessageBoxForError(this, m_wizardName, "Method OnInitWizard returned false - Wizard will exit");
						CnxGlobal.exitDueToError();
						}
					}
				else
					{
					// get rid of the splash window if applicable
					disposeSplashWindow();
					// No message box is shown here, unlike the other failure branches. Any report
					// of a failed Cnx load has to come from inputCnxFileInfo itself.
					CnxGlobal.exitDueToError();
					}
				}
			else
				{
				CnxGlobal.showOKMessageBoxForError(this, m_wizardName, "Plug-In has no pages");
				CnxGlobal.exitDueToError();
				}
			}
		else
			{
			CnxGlobal.showOKMessageBoxForError(this, m_wizardName, "Plug-In failed to initialize");
			CnxGlobal.exitDueToError();
			}
		}

	/* ============================================================
	onInitWizard
	============================================================ */
	protected boolean onInitWizard()
		{
		return true;
		}

	/* ============================================================
	setLeadingPages
	============================================================ */
	protected void setLeadingPages()
		{
		}

	/* ============================================================
	setTrailingPages
	============================================================ */
	protected void setTrailingPages()
		{
		// register the summary page (under IPTB only when the host asks for it)
		if (!s_underIPTB || s_showSummaryPage)
			setSummaryPage();		
		}
	
	/* ============================================================
	initializeWizard
	============================================================ */
	protected boolean initializeWizard(String args[])
		{
		// get the command-line information
		m_commandLineProcessor.getCommandLineInfo(args);
		
		// obtain all the information from the command-line processor
		
		// variation information		
		m_megaFunctionName = m_commandLineProcessor.getMegaFunctionName();
		// full settings path
		m_configFileFullPath = m_commandLineProcessor.getConfigFileFullPath();
		// config file name
		m_configFileName = m_commandLineProcessor.getConfigFileName();
		// extension for the config file
		m_configFileExt = m_commandLineProcessor.getConfigFileExt();
		// the path to the config file
		m_configFilePath = m_commandLineProcessor.getConfigFilePath();
		// new config file
		m_newConfigFile = m_commandLineProcessor.isNewConfigFile();
		// wizard mode
		m_silentMode = m_commandLineProcessor.isSilentMode();
		// is symbol availability
		m_symbolGenAvailable = m_commandLineProcessor.isSymbolGenAvailable();
		// page offset
		m_firstPageOffset = m_commandLineProcessor.getFirstPageOffset();

		// set the wizard directory
		CnxGlobal.postWizardDirectory(m_commandLineProcessor.getWizardDirectory());

		// set the help browser 
		CnxGlobal.postWizardHelpBrowser(m_commandLineProcessor.getWizardHelpBrowser());
		
 		// get the application icon, or default
		Image iconImage = CnxGlobal.getApplicationIcon();
		// Falls back to the default icon once. If that is also null, the frame keeps the
		// platform's icon.
		if (iconImage == null)
			{
			CnxGlobal.setDefaultApplicationIcon();
			iconImage = CnxGlobal.getApplicationIcon();
			}
		if(iconImage != null)
			{
			// load the icon image
			prepareImage(iconImage, this);

			// set the icon for the wizard
			super.setIconImage(iconImage);
			}
		
		// set up the button panel
		m_buttonPanel = new ButtonPanel(m_buttonPanelStyle, this);

		// A symbol is dropped only when symbol generation is unavailable and the wizard has asked,
		// through showNoSymbolWhenNoSymCapable, to hide it in that case.
		if ((m_symbolGenAvailable == false && m_noSymbolWhenNoSymCapable == true) || (s_underIPTB && !s_showSymbol))
			setWizardSymbol(null);			
		else
			m_wizardSymbol.setSymbolName(m_configFileName);
		
		m_cnxManager.setCnxFileName(m_configFileName);
		m_cnxManager.setCnxFilePath(m_configFilePath);
		m_cnxManager.setSilentMode(m_silentMode);
		
		// Page numbers shown in the caption start after the offset. For example, an offset of 2
		// makes the first page show as page 3.
		PSManager.setFirstPageNumber(m_firstPageOffset+1);
		
		// add the wizard as a state change listener
		CnxStateList.addStateChangeListener(this);
		
		// enable the state list fire
		CnxStateList.enableStateChangeFire(true);		

		// F1 and Shift+F1 reach the help from any component of the wizard
		ActionListener helpKeyListener = new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				if (SHIFT_F1_ACTION_COMMAND.equals(e.getActionCommand()))
					processContextSensitiveHelp();
				else
					processHelp();
				}
			};
		getRootPane().registerKeyboardAction(helpKeyListener, F1_ACTION_COMMAND,
			KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(helpKeyListener, SHIFT_F1_ACTION_COMMAND,
			KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// add the window listener
		addWindowListener(new WindowAdapter()
			{
			// called when window is closed
			public void windowClosing(WindowEvent e)
				{
				// Closing the window follows the same path as the Cancel button. If the cancel is
				// refused, the window stays open.
				if (processCancel())
					terminateWizard(WIZARD_CANCEL_RETURN_CODE);
				}
			});
				
		// nothing failed
		return true;
		}

	/* ============================================================
	setSummaryPage -- is called by the system to add the summary page (called by the developer to customize)
	============================================================ */
	protected void setSummaryPage()
		{
		// add a default summary page
		String summDesc = "Click Finish to create the following files in directory \"" + getConfigFilePath() + "\":";
				
		DefSummaryPage sPage = new DefSummaryPage(getSummaryPageID());
		sPage.setPageDescription(" -- summary");
		sPage.setSummaryPageDesc(summDesc);
		
		// add a two-column table: "File name" and "Description"
		sPage.addTableColumn("File name");
		sPage.addTableColumn("Description");
		
		// add standard files
		sPage.addEntry(getConfigFileName() + getConfigFileExt());
		sPage.addEntry("Variation file");
		// Each file adds two entries, name then description, which fill the two table columns in
		// order.
		sPage.addEntry(getConfigFileName() + CnxGlobal.getAHDLIncludeExt());
		sPage.addEntry("AHDL/Verilog component instantiation file");
		sPage.addEntry(getConfigFileName() + CnxGlobal.getVHDLIncludeExt());
		sPage.addEntry("VHDL component instantiation file");
		
		// only add symbol file if symbolGen is available
		if (m_symbolGenAvailable)
			{
			sPage.addEntry(getConfigFileName() + CnxGlobal.getSymbolFileExt());
			sPage.addEntry("Variation symbol file");
			}
		// add the page to the wizard
		addWizardPage(sPage);
		}


	/* ============================================================
	getSummaryPage
	============================================================ */
	protected DefSummaryPage getSummaryPage()
		{
		// just return the page associated with the default summary page ID
		return (DefSummaryPage) PSManager.getPage(SUMMARY_PAGE_ID);
		}
	
	/* ============================================================
	onEndWizard
	============================================================ */
	protected boolean onEndWizard()
		{
		// Finishing walks the sequence forward from the current page with processNext until the
		// end is reached. processNext returns true on failure, hence the negation. The end page
		// must also allow advancing; otherwise nothing is written and the wizard is shown again.
		boolean bSucceeded = true;
		int failedPageNum = 0;
		
		// variable declations
		MiveTixPage	thePage;
		
		// get the name of the current page	
		thePage = m_activePage;
		// This assumes a page is already active. m_activePage is null until startWizard calls
		// setActivePage, so calling onEndWizard earlier fails here.
		String failedPageName = thePage.getPageID();

		// hide the wizard
		setVisible(false);
		
		// process up to the final page
		while (bSucceeded && !PSManager.isAtEnd())
			bSucceeded &= !processNext();

		// the end page must also be able to advance
		bSucceeded &= PSManager.getEndPage().canAdvanceToNextPage();
		if (!bSucceeded)
			{
			// show the wizard again
			setVisible(true);
			CnxGlobal.showOKMessageBoxForWarning(this, m_wizardName, "Plug-In could not terminate due to a conflict in" + CnxGlobal.NL + "settings or an error in this page." + CnxGlobal.DNL + "Please verify that all settings up to this page are valid");
			}
		else
			{
			// save the cnx state var file and include files
			if (m_wizardHasSymbol)				
				m_cnxManager.setCnxSymbolItemListForOutput(m_wizardSymbol.getSymGroupsList());
			// Output only happens after every page up to the end has accepted its state. The
			// symbol groups are handed to the Cnx manager first, so they are included in the
			// generated files.
			GenerateCnxFile();			
			}
			
		return bSucceeded;
		}

	/* ============================================================
	GenerateCnxFile
	============================================================ */
	protected void GenerateCnxFile()
		{
		// perform generation of config file and associated files
		PerformFinalCNXChanges();
		getCnxFileManager().outputCnxFileInfo(CnxManager.STANDARD_GEN_MODE);
		}

	/* ============================================================
	PerformFinalCNXChanges
	============================================================ */
	protected void PerformFinalCNXChanges()
		{
		}

	/* ============================================================
	onExitWizard
	============================================================ */
	protected void onExitWizard()
		{
		// just return -- not always needed
		}

	/* ============================================================
	terminateWizard: 	called to exit the wizard. This will dispose of the window resources 
						and exit the application with the specified return code. This also 
						allows customization in derived classes such that additional steps
						can be taken in finishing the wizard and closing it.
	============================================================ */
	protected void terminateWizard(int returnCode)
		{
		// call onExitWizard for any final cleanup
		onExitWizard();

		// keep the return code for the host
		s_returnCode = returnCode;

		// get rid of the window
		dispose();
			
		// exit the system with the specified return code (under IPTB the host runs on, and its
		// plug-in is deactivated: it reads the return code)
		if (!s_underIPTB)
			CnxGlobal.exitSystem(returnCode);
		else if (s_IPTBWizardPlugin instanceof PluginUIInterface)
			((PluginUIInterface) s_IPTBWizardPlugin).deactivate();
		}

	/* ============================================================
	stateChanged
	============================================================ */
	public void stateChanged(String stateName, Object stateValue, String panelName)
		{
		// notify each listener of the value change
		wizardStateChanged(stateName,stateValue,panelName);

		// let the symblol know of the change
		if (m_wizardHasSymbol)
			m_wizardSymbol.stateChanged(stateName, stateValue, panelName);

		// under IPTB the host's netlist follows the wizard's items
		if (s_underIPTB)
			updateIPTBNetlist(stateName, (CnxItem) stateValue, panelName);
		}

	/* ============================================================
	updateIPTBNetlist -- copies a changed private, constant, library or module into the host's
						netlist (the wizard's privates go to the plug-in's privates); a null item
						removes it. The ports are the core's as the wizard connects them. Ports of
						sub-modules stay out.
	============================================================ */
	protected void updateIPTBNetlist(String stateName, CnxItem item, String stateType)
		{
		NetlistInterface netlist = (s_IPTBSharedObjects == null) ? null : s_IPTBSharedObjects.getNetlist();
		try
			{
			if (stateType.equals(CnxPrivate.getCnxTypeID()) && s_IPTBWizardPrivates instanceof NetlistWriteablePrivateInterface)
				{
				NetlistWriteablePrivateInterface privates = (NetlistWriteablePrivateInterface) s_IPTBWizardPrivates;
				if (item == null)
					privates.removePrivate(stateName);
				else
					privates.addModifyPrivate(new NetlistPrivate(stateName, item.getValue()));
				}
			else if (netlist == null)
				return;
			else if ((stateType.equals(CnxPort.getCnxTypeID()) || stateType.equals(CnxConnect.getCnxTypeID())) && netlist.getPortSection() instanceof NetlistWriteablePortInterface)
				{
				// rebuilt from the connections: a core port ("@name") takes the variation port it
				// connects to as its connect name (with that port's direction, width and default),
				// or the VCC, GND or number it is tied to
				NetlistWriteablePortInterface ports = (NetlistWriteablePortInterface) netlist.getPortSection();
				OrderedVector connects = CnxStateList.getStateList(CnxConnect.getCnxTypeID());
				ports.removeAllPorts();
				for (int i = 0; connects != null && i < connects.size(); i++)
					{
					CnxConnect connect = (CnxConnect) connects.getObjectAt(i);
					boolean toCore = connect.getDestModule().equals("@") && connect.getSrcModule().equals("");
					if (!toCore && !(connect.getSrcModule().equals("@") && connect.getDestModule().equals("")))
						continue;
					String name = toCore ? connect.getDestPortName() : connect.getSrcPortName();
					String connectName = (toCore ? connect.getSrcPortName() : connect.getDestPortName()).trim();
					CnxPort port = (CnxPort) CnxStateList.getState(connectName, CnxPort.getCnxTypeID());
					if (port == null)
						port = CnxPort.createItem(name, 0, 0, connect.getDestWidth(), connect.getDestWidthBase(),
									toCore ? CnxItemConsts.INPUT : CnxItemConsts.OUTPUT, CnxItemConsts.NO_DEF_VAL, "");
					int direction = port.isInputPort() ? NetlistPort.INPUT : (port.isOutputPort() ? NetlistPort.OUTPUT : NetlistPort.BIDIR);
					int defVal = port.getDefaultValue().isGND() ? NetlistPort.GND : (port.getDefaultValue().isVCC() ? NetlistPort.VCC : NetlistPort.NODEFVAL);
					int low = port.getWidthBase();
					int high = (port.getWidth() > 0) ? port.getWidth() - 1 + low : low;
					ports.addModifyPort(new NetlistPort(name, direction, high, low, defVal, connect.isSrcInverted(), connectName, null));
					}
				}
			else if (stateType.equals(CnxConstant.getCnxTypeID()) && netlist.getConstantSection() instanceof NetlistWriteableConstantInterface)
				{
				NetlistWriteableConstantInterface constants = (NetlistWriteableConstantInterface) netlist.getConstantSection();
				if (item == null)
					constants.removeConstant(stateName);
				else if (((CnxConstant) item).getType().isNumericType())
					constants.addIntegerConstant(stateName, Integer.parseInt(item.getValue()));
				else
					constants.addStringConstant(stateName, item.getValue());
				}
			else if (stateType.equals(CnxLibrary.getCnxTypeID()) && netlist.getLibrarySection() instanceof NetlistWriteableLibraryInterface)
				{
				NetlistWriteableLibraryInterface libraries = (NetlistWriteableLibraryInterface) netlist.getLibrarySection();
				if (item != null)
					libraries.addLibrary(item.getName(), ((CnxLibrary) item).getPackage());
				else if (stateName.indexOf('.') != -1)
					libraries.removePackage(stateName.substring(0, stateName.indexOf('.')), stateName.substring(stateName.indexOf('.') + 1));
				else
					libraries.removeLibrary(stateName);
				}
			else if (stateType.equals(CnxModule.getCnxTypeID()) && item != null && ((CnxModule) item).getModule().equals("") && netlist instanceof NetlistWriteableInterface)
				((NetlistWriteableInterface) netlist).setModuleName(item.getName());
			}
		catch (Exception e)
			{
			CnxGlobal.SHOW(e.toString());
			}
		}
	
	/* ============================================================
	updateStateDisplay
	============================================================ */
	public void updateStateDisplay()
		{
		Dimension prevSymbolSize = new Dimension(0,0), newSymbolSize = new Dimension(0,0);
		Rectangle oldRect;
		Rectangle newRect;		
		Dimension newSize = new Dimension(0,0);
		
		// get this current frame's bounds
		oldRect = getBounds();
		
		// get the size before updating
		if (m_wizardHasSymbol)
			{
			prevSymbolSize = m_wizardSymbol.getSize();
		
			m_wizardSymbol.updateDisplay();
		
			newSymbolSize = m_wizardSymbol.getSize(); 
			}
		
		// calculate the new width & height
		newSize.width = oldRect.width - prevSymbolSize.width + newSymbolSize.width;
		newSize.height = Math.max(oldRect.height,newSymbolSize.height);
		
		// calculate the a new rect
		newRect = new Rectangle();
		newRect.x = oldRect.x + oldRect.width - newSize.width;
		newRect.y = oldRect.y + oldRect.height - newSize.height;
		newRect.width = newSize.width;
		newRect.height = newSize.height;
		
		// resize the window		
		this.setBounds(newRect);
		validate();

		// Painting synchronously is only done on the event dispatch thread. From other threads a
		// repaint is queued instead.
		if(SwingUtilities.isEventDispatchThread())
			{
			this.doLayout();
			this.update(this.getGraphics());
			}
		else
			this.repaint();
		}

	/* ============================================================
	wizardStateChanged
	============================================================ */
	// called from the wizard to notify all its pages of state changes
	protected void wizardStateChanged(String stateName, Object stateValue, String panelName)
		{
		// just return -- not always needed
		}
	
	/* ============================================================
	setActivePage
	============================================================ */
	// Puts a new page into view
	protected void setActivePage(MiveTixPage activePage)
		{
		// A null m_activePage marks the first activation. This makes updateDisplay pack and center
		// the frame once. Later page changes keep the frame anchored at its bottom-right corner.
		boolean newActivePage = (m_activePage == null);
		
		Color pageColor = activePage.getBackground();
		m_pagePanel.setBackground(pageColor);
		getContentPane().setBackground(pageColor);
		// The old page is removed before onPageHide is called on it, and the new page gets
		// onPageDisplayed before the caption and buttons are refreshed. Both the caption and the
		// buttons read the page sequence's current page.
		m_pagePanel.removeAll();
		
		// tell the page that it is being hidden -- if applicable
		if (m_activePage != null)
			m_activePage.onPageHide();
		
		// add the current page to the dialog
		m_activePage = activePage;

		m_pagePanel.add(m_activePage,BorderLayout.CENTER);
		
		// notify the page that it's now displayed
		m_activePage.onPageDisplayed();
		
		// set the caption of the wizard
		setWizardCaption();

		// update the display
		updateDisplay(newActivePage);
		
		// check the state of the buttons
		setPanelButtonStates();
		}

	/* ============================================================
	updateDisplay
	============================================================ */
	protected void updateDisplay(boolean bInitial)
		{
			Dimension newSize;
			Rectangle newRect;

			newRect = new Rectangle();
			
			// When not initial, the right and bottom edges stay fixed while the frame takes its
			// preferred size. For example, with old bounds x=100 and width=600 and a preferred
			// width of 650, the new x is 50.
			if (!bInitial)
				{
				// now get the old rect
				Rectangle oldRect;
				oldRect = this.getBounds();
				
				// get the size of the frame
				newSize = getPreferredSize();
	
				// calculate the difference
				newRect.x = oldRect.x + oldRect.width - newSize.width;
				newRect.y = oldRect.y + oldRect.height - newSize.height;
				}
			else
				{
				// get the screen size
				Dimension screenSize = getToolkit().getScreenSize();

				// initialize sizes
				pack();
				
				// get the current size
				// get the size of the frame
				newSize = getPreferredSize();
				
				// calculate the difference
				newRect.x = (screenSize.width - newSize.width) / 2;
				newRect.y = (screenSize.height - newSize.height) / 2;				
				}
			
			// set the bounds
			newRect.width = newSize.width;
			newRect.height = newSize.height;
			this.setBounds(newRect);

			validate();
			}

	/* ============================================================
	setPanelButtonStates
	============================================================ */
	protected void setPanelButtonStates()
		{
		// get the symbol and page info
		if (m_activePage != null)		
			{
			// buttons normally in this order:
			// 0) Cancel
			// 1) Prev
			// 2) Next
			// 3) Finish
			// 4) Help

			// get the flags for next/prev buttons
			boolean bNext, bPrev, bFinish;
			
			// check if the "Finish" button is enabled
			bFinish = m_activePage.canFinish();
			
			// enable the "Finish" button now
			enablePanelButton(3,bFinish);
			
			// check if the "Prev" button is enabled. NOTE: if the first page of the default sequence is offset past the start, then
			// allow the prev button to enabled, because user can return to breakage point, even though this page is not the 1st page in the PS
			
			bPrev = (!PSManager.isAtStart() || (m_firstPageOffset > 0));
			
			// only enable the "Prev" button if the page allows it
			bPrev = bPrev && m_activePage.canAdvanceToPrevPage();

			enablePanelButton(1,bPrev);

			// check if the "Next" button is enabled
			bNext = !PSManager.isAtEnd();
			bNext = bNext && m_activePage.canAdvanceToNextPage();
			enablePanelButton(2,bNext);
			
			// get the focus on the buttons
			if (bNext)
				getPanelButtonFocus(2);
			else if (bFinish)
				getPanelButtonFocus(3);
			else if (bPrev)
				getPanelButtonFocus(1);
			else
				getPanelButtonFocus(0);
			}
		}

	/* ============================================================
	getPanelButtonFocus
	============================================================ */
	protected void getPanelButtonFocus(int buttonID)
		{
		m_buttonPanel.requestButtonFocus(buttonID);
		}

	/* ============================================================
	panelButtonPressed
	============================================================ */
	public void panelButtonPressed(int buttonID)
		{
		// Button IDs 0 to 4 are Cancel, Prev, Next, Finish and Help. The wizard terminates only
		// when bCancel is set: on an accepted Cancel, on a Prev that does not move (processPrev
		// returns true), or on a successful Finish.
		boolean bCancel = false;
		int returnCode = WIZARD_CANCEL_RETURN_CODE;

		// handle a panel button being pressed
		switch (buttonID)
			{
			// "Cancel" button
			case 0:
				// now process the cancel for the page
				if (processCancel())
					{
					// a cancel is desired so set the cancel flag to true
					bCancel = true;
					returnCode = WIZARD_CANCEL_RETURN_CODE;
					}
				break;

			// "Prev" button
			case 1:
				// process a prev command
				if (processPrev())
					{
					returnCode = WIZARD_PREV_RETURN_CODE;
					bCancel = true;
					}
				break;

			// "Next" button
			case 2:
				// process a next command
				processNext();
				// The return value of processNext is ignored, so Next never terminates the wizard,
				// even when it cannot advance.
				returnCode = WIZARD_NEXT_RETURN_CODE;
				break;

			// "Finish" button
			case 3:
				// Do the processing for the finish
				bCancel = processFinish();
				returnCode = WIZARD_FINISH_RETURN_CODE;
				break;

			// "Help" button
			case 4:
				//processing for help: launch the help file associated with this wizard
				processHelp();
				returnCode = WIZARD_DO_NOTHING_CODE;
				break;
			
			// all other buttons ignored
			default:
				returnCode = WIZARD_DO_NOTHING_CODE;
				break;
			}

		// wants to cancel so exit
		if (bCancel)
			terminateWizard(returnCode);
		}

	/* ============================================================
	processHelp
	============================================================ */
	protected void processHelp()
		{
		// process the help request in the page itself first (it may handle it in its own way)
		if(getActivePage().onWizardPageHelp() == false)
			{
			// if the page itself didn't handle the help, then attempt to handle it in the wizard
			if(onWizardHelp(getActivePage().getPageID()) == false)
				{
				// the wizard itself also did not handle the help. Now we can provide a default "no help available" message here.
				CnxGlobal.showOKMessageBox(this, m_wizardName, "Currently, no help is available for this plug-in");
				}
			}
		}

	/* ============================================================
	processContextSensitiveHelp
	============================================================ */
	protected void processContextSensitiveHelp()
		{
		onContextSensitiveHelp(CSHManager.getContextComponentID(), getActivePage().getPageID());
		}
	
	/* ============================================================
	onWizardHelp
	============================================================ */
	protected boolean onWizardHelp(String pageID)
		{
		// default reports the help as handled
		return true;
		}

	/* ============================================================
	onContextSensitiveHelp
	============================================================ */
	// can be overridden by derived wizards
	protected boolean onContextSensitiveHelp(String contextCompID, String pageID)
		{
		return true;
		}

	/* ============================================================
	processCancel
	============================================================ */
	protected boolean processCancel()
		{
		// process any clean-up operations
		return onCancelButtonPressed();
		}

	/* ============================================================
	onCancelButtonPressed
	============================================================ */
	protected boolean onCancelButtonPressed()
		{
		// default returns true (user may override) -- this means that the wizard will close
		return true;
		}

	/* ============================================================
	processFinish
	============================================================ */
	protected boolean processFinish()
		{
		boolean bResult = false;
		
		// process user's finish
		bResult = onFinishButtonPressed();

		// process the finish commands from all the pages		
		if (bResult)
			bResult = onEndWizard();
		
		return bResult;
		}

	/* ============================================================
	onFinishButtonPressed
	============================================================ */
	protected boolean onFinishButtonPressed()
		{
		// default returns true
		return true;
		}
	
	/* ============================================================
	processPrev
	============================================================ */
	protected boolean processPrev()
		{
		// The true result means "did not move". It is also returned when already at the start, and
		// in that case panelButtonPressed exits with WIZARD_PREV_RETURN_CODE.
		boolean bResult = true;

		// initialize variables
		MiveTixPage	thePage = null;

		// process the user's prev button click first
		onPrevButtonPressed();
		
		// process the prev command
		if (!PSManager.isAtStart())
			{
			// Steps back past pages that ask to be skipped. The loop stops at the start, at a page
			// that refuses to go further back, or when the sequence returns null. A null result
			// leaves the current page in place.
			do
				{
				// advance to the previous page in the current page sequence
				thePage = PSManager.advanceToPrevPage();

				// bail if page asks not to advance
				if(thePage == null)
					break;
					
				// update the display if required
				if(thePage.canAdvanceToPrevPage() == false || PSManager.isAtStart())
					break;
				}
			while (thePage.skipInSequence() == true);
			
			if (thePage != null)
				{
				setActivePage(thePage);
				bResult = false;
				}
			}
		
		return bResult;
		}

	/* ============================================================
	onPrevButtonPressed
	============================================================ */
	protected boolean onPrevButtonPressed()
		{
		// default returns true
		return true;
		}

	/* ============================================================
	processNext
	============================================================ */
	protected boolean processNext()
		{
		// declare variables
		MiveTixPage	thePage = null;
		// As in processPrev, true means failure: the active page refused to advance, or no move
		// happened.
		boolean bResult = true;
		
		// process the user's next button click first
		onNextButtonPressed();
		
		// process the next command
		bResult = !m_activePage.canAdvanceToNextPage();
		// When already at the end and the page can advance, bResult stays false and no move
		// occurs. onEndWizard relies on this, because isAtEnd ends its loop first.
		if(bResult == false && !PSManager.isAtEnd())
			{
			// Steps forward past pages that ask to be skipped. The loop stops at the end, at a
			// page that cannot advance further, or on null. A null result keeps the current page
			// active.
			do
				{
				// advance to the next page in the current page sequence
				thePage = PSManager.advanceToNextPage();

				// bail if page asks not to advance
				if(thePage == null)
					break;
			
				// update the display if required
				if(thePage.canAdvanceToNextPage() == false || PSManager.isAtEnd())
					break;
				}
			while (thePage.skipInSequence() == true);		
						
			if (thePage != null)
				{
				// yes it did advance
				setActivePage(thePage);				
				
				// we successfully performed an advance
				bResult = false;
				}
			}

		// return the result
		return bResult;
		}

	/* ============================================================
	onNextButtonPressed
	============================================================ */
	protected boolean onNextButtonPressed()
		{
		// default returns true
		return true;
		}

	/* ============================================================
	enablePanelButton
	============================================================ */
	protected void enablePanelButton(int buttonID, boolean bState)
		{
		m_buttonPanel.setButtonState(buttonID, bState);
		}

	/* ============================================================
	update
	============================================================ */
	 public void update(Graphics inGraphics)
	 	{
		// do a full paint
		paint(inGraphics);
		}

	/* ============================================================
	setWizardLookAndFeel
	============================================================ */
	private void setWizardLookAndFeel(String lookAndFeelString)
		{
		try
			{
			UIManager.setLookAndFeel(lookAndFeelString);
			}
		catch(Exception e)
			{
			CnxGlobal.SHOW(e.toString());
            CnxGlobal.exitDueToError();
			}
		}

	/* ============================================================
	addWizardPage		adds a page to the wizard
	============================================================ */
	public void addWizardPage(MiveTixPage newWizardPage)
		{
		// register the page
		PSManager.registerPage(newWizardPage);
		
		// and add the page to the default page sequence
		PSManager.addPage(newWizardPage.getPageID());
		}

	/* ============================================================
	displaySplashWindow
	============================================================ */
	public void displaySplashWindow()
		{
			// empty by default; derived classes may override
		}

	/* ============================================================
	disposeSplashWindow
	============================================================ */
	public void disposeSplashWindow()
		{
			// empty by default; derived classes may override
		}

	/* ============================================================
	setWizardSymbol
	============================================================ */
	public void setWizardSymbol(MiveTixSymbol wSymbol)
		{
		// Passing null removes the symbol but keeps the previous object in m_wizardSymbol. That is
		// why setSymbolBGTile checks the field rather than the flag.
		m_wizardHasSymbol = (wSymbol != null);
		
		if (m_wizardHasSymbol)
			{
			m_wizardSymbol = wSymbol;
			
			m_wizardHasDefaultSymbol = false;
			}
		}
	
	/* ============================================================
	showNoSymbolWhenNoSymCapable -- used when the wizard can have a symbol, but does not want it displayed if symbolGen is disabled
	============================================================ */
	protected void showNoSymbolWhenNoSymCapable(boolean bShouldNotSymbolWhenNoSymCapable)
		{
		m_noSymbolWhenNoSymCapable = bShouldNotSymbolWhenNoSymCapable;
		}
		
	/* ============================================================
	setButtonPanelStyle
	============================================================ */
	public void setButtonPanelStyle(int buttonPanelStyle)
		{
		m_buttonPanelStyle = buttonPanelStyle;
		}

	/* ============================================================
	setCommandLineProcessor
	============================================================ */
	public void setCommandLineProcessor(DefWizardCommandLine cmdLineProcessor)
		{
		m_commandLineProcessor = cmdLineProcessor;
		}
	
	/* ============================================================
	setCnxFileManager
	============================================================ */
	protected void setCnxFileManager(CnxManager cnxManager)
		{
		m_cnxManager = cnxManager;
		}

	/* ============================================================
	getCnxFileManager
	============================================================ */
	protected CnxManager getCnxFileManager()
		{
		return m_cnxManager;
		}
	
	/* ============================================================
	setPageSequenceManager
	============================================================ */
	public void setPageSequenceManager(PageSequenceManager newPSManager)
		{
		// set the Page Sequence Manager
		PSManager.setPSManager(newPSManager);
		}

	/* ============================================================
	get PageSequenceManager
	============================================================ */
	public PageSequenceManager getPageSequenceManager()
		{
		// return the page sequence manager
		return PSManager.getPSManager();
		}

	/* ============================================================
	setHelpManager
	============================================================ */
	public void setHelpManager(HelpManager newHelpManager)
		{
		m_helpManager = newHelpManager;
		}

	/* ============================================================
	getHelpManager
	============================================================ */
	public HelpManager getHelpManager()
		{
		return m_helpManager;
		}

	/* ============================================================
	getWizardName
	============================================================ */
	 protected String getWizardName() { return m_wizardName; }

	/* ============================================================
	getFirstPageOffset
	============================================================ */
	 protected int getFirstPageOffset() { return m_firstPageOffset; }

	/* ============================================================
	getMegaFunctionName
	============================================================ */
	 protected String getMegaFunctionName() { return m_megaFunctionName; }

	/* ============================================================
	getConfigFileFullPath
	============================================================ */
	 protected String getConfigFileFullPath() { return m_configFileFullPath; }
	 
	/* ============================================================
	getConfigFileName
	============================================================ */
	 protected String getConfigFileName() { return m_configFileName; }

	/* ============================================================
	getConfigFileExt
	============================================================ */
	 protected String getConfigFileExt() { return m_configFileExt; }

	/* ============================================================
	getConfigFilePath
	============================================================ */
	 protected String getConfigFilePath() { return m_configFilePath; }
	 	 
	/* ============================================================
	getActivePage
	============================================================ */
	 protected MiveTixPage getActivePage() { return m_activePage; }

	/* ============================================================
	getSummaryPageID
	============================================================ */
	 public String getSummaryPageID() { return SUMMARY_PAGE_ID; }

	/* ============================================================
	getExtraCommandLineArgs
	============================================================ */
	 protected StringVector getExtraCommandLineArgs() { return m_commandLineProcessor.getExtraCommandLineArgs(); }

	/* ============================================================
	IPTB mode: set by the host before it starts the wizard
	============================================================ */
	public static void setUnderIPTB(boolean underIPTB) { s_underIPTB = underIPTB; }

	public static boolean isUnderIPTB() { return s_underIPTB; }

	public static void setIPTBSharedObjects(SharedObjectsInterface sharedObjects) { s_IPTBSharedObjects = sharedObjects; }

	public static SharedObjectsInterface getIPTBSharedObjects() { return s_IPTBSharedObjects; }

	public static void setIPTBWizardPlugin(PluginInterface wizardPlugin) { s_IPTBWizardPlugin = wizardPlugin; }

	public static PluginInterface getIPTBWizardPlugin() { return s_IPTBWizardPlugin; }

	public static void setIPTBWizardPrivates(NetlistPrivateInterface wizardPrivates) { s_IPTBWizardPrivates = wizardPrivates; }

	public static NetlistPrivateInterface getIPTBWizardPrivates() { return s_IPTBWizardPrivates; }

	public static void setShowSummaryPage(boolean showSummaryPage) { s_showSummaryPage = showSummaryPage; }

	public static void setShowSymbol(boolean showSymbol) { s_showSymbol = showSymbol; }

	/* ============================================================
	getReturnCode -- the code the last wizard ended with (0 Finish, 2 Cancel, 3 Prev)
	============================================================ */
	public static int getReturnCode() { return s_returnCode; }

	/* ============================================================
	setSymbolBGTile
	============================================================ */
	protected void setSymbolBGTile(String tileImageFileName)
		{
		if (m_wizardSymbol != null)
			m_wizardSymbol.setTileFile(tileImageFileName);
		}

	/* ============================================================
	isNewConfigFile
	============================================================ */
	protected boolean isNewConfigFile()
		{
		return m_newConfigFile;
		}

	/* ============================================================
	isSymbolGenAvailable
	============================================================ */
	protected boolean isSymbolGenAvailable()
		{
		return m_symbolGenAvailable;
		}

	/* ============================================================
	isWizardWithSymbol
	============================================================ */
	protected boolean isWizardWithSymbol()
		{
		return m_wizardHasSymbol;
		}

	/* ============================================================
	isWizardWithDefaultSymbol
	============================================================ */
	protected boolean isWizardWithDefaultSymbol()
		{
		return m_wizardHasDefaultSymbol;
		}

	/* ============================================================
	setEvenSymbolPinDist
		If set to true, an equal pin distribution on the left and right sides of the default symbol is requested
	============================================================ */
	protected void setEvenSymbolPinDist(boolean bMakeEven)
		{
		m_evenPinDistRequested = bMakeEven;
		}

	/* ============================================================
	setWizardCaption
	============================================================ */
	protected void setWizardCaption()
		{
		// get the current page
		MiveTixPage curPage = PSManager.getCurPage();

		// set the caption using the plug-in manager title
		setTitle(CnxGlobal.getPlugInManagerTitle() + " - " + getWizardName() + " [Page " +
					PSManager.getCurPageNumber() + " of " + PSManager.getTotalPageNumber() + "]" +
					curPage.getPageDescription());
		}
	
	/* ============================================================
	enableSymbolUpdate		-- called to enable symbol updating (must call wizard update after this)
	============================================================ */
	protected void enableSymbolUpdate(boolean enableStatus)
		{
		// Assumes m_wizardSymbol is not null. Callers guard this with m_wizardHasSymbol.
		m_wizardSymbol.setSymbolUpdateEnable(enableStatus);
		}

	/* ============================================================
	processKeyEvent : Handle keyboard events
	============================================================ */
	protected void processKeyEvent(final KeyEvent keyEvent)
		{
		// F1 opens page or wizard help, and Shift+F1 opens context-sensitive help. Escape behaves
		// like Cancel, and the event is consumed only when the cancel is accepted.
		if (keyEvent.getKeyCode() == KeyEvent.VK_F1)
			{
			if (keyEvent.isShiftDown())
				{
				// process the context-sensitive help
				processContextSensitiveHelp();
				keyEvent.consume();
				}
			else
				{
				// process the normal F1 invocation of help
				processHelp();				
				keyEvent.consume();
				}
			}
		else if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
			// set a cancel
			if (processCancel())
				{
				keyEvent.consume();
				terminateWizard(WIZARD_CANCEL_RETURN_CODE);
				}
			}
		}
	/* ============================================================
	doWizardLayout -- called once all the layout is done to add the layout to the window
	============================================================ */
	protected void doWizardLayout()
		{
		// variable definitions
		// top, left, bottom, right -- inset the components from the sides of the frame 
		Insets insets = new Insets(10,25,10,25);

		// The content pane is rebuilt from scratch, so calling this again replaces the layout
		// instead of adding to it.
		FocusManager.disableSwingFocusManager();
		
		getContentPane().removeAll();			
		GridBagLayout gbLayout = new GridBagLayout();
		getContentPane().setLayout(gbLayout);			// SYSTEM LAYOUT: for the wizard frame (panel and symbol)

		// add the button panel first
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Grid layout: the symbol fills column 0 across all three rows. Column 1 holds the page in
		// row 0, the separator in row 1 and the buttons in row 2.
		gbc.gridx = 1;							// column
		gbc.gridy = 2;							// row
		gbLayout.setConstraints(m_buttonPanel, gbc);
		getContentPane().add(m_buttonPanel);
		
		if (m_wizardHasSymbol)
			{
			// add the symbol object
			gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridx = 0;							// column
			gbc.gridy = 0;							// row
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridheight = 3;
			gbLayout.setConstraints(m_wizardSymbol, gbc);
			getContentPane().add(m_wizardSymbol);			
			}
		
		// add the page panel now
		Insets pInsets = insets;
		m_pagePanel.setBorder(BorderFactory.createEmptyBorder(pInsets.top,pInsets.left,pInsets.bottom,pInsets.right));

		// add the contraints for the page panel
		gbc = new GridBagConstraints();
		// With no fill and zero weight, the page panel keeps its preferred size, and the symbol
		// column takes any extra space.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 1;							// column
		gbc.gridy = 0;							// row
		gbLayout.setConstraints(m_pagePanel, gbc);
		getContentPane().add(m_pagePanel);

		// add the separator line now - for the purposes of aesthetics
		JComponent separatorLine = new JPanel();
		separatorLine.setOpaque(true);
		separatorLine.setBackground(Color.darkGray);
		separatorLine.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		// Fixed to 2x2 pixels. The horizontal fill stretches it into a thin line across the page
		// column.
		separatorLine.setPreferredSize(new Dimension(2,2));
		separatorLine.setMaximumSize(new Dimension(2,2));
		separatorLine.setMinimumSize(new Dimension(2,2));
		
		// add the contraints for the line panel (between the page panel and the buttons)
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 1;							// column
		gbc.gridy = 1;							// row
		gbLayout.setConstraints(separatorLine, gbc);
		getContentPane().add(separatorLine);
		}
	}
/* ================== End-Of-File ========== */
