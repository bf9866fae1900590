/*
 * Drives the toolbench startup and runtime. It parses command-line switches into settings, locates
 * the flow, core and wizard directories, loads a native library and shows a splash screen. It then
 * adds the wizard jar to the launcher class loader and builds the state machine, UI and plugin
 * synchronizer through createObject, which picks classes by manifest entries. initialize must run
 * inside the launcher, and it calls load before start so that settings exist before the dispatcher
 * thread runs. The instance is that thread: dueEvent queues reflective calls that run drains after
 * processDueEvents wakes it, while dueMethod calls wait for activate. It also runs external
 * processes, tracks registered threads and plugin frames, and uninitialize tears all of this down.
 */
package altera.ipbu.flowmanager;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FLOWBASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.ObjectFactoryInterface;
import altera.ipbu.flowbase.SOPCBuilderObject;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.ApplicationResourceManagerInterface;
import altera.ipbu.flowbase.flowmanager.DebugInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerContainerInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerFrontEndInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.flowmanager.FlowManagerUIInterface;
import altera.ipbu.flowbase.flowmanager.StateMachineInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginListener;
import altera.ipbu.flowbase.plugin.PluginSpecialInterface;
import altera.ipbu.flowbase.plugin.PluginSynchronizer;
import altera.ipbu.flowbase.plugin.PluginUIInterface;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;
import altera.ipbu.flowmanager.defaultpack.DefaultDebugObject;
import altera.ipbu.launcher.IPClassLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * Extends Thread so the instance itself is the event dispatcher started in initialize. As a
 * ProcessListener it is also the default output sink in runThreadedSystemCommand.
 */
public class FlowManager extends Thread implements FlowManagerInterface, FlowManagerFrontEndInterface, BaseInterface, ProcessListener
{
	/**
	 * Created in load once switches are parsed, so it is null before then; uninitialize releases
	 * it.
	 */
	protected DebugInterface m_debugObject;

	/**
	 * Adapts the launcher's IPClassLoader to ApplicationResourceManagerInterface by forwarding
	 * each call; initialize builds the instance kept in m_classManager.
	 */
	protected class AppClassLoader implements ApplicationResourceManagerInterface{
		private IPClassLoader m_classLoader;
		public AppClassLoader(IPClassLoader classLoader){
			m_classLoader = classLoader;
		}
		public ClassLoader getApplicationClassLoader(){
			return m_classLoader;
		}
		public void addJarFile(String jarFileName) throws IOException {
			m_classLoader.addJarFile(jarFileName);
		}
		public byte[] getResourceFromJar(String resourceName) {
			return m_classLoader.getResourceFromJar(resourceName);
		}
		public URL getResourceURL(String resourceName) {
			return m_classLoader.getResourceURL(resourceName);
		}
		public JarFile getJarFileObject(String jarFileName) throws Exception {
			return m_classLoader.getJarFileObject(jarFileName);
		}
		public Manifest getManifestObject(String jarFileName) throws Exception {
			return m_classLoader.getManifestObject(jarFileName);
		}
		public String getManifestValue(String key){
			return m_classLoader.getManifestValue(key);
		}
		/**
		 * Answers only for its own interface id; any other id gives null, meaning no substitute
		 * object.
		 */
		public Object getNextGenerationObject(String id) {
			if (id.equals("ApplicationResourceManagerInterface")) return this;
			return null;
		}
	}

	protected StateMachineInterface m_stateMachine=null;
	/**
	 * The settings below are filled by handleCommandlineParameters and the dialogs it may open;
	 * null means the switch was absent, and the getters then fall back to derived defaults.
	 */
	protected String m_szFlowManagerDir=null;
	protected String m_szWizardName=null;
	protected String m_szWizardJar=null;
	protected String m_szDSPBuilderDir=null;
	/**
	 * Set by -debug:N together with the global FlowConstants.CURRENT_DEBUG_LEVEL; any value above
	 * zero makes isDebugMode true.
	 */
	protected int m_nDebugLevel=0;
	protected boolean m_bUnderJBuilder=false;
	/**
	 * Replaced by the folder of a variant file, by -project_dir, by the netlist dialog or by
	 * setOutputDirectory.
	 */
	protected String m_szOutputDir=FlowConstants.USER_DIR;
	protected String m_szJavaDir=null;
	protected String m_szCommandFile=null;
	protected String m_szQuartusRootDir=null;
	protected String m_szScriptFile=null;
	protected String m_szCoreDir=null;
	protected String m_szLibDir=null;
	protected String m_szPerlLibDir=null;
	protected String m_szNetlistTop=null;
	protected String m_szHdlType="VHDL";
	protected String m_szTempDir=null;
	/**
	 * Kept unless the jar manifest supplies a Product-Version other than the placeholder checked
	 * in initialize.
	 */
	protected String m_szVersion="1.2.0-local";
	protected boolean m_bSilentMode=false;
	protected boolean m_bHiddenMode=false;
	protected boolean m_bHideSplash=false;
	protected boolean m_bWriteOutPtf=false;
	protected boolean m_bVerboseMode=false;
	protected boolean m_bDSPBuilder=false;
	protected boolean m_bSOPCBuilder=false;
	protected boolean m_bOpenCorePlus=false;
	/**
	 * Starts true so eperl is loaded by default; -no_lib or a failed load sets it false, and
	 * isEperlLoaded reports it.
	 */
	protected boolean m_bLoadePerl=true;
	protected SOPCBuilderObject m_sopcCmdLine=null;
	/**
	 * Set by -n. isEditMode returns its negation, and the netlist dialog clears it when the user
	 * chooses to use an instance file.
	 */
	protected boolean m_bNewVariation=false;
	private ApplicationResourceManagerInterface m_classManager=null;
	private FlowManagerUIInterface m_flowManagerUI=null;
	private PluginSynchronizer m_pluginSynchronizer=null;
	private PluginSpecialInterface m_flowManagerPlugin=null;
	/**
	 * Maps thread name to ThreadStruct, so registering a different thread under a name already in
	 * use replaces the old entry.
	 */
	protected Hashtable m_threadTable=new Hashtable(10);
	/**
	 * Every dash argument is added here and pure flag switches are removed again, so what remains
	 * are value-carrying and unrecognized switches for getCommandPrivates and SOPCBuilderObject.
	 */
	protected Vector m_commandPrivates=new Vector(10);
	/**
	 * Deferred calls that processDueMethods runs once during activate; the list is not
	 * synchronized, unlike m_dueEvents, which the dispatcher thread drains.
	 */
	protected Vector m_dueMethods=new Vector(10);
	protected Vector m_dueEvents=new Vector(10);
	/**
	 * Frames added by registerFrame, without duplicates; while the main window is iconified,
	 * m_frameStates holds their states at the same indices.
	 */
	protected Vector m_pluginFrames=new Vector(24);
	protected Vector m_objectList=new Vector(15);
	protected Vector m_frameStates=new Vector(15);
	/**
	 * Parallel lists: index i of m_processThreadVector is the thread waiting on process i, so
	 * killProcess can destroy and interrupt them as pairs; both are guarded by m_processVector's
	 * lock.
	 */
	protected Vector m_processVector=new Vector(5);
	protected Vector m_processThreadVector=new Vector(5);
	/**
	 * Shared object bundle built in the constructor and handed to the plugin and to each created
	 * object that exposes SharedAccessInterface.
	 */
	protected FLOWBASE OBJBASE;
	protected JWindow m_splashWindow=null;
	protected JProgressBar m_progressBar=new JProgressBar(0,100);

	/**
	 * Registration record: uninitialize interrupts killable threads and joins the others until
	 * they end.
	 */
	private class ThreadStruct{
		private Thread m_thread;
		private boolean m_killable;
		private ThreadStruct(Thread thread,boolean killable){
			m_thread=thread;
			m_killable=killable;
		}

