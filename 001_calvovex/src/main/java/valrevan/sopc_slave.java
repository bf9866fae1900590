/*
 * Models a slave port held as a jptf_2 node tree, with its connections and interrupt wiring stored
 * as children of its SYSTEM_BUILDER_INFO section. Each connected master is a sopc_master_by child
 * of that section, and each interrupt route to a master is an IRQ_MASTER section in the same
 * place, whose data is the master's full module/port name and whose IRQ_Number child holds the
 * number. The constructor rebuilds that section from a source tree. update_nodes then prunes stale
 * entries and fills in IRQ sections, and the assign and validate methods work on those sections.
 * The rest of the class derives base, end and span addresses from builder assignments, using the
 * system width and the alignment rules.
 */
package valrevan;

import java.util.Vector;

import jptf.jptf_2;

import calvovex.calvovex_2;

/**
 * All connection and IRQ state lives in the node tree; the only field is the addressable flag.
 */
public class sopc_slave extends sopc_port {
	/**
	 * Kept only in memory: the constructor clears it and no method writes it into the node tree.
	 */
	boolean m_not_addressable;

	/**
	 * Copies the name, data and section flag of the source, then copies each child.
	 * SYSTEM_BUILDER_INFO is rebuilt so that MASTERED_BY entries become sopc_master_by objects,
	 * and top-level IRQ_MASTER sections are dropped.
	 */
	public sopc_slave(jptf_2 parent,jptf_2 source) {
		m_parent = parent;
		m_name = source.get_name();
		m_data = source.get_data();
		m_is_section = source.is_section();
		for(int j=0; j<source.get_child_count(); j++) {
			jptf_2 node = source.get_child(j);
			if(node.get_name().equals("SYSTEM_BUILDER_INFO")) {
				jptf_2 target = new jptf_2(this,node.get_name(),node.get_data());
				// Added before its children are walked, because add_mastered_by finds this section
				// by path and would otherwise return without attaching anything.
				addElement(target);
				for(int k=0; k<node.get_child_count(); k++) {
					jptf_2 bus_node = node.get_child(k);
					if(bus_node.get_name().equals("Is_Mastered_By")) {
						// This renames the node in the source tree itself, so both spellings fall
						// into the MASTERED_BY branch below.
						bus_node.set_name("MASTERED_BY");
					}
					if(bus_node.get_name().equals("MASTERED_BY")) {
						String name = bus_node.get_data();
						// The entry data is a full master name that is split into module and port
						// parts; add_mastered_by skips a pair already present, so duplicates
						// collapse into one entry.
						String module_name = sopc_master.get_module_name(name);
						String port_name = sopc_master.get_port_name(name);
						String priority = bus_node.get_data_by_path("priority");
						add_mastered_by(module_name,port_name,priority);
					} else {
						// Every other builder child, including IRQ_MASTER sections inside this
						// section, is deep-copied under the new section by copy_ptf.
						jptf_2 bus_node_copy = new jptf_2(target,bus_node.get_name(),bus_node.get_data());
						bus_node.copy_ptf(bus_node_copy);
						target.addElement(bus_node_copy);
					}
				}
			} else {
				// IRQ_MASTER sections outside SYSTEM_BUILDER_INFO are not carried over.
				if(!node.get_name().equals("IRQ_MASTER")) {
					jptf_2 copy = new jptf_2(this,node.get_name(),node.get_data());
					node.copy_ptf(copy);
					addElement(copy);
				}
			}
		}
		set_non_addressable(false);
	}
/**
	Update any sub-nodes. For example, re-orient the irqs.
*/
	public void update_nodes() {
		// Needs both the owning system (for master lookups) and the builder section, and returns
		// quietly without either.
		sopc_system system = get_sopc_system(); if(system == null) { return; }
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return; }
		jptf_2 irq_number_sect = slave_builder_info_sect.get_child_by_path("IRQ_Number");
		// A missing IRQ_Number section reads as the empty string.
		String irq_number_str = irq_number_sect != null ? irq_number_sect.get_data() : "";
		String not_connected = "NC";
		// Empty and "N/A" are both normalised to "NC", and the value is written back only when the
		// section exists.
		if(irq_number_str.equals("") || irq_number_str.equals("N/A")) { irq_number_str = not_connected; if(irq_number_sect != null) { irq_number_sect.set_data(irq_number_str); } }

//remove duplicate IRQ_MASTER sections
		for(int u=0; u<slave_builder_info_sect.get_child_count(); u++) {
			// For each IRQ_MASTER section, later children with the same name and data are deleted.
			// For example, children [IRQ_MASTER a, IRQ_MASTER b, IRQ_MASTER a] lose the third.
			jptf_2 irq_master_by_sect = slave_builder_info_sect.get_child(u);
			if(irq_master_by_sect.is_section()) {
				if(irq_master_by_sect.get_name().equals("IRQ_MASTER")) {
					for(int v=u+1; v<slave_builder_info_sect.get_child_count(); v++) {
						jptf_2 nxt_irq_master = slave_builder_info_sect.get_child(v);
						if(!nxt_irq_master.get_name().equals(irq_master_by_sect.get_name())) { continue; }
						if(!nxt_irq_master.get_data().equals(irq_master_by_sect.get_data())) { continue; }
						slave_builder_info_sect.delete_ptf(nxt_irq_master);
						// Stepping back keeps the child that moved into slot v after the delete
						// from being skipped.
						v--;
					}
				}
			}
		}
//delete all entries for masters that have been removed from the system
		Vector irq_master_sections = new Vector();
		// Each IRQ_MASTER section and each sopc_master_by entry is linked to a master in the
		// system; any other child is left alone.
		for(int k=0; k<slave_builder_info_sect.get_child_count(); k++) {
			jptf_2 master_by_sect = slave_builder_info_sect.get_child(k);
			if(master_by_sect.is_section()) {
				sopc_master linked_master = null;
				if(master_by_sect.get_name().equals("IRQ_MASTER")) {
					linked_master =  system.get_master_by_name(master_by_sect.get_data());
					// A name with no port part never links to a master.
					if(sopc_master.get_port_name(master_by_sect.get_data()).equals("")) { linked_master = null; }
					if(linked_master != null) { linked_master.update_nodes(); }
					// An IRQ section whose master lacks an irq counts as unlinked, so it is
					// deleted below.
					if(linked_master == null || !linked_master.has_irq()) { linked_master = null; }
					jptf_2 irq_num = master_by_sect.get_child_by_path("IRQ_Number");
					// Gives the section an "NC" IRQ_Number if it has none, even when the section
					// is about to be deleted.
					if(irq_num == null || irq_num.get_data().equals("")) { master_by_sect.add_child_data("IRQ_Number",not_connected); }
				} else if(master_by_sect instanceof sopc_master_by) {
					linked_master = ((sopc_master_by) master_by_sect).get_sopc_master();
					irq_master_sections.add(master_by_sect);
				} else {
					continue;
				}
				// An entry is deleted when it has no linked master. It is also deleted when its
				// master and that master's module are both enabled but this slave cannot be
				// reached from the master, directly or through bridges. Entries of disabled
				// masters or modules are therefore kept.
				if(linked_master == null || (!is_ultimately_mastered_by(linked_master,true) && linked_master.is_enabled() && linked_master.get_parent_module().is_enabled())) {
					slave_builder_info_sect.delete_ptf(master_by_sect);
					// Same step-back as above, because the delete shifts the following children
					// down.
					k--;
				}
			}
		}
/**
Make sure there is an irq section for each master that has an irq and is connected to this port.
*/
		if(irq_number_str.length() > 0) {
			for(int i=0; i<irq_master_sections.size(); i++) {
				Object master_by_obj = irq_master_sections.get(i); if(!(master_by_obj instanceof sopc_master_by)) { continue; }
				sopc_master_by master_by_sect = (sopc_master_by) master_by_obj;
				sopc_master master = master_by_sect.get_sopc_master(); if(master == null) { continue; }
				if(master.is_bridge_element()) {
					sopc_module bridge_module = (sopc_module) master.get_parent(); if(bridge_module == null) { continue; }
					// The bridge's far side is the slave in the same module named by the master's
					// Bridges_To assignment.
					sopc_slave bridge_slave = bridge_module.get_slave_by_name(master.get_sbi_assignment("Bridges_To"));
              		for(int j=0; j<bridge_slave.get_master_count(); j++) {
						sopc_master_by bridge_master_by_element = bridge_slave.get_master_by_index(j); if(bridge_master_by_element == null) { continue; }
						sopc_master bridge_master_element = bridge_master_by_element.get_sopc_master(); if(bridge_master_element == null) { continue; }
						bridge_master_element.update_nodes();
						if(bridge_master_element.has_irq()) { get_irq_master_section(bridge_master_element.get_full_name(),irq_number_str); }
					}
				} else {
					master.update_nodes();
					if(master.has_irq()) { get_irq_master_section(master.get_full_name(),irq_number_str); }
				}
			}
		}
		// The slave-level IRQ_Number is removed once its value has been handed to the per-master
		// sections created above.
		if(irq_number_sect != null) {
			slave_builder_info_sect.delete_ptf(irq_number_sect);
		}
	}
