package zalmebex;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

import jptf.jptf_2;

import calvovex.calvovex_2;
import calvovex.calvovex_interface;
import calvovex.calvovex_standalone;

public class sopc_class
{
	protected String				m_path = "";				// key for indexing
	protected String				m_name = "";
	protected String				m_alias = "";	  // Alternate names for a class
	protected String				m_desc = "";			// human-readable name
	protected String				m_info = "";			// human-readable description
	protected jptf_2				m_ptf;
	protected String				m_fixed_module_name = "";
	protected sopc_class			m_catalog = null;
		//! If this class is downloaded from the web, catalog points to itself.
	protected int					m_update_type = 0;
		//! 0:not an update, 1:web upgrade, -1:web update
	protected boolean				m_is_cpu = false;
	protected boolean				m_is_licensed = false;
	protected boolean				m_is_eval = false;
	protected boolean				m_is_module = false;
	protected boolean				m_is_software = false;
	protected boolean				m_is_board = false;
	protected boolean				m_is_adapter;
	protected boolean				m_is_visible_in_pool = false;
	protected Object				m_component_program;

	protected static Vector			m_class_list = null;
	protected static sopc_component_listener	m_listener = null;
	protected static Vector			m_adapter_classes = new Vector ();
	protected static Vector			m_board_classes = new Vector ();

	private static final String []	m_full_icons =
		// license, upgrade, update
		{ "full_license.gif", "full_upgrade.gif", "full_update.gif" };
	private static final String []	m_eval_icons =
		{ "eval_license.gif", "eval_license.gif", "eval_license.gif" };
	private static final String []	m_none_icons =
		{ "unlicensed.gif", "unlicensed.gif", "unlicensed.gif" };
	private static final String []	m_sopc_icons =
		{ "sopc16.gif", "sopc16_update.gif", "sopc16_update.gif" };

	private Hashtable				m_programs;

	// ....................................................................
	//! Basic constructor.  Constructs and initializes blank object.

	public sopc_class () { m_ptf = null; m_is_visible_in_pool = false; }


	// ....................................................................
	//! Initialize the data for this class using the specified jptf object.

	public boolean initialize (jptf_2 ptf, String path)
	{
		try
		{
			m_ptf = ptf;
			m_path = path.replace('\\', '/');
			// An empty path means the class came from the catalog and not from a local install, so
			// the class acts as its own catalog entry.
			if (m_path.equals ("")) m_catalog = this;
				// I'm my own catalog class.
			m_name = m_ptf.get_data ();
			m_desc = m_ptf.get_data_by_path
				("USER_INTERFACE/USER_LABELS/name");
			m_alias = m_ptf.get_data_by_path
				("USER_INTERFACE/USER_LABELS/alias");
			m_info = m_ptf.get_data_by_path
				("USER_INTERFACE/USER_LABELS/description");
			// Any license value other than "none", including an empty or missing one, counts as
			// licensed. An "eval" license is therefore both licensed and eval.
			m_is_licensed = !m_ptf.get_data_by_path
				("USER_INTERFACE/USER_LABELS/license")
					.equalsIgnoreCase ("none");
			m_is_eval = m_ptf.get_data_by_path
				("USER_INTERFACE/USER_LABELS/license")
					.equalsIgnoreCase ("eval");
			// The class stays visible in the pool unless Is_Visible is exactly "0".
			m_is_visible_in_pool = !m_ptf.get_data_by_path
				("USER_INTERFACE/USER_LABELS/Is_Visible").equals ("0");
			jptf_2 defaults = m_ptf.get_child_by_path ("MODULE_DEFAULTS");
			if (defaults != null)
			{
				m_is_cpu = defaults.get_data_by_path
					("SYSTEM_BUILDER_INFO/Is_CPU").equals ("1");
				m_fixed_module_name = defaults.get_data_by_path
					("SYSTEM_BUILDER_INFO/Fixed_Module_Name");
				m_is_adapter = defaults.get_data_by_path
					("SYSTEM_BUILDER_INFO/Is_Adapter").equals ("1");
				if (m_is_adapter)
				{
					// The contains check relies on equals, which compares class names, so
					// initializing the same name again does not add a second adapter. The board
					// list below has no such check and can hold duplicates.
					if (!m_adapter_classes.contains (this))
						m_adapter_classes.add (this);
				}
				m_is_module = true;
			}
			else m_is_module = false;
			if (m_ptf.get_child_by_path ("SOFTWARE_DEFAULTS") != null)
				m_is_software = true;
			else m_is_software = false;
			if (m_ptf.get_child_by_path ("BOARD_DEFAULTS") != null)
			{
				m_is_board = true;
				m_board_classes.add (this);
			}
			else m_is_board = false;
			if (m_name.equals ("altera_valvovio"))
			{
			}
			// The raw path is stored here, with any backslashes still in it, while m_path holds
			// the path with forward slashes.
			m_ptf.add_child_data ("local", path);
			return true;
		}
		catch (Exception e)
		{
			System.out.println ("sopc_class():"+e.toString ());
			return false;
		}
	}

