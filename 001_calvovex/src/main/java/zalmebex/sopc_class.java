package zalmebex;

import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.ImageIcon;

import jptf.jptf_2;

import calvovex.sopc_ui;
import calvovex.sopc_ui_pool;
import calvovex.calvovex_2;

/**
* Class object representing a SOPC Builder class.
* This is the wrapper for the jptf_2 class.ptf data of a component class.
* It describes what sort of component the class is (module, CPU, software
* component or board), its license, its version and its links, and keeps
* the list of all discovered classes.
*/
public class sopc_class
{
  protected String m_path = "";
  protected String m_name = "";
  protected String m_desc = "";
  protected String m_info = "";
  protected jptf_2 m_ptf = null;
  protected String m_fixed_module_name = "";
  protected sopc_class m_catalog = null; //////////// the catalog class
  protected int m_update_type = 0;
  protected boolean m_is_cpu = false;
  protected boolean m_is_licensed = false;
  protected boolean m_is_eval = false;
  protected boolean m_is_module = false;
  protected boolean m_is_software = false;
  protected boolean m_is_board = false;
  protected boolean m_is_visible_in_pool = false;
  protected static Vector m_class_list = null;
  protected static sopc_ui_pool m_listener = null;

  public static void add_listener(sopc_ui_pool pool){
    m_listener = pool;
  }

  ////  local_class_file = location of the class.ptf file containing the class represented here

  public sopc_class(){
  }
  private boolean initialize(jptf_2 ptf, String local_class_file){
    m_ptf = ptf;

    try {
      m_path = local_class_file.replace('\\','/');
      if (m_path.equals("")){
        // The catalog class is recognised by an empty path; is_catalog_class() compares m_catalog
        // with this.
        m_catalog = this;  //// an empty path marks the catalog class
      }
      m_name = m_ptf.get_data();//////// the name of the class defines its class name

      m_desc = m_ptf.get_data_by_path("USER_INTERFACE/USER_LABELS/name");
      m_info = m_ptf.get_data_by_path("USER_INTERFACE/USER_LABELS/description");

      // Anything other than "none", including an empty or missing label, counts as licensed;
      // get_license_value() maps an empty label to full as well.
      m_is_licensed = !m_ptf.get_data_by_path("USER_INTERFACE/USER_LABELS/license").equalsIgnoreCase("none");
      m_is_eval = m_ptf.get_data_by_path("USER_INTERFACE/USER_LABELS/license").equalsIgnoreCase("eval");
      // Only an explicit "0" hides the class; a missing entry leaves it visible.
      m_is_visible_in_pool = !m_ptf.get_data_by_path("USER_INTERFACE/USER_LABELS/Is_Visible").equals("0");

      //// is this a class for an IP component?
      jptf_2 module_ptf = m_ptf.get_child_by_path("MODULE_DEFAULTS");
      if (module_ptf != null){
        m_is_cpu =  module_ptf.get_data_by_path("SYSTEM_BUILDER_INFO/Is_CPU").equals("1");
        m_fixed_module_name =  module_ptf.get_data_by_path("SYSTEM_BUILDER_INFO/Fixed_Module_Name");
        m_is_module = true;
      }
      else {
        m_is_module = false;
      }

      //// is this a class for a software component?
      module_ptf = m_ptf.get_child_by_path("SOFTWARE_DEFAULTS");
      if (module_ptf != null){
        m_is_software = true;
      }
      else {
        m_is_software = false;
      }

      //// is this a class for a board?
      module_ptf = m_ptf.get_child_by_path("BOARD_DEFAULTS");
      if (module_ptf != null){
        m_is_board = true;
      }
      else {
        m_is_board = false;
      }

      if (m_name.equals("altera_valvovio")){
      }

      ////// write the class location back to the class ptf part
      ////// so the user of the information knows where it came from
      this.m_ptf.add_child_data("local",local_class_file);
      return true;
    }
    catch (Exception e){
      calvovex_2.log_message("sopc_class()",e.toString());
      return false;
    }
  }

  //////////////////////  public accessor methods
  /**
  * Get the description of this class.
  */
  public String toString(){
    return m_desc;
  }