/**
	Return the number of connected masters whose module is enabled.
*/
	public int get_master_count() {
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return 0; }
		int count = 0;
		for(int i=0; i<slave_builder_info_sect.get_child_count(); i++) {
			jptf_2 master_comp = slave_builder_info_sect.get_child(i);
			if(!(master_comp instanceof sopc_master_by)) { continue; }
			sopc_master_by masby = (sopc_master_by) master_comp;
			if(masby.get_sopc_master() == null) { continue; }
			sopc_module mstr_module = (sopc_module) masby.get_sopc_master().get_parent();
//only count modules that are enabled; a master might not be enabled, but if it's module instance is, then count it!
			if(mstr_module == null || !mstr_module.is_enabled()) { continue; }
			count++;
		}
		return count;
	}
	/**
	 * Uses the same filter as get_master_count, so indexes 0 to count-1 line up with it. For
	 * children [A enabled, B in a disabled module, C enabled], index 1 returns C.
	 */
	public sopc_master_by get_master_by_index(int index) {
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return null; }
		for(int i=0; i<slave_builder_info_sect.get_child_count(); i++) {
			jptf_2 master_comp = slave_builder_info_sect.get_child(i);
			if(!(master_comp instanceof sopc_master_by)) { continue; }
			sopc_master_by masby = (sopc_master_by) master_comp;
			if(masby.get_sopc_master() == null) { continue; }
			sopc_module mstr_module = (sopc_module) masby.get_sopc_master().get_parent();
//only count modules that are enabled; a master might not be enabled, but if it's module instance is, then count it!
			if(mstr_module == null || !mstr_module.is_enabled()) { continue; }
			// Counts down once per qualifying entry and returns the entry that takes index below
			// zero, so a negative index returns the first one.
			if(--index < 0) { return (sopc_master_by) master_comp; }
		}
		return null;
	}
	public sopc_master_by get_master_by_name(String full_name) {
		return get_master_by_name(sopc_port.get_module_name(full_name),sopc_port.get_port_name(full_name));
	}
	/**
	 * Unlike the index lookup, this matches entries whatever the enabled state of their module.
	 */
	public sopc_master_by get_master_by_name(String module_name,String port_name) {
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return null; }
		for(int i=0; i<slave_builder_info_sect.get_child_count(); i++) {
			jptf_2 master_comp = slave_builder_info_sect.get_child(i);
			if(!(master_comp instanceof sopc_master_by)) { continue; }
			sopc_master_by masby = (sopc_master_by) master_comp;
			if(masby.is_mastered_by(module_name,port_name)) { return masby; }
		}
		return null;
	}