	// ....................................................................
	//! Return the text representation of this object (its name)

	public String toString ()
	{
		return m_desc;
	}

	// ....................................................................
	//! Return a string containing all classes

	public static String toStringAll ()
	{
		if (m_class_list == null) return "null";
		String ret = "\n--- BEGIN sopc_class LIST ---\n";
		int n_classes = m_class_list.size ();
		for (int i=0; i<n_classes; ++i)
		{
			sopc_class sc = (sopc_class)m_class_list.get (i);
			ret = ret + sc.get_ptf ().toStringUnit () +
				" (" + sc.get_desc () + ") @" +
				sc.get_path () + "\n" ;
			ret += "   License: " +
				Integer.toString (get_license_value (sc.get_ptf ()));
			ret += "   Version: " + sc.get_version ();
			sopc_class catalog = sc.get_catalog_class ();
			if (catalog != null)
			{
				ret += "    Catalog: " + catalog.get_name () +
					" v" + catalog.get_version ();
			}
			ret += "\n";
		}
		ret += "---  END  sopc_class LIST ---\n";
		return ret;
	}

	// ....................................................................

	public String get_ptf_prefix ()
	{
		// Software is checked before board, and board before module. A class with several default
		// sections reads its version and build number from the first of these that it has.
		if (m_is_software) return "SOFTWARE_DEFAULTS/";
		if (m_is_board) return "BOARD_DEFAULTS/";
		return "MODULE_DEFAULTS/";
	}
		
	// ....................................................................

	public String get_version ()
	{
		return m_ptf.get_data_by_path (get_ptf_prefix() + "class_version");
	}

	// ....................................................................
	// get_version_number()
	// return numerical version field.  For example, if the
	// version string is "3.04", return (double)3.04.  Returns 0 if the
	// version string is not a number.

	public double get_version_number ()
	{
		String ver = get_version ();
		double d = 0.0;
		try
			{ d = Double.parseDouble (ver); }
		catch (NumberFormatException nfex) {}
		return d;
	}

	// ....................................................................

	public String get_build_number ()
	{
		return m_ptf.get_data_by_path (get_ptf_prefix() +
			"class_build_number");
	}

	// ....................................................................

	public String get_name ()
	{
		return m_name;
	}

	// ....................................................................

	public String get_alias ()
	{
		return m_alias;
	}

	// ....................................................................

	public String get_desc ()
	{
		return m_desc;
	}

	// ....................................................................

	public String get_info ()
	{
		return m_info;
	}

	// ....................................................................

	public jptf_2 get_ptf ()
	{
		return m_ptf;
	}

	// ....................................................................

	public String get_path ()
	{
		return m_path;
	}

	// ....................................................................
	// Test accessors...

	public boolean is_module ()
	{
		// The builder's own class is never reported as a module or board, even when its ptf has
		// those sections.
		return m_is_module && !is_valvovio_class();
	}
	
	// ....................................................................

	public boolean is_board ()
	{
		return m_is_board && !is_valvovio_class();
	}
	
	// ....................................................................

	public boolean is_adapter ()
	{
		return m_is_adapter;
	}

	// ....................................................................

	public boolean is_cpu ()
	{
		return m_is_cpu;
	}

	// ....................................................................

