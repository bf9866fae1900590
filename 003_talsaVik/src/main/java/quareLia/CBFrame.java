package quareLia;

import talsaVik.TalsaVik;
import talsaVik.CBFile;
import talsaVik.CBHDLFile;
import talsaVik.CBHDLFileLists;
import talsaVik.CBInterface;
import talsaVik.CBInterfaceKindAbstract;
import talsaVik.CBParameter;
import talsaVik.CBPort;
import talsaVik.CBSWFile;

import java.io.File;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jptf.jptf_2;

import misc.EasyFileFilter;
import misc.Jptfesque;
import misc.Misc;

import calvovex.sopc_event;
import calvovex.sopc_node;
import calvovex.sopc_ui;
import calvovex.sopc_ui_combo;
import calvovex.sopc_ui_wizard;

/** the main window of the component editor, made by name from resources/CBFrame.ptf.
  * it holds the document being edited (a TalsaVik), shows it in the widgets the ptf
  * declares (found by their id), takes their edits back into it, and opens and saves it.
  * HDL files are analyzed in the background by a CBFrameRealtime. */
public class CBFrame extends sopc_ui_wizard {

    /** where new components are saved by default */
    private String defaultSOPCComponentsDir = "";
    /** where the resources are read from */
    private String fileResourcesPath = "./src";
    /** settings owned by the app */
    private jptf_2 dataStore;
    /** the ui declaration */
    private jptf_2 cbFramePtf;

    /** the component being edited */
    private TalsaVik theDocument;
    /** analyzes the document's HDL files */
    private CBFrameRealtime realtime;

    /** the document's objects, in the order of the table rows showing them */
    private CBHDLFile[] shownHDLFiles = new CBHDLFile[0];
    /**
     * the ports in the row order of the port table: each interface's ports in turn, then the
     * global ports, as refresh builds them.
     */
    private CBPort[] shownPorts = new CBPort[0];
    private CBInterface[] shownInterfaces = new CBInterface[0];
    private CBParameter[] shownParameters = new CBParameter[0];

    /** true while the widgets are being filled from the document */
    private boolean refreshing = false;

    public CBFrame() {
    }

    public void setDefaultSOPCComponentsDir(String defaultSOPCComponentsDir_) {
	defaultSOPCComponentsDir = defaultSOPCComponentsDir_;
    }

    public void setFileResourcesPath(String fileResourcesPath_) {
	fileResourcesPath = fileResourcesPath_;
	if ( theDocument != null ) {
	    theDocument.setFileResourcesPath(fileResourcesPath);
	}
    }

    public void tellMeMyOwnDataStore(jptf_2 dataStore_) {
	dataStore = dataStore_;
    }

    public void tellMeMyOwnCBFramePTF(jptf_2 cbFramePtf_) {
	cbFramePtf = cbFramePtf_;
    }