/**
	Return true if this slave is mastered by the master, directly or through bridges.
*/
	public boolean is_ultimately_mastered_by(String module_name,String port_name) {
		return is_ultimately_mastered_by(module_name,port_name,true);
	}
/**
	Follows bridge masters downstream; if exact_match is false, only tristate bridges are followed.
*/
	public boolean is_ultimately_mastered_by(String module_name,String port_name,boolean exact_match) {
		// A direct match returns true at once. Otherwise the search recurses into the slave on the
		// far side of each connected bridge master. With exact_match false, only tristate bridges
		// are followed; with it true, every bridge is.
		for(int d=0; d<get_master_count(); d++) {
			sopc_master_by mstr_by_elem = get_master_by_index(d);
			if(mstr_by_elem == null) { continue; }
			if(mstr_by_elem.is_mastered_by(module_name,port_name)) { return true; }
			sopc_master mstr_elem = mstr_by_elem.get_sopc_master(); if(mstr_elem == null) { continue; }
//only continue to look for downstream masters if it is a bridge port
			if(!mstr_elem.is_bridge_element()) { continue; }
			if(!exact_match && mstr_elem.is_tristate_bridge_element()) { /* allow any connection */ }
			else if(!exact_match) { continue; }
			sopc_module bridge_module = (sopc_module) mstr_elem.get_parent();
//first simply check if the circuit is such that we have a circular bus type logic equation
			if(is_circular_bustype_bridge(mstr_elem)) { continue; }
			sopc_slave bridge_slave = bridge_module.get_slave_by_name(mstr_elem.get_sbi_assignment("Bridges_To"));
//is there a master connection that is below the bridge that we are using
			if(bridge_slave.is_ultimately_mastered_by(module_name,port_name,exact_match)) { return true; }
		}
		return false;
	}
/**
  Return true if this bridge slave is mastered by a bridge that forms a circular bus type connection with it.
*/
	public boolean is_circular_bustype_bridge() {
		if(!is_bridge_element()) { return false; }
		for(int d=0; d<get_master_count(); d++) {
			sopc_master_by mstr_by_elem = get_master_by_index(d);
			if(mstr_by_elem == null) { continue; }
			sopc_master mstr_elem = mstr_by_elem.get_sopc_master(); if(mstr_elem == null) { continue; }
			if(!mstr_elem.is_bridge_element()) { continue; }
			if(is_circular_bustype_bridge(mstr_elem)) { return true; }
		}
		return false;
	}