		private Thread getThread(){
			return m_thread;
		}

		private boolean isKillable(){
			return m_killable;
		}
	}

	/**
	 * A reflective call captured for later; execute passes on whatever Method.invoke throws,
	 * including InvocationTargetException wrapping the target's own exception.
	 */
	private class DueMethod{
		private Method method;
		private Object source;
		private Object[] arguments;
		private DueMethod(Object source,Method method,Object[] arguments){
			this.method=method;
			this.source=source;
			this.arguments=arguments;
		}

		private void execute() throws Exception{
			method.invoke(source,arguments);
		}
	}

	/**
	 * OBJBASE is built first because setFlowManagerPlugin and createObject pass it on.
	 */
	public FlowManager(){
		OBJBASE = new FLOWBASE(this);
	}

	/**
	 * Must be called before initialize: load reads the command arguments from this plugin, and
	 * terminate and reportError delegate to it; the plugin must also implement
	 * SharedAccessInterface for the cast to succeed.
	 */
	public void setFlowManagerPlugin(PluginSpecialInterface flowPlug){
		m_flowManagerPlugin=flowPlug;
		((SharedAccessInterface)m_flowManagerPlugin).setSharedObjects(OBJBASE);
	}

	protected PluginSpecialInterface getFlowManagerPlugin(){
		return m_flowManagerPlugin;
	}

	/**
	 * Order matters: arguments are parsed first because the splash, the debug file name and the
	 * temp directory depend on them, and the wizard jar is added before the context class loader
	 * is set.
	 */
	protected void load() throws Exception{
		handleCommandlineParameters(getFlowManagerPlugin().getCommandArguments());
		if (!isSilentMode()&&!isSplashDisabled()) loadSplashScreen();
		m_debugObject=new DefaultDebugObject();
		// Example: with output directory /work and wizard fft, the log goes to
		// /work/iptb_debug/fft_d.txt.
		m_debugObject.setDebugFile(getDebugDirectory()+FlowConstants.FILE_SEPARATOR+m_szWizardName+"_d"+".txt");
		m_debugObject.enable(isDebugMode());
		createProjectDir();
		addWizardJar();
		// Threads created after this point inherit this context class loader.
		Thread.currentThread().setContextClassLoader(m_classManager.getApplicationClassLoader());
	}

	public FlowManagerContainerInterface getFlowManagerContainer(){return getFlowManagerPlugin().getFlowManagerContainer();}

	public ApplicationResourceManagerInterface getApplicationResourceManager(){
		return m_classManager;
	}

	public FlowManagerUIInterface getFlowManagerUIInterface(){
		return m_flowManagerUI;
	}

	public StateMachineInterface getStateMachine(){
		return m_stateMachine;
	}

	public DebugInterface getDebugObject(){return m_debugObject;}

	public PluginSynchronizer getPluginSynchronizer(){
		return m_pluginSynchronizer;
	}

	/**
	 * Resolves interface names to the objects serving them. Three ids answer with this instance,
	 * the other known ids map to getters, and any unknown id gives null.
	 */
	public Object getNextGenerationObject(String id){
		if (id.equals("FlowManagerInterface")) return this;
		else if (id.equals("StateMachineInterface")) return getStateMachine();
		else if (id.equals("FlowManagerContainerInterface")) return getFlowManagerContainer();
		else if (id.equals("FlowManagerFrontEndInterface")) return this;
		else if (id.equals("PluginSynchronizer")) return getPluginSynchronizer();
		else if (id.equals("ApplicationResourceManagerInterface")) return getApplicationResourceManager();
		else if (id.equals("DebugInterface")) return getDebugObject();
		else if (id.equals("PluginSpecialInterface")) return getFlowManagerPlugin();
		else if (id.equals("BaseInterface")) return this;
		return null;
	}

	/**
	 * Returns a copy of the retained switches, or null rather than an empty array when none
	 * remain.
	 */
	public String[] getCommandPrivates(){
		if (m_commandPrivates.size()>0) {
			String[] cmds=new String[m_commandPrivates.size()] ;
			for (int i=0;i<cmds.length;i++){
				cmds[i]=(String)m_commandPrivates.get(i);
			}
			return cmds;
		}
		return null;
	}

	/**
	 * Arguments starting with '-' are switches and anything else is a variant file path; later
	 * values override earlier ones. Each value is cut after the colon: for '-flow_dir:/opt/fm',
	 * 'flow_dir'.length()+2 is 10, the length of '-flow_dir:', so substring(10) gives '/opt/fm'.
	 */
	protected void handleCommandlineParameters(String[] args){
		for (int i=0;i<args.length;i++){
			if (args[i].startsWith("-")) {
				m_commandPrivates.add(args[i]);
				// Most switches match case-insensitively through toLowerCase, but the value keeps
				// the argument's own case; -hide_splash, -sopc, -dsp and -ocp match only exactly.
				if (args[i].toLowerCase().startsWith("-flow_dir:")) m_szFlowManagerDir=args[i].substring("flow_dir".length()+2);
				else if (args[i].toLowerCase().startsWith("-wizard:")) m_szWizardName=args[i].substring("wizard".length()+2);
				else if (args[i].toLowerCase().startsWith("-wizard_file:")) processWizardFile(args[i].substring("wizard_file".length()+2));
				else if (args[i].toLowerCase().equals("-n")) {m_bNewVariation=true;m_commandPrivates.remove(args[i]);}
				else if (args[i].toLowerCase().equals("-silent")) {m_bSilentMode=true;m_commandPrivates.remove(args[i]);}
				else if (args[i].toLowerCase().equals("-ptf")){m_bWriteOutPtf=true;m_commandPrivates.remove(args[i]);}
				else if (args[i].toLowerCase().equals("-hide_iptb")){m_bHiddenMode=true;m_commandPrivates.remove(args[i]);}
				else if (args[i].toLowerCase().startsWith("-debug:")) {m_nDebugLevel=StaticValues.getInteger(args[i].substring("debug".length()+2));FlowConstants.CURRENT_DEBUG_LEVEL=m_nDebugLevel;}
				else if (args[i].toLowerCase().startsWith("-verbose")) m_bVerboseMode=args[i].length()<="verbose".length()+1||StaticValues.getBoolean(args[i].substring("verbose".length()+2),false);
				else if (args[i].toLowerCase().equals("-jbuilder")) {m_commandPrivates.remove(args[i]);m_bUnderJBuilder=true;}
				else if (args[i].toLowerCase().startsWith("-project_dir:")) m_szOutputDir=args[i].substring("project_dir".length()+2);
				else if (args[i].toLowerCase().startsWith("-quartus_rootdir:")) m_szQuartusRootDir=args[i].substring("quartus_rootdir".length()+2);
				else if (args[i].toLowerCase().startsWith("-script_file:")) m_szScriptFile=args[i].substring("script_file".length()+2);
				else if (args[i].toLowerCase().startsWith("-cmd_file:")) m_szCommandFile=args[i].substring("cmd_file".length()+2);
				else if (args[i].toLowerCase().startsWith("-netlist_top:")) m_szNetlistTop=args[i].substring("netlist_top".length()+2);
				else if (args[i].toLowerCase().startsWith("-hdl_type:")) m_szHdlType=args[i].substring("hdl_type".length()+2);
				else if (args[i].toLowerCase().startsWith("-core_dir:")) m_szCoreDir=args[i].substring("core_dir".length()+2);
				else if (args[i].toLowerCase().startsWith("-lib_dir:")) m_szLibDir=args[i].substring("lib_dir".length()+2);
				else if (args[i].toLowerCase().startsWith("-perl_lib_dir:")) m_szPerlLibDir=args[i].substring("perl_lib_dir".length()+2);
				else if (args[i].toLowerCase().startsWith("-java_dir:")) m_szJavaDir=args[i].substring("java_dir".length()+2);
				else if (args[i].equalsIgnoreCase("-no_lib")) {m_bLoadePerl=false;m_commandPrivates.remove(args[i]);}
				else if (args[i].equals("-hide_splash")) {m_bHideSplash=true;m_commandPrivates.remove(args[i]);}
				else if (args[i].equals("-sopc")) {m_bSOPCBuilder=true;m_commandPrivates.remove(args[i]);}
				else if (args[i].equals("-dsp")){ m_bDSPBuilder=true;m_commandPrivates.remove(args[i]);}
				// -dsp_builder_dir also turns on m_bDSPBuilder, as -dsp does.
				if (args[i].toLowerCase().startsWith("-dsp_builder_dir:")) {m_szDSPBuilderDir=args[i].substring("dsp_builder_dir".length()+2);m_bDSPBuilder=true;}
				else if (args[i].equals("-ocp")) {m_bOpenCorePlus=true;m_commandPrivates.remove(args[i]);}
			}
			else{
				// A bare argument sets the netlist top, HDL type and output directory from that
				// file path.
				processVariantFile(args[i]);
			}
		}
		// Example: -lib_dir:/ip with no -core_dir gives the core directory /ip/ip_toolbench.
		if (m_szCoreDir==null&&m_szLibDir!=null){
			m_szCoreDir=m_szLibDir+FlowConstants.FILE_SEPARATOR+"ip_toolbench";
		}
		// The flow directory is resolved first because processWizardDetails may fall back to it
		// through getCoreDirectory. The SOPC object is created before processVariantDetails, which
		// reads the module name and directory from it under -sopc.
		processFlowDir();
		processWizardDetails();
		if (m_szJavaDir==null){
			// Without -java_dir, the path is built three directory levels up from the flow files,
			// then down into a jre bin folder.
			m_szJavaDir = OBJBASE.getFlowFilePath(".."+FlowConstants.FILE_SEPARATOR+".."+FlowConstants.FILE_SEPARATOR+".."+FlowConstants.FILE_SEPARATOR+"jre"+FlowConstants.FILE_SEPARATOR+"1.4"+FlowConstants.FILE_SEPARATOR+"bin");
		}
		if (m_bLoadePerl) loadePerlLibrary();
		if (isUnderSOPCBuilder()) m_sopcCmdLine=new SOPCBuilderObject(m_commandPrivates,OBJBASE);
		processVariantDetails();
	}