	public boolean is_licensed ()
	{
		return m_is_licensed;
	}

	// ....................................................................

	public boolean is_eval ()
	{
		return m_is_eval;
	}

	// ....................................................................

	public boolean is_software ()
	{
		return m_is_software;
	}

	// ....................................................................

	public boolean is_visible ()
	{
		return m_is_visible_in_pool;
	}

	// ....................................................................

	protected void set_catalog_class (sopc_class catalog)
	{
		m_catalog = catalog;

		// Determine the kind of update the catalog class offers
		double home_version = get_version_number();
		double catalog_version = catalog.get_version_number();
		boolean is_newer = catalog_version > home_version;
		boolean obvious_upgrade = false;
		NumberFormat fmt = NumberFormat.getInstance();
		fmt.setMaximumFractionDigits (5);
		fmt.setMinimumFractionDigits (5);
		// Both versions are formatted with exactly five fraction digits before splitting on ".",
		// so 6.01 becomes [6, 01000] and the first minor digit can be compared.
		// NumberFormat.getInstance uses the default locale. In a locale that uses a comma as the
		// decimal mark the split yields one element, and obvious_upgrade stays false.
		String [] home_version_array =
			fmt.format(home_version).split ("\\.");
		String [] catalog_version_array =
			fmt.format(catalog_version).split ("\\.");
		if ((home_version_array.length >= 2) &&
			(catalog_version_array.length >= 2))
		{
			// Arrays are [major, minor], e.g., (6.01) = [6, 01]
			// (perform a rough separation of minor version)
			obvious_upgrade =
				(home_version_array[1].charAt(0) ==
				 catalog_version_array[1].charAt(0));
		}
		// -1 means a newer catalog whose first minor digit matches the installed one, such as 6.01
		// to 6.05, and is shown as a bug-fix update. 1 means that digit changed, such as 6.01 to
		// 6.10, and is shown as a new revision. 0 means the catalog is not newer. The catalog
		// class copies the same value and is marked as its own catalog.
		m_update_type =
			is_newer ? (obvious_upgrade ? -1 : 1) : 0;
		// The catalog copy needs the same update type so its own icon and blurb agree with the
		// installed class.
		catalog.m_update_type = m_update_type;
		catalog.m_catalog = catalog;
	}

	// ....................................................................

	public sopc_class get_catalog_class ()
		{ return m_catalog; }

	// ....................................................................
	/*! Return true if this component class is the one from the catalog.
	 */

	public boolean is_catalog_class ()
	{
		return this == m_catalog;
	}

	// ....................................................................
	/*! Return true if this is the SOPC Builder's own class.
	 */

	public boolean is_valvovio_class ()
	{
		return m_name.equals ("altera_valvovio");
	}

	// ....................................................................

	public boolean is_update_available ()
	{
		// A catalog class always counts as having an update available. An installed class counts
		// only when its catalog is newer.
		return is_catalog_class() || (m_update_type != 0);
	}

	// ....................................................................
	//! True if this "update-ready" component should be displayed.

	public boolean is_update_visible ()
		{
		return is_update_available() &&
			!zalmebex.zalmebex_2.get_catalog ().is_ignored
				(m_name);
		}
	
	// ....................................................................
	/*! get_class_program (name)
		Looks up the named class program.
		See get_component_program (name).
	 */

	public Object get_class_program (String name)
	{
		return m_programs.get (name);
	}

	// ....................................................................
	/*! Returns the entry of the ASSOCIATED_FILES section named by which.
	 */

	public String get_program (String which)
	{
		return m_ptf.get_data_by_path
			("ASSOCIATED_FILES/" + which);
	}

	// ....................................................................
	/*! Returns the UI section of the program for the specified
		associated file.
	 */

	public jptf_2 get_program_ui (String which)
	{
		String name = get_program (which);
		if (name.equals ("")) return null;
		return get_ui_section (name);
	}

	// ....................................................................
	/*! Returns the UI section from the specifed component.
	 */

	public jptf_2 get_ui_section (String name)
	{
		return m_ptf.get_child_by_path ("USER_INTERFACE/WIZARD_UI " + name);
	}

	// ....................................................................