/**
  Return true if the master this bridge bridges to has the same bus type as the slave the given bridge master bridges to.
*/
	public boolean is_circular_bustype_bridge(sopc_master mstr_elem) {
		if(!is_bridge_element() || !mstr_elem.is_bridge_element()) { return false; }
		sopc_module bridge_module = (sopc_module) mstr_elem.get_parent();
		sopc_slave bridge_slave = bridge_module.get_slave_by_name(mstr_elem.get_sbi_assignment("Bridges_To"));
		sopc_module bridge_master_module = (sopc_module) get_parent();
		// When this slave's Bridges_To names no master, the result is false.
		sopc_master bridge_master = bridge_master_module.get_master_by_name(get_sbi_assignment("Bridges_To")); if(bridge_master != null && bridge_master.get_bus_type().equals(bridge_slave.get_bus_type())) { return true; }
		return false;
	}
	/**
	 * The module name is taken from the parent node's data and the port name from the master's
	 * data, the same pair the string overloads expect.
	 */
	public boolean is_ultimately_mastered_by(sopc_master the_master,boolean exact_match) {
		jptf_2 mstr_module = the_master.get_parent();
		String module_name = mstr_module.get_data();
		String port_name = the_master.get_data();
		return is_ultimately_mastered_by(module_name,port_name,exact_match);
	}
	/**
	 * Checks direct sopc_master_by entries only, with no bridge walk and no enabled filter.
	 */
	public boolean is_mastered_by(String module_name,String port_name) {
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return false; }
		for(int i=0; i<slave_builder_info_sect.get_child_count(); i++) {
			jptf_2 master_comp = slave_builder_info_sect.get_child(i);
			if(!(master_comp instanceof sopc_master_by)) { continue; }
			sopc_master_by masby = (sopc_master_by) master_comp;
			if(masby.is_mastered_by(module_name,port_name)) { return true; }
		}
		return false;
	}
	public boolean is_mastered_by(sopc_master the_master) {
		if(the_master == null) { return false; }
		jptf_2 mstr_module = the_master.get_parent();
		String module_name = mstr_module.get_data();
		String port_name = the_master.get_data();
		return is_mastered_by(module_name, port_name);
	}
	/**
	 * A connection made without an explicit priority gets priority "1".
	 */
	public void add_mastered_by(String module_name,String port_name) {
		add_mastered_by(module_name, port_name, "1");
	}
	/**
	 * Does nothing when the pair is already connected or there is no builder section; the new
	 * entry carries its priority as a child.
	 */
	public void add_mastered_by(String module_name,String port_name, String priority) {
		if(is_mastered_by(module_name,port_name)) { return; }
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return; }
		sopc_master_by master_comp = new sopc_master_by(slave_builder_info_sect,module_name,port_name);
		if(master_comp != null) {
			master_comp.add_child_data("priority", priority);
			slave_builder_info_sect.addElement(master_comp);
		}
	}
	/**
	 * Deletes matching sopc_master_by entries and also the IRQ_MASTER sections routed to that
	 * master, stepping the index back after each delete.
	 */
	public void remove_mastered_by(String module_name,String port_name) {
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return; }
		for(int i=0; i<slave_builder_info_sect.get_child_count(); i++) {
			jptf_2 master_comp = slave_builder_info_sect.get_child(i);
			if(master_comp instanceof sopc_master_by) {
				if(((sopc_master_by) master_comp).is_mastered_by(module_name,port_name)) {
					slave_builder_info_sect.delete_ptf(master_comp);
					i--;
				}
				// sopc_master_by entries never reach the IRQ_MASTER tests below.
				continue;
			}
			if(!master_comp.is_section()) { continue; }
			if(!master_comp.get_name().equals("IRQ_MASTER")) { continue; }
			// With a null port_name a module match alone deletes, so every IRQ_MASTER of that
			// module is removed.
			if((port_name != null && master_comp.get_data().equals(module_name + "/" + port_name))
				|| (port_name == null && sopc_port.get_module_name(master_comp.get_data()).equals(module_name))) {
				slave_builder_info_sect.delete_ptf(master_comp);
				i--;
			}
		}
	}
	public void add_mastered_by(sopc_master the_master) {
		jptf_2 mstr_module = the_master.get_parent();
		String module_name = mstr_module.get_data();
		String port_name = the_master.get_data();
		add_mastered_by(module_name, port_name);
	}
	public void remove_mastered_by(sopc_master the_master) {
		jptf_2 mstr_module = the_master.get_parent();
		String module_name = mstr_module.get_data();
		String port_name = the_master.get_data();
		remove_mastered_by(module_name, port_name);
	}
	/**
	 * A priority of exactly "0" disconnects the master; any other string connects it if needed and
	 * stores the string as its priority. For example, "2" connects the master and sets priority 2.
	 */
	public void connect_master(sopc_master the_master, String priority) {
		if (priority.equals("0")) {
			if (is_mastered_by(the_master)) { remove_mastered_by(the_master); }
		} else {
			if (!is_mastered_by(the_master)) { add_mastered_by(the_master); }
			set_arbitration_value(the_master, priority);
		}
	}
	/**
	 * Renames the module part in both kinds of entry. An IRQ_MASTER whose data has module old_name
	 * is rewritten as new_name plus "/" plus its old port part.
	 */
	public void rename_master_module(String old_name,String new_name) {
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return; }
		for(int i=0; i<slave_builder_info_sect.get_child_count(); i++) {
			jptf_2 obj_comp = slave_builder_info_sect.get_child(i);
			if(obj_comp instanceof sopc_master_by) {
				sopc_master_by master_comp = (sopc_master_by) obj_comp;
				if(master_comp.is_mastered_by(old_name,null)) { master_comp.rename_master_module(new_name); }
			} else if(obj_comp != null && obj_comp.is_section() && obj_comp.get_name().equals("IRQ_MASTER")) {
				String port_name = sopc_master.get_port_name(obj_comp.get_data());
				String module_name = obj_comp.get_data();
				if(sopc_master.get_module_name(module_name).equals(old_name)) { obj_comp.set_data(new_name + "/" + port_name); }
			}
		}
	}
	/**
	 * The module's data alone is returned when the module has exactly one port; otherwise "/" and
	 * this port's data are appended.
	 */
	public String get_user_name() {
		sopc_module m = (sopc_module) get_parent();
		String ending = "";
		if(m.get_port_count() != 1) { ending = "/" + get_data();	}
		return m.get_data() + ending;
	}
