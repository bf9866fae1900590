package valvovio;

import java.util.Vector;

import jptf.jptf_2;

import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_slave;

import calvovex.sopc_message;
import calvovex.calvovex_2;

public class sopc_map {

	sopc_master m_master;			// Parent Master
	int m_address_width;			// Address width (bits)
	long m_map_end;					// Last valid address
	long m_map_base;				// Map base address
	long m_offset;					// Offset used to aide in address assignments

	Vector my_slaves;				// Slaves attached to the map's parent master
	Vector all_slaves;				// All slaves connected accessible from the master (including slaves of bridges)
	Vector my_maps;					// Maps of master's bridges
	Vector my_valid_ranges;			// Valid address ranges defined by the master
	Vector avail_unpacked;			// Available address space considering the maximum slave range
	Vector avail_packed;			// Available address space considering the slave span

	public sopc_map(){}
	public sopc_map(sopc_master master){

		m_master = master;

		m_address_width = m_master.get_address_width();
		m_map_base = m_master.get_base_address();

		// Calculate last address
		m_map_end = m_map_base + (long)Math.pow(2.0,m_address_width) - 1;
		// Clamp the end to the top of a 32-bit address space. For example, a base of 0x10000000
		// with a 32-bit width would otherwise give an end of 0x10FFFFFFFE, past 0xFFFFFFFF.
		if (m_map_end > (long)Math.pow(2.0,32.0) - 1)
			m_map_end = (long)Math.pow(2.0,32.0) - 1;
			
		my_valid_ranges = new Vector();

		// Get the master's invalid address ranges.
		long invalid_base = m_map_base;
		jptf_2 invalid_range_data;
		range_obj invalid_range;
		for (int i=0; i < m_master.get_invalid_range_count(); i++){

			invalid_range_data = m_master.get_invalid_range(i);
			// The range_obj constructor adds the offset to m_map_base, so m_map_base must be set
			// before this point.
			invalid_range = new range_obj(invalid_range_data);

			// Add the valid range to the valid ranges vector
			my_valid_ranges.add(new range_obj(invalid_base, invalid_range.m_base - 1));

			// Save the invalid range's end to calculate the next invalid range
			invalid_base = invalid_range.m_end + 1;
		}

		// Add the map's entire address range if no invalid ranges are in the top end of the memory map
		if (invalid_base < m_map_end)
			my_valid_ranges.add(new range_obj(invalid_base, m_map_end));

		// Start with empty slave, map and available-range lists and no bridge offset.
		reset_map();
	}
	public sopc_map(sopc_master master, sopc_map master_map){

		// A bridge map inherits the parent's width and base rather than reading them from the
		// bridge master.
		m_master = master;		// always a bridge

		// Copy relavent values from master map to this bridge map
		m_address_width = master_map.m_address_width;
		m_map_base = master_map.m_map_base;

		// Calculate last address
		m_map_end = m_map_base + (long)Math.pow(2.0,m_address_width) - 1;
		if (m_map_end > (long)Math.pow(2.0,32.0) - 1)
			m_map_end = (long)Math.pow(2.0,32.0) - 1;

		// Copy resrictions from master map
		my_valid_ranges = master_map.my_valid_ranges;

		reset_map();
	}

	// Return map to its empty condition
	public void reset_map(){
		my_slaves = new Vector();
		all_slaves = new Vector();
		my_maps = new Vector();
		avail_unpacked = new Vector();
		avail_packed = new Vector();
		// -1 means no bridge offset has been calculated or forced. find_next_slot skips its
		// offset-preferring pass while the value is -1.
		m_offset = -1;
	}

	/**
	 * An inclusive address range, so its size is m_end - m_base + 1.
	 */
	public class range_obj{
		long m_base;
		long m_end;

		// Create a range object given the base and stop addresses
		public range_obj(long base, long end){
			m_base = base;
			m_end = end;
		}
		
		// Create a range object using the paramter settings found in the given jptf structure.
		public range_obj(jptf_2 data){
			// Offset is relative to the enclosing map's base. For example, map base 0x1000 with
			// Offset 0x200 and Span 0x100 gives 0x1200 to 0x12FF.
			long offset = calvovex_2.parse_long_as_hex(data.get_data_by_path("Offset"),0);
			long span = calvovex_2.parse_long_as_hex(data.get_data_by_path("Span"),0);

			m_base = m_map_base + offset;
			m_end = m_base + span - 1;
		}
	}