	public String get_fixed_module_name ()
	{
		return m_fixed_module_name;
	}

	// ....................................................................

	public String get_class_icon_name ()
	{
		if (is_board ())
			return "target.gif";
		
		String [] icons = null;

		if (is_valvovio_class ())
			icons = m_sopc_icons;
		else if (m_is_eval) icons = m_eval_icons;
		else if (m_is_licensed) icons = m_full_icons;
		else icons = m_none_icons;
		String icon = icons [0];

		if (m_catalog != null)
		{
			if (m_update_type != 0 &&
					!zalmebex.zalmebex_2.get_catalog ().is_ignored
					(m_name))
			{
				// Icon index 1 is the upgrade icon, used when m_update_type is 1. Index 2 is the
				// update icon, used when it is -1. Updates the catalog has marked as ignored keep
				// the plain icon at index 0.
				icon = icons [m_update_type > 0 ? 1 : 2];
			}
		}
		return icon;
	}

	// ....................................................................
	//! Returns a class file icon for this class.

	public ImageIcon get_class_icon ()
	{
		return calvovex_2.get_icon (get_class_icon_name ());
	}

	// ....................................................................
	//! Returns the default link target (non-named) for this class.  If
	//  one isn't avaialble, and the class was downloaded from web, look for
	//  a link in the catalog.

	public String get_default_link_target ()
	{
		String link = "";
		jptf_2 ptf = m_ptf.get_child_by_path ("USER_INTERFACE/LINKS/LINK");
			// NON-named link
		if (ptf == null && m_catalog != null) ptf = m_catalog.m_ptf.
			get_child_by_path ("USER_INTERFACE/LINKS/LINK"); //NON-named link
		if (ptf != null) link = ptf.get_data_by_path ("url");
		return link;
	}

	// ....................................................................
	/*! Returns the URL of the specified named link for this component.
		For example, "Information" for a component's information URL.
	 */

	public String get_link_target (String name)
	{
		jptf_2 link = get_link (name);
		if (link == null) return "";
		return link.get_data_by_path ("url");
	}

	// ....................................................................
	/*! Returns the LINK structure for the named link.
	 */

	public jptf_2 get_link (String name)
	{
		return m_ptf.get_child_by_path
			("USER_INTERFACE/LINKS/LINK " + name);
	}

	// ....................................................................

	public jptf_2[] get_links ()
	{
		jptf_2[] empty_links = new jptf_2 [0];
		jptf_2 lc = m_ptf.get_child_by_path
			("USER_INTERFACE/LINKS");
		if (lc != null)
		{
			Vector vlinks = new Vector ();
			for (int i=0; i<lc.get_child_count(); ++i)
			{
				jptf_2 link = lc.get_child (i);
				if (link != null && link.get_name ().equals ("LINK"))
					vlinks.addElement (link);
			}
			return (jptf_2[])vlinks.toArray (empty_links);
		}
		else return empty_links;
	}

	// ....................................................................

	public String get_blurb (int style)
	{
		String ret = "";
		String desc = "", info = "", kind = "", license = "",
			version = "";
	
		info = get_info ();

		license = "";
		kind = "";
		version = get_version ();
		if (is_software ()) kind = "Software Component";
		if (is_module ())
		{
			kind = "Module";
			// Append "CPU Module"...
			if (is_cpu ()) kind = "CPU " + kind;
			license = m_ptf.get_data_by_path (
				"USER_INTERFACE/USER_LABELS/license");
			if (license.equals ("full") || license.equals (""))
				license = "Full";
			else
			if (license.equals ("eval"))
				license = "Evaluation (Time-Limited / Open-Core Plus)";
			else
			if (license.equals ("none"))
				license = "None (Core Available via Web Download)";
			else
				license += " (custom)";
		}
			
		desc = get_desc ();
		if (desc.equals ("")) desc = get_name ();
		ret += "&nbsp;<b>" + desc + "</b>";
				
		if (!info.equals ("")) ret += "<br>&nbsp;" + info;
		ret += "<hr>";	// separate from class's description

		if (!license.equals ("")) ret += "&nbsp;<b>License:</b> " + license +
			"<br>";
		if (!version.equals ("")) {
			// The version line is shown only for installed classes. The build number and the line
			// break are still appended either way.
			if (m_is_licensed) // no need to show version if not installed
				ret += "&nbsp;<b>Installed Version:</b> " + version;
			String build = get_build_number ();
			if (!build.equals (""))
				ret += ", build " + build;
			ret += "<br>";
			if ((m_catalog != null) && (m_update_type != 0))
			{
				ret += "&nbsp;<b>Available Version:</b> "
					+ m_catalog.get_version();
				ret += (m_update_type > 0) 
					? " (new revision with features)"
					: " <b>(update with bug-fixes)</b>";
				ret += "<br>";
			}
		}
		// Catalog classes have no local location to show
		if (!is_catalog_class() && style>0)
			ret += "&nbsp;<b>Location:</b> " + get_path ();
		// Only the last trailing break is cut, so the blurb does not end in an empty line.
		if (ret.endsWith ("<br>"))
			ret = ret.substring (0, ret.lastIndexOf ("<br>")); // cut
		return ret;
	}