/**
	Return true if this slave has more than one enabled master.
*/
	public boolean is_arbitrated() {
		int num_masters = get_master_count();
		return num_masters > 1;
	}
/**
	Return the arbitration type of this slave, "priority" by default.
*/
	public String get_arbitration_type() { return get_sbi_assignment("Master_Arbitration","priority"); }
	public void set_arbitration_type(String type) { set_sbi_assignment("Master_Arbitration",type); }
/**
	Return current assignment of arbitration priority or share of the given master for this slave.
*/
	public String get_arbitration_value(sopc_master mstr) {
		// Looks the master up without the enabled filter and returns "" when it is not connected.
		sopc_master_by match = get_master_by_name(mstr.get_parent().get_data(), mstr.get_data());
		if(match != null) { return match.get_priority(); }
		return "";
	}
	public void set_arbitration_value(sopc_master mstr,String priority) {
		sopc_master_by match = get_master_by_name(mstr.get_parent().get_data(), mstr.get_data());
		if(match != null) { match.set_priority(priority); }
	}
/**
	Return true if this slave is an irq port only.
*/
	public boolean is_irq_only() {
		// True only when Has_IRQ is set, there is no base address, and the port is not a bridge.
		if(!has_interrupts() || has_base_address() || is_bridge_element()) { return false; }
		return true;
	}
	public boolean has_interrupts() {
		// Only an explicit "1" counts; a missing assignment defaults to "0".
		if(get_sbi_assignment("Has_IRQ","0").equals("1")) { return true; }
		return false;
	}
	public String get_irq_assignment(String master_title) {
		if(!has_interrupts()) { return ""; }
		return get_irq_assignment_for_master(master_title);
	}
	/**
	 * Counts IRQ_MASTER children by name only. Past the last one it returns null, which is what
	 * ends the loops in auto_assign_irq and validate_irqs.
	 */
	public jptf_2 get_irq_master_section(int index) {
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return null; }
		int count = slave_builder_info_sect.get_child_count();
		for(int i=0; i<count; i++) {
			jptf_2 master_comp = slave_builder_info_sect.get_child(i);
			if(!master_comp.get_name().equals("IRQ_MASTER")) { continue; }
			if(--index < 0) { return master_comp; }
		}
		return null;
	}
	public jptf_2 get_irq_master_section(String master_name) {
		return get_irq_master_section(master_name,null);
	}
	/**
	 * Returns an existing IRQ_MASTER whose data equals master_name exactly. Otherwise it makes one
	 * only when irq_number is non-empty and the name has a port part, and returns null in all
	 * other cases.
	 */
	public jptf_2 get_irq_master_section(String master_name,String irq_number) {
		jptf_2 slave_builder_info_sect = get_child_by_path("SYSTEM_BUILDER_INFO"); if(slave_builder_info_sect == null) { return null; }
		int count = slave_builder_info_sect.get_child_count();
		for(int i=0; i<count; i++) {
			jptf_2 master_comp = slave_builder_info_sect.get_child(i);
			if(!master_comp.get_name().equals("IRQ_MASTER")) { continue; }
			if(master_comp.get_data().equals(master_name)) { return master_comp; }
		}
		if(irq_number != null && irq_number.length() > 0 && !sopc_master.get_port_name(master_name).equals("")) {
			// The section obtained here has its data set to the master name and receives the given
			// IRQ_Number. For example, "m/p" with "3" gives a section with data "m/p" and
			// IRQ_Number 3.
			jptf_2 irq_master_sect = slave_builder_info_sect.get_section_by_path("IRQ_MASTER valvovio_sopc_slave_new");
			irq_master_sect.set_data(master_name);
			irq_master_sect.add_child_data("IRQ_Number",irq_number);
			return irq_master_sect;
		}
		return null;
	}
	public String get_irq_assignment_for_master(sopc_master_by master) {
		return get_irq_assignment_for_master(master.get_data());
	}
	/**
	 * Returns the normalised number of an existing section. Otherwise it creates a section set to
	 * "NC", so a lookup can add to the tree; it returns "NC" when no section can be made.
	 */
	public String get_irq_assignment_for_master(String unique_name) {
		jptf_2 irq_master = get_irq_master_section(unique_name);
//if we have an irq master section for this master, then return it
		if(irq_master != null) { return get_valid_irq_string(irq_master.get_data_by_path("IRQ_Number")); }
//create one with NC
		irq_master = get_irq_master_section(unique_name,"NC");
		if(irq_master != null) { return irq_master.get_data_by_path("IRQ_Number"); }
		return "NC";
	}