	// Set up internal slave and bridge maps, and calculate bridge parameters
	public void initialize_map(Vector module_slaves) {

		// find all the slaves that I master.
		filter_slaves_by_master(module_slaves);

		// initialize available address ranges
		init_avail_ranges(avail_unpacked, false); // Unpack. Calculated from slave's range
		// Both available lists are built before any bridge is handled. Bridge spans are then
		// subtracted from them as each bridge map is sized.
		init_avail_ranges(avail_packed, true); // Pack. Occupies the span of the slave

		if (my_slaves.size() > 0)
			for (int s=0; s < my_slaves.size(); s++){

			sopc_slave slave = (sopc_slave) my_slaves.get(s);

			// get bridge parameters
			if (slave.is_bridge_element()){
				sopc_module module = (sopc_module) slave.get_parent();
				// only consider bridges that are not circular
				if (!module.is_circular_bridge(null)){

					sopc_master bridge_master = module.get_master_by_name(slave.get_sbi_assignment("Bridges_To"));

					if (bridge_master != null){
						// The bridge map gets the parent's full all_slaves list and filters out
						// the slaves its own master reaches. This recursion builds the whole
						// bridge tree.
						sopc_map bridge_map = new sopc_map(bridge_master, this);

						// initialize the bridged map map
						bridge_map.initialize_map(all_slaves);

						// set bridge parameters
						long bridge_span = bridge_map.set_bridge_parameters(slave);
						// set_bridge_parameters calls calculate_offset, which sets m_offset. The
						// value is -1 when no slave behind the bridge has an address inside the
						// map.
						long bridge_base = bridge_map.m_offset;

						// Update available port ranges of parent to include bridge address range.
						if (bridge_base != -1){

							// Update the unmapped space for the full address
							update_avail_range(avail_unpacked, bridge_base, bridge_base + bridge_span - 1);

							// Update the mapped space (based on address spans)
							update_avail_range(avail_packed, bridge_base, bridge_base + bridge_span - 1);
						}

						// add bridge_map to maps for later consideration
						my_maps.addElement(bridge_map);
					}
				}
			}
		}
	}