	// ....................................................................
	//! Registers the component classes known to the install.

	public static int discover_sopc_components ()
	{
		return discover_sopc_components ("");
	}

	// ....................................................................
	//! Registers the component classes known to the install.
	//  @arg search_dir not used

	public static int discover_sopc_components (String search_dir)
	{
		int ret = 0;
		sopc_install si = zalmebex.zalmebex_2.get_install ();
		if (si == null) return ret;
		jptf_2 component_classes[] = si.get_component_classes ();
		for (int i=0; i<component_classes.length; ++i)
		{
			jptf_2 wizard = component_classes [i];
			jptf_2 this_class = wizard.get_child_by_path ("CLASS");
			if (this_class == null)
			{
				calvovex_2.debug_message (
					"discover_sopc_components: "+
					"null CLASS under: \n"+
					wizard.toStringDeep ());
			}
			else
			{
				String this_local = wizard.get_data_by_path ("local");
				if (add_class (this_class, this_local))
					++ret;
				else
					System.out.println ("!!!" +
						"discover_sopc_components: "+
						"add_class("+this_class+", "+
						this_local+") failed.");
			}
		}
		return ret;
	}

	// ....................................................................
	/*! Returns constant license string value for the specified component:
		-1:unknown, 0:none, 1:eval, 2:full
		Code looks for:
		"USER_INTERFACE/USER_LABELS/" with data "license":
		full, eval, none (must be lowercase)
	 */

	public static int get_license_value (jptf_2 comp)
	{
		if (comp == null) return -1;
		jptf_2 labels = comp.get_child_by_path
			("USER_INTERFACE/USER_LABELS");
		if (labels == null) return -1;
		return get_license_value (labels.get_data_by_path ("license"));
	}

	// ....................................................................
	/*! Same as above, but passes argument by value
	 */

	public static int get_license_value (String lic_string)
	{
		// A missing license value, which comes back as "", is treated as full.
		if (lic_string.equals ("full") || lic_string.equals (""))
			return 2;
		if (lic_string.equals ("eval"))
			return 1;
		if (lic_string.equals ("none"))
			return 0;
		return -1;
	}

	// ....................................................................
	/*! Sets the ignore flag of the class.  Flag should be true unless
		only returning to an automatic update class.
		\arg sc - sopc_class to e/disable. Use null to mean "all"
	 */

	public static void ignore_updates (sopc_class sc, boolean ignore)
	{
		int n_classes = get_class_count (), i = 0;
		sopc_catalog catalog = zalmebex_2.get_catalog ();
		if (catalog == null) return;
		for (i=0; i<n_classes; ++i)
		{
			sopc_class csc = get_class (i);
			// A component update event fires for every class that has an update, not only for the
			// one passed in. The ignore list is saved once, after the loop.
			if (csc.is_update_available())
			{
				if (sc == null || csc == sc)
					catalog.ignore_update (csc.get_name(), ignore);
				zalmebex.zalmebex_2.fire_component_update (csc);
			}
		}
		catalog.save_to_file ();
	}

	// ....................................................................
	//! Two classes are uniquely identified by their names.  No two component
	//  classes can have the same name.

