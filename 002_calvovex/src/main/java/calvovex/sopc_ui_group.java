package calvovex;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

//--------------------------------------------------------------------------------
public class sopc_ui_group extends sopc_ui
//--------------------------------------------------------------------------------
{
	/**
	 * Created lazily by get_radio_group, so radio buttons in this group share a single
	 * ButtonGroup.
	 */
	ButtonGroup m_radio_group; // if a radio group
	TitledBorder m_border; // if a titled border
	
	//--------------------------------------------------------------------------------
	public void initialize()
	//--------------------------------------------------------------------------------
	{
		// perform default initializations
		super.initialize();

		m_radio_group = null;
		m_border = null;

		set_title(get_html_title());
		// Assumes m_container has already been set by super.initialize and is a JComponent.
		set_component((JComponent) m_container);
	};

	//--------------------------------------------------------------------------------
	public void set_title(String title)
	//--------------------------------------------------------------------------------
	{
		// A titled border is created the first time a non-empty title appears. After that, later
		// titles, including empty ones, only update the existing border.
		if (m_container instanceof sopc_ui_collapsible_panel)
		{
			((sopc_ui_collapsible_panel) m_container).setTitle(title);
		}
		else if (m_container instanceof JPanel)
		{
			JPanel container = (JPanel) m_container;

			// ensure title is padded for border use
			if (m_border == null && !title.equals(""))
			{
				// we use blank space up to the etched border for padding, and a space
				// on each side of title to visibly isolate the title
				Border blank_border = BorderFactory.createEmptyBorder(2, 9, 2, 9);

				// The title is padded with a space on each side, so the etched line does not touch
				// the text.
				m_border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " " + title + " ");
				
				container.setBorder(BorderFactory.createCompoundBorder(blank_border, m_border));
			}
			
			if (m_border != null)
			{
				m_border.setTitle(" " + title + " ");
				m_container.repaint();
			}
		}
	}

	//--------------------------------------------------------------------------------
	public void update_component(String name, String value, Component component)
	//--------------------------------------------------------------------------------
	{
		super.update_component(name, value, component);
		
		// since components may be added later they have to be updated even for font change
		if (m_border != null)
			m_border.setTitleFont(get_component().getFont());
	}

	//--------------------------------------------------------------------------------
	protected boolean has_data()
	//--------------------------------------------------------------------------------
	{
		return false; // no data associated with this componet
	}
	
	//--------------------------------------------------------------------------------
	protected boolean is_group_glued()
	//--------------------------------------------------------------------------------
	{
		// Glue is added unless glue is "0", the layout is flow, the group is split, or the
		// container uses GridLayout.
		return !get_assignment("glue", "1").equals("0") &&
						!get_assignment("layout").equals("flow") &&
						get_assignment("split").equals("") &&
						!(get_container().getLayout() instanceof GridLayout);
	}
	
	//--------------------------------------------------------------------------------
	public void attach()
	//--------------------------------------------------------------------------------
	{
		// we stick glue at the end of us to keep spread out in our container
		if (is_group_glued())
			add_glue(m_container);
		
		super.attach();
	}

	//--------------------------------------------------------------------------------
	public void post_attach()
	//--------------------------------------------------------------------------------
	{
		// Glue can be added both here and in attach, one after the other, when both are called.
		super.post_attach();

		// we stick glue at the end of us to keep spread out in our container
		if (is_group_glued())
			add_glue(m_container);
	}

	//--------------------------------------------------------------------------------
	public ButtonGroup get_radio_group()
	//--------------------------------------------------------------------------------
	{
		if (m_radio_group == null)
			m_radio_group = new ButtonGroup();

		return m_radio_group;
	}
}