  public static String toStringAll(){
    if (m_class_list == null) return "null";
    String result = "\n--- BEGIN sopc_class LIST ---\n";
    for (int i=0;i<m_class_list.size();i++){
      sopc_class c = (sopc_class)m_class_list.get(i);
      result += c.get_ptf().toString() + " (" + c.get_desc() + ") @" + c.get_path() + "\n";
      result += "   License: " + Integer.toString(get_license_value(c.get_ptf()));
      result += "   Version: " + c.get_version();
      sopc_class catalog = c.get_catalog_class();
      if (catalog!=null){
        result += "    Catalog: " + catalog.get_name() + " v" + catalog.get_version();
      }
      result += "\n";
    }
    result += "---  END  sopc_class LIST ---\n";
    return result;
  }
  /**
   * Software wins over board, and board over module, when a class has more than one defaults
   * section.
   */
  public String get_ptf_prefix(){
    if (m_is_software){
      return "SOFTWARE_DEFAULTS/";
    }
    else if (m_is_board){
      return "BOARD_DEFAULTS/";
    }
    else {
      return "MODULE_DEFAULTS/";
    }
  }
  public String get_version(){
    return m_ptf.get_data_by_path(get_ptf_prefix()+"class_version");
  }
  /**
   * A missing or non-numeric version gives 0.0, so add_class accepts it; only an explicitly
   * negative number is turned away.
   */
  public double get_version_number(){
    String version_string = get_version();
    double number = 0.0;
    try {
      number = (double) Double.parseDouble(version_string);
    }
    catch (NumberFormatException e){
      //////// do nothing
    }
    return number;
  }
  public String get_build_number(){
    return m_ptf.get_data_by_path(get_ptf_prefix()+"class_build_number");
  }
  public String get_name(){
    return m_name;
  }
  public String get_desc(){
    return m_desc;
  }
  public String get_info(){
    return m_info;
  }

  /**
  * Get the corresponding PTF representation of this class.
  */
  public jptf_2 get_ptf(){
    return m_ptf;
  }

  /**
  * Get the path the class was loaded from.
  */
  public String get_path(){
    return m_path;
  }
  //////////////// check the type of this sopc class

  public boolean is_module(){
    // The builder class itself is never listed as a module or a board, even when it has those
    // sections.
    return m_is_module && !is_valvovio_class();
  }
  public boolean is_board(){
    return m_is_board && !is_valvovio_class();
  }
  public boolean is_cpu(){
    return m_is_cpu;
  }

  public boolean is_licensed(){
    return m_is_licensed;
  }

  public boolean is_eval(){
    return m_is_eval;
  }

  public boolean is_software(){
    return m_is_software;
  }
  public boolean is_visible(){
    return m_is_visible_in_pool;
  }
  //////////////// set the corresponding catalog class
  public void set_catalog_class(sopc_class catalog_class){
    // Precondition: catalog_class must not be null, because its version is read right away.
    m_catalog = catalog_class;
    ////// check whether the catalog class is newer than this class
    double this_version = this.get_version_number();
    double catalog_version = m_catalog.get_version_number();
    boolean catalog_is_newer = (this_version < catalog_version);
    boolean has_revision_changes = false;

    java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
    nf.setMaximumFractionDigits(5);
    nf.setMinimumFractionDigits(5);
    String str_this_version = nf.format(this_version);
    String str_catalog_version = nf.format(catalog_version);

    // NumberFormat is locale dependent, so the split on "." only finds a fraction field where the
    // decimal separator is a period; otherwise no revision change is detected and a newer catalog
    // counts as a bug-fix update.
    String[] this_rev_fields = str_this_version.split("\\.");
    String[] catalog_rev_fields = str_catalog_version.split("\\.");
    if ((this_rev_fields.length >= 2) && (catalog_rev_fields.length >= 2)){
      // Only the first fraction digit is compared: 1.20000 against 1.30000 is a feature revision
      // (+1), while 1.20000 against 1.21000 is a bug-fix update (-1).
      has_revision_changes = (this_rev_fields[1].charAt(0) != catalog_rev_fields[1].charAt(0));
    }
    // 0 means no update, 1 a newer catalog with a changed first fraction digit, -1 a newer catalog
    // with the same first digit; an older or equal catalog always leaves 0.
    m_update_type = 0;
    ////////// check whether the revision is a major function change
    if (catalog_is_newer){
      m_update_type = has_revision_changes ? 1:-1;
    }
    ////// tell the corresponding catalog class the revision type
    m_catalog.m_update_type = m_update_type;
    // Pointing the catalog at itself makes is_catalog_class() true for it, which in turn makes
    // is_update_available() true.
    m_catalog.m_catalog = m_catalog;  /////// mark the catalog class as a catalog class
  }
  ///// return the catalog class representing this class def
  public sopc_class get_catalog_class(){
    return m_catalog;
  }
  ////// return whether this is a catalog class
  public boolean is_catalog_class(){
    return (this == m_catalog);
  }
  public boolean is_valvovio_class(){
    return m_name.equals("altera_valvovio");
  }
  /////////////////// returns true if an update for this component is available
  public boolean is_update_available(){
    // A catalog class always reports an update, even when its m_update_type is 0.
    return (is_catalog_class() || (m_update_type != 0));
  }
  /////////////////// returns true if an update for this component is available
  ////// and this update is not being ignored
  public boolean is_update_visible(){
    return is_update_available() && !zalmebex_2.get_catalog().is_ignored(m_name);
  }


