package valrevan;

import java.util.Collection;
import java.util.Vector;

import jptf.jptf_2;

import calvovex.calvovex_2;

public class sopc_slave extends sopc_port
{
    // false means all slaves are placed in address map
    // true means the infrastructure worries about addressing
    boolean m_not_addressable;

    public sopc_slave(jptf_2 parent, 
	jptf_2 module) 
    {
	super(parent, module);
	// scan children of our node and either add them as sbi nodes, or copy them as ptf nodes
	// for SBI nodes, scan for MASTERED_BY, and convert them to "mastered by" calls
	for (int i=0; i<module.get_child_count(); i++)
	{
	    jptf_2 child = module.get_child(i);
	    // scan for SYSTEM_BUILDER_INFO node,
	    // and treat its contents differently
	    if (child.get_name().equals("SYSTEM_BUILDER_INFO"))
	    {
		// scan for entries
		sopc_element sbi = 
		    new sopc_element(this, child);

		for (int j=0; j<child.get_child_count(); j++)
		{
		    jptf_2 sbi_child = child.get_child(j);
		    // The old spelling is renamed first so the MASTERED_BY test on the next line catches
		    // both forms.
		    if (sbi_child.get_name().equals("Is_Mastered_By"))
			sbi_child.set_name("MASTERED_BY");
		    if (sbi_child.get_name().equals("MASTERED_BY"))
		    {
			String data = sbi_child.get_data();
			add_mastered_by(sopc_master.get_module_name(data), 
			    sopc_master.get_port_name(data),
			    sbi_child.get_data_by_path("priority"));
		    } else {
			sbi_child.copy_ptf(
			    new sopc_element(sbi, sbi_child));
		    }
		}
	    } else if (!child.get_name().equals("IRQ_MASTER")) {
		child.copy_ptf(new sopc_element(this, child));
	    }
	}
	// Every slave starts addressable; infrastructure ports must opt out after construction.
	set_non_addressable(false);
    }
    // make sure we don't have masters we don't need
    // for example, caused by removing slaves, we may have
    // leftover IRQs referred to
    void update_nodes()
    {
	sopc_system sopc = get_sopc_system();
	if (sopc == null) return;

	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi == null) return;

	// scan for MASTERED_BYs and scan for IRQ_MASTERs
	// scan for duplicate IRQ nodes, and delete them
	// update all mastered bys, but delete those
	// mastered bys that no longer apply
	jptf_2 irq_number = sbi.get_child_by_path("IRQ_Number");
	String irq_number_string = "";
	if (irq_number != null) irq_number_string = irq_number.get_data();
	// Empty, "N/A" and "--unknown--" IRQ numbers all collapse to "NC", so the string is never
	// empty after this point and the IRQ_MASTER pass below always runs.
	if (irq_number_string.equals("") || irq_number_string.equals("N/A") ||
	    irq_number_string.equals("--unknown--"))
	{
	    irq_number_string = "NC";
	    if (irq_number != null) irq_number.set_data(irq_number_string);
	}

	// delete duplicate IRQ nodes
	for (int i=0; i<sbi.get_child_count(); i++)
	{
	    jptf_2 child = sbi.get_child(i);
	    if (!child.is_section()) continue;
	    if (child.get_name().equals("IRQ_MASTER"))
	    {
		// Only later siblings are compared, so the first IRQ_MASTER for a given master name is the
		// one kept.
		for (int j=i+1; j<sbi.get_child_count(); j++)
		{
		    jptf_2 child1 = sbi.get_child(j);
		    if (child1.get_name().equals(child.get_name()) &&
			child1.get_data().equals(child.get_data()))
		    {
			sbi.delete_ptf(child1);
			// Deleting shifts the following children down by one, so the index is stepped back to
			// avoid skipping the next child.
			j--;
		    }
		}
	    }
	}

