/*
 * Presents a list of choices in a Swing combo box, filled from an optional delimited "values"
 * string followed by the node's sopc_item children, and maps between displayed titles and stored
 * values. rebuild refills the box from get_items whenever values, item visibility, titles or item
 * values change, and get_value and set_value walk the same item list in the same order to
 * translate between a title and a value. update_from_source selects the first visible item whose
 * own DATA child displays from the context data, falling back to the first entry. rebuild and
 * update_from_source turn silent mode on and restore the earlier silent state before returning.
 */
package calvovex;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;

import jptf.jptf_2;

public class sopc_ui_combo extends sopc_ui 
{
	protected JComboBox m_combo;

	public sopc_ui_combo()
	{
	}

	public void initialize()
	{
		super.initialize();

		m_combo = new JComboBox();
		// An editable box lets get_value return typed text that matches no item.
		m_combo.setEditable(get_assignment_bool("editable", false));

		int max_x = get_assignment_int("width", 1000);
		int max_y = get_assignment_int("height", 20);
		// A non-positive width or height leaves the Swing default maximum size in place.
		if (max_x > 0 && max_y > 0)
			m_combo.setMaximumSize(new Dimension(max_x, max_y));

		set_component(m_combo);
		// rebuild fills m_combo, so it has to run after the box is created.
		rebuild();
	}

	public String get_default_layout()
	{
		return "horizontal";
	}

	public boolean is_title_separate()
	{
		return true;
	}

	public boolean is_suffix_separate()
	{
		return true;
	}

	public void update_assignment(
			String name, 
			String value)
	{
		// The else below also forwards "values" to super.update_assignment, since it is not
		// "editable".
		if (name.equals("values"))
			rebuild();

		if (name.equals("editable"))
			m_combo.setEditable(value.equals("1"));
		else
			super.update_assignment(name, value);
	}

	public String get_value()
	{
		// The first item whose title equals the selected text wins, so duplicate titles resolve to
		// the earlier item. A sopc_item maps to its value and a literal maps to itself; for
		// example, selecting the child titled "C" with value "3" returns "3".
		Object selected = m_combo.getSelectedItem();
		if (selected == null)
			return "";

		String selected_title = selected.toString();

		Object[] items = get_items();
		for (int i=0; i<items.length; i++)
		{
			Object item = items[i];
			if (item instanceof sopc_item)
			{
				sopc_item item_me = (sopc_item) item;
				String title = item_me.get_assignment("title");
				if (selected_title.equals(title))
					return item_me.get_value();
			}
			else
			{
				String title = item.toString();
				if (selected_title.equals(title))
					return title;
			}
		}

		if (m_combo.isEditable())
			return selected_title;

		return "";
	}

	public void set_value(String new_value)
	{
		if (m_combo.isEditable())
		{
			m_combo.setSelectedItem(new_value);
		}
		else
		{
			// i counts only the entries that rebuild adds to the box, visible items and literals,
			// so it tracks the combo index rather than the position in items.
			int i = 0;
			Object[] items = get_items();
			for (int n=0; n<items.length; n++)
			{
				Object item = items[n];
				if (item instanceof sopc_item)
				{
					sopc_item item_me = (sopc_item) item;
					if (item_me.get_assignment_bool("visible", true))
					{
						if (new_value.equals(item_me.get_value()))
						{
							// The bounds check covers a box not yet holding this entry, and the
							// selection changes only when it differs. An unmatched value leaves
							// the selection as it is.
							if (i < m_combo.getItemCount())
								if (m_combo.getSelectedIndex() != i)
									m_combo.setSelectedIndex(i);
			
							return;
						}

						i++;
					}
				}
				else
				{
					if (new_value.equals(item.toString()))
					{
						if (i < m_combo.getItemCount())
							if (m_combo.getSelectedIndex() != i)
								m_combo.setSelectedIndex(i);
	
						return;
					}

					i++;
				}
			}
		}
	}

	public boolean update_from_source()
	{
		// Silent mode is restored from the saved state before every return, including the early
		// return when no context data exists.
		boolean result = set_silent(true);
		boolean found = false;

		// if we're not directly bound to data...
		if (get_child_by_path("DATA") == null)
		{
			// find a child that is bound
			jptf_2 ptf = get_context_data("");
			if (ptf == null)
			{
				set_silent(result);
				return false;
			}

			int i = 0;
			Object[] items = get_items();
			// The loop stops at the first item that displays data, so later bound items are never
			// copied.
			for (int n=0; n<items.length && !found; n++)
			{
				Object item = items[n];
				if (item instanceof sopc_item)
				{
					sopc_item item_me = (sopc_item) item;
					if (item_me.get_assignment_bool("visible", true))
					{
						sopc_data data_me = (sopc_data) item_me.get_child_by_path("DATA");
						if (data_me != null)
						{
							// A data node with its own subsection is copied without a prefix;
							// otherwise the combo's default context string is used as the prefix.
							String prefix = data_me.has_subsection() ? "" : get_default_context_string();
							boolean displayed = copy_ptf_to_ui(
									this, 
									ptf, 
									data_me, 
									prefix, 
									data_me instanceof sopc_data);

							if (displayed)
							{
								found = true;
								if (m_combo.getSelectedIndex() != i)
								{
									if (i < m_combo.getItemCount())
										m_combo.setSelectedIndex(i);
								}
							}
						}

						i++;
					}
				}
				else
				{
					// literals carry no DATA, so they can't be bound
					System.out.println("sopc_ui_combo.update_from_source: " +
							"literal without DATA = " + item.toString());
					i++;
				}
			}
		}
		else
		{
			// When the combo itself has a DATA child, the base class handles the copy.
			found = super.update_from_source();
		}

		// if we didn't find one to display...
		if (!found)
			if (m_combo.getItemCount() > 0)
				if (m_combo.getSelectedIndex() != 0)
					m_combo.setSelectedIndex(0);

		set_silent(result);
		return found;
	}