  ////////////// get/set for associated programs/ui pages
  public String get_program(String program_type){
    return m_ptf.get_data_by_path("ASSOCIATED_FILES/"+program_type);
  }
  public jptf_2 get_program_ui(String program_type){
    String page = get_program(program_type);
    if (page.equals("")) return null;
    return get_ui_section(page);
  }
  public jptf_2 get_ui_section(String page){
    return m_ptf.get_child_by_path("USER_INTERFACE/WIZARD_UI "+page);
  }

  public String get_fixed_module_name(){
    return m_fixed_module_name;
  }

  public String get_class_icon_name(){
    String[] icon_set = null;
    if (is_valvovio_class()){
      icon_set = m_sopc_icons;
    }
    else if (m_is_eval){
      icon_set = m_eval_icons;
    }
    else if (m_is_licensed){
      icon_set = m_full_icons;
    }
    else {
      icon_set = m_none_icons;
    }
    String icon_name = icon_set[0];  /////////// default icon choice
    // The icon at index 1 is for a feature revision and index 2 for a bug-fix update; an ignored
    // update keeps the default icon at index 0.
    if (m_catalog != null && m_update_type != 0){
      /////// check if the user asks to ignore updates to this component
      if (!zalmebex_2.get_catalog().is_ignored(m_name)){
        //////// is it a major update?
        icon_name = icon_set[m_update_type>0?1:2];
      }
    }
    return icon_name;
  }

  //////////// returns a class file icon for this class
  public ImageIcon get_class_icon(){
    return calvovex_2.get_icon(get_class_icon_name());
  }

  ///// returns the url of the first link of the class or of its catalog class
  public String get_default_link_target(){
    // The class's own first LINK comes first, and the catalog's first LINK is used only when the
    // class has none; with neither, the result is "".
    String result = "";
    jptf_2 ptf = m_ptf.get_child_by_path("USER_INTERFACE/LINKS/LINK");
    if (ptf == null){
      if (m_catalog != null){
        ptf = m_catalog.m_ptf.get_child_by_path("USER_INTERFACE/LINKS/LINK");
      }
    }
    if (ptf != null){
      result = ptf.get_data_by_path("url");
    }
    return result;
  }
  ///// returns the url of the named link
  public String get_link_target(String link_name){
    jptf_2 ptf = get_link(link_name);
    if (ptf == null) return "";
    return ptf.get_data_by_path("url");
  }
  public jptf_2 get_link(String link_name){
    return m_ptf.get_child_by_path("USER_INTERFACE/LINKS/LINK "+link_name);
  }

  ///// returns an array of jptf_2 corresponding to the LINK nodes
  public jptf_2[] get_links(){
    jptf_2[] result = new jptf_2[0];
    jptf_2 links_ptf = m_ptf.get_child_by_path("USER_INTERFACE/LINKS");
    if (links_ptf == null) return result;
    Vector link_vect = new Vector();
    for (int i=0;i<links_ptf.get_child_count();i++){
      jptf_2 cur_link = links_ptf.get_child(i);
      if (cur_link != null){
        if (cur_link.get_name().equals("LINK")){
          link_vect.addElement(cur_link);
        }
      }
    }
    result = (jptf_2[])link_vect.toArray(result);
    return result;
  }

