/*
 * Builds an ITEM section: a titled entry with an optional value, used by menus and combo controls.
 * Title and value each fall back to the other when missing. Assignment changes are passed on to an
 * enclosing combo control.
 */
package calvovex;

//-----------------------------------------------------------------------
//
//	SOPC Wizard Subsection Types
//
//-----------------------------------------------------------------------

//----------------------------------
//	ITEM
//----------------------------------

public class sopc_item extends sopc_section
{
	public sopc_item() { super(); }

	/**
	 * Builds the section in code and attaches it to parent. An empty value adds no value child, so
	 * get_value then returns the title.
	 */
	public sopc_item(sopc_node parent, String title, String value)
	{
		set_name("ITEM");
	    m_is_section = true;	
		add_child_data("title", title);
		if (!value.equals(""))
			add_child_data("value", value);
	    parent.addElement(this);
	}
	
    //-----------------------------------
    //  Update
    //-----------------------------------
    
    public void update_assignment(sopc_assignment assign, String value)
    {
		// Only the nearest sopc_ui ancestor is checked; if it is not a combo, the change is not
		// passed on.
		sopc_ui this_ui = get_parent_ui();
		if (this_ui != null && this_ui instanceof sopc_ui_combo)
			((sopc_ui_combo) this_ui).update_item(assign, value);
    }

	//-----------------------------------
	//  Value/title
	//-----------------------------------
	
	public String get_value()
	{
		// Example: an item with only title "Fast" gives "Fast" here and from get_title.
		return (get_assignment("value", get_assignment("title")));
	}
	
	public String get_title()
	{
		return (get_assignment("title", get_assignment("value")));
	}
}
