/*
 * Keeps a list of NetlistLibrary entries, each a library name with its packages, that is loaded
 * from and saved to user data and watched by NetlistListener objects. serialize with action 1
 * rebuilds the list from LIBRARY child sections, and other actions write each library into a
 * LIBRARIES section. Removals call notifyListener, which queues sendNotification on the flow
 * manager and runs it at once unless notification is disabled. archive and restore save and
 * reinstate snapshots of the list under a key chosen by the caller, with one notification after a
 * restore.
 */
package altera.ipbu.flowmanager.netlist;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistLibrary;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableLibraryInterface;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public class NetlistLibraryObject
    implements NetlistWriteableLibraryInterface
{
    /**
     * Libraries in insertion order; addLibrary merges packages into an existing entry instead of
     * adding a second one.
     */
    private Vector m_libraryVector;
    private Vector m_netlistListener;
    private boolean m_bActiveListener;
    private SharedObjectsInterface OBJBASE;
    /**
     * Snapshot arrays keyed by the caller's object; values are never null.
     */
    private Hashtable m_archiveTable;

    public NetlistLibraryObject()
    {
        m_libraryVector = new Vector(5);
        m_netlistListener = new Vector(2);
        m_bActiveListener = true;
        OBJBASE = null;
        m_archiveTable = new Hashtable(5);
    }

    public Object getNextGenerationObject(String szInterface)
    {
        if(szInterface.equals("NetlistBaseLibraryInterface"))
            return this;
        if(szInterface.equals("NetlistWriteableLibraryInterface"))
            return this;
        if(szInterface.equals("NetlistSerializeInterface"))
            return this;
        if(szInterface.equals("SharedAccessInterface"))
            return this;
        else
            return null;
    }

    public void setSharedObjects(SharedObjectsInterface obj)
    {
        OBJBASE = obj;
    }

    public void addListener(NetlistListener netlistlistener)
    {
        if(FlowConstants.isDebugComplete())
            System.err.println((new StringBuffer()).append("MSG NLO-1: Adding listener ").append(netlistlistener.toString()).toString());
        int nIndex = StaticValues.findInVector(m_netlistListener, netlistlistener);
        if(nIndex < 0)
            m_netlistListener.add(netlistlistener);
    }

    public void removeListener(NetlistListener netlistlistener)
    {
        if(FlowConstants.isDebugComplete())
            System.err.println((new StringBuffer()).append("MSG NO-3: Removing listener ").append(netlistlistener.toString()).toString());
        int nIndex = StaticValues.findInVector(m_netlistListener, netlistlistener);
        if(nIndex >= 0)
            m_netlistListener.remove(nIndex);
    }

    /**
     * Adds the package to the library that getLibrary finds, or appends a new library holding that
     * package. Unlike the removal methods, it does not call notifyListener.
     */
    public void addLibrary(String szLibrary, String szPackage)
    {
        NetlistLibrary lib = getLibrary(szLibrary);
        if(lib != null)
            lib.addPackage(szPackage);
        else
            m_libraryVector.add(new NetlistLibrary(szLibrary, szPackage));
    }

    public void removeLibrary(String szLibrary)
    {
        NetlistLibrary lib = getLibrary(szLibrary);
        if(lib != null)
        {
            m_libraryVector.remove(lib);
            notifyListener();
        }
    }

    public void removePackage(String szLibrary, String szPackage)
    {
        NetlistLibrary lib = getLibrary(szLibrary);
        if(lib != null)
        {
            lib.removePackage(szPackage);
            notifyListener();
        }
    }

    public void removeAllLibraries()
    {
        m_libraryVector.removeAllElements();
        notifyListener();
    }

    /**
     * Linear search that calls NetlistLibrary.equals with the name string, so that method decides
     * what matches. Returns null when nothing matches.
     */
    private NetlistLibrary getLibrary(String szLibrary)
    {
        for(int i = 0; i < m_libraryVector.size(); i++)
            if(((NetlistLibrary)m_libraryVector.get(i)).equals(szLibrary))
                return (NetlistLibrary)m_libraryVector.get(i);

        return null;
    }

    protected int size()
    {
        return m_libraryVector.size();
    }

    /**
     * Returns an array of new NetlistLibrary objects, each built from a stored one, or null when
     * the list is empty; archive therefore keeps these new objects, not the live entries.
     */
    public NetlistLibrary[] getLibraries()
    {
        NetlistLibrary libs[] = null;
        if(size() > 0)
        {
            libs = new NetlistLibrary[size()];
            for(int i = 0; i < size(); i++)
                libs[i] = new NetlistLibrary((NetlistLibrary)m_libraryVector.get(i));

        }
        return libs;
    }

    /**
     * A snapshot under obj replaces any earlier one for that key. An empty list is stored as a
     * zero-length array, so restoring that key clears the list.
     */
    public void archive(Object obj)
    {
        NetlistLibrary nl[] = getLibraries();
        if(m_archiveTable.containsKey(obj))
            m_archiveTable.remove(obj);
        if(nl != null)
            m_archiveTable.put(obj, nl);
        else
            m_archiveTable.put(obj, new NetlistLibrary[0]);
    }

    /**
     * Removes the snapshot from the table, then, with notification off, clears the list and
     * appends the archived objects themselves; one notification follows. A second restore with the
     * same key does nothing.
     */
    public void restore(Object obj)
    {
        if(m_archiveTable.containsKey(obj))
        {
            NetlistLibrary nl[] = (NetlistLibrary[])m_archiveTable.get(obj);
            m_archiveTable.remove(obj);
            if(nl != null)
            {
                enableNotification(false);
                removeAllLibraries();
                for(int i = 0; i < nl.length; i++)
                    m_libraryVector.add(nl[i]);

                enableNotification(true);
                notifyListener();
            }
        }
    }

    public void enableNotification(boolean flag)
    {
        m_bActiveListener = flag;
    }

    /**
     * Queues sendNotification on the flow manager and processes due events at once. Failures,
     * including an unset OBJBASE, are printed and not thrown.
     */
    public void notifyListener()
    {
        if(m_bActiveListener)
            try
            {
                OBJBASE.getFlowManager().dueEvent(this, "sendNotification", null);
                OBJBASE.getFlowManager().processDueEvents();
            }
            catch(Exception e)
            {
                e.printStackTrace(System.err);
            }
    }

    /**
     * Looks up netlistNotification reflectively, with the library interface type loaded through
     * the application class loader. On any exception the listener is called directly instead.
     */
    public void sendNotification()
    {
        for(int i = 0; i < m_netlistListener.size(); i++)
            if(((NetlistListener)m_netlistListener.get(i)).isActiveListener())
                try
                {
                    Method method = m_netlistListener.get(i).getClass().getMethod("netlistNotification", new Class[] {
                        OBJBASE.getAppResource().getApplicationClassLoader().loadClass("altera.ipbu.flowbase.netlist.NetlistBaseLibraryInterface")
                    });
                    method.invoke(m_netlistListener.get(i), new Object[] {
                        this
                    });
                }
                catch(Exception e)
                {
                    ((NetlistListener)m_netlistListener.get(i)).netlistNotification(this);
                }

    }

    /**
     * Action 1 loads from udi; any other action saves each library into the LIBRARIES section of
     * udi.
     */
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj)
        throws Exception
    {
        OBJBASE = obj;
        if(1 != action)
        {
            UserDataInterface udiLibraries = udi.get_section_by_path("LIBRARIES");
            for(int i = 0; i < size(); i++)
                ((NetlistLibrary)m_libraryVector.get(i)).serialize(udiLibraries, action, OBJBASE);

            return;
        }
        // Loading clears the list first, so a null udi leaves it empty. The name of udi itself is
        // not checked; its LIBRARY child sections become entries in order, each loaded through
        // NetlistLibrary.serialize.
        m_libraryVector.clear();
        if(udi != null)
        {
            for(int i = 0; i < udi.get_child_count(); i++)
            {
                UserDataInterface child = udi.get_child(i);
                if(child.is_section() && child.get_name().equals("LIBRARY"))
                {
                    NetlistLibrary netlistlibrary = new NetlistLibrary();
                    netlistlibrary.serialize(child, action, OBJBASE);
                    m_libraryVector.add(netlistlibrary);
                }
            }

        }
    }
}