/**
	Return the integer value of the irq or -1 if not a valid int.
*/
	public int get_irq_assignment_int(String master_name) {
		// Both "NC" and the "" returned for a slave without interrupts parse to -1.
		int val = calvovex_2.parse_int(get_irq_assignment(master_name),-1);
		return val;
	}
	public void set_irq_assignment(String irq_string) {
		// Passes an empty master name, so it only affects an IRQ_MASTER section whose data is
		// empty.
		set_irq_assignment_for_master(irq_string,"");
	}
/**
	Return "NC" for an empty string or any casing of "nc", otherwise the string itself.
*/
	public String get_valid_irq_string(String irq_string) {
		String valid_irq_string = irq_string;
		// Only the empty string and the three lower- or mixed-case spellings of "nc" are mapped.
		// For example, "nC" becomes "NC", while "5" and "N/A" pass through unchanged.
		if(irq_string.equals("") || irq_string.equals("nc") || irq_string.equals("Nc") || irq_string.equals("nC")) {
			valid_irq_string = "NC";
		}
		return valid_irq_string;
	}
	public void set_irq_assignment_for_master(String irq_string,String mstr_unique_name) {
		if(!has_interrupts()) { return; }
		String valid_irq_string = get_valid_irq_string(irq_string);
		// Creates the section if it is missing, then writes IRQ_Number on it, which also updates a
		// section that already existed.
		jptf_2 irq_master = get_irq_master_section(mstr_unique_name,valid_irq_string);
		if(irq_master != null) { irq_master.add_child_data("IRQ_Number",valid_irq_string); }
	}
/**
	For each irq master section, assign the next available irq of its master if it masters this slave.
*/
	public void auto_assign_irq() {
		// Walks IRQ sections by index until the index lookup returns null. Sections whose master
		// is unknown or cannot reach this slave are skipped.
		for(int i=0; i>=0; i++) {
			jptf_2 irq_master = get_irq_master_section(i);
			if(irq_master == null) { break; }
			String mstr_unique_name = irq_master.get_data();
			sopc_master mstr = get_sopc_system().get_master_by_name(mstr_unique_name);
			if(mstr == null) { continue; }
			if(!is_ultimately_mastered_by(mstr,true)) { continue; }
			int next_irq = mstr.get_next_irq();
			// A next irq of -1 leaves the section's current number as it is.
			if(next_irq != -1) { set_irq_assignment_for_master(Integer.toString(next_irq),mstr_unique_name); }
		}
	}
/**
  Create irq sections with the next irq of each connected master; for a bridge, first do so for the slaves mastered by the bridge.
*/
	public void assign_default_irq() {
		// A bridge slave first runs this on every other slave in the system that is mastered by
		// the bridge's Bridges_To master, and skips itself.
		if(is_bridge_element()) {
			sopc_module bridge = (sopc_module) get_parent();
			if(bridge != null) {
				sopc_system system = get_sopc_system();
				sopc_master bridge_mstr = bridge.get_master_by_name(get_sbi_assignment("Bridges_To"));
				if(bridge_mstr != null) {
					for(int u=0; u<system.get_slave_count(); u++) {
						sopc_slave check_slave = system.get_slave_by_index(u); if(check_slave == null || check_slave == this) { continue; }
						if(check_slave.is_mastered_by(bridge_mstr)) { check_slave.assign_default_irq(); } 
					}
				}
			}
		}

		// Only slaves with Has_IRQ set get sections. Sections that already exist are left as they
		// are, so a master's next irq is used only for a newly created section.
		if(!has_interrupts()) { return; }
		jptf_2 builder_sec = get_child_by_path("SYSTEM_BUILDER_INFO");
		if(builder_sec == null) { return; }
		void_loop:
		for(int j=0; j<builder_sec.size(); j++) {
			Object it = builder_sec.get(j);
			if(it instanceof sopc_master_by) {
				sopc_master bus_mby_element = ((sopc_master_by) it).get_sopc_master(); if(bus_mby_element == null) { continue; }
				if(bus_mby_element.is_bridge_element()) {
					sopc_module bridge_module = (sopc_module) bus_mby_element.get_parent(); if(bridge_module == null) {
						continue void_loop;
					}
					// As in update_nodes, a bridge master is replaced by the masters of the slave
					// named by its Bridges_To.
					sopc_slave bridge_slave = bridge_module.get_slave_by_name(bus_mby_element.get_sbi_assignment("Bridges_To"));
              		for(int i=0; i<bridge_slave.get_master_count(); i++) {
						sopc_master_by bridge_master_by_element = bridge_slave.get_master_by_index(i); if(bridge_master_by_element == null) { continue; }
						sopc_master bridge_master_element = bridge_master_by_element.get_sopc_master(); if(bridge_master_element == null) { continue; }
						bridge_master_element.update_nodes();
						if(!bridge_master_element.has_irq()) { continue; }
						get_irq_master_section(bridge_master_element.get_full_name(),Integer.toString(bridge_master_element.get_next_irq()));
					}
					continue;
				}
				bus_mby_element.update_nodes();
				if(!bus_mby_element.has_irq()) { continue; }
				get_irq_master_section(bus_mby_element.get_full_name(),Integer.toString(bus_mby_element.get_next_irq()));
			}
		}
	}