	// helper function to enumerate what items we have.  If the user
	// set values=, those come first as strings, followed by any
	// sopc_item children.
	protected Object[] get_items()
	{
		// If the first character of values is a letter or digit, the list is comma separated;
		// otherwise that character is the separator and is removed. For example "|a|b" gives a and
		// b, and "x,y" gives x and y.
		Vector items = new Vector();

		String values = get_data_by_path("values");
		if (!values.equals(""))
		{
			char sep = values.charAt(0);

			if (Character.isLetterOrDigit(sep))
				sep = (char)',';
			else
				values = values.substring(1);

			while (!values.equals(""))
			{
				String value = "";

				int index = values.indexOf(sep);
				if (index > 0)
				{
					value = values.substring(0, index);
					values = values.substring(value.length() + 1);
				}
				else
				{
					value = values;
					values = "";
				}

				if (!value.equals(""))
					items.add(value);
			}
		}

		for (int i=0; i<get_child_count(); i++)
		{
			sopc_node child = (sopc_node) get_child_node(i);
			if (child instanceof sopc_item)
				items.add(child);
		}

		return items.toArray();
	}

	/**
	 * If the base lookup under start finds nothing, the lookup is repeated under the sopc_item
	 * child whose title matches the selected entry, so each choice can carry its own data section.
	 */
	protected sopc_node get_data_section(sopc_node start)
	{
		sopc_node result = super.get_data_section(start);
		if (result != null)
			return result;

		Object selected = m_combo.getSelectedItem();
		if (selected == null)
			return null;

		String selected_title = selected.toString();

		for (int i=0; i<start.get_child_count(); i++)
		{
			sopc_node child = (sopc_node) start.get_child_node(i);
			if (child instanceof sopc_item)
			{
				sopc_item item = (sopc_item) child;
				String title = item.get_title();
				if (selected_title.equals(title))
				{
					result = super.get_data_section(item);
					if (result != null)
						return result;
				}
			}
		}

		return result;
	}

	public void update_item(sopc_assignment item,
			String new_value)
	{
		String name = item.get_name();
		// Only these assignments change which entries appear or what they show.
		if (name.equals("visible") || name.equals("title") || 
				name.equals("value"))
		{
			rebuild();
		}
	}

	public void rebuild()
	{
		boolean result = set_silent(true);
		m_combo.removeAllItems();

		int count = 0;
		Object[] items = get_items();
		for (int i=0; i<items.length; i++)
		{
			String title = "";

			Object item = items[i];
			if (item instanceof sopc_item)
			{
				sopc_item item_me = (sopc_item) item;
				if (item_me.get_assignment_bool("visible", true))
					title = item_me.get_title();
			}
			else
			{
				title = item.toString();
			}

			if (!title.equals(""))
			{
				m_combo.addItem(title);
				count++;

				// When the first item yields an entry and nothing is selected yet, that entry is
				// selected and pushed to the source, so the source matches the display.
				if (i == 0 && m_combo.getSelectedIndex() < 0)
				{
					m_combo.setSelectedIndex(i);
					update_to_source();
				}
			}
		}

		// Shows at most "rows" rows, default 20; with 5 entries and the default, 5 rows are shown.
		int max_count = get_assignment_int("rows", 20);
		m_combo.setMaximumRowCount(count > max_count ? max_count : count);
		set_silent(result);
	}

	public void delete_items()
	{
		// delete the old items
		for (int i=0; i<get_child_count(); i++)
		{
			sopc_node item = (sopc_node) get_child_node(i);
			if (item instanceof sopc_item)
			{
				delete_ptf(item);
				// The decrement re-examines index i, which assumes delete_ptf removes the child
				// and shifts the later children down.
				i--;
			}
		}
	}

	public sopc_item add_item(
			String title,
			String value)
	{
		// The new item is returned without a rebuild.
		sopc_item item = new sopc_item(this, title, value);
		return item;
	}

	public boolean has_record_action()
	{
		return true;
	}
}
