/*
 * Decides whether an Avalon master and slave need a burst adapter between them and, if so, builds
 * a module whose slave side accepts the master's maximum burst count and whose master side issues
 * at most the slave's. get_adapter is the entry point. It calls set_address_and_data before
 * match_SBI_section, because that step fills the two fields that match_SBI_section writes onto
 * both ports of the new module. Those fields are instance state, overwritten each time a module is
 * built.
 */
package alvevo;

import zalmebex.sopc_class;

import valrevan.sopc_adapter_interface;
import valrevan.sopc_master;
import valrevan.sopc_module;
import valrevan.sopc_port;
import valrevan.sopc_slave;
import valrevan.sopc_system;

import calvovex.calvovex_2;

public class BurstAdapter implements sopc_adapter_interface
{
    /**
     * Address bits for the slave's span plus the bits that count bytes within one data word.
     */
    int m_byte_aligned_addr_width;
    int m_data_width;

    /***********************************************************************************************************************/
    /*      Determine if we have a mismatch that this adapter can fix
    /***********************************************************************************************************************/

    public sopc_module get_adapter (sopc_system system, sopc_master master, sopc_slave slave, sopc_class sopc_class)
    {
        // Only a pair where both sides report the avalon bus type is handled; null means this
        // adapter does not apply.
        if (! master.get_bus_type ().equals ("avalon"))
            return null;
        
        if (! slave.get_bus_type ().equals ("avalon"))
            return null;

        sopc_slave      slave_port ; 
        sopc_master     master_port ;    
        sopc_module     module ;    
        int             master_burst_count;
        int             slave_burst_count;
        int             slave_data_width;
        int             data_width;        
        
        master_burst_count = master.get_maximum_burst_count ();
        slave_burst_count = slave.get_maximum_burst_count ();;
        slave_data_width = slave.get_data_width (); 
        // Below, no adapter is built when the master's count does not exceed the slave's and the
        // master bursts at most 1, the slave lacks dynamic alignment, or the widths match; e.g.
        // master 4, slave 8, equal widths returns null.
        data_width = master.get_data_width ();      
        
        /**********************************************************************************/
        /* no adapter needed if the slave accepts the master's bursts as they are
        /**********************************************************************************/
        
        if ( (master_burst_count <= slave_burst_count) &&
             ((master_burst_count <= 1) || ! slave.is_dynamic_alignment () || (slave_data_width == data_width)))
            return null ;       
        
        /**********************************************************************************/
        /* create the module
        /**********************************************************************************/
        
        module = new sopc_module (system, sopc_class);
        
        // Index 0 on each side: the slave port faces the upstream master and the master port faces
        // the downstream slave.
        slave_port = module.get_slave_by_index (0);
        master_port = module.get_master_by_index (0); 

        // Must run before match_SBI_section, which reads the fields this sets; both ports get the
        // slave's widths.
        set_address_and_data (slave);

        match_SBI_section (master_port);
        match_SBI_section (slave_port);                       
        // The module runs on the slave's clock source.
        module.set_clock_source (slave.get_clock_source ()) ;  
        
        /**********************************************************************************/
        /* set up names and description                                                   
        /**********************************************************************************/
                
        slave_port.set_maximum_burst_count (master_burst_count);
        // Upstream bursts up to the master's count are accepted and downstream bursts are limited
        // to the slave's count.
        master_port.set_maximum_burst_count (slave_burst_count);
        module.set_settings_summary (new StringBuffer ().append ("<i>alvevo</i> is conveting master "
            + "max burstcount (" ).append(master_burst_count).append( ") to slave max burstcount (").append(slave_burst_count) .append (")").toString ());
        
        return module ;
    }
    
    private void set_address_and_data (sopc_slave slave)
    {
        int po2_data_width; 
        int po2_addr_width;   
        int data_width;
                        
        data_width = slave.get_data_width ();
    
        // The span is the end address plus one; e.g. an end address of 1023 gives a span of 1024.
        po2_addr_width = calvovex_2.convert_span_to_bits (slave.compute_end_address () + 1L);
       
        // extra address bits derived from the data width (in bytes)
        po2_data_width = 0 ;
        // Counts no bits for data widths up to 8, plus one for each doubling past 8: 8 gives 0, 32
        // gives 2, 64 gives 3.
        for (int i = 8 ; i < data_width ; i *= 2) po2_data_width++ ;  
        
        m_data_width = data_width;
        // E.g. 32-bit data adds 2 bits to the span's address bits.
        m_byte_aligned_addr_width = po2_data_width + po2_addr_width ;
    }

    /***********************************************************************************************************************/
    /*      match_SBI_section
    /***********************************************************************************************************************/
    
    public void match_SBI_section (sopc_port port)
    {
        // Both values are written as decimal strings.
        port.set_sbi_assignment ("Data_Width", Integer.toString (m_data_width));
        port.set_sbi_assignment ("Address_Width", Integer.toString (m_byte_aligned_addr_width));
    }   
}
