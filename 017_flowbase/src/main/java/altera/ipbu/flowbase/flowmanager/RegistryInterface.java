package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.SharedAccessInterface;

/**
 Title:        RegistryInterface.java<br>
 Description:  Interface for all RegistryObjects<br>
 */

public interface RegistryInterface extends BaseInterface,SharedAccessInterface{

  /* before any of the sections are used the method[update] must be called to initialize this object.
   * OR use update(e) to update this object and fire the required events.
   */

  public UserDataInterface get_top( );
  public UserDataInterface get_browser( );
  public UserDataInterface get_file_map( );
  public UserDataInterface get_registry( );
  public UserDataInterface get_core_section( );
  public UserDataInterface get_common_section( );

  /* update the registry structure - updated by other listeners */

  public void update( );

} /* RegistryInterface */
