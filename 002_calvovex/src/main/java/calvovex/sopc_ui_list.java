/*
 * Shows items in a scrollable single-selection list box backed by a DefaultListModel, so items can
 * be inserted, appended and cleared directly. initialize must run before the other methods, since
 * it creates m_list and m_model and loads the three message icons that the renderer reads back
 * through its outer reference. add_item puts error messages at the head and everything else at the
 * tail, so errors stack newest-first above other entries. The renderer draws each value as text
 * passed through wrap_html and, for sopc_message values, picks an icon by message type.
 */
package calvovex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//--------------------------------------------------------------------------------
public class sopc_ui_list extends sopc_ui
//--------------------------------------------------------------------------------
{
	protected JList m_list;
	/**
	 * initialize always builds the list on a DefaultListModel, so this is set before the item
	 * methods below use it.
	 */
	protected DefaultListModel m_model;
	ImageIcon m_error_icon;
	ImageIcon m_warning_icon;
	ImageIcon m_info_icon;

	//--------------------------------------------------------------------------------
	class sopc_ui_list_selector implements ListSelectionListener
	//--------------------------------------------------------------------------------
	{
		@Override
		public void valueChanged(ListSelectionEvent event)
		{
		}
	}
	
	//--------------------------------------------------------------------------------
	public void initialize()
	//--------------------------------------------------------------------------------
	{
		// we start from a default impl'
		super.initialize();

		// create a list box
		m_list = new JList(new DefaultListModel());
		
		// extract model
		ListModel model = m_list.getModel();
		
		if (model instanceof DefaultListModel)
			m_model = (DefaultListModel) model;
		else
			m_model = null;
		
		// set up the list's appearance
		int rows = get_assignment_int("rows", 3);
		// The height in rows comes from the "rows" assignment, or 3 when none is given; rows=5,
		// for example, shows five rows before the list scrolls.
		m_list.setVisibleRowCount(rows);
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// modify default renderer to show icons for messages
		m_list.setCellRenderer(new sopc_ui_list_renderer(this));
		m_list.addListSelectionListener(new sopc_ui_list_selector());
		
		// load list icons
		m_error_icon = calvovex_2.get_icon("error.gif");
		m_warning_icon = calvovex_2.get_icon("warning.gif");
		m_info_icon = calvovex_2.get_icon("info.gif");
		
		// set the contents scroll-able
		set_component(new JScrollPane(m_list));
	}

	//--------------------------------------------------------------------------------
	public boolean get_selected()
	//--------------------------------------------------------------------------------
	{
		// sopc_ui_frame.enable_ui recurses into a child only when get_selected is true, so a list
		// always passes enabling down to anything beneath it.
		return true; // with a list it's always selected
	}

	//--------------------------------------------------------------------------------
	public JComponent get_primary()
	//--------------------------------------------------------------------------------
	{
		return m_list;
	}

	//--------------------------------------------------------------------------------
	public void set_selected(boolean state)
	//--------------------------------------------------------------------------------
	{
	}

	//--------------------------------------------------------------------------------
	public void set_tooltip(String tool_tip)
	//--------------------------------------------------------------------------------
	{
		// An empty tip leaves any earlier tooltip in place rather than clearing it.
		if (!tool_tip.equals(""))
			m_list.setToolTipText(tool_tip);
	}

	//--------------------------------------------------------------------------------
	public boolean is_title_separate()
	//--------------------------------------------------------------------------------
	{
		return true; // lists are titled separate by default
	}

	//--------------------------------------------------------------------------------
	public void delete_items()
	//--------------------------------------------------------------------------------
	{
		// Clears every entry, including error messages that add_item placed at the head.
		m_model.removeAllElements();
	}

	//--------------------------------------------------------------------------------
 	public void add_item(String type, Object item)
 	//--------------------------------------------------------------------------------
 	{
 		// error messages go first
 		if (item instanceof sopc_message && ((sopc_message) item).get_type() == sopc_message.ERROR_MSG)
 			m_model.insertElementAt(item, 0); // insert at the head
 		else
 			m_model.addElement(item); // add to tail
 	}

	//--------------------------------------------------------------------------------
	public Object get_item(Point point)
	//--------------------------------------------------------------------------------
	{
		// locationToIndex gives -1 for an empty list, which get_item(int) turns into null; a point
		// below the last row maps to the nearest index, so a row can still be returned.
		return get_item(m_list.locationToIndex(point));
	}

	//--------------------------------------------------------------------------------
	public Object get_item(int index)
	//--------------------------------------------------------------------------------
	{
		Object item = null;
		
		// An index of -1 or one past the end yields null instead of an exception.
		if (index >= 0 && index < m_model.size())
			item = m_model.get(index);
		
		return item;
	}

	//--------------------------------------------------------------------------------
	static class sopc_ui_list_renderer extends JLabel implements ListCellRenderer
	//--------------------------------------------------------------------------------
	{
		/**
		 * Lets the static renderer reach the owning list's wrap_html and icons.
		 */
		private final sopc_ui_list outer;

		public sopc_ui_list_renderer(sopc_ui_list outer)
		{
			this.outer = outer;
			// A JLabel is transparent by default, so it must be opaque for the per-cell background
			// set below to be painted.
			setOpaque(true);
		}
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// value must be non-null, and its toString supplies the text, so a sopc_message's own
			// toString decides what is shown.
			String string_value = value.toString();

			// wrap possible HTML item
			string_value = outer.wrap_html(string_value);
			
			// decorate with messages where appropriate
			if (value instanceof sopc_message)
			{
				// Type 1 takes the error icon, type 2 the warning icon, and any other type the
				// info icon.
				switch (((sopc_message) value).get_type())
				{
					case 1: // error
						setIcon(this.outer.m_error_icon);
						break;
					case 2: // warning
						setIcon(this.outer.m_warning_icon);
						break;
					default:
						setIcon(this.outer.m_info_icon);
						break;
				}
			}
			
		    setForeground(list.getForeground());
			// Selected rows get a fixed colour in place of the list's own selection colour;
			// cellHasFocus plays no part.
			setBackground(isSelected ? new Color(14737663) : list.getBackground());
		    setText(string_value);

		    // The one shared label is returned for every cell, so each call reconfigures it before
		    // it is painted.
		    return this;
		}
	}
}