	public boolean equals (Object obj)
	{
		if (obj instanceof sopc_class)
			return m_name.equals (((sopc_class)obj).m_name);
		if (obj instanceof String)
			return m_name.equals ((String)obj);
		return false;
	}

	// ....................................................................
	//! Reload this component from its source class.ptf, parsing it in the
	//  process, and if parsing succeeded, initializing the class object
	//  with properties from the reloaded class.
	
	public boolean reload_from_source ()
	{
		String src = get_path ();
		String name = get_name ();
		boolean ret = false;
		jptf_2 parent = m_ptf.get_parent ();
		if (parent != null && src.length () > 0)
		{
			try
			{	// Reload this component from its source file
				// The whole parent file is parsed again, and then this class's node is found again
				// by name. If the node is gone, the old ptf stays in place and false is returned.
				if (parent.parse_file ())
				{
					jptf_2 child =
						parent.get_child_by_path ("CLASS "+name);
					if (child != null) {
						m_ptf = child;
						ret = initialize (m_ptf, src);
					}
				}
			}
			catch (Exception ex) {
				System.out.println ("sopc_class.reload_from_source(): "+
					"COULD NOT RELOAD class.ptf at "+src);
				ret = false;
			}
		}
		return ret;
	}

	// ....................................................................
	//! Locate jar files from the ptf structure and add them to the
	//  class loader.
	//  @arg ptf Should be the CLASS node for the extension file.

	public static void add_jar_files_to_classloader (jptf_2 ptf, String src)
	{
		add_jar_files_to_class_loader (
			ptf.get_data_by_path ("ASSOCIATED_FILES/Jar_File"), src);
		// Or the name of the component with extension ".jar"
		add_jar_files_to_class_loader (
			ptf.get_data() + ".jar", src);
	}

	// ....................................................................
	//! Adds the jar files under the specified data directive to the
	//  class loader of the run-time currently executing.
	//  @arg data <jar file or files to insert>
	//  @arg src Source directory of the jar

	public static void add_jar_files_to_class_loader (
		String data, String src)
	{
		if (data.length () <= 0) return;
		// Only the standalone controller can extend the class loader

		calvovex_interface sw = calvovex_2.get_controller ();
		if (sw instanceof calvovex_standalone)
		{
			((calvovex_standalone)sw).add_jar_files_to_class_loader
				(data, src);
		}
	}
		
	// ....................................................................
	//! Sets up a hash table of program objects for this class.
	
	protected void set_component_programs ()
	{
		m_programs = new Hashtable ();
		jptf_2 af = m_ptf.get_child_by_path ("ASSOCIATED_FILES");
		if (af == null) return;
		int n_files = af.get_child_count ();
		for (int i=0; i<n_files; ++i) {
			jptf_2 file = af.get_child (i);
			if (file.is_assignment ()) {
				m_programs.put (file.get_name (), file.get_data ());
			}
		}
	}

	// ....................................................................
	/*! get_component_program (name)
		Returns an object instance of the specified component program.
		
		If needed, creates a new instance and saves it in the hashtable,
		so repeated accesses to the name won't load new instances of
		the program.
	 */
		
	public Object get_component_program (String key)
	{
		if (m_programs == null) return null; // no associated files
		Object ob = m_programs.get (key);
		// A String entry is the class name of a program that has not been loaded yet. After the
		// first successful creation the instance replaces the name, so later calls reuse it. If
		// creation fails, the name is kept and creation is tried again on the next call.
		if (ob instanceof String) {
			ob = calvovex_2.java_new_class_instance (ob.toString ());
			if (ob != null) m_programs.put (key, ob);
		}
		return ob;
	}

	// ....................................................................
	/*!
		This function adds a component class read from the specified
		source.  It runs through the regular initializations.
	 */

