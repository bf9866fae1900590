package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 Title:        ButtonPanelInterface.java<br>
 Description:  Interface for a panel of buttons<br>
 */

public interface ButtonPanelInterface extends BaseInterface,UIComponentInterface{

  /**
   * Takes the resource manager so that button resources can come from plugin jars; setPanelData
   * must be called before init.
   */
  public void setResourceManager( ApplicationResourceManagerInterface resource_manager );
  /* set the resource manager */

  public void setPanelData( UserDataInterface panel_data );
  /* set the panel data object before calling init*/

  public void setActionListener( ActionListener listener );
  /* set the stub here and add the listener to all of the buttons thru getButton() */

  public void enable( String button_name );
  /* enable button name */

  public void disable( String button_name );
  /* disable button name */

  public JButton getButton( String button_name );
  /* get the named button */

  public JButton [] getButtons( );
  /* get the the array of button objects */

} /* ButtonPanelInterface */