	// Verify all slaves meet master constraints
	public void validate_map(Vector errors){

		if (my_slaves.size() > 0){

			// Sorting puts addresses in ascending order with unassigned slaves (-1) last. The
			// conflict loop below relies on this and only compares each slave with the ones after
			// it.
			sort_my_slaves();

			// Verify each of my slaves meets the constraints
			for (int i=0; i < my_slaves.size(); i++){

				sopc_slave slave = (sopc_slave) my_slaves.get(i);

				if (slave.is_bridge_element()){
					// Verify all required slave constraints on slaves present the  bridge's map
					sopc_map bridge_map = get_bridge_map(slave);
					if (bridge_map != null)
						bridge_map.validate_map(errors);
				}

				long span = slave.get_specified_span();

				// Check the slave's span.  Return an error if it is invalid.
				if (span < 0){
					String error = "<b>" + m_master.get_user_name() + ": </b> Span of <b>" +  slave.get_user_name() + "</b> is invalid.";
					errors.addElement(new sopc_message(null, slave, "error", error));
				}
				else{

					long base = slave.get_base_address_value();

					// Master dependent span
					long master_dependent_span;
					// Bridges use their specified span. Other slaves use compute_range, which can
					// be larger than the specified span and sets the alignment.
					if (slave.is_bridge_element())
						master_dependent_span = span;			// Bridged master could have many slaves.  Use specified span as minimum span
					else
						master_dependent_span = slave.compute_range();		// Get calculated span based on specified value

					// If addresses have been assigned, look for conflicts
					if (base != -1){

						// Both end values are inclusive. base_end uses the specified span, and
						// base_dependent_end uses the larger master-dependent range.
						long base_end = base + span - 1;
						long base_dependent_end = base + master_dependent_span - 1;

						// flag to tell if this slave is owned by map
						boolean found_map = false;

						sopc_master slave_pipeline_master = (slave.get_master_by_index(0)).get_sopc_master();

						// Find if there is a valid address region where this device can be, based on the addresses in the valid range.
						if (!slave.is_bridge_element()){
							range_obj valid_range;
							for (int j=0; j < my_valid_ranges.size(); j++){

								// get each valid range and see:
								//		1. if it contains the entire slave span in its region
								//		2. if it partially contains the slave span in its region.
								valid_range = (range_obj) my_valid_ranges.get(j);
								// A slave wholly inside one valid range is accessible. An overlap
								// with a range produces a partial-access warning clipped to that
								// range, and the search stops at the first match.
								if ((base >= valid_range.m_base) && (base_end <= valid_range.m_end)){
									found_map = true;
									break;	// break from for(j) loop
								}
								else if ((base <= valid_range.m_end) && (base_end >= valid_range.m_base)){
									// Create a warning noting the slave address is partially accessible (in a range)
									errors.addElement(partial_access_message(slave, (base < valid_range.m_base) ? valid_range.m_base:base, ((base_end > valid_range.m_end) ? valid_range.m_end:base_end)));
									found_map = true;
									break;	// break from for(j) loop
								}
							}
						}
						else {
							// bridge has to be contained in map range
							if ((base >= m_map_base) && (base_end <= m_map_end))
								found_map = true;
							else if ((base <= m_map_end) && (base_end >= m_map_base)){
								// Create a warning noting the slave address is partially accessible (in a range)
								errors.addElement(partial_access_message(slave, (base < m_map_base) ? m_map_base:base, ((base_end > m_map_end) ? m_map_end:base_end)));
								found_map = true;
							}
						}

						if (!found_map){				

							// Ensure that the slave is reached via a tristate bridge, otherwise a standard inaccessible warning is required.
							if ((slave_pipeline_master != null) && slave_pipeline_master.is_tristate_bridge_element()){
								errors.addElement(tsb_access_message(((sopc_module)slave_pipeline_master.get_parent()), slave, base));
							}
							else{
								// Create an error noting that slave address is not in one of the regions the master can access
								errors.addElement(master_access_message(slave, base));
							}
						}
						else{
							// Create an error noting conflicts with other slaves or unaligned master regions

							// Check that the base address is aligned to the master-dependent span
							if ((master_dependent_span != 0) && ((base % master_dependent_span) != 0))
								// Create an error noting that slave's address base doesn't match it's span alignment
								errors.addElement(address_align_message(slave, master_dependent_span));
							else{
								// Because later slaves have equal or higher bases, a later base at
								// or below base_end is a true overlap. A later base inside only
								// the master-dependent range instead gets the pack warning.
								for (int k=i+1; k < my_slaves.size(); k++){
									// Make sure there are no conflicts with any other slaves
									sopc_slave conflicting_slave = (sopc_slave) my_slaves.get(k);
									long conflicting_slave_base = conflicting_slave.get_base_address_value();
									if (conflicting_slave_base != -1){
										if (conflicting_slave_base <= base_end)
											// Create an error noting that there is a conflict between the two slaves
											errors.addElement(address_conflict_message(slave, conflicting_slave));
										else if ((conflicting_slave_base <= base_dependent_end))
											// Create a warning noting that there will be extra logic required to access
											// any addresses between the specified span and the master-dependent span
											errors.addElement(address_pack_message(conflicting_slave, slave, conflicting_slave_base));
									}
								}
							}
						}
					}
					else if (!slave.is_bridge_element()){
						// For an unassigned slave, the only check is whether its specified span
						// fits in the largest free packed block.
						boolean fits = fits_address_map(slave);
						if (!fits)
							// Create an error noting that slave can't fit in the remaining space associated with this master
							errors.addElement(address_map_message(slave, span));
					}
				}
			}
		}
	}

