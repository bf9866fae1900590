/*
 * Saves the wizard's state when the flow finishes. When the flow runs under the system builder
 * host, it first updates the target module's data there. It takes the wizard subtree, prunes
 * sections flagged as disabled and rewrites the PORT_WIRING entries from the model's current
 * ports. It then updates the state machine, doing a full save unless the host is in non-generate
 * mode. In that mode it also ends the flow itself.
 */
package altera.ipbu.flowmanager.finish;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.util.Vector;

public class WizardStateSerializerPlugin extends BasePluginWorkerObject
{
	protected void plugin_initialize() throws Exception
	{
		// The task is made visible only in hosted non-generate mode, the same condition that makes
		// plugin_start skip the full save and terminate the flow.
		if (FLOW_MANAGER().isUnderSOPCBuilder() &&
				!FLOW_MANAGER().getSOPCBuilderObject().isGenerate())
			((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("plugin_task_visible", true, (short) 3));
		else
			((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(new NetlistBooleanPrivate("plugin_task_visible", false, (short) 3));
	}

	protected void plugin_start() throws Exception
	{
		REPORT().printLine();
		if (FLOW_MANAGER().isUnderSOPCBuilder())
		{
			setProgressText("Updating the " + STATE_MACHINE().getIPType() + "'s system builder info...");
			REPORT().println("Updating the " + STATE_MACHINE().getIPType() + "'s system builder info...");

			// Copy users new settings to the UDI with in memory...
			//
			UserDataInterface sopcBuilderUDI = OBJBASE().getWizardData().get_child_by_path("MEGACORE/VALVOVIO");
			// If the wizard data has no subtree at this path, the target module data is left
			// unchanged, but progress still advances to 40.
			if (sopcBuilderUDI != null)
			{
				evaluateUDI(sopcBuilderUDI);
				sopcBuilderUDI.merge_data(FLOW_MANAGER().getSOPCBuilderObject().getTargetModuleUDI());

				// Need to remove sections that are disabled!!!
				//
				removeDisabledSections(FLOW_MANAGER().getSOPCBuilderObject().getTargetModuleUDI());
				updatePortWiring(FLOW_MANAGER().getSOPCBuilderObject().getTargetModuleUDI());
			}
			setProgressValue(40);
		}

		setProgressText("Updating user's project directory...");
		if (FLOW_MANAGER().isUnderSOPCBuilder() &&
				!FLOW_MANAGER().getSOPCBuilderObject().isGenerate())
			STATE_MACHINE().updateState(false); // non-generate mode..
		else
			STATE_MACHINE().updateState(true); // full user state saving..

		setProgressValue(100);

		if (FLOW_MANAGER().isUnderSOPCBuilder() &&
				!FLOW_MANAGER().getSOPCBuilderObject().isGenerate())
			// Have SOPC Builder close us out....we've done all our work at this poin...
			//
			FLOW_MANAGER().terminate(FlowConstants.NORMAL_CODE);
	}

	protected void plugin_uninitialize() throws Exception
	{
	}

	protected void removeDisabledSections(UserDataInterface udi)
	{
		if (( udi != null) && (udi.is_section()) )
		{
			// A missing or unparseable disable_section entry counts as false. A flagged section is
			// deleted together with its whole subtree, and any node that is not a section is
			// ignored.
			if (StaticValues.getBoolean(udi.get_data_by_path("disable_section"),false))
				udi.get_parent().delete_child(udi);
			else
			{
				// Children are walked from last to first, so a delete does not shift any sibling
				// still to be visited.
				for(int i=udi.get_child_count()-1; i>=0; i--)
					removeDisabledSections(udi.get_child(i));
			}
		}
	}

	protected void updatePortWiring(UserDataInterface udi)
	{
		if (udi != null)
		{
			if (udi.is_section())
			{
				// Recursion stops at the first PORT_WIRING section on each branch, so a
				// PORT_WIRING section nested inside another one is never visited.
				if (udi.get_name().equals("PORT_WIRING") )
					updatePorts(udi);
				else
				{
					for(int i=0; i<udi.get_child_count(); i++)
						updatePortWiring(udi.get_child(i));
				}
			}
		}
	}

	protected void updatePorts(UserDataInterface udi)
	{
		NetlistPort port;
		NetlistPort[] ports = MODEL().getPorts();
		Vector validPorts = new Vector(10);
		UserDataInterface portUDI;

		if (ports != null)
		{
			for(int i=0; i<ports.length; i++)
			{
				port = ports[i];
				// For example, a model port named clk matches the child "PORT clk", which then
				// gets its direction string and its width as text, such as "8".
				portUDI = udi.get_child_by_path("PORT " + port.getName());
				if (portUDI != null)
				{
					portUDI.add_child_data("direction", port.getTypeAsSOPCBuilderString());
					portUDI.add_child_data("width", port.getWidth() + "");
					validPorts.add(portUDI);
				}
			}
			// Clearing drops every child, including port entries with no matching model port. Only
			// the matched entries are re-added, in model port order. If nothing matched, the
			// section ends up empty. If the model returns null, the section is left untouched.
			udi.clear();
			if (validPorts.size() > 0)
			{
				for(int i=0; i<validPorts.size(); i++)
					udi.add_child((UserDataInterface) validPorts.get(i));
			}
		}
	}
}