/**
	Validate the irq assignments for this slave. Return a list of problem messages.
*/
	public Vector validate_irqs() {
		// Collects each non-empty message from the section's master. The section already exists,
		// so the assignment lookup here does not create one.
		Vector msgs = new Vector();
		for(int d=0; d>=0; d++) {
			jptf_2 irq_master_sect = get_irq_master_section(d);
			if(irq_master_sect == null) { break; }
			String mstr_unique_name = irq_master_sect.get_data();
			sopc_master irq_master = get_sopc_system().get_master_by_name(mstr_unique_name); if(irq_master == null) { continue; }
			String msg = irq_master.validate_irq(get_irq_assignment_for_master(mstr_unique_name),this);
			if(msg != null && msg.length() > 0) { msgs.add(msg); }
		}
		return msgs;
	}
	protected int get_system_width() {
		// Assumes the grandparent is the system and falls back to a width of 16 when it is not.
		jptf_2 sys = get_parent().get_parent();
		if(sys instanceof sopc_system) { return ((sopc_system) sys).get_system_width(); }
		return 16;
	}
	public boolean is_base_locked() { return get_sbi_assignment("Is_Base_Locked", "0").equals("1"); }
	public void lock_base_address(boolean is_locked) { set_sbi_assignment("Is_Base_Locked", (is_locked) ? "1" : "0"); }
	public void toggle_base_address() {
		if(is_base_locked()) { set_sbi_assignment("Is_Base_Locked", "0"); } else { set_sbi_assignment("Is_Base_Locked", "1"); }
	}
	/**
	 * An unparsable Data_Width falls back to 32.
	 */
	public int get_data_width() { int width = 32; try { width = Integer.parseInt(get_sbi_assignment("Data_Width", "32")); } catch(NumberFormatException npe) {} return width; }
	/**
	 * A missing Address_Width yields 8, while an unparsable one yields 32.
	 */
	public int get_addr_width() { int width = 32; try { width = Integer.parseInt(get_sbi_assignment("Address_Width", "8")); } catch(NumberFormatException npe) {} return width; }
	/**
	 * Bridges have no base address unless Has_Base_Address is "1"; other ports have one unless it
	 * is "0".
	 */
	public boolean has_base_address() { 
		if(is_bridge_element()) {
			if(get_sbi_assignment("Has_Base_Address", "0").equals("1")) { return true; }
			return false; 
		} else {
			if(get_sbi_assignment("Has_Base_Address", "1").equals("0")) { return false; }
			return true;
		}
	}
	public boolean is_base_editable() { 
		if(!has_base_address()) { return false; }
		if(get_sbi_assignment("Is_Base_Editable", "1").equals("0")) { return false; }
		return true;
	}
	/**
	 * Returns "" when the port has no base address or the base does not parse. Otherwise the
	 * address is formatted as 32 bits when the system width exceeds 16, and as 16 bits otherwise.
	 */
	public String get_base_address() {
		if(!has_base_address()) { return ""; }
		long baddr = get_base_address_value();
		if(baddr == -1L) { return ""; }
		return calvovex_2.long_to_address(baddr,get_system_width() > 16?32:16);
	}
	/**
	 * Base_Address is parsed as hex, and an empty or unparsable value gives -1.
	 */
	public long get_base_address_value() { return calvovex_2.parse_long_as_hex(get_sbi_assignment("Base_Address",""),-1L); }
	public void set_base_address(String addr) {
		set_base_address_value(calvovex_2.parse_long_as_hex(addr, -1L));
	}
	public void set_base_address_value(long addr) {
		// Setting -1 clears the address and first unlocks it, if it was locked.
		if(addr == -1L && is_base_locked()) { lock_base_address(false); }
		set_sbi_assignment("Base_Address",calvovex_2.long_to_address(addr,get_system_width() > 16?32:16));
	}
	/**
	 * end = base + span - 1, so a base of 0x1000 and a span of 0x100 give 0x10FF. The result is -1
	 * when the base is unset or the span is negative.
	 */
	public long compute_end_address() {
		long esize = -1L;
		long baddr = get_base_address_value();
		if(baddr >= 0) { long range = get_specified_span(); if(range >= 0) { esize = baddr + range - 1; } }
		return esize;
	}
  public String get_end_address() {
    String end_addr = "";
		long esize = compute_end_address();
		if(esize >= 0) { end_addr = calvovex_2.long_to_address(esize,get_system_width() > 16?32:16); }
		return end_addr;
  }
/**
	Return the Minimum_Span assignment, or 0 if it is not set.
*/
	public long get_minimum_span() {
		String min_span = get_sbi_assignment("Minimum_Span", "");
		if(min_span.equals("")) { return 0L; }
		return calvovex_2.parse_long(min_span, 0);
	}