	// Assign addresses to each of the slaves attached to this master.
	public void assign_addresses(){

		// Sort the slaves 
		sort_my_slaves();

		// Reset store available address ranges
		avail_unpacked.clear();
		avail_packed.clear();
		// Rebuild the free lists from scratch so they reflect only slaves that already have
		// addresses.
		init_avail_ranges(avail_unpacked, false);	// Unpack. Calculated from slave's range
		init_avail_ranges(avail_packed, true);		// Pack. Occupies the span of the slave

		// Assign available blocks to ceraint slaves
		for (int s=0; s < my_slaves.size(); s++){

			sopc_slave slave = (sopc_slave) my_slaves.get(s);

			long base = slave.get_base_address_value();
			long span = slave.get_specified_span();

			// Get master-dependent span
			long master_dependent_span;
			if (slave.is_bridge_element())
				master_dependent_span = span;	// Use specified span as minimum for a bridge.
			else
				master_dependent_span = slave.compute_range();	// Calculate based on master's data width and specified span

			// If addresses haven't been assigned, find the next slot
			if ((base == -1) && !(slave.is_non_addressable())){

				// Search in unpacked regions first since the regions are larger than with the packed
				long next_slot = find_next_slot(master_dependent_span, master_dependent_span, avail_unpacked);
					
				// If any range meets the span, use it and update the available ranges.  If no space can be found,
				// try using a packed range.
				if (next_slot == -1){
					// Search in packed ranges
					next_slot = find_next_slot(span, master_dependent_span, avail_packed);
				}

				if (next_slot != -1L){
					// Update unpacked available range with master-dependent range
					update_avail_range(avail_unpacked, next_slot, next_slot + master_dependent_span - 1);

					// Update packed available range with specified span
					update_avail_range(avail_packed, next_slot, next_slot + span - 1);

					slave.set_base_address_value(next_slot);

					// Move the slave up in the slave list.  This helps keep the slave list sorted properly
					for (int i=0; i < s; i++){
						sopc_slave slave_i = (sopc_slave) my_slaves.get(i);
						if (slave_i.get_base_address_value() > next_slot || (slave_i.get_base_address_value() == -1)){
							my_slaves.removeElementAt(s);
							my_slaves.insertElementAt(slave, i);
							break;
						}
					}

					if (slave.is_bridge_element()){
						sopc_map bridge_map = get_bridge_map(slave);
						if (bridge_map != null)
							bridge_map.set_offset(next_slot);		// force offset in bridged map
					}
				}
				else {
					// couldn't find space, mark slave as non-addressable so that it won't be processed again.
					slave.set_non_addressable(true);
				}

			}
			// recurse address assignment (following assignment in this map) of parent bridge, if one exists
			if (slave.is_bridge_element()){
				sopc_map bridge_map = get_bridge_map(slave);
				if (bridge_map != null){
					// Recursion into a bridge comes after that bridge has been placed here, so the
					// child map sees its forced offset. The child's resulting span is then taken
					// out of this map's free lists.
					bridge_map.assign_addresses();

					long bridge_span = bridge_map.set_bridge_parameters(slave);
					long bridge_base = bridge_map.m_offset;

					// Update port region if one has been assigned.
					if (bridge_base != -1){
						// Update the unmapped space for the full address
						update_avail_range(avail_unpacked, bridge_base, bridge_base + bridge_span - 1);

						// Update the mapped space (based on address spans)
						update_avail_range(avail_packed, bridge_base, bridge_base + bridge_span - 1);
					}
				}
			}
		}

	}

	// Initialize available address ranges from the valid ranges, less the space of assigned slaves
	public void init_avail_ranges(Vector avail_ranges, boolean address_span){

		range_obj valid_range;

		// add each valid address range to the avail range vector
		for (int i=0; i < my_valid_ranges.size(); i++) {
			valid_range = (range_obj) my_valid_ranges.get(i);
			avail_ranges.add(new range_obj(valid_range.m_base, valid_range.m_end));
		}

		// subtract each slave's range from the available region
		for (int s=0; s < all_slaves.size(); s++){

			// Get the slave
			sopc_slave slave = (sopc_slave) all_slaves.get(s);

			// Subtract the slave from the avail_range if it's not a bridge
			// (bridge's span will be assigned later)
			if (!slave.is_bridge_element()){
				long base = slave.get_base_address_value();
				if (base != -1){
					long span;
					// Get the appropriate span for the slave
					if (address_span)
						span = slave.get_specified_span();
					else
						span = slave.compute_range();

					// Update the available range given the slave's base
					update_avail_range(avail_ranges, base, base + span - 1);
				}
			}
		}
	}