	public static boolean add_class (jptf_2 ptf, String src)
	{
		if (ptf == null) return false;
		sopc_class component = null;

		Object ob = null;

		// Jars and the component program are loaded only for classes that have a local source.
		// Catalog classes, which have an empty src, get neither.
		if (src != null && src.length () > 0)
		{
			add_jar_files_to_classloader (ptf, src);
			String program = ptf.get_data_by_path (
				"ASSOCIATED_FILES/Component_Program");
			if (program.length () > 0)
				ob = calvovex_2.java_new_class_instance (program);
		}

		if (component == null)
			component = new sopc_class ();
		component.set_component_program (ob);
		component.initialize (ptf, src);
		component.set_component_programs ();

		double component_version = component.get_version_number ();
		if (component_version < 0)
		{
			calvovex_2.debug_message (
				"add_class(" + ptf + ", " + src + "): " +
				"version too low: " + Double.toString (component_version));
			return false;
		}

		// avoid duplicate components...
		sopc_class other = get_class_by_name (ptf.get_data ());
		if (other != null)
		{
			// A licensed class whose name is already registered is not added again. It
			// re-initializes the existing class only when the source path matches. An unlicensed
			// duplicate goes on to add_class, where it can become the catalog of the installed
			// class.
			if (component.is_licensed ())
			{
				// Only refresh the existing class if it comes from the
				// same source
				if (src.equals (other.get_path ()))
				{
					// other keeps its old m_ptf until this call replaces it with the new ptf.
					other.initialize (ptf, src);
					zalmebex_2.fire_component_update (other);
				}
				return true;
			}
		}
		add_class (component);
		return true;
	}

	// ....................................................................
	/*! Set the component program object for future use.
	 */

	private void set_component_program (Object ob)
		{ m_component_program = ob; }

	// ....................................................................
	/*! add_class()
		If the class isn't already installed, this function adds
		one to the list of available sopc classes
	 */
	
	private static void add_class (sopc_class component)
	{
		if (m_class_list == null)
			m_class_list = new Vector ();

		// Enforces unique components...
		if (!component.m_is_licensed)
		{
			// An unlicensed class with the name of an installed licensed
			// class becomes that class's catalog class
			int i=0, n_classes = get_class_count ();
			for (i=0; i<n_classes; ++i) {
				sopc_class in_pool = get_class (i);
				if (in_pool == null) continue;
				if (in_pool.m_name.equals
					(component.m_name) && in_pool.m_is_licensed)
					{	// determine difference from catalog to pool

					// The catalog entry is attached to the installed class and is never added to
					// m_class_list, so the pool keeps one entry per licensed name. The early
					// return also skips the "path" data below, so the catalog ptf never gets one.
					in_pool.set_catalog_class (component);
						// IMPORTANT!  Return PRIOR to add_child_data...
					if (m_listener != null) {
						m_listener.sopc_component_update (component);
					}
					return;
				}
			}
		}
		jptf_2 ptf = component.get_ptf ();
		if (ptf != null)
			ptf.add_child_data ("path", component.get_path ());
		m_class_list.addElement (component);
		if (m_listener != null)
			m_listener.sopc_component_update (component);
	}

	// ....................................................................

	public static int get_class_count ()
	{
		if (m_class_list != null) return m_class_list.size();
		return 0;
	}

	// ....................................................................

	public static sopc_class get_class (int index)
	{
		sopc_class tc = null;
		// A negative index is not checked.
		if (m_class_list != null && index < get_class_count ())
			tc = (sopc_class)m_class_list.get (index);
		return tc;
	}

	// ....................................................................

	public static sopc_class [] get_adapter_classes ()
	{
		return (sopc_class [])m_adapter_classes.toArray (new sopc_class [0]);
	}

	// ....................................................................
	/*! Return an array of classes:  they must be "software" classes (for
		this project) and further they must weakly match the target
		architecture.
		\arg cpu_architectures \c "*" means any architecture
						
		// If the cpu_architectures argument is blank, returns
		// all sdk components
	 */