    /** open this component folder once the frame is up */
    public void cbOpenDeferred(final String path) {
	// setDocument needs realtime, which is only made on the "initialize" event, so the open waits
	// behind events already queued.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() { cbOpen(path); }
	    });
    }

    /** the generic table with this id, or null */
    public CBGvGenericTable getGvTable(String id) {
	// null both when no section has this id and when the one found is not a generic table.
	sopc_node node = find_section("id", id);
	return (node instanceof CBGvGenericTable) ? (CBGvGenericTable) node : null;
    }

    /** the ui element with this id, or null */
    private sopc_ui getUi(String id) {
	sopc_node node = find_section("id", id);
	return (node instanceof sopc_ui) ? (sopc_ui) node : null;
    }

    public void messageDialog(String title, String message) {
	Misc.dprint(1, title + ": " + message);
	JOptionPane.showMessageDialog(get_window(), message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /** fill the top-level module combo with the modules found in the document's HDL files.
      * a document with no top-level module yet takes the first one found */
    public void populateTopLevelModuleCombo() {
	sopc_ui ui = getUi("top_level_module");
	// before "initialize" there is no realtime, and without a combo there is nothing to fill; both
	// leave everything as is.
	if ( !(ui instanceof sopc_ui_combo) || realtime == null ) return;
	sopc_ui_combo combo = (sopc_ui_combo) ui;
	String[] choices = realtime.getTopLevelModuleChoices();
	String current = null;
	// set_silent returns the state it replaces, which is put back below, so a caller that had
	// silenced the combo keeps it silenced.
	boolean wasSilent = combo.set_silent(true);
	combo.delete_items();
	for(int i=0; i<choices.length; i++) {
	    combo.add_item(choices[i], choices[i]);
	    // a choice matches when it ends in ":" and the document's module name; with several
	    // matches the last one is selected.
	    if ( choices[i].endsWith(":" + theDocument.topLevelModule) ) {
		current = choices[i];
	    }
	}
	if ( current != null ) {
	    combo.set_value(current);
	}
	combo.set_silent(wasSilent);
	// only a document with no module yet takes the first choice, so a chosen module is never
	// replaced here.
	if ( current == null && choices.length > 0 && theDocument.topLevelModule.equals("") ) {
	    useTopLevelModule(choices[0]);
	}
    }


    /*** -------------------- events -------------------- ***/

    public void process_event(sopc_event event) {
	super.process_event(event);

	String action = event.get_action();
	if ( action.equals("initialize") ) {
	    // realtime must exist before cbNew, since setDocument hands it the document.
	    realtime = new CBFrameRealtime(this);
	    cbNew();
	}
	// events posted while refresh fills the widgets, or before there is a document, must not be
	// written back into it.
	if ( refreshing || theDocument == null ) return;

	if ( action.equals("cb_new") ) {
	    cbNew();
	}
	else if ( action.equals("cb_open") ) {
	    File f = EasyFileFilter.chooseFile("/class.ptf,class.ptf", null);
	    if ( f != null ) cbOpen(f.getPath());
	}
	else if ( action.equals("cb_save") ) {
	    // a document never saved has no folder yet, so Save then asks for one like Save As.
	    cbSave(theDocument.isNew());
	}
	else if ( action.equals("cb_save_as") ) {
	    cbSave(true);
	}
	else if ( action.equals("cb_add_hdl") ) {
	    File[] files = EasyFileFilter.chooseFiles(".v,.vhd,.vhdl,.sv", null);
	    // a null result adds nothing.
	    for(int i=0; files != null && i<files.length; i++) {
		addHDLFile(files[i].getPath());
	    }
	    // one refresh after all files are added.
	    refresh();
	}
	else if ( action.equals("cb_remove_hdl") ) {
	    // row indexes shownHDLFiles because refresh built the table rows from it; -1 (nothing
	    // selected) does nothing.
	    int row = getGvTable("hdl_file_list").getSelectedRow();
	    if ( row >= 0 ) {
		// the cache entry is keyed by the absolute path and dropped along with the file.
		realtime.deleteCacheEntry(shownHDLFiles[row].getAbsoluteFilePath());
		theDocument.getHDLFileLists().deleteHDLFile(shownHDLFiles[row]);
		refresh();
	    }
	}
	else if ( action.equals("cb_top_level_module") ) {
	    useTopLevelModule(getUi("top_level_module").get_value());
	}
	else if ( action.equals("cb_component_edited") ) {
	    theDocument.componentClassName = Misc.boringString(getUi("class_name").get_value(), true);
	    theDocument.componentLongName = getUi("long_name").get_value();
	    theDocument.componentGroupName = getUi("group_name").get_value();
	    theDocument.componentClassVersion = getUi("class_version").get_value();
	    theDocument.changed();
	}
	else if ( action.equals("cb_hdl_files_edited") ) {
	    CBGvGenericTable table = getGvTable("hdl_file_list");
	    int row = table.getEditedRow();
	    jptf_2 r = table.getRow(row);
	    // only "1" counts as checked; no refresh follows, the row stays as edited.
	    shownHDLFiles[row].setUseInSynthesis(r.get_data("synthesis").equals("1"));
	    shownHDLFiles[row].setUseInSimulation(r.get_data("simulation").equals("1"));
	}
	else if ( action.equals("cb_ports_edited") ) {
	    portEdited(getGvTable("port_list"));
	    // a refused name and a moved port both change what the table must show.
	    refresh();
	}
	else if ( action.equals("cb_add_interface") ) {
	    theDocument.addInterface();
	    refresh();
	}
	else if ( action.equals("cb_interfaces_edited") ) {
	    CBGvGenericTable table = getGvTable("interface_list");
	    int row = table.getEditedRow();
	    jptf_2 r = table.getRow(row);
	    shownInterfaces[row].setNameAndType(r.get_data("name"), r.get_data("bus_type"));
	    refresh();
	}
	else if ( action.equals("cb_interface_selected") ) {
	    showInterfaceSettings(getGvTable("interface_list").getSelectedRow());
	}
	else if ( action.equals("cb_interface_settings_edited") ) {
	    CBGvGenericTable table = getGvTable("interface_settings");
	    jptf_2 r = table.getRow(table.getEditedRow());
	    // only the edited pair is passed on.
	    setInterfaceSettings(new String[] { r.get_data("setting"), r.get_data("value") });
	}
	else if ( action.equals("cb_parameters_edited") ) {
	    CBGvGenericTable table = getGvTable("parameter_list");
	    int row = table.getEditedRow();
	    jptf_2 r = table.getRow(row);
	    shownParameters[row].setDefaultValue(r.get_data("default_value"));
	    // only "1" counts as checked.
	    shownParameters[row].setEditable(r.get_data("editable").equals("1"));
	    shownParameters[row].setTooltip(r.get_data("tooltip"));
	}
    }

    /** the interface whose settings are shown, or null */
    private CBInterface settingsInterface = null;

    /** show the settings of the interface in this row of the interface table: the
      * ones its kind's custom ui (in the RESOURCES of CBFrame.ptf) names, with the values
      * the interface has, else the ui's defaults, which the interface then takes */
    private void showInterfaceSettings(int row) {
	// cleared first, so an out of range row leaves no interface for setInterfaceSettings to write
	// into.
	settingsInterface = null;
	Vector rows = new Vector();
	Vector values = new Vector();
	if ( row >= 0 && row < shownInterfaces.length && cbFramePtf != null ) {
	    settingsInterface = shownInterfaces[row];
	    // the settings are merged in through a wrapper that takes its node's place in the parent
	    jptf_2 current = new jptf_2().find_or_build_path("SETTINGS", true);
	    settingsInterface.copySettingsTo(current);
	    current = current.get_parent().get_child(0);
	    jptf_2 ui = cbFramePtf.get_child_by_path
		(CBInterfaceKindAbstract.fromName(settingsInterface.getBusType()).getCustomUIResourcePath());
	    // a kind with no custom ui yields no settings; only assignments of the ui are settings,
	    // sections are skipped.
	    for(int i=0; ui != null && i<ui.get_child_count(); i++) {
		jptf_2 setting = ui.get_child(i);
		if ( ! setting.is_assignment() ) continue;
		jptf_2 value = current.get_child_by_path(setting.get_name());
		// the interface's own value wins over the ui's default.
		String v = value != null ? value.get_data() : setting.get_data();
		rows.addElement(row(new String[] { "setting", setting.get_name(), "value", v }));
		values.addElement(setting.get_name());
		values.addElement(v);
	    }
	    // all settings are written back, which is how the defaults become the interface's own;
	    // cbSave relies on this.
	    setInterfaceSettings((String[]) values.toArray(new String[0]));
	}
	CBGvGenericTable table = getGvTable("interface_settings");
	if ( table != null ) table.setRows((jptf_2[]) rows.toArray(new jptf_2[0]));
    }

    /** give the interface shown these settings, as name, value pairs */
    private void setInterfaceSettings(String[] settings) {
	if ( settingsInterface == null ) return;
	String tla = CBInterfaceKindAbstract.fromName(settingsInterface.getBusType()).getTLA();
	jptf_2 master = new jptf_2(null, tla.toUpperCase() + "_SETTINGS", "");
	// settings must hold whole pairs; an odd length fails on its last name.
	for(int i=0; i<settings.length; i+=2) {
	    master.set_data(settings[i], settings[i+1]);
	}
	settingsInterface.copySettingsFrom(master);
    }

    /** take the edit of one cell of the port table into its port. a new name
      * that another port has is refused */
    private void portEdited(CBGvGenericTable table) {
	int row = table.getEditedRow();
	jptf_2 r = table.getRow(row);
	CBPort port = shownPorts[row];
	String entry = table.getEditedEntry();
	if ( entry.equals("name") ) {
	    String oldName = port.getName();
	    port.setName(r.get_data("name"));
	    // the name is set first so the check sees it among all ports; a duplicate puts the old
	    // name back.
	    String[] duplicates = Misc.checkForDuplicateNames(theDocument.getAllPorts());
	    if ( duplicates.length > 0 ) {
		port.setName(oldName);
		messageDialog("Duplicate signal name",
			      "There can be only one signal named " + duplicates[0] + ".");
	    }
	}
	else if ( entry.equals("interface") ) {
	    // the port leaves its parent before joining the interface named in the row.
	    port.get_parent().delete_ptf(port);
	    String ifaceName = r.get_data("interface");
	    for(int i=0; i<shownInterfaces.length; i++) {
		if ( shownInterfaces[i].getName().equals(ifaceName) ) {
		    shownInterfaces[i].addPort(port);
		    return;
		}
	    }
	    // no interface of that name, as for the global choice, makes the port a global one again.
	    theDocument.addPort(port);
	}
	else if ( entry.equals("type") ) {
	    port.setRole(r.get_data("type"));
	}
	else if ( entry.equals("direction") ) {
	    port.setDirection(r.get_data("direction"));
	}
	else if ( entry.equals("width") ) {
	    port.setWidth(Misc.toInt(r.get_data("width")));
	}
    }


    /*** -------------------- the document -------------------- ***/

    /** start a new, empty, document */
    public void cbNew() {
	TalsaVik doc = new TalsaVik();
	doc.setFileResourcesPath(fileResourcesPath);
	setDocument(doc);
    }

    /** open the component in this folder (or of this class.ptf) */
    public boolean cbOpen(String path) {
	// the path may be the folder or its class.ptf, e.g. "comps/led/class.ptf" becomes "comps/led".
	if ( CBFile.getName(CBFile.goodSlash(path)).equals("class.ptf") ) {
	    path = CBFile.getDir(CBFile.goodSlash(path));
	}
	TalsaVik doc = new TalsaVik();
	doc.setFileResourcesPath(fileResourcesPath);
	// a failed read keeps the document being edited.
	if ( ! doc.readDocumentFile(path) ) {
	    messageDialog("Open", "Could not read " + Misc.quote(path + "/class.ptf") + ".");
	    return false;
	}
	setDocument(doc);
	return true;
    }

    /** save the document, asking for its folder when chooseFolder is true */
    public boolean cbSave(boolean chooseFolder) {
	if ( chooseFolder ) {
	    File folder = EasyFileFilter.saveFile
		(defaultSOPCComponentsDir + theDocument.componentClassName, null, null);
	    // no folder chosen: nothing is written and false is returned.
	    if ( folder == null ) return false;
	    theDocument.setComponentFolderPath(folder.getPath());
	}
	// the software files go along with the component
	sopc_ui swList = getUi("sw_file_list");
	// the software files are rebuilt from the field on every save, never merged.
	theDocument.deleteSWFiles();
	// "a.c , b.c" splits into "a.c" and "b.c"; an empty field splits into one empty string,
	// skipped below.
	String[] swPaths = swList == null ? new String[0] : swList.get_value().split(" *, *");
	for(int i=0; i<swPaths.length; i++) {
	    if ( swPaths[i].equals("") ) continue;
	    CBSWFile sw = new CBSWFile(theDocument.getComponentFolderPath());
	    sw.setFilePath(swPaths[i]);
	    sw.setType("Software (HAL/src/)");
	    theDocument.addSWFile(sw);
	}
	// every interface is saved with its settings, or its kind's defaults
	for(int i=0; i<shownInterfaces.length; i++) {
	    // afterwards the settings table shows the last interface; the refresh below clears it.
	    showInterfaceSettings(i);
	}
	boolean ok = theDocument.emitComponent(true);
	if ( ! ok ) {
	    messageDialog("Save", "Could not save " + Misc.quote(theDocument.getComponentFolderPath()) + ".");
	}
	// refreshed whether or not the save worked.
	refresh();
	return ok;
    }

    /** add an HDL file to the document's list */
    private void addHDLFile(String path) {
	CBHDLFileLists lists = theDocument.getHDLFileLists();
	CBHDLFile hdlFile = new CBHDLFile(theDocument.getComponentFolderPath());
	hdlFile.setFilePath(CBFile.getCanonicalPath(path));
	lists.addHDLFile(hdlFile);
    }

    /** take the interfaces, ports and parameters of a module found in the HDL
      * @param fileAndWrapper as given by CBFrameRealtime.getTopLevelModuleChoices */
    private void useTopLevelModule(String fileAndWrapper) {
	// a choice realtime has no document for leaves the document untouched.
	TalsaVik imported = realtime.getCachedDocument(fileAndWrapper);
	if ( imported == null ) return;

	// the module's interfaces, ports and parameters replace the old ones, they are not merged.
	CBInterface[] oldIfaces = theDocument.getInterfaces();
	for(int i=0; i<oldIfaces.length; i++) {
	    theDocument.deleteInterface(oldIfaces[i]);
	}
	theDocument.deletePorts();
	theDocument.deleteParameters();

	CBInterface[] ifaces = imported.getInterfaces();
	for(int i=0; i<ifaces.length; i++) {
	    theDocument.addInterface(new CBInterface(Jptfesque.copy(ifaces[i])));
	}
	CBPort[] ports = imported.getGlobalPorts();
	for(int i=0; i<ports.length; i++) {
	    theDocument.addPort(new CBPort(Jptfesque.copy(ports[i])));
	}
	CBParameter[] params = imported.getParameters();
	for(int i=0; i<params.length; i++) {
	    theDocument.addParameter(new CBParameter(Jptfesque.copy(params[i])));
	}
	theDocument.topLevelModule = imported.topLevelModule;
	// only a new document takes the module's names; an opened component keeps its own.
	if ( theDocument.isNew() ) {
	    theDocument.componentClassName = imported.componentClassName;
	    theDocument.componentLongName = imported.componentLongName;
	}
	theDocument.changed();
	refresh();
    }

    private void setDocument(TalsaVik doc) {
	theDocument = doc;
	// realtime must already exist, so this only works after "initialize".
	realtime.setDocument(doc);
	refresh();
    }

    /** a table row holding these entries, given as name, value pairs */
    private static jptf_2 row(String[] entries) {
	jptf_2 row = new jptf_2(null, "ROW", "");
	// entries must hold whole pairs, as in setInterfaceSettings.
	for(int i=0; i<entries.length; i+=2) {
	    row.set_data(entries[i], entries[i+1]);
	}
	return row;
    }

    /** show the document in the widgets */
    public void refresh() {
	// the finally clears the flag even when a widget below is missing and this throws.
	refreshing = true;
	try {
	    TalsaVik doc = theDocument;
	    // these ids must exist in the ptf; getUi gives null otherwise.
	    getUi("class_name").set_value(doc.componentClassName);
	    getUi("long_name").set_value(doc.componentLongName);
	    getUi("group_name").set_value(doc.componentGroupName);
	    getUi("class_version").set_value(doc.componentClassVersion);
	    set_title("Component Editor - " +
		      (doc.getComponentFolderPath() == null ? "new component" : doc.getComponentFolderPath()));

	    shownHDLFiles = doc.getHDLFileLists().getHDLFiles();
	    Vector rows = new Vector();
	    for(int i=0; i<shownHDLFiles.length; i++) {
		CBHDLFile f = shownHDLFiles[i];
		rows.addElement(row(new String[] {
		    "filename", CBFile.getName(f.getAbsoluteFilePath()),
		    "path", f.getRelativeFilePath(),
		    "synthesis", Misc.toString(f.getUseInSynthesis()),
		    "simulation", Misc.toString(f.getUseInSimulation()) }));
	    }
	    getGvTable("hdl_file_list").setRows((jptf_2[]) rows.toArray(new jptf_2[0]));

	    shownInterfaces = doc.getInterfaces();
	    // one more slot, the last, for the global port choice.
	    String[] ifaceNames = new String[shownInterfaces.length + 1];
	    // the roles of every kind in use, each once and sorted.
	    TreeSet roles = new TreeSet();
	    rows = new Vector();
	    Vector ports = new Vector();
	    Vector portRows = new Vector();
	    for(int i=0; i<shownInterfaces.length; i++) {
		CBInterface iface = shownInterfaces[i];
		ifaceNames[i] = iface.getName();
		rows.addElement(row(new String[] { "name", iface.getName(), "bus_type", iface.getBusType() }));
		String[] kindRoles = CBInterfaceKindAbstract.fromName(iface.getBusType()).getRoleNames();
		for(int j=0; j<kindRoles.length; j++) roles.add(kindRoles[j]);
		CBPort[] ifacePorts = iface.getPorts();
		for(int j=0; j<ifacePorts.length; j++) {
		    ports.addElement(ifacePorts[j]);
		    portRows.addElement(portRow(ifacePorts[j], iface.getName()));
		}
	    }
	    ifaceNames[shownInterfaces.length] = TalsaVik.GLOBAL_PORT_INTERFACE_NAME;
	    CBPort[] globalPorts = doc.getGlobalPorts();
	    for(int j=0; j<globalPorts.length; j++) {
		ports.addElement(globalPorts[j]);
		portRows.addElement(portRow(globalPorts[j], TalsaVik.GLOBAL_PORT_INTERFACE_NAME));
	    }
	    CBGvGenericTable ifaceTable = getGvTable("interface_list");
	    ifaceTable.setChoices("bus_type", CBInterfaceKindAbstract.getKinds());
	    ifaceTable.setRows((jptf_2[]) rows.toArray(new jptf_2[0]));
	    // after a refresh no interface's settings are shown until one is selected.
	    showInterfaceSettings(-1);

	    // taken in the same order as portRows, so a row number indexes its port.
	    shownPorts = (CBPort[]) ports.toArray(new CBPort[0]);
	    CBGvGenericTable portTable = getGvTable("port_list");
	    portTable.setChoices("interface", ifaceNames);
	    portTable.setChoices("type", (String[]) roles.toArray(new String[0]));
	    portTable.setChoices("direction", CBPort.DIRECTIONS);
	    portTable.setRows((jptf_2[]) portRows.toArray(new jptf_2[0]));

	    shownParameters = doc.getParameters();
	    rows = new Vector();
	    for(int i=0; i<shownParameters.length; i++) {
		CBParameter p = shownParameters[i];
		rows.addElement(row(new String[] {
		    "name", p.getName(),
		    "default_value", p.getDefaultValue(),
		    "editable", Misc.toString(p.getEditable()),
		    "tooltip", p.getTooltip() == null ? "" : p.getTooltip() }));
	    }
	    getGvTable("parameter_list").setRows((jptf_2[]) rows.toArray(new jptf_2[0]));

	    sopc_ui swList = getUi("sw_file_list");
	    if ( swList != null ) {
		CBSWFile[] swFiles = doc.getSWFiles();
		String swValue = "";
		for(int i=0; i<swFiles.length; i++) {
		    // joined with ", ", which cbSave splits back into paths.
		    swValue += (i > 0 ? ", " : "") + swFiles[i].getAbsoluteFilePath();
		}
		swList.set_value(swValue);
	    }

	    populateTopLevelModuleCombo();
	}
	finally {
	    refreshing = false;
	}
    }

    private static jptf_2 portRow(CBPort port, String ifaceName) {
	// a width expression is shown as written, else the number: width 4 with no expression shows
	// "4".
	return row(new String[] {
	    "name", port.getName(),
	    "interface", ifaceName,
	    "type", port.getRole(),
	    "direction", port.getDirection(),
	    "width", port.getWidthExpression().length() > 0 ? port.getWidthExpression() : ""+port.getWidth() });
    }
}
