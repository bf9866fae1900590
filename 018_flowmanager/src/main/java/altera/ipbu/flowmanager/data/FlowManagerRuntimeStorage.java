/*
 * Keeps named runtime objects in one table and, in a second table, the value each name last held
 * before it was replaced or removed. It also tracks, per name, a list of listeners and the object
 * holding a lock. addObject, replaceObject, removeObject and notifyListener change or read the
 * current value, then call objectNotification on each active listener for that name with a code: 1
 * add, 2 replace, 3 notify, 4 remove. A lock records one holder; replace and remove by any other
 * caller return without effect, while addObject does not check locks. Lookups that miss are
 * reported through EntryNotFoundException instead of a null result.
 */
package altera.ipbu.flowmanager.data;

import altera.ipbu.flowbase.ObjectListenerInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.flowmanager.RuntimeDataEntries;
import altera.ipbu.flowbase.flowmanager.RuntimeStorageExtensionInterface;
import altera.ipbu.flowbase.flowmanager.RuntimeStorageInterface;

import java.util.Hashtable;
import java.util.Vector;

public class FlowManagerRuntimeStorage implements RuntimeStorageInterface, RuntimeStorageExtensionInterface
{
    /**
     * Current values by name; Hashtable rejects null keys and values, so a null name or object
     * passed to put throws NullPointerException.
     */
    protected Hashtable m_dataStorage = new Hashtable(25);
    /**
     * Maps each name to a Vector of listeners in registration order; the same listener may appear
     * more than once.
     */
    protected Hashtable m_listenerMap = new Hashtable(6);
    /**
     * Holds only the most recently displaced value per name, which getOldObject reads.
     */
    protected Hashtable m_oldDataStorage = new Hashtable(12);
    /**
     * Maps each name to the object that locked it; an entry being present is what makes the name
     * locked.
     */
    protected Hashtable m_lockSource = new Hashtable(6);

    public void initialize() throws Exception
    {
        ;
    }

    public void uninitialize() throws Exception
    {
        ;
    }


    /**
     * Refuses to overwrite: returns false when the name already holds anything other than the
     * string "NULL", which acts as an empty placeholder and is replaced. On success it stores obj,
     * sends code 1 to active listeners and returns true whether or not any listeners exist. It
     * neither checks locks nor saves an old value.
     */
    public boolean addObject(String objectName, Object obj, Object adder)
    {
        // if a null objects was already present, then overwrite it.

        Object prevObj = m_dataStorage.get(objectName);
        if (prevObj != null)
        {

            // previous object found and is a string
            if (prevObj instanceof String)
            {
                // previous string is NULL.
                if (((String) prevObj).equals("NULL"))
                {
                    m_dataStorage.remove(objectName);
                }
                else
                {
                    return false;
                }
            }

            // previous object found is not a String.
            else
            {
                return false;
            }
        }

        m_dataStorage.put(objectName, obj);

        Vector v = (Vector) m_listenerMap.get(objectName);
        if (v != null)
        {
            for (int i = 0; i < v.size(); i++)
            {
                ObjectListenerInterface listener = (ObjectListenerInterface)v.get(i);

                // Inactive listeners stay registered but are skipped.
                if (!listener.isActiveListener())
                    continue;

                listener.objectNotification(objectName, obj, 1, adder);
            }
            return true;
        }

        return true;
    }

    /**
     * Unlike addObject, this stores obj even when the name is taken, first moving the current
     * value into m_oldDataStorage. A locked name is left untouched unless replacer equals the lock
     * holder.
     */
    public void replaceObject(String objectName, Object obj, Object replacer)
    {
        // if locked object. then don't replace..
        if (isObjectLocked(objectName))
        {
            try
            {
                Object lockSource = getLockSource(objectName);
                if (!lockSource.equals(replacer))
                    return;
            }
            catch (EntryNotFoundException enf)
            {
                ; // ignore         
            }
        }


        // copy the old object to old storage.
        Object value = m_dataStorage.get(objectName);
        // Only a present value becomes the old value; replacing a missing name keeps any earlier
        // old value.
        if (value != null)
        {
            m_dataStorage.remove(objectName);
            m_oldDataStorage.remove(objectName);
            m_oldDataStorage.put(objectName, value);
        }

        // replace the object...
        m_dataStorage.put(objectName, obj);

        Vector v = (Vector) m_listenerMap.get(objectName);
        if (v != null)
        {
            for (int i = 0; i < v.size(); i++)
            {
                ObjectListenerInterface listener = (ObjectListenerInterface)v.get(i);

                if (!listener.isActiveListener())
                    continue;

                // Listeners receive the new object with code 2.
                listener.objectNotification(objectName, obj, 2, replacer);
            }
        }
    }

    public boolean isObjectLocked(String objName)
    {
        try
        {
            getLockSource(objName);
            return true;
        }
        catch (EntryNotFoundException enf)
        {
            return false;
        }
    }

    /**
     * The first locker wins; a later lockObject on a locked name is ignored, even when it comes
     * from the same holder.
     */
    public void lockObject(String objName, Object lockSource)
    {
        if (!isObjectLocked(objName))
            m_lockSource.put(objName, lockSource);
    }

    public void unlockObject(String objName, Object lockSource)
    {
        if (isObjectLocked(objName))
            // no need for removeObject because the hashtable holds only pointers
            m_lockSource.remove(objName);
    }

