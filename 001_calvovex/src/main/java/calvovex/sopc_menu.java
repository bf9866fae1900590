/*
 * Keeps a Swing menu bar in step with MENU sections of the wizard tree. On each event that carries
 * a frame, the section walks its ITEM children and nested MENU sections. It finds or lazily
 * creates the matching JMenu and JMenuItem by their displayed text, then refreshes each item's
 * enabled state and check mark. Because menus are matched by title, two sections with the same
 * title share one JMenu. Clicking a created item either posts its action through the item node or
 * opens its URL.
 */
package calvovex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

//-----------------------------------------------------------------------
//
//	SOPC Wizard Menu/Action Class
//
//-----------------------------------------------------------------------

public class sopc_menu extends sopc_section
{
    //-----------------------------------
    //  Process events
    //-----------------------------------

    public void process_event(sopc_event event)
    {
		sopc_ui_frame frame = event.get_frame();
		if (frame == null)
			return;
			
		update_menu(frame);
    }
    
    public void update_menu(sopc_ui_frame frame)
    {
		for (int i=0; i<get_child_count(); ++i)
		{
			sopc_node child = get_child_node(i);
			// Items go into this section's menu. A nested MENU section becomes its own top-level
			// menu on the same bar, not a submenu, because get_menu only searches the bar.
			if (child instanceof sopc_item)
				update_menu_item(frame, this, (sopc_item) child);
			else if (child instanceof sopc_menu)
				((sopc_menu) child).update_menu(frame);
		}
    }
    
    public void update_menu_item(sopc_ui_frame frame,
    							 sopc_menu menu_node,
    							 sopc_item item_node)
    {
		JMenuBar bar = frame.get_menu_bar();
		if (bar == null)
			return;
			
		JMenu menu = get_menu(bar, menu_node);
		if (menu == null)
			return;
			
		JMenuItem menu_item = get_menu_item(menu, item_node);
		if (menu_item == null)
			return;
			
		// Both flags default to true, and the item is enabled only when the item's and the frame's
		// "enable" are both true.
		boolean enable = item_node.get_assignment_bool("enable", true);
		enable = enable && frame.get_assignment_bool("enable", true);
		if (enable)
		{
			sopc_ui_pages pages = frame.get_pages_ui();
			if (pages != null)
			{
				// The walk starts at the menu section's parent and climbs until the first
				// enclosing PAGES container. Any page passed on the way that is not the selected
				// page disables the item, so page-specific menus only act while their page is
				// showing.
				sopc_node node = menu_node.get_parent_node();
				sopc_ui cur_page = pages.get_selected_page();
				while (node != null)
				{
					if (node instanceof sopc_ui_page)
					{
						if (node != cur_page)
						{
							enable = false;
							break;
						}
					}
					else if (node instanceof sopc_ui_pages)
					{
						break;
					}
					node = node.get_parent_node();
				}
			}
		}
		menu_item.setEnabled(enable);
    }
    
    //-----------------------------------
    //  Menu finders
    //-----------------------------------

    JMenu get_menu(JMenuBar bar, sopc_menu menu_node)
    {
		String name = menu_node.get_html_assignment("title");
		JMenu menu;
		// Stays -1 when there is no Help menu, or when this menu is Help itself.
		int help_position = -1;
		String help_menu = "Help";

		if (bar == null)
			return null;

		// Look for this menu and Help

		for (int i=0; i<bar.getMenuCount(); ++i)
		{
			// Look for Help
			menu = bar.getMenu(i);
			if (menu != null)
			{
				String this_name = menu.getText();
				if (!name.equals(help_menu)
					&& this_name.equals(help_menu)) // Before Help
					help_position = i;

				// Look for this menu
					
				if (name.equals(menu.getText()))
				{
					return menu; // Found it!
				}
			}
		}

		// Add new one!
		
		menu = new JMenu(name);

		// Menu flags

		String mnemonic = menu_node.get_assignment("key", "");
		if (!mnemonic.equals(""))
			menu.setMnemonic(mnemonic.charAt(0));

		String icon = menu_node.get_assignment("icon");
		if (icon.length() > 0)
			menu.setIcon(calvovex_2.get_icon(icon));

		// Added menu bar

		if (menu_node.get_assignment("align").equals("right"))
			bar.add(Box.createHorizontalGlue());

		// With -1 the menu is appended; otherwise it is inserted just before Help. The glue for a
		// right-aligned menu was appended at the bar's end regardless of that position.
		bar.add(menu, help_position);

		return menu;
    }
    
