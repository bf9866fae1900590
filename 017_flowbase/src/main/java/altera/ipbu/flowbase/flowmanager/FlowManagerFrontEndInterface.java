package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.plugin.PluginSpecialInterface;

/**
 Title:        FlowManagerFrontEndInterface.java<br>
 Description:  interface for the flow manager front end<br>
 */

public interface FlowManagerFrontEndInterface extends BaseInterface{

  /************************************************
  * methods for connecting the controller
  * to the plugin
  ************************************************/

  public void setFlowManagerPlugin( PluginSpecialInterface special_plugin );
  /* set the flow manager plugin object */

  /************************************************
  * methods for controlling the flow.
  ************************************************/

  public void activate( );
  /* activate the flow */

  public void deactivate( );
  /* deactivate the flow */

} /* FlowManagerFrontEndInterface */
