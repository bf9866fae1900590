package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.SOPCBuilderObject;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.plugin.PluginSynchronizer;
import altera.ipbu.flowbase.plugin.PluginUIInterface;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;

import java.io.File;

/**
 Title:        FlowManagerInterface.java<br>
 Description:  interface used for the back end of the Flow Manager<br>
 */

public interface FlowManagerInterface extends FlowManagerController{

  /**
   * These accessors give plugins the shared managers, so each call hands back the same service
   * objects rather than new ones.
   */
  public FlowManagerUIInterface  getFlowManagerUIInterface( );
  public FlowManagerContainerInterface getFlowManagerContainer( );
  public StateMachineInterface   getStateMachine( );
  public DebugInterface          getDebugObject( );
  public ApplicationResourceManagerInterface getApplicationResourceManager( );
  public PluginSynchronizer getPluginSynchronizer ( );

  /**
   * Creates a frame for a plugin UI; it works alongside createFrame on the controller.
   */
  public SpecialPluginFrameInterface createPluginFrame( PluginUIInterface object_ui )
  throws Exception;

  /************************************************
   * tcl thread registration and execution methods.
   *
   ************************************************/

  public void registerThread( Thread t, boolean is_tcl_thread );
  /* thread registration - store the Tcl thread references */

  public void unregisterThread( Thread t );
  /* thread unregistration - remove the Tcl thread references */

  public void dueMethod( Object target, String method_name ) throws Exception;
  /* allow another thread to call a method within this object which will be executed in between events */

  public void dueMethod( Object target, String method_name, Object params [] ) throws Exception;
  /* allow another thread to call a method within this object which will be executed in between events */

  public void processDueMethods( )
  throws Exception;
  /* called within a thread to process due method execution which allows the main event stream to run
   * methods registered to be executed by other threads.
   */

  public void dueEvent( Object target, String event_type ) throws Exception;
  /* allow another thread to launch events */

  public void dueEvent( Object target, String event_type, Object params [] ) throws Exception;
  /* allow another thread to launch events */

  public void processDueEvents( );
  /* user method to process dued event requests */

  public void executeMethod( Object target, String method_name, Object params [] ) throws Exception;
  /* allow another thread to call a method within this object which will be called immediatly */

  /************************************************
   * process execution methods
   *
   * These methods use a progress dialog keep control
   * of the GUI during its execution.
   ************************************************/

  public int runQuartusTcl( String command, File working_directory, ProcessListener listener )
  throws Exception;

  /* run a TCL command using quartus_tcl engine */

  public int runSystemCommand( String command_to_execute );
  /* run system command with no progress dialog */

  public int runSystemCommand( String command_to_execute,
                               File working_directory,
                               ProcessListener listener )
  throws Exception;
  /* same as above, but changes the user.dir to the specified directory then restores it */

  public int runThreadedSystemCommand( String command_to_execute,
                                       File working_directory,
                                       ProcessListener parent,
                                       boolean use_stubs )
  throws Exception;

  /* same as above, but supports the scripts forking deamon processes which should be killed at a later time */

  /************************************************
   * low level package methods.
   *
   ************************************************/

  public boolean isUnderJBuilder( );
  /* allows wizard to run from a debugger */

  public boolean isUnderDSPBuilder( );
  /* check for running the wizard from DSPBuilder */

  public String  getDSPBuilderDir( );
  /* get the DSPBuilder Directory */

  public boolean isOpenCorePlus( );
  /* check for running the wizard from OpenCore */

  public boolean isUnderSOPCBuilder( );
  /* flag for running from SOPC Builder */

  public boolean isEperlLoaded( );
  /* method for testing if Eperl scripts should use dll loading */

  public SOPCBuilderObject getSOPCBuilderObject( );
  /* get the SOPC Builder object */

  public boolean isDebugMode( );
  /* flag for debugmode */

  public boolean isVerboseMode( );
  /* flag for verbose mode */

  public boolean isWebWizard( );
  /* flag for web wizard */

  public boolean isPtf( );
  /* flag for ptf mode */

  public boolean isEditMode( );
  /* flag for edit mode */

  public boolean isSilentMode( );
  /* flag for silent mode - this mode sets up no userIO and user gui */

  public boolean isHiddenMode( );
  /* flag for hidden mode which is silent plus no gui output */

  public void setSilentMode( boolean state );
  /* allows the mode to be set based on the script file */

  public String getCoreDirectory( );
  /* core directory */

  public String getLibDirectory( );
  /* lib directory */

  public String getPerlLibDirectory( );
  /* perl lib directory */

  public String getFlowDirectory( );
  /* flow directory */

  public String getCoreName( );
  /* core name */

  public String getProjectDirectory( );
  /* project directory */

  public String getJavaDirectory( );
  /* java working directory */

  public String getDebugDirectory( );
  /* debug directory */

  public void setOutputDirectory( String output_directory )
  throws Exception;
  /* specifies the working directory for the build, specify "." for current directory */

  public String getCommandFile( );
  /* get the command file used for an edited core */

  public String getScriptFile( );
  /* get the script file used for an edited core */

  public String getQuartusRootDir( )
  throws Exception;
  /* get the quartus root directory, throws an exception if QUARTUS_ROOTDIR not found in the environment */

  public String getNetlistTop( );
  /* get the netlist top(qsys) or legacy netlist */

  public String getHdlType( );
  /* get language parameter */

  public String getLegalHdlType( );
  /* verifies the hdl_language has only valid values Verilog and VHDL */

  public String getOutputDirectory( );
  /* method for obtaining the output directory */

  public String getVersion( );
  /* get the jem version - does not register variation jem version */

  public void   reportError( String error_string, int exception_code, boolean throw_exception );
  /* method for reporting errors */

  public String getManifestValue( String key_string );
  /* get the manifest entries by using a key */

  public String[] getCommandPrivates( );
  /* get the command privates for altgx mode */

  public void killProcess( );
  /* provided for error handling modules */

} /* FlowManagerInterface */
