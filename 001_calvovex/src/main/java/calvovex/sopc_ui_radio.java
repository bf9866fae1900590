package calvovex;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import jptf.jptf_2;

//  A single radio button in a group of radio buttons

public class sopc_ui_radio extends sopc_ui
{

    public void initialize()
    {
        super.initialize();

        String text = get_html_title();

        JRadioButton button = new JRadioButton( text );

        // Outside a group, or with no radio group, the button stands alone and starts unselected.
        jptf_2 parent = get_parent();

        if ( parent instanceof sopc_ui_group )
        {
            ButtonGroup group = ( (sopc_ui_group)parent ).get_radio_group();

            if ( group != null )
            {
                // The first button added to an empty group starts selected, so a group always
                // begins with a choice.
                if ( !group.getElements().hasMoreElements() )
                    button.setSelected( true );

                group.add( button );
            }
        }

        set_component( button );
    }

    // return true if this radio button is selected

    public boolean get_selected()
    {
        return ( (JRadioButton)get_component() ).isSelected();
    }

    // record actions if this button is the selection

    public boolean has_record_action()
    {
        return get_selected();
    }

    //-------------------------------------------------------------------------

    // select this button

    public void set_selected( boolean state )
    {
        ( (JRadioButton)get_component() ).setSelected( state );
    }

    //-------------------------------------------------------------------------
    //  select this button, then process the script

    public void process_script( jptf_2 parms )
    {
        // Selected before the script so the script sees this button as the group's choice.
        set_selected( true );
        super.process_script( parms );
    }

} // sopc_ui_radio
