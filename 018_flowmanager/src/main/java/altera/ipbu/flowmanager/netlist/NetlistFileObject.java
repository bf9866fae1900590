/*
 * Keeps an ordered list of NetlistFile entries that is loaded from and saved to a FILES user-data
 * section, and tells registered listeners when the list changes. serialize with action 1 reads
 * each FILE child through initialize, which builds a NetlistFile (or the class named in its class
 * attribute) and merges it in by name; any other action writes every entry back. Mutating calls
 * end in notifyListener, which queues sendNotification on the flow manager and processes it at
 * once. enableNotification(false) mutes this, so restore can rebuild the list from an archive
 * snapshot and notify just once. OBJBASE must be set before loading or notifying.
 */
package altera.ipbu.flowmanager.netlist;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.legacy.NetlistFileInterfaceWrapper;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public class NetlistFileObject
    extends NetlistFileInterfaceWrapper
    implements NetlistWriteableFileInterface
{
    /**
     * Entries in insertion order; replacing an entry keeps its old index, so positions stay stable
     * when a file is modified.
     */
    protected Vector m_dataFiles = new Vector(50);
    /**
     * The FILES section given to the last load; initialize re-reads its children.
     */
    UserDataInterface m_fileSection = null;
    /**
     * Registered listeners; addListener skips any that findInVector already finds.
     */
    protected Vector m_netlistListener = new Vector(2);
    /**
     * Snapshots keyed by the caller's object; each value is a NetlistFile array, never null.
     */
    protected Hashtable m_archiveTable = new Hashtable(5);
    /**
     * When false, notifyListener does nothing; starts true.
     */
    protected boolean m_bActiveListener;
    /**
     * Supplies the flow manager, object factory and class loader; set by setSharedObjects or by
     * serialize.
     */
    protected SharedObjectsInterface OBJBASE;

    public NetlistFileObject()
    {
        super(null);
        m_fileSection = null;
        m_bActiveListener = true;
        OBJBASE = null;
    }

    public void setSharedObjects(SharedObjectsInterface obj)
    {
        OBJBASE = obj;
    }

    /**
     * Action 1 loads: udi must be a section named FILES (case ignored), otherwise the
     * NetlistInvalidTypeException helper is called; the list is then rebuilt from it. Any other
     * action saves: each file serializes itself into the FILES section of udi, and when the list
     * is empty that section is deleted from udi instead.
     */
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj)
        throws Exception
    {
        OBJBASE = obj;
        if(1 == action)
        {
            if(udi != null && udi.is_section() && udi.get_name().equalsIgnoreCase("FILES"))
                m_fileSection = udi;
            else
                NetlistInvalidTypeException.throwNetlistInvalidTypeException("Invalid data section is set with NetlistFileInterface!");
            initialize();
        } else
        {
            UserDataInterface udi_files = udi.get_section_by_path("FILES");
            // getFiles returns null, not an empty array, when there are no entries.
            NetlistFile nf[] = getFiles();
            if(nf != null)
            {
                for(int i = 0; i < nf.length; i++)
                    nf[i].serialize(udi_files, action, OBJBASE);

            } else
            {
                udi.delete_child(udi_files);
            }
        }
    }

    protected UserDataInterface getFileData()
    {
        return m_fileSection;
    }

    /**
     * Returns this same instance for any of the four interface names it knows, and null for any
     * other name.
     */
    public Object getNextGenerationObject(String szInterface)
    {
        if(szInterface.equals("NetlistFileInterface"))
            return this;
        if(szInterface.equals("NetlistWriteableFileInterface"))
            return this;
        if(szInterface.equals("NetlistSerializeInterface"))
            return this;
        if(szInterface.equals("SharedAccessInterface"))
            return this;
        else
            return null;
    }

    /**
     * Clears the list and walks the FILES children in order; only sections named FILE
     * (case-sensitive here) become entries. Each is loaded with action 1 and merged with
     * addModifyFile, so a later FILE with the same name replaces an earlier one at its index. Each
     * merge sends a notification.
     */
    protected void initialize()
        throws Exception
    {
        UserDataInterface udiFiles = m_fileSection;
        int size = udiFiles.get_child_count();
        m_dataFiles.clear();
        for(int j = 0; j < size; j++)
        {
            UserDataInterfaceExtension child = (UserDataInterfaceExtension)udiFiles.get_child(j);
            if(child.is_section() && child.get_name().equals("FILE"))
            {
                String szClass = child.get_data_by_path("class");
                NetlistFile nf = new NetlistFile();
                // A non-empty class attribute replaces the default NetlistFile with an object
                // created by that name through OBJBASE.
                if(szClass != null && szClass.length() > 0)
                    nf = (NetlistFile)OBJBASE.createObject(szClass);
                nf.serialize(child, (byte)1, OBJBASE);
                addModifyFile(nf);
            }
        }

    }

    /**
     * Under the instance lock, an entry already present by equals is replaced at its index, and a
     * new one is appended. A null argument is ignored, and then no notification is sent.
     */
    public void addFile(NetlistFile netlistfile)
    {
        synchronized(this)
        {
            if(netlistfile != null)
            {
                if(m_dataFiles.contains(netlistfile))
                {
                    int index = m_dataFiles.indexOf(netlistfile);
                    m_dataFiles.remove(index);
                    m_dataFiles.insertElementAt(netlistfile, index);
                } else
                {
                    m_dataFiles.add(netlistfile);
                }
                notifyListener();
            }
        }
    }

    public void addFile(String szName, int nLocation, int nUsage, int nType)
        throws NetlistInvalidTypeException
    {
        addFile(new NetlistFile(szName, nLocation, nUsage, nType));
    }

    public void addFile(String szName, int nLocation)
        throws NetlistInvalidTypeException
    {
        addFile(new NetlistFile(szName, nLocation));
    }

    public void addAHDLFile(String szFile, int nLocation, int nUsage)
        throws NetlistInvalidTypeException
    {
        // Passes 3 as the type; the VHDL and Verilog variants below pass 1 and 2.
        addFile(szFile, nLocation, nUsage, 3);
    }

    public void addVHDLFile(String szFile, int nLocation, int nUsage)
        throws NetlistInvalidTypeException
    {
        addFile(szFile, nLocation, nUsage, 1);
    }

    public void addVerilogFile(String szFile, int nLocation, int nUsage)
        throws NetlistInvalidTypeException
    {
        addFile(szFile, nLocation, nUsage, 2);
    }

    /**
     * Linear search by exact, case-sensitive name that returns the first match. A null or empty
     * name raises NullPointerException, and a miss raises EntryNotFoundException.
     */
    public NetlistFile getFile(String szFile)
        throws EntryNotFoundException, NullPointerException
    {
        if(szFile == null || szFile.length() < 1)
            throw new NullPointerException("Null or empty string for file name");
        for(int i = 0; i < size(); i++)
            if(((NetlistFile)m_dataFiles.get(i)).getName().equals(szFile))
                return (NetlistFile)m_dataFiles.get(i);

        throw new EntryNotFoundException((new StringBuffer()).append("Can't find ").append(szFile).toString());
    }

    public int size()
    {
        return m_dataFiles.size();
    }

    public void removeFile(NetlistFile netlistfile)
    {
        synchronized(this)
        {
            if(netlistfile != null)
            {
                m_dataFiles.remove(netlistfile);
                notifyListener();
            }
        }
    }

    /**
     * Does nothing when the name is null, empty or not found, because getFile's exceptions are
     * caught here.
     */
    public void removeFile(String szFile)
    {
        try
        {
            removeFile(getFile(szFile));
        }
        catch(Exception exception) { }
    }

    public void removeAllFiles()
    {
        synchronized(this)
        {
            m_dataFiles.clear();
            notifyListener();
        }
    }

    /**
     * Replaces the entry with the same name if there is one; otherwise modifyFile throws and the
     * file is appended by addFile. Example: with a.v and b.v listed, merging a new a.v puts it at
     * index 0, while c.v lands at index 2.
     */
    public void addModifyFile(NetlistFile netlistfile)
    {
        try
        {
            modifyFile(netlistfile);
        }
        catch(Exception ie)
        {
            addFile(netlistfile);
        }
    }

    /**
     * Finds the current entry by the new file's name and puts the new object at the same index, so
     * the order is kept. Throws EntryNotFoundException if no entry has that name.
     */
    public void modifyFile(NetlistFile netlistfile)
        throws EntryNotFoundException
    {
        synchronized(this)
        {
            String szFileName = netlistfile.getName();
            NetlistFile netlistFileReplace = getFile(szFileName);
            int index = m_dataFiles.indexOf(netlistFileReplace);
            m_dataFiles.remove(index);
            m_dataFiles.insertElementAt(netlistfile, index);
            notifyListener();
        }
    }

    public void modifyFile(String szName, int nLocation, int nUsage, int nType)
        throws EntryNotFoundException, NullPointerException, NetlistInvalidTypeException
    {
        modifyFile(new NetlistFile(szName, nLocation, nUsage, nType));
    }

    public void addListener(NetlistListener netlistlistener)
    {
        if(FlowConstants.isDebugComplete())
            System.err.println((new StringBuffer()).append("MSG NCO-1: Adding listener ").append(netlistlistener.toString()).toString());
        int index = StaticValues.findInVector(m_netlistListener, netlistlistener);
        if(index < 0)
            m_netlistListener.add(netlistlistener);
    }

    public void removeListener(NetlistListener netlistlistener)
    {
        if(FlowConstants.isDebugComplete())
            System.err.println((new StringBuffer()).append("MSG NCO-2: Removing listener ").append(netlistlistener.toString()).toString());
        int index = StaticValues.findInVector(m_netlistListener, netlistlistener);
        if(index >= 0)
            m_netlistListener.remove(index);
    }

    public boolean isActiveListener()
    {
        return m_bActiveListener;
    }

    /**
     * Stores a new array of the current entries under obj, replacing any earlier snapshot for that
     * key. The array holds the same NetlistFile objects as the list. An empty list is stored as a
     * zero-length array, so restoring that key clears the list.
     */
    public void archive(Object obj)
    {
        NetlistFile nf[] = getFiles();
        if(m_archiveTable.containsKey(obj))
            m_archiveTable.remove(obj);
        if(nf != null)
            m_archiveTable.put(obj, nf);
        else
            m_archiveTable.put(obj, new NetlistFile[0]);
    }

    /**
     * Removes the snapshot from the table, so a second restore with the same key does nothing.
     * Notification is muted while the list is cleared and refilled, then a single notification is
     * sent.
     */
    public void restore(Object obj)
    {
        if(m_archiveTable.containsKey(obj))
        {
            NetlistFile nf[] = (NetlistFile[])m_archiveTable.get(obj);
            m_archiveTable.remove(obj);
            if(nf != null)
            {
                enableNotification(false);
                removeAllFiles();
                for(int i = 0; i < nf.length; i++)
                    addModifyFile(nf[i]);

                enableNotification(true);
                notifyListener();
            }
        }
    }

    /**
     * Returns a new array of the entries in list order, or null when the list is empty or copying
     * throws.
     */
    public NetlistFile[] getFiles()
    {
        NetlistFile nf[] = null;
        if(size() > 0)
        {
            try
            {
                nf = new NetlistFile[size()];
                for(int i = 0; i < nf.length; i++)
                    nf[i] = (NetlistFile)m_dataFiles.get(i);

            }
            catch(Exception ie)
            {
                nf = null;
            }
            return nf;
        } else
        {
            return nf;
        }
    }

    public void enableNotification(boolean flag)
    {
        m_bActiveListener = flag;
    }

    /**
     * Queues sendNotification on the flow manager for this object and processes due events right
     * away. Failures, including an unset OBJBASE, are printed to stderr and not thrown.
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
     * Calls netlistNotification on each listener whose isActiveListener is true. The method is
     * looked up reflectively, with its parameter type loaded through the application class loader;
     * if the lookup or the invocation throws, the listener is called directly through
     * NetlistListener instead.
     */
    public void sendNotification()
    {
        for(int i = 0; i < m_netlistListener.size(); i++)
            if(((NetlistListener)m_netlistListener.get(i)).isActiveListener())
                try
                {
                    Method method = m_netlistListener.get(i).getClass().getMethod("netlistNotification", new Class[] {
                        OBJBASE.getAppResource().getApplicationClassLoader().loadClass("altera.ipbu.flowbase.netlist.NetlistFileInterface")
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
}