	/**
	 * Looks in the flow directory first and falls back to the system library path. A failure is
	 * reported and startup continues without eperl, so isEperlLoaded then returns false.
	 */
	private void loadePerlLibrary(){
		try{
			String szLib=getFlowDirectory()+FlowConstants.FILE_SEPARATOR;
			// The file name follows each platform's native library naming.
			if (FlowConstants.isWindows()) szLib+="eperl.dll";
			else if (FlowConstants.isDarwin()) szLib+="eperl.dylib";
			else szLib+="libeperl.so";
			File lib=new File(szLib);
			if (lib.exists()) System.load(lib.getAbsolutePath());
			else{
				System.err.println("WARNING FMM-1: eperl library not found in IP Toolbench path, looking in System path.");
				// loadLibrary searches java.library.path under the platform's name for eperl.
				System.loadLibrary("eperl");
			}
		}catch(Exception | UnsatisfiedLinkError ie){
			System.err.println("ERROR FMM-1: eperl library not found."+ie.toString());
			m_bLoadePerl=false;
		}
	}

	/**
	 * Acts only when no netlist top came from a switch or a variant file. Outside -sopc the user
	 * is asked in a dialog, and cancelling ends startup through terminate.
	 */
	private void processVariantDetails(){
		if (m_szNetlistTop==null||m_szNetlistTop.length()<1){
			if (!isUnderSOPCBuilder()){
				JNetlistTopDialog netDlg=new JNetlistTopDialog();
				netDlg.show();
				if (JOptionPane.CANCEL_OPTION==netDlg.m_retVal) terminate(FlowConstants.PRE_LOAD_CANCEL_CODE);
				m_szNetlistTop=netDlg.m_szNetlistTop;
				m_szHdlType=netDlg.m_szHdlType;
				m_szOutputDir=netDlg.m_szOutputDir;
				if (netDlg.m_bUseInstFile) m_bNewVariation=false;
			}else{
				// Under -sopc the values come from the parsed SOPCBuilderObject instead of a
				// dialog.
				m_szNetlistTop=getSOPCBuilderObject().getTargetModuleName();
				m_szOutputDir=getSOPCBuilderObject().getSystemDirectory();
			}
		}
	}

	/**
	 * With no wizard name, the user picks one; the demo choice uses the name flowmanager with the
	 * flow directory as core directory.
	 */
	private void processWizardDetails(){
		if (m_szWizardName==null||m_szWizardName.length()<1){
			WizardChooser wizDlg=new WizardChooser();
			wizDlg.show();
			if (wizDlg.getReturnValue()==JOptionPane.CANCEL_OPTION) terminate(FlowConstants.PRE_LOAD_CANCEL_CODE);
			if (!wizDlg.isDemo()){
				m_szWizardJar=wizDlg.getWizardFile();
				m_szCoreDir=wizDlg.getWizardDir();
				m_szWizardName=wizDlg.getWizardName();
			}else{
				m_szCoreDir=getFlowDirectory();
				m_szWizardName="flowmanager";
			}
		}
		if (m_szWizardJar==null){
			if (StaticValues.isURL(getCoreDirectory())){
				m_szWizardJar="jar:"+getCoreDirectory()+"/"+m_szWizardName+".jar!/";
			}else{
				m_szWizardJar=OBJBASE.getCoreFilePath(m_szWizardName+".jar");
			}
		}
	}

	/**
	 * With no -flow_dir, the directory is taken as the parent of the first class path entry ending
	 * in flowmanager.jar, launcher.jar or flowmanager/classes. If none matches, "." is used.
	 */
	private void processFlowDir(){
		if (m_szFlowManagerDir==null||m_szFlowManagerDir.length()<1){
			String szClassPath=System.getProperty("java.class.path");
			char splitChar=FlowConstants.PATH_SEPARATOR.charAt(0);
			Vector pathVec=StaticValues.splitOnChar(szClassPath,splitChar);
			for (int i=0;i<pathVec.size();i++){
				String path = (String)pathVec.get(i);
				// Example: the entry /opt/iptb/bin/flowmanager.jar gives the flow directory
				// /opt/iptb/bin.
				if (path.toLowerCase().endsWith("flowmanager.jar")||path.toLowerCase().endsWith("launcher.jar")||path.toLowerCase().endsWith("flowmanager"+FlowConstants.FILE_SEPARATOR+"classes")){
					m_szFlowManagerDir=new File(path).getParent();
					break;
				}
			}
			if (m_szFlowManagerDir==null) m_szFlowManagerDir=".";
		}
	}


	/**
	 * First treats the value as a URL: the wizard name comes from the URL's file part, the core
	 * directory is the text before that name less one separator character, and the jar becomes a
	 * jar: URL. If parsing or openConnection throws, the value is treated as a local file; if that
	 * file is missing, name, jar and core directory are cleared so processWizardDetails asks for a
	 * wizard.
	 */
	private void processWizardFile(String szFile){
		m_szWizardJar=szFile;
		try{
			URL url=new URL(szFile);
			m_szWizardName=StaticValues.getFileName(url.getFile());
			int index = StaticValues.findPattern(szFile,m_szWizardName,0,-1,false);
			m_szCoreDir=szFile.substring(0,index-1);
			url.openConnection();
			m_szWizardJar="jar:"+szFile+"!/";
		}catch(Exception ie){/*We don't have the web jar file, now lets get the local file*/
			File wizFile=new File(m_szWizardJar);
			if (wizFile.exists()){
				if (new File(m_szWizardJar).getParentFile()!=null){
					m_szCoreDir=new File(m_szWizardJar).getParentFile().getPath();
				}else{
					m_szCoreDir=FlowConstants.USER_DIR;
				}
				m_szWizardName=StaticValues.getFileName(m_szWizardJar);
			}else{/*Jar file not here*/
				m_szWizardName=null;
				m_szWizardJar=null;
				m_szCoreDir=null;
			}
		}
	}