    /**
     * Removal by the lock holder also releases the lock, while any other remover is refused
     * silently. The removed value is kept in m_oldDataStorage.
     */
    public void removeObject(String objectName, Object remover)
    {
        // if locked object. then don't remove..
        if (isObjectLocked(objectName))
        {
            try
            {
                Object lockSource = getLockSource(objectName);
                if (!lockSource.equals(remover))
                    return;

                m_lockSource.remove(objectName);
            }
            catch (EntryNotFoundException enf)
            {
                ; // ignore
            }
        }


        // copy the old object to old storage.
        Object value = m_dataStorage.get(objectName);
        // A name with no value returns before notifying anyone, so its listeners stay registered.
        if (value == null)
            return;

        m_oldDataStorage.remove(objectName);
        m_oldDataStorage.put(objectName, value);
        m_dataStorage.remove(objectName);

        Vector v = (Vector) m_listenerMap.get(objectName);
        if (v != null)
        {
            for (int i = 0; i < v.size(); i++)
            {
                ObjectListenerInterface listener = (ObjectListenerInterface)v.get(i);

                if (!listener.isActiveListener())
                    continue;

                // Sends code 4 with a null object; afterwards every listener for the name is
                // dropped, so listeners must register again to hear a later add.
                listener.objectNotification(objectName, null, 4, remover);
            }
            m_listenerMap.remove(objectName); /* remove all listner for the given object*/
        }

    }

    /**
     * Sends the current value with code 3; nothing happens if the name holds no value.
     */
    public void notifyListener(String objName, Object notifier)
    {
        Object value = m_dataStorage.get(objName);
        if (value != null)
        {
            Vector v = (Vector) m_listenerMap.get(objName);
            if (v != null)
            {
                for (int i = 0; i < v.size(); i++)
                {
                    ObjectListenerInterface listener = (ObjectListenerInterface)v.get(i);

                    if (!listener.isActiveListener())
                        continue;

                    listener.objectNotification(objName, value, 3, notifier);
                }
            }
        }
    }

    public Object getObject(String objName) throws EntryNotFoundException
    {
        Object obj = m_dataStorage.get(objName);
        if (obj != null)
            return obj;

        EntryNotFoundException.throwEntryNotFoundException("Runtime storage object " + objName + " not found!");
        return null;
    }

    public Object getOldObject(String objName) throws EntryNotFoundException
    {
        Object obj = m_oldDataStorage.get(objName);
        if (obj != null)
            return obj;

        EntryNotFoundException.throwEntryNotFoundException(objName + " not found old Object list!");
        return null; /* not exected to come here */
    }

    protected Object getLockSource(String objName) throws EntryNotFoundException
    {
        Object obj = m_lockSource.get(objName);
        if (obj != null)
            return obj;

        EntryNotFoundException.throwEntryNotFoundException(objName + " Not found in Lock List!");
        return null; /* not exected to come here */
    }

    /**
     * Looks up interfaces by name: the two storage interface names and "BaseInterface" return
     * this, and any other id returns null.
     */
    public Object getNextGenerationObject(String id)
    {
        if (id.equals("RuntimeStorageInterface") ||
            id.equals("RuntimeStorageExtensionInterface") ||
            id.equals("BaseInterface"))
            return this;

        return null;
    }

    /**
     * Adds a listener that is notified when the named object changes.
     *
     * @param objName name of the object to listen to.
     */
    public void addObjectListener(String objName, ObjectListenerInterface iWillListen)
    {
        // The list is created on the first listener for a name; a listener added twice is notified
        // twice.
        Vector v = (Vector) m_listenerMap.get(objName);
        if (v != null)
        {
            v.add(iWillListen);
        }
        else
        {
            v = new Vector(2);
            v.add(iWillListen);
            m_listenerMap.put(objName, v);
        }
    }

    /**
     * Removes only the first equal entry, so a listener registered twice must be removed twice.
     */
    public void removeObjectListener(String objName, ObjectListenerInterface iWannabeOut)
    {
        Vector v = (Vector) m_listenerMap.get(objName);
        if (v != null)
        {
            for (int i = 0; i < v.size(); i++)
            {
                if (v.elementAt(i).equals(iWannabeOut))
                {
                    v.remove(i);
                    break;
                }
            }
        }
    }

    public int size()
    {
        return m_dataStorage.size();
    }

    public RuntimeDataEntries getRuntimeDataEntries()
    {
        // Takes a snapshot of the keys with their values at matching positions; any lookup failure
        // gives null instead of a partial result.
        String[] keys = (String[]) m_dataStorage.keySet().toArray(new String[0]);
        Object[] values = new Object[keys.length];
        try
        {
            for (int i = 0; i < size(); i++)
            {
                values[i] = getObject(keys[i]);
            }
            return new RuntimeDataEntries(keys, values);
        }
        catch (Exception ie)
        {
            return null;
        }
    }


    public Object getObject(int index) throws EntryNotFoundException
    {
        // Position follows Hashtable key iteration order, not insertion order, and can shift after
        // any add or remove. With 3 objects the valid indexes are 0 to 2, so index 3 is rejected.
        if (index < 0 || index >= size())
        {
            EntryNotFoundException.throwEntryNotFoundException("Invalid Index. Valid range 0<=Index<size()");
            return null;
        }
        // Get the key at the given index....
        String key = (String) m_dataStorage.keySet().toArray()[index];
        return getObject(key);
    }

    /**
     * Lock entries in m_lockSource are kept, so a name locked before the clear stays locked.
     */
    public void removeAllObjects()
    {
        m_dataStorage.clear();
        m_oldDataStorage.clear();
        m_listenerMap.clear();
    } // remove all

}
