package altera.ipbu.flowbase;

/**
 * Interface:  SharedAccessInterface
 * Purpose: provides minimal access required for tightly bound objects
 *   to get access to each others internal core.  The object that is created
 *   (and instantiated) by the core can be given access to the core by
 *   providing items that they need directly as an argument to the constructor.
 *
 * If the object being created is not available (was not constructor initialized)
 *   then the toplevel container object can provide a "requestSharedAccess
 *   Object" - which if supported will provide the requesting object with
 *   an interface pointer through which the remaining access can be assigned
 *
 *
 *
 *
 *
 */
public interface SharedAccessInterface
{
  /**
   * setSharedObjects - assign access to underlying classes
   *
   * @param objbase allows an object to obtain publicly
   *                available access to the underlying sharedobjects
   */
  void setSharedObjects(SharedObjectsInterface objbase);

}