	// Update available address ranges with new slave assiginments or add range constraints
	public void update_avail_range(Vector avail_ranges, long range_base, long range_stop){

		range_obj original_avail_range;

		for (int i=0; i < avail_ranges.size(); i++){
			original_avail_range = (range_obj)avail_ranges.get(i);

			// If the new region overlaps the original's base or end, update avail region
			if ((range_base < original_avail_range.m_end) && (range_stop > original_avail_range.m_base)){
				if (range_base <= original_avail_range.m_base){
					// update start of range
					if (range_stop >= original_avail_range.m_end){
						// slave takes up the entire region
						avail_ranges.remove(original_avail_range);
						// Step back after removing an element so the next entry, now at index i,
						// is not skipped.
						i--;
					}
					else{
						// Slave takes up lower part of region, update lower address
						original_avail_range.m_base = range_stop + 1;
					}
				}
				else{
					if (range_stop >= original_avail_range.m_end)
						// Update end of range. 
						original_avail_range.m_end = range_base - 1;
					else{
						// Slave takes up the middle of region and requires two region "children"
						avail_ranges.insertElementAt(new range_obj(range_stop + 1, original_avail_range.m_end),i+1);
						original_avail_range.m_end = range_base - 1;
					}
				}
			}
		}

	}

	// set bridge parameters and return the bridge span.
	// The span covers the bridge's slaves, expanded to a power of 2 and aligned on that span.
	public long set_bridge_parameters(sopc_slave slave) {

		// Determine map Span
		long span = get_map_span(true);

		// Make sure the span meets the requirements calculated by the system
		if (span < slave.get_minimum_span())
			span = slave.get_minimum_span();

		// Save span in map and bridge slave
		m_master.set_address_span(span);
		slave.set_address_span(span);

		// Calculate the offset given the map span
		long offset = calculate_offset(span);

		slave.set_base_address_value(offset);

		// Update the parameter value to show correct address information
		m_master.set_sbi_assignment("Base_Address", calvovex_2.long_to_address(offset, m_address_width));

		return span;
	}

	// Create vector of slaves that master span to this master (accessible)
	public void filter_slaves_by_master(Vector slave_list) {

		sopc_slave slave;
		sopc_module module;

		my_slaves.clear();
		all_slaves.clear();

		// copy slaves associated with specific master to master's slave vector
		for (int s=0; s < slave_list.size(); s++){

			slave = (sopc_slave) slave_list.get(s);
			module = (sopc_module) slave.get_parent();

			// Slave's module must be enabled and the slave must be ultimately mastered by current master
			if (module.is_enabled()){

				if (slave.is_ultimately_mastered_by(m_master, false))
					my_slaves.addElement(slave);

				if (slave.is_ultimately_mastered_by(m_master, true))
					all_slaves.addElement(slave);
			}
		}
	}

	/**
	 * Looks up this map's child map for a bridge slave by matching the master named in Bridges_To.
	 * It returns null if that master is missing or no child map was built for it.
	 */
	public sopc_map get_bridge_map(sopc_slave bridge){

		// Find bridge name
		String master_name = bridge.get_sbi_assignment("Bridges_To");

		sopc_module module = (sopc_module) bridge.get_parent();
		sopc_master master = module.get_master_by_name(master_name);

		if (master != null){
			for (int j=0; j < my_maps.size(); j++){
				sopc_map bridge_map = (sopc_map) my_maps.get(j);
				if (bridge_map.get_map_master() == master)
					return bridge_map;
			}
		}
		return null;
	}

	// Sort the slaves based on their base addresses
	public void sort_my_slaves() {

		sopc_slave slave_i, slave_ii;

		long base_i, base_ii;

		for (int s1=my_slaves.size() - 1; s1 >= 0; s1--){
			for (int s2=0; s2 < s1; s2++){
				// perform bubble sort on fields

				slave_i = (sopc_slave) my_slaves.get(s2);
				slave_ii = (sopc_slave) my_slaves.get(s2 + 1);

				base_i = slave_i.get_base_address_value();
				base_ii = slave_ii.get_base_address_value();

				// Make sure the next slave is addressed and has an address higher than the first one,
				// otherwise, reposition the first slave
				if ((base_ii != -1) && ((base_i > base_ii) || (base_i == -1))){
					my_slaves.removeElementAt(s2);
					my_slaves.insertElementAt(slave_i, s2 + 1);
				}
			}
		}

		// The previous loop ascending order base address order.
		// resort using a descending order span if base addresses match
		for (int s1=my_slaves.size() - 1; s1 >= 0; s1--){
			for (int s2=0; s2 < s1; s2++){

				slave_i = (sopc_slave) my_slaves.get(s2);
				slave_ii = (sopc_slave) my_slaves.get(s2 + 1);

				// switch the two slaves if base addresses are equal and first slave has a smaller span than the second (swap).
				if (slave_i.get_base_address_value() == slave_ii.get_base_address_value()
					&& slave_i.get_specified_span() < slave_ii.get_specified_span()){

					my_slaves.removeElementAt(s2);
					my_slaves.insertElementAt(slave_i, s2 + 1);
				}
			}
		}
	}