	/**
	 * Creates the parent folder if it is missing so the output directory exists; an exception
	 * stops the remaining assignments silently.
	 */
	private void processVariantFile(String szFile){
		try{
			File file=new File(szFile);
			m_szHdlType=StaticValues.getHdlTypeFromFile(szFile);
			m_szNetlistTop=StaticValues.getFileName(szFile);
			File parent=file.getParentFile();
			if (parent!=null){
				if (!parent.exists()) parent.mkdirs();
				m_szOutputDir=parent.getPath();
			}else{
				m_szOutputDir=FlowConstants.USER_DIR;
			}
		}catch(Exception ie){}
	}

	/**
	 * Built once, so repeated calls do nothing while the window exists. It needs m_classManager
	 * for the image, so it can only run after initialize has set that field.
	 */
	protected void loadSplashScreen(){
		if (m_splashWindow==null){
			m_splashWindow=new JWindow();
			WPanel mainSplashPanel=new WPanel(new BorderLayout(5,0));
			mainSplashPanel.setBackground(DATABASE.TASK_FOCUS_COLOR);
      mainSplashPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			WPanel labelPanel=new WPanel(new BorderLayout(5,0));
			labelPanel.setBackground(DATABASE.TASK_FOCUS_COLOR);
			WLabel label=new WLabel("Loading IP Toolbench...");
			label.setForeground(Color.white);
			WLabel image=new WLabel(new ImageIcon(getApplicationResourceManager().getResourceURL("altera/ipbu/flowmanager/resources/megawiz.gif")));
			m_progressBar.setBorderPainted(false);
			m_progressBar.setValue(10);
			m_progressBar.setBackground(Color.white);
			m_progressBar.setForeground(DATABASE.TASK_FOCUS_COLOR);
			labelPanel.add(image,"West");
			labelPanel.add(label,"Center");
			labelPanel.add(Box.createVerticalStrut(5),"South");
			mainSplashPanel.add(labelPanel,"Center");
			mainSplashPanel.add(Box.createVerticalStrut(10),"North");
			mainSplashPanel.add(m_progressBar,"South");
			mainSplashPanel.add(Box.createHorizontalStrut(10),"East");
			mainSplashPanel.add(Box.createHorizontalStrut(10),"West");
			m_splashWindow.getContentPane().add(mainSplashPanel);
			m_splashWindow.pack();
			Dimension dScreen=Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dFrame=m_splashWindow.getPreferredSize();
			// Centres the window: a 1024x768 screen and a 300x60 window give the location (362,
			// 354).
			int locationX=(int)(dScreen.getWidth()-dFrame.getWidth())/2;
			int locationY=(int)(dScreen.getHeight()-dFrame.getHeight())/2;
			m_splashWindow.setLocation(locationX,locationY);
			m_splashWindow.setVisible(true);
		}
	}

	/**
	 * A failure here is fatal: the error is printed and terminate is called with ABNORMAL_CODE.
	 */
	protected void addWizardJar(){
		try{
			if (FlowConstants.isDebugIntermidate()) System.err.println("MSG FM-2: Adding wizard jar "+m_szWizardJar);
			m_classManager.addJarFile(m_szWizardJar);
		}catch(Exception ie){
			System.err.println("ERROR FM-3: Failed to add wizard Jar "+m_szWizardJar);
			ie.printStackTrace(System.err);
			terminate(FlowConstants.ABNORMAL_CODE);
		}
	}

	/**
	 * Deferred methods run before the UI activates; an exception stops the remaining deferred
	 * calls and is only logged. The splash is disposed last and the field nulled so terminate
	 * skips it.
	 */
	public void activate(){
		try{
			if (FlowConstants.isDebugComplete()) System.err.println("MSG FM-13: Handling deferred methods...");
			processDueMethods();
		}catch(Exception ie){ System.err.println("ERROR FM-9: Exception thrown by some function in processDueMethods"); ie.printStackTrace(System.err); }
		m_flowManagerUI.activate();
		if (m_splashWindow!=null){
			m_splashWindow.setVisible(false);
			m_splashWindow.dispose();
			m_splashWindow=null;
		}
		System.gc();
	}

	public void deactivate(){m_flowManagerUI.deactivate();}

	/**
	 * Refuses to run without the launcher's class loader. The AppClassLoader must exist before
	 * load, because load's splash image and wizard jar use it, and start() launches the dispatcher
	 * only after the settings exist. The values 30, 70, 90 and 100 advance the splash progress
	 * bar.
	 */
	public void initialize()throws Exception{
		if (IPClassLoader.CLASS_LOADER==null) throw new IllegalAccessException("IP Toolbench cannot run outside of Launcher");
		setName("Flowmanager Event Dispatcher "+String.valueOf(toString().hashCode()));
		getFlowManagerContainer().addWindowListener(new FlowManagerWindowAdapter(this));
		m_classManager=new AppClassLoader(IPClassLoader.CLASS_LOADER);
		String productVersion=getManifestValue("Product-Version");
		if (productVersion!=null&&!productVersion.equals("@IPTB_UNKNOWN_VERSION@")) m_szVersion=productVersion;
		load();
		start();
		m_progressBar.setValue(30);
		loadStateMachine();
		m_progressBar.setValue(70);
		if (isUnderSOPCBuilder()) m_szHdlType=getSOPCBuilderObject().getHDLLanguage();
		try{
			// The UI class comes from the manifest entry for FlowManagerUIInterface; registering
			// it puts it on the list that uninitialize walks.
			m_flowManagerUI=(FlowManagerUIInterface)createObject("FlowManagerUIInterface",true);
		}catch(Exception ie){
			System.err.println("ERROR FM-4: FlowManagerUI Object not found");
			ie.printStackTrace(System.err);
			terminate(FlowConstants.ABNORMAL_CODE);
		}
		loadPluginSynchronizer();
		m_progressBar.setValue(90);
		m_flowManagerUI.initialize();
		m_progressBar.setValue(100);
	}

	/**
	 * The wizard data comes from the plugin, and the database path from the Wizard-Database
	 * manifest entry or a wizard.ptf path built from the core name. After initialize, the state
	 * machine's data object is handed back to the plugin; any failure terminates with
	 * ABNORMAL_CODE.
	 */
	protected void loadStateMachine(){
		try{
			m_stateMachine=(StateMachineInterface)createObject("StateMachineInterface",true);
			m_stateMachine.setWizardData((UserDataInterface)getFlowManagerPlugin().getNextGenerationObject("UserDataInterface"));
			String wizard_database=getManifestValue("Wizard-Database");
			if (wizard_database==null||wizard_database.length()<1) wizard_database="altera/ipbu/"+getCoreName()+"/wizard.ptf";
			m_stateMachine.setWizardFile(wizard_database);
			m_stateMachine.initialize();
			m_flowManagerPlugin.setPluginData(m_stateMachine.getWizardDataObject());
		}
		catch(Exception ie){
			System.err.println("ERROR FM-5: Failed to create StateMachine object.");
			ie.printStackTrace(System.err);
			terminate(FlowConstants.ABNORMAL_CODE);
		}
	}

	protected void loadPluginSynchronizer()throws Exception{
		try{
			m_pluginSynchronizer = (PluginSynchronizer)createObject("PluginSynchronizer",true);
			m_pluginSynchronizer.initialize();
		}catch(Exception ie){
			System.err.println("ERROR FM-6: Cannot create Plugin Synchronizer Object.");
			ie.printStackTrace(System.err);
			terminate(FlowConstants.ABNORMAL_CODE);
		}
	}

