/*
 * Check-box UI node whose value is the JCheckBox state as "1" or "0". get_selected reads the box
 * through get_value. set_value ticks it for anything but "0" or "".
 */
package calvovex;

import javax.swing.JCheckBox;

public class sopc_ui_check extends sopc_ui
{
    public void initialize()
    {
        super.initialize();

        String sTitle = get_html_title();

        set_component(new JCheckBox(sTitle));
    }

    public boolean get_selected()
    {
        // Value is the checkbox state...

        String sValue = get_value();

        return !sValue.equals("0");
    }

    public void set_selected(boolean newState)
    {
        // Does Nothing
    }

    public void set_title(String sTitle)
    {
        ((JCheckBox)get_component()).setText(sTitle);
    }

    public String get_value()
    {
        return ((JCheckBox)get_component()).isSelected() ? "1" : "0";
    }

    /**
     * For example, "1" or "yes" ticks the box, while "0" or "" clears it.
     */
    public void set_value(String sValue)
    {
        ((JCheckBox)get_component()).setSelected(!sValue.equals("0") && !sValue.equals(""));
    }

    public boolean has_record_action()
    {
        return true;
    }
}
