package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;
import altera.ipbu.flowbase.ObjectListenerInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;

/**
 Title:        RuntimeStorageInterface.java<br>
 Description:  Interface to the runtime storage facility<br>
 */

public interface RuntimeStorageInterface extends BaseInterface{

  /***********************************************
  * object methods
  ***********************************************/

  public boolean addObject( String name, Object value, Object lock_key );
  /* adds a new object to runtime storage, returns true on success, false if exists */

  public void replaceObject( String name, Object value, Object lock_key );
  /* replaces the named object and notifies listeners */

  public void removeObject( String name, Object lock_key );
  /* removes the named object */

  public Object getOldObject( String name ) throws EntryNotFoundException;
  /* returns the object before the leaflets were installed */

  public Object getObject( String name ) throws EntryNotFoundException;
  /* gets the object, throws an exception if name is not found */

  /***********************************************
  * lock methods
  ***********************************************/

  public boolean isObjectLocked( String name );
  /* returns true if the named object is locked */

  public void lockObject( String name, Object lock_key );
  /* sets the named object lock to true */

  public void unlockObject( String name, Object lock_key );
  /* sets the named object lock to false */

  /***********************************************
  * listener methods
  ***********************************************/

  public void notifyListener( String name, Object object );
  /* this method is used to notify listeners */

  public void addObjectListener( String name, ObjectListenerInterface object );
  /* adds new object listener to this object */

  public void removeObjectListener( String name, ObjectListenerInterface object );
  /* removes a object listener from this object */

} /* RuntimeStorageInterface */
