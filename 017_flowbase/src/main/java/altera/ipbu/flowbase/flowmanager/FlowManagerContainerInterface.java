package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.plugin.PluginFrameInterface;

import java.awt.Point;

/**
 Title:        FlowManagerContainerInterface.java<br>
 Description:  Interface for the flow manager container.<br>
 */

public interface FlowManagerContainerInterface extends PluginFrameInterface{

  /**
   * Container window for the flow manager plugin; restore must run before activate does its work
   * if the window was minimized.
   */
  public void setLookAndFeel( String look_and_feel );
  /* set the look and feel - use the full path class name */

  public void setLocation( Point point );
  /* set the upper left corner of the window */

  public void minimize( );
  /* minimize when called */

  public void restore( );
  /* will restore from a minimized state, call this first in the activate method */

  public void close( );
  /* called when the flow manager plugin has been closed */

}
