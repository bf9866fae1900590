/*
 * Base node for system entries: each element registers itself with its parent on construction and
 * walks up its ancestors to find the owning system. Clock lookups take the element's clock source
 * name, or its parent element's, and resolve it to a sopc_clock in that system to read a
 * frequency. Wizard arguments and system-builder settings are stored as children under
 * WIZARD_SCRIPT_ARGUMENTS and SYSTEM_BUILDER_INFO and fall back to defaults when absent.
 */
package valrevan;

import jptf.jptf_2;

public class sopc_element extends jptf_2
{

    //*********************** Construction ***********************


    public sopc_element(jptf_2 parent, jptf_2 src_ptf)
    {
        // A null source yields an element with empty name and data, and the base class's default
        // flags are kept.
        super(parent, (src_ptf == null) ? "" : src_ptf.get_name(), (src_ptf == null) ? "" : src_ptf.get_data());
	if (src_ptf != null)
	{
	    m_is_section = src_ptf.is_section();
	    m_is_file = src_ptf.is_file();
	    m_is_comment = src_ptf.is_comment();
	}

	// Registers this element with its parent, so callers need not add it themselves; a null parent
	// leaves it detached, as for a file root.
	if (parent != null)
	    parent.add_child(this);
    }

    public sopc_element(jptf_2 parent, String name, String data)
    {
        super(parent, name, data);
	if (parent != null)
	    parent.add_child(this);
    }
    
    //*********************** Methods ***********************
    
    public sopc_system get_sopc_system()
    {
	sopc_system system = null;

	jptf_2 parent = get_parent();
        // Stops at the nearest sopc_system ancestor and returns null when there is none.
        while ( parent != null)
        {
            if (parent instanceof sopc_system)
            {
                system = (sopc_system) parent;
                break;
            }
            else
                parent = parent.get_parent();
        }

	return system;
    }

    
    /**
     * Base versions report no clock source; an empty string means none for the checks below.
     */
    public String get_clock_freq()
    {
	return "";
    }
    public String get_clock_source()
    {
	return "";
    }

    //Returns false for avalon_tristate ports; otherwise true when a clock
    //source is specified
    public boolean has_clock_source()
    {
	get_leaf_slave();
	
	if ((this instanceof sopc_port) &&
	    (((sopc_port) this).get_bus_type().equals("avalon_tristate"))
	    )
	{
	    return false; //Tristate ports have no clock of their own
	}

	// Any non-empty source name counts, whether or not a clock of that name exists.
	return (get_clock_source().length() > 0);
    }

    //ignore for most derived classes
    public sopc_slave get_leaf_slave()
    { return null; }    
    
    public void set_clock_source(String source)
    {
	return;
    }

    public sopc_clock resolve_clock_source()
    {
	String clock_source = get_clock_source();	
	// An element with no source of its own uses its parent element's source, one level up only.
	if (!(clock_source.length() > 0))	    
	{
	    clock_source = get_parent_element().get_clock_source();
	}
	
	sopc_system system = get_sopc_system();
	return system.get_sopc_clock(clock_source);
    }

    public String resolve_clock_freq()
    {
	// Frequencies default to MHz, so a 50000000 clock gives "50.0"; an unresolved clock gives "".
	return resolve_clock_freq("MHz");
    }

    public String resolve_clock_freq(String units)
    {
	String freq_txt;
	
	sopc_clock clock = resolve_clock_source();
	if (clock == null)
	{
	    //No clock resolved (e.g. no clock connections)
	    freq_txt = "";
	}
	else
	{
	    freq_txt = clock.get_freq(units);
	}
	
	return freq_txt;
    }

    public sopc_element get_parent_element()
    {
	sopc_element element = null;

	jptf_2 parent = get_parent();
	// Returns null when the parent is absent or is a plain node rather than an element.
	if (parent instanceof sopc_element)
	{
	    element = (sopc_element) parent;
	}
	
	return element;
    }
    
    public String get_wsa_assignment(String tag)
    {
	return get_wsa_assignment(tag, "");
    }

    public String get_wsa_assignment(String tag, String default_val)
    {
	// The default, "" for the one-argument form, is returned only when the node is absent; an
	// existing node with empty data returns "".
	jptf_2 assignment =
	    get_child_by_path("WIZARD_SCRIPT_ARGUMENTS" + "/" + tag);
	if (assignment != null)
	{
	    return assignment.get_data();
	}

	return default_val;
    }

    public void set_wsa_assignment(String tag, String data)
    {
	// Writes to the same WIZARD_SCRIPT_ARGUMENTS/tag path that the getter reads.
	add_child_data("WIZARD_SCRIPT_ARGUMENTS" + "/" + tag, data);
    }

    public String get_sbi_assignment(String tag)
    {
	return get_sbi_assignment(tag, "");
    }

    public String get_sbi_assignment(String tag, String default_val)
    {
	jptf_2 assignment =
	    get_child_by_path("SYSTEM_BUILDER_INFO" + "/" + tag);
	if (assignment != null)
	{
	    return assignment.get_data();
	}

	return default_val;
    }

    public void set_sbi_assignment(String tag, String data)
    {
	add_child_data("SYSTEM_BUILDER_INFO" + "/" + tag, data);
    }
    

    public void addElement(Object o)
    {
	//If this element is already a child of this object, don't add it as a new child
	for (int i = 0; i < get_child_count(); i++)
	{
	    // Compares by reference, so an equal but distinct object is still added.
	    if (get_child(i) == o)
	    {
		return;
	    }	
	}

	super.addElement(o);
    }

    public String toStringWide()
    { return "Wide"; }
}