	// Determine bridge map span
	// Place master on an alignment matching its span
	public long get_map_span(boolean power_2_align){

		// m_map_end is used as an "untouched" marker for map_start. The first unassigned slave
		// resets the window to start at m_map_base.
		long map_start = m_map_end;
		long map_end = 0;
		sopc_slave slave;
		long span = 0;

		// If there are no slaves return 0
		if (my_slaves.size() > 0){

			// Find table start and end
			sort_my_slaves();

			for (int s=0; s < my_slaves.size(); s++){
				slave = (sopc_slave) my_slaves.get(s);

				// Get slave base address
				long base = slave.get_base_address_value();

				// If slave has no address, add its space to the map end; otherwise use its address
				if (base == -1){

					// Slave has no address assigned.
					if (map_start == m_map_end){
						map_start = m_map_base;
						map_end = map_start;
					}

					// Add slave space to map end
					if (slave.is_bridge_element())
						map_end += slave.get_specified_span() - 1;	// Use bridge given by user
					else
						map_end += slave.compute_range() - 1;		// Use span given data width and span
				}
				else{
					long slave_end = slave.compute_end_address();

					// Make sure that the slave either weakly spans the range of the bridge or is not in the address region
					if ((base >= m_map_base) && (slave_end <= m_map_end)){
						if (base < map_start)
							map_start = base;

						if (slave_end > map_end)
							map_end = slave_end;
					}
					else if ((base <= m_map_end) && (slave_end >= m_map_base)){

						// If the slave partially overlaps the region, calculate its overlapping region
						long effective_base = (base < m_map_base) ? m_map_base:base;
						long effective_end = (slave_end > m_map_end) ? m_map_end:slave_end;

						// Set map start and end to overlapping region
						if (effective_base < map_start)
							map_start = effective_base;

						if (effective_end > map_end)
							map_end = effective_end;

					}
					// else is outside the current address space.
				}
			}

			if (map_end >= map_start){

				// Set span
				span = map_end - map_start + 1;

				if (power_2_align) {
					span = convert_power_2(span);

					// Determine if the power of 2 has been calculated properly and recalculate if necessary
					long master_offset = map_start%span;
					if (master_offset != 0)
						span = convert_power_2(map_end - (map_start - master_offset) + 1);
				}
			}
		}
		return span;
	}

	// Given a value, return the value to an integer power of 2
	public long convert_power_2(long value){

		// calculate power for span
		return (long)Math.pow(2.0,calvovex_2.convert_span_to_bits(value));
	}
	
	// Calculates and stores the bridge offset given the bridge alignment
	public long calculate_offset(long alignment){

		// The result is -1 unless some addressed slave overlaps the map window.
		m_offset = -1;

		if (my_slaves.size() > 0){

			// Reorder the slave list given their base addresses
			sort_my_slaves();

			// Get the lowest address that has been assigned to a slave
			// Since the list is sorted in ascending order, it can be obtained quickly.
			for (int s=0; s < my_slaves.size(); s++){

				sopc_slave slave = (sopc_slave) my_slaves.get(s);
				long base = slave.get_base_address_value();
				long slave_end = slave.compute_end_address();

				// Only consider addresses associated with an address range
				if ((base != -1) && (base <= m_map_end) && (slave_end >= m_map_base)){

					// See if there is an area above the bridge base address, otherwise get use bridge base address
					if (base >= m_map_base)
						m_offset = base;	
					else
						m_offset = m_map_base;	

					break;
				}
			}
		}

		if (m_offset != -1){
			// Move offset down bridge alignment if necessary
			long base_offset = m_offset%alignment;
			if (base_offset != 0)
				m_offset = m_offset - base_offset;
		}

		return m_offset;
	}

