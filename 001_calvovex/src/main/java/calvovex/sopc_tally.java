package calvovex;

/**
 * Section that counts its child assignments for the parent UI when an event passes through.
 */
public class sopc_tally extends sopc_section
{
    // Process tally-event by tallying usage of all child assignments
    // for parent UI

    public void process_event(sopc_event evt)
    {
        // Children handle the event first, before this node does any tallying.
        super.process_event(evt);

        String data = get_data();
        if(!data.equals(""))
        {
            // If a data value is given, tally only when the parent UI's
            // selection state matches it ("on" = selected)

            sopc_ui parent_ui = get_parent_ui();
            if(parent_ui == null)
                return;

            boolean selected = parent_ui.get_selected();
            // Tallies only when the state matches: "on" needs the UI selected, and any other
            // non-empty value needs it unselected.
            if(selected ^ data.equals("on"))
                return;
        }

        for(int i=0; i<get_child_count(); i++)
        {
            sopc_node child = get_child_node(i);

            // Only interested in assignments, that can be tallied
            // (one name:value = one item tallied)

            if(child instanceof sopc_assignment && get_parent_ui() != null)
                evt.get_frame().tally_usage(child);
        }

    }

}
