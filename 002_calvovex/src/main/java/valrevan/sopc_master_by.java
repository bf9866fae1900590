/*
 * Models a MASTERED_BY section whose data is "module/port", naming a master port. It splits that
 * text into module and port names, matches it against a module and an optional port, renames the
 * module part and looks the master up in the owning system. New sections start with a priority
 * child of "1", which the priority accessors read and write by path.
 */
package valrevan;

import jptf.jptf_2;

public class sopc_master_by extends sopc_element
{

    //*********************** Construction ***********************
    
    public sopc_master_by(jptf_2 parent, jptf_2 src_ptf) 
    {
	super(parent, src_ptf);
	
	//Copy children.
	for	(int i = 0; i < src_ptf.get_child_count(); i++)
	{
	    jptf_2 src_child = src_ptf.get_child(i);
	    src_child.copy_ptf(new sopc_element(this, src_child));
	}
    }
    
    public sopc_master_by(jptf_2 parent, String mapped_to_module, String mapped_to_port)
    {
	//Instantiate a new MASTERED_BY section for the passed master module/port
	super(parent, null);
	
	// Data is set first, then the defaults fill in the name and section flag that the null source
	// left empty.
	set_data(mapped_to_module + "/" + mapped_to_port);
	set_default_settings();
    }

    protected void set_default_settings()
    {
	m_name = "MASTERED_BY";
	m_is_section = true;
	
	add_child_data("priority", "1");
    }

    //************************ Methods ***********************

    public String get_priority()
    {
	 return get_child_by_path("priority").get_data();
    }

    public void set_priority(String pri)
    {
	get_child_by_path("priority").set_data(pri);
    }

    public String get_module_name()
    {
	String name = "";
	// Splits at the first slash: "cpu/data_master" gives module "cpu" and port "data_master", and
	// text without a slash gives "" for both.
	int pos = m_data.indexOf('/');
	if (pos != -1)
	{
	    name = m_data.substring(0, pos);
	}

	return name;
    }

    public String get_port_name()
    {
	String name = "";
	int pos = m_data.indexOf('/');
	if (pos != -1)
	{
	    name = m_data.substring(pos + 1);
	}

	return name;
    }

    /**
     * A null port_name matches on the module name alone; otherwise the data must equal
     * "module/port" exactly.
     */
    public boolean is_mastered_by(String module_name, String port_name)
    {
	//Passed port_name null will wildcard the port name
	//  -true will be returned for matched module name regardless of port name
	if  ( ((port_name == null) && (get_module_name().equals(module_name))) ||
	      (m_data.equals(module_name + "/" + port_name)) )
	    return true;

	return false;
    }

    /**
     * Keeps the port part, so "cpu/data_master" renamed to "cpu2" becomes "cpu2/data_master".
     */
    public void rename_master_module(String new_name)
    {
	//Which master am I part of?
	String master_port = get_port_name();
	
	//Change myself...
	m_data = new_name + "/" + master_port;
    }
    
    public sopc_master get_sopc_master()
    {
	sopc_system system = get_sopc_system();
	if (system == null)
	    return null;
	
	// Returns null when there is no owning system or no module of that name.
	sopc_module module = system.get_module_by_name(get_module_name());
	if (module == null)
	    return null;
	
	return module.get_master_by_name(get_port_name());
    }
}