  //// returns an HTML description blurb for the class
  public String get_blurb(
    int description_level  ///// how full should the description be?
  ){
    String output = "";
    String description = get_info();
    String license_message = "";
    String version_message = "";
    String location_message = "";
    String build_message = "";

    version_message = get_version();
    String component_kind_message = is_software() ? "Software Component" : "";
    if (is_module()){
      component_kind_message = is_cpu() ? "CPU Module" : "Module";
      String label = m_ptf.get_data_by_path("USER_INTERFACE/USER_LABELS/license");
      if (label.equals("full") || label.equals("")){
        license_message = "Full";
      }
      else if (label.equals("eval")){
        license_message = "Evaluation (Time-Limited / Open-Core Plus)";
      }
      else if (label.equals("none")){
        license_message = "None (Core Available via Web Download)";
      }
      else {
        license_message = label+ " (custom)";
      }
    }
    String name = get_desc();
    if (name.equals("")) name = get_name();
    output += "&nbsp;<b>"+name+"</b>";
    if (!description.equals("")){
      output += "<br>&nbsp;" + description;
    }
    output += "<hr>";
    if (!license_message.equals("")){
      output += "&nbsp;<b>License:</b> "+license_message+"<br>";
    }
    if (!version_message.equals("")){
      // The installed version is printed only for licensed classes, but the build number and the
      // break are added either way.
      if (m_is_licensed){
        output += "&nbsp;<b>Installed Version:</b> "+version_message;
      }
      build_message = get_build_number();
      if (!build_message.equals("")){
        output += ", build "+build_message;
      }
      output += "<br>";
      if (m_catalog != null){
        if (m_update_type != 0){
          output += "&nbsp;<b>Available Version:</b> "+m_catalog.get_version();
          output += (m_update_type > 0) ? " (new revision with features)" : " <b>(update with bug-fixes)</b>";
          output += "<br>";
        }
      }
    }
    location_message = get_path();
    if (!is_catalog_class() && description_level > 0){
      output += "&nbsp;<b>Location:</b> "+location_message;
    }
    // A single trailing break is cut so the wrapped html does not end with an empty line.
    if (output.endsWith("<br>")){
      output = output.substring(0,output.lastIndexOf("<br>"));  ///// trim off
    }
    return sopc_ui.wrap_html(null,output);
  }


  ////// returns the number of system components found
  public static int discover_sopc_components(){
    return discover_sopc_components("");
  }
  public static int discover_sopc_components(String installed_version_name){
    sopc_install inst = zalmebex_2.get_install();
    if (inst == null) return 0;
    int result = 0;
    jptf_2[] class_ptfs = inst.get_component_classes();
    jptf_2 sdk_ptf = null;
    for (int i=0;i<class_ptfs.length;i++){
      sdk_ptf = class_ptfs[i];
      jptf_2 ptf = sdk_ptf.get_child_by_path("CLASS");
      if (ptf == null){
        calvovex_2.debug_message("discover_sopc_components: null CLASS under: \n"+sdk_ptf.toStringDeep());
      }
      else {
        String src_path = sdk_ptf.get_data_by_path("local");
        boolean result_flag = add_class(ptf , src_path);
        if (result_flag){
          result++;
        }
        else {
          calvovex_2.debug_message("!!!discover_sopc_components: add_class("+ptf+", "+src_path+") failed.");
        }
      }
    }
    return result;
  }


  //////////////////// return a prioritized choice for licenses
  /////// 2 = full, 1 = eval, 0 = none, -1 = unknown
  public static int get_license_value(jptf_2 ptf){
    if (ptf == null) return -1;
    jptf_2 ui_ptf = ptf.get_child_by_path("USER_INTERFACE/USER_LABELS");
    if (ui_ptf == null) return -1;
    return get_license_value(ui_ptf.get_data_by_path("license"));
  }
  public static int get_license_value(String license_description){

    if (license_description.equals("full") || license_description.equals("")){
      return 2;
    }
    else if (license_description.equals("eval")){
      return 1;
    }
    else if (license_description.equals("none")){
      return 0;
    }
    return -1;
  }
			
