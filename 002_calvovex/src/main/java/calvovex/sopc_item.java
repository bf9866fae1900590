/*
 * A titled menu entry node: it is named ITEM, stores a title and an optional value as child data,
 * and attaches itself to its parent. Value and title each fall back to the other, and assignment
 * changes are forwarded to the parent UI.
 */
package calvovex;

public class sopc_item extends sopc_section
{
	public sopc_item()
	{
	}
	
	public sopc_item(sopc_node parent, String title, String value)
	{
		set_name("ITEM");
		m_is_section = true;
		
		add_child_data("title", title);
		if (!value.equals(""))
			add_child_data("value", value);
		
		parent.addElement(this);
	}
	
	public void update_assignment(sopc_assignment assg, String data)
	{
		sopc_ui ui = get_parent_ui();
		if (ui != null)
			ui.update_item(assg, data);
	}
	
	public String get_value()
	{
		return get_assignment("value", get_assignment("title"));
	}
	
	public String get_title()
	{
		return get_assignment("title", get_assignment("value"));
	}
}
