/*
 * Wraps a single-line text field or, when rows exceeds 1, a scrolling text area, and filters what
 * is typed according to the "type" assignment. initialize builds the component, sets the
 * validation flags, then installs the filtering document, a key listener that posts an event, and
 * a focus listener. The filter document reads those flags on every insert, so update_validation
 * runs before the document is installed. Multiline values are exchanged with line breaks escaped
 * as a backslash followed by n: get_value encodes them and set_value decodes them. Hex fields gain
 * a 0x prefix when focus leaves.
 */
package calvovex;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class sopc_ui_edit extends sopc_ui
{
	JTextComponent m_edit;
	boolean m_is_raw;
	boolean m_is_decimal;
	boolean m_is_hex;
	boolean m_is_path;
	boolean m_is_float;

	public sopc_ui_edit()
	{
	}

	public void initialize()
	{
		super.initialize();
		int rows = get_assignment_int("rows", 1);

		boolean column_set = false;
		int columns = get_assignment_int("columns", -1);
		if (columns > 0)
			column_set = true;
		else
			columns = 8;

		if (rows > 1)
		{
			m_edit = new JTextArea(rows, columns);
			m_edit.setEditable(get_assignment_bool("editable", true));
			JScrollPane scroller = new JScrollPane(m_edit);
			set_component(scroller);
		}
		else
		{
			m_edit = new JTextField(columns);

			int max_x = get_assignment_int("width", 
					column_set ? -1 : Integer.MAX_VALUE - 1);
			int max_y = get_assignment_int("height", 20);
			if (max_x > 0 && max_y > 0)
				m_edit.setMaximumSize(new Dimension(max_x, max_y));
			else
			{
				GraphicsConfiguration gc = GraphicsEnvironment.
					getLocalGraphicsEnvironment().
					getDefaultScreenDevice().
					getDefaultConfiguration();

				FontRenderContext frc = gc.createCompatibleImage(1, 1).
					createGraphics().
					getFontRenderContext();

				// The width is the column count times the width of "M" in the plain proportional
				// font, rounded up; 8 columns with an 8.3-pixel "M" give 8 × 9 = 72.
				max_x = columns * (int) Math.ceil(
						sopc_ui.m_font_prop_plain.getStringBounds("M", frc).getWidth());
				m_edit.setMaximumSize(new Dimension(max_x, max_y));
			}

			m_edit.setEditable(get_assignment_bool("editable", true));

			String justify_str = get_assignment("justify", "left");
			int justify = SwingConstants.LEFT;
			if (justify_str.equals("center"))
				justify = SwingConstants.CENTER;
			else if (justify_str.equals("right"))
				justify = SwingConstants.RIGHT;
			((JTextField) m_edit).setHorizontalAlignment(justify);
			set_component(m_edit);
		}

		update_validation();

		// Installed after update_validation, because the filter depends on the type flags.
		m_edit.setDocument(new sopc_ui_edit_filter(this, this));
		m_edit.addKeyListener(new sopc_ui_text_listener(this, this));
		m_edit.addFocusListener(new sopc_ui_edit_focus_listener(this));
	}

	// the edit box itself is the primary component
	public JComponent get_primary()
	{
		return m_edit;
	}

	public boolean need_glue()
	{
		// Only the single-line field asks for glue.
		return m_edit instanceof JTextField;
	}

	public String get_default_layout()
	{
		return "horizontal";
	}

	public boolean get_selected()
	{
		return true;
	}

	public boolean is_title_separate()
	{
		return true;
	}

	public boolean is_multiline()
	{
		return m_edit instanceof JTextArea;
	}

	public String get_value()
	{
		// Each line break becomes the two characters backslash and n, so the text stays on one
		// line.
		if (is_multiline())
		{
			String source = m_edit.getText();
			String result = "";

			String eol = "\n";
			while (source.length() > 0)
			{
				if (source.startsWith(eol))
				{
					result += "\\n";
					source = source.substring(eol.length());
				}
				else
				{
					result += source.charAt(0);
					source = source.substring(1);
				}
			}

			return result;
		}

		return m_edit.getText();
	}

	// also put the tool tip on the edit box itself
	public void set_tooltip(String tooltip)
	{
		if (!tooltip.equals(""))
			if (m_edit != null)
				m_edit.setToolTipText(tooltip);

		super.set_tooltip(tooltip);
	}

	public void set_value(String new_value)
	{
		// The selection is saved so it survives the text replacement, clamped below to the new
		// text length.
		int caret_begin = m_edit.getSelectionStart();
		int caret_end = m_edit.getSelectionEnd();

		if (is_multiline())
		{
			String result = "";
			char last = 0;
			int len = new_value.length();
			for (int i=0; i<len; i++)
			{
				char cur = new_value.charAt(i);
				if (last == '\\')
				{
					if (cur == 'n')
						result += '\n';
					else
						result += "" + last + cur;
					cur = 0;
				}
				else if (cur != '\\' || i == len - 1)
				{
					result += cur;
				}

				last = cur;
			}

			new_value = result;
		}

		m_edit.setText(new_value);

		String text_final = m_edit.getText();
		if (caret_begin > text_final.length())
			caret_begin = text_final.length();
		if (caret_end > text_final.length())
			caret_end = text_final.length();

		m_edit.setSelectionStart(caret_begin);
		m_edit.setSelectionEnd(caret_end);
	}

	void update_validation()
	{
		// Types are matched by prefix. A type that matches none of them leaves every flag false,
		// so the filter keeps every character but skips the max-length check, which applies only
		// to raw fields.
		String type = get_assignment("type", "raw");

		m_is_raw = type.startsWith("raw") || type.startsWith("str");
		m_is_decimal = type.startsWith("dec") || type.startsWith("int");
		m_is_float = type.startsWith("float");
		m_is_hex = type.startsWith("hex");
		m_is_path = type.startsWith("file") || type.startsWith("path");
	}

	public String get_default_action()
	{
		return "change";
	}

	public boolean has_record_action()
	{
		// Only an editable box records actions.
		return m_edit.isEditable();
	}

	static class sopc_ui_text_listener extends KeyAdapter
	{
		sopc_ui m_me;
		public sopc_ui_text_listener(sopc_ui_edit edit, sopc_ui me)
		{
			m_me = me;
		}

		public void keyReleased(KeyEvent e)
		{
			// if it ain't a char character, ignore it
			if (!e.isActionKey())
				m_me.post_event();
		}
	}

	static class sopc_ui_edit_filter extends PlainDocument
	{
		sopc_ui_edit m_me;

		public sopc_ui_edit_filter(sopc_ui_edit me, sopc_ui_edit edit)
		{
			m_me = me;
		}

		public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException
		{
			if (str == null)
				return;

			long length = getLength();

			// Rejected characters are set to 0 and dropped; the rest are rebuilt into str.
			if (!m_me.m_is_raw)
			{
				String str2 = str;
				str = "";

				// validate the string
				for (int i=0; i<str2.length(); i++)
				{
					char cur = str2.charAt(i);
					boolean is_decimal = Character.isDigit(cur);
					if (m_me.m_is_decimal)
					{
						if (!is_decimal)
							cur = 0;
					}
					else if (m_me.m_is_float)
					{
						if (!is_decimal && cur != '.')
							cur = 0;
					}
					else if (m_me.m_is_hex)
					{
						// x is accepted only at document position 1, as in 0x. A hex character is
						// refused once the existing length plus the characters kept so far reaches
						// 10, which is 0x plus eight digits.
						if ((cur == 'x' && offset + i == 1) ||
							is_decimal ||
							(cur >= 'A' && cur <= 'F') ||
							(cur >= 'a' && cur <= 'f'))
						{
							if (length + str.length() >= 10)
								cur = 0;
						}
						else
						{
							cur = 0;
						}
					}
					else if (m_me.m_is_path)
					{
						// Backslashes become forward slashes, and the characters ? " < > | * are
						// removed.
						if (cur == '\\')
						{
							cur = '/';
						}
						else if (cur == '?' ||
								cur == '"' ||
								cur == '<' ||
								cur == '>' ||
								cur == '|' ||
								cur == '*')
						{
							cur = 0;
						}
					}

					if (cur != 0)
						str += cur;
				}
			}
			else
			{
				// The insert is cut to fit the "max" limit; with max 5 and 3 characters present,
				// inserting "abcd" keeps "ab".
				long max_length = m_me.get_assignment_long("max", Long.MAX_VALUE);
				if (length >= max_length)
					return;
				if (str.length() > max_length - length)
					str = str.substring(0, (int) (max_length - length));
			}

			// Input filtered down to nothing inserts nothing.
			if (str.length() > 0)
				super.insertString(offset, str, attr);
		}
	}

	static class sopc_ui_edit_focus_listener extends FocusAdapter
	{
		sopc_ui_edit m_me;

		sopc_ui_edit_focus_listener(sopc_ui_edit ui)
		{
			m_me = ui;
		}

		public void focusLost(FocusEvent e)
		{
			// edit lost focus: make sure a hex value has its 0x prefix
			if (m_me.m_is_hex)
			{
				// Empty text becomes 0x0, and text without the prefix gains it, so "1F" becomes
				// "0x1F". Only changed text is cut to ten characters, written back and sent to the
				// source.
				String source = m_me.m_edit.getText();
				String source2 = source;

				if (source.equals(""))
					source = "0";
				if (!source.toLowerCase().startsWith("0x"))
					source = "0x" + source;

				if (!source2.equals(source))
				{
					if (source.length() > 10)
						source = source.substring(0, 10);

					m_me.set_value(source);
					m_me.update_to_source();
				}
			}
		}

		public void focusGained(FocusEvent e)
		{
			// move the caret to the end of the text
			String text = m_me.m_edit.getText();
			// Setting the caret and then moving it to the same end position leaves the caret at
			// the end with nothing selected.
			m_me.m_edit.setCaretPosition(text.length());
			m_me.m_edit.moveCaretPosition(text.length());
		}
	}
}