  /////////////////// causes the listing of the specified component from the component
  ////// library to be ignored and/or not ignored for an update
  /////////////// the only specific component is active unless "only" parameter is null
  public static void ignore_updates(sopc_class only, boolean ignore_it){
    sopc_catalog catalog = zalmebex_2.get_catalog();
    if (catalog == null) return;
    for (int i=0;i<get_class_count();i++){
      sopc_class cl = get_class(i);
      if (cl.is_update_available()){
        if (only == null || cl == only){
          catalog.ignore_update(cl.get_name(),ignore_it);
        }
        // The listener is told about every class that has an update, not only the one named by
        // "only", since the ignored state can change what all of them show.
        if (m_listener != null){
          m_listener.component_update(cl);
        }
      }
    }
    // The catalog file is saved even when nothing was changed.
    catalog.save_to_file();
  }

  ///////////////////////////// comparison routines
  public boolean equals(Object other){
    if (other instanceof sopc_class){
      // Equality uses the case-sensitive name, while the lookups by name ignore case; hashCode is
      // not overridden.
      return m_name.equals((String)((sopc_class)other).m_name);
    }
    else if (other instanceof String){
      return m_name.equals((String)other);
    }
    else {
      return false;
    }
  }
  ////////////////////// some utility function
  public boolean reload_from_source(){
    String local_path = get_path();
    String class_name = get_name();
    jptf_2 runtime_ptf = m_ptf.get_parent();
    if ((runtime_ptf == null) || (local_path.length() <= 0)){
      return false;
    }
    try {
      // The whole parent file is parsed again and the class section is then looked up by name;
      // with no parent or no path there is nothing to reload.
      if (!runtime_ptf.parse_file()){
        return false;
      }
      //////////////////// extract the class from the parent ptf
      jptf_2 class_ptf = runtime_ptf.get_child_by_path("CLASS "+class_name);
      if (class_ptf == null){
        return false;
      }
      m_ptf = class_ptf;
      return this.initialize(m_ptf,local_path);
    }
    catch (Exception e){
      calvovex_2.debug_message("sopc_class.reload_from_source(): COULD NOT RELOAD class.ptf at "+local_path);
      return false;
    }
  }

  //////////////// adds a class to the class list...
  //// return true on success
  public static boolean add_class(
    jptf_2 ptf,
    String path
  ){
    if (ptf == null){
      return false;
    }
    sopc_class next_class = new sopc_class();
    // The result of initialize is ignored; a failed parse still goes through the version check
    // below.
    next_class.initialize(ptf,path);
    double version = next_class.get_version_number();
    if (version < 0.0){
			calvovex_2.debug_message("add_class("+ptf+", "+path+"): version too low: "+Double.toString(version));
      return false;
    }
    // The lookup ignores case. An unlicensed duplicate falls through to the list add, where it can
    // become the catalog of the licensed entry.
    sopc_class existing_sopc_class = get_class_by_name(ptf.get_data());
    if (existing_sopc_class != null && next_class.m_is_licensed){
      ////// the class was already found
      if (path.replace('\\','/').equals(existing_sopc_class.get_path())){
        ////// the class was found at the same location, so reload it
        existing_sopc_class.initialize(ptf,path);
        if (m_listener != null){
          m_listener.component_update(existing_sopc_class);
        }
      }
      return true;
    }
    add_class(next_class);
    return true;
  }
  private static void add_class(sopc_class sopc_class){
    if (m_class_list == null){
      m_class_list = new Vector();
    }
    /////// in some cases the catalog class will be found before the installed sopc class
    /////// select the most licensed
    if (!sopc_class.m_is_licensed) {
      for (int i=0;i<get_class_count();i++){
        sopc_class licensed_class = get_class(i);
        if (licensed_class == null) continue;
        if (licensed_class.m_name.equals(sopc_class.m_name)){
          ////// found a matching component
          if (licensed_class.m_is_licensed){
            ///// found the licensed component
            licensed_class.set_catalog_class(sopc_class);
            if (m_listener != null){
              m_listener.component_update(sopc_class);
            }
            return;
          }
        }
      }
    }
    if (sopc_class.get_ptf() != null){
      // The path is recorded in the ptf only for classes that enter the list.
      sopc_class.get_ptf().add_child_data("path",sopc_class.get_path());
    }
    m_class_list.addElement(sopc_class);
    if (m_listener != null){
      m_listener.component_update(sopc_class);
    }
  }

