/*
 * Turns a tree of menu and item nodes into Swing menus and toolbars in a frame's menu bar. On each
 * processed event, update_menu walks the children and recurses into submenus. For each item it
 * finds or creates the matching JMenu and JMenuItem by their text, then sets the item's enabled
 * state. Creating menus and items also builds buttons in named toolbars kept in a static table
 * shared by all menus. Menu entries and buttons both post the item's action or open its url when
 * clicked.
 */
package calvovex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class sopc_menu extends sopc_section
{
	/**
	 * Created on first use and keyed by the full toolbar name, so each name is built and placed
	 * only once for the whole program.
	 */
	private static Hashtable toolbars = null;
	
	public void process_event(sopc_event ce)
	{
		sopc_ui_frame uif = this.get_frame();
		if (uif == null)
			return;
		update_menu(uif);
	}
	
	public void update_menu (sopc_ui_frame uif)
	{
		for (int i = 0; i < get_child_count(); i++){
			
			sopc_node node = get_child_node(i);
			
			// update the menu item
			if (node instanceof sopc_item)
				update_menu_item(uif, this, (sopc_item) node);
			
			// traverse submenus
			else if (node instanceof sopc_menu)
				((sopc_menu)node).update_menu(uif);
			
		} // for
	} // update_menu
			
	public void update_menu_item(sopc_ui_frame uif, sopc_menu menu, sopc_item item)
	{
		
		JMenuBar mb = uif.get_menu_bar();
		if ( mb == null)
			return;
		
		JMenu jmenu = get_menu(uif, mb, menu);
		if ( jmenu == null)
			return;
		
		JMenuItem mi = get_menu_item(uif, mb, jmenu, item);
		if ( mi == null)
			return;
		
		// An item is enabled only if its own enable and the frame's enable are both true (each
		// defaults to true) and it is not on an unselected page.
		boolean enabled = item.get_assignment_bool("enable", true);
		
		if ( enabled)
			enabled = uif.get_assignment_bool("enable", true);
		
		if ( enabled){
			sopc_ui_pages uip = uif.get_pages_ui();
			if ( uip != null){
				
				// disable the item if it lies on a page that is not the selected one
				sopc_ui selected = uip.get_selected_page();
				// The walk stops at the first sopc_ui_pages ancestor, so only page nodes below
				// that page set are compared with the selected page.
				for (sopc_node n = menu.get_parent_node(); n != null; n = n.get_parent_node()){
					if ( n instanceof sopc_ui_page && n != selected){
						enabled = false;
						break;
					}
					if ( n instanceof sopc_ui_pages)
						break;
				}
			}
		}
		
		mi.setEnabled(enabled);
	}

	/**
	 * Looks up an existing menu by its title text before creating one. Visibility is read from
	 * this node, so a hidden menu yields null and update_menu_item skips its items.
	 */
	JMenu get_menu(sopc_ui_frame uif, JMenuBar mb, sopc_menu menu)
	{
		if (!get_assignment_bool("visible", true))
			return null;
		
		String menuname = menu.get_html_assignment("title");
		
		int help_index = -1;
		String help = "Help";
		
		if ( mb == null)
			return null;

		for (int i = 0; i < mb.getMenuCount(); i++){

			JMenu m = mb.getMenu(i);
			if ( m == null)
				continue;
			
			String mn = m.getText();
			
			// Records where a Help menu sits so that new menus are inserted before it; any other
			// menu is appended.
			if ( !menuname.equals(help) && mn.equals(help))
				help_index = i;
			
			if ( menuname.equals(m.getText()))
				return m;
		}

		JMenu ret_val = new JMenu(menuname);
		
		String menukey = menu.get_assignment("key", "");
		if (!menukey.equals(""))
			ret_val.setMnemonic(menukey.charAt(0));
		
		String menu_icon = menu.get_assignment("icon");
		if (menu_icon.length() > 0)
			ret_val.setIcon(calvovex_2.get_icon(menu_icon));
		
		if ( menu.get_assignment("align").equals("right"))
			mb.add(Box.createHorizontalGlue());
		
		// An index of -1 appends at the end of the menu bar.
		mb.add(ret_val, help_index);
		
		String toolbar_name = menu.get_assignment("toolbar");

		// creates the toolbar if it does not exist yet
		if ( toolbar_name.length() > 0){
			JToolBar t = get_toolbar(uif, toolbar_name);
			if ( t != null){
			}
		}
		
		return ret_val;
	}

	/**
	 * Returns the existing item whose text equals the title, after syncing a checkbox item's state
	 * from value. Otherwise it builds the item with its mnemonic, listeners and icon, adds it to
	 * the menu and, when a toolbar is named, adds a matching button.
	 */
	JMenuItem get_menu_item(sopc_ui_frame uif, JMenuBar mb, JMenu menu, sopc_item item)
	{
		if (!item.get_assignment_bool("visible", true))
			return null;
		
		String itemname = item.get_html_assignment("title");
		
		for (int i = 0; i < menu.getItemCount(); i++){
			JMenuItem mi = menu.getItem(i);
			if (mi != null && mi.getText().equals(itemname)){
				if ( mi instanceof JCheckBoxMenuItem){
					JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem) mi;
					cbmi.setState(item.get_assignment_bool("value", false));
				}
				return mi;
			}
		}
		
		JMenuItem ret_val;
		
		if ( item.get_assignment("type", "").equals("boolean"))
			ret_val = new JCheckBoxMenuItem(itemname);
		else
			ret_val = new JMenuItem(itemname);
		
		String itemkey = item.get_assignment("key", "");
		if (!itemkey.equals(""))
			ret_val.setMnemonic(itemkey.charAt(0));

		// Both the menu item and its toolbar button get separate listeners, so a click on either
		// posts the action or opens the url.
		String action = item.get_assignment("action", "");
		if (!action.equals(""))
			ret_val.addActionListener(new menu_action(item,action));

		String url = item.get_assignment("url");
		if (!url.equals(""))
			ret_val.addActionListener(new menu_url(item));
		
		// An image assignment takes precedence over icon.
		String item_icon = item.get_assignment("image", "");
		if (item_icon.equals(""))
			item_icon = item.get_assignment("icon", "");
		
		if (!item_icon.equals(""))
			ret_val.setIcon(calvovex_2.get_icon(item_icon));
		
		if ( calvovex_2.m_debug && action.length() > 0)
			ret_val.setToolTipText(action);
		
		menu.add(ret_val);
		
		// The separator flag also adds a toolbar separator after the button.
		boolean separator = item.get_assignment_bool("separator", false);
		if ( separator)
			menu.add(new JSeparator());
		
		String toolbar_name = item.get_assignment("toolbar");
		
		if ( toolbar_name.length() > 0){
			// A trailing '-' on the toolbar name asks for a separator after the button and is
			// removed from the name: "main-" adds to toolbar main.
			if ( toolbar_name.endsWith("-")){
				separator = true;
				toolbar_name = toolbar_name.substring(0, toolbar_name.length()-1);
			}
			JToolBar t = get_toolbar(uif, toolbar_name);
			if ( t != null){
				JButton b = new JButton(itemname, calvovex_2.get_icon(item_icon));
				if (!action.equals(""))
					b.addActionListener(new menu_action(item,action));
				if (!url.equals(""))
					b.addActionListener(new menu_url(item));
				t.add(b);
				if ( separator)
					t.add(new JToolBar.Separator());
			}
		}
		
		return ret_val;
	}

	JToolBar get_toolbar(sopc_ui_frame uif, String name)
	{
		if ( toolbars == null)
			toolbars = new Hashtable();
		
		Object to = toolbars.get(name);
		if ( to instanceof JToolBar)
			return (JToolBar) to;
		
		JToolBar t = new JToolBar(name);
		
		// if name starts with "//" attach it to the menu bar,
		// if it starts with '/' attach it to the frame's content pane,
		// otherwise attach it to the ui container
		
		JRootPane jr = uif.get_root_pane();
		
		Container c;

		if ( name.startsWith("//"))
			c = uif.get_menu_bar();
		else if ( name.startsWith("/"))
			c = jr.getContentPane();
		else
			c = get_parent_ui().get_container();
				
		// inside a JSplitPane, use its left component
		
		if ( c instanceof JSplitPane){
			java.awt.Component jl = ((JSplitPane) c).getLeftComponent();
			if ( jl instanceof Container)
				c = (Container) jl;
		}
		
		// A BorderLayout container gets the toolbar at PAGE_START; a container without a layout
		// manager does not receive it, though it is still cached below.
		LayoutManager lm = c.getLayout();
		if ( lm instanceof BorderLayout)
			c.add(t, BorderLayout.PAGE_START);
		else if ( lm != null)
			c.add(t);
		toolbars.put(name, t);
		
		return t;
	}

	/**
	 * Posts the item's action string through the item node when the menu entry or button fires.
	 */
	class menu_action implements ActionListener
	{
		sopc_node m_me;
		String m_action;
		
		public menu_action(sopc_node me, String action)
		{
			m_me = me;
			m_action = action;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			m_me.post_event(m_action);
		}
	}
	
	class menu_url implements ActionListener
	{
		sopc_section m_me;
		
		public menu_url(sopc_section me)
		{
			m_me = me;
		}
		
		/**
		 * The url is read again at click time, so a later change to the item's url assignment
		 * takes effect.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String url = m_me.get_assignment("url");
			if (!url.equals(""))
				calvovex_2.show_url(url);
		}
	}
}
