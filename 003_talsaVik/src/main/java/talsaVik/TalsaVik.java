/*
 * Keeps a component's class.ptf description as a PTF tree and gives typed access to its parts:
 * interfaces, ports, parameters and software files, each stored under a fixed path. Every getter
 * builds its path with find_or_build_path, so callers never see a missing container, and raw child
 * nodes are wrapped in CB* types as they are read. The public name and setting fields are copied
 * to and from tree values by getSetPublics. emitComponent first runs finalizeComponent, which
 * regenerates the derived sections (build stamp, wizard UI, associated files, simulation display,
 * header comments, bus-type settings). It then writes the component folder: HDL copies, software
 * files, the makefile, cb_generator.pl and class.ptf.
 */
package talsaVik;

import java.util.ArrayList;
import java.util.Vector;

import jptf.jptf_2;

import misc.FileResources;
import misc.Jptfesque;
import misc.Misc;

/**
 * The object is itself the tree root and is flagged as both a section and a file, so
 * write_ptf_file writes it out directly.
 */
public class TalsaVik
	extends Jptfesque
{
	/**
	 * These fields are copied to and from the tree by getSetPublics, for example componentLongName
	 * at CLASS/USER_INTERFACE/USER_LABELS/name.
	 */
	public String componentClassName;
	public String componentClassVersion;
	public String componentLongName;
	public String componentGroupName;

	public String topLevelModule;
	/**
	 * When 0, makeSimulationSection leaves the simulation DISPLAY section empty.
	 */
	public int instantiateInSystemModule;
	public int emitSystemH;


	/**
	 * Stays null for a new document until setComponentFolderPath runs; after that it always ends
	 * with a slash.
	 */
	private String componentFolderPath; // path to component directory
	private String fileResourcesPath = ""; // where resources are looked up
	/**
	 * Rebuilt on each setFileResourcesPath call; emitComponent uses it to load cb_generator.pl and
	 * to generate the software makefile.
	 */
	private FileResources fileResources = null;
	/**
	 * Only the no-argument constructor sets this to true; a successful readDocumentFile or
	 * emitComponent clears it. The jptf_2 constructor leaves the default false.
	 */
	private boolean newDocument; // true if file created internally

	/**
	 * Used both as the WIZARD_UI section's data and as the Add_Program and Edit_Program values,
	 * which ties the associated-files entries to the generated wizard.
	 */
	private static final String kWizardUISectionName = "the_wizard_ui";
	public static final String GLOBAL_PORT_INTERFACE_NAME = "global_signals";

	public TalsaVik() // a new, empty, document
	{
		// Until the document is saved or read, componentFolderPath stays null, so the name is just
		// class.ptf.
		super();
		topLevelModule = "";
		componentFolderPath = null;
		componentClassName = "unnamed_component";
		componentLongName = "Unnamed Component";
		componentGroupName = "Unknown Group";
		componentClassVersion = "1.0";
		componentFolderPath = null;
		instantiateInSystemModule = 1;
		emitSystemH = 0;
		//
		set_is_section(true);
		set_is_file(true);
		//
		set_name("class.ptf"); // default to what we'll write out later
		//
		newDocument = true;
		// Marks the new tree as modified even though nothing has been parsed into it.
		changed();
		//
		setFileResourcesPath("./src");
	}

	public void setFileResourcesPath(String fileResourcesPath)
	{
		this.fileResourcesPath = fileResourcesPath;
		// The resources object is replaced together with the path, so the two never disagree.
		this.fileResources = FileResources.nu(this.fileResourcesPath);
	}

	public boolean isNew()
	{
		return newDocument;
	}

	/**
	 * Sets the folder path first, which renames the document to folder + class.ptf; parse_file
	 * runs after that. If any exception occurs it returns false, leaves newDocument unchanged and
	 * skips the field refresh, but the new folder path stays set.
	 */
	public boolean readDocumentFile(String aPtfFilePath)
	{
		//
		setComponentFolderPath(aPtfFilePath);
		//
		try {
			this.parse_file();
		} catch (Exception e) {
			return false;
		}
		// With doSet false, this pulls the freshly parsed values into the public fields.
		getSetPublics(false);
		newDocument = false;
		return true;
	}

	public TalsaVik(jptf_2 aJptf) // from a jptf_2 structure
	{
		// Wraps an already-built tree, so the public fields are loaded from it right away.
		super(aJptf);
		getSetPublics(false);
		setFileResourcesPath("./src");
	}

	/// interfaces

	private jptf_2 [] getChildren(jptf_2 aParent, String names) // names: comma-separated list
	{
		// return an array consisting of all the children whose names
		//  appear in names, where names is a comma-separated
		// list of names, like "MASTER,SLAVE"
		String [] nameList = names.split(",");
		// Children are kept in their tree order. Matching is exact and case-sensitive, so
		// "MASTER,SLAVE" picks children named MASTER or SLAVE. A null parent gives an empty array.
		Vector result = new Vector();
		if (aParent != null) {
			int n = aParent.get_child_count();
			for (int i = 0; i < n; i += 1) {
				jptf_2 c = aParent.get_child(i);
				String cname = c.get_name();
				boolean doIt = false;
				for (int j = 0; j < nameList.length; j += 1)
					doIt |= cname.equals(nameList[j]);
				if (doIt)
					result.addElement(c);
			}
		}
		return (jptf_2 []) result.toArray(new jptf_2 [0]);
	}

	public jptf_2 getInterfaceContainer()
	{
		// Interfaces sit directly under MODULE_DEFAULTS, next to PORT_WIRING and SIMULATION;
		// filtering by MASTER/SLAVE keeps those siblings out of the interface list.
		return this.find_or_build_path("CLASS/MODULE_DEFAULTS", true);
	}

	public CBInterface [] getInterfaces()
	{
		jptf_2[] ifaces = this.getChildren(getInterfaceContainer(), "MASTER,SLAVE");
		CBInterface [] result = new CBInterface[ifaces.length];
		for (int i = 0; i < ifaces.length; i += 1) {
			jptf_2 aChild = ifaces[i];
			// Children that are not already CBInterface objects get a fresh wrapper, so the array
			// can mix stored nodes and new wrappers.
			if (! (aChild instanceof CBInterface))
				aChild = new CBInterface(aChild);
			result[i] = (CBInterface) aChild;
		}
		return result;
	}

	public void deleteInterface(CBInterface anInterface)
	{
		jptf_2 c = this.getInterfaceContainer();
		// Only removes the interface when it is a direct child of the container; otherwise the
		// call does nothing.
		if (anInterface.get_parent() == c)
			c.delete_ptf(anInterface);
	}

	public CBInterface addInterface(CBInterface aCBInterface)
	{
		jptf_2 ifaceContainer = this.getInterfaceContainer();
		ifaceContainer.add_child(aCBInterface);
		return aCBInterface;
	}

	public CBInterface addInterface()
	{
		CBInterface result = new CBInterface();
		this.addInterface(result);
		return result;
	}

	/// ports

	public CBPort [] getAllPorts()
	{
		// The result lists ports in interface order, each interface's ports in their own order,
		// and then the global PORT_WIRING ports last.
		ArrayList list = new ArrayList();
		CBInterface [] ifaces = getInterfaces();
		for (int i = 0; i < ifaces.length; i += 1) {
			CBPort [] ports = ifaces[i].getPorts();
			for (int j = 0; j < ports.length; j += 1)
				list.add(ports[j]);
		}
		CBPort [] globalPorts = this.getGlobalPorts();
		for (int k = 0; k < globalPorts.length; k += 1)
			list.add(globalPorts[k]);
		return (CBPort []) list.toArray(new CBPort [0]);
	}

	public CBPort [] getGlobalPorts()
	{
		ArrayList list = new ArrayList();
		jptf_2 globalPortsContainer = this.getGlobalPortsContainer();
		if (globalPortsContainer != null) {
			int n = globalPortsContainer.get_child_count();
			for (int i = 0; i < n; i += 1) {
				jptf_2 aChild = globalPortsContainer.get_child(i);
				String cname = aChild.get_name();
				// Only children named PORT count; any other child of PORT_WIRING is skipped.
				if (cname.equals("PORT")) {
					if (! (aChild instanceof CBPort))
						aChild = new CBPort(aChild);
					list.add(aChild);
				}
			}
		}
		return (CBPort []) list.toArray(new CBPort [0]);
	}

	public void deletePorts()
	{
		// Deletes every child of PORT_WIRING, not only the PORT entries.
		this.getGlobalPortsContainer().delete_children();
	}

	public void addPort(CBPort aCBPort)
	{
		jptf_2 globalPortsContainer = this.getGlobalPortsContainer();
		globalPortsContainer.add_child(aCBPort);
	}

	public jptf_2 getGlobalPortsContainer()
	{
		return this.find_or_build_path("CLASS/MODULE_DEFAULTS/PORT_WIRING", true);
	}

	/// parameters

	public jptf_2 getParameterContainer()
	{
		// all parameters live in the HDL_PARAMETERS section of the component builder section
		jptf_2 cbsection = getCBSection();
		String path = "HDL_PARAMETERS";
		// The HDL_PARAMETERS section is created on first use only. The two marker comments are
		// added only in that case, so repeated calls do not stack comments.
		jptf_2 result = cbsection.get_child_by_path(path);
		if (result == null) {
			result = cbsection.find_or_build_path(path, true);
			// The new node is wrapped in a Jptfesque so appendComment is available, and that
			// wrapper is what gets returned.
			Jptfesque wrapper = new Jptfesque(result);
			result = wrapper;
			wrapper.appendComment(" generated by " + misc.Misc.whoami());
			wrapper.appendComment(" used only by Component Editor");
		}
		return result;
	}

	public CBParameter [] getParameters()
	{
		jptf_2[] params = this.getChildren(getParameterContainer(), "HDL_PARAMETER");
		CBParameter [] result = new CBParameter[params.length];
		for (int i = 0; i < params.length; i += 1) {
			jptf_2 aChild = params[i];
			if (! (aChild instanceof CBParameter))
				aChild = new CBParameter(aChild);
			result[i] = (CBParameter) aChild;
		}
		return result;
	}

	public CBParameter addParameter(CBParameter aCBParameter)
	{
		jptf_2 paramContainer = this.getParameterContainer();
		paramContainer.add_child(aCBParameter);
		return aCBParameter;
	}

	public void deleteParameter(CBParameter aCBParameter)
	{
		jptf_2 c = this.getParameterContainer();
		if (aCBParameter.get_parent() == c)
			c.delete_ptf(aCBParameter);
	}

	public void deleteParameters()
	{
		// Takes a snapshot of the parameters before deleting them, so each removal does not shift
		// the list being walked.
		CBParameter [] params = getParameters();
		for (int i = 0; i < params.length; i += 1)
			this.deleteParameter(params[i]);
	}

	/// sw files

	private jptf_2 getSWFilesContainer()
	{
		return this.find_or_build_path("CLASS/COMPONENT_BUILDER/SW_FILES", true);
	}

	public CBSWFile [] getSWFiles()
	{
		jptf_2[] files = this.getChildren(getSWFilesContainer(), "FILE");
		CBSWFile [] result = new CBSWFile [files.length];
		for (int i = 0; i < files.length; i += 1) {
			jptf_2 aChild = files[i];
			if (! (aChild instanceof CBSWFile))
				aChild = new CBSWFile(aChild, componentFolderPath);
			result[i] = (CBSWFile) aChild;
		}
		return result;
	}

	public void addSWFile(CBSWFile aCBSWFile)
	{
		jptf_2 swFilesContainer = this.getSWFilesContainer();
		swFilesContainer.add_child(aCBSWFile);
	}

	public void deleteSWFile(CBSWFile aCBSWFile)
	{
		jptf_2 c = this.getSWFilesContainer();
		if (aCBSWFile.get_parent() == c)
			c.delete_ptf(aCBSWFile);
	}

	public void deleteSWFiles()
	{
		CBSWFile [] files = getSWFiles();
		for (int i = 0; i < files.length; i += 1)
			this.deleteSWFile(files[i]);
	}

	/// the jptf-level stuff needed for final class

	private void replacePTFSectionAt(String path, jptf_2 newSection)
	{
		// Drops an existing child with the same name as newSection and then appends the new one.
		// Regenerating a section therefore replaces it instead of duplicating it, but moves it to
		// the end of its parent.
		jptf_2 parent = this.find_or_build_path(path, true);
		jptf_2 oldSection = parent.get_child_by_path(newSection.get_name());
		if (oldSection != null)
			parent.delete_ptf(oldSection);
		parent.add_child(newSection);
	}

	private void makeAssociatedFilesSection()
	{
		Jptfesque aSection = new Jptfesque(null, "ASSOCIATED_FILES", "");
		aSection.appendAssignment("Add_Program", kWizardUISectionName);
		aSection.appendAssignment("Edit_Program", kWizardUISectionName);
		aSection.appendAssignment("Generator_Program", "cb_generator.pl");
		// now position it
		replacePTFSectionAt("CLASS", aSection);
	}

	private void makeSimulationSection()
	{
		// DISPLAY is cleared on every run, before the instantiate check, so turning instantiation
		// off also removes previously generated signals.
		jptf_2 display = this.find_or_build_path("CLASS/MODULE_DEFAULTS/SIMULATION/DISPLAY", true);
		Jptfesque docChild = new Jptfesque(display);
		docChild.delete_children();
		if (instantiateInSystemModule == 0) {
			// if we don't instantiate, then there's no simulation section
			return;
		}
		// Signal ids count up across all interfaces. Example: an interface with two ports gets
		// x101 (its divider), then x102 and x103; the next interface's divider is x104.
		int iSignalName = 101;
		CBInterface[] ifaces = this.getInterfaces();
		for (int i = 0; i < ifaces.length; i += 1) { // for each interface
			CBInterface iface = ifaces[i];
			docChild.beginSection("SIGNAL", "x" + iSignalName++);
			docChild.appendAssignment("name", this.componentLongName + "/" + iface.getName());
			docChild.appendAssignment("format", "Divider");
			docChild.endSection(); // SIGNAL
			CBPort[] ports = iface.getPorts();
			for (int j = 0; j < ports.length; j += 1) { // for each port
				CBPort aPort = ports[j];
				String thePortsName = aPort.getName();
				docChild.beginSection("SIGNAL", "x" + iSignalName++);
				{
					docChild.appendAssignment("name", thePortsName);
					// special run arounds
					if (thePortsName.startsWith("byteenable"))
						docChild.appendAssignment("format", "Logic");
					else if (aPort.getWidth() > 1)
						docChild.appendAssignment("radix", "hexadecimal");
				}
				docChild.endSection(); // SIGNAL
			}
		}
	}

	private void fixUpComments()
	{
		// remove any vestigial comments, then add ours
		{
			// Strips every leading comment child so the header block below replaces the one from
			// an earlier save instead of piling up.
			boolean again = true;
			while (again) {
				jptf_2 aChild = get_child(0);
				if (aChild.is_comment())
					delete_ptf(aChild);
				else
					again = false;
			}
		}
		{
			int n = 0;
			// n counts up so the twelve header comments are inserted in order at positions 0
			// through 11.
			insert_comment("", n++);
			insert_comment(" This class.ptf file built by Component Editor", n++);
			insert_comment(" " + Misc.dateTime(), n++);
			insert_comment("", n++);
			insert_comment(" DO NOT MODIFY THIS FILE", n++);
			insert_comment(" If you hand-modify this file you will likely", n++);
			insert_comment(" interfere with Component Editor's ability to", n++);
			insert_comment(" read and edit it. And then Component Editor", n++);
			insert_comment(" will overwrite your changes anyway. So, for", n++);
			insert_comment(" the very best results, just relax and", n++);
			insert_comment(" DO NOT MODIFY THIS FILE", n++);
			insert_comment("", n++);
		}
	}

	private void appendGuinevereText(Jptfesque aJptfesque, String someText)
	{
		aJptfesque.beginSection("TEXT");
		aJptfesque.appendAssignment("title", someText);
		aJptfesque.endSection();
	}

	private void makeWizardUISection()
	{
		// cleanup: remove old HDL parameters section
		String paramPath = "CLASS/MODULE_DEFAULTS/WIZARD_SCRIPT_ARGUMENTS/hdl_parameters";
		// Clears the old parameter defaults; the loop below writes the current ones back with
		// set_data, so deleted parameters do not linger.
		jptf_2 hdlParams = get_child_by_path(paramPath);
		if (hdlParams != null)
			hdlParams.delete_children();
		// build: parameterized port widths
		CBPort [] parameterizedWidthPorts = this.getVariableWidthPorts();
		// start!
		Jptfesque wizardUI = new Jptfesque(null, "WIZARD_UI", kWizardUISectionName);
		{
			// write it
			CBParameter [] params = this.getParameters();
			// title
			wizardUI.appendAssignment("title", this.componentLongName + " - {{ $MOD }}");
			//
			// CONTEXT: guinevere needs all the ways to find everything
			//
			wizardUI.beginSection("CONTEXT");
			{
				// H is the alias that each parameter's DATA entry uses as "$H/<name>", pointing at
				// the defaults stored under paramPath.
				wizardUI.appendAssignment("H", "WIZARD_SCRIPT_ARGUMENTS/hdl_parameters");
				wizardUI.appendAssignment("M", "");
				{
					// system builder info
					CBInterface [] ifaces = this.getInterfaces();

					for (int i = 0; i < ifaces.length; i += 1) {
						CBInterface iface = ifaces[i];
						String ifaceName = iface.get_name();
						String ifaceType = iface.get_data();
						// Keys on the interface data. Example: an interface named s1 with data d
						// gives SBI_d = "s1 d/SYSTEM_BUILDER_INFO". Interfaces that share data
						// share one key.
						wizardUI.appendAssignment("SBI_" + ifaceType, ifaceName + " " + ifaceType + "/" + "SYSTEM_BUILDER_INFO");
					}
					//
					if (parameterizedWidthPorts.length > 0)
						wizardUI.appendComment(" The following signals have parameterized widths:");
					for (int i = 0; i < parameterizedWidthPorts.length; i += 1) {
						CBPort aPort = parameterizedWidthPorts[i];
						String aPortName = aPort.getName();
						// Builds a path such as "s1 d/PORT_WIRING/PORT addr" from the extra field
						// set by getVariableWidthPorts; the width group reads it back as
						// $PORT_addr.
						wizardUI.appendAssignment("PORT_" + aPortName, aPort.extra + "/" + "PORT_WIRING" + "/" + "PORT" + " " + aPortName);
					}
				}
			}
			wizardUI.endSection();

			//
			//
			// PAGES
			//
			//
			String kMainPageId = "main";
			wizardUI.beginSection("PAGES", kMainPageId);
			{
				//
				//
				// PAGE 1: Initial page and HDL Parameters.
				//
				//
				String kPageId = "1";
				wizardUI.beginSection("PAGE", kPageId);
				{
					wizardUI.appendAssignment("align", "left");
					String title = "<b>" + this.componentLongName + "</b>" + " Settings";
					wizardUI.appendAssignment("title", title);
					wizardUI.appendAssignment("layout", "vertical");
					appendGuinevereText(wizardUI, "Built on: " + Misc.dateTime());
					appendGuinevereText(wizardUI, "Class name: " + this.componentClassName);
					appendGuinevereText(wizardUI, "Component name: " + this.componentLongName);
					appendGuinevereText(wizardUI, "Component Group: " + this.componentGroupName);
					if (params.length > 0) {
						wizardUI.beginSection("GROUP", "parameters");
						{
							// More than six parameters make the group scrollable.
							if (params.length > 6)
								wizardUI.appendAssignment("scroll", "1");
							title = "Parameters";
							wizardUI.appendAssignment("title", title);
							wizardUI.appendAssignment("layout", "form");
							wizardUI.appendAssignment("align", "left");
							//
							for (int i = 0; i < params.length; i++) {
								CBParameter aParam = params[i];
								String aParamName = aParam.getName();
								String paramName = aParam.getBoringParameterName();
								// Edit ids are 1-based, so the parameters become e1, e2 and so on
								// in parameter order.
								String editName = "e" + (i + 1);
								wizardUI.beginSection("EDIT", editName);
								{
									wizardUI.appendAssignment("editable", misc.Misc.toString(aParam.getEditable()));
									wizardUI.appendAssignment("title", aParamName + ":");
									wizardUI.appendAssignment("tooltip", aParam.getTooltip());
									//
									wizardUI.beginSection("DATA");
									{
										wizardUI.appendAssignment("$H" + "/" + paramName, "$");
									}
									wizardUI.endSection(); // DATA
								}
								wizardUI.endSection();
								//
								// store the default value in the wizard script arguments
								//
								set_data(paramPath + "/" + paramName, aParam.getDefaultValue());
							}
						}
						wizardUI.endSection();
					}
					//
					//
					//
					//
					// Variable Width Port Signals
					//
					//
					//
					//
					if (parameterizedWidthPorts.length > 0) {
						wizardUI.beginSection("GROUP", "variable_port_widths");
						{
							wizardUI.appendComment(" This group is for display only, to preview parameterized port widths");
							title = "Parameterized Signal Widths";
							wizardUI.appendAssignment("title", title);
							wizardUI.appendAssignment("layout", "form");
							wizardUI.appendAssignment("align", "left");
							for (int i = 0; i < parameterizedWidthPorts.length; i += 1) {
								CBPort var = parameterizedWidthPorts[i];
								String varName = var.getName();
								String varRole = var.getRole();
								String fullName = varName + "_width";
								String fullTitle = varName + "[" + var.getWidthExpression() + "]";
								String tooltip =
									"<b>" + fullTitle + "</b><br>" + " direction: " + var.getDirection() + "<br>" + " signal type: " + var.getRole();
								wizardUI.beginSection("EDIT", fullName);
								{
									wizardUI.appendAssignment("id", fullName);
									wizardUI.appendAssignment("editable", "0");
									wizardUI.appendAssignment("title", fullTitle + ":");
									wizardUI.appendAssignment("tooltip", tooltip);
									//
									String portPathVar = "$PORT_" + varName;
									String portWidthVar = portPathVar + "/" + "width";
									String rhs = figurePortWidthExpression(var);
									//
									wizardUI.appendComment(" This expression should emulate the HDL, " + "and assign the port width");
									// The dummy assignment only carries the {{ }} expression; it
									// recomputes the port's width from the current parameter
									// values.
									wizardUI.appendAssignment("dummy", "{{ " + portWidthVar + " = " + rhs + "; }}");
									// this sets the SBI
									String ifaceId = var.extra.split(" ")[1]; // the interface's data
									String sbiInstance = "$SBI_" + ifaceId;
									if (varRole.equals("readdata") || varRole.equals("writedata")) {
										// Rounds the width up to a power of two. Example: width 20
										// gives log2(19) ≈ 4.25, int(5.25) = 5 and 2^5 = 32; width
										// 32 gives log2(31) ≈ 4.95, so the result stays 32.
										wizardUI.appendAssignment("dummy", "{{ " + sbiInstance + "/Data_Width = " + "2 ^ int(log2(" + portWidthVar + " - 1) + 1)" + "; }}");
									}
									if (varRole.equals("address")) {
										wizardUI.appendAssignment("dummy", "{{ " + sbiInstance + "/Address_Width = " + "2 ^ int(log2(" + portWidthVar + " - 1) + 1)" + "; }}");
									}
									//
									wizardUI.beginSection("DATA");
									{
										wizardUI.appendComment(" The EDIT field is noneditable, so this " + "just reads the current width.");
										wizardUI.appendAssignment(portWidthVar, "$");
									}
									wizardUI.endSection(); // DATA
								}
								wizardUI.endSection(); // EDIT
							}
						}
					}
				}
				wizardUI.endSection(); // PAGE
			}
			wizardUI.endSection(); // PAGES
		}
		// Replaces any earlier wizard section under USER_INTERFACE, so repeated saves regenerate
		// it.
		replacePTFSectionAt("CLASS/" + "USER_INTERFACE", wizardUI);
	}

	/// Jptfesque stuff for wizard_ui

	private CBPort [] getVariableWidthPorts()
	{
		Vector result = new Vector();
		CBInterface[] ifaces = this.getInterfaces();
		for (int i = 0; i < ifaces.length; i += 1) { // for each interface
			CBInterface iface = ifaces[i];
			CBPort[] ports = iface.getPorts();
			for (int j = 0; j < ports.length; j += 1) { // for each port
				CBPort aPort = ports[j];
				aPort.extra = iface.get_name() + " " + iface.get_data();
				if (aPort.getWidthExpression().length() > 0)
					result.addElement(aPort);
			}
		}
		return (CBPort []) result.toArray(new CBPort [0]);
	}

	private String figurePortWidthExpression(CBPort aPort) // this takes a CBPort whose width "might" be expressed in
	// terms of parameters, and
	{ // converts it to a computable expression used by the wizard
		String expr = aPort.getWidthExpression();
		// Splits on the first ".." only. Without one, the expression is taken as a bit count: "W"
		// becomes the range W-1 down to 0.
		String [] parts = expr.split("\\.\\.", 2);
		if (parts.length != 2)
			parts = new String [] { expr + "-1", "0" };
		//
		CBParameter [] params = this.getParameters();
		for (int i = 0; i < 2; i += 1) { // for each half of split expr
			expr = parts[i];
			for (int k = 0; k < params.length; k += 1) { // replace each var with wizard equivalent
				CBParameter aParam = params[k];
				String anId = aParam.getName();
				String boringParameterName = aParam.getBoringParameterName();
				String safeId = Misc.safeForRegex(anId);
				String safeHold = "dvb_was_here";
				// Each parameter name in both halves is replaced with "( $H/<boring name> )". The
				// replacement text escapes $ and / so replaceAll inserts them literally.
				expr =
					expr.replaceAll(safeId, safeHold).replaceAll(safeHold, " ( " + "\\" + "$" + "H" + "\\/" + boringParameterName + " ) ");
			}
			parts[i] = expr;
		}
		// Gives high minus low plus one. Example: "7..0" becomes "(int(7) - int(0) + 1)", which is
		// 8. "W" with a parameter W whose boring name is w becomes "(int( ( $H/w ) -1) - int(0) +
		// 1)".
		return "(int(" + parts[0] + ") - int(" + parts[1] + ") + 1)";
	}

	///
	/// CB GENERATOR SECTION STUFF
	///

	public CBHDLFileLists getHDLFileLists()
	{
		CBHDLFileLists result;
		jptf_2 anHDLFileLists = this.find_or_build_path("CLASS/" + "CB_GENERATOR", true);
		// Returns the stored CB_GENERATOR node if it is already typed; otherwise wraps it with the
		// current folder path.
		if (anHDLFileLists instanceof CBHDLFileLists)
			result = (CBHDLFileLists) anHDLFileLists;
		else
			result = new CBHDLFileLists(anHDLFileLists, this.getComponentFolderPath());
		return result;
	}

	public String getComponentFolderPath()
	{
		return componentFolderPath;
	}

	public String setComponentFolderPath(String aPath)
	{
		// Appends a slash before goodSlash, so the stored path always ends in one, then points the
		// document name and the HDL file lists at the new folder.
		componentFolderPath = CBFile.goodSlash(aPath + "/");
		set_name(componentFolderPath + "class.ptf");
		set_is_file(true);
		this.getHDLFileLists().changeOwnerPath(componentFolderPath);
		return componentFolderPath;
	}

	protected void getSetPublics(boolean doSet)
	{
		// The class name is read or written at the CLASS node itself. The MODULE_DEFAULTS/class
		// copy on the next line discards its return, so on reads the CLASS value is what ends up
		// in the field.
		this.componentClassName = this.getSetString("CLASS/", this.componentClassName, doSet);
		this.getSetString("CLASS/MODULE_DEFAULTS/class", this.componentClassName, doSet);
		this.componentClassVersion = this.getSetString("CLASS/MODULE_DEFAULTS/class_version", this.componentClassVersion, doSet);
		this.componentLongName = this.getSetString("CLASS/USER_INTERFACE/USER_LABELS/name", this.componentLongName, doSet);
		this.componentGroupName = this.getSetString("CLASS/USER_INTERFACE/USER_LABELS/technology", this.componentGroupName, doSet);
		this.topLevelModule = this.getSetString("CLASS/CB_GENERATOR/top_module_name", this.topLevelModule, doSet);
		this.emitSystemH = this.getSetInt("CLASS/CB_GENERATOR/emit_system_h", this.emitSystemH, doSet);
		this.instantiateInSystemModule = this.getSetInt("CLASS/MODULE_DEFAULTS/SYSTEM_BUILDER_INFO/Instantiate_In_System_Module", this.instantiateInSystemModule, doSet);
	}

	/// AUX DATA

	public String getAuxData(String path, String defaultValue)
	{
		String result = defaultValue;
		//
		jptf_2 aux = this.getAuxData();
		// An absent path falls back to defaultValue; an existing node returns its data even when
		// that data is empty.
		jptf_2 aChild = aux.get_child_by_path(path);
		if (aChild != null) {
			result = aChild.get_data();
		}
		return result;
	}

	public void setAuxData(String path, String value)
	{
		jptf_2 aux = this.getAuxData();
		aux.set_data(path, value);
	}

	public jptf_2 getAuxData()
	{
		// All auxiliary values live under a top-level AUX section, which is created on first
		// access.
		return this.find_or_build_path("AUX", true);
	}

	///
	/// Save it -- this is the complete save
	///

	public boolean emitComponent(boolean copyHDLFiles) // Save the component (and possibly all HDL files) into
	{
		// componentFolderPath
		boolean result = false;
		try {
			this.finalizeComponent();
			// Interfaces without ports are deleted only after the derived sections are built and
			// before class.ptf is written.
			this.removeEmptyInterfaces();
			//
			if (! CBFile.ensureDirectory(componentFolderPath))
				throw new Exception("goto");
			// hdl files dir
			if (copyHDLFiles) {
				TalsaVik doc = this;
				CBHDLFileLists hdlFileLists = doc.getHDLFileLists();
				CBHDLFile [] hdlFiles = hdlFileLists.getHDLFiles();
				String toPath = componentFolderPath + "hdl";
				if (! CBFile.ensureDirectory(toPath))
					throw new Exception("goto");
				for (int i = 0; i < hdlFiles.length; i += 1) {
					CBHDLFile aHDLFile = hdlFiles[i];
					String onePath = aHDLFile.getAbsoluteFilePath();
					// A null result means the copy failed. On success the HDL entry is repointed
					// at the copy inside the hdl folder, so the saved class.ptf refers to the
					// copies.
					String newFilePath = misc.Misc.copyFileToDir(onePath, toPath);
					if (newFilePath == null) {
						misc.Misc.dprint(2, "failed to copy" + misc.Misc.quote(onePath));
						result = false;
						throw new Exception("goto");
					} else {
						aHDLFile.setFilePath(newFilePath);
					}
				}
				hdlFileLists.changed();
			}
			// put software files in directory
			CBSWFile [] swFiles = this.getSWFiles();
			for (int i = 0; i < swFiles.length; i += 1)
				swFiles[i].putFile(copyHDLFiles);
			CBSWFile.generateComponentMk(fileResources, componentFolderPath, swFiles);
			// copy in cb_generator.pl
			String aFileName = "cb_generator.pl";
			// The script is looked up relative to fileResourcesPath; a missing resource aborts the
			// save before class.ptf is written.
			String aFileContents = fileResources.getResourceString("resources/" + aFileName);
			if (aFileContents == null) {
				misc.Misc.dprint(2, "Error: Unable to copy \"" + aFileName + "\"");
				result = false;
				throw new Exception("goto");
			}
			CBFile.writeFile(componentFolderPath + "/" + aFileName, aFileContents);
			// write the class.ptf file
			TalsaVik doc = this;
			// Writes to the name set by setComponentFolderPath, that is, folder + class.ptf.
			doc.write_ptf_file(); // class.ptf
			// signal success
			newDocument = false;
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			misc.Misc.dprint(e.toString());
		}
		return result;
	}

	public void finalizeComponent()
	{
		// Order matters: the sections are regenerated first, and fixUpComments then rewrites the
		// leading header comments. Bus-type finalizing runs last, after everything else is in
		// place.
		this.makeCBSignature();
		this.makeWizardUISection();
		this.makeAssociatedFilesSection();
		this.makeSimulationSection();
		fixUpComments();
		this.finalizeBusTypeSpecificSettings();
	}

	private void finalizeBusTypeSpecificSettings() // be nice to bus types and finalize them
	{
		CBInterface [] ifaces = this.getInterfaces();
		for (int i = 0; i < ifaces.length; i += 1) {
			CBInterface iface = ifaces[i];
			// Each interface's bus type name picks a kind object, which then adjusts that
			// interface in place.
			CBInterfaceKind aKind = CBInterfaceKindAbstract.fromName(iface.getBusType());
			aKind.finalize(iface);
		}
	}

	private void removeEmptyInterfaces()
	{
		// Works on a snapshot, so deleting an interface does not disturb the loop.
		CBInterface [] ifaces = getInterfaces();
		for (int i = 0; i < ifaces.length; i += 1) {
			CBInterface iface = ifaces[i];
			CBPort [] ports = iface.getPorts();
			if (ports.length == 0) {
				deleteInterface(iface);
			}
		}
	}

	public jptf_2 getCBSection()
	{
		return this.find_or_build_path("CLASS/" + "COMPONENT_BUILDER", true);
	}

	private void makeCBSignature()
	{
		// rubber stamp for saying when this file was built
		jptf_2 cbSection = this.getCBSection();
		// Overwritten with the current date and time on every finalize.
		cbSection.set_data("built_on", Misc.dateTime());
	}
}