	public String getManifestValue(String key){
		return getApplicationResourceManager().getManifestValue(key);
	}

	/**
	 * Non-killable threads become shutdown hooks, so the runtime starts them at exit; exceptions
	 * from addShutdownHook, such as for a thread already started, are ignored. Registering the
	 * same thread twice does nothing, while another thread with the same name replaces the entry.
	 */
	public void registerThread(Thread newThread, boolean killable){
		if (newThread==null) return;
		if (!killable){
			try{Runtime.getRuntime().addShutdownHook(newThread);/*Register thread with ShutdowckHook.*/}catch(Exception ie){}
		}
		ThreadStruct threadObj=(ThreadStruct)m_threadTable.get(newThread.getName());
		if (threadObj!=null){
			if (threadObj.getThread()==newThread) return;
			else m_threadTable.remove(newThread.getName());
		}
		threadObj=new ThreadStruct(newThread,killable);
		m_threadTable.put(newThread.getName(), threadObj);
		if (FlowConstants.isDebugIntermidate()) System.err.println("MSG FM-14: "+newThread.getName()+" is registerd with framework");
	}

	/**
	 * Removes the shutdown hook, if any, ignoring errors, then drops the entry by name, so it also
	 * drops a different thread registered under that name.
	 */
	public void unregisterThread(Thread oldThread){
		if (oldThread==null)return;
		try{
			Runtime.getRuntime().removeShutdownHook(oldThread);
		}catch(Exception ie){
		}
		try{
			m_threadTable.remove(oldThread.getName());
		}catch(Exception e){
			e.printStackTrace(System.err);
			return;
		}
		if (FlowConstants.isDebugIntermidate()) System.err.println("MSG FM-6: "+oldThread.getName()+" is unregisterd from framework");
	}

	/**
	 * Teardown order: registered objects are uninitialized newest first, the temp project
	 * directory is removed, threads are stopped, then references are dropped. If one object fails,
	 * the error is printed and the loop continues.
	 */
	public void uninitialize() throws Exception{
		if (FlowConstants.isDebugIntermidate()) System.err.println("MSG FM-7: Calling uninitialize on FlowManager");
		for (int i=m_objectList.size()-1;i>=0;i--){
			try{
				((BaseInterface)m_objectList.get(i)).uninitialize();
			}catch (Exception ie){ie.printStackTrace(System.err);}
		}
		String szProjDir=getProjectDirectory();
		if (szProjDir!=null){
			File projDir=new File(szProjDir);
			// The temporary project directory is deleted when not in debug mode. In debug mode it
			// is deleted only if the synchronizer status is not PLUGIN_FAILED.
			if (!isDebugMode()&&projDir.exists()) delete(projDir);
			else if (!(getPluginSynchronizer().getStatus()==PluginListener.PLUGIN_FAILED)) delete(projDir);
		}
		// Keys are copied first so the table can change while threads end. The current thread is
		// skipped so the caller never joins itself. Killable threads are interrupted and given up
		// to 500 ms; others are joined without a limit, so a non-killable thread that never ends
		// blocks here.
		Object[] threadArray=m_threadTable.keySet().toArray();
		for(int i=0;i<threadArray.length;i++){
			ThreadStruct threadSt=(ThreadStruct)m_threadTable.get(threadArray[i].toString());
			if (!threadSt.getThread().equals(Thread.currentThread())){
				if (threadSt.isKillable()){
					if (threadSt.getThread().isAlive()){
						if (!threadSt.getThread().isInterrupted()){
							if (FlowConstants.isDebugIntermidate())System.err.println("MSG FM-11: "+threadSt.getThread().getName()+" is interrupted by framework");
							threadSt.getThread().interrupt();
							threadSt.getThread().join(500);
						}
					}
				}else{
					if (threadSt.getThread().isAlive()){
						threadSt.getThread().join();
						if (FlowConstants.isDebugIntermidate())System.err.println("MSG FM-12: "+threadSt.getThread().getName()+" is now dead");
					}
				}
			}
		}
		if (m_debugObject!=null){
			m_debugObject.uninitialize();
			m_debugObject=null;
		}
		m_commandPrivates.removeAllElements();
		m_classManager=null;
		m_stateMachine=null;
		m_dueMethods=null;
		m_dueEvents=null;
		m_flowManagerUI=null;
		m_pluginFrames=null;
		m_objectList=null;
		m_pluginSynchronizer=null;
		Runtime.getRuntime().freeMemory();
	}

	/**
	 * Closes the splash first so the error dialog is not hidden behind it; only ABNORMAL_CODE
	 * shows the message, and the plugin then performs the actual termination.
	 */
	public void terminate(int code){
		if (m_splashWindow!=null){
			m_splashWindow.setVisible(false);
			m_splashWindow.dispose();
			m_splashWindow=null;
		}
		if (code==FlowConstants.ABNORMAL_CODE) reportError("Error while loading IP Toolbench!",JOptionPane.ERROR_MESSAGE,false);
		getFlowManagerPlugin().terminate(code);
	}

	public boolean isUnderJBuilder(){return m_bUnderJBuilder;}
	public boolean isUnderDSPBuilder(){return m_bDSPBuilder;}
	public String getDSPBuilderDir(){return m_szDSPBuilderDir;}

	public boolean isWebWizard(){
		try{
			new URL(m_szWizardJar);
			return true;
		}catch(Exception ie){
			return false;
		}
	}

	public boolean isPtf(){return m_bWriteOutPtf;}

	public SOPCBuilderObject getSOPCBuilderObject(){return m_sopcCmdLine;}

	public boolean isUnderSOPCBuilder(){return m_bSOPCBuilder;}

	public boolean isOpenCorePlus(){return m_bOpenCorePlus;}

	public boolean isSplashDisabled(){return m_bHideSplash;}

	public boolean isDebugMode(){return m_nDebugLevel>0;}
	public boolean isVerboseMode(){return m_bVerboseMode;}
	public boolean isSilentMode(){return m_bSilentMode;}
	public boolean isEperlLoaded(){return m_bLoadePerl;}
	public boolean isHiddenMode(){return m_bHiddenMode;}
	public void setSilentMode(boolean bSilent){m_bSilentMode=bSilent;}
	/**
	 * Precedence: -core_dir (or the lib directory default), then the working directory under
	 * -jbuilder, else the flow directory.
	 */
	public String getCoreDirectory(){if (m_szCoreDir!=null) return m_szCoreDir;if (m_bUnderJBuilder) return FlowConstants.USER_DIR; else return m_szFlowManagerDir;}
	/**
	 * Without -lib_dir, the parent of the core directory is used: core /ip/ip_toolbench gives /ip.
	 */
	public String getLibDirectory(){if (m_szLibDir!=null) return m_szLibDir;File coreDir=new File(getCoreDirectory());return coreDir.getParent();}
	//If PerlLibDir is not specified on the command line, then use the location of
	//the default perl library for this IPTB installation (same directory structure as Quartus installation).
	public String getPerlLibDirectory(){
		// Goes three levels up from the canonical flow directory (/q/a/b/flow gives /q) and looks
		// for the perl lib folder under it; any missing level or folder yields '.'.
		if (m_szPerlLibDir!=null) return m_szPerlLibDir;
		try{
			File parentDir=new File(getFlowDirectory()).getCanonicalFile().getParentFile();
			if (parentDir==null||parentDir.getParentFile()==null||parentDir.getParentFile().getParentFile()==null) return ".";
			File perlLibDir=new File(parentDir.getParentFile().getParentFile().getPath()+File.separator+"perl"+File.separator+"v5.6.1"+File.separator+"lib");
			if (!perlLibDir.exists()) return ".";
			return perlLibDir.getPath();
		}catch(IOException ie){return ".";}
	}
	public String getFlowDirectory(){return m_szFlowManagerDir;}
	public String getCoreName(){return m_szWizardName;}
	public String getNetlistTop(){return m_szNetlistTop;}
	public String getHdlType(){return m_szHdlType;}
	/**
	 * Matches case-insensitively: 'verilog' gives 'Verilog HDL' and 'vhdl' gives 'VHDL'; any other
	 * value, such as 'sv', also gives 'Verilog HDL'.
	 */
	public String getLegalHdlType(){
		if (m_szHdlType.equalsIgnoreCase("verilog")) return "Verilog HDL";
		else if (m_szHdlType.equalsIgnoreCase("VHDL")) return "VHDL";
		else if (m_szHdlType.equalsIgnoreCase("AHDL")) return "AHDL";
		return "Verilog HDL";
	}
	public String getOutputDirectory(){return m_szOutputDir;}
	public String getJavaDirectory(){return m_szJavaDir;}
	public String getVersion(){return m_szVersion;}
	/**
	 * Creates the folder if needed and stores the absolute path, so a relative 'out' becomes a
	 * path under the working directory.
	 */
	public void setOutputDirectory(String projectDir) throws Exception{
		File projDir=new File(projectDir);
		if (!projDir.exists()) projDir.mkdirs();
		m_szOutputDir=projDir.getAbsolutePath();
	}