	// Find the next address to place the slave given the span and master-dependent range
	public long find_next_slot(long span, long alignment, Vector avail_ranges){

		// A zero alignment returns no slot, which also avoids the modulo by zero below.
		if (alignment == 0)						// If the range is 0, there is no free space
			return -1;

		long next_base = -1;

		range_obj range;
		long alignment_offset;
		long avail_span;

		// First, look for regions where the end exceeds the bridge offset.
		if (m_offset != -1){
			for (int i=0; i < avail_ranges.size(); i++){

				range = (range_obj) avail_ranges.get(i);
				if (range.m_end > m_offset){
					avail_span = (range.m_end - range.m_base + 1);

					if (avail_span >= span){
						// If the range is aligned properly, use the base
						alignment_offset = range.m_base%alignment;
						if (alignment_offset == 0){
							next_base =  range.m_base;
							break;
						}
						else if (span + alignment - alignment_offset <= avail_span){
							// If the range isn't aligned properly but can fit the slave,
							// align the base and check again
							next_base = range.m_base + (alignment - alignment_offset);
							break;
						}
					}
				}
			}
		}

		// look for the first region that will hold this item

		if (next_base == -1){
			for (int i=0; i < avail_ranges.size(); i++){

				range = (range_obj) avail_ranges.get(i);
				avail_span = (range.m_end - range.m_base + 1);

				if (avail_span >= span){
					// If this range can accomadate the item, try to align it
					alignment_offset = range.m_base%alignment;
					if (alignment_offset == 0){
						next_base =  range.m_base;
						break;
					}
					else if (span + alignment - alignment_offset <= avail_span){
						next_base = range.m_base + (alignment - alignment_offset);
						break;
					}
				}
			}
		}

		return next_base;
	}

	// Set the offset of the bridged map (map_master must be a bidge)
	public void set_offset(long offset){
		m_offset = offset;
	}

	// Returns the master associated with this map
	public sopc_master get_map_master(){
		return m_master;
	}

	// Return an integer value of the amount of space available (based on extents not actual bases)
	public long get_available_space(boolean include_unassigned){

		long avail_bytes = 0;

		range_obj range;
		for (int i=0; i < avail_packed.size(); i++){
			range = (range_obj) avail_packed.get(i);
			avail_bytes += range.m_end - range.m_base + 1;
		}

		// Subtract off unaddressed slave spaces
		if (include_unassigned){
			for (int i=0; i < my_slaves.size(); i++){

				// Account for the unassigned slaves in terms of specified span,
				// they might not be a part of the original space.
				sopc_slave slave = (sopc_slave) my_slaves.get(i);
				if (slave.get_base_address_value() == -1)
					avail_bytes -= slave.get_specified_span();
			}

			if (avail_bytes < 0)
				avail_bytes = 0;
		}

		return avail_bytes;
	}

	// Return the largest block of unused space (assuming packed)
	public range_obj get_largest_block(){

		// The (0,0) default stands for "nothing free". Blocks are compared by m_end - m_base,
		// which is one less than their size.
		range_obj largest_block = new range_obj(0,0);
		range_obj avail_block;

		// Determine the largest available block
		for (int i=0; i < avail_packed.size(); i++){
			avail_block = (range_obj) avail_packed.get(i);

			// See if the span of this block exceeds the largest
			if (avail_block.m_end - avail_block.m_base > largest_block.m_end - largest_block.m_base){
				largest_block = avail_block;
			}
		}

		return largest_block;
	}

	// Determine the if the slave can fit into this map
	public boolean fits_address_map(sopc_slave slave){

		// Find the largest block available
		range_obj largest_block = get_largest_block();

		// Determine if the slave span fits in the block given its span (not the range)
		if (!avail_packed.isEmpty() && largest_block.m_end - largest_block.m_base + 1 >= slave.get_specified_span())
				return true;
		return false;
	}

/***********************************************************************************/

	// Creates a data width message element to be added to the messages list
	public sopc_message data_width_message(sopc_slave slave){

		String error = "<b>" + m_master.get_user_name() + ": </b>";
		error += "Data width for <b>" +  slave.get_user_name() + "</b> is " + slave.get_sbi_assignment("Data_Width", "16") + ". The maximum data width is " + Integer.toString(m_address_width) + ".";

		return new sopc_message(null, slave, "error", error);
	}