  public static int get_class_count(){
    if (m_class_list != null){
      return m_class_list.size();
    }
    else {
      return 0;
    }
  }
  public static sopc_class get_class(int i){
    sopc_class result = null;
    // A negative index is not caught here and makes the Vector throw.
    if (m_class_list != null && i < get_class_count()){
      result = (sopc_class)m_class_list.get(i);
    }
    return result;
  }
  ///// if cpu_architecture is empty or '*' then all software classes will be returned
  ////// return all of the software classes that support the cpu architecture
  public static sopc_class[] get_software_classes(String cpu_architecture){
    sopc_class[] dummy = new sopc_class[0];
    if (m_class_list == null) return dummy;
    int just_checked = 0;
    int max_count = get_class_count();
    Vector result_subset = new Vector();
    boolean no_architecture_filter = cpu_architecture.equals("*") || cpu_architecture.equals("");
    if (m_class_list == null) return dummy;
    for (int i=0;i<max_count;i++){
      sopc_class next_class = get_class(i);
      if (next_class != null && next_class.is_software()){
        boolean is_match = false;
        //////// check for architecture
        jptf_2 ptf = next_class.get_ptf();
        jptf_2 sdk_gen_ptf = ptf.get_child_by_path("SDK_GENERATION");
        // A software class without an SDK_GENERATION section is not matched.
        for (int j=0;sdk_gen_ptf != null && j<sdk_gen_ptf.get_child_count() && !is_match;j++){
          jptf_2 sdk_files_ptf = sdk_gen_ptf.get_child(j);
          if (sdk_files_ptf != null && sdk_files_ptf.get_name().equals("SDK_FILES")){
            String cpu = sdk_files_ptf.get_data_by_path("cpu_architecture");
            // The match is a substring test on the requested architecture, so a requested "nios2"
            // also matches a cpu of "nios"; "always" matches any request.
            if (no_architecture_filter || cpu.equals("always") || (cpu_architecture.indexOf(cpu)>=0)){
              is_match = true;
            }
          }
        }
        /////////////// add the class
        if (is_match){
          result_subset.addElement(next_class);
        }
      }
      just_checked++;
    }
    if (just_checked == 0) return dummy;
    return (sopc_class[])result_subset.toArray(dummy);
  }
  /////////////////////////////////////// returns the first occurrence of the class
  /////////////////////////////// given the descriptive name
  public static sopc_class get_class_by_desc(
    String class_desc
  ){
    for (int i=0;i<get_class_count();i++){
      sopc_class cur_class = get_class(i);
      if (cur_class != null && cur_class.get_desc().equalsIgnoreCase(class_desc)){
        return cur_class;
      }
    }
    return null;
  }
  /////////////////////////////////////// returns the first occurrence of the class
  /////////////////////////////// given the official name, i.e. cpu_name
  public static sopc_class get_class_by_name(
    String class_name
  ){
    for (int i=0;i<get_class_count();i++){
      sopc_class cur_class = get_class(i);
      if (cur_class != null && cur_class.get_name().equalsIgnoreCase(class_name)){
        return cur_class;
      }
    }
    return null;
  }

  //////////// remove all components whose name is sopc_class_name
  ////// useful when we are reloading a PTF file and don't need to keep the
  ////// in-memory copy
  public static void remove_class_by_name(
    String sopc_class_name
  ){
    for (int i=0;i<get_class_count();i++){
      sopc_class cur_class = get_class(i);
      if (cur_class != null && cur_class.get_name().equalsIgnoreCase(sopc_class_name)){
        // The index is stepped back so the element moved into this slot is checked as well.
        m_class_list.remove(i);
        i--;
      }
    }
  }

  ///////////////// Multiple icon sets for license

  public final static String[] m_full_icons = {"full_license.gif","full_upgrade.gif","full_update.gif"};
  public final static String[] m_eval_icons = {"eval_license.gif","eval_license.gif","eval_license.gif"};
  public final static String[] m_none_icons = {"unlicensed.gif","unlicensed.gif","unlicensed.gif"};

  public final static String[] m_sopc_icons = {"sopc16.gif","sopc16_update.gif","sopc16_update.gif"};
}