	public boolean isEditMode(){
		return !(m_bNewVariation);
	}

	public String getCommandFile(){return m_szCommandFile;}
	public String getScriptFile(){return m_szScriptFile;}
	/**
	 * Order: the QUARTUS_ROOTDIR system property, overridden under -sopc by the SOPC object, then
	 * -quartus_rootdir only if both gave null; if the result is still null, the method throws.
	 */
	public String getQuartusRootDir() throws Exception{
		String szQuartusRootDir=System.getProperty("QUARTUS_ROOTDIR");
		if (isUnderSOPCBuilder()) szQuartusRootDir=getSOPCBuilderObject().getQuartusDir();
		if (szQuartusRootDir==null) szQuartusRootDir=m_szQuartusRootDir;
		if (szQuartusRootDir==null){System.err.println("ERROR SG-1: Quartus Installation not found (QUARTUS_ROOTDIR not defined).");
		throw new Exception("Quartus Installation not found (QUARTUS_ROOTDIR not defined).\n");}
		return szQuartusRootDir;
	}
	public String getProjectDirectory(){return m_szTempDir;}
	/**
	 * Returns the path even if the folder does not exist; the folder is created only in debug
	 * mode, and mkdir creates just that one level.
	 */
	public String getDebugDirectory(){File debugDir=new File (getOutputDirectory(),"iptb_debug");if(!debugDir.exists()&&isDebugMode()) debugDir.mkdir();return debugDir.getPath();}

	/**
	 * In silent mode, prints 'ERROR: text' for ERROR_MESSAGE (PLAIN_MESSAGE gives ': text');
	 * otherwise shows a modal dialog over the container window. abort terminates through the
	 * plugin with ABNORMAL_CODE, without closing the splash as terminate does.
	 */
	public void reportError(String message,int messageType,boolean abort){
		String prefix="";
		switch (messageType)
		{
			case JOptionPane.ERROR_MESSAGE: prefix="ERROR"; break;
			case JOptionPane.INFORMATION_MESSAGE: prefix="INFORMATION"; break;
			case JOptionPane.WARNING_MESSAGE: prefix="WARNING"; break;
			case JOptionPane.PLAIN_MESSAGE: prefix=""; break;
		}
		if (isSilentMode())
		{
			System.err.println(prefix+": "+message);
		}
		else{
			JOptionPane.showMessageDialog(getFlowManagerContainer().get_window(),message,prefix,messageType);
		}
		if (abort) getFlowManagerPlugin().terminate(FlowConstants.ABNORMAL_CODE);
	}

	/**
	 * createTempFile reserves a unique name by creating an empty file; that file is deleted and a
	 * directory is made under the same name. In debug mode it lives in the debug folder next to
	 * the log.
	 */
	private void createProjectDir()throws Exception{
		File tempDir=File.createTempFile("iptb_"+getCoreName()+"_temp","",new File(isDebugMode()?getDebugDirectory():getOutputDirectory()));
		m_szTempDir=tempDir.getPath();
		if (tempDir.exists()) delete(tempDir);
		tempDir.mkdir();
	}