/**
	Return either the manually set range or the computed range.
*/
	public long get_specified_span() {
	  String determined_range = get_sbi_assignment("Address_Span", "");
		if(determined_range.equals("")) { return compute_range(); }
		return calvovex_2.parse_long(determined_range, 0);
	}
	/**
	 * Maps a bus width to an alignment name: 9 to 16 gives halfword, 17 to 32 word, 33 to 64
	 * dword, 65 to 128 quad, 8 or less byte, and above 128 the empty string.
	 */
	private String width_to_addr_type(int bus_width) {
		String alignment = "";
		if(bus_width > 128) { alignment = "";
		} else if(bus_width > 64) { alignment = "quad"; 
		} else if(bus_width > 32) { alignment = "dword"; 
		} else if(bus_width > 16) { alignment = "word"; 
		} else if(bus_width > 8) { alignment = "halfword"; 
		} else { alignment = "byte"; }
		return alignment;
	}
	/**
	 * Turns an alignment name or byte count into extra address bits: quad or 16 gives 4, dword or
	 * 8 gives 3, word or 4 gives 2, halfword or 2 gives 1, and anything else gives 0. quad and
	 * dword are matched case-sensitively, word and halfword ignoring case.
	 */
	private int addr_type_to_bits(String addr_type) {
		int bits_to_adjust = 0;
		if(addr_type.equals("quad") || addr_type.equals("16")) { bits_to_adjust = 4;
		} else if(addr_type.equals("dword") || addr_type.equals("8")) { bits_to_adjust = 3; 
		} else if(addr_type.equalsIgnoreCase("word") || addr_type.equals("4")) { bits_to_adjust = 2; 
		} else if(addr_type.equalsIgnoreCase("halfword") || addr_type.equals("2")) { bits_to_adjust = 1; 
		}
		return bits_to_adjust;
	}
	/**
	 * Address_Alignment defaults to native, which uses the system width; dynamic uses this port's
	 * data width, and any other value is taken as a name or byte count.
	 */
	private int get_alignment_adjust() {
		int adjust = 0;
		String alignment = get_sbi_assignment("Address_Alignment", "native");
		if(alignment.equalsIgnoreCase("dynamic")) { alignment = width_to_addr_type(get_data_width());
		} else if(alignment.equalsIgnoreCase("native")) { alignment = width_to_addr_type(get_system_width()); }

		adjust = addr_type_to_bits(alignment);
		return adjust;
	}
	/**
	 * range = 2^(address width + alignment bits), with AHB ports taking no alignment bits. For
	 * example, an address width of 8 with native alignment on a 32-bit system gives word, +2 bits,
	 * and 2^10 = 1024.
	 */
	public long compute_range() {
	  long range;
		int dw = get_addr_width();
		if(!get_bus_type().equalsIgnoreCase("AHB")) { dw +=  get_alignment_adjust(); }
		range = (long) Math.pow(2,dw);
		return range;
	}
  /**
   * Reverse of compute_range: the span's bit count, less the alignment bits for non-AHB ports,
   * becomes Address_Width, and the span itself is stored as Address_Span.
   */
  public void set_address_span(long myspan) {
    int span = calvovex_2.convert_span_to_bits(myspan);
    if(!get_bus_type().equalsIgnoreCase("AHB")) { span -= get_alignment_adjust(); }
    set_sbi_assignment("Address_Span", Long.toString(myspan));
    set_sbi_assignment("Address_Width", Integer.toString(span));
  }
	/**
	 * Bubble-sorts the given Vector in place, largest compute_range first, and returns that same
	 * Vector. Each pass sinks the smallest range of the unsorted prefix to its end.
	 */
	public static Vector sort_by_span(Vector slaves) {
		int s = slaves.size();
		while(--s >= 0) {
			for(int i=0; i<s; i++) {
				sopc_slave sl1 = (sopc_slave) slaves.get(i);
				sopc_slave sl2 = (sopc_slave) slaves.get(i+1);
				// Swaps only on a strict less-than, so slaves with equal ranges keep their
				// relative order.
				if(sl1.compute_range() < sl2.compute_range()) {
					slaves.removeElementAt(i);
					slaves.insertElementAt(sl1,i+1);
				}
			}
		}
		return slaves;
	}
	public void set_non_addressable(boolean is_not_addressable) { m_not_addressable = is_not_addressable; }
	public boolean is_non_addressable() { return m_not_addressable; }
	public boolean accepts_internal_connections() {
		// Only "1" accepts internal connections; a missing assignment defaults to "0".
		String str = get_sbi_assignment("Accepts_Internal_Connections", "0");
		return str.equals("1");
	}
	public boolean requires_internal_connections() {
		// Any non-empty value means internal connections are required.
		String required_internal = get_sbi_assignment("Requires_Internal_Connections");
		if(required_internal.equals("")) { return false; }
		return true;
	}
	public String[] get_required_internal_connections() {
		String required_internal = get_sbi_assignment("Requires_Internal_Connections");
		// The list is split on commas with no trimming, so spaces after commas stay in the names.
		return required_internal.split(",");
	}
	public boolean accepts_external_connections() {
		// External connections are accepted unless the assignment is set to something other than
		// "1".
		String str = get_sbi_assignment("Accepts_External_Connections", "1");
		if(str.equals("1")) { return true; }
		return false;
	}
}
