/*
 * Keeps an ordered list of NetlistPort objects for a netlist, read from a data section named PORTS
 * and written back to it by serialize. Each edit goes through addModifyPort, which replaces the
 * port with the same name at its current position or else appends the new port, and then calls
 * notifyListener. notifyListener reaches listeners through the flow manager of the shared objects
 * container, so OBJBASE must be set by setSharedObjects or serialize before ports change. archive
 * and restore keep snapshot arrays of the ports, keyed by any object.
 */
package altera.ipbu.flowmanager.netlist;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.legacy.NetlistPortInterfaceWrapper;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePortInterface;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class purpose:
 * Implements ports of a netlist.
 */
public class NetlistPortObject extends NetlistPortInterfaceWrapper 
    implements NetlistWriteablePortInterface
{
    // the list of ports
    private Vector m_dataPorts = new Vector( 50 );
    // the section containing all ports
    private UserDataInterface  m_portSection = null;

    // the list of listeners (implementing NetlistListener)
    protected Vector            m_netlistListener = new Vector( 2 );
    // the shared objects container
    protected SharedObjectsInterface OBJBASE = null;
    // the list of archived objects
    protected Hashtable         m_archiveTable = new Hashtable( 10 );
    /**
     * When false, notifyListener does nothing; restore turns it off while it refills the list so
     * listeners are not told once per port.
     */
    protected boolean           m_bActiveListener = true;

    /**
     * Constructor. 
     */
    public NetlistPortObject() 
    {
        super( null );
    }
    
    /**
     * Notifications and class-based port creation in initialize both go through this container.
     */
    public void setSharedObjects( SharedObjectsInterface obj )
    {
        OBJBASE = obj;
    }

    /**
     * Serializes the object data.
     * @param archive The data section containing the data.
     * @param nAction The action serialization should perform; 1 reads the data.
     * @param objects The shared objects container.
     */
    public void serialize( UserDataInterface archive,
                           byte nAction,
                           SharedObjectsInterface objects )
        throws Exception
    {
        // The container is stored on both the read and write paths, so later notifications use the
        // one given here.
        OBJBASE = objects;
        // Action 1 reads: the archive itself must be the PORTS section. Any other action writes
        // each port into the PORTS child of the archive.
        if( 1 == nAction ) {
            if( archive != null && archive.get_name().equalsIgnoreCase( "PORTS" ) ) {
                m_portSection = archive;
            } else 
            {
                // A null archive, or one whose name is not PORTS ignoring case, is not stored and
                // is passed to the invalid-type exception helper.
                NetlistInvalidTypeException.throwNetlistInvalidTypeException();
            }
            // Rebuilds the port list from the stored section and drops any ports held before.
            initialize();
        } else {
            UserDataInterface udi = archive.get_section_by_path( "PORTS" );
            NetlistPort[] ports = getPorts();
            // getPorts gives an empty array when there are no ports, so the section is then kept
            // but nothing is written; it is deleted only when getPorts returns null after a
            // failure while copying.
            if( ports != null )
            {
                for( int i=0; i<ports.length; i++ )
                    ports[i].serialize( udi, nAction, OBJBASE );
            } else {
                archive.delete_child( udi );
            }
        }
    }

    /**
     * Null until serialize has read a PORTS section; initialize then loads nothing and leaves the
     * list empty.
     */
    protected UserDataInterface getPortData()
    {
        return( m_portSection );
    }

    /**
     * The four recognized interface ids are all served by this object; any other id gives null.
     * The id must not be null, since equals is called on it.
     */
    public Object getNextGenerationObject( String id )
    {
        if( id.equals( "NetlistPortInterface" ) ) {
            return( this );
        } else if( id.equals( "NetlistSerializeInterface" ) ) {
            return( this );
        } else if( id.equals( "NetlistWriteablePortInterface" ) ) {
            return( this );
        } else if( id.equals( "SharedAccessInterface" ) ) {
            return( this );
        }
        return( null );
    }

    protected void initialize() 
        throws Exception
    {
        // Clearing first means a second read replaces the ports rather than merging with them.
        m_dataPorts.clear();
        if( getPortData() != null )
        {
            for( int j = 0; j < getPortData().get_child_count(); j++ )
            {
                UserDataInterface udi = getPortData().get_child( j );
                // Children that are not sections are skipped; each section becomes one port.
                if( udi.is_section() ) {
                    // check if class exists
                    String szClass = udi.get_data_by_path( "class" );
                    // A missing or empty class entry gives a plain NetlistPort; otherwise the
                    // container creates the named class, which must be a NetlistPort or the cast
                    // fails and initialize throws.
                    NetlistPort port = new NetlistPort();
                    if( szClass != null && szClass.length() > 0) {
                        port = (NetlistPort)OBJBASE.createObject( szClass );
                    }
                    // The port reads itself from its child with action 1; addPort then notifies
                    // once per loaded port, and a port equal to an earlier one replaces it in
                    // place.
                    port.serialize( udi, (byte) 1, OBJBASE );
                    addPort( port );
                }
            }
        }	
    }

    /**
     * Matching uses the port's equals through Vector.contains and indexOf; an equal port is
     * swapped in at the same index, anything else is appended. A null port is ignored and sends no
     * notification.
     */
    protected void addPort( NetlistPort port ) {
        synchronized( this ) {
            if (port != null) {
                if ( m_dataPorts.contains( port ) ) {
                    int index = m_dataPorts.indexOf(port);
                    m_dataPorts.remove(index);
                    m_dataPorts.insertElementAt(port, index );
                } else {
                    m_dataPorts.add( port );
                }
                notifyListener();
            }
        }
    }

    /**
     * The constructor checks direction and bounds, so an invalid port throws before the list is
     * touched; a port with an existing name is replaced in place.
     */
    public void addPort( String portName, 
                         int    portDirection, 
                         int highWidth, int lowWidth,
                         String portConnect )
        throws NetlistInvalidTypeException, 
               NetlistInvalidWidthException,
               NullPointerException
        {
            addModifyPort( new NetlistPort( portName, portDirection, highWidth, 
                                            lowWidth, portConnect ) );
        }

    public void addPort( String portName, 
                         int    portDirection, 
                         int portWidth,
                         String portConnect )
        throws NetlistInvalidTypeException,
               NetlistInvalidWidthException,
               NullPointerException
        {
            addModifyPort( new NetlistPort( portName, portDirection, 
                                            portWidth, portConnect ) );
        }

    /**
     * Direction is fixed to 1 here; an invalid-type exception from the constructor is swallowed
     * and then no port is added.
     */
    public void addInputPort( String szPort, int width) 
        throws NetlistInvalidWidthException,
               NullPointerException
        {
            try {
                addModifyPort( new NetlistPort( szPort, 1, width ) );
            } catch( NetlistInvalidTypeException ie ) { }
        }

    /**
     * Same as the input form but with direction 2.
     */
    public void addOutputPort( String szPort, int width ) 
        throws NetlistInvalidWidthException,
               NullPointerException
    {
        try {
            addModifyPort( new NetlistPort( szPort, 2, width ) );
        } catch( NetlistInvalidTypeException ie ) { }
    }

    /**
     * Same as the input form but with direction 3.
     */
    public void addBidirPort( String szPort, int width ) 
        throws NetlistInvalidWidthException,
               NullPointerException
    {
        try {
            addModifyPort( new NetlistPort( szPort, 3, width ) );
        } catch( NetlistInvalidTypeException ie ) { }
    }

    /**
     * Width defaults to 1; a width exception is swallowed and then no port is added.
     */
    public void addInputPort( String szPort ) throws NullPointerException
    {
        try {
            addInputPort(szPort, 1);
        } catch( NetlistInvalidWidthException ie ) { }
    }
	
    public void addOutputPort( String szPort ) throws NullPointerException
    {
        try {
            addOutputPort(szPort, 1);
        } catch( NetlistInvalidWidthException ie ) { }
    }
	
    public void addBidirPort( String szPort ) throws NullPointerException
    {
        try {
            addBidirPort(szPort, 1);
        } catch( NetlistInvalidWidthException ie ) { }
    }
	
    /**
     * Rebuilds the named port with only the inversion flag changed. Alignment ports are rebuilt
     * from high and low bounds, others from a single width, matching the two constructor forms.
     * Any exception during the rebuild is swallowed and leaves the port unchanged; only the lookup
     * exceptions from getPort reach the caller.
     */
    public void setPortInverted( String szPortName, boolean bInvert )
        throws EntryNotFoundException,
               NullPointerException
    {
        NetlistPort port = getPort(szPortName);
        try {
            if (port.isAlignmentPort()) {
                addModifyPort(new NetlistPort(port.getName(),
                                              port.getType(),
                                              port.getHighWidth(),
                                              port.getLowWidth(),
                                              port.getDefaultValue(),
                                              bInvert,
                                              port.getConnectPortName(), 
                                              port.getDescription()));
            }
            else {
                addModifyPort(new NetlistPort(port.getName(),
                                              port.getType(),
                                              port.getWidth(),
                                              port.getDefaultValue(),
                                              bInvert,
                                              port.getConnectPortName(),
                                              port.getDescription()));
            }
        } catch ( Exception ie ) { }
    }

    /**
     * Removal uses the port's equals through Vector.remove; a port not in the list still causes a
     * notification.
     */
    public void removePort( NetlistPort port ) {
        synchronized( this ) {
            if( port != null ) {
                m_dataPorts.remove( port );
                notifyListener();
            }
        }
    }

    /**
     * Removes one single port from the netlist. If the port name does not exist, nothing happens.
     * @param port The unique name of the port.
     */
    public void removePort( String port ) throws NullPointerException
    {
        synchronized( this ) {
            // A null name does nothing and an unknown name returns quietly, but an empty name
            // throws NullPointerException from getPort.
            if( port != null ) {
                try {
                    removePort( getPort( port ) );
                } catch( EntryNotFoundException e ) { return; }
            }
        }
    }

    /**
     * Removes all ports from the list.
     */
    public void removeAllPorts() {
        synchronized( this ) {
            // Listeners are notified even when the list was already empty.
            m_dataPorts.clear();
            notifyListener();
        }
    }

    /**
     * Returns the requested port.
     * @param szPortName The unique name of the port.
     * @return The requested NetlistPort.
     * @exception EntryNotFoundException Thrown if the requested port doesn't exist.
     * @exception NullPointerException Thrown if szPortName is null or empty.
     */
    public NetlistPort getPort( String szPortName ) throws EntryNotFoundException, NullPointerException {
        if( szPortName == null || szPortName.length() < 1 )	{
            throw( new NullPointerException( "Port name argument either null or empty string" ) );
        }
        // The scan is linear and case-sensitive and returns the first match, so if two ports share
        // a name only the earlier is reachable by name.
        for( int i = 0; i < size(); i++ ) {
            if( ((NetlistPort)m_dataPorts.get(i)).getName().equals(szPortName) ) {
                return (NetlistPort)m_dataPorts.get(i);
            }
        }
        throw( new EntryNotFoundException( "Can't find port " + szPortName ) );
    }

    /**
     * Modifies a port specified by its name. 
     * @param portName The name of the port to modify.
     * @param portDirection The new direction of the port.
     * @param portWidth The new width of the port.
     * @exception EntryNotFoundException Thrown if the specified port can't be found.
     * @exception NullPointerException Thrown if portName == null.
     */
    public void modifyPort( String portName, int portDirection, int portWidth )
        throws EntryNotFoundException, 
               NetlistInvalidTypeException, 
               NetlistInvalidWidthException,
               NullPointerException
    {
        // Keeps default value, inversion, connection and description from the current port but
        // always uses the single-width constructor, even for alignment ports; the new port takes
        // the old one's slot.
        NetlistPort port = getPort(portName);
        addModifyPort(new NetlistPort(portName, portDirection, portWidth,
                                      port.getDefaultValue(),
                                      port.isInverted(),
                                      port.getConnectPortName(),
                                      port.getDescription()));
    }

    /**
     * Any exception from the replace attempt, mostly a name not found, falls back to appending, so
     * this both updates and adds. A null port fails in modifyPort and is then ignored by addPort,
     * so nothing changes.
     */
    public void addModifyPort( NetlistPort port )
    {
        try {
            modifyPort( port );
        } catch( Exception ie ) {
            addPort( port );
        }
    }

    /**
     * Replaces the existing port having the same name as the given port, keeping its position.
     * @param port The new port data.
     * @exception EntryNotFoundException Thrown if no port with that name can be found.
     */
    protected void modifyPort( NetlistPort port )
        throws EntryNotFoundException
    {
        synchronized( this ) 
        {
            // The index is read before removal so the new port lands in the same slot: with ports
            // a, b, c, replacing b removes it at index 1 and inserts the new b at 1, giving a, b,
            // c again.
            NetlistPort oldPort = getPort( port.getName() );
            int index = m_dataPorts.indexOf( oldPort );
            m_dataPorts.remove(oldPort);
            m_dataPorts.insertElementAt( port, index );
            notifyListener();
        }
    }

    /**
     * Same as the three-argument form but with explicit high and low bounds in place of a width.
     */
    public void modifyPort( String portName, int portDirection, int highWidth, int lowWidth )
        throws NullPointerException,
               EntryNotFoundException, 
               NetlistInvalidTypeException, 
               NetlistInvalidWidthException
    {
        NetlistPort port = getPort(portName);
        addModifyPort(new NetlistPort(portName, portDirection, highWidth,
                                      lowWidth, 
                                      port.getDefaultValue(),
                                      port.isInverted(),
                                      port.getConnectPortName(), 
                                      port.getDescription()));
    }

    /**
     * Modifies a port specified by its name. 
     * @param portName The name of the port to modify.
     * @param highWidth The new high bound of the port.
     * @param lowWidth The new low bound of the port.
     * @exception EntryNotFoundException Thrown if the specified port can't be found.
     */
    public void modifyPortWidth(String portName, 
                                int highWidth,
                                int lowWidth )
        throws EntryNotFoundException,
               NetlistInvalidWidthException
        {
            // Direction is copied from the old port, so the invalid-type exception is swallowed; a
            // width exception from the new bounds still reaches the caller.
            NetlistPort port = getPort(portName);
            try {
                addModifyPort(new NetlistPort(portName, port.getType(),
                                              highWidth, lowWidth,
                                              port.getDefaultValue(),
                                              port.isInverted(),
                                              port.getConnectPortName(),
                                              port.getDescription()));
            } catch (NetlistInvalidTypeException nite) {}
        }

    /**
     * Modifies a port specified by its name.
     * @param portName The name of the port.
     * @param direction The new direction of the port.
     * @exception EntryNotFoundException Thrown if the specified port can't be found.
     * @exception NullPointerException Thrown if portName == null.
     */
    public void modifyPortDirection(String portName, int direction) 
        throws EntryNotFoundException,
               NullPointerException,
               NetlistInvalidTypeException
    {
        // Widths are copied from the old port, so the width exception is swallowed; a bad
        // direction still raises the invalid-type exception.
        NetlistPort port = getPort(portName);
        try {
            if (port.isAlignmentPort()) {
                addModifyPort(new NetlistPort(portName,
                                              direction, 
                                              port.getHighWidth(),
                                              port.getLowWidth(),
                                              port.getDefaultValue(),
                                              port.isInverted(),
                                              port.getConnectPortName(),
                                              port.getDescription()));  
            }
            else {
                addModifyPort(new NetlistPort(portName,
                                              direction,
                                              port.getWidth(),
                                              port.getDefaultValue(),
                                              port.isInverted(),
                                              port.getConnectPortName(),
                                              port.getDescription()));
            }
        } catch (NetlistInvalidWidthException niwe) {}
    }

    /**
     * Modifies a port specified by its name.
     * @param portName The name of the port.
     * @param width The new width of the port.
     * @exception EntryNotFoundException Thrown if the specified port can't be found.
     * @exception NullPointerException Thrown if portName == null.
     */
    public void modifyPortWidth(String portName, int width) 
        throws EntryNotFoundException,
               NullPointerException,
               NetlistInvalidWidthException
    {
        // Direction is copied, so only the width exception from the new width can reach the
        // caller.
        NetlistPort port = getPort(portName);
        try {
            addModifyPort(new NetlistPort(portName, port.getType(),
                                          width, port.getDefaultValue(),
                                          port.isInverted(),
                                          port.getConnectPortName(), 
                                          port.getDescription()));
        } catch (NetlistInvalidTypeException nite) {}
    }
	
    public void addConnection(String portName, String szConnectName)
        throws NullPointerException,
               EntryNotFoundException
    {
        // Replaces only the connected port name; both constructor exceptions are swallowed, so a
        // port that cannot be rebuilt keeps its old connection.
        NetlistPort port = getPort(portName);
        try {
            if (port.isAlignmentPort()) {
                addModifyPort(new NetlistPort(portName,
                                              port.getType(),
                                              port.getHighWidth(),
                                              port.getLowWidth(),
                                              port.getDefaultValue(), 
                                              port.isInverted(),
                                              szConnectName,
                                              port.getDescription()));
            }
            else {
                addModifyPort(new NetlistPort(portName,
                                              port.getType(),
                                              port.getWidth(),
                                              port.getDefaultValue(),  
                                              port.isInverted(),
                                              szConnectName,
                                              port.getDescription()));
            }
        } catch (NetlistInvalidTypeException nite) {
        } catch (NetlistInvalidWidthException niwe) {}
    }

    /**
     * No range check; an index outside the list makes Vector.get throw.
     */
    private NetlistPort getPort( int index ) {
        return( (NetlistPort) m_dataPorts.get(index) );
    }

    /**
     * Returns the number of ports of the netlist.
     */
    public int size()
    {
        return( m_dataPorts.size() );
    }

    /**
     * Returns an array of NetlistPort objects representing all netlist ports.
     */
    public NetlistPort[] getPorts()
    {
        synchronized( this ) {
            // Sizing and copying happen under the same lock as every edit, so the list cannot
            // change mid-copy; any failure yields null instead of a partial array.
            NetlistPort[] ports = new NetlistPort[size()];
            try {
                for( int i=0; i<ports.length; i++ )
                    ports[i] = getPort( i );
            } catch( Exception e ) { return( null ); }
            return( ports );
        }
    }

    /**
     * This method is used to archive a snapshot of HDL port data.
     * @param archiveId Specifies the archive ID.
     */
    public void archive(Object archiveId) {
        // The snapshot array holds the current port objects themselves. An earlier entry with the
        // same id is replaced, and a null result from getPorts is stored as an empty array, so
        // restoring it clears all ports.
        NetlistPort[] ports = getPorts();
        if (m_archiveTable.containsKey(archiveId)) m_archiveTable.remove(archiveId);
        if (ports != null) {
            m_archiveTable.put(archiveId, ports);
        } else {
            m_archiveTable.put(archiveId, new NetlistPort[0]);
        }
    }
    
    /**
     * This method is used to restore a snapshot of HDL port data.
     * @param archiveId Specifies the unique ID identifying the archive entry.
     */
    public void restore(Object archiveId) {
        // A snapshot can be restored only once, since it is removed from the table; an unknown id
        // does nothing.
        if (m_archiveTable.containsKey(archiveId)) {
            NetlistPort[] ports = (NetlistPort[])m_archiveTable.get(archiveId);
            m_archiveTable.remove(archiveId);
            if (ports != null) {
                // Notification is off while the list is cleared and refilled, then switched on,
                // even if it was off before the call, and one notification is sent for the
                // restored state.
                enableNotification(false);
                removeAllPorts();
                for( int i=0; i<ports.length; i++ ) {
                    addModifyPort( ports[i] );
                }
                enableNotification(true);
                notifyListener();
            }
        }
    }

    public void addListener(NetlistListener listener) {
        if (FlowConstants.isDebugComplete()) {
            System.err.println("MSG NPortO-1: Adding listener " + listener.toString() );
        }
        // The vector is searched first so the same listener is never added twice.
        int index = StaticValues.findInVector(m_netlistListener, (Object)listener);
        if (index < 0) m_netlistListener.add( listener );
    }

    public void removeListener(NetlistListener listener) {
        if (FlowConstants.isDebugComplete()) {
            System.err.println("MSG NPortO-2: Removing listener " + listener.toString() );
        }
        int index = StaticValues.findInVector(m_netlistListener, (Object)listener);
        if (index >=0) m_netlistListener.remove(index);
    }

    public boolean isActiveListener()
    {
        return( m_bActiveListener );
    }
	
    public void enableNotification( boolean notification ) {
        m_bActiveListener = notification;
    }
	
    /**
     * Listeners are not called here: sendNotification on this object is queued as a due event of
     * the flow manager, and then the due events are processed. Any failure, including a missing
     * shared objects container, is printed to standard error and not rethrown.
     */
    public void notifyListener() {
        if (m_bActiveListener) {
            try {
                OBJBASE.getFlowManager().dueEvent( this, "sendNotification", null );
                OBJBASE.getFlowManager().processDueEvents();
            } catch(Exception e) { e.printStackTrace( System.err ); }
        }
    }

    /**
     * Only listeners that report themselves active are called. netlistNotification is looked up by
     * reflection, with the port interface class loaded through the application class loader, and
     * invoked with this object; if the lookup or the call fails, the listener is called directly
     * through NetlistListener, so a listener whose method throws is called a second time.
     */
    public void sendNotification() {
        for (int i = 0; i < m_netlistListener.size(); i++) {
            if (((NetlistListener)m_netlistListener.get(i)).isActiveListener()) {
                try {
                    Method notifyMethod = m_netlistListener.get(i).getClass()
                        .getMethod("netlistNotification", 
                                   OBJBASE.
                                   getAppResource().getApplicationClassLoader().
                                   loadClass( "altera.ipbu.flowbase.netlist.NetlistPortInterface" ) );
                    notifyMethod.invoke( m_netlistListener.get(i), this );
                } catch (Exception ie) {
                    ((NetlistListener)m_netlistListener.get(i)).netlistNotification( this );
                }
            }
        }
    }



}
