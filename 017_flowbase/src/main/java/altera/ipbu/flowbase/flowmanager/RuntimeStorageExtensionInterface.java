package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

/**
 Title:        RuntimeStorageExtensionInterface.java<br>
 Description:  extends the runtime storage interface for publicly exposed removal/cloning methods<br>
 */

public interface RuntimeStorageExtensionInterface extends RuntimeStorageInterface{

  /**
   * getRuntimeDataEntries returns a snapshot of the names and values, and getObject(int) uses the
   * same 0 to size minus 1 ordering.
   */
  public void removeAllObjects( );
  /* allows clearing of the runtime object */

  public int  size( );
  /* size of the runtime object */

  public RuntimeDataEntries getRuntimeDataEntries( );
  /* clone of an array of all names and values */

  public Object getObject( int index )
  throws EntryNotFoundException;
  /* get the objects using an integer offset */

} /* RuntimeStorageExtensionInterface */