	Vector mb_children_irq_numbers = new Vector();
	// delete "mastered by" nodes that don't exist anymore
	for (int i=0; i<sbi.get_child_count(); i++)
	{
	    jptf_2 child = sbi.get_child(i);
	    if (!child.is_section()) continue;
	    sopc_master master = null;
	    if (child.get_name().equals("IRQ_MASTER"))
	    {
		// test to see if the IRQ master is valid
		master = sopc.get_master_by_name(child.get_data());
		// A master name with no port part cannot name an IRQ master, so such an entry is treated
		// as stale and deleted.
		if (sopc_master.get_port_name(child.get_data()).equals(""))
		    master = null;
		// force master update to eliminate ones that can't reach
		if (master != null)
		    master.update_nodes();
		// for now, just test to make sure it has IRQs
		if (master != null && !master.has_irq())
		    master = null;

		// make sure we have a valid IRQ Number element
		jptf_2 irq_number_element = child.get_child_by_path("IRQ_Number");
		if (irq_number_element == null ||
		    irq_number_element.get_data().equals(""))
		    child.add_child_data("IRQ_Number", "NC");
	    } else if (child instanceof sopc_master_by)
	    {
		sopc_master_by mb = (sopc_master_by)child;
		master = mb.get_sopc_master();
		// Collected here so IRQ_MASTER sections can be rebuilt after stale entries are removed.
		mb_children_irq_numbers.add(child);
		// test to see if the master by is valid
		if (!sopc.can_connect(master, this))
		    master = null;
	    } else {
		continue;
	    }
	    // test to see if the master is directly connected
	    // or can be only indirectly connected
	    // if there is no way for the master's arbiter to hook up to
	    // bridge's arbiter, delete it
	    if (master == null ||
		(!is_ultimately_mastered_by(master, true)
		    && (master.is_enabled() && 
			master.get_parent_module().is_enabled())))
	    {
		// delete the mastered_by
		sbi.delete_ptf(child);
		// Step back after deleting so the child that moved into this slot is still checked.
		i--;
	    }
	}
	// add necessary IRQ_MASTERs if we're IRQ-capable
	if (irq_number_string.length() > 0)
	    for (int k=0; k<mb_children_irq_numbers.size(); k++)
	    {
		Object child = mb_children_irq_numbers.get(k);
		sopc_master master = null;
		if (!(child instanceof sopc_master_by))
		    continue;
		master = ((sopc_master_by)child).get_sopc_master();
		if (master != null)
		{
		    // For a bridge master the IRQs come from the masters of the slave the bridge
		    // Bridges_To, one level down, not from the bridge itself.
		    if (master.is_bridge_element())
		    {
			sopc_module bridge = (sopc_module)master.get_parent();
			if (bridge != null)
			{
			    // get the slave that this bridge "Bridges_To", and get
			    // the masters that that slave is mastered by
			    sopc_slave bridged_slave = bridge.get_slave_by_name(
				master.get_sbi_assignment("Bridges_To"));
			    for (int j=0; j<bridged_slave.get_master_count(); j++)
			    {
				sopc_master_by child1 = bridged_slave.get_master_by_index(j);
				if (child1 != null)
				{
				    sopc_master master1 = child1.get_sopc_master();
				    if (master1 == null) continue;
				    master1.update_nodes();
				    if (master1.has_irq())
					get_irq_master_section(master1.get_full_name(),
					    irq_number_string);
				}
			    }
			}
		    } else {
			master.update_nodes();
			if (master.has_irq())
			    get_irq_master_section(master.get_full_name(),
				irq_number_string);
		    }
		}
	    }
	// The top-level IRQ_Number has been handed on to each IRQ_MASTER section, so it is removed
	// from SYSTEM_BUILDER_INFO.
	if (irq_number != null)
	    sbi.delete_ptf(irq_number);
    }
    // get the master count that takes into account inactive modules
    public int get_master_count()
    {
	int mastered_by_children = 0;
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi != null) {
	    for (int i=0; i<sbi.get_child_count(); i++)
	    {
		jptf_2 child = sbi.get_child(i);
		if (child instanceof sopc_master_by)
		{
		    sopc_master_by m_child = (sopc_master_by)child;
		    if (m_child.get_sopc_master() == null) continue;
		    sopc_module parent = (sopc_module)m_child.
			get_sopc_master().get_parent();
		    if (parent != null && parent.is_enabled())
			mastered_by_children++;
		}
	    }
	}
	return mastered_by_children;
    }
    // get the masters that take into account inactive modules
    public Collection get_masters() 
    {
	Vector v = new Vector();
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi != null) {
	    for (int i=0; i<sbi.get_child_count(); i++)
	    {
		jptf_2 child = sbi.get_child(i);
		if (child instanceof sopc_master_by)
		{
		    sopc_master m = ((sopc_master_by)child).
			get_sopc_master();
		    if (m == null) continue;
		    if (m.get_parent_module().is_enabled())
			v.add(m);
		}
	    }
	}
	return v;
    }
    /**
     * Index counts only entries whose master resolves and whose module is enabled, matching
     * get_master_count; returns null once past the end.
     */
    public sopc_master_by get_master_by_index(int index)
    {
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi != null) {
	    for (int i=0; i<sbi.get_child_count(); i++)
	    {
		jptf_2 child = sbi.get_child(i);
		if (child instanceof sopc_master_by)
		{
		    sopc_master_by m_child = (sopc_master_by)child;
		    if (m_child.get_sopc_master() == null) continue;
		    sopc_module parent = (sopc_module)m_child.
			get_sopc_master().get_parent();
		    if (parent != null && parent.is_enabled())
			if (--index < 0)
			    return (sopc_master_by)child;
		}
	    }
	}
	return null;
    }
    public sopc_master_by get_master_by_name(String m_name)
    {
	return get_master_by_name(
	    sopc_port.get_module_name(m_name),
	    sopc_port.get_port_name(m_name));
    }
    public sopc_master_by get_master_by_name(String module_name, String port_name)
    {
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi != null) {
	    for (int i=0; i<sbi.get_child_count(); i++)
	    {
		jptf_2 child = sbi.get_child(i);
		if (child instanceof sopc_master_by)
		{
		    sopc_master_by m_child = (sopc_master_by)child;
		    if (m_child.is_mastered_by(module_name, port_name))
			return m_child;
		}
	    }
	}
	return null;
    }
    public boolean is_ultimately_mastered_by(String master_name, String port_name)
    {
	return is_ultimately_mastered_by(master_name, port_name, true);
    }
    // is_ultimately_mastered_by
    // return true if it is directly mastered_by, or it is connected to a bridge
    // and that bridge connects to the master
    // parameter is_all_bridges controls whether transitivity is followed through
    // all bridges, or only through tri-state bridges
    public boolean is_ultimately_mastered_by(String master_name, String port_name, boolean is_all_bridges)
    {
	// scan through each of the masters for this slave recursively
	for (int i=0; i<get_master_count(); i++)
	{
	    sopc_master_by m = get_master_by_index(i);
	    if (m == null) continue;
	    if (m.is_mastered_by(master_name, port_name))
		return true;
	    // test if the master is from a bridge
	    // if it is, scan it for ultimate mastery as well
	    sopc_master master = m.get_sopc_master();
	    if (master != null && master.is_bridge_element())
	    {
		// With is_all_bridges false, only tri-state bridges are followed.
		if (!is_all_bridges && !master.is_tristate_bridge_element())
		    continue;
		sopc_module master_bridge = 
		    (sopc_module)master.get_parent();
		// protection against infinite recursion
		// if we are mastered ultimately by ourselves
		// then we must stop recursion
		if (is_circular_bustype_bridge(master))
		    continue;
		// get the slave on the other side of the master's bridge
		sopc_slave bridge_master = master_bridge.get_slave_by_name(
		    master.get_sbi_assignment("Bridges_To"));
		if (bridge_master.is_ultimately_mastered_by(master_name, port_name, is_all_bridges))
		    return true;
	    }
	}
	return false;
    }
    public boolean is_ultimately_mastered_by(sopc_master master, boolean is_all_bridges) 
    {
	return is_ultimately_mastered_by(
	    master.get_parent().get_data(),
	    master.get_data(), is_all_bridges);
    }
    /**
     * True when some bridge master of this bridge slave leads back to a bus of the same type, the
     * case where recursion would loop.
     */
    public boolean is_circular_bustype_bridge()
    {
	if (is_bridge_element())
	{
	    for (int i=0; i<get_master_count(); i++)
	    {
		sopc_master_by m = get_master_by_index(i);
		if (m == null) continue;
		sopc_master master = m.get_sopc_master();
		if (master != null && master.is_bridge_element())
		{
		    if (is_circular_bustype_bridge(master))
			return true;
		}
	    }
	    return false;
	} else {
	    return false;
	}
    }
    public boolean is_circular_bustype_bridge(sopc_master master)
    {
	if (is_bridge_element() && master.is_bridge_element())
	{
	    sopc_module master_bridge =
		(sopc_module)master.get_parent();
	    sopc_slave bridged_slave =
		master_bridge.get_slave_by_name(master.get_sbi_assignment("Bridges_To"));
	    sopc_module this_bridge =
		(sopc_module)get_parent();
	    sopc_master this_bridged_master =
		this_bridge.get_master_by_name(get_sbi_assignment("Bridges_To"));
	    // circular when this bridge's master has the same bus type
	    // as the slave behind the other bridge
	    if (this_bridged_master != null &&
		this_bridged_master.get_bus_type().equals(bridged_slave.get_bus_type()))
		return true;
	    return false;
	} else {
	    return false;
	}
    }
    public boolean is_mastered_by(String master_name, String port_name)
    {
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi != null) {
	    for (int i=0; i<sbi.get_child_count(); i++)
	    {
		jptf_2 child = sbi.get_child(i);
		if (child instanceof sopc_master_by)
		{
		    sopc_master_by m_child = (sopc_master_by)child;
		    if (m_child.is_mastered_by(master_name, port_name))
			return true;
		}
	    }
	}
	return false;
    }
    public boolean is_mastered_by(sopc_master master) 
    {
	if (master == null) return false;
	return is_mastered_by(
	    master.get_parent().get_data(),
	    master.get_data());
    }
    public void add_mastered_by(String master_name, String port_name)
    {
	add_mastered_by(master_name, port_name, "1");
    }
    /**
     * Adds nothing when there is no SYSTEM_BUILDER_INFO section.
     */
    public void add_mastered_by(String master_name, String port_name, String priority)
    {
	// nothing to do if it's already added
	if (is_mastered_by(master_name, port_name)) return;
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi != null) {
	    sopc_master_by m_child = new sopc_master_by(sbi, 
		master_name, port_name);
	    if (m_child != null)
	    {
		m_child.add_child_data("priority", priority);
	    }
	}
    }
    /**
     * A null port name removes every IRQ_MASTER for the module and only those mastered-by entries
     * that match the null port.
     */
    public void remove_mastered_by(String master_name, String port_name)
    {
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi != null) {
	    for (int i=0; i<sbi.get_child_count(); i++)
	    {
		jptf_2 child = sbi.get_child(i);
		if (child instanceof sopc_master_by)
		{
		    sopc_master_by m_child = (sopc_master_by)child;
		    if (m_child.is_mastered_by(master_name, port_name))
		    {
			sbi.delete_ptf(child);
			// Step back after deleting so the child that moved into this slot is still checked.
			i--;
		    }
		} else if (child.is_section() && child.get_name().equals("IRQ_MASTER") &&
		    ((port_name != null && child.get_data().equals(master_name + "/" + port_name)) ||
		     (port_name == null && sopc_port.get_module_name(child.get_data()).equals(master_name))))
		{
		    sbi.delete_ptf(child);
		    i--;
		}
	    }
	}
    }
    public void add_mastered_by(sopc_master master) 
    {
	add_mastered_by(
	    master.get_parent().get_data(),
	    master.get_data());
    }
    public void remove_mastered_by(sopc_master master) 
    {
	remove_mastered_by(
	    master.get_parent().get_data(),
	    master.get_data());
    }

    /**
     * A value of "0" disconnects the master; any other value connects it and is stored as its
     * arbitration priority.
     */
    public void connect_master(sopc_master master, String let_master_access_only)
    {
	if (let_master_access_only.equals("0"))
	{
	    // remove the master
	    if (is_mastered_by(master))
		remove_mastered_by(master);
	} else {
	    // add the master
	    if (!is_mastered_by(master))
		add_mastered_by(master);
	    set_arbitration_value(master, let_master_access_only);
	}
    }

    public void rename_master_module(String old_module_name, String new_module_name)
    {
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi != null) {
	    for (int i=0; i<sbi.get_child_count(); i++)
	    {
		jptf_2 child = sbi.get_child(i);
		if (child instanceof sopc_master_by)
		{
		    sopc_master_by m_child = (sopc_master_by)child;
		    {
			// A null port name matches any port of the old module, so every port of that module is
			// renamed.
			if (m_child.is_mastered_by(old_module_name, null))
			    m_child.rename_master_module(new_module_name);
		    }
		} else if (child != null && child.is_section() && 
		    child.get_name().equals("IRQ_MASTER"))
		{
		    String port_name = sopc_master.get_port_name(child.get_data());
		    if (sopc_master.get_module_name(child.get_data()).equals(old_module_name))
			child.set_data(new_module_name + "/" + port_name);
		}
	    }
	}
    }
    public String get_user_name()
    {
	sopc_module parent = (sopc_module)get_parent();
	// The port name is added only when the module has more than one port, e.g. "uart" rather than
	// "uart/s1".
	return parent.get_data() + 
	    (parent.get_port_count() == 1 ? "" : "/" + get_data());
    }
    public boolean is_arbitrated()
    { 
	// Arbitration is needed only when two or more enabled masters share this slave.
	return (get_master_count() > 1); 
    }
    public String get_arbitration_type()
    {
	return get_sbi_assignment("Master_Arbitration", "priority");
    }
    public void set_arbitration_type(String arbitration_type)
    {
	set_sbi_assignment("Master_Arbitration", arbitration_type);
    }
    public String get_arbitration_value(sopc_master intended_master)
    {
	sopc_master_by m = get_master_by_name(
	    intended_master.get_parent().get_data(),
	    intended_master.get_data());
	if (m != null) return m.get_priority();
	return "";
    }
    public void set_arbitration_value(sopc_master intended_master, String priority)
    {
	sopc_master_by m = get_master_by_name(
	    intended_master.get_parent().get_data(),
	    intended_master.get_data());
	if (m != null) m.set_priority(priority);
    }

    // is irq-only if has IRQ but no base IO
    // and not bridge
    public boolean is_irq_only()
    {
	if (has_interrupts() && !has_base_address() 
	    && !is_bridge_element()) 
	    return true;
	return false;	    
    }
    public boolean has_interrupts()
    {
	if (get_sbi_assignment("Has_IRQ", "0").equals("1")) 
	    return true;
	return false;	    
    }
    public String get_irq_assignment(String master_name)
    {
	if (!has_interrupts()) return "";
	return get_irq_assignment_for_master(master_name);
    }
    public jptf_2 get_irq_master_section(int index)
    {
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi == null) return null;

	int child_count = sbi.get_child_count();
	for (int i=0; i<child_count; i++)
	{
	    jptf_2 child = sbi.get_child(i);
	    if (child.get_name().equals("IRQ_MASTER"))
		if (--index < 0) return child;
	}
	return null;
    }
    public jptf_2 get_irq_master_section(String master_name)
    {
	return get_irq_master_section(master_name, null);
    }
    // creates if not there, and if irq is not null
    public jptf_2 get_irq_master_section(String master_name, String irq)
    {
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi == null) return null;

	int child_count = sbi.get_child_count();
	for (int i=0; i<child_count; i++)
	{
	    jptf_2 child = sbi.get_child(i);
	    if (child.get_name().equals("IRQ_MASTER") && 
		child.get_data().equals(master_name))
		return child;
	}
	if (irq != null && irq.length() > 0)
	{
	    if (sopc_master.get_port_name(master_name).equals("")) return null;
	    // create a new master if one is to be created
	    jptf_2 new_master = sbi.get_section_by_path("IRQ_MASTER valvovio_sopc_slave_new");
	    new_master.set_data(master_name);
	    new_master.add_child_data("IRQ_Number", irq);
	    return new_master;
	}

	return null;
    }
    public String get_irq_assignment_for_master(sopc_master_by master)
    {
	return get_irq_assignment_for_master(master.get_data());
    }
    /**
     * A missing section is created with "NC", so reading an assignment can add a node to the tree.
     */
    public String get_irq_assignment_for_master(String master_name)
    {
	// look for IRQ_MASTER node with IRQ number
	jptf_2 child = get_irq_master_section(master_name);
	// if found, test if it's a valid number
	if (child != null)
	    return get_valid_irq_string(child.get_data_by_path("IRQ_Number"));
	// if not found, create it as NC
	child = get_irq_master_section(master_name, "NC");
	if (child != null)
	    return child.get_data_by_path("IRQ_Number");
	return "NC";
    }
    public int get_irq_assignment_int(String master_name)
    {
	return calvovex_2.parse_int(
	    get_irq_assignment(master_name), -1);
    }
    public void set_irq_assignment(String irq)
    {
	set_irq_assignment_for_master(irq, "");
    }
    public String get_valid_irq_string(String irq)
    {
	// Only "NC" in its four case forms and the empty string are normalised; any other text is
	// passed through.
	if (irq.equals("") || irq.equals("nc") || irq.equals("Nc") ||
	    irq.equals("nC"))
	    irq = "NC";
	return irq;
    }
    public void set_irq_assignment_for_master(String irq, String master_name)
    {
	if (!has_interrupts()) return;
	// normalize empty and differently spelled NC values
	irq = get_valid_irq_string(irq);
	jptf_2 child = get_irq_master_section(master_name, irq);
	if (child != null)
	    child.add_child_data("IRQ_Number", irq);
    }
    public void auto_assign_irq()
    {
	int i = 0;
	jptf_2 child = null;
	String master_name = null;
	// Ends when the section index runs past the last IRQ_MASTER. Masters not found or not
	// reachable from this slave are skipped, and get_next_irq returning -1 leaves the assignment
	// as it was.
	while (i >= 0)
	{
	    child = get_irq_master_section(i++);
	    if (child == null) break;
	    master_name = child.get_data();
	    sopc_master master = get_sopc_system().get_master_by_name(master_name);
	    if (master == null) continue;
	    if (!is_ultimately_mastered_by(master, true)) continue;
	    int irq = master.get_next_irq();
	    if (irq != -1)
		set_irq_assignment_for_master(
		    Integer.toString(irq),
		    master_name);
	}
    }
    // create IRQ_MASTER sections with default IRQs for the masters of this slave
    public void assign_default_irq()
    {
	// for a bridge, first assign default IRQs on the slaves behind it
	if (is_bridge_element())
	{
	    sopc_module bridge = 
		(sopc_module)get_parent();
	    if (bridge != null)
	    {
		sopc_system sopc = get_sopc_system();
		sopc_master bridge_master = bridge.get_master_by_name(
		    get_sbi_assignment("Bridges_To"));
		// scan all slaves, and if slaves are mastered by parent,
		// update their IRQs
		if (bridge_master != null)
		    for (int i=0; i<sopc.get_slave_count(); i++)
		    {
			sopc_slave s = sopc.get_slave_by_index(i);
			// Skipping this slave keeps the recursion from re-entering itself.
			if (s == null || s == this) continue;
			if (s.is_mastered_by(bridge_master))
			    s.assign_default_irq();
		    }
	    }
	}
	// no IRQs, don't bother going further
	if (!has_interrupts()) return;
	jptf_2 sbi = get_child_by_path("SYSTEM_BUILDER_INFO");
	if (sbi == null) return;
	for (int i=0; i<sbi.get_child_count(); i++)
	{
	    jptf_2 child = sbi.get_child(i);
	    if (!(child instanceof sopc_master_by)) continue;
	    sopc_master master = ((sopc_master_by)child).get_sopc_master();
	    if (master == null) continue;
	    // recursively assign IRQs if this is a bridge
	    if (master.is_bridge_element())
	    {
		sopc_module bridge = 
		    (sopc_module)master.get_parent();
		if (bridge != null)
		{
		    sopc_slave bridged_slave = bridge.get_slave_by_name(
			master.get_sbi_assignment("Bridges_To"));
		    for (int j=0; j<bridged_slave.get_master_count(); j++)
		    {
			sopc_master_by child1 = bridged_slave.get_master_by_index(j);
			if (child1 != null)
			{
			    sopc_master master1 = child1.get_sopc_master();
			    if (master1 == null) continue;
			    master1.update_nodes();
			    if (master1.has_irq())
				get_irq_master_section(master1.get_full_name(),
				    Integer.toString(master1.get_next_irq()));
			}
		    }
		}
	    } else {
		master.update_nodes();
		if (master.has_irq())
		    get_irq_master_section(master.get_full_name(),
			Integer.toString(master.get_next_irq()));
	    }
	}
    }
 
    public Vector validate_irqs()
    {
	Vector errors = new Vector();
	int i = 0;
	jptf_2 child = null;
	String master_name = null;
	// Ends when the section index runs past the last IRQ_MASTER. Reading each assignment may
	// create an "NC" section.
	while (i >= 0)
	{
	    child = get_irq_master_section(i++);
	    if (child == null) break;
	    master_name = child.get_data();
	    sopc_master m = get_sopc_system().get_master_by_name(master_name);
	    if (m == null) continue;
	    String error_message = m.validate_irq(
		get_irq_assignment_for_master(master_name),
		this);
	    if (error_message != null && error_message.length() > 0)
		errors.add(error_message);
	}
	return errors;
    }

    protected int get_system_width()
    {
	jptf_2 sopc = get_parent().get_parent();
	if (sopc instanceof sopc_system)
	    return ((sopc_system)sopc).get_system_width();
	// Without an enclosing system, 16 bits is assumed; any width above 16 formats addresses as
	// 32-bit.
	return 16;
    }
    // prevent automatic base address assignment
    public boolean is_base_locked()
    {
	return get_sbi_assignment("Is_Base_Locked", "0").equals("1");
    }
    public void lock_base_address(boolean bAutoAssign)
    {
	set_sbi_assignment("Is_Base_Locked", bAutoAssign?"1":"0");
    }
    public void toggle_base_address()
    {
	if (is_base_locked())
	    set_sbi_assignment("Is_Base_Locked", "0");
	else
	    set_sbi_assignment("Is_Base_Locked", "1");
    }
    // returns true if it has a base address
    // bridges have none unless set, other slaves have one unless cleared
    public boolean has_base_address()
    {
	// Bridges have no base address unless it is set to "1"; other slaves have one unless it is set
	// to "0".
	if (is_bridge_element())
	{
	    if (get_sbi_assignment("Has_Base_Address", "0").equals("1"))
		return true;
	    return false;
	}
	if (get_sbi_assignment("Has_Base_Address", "1").equals("0"))
	    return false;
	return true;

    }
    // returns true if base address is editable
    public boolean is_base_editable()
    {
	if (!has_base_address()) return false;
	if (get_sbi_assignment("Is_Base_Editable", "1").equals("0"))
	    return false;
	return true;
    }
    public String get_base_address()
    {
	if (!has_base_address()) return "";
	long base_address = get_base_address_value();
	// -1 means the stored Base_Address is missing or does not parse as hex.
	if (base_address == -1) return "";
	return calvovex_2.long_to_address(base_address, 
	    get_system_width() > 16 ? 32 : 16);
    }
    public long get_base_address_value()
    {
	return calvovex_2.parse_long_as_hex(
	    get_sbi_assignment("Base_Address", ""), -1);
    }
    public void set_base_address(String base_address)
    {
	set_base_address_value(calvovex_2.parse_long_as_hex(
	    base_address, -1));
    }
    public void set_base_address_value(long base_address_long)
    {
	// Clearing the address (-1) also unlocks the base, so automatic assignment can place it again.
	if (base_address_long == -1)
	    if (is_base_locked())
		lock_base_address(false);
	set_sbi_assignment("Base_Address",
	    calvovex_2.long_to_address(base_address_long,
		get_system_width() > 16 ? 32 : 16));
    }
    public long compute_end_address()
    {
	long end_long = -1;
	long base_address_long = get_base_address_value();
	if (base_address_long >= 0)
	{
	    long range = get_specified_span();
	    if (range >= 0) {

		// Inclusive end address: base 0x1000 with span 0x100 gives 0x10FF.
		end_long = base_address_long +
		    range - 1;
	    }
	}
	return end_long;
    }
    public String get_end_address()
    {
	String end_address = "";
	long end_long = compute_end_address();
	if (end_long >= 0)
	    end_address = calvovex_2.long_to_address(end_long,
		get_system_width()>16 ? 32: 16);
	return end_address;
    }
    public long get_minimum_span()
    {
	String set_range = 
	    get_sbi_assignment("Minimum_Span", "");
	if (set_range.equals("")) return 0;
	return calvovex_2.parse_long(set_range, 0);
    }
    public long get_specified_span()
    {
	String set_range = 
	    get_sbi_assignment("Address_Span", "");
	// With no explicit Address_Span, the span comes from the address width.
	if (set_range.equals(""))
	    return compute_range();
	else
	    return calvovex_2.parse_long(set_range, 0);
    }
    private String width_to_addr_type(int width)
    {
	// Maps bit width to the smallest unit that holds it, e.g. 32 gives "word" and 33 gives
	// "dword"; widths over 128 give "", which counts as byte.
	return
	width > 128 ? "":
	width > 64 ? "quad":
	width > 32 ? "dword":
	width > 16 ? "word":
	width > 8 ? "halfword": "byte";
    }
    private int addr_type_to_bits(String addr_type)
    {
	// Gives log2 of the unit size in bytes; accepts both names and byte counts, e.g. "dword" or
	// "8" gives 3.
	return
	    addr_type.equals("quad") ||
			addr_type.equals("16") ? 4:
	    addr_type.equals("dword") ||
			addr_type.equals("8") ? 3:
	    addr_type.equalsIgnoreCase("word") ||
			addr_type.equals("4")? 2:
	    addr_type.equalsIgnoreCase("halfword") ||
			addr_type.equals("2")?1:
	    // else "byte"
	    0;
    }
    public boolean is_dynamic_alignment()
    {
	return get_sbi_assignment("Address_Alignment",
	    "native").equalsIgnoreCase("dynamic");
    }
    /**
     * "dynamic" aligns to this slave's data width, "native" to the system width, and any other
     * value is read as a unit name or byte count.
     */
    private int get_alignment_adjust()
    {
	String addr_align = get_sbi_assignment("Address_Alignment",
	    "native");
	String addr_type;
	if (addr_align.equalsIgnoreCase("dynamic"))
	    addr_type = width_to_addr_type(get_data_width());
	else if (addr_align.equalsIgnoreCase("native"))
	    addr_type = width_to_addr_type(get_system_width());
	else
	    addr_type = addr_align;

	return addr_type_to_bits(addr_type);
    }
    // span implied by the address width, adjusted for alignment
    public long compute_range()
    {
	int data_width = get_addr_width();
	// AHB slaves get no alignment adjustment
	if (!get_bus_type().equalsIgnoreCase("AHB")) {
	    data_width += get_alignment_adjust();
	}

	// Example: address width 10 with a 32-bit native alignment adds 2 bits, giving 2^12 = 4096
	// bytes.
	return (long)Math.pow(2, data_width);
    }
    public void set_address_span(long size)
    {
	// The inverse of compute_range: the span's bit count less the alignment bits is stored as
	// Address_Width, along with the span.
	int width = calvovex_2.convert_span_to_bits(size);
	if (!get_bus_type().equalsIgnoreCase("AHB"))
	    width -= get_alignment_adjust();
	set_sbi_assignment("Address_Span", Long.toString(size));
	set_sbi_assignment("Address_Width", Integer.toString(width));
    }
    // sort largest to smallest span
    public static Vector sort_by_span(Vector v) 
    {
	// use bubble sort
	int N = v.size();
	// Bubble sort in place, largest span first: each pass moves the smallest remaining span to the
	// end, so the tail v[N..] is already settled and the inner loop stops at N. Ties keep their
	// order because only a strictly smaller left span is swapped.
	while (--N>=0)
	    for (int i=0; i<N; i++)
	    {
		sopc_slave slave_i = (sopc_slave)v.get(i);
		sopc_slave slave_j = (sopc_slave)v.get(i+1);
		if (slave_i.compute_range() < slave_j.compute_range())
		{
		    // Swap by removing the left element and reinserting it one slot later, which leaves
		    // the right element at index i.
		    v.removeElementAt(i);
		    v.insertElementAt(slave_i, i+1);
		}
	    }
	return v;
    }
    public void set_non_addressable(boolean bNotAddressable)
    {
	m_not_addressable = bNotAddressable;
    }
    public boolean is_non_addressable()
    {
	return m_not_addressable;
    }
    // default is false
    public boolean accepts_internal_connections()
    {
	// is this port a dummy port that can accept other ports 
	// that no one else can see?
	return get_sbi_assignment("Accepts_Internal_Connections", "0").equals("1");
    }
    // requires internal connections is to explicitly signal 
    // that the port must be hooked up to a certain master of this port
    public boolean requires_internal_connections()
    {
	// A comma-separated list of master port names on the same module; empty means none are
	// required.
	return !get_sbi_assignment("Requires_Internal_Connections").equals("");
    }
    public String[] get_required_internal_connections()
    {
	return get_sbi_assignment("Requires_Internal_Connections").split(",");
    }

        // return true if it can be hooked up to the outside world
        // otherwise require it be hooked up to other ports on this module alone
    public boolean accepts_external_connections()
    {
	// by default, slave accepts external connections
	return get_sbi_assignment("Accepts_External_Connections", "1").equals("1");
    }

    // test if master must connect to this slave,
    // as a required internal connection on the same module
    public boolean must_connect_to(sopc_master master)
    {
	// is this master from the same parent?
	if (master.get_parent_module() != get_parent_module())
	    return false;
	String[] required_internal_connections = get_required_internal_connections();
	for (int i=0; i<required_internal_connections.length; i++)
	    if (required_internal_connections[i].equals(master.get_data()))
		return true;
	return false;
    }

    public sopc_master_by[] get_master_bys()
    {
	Vector v = new Vector();
	// Stops at the first null, which get_master_by_index returns once the index runs past the
	// enabled masters.
	for (int i=0; ; i++)
	{
	    sopc_master_by mb = get_master_by_index(i);
	    if (mb == null)
		return (sopc_master_by[])v.toArray(new sopc_master_by[0]);
	    v.add(mb);
	}
    }
    // get a vector of adapters that are in line from this slave
    // to an intended master, for the case of a master
    // that is adapted to a slave (not true system width)
    public Vector get_adapters_for_master(sopc_master master)
    {
	Vector v = new Vector();

	sopc_master_by master_by = get_master_by_name(master.get_full_name());
	if (master_by == null) return v;
	String adapter_master_name =
	    master_by.get_data_by_path("Adapter_Master");
	if (adapter_master_name.length() <= 0) return v;
	sopc_master adapter_master =
	    get_sopc_system().get_master_by_name(adapter_master_name);
	// Follows the adapter chain through each adapter module's first slave and that slave's first
	// master, until it arrives back at the intended master or a null master.
	while (adapter_master != null)
	{
	    v.add(adapter_master);
	    sopc_module adapter_module =
		adapter_master.get_parent_module();
	    adapter_master = adapter_module.get_slave_by_index(0).
		get_master_by_index(0).get_sopc_master();
	    if (adapter_master == master)
		return v;
	}
	return v;
    }

    // find the ending address that connects to outside
    // by scanning down the bridge, in the case of bridges
    public long get_ultimate_end_address()
    {
	// for a bridge, scan down its connections
	sopc_module this_bridge = (sopc_module)get_parent();
	String bridges_to = get_sbi_assignment("Bridges_To");
	// A slave that is not a bridge ends at its own end address. A bridge ends at the highest end
	// among the slaves its master reaches, recursively, and at 0 if it reaches none.
	if (bridges_to.equals("")) return compute_end_address();
	sopc_master bridge_master = this_bridge.get_master_by_name(
	    bridges_to);
	this_bridge.get_sopc_system();
	Vector master_slaves = bridge_master.get_connected_slaves();
	long end_address = 0;
	for (int i=0; i<master_slaves.size(); i++)
	{
	    sopc_slave master_slave = 
		(sopc_slave)master_slaves.get(i);
	    long master_slave_end_address = master_slave.get_ultimate_end_address();
	    if (master_slave_end_address > end_address)
		end_address = master_slave_end_address;
	}

	return end_address;
    }
    public int get_widest_data_width()
    {
	// for a bridge, scan down its connections
	sopc_module this_bridge = (sopc_module)get_parent();
	String bridges_to = get_sbi_assignment("Bridges_To");
	// A slave that is not a bridge reports its own width. A bridge reports the widest among the
	// slaves its master reaches, and 0 if it reaches none.
	if (bridges_to.equals("")) return get_data_width();
	sopc_master bridge_master = this_bridge.get_master_by_name(
	    bridges_to);
	this_bridge.get_sopc_system();
	Vector master_slaves = bridge_master.get_connected_slaves();
	int widest_data_width = 0;
	for (int i=0; i<master_slaves.size(); i++)
	{
	    sopc_slave master_slave = 
		(sopc_slave)master_slaves.get(i);
	    int wider_master_slave_width = master_slave.get_widest_data_width();
	    if (wider_master_slave_width > widest_data_width)
		widest_data_width = wider_master_slave_width;
	}

	return widest_data_width;
    }
    public void clear_adapters()
    {
	// Only enabled masters are visited, so adapters on entries for disabled masters are left in
	// place.
	for (int i=0; i<get_master_count(); i++)
	{
	    sopc_master_by mb = get_master_by_index(i);
	    jptf_2 adapter = mb.get_child_by_path("Adapter_Master");
	    if (adapter != null)
		mb.delete_ptf(adapter);
	}
    }
}