	// Creates an address not in memory map message element to be added to the messages list
	public sopc_message address_map_message(sopc_slave slave, long span){

		String error = "<b>" + m_master.get_user_name() + ": </b>";
		String consider_bridge = "";
		range_obj largest_block = get_largest_block();

		// See if there is unused space in this address range.
		if (largest_block.m_end - largest_block.m_base == 0)
			consider_bridge = ". There is no unused space available for this master.";
		else
			consider_bridge = ". Partial access may be possible by manually setting the base address.";
		
		error += "Cannot accomodate <b>" +  slave.get_user_name() + "</b> with span 0x" + Long.toHexString(span).toUpperCase() + consider_bridge;

		return new sopc_message(null, slave, "error", error);
	}

	// Creates an inaccessible error
	public sopc_message master_access_message(sopc_slave slave, long base){
	
		String error = "<b>" + m_master.get_user_name() + ": </b>";
		error += "Cannot access <b>" +  slave.get_user_name() + "</b> at base address 0x" + Long.toHexString(base).toUpperCase() + ".";

		// Only show allowable ranges if there are more than one (save space)
		if (my_valid_ranges.size() > 1){
			error += " Allowed ranges are";

			// Print ranges (this could be negative sub range access).
			for (int i=0; i < my_valid_ranges.size(); i++) {
				range_obj valid_range = (range_obj) my_valid_ranges.get(i);
				error += " 0x" + Long.toHexString(valid_range.m_base).toUpperCase() + " to 0x" + Long.toHexString(valid_range.m_end).toUpperCase() + ",";
			}

			// Replace the trailing comma with a full stop.
			error = error.substring(0, error.length() - 1) + ".";
			
		}
		else
			error += " Allowed range is 0x" + Long.toHexString(m_map_base).toUpperCase() + " to 0x" + Long.toHexString(m_map_end).toUpperCase() + "."; 

		return new sopc_message(null, slave, "error", error);
	}

	// Creates a warning when the slave can be accessed over a tsb
	public sopc_message tsb_access_message(sopc_module bridge, sopc_slave slave, long base){
		String warning = "<b>" + m_master.get_user_name() + ": </b>";
		warning += "Cannot access <b>" +  slave.get_user_name() + "</b> on tri-state bridge <b>" + bridge.get_data() + ".";
		
		return new sopc_message(null, slave, "warning", warning);
	}

	// Creates a warning when the slave can only be partially accessed from one of the master's regions
	public sopc_message partial_access_message(sopc_slave slave, long start, long end){
		String warning = "<b>" + m_master.get_user_name() + ": </b>";
		warning += "Cannot access the entire range of <b>" +  slave.get_user_name() + "</b>. It is accessible in the region 0x" + Long.toHexString(start).toUpperCase() + " - 0x" + Long.toHexString(end).toUpperCase() + ".";

		return new sopc_message(null, slave, "warning", warning);
	}

	// Creates an address alignment message for potential span aliasing
	public sopc_message address_align_message(sopc_slave slave, long alignment){
		String warning = "<b>" + m_master.get_user_name() + ": </b>";
		warning += "Base Address for <b>" +  slave.get_user_name() + "</b> must be a multiple of its span 0x" + Long.toHexString(alignment).toUpperCase() + ".";

		return new sopc_message(null, slave, "error", warning);
	}

	// Creates an address conflict message for overlapping slaves
	public sopc_message address_conflict_message(sopc_slave first_slave, sopc_slave second_slave){
		String warning = "<b>" + m_master.get_user_name() + ": </b>";
		warning += "Base Address for <b>" +  second_slave.get_user_name() + "</b> conflicts with <b>" + first_slave.get_user_name() + "</b>.";

		return new sopc_message(null, second_slave, "error", warning);
	}

	// Creates an pack message for unused, but accessible region
	public sopc_message address_pack_message(sopc_slave first_slave, sopc_slave second_slave, long base_addr){
		String warning = "<b>" + m_master.get_user_name() + ": </b>";
		warning += "Base Address for <b>" +  first_slave.get_user_name() + "</b> occupies the unused address range of <b>" + second_slave.get_user_name() + "</b>. Extra logic will be required to decode addresses in this range.";

		return new sopc_message(null, first_slave, "warning", warning);
	}
}
