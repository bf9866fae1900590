package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JComponent;

/**
 Title:        FlowManagerUIInterface.java<br>
 Description:  interface for the flow manager UI<br>
 */

public interface FlowManagerUIInterface extends BaseInterface{

  /**
   * Look and feel is given as a full class name, as in setLookAndFeel on the container.
   */
  public String getLookAndFeel( );
  /* get the look and feel that is set for this manager */

  public boolean isVisible( );
  /* get the viability of this object */

  public void setGUIData( UserDataInterface gui_data );
  /* set the user view data */

  public boolean isResizable( );
  /* get the resizable state */

  public void setVisible( boolean state );
  /* set the viability of this object */

  public void setResizable( boolean state );
  /* set the resizable of this object */

  public void activate( );
  /* activate the manager */

  public void deactivate( );
  /* deactivate the manager - gets called after the a request to close the flow manager has been set */

  public void setFlowComponent( JComponent component );
  /* method for setting the gui flow components */

  public void setSymbolComponent( JComponent component );
  /* method for setting the graphic symbol */

  public void setTaskComponent( JComponent component );
  /* method for setting the tasks list component */

  public void revalidate( );
  /* method for after components are set */

  public Point getLocation( );
  /* return the location on the screen - if set - otherwise the wizard does the placement */

  public Point getPreferredLocation( );
  /* return the preferred location on the screen - if set - otherwise the wizard does the placement */

  public Dimension getSize( );
  /* return the size on the screen - if set - otherwise the wizard does the sizing */

  public Dimension getPreferredSize( );
  /* return the preferred size on the screen - if set - otherwise the wizard does the sizing */

  public String getTitle( );
  /* return the title on the screen - if set - otherwise the wizard does the titling */

  public Image getIcon( );
  /* return the Icon for the screen - if set - otherwise the wizard does the iconing */

} /* FlowManagerUIInterface */
