/*
 * Hosts an external wizard as a flow plugin by loading a wizard class from a jar, calling its
 * static iptb_main with command-line style arguments, and showing the returned wizard in a special
 * plugin frame. Initialization requires a writeable netlist and privates, and publishes them, this
 * plugin and font settings through MiveTixClass statics. Each wizard run is bracketed by pre_run,
 * which mutes and empties ports and constants, and post_run, which switches their listeners back
 * on and notifies them. Activation archives the netlist and runs the wizard interactively.
 * Deactivation keeps the result only on return code 0 and otherwise restores the archive, and
 * prepare runs the wizard silently when no interactive run succeeded.
 */
package altera.ipbu.flowmanager.defaultpack.legacy;

import MiveTix.CnxItems.CnxItemConsts;
import MiveTix.CnxItems.CnxPrivate;
import MiveTix.CnxItems.CnxStateList;
import MiveTix.Main.MiveTixClass;
import MiveTix.Utilities.CnxGlobal;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableConstantInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableLibraryInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;
import java.util.jar.JarFile;

public class DefaultSuperLegacyPlugin extends BasePluginUIInterfaceObject implements  PluginWorkerInterface
{
	/**
	 * Set only in plugin_deactivate when the interactive wizard returned 0; once true, prepare
	 * skips the silent run.
	 */
	private boolean m_ranWizard = false;
	/**
	 * Last value given to setStatus; -1 is the reset value that cleanup restores.
	 */
	private int m_nStatus = -1;
	private static final String WIZARD_ARGS = "WIZARD_ARGUMENTS";
	private static final String WIZARD_JAR = "wizard_jar";
	private static final String WIZARD_SUMMARY_PAGE = "wizard_summary_page";
	private static final String WIZARD_SYMBOL = "wizard_symbol";	
	private static final String WIZARD_MAIN_CLASS = "wizard_main_class";	