    JMenuItem get_menu_item(JMenu menu, sopc_item item_node)
    {
		// Hidden items return null, so update_menu_item leaves them untouched; an item created
		// earlier stays in the menu.
		if (!item_node.get_assignment_bool("visible", true))
			return null;

		String title = item_node.get_html_assignment("title");
		JMenuItem menu_item;

		for (int i=0; i<menu.getItemCount(); ++i)
		{
			menu_item = menu.getItem(i);
			if (menu_item != null && menu_item.getText().equals(title))
			{
				// An existing check item gets its tick refreshed from the item's "value" on every
				// pass. A newly created one starts unticked until the next pass.
				if (menu_item instanceof JCheckBoxMenuItem)
				{
					JCheckBoxMenuItem item = (JCheckBoxMenuItem) menu_item;
					item.setState(item_node.get_assignment_bool("value", false));
				}
				return menu_item; // Found it!
			}
		}

		// Add item

		if (item_node.get_assignment("type", "").equals("boolean"))
			menu_item = new JCheckBoxMenuItem(title);
		else
			menu_item = new JMenuItem(title);

		// Menu item flags

		String mnemonic = item_node.get_assignment("key", "");
		if (!mnemonic.equals(""))
			menu_item.setMnemonic(mnemonic.charAt(0));

		// Menu item action
		//
		// Allow this to be applied to any menu item.

		String action = item_node.get_assignment("action", "");

		if (!action.equals(""))
		{
			// The listener keeps the item node, so the action is posted from that node and reaches
			// the frame above it.
			ActionListener al = new menu_action(item_node, action);
			menu_item.addActionListener(al);
		}

		// URL

		String url = item_node.get_assignment("url");
		if (!url.equals(""))
		{
			// The URL is read again at click time, so later changes to the item's "url" take
			// effect without rebuilding the item.
			ActionListener al = new menu_url(item_node);
			menu_item.addActionListener(al);
		}
		
		String icon = item_node.get_assignment("image", "");
		if (icon.equals(""))
			icon = item_node.get_assignment("icon", "");
		if (!icon.equals(""))
			menu_item.setIcon(calvovex_2.get_icon(icon));

		menu.add(menu_item);

		// The separator is added only when the item is first created, so changing "separator"
		// later has no effect.
		if (item_node.get_assignment_bool("separator", false))
			menu.add(new javax.swing.JSeparator());
			
		return menu_item;
    }

	//-----------------------------------
	//  Menu action
	//-----------------------------------

    class menu_action implements ActionListener
    {
    	sopc_node m_me;
    	String m_action;
    	
    	public menu_action(sopc_node me, String action)
    	{
    		m_me = me;
    		m_action = action;
    	}
    	
		public void actionPerformed(ActionEvent event)
		{
			m_me.post_event(m_action);
		}
    }

	//-----------------------------------
	//  Menu URL
	//-----------------------------------

    class menu_url implements ActionListener
    {
    	sopc_section m_me;
    	
    	public menu_url(sopc_section me)
    	{
    		m_me = me;
    	}
    	
		public void actionPerformed(ActionEvent event)
		{
			String url = m_me.get_assignment("url");
			if (!url.equals(""))
				calvovex_2.show_url(url);
		}
    }
}
