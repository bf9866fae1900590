/*
 * Holds the PRIVATES data of a netlist: global private values plus one private namespace per
 * plugin, each found by its ID. Loading (action 1) checks the section name, gathers every PRIVATE
 * child into a new writeable private object that is passed to setSource, and turns each NAMESPACE
 * child into an entry in m_pluginPrivatesList. Saving asks each plugin entry to serialize into the
 * PRIVATES section. getPluginPrivateSection creates a namespace on demand from the stored PRIVATES
 * section, so it needs a prior load.
 */
package altera.ipbu.flowmanager.netlist;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistGlobalPrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistPrivateInterfaceWrapper;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.util.Vector;

public class NetlistGlobalPrivateObject
    extends NetlistPrivateInterfaceWrapper
    implements NetlistGlobalPrivateInterface
{
    protected SharedObjectsInterface OBJBASE;
    /**
     * Plugin namespaces, each a NetlistPrivateInterface; objects that are not one are stored
     * inside a NetlistPrivateInterfaceWrapper.
     */
    protected Vector m_pluginPrivatesList;
    /**
     * The PRIVATES section from the last load; null until a load has run.
     */
    protected UserDataInterface m_globalUDI;

    public NetlistGlobalPrivateObject()
    {
        super(null);
        OBJBASE = null;
        m_pluginPrivatesList = new Vector(10);
        m_globalUDI = null;
    }

    /**
     * Returns the existing namespace for the ID, or builds one from the section at "NAMESPACE "
     * plus the ID (plugin dsp reads "NAMESPACE dsp"). The new object is created, listed, loaded
     * from that section, and then looked up again by ID, so the result is null if its getID
     * differs from the request. Null or empty IDs give null, and creation or load errors are
     * printed and give null.
     */
    public NetlistPrivateInterface getPluginPrivateSection(String szPluginId)
    {
        if(szPluginId == null || szPluginId.length() <= 0)
        {
            return null;
        } else
        {
            NetlistPrivateInterface npi = getNetPrvtInterface(szPluginId);
            if(npi != null)
                return npi;
            // m_globalUDI must already be set by a load, because this lookup sits outside the try.
            UserDataInterface udi = m_globalUDI.get_section_by_path((new StringBuffer()).append("NAMESPACE ").append(szPluginId).toString());
            try
            {
                if(FlowConstants.isDebugComplete())
                    System.err.println((new StringBuffer()).append("MSG NGPO-1: Creating a new namespace for plugin ").append(szPluginId).toString());
                NetlistBasePrivateInterface npObject = (NetlistBasePrivateInterface)OBJBASE.createObject("NetlistWriteablePrivateInterface");
                if(npObject instanceof NetlistPrivateInterface)
                    m_pluginPrivatesList.add(npObject);
                else
                    m_pluginPrivatesList.add(new NetlistPrivateInterfaceWrapper(npObject));
                npObject.serialize(udi, (byte)1, OBJBASE);
                return getNetPrvtInterface(szPluginId);
            }
            catch(Exception ie)
            {
                ie.printStackTrace(System.err);
            }
            return null;
        }
    }

    /**
     * Removes any entry with the same ID, then appends npi, wrapped when it is not a
     * NetlistPrivateInterface. A null npi or a null or empty ID is ignored. The ID argument only
     * finds the old entry; later lookups use the object's own getID.
     */
    public void addPluginPrivates(String szPluginId, NetlistBasePrivateInterface npi)
    {
        if(szPluginId != null && npi != null && szPluginId.length() > 0)
        {
            if(getNetPrvtInterface(szPluginId) != null)
                m_pluginPrivatesList.remove(getNetPrvtInterface(szPluginId));
            if(npi instanceof NetlistPrivateInterface)
                m_pluginPrivatesList.add(npi);
            else
                m_pluginPrivatesList.add(new NetlistPrivateInterfaceWrapper(npi));
        }
    }

    /**
     * When no entry has this ID, the lookup yields null and nothing is removed.
     */
    protected void removePluginPrivates(String szPluginId)
    {
        if(szPluginId != null && szPluginId.length() > 0)
            m_pluginPrivatesList.remove(getNetPrvtInterface(szPluginId));
    }

    /**
     * Action 1 loads from udi; any other value saves into the PRIVATES section found under udi.
     */
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj)
        throws Exception
    {
        OBJBASE = obj;
        if(1 == action)
        {
            // The name check here is case-sensitive, unlike the FILES check in NetlistFileObject.
            if(udi == null || !udi.is_section() || !udi.get_name().equals("PRIVATES"))
            {
                throw new NetlistInvalidTypeException("UDI argument is not a section of type PRIVATES");
            } else
            {
                UserDataInterface udiPrivates = udi;
                m_globalUDI = udi;
                // Every PRIVATE child goes into this one object, which is passed to setSource
                // after the loop.
                NetlistWriteablePrivateInterface np = (NetlistWriteablePrivateInterface)OBJBASE.createObject("NetlistWriteablePrivateInterface");
                int size = udiPrivates.get_child_count();
                for(int j = 0; j < size; j++)
                {
                    UserDataInterface child = udiPrivates.get_child(j);
                    if(child.is_section())
                    {
                        // A class attribute is read for both PRIVATE and NAMESPACE sections, and a
                        // non-empty one overrides the default object type.
                        String szClass = child.get_data_by_path("class");
                        if(child.get_name().equals("PRIVATE"))
                        {
                            String szType = child.get_data_by_path("type");
                            // The type text maps to a code: 3 selects NetlistIntegerPrivate, 2
                            // selects NetlistBooleanPrivate, and anything else selects
                            // NetlistPrivate.
                            int nType = NetlistPrivate.getPrivateType(szType);
                            NetlistPrivate priv;
                            if(nType == 3)
                                priv = new NetlistIntegerPrivate();
                            else
                            if(nType == 2)
                                priv = new NetlistBooleanPrivate();
                            else
                                priv = new NetlistPrivate();
                            if(szClass != null && szClass.length() > 0)
                                priv = (NetlistPrivate)OBJBASE.createObject(szClass);
                            priv.serialize(child, action, OBJBASE);
                            np.addModifyPrivate(priv);
                        } else
                        if(child.get_name().equals("NAMESPACE"))
                        {
                            // The namespace ID is the section's own data; a namespace already
                            // listed with that ID is reloaded in place rather than listed twice.
                            String szId = child.get_data();
                            NetlistBasePrivateInterface npi = getNetPrvtInterface(szId);
                            if(npi == null)
                            {
                                if(szClass != null && szClass.length() > 0)
                                    npi = (NetlistBasePrivateInterface)OBJBASE.createObject(szClass);
                                else
                                    npi = (NetlistBasePrivateInterface)OBJBASE.createObject("NetlistWriteablePrivateInterface");
                                if(npi instanceof NetlistPrivateInterface)
                                    m_pluginPrivatesList.add(npi);
                                else
                                    m_pluginPrivatesList.add(new NetlistPrivateInterfaceWrapper(npi));
                            }
                            npi.serialize((UserDataInterfaceExtension)child, (byte)1, OBJBASE);
                        }
                    }
                }

                setSource(np);
                return;
            }
        }
        // Save path: each plugin namespace, in list order, serializes itself into the PRIVATES
        // section.
        UserDataInterface udiPrivates = udi.get_section_by_path("PRIVATES");
        for(int i = 0; i < m_pluginPrivatesList.size(); i++)
        {
            NetlistPrivateInterface npi = (NetlistPrivateInterface)m_pluginPrivatesList.get(i);
            npi.serialize(udiPrivates, action, OBJBASE);
        }

    }

    public Object getNextGenerationObject(String szInterface)
    {
        if(szInterface.equals("NetlistGlobalPrivateInterface"))
            return this;
        if(szInterface.equals("NetlistPrivateInterface"))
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

    /**
     * Linear search comparing the ID with each entry's getID. The first match wins; the result is
     * null when nothing matches or the ID is null or empty.
     */
    protected NetlistPrivateInterface getNetPrvtInterface(String szPluginId)
    {
        if(szPluginId == null || szPluginId.length() <= 0)
        {
            return null;
        } else
        {
            for(int i = 0; i < m_pluginPrivatesList.size(); i++)
            {
                NetlistPrivateInterface npi = (NetlistPrivateInterface)m_pluginPrivatesList.get(i);
                if(szPluginId.equals(npi.getID()))
                    return npi;
            }

            return null;
        }
    }

    public String getID()
    {
        return "global";
    }
}
