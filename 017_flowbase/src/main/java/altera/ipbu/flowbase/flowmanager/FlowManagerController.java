package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.ObjectFactoryInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginUIInterface;

/**
 Title:        FlowManagerController.java<br>
 Description:  interface for flow controller operations<br>
 */

public interface FlowManagerController{

  /************************************************
  * methods for creating special plugins.
  * 
  ************************************************/

  public ObjectFactoryInterface createObject( String class_name, boolean run_now ) throws EntryNotFoundException;
  /* pause current thread until this object is created within the event dispatching thread, this is required for SWING gui objects */

  public PluginFrameInterface createFrame( PluginUIInterface object_ui, boolean is_modal )
  throws Exception;
  /* pause current thread until the frame is created within the event dispatching thread, this is require for SWING GUI objects */

  public void registerFrame( PluginFrameInterface frame );
  /* register a frame for mulitple show/hide */

  public void unregisterFrame( PluginFrameInterface frame );
  /* unregister a frame */

  /************************************************
  * methods for exiting the entire system
  *
  ************************************************/

  public void terminate( int status_code );
  /* attemps to exit everything */

} /* FlowManagerController */