	protected void plugin_initialize() throws Exception 
	{
		// Both checks matter because later steps cast PLUGIN_PRIVATES to the writeable interface.
		if ( NETLIST() instanceof NetlistWriteableInterface &&
			 PLUGIN_PRIVATES() instanceof NetlistWriteablePrivateInterface)
		{
			// These statics are how the wizard class reaches this plugin and its shared objects,
			// so they must be set before run_wizard is called.
			MiveTixClass.setUnderIPTB(true);
			MiveTixClass.setIPTBSharedObjects( OBJBASE());
			MiveTixClass.setIPTBWizardPlugin( this );
			MiveTixClass.setIPTBWizardPrivates( PLUGIN_PRIVATES() );

			MiveTixClass.setShowSummaryPage( getBooleanParamValue( WIZARD_SUMMARY_PAGE, false));
			MiveTixClass.setShowSymbol( getBooleanParamValue( WIZARD_SYMBOL, false));

			// set some of the font
			CnxGlobal.STD_ARIAL_BOLD = DATABASE.CONTROL_FONT_BOLD;
			CnxGlobal.STD_ARIAL_PLAIN = DATABASE.CONTROL_FONT;
			CnxGlobal.STD_COURIER_PLAIN = DATABASE.CONTROL_FONT_MONO;
			CnxGlobal.STD_HELVETICA_PLAIN = DATABASE.BROWSER_FONT;
			CnxGlobal.STD_TITLED_BORDER_FONT = DATABASE.CONTROL_FONT;
			
			// check and see if devicefamily is in worker netlist?
			// If yes, everything is good.
			// If not, migrate the devicefamily private over from model netlist
			String szDeviceFamily = PLUGIN_PRIVATES().getValue("devicefamily", "");
			// Only an empty worker value triggers the copy, and only a non-empty model value is
			// copied, so an existing worker value is never overwritten.
			if ( szDeviceFamily.equals("") )
			{
				szDeviceFamily = PRIVATES().getValue( "devicefamily", "");
				if ( szDeviceFamily != null && szDeviceFamily.length() > 0 )
					((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate( new NetlistPrivate( "devicefamily", szDeviceFamily));
			}
		}
		else
			throw new Exception( "DefaultSuperLegacy Plugin can't work with Model netlist");
	}

	/** When activate:
	*	archive netlist
	*	run wizard
	*/
	protected void plugin_activate()
	{
		// Any failure from archiving through activation restores the archived netlist; post_run
		// runs on both paths so port and constant notification is switched back on.
		try
		{
			// archive the model netlist
			archive();
		
			// Design file path built from the project directory, top-level name and HDL type; the
			// wizard receives it as its variation argument.
			String file = StaticValues.getDesignFileName( FLOW_MANAGER().getProjectDirectory() + FlowConstants.FILE_SEPARATOR +  FLOW_MANAGER().getNetlistTop(), FLOW_MANAGER().getHdlType() );
			pre_run();
			MiveTixClass wizard = run_wizard( file, false );
			((SpecialPluginFrameInterface) getPluginFrame().getNextGenerationObject("SpecialPluginFrameInterface")).setFrame( wizard );
			try
			{
				// A failed frame initialization is only printed, so activation still goes on to
				// pack and activate.
				getPluginFrame().initialize();
			}
			catch( Exception ie )
			{
				ie.printStackTrace(System.err);
			}
			getPluginFrame().pack();
			super.plugin_activate();
			post_run();
		}
		catch ( Exception ie )
		{
			ie.printStackTrace();
			restore();
			post_run();
		}
	}

	protected void pre_run()
	{
		// disconnect from the listener first
		if ( NETLIST() instanceof NetlistWriteableInterface )
			((NetlistWriteableLibraryInterface) NETLIST().getLibrarySection()).removeAllLibraries();
		if ( PORTS() instanceof NetlistWriteablePortInterface )
		{
			((NetlistWriteablePortInterface) PORTS()).enableNotification(false);
			((NetlistWriteablePortInterface) PORTS()).removeAllPorts();
		}
		if ( CONSTANTS() instanceof NetlistWriteableConstantInterface )
		{
			((NetlistWriteableConstantInterface) CONSTANTS()).enableNotification(false);
			((NetlistWriteableConstantInterface) CONSTANTS()).removeAllConstants();
		}
	}
	protected void post_run()
	{
		// connect to the listener again
		if ( PORTS() instanceof NetlistWriteablePortInterface )
		{
			((NetlistWriteablePortInterface) PORTS()).enableNotification(true);
			((NetlistWriteablePortInterface) PORTS()).notifyListener();
		}
		if ( CONSTANTS() instanceof NetlistWriteableConstantInterface )
		{
			((NetlistWriteableConstantInterface) CONSTANTS()).enableNotification(true);
			((NetlistWriteableConstantInterface) CONSTANTS()).notifyListener();
		}
	}

	protected void plugin_deactivate()
	{
		super.plugin_deactivate();
		// A non-zero return code discards the wizard's changes by restoring the archived netlist
		// and leaves m_ranWizard as it was.
		if ( MiveTixClass.getReturnCode() == 0 )
			m_ranWizard = true;
		else
			restore();
		getPluginFrame().get_window().dispose();
		((SpecialPluginFrameInterface) getPluginFrame().getNextGenerationObject("SpecialPluginFrameInterface")).setFrame( null );
		// Dropping the frame makes the next getPluginFrame call build a fresh one for the next
		// activation.
		m_frame = null;
		Runtime.getRuntime().gc();
	}
	
	protected PluginFrameInterface getPluginFrame() 
	{
		// Created lazily; if creation throws, the error is printed and null is returned.
		if ( m_frame == null )
		{
			try
			{
				m_frame = OBJBASE().createPluginFrame(this);
			}
			catch ( Exception ie )
			{
				System.err.println( "ERROR DSLP-1: Failed to create SpecialPluginFrame.");
				ie.printStackTrace( System.err );
			}
		}
		return m_frame;
	}

	protected void plugin_uninitialize() throws Exception {}

	/** reset the status */
	public void cleanup() throws Exception { setStatus( -1 ); }

	/** stop */
	public void stop() throws Exception { setStatus( PluginListener.PLUGIN_STOPPED ); }

	/*
	* prepare
	*	if the netlist isn't generated, call MiveTix to generate it, using default values (without -n
	*	the values read back from the variation file)
	*/
	public void prepare() throws Exception 
	{
		setStatus( PluginListener.PLUGIN_PREPARED );

		// When the interactive wizard did not finish successfully, the netlist is generated
		// silently with default parameters (without -n those read back from the variation file).
		if ( m_ranWizard == false )
		{
			setProgressText( "Generating Netlist based on default parameters...");
			String file = StaticValues.getDesignFileName( FLOW_MANAGER().getProjectDirectory() + FlowConstants.FILE_SEPARATOR + FLOW_MANAGER().getNetlistTop(), FLOW_MANAGER().getHdlType() );
			pre_run();
			run_wizard( file, true );
			post_run();
		}
	}

	public void start() throws Exception { setStatus( PluginListener.PLUGIN_STARTED ); }

	/** get the status
	*	@return	the current status
	*/
	public int getStatus() { return m_nStatus; }
	
	protected void setStatus( int status )
	{
		// Every status change, including the reset in cleanup, is forwarded to listeners.
		m_nStatus = status;
		notifyListener( m_nStatus );
	}
	/** Runs the wizard's iptb_main with the arguments built from the plugin settings
	*/
	protected MiveTixClass run_wizard( String variation, boolean bSilent ) throws Exception
	{
		// Two fixed slots, for the core directory and the variation file, plus one per enabled
		// flag; extra arguments from WIZARD_ARGUMENTS are counted in below.
		int args_length = 2;
		if ( bSilent ) args_length ++;
		if ( FLOW_MANAGER().isOpenCorePlus()) args_length ++;	// -ocp
		if ( FLOW_MANAGER().isUnderDSPBuilder()) args_length ++;	// -dsp
		if ( FLOW_MANAGER().isUnderSOPCBuilder()) args_length ++;	// -sopc

		//to construct -arguments
		UserDataInterface wa = getPluginData().get_child_by_path( WIZARD_ARGS );
		String[] args = new String[args_length];
		if ( wa != null )
		{
			// collect the arguments from the children
			Vector vptf_args = new Vector( 4 );

			for ( int i = 0; i < wa.get_child_count(); i ++ )
			{
				UserDataInterface child = wa.get_child( i );
				// Each plain child becomes one argument, a dash and its name with its data
				// appended directly, so name n with data 5 gives -n5; comments and sections are
				// skipped.
				if ( child.is_comment() == false && child.is_section() == false )
				{
					args_length ++;
					vptf_args.add("-" + child.get_name() + (child.get_data() != null?child.get_data():""));
				}
			}

			// The array is rebuilt only when extra arguments exist; they fill the front and the
			// fixed arguments fill the back.
			if ( vptf_args.size() > 0 )
			{
				args = new String[args_length];
				for ( int i = 0; i < vptf_args.size(); i ++ )
					args[i] = (String) vptf_args.get(i);
			}
		}
		// With silent and OpenCore Plus on and two extra arguments, six slots hold the two extras,
		// then -ocp, -silent, the variation, and -d with the core directory last.
		int argIndex = args.length -1;
		args[argIndex --] = "-d" + FLOW_MANAGER().getCoreDirectory();
		args[argIndex --] = variation;
		if ( bSilent ) args[argIndex --] = "-silent";
		if ( FLOW_MANAGER().isOpenCorePlus())			args[argIndex --] = "-ocp";
		if ( FLOW_MANAGER().isUnderDSPBuilder())			args[argIndex --] = "-dsp";
		if ( FLOW_MANAGER().isUnderSOPCBuilder())			args[argIndex --] = "-sopc";

		// without -n the wizard starts from its privates that the host read back from the variation
		// file, as from the PRIVATE lines of its own .cnx (the host keeps them as strings)
		NetlistPrivate[] privates = FLOW_MANAGER().isEditMode() ? PLUGIN_PRIVATES().getPrivates() : null;
		// Privates are pushed into the wizard's state list only in edit mode; each becomes a
		// string item under the private's name.
		for ( int i = 0; privates != null && i < privates.length; i ++ )
			CnxStateList.updateState( privates[i].getName(), CnxPrivate.createItem( privates[i].getName(), CnxItemConsts.STRING_CONST, privates[i].getValue()), CnxPrivate.getCnxTypeID());

		// call the mivetix to get the core netlist.
		String jarName = getStringParamValue( WIZARD_JAR, null );
		String className = getStringParamValue( WIZARD_MAIN_CLASS, null );
		
		JarFile jarFile =  null;
		
		if ( jarName != null && jarName.length() > 0 )
		{
			// wizard_jar is resolved relative to the core directory; a jar the application
			// resource does not know yet is registered and then looked up again.
			File jarNameFile = new File( FLOW_MANAGER().getCoreDirectory() + "/" + jarName );
			if ( jarNameFile.exists())
			{
				jarFile = APP_RESOURCE().getJarFileObject( jarNameFile.getPath() );
				if ( jarFile == null )	// then try to update it.
				{
					APP_RESOURCE().addJarFile( jarNameFile.getPath());
					jarFile = APP_RESOURCE().getJarFileObject( jarNameFile.getPath() );
				}
			}
		}
		else
			jarFile = APP_RESOURCE().getJarFileObject( OBJBASE().getCoreFilePath(  FLOW_MANAGER().getCoreName() + ".jar"));
		
		if ( jarFile == null && className == null )
			throw new Exception( "wizard_jar assignment is missing in plugin's ptf description" );
		// An explicit wizard_main_class wins; otherwise the Main-Class attribute of the jar
		// manifest is used.
		if ( className==null || className.length() < 1) className = jarFile.getManifest().getMainAttributes().getValue( "Main-Class" );
		if ( className != null )
		{
			try
			{
				// load the class and use the method.
				Class main = APP_RESOURCE().getApplicationClassLoader().loadClass( className );
				Class[] parms = new Class[1];
				parms[0] = args.getClass();	// String array
				// The entry point must take one String array; getMethod only finds public methods
				// and throws when none matches.
				Method iptb_main = main.getMethod( "iptb_main", parms );
				if ( Modifier.isPublic( iptb_main.getModifiers()) == false)
					throw new Exception( iptb_main.toString() + " is not public method" );
				// now run it.
				Object[] objArgs = new Object[1];
				objArgs[0] = (Object) args;
				// The Class object is passed as receiver, which reflection ignores for a static
				// method; a non-static iptb_main makes invoke throw IllegalArgumentException,
				// caught below.
				return (MiveTixClass) iptb_main.invoke( main, objArgs );
			}
			catch ( NullPointerException npe )
			{
				System.err.println( npe );
				throw new Exception( className + " is not found in the wizard package. Please verify class name or package");
			}
			catch ( IllegalAccessException iae )
			{
				System.err.println( iae );
				throw new IllegalAccessException( "Problem with accessing class " + className + " check if it has 'public' access");
			}
			catch ( IllegalArgumentException iae )
			{
				System.err.println( iae );
				throw new IllegalArgumentException( "Problem with accessing 'iptb_main', please make sure it has 'public static' access in " + className );
			}
			catch ( Exception ie )
			{
				throw ie;
			}
		}
		throw new Exception( "No main class found in Manifest.MF or wizard_main_class assignment is missing in wizard.ptf" );
	}

	protected void plugin_refresh()
	{
		// Refresh reruns the wizard: a visible window is deactivated first, then activation
		// archives the netlist and runs the wizard again.
		if ( getPluginFrame().get_window() != null && getPluginFrame().get_window().isVisible())
			deactivate();
		activate();
	}

	/** @return the plugin_worker parameter, true by default
	*/
	public final boolean canWork ()
	{
		return getBooleanParamValue( "plugin_worker", true );
	}
	public final int getSequence ()
	{
		// Ordering value read from plugin_worker_sequence, 0 when the parameter is absent.
		return getIntegerParamValue( "plugin_worker_sequence", 0 );
	}

	/** this plugin provides no file summary
	* @return null
	*/
	public Vector getSummaryOfFiles() {return null;}
}
