/*
 * Builds a file root from a parsed .ptf tree: SYSTEM children become sopc_system nodes, and every
 * other top-level child is copied as a generic element. The factory falls back to an empty file if
 * parsing fails, names the root after the filename and adds a SYSTEM when none exists. Systems are
 * later found by their position among system children only.
 */
package valrevan;

import java.io.File;

import jptf.jptf_2;

import calvovex.calvovex_2;

/* Looking at .ptf as a sopc_element:
 *
 *  PTF             sopc_file
 *    SYSTEM          sopc_system
 *
 */
public class sopc_file extends sopc_element
{

    //*********************** Static Methods ***********************

    public static sopc_file new_sopc_file(String filename)
    {
	jptf_2 ptf_file = null;

	try
	{
	    // Any exception from parsing is swallowed, leaving ptf_file null for the fallback below.
	    ptf_file = jptf_2.new_jptf_from_file_validated(filename);
	}
	catch (Exception e)
	{ };

	if (ptf_file == null)
	{
	    //Couldn't parse source file.  Instantiate an empty file object
	    ptf_file = jptf_2.new_jptf_file("");
	}

	sopc_file sf = new sopc_file(ptf_file);

	if (sf != null)
	{
	    // The root's name holds the path as given, while a created system's data holds only the
	    // base name, so "dir/a.ptf" gives system data "a.ptf".
	    sf.set_name(filename);
	    
	    // A new system is added only when the parsed file holds no SYSTEM.
	    if (sf.get_system_by_index(0) == null)
	    {
		// Passing this file as parent attaches the new system to it through the element
		// constructor.
		sopc_system sys = new sopc_system(sf, null);
		sys.set_name("SYSTEM");
		sys.set_data((new File(filename)).getName());
	    }
	}
	return sf;
    }
    
    //*********************** Construction ***********************

    public sopc_file(jptf_2 src_ptf)
    {
        super(null, src_ptf);

	if (src_ptf == null)
	{
	    System.out.println("sopc_file: null jptf src");
	}
	
        //Copy children.
        if (src_ptf.is_file())
        {
            // Only a file node's children are copied; any other node logs a message and leaves the
            // root empty.
            for (int i = 0; i < src_ptf.get_child_count(); i++)
            {
                jptf_2 src_child = src_ptf.get_child(i);
                
                if (src_child.get_name().equals("SYSTEM") )
                    new sopc_system(this, src_child);
                else
                    src_child.copy_ptf(new sopc_element(this, src_child));
            }
        }
        else
        {
            calvovex_2.log_message("sopc_file", "Invalid src node. Must be a jptf file node");
        }
    }
    
    //*********************** Methods ***********************
    
    public sopc_system get_system_by_index(int index)
    {
	for (int i = 0; i < get_child_count(); i++)
	{
	    jptf_2 child = get_child(i);
	    if (child instanceof sopc_system)
	    {
		// Counts down only on system children, so index 1 over [element, system, element, system]
		// returns the second system; a negative index returns the first, and an index past the end
		// returns null.
		if (--index < 0)
		{
		    return (sopc_system) child;
		}
	    }
	}
	return null;
    }
}
