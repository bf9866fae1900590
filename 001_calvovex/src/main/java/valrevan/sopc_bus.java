/*
 * A tri-state bus section node in a jptf_2 tree. Its children include sopc_master_by links, one
 * for each master port that drives the bus, alongside other nodes kept as plain jptf_2. A master
 * link is keyed by module name and port name. For a sopc_master port, the module name is its
 * parent's data and the port name is its own data. The number of links decides arbitration. The
 * arbitration type sits in a "Master_Arbitration" child, and each master's priority sits in its
 * link.
 */
package valrevan;

import jptf.jptf_2;

//------------------------------------------------------------------------------------------------//
//                                   public class sopc_bus                                        //
//                    Provides additional functionality for jptf_2 section                         //
//------------------------------------------------------------------------------------------------//
public class sopc_bus extends jptf_2
{
    //----------------------------------------------------------------------//
    //                             Public Fields                            //
    //----------------------------------------------------------------------//
    public String m_legend;

    public void set_legend(String text)
    {
        m_legend = text;
    }

    public String get_legend()
    {
        return m_legend;
    }

    //----------------------------------------------------------------------//
    //                              Public Methods                          //
    //----------------------------------------------------------------------//
    public sopc_bus(jptf_2 parent, String name)
    {
        // A new bus gets no children. The name argument is stored as the node's data, and the node
        // name is always fixed to the bus tag.
        m_parent = parent;
        m_name = "TRI_STATE_BUS";
        m_data = name;
        m_is_section = true;
    }
    
    public sopc_bus(jptf_2 parent, jptf_2 source)
    {
        m_parent = parent;
        m_name = source.get_name();
        m_data = source.get_data();
        m_is_section = source.is_section();

        // Children named "Is_Mastered_By" are rebuilt as sopc_master_by, which the
        // instanceof-based lookups below depend on. Every other child becomes a plain jptf_2,
        // which copy_ptf then fills.
        for (int i = 0; i < source.get_child_count(); i++)
        {
            jptf_2 node = source.get_child(i);
            if (node.get_name().equals("Is_Mastered_By"))
            {
                this.addElement(new sopc_master_by(this, node));
            }
            else
            {
                jptf_2 new_node = new jptf_2(this, node.get_name(), node.get_data());
                node.copy_ptf(new_node);
                this.addElement(new_node);
            }
        }
    }

    public int get_master_count()
    {
        int count = 0;
        for (int i = 0; i < this.get_child_count(); i++)
        {
            if (this.get_child(i) instanceof sopc_master_by)
            {
                count++;
            }
        }

        return count;
    }

    public sopc_master_by get_master_by_index(int n)
    {
        for (int i = 0; i < this.get_child_count(); i++)
        {
            jptf_2 node = this.get_child(i);
            if (node instanceof sopc_master_by)
            {
                // n is decremented at each master link, and the link that takes it below zero is
                // returned. For example, n=1 makes n 0 at the first link and -1 at the second, so
                // the second link is returned. A negative n returns the first link, and n at or
                // above the count returns null.
                if (--n < 0)
                {
                    return (sopc_master_by)node;
                }
            }
        }

        return null;
    }

    public sopc_master_by get_master_by_name(String module_name, String port_name)
    {
        for (int i = 0; i < this.get_child_count(); i++)
        {
            jptf_2 node = this.get_child(i);
            if (node instanceof sopc_master_by)
            {
                sopc_master_by master_by = (sopc_master_by)node;
                // Only the first matching link is returned, even if the same pair was added twice.
                if (master_by.is_mastered_by(module_name, port_name))
                {
                    return master_by;
                }
            }
        }

        return null;
    }

    public boolean is_mastered_by(String module_name, String port_name)
    {
        for (int i = 0; i < this.get_child_count(); i++)
        {
            jptf_2 node = this.get_child(i);
            if (node instanceof sopc_master_by)
            {
                sopc_master_by master_by = (sopc_master_by)node;
                if (master_by.is_mastered_by(module_name, port_name))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean is_mastered_by(sopc_master port)
    {
        // The module name is taken from the port's parent data, which matches how
        // add_mastered_by(sopc_master) builds the key.
        return this.is_mastered_by(port.get_parent().get_data(), port.get_data());
    }

    public void add_mastered_by(String module_name, String port_name)
    {
        // The pair is not checked against existing links, so calling this twice gives the bus a
        // duplicate master.
        this.addElement(new sopc_master_by(this, module_name, port_name));
    }

    public void remove_mastered_by(String module_name, String port_name)
    {
        for (int i = 0; i < this.get_child_count(); i++)
        {
            jptf_2 node = this.get_child(i);
            if (node instanceof sopc_master_by)
            {
                sopc_master_by master_by = (sopc_master_by)node;
                if (master_by.is_mastered_by(module_name, port_name))
                {
                    // The loop stops right after the removal, so indices after i are never
                    // revisited. Only the first matching link is removed.
                    this.remove(i);
                    break;
                }
            }
        }
    }

    public void add_mastered_by(sopc_master port)
    {
        this.add_mastered_by(port.get_parent().get_data(), port.get_data());
    }

    public void remove_mastered_by(sopc_master port)
    {
        this.remove_mastered_by(port.get_parent().get_data(), port.get_data());
    }

    public boolean is_arbitrated()
    {
        // A bus with zero or one master links is not arbitrated.
        return this.get_master_count() > 1;
    }

    public String get_arbitration_type()
    {
        jptf_2 node = this.get_child_by_path("Master_Arbitration");
        if (node != null)
        {
            return node.get_data();
        }

        // An empty string is returned when the bus has no "Master_Arbitration" child.
        return "";
    }

    public void set_arbitration_type(String type)
    {
        jptf_2 node = this.get_child_by_path("Master_Arbitration");
        // Nothing is written when the bus has no "Master_Arbitration" child, because this method
        // never creates one.
        if (node != null)
        {
            node.set_data(type);
        }
    }

    public String get_arbitration_value(sopc_master port)
    {
        // An empty string is returned when the port has no link on this bus.
        sopc_master_by master_by = this.get_master_by_name(port.get_parent().get_data(), port.get_data());
        if (master_by != null)
        {
            return master_by.get_priority();
        }

        return "";
    }

    public void set_arbitration_value(sopc_master port, String value)
    {
        sopc_master_by master_by = this.get_master_by_name(port.get_parent().get_data(), port.get_data());
        // Nothing is written when the port has no link on this bus. The port must be linked
        // through add_mastered_by first.
        if (master_by != null)
        {
            master_by.set_priority(value);
        }
    }
}
