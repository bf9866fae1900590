/*
 * Push-button UI node whose component is a JButton titled with the node's HTML title. On the
 * "initialize" event, a node whose "default" assignment is true becomes the root pane's default
 * button, and in that case the event is not passed on. It holds no data and always reports itself
 * selected.
 */
package calvovex;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRootPane;

public class sopc_ui_button extends sopc_ui
{
    public void initialize()
    {
        super.initialize();

        String sTitle = get_html_title();

        set_component(new JButton(sTitle));
    }

    public void process_event(sopc_event evt)
    {
        // Any other event, or initialize without "default", goes through sopc_ui's handling.
        if(evt.get_action().equals("initialize") && get_assignment_bool("default", false))
        {
            JRootPane root_pane = get_frame().get_root_pane();
            if(root_pane != null)
                root_pane.setDefaultButton((JButton)get_component());
        }
        else
            super.process_event(evt);
    }

    protected boolean has_data()
    {
        return false;
    }

    public boolean get_selected()
    {
        // Buttons are always selected

        return true;
    }

    public void set_selected(boolean newState)
    {
        // Does Nothing
    }

    protected boolean need_glue()
    {
        return false;
    }

    public void set_title(String sTitle)
    {
        ((JButton)get_component()).setText(sTitle);
    }

    public void set_icon(ImageIcon icon)
    {
        ((JButton)get_component()).setIcon(icon);
    }
}
