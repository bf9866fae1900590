package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.cnx2hdl.CnxBase;
import altera.ipbu.cnx2hdl.CnxDecoder;
import altera.ipbu.cnx2hdl.CnxModule;
import altera.ipbu.cnx2hdl.CnxStructPort;
import altera.ipbu.cnx2hdl.JStaticMethods;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistLibrary;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.File;

/**
 * Writes the variation file (<top>.v, .vhd or .tdf) from the netlist through the CNX converter:
 * the core's module with its constants, the used ports and their connections; beside it the
 * converter's .cmp (VHDL), .inc, _inst and .bsf files. The HDL type is this plug-in's hdl_type
 * private, else the host's.
 */
public class DefaultHdlGeneratorPlugin extends BasePluginWorkerObject {

	protected void plugin_initialize() throws Exception {
	}

	protected void plugin_prepare() throws Exception
	{
		// This plug-in's hdl_type private wins over the host's type.
		String szHdlType = PLUGIN_PRIVATES().getStringValue("hdl_type", FLOW_MANAGER().getHdlType());
		String szVariationFile = CnxBase.generateHdlFileName(FLOW_MANAGER().getNetlistTop(), szHdlType);
		String szBase = FLOW_MANAGER().getNetlistTop();

		PLUGIN_MANAGER().addGenerateTimeFile(szVariationFile, "A MegaCore function variation file, which defines a top-level description of the custom MegaCore function.");
		if (szHdlType.equalsIgnoreCase(CnxBase._VHDL)) {
			PLUGIN_MANAGER().addGenerateTimeFile(szBase + ".cmp", "A VHDL component declaration file for the MegaCore function variation.");
		}
		// The .inc file is listed for every HDL type; plugin_start writes it for every type as
		// well.
		PLUGIN_MANAGER().addGenerateTimeFile(szBase + ".inc", "An AHDL include declaration file for the MegaCore function variation.");
		if (!szHdlType.equalsIgnoreCase(CnxBase._AHDL)) {
			// Keeps the variation file's extension: with top "core" and "core.vhd" this lists
			// "core_inst.vhd". None for AHDL.
			PLUGIN_MANAGER().addGenerateTimeFile(szBase + "_inst" + szVariationFile.substring(szBase.length()), "A sample instantiation of the MegaCore function variation.");
		}
		PLUGIN_MANAGER().addGenerateTimeFile(szBase + ".bsf", "A block symbol file for the MegaCore function variation.");

		// the variation file is a project file of every use
		((NetlistWriteableFileInterface) FILES()).addFile(szVariationFile, 2);
	}

	protected void plugin_start() throws Exception
	{
		// read here too: a worker may start this plug-in with hdl_type set for one run
		String szHdlType = PLUGIN_PRIVATES().getStringValue("hdl_type", FLOW_MANAGER().getHdlType());
		String szOutputFile = new File(FLOW_MANAGER().getProjectDirectory(),
			CnxBase.generateHdlFileName(FLOW_MANAGER().getNetlistTop(), szHdlType)).getPath();

		setProgressValue(0);
		setProgressText("Generating the variation file ...");

		CnxDecoder decoder = new CnxDecoder(szOutputFile, szHdlType);
		// The module goes in with an empty instance name.
		CnxModule module = new CnxModule("", MODEL().getModuleName(), szHdlType);
		decoder.addCnxModule(module);

		// constants go to the module as the converter reads a CONSTANT: line
		NetlistConstant[] constants = MODEL().getConstants();
		if (constants != null) {
			for (int i = 0; i < constants.length; i++) {
				// One line per constant: its name, its CNX type and its value in quotes.
				module.addLine(constants[i].getName() + " " + constants[i].getCnxType() + " \"" + constants[i].getCnxValue() + "\"",
					JStaticMethods._TYPE_CONSTANT);
			}
		}

		NetlistLibrary[] libraries = LIBRARIES().getLibraries();
		if (libraries != null) {
			for (int i = 0; i < libraries.length; i++) {
				decoder.getLibrary().addElement(libraries[i].toVector());
			}
		}

		NetlistPort[] ports = MODEL().getPorts();
		if (ports != null) {
			for (int i = 0; i < ports.length; i++) {
				NetlistPort port = ports[i];
				// Every port reaches the core under its own name, with no default value.
				CnxStructPort corePort = getCnxPort(port, port.getName(), "");
				module.addPort("", corePort);

				if (port.isPulledOut() || port.isInverted()) {
					// the port's connect name is a port of the variation
					String szDefValue = "";
					// Only VCC and GND give a default, as "1" or "0"; any other port gets an empty
					// default.
					if (port.getDefaultValue() == NetlistPort.VCC) {
						szDefValue = "1";
					} else if (port.getDefaultValue() == NetlistPort.GND) {
						szDefValue = "0";
					}
					CnxStructPort topPort = getCnxPort(port, port.getConnectPortName(), szDefValue);
					decoder.getTopPorts().addElement(topPort);

					// A plain pulled-out port joins the top port directly; an inverted one goes
					// through a signal whose top-port side alone is passed _TRUE.
					if (!port.isInverted()) {
						module.addConnection(corePort, topPort, JStaticMethods._FALSE);
					} else if (port.getType() == NetlistPort.OUTPUT) {
						CnxStructPort signal = decoder.addSignalForPort(corePort, JStaticMethods._FALSE, false);
						module.addConnection(corePort, signal, JStaticMethods._FALSE);
						decoder.addConnection(topPort, signal, JStaticMethods._TRUE);
					} else {
						module.addConnection(corePort, decoder.addSignalForPort(topPort, JStaticMethods._TRUE, true), JStaticMethods._FALSE);
					}
				} else if (port.getType() != NetlistPort.OUTPUT) {
					// vcc, gnd or a number drives the port through a signal, as in the converter
					CnxStructPort value = new CnxStructPort(corePort);
					value.setPortName(port.getConnectPortName());
					module.addConnection(corePort, decoder.addSignalForPort(value, JStaticMethods._FALSE, true), JStaticMethods._FALSE);
				}
			}
		}

		setProgressValue(50);

		decoder.generateOutput(szOutputFile, szHdlType, STATE_MACHINE().getMegawizardTitle());
		// The .cmp file only for VHDL, matching what plugin_prepare listed.
		if (szHdlType.equalsIgnoreCase(CnxBase._VHDL)) {
			decoder.generateComponentDeclaration(szOutputFile);
		}
		decoder.generateAhdlIncludeFile(szOutputFile);
		decoder.generateInstantHdlOutput(szOutputFile, szHdlType);
		decoder.generateSymbol(szOutputFile);

		setProgressValue(100);
		REPORT().println(new File(szOutputFile).getName() + " : Variation File");
	}

	/**
	 * The port as the converter keeps it: a bus's high bound one past its top index, 0 for a
	 * single bit.
	 */
	private CnxStructPort getCnxPort(NetlistPort port, String szName, String szDefValue)
	{
		String szHWidth = "0";
		String szLWidth = "0";
		// A bus, or any alignment port, gets bounds: top index 7 and low 0 give "8" and "0". A
		// single bit stays "0" and "0".
		if (port.isAlignmentPort() || port.getWidth() > 1) {
			szHWidth = String.valueOf(port.getHighWidth() + 1);
			szLWidth = String.valueOf(port.getLowWidth());
		}
		return new CnxStructPort(szName, "0", "0", szHWidth, szLWidth, port.getTypeAsString(), szDefValue);
	}

	protected void plugin_uninitialize() throws Exception
	{
	}
}
