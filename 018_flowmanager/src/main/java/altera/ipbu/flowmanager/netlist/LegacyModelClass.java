/*
 * Adapts a writeable netlist to the model interface. On a load (action 1) it creates the netlist
 * through the shared object factory and deserializes it. It then binds the model's sections and
 * registers itself as a listener, so netlist changes reach the model's own listeners. Every other
 * action is forwarded to the netlist, which therefore needs a prior load.
 */
package altera.ipbu.flowmanager.netlist;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistListener;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

public class LegacyModelClass extends ModelBaseClass implements NetlistListener
{
	public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception
	{
		if (1 == action)
		{
			m_netlist = (NetlistInterface) obj.createObject("NetlistWriteableInterface");
			m_netlist.serialize(udi, action, obj);

			// Now make sure the entry points to the model...
			//
			String szNamespaceId = udi.get_data_by_path("model");
			// A missing or empty model entry falls back to the "parameterization" private
			// namespace.
			if ( (szNamespaceId == null) || (szNamespaceId.length() < 1) )
				szNamespaceId = "parameterization";
			m_baseModelPrivates = m_netlist.getPrivateSection().getPluginPrivateSection(szNamespaceId);
			m_baseModelPorts = m_netlist.getPortSection();
			m_baseModelConstants = m_netlist.getConstantSection();
			m_baseModelFiles = m_netlist.getFileSection();
			m_baseModelLibraries = m_netlist.getLibrarySection();

			m_baseModelPrivates.addListener(this);
			m_baseModelPorts.addListener(this);
			m_baseModelConstants.addListener(this);
			// The file section is bound but not listened to, so file changes raise no model
			// notification.
			m_baseModelLibraries.addListener(this);
		}
		else
			m_netlist.serialize(udi, action, obj);
	}

	public void netlistNotification(NetlistBaseInterface source) {notifyListener();}
	public boolean isActiveListener(){return true;}
	public String getModuleName(){return m_netlist.getModuleName();}
}