	/**
	 * Depth-first: children are removed before their folder, since File.delete fails on a
	 * non-empty directory.
	 */
	private void delete(File file){
		if (file.exists()){
			if (file.isDirectory()){
				File[] list=file.listFiles();
				for (int i=0;i<list.length;i++){
					delete(list[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * The manifest maps the id to a class name; with no entry, the id itself is loaded as a class
	 * name. The new instance may hand back a substitute through getNextGenerationObject(id).
	 * Registered BaseInterface objects join m_objectList for uninitialize, and shared objects go
	 * to the SharedAccessInterface the object reports or implements. Any failure is printed and
	 * passed to EntryNotFoundException.throwEntryNotFoundException.
	 */
	public ObjectFactoryInterface createObject(String objID, boolean bRegister) throws EntryNotFoundException{
		String szClass=getManifestValue(objID);try{
		ObjectFactoryInterface object=null;
		if (szClass!=null&&szClass.length()>0){
			if (FlowConstants.isDebugComplete()) System.err.println("MSG FM-4: Found entry for "+objID+" as "+szClass+" creating object...");
			object=(ObjectFactoryInterface)(getApplicationResourceManager().getApplicationClassLoader().loadClass(szClass).newInstance());
			if (object.getNextGenerationObject(objID)!=null) object=(ObjectFactoryInterface)(object.getNextGenerationObject(objID));
		}
		else{
			if (FlowConstants.isDebugComplete()) System.err.println("MSG FM-5: Trying to create object of "+objID);
			object=(ObjectFactoryInterface)(getApplicationResourceManager().getApplicationClassLoader().loadClass(objID).newInstance());
		}
		if (bRegister&&(object instanceof BaseInterface)) m_objectList.add(object);
		SharedAccessInterface share=(SharedAccessInterface)(object).getNextGenerationObject("SharedAccessInterface");
		if (share==null && object instanceof SharedAccessInterface) share=(SharedAccessInterface)object;
		if (share!=null) share.setSharedObjects(OBJBASE);
		return object;}catch(Exception ie){ie.printStackTrace();EntryNotFoundException.throwEntryNotFoundException("ERROR FM-10: Failed to create object from class/interface id "+objID);}return null;
	}

	public void dueMethod(Object source,String methodName) throws Exception{dueMethod(source,methodName,null);}

	/**
	 * Parameter types are the runtime classes of the arguments, so getMethod must find a public
	 * method declared with exactly those types: an Integer argument does not match an int or
	 * Object parameter. The call runs later, in activate.
	 */
	public void dueMethod(Object source,String methodName,Object[] arguments) throws Exception{
		Class[] argClass=null;
		if (arguments!=null){
			argClass=new Class[arguments.length];
			for (int i=0;i<arguments.length;i++){
				if (arguments[i]!=null) argClass[i]=arguments[i].getClass();
			}
		}
		Method method=source.getClass().getMethod(methodName,argClass);
		m_dueMethods.add(new DueMethod(source,method,arguments));
	}

	public void dueEvent(Object source,String methodName) throws Exception{dueEvent(source,methodName,null);}

	
	/**
	 * Same lookup as dueMethod, but queued under the m_dueEvents lock for the dispatcher thread;
	 * it runs only after processDueEvents wakes that thread, or if the thread is already draining.
	 */
	public void dueEvent(Object source,String methodName,Object[] arguments) throws Exception{
		Class[] argClass=null;
		if (arguments!=null){
			argClass=new Class[arguments.length];
			for (int i=0;i<arguments.length;i++){
				if (arguments[i]!=null) argClass[i]=arguments[i].getClass();
			}
		}
		Method method=source.getClass().getMethod(methodName,argClass);
		synchronized(m_dueEvents){
			m_dueEvents.add(new DueMethod(source,method,arguments));
		}
	}

	/**
	 * Runs queued calls in order and clears the list only if none throws; entries added by a
	 * running call are also reached, since size is read on each pass.
	 */
	public void processDueMethods() throws Exception{
		for(int i=0;i<m_dueMethods.size();i++){
			DueMethod due=(DueMethod)m_dueMethods.get(i);
			due.execute();
		}
		m_dueMethods.removeAllElements();
	}

	/**
	 * From any other thread, wakes the dispatcher waiting in run and yields so it may start. On
	 * the dispatcher itself no wake-up is needed, because its drain loop continues until the queue
	 * is empty.
	 */
	public void processDueEvents(){
		if (!Thread.currentThread().equals(this)){
			synchronized (this){notify();}
			Thread.yield();
		}
	}

	/**
	 * Looks up the method as dueMethod does and invokes it at once on the calling thread.
	 */
	public void executeMethod(Object source,String methodName,Object[] arguments) throws Exception{
		Class[] argClass=null;
		if (arguments!=null){
			argClass=new Class[arguments.length];
			for (int i=0;i<arguments.length;i++){
				argClass[i]=arguments[i].getClass();
			}
		}
		Method method=source.getClass().getMethod(methodName,argClass);
		method.invoke(source,arguments);
	}

	/**
	 * Dispatcher loop. While the queue is empty it sleeps until processDueEvents notifies it, then
	 * drains the event queue.
	 * An interrupt, raised by uninitialize because the thread registers itself as killable, ends
	 * the loop.
	 */
	public void run(){
		registerThread(Thread.currentThread(),true);
		boolean bTrue=true;
		while(bTrue){
			try{
				// The empty check and the wait share the lock processDueEvents notifies under, so
				// a notify cannot slip in between the check and the wait.
				synchronized(this){if (m_dueEvents.isEmpty()) wait();}
			}catch(InterruptedException ie){
				bTrue=false;
				break;
			}
			try {
				// The head is removed in finally, after it runs, so a failing call is still
				// dropped; its exception ends this drain pass and is printed, and the loop then
				// waits again if the queue is empty.
				while (m_dueEvents.size()>0) {
					DueMethod due=(DueMethod)m_dueEvents.get(0);
					try{
						due.execute();
					}finally{
						synchronized (m_dueEvents){
							m_dueEvents.remove(0);
						}
					}
				}
			}catch(InterruptedException e){
				bTrue=false;
				break;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if (FlowConstants.isDebugIntermidate()) System.err.println("MSG FM-9: "+Thread.currentThread().getName()+" is now dead");
	}

	/**
	 * jDialog selects a SpecialPluginFrameInterface owned by the container window; either kind is
	 * registered through createObject and initialized before it is returned.
	 */
	public PluginFrameInterface createFrame(PluginUIInterface plugin,boolean jDialog) throws Exception{
		if (jDialog){
			SpecialPluginFrameInterface pluginFrame=(SpecialPluginFrameInterface)createObject("SpecialPluginFrameInterface",true);
			pluginFrame.setPlugin(plugin);
			pluginFrame.setOwner(getFlowManagerContainer().get_window());
			pluginFrame.initialize();
			return pluginFrame;
		}else{
			PluginFrameInterface pluginFrame=(PluginFrameInterface)createObject("PluginFrameInterface",true);
			pluginFrame.setPlugin(plugin);
			pluginFrame.initialize();
			return pluginFrame;
		}
	}

	/**
	 * Unlike createFrame, returns the frame without calling initialize, which the caller must
	 * call.
	 */
	public SpecialPluginFrameInterface createPluginFrame(PluginUIInterface plugin) throws Exception{
		SpecialPluginFrameInterface pluginFrame=(SpecialPluginFrameInterface)createObject("SpecialPluginFrameInterface",true);
		pluginFrame.setPlugin(plugin);
		pluginFrame.setOwner(getFlowManagerContainer().get_window());
		return pluginFrame;
	}

	/**
	 * Ignores a frame that is already present, so each frame appears once.
	 */
	public void registerFrame(PluginFrameInterface frame){
		int entry=StaticValues.findInVector(m_pluginFrames,frame);
		if (entry>=0) return;
		m_pluginFrames.add(frame);
	}

	public void unregisterFrame(PluginFrameInterface frame){
		int entry=StaticValues.findInVector(m_pluginFrames,frame);
		if (entry>=0){
			m_pluginFrames.remove(entry);
			// In hidden mode, closing the last frame ends the application with CANCEL_CODE.
			if (isHiddenMode()&&m_pluginFrames.size()<1) terminate(FlowConstants.CANCEL_CODE);
		}
	}


	/**
	Starts the command on a separate thread and returns immediately; failures are
	reported to the user by the inner class threadExec.
	*/
	public int runSystemCommand(String command){
		threadExec sysCommand = new threadExec(command);
		Thread myThread= new Thread(sysCommand);
		System.err.println("FM-16: Starting new thread to execute "+command);
		myThread.start();
		return 0;
	}

	/**
	 * Runs the command in the JVM working directory with this FlowManager as listener and not
	 * killable, so killProcess cannot stop it; a launch exception and a non-zero exit code produce
	 * the same error dialog.
	 */
	private class threadExec implements Runnable {
		String m_command;
		Process m_proc;
		int m_result=0;
		public threadExec(String command){
			m_command=command;
		}

		public void run(){
			try {
				File workDir= new File (System.getProperty("user.dir"));
				m_result=runThreadedSystemCommand(m_command,workDir,null,false);
			}catch (Exception ie){
				reportError("<HTML><B>Failed to launch external program</B><BR>"+m_command+"</HTML>",JOptionPane.ERROR_MESSAGE,false);
				System.err.println("ERROR FM-15: Exception during system command execution "+m_command);
				ie.printStackTrace(System.err);
				return;
			}
			if (m_result != 0) {
				System.err.println("ERROR FM-8: Failed to execute "+m_command);
				reportError("<HTML><B>Failed to launch external program</B><BR>"+m_command+"</HTML>",JOptionPane.ERROR_MESSAGE,false);
			}
		}
	}

	/**
	* Runs a Quartus Tcl script through quartus_sh.
	*/
	public int runQuartusTcl(String tclScript, File workDir, ProcessListener listener) throws Exception
	{
		String szQuartusCmd;
		String szQuartusRootDir = getQuartusRootDir();

		// On Windows the command runs directly; elsewhere it is prefixed by fixenv.exe from the
		// canonical flow directory, e.g. /opt/fm/fixenv.exe <root>/bin/quartus_sh -t run.tcl.
		if (FlowConstants.isWindows()) {
            szQuartusCmd = szQuartusRootDir + "/bin/quartus_sh -t " + tclScript;
        } else {
			File flowDir = new File(getFlowDirectory());
			szQuartusCmd = flowDir.getCanonicalPath()+"/fixenv.exe "+ szQuartusRootDir + "/bin/quartus_sh -t " + tclScript;
		}
		return runSystemCommand(szQuartusCmd, workDir, listener );
	}

	/** Runs a system command and returns its exit code.  If the listener is not null,
	* the output and error streams are polled and passed to it while the process runs.
	* Otherwise the output is discarded while the method waits for the process to finish.
	*/
	public int runSystemCommand(String command, File workDir, ProcessListener listener) throws Exception
	{
		// exec splits the command string on whitespace, so a path containing spaces becomes
		// separate arguments.
		Process proc = Runtime.getRuntime().exec(command,null,workDir);
		if(listener !=null)
		{
			// exitValue throws IllegalThreadStateException while the process runs; each such pass
			// sleeps 50 ms and forwards whatever output is available. Once exitValue succeeds, one
			// final poll picks up the remaining output and the loop ends.
			boolean killed = true;
			   while(killed)
				{
					try
					{
						proc.exitValue();
						pollStream(proc.getInputStream(), false,listener);
						pollStream(proc.getErrorStream(), true,listener);
						killed=false;
					} // process has finished: read the remaining output and stop polling.
					catch (IllegalThreadStateException itse)
					{
						try
						{
							Thread.sleep(50); // sleep for 0.05 seconds
							pollStream(proc.getInputStream(), false,listener);
							pollStream(proc.getErrorStream(), true,listener);
						}catch (Exception e) {System.err.println(e);}
					} // if this exception is thrown, keep polling input and error streams.
					 catch (Exception e) {System.err.println(e);}
				} // end while loop
		}else{
			// Without a listener, both streams are drained on daemon threads so a full pipe buffer
			// cannot stall the process before waitFor returns.
			drainStream(proc.getInputStream());
			drainStream(proc.getErrorStream());
			proc.waitFor();
		}
		if (FlowConstants.isDebugComplete()) System.out.println("MSG FM-20: runSystemCommand method is about to return exit code "+proc.exitValue());
		return proc.exitValue();

	}

	private void drainStream(final InputStream stream){
		Thread drain=new Thread(){
			public void run(){
				try{
					byte[] buf=new byte[1024];
					while(stream.read(buf)!=-1){}
				}catch(IOException ie){}
			}
		};
		drain.setDaemon(true);
		drain.start();
	}

	/**
	 * Reads only the bytes available now, without blocking, and decodes them with the platform
	 * default charset.
	 */
	private void pollStream(InputStream stream, boolean bStdErr,ProcessListener objListener) throws Exception
	{
    int len = stream.available();
		if (len > 0) {
        byte[] msg = new byte[len];
        stream.read(msg);
				objListener.dataReceived(new ProcessEvent(bStdErr,new String(msg)));
		}
	}

	/**
	 * Default listener: prints each token of the event on its own line to standard output.
	 */
	public void dataReceived(ProcessEvent pe){
		while(pe.hasMoreTokens()){
			String szLine=pe.nextToken();
			System.out.println(szLine);
		}
	}

	/**
	 * Output reaches the listener (or this object's dataReceived when the listener is null)
	 * through a MonitorProgress thread that starts at once. A killable run records the process and
	 * the calling thread in the parallel lists, so killProcess can destroy the process and
	 * interrupt the wait, which then throws InterruptedException to the caller.
	 */
	public int runThreadedSystemCommand(String command, File workDir, ProcessListener listener,boolean killable) throws Exception{
		Process proc = Runtime.getRuntime().exec(command,null,workDir);
		if (FlowConstants.isDebugComplete()) System.out.println("MSG FM-21: runThreadedSystemCommand has executed command "+command);
		if (listener==null) listener=this;
		MonitorProgress monitor=new MonitorProgress(proc,listener);
			if (killable){
				synchronized(m_processVector){
					m_processVector.add(proc);
					m_processThreadVector.add(Thread.currentThread());
				}
				proc.waitFor();
				// The monitor holds its own lock for its whole polling loop, so taking that lock
				// here delays the removal until all output has been forwarded.
				synchronized(monitor){
					synchronized(m_processVector){
						m_processVector.remove(proc);
						m_processThreadVector.remove(Thread.currentThread());
					}
				}
			}else{
				proc.waitFor();
			}
		// The monitor thread may not have started its drain loop yet when the process ends at
		// once: wait for it, so all the output reaches the listener before the exit code returns.
		monitor.thread.join();
		if (FlowConstants.isDebugComplete()) System.out.println("MSG FM-16: runThreadedSystemCommand method is about to return exit code "+proc.exitValue());
		return proc.exitValue();
	}

	/**
	 * Poller for one process: started in the constructor, it polls both streams every 50 ms until
	 * exitValue succeeds, then polls once more and ends.
	 */
	private class MonitorProgress implements Runnable{
		private Process m_process;
		private ProcessListener m_listener;
		private Thread thread;

		public MonitorProgress(Process proc,ProcessListener listener){
			m_process=proc;
			m_listener=listener;
			thread = new Thread(this);
			thread.start();
		}

		public void run(){
			boolean killed = true;
		 synchronized(this){
			while(killed){
				try{
					m_process.exitValue();
					pollStream(m_process.getInputStream(), false);
					pollStream(m_process.getErrorStream(), true);
          killed=false;
				}
				catch (IllegalThreadStateException itse){
					try{
						Thread.sleep(50); // sleep for 0.05 seconds
						pollStream(m_process.getInputStream(), false);
						pollStream(m_process.getErrorStream(), true);
					}catch (Exception e) {System.err.println(e);}
				}
				catch (Exception e) {System.err.println(e);}
			}// end while loop
		 }
		 if (FlowConstants.isDebugComplete()) System.out.println("MSG FM-17: MonitorProgress thread is about to die");
		}

		private void pollStream(InputStream stream, boolean bStdErr) throws Exception{
			int len = stream.available();
			if (len > 0) {
				byte[] msg = new byte[len];
				stream.read(msg);
				m_listener.dataReceived(new ProcessEvent(bStdErr,new String(msg)));
			}
		}
	}

	/**
	 * For each recorded pair, a process that is still running is destroyed and its waiting thread
	 * interrupted, unless that thread is the caller. Both lists are then cleared, which also drops
	 * entries for processes that had already ended.
	 */
	public void killProcess(){
		if (FlowConstants.isDebugComplete()) System.out.println("MSG FM-18: KillProcess method called");
		synchronized (m_processVector){
			for (int i=0;i<m_processVector.size();i++){
				Process proc=(Process)m_processVector.get(i);
				Thread thread=(Thread)m_processThreadVector.get(i);
				try{
					proc.exitValue();
				}catch(IllegalThreadStateException itse){
					proc.destroy();
					if (!thread.equals(Thread.currentThread())) if (!thread.isInterrupted()) thread.interrupt();
				}
			}
			m_processVector.clear();
			m_processThreadVector.clear();
			if (FlowConstants.isDebugComplete()) System.out.println("MSG FM-19: KillProcess method has sent out kill signal to all active sub-process");
		}
	}

	/**
	 * Records each frame's state by index, then hides the frame, so windowDeiconified can show the
	 * frames and restore the same states.
	 */
	private  void windowIconified(WindowEvent we){
		m_frameStates.removeAllElements();
		for (int i=0;i<m_pluginFrames.size();i++){
			m_frameStates.add(new Integer(((PluginFrameInterface)m_pluginFrames.get(i)).getState()));
			((PluginFrameInterface)m_pluginFrames.get(i)).setVisible(false);
		}
	}

	/**
	 * Relies on m_frameStates matching m_pluginFrames index by index, as recorded when the window
	 * was iconified.
	 */
	private void windowDeiconified(WindowEvent we){
		for (int i=0;i<m_pluginFrames.size();i++){
			((PluginFrameInterface)m_pluginFrames.get(i)).setVisible(true);
			((PluginFrameInterface)m_pluginFrames.get(i)).setState(((Integer)m_frameStates.get(i)).intValue());
		}
	}
	/**
	 * Forwards only the iconify and deiconify events of the container window to the private
	 * handlers; initialize installs it.
	 */
	private static class FlowManagerWindowAdapter extends WindowAdapter {

		private final FlowManager flowManager;

		private FlowManagerWindowAdapter(FlowManager flowManager) {
			this.flowManager = flowManager;
		}

		public void windowIconified(WindowEvent we){
			flowManager.windowIconified(we);
		}

		public void windowDeiconified(WindowEvent we){
			flowManager.windowDeiconified(we);
		}

	}
}
