package altera.ipbu.flowmanager.netlist;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedAccessInterface;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistPrivateInterfaceWrapper;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public class NetlistPrivateObject extends NetlistPrivateInterfaceWrapper
  implements NetlistWriteablePrivateInterface,SharedAccessInterface {

  protected Vector m_dataPrivates     = new Vector(50);
  protected Vector m_netlistListener  = new Vector(2);

  protected SharedObjectsInterface OBJBASE = null;
  /** This is used to identify data point that belong to the same section.
      It is set from the data of the NAMESPACE section.
   */
  protected String m_szNamespaceId = null;
  protected Hashtable m_archiveTable = new Hashtable(10);
  protected boolean m_bActiveListener = true;

  /**
   * This default constructor allows an alternative object to be created as a replacement for
   * the application specified NetlistWriteablePrivateInterface object.
   */
  public NetlistPrivateObject() {
    super(null);
  }

  /**
   * It returns a handle to the object from the provided ID namespace.
   *
   * @param   id       Object's ID
   * @return  Object   An Object's handler, else return NULL;
   */
   public Object getNextGenerationObject(String id)
   {
     if(id.equals("NetlistPrivateInterface"))
       return this;
     if(id.equals("NetlistWriteablePrivateInterface"))
       return this;
     if(id.equals("NetlistSerializeInterface"))
       return this;
     if(id.equals("SharedAccessInterface"))
       return this;
     return null;
   }

   /**
    * Set shared objects.
    *
    * @param obj Shared objects handle.
    */
   public void setSharedObjects(SharedObjectsInterface obj) {OBJBASE=obj;}

  /**
   * This method serialize the DATA section to populate the object
   * @param privateSection Private sections set by the SAX XML parser or GENERATOR
   */
  public void serialize(UserDataInterface privateSection,byte action,SharedObjectsInterface objects) throws Exception {
    OBJBASE=objects;
    // Populate the Netlist Object from XML file
    if(1==action) {
      if(privateSection != null){
        if(privateSection.get_name().equalsIgnoreCase("NAMESPACE")) {
          m_szNamespaceId = privateSection.get_data();
          m_dataPrivates.clear();
          UserDataInterface source = privateSection;
          if(source != null)
          {
              // Only direct children that are sections become privates; other child nodes are
              // skipped.
              int size = source.get_child_count();
              for(int j=0; j<size; j++) {
                UserDataInterface node = source.get_child(j);
                if(node.is_section()) {
                  String szClass = node.get_data_by_path("class");
                  // Type 3 builds an integer private and type 2 a boolean one; any other value
                  // falls back to the plain string private.
                  int type = NetlistPrivate.getPrivateType(node.get_data_by_path("type"));
                  NetlistPrivate prvt = null;
                  if( type == 3 ) {
                    prvt = new NetlistIntegerPrivate();
                  }
                  else if( type == 2 ) {
                    prvt = new NetlistBooleanPrivate();
                  }
                  else
                    prvt = new NetlistPrivate();
                  // A non-empty class attribute overrides the type-based choice, so the object
                  // built above is discarded and the named class is created instead.
                  if(szClass != null && szClass.length() > 0) {
                    // The class is checked before it is created, so a name that does not extend
                    // NetlistPrivate fails with NetlistInvalidTypeException rather than a
                    // ClassCastException on the cast below.
                    if(!isNetlistPrivateClass(szClass))
                      NetlistInvalidTypeException.throwNetlistInvalidTypeException("Class "+szClass+" is not a NetlistPrivate");
                    prvt = (NetlistPrivate)OBJBASE.createObject(szClass);
                  }
                  prvt.serialize(node,action,OBJBASE);
                  addPrivate(prvt);
                }
              }
              // Reading one NAMESPACE section rebuilds the whole list, since m_dataPrivates was
              // cleared above, and each addPrivate call sends its own notification.
              return;
          }
        }
        else NetlistInvalidTypeException.throwNetlistInvalidTypeException("Invalid data set with NetlistPrivateObject");
      }
    }
    else {
      // Any action other than 1 writes out, but getPrivates returns null for an empty list, so
      // nothing is written then.
      NetlistPrivate[] privates=getPrivates();
      if(privates != null) {
        // This looks up the section named "NAMESPACE " followed by the id, so the output section
        // has to match the id read in earlier.
        UserDataInterface udi_namespace = privateSection.get_section_by_path("NAMESPACE "+getID());
        for(int i=0;i<privates.length;i++){
          // Temporary privates are not written out
          if(!privates[i].isTemporary())
            privates[i].serialize(udi_namespace,action,OBJBASE);
        }
      }
    }
  }

  /**
   * Tells whether the named class is a NetlistPrivate, without initializing it.
   */
  private boolean isNetlistPrivateClass(String szClass) throws Exception
  {
    ClassLoader loader = OBJBASE.getAppResource().getApplicationClassLoader();
    // Passing false loads the class without running its static initializers, and the application
    // class loader is used so that plugin classes can be found.
    Class c = Class.forName(szClass, false, loader);
    String target = NetlistPrivate.class.getName();
    // Classes are compared by name up the superclass chain, so the test still matches when
    // NetlistPrivate was loaded by another class loader.
    for(; c != null; c = c.getSuperclass()) {
      if(c.getName().equals(target))
        return true;
    }
    return false;
  }

  /**
   * It returns the namespace identifier of this object.
   * @return String namespace identifier
   */
  public String getID()
  {
    return m_szNamespaceId;
  }

  /**
   * It adds new NetlistPrivate object.
   * @param     prvt Netlist private to be added
   * @undefinedref altera.ipbu.flowbase.netlist.NetlistPrivateInterface
   */
  protected void addPrivate(NetlistPrivate prvt)
  {
    synchronized(this) {
      if(prvt != null) {
        // if this is the modification of a private identified by it's name
        // then we must substitute the old one by the new one
        if(m_dataPrivates.contains(prvt)) {
          int index = m_dataPrivates.indexOf(prvt);
          m_dataPrivates.remove(index);
          m_dataPrivates.insertElementAt(prvt,index);
        }
        else
          m_dataPrivates.add(prvt);
        notifyListener();
      }
    }
  }

  /**
   * Add a private object to the NetList.
   * This method requires a UserDataInterface to be passed in.
   * @param udi UserDataInterface that will be converted to a NetlistPrivate
   * @undefinedref none
   */
  public void addPrivate(UserDataInterface udi) throws NetlistInvalidTypeException
  {
  }

  /**
   * It adds a new integer private.
   *
   * @param szName   identification name of the new private parameter.
   * @param nValue   integer value of the new private paramter
   * @undefinedref altera.ipbu.flowbase.exceptions.EntryNotFoundException,altera.ipbu.flowbase.netlist.NetlistIntegerPrivate
   */
  public void addPrivate(String szName,int nValue) throws NullPointerException
  {
    addModifyPrivate(new NetlistIntegerPrivate(szName,nValue));
  }

  /**
   * It adds a new boolean private.
   *
   * @param szName   identification name of the new private parameter.
   * @param bValue   boolean value of the new private parameter.
   * @undefinedref altera.ipbu.flowbase.exceptions.EntryNotFoundException,altera.ipbu.flowbase.netlist.NetlistBooleanPrivate
   */
  public void addPrivate(String szName,boolean bValue)
  {
    addModifyPrivate(new NetlistBooleanPrivate(szName,bValue));
  }

  /**
   * It adds a new string private.
   *
   * @param szName   identification name of the new private parameter.
   * @param szValue  string value of the new private parameter.
   * @undefinedref altera.ipbu.flowbase.exceptions.EntryNotFoundException,altera.ipbu.flowbase.netlist.NetlistPrivate
   */
  public void addPrivate(String szName,String szValue)
  {
    addModifyPrivate(new NetlistPrivate(szName,szValue));
  }

  /**
   * This works as an upsert: the private replaces an entry of the same name if there is one,
   * otherwise it is appended.
   */
  public void addModifyPrivate(NetlistPrivate prvt)
  {
    try { 
      modifyPrivate(prvt);
    }
    catch(EntryNotFoundException ie) {
      addPrivate(prvt);
    }
  }

  /**
   * It replaces an existing private with the same name.
   *
   * @param prvt   NetlistPrivate private to be modified.
   * @undefinedref altera.ipbu.flowbase.exceptions.EntryNotFoundException,altera.ipbu.flowbase.netlist.NetlistPrivate
   */
  protected void modifyPrivate(NetlistPrivate prvt) throws EntryNotFoundException
  {
    synchronized(this) {
      // Throws EntryNotFoundException when the name is absent, and addModifyPrivate relies on that
      // to fall back to adding.
      NetlistPrivate oldPrvt = getPrivate(prvt.getName());
      int index = m_dataPrivates.indexOf(oldPrvt);
      m_dataPrivates.remove(index);
      m_dataPrivates.insertElementAt(prvt,index);
      notifyListener();
    }
  }

  /**
   * It modifies an existent string private.
   *
   * @param szName   identification name of the existent private to be modified.
   * @param value    string value of the modified private paramter
   * @undefinedref altera.ipbu.flowbase.exceptions.EntryNotFoundException,altera.ipbu.flowbase.netlist.NetlistPrivate
   */
  public void modifyPrivate(String szName,String value) throws NullPointerException,NetlistInvalidTypeException,EntryNotFoundException
  {
    NetlistPrivate prvt = getPrivate(szName);
    // The string form does not check the type, so it can replace an integer or boolean private
    // with a plain one built from the old one.
    modifyPrivate(new NetlistPrivate(prvt,value));
  }

  /**
   * It modifies an existent integer private.
   *
   * @param szName   identification name of the existent private to be modified.
   * @param value    integer value of the modified private paramter
   * @undefinedref altera.ipbu.flowbase.exceptions.EntryNotFoundException,altera.ipbu.flowbase.netlist.NetlistIntegerPrivate
   */
  public void modifyPrivate(String szName,int value) throws NetlistInvalidTypeException,EntryNotFoundException
  {
    NetlistPrivate prvt = getPrivate(szName);
    if(prvt instanceof NetlistIntegerPrivate) {
      modifyPrivate(new NetlistIntegerPrivate((NetlistIntegerPrivate)prvt,value));
    }
    else
      throw new NetlistInvalidTypeException("Private "+prvt.getName()+" is not an Integer private");
  }

  /**
   * It modifies an existent boolean private.
   *
   * @param szName   identification name of the existent private to be modified.
   * @param value    boolean value of the modified private paramter
   * @undefinedref altera.ipbu.flowbase.exceptions.EntryNotFoundException,altera.ipbu.flowbase.netlist.NetlistBooleanPrivate
   */
  public void modifyPrivate(String szName,boolean value) throws NetlistInvalidTypeException,EntryNotFoundException
  {
    NetlistPrivate prvt = getPrivate(szName);
    if(prvt instanceof NetlistBooleanPrivate) {
      modifyPrivate(new NetlistBooleanPrivate((NetlistBooleanPrivate)prvt,value));
    }
    else
      throw new NetlistInvalidTypeException("Private "+prvt.getName()+" is not a Boolean private");
  }

  /**
   * Return a NetlistPrivate object with the associate index
   * @param   index      Index of the private object
   * @return  Private    NetlistPrivate object at position -index-.
   */
  public NetlistPrivate getPrivate(int index) throws EntryNotFoundException
  {
    // An index outside 0 to size()-1 raises EntryNotFoundException rather than an array exception.
    if(index >= 0 && index < m_dataPrivates.size()) {
      return (NetlistPrivate)m_dataPrivates.get(index);
    }
    throw new EntryNotFoundException("Index out of bound");
  }

  /**
   * It returns a count of privates
   * @return count of NetlistPrivate private in the Netlist
   */
  public int size()
  {
    return m_dataPrivates.size();
  }

  /**
   * It returns the NetlistPrivate object with the given name.
   * @param     szName String to identify the private parameter.
   * @return NetlistPrivate  private found with the szName
   */
  public NetlistPrivate getPrivate(String szName) throws NullPointerException, EntryNotFoundException
  {
    // Only the first private with the given name is returned; a null or empty name throws
    // NullPointerException before any search.
    if(szName != null && szName.length() >= 1)
      for(int i=0; i<m_dataPrivates.size(); ++i) {
        if(((NetlistPrivate)m_dataPrivates.get(i)).getName().equals(szName))
            return (NetlistPrivate)m_dataPrivates.get(i);
      }
    else
      throw new NullPointerException("Argument contains null or emptry string");
    throw new EntryNotFoundException("Can't find "+szName+" private");
  }

  /**
   * Return all the NetlistPrivate objects associated to this Netlist.
   * @return  NetlistPrivate[]    Array of all this Netlist's privates.
   */
  public synchronized NetlistPrivate[] getPrivates()
  {
    // An empty list returns null, not a zero-length array, so callers must check for null.
    if(size() > 0) {
      try {
        NetlistPrivate[] prvts = new NetlistPrivate[size()];
        for(int i=0; i<size(); i++) prvts[i] = getPrivate(i);
        return prvts;
      }
      catch(Exception e) { }
    }
    return null;
  }

  /**
   * Access to the archive table is synchronized.
   *
   * Method to archive the cloned NetlistPrivates and store this clone as an instance of NetlistPrivate[].
   * @param     archiveId      the id used to store the cloned NetlistPrivates
   * @undefinedref java.util.Hashtable,NetlistPrivate
    */
  public synchronized void archive(Object archiveId)
  {
    // If any clone fails, the archive is stored as an empty array, and a later restore then clears
    // every private.
    NetlistPrivate[] prvts = null;
    if(size() > 0) {
      NetlistPrivate prvt = null;
      try {
        prvts = new NetlistPrivate[size()];
        for(int i=0; i<size(); i++) {
          prvt = getPrivate(i);
          prvts[i] = (NetlistPrivate)(prvt.clone());
        }
      }
      catch(Exception e) {
        prvts = null;
      }
    }
    // An existing archive under the same id is replaced.
    if(m_archiveTable.containsKey(archiveId))
      m_archiveTable.remove(archiveId);
    if(prvts != null) m_archiveTable.put(archiveId,prvts);
    else m_archiveTable.put(archiveId,new NetlistPrivate[0]);
  }

  /**
   * Method to restore the cloned NetlistPrivates to Netlist
   *
   * @param     archiveId      the id used to retrieve the cloned NetlistPrivates
   */
  public synchronized void restore(Object archiveId)
  {
    // An archive can be restored only once, because it is removed from the table when it is used.
    if(m_archiveTable.containsKey(archiveId)) {
      NetlistPrivate[] prvts = (NetlistPrivate[])(m_archiveTable.get(archiveId));
      if(prvts != null) {
        m_archiveTable.remove(archiveId);
        // Notifications are muted while the list is rebuilt, so listeners get one notification at
        // the end and not one per private.
        enableNotification(false);
        removeAllPrivates();
        for(int i=0; i<prvts.length; i++)
          addPrivate(prvts[i]);
        enableNotification(true);
        notifyListener();
      }
    }
  }

  /**
   * It removes an existent private parameter from the netlist.
   *
   * @param prvt   existent private to be removed
   * @undefinedref altera.ipbu.flowbase.netlist.NetlistPrivateInterface
   */
  public void removePrivate(NetlistPrivate prvt)
  {
    synchronized(this) {
      m_dataPrivates.remove(prvt);
      notifyListener();
    }
  }

  /**
   * It removes an existent private parameter from the netlist.
   *
   * @param prvt   name of the existent private to be removed
   * @undefinedref altera.ipbu.flowbase.netlist.NetlistPrivateInterface
   */
  public void removePrivate(String prvt)
  {
    // An unknown or empty name is ignored without any error.
    try { removePrivate(getPrivate(prvt)); } catch(Exception ie) { }
  }

  /**
   * It removes all private parameters from the netlist.
   *
   * @undefinedref altera.ipbu.flowbase.netlist.NetlistPrivateInterface
   */
  public void removeAllPrivates()
  {
    synchronized(this) {
      m_dataPrivates.clear();
      notifyListener();
    }
  }

  /**
   * This method will add a listener to this object.
   * Notification should be performed according to {@link altera.ipbu.flowbase.netlist.NetlistListener NetlistListener}
   * @param listener listener to be notified by this object.
   * @undefinedref altera.ipbu.flowbase.netlist.NetlistListener
   */
  public void addListener(NetlistListener listener)
  {
    if(FlowConstants.isDebugComplete()) System.err.println("MSG NPrivateO-1: Adding listener "+listener.toString());
    // The listener is added only if it is not already present, so a second call does not register
    // it twice.
    int index = StaticValues.findInVector(m_netlistListener,listener);
    if( index < 0 )
      m_netlistListener.add(listener);
  }

  /**
   * This method will remove a listener to this object.
   * Notification should be performed according to {@link altera.ipbu.flowbase.netlist.NetlistListener NetlistListener}
   * @param listener listener to be removed from this object list of listeners.
   */
  public void removeListener(NetlistListener listener)
  {
    if(FlowConstants.isDebugComplete()) System.err.println("MSG NPrivateO-2: Removing listener "+listener.toString());
    int index = StaticValues.findInVector(m_netlistListener,listener);
    if( index >= 0 )
      m_netlistListener.remove(index);
  }

  /**
   * Tells whether notification is enabled.
   * @return true if notification is enabled.
   * @undefinedref altera.ipbu.flowbase.netlist.NetlistListener
   */
  protected boolean isActiveListener()
  {
    return m_bActiveListener;
  }

  /**
   * Enabler if notification on clearing/adding.
   * @param notification Notification enabler flag.
   */
  public void enableNotification(boolean notification) { m_bActiveListener=notification; }
  /**
   * Trigger the notification mechanism for this object.
   *
   * The notifications are sent to all the listener added to this object.
   * if the boolean attribute is set TRUE.
   */
  public void notifyListener()
  {
    // When notification is disabled the change is not recorded, so callers must call
    // notifyListener themselves after enabling it again, as restore does.
    if(m_bActiveListener) {
      // Notification is queued as a due event and the due events are processed at once
      try {
        // Delivery goes through the flow manager, which calls sendNotification by name, so
        // renaming that method breaks notification. Failures are only printed.
        OBJBASE.getFlowManager().dueEvent(this,"sendNotification",null);
        OBJBASE.getFlowManager().processDueEvents();
      }
      catch(Exception e)
      {
          e.printStackTrace(System.err);
      }
    }
  }

  /**
   * Send notification to all the listeners.
   *
   */
  public void sendNotification()
  {
    for(int i=0; i < m_netlistListener.size(); i++ ) {
      // Listeners that report themselves inactive are skipped.
      if(((NetlistListener)m_netlistListener.get(i)).isActiveListener()) {
        // Reflection failures fall back to a direct call
        try {
          // The parameter type is resolved through the application class loader so the call can
          // match a listener built against that loader's copy of the interface.
          Method notifyMethod = m_netlistListener.get(i).getClass().getMethod("netlistNotification",
            new Class[] {OBJBASE.getAppResource().getApplicationClassLoader().loadClass("altera.ipbu.flowbase.netlist.NetlistPrivateInterface")});
          notifyMethod.invoke(m_netlistListener.get(i),new Object[]{this});
        }
        catch(Exception ie)
        {
          (((NetlistListener)m_netlistListener.get(i))).netlistNotification(this);
        }
      }
    }
  }
}
