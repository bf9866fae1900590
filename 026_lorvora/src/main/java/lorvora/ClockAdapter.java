package lorvora;

import zalmebex.sopc_class;

import valrevan.sopc_adapter_interface;
import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.calvovex_2;

public class ClockAdapter implements sopc_adapter_interface {

	/**
	 * Both fields are set per connection by set_address_and_data and read by match_SBI_section.
	 */
	int m_byte_aligned_addr_width, m_data_width;

	public sopc_module get_adapter(sopc_system system, sopc_master master, sopc_slave slave, sopc_class adapter_class) {
		// Only Avalon-to-Avalon connections are adapted; any other bus type gets null.
		if (!master.get_bus_type().equals("avalon") || !slave.get_bus_type().equals("avalon"))
			return null;
		
		String master_clock_name = master.resolve_clock_source().get_user_name();
		String slave_clock_name = slave.resolve_clock_source().get_user_name();

		// No adapter is needed when both sides share one clock source name, so null is returned.
		if (master_clock_name.equals(slave_clock_name))
			return null;

		sopc_module adapter_module = new sopc_module(system, adapter_class);
		sopc_slave adapter_slave = adapter_module.get_slave_by_index(0);
		sopc_master adapter_master = adapter_module.get_master_by_index(0);
		set_address_and_data(slave);
		// set_address_and_data must run first, because both SBI sections read the fields it fills;
		// the fields are overwritten on every call.
		match_SBI_section(adapter_slave);
		match_SBI_section(adapter_master);
		// The adapter's slave faces the requesting master, so it takes the master's clock, and the
		// adapter's master takes the target slave's clock.
		adapter_slave.set_clock_source(master.get_clock_source());
		adapter_master.set_clock_source(slave.get_clock_source());
		adapter_master.set_streaming_writes(master.get_streaming_writes());
		adapter_master.set_streaming_reads(master.get_streaming_reads());
		adapter_module.set_settings_summary("<i>lorvora</i> is crossing " + master.resolve_clock_freq() + "MHz to " + slave.resolve_clock_freq() + "MHz.");
		return adapter_module;
	}

	private void set_address_and_data(sopc_slave slave) {
		//calculate the address width needed by altera
		//Altera's master must be as wide or wider than its slave
		//so find the widest width in order to accurately calculate at the master
		//so set the data width we need by calculating nearest power of 2 from slave's max data width
		//can't be less than 8 bits

		//get the slave's widest data width
		int widest_data_width = slave.get_widest_data_width();
		//can't be less than 8
		if (widest_data_width < 8)
			widest_data_width = 8;
		//get the slave's span in bits, not bytes
		int span_bits = calvovex_2.convert_span_to_bits(slave.get_ultimate_end_address() + 1L);
		//now find nearest power of two and calculate how many bits needed to address in bytes via altera
		int width_shift = 0;
		// Worked example: a widest width of 32 doubles twice, giving a data width of 32 and a
		// width_shift of 2, so the address width is span_bits plus 2.
		int data_width = 8;
		while (data_width < widest_data_width) {
			// by shifting, we double the width
			data_width = data_width << 1;
			//keep track of how many times we double beyond the 8 bits
			width_shift += 1;
		}
		//set our width for this slave
		m_data_width = data_width;
		//set address width by making span exponentially larger (via shifting)
		m_byte_aligned_addr_width = span_bits + width_shift;
	}

	public void match_SBI_section(sopc_port port) {
		port.set_sbi_assignment("Data_Width", Integer.toString(m_data_width));
		port.set_sbi_assignment("Address_Width", Integer.toString(m_byte_aligned_addr_width));
	}

}