	public static sopc_class [] get_software_classes (String cpu_architectures)
	{
		sopc_class [] default_list = new sopc_class [0];

		// If there were no class...
		if (m_class_list == null) return default_list;

		// Add internal list of software classes
		int j = 0, i = 0, jlen = get_class_count ();
		Vector vclasses = new Vector ();
		boolean is_match = false;
		
		// Take software components only
		boolean all_archs = cpu_architectures.equals ("*");
		if (cpu_architectures.equals ("")) all_archs = true;
		if (m_class_list == null) return default_list;
		// j counts the loop steps and i counts the list index; both advance once per pass, so all
		// jlen classes are visited.
		while (j<jlen) {
			sopc_class csc = get_class (i++);
			if (csc != null && csc.is_software ()) {
				// SDK is allowed, check search match...
				is_match=false; // reset...
				jptf_2 sdkp = csc.get_ptf ().
					get_child_by_path ("SDK_GENERATION");
				// A software class is expected to have an SDK_GENERATION section.
				int nkids = sdkp.get_child_count ();
				for (int n=0; n<nkids; ++n) {
					jptf_2 sdkobj = sdkp.get_child (n);
					if (sdkobj == null) continue;
					if (!sdkobj.get_name ().equals ("SDK_FILES")) continue;
					String object_arch = sdkobj.
						get_data_by_path ("cpu_architecture");
					if ((all_archs == true) ||
						(object_arch.equals ("always")) ||
						(cpu_architectures.indexOf (object_arch) >= 0)) {
						is_match = true;
						break;
					}
				}
				// If the SDK matched the target architecture, install it
				if (is_match) {
					vclasses.addElement (csc);
				}
			}
			j++;
		}
		// i is 0 only when the list is empty.
		if (i==0) return default_list;
		return (sopc_class [])vclasses.toArray (default_list);
	}

	// ....................................................................

	public static sopc_class get_class_by_desc (String desc)
	{
		int n_classes = get_class_count (), i = 0;
		for (i = 0; i < n_classes; i++)
		{
			sopc_class dcc = get_class (i);
			if (dcc != null)
				if (dcc.get_desc ().equalsIgnoreCase (desc))
					return dcc;
		}
		return null;
	}

	// ....................................................................

	public static sopc_class get_class_by_name (String name)
	{
		int n_classes = get_class_count (), i = 0;
		for (i = 0; i < n_classes; i++)
		{
			sopc_class dcc = get_class (i);
			if (dcc != null)
				if (dcc.get_name().equalsIgnoreCase (name))
					return dcc;
		}
		// If the name didn't correspond, look for a classname in the
		// comma-delimited list of alias values
		return get_class_by_alias (name);
	}

	// ....................................................................
	/*! Allows the listing of multiple names for a single class
	 */

	public static sopc_class get_class_by_alias (String name)
	{
		// Delimit search name to avoid overlap
		String name0 = name + ",";
		int n_classes = get_class_count (), i = 0;
		for (i = 0; i < n_classes; i++)
		{
			sopc_class dcc = get_class (i);
			String n1 = dcc.get_alias ();
			// The alias list gets a trailing comma and the search name gets one too, so "uart"
			// matches "uart," in "uart,jtag_uart," without matching a longer alias that only
			// starts with it. A name in the middle of the list can still match the tail of a
			// longer alias, for example "uart," inside "jtag_uart,", so a match must start the list
			// or follow a comma or whitespace. An empty alias becomes "" and is skipped.
			if (n1 != null && (n1 = n1.length () > 0 ? n1 + "," : "").
				length () > 0)
			{
				int at = n1.indexOf (name0);
				while (at > 0 && n1.charAt (at - 1) != ',' &&
					!Character.isWhitespace (n1.charAt (at - 1)))
					at = n1.indexOf (name0, at + 1);
				if (at >= 0)
				{
					if (dcc != null)
						return dcc;
				}
			}
		}
		return null;
	}

	// ....................................................................
	//! remove ALL components with the given name.  This method should
	//  normally retrieve exactly one occurrence of the component.

	public static void remove_class_by_name (String name)
	{
		int n_classes = get_class_count (), i = 0;
		for (i = 0; i < n_classes; i++)
		{
			sopc_class dcc = get_class (i);
			if (dcc != null)
				if (dcc.get_name ().equalsIgnoreCase (name))
				{
					// Removing at i shifts the later entries down by one, so i is stepped back to
					// look at the same index again. n_classes is never reduced, so once entries
					// are removed, get_class returns null for the last indexes and the null check
					// skips them.
					m_class_list.remove (i--);
				}
		}
	}

}
