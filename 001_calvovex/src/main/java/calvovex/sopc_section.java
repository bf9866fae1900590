package calvovex;

import jptf.jptf_2;

/**
 * Section node that holds child slots and passes events down to its children.
 */
public class sopc_section extends sopc_node
{
    protected sopc_context m_context;

    public sopc_section()
    {
        m_is_section = true;
        m_context = null;
    }

    public sopc_context get_sopc_context()
    {
        return m_context;
    }

    public void set_sopc_context(sopc_context context)
    {
        m_context = context;
    }

    protected void update_context()
    {
    }

    public void process_event(sopc_event evt)
    {
        pass_event(evt);
    }

    public void pass_event(sopc_event evt)
    {
        // Pass event to each child

        for(int i=0; i<get_child_count(); i++)
        {
            sopc_node child = get_child_node(i);
            child.process_event(evt);
        }
    }

    /**
     * An existing slot that is a sopc_node gets the new value. A missing slot is added as a new
     * assignment. An existing slot of another type is left alone and gives false.
     */
    public boolean add_child_data(String sSlot, String sValue)
    {
        jptf_2 slot = get_child_by_path(sSlot);
        if(slot != null && slot instanceof sopc_node)
        {
            ((sopc_node)slot).set_data(sValue);
            return true;
        }
        if(slot == null)
        {
            sopc_node node = new sopc_assignment();
            // Parent, name and data are set directly before adding, so the new node is fully set
            // up once it joins the children.
            node.m_parent = this;
            node.m_name = sSlot;
            node.m_data = sValue;
            addElement(node);
            return true;
        }
        return false;
    }

    public void update_assignment(sopc_assignment assignment, String sValue)
    {
        // Does nothing.
    }

    public String get_assignment(String sSlot)
    {
        return get_assignment(sSlot, "");
    }

    /**
     * The default is returned only when the slot is absent; a slot that exists with an empty value
     * returns "".
     */
    public String get_assignment(String sSlot, String value)
    {
        String sValue = value;
        jptf_2 slot = get_child_by_path(sSlot);
        if(slot != null)
            sValue = slot.get_data();
        return sValue;
    }

    public int get_assignment_int(String sSlot)
    {
        return get_assignment_int(sSlot, 0);
    }

    public int get_assignment_int(String sSlot, int value)
    {
        // A missing slot is passed on as "", so the fallback value is left to parse_int.
        return calvovex_2.parse_int(get_assignment(sSlot, ""), value);
    }

    public long get_assignment_long(String sSlot, long value)
    {
        return calvovex_2.parse_long(get_assignment(sSlot, ""), value);
    }

    // NOTE: Semantics for get assignment for all types should be the same,
    //       except for bool, where hard-coded "0" or empty string is bool=false

    public boolean get_assignment_bool(String sSlot, boolean value)
    {
        // A sentinel tells "slot absent" (use the default) apart from "slot present but empty"
        // (false).
        String undefined = "~~undefined~~";
        String sValue = get_assignment(sSlot, undefined);
        boolean bValue = value;

        if(!sValue.equals(undefined))
            bValue = !sValue.equals("0") && !sValue.equals("");

        return bValue;
    }

    public String get_parent_assignment(String sSlot, String value)
    {
        // A parent that is not a sopc_section counts as none.
        sopc_section sect = get_parent() instanceof sopc_section ? (sopc_section)get_parent() : null;
        return sect != null ? sect.get_assignment(sSlot, value) : value;
    }

    public String get_defined_action()
    {
        // Actions are std slot named "action"

        String action = get_assignment("action");

        // Fall back to default action if action slot is undefined

        if(action.equals(""))
            action = get_default_action();

        return action;
    }

    // Actually the action defined by this node, if no action slot exists

    public String get_default_action()
    {
        return "select";
    }

    public String get_html_assignment(String sSlot)
    {
        return wrap_html(get_assignment(sSlot));
    }

    public String wrap_html(String html)
    {
        return sopc_ui.wrap_html(this, html);
    }
}
